package com.zaldevex.literature.ui.read;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.CataLogBean;
import com.zaldevex.literature.models.bean.EvenBeanAddBookmarks;
import com.zaldevex.literature.models.bean.NoSubReaderBean;
import com.zaldevex.literature.models.bean.ThemeListItemBean;
import com.zaldevex.literature.models.db.FreeVipChpaterTable;
import com.zaldevex.literature.models.db.NoSubReadeTable;
import com.zaldevex.literature.models.intel.BookReadContract;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.ui.read.adapter.BookMarkAdapter;
import com.zaldevex.literature.ui.read.adapter.ReadThemeAdapter;
import com.zaldevex.literature.ui.read.manager.ObservableManager;
import com.zaldevex.literature.ui.read.manager.ReaderThemeManager;
import com.zaldevex.literature.ui.read.manager.SettingManager;
import com.zaldevex.literature.ui.read.presenter.ReadPresenter;
import com.zaldevex.literature.ui.read.readView.BaseReadView;
import com.zaldevex.literature.ui.read.readView.ReadTimeCountUtil;
import com.zaldevex.literature.ui.read.support.BookMark;
import com.zaldevex.literature.ui.read.support.NetStateChangeObserver;
import com.zaldevex.literature.ui.read.support.NetStateChangeReceiver;
import com.zaldevex.literature.ui.read.support.ReadTheme;
import com.zaldevex.literature.util.ACache;
import com.zaldevex.literature.util.AnYETimeUtil;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.FileUtils;
import com.zaldevex.literature.util.ScheduleUtilOneMin;
import com.zaldevex.literature.util.SpUtil;
import com.zaldevex.literature.util.ThreadManager;
import com.zaldevex.literature.util.ToastUtils;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This is the reading screen. It drives the page view, themes, day and night mode, bookmarks,
 * unsubscribed-chapter purchase and speech playback, and it receives EventBus and network-state
 * events.
 */
@SuppressLint("WrongConstant")
public class ReadActivity extends BaseActivity implements BookReadContract.View, View.OnClickListener, Function<Void, Object>, NetStateChangeObserver {
    private DialogUtils addSheflf;
    private String bookId;
    public BookMarkAdapter bookMarkAdapter;
    private DialogUtils dialogInitRead;
    private DrawerLayout drawer_layout;
    private List<BookMark> mMarkList;
    private BaseReadView mPageWidget;
    private SpeechSynthesizer mSpeechSynthesizer;
    public ReadPresenter readPresenter;
    private ReadTimeCountUtil time;
    private List<SpeechSynthesizeBag> vector;
    private List<CataLogBean> mChapterList = new ArrayList<>();
    private List<CataLogBean> mOrderList = new ArrayList<>();
    public int currentChapter = 0;

    public LinearLayout rlReadMark;

    public LinearLayout rlReadAaSet;
    private ReadThemeAdapter themesAdapter;
    private List<ReadTheme> themesList;

    public TextView mTvBookReadMode;

    private ScheduleUtilOneMin scheduleUtilOneMin;

    public LinearLayout ll_book_tag_empty;

    public LinearLayout mLlBookReadBottom;

    public LinearLayout ll_add_book_tag;
    public SeekBar seekbarFontSize;


    private int curThemeId = ReaderThemeManager.THEME_DEFAULT;
    private BatteryReceiver batteryReceiver = new BatteryReceiver();
    public String pageFactoryIsSubAuto = "1";
    public String isFree = "0";
    private NoSubReadeTable noSubReadeTable;
    private FreeVipChpaterTable freeVipChpaterTable;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onClickChangeMode() {
        gone(rlReadAaSet, rlReadMark);
        // The stored flag is negated, so isNightMode is the mode being entered: true means
        // switching into night, and the first call with no stored value enters night.
        boolean isNightMode = !SpUtil.getInstance().getBoolean("isNight", false);
        boolean isDayMode = false;
        if (isNightMode) {
            isDayMode = false;
            ReaderThemeManager.getInstance().resetReaderThemeData(themesList);
            themesAdapter.notifyDataSetChanged();
        } else {
            isDayMode = true;
            ReaderThemeManager.getInstance().resetReaderThemeData(themesList);
            themesList.get(0).isSelect = true;
            themesAdapter.notifyDataSetChanged();
        }
        if (isNightMode) {
            // The current theme is stored before it is replaced, so that switching back to day can
            // restore it through getReadThemeNightBefor.
            ReaderThemeManager.getInstance().setReadThemeNightBefor(ReaderThemeManager.getInstance().getReadTheme());
        }
        // The flag must be saved before changedMode runs, because changedMode reads "isNight" back
        // to choose between setNight and setDaytime.
        SpUtil.getInstance().putBoolean("isNight", isNightMode);
        changedMode(isNightMode, -1);
        // 切回日间时恢复进入夜间前的主题
        int lastThemeId = isDayMode ? ReaderThemeManager.getInstance().getReadThemeNightBefor() : -1;
        ReaderThemeManager.getInstance().changeTheme(this, mPageWidget, lastThemeId);
        // When entering night, lastThemeId is -1, which matches no theme, so every entry in the
        // list is deselected.
        initThemeList(lastThemeId);
    }


