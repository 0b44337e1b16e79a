/*
 * Settings screen that stores two switch flags in SharedPreferences, shows the current page-turn
 * mode, and measures and clears the app's data folder. onCreate starts a thread that sums the size
 * of Constant.PATH_DATA and posts the total to handler as message 0. The clean row shows a dialog
 * and starts a thread that removes per-book reading state, caches and the folder, then posts
 * message 1. The handler runs on the main thread and is where both threads' results reach the
 * views. The other rows open ReadTuanWay, AboutActivity or the app market page.
 */
package com.zaldevex.literature.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.util.CacheUtil;
import com.zaldevex.literature.util.DecimalUtil;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.base.Constant;
import com.zaldevex.reader.view.db.NoSubReadeTable;
import com.zaldevex.reader.view.loadding.CustomDialog;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.FileUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SettingActivity extends BaseAppActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    /**
     * Created in onCreate and emptied with deleteAll during cache clearing.
     */
    private NoSubReadeTable noSubReadeTable;
    private RelativeLayout rl_clean;
    private TextView cach_size_tv;
    private RelativeLayout evalu_rl;
    private RelativeLayout about_rl;
    private TextView tuan_current_way;
    private SwitchButton switch_button_auto_lock;
    private SwitchButton switch_button_receive_notice;
    /**
     * Created lazily by getDialog. hideDialog keeps the instance, while dismissDialog releases it
     * and drops the reference.
     */
    private CustomDialog dialog;
    private RelativeLayout rl_tuan_page;

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume, so the label reflects the stored value each time the screen comes back
        // to the front. An unset value defaults to 1. A value of 0 shows "仿真翻页", 1 shows "左右滑动",
        // and any other value shows "左右覆盖".
        int read_turn_way = SharedPreferencesUtil.getInstance().getInt("read_turn_way", 1);
        if (read_turn_way == 0) {
            tuan_current_way.setText("仿真翻页");
        } else if (read_turn_way == 1) {
            tuan_current_way.setText("左右滑动");
        } else {
            tuan_current_way.setText("左右覆盖");
        }
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noSubReadeTable = new NoSubReadeTable(this);
        setContentView(R.layout.activity_setting);
        initView();
        // The folder walk runs off the main thread, and its result reaches the views only through
        // handler. The handler is already set here because field initializers run before onCreate.
        new Thread() {
            public void run() {
                try {
                    long size = getFolderSize(Constant.PATH_DATA);
                    Log.i("appdebug", "size:" + size);
                    Message msg = new Message();
                    msg.what = 0;
                    // The long is boxed into a Long here and unboxed by the cast in handleMessage.
                    msg.obj = size;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Adds up the lengths of all files below dir, recursing into subfolders. If listing fails,
     * listFiles gives null and the loop throws; the catch swallows the exception and returns the
     * total gathered so far, so a missing folder counts as 0.
     */
    public long getFolderSize(String dir) throws Exception {
        long size = 0;
        File file = new File(dir);
        File[] fileList = null;


        try {
            fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {

                if (fileList[i].isDirectory()) {
                    size += getFolderSize(fileList[i].getAbsolutePath());
                } else {
                    size += fileList[i].length();

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private void initView() {
        tuan_current_way = (TextView) findViewById(R.id.tuan_current_way);
        switch_button_auto_lock = (SwitchButton) findViewById(R.id.switch_button_auto_lock);
        switch_button_receive_notice = (SwitchButton) findViewById(R.id.switch_button_receive_notice);
        // The switch states mirror the stored flags.
        if (SharedPreferencesUtil.getInstance().getBoolean("iskeepon")) {
            switch_button_auto_lock.setChecked(true);
        } else {
            switch_button_auto_lock.setChecked(false);

        }
        if (SharedPreferencesUtil.getInstance().getBoolean("isReceiveNotice")) {
            switch_button_receive_notice.setChecked(true);
        } else {
            switch_button_receive_notice.setChecked(false);

        }
        // The listeners are attached after the initial setChecked calls, so restoring the switch
        // states does not write the preferences back or toggle push.
        switch_button_auto_lock.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.getInstance().putBoolean("iskeepon", true);

                } else {
                    SharedPreferencesUtil.getInstance().putBoolean("iskeepon", false);
                }
            }
        });
        switch_button_receive_notice.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Checking this switch logs "push_off", stops JPush and stores isReceiveNotice as
                // true. Unchecking it logs "push_on", resumes JPush and stores false.
                if (isChecked) {
                    MobclickAgent.onEvent(getApplicationContext(), "push_off");
                    JPushInterface.stopPush(SettingActivity.this);
                    SharedPreferencesUtil.getInstance().putBoolean("isReceiveNotice", true);
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "push_on");
                    JPushInterface.resumePush(SettingActivity.this);
                    SharedPreferencesUtil.getInstance().putBoolean("isReceiveNotice", false);
                }
            }
        });
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_clean = (RelativeLayout) findViewById(R.id.rl_clean);
        rl_clean.setOnClickListener(this);
        cach_size_tv = (TextView) findViewById(R.id.cach_size_tv);
        evalu_rl = (RelativeLayout) findViewById(R.id.evalu_rl);
        evalu_rl.setOnClickListener(this);
        about_rl = (RelativeLayout) findViewById(R.id.about_rl);
        about_rl.setOnClickListener(this);
        rl_tuan_page = (RelativeLayout) findViewById(R.id.rl_tuan_page);
        rl_tuan_page.setOnClickListener(this);
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    /**
     * Creates the dialog on first use.
     */
    public void showDialog() {

        getDialog().show();
    }

    public CustomDialog getDialog() {
        if (dialog == null) {
            dialog = CustomDialog.instance(this);
            // The dialog is cancelable, so back can close it while the clearing thread keeps
            // running.
            dialog.setCancelable(true);
        }
        return dialog;
    }

    /**
     * Unlike hideDialog, this releases the dialog and clears the field, so the next getDialog call
     * builds a new one.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.release();
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Removes this screen from CommonApp.activityList before finishing.
                CommonApp.activityList.remove(this);
                finish();
                break;
            case R.id.rl_clean:
                // The dialog is shown on the main thread before the worker starts, and message 1
                // dismisses it.
                showDialog();
                new Thread() {
                    public void run() {

                        try {

                            // Each entry under PATH_DATA/book is treated as one book, named by its
                            // file name, and that book's reading progress is removed by that name.
                            File file = new File(Constant.PATH_DATA + "/book");
                            if (file.isDirectory()) {
                                File[] books = file.listFiles();
                                for (File book : books) {

                                    SettingManager.getInstance().removeReadProgress(book.getName());
                                    if (book.isDirectory()) {
                                        File[] chapters = book.listFiles();
                                        for (File chapter : chapters) {

                                            Log.i("appdebug", "删除:" + chapter.getName());
                                            // The chapter name is the file name up to the first
                                            // '.', or the whole name when it has none.
                                            String chapternaem = chapter.getName().split("\\.")[0];
                                            // Keyed by the book name, so every chapter of a book
                                            // makes the same call.
                                            SettingManager.getInstance().remoeNeedMoneyChapter(book.getName());
                                            // Cache keys join "nosub", the book name and the
                                            // chapter name; for example, book "abc" with chapter
                                            // file "12.txt" gives "nosubabc12".
                                            ACache.get(SettingActivity.this).remove("nosub" + book.getName() + chapternaem);
                                        }
                                    }
                                }
                            }
                            // The per-book removals above read names from the folder, so they must
                            // run before the folder itself is deleted two lines below.
                            noSubReadeTable.deleteAll();
                            CacheUtil.removeAll(SettingActivity.this);
                            FileUtils.deleteFileOrDirectory(new File(Constant.PATH_DATA));
                            // Sent only when every step above completes. An exception skips it,
                            // which leaves the dialog open and the old size shown.
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                break;
            case R.id.rl_tuan_page:
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, ReadTuanWay.class);
                startActivity(intent);
                break;


            case R.id.evalu_rl:

                evalu();
                break;
            case R.id.about_rl:
                goAbout();
                break;

        }
    }

    private void goAbout() {

        Intent intent = new Intent();
        intent.setClass(this, AboutActivity.class);
        startActivity(intent);
    }

    private void evalu() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showSingleToast("没有应用市场");
        }

    }

    /**
     * Created along with the activity on the main thread, so its messages run there and may touch
     * views.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    long size = (long) msg.obj;
                    // Sizes above 1 MiB are shown in M and sizes above 1 KiB in K, after passing
                    // through DecimalUtil.getTwoDouble; smaller sizes are shown in B. For example,
                    // 3,145,728 bytes gives 3.0 before rounding with an "M" label, and 2,048 bytes
                    // gives 2.0 with "K". Exactly 1,024 bytes is not above 1024, so it shows
                    // "1024B".
                    if (size > 1024 * 1024) {
                        double x = (double) size;
                        double fsize = x * 1.0 / 1024 / 1024 / 1.0;
                        double size2 = DecimalUtil.getTwoDouble(fsize);
                        cach_size_tv.setText(size2 + "M");
                    } else if (size > 1024) {
                        double x = (double) size;
                        double fsize = x * 1.0 / 1024 / 1.0;
                        double size2 = DecimalUtil.getTwoDouble(fsize);
                        cach_size_tv.setText(size2 + "K");
                    } else {
                        cach_size_tv.setText(size + "B");
                    }
                    break;
                // Message 1 comes from the clean thread once deletion finishes.
                case 1:
                    dismissDialog();
                    ToastUtils.showSingleToast("清理成功");
                    // Shows zero directly rather than measuring the folder again.
                    cach_size_tv.setText("0B");

            }

        }
    };
}
