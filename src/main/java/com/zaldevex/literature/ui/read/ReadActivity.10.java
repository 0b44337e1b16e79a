package com.zaldevex.literature.ui.read;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.CataLogBean;
import com.zaldevex.literature.models.db.NoSubReadeTable;
import com.zaldevex.literature.models.intel.BookReadContract;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.ui.activity.AdvActivity;
import com.zaldevex.literature.ui.activity.AllCommentActivity;
import com.zaldevex.literature.ui.activity.BatchDownLoadActivity;
import com.zaldevex.literature.ui.activity.LoginActivity;
import com.zaldevex.literature.ui.read.adapter.CataLogAdapter;
import com.zaldevex.literature.ui.read.manager.CacheManager;
import com.zaldevex.literature.ui.read.manager.ReaderThemeManager;
import com.zaldevex.literature.ui.read.manager.SettingManager;
import com.zaldevex.literature.ui.read.presenter.ReadPresenter;
import com.zaldevex.literature.ui.read.readView.BaseReadView;
import com.zaldevex.literature.ui.read.readView.OnReadStateChangeListener;
import com.zaldevex.literature.ui.read.support.NetStateChangeObserver;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.ScreenUtils;
import com.zaldevex.literature.util.SpUtil;
import com.zaldevex.literature.util.ToastUtils;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@SuppressLint("WrongConstant")
public class ReadActivity extends BaseActivity implements BookReadContract.View, View.OnClickListener,
        Function<Void, Object>, NetStateChangeObserver {

    private RelativeLayout rl_pop_addmark;
    public LinearLayout rlReadMark;
    public LinearLayout rlReadAaSet;
    public LinearLayout mLlBookReadTop;
    public LinearLayout mLlBookReadBottom;
    public SeekBar seekbarLightness;
    public SeekBar seekbar_chapter;
    public SeekBar seekbarFontSize;
    private CheckBox cbVolume;
    private CheckBox cbAutoBrightness;
    public TextView mTvDownloadProgress;

    public int currentChapter = 0;
    private boolean startRead = true;

    private String bookId;
    private NoSubReadeTable noSubReadeTable;
    public ImageView sanjiao;
    private LinearLayout llYuyin;

    private DialogUtils addMonthlyDialog, dialogmoney;
    public FrameLayout framelayout_listen;

    public TextView go_month;
    public TextView no_go_month;
    public TextView monthlyMsg;
    public ReadPresenter readPresenter;
    public String isFree = "0";
    private boolean isFromSD = false;

    private SpeechSynthesizer mSpeechSynthesizer;
    private List<SpeechSynthesizeBag> vector;

    private void goLottery() {
        Intent intent = new Intent();
        intent.putExtra("url", UrlConstant.URL + "/activity/rewardDial");
        intent.setClass(mContext, AdvActivity.class);
        startActivity(intent);
    }

    public void goRechageMonthPay() {

        Intent intent = new Intent();
        intent.putExtra("url", UrlConstant.URL + "/pay/payIndexH5");
        intent.putExtra("source", "monthpay");
        intent.putExtra(AdvActivity.BUNDLE_PAGE_SOURCE, AdvActivity.PAGE_SOURCE_11);
        intent.setClass(mContext, AdvActivity.class);
        startActivity(intent);

    }

    public void goLogin() {
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        startActivity(intent);
    }

    private void goCommun() {

        Intent intent = new Intent();
        intent.setClass(mContext, AllCommentActivity.class);
        intent.putExtra("bookid", bookId);
        startActivity(intent);

    }

    private void goBatchDownLoad() {
        // Login is checked before book status. Status "0", "2" and "3" block download; any other
        // value proceeds. bookStatus must be non-null, since equals is called on it.
        if (MyApp.user == null) {
            goLogin();
        } else if (recommendBooks.bookStatus.equals("0")) {
            ToastUtils.showSingleToast("极品好书，不支持批量下载呢！");
        } else if (recommendBooks.bookStatus.equals("2")) {
            ToastUtils.showSingleToast("抱歉，该书籍暂时下架");
        } else if (recommendBooks.bookStatus.equals("3")) {
            ToastUtils.showSingleToast("抱歉，该书籍永久下架");
        } else {
            Intent intent = new Intent();
            // Ids and types are passed as strings.
            intent.putExtra("bookid", bookId + "");
            intent.putExtra("fromflag", "read");
            intent.putExtra("lengthtype", lengthType + "");
            intent.putExtra("booktype", bookType + "");// 书籍类型
            intent.setClass(mContext, BatchDownLoadActivity.class);
            startActivity(intent);
        }

    }

    @SuppressLint("WrongConstant")
    private synchronized void hideReadBar() {
        // Returns early when every panel is already gone, so the status bar is not hidden again.
        if (mTvDownloadProgress.getVisibility() == View.GONE && mLlBookReadTop.getVisibility() == View.GONE && rlReadMark.getVisibility() == View.GONE && rl_pop_addmark.getVisibility() == View.GONE)
            return;
        gone(mTvDownloadProgress, mLlBookReadBottom, mLlBookReadTop, rlReadMark, rl_pop_addmark, sanjiao);
        hideStatusBar();
        tv_add_book_shelf.setSelected(false);
        framelayout_listen.setSelected(false);
    }

    private synchronized void showReadBar() {
        visible(mLlBookReadBottom, mLlBookReadTop);
        showStatusBar();
        tv_add_book_shelf.setSelected(true);
        framelayout_listen.setSelected(true);
    }

    private void toggleReadBar() {
        if (isVisible(mLlBookReadTop)) {
            hideReadBar();
        } else {
            showReadBar();
        }
    }

    public CataLogAdapter cataLogAdapter;

    public TextView tv_add_book_shelf, tv_chapter_progress;
    public String isSubAuto = "1", isMonthUser;
    public int lengthType;
    public int bookType;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the settings panel first, then the bars, then speech, one step per
            // press.
            if (isVisible(rlReadAaSet)) {
                gone(rlReadAaSet);
                return true;
            }
            if (isVisible(mLlBookReadBottom)) {
                hideReadBar();
                return true;
            }
            // During speech, back stops reading and stays on the page instead of leaving.
            if (this.mPageWidget != null && this.mPageWidget.isSpeech) {
                this.llYuyin.setVisibility(View.GONE);
                if (mSpeechSynthesizer != null) mSpeechSynthesizer.stop();
                this.mPageWidget.isSpeech = false;
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {  //菜单键
            toggleReadBar();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && !this.mPageWidget.isSpeech) {  //音量下键
            // 翻页在 onKeyUp 中处理
            if (SettingManager.getInstance().isVolumeFlipEnable()) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && !this.mPageWidget.isSpeech) {  //音量上键
            if (SettingManager.getInstance().isVolumeFlipEnable()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void brightnessPlus() {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (mPageWidget == null) {
            return super.onKeyUp(keyCode, event);
        }

        // While speaking, volume keys are not turned into page flips, and key-ups return false
        // without reaching super.
        if (!mPageWidget.isSpeech) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    this.mPageWidget.nextPage();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    this.mPageWidget.prePage();
                    return true;
                }
            }

            return super.onKeyUp(keyCode, event);

        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10 carries the chosen line spacing, 0 when the extra is absent. It is persisted
        // first, then applied to the page view.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            int setlinespace = data.getIntExtra("setting_setlinespace", 0);
            SpUtil.getInstance().putInt("read_line_space", setlinespace);
            mPageWidget.setLineSpace(setlinespace);

            isStopAutoLockSreen();
        }
    }

    @Override
    public void onNetDisconnected() {


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Shared by the font size, brightness and chapter seek bars, told apart by view id.
     */
    class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            int id = seekBar.getId();
            // Font size and brightness react only to user drags. The chapter bar recolours its
            // labels on every change, including programmatic ones.
            if (id == seekbarFontSize.getId() && fromUser) {
                calcFontSizePx(progress);
            } else if (id == seekbarLightness.getId() && fromUser) {
                ScreenUtils.setScreenBrightness(progress, ReadActivity.this);
                // Brightness is saved per book.
                SettingManager.getInstance().saveReadBrightness(progress, bookId);
            } else if (id == seekbar_chapter.getId()) {//章节切换
                int themeRes = ReaderThemeManager.getInstance().getReadTheme();
                changeNextPreTextColor(progress, themeRes);
                if (fromUser && !mChapterList.isEmpty() && progress < mChapterList.size()) {
                    tv_chapter_progress.setVisibility(View.VISIBLE);
                    // Percent is index over last index, e.g. 11 chapters at progress 5 gives 5 /
                    // 10 * 100 = 50.0%. It is computed before progress is bumped below, so
                    // position 0 still reads 0.0%.
                    double pro = (progress * 1.0) / (mChapterList.size() - 1) * 100;
                    String strPre = String.format("%.1f", pro) + "%";
                    // Entry 0 is never looked up here; position 0 shows the title and display
                    // order of entry 1.
                    if (progress == 0) progress = 1;
                    String subhead = mChapterList.get(progress).getSubhead();
                    // Parsed from the entry's display order, so it must be a decimal integer
                    // string or parseInt throws.
                    currentChapter = Integer.parseInt(mChapterList.get(progress).getDisplayorder());
                    tv_chapter_progress.setText(strPre + "\n" + subhead);
                }

            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * The jump happens on release, not while dragging, so dragging only updates the preview
         * text.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int id = seekBar.getId();
            if (id == seekbar_chapter.getId()) {//阅读跳转
                tv_chapter_progress.setVisibility(View.GONE);
                // The jump is refused only when the book is not from SD, there is no network and
                // the target chapter is not cached.
                if (!isFromSD && NetUtils.checkNet() == NetType.TYPE_NONE && !CacheManager.getInstance().isExitChapter(bookId, currentChapter)) {
                    ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
                    return;
                }
                startRead = true;
                readCurrentChapterItemClick();
            }
        }
    }

    private BaseReadView mPageWidget;


    /**
     * Shared by the volume-flip and auto-brightness check boxes, told apart by view id.
     */
    class ChechBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == cbVolume.getId()) {
                SettingManager.getInstance().saveVolumeFlipEnable(isChecked);
            } else if (id == cbAutoBrightness.getId()) {
                if (isChecked) {
                    startAutoLightness();
                } else {
                    stopAutoLightness();
                }
            }
        }
    }

    private void dayNightModelLightness(boolean isDayModel) {
    }

    /**
     * Receives chapter, page, load-failure and tap events from the page view.
     */
    class ReadListener implements OnReadStateChangeListener {


        @Override
        public void onChapterChanged(int chapter) {
            seekbar_chapter.setProgress(currentChapter); //章节滚动条
            if (MyApp.user != null) {
                String is_redpacket = SettingManager.getInstance().getIs_redpacket(MyApp.user.getUserid(), bookId, String.valueOf(chapter));
                // Only the value "1" shows the money dialog. Any open one is dismissed first, so
                // only one is shown.
                if (is_redpacket != null && !TextUtils.isEmpty(is_redpacket)) {
                    if (is_redpacket.equals("1")) {
                        if (dialogmoney != null) {
                            dialogmoney.dismissDialog();
                        }
                        showMoneyDialog();
                    }

                }
            }


            final CataLogBean curr_cataLogBeean = mChapterList.get(chapter);

            // The monthly offer shows at most once per book. The flag is stored before the dialog
            // opens, so dismissing it never brings it back. It needs auto-subscribe "1", a VIP
            // chapter, a month user and isFree other than "2".
            if (isSubAuto.equals("1") && curr_cataLogBeean.getIs_vip().equals("1") && isMonthUser.equals("1") && !SpUtil.getInstance().getBoolean("isMonthUserDialog" + bookId) && !isFree.equals("2")) {
                go_month.setText("取消");
                no_go_month.setText("去购买");
                monthlyMsg.setText("本书为包月专区内书籍,可选择包月购买,本书的包月截止时间为本月末,选择购买时请注意时间");
                SpUtil.getInstance().putBoolean("isMonthUserDialog" + bookId, true);
                addMonthlyDialog.showDialog();
                no_go_month.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goRechageMonthPay();
                        addMonthlyDialog.dismissDialog();
                    }
                });
                go_month.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addMonthlyDialog.dismissDialog();
                    }
                });

            }

            if (curr_cataLogBeean.getIs_paid().equals("1") || curr_cataLogBeean.getIs_vip().equals("0")) {
                if (chapter > 1) {//前后章节的作者的话
                    for (int i = chapter - 1; i <= chapter + 1 && i <= mChapterList.size(); i++) {
                        if (curr_cataLogBeean.getIs_paid().equals("1") || curr_cataLogBeean.getIs_vip().equals("0"))
                            readPresenter.getAuthorSay(bookId, i + "");
                    }
                } else {
                    readPresenter.getAuthorSay(bookId, chapter + "");
                }
            }


            // The stored count must parse as an integer, or Integer.parseInt throws.
            String count = SettingManager.getInstance().getCurrentChapterUnitlCount(bookId, chapter + "");
            int currChapterBeginCount = Integer.parseInt(count);
            mPageWidget.setPreChapterFontNum(currChapterBeginCount);
            currentChapter = chapter;

            //加入最近阅读记录
            if (MyApp.user != null && !isFromSD) {
                // Recent reads are recorded only for a logged-in user and only for books not read
                // from SD.
                readPresenter.addRecentRead(bookId, MyApp.user.getUserid() + "", chapter + "", recommendBooks.isInShelf);
            }

            currentChapter = chapter;

            // Posted to the UI thread; it runs at once when already on it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cataLogAdapter.setCurrentChapter(currentChapter);
                }
            });


            // Neighbour preloading waits 50 ms. For an auto-subscribed VIP chapter only chapter-1
            // and chapter+1 are fetched, and an unpaid one is fetched again even when cached.
            // Otherwise chapter-1 to chapter+2 are fetched when not cached. E.g. chapter 5 loads 4
            // and 6, or 4, 6 and 7. Index 0 and the current chapter are always skipped.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isSubAuto.equals("1") && curr_cataLogBeean.getIs_vip().equals("1")) {
                        for (int i = chapter - 1; i <= chapter + 1 && i < mChapterList.size(); i++) {
                            if (i > 0 && i != chapter) {
                                if (!CacheManager.getInstance().isExitChapter(bookId, i) || mChapterList.get(i).getIs_paid().equals("0")) {
                                    readPresenter.getChpater(bookId, "" + i, recommendBooks.count_source);

                                }

                            }
                        }

                    } else { //预加载前后章节
                        for (int i = chapter - 1; i <= chapter + 2 && i < mChapterList.size(); i++) {
                            if (i > 0 && i != chapter) {
                                if (!CacheManager.getInstance().isExitChapter(bookId, i)) {
                                    if (i == 0) {
                                        readPresenter.getChpater(bookId, "" + i, recommendBooks.count_source);
                                    } else {
                                        readPresenter.getChpater(bookId, "" + i, recommendBooks.count_source);

                                    }
                                }
                            }
                        }
                    }


                }
            }, 50);

        }

        @Override
        public void onPageChanged(int chapter, int page, int count, Vector<String> vector) {
            if(mSpeechSynthesizer==null){
                return;
            }
            // Speech runs only while no row exists in noSubReadeTable for the current chapter.
            // Otherwise speech is switched off and the synthesizer stopped.
            if (mPageWidget.isSpeech && noSubReadeTable.getNoSubreaderBean(bookId, currentChapter+"") ==null) {//朗读
                ReadActivity.this.vector = mPageWidget.getVector();
                // A page with no sentences is skipped, and the next page change speaks instead.
                if (ReadActivity.this.vector.size() == 0) {
                    mPageWidget.nextPage();
                    return;
                }
                // 批量播放
                int result = mSpeechSynthesizer.batchSpeak(ReadActivity.this.vector);
                // A non-zero result from batchSpeak means failure. The synthesizer is stopped and
                // released, and the pause panel and loading view are hidden.
                if (result != 0) { // 语音合成失败，释放合成器
                    mSpeechSynthesizer.stop();
                    mSpeechSynthesizer.release();
                    ToastUtils.showSingleToast("语音合成失败，请检查网络");
                    mPageWidget.isSpeech = true;
                    llYuyin.setVisibility(View.GONE);
                    disCustomLoading();
                }
            } else {
                mPageWidget.isSpeech = false;
                mSpeechSynthesizer.stop();
            }

        }

        @Override
        public void onLoadChapterFailure(int chapter) {
            // A chapter past the end clamps currentChapter to the last index and opens
            // recommendations. The current chapter is still reloaded afterwards.
            if (chapter >= mChapterList.size()) {
                currentChapter = mChapterList.size() - 1;
                goRecommend();
            }
            readCurrentChapterItemClick();
        }


        @SuppressLint("WrongConstant")
        @Override
        public void onCenterClick() {
            // While speaking, a centre tap toggles pause: a visible pause panel means paused, so
            // the tap resumes and hides it.
            if (mPageWidget.isSpeech && mSpeechSynthesizer != null) {
                if (llYuyin.getVisibility() == View.VISIBLE) {
                    mSpeechSynthesizer.resume();
                    llYuyin.setVisibility(View.GONE);
                } else {
                    mSpeechSynthesizer.pause();
                    llYuyin.setVisibility(View.VISIBLE);
                }
            } else {
                if (rlReadAaSet.getVisibility() == View.VISIBLE) {
                    gone(rlReadAaSet);
                }
                toggleReadBar();
            }
        }

        @Override
        public void onFlip() {
            gone(rlReadAaSet);
            hideReadBar();

        }
    }

    /**
     * Feeds battery level and the minute tick to the page view.
     */
    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored until the page view exists.
            if (mPageWidget != null) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    // Raw "level" extra, 0 when absent, and not scaled by any "scale" extra.
                    int level = intent.getIntExtra("level", 0);
                    mPageWidget.setBattery(level);
                } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    mPageWidget.updateTime();
                }
            }
        }
    }

    /**
     * Starts empty, never null, so size and isEmpty checks are safe before the catalogue loads.
     */
    private List<CataLogBean> mChapterList = new ArrayList<>();


}