    private void initThemeList(int lastThemeId) {
        for (ReadTheme theme : themesList) {
            if (theme.theme_id == lastThemeId) {
                theme.isSelect = true;
            } else {
                theme.isSelect = false;
            }
        }
        themesAdapter.notifyDataSetChanged();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void changedMode(boolean isNightMode, int lastThemeId) {
        // Only a positive id is kept; 0 or a negative id falls back to THEME_DEFAULT.
        // onClickChangeMode always passes -1, so it always resets curThemeId to the default.
        if (lastThemeId > 0) {
            curThemeId = lastThemeId;
        } else {
            curThemeId = ReaderThemeManager.THEME_DEFAULT;
        }

        mPageWidget.setTheme(ReaderThemeManager.getInstance().getReadTheme());
        mPageWidget.setTextColor(ContextCompat.getColor(mContext, isNightMode ? R.color.chapter_content_night : R.color.chapter_content_day));
        mTvBookReadMode.setText(getString(isNightMode ? R.string.book_read_mode_day_manual_setting : R.string.book_read_mode_night_manual_setting));
        Drawable drawable = ContextCompat.getDrawable(mContext, isNightMode ? R.mipmap.ic_menu_mode_day_manual : R.mipmap.ic_menu_mode_night_normal_read);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its intrinsic minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvBookReadMode.setCompoundDrawables(null, drawable, null, null);
        if (SpUtil.getInstance().getBoolean("isNight")) {
            setNight();
        } else {
            setDaytime();
        }
        dayNightModelLightness(isNightMode);
    }

    private NoSubReaderBean juedeIsShowPurch() {
        // 读取当前章节在ACache中保存的未订阅信息
        ACache mCache = ACache.get(mContext);
        // The key is "nosub" + bookId + chapter, for example bookId "12" and chapter 3 give
        // "nosub123". onDestroy removes entries built with the same format, so both places must
        // change together.
        NoSubReaderBean obj = (NoSubReaderBean) mCache.getAsObject("nosub" + bookId + currentChapter);
        if (obj != null) {
            return obj;
        }
        return null;
    }

    public void purchCurrentChapter(int subscribeType, String channelId) {
        if (juedeIsShowPurch() != null) {
            if (MyApp.user != null) {
                showCustomLoading();
                readPresenter.purchCurrentArticle(MyApp.user.getUserid() + "", bookId, subscribeType + "", channelId, pageFactoryIsSubAuto);
            } else {
                goLogin();
            }
        } else {
            if (MyApp.user != null) {
                showCustomLoading();
                readPresenter.purchCurrentArticle(MyApp.user.getUserid() + "", bookId, subscribeType + "", channelId, pageFactoryIsSubAuto);
            } else {
                goLogin();
            }
        }
    }

    /**
     * 切换设置面板
     */
    public void setting() {
        // Panels toggle only while the bottom bar is shown. Opening one panel hides the other, so
        // at most one is visible.
        if (isVisible(mLlBookReadBottom)) {
            if (isVisible(rlReadAaSet)) {
                gone(rlReadAaSet);
            } else {
                visible(rlReadAaSet);
                gone(rlReadMark);
            }
        }
    }

    public void onClickMark() {
        if (isVisible(mLlBookReadBottom)) {
            if (isVisible(rlReadMark)) {
                gone(rlReadMark);
            } else {
                gone(rlReadAaSet);//字体
                updateMark();
                visible(rlReadMark);
            }
        }
    }

    public void fontsizeMinus() {
        // No range check happens here: a progress of 0 passes -1 on to calcFontSizePx.
        calcFontSizePx(seekbarFontSize.getProgress() - 1);
    }

    public void fontsizePlus() {
        calcFontSizePx(seekbarFontSize.getProgress() + 1);
    }

    // 清空书签
    public void clearBookMark() {
        SettingManager.getInstance().clearBookMarks(bookId);
        updateMark();
    }

    /**
     * 添加书签
     */
    public void addBookMark() {
        // readPos holds three values in order: chapter, start position and end position.
        int[] readPos = mPageWidget.getReadPos();
        BookMark bookMark = new BookMark();
        bookMark.chapter = readPos[0];
        bookMark.startPos = readPos[1];
        bookMark.endPos = readPos[2];
        String currentTimeStr = AnYETimeUtil.getTimeString(System.currentTimeMillis());
        bookMark.time = currentTimeStr;
        // The title is set only for chapters from 1 to size - 1. Chapter 0, or a chapter past the
        // list, leaves the title unset.
        if (bookMark.chapter >= 1 && bookMark.chapter < mChapterList.size()) {
            bookMark.title = mChapterList.get(bookMark.chapter).getSubhead();
        }
        bookMark.desc = mPageWidget.getHeadLine();
        // A false result is reported to the user as a bookmark that was already added.
        if (SettingManager.getInstance().addBookMark(bookId, bookMark)) {
            ToastUtils.showSingleToast("添加书签成功");
            hideReadBar();
            updateMark();
            mPageWidget.restRefresh();
        } else {
            ToastUtils.showSingleToast("小主，您已添加过人家了！");
        }
    }

    public void deleteCurrentMark() {
        int[] readPos = mPageWidget.getReadPos();
        BookMark bookMark = new BookMark();
        bookMark.chapter = readPos[0];
        bookMark.startPos = readPos[1];
        bookMark.endPos = readPos[2];
        // Only the chapter and positions are filled in for the match. A false result shows no
        // message.
        if (SettingManager.getInstance().deleteBookMarks(bookId, bookMark)) {
            ToastUtils.showSingleToast("删除书签成功");
            updateMark();
            mPageWidget.restRefresh();
        }
    }

    public ListView dialog_lv_tag;

    private void updateMark() {
        // The adapter and its click listener are created once, on the first call; later calls only
        // reload the data.
        if (bookMarkAdapter == null) {
            bookMarkAdapter = new BookMarkAdapter(new ArrayList<BookMark>(), mContext);
            dialog_lv_tag.setAdapter(bookMarkAdapter);
            dialog_lv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // getData may return null for a position, and that case only shows a toast.
                    BookMark mark = bookMarkAdapter.getData(i);
                    if (mark != null) {
                        mPageWidget.setPosition(new int[]{mark.chapter, mark.startPos, mark.endPos});
                        drawer_layout.closeDrawer(GravityCompat.START);
                        mPageWidget.restRefresh();
                        hideReadBar();


                    } else {
                        ToastUtils.showSingleToast("书签无效，换其他书试试吧！ ");
                    }
                }
            });
        }
        if (!mOrderList.isEmpty()) {
            bookMarkAdapter.setChapterCount(mOrderList.size());
        }
        // The adapter is cleared before reloading so that repeated calls do not duplicate marks. A
        // null or empty result shows the empty view instead of the list.
        bookMarkAdapter.clear();
        mMarkList = SettingManager.getInstance().getBookMarks(bookId);
        if (mMarkList != null && mMarkList.size() > 0) {
            dialog_lv_tag.setVisibility(View.VISIBLE);
            ll_book_tag_empty.setVisibility(View.GONE);
            bookMarkAdapter.addAll(mMarkList);
        } else {
            dialog_lv_tag.setVisibility(View.GONE);
            ll_book_tag_empty.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addBookmarks(EvenBeanAddBookmarks mark) {
        // The event replays a tap on the add-bookmark view, so it follows the same path as a user
        // click.
        onClick(ll_add_book_tag);
    }

    /**
     * When this is true, onDestroy skips deleting cached unsubscribed and free VIP chapters.
     */
    private boolean isFromSD = false;//	是否sd书籍；

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void eventBusChangeTheme(ThemeListItemBean bean) {
        // A non-numeric theme id throws NumberFormatException here, on the main thread.
        int themeId = Integer.parseInt(bean.getTheme_id());
        ReaderThemeManager.getInstance().changeTheme(this, mPageWidget, themeId);
        // The theme is read back from the manager rather than taken from themeId, so curThemeId
        // holds whatever the manager actually applied.
        curThemeId = ReaderThemeManager.getInstance().getReadTheme();
        updateThemeList(curThemeId);
    }


    private void updateThemeList(int theme_id) {
        boolean addCustomTheme = true;
        for (ReadTheme theme : themesList) {
            if (theme.theme_id == theme_id) {
                addCustomTheme = false;
                theme.isSelect = true;
            } else {
                theme.isSelect = false;
            }
        }
        // An id that is not in the list is inserted at the head as a new selected entry, so each
        // unknown id grows the list by one.
        if (addCustomTheme) {
            ReadTheme readTheme = new ReadTheme();
            readTheme.isSelect = true;
            readTheme.theme_id = theme_id;
            themesList.add(0, readTheme);
        }
        themesAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        reportPointReadPage();
        /*关闭*/
        if (null != mSpeechSynthesizer) {
            mSpeechSynthesizer.release();
        }
        if (null != mPageWidget) {
            mPageWidget.onClose();
        }
        if (dialogInitRead != null) {
            if (dialogInitRead.isShowing()) {
                dialogInitRead.dismissDialog();
            }
            dialogInitRead = null;
        }
        ReaderThemeManager.getInstance().closeBitmap();
        if (null != time) {
            time.cancel();
            time = null;
        }
        if (time != null)
            time.cancel();
        NetStateChangeReceiver.unregisterObserver(this);
        ObservableManager.newInstance().removeObserver("ReadActivity");
        System.gc();
        if (mPageWidget != null) {
            mPageWidget.stopThread();
        }
        // A null token removes every pending callback and message, so none can run against the
        // destroyed views.
        handler.removeCallbacksAndMessages(null);// 删除所有的message
        /*删除当前书籍未订阅章节的缓存，以及免费vip章节的缓存*/
        if (!isFromSD) {
            // The cleanup runs on a pool thread after the activity is torn down and captures
            // mContext and bookId. Any exception, such as a non-numeric chapter id, ends the rest
            // of this cleanup inside the catch.
            ThreadManager.getInstance().ExecutorServiceThread(new Runnable() {
                @Override
                public void run() {
                    if (noSubReadeTable != null) {
                        List<String> chapterAll = noSubReadeTable.searchAllNoSubChapter(bookId);
                        try {
                            for (String nosub : chapterAll) {
                                File nosubFile = FileUtils.getChapterFile(bookId, Integer.parseInt(nosub));
                                // 删除未订阅章节的缓存信息
                                ACache mCache = ACache.get(mContext);
                                // This key must match the one read in juedeIsShowPurch, or the
                                // cached entries are left behind.
                                mCache.remove("nosub" + bookId + nosub);
                                FileUtils.deleteFile(nosubFile);
                            }
                            noSubReadeTable.deleteCurrentBookNoSub(bookId);
                            // 删除免费vip章节数据库数据
                            if (recommendBooks.isFree.equals("1")) {
                                if (freeVipChpaterTable != null) {
                                    List<String> freeNoSubList = freeVipChpaterTable.searchAllVipFree(bookId);
                                    for (String freeChapter : freeNoSubList) {
                                        File file = FileUtils.getChapterFile(bookId, Integer.parseInt(freeChapter));
                                        FileUtils.deleteFile(file);
                                    }
                                    freeVipChpaterTable.deleteFreeVipBookChapter(bookId);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        super.onDestroy();
        scheduleUtilOneMin.stopScheduleTime();
        // The chapter is saved as a string under "lastChapter" + bookId.
        SpUtil.getInstance().putString("lastChapter" + bookId, currentChapter + "");
        // unregisterReceiver throws if the receiver was never registered, and that exception is
        // swallowed here.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (addSheflf.isShowing()) {
            addSheflf.dismissDialog();
        }
        /*解除eventBus*/
        EventBus.getDefault().unregister(this);

        this.getContentResolver().unregisterContentObserver(this.screenBrightnessObserver);

    }

    private LinearLayout llYuyin;

    public void restartSyn() {
        if (null != mSpeechSynthesizer) {
            // Speech is stopped before the whole batch is queued again, so playback restarts from
            // the first item.
            mSpeechSynthesizer.stop();
            int result = mSpeechSynthesizer.batchSpeak(vector);
            // A nonzero result is treated as failure: the engine is released, the voice bar is
            // hidden and the loading view is dismissed.
            if (result != 0) {
                mSpeechSynthesizer.stop();
                mSpeechSynthesizer.release();
                ToastUtils.showSingleToast("语音合成失败，请检查网络");
                mPageWidget.isSpeech = true;
                llYuyin.setVisibility(View.GONE);
                disCustomLoading();
            }

        }
    }

}
