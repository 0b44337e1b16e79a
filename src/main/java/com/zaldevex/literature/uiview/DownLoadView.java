/*
 * Builds the update popup entirely in code, then drives a download whose state lives in downloadId
 * and in the update button's text. downloadId of -1 means nothing is queued, and the button reads
 * 立即更新, 下载中, 安装 or 重新下载. startDownload enqueues the request and posts queryProgress, which polls
 * the DownloadManager on the handler, updates the bar, and then either calls install, resets to -1
 * on failure, or reposts itself. showPo resumes polling when the popup is shown again with a
 * download queued, and dismiss stops it.
 */
package com.zaldevex.literature.uiview;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.reader.view.constant.UrlConstant;
import com.zaldevex.reader.view.manager.OkHttpClientManager;

/**
 * The new-version popup: the version and its update notes over the dimmed screen, with
 * "立即更新" and, unless the update is forced ("1"), "以后再说". Updating downloads the APK from
 * UrlConstant.DOWN_LOAD through the system DownloadManager, shows its progress, and opens the
 * installer when it is done. A forced update can't be dismissed by the user.
 */
public class DownLoadView extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    /**
     * Only the exact string "1" makes this true, so null or any other value leaves the popup
     * dismissible.
     */
    private boolean forcibly;
    private ProgressBar progressBar;
    private TextView tv_progress;
    private TextView tv_update;
    private DownloadManager downloadManager;
    /**
     * -1 means nothing is queued; onClick and showPo branch on it, and a failed download puts it
     * back to -1.
     */
    private long downloadId = -1;
    /**
     * Bound to the looper of the thread that constructs the popup; queryProgress runs there and
     * updates the views.
     */
    private Handler handler = new Handler();

    public DownLoadView(Activity activity, String lastVersion, String update_msg, String forcibly_update) {
        super(activity);
        this.activity = activity;
        this.forcibly = "1".equals(forcibly_update);
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        setContentView(initView(lastVersion, update_msg));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Half-transparent black behind the full-screen content gives the dimmed look.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        // 强制更新时返回键也不能关闭
        setFocusable(!forcibly);
    }

    /**
     * Converts dp to whole pixels with the activity's display density, truncating: at density
     * 2.75, dp(20) is 55.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    private View initView(String lastVersion, String update_msg) {
        FrameLayout root = new FrameLayout(activity);
        // Taps on the dimmed area close the popup, unless the update is forced.
        root.setOnClickListener(this);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(dp(20), dp(20), dp(20), dp(16));
        // The white card consumes its own taps, so a tap inside it does not fall through to the
        // root's listener and close the popup.
        content.setClickable(true);
        root.addView(content, new FrameLayout.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView tv_title = new TextView(activity);
        tv_title.setText("发现新版本 " + lastVersion);
        tv_title.setTextSize(18);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setTextColor(Color.parseColor("#333333"));
        content.addView(tv_title);

        TextView tv_msg = new TextView(activity);
        tv_msg.setText(update_msg);
        tv_msg.setTextSize(14);
        tv_msg.setTextColor(Color.parseColor("#666666"));
        tv_msg.setPadding(0, dp(12), 0, dp(12));
        content.addView(tv_msg);

        // Hidden until a download starts; a max of 100 lets queryProgress set a whole percentage
        // directly.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        content.addView(progressBar);
        tv_progress = new TextView(activity);
        tv_progress.setTextSize(12);
        tv_progress.setTextColor(Color.parseColor("#999999"));
        tv_progress.setVisibility(View.GONE);
        content.addView(tv_progress);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, dp(8), 0, 0);
        content.addView(buttons);
        // A forced update gets no cancel button, so the update button is the only action offered.
        if (!forcibly) {
            TextView tv_cancel = new TextView(activity);
            tv_cancel.setText("以后再说");
            tv_cancel.setTextSize(15);
            tv_cancel.setTextColor(Color.parseColor("#999999"));
            tv_cancel.setPadding(dp(12), dp(8), dp(12), dp(8));
            tv_cancel.setOnClickListener(this);
            buttons.addView(tv_cancel);
        }
        // Kept in a field because onClick identifies it by reference and its text doubles as the
        // download state.
        tv_update = new TextView(activity);
        tv_update.setText("立即更新");
        tv_update.setTextSize(15);
        tv_update.setTextColor(activity.getResources().getColor(R.color.common));
        tv_update.setPadding(dp(12), dp(8), dp(12), dp(8));
        tv_update.setOnClickListener(this);
        buttons.addView(tv_update);
        return root;
    }

    /**
     * Shows the popup over the activity, once the activity's window is there.
     */
    public void showPo() {
        // Posting to the decor view defers showing until the activity's view hierarchy has been
        // attached.
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                // Keeps a second call from showing the popup twice and skips an activity that is
                // closing.
                if (!isShowing() && !activity.isFinishing()) {
                    showAtLocation(decorView, Gravity.CENTER, 0, 0);
                    // Restarts the polling that dismiss removed, when a download was queued
                    // earlier.
                    if (downloadId != -1) {
                        handler.post(queryProgress);
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // The download goes on in the DownloadManager; only the progress stops being shown.
        handler.removeCallbacks(queryProgress);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // With a download queued, a tap acts only when the text is 安装; while it reads 下载中 taps are
        // ignored. After a failure downloadId is -1 again, so the next tap restarts the download.
        if (v == tv_update) {
            if (downloadId == -1) {
                startDownload();
            } else if ("安装".contentEquals(tv_update.getText())) {
                install();
            }
        } else if (!forcibly) {
            // 以后再说，或点了外部
            dismiss();
        }
    }

    private void startDownload() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(OkHttpClientManager.apiUrl(UrlConstant.DOWN_LOAD)));
        request.setMimeType("application/vnd.android.package-archive");
        // The system notification shows during the download and remains after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "reader.apk");
        // The returned id is what queryProgress filters on and what install resolves to a file
        // Uri.
        downloadId = downloadManager.enqueue(request);
        tv_update.setText("下载中");
        progressBar.setVisibility(View.VISIBLE);
        tv_progress.setVisibility(View.VISIBLE);
        tv_progress.setText("已下载 0%");
        // Polling starts at once; queryProgress then reposts itself every 500 ms until the status
        // is final.
        handler.post(queryProgress);
    }

    /**
     * Reads the download's progress every half second until it has finished or failed.
     */
    private Runnable queryProgress = new Runnable() {
        @Override
        public void run() {
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor == null) {
                return;
            }
            // If the row is missing, status stays pending and the poll is posted again.
            int status = DownloadManager.STATUS_PENDING;
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Total size is not positive until it is known, so the bar keeps its last value
                // until then. Multiplying before dividing keeps whole percents in long arithmetic:
                // 3,145,728 * 100 / 12,582,912 = 25.
                if (total > 0) {
                    int progress = (int) (done * 100 / total);
                    progressBar.setProgress(progress);
                    tv_progress.setText("已下载 " + progress + "%");
                }
            }
            // Closed before any branch runs, so every outcome releases it.
            cursor.close();
            // Success ends polling by not reposting and opens the installer at once; the text 安装
            // lets a later tap open it again.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                progressBar.setProgress(100);
                tv_progress.setText("下载完成");
                tv_update.setText("安装");
                install();
            } else if (status == DownloadManager.STATUS_FAILED) {
                // 下载失败，可以重新下载
                downloadManager.remove(downloadId);
                // No repost here, so polling stops until the next tap enqueues a fresh download.
                downloadId = -1;
                tv_progress.setText("下载失败");
                tv_update.setText("重新下载");
            } else {
                // Pending, running or paused: poll again in half a second.
                handler.postDelayed(this, 500);
            }
        }
    };

    private void install() {
        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
        // Null when the download has no finished file, in which case nothing opens.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK starts the installer as its own task, and the read grant lets it open the
        // DownloadManager content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
