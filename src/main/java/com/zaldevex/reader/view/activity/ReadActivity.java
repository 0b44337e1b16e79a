/*
 * Runs the book reading screen. It loads a book's catalog and chapters through ReadPresenter, or
 * through BookUtil for a local file, stores them with CacheManager, and hands them to a PageWidget
 * that draws pages and reports chapter and page changes back through ReadListener. The catalog is
 * held in mChapterList, and in mOrderList for the drawer's display order; both start with an empty
 * placeholder so that list index equals chapter number. The callbacks share currentChapter,
 * tempCurrentChapter and the startRead flag: a loaded chapter is put on screen only while
 * startRead is false, so callers clear it before asking for a chapter they want shown. Paid
 * chapters are handled through auto-subscription, single purchases and preview records, and those
 * previews are deleted from disk when the screen is destroyed.
 */
package com.zaldevex.reader.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.ListPopupWindow;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldevex.reader.R;
import com.zaldevex.reader.view.adapter.BookMarkAdapter;
import com.zaldevex.reader.view.adapter.CataLogAdapter;
import com.zaldevex.reader.view.adapter.ThemGridAdapter;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.base.BaseActivity;
import com.zaldevex.reader.view.base.ThreadManager;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.BookSource;
import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.bean.ChapterList;
import com.zaldevex.reader.view.bean.DialogCommentBean;
import com.zaldevex.reader.view.bean.FirstPayUserBean;
import com.zaldevex.reader.view.bean.NoSubReaderBean;
import com.zaldevex.reader.view.bean.ReWardListBean;
import com.zaldevex.reader.view.bean.Recommend;
import com.zaldevex.reader.view.bean.RederBookBean;
import com.zaldevex.reader.view.bean.ShareBean;
import com.zaldevex.reader.view.contract.BookReadContract;
import com.zaldevex.reader.view.db.FreeVipChpaterTable;
import com.zaldevex.reader.view.db.NoSubReadeTable;
import com.zaldevex.reader.view.dialog.DialogCommentView;
import com.zaldevex.reader.view.dialog.DialogReCommendView;
import com.zaldevex.reader.view.dialog.DialogRewardCommentView;
import com.zaldevex.reader.view.dialog.DialogRewardView;
import com.zaldevex.reader.view.dialog.DialogStarView;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.manager.CacheManager;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.manager.ThemeManager;
import com.zaldevex.reader.view.netdetector.NetStateChangeObserver;
import com.zaldevex.reader.view.netdetector.NetStateChangeReceiver;
import com.zaldevex.reader.view.netdetector.NetworkType;
import com.zaldevex.reader.view.presenter.CheckFirstPayUserPresenter;
import com.zaldevex.reader.view.presenter.FirstPatUserView;
import com.zaldevex.reader.view.presenter.ReadPresenter;
import com.zaldevex.reader.view.readView.BaseReadView;
import com.zaldevex.reader.view.readView.OnReadStateChangeListener;
import com.zaldevex.reader.view.readView.PageWidget;
import com.zaldevex.reader.view.support.BookMark;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.support.ReadTheme;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.AnYETimeUtil;
import com.zaldevex.reader.view.util.BookUtil;
import com.zaldevex.reader.view.util.DialogUtils;
import com.zaldevex.reader.view.util.FileUtils;
import com.zaldevex.reader.view.util.LogUtils;
import com.zaldevex.reader.view.util.MyYAnimation;
import com.zaldevex.reader.view.util.NetUtils;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ScheduleUtilOneMin;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.zaldevex.reader.view.util.SystemBarTintFactory;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.picasso.Transformation;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHTFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The presenter's view contract, the click listener, the ObservableManager callback (function),
 * network-state observation and the first-pay-user check all call into this one activity, and they
 * read and write the same chapter fields declared below.
 */
public class ReadActivity extends BaseActivity implements BookReadContract.View, View.OnClickListener, Function<Void, Object>
        , NetStateChangeObserver, FirstPatUserView {

    /**
     * Intent extra keys. INTENT_BEAN carries the Recommend.RecommendBooks that initDatas unpacks,
     * and INTENT_SD carries the flag that switches the screen to reading a local file through
     * BookUtil.
     */
    public static final String INTENT_BEAN = "recommendBooksBean";
    public static final String INTENT_SD = "isFromSD";
    /**
     * Gates ReadListener.onCenterClick. showDialogDo and purchCurrentChapter clear it;
     * dismissDialogDo and the purchase callbacks set it back.
     */
    public boolean isDealCenter = true;

    /**
     * Index of the chapter on screen in mChapterList, read by other classes such as the page
     * widget's owner.
     */
    public int getCurrentChapter() {
        return currentChapter;
    }

    /**
     * Read in onResume: when set, page touch is turned back on after returning to this screen.
     */
    public boolean advBack = false;
    /**
     * Set to true when showChapterRead handles a chapter and to false when noSubChapter shows a
     * preview instead.
     */
    public boolean isMoeny = false;
    /**
     * Catalog in chapter order. Index 0 is an empty placeholder with displayorder "0", so entry i
     * describes chapter i. It is the list passed to PageWidget and used for every paid/VIP check.
     */
    private List<CataLogBean> mChapterList = new ArrayList<>();
    /**
     * Backing list of cataLogAdapter. It also keeps the placeholder at index 0, but after the
     * order toggle the real chapters behind it run from last to first.
     */
    private List<CataLogBean> mOrderList = new ArrayList<>();
    /**
     * Filled by getIsTop when CheckFirstPayUserPresenter answers.
     */
    private int isPatUser = 0;

    /**
     * Shortcut for a network book: isFromSD is passed as false.
     */
    public static void startActivity(Context context, Recommend.RecommendBooks recommendBooks) {
        startActivity(context, recommendBooks, false);
    }

    /**
     * Builds the launch intent with both extras. initDatas reads the bean back and dereferences it
     * immediately, so the bean must be present.
     */
    public static void startActivity(Context context, Recommend.RecommendBooks recommendBooks, boolean isFromSD) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(INTENT_BEAN, recommendBooks)
                .putExtra(INTENT_SD, isFromSD));
    }


    /**
     * Minute scheduler that posts messages to handler. It is started in initViewId and onRestart
     * for network books and stopped in onStop and onDestroy, so time spent in the background is
     * not counted.
     */
    ScheduleUtilOneMin scheduleUtilOneMin;

    /**
     * Requests the full-screen window flag before the reader layout is inflated, then returns that
     * layout id to the base class.
     */
    @Override
    public int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_read;
    }


    /**
     * Checked first in onKeyDown, so back closes this popup before anything else.
     */
    private ListPopupWindow mTocListPopupWindow;
    private ImageView book_iv;
    /**
     * Page renderer. Its isDealTouch flag is switched off and on throughout this class to block
     * page turns while the drawer, a dialog or the first-start guide is in front.
     */
    private BaseReadView mPageWidget;
    /**
     * Pull-down frame used to add or remove a bookmark. Its add-tag mode, set through
     * setAddTagModel, decides which of the two onRefreshBegin does.
     */
    private PtrHTFrameLayout ptrClassicFrameLayout;
    /**
     * Copied from the book bean. A value of 2 hides the auto-purchase row, and the value is
     * forwarded to the batch download and recommendation screens.
     */
    public int lengthType;

    /**
     * Binds the views, wires their listeners and creates the presenters, the minute scheduler and
     * the shelf, monthly and notice dialogs. initDatas already calls readPresenter, so this method
     * has to run before it. The stored line-spacing and page-turn choices are also shown here by
     * highlighting the matching buttons.
     */
    @SuppressLint("ResourceType")
    @Override
    public void initViewId() {
        wenMan = (ImageView) findViewById(R.id.wenman);
        wenMan.setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.sanjiao);
        // PackageNameUtils.getPackageNames chooses between two icon sets. The same test is
        // repeated for each top-bar icon below.
        if (PackageNameUtils.getPackageNames(this)) {
            imageView.setImageResource(R.drawable.sanjiao_black);
        } else {
            imageView.setImageResource(R.drawable.sanjiao);
        }
        ImageView activity_addtag = (ImageView) findViewById(R.id.activity_addtag);
        ImageView activity_shared = (ImageView) findViewById(R.id.activity_shared);
        ImageView activity_buttonmsg = (ImageView) findViewById(R.id.activity_buttonmsg);
        if (PackageNameUtils.getPackageNames(this)) {
            activity_addtag.setImageResource(R.mipmap.add_tag);
        } else {
            activity_addtag.setImageResource(R.mipmap.addtag_black);
        }

        if (PackageNameUtils.getPackageNames(this)) {
            activity_shared.setImageResource(R.mipmap.button_share);
        } else {
            activity_shared.setImageResource(R.mipmap.share_icon_gray);
        }
        if (PackageNameUtils.getPackageNames(this)) {
            activity_buttonmsg.setImageResource(R.mipmap.button_msg);
        } else {
            activity_buttonmsg.setImageResource(R.mipmap.button_msg_black);
        }
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer starts closed, so the catalog is not covering the page when the first chapter
        // appears.
        closeDrawers();
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // While the drawer is open, page touch is off so that swipes inside the catalog do
                // not turn pages; onDrawerClosed turns it back on.
                if (mPageWidget != null) {
                    mPageWidget.isDealTouch = false;
                    drawerView.setClickable(true);
                }
                // Scrolls the catalog so the current chapter sits about five rows below the top.
                // In descending order the row is found by counting back from the end of
                // mOrderList.
                if (current_order == 0) {
                    dialog_lv_dir.setSelection(currentChapter - 5);
                } else {
                    dialog_lv_dir.setSelection(mOrderList.size() - currentChapter - 5);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (mPageWidget != null) {
                    mPageWidget.isDealTouch = true;
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Registers for onNetConnected and onNetDisconnected. The observer is removed again at the
        // start of onDestroy.
        NetStateChangeReceiver.registerObserver(this);
        sanjiao = (ImageView) findViewById(R.id.sanjiao);
        book_name = (TextView) findViewById(R.id.book_name);
        book_author = (TextView) findViewById(R.id.book_author);
        download_book = (TextView) findViewById(R.id.download_book);
        download_book.setOnClickListener(this);
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_pop_addmark = (RelativeLayout) findViewById(R.id.rl_pop_addmark);
        mIvBack = (ImageView) findViewById(R.id.ivBack);
        //添加监听设置
        ll_baoyue = (LinearLayout) findViewById(R.id.ll_baoyue);
        ll_baoyue.setOnClickListener(this);
        ib_is_baoyue = (ImageButton) findViewById(R.id.ib_is_baoyue);
        ib_is_baoyue.setOnClickListener(this);

        ll_auto_purch = (LinearLayout) findViewById(R.id.ll_auto_purch);
        ll_auto_purch.setOnClickListener(this);
        ib_is_auto_purch = (ImageButton) findViewById(R.id.ib_is_auto_purch);
        ib_is_auto_purch.setOnClickListener(this);


        mTvBookReadReading = (TextView) findViewById(R.id.tvBookReadReading);
        mTvBookReadCommunity = (LinearLayout) findViewById(R.id.tvBookReadCommunity);
        mTvBookReadChangeSource = (TextView) findViewById(R.id.tvBookReadIntroduce);
        flReadWidget = (FrameLayout) findViewById(R.id.flReadWidget);
        mLlBookReadTop = (LinearLayout) findViewById(R.id.llBookReadTop);
        mLlBookReadTop.setOnClickListener(this);
        mTvBookReadTocTitle = (TextView) findViewById(R.id.tvBookReadTocTitle);
        mTvBookReadMode = (TextView) findViewById(R.id.tvBookReadMode);
        mTvBookReadSettings = (TextView) findViewById(R.id.tvBookReadSettings);
        mTvBookReadDownload = (TextView) findViewById(R.id.tvBookReadDownload);
        mTvBookReadToc = (TextView) findViewById(R.id.tvBookReadToc);
        mLlBookReadBottom = (LinearLayout) findViewById(R.id.llBookReadBottom);
        mRlBookReadRoot = (RelativeLayout) findViewById(R.id.rlBookReadRoot);
        mTvDownloadProgress = (TextView) findViewById(R.id.tvDownloadProgress);
        rlReadAaSet = (LinearLayout) findViewById(R.id.rlReadAaSet);
        seekbarLightness = (SeekBar) findViewById(R.id.seekbarLightness);
        ivBrightnessPlus = (ImageView) findViewById(R.id.ivBrightnessPlus);
        tvFontsizeMinus = (TextView) findViewById(R.id.tvFontsizeMinus);
        seekbarFontSize = (SeekBar) findViewById(R.id.seekbarFontSize);
        tvFontsizePlus = (TextView) findViewById(R.id.tvFontsizePlus);
        rlReadMark = (LinearLayout) findViewById(R.id.rlReadMark);
        tvAddMark = (TextView) findViewById(R.id.tvAddMark);
        lvMark = (ListView) findViewById(R.id.lvMark);
        cbVolume = (CheckBox) findViewById(R.id.cbVolume);
        cbAutoBrightness = (CheckBox) findViewById(R.id.cbAutoBrightness);
        gvTheme = (GridView) findViewById(R.id.gvTheme);
        tvBookMark = (TextView) findViewById(R.id.tvBookMark);

        ll_add_book_tag = (LinearLayout) findViewById(R.id.ll_add_book_tag);
        share_layout = (LinearLayout) findViewById(R.id.share_layout);
        share_book = (LinearLayout) findViewById(R.id.share_book);
        share_book_view = findViewById(R.id.share_book_view);
        share_book.setOnClickListener(this);
        View readActivityView = findViewById(R.id.readactivity_view);
        readActivityView.setOnClickListener(this);

        tvShareWechat = (TextView) findViewById(R.id.tvShareWechat);
        tvShareWebo = (TextView) findViewById(R.id.tvShareWebo);
        tvShareFriend = (TextView) findViewById(R.id.tvShareFriend);
        tvShareQQ = (TextView) findViewById(R.id.tvShareQQ);
        tvShareWechat.setOnClickListener(this);
        tvShareFriend.setOnClickListener(this);
        tvShareWebo.setOnClickListener(this);
        tvShareQQ.setOnClickListener(this);
        mTvBookReadCommunity.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        mTvBookReadReading.setOnClickListener(this);

        tv_small_font = (TextView) findViewById(R.id.tv_small_font);
        tv_big_font = (TextView) findViewById(R.id.tv_big_font);
        tv_small_font.setOnClickListener(this);
        tv_big_font.setOnClickListener(this);
        tvBookMark.setOnClickListener(this);
        mTvBookReadMode.setOnClickListener(this);
        tvClear = (TextView) findViewById(R.id.tvClear);
        book_iv = (ImageView) findViewById(R.id.book_iv);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_img);
        tv_linespce_small = (TextView) findViewById(R.id.tv_linespce_small);
        tv_linespace_middle = (TextView) findViewById(R.id.tv_linespace_middle);
        tv_linespace_big = (TextView) findViewById(R.id.tv_linespace_big);
        relativeLayout.setOnClickListener(this);
        mTvBookReadToc.setOnClickListener(this);
        ivBrightnessPlus.setOnClickListener(this);
        tvFontsizeMinus.setOnClickListener(this);
        tvFontsizePlus.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        tvAddMark.setOnClickListener(this);
        mTvBookReadSettings.setOnClickListener(this);
        rl_pop_addmark.setOnClickListener(this);
        mTvBookReadChangeSource.setOnClickListener(this);
        ll_add_book_tag.setOnClickListener(this);

        // The adapter reads mOrderList, so reordering that list changes the drawer without
        // touching mChapterList.
        cataLogAdapter = new CataLogAdapter(mOrderList, this);
        dir_iv = (TextView) findViewById(R.id.dialog_dir_iv);
        dialog_lv_dir = (ListView) findViewById(R.id.dialog_lv_dir);
        tag_iv = (TextView) findViewById(R.id.dialog_tag_iv);
        dialog_lv_tag = (ListView) findViewById(R.id.dialog_lv_tag);
        tv_order = (TextView) findViewById(R.id.tv_order1);
        ptrClassicFrameLayout = (PtrHTFrameLayout) findViewById(R.id.ptr_frame_layout);
        tv_order.setOnClickListener(this);
        dialog_lv_dir.setAdapter(cataLogAdapter);
        dialog_lv_dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row-to-chapter mapping. In ascending order row p opens chapter p + 1; in
                // descending order it opens mChapterList.size() - p - 1. With 100 chapters (list
                // size 101), row 0 opens chapter 1 in ascending order and chapter 100 in
                // descending order.
                int _chapterClick = position + 1;
                if (current_order == 0) {
                    _chapterClick = position + 1;
                } else {
                    _chapterClick = mChapterList.size() - position - 1;
                }
                // When a network book is offline, only a chapter already on disk can be opened;
                // otherwise a toast is shown and nothing changes.
                if (!isFromSD) {
                    NetType netType = NetUtils.checkNet();
                    if (netType == NetType.TYPE_NONE) {
                        boolean isExitChapter = CacheManager.getInstance().isExitChapter(bookId, _chapterClick);
                        if (!isExitChapter) {
                            ToastUtils.showSingleToast("网络连接错误");
                            return;
                        }
                    }
                }
                // Saves the chapter that was on screen, so autoBookMoneyNotEnough and
                // onLoadChapterFailure can roll back to it if the clicked chapter cannot be shown.
                tempCurrentChapter = currentChapter;
                showDialog();
                currentChapter = _chapterClick;
                mPageWidget.removeKey(currentChapter);
                // Clearing startRead lets the next chapter reply reach jumpOrInit and move the
                // page to the clicked chapter.
                startRead = false;
                // The author's note is requested separately, and getAuthorSaySuc stores it per
                // chapter.
                readPresenter.getAuthorSay(bookId, currentChapter + "");
                CataLogBean cataLogBean = mChapterList.get(currentChapter);
                cataLogAdapter.setCurrentChapter(currentChapter);
                closeDrawers();
                if (isFromSD) {
                    readCurrentChapterItemClick();
                } else {
                    CataLogBean bean = mChapterList.get(currentChapter);
                    // With auto-subscription on ("1") and the chapter an unpaid VIP one (is_paid
                    // "0", is_vip "1"), the disk cache is skipped and the chapter is requested
                    // from the server. Otherwise the cached file is used when it exists.
                    if (isSubAuto.equals("1") && cataLogBean.getIs_paid().equals("0") && cataLogBean.getIs_vip().equals("1")) {
                        readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
                    } else {
                        readCurrentChapterItemClick();
                    }
                    // Hides the top and bottom bars so the chosen chapter opens with nothing
                    // covering it.
                    hideReadBar();
                    // Indices 0 and 1 are skipped because index 0 is the placeholder and chapter 1
                    // has no chapter before it. An unpaid VIP predecessor is requested 300 ms
                    // later through getChpaterNoJump rather than getChpater.
                    if (currentChapter != 0 && currentChapter != 1) {
                        CataLogBean pre_logBean = mChapterList.get(currentChapter - 1);
                        if (isSubAuto.equals("1") && pre_logBean.getIs_paid().equals("0") && pre_logBean.getIs_vip().equals("1")) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    readPresenter.getChpaterNoJump(bookId, (currentChapter - 1) + "", recommendBooks.count_source);
                                }
                            }, 300);

                        }
                    }
                }
            }
        });
        dir_iv.setOnClickListener(this);
        tag_iv.setOnClickListener(this);

        // The first-pay-user check runs only for a logged-in user, and its answer arrives in
        // getIsTop.
        CheckFirstPayUserPresenter checkFirstPayUserPresenter = new CheckFirstPayUserPresenter(this);
        if (ReaderApplication.user != null) {
            checkFirstPayUserPresenter.getPayUserInfo(ReaderApplication.user.getUserid());
        }
        // readPresenter is created here, so every later call site depends on initViewId having
        // run.
        readPresenter = new ReadPresenter(this, this);
        scheduleUtilOneMin = new ScheduleUtilOneMin();
        if (!isFromSD) {
            scheduleUtilOneMin.scheduleTime(this, handler);
        }
        tv_linespce_small.setOnClickListener(this);
        tv_linespace_middle.setOnClickListener(this);
        tv_linespace_big.setOnClickListener(this);
        // Stored line spacing: 0 is small, 1 middle and 2 big, with 2 as the default. Only the
        // matching button is highlighted; the same codes go to mPageWidget.setLineSpace in
        // onClick.
        int line_space = SharedPreferencesUtil.getInstance().getInt("line_space", 2);
        switch (line_space) {
            case 0:
                tv_linespce_small.setBackgroundResource(R.drawable.circle_white_solid_common);
                tv_linespce_small.setTextColor(getResources().getColor(R.color.common));

                break;
            case 1:
                tv_linespace_middle.setBackgroundResource(R.drawable.circle_white_solid_common);
                tv_linespace_middle.setTextColor(getResources().getColor(R.color.common));
                break;
            case 2:
                tv_linespace_big.setBackgroundResource(R.drawable.circle_white_solid_common);
                tv_linespace_big.setTextColor(getResources().getColor(R.color.common));
                break;
            default:
                break;
        }
        tv_slip = (TextView) findViewById(R.id.tv_slip);
        tv_fangzhen = (TextView) findViewById(R.id.tv_fangzhen);
        tv_slip.setOnClickListener(this);
        tv_fangzhen.setOnClickListener(this);
        tv_cover = (TextView) findViewById(R.id.tv_cover);
        tv_cover.setOnClickListener(this);

        init_truan_way_drawable();
        // Stored page-turn mode, default 1: 0 maps to tv_fangzhen, 1 to tv_slip and 2 to tv_cover.
        // These are the codes onClick passes to setPageMode. init_truan_way_drawable first resets
        // all three buttons.
        int read_turn_way = SharedPreferencesUtil.getInstance().getInt("read_turn_way", 1);
        switch (read_turn_way) {
            case 0:
                tv_fangzhen.setBackgroundResource(R.drawable.circle_white_solid_common);
                tv_fangzhen.setTextColor(getResources().getColor(R.color.common));
                break;
            case 1:
                tv_slip.setBackgroundResource(R.drawable.circle_white_solid_common);
                tv_slip.setTextColor(getResources().getColor(R.color.common));
                break;
            case 2:
                tv_cover.setBackgroundResource(R.drawable.circle_white_solid_common);
                tv_cover.setTextColor(getResources().getColor(R.color.common));
                break;
            default:
                break;
        }
        // The add-to-shelf dialog is built once and reused. onBackPressed opens it in model 1 and
        // bookmark attempts open it in model 2, and onClick handles its two buttons by id.
        addSheflf = new DialogUtils();
        add_shelf_view = getLayoutInflater().inflate(R.layout.addshelf_dialog, null);
        not_add_shelf = (TextView) add_shelf_view.findViewById(R.id.not_add_shelf);
        add_shelf = (TextView) add_shelf_view.findViewById(R.id.add_shelf);
        not_add_shelf.setOnClickListener(this);
        add_shelf.setOnClickListener(this);
        tv_add_shelf_msg = (TextView) add_shelf_view.findViewById(R.id.tv_add_shelf_msg);
        addSheflf.displayDialog(this, add_shelf_view, Gravity.CENTER, true, false);
        // The monthly dialog is prepared here but receives its labels and listeners only when
        // onChapterChanged shows it.
        initMonthlyDialog();
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        rl_guid = (RelativeLayout) findViewById(R.id.rl_guid);
        rl_guid.setOnClickListener(this);

        // Horizontal swipes are left to the page widget, so only vertical pulls reach the bookmark
        // handler.
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A logged-in user in add mode (0) can add a bookmark only for a book on the
                // shelf: either recommendBooks.isInShelf is true, or the cached shelf list under
                // AppBean.OneShouchang holds this id. Otherwise the shelf dialog opens in model 2.
                // Any other mode deletes the mark at the current position.
                if (ReaderApplication.user != null) {
                    if (ptrClassicFrameLayout.getAddTagModle() == 0) {
                        boolean isCacheShelf = false;
                        List<Book> myBook = SharedPreferencesUtil.getInstance().getObject(AppBean.OneShouchang, null);
                        if (myBook != null) {
                            for (int j = 0; j < myBook.size(); j++) {
                                if (String.valueOf(myBook.get(j).getArticleid()).equals(bookId)) {
                                    isCacheShelf = true;
                                }
                            }
                        }
                        if (!recommendBooks.isInShelf && !isCacheShelf) {
                            tv_add_shelf_msg.setText("亲，加入书架后才可以给这本书添加书签哦~~");
                            dialog_add_shelf_model = 2;
                            addSheflf.showDialog();
                        } else {
                            addBookMark();
                        }
                    } else {
                        deleteCurrentMark();
                    }
                } else {
                    ToastUtils.showSingleToast("登入之后才可以进行书签添加哦。");
                }
                // refreshComplete runs after every branch, so the frame springs back even when
                // nothing was added.
                ptrClassicFrameLayout.refreshComplete();
            }
        });
        // Builds the phone-binding notice once. onRestart calls forcesDialog.dismissDialog, so
        // this dialog must exist before the first restart.
        initloadingss("请绑定手机号,再进行阅读...");
    }

    /**
     * Lets other classes request the current chapter again. It does not clear startRead, so on its
     * own the reply will not move the page.
     */
    public void getChater() {
        readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
    }

    /**
     * Gives all three page-turn buttons the unselected look before one is highlighted. getString
     * on a colour resource returns its text form, which Color.parseColor turns back into an int.
     */
    @SuppressLint("ResourceType")
    private void init_truan_way_drawable() {
        tv_fangzhen.setBackgroundResource(R.drawable.circle_white_solid);
        tv_slip.setBackgroundResource(R.drawable.circle_white_solid);
        tv_cover.setBackgroundResource(R.drawable.circle_white_solid);
        tv_fangzhen.setTextColor(Color.parseColor(getString(R.color.titleBarTitle)));
        tv_slip.setTextColor(Color.parseColor(getString(R.color.titleBarTitle)));
        tv_cover.setTextColor(Color.parseColor(getString(R.color.titleBarTitle)));
    }

    /**
     * Same reset for the three line-spacing buttons.
     */
    @SuppressLint("ResourceType")
    private void init_line_space_drawable() {
        tv_linespce_small.setBackgroundResource(R.drawable.circle_white_solid);
        tv_linespace_middle.setBackgroundResource(R.drawable.circle_white_solid);
        tv_linespace_big.setBackgroundResource(R.drawable.circle_white_solid);
        tv_linespce_small.setTextColor(Color.parseColor(getString(R.color.titleBarTitle)));
        tv_linespace_big.setTextColor(Color.parseColor(getString(R.color.titleBarTitle)));
        tv_linespace_middle.setTextColor(Color.parseColor(getString(R.color.titleBarTitle)));
    }

    private void openDrawers() {
        drawer_layout.openDrawer(GravityCompat.START);
    }

    private void closeDrawers() {
        drawer_layout.closeDrawers();
    }

    @Override
    public void initToolBar() {
    }

    /**
     * Uses the same layout as the shelf dialog. The view ids not_add_shelf and add_shelf become
     * the monthly dialog's go_month and no_go_month buttons.
     */
    private void initMonthlyDialog() {
        addMonthlyDialog = new DialogUtils();
        View monthly = getLayoutInflater().inflate(R.layout.addshelf_dialog, null);
        go_month = (TextView) monthly.findViewById(R.id.not_add_shelf);
        no_go_month = (TextView) monthly.findViewById(R.id.add_shelf);
        monthlyMsg = (TextView) monthly.findViewById(R.id.tv_add_shelf_msg);
        addMonthlyDialog.displayDialog(this, monthly, Gravity.CENTER, true, false);
    }

    /**
     * Book bean from the intent. Author, id, cover, paid flags and the count_source sent with
     * every chapter request all come from it.
     */
    private Recommend.RecommendBooks recommendBooks;
    private ListView lv_drlayout;
    private CataLogAdapter cataLogAdapter;
    private ImageView iv_close;
    private RelativeLayout relativeLayout;
    private TextView tv1;
    private TextView get_book_coups;

    private FreeVipChpaterTable freeVipChpaterTable;
    private ImageView wenMan;

    /**
     * Copies the book bean into the working fields and shows or hides rows from its flags. visible
     * 0 hides bookmark and share, length_type 2 hides auto-purchase, and bookMark "0" hides the
     * monthly row. It also adds the battery and time-tick actions to intentFilter for
     * initPagerWidget, and registers under "ReadActivity" so ObservableManager notifications reach
     * function().
     */
    @SuppressLint("WrongConstant")
    @Override
    public void initDatas() {
        noSubReadeTable = new NoSubReadeTable(this);
        freeVipChpaterTable = new FreeVipChpaterTable(this);
        noSubReadeTable.open();
        recommendBooks = (Recommend.RecommendBooks) getIntent().getSerializableExtra(INTENT_BEAN);
        author = recommendBooks.author;
        bookId = recommendBooks._id;
        bookUrl = recommendBooks.cover;
        bookTitle = recommendBooks.title;
        // isSubAuto starts from the bean's isPaid value. Throughout the class, "1" is treated as
        // auto-subscription switched on.
        isSubAuto = recommendBooks.isPaid;
        path = recommendBooks.path;
        isFree = recommendBooks.isFree;
        // isMonthUser is taken from the bean's bookMark field; "0" hides the monthly row below.
        isMonthUser = recommendBooks.bookMark;
        shortIntro = recommendBooks.shortIntro;
        lengthType = recommendBooks.length_type;
        bookType = recommendBooks.bookType;
        // The whole bean is stored in preferences under "BookShelfRecomeBooks" so it can be read
        // back outside this activity.
        SharedPreferencesUtil.getInstance().putObject("BookShelfRecomeBooks", recommendBooks);

        if (recommendBooks.visible == 0) {
            ll_add_book_tag.setVisibility(View.GONE);
            share_book_view.setVisibility(View.GONE);
        } else {
            ll_add_book_tag.setVisibility(View.VISIBLE);
            share_book_view.setVisibility(View.VISIBLE);
        }
        // wenMan "1" shows the wenMan icon, using the comic art when bookType is 1 and the novel
        // art otherwise. Tapping it opens the book named by wenManBookId.
        if (recommendBooks.wenMan.equals("1")) {
            wenMan.setVisibility(View.VISIBLE);
            if (recommendBooks.bookType == 1) {
                wenMan.setImageResource(R.mipmap.detail_title_manhuaicon);
            } else {
                wenMan.setImageResource(R.mipmap.detail_title_xiaoshuoicon);
            }
        } else {
            wenMan.setVisibility(View.GONE);
        }
        if (recommendBooks.visible == 0) {
            ll_add_book_tag.setVisibility(View.GONE);
            share_book_view.setVisibility(View.GONE);
        } else {
            ll_add_book_tag.setVisibility(View.VISIBLE);
            share_book_view.setVisibility(View.VISIBLE);
        }
        if (lengthType == 2) {
            ll_auto_purch.setVisibility(View.GONE);
        } else {
            ll_auto_purch.setVisibility(View.VISIBLE);
        }
        readPresenter.getCommentCount(bookId);
        // The auto-purchase toggle shows unpressed for "0" and pressed for any other value.
        if (isSubAuto.equals("0")) {
            ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_normal);
        } else {
            ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_pressed);
        }
        if (isMonthUser.equals("0")) {//不支持包月
            ll_baoyue.setVisibility(View.GONE);
        } else {//支持包月
            ll_baoyue.setVisibility(View.VISIBLE);
            // In the monthly row, isFree "2" shows the pressed state. onClick then makes the
            // button unclickable instead of opening the payment page.
            if (isFree.equals("2")) {
                ib_is_baoyue.setBackgroundResource(R.mipmap.button_choose1_pressed);
            } else {
                ib_is_baoyue.setBackgroundResource(R.mipmap.button_choose1_normal);
            }
        }
        PicassoUtil.setPiscassoLoadImage(this, bookUrl, R.mipmap.zw_icon, book_iv);
        // isFromSD is read from the intent only here, after the views and readPresenter already
        // exist.
        isFromSD = getIntent().getBooleanExtra(INTENT_SD, false);
        dialogRewardView = new DialogRewardView(this);
        dialogRewardView.setRewardData(bookId);
        book_author.setText(author);
        book_name.setText(bookTitle);
        if (isFromSD) {
            ll_auto_purch.setVisibility(View.GONE);
        }
        // The loading dialog stays up until a chapter is shown or a failure callback dismisses it.
        showDialog();
        mTvBookReadTocTitle.setText(recommendBooks.title);
        // Both actions must be in the filter before initPagerWidget calls registerReceiver, or
        // Receiver gets no battery or clock updates.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // Removed again in onDestroy, so function() stops receiving notifications once the screen
        // is gone.
        ObservableManager.newInstance().registerObserver("ReadActivity", this);
    }

    /**
     * While a base-class dialog is showing, page turns and center taps are blocked;
     * dismissDialogDo restores both. Nothing changes if mPageWidget has not been created yet.
     */
    @Override
    public void showDialogDo() {
        if (mPageWidget != null) {
            mPageWidget.isDealTouch = false;
            isDealCenter = false;
        }
    }

    @Override
    public void dismissDialogDo() {
        if (mPageWidget != null) {
            mPageWidget.isDealTouch = true;
            isDealCenter = true;
        }
    }

    /**
     * Builds the settings panel and the page widget, sets the day/night label, then starts
     * loading. A local file is opened through BookUtil and the network-only controls are hidden. A
     * network book requests its catalog, and the reply in showBookToc goes on to load the first
     * chapter.
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void configViews() {
        hideStatusBar();
        if (isFree.equals("1")) {
        }
        initTocList();
        initAASet();
        initPagerWidget();

        boolean isNight = SharedPreferencesUtil.getInstance().getBoolean("isNight", false);
        mTvBookReadMode.setText(getString(isNight ? R.string.book_read_mode_day_manual_setting : R.string.book_read_mode_night_manual_setting));
        Drawable drawable = ContextCompat.getDrawable(this, isNight ?
                R.mipmap.ic_menu_mode_day_manual : R.mipmap.ic_menu_mode_night_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvBookReadMode.setCompoundDrawables(null, drawable, null, null);
        if (isFromSD) {
            download_book.setVisibility(View.GONE);
            mTvBookReadReading.setVisibility(View.GONE);
            dismissDialog();
            showTextInfoDialog();
            bookUtil = new BookUtil(bookId, this, this);
            try {
                bookUtil.openBook(recommendBooks);
            } catch (IOException e) {
                e.printStackTrace();
            }
            gone(mTvBookReadCommunity, mTvBookReadChangeSource, mTvBookReadDownload);
        } else {
            readPresenter.getBookToc(bookId, "");
        }
    }


    @Override
    public void reload() {
    }

    private void initTocList() {
    }

    private void initAASet() {
        curTheme = SettingManager.getInstance().getReadTheme();
        seekbarFontSize.setMax(10);
        int fontSizePx = SettingManager.getInstance().getReadFontSize();
        // Converts the stored pixel font size back to a 0–10 step, the inverse of calcFontSize's
        // 12 + 1.7 × step dp. For 19 dp: (19 - 12) / 1.7 = 4.1, truncated to step 4.
        int progress = (int) ((ScreenUtils.pxToDpInt(fontSizePx) - 12) / 1.7f);
        seekbarFontSize.setProgress(progress);
        seekbarFontSize.setOnSeekBarChangeListener(new SeekBarChangeListener());
        // Keeps the small/big font buttons in step with the seek bar's starting position.
        currentFountProcess = progress;
        // Brightness uses the 0–255 range. The setProgress call below can trigger the listener
        // once, and the isIniit flag swallows that first callback.
        seekbarLightness.setMax(255);
        seekbarLightness.setOnSeekBarChangeListener(new SeekBarChangeListener());
        int currentBrigh = SettingManager.getInstance().getReadBrightness();
        ScreenUtils.setScreenBrightness(currentBrigh, this);
        seekbarLightness.setProgress(currentBrigh);
        cbVolume.setChecked(SettingManager.getInstance().isVolumeFlipEnable());
        cbVolume.setOnCheckedChangeListener(new ChechBoxChangeListener());
        cbAutoBrightness.setChecked(SettingManager.getInstance().isAutoBrightness());
        cbAutoBrightness.setOnCheckedChangeListener(new ChechBoxChangeListener());
        // The themes list is built with curTheme marked. A grid click clears every flag through
        // initReaderThrme, marks the chosen entry, and calls changedMode(false, position), which
        // also switches night mode off.
        themGridAdapter = new ThemGridAdapter(this, themes = ThemeManager.getReaderThemeData(curTheme));
        gvTheme.setAdapter(themGridAdapter);
        gvTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ThemeManager.initReaderThrme(themes);
                themes.get(position).isSelect = true;
                themGridAdapter.notifyDataSetChanged();
                changedMode(false, position);
                int color = ThemeManager.getThemeColor(curTheme);
                SystemBarTintFactory.getInstance().initSystemBarTintColor(ReadActivity.this, color);
            }
        });
    }

    /**
     * Creates the PageWidget with the catalog list, a ReadListener and the word total cached under
     * "wordtotal" + bookId. It registers the battery/clock receiver, applies night colours if they
     * are stored, and puts the widget into flReadWidget in place of any earlier view.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initPagerWidget() {
        if (SharedPreferencesUtil.getInstance().getInt("flipStyle", 0) == 0) {
            mPageWidget = new PageWidget(this, bookId, mChapterList, new ReadListener(), bookTitle, ACache.get(this).getAsString("wordtotal" + bookId));
        } else {
            mPageWidget = new PageWidget(this, bookId, mChapterList, new ReadListener(), bookTitle, ACache.get(this).getAsString("wordtotal" + bookId));
        }
        mPageWidget.setAuthor(recommendBooks.author);
        mPageWidget.setFromSdCard(isFromSD);
        readPresenter.setFromSd(isFromSD);
        // Receiver feeds battery level and minute ticks to the widget. onDestroy unregisters it
        // inside a try.
        registerReceiver(receiver, intentFilter);
        boolean isNight = SharedPreferencesUtil.getInstance().getBoolean("isNight", false);
        if (isNight) {
            mPageWidget.setTextColor(ContextCompat.getColor(this, R.color.chapter_content_night)
                    , ContextCompat.getColor(this, R.color.chapter_title_night));
            mPageWidget.setChapterTitleColor(ContextCompat.getColor(this, R.color.chapter_title_night), true);
        }
        flReadWidget.removeAllViews();
        flReadWidget.addView(mPageWidget);
        ThemeManager.setReaderTheme(curTheme, mRlBookReadRoot, mPageWidget);
    }

    /**
     * Index of the chapter on screen in mChapterList. Index 0 is the placeholder and real chapters
     * start at 1. Set from saved progress, catalog clicks, chapter-change callbacks and rollbacks.
     */
    private int currentChapter = 0;

    /**
     * On first launch the guide overlay is shown and page touch stays off until rl_guid is tapped.
     * Both lists are rebuilt with the placeholder at index 0, so a catalog of 100 chapters gives
     * lists of 101 entries. Reading then resumes at the saved chapter.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void showBookToc(List<CataLogBean> list) {
        boolean isFirstStart = SharedPreferencesUtil.getInstance().getBoolean("isFirstStart", true);
        if (isFirstStart) {
            rl_guid.setVisibility(View.VISIBLE);
            mPageWidget.isDealTouch = false;
        } else {
            rl_guid.setVisibility(View.GONE);
        }
        mChapterList.clear();
        mChapterList.addAll(list);
        mOrderList.clear();
        mOrderList.addAll(list);
        CataLogBean cataLogBean = new CataLogBean();
        cataLogBean.setDisplayorder("0");
        cataLogBean.setSubhead("");
        mChapterList.add(0, cataLogBean);
        mOrderList.add(0, cataLogBean);
        cataLogAdapter.notifyDataSetChanged();
        readCurrentChapter();
    }

    /**
     * Opens currentChapter from the disk cache when a file exists, otherwise requests it from the
     * server. In both cases the content reaches jumpOrInit, which moves the page only if startRead
     * was cleared.
     */
    public void readCurrentChapterItemClick() {
        if (CacheManager.getInstance().getChapterFile(bookId, currentChapter) != null) {
            showCurrentChapterRead(null, currentChapter + "", bookId);
        } else {
            readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
        }
    }

    /**
     * Requests currentChapter from the server even when a cached file exists.
     */
    public void readCurrnetChapterAutoItemClick() {
        readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
    }

    /**
     * Restores the chapter from saved progress, whose element 0 is the chapter index. For a local
     * book still at index 0, the stored progress is moved to chapter 1 so later starts skip the
     * placeholder.
     */
    public void readCurrentChapter() {
        int[] readProgress = SettingManager.getInstance().getReadProgress(bookId);
        currentChapter = readProgress[0];
        SharedPreferencesUtil.getInstance().getString("nosub" + bookId);
        if (isFromSD && currentChapter == 0) {
            SettingManager.getInstance().saveReadProgress(bookId, 1, 0, 0);
        }
        if (CacheManager.getInstance().getChapterFile(bookId, currentChapter) != null) {
            showCurrentChapterRead(null, currentChapter + "", bookId);
        } else {
            readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
        }

    }

    /**
     * Rebuilds the red-packet dialog each time it is shown, with the spinner hidden. Tapping open
     * requests the packet for currentChapter when a user is logged in and starts the spin.
     * getRedPacketMoney or getRedPacketMoneyFive later fills in the result.
     */
    private void initMoneyDialog() {
        dialog_money = View.inflate(this, R.layout.dialog_redpacket, null);
        dialogmoney_bookimg = (ImageView) dialog_money.findViewById(R.id.dialog_bookimg);
        if (!TextUtils.isEmpty(recommendBooks.cover)) {
            PicassoUtil.setPiscassoLoadImage(this, recommendBooks.cover, R.mipmap.zw_icon, dialogmoney_bookimg);
        }
        dialog_money_bookname = (TextView) dialog_money.findViewById(R.id.dialog_bookname);
        dialog_money_bookname.setText(recommendBooks.author);
        dialog_fl = (FrameLayout) dialog_money.findViewById(R.id.dialog_fl);
        dialog_money_open1 = (ImageView) dialog_money.findViewById(R.id.dialog_money_open);
        dialog_money_zhuan1 = (ImageView) dialog_money.findViewById(R.id.dialog_money_zhuan);
        dialog_money_zhuan1.clearAnimation();
        dialog_money_zhuan1.setVisibility(View.GONE);
        dialog_money_tv3 = (TextView) dialog_money.findViewById(R.id.dialog_put_tv3);
        dialog_money_tv2 = (TextView) dialog_money.findViewById(R.id.dialog_put_tv2);
        dialog_money_tv = (TextView) dialog_money.findViewById(R.id.dialog_put_tv);
        dialogmoney = new DialogUtils();
        dialogmoney.displayDialog(this, dialog_money, Gravity.CENTER, Color.TRANSPARENT, true, true);


        dialog_money_open1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ReaderApplication.user != null) {
                    readPresenter.getRedPacket(bookId, ReaderApplication.user.getUserid() + "", currentChapter);
                }
                startPropertyAnim();
            }
        });
    }

    /**
     * Prevents stacking: a new dialog is built and shown only when none exists or the previous one
     * is no longer showing.
     */
    private void showMoneyDialog() {
        if (dialogmoney != null) {
            if (!dialogmoney.isShowing()) {
                initMoneyDialog();
                dialogmoney.showDialog();
            }
        } else {
            initMoneyDialog();
            dialogmoney.showDialog();
        }
    }

    /**
     * Swaps the open button for the spinning image. With a repeat count of 1 and 500 ms per cycle,
     * onAnimationRepeat fires once, 500 ms in. The red-packet result callbacks attach their
     * listener to this anim, so they depend on this method having run first.
     */
    @SuppressLint("WrongConstant")
    private void startPropertyAnim() {
        dialog_money_open1.setVisibility(View.GONE);
        dialog_money_zhuan1.setVisibility(View.VISIBLE);
        anim = new MyYAnimation();
        anim.setRepeatCount(1);
        anim.setDuration(500);
        dialog_money_zhuan1.startAnimation(anim);
    }

    /**
     * Creates the notice dialog only once. A later call with different text leaves the first
     * dialog unchanged because forcesDialog is already set. Its button closes both dialogs and
     * opens the phone update screen by class name.
     */
    private void initloadingss(String msg) {
        if (forcesDialog == null) {
            forcesDialog = new DialogUtils();
            View loaingview = View.inflate(this, R.layout.loadinginfo_dialog, null);
            TextView tvmessage = (TextView) loaingview.findViewById(R.id.tv_message);
            tvmessage.setText(msg);
            TextView tvknow = (TextView) loaingview.findViewById(R.id.i_know);
            tvknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    forcesDialog.dismissDialog();
                    Intent intent = new Intent();
                    intent.setClassName(ReadActivity.this, "com.zaldevex.literature.activity.PhoneUpdateActivity");
                    startActivity(intent);
                }
            });
            forcesDialog.displayDialog(this, loaingview, Gravity.CENTER, true, false);
        }
    }


    /**
     * Main reply for a requested chapter. The drawer closes only when the reply is for the current
     * chapter. When isFree is not "0", a VIP chapter is logged in freeVipChpaterTable, saved and
     * shown, then the method returns. When isFree is "0", the preview record is dropped, an unpaid
     * chapter's cost is deducted from the local balances, and the catalog entry is marked paid.
     * Finally the red-packet flag, word count and file are saved and jumpOrInit runs.
     */
    @Override
    public synchronized void showChapterRead(RederBookBean rederBookBean, String chapterid, String bookId) {
        isMoeny = true;
        mPageWidget.isDealTouch = true;
        if (chapterid.equals("" + currentChapter)) {
            closeDrawers();
        }
        dismissDialog();
        // This block is skipped for chapter "0" (the placeholder) and when currentChapter is not
        // below the catalog size. In those cases the reply goes straight to jumpOrInit.
        if (rederBookBean != null && mChapterList.size() != currentChapter) {
            if (!chapterid.equals("0") && mChapterList.size() > currentChapter) {
                final CataLogBean _cataLogBean = mChapterList.get(Integer.parseInt(chapterid));
                if (_cataLogBean.getIs_vip().equals("1")) {
                    if (!isFree.equals("0")) {
                        if (_cataLogBean.getIs_vip().equals("1")) {
                            // These records are deleted from disk in onDestroy when the book's
                            // isFree is "1".
                            freeVipChpaterTable.insertVipChapter(_cataLogBean, bookId);
                            SettingManager.getInstance().saveCurrentChapterUntilCount(bookId, chapterid, rederBookBean.getWords_until());
                            CacheManager.getInstance().saveChapterFile(bookId, Integer.parseInt(chapterid), rederBookBean, isFromSD);
                            jumpOrInit(chapterid, bookId);
                        }
                        mPageWidget.isDealTouch = true;
                        return;
                    } else {
                        SettingManager.getInstance().removeCurrentNosubeanDb(bookId, chapterid, this);
                        if (_cataLogBean.getIs_paid().equals("0")) {
                            if (ReaderApplication.user != null) {
                                String price = _cataLogBean.getPrice();
                                if (price != null && !"".equals(price)) {
                                    String userremain = ReaderApplication.user.getRemain();
                                    double userremainD = Double.parseDouble(userremain);
                                    double cu_price = Double.parseDouble(price);
                                    String remain2 = ReaderApplication.user.getRemain2();
                                    // Local deduction takes the book coupons (remain2, truncated
                                    // to an int) first, then the main balance (remain). With 30
                                    // coupons and a price of 50, coupons become "0" and 20 comes
                                    // off remain. With 80 coupons they become "30". With no
                                    // coupons the full 50 comes off remain.
                                    int book_coups = 0;
                                    if (remain2 != null && !remain2.equals("") && !remain2.equals("0") && !TextUtils.isEmpty(remain2)) {
                                        Double remain2Value = Double.parseDouble(remain2);
                                        book_coups = remain2Value.intValue();
                                    }
                                    if (book_coups >= cu_price) {
                                        int now_coups = (int) (book_coups - cu_price);
                                        ReaderApplication.user.setRemain2(now_coups + "");
                                    } else if (book_coups == 0) {
                                        ReaderApplication.user.setRemain(userremainD - cu_price + "");
                                    } else if (book_coups < cu_price) {
                                        ReaderApplication.user.setRemain2("0");
                                        double payanyegold = cu_price - book_coups;
                                        ReaderApplication.user.setRemain(userremainD - payanyegold + "");
                                    }
                                    SettingManager.getInstance().removeCurrentNosubeanDb(bookId, chapterid, this);
                                }
                                // getMyInfo then loads the real balances from the server,
                                // replacing these local figures.
                                readPresenter.getMyInfo(ReaderApplication.user.getUserid());
                            }
                            mPageWidget.isDealTouch = true;
                            if (ReaderApplication.user != null) {
                                if (isFree.equals("0")) {
                                    _cataLogBean.setIs_paid("1");
                                }
                            }
                            cataLogAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // The red-packet flag is saved per user, book and chapter. onChapterChanged opens the
            // red-packet dialog when it reads "1".
            if (ReaderApplication.user != null) {
                SettingManager.getInstance().saveIs_redpacket(ReaderApplication.user.getUserid(), bookId, chapterid, rederBookBean.getIs_redpacket());
            }
            SettingManager.getInstance().saveCurrentChapterUntilCount(bookId, chapterid, rederBookBean.getWords_until());
            CacheManager.getInstance().saveChapterFile(bookId, Integer.parseInt(chapterid), rederBookBean, isFromSD);
        }
        jumpOrInit(chapterid, bookId);
    }

    /**
     * Acts only while startRead is false, and sets it to true, so a single chapter reply moves the
     * view until some caller clears the flag again. The first time, the widget is initialised with
     * the theme and the stored word count before this chapter; after that it jumps. The loading
     * dialog is hidden at the end.
     */
    private void jumpOrInit(String chapterid, String bookId) {
        if (!startRead) {
            startRead = true;
            currentChapter = Integer.parseInt(chapterid);
            NoSubReaderBean noSubReaderBean = (NoSubReaderBean) ACache.get(ReadActivity.this).getAsObject("nosub" + bookId + currentChapter);
            if (!mPageWidget.isPrepared) {
                String preNum = SettingManager.getInstance().getCurrentChapterUnitlCount(bookId, chapterid);
                int preChapterNum = Integer.parseInt(preNum);
                mPageWidget.init(curTheme, preChapterNum, ReadActivity.this);
            } else {
                String preNum = SettingManager.getInstance().getCurrentChapterUnitlCount(bookId, chapterid);
                int preChapterNum = Integer.parseInt(preNum);
                mPageWidget.jumpToChapter(currentChapter, preChapterNum);
            }
            hideDialog();
        }
    }

    private DialogReCommendView dialogReCommendView;
    private DialogRewardCommentView dialogRewardCommentView;
    private DialogStarView dialogStarView;
    private DialogCommentView dialogCommentView;
    private DialogRewardView dialogRewardView;
    private boolean isChapterRead = false;
    private ThemGridAdapter themGridAdapter;

    public void showBookSource(List<BookSource> list) {

    }

    /**
     * Closes both loading dialogs before showing the message, so the screen is usable again.
     */
    @Override
    public void netError(String msg) {
        dismissDialog();
        hideDialog();
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Routes by the failure text: the balance keyword opens the recharge page and the login
     * keyword opens login. Any other message only closes the dialog.
     */
    @Override
    public void showFailure(String data) {
        dismissDialog();
        if (data.contains("余额")) {
            goRechage();
        } else if (data.contains("登录")) {
            goLogin();
        }
    }

    /**
     * Font step from 0 to 10, shared by the seek bar and the small/big buttons. calcFontSize
     * clamps it at both ends.
     */
    private int currentFountProcess = 0;

    /**
     * Handles the preview of a chapter the user has not subscribed to. It is stored in
     * noSubReadeTable and in ACache under "nosub" + bookId + displayorder, the key that
     * juedeIsShowPurch and purcharseChapterFailure use. It is then wrapped in a RederBookBean with
     * the catalog title and shown through showCurrentChapterRead.
     */
    @Override
    public void noSubChapter(NoSubReaderBean noSubReaderBean) {
        isMoeny = false;
        dismissDialog();
        String _currCh = currentChapter + "";
        closeDrawers();
        if (_currCh.equals(noSubReaderBean.getChapterid()) && isSubAuto.equals("1")) {
        }
        String nosubStr = SharedPreferencesUtil.getInstance().getString("nosub" + bookId);
        if (nosubStr != null && !"".equals(nosubStr)) {
            if (nosubStr.contains(noSubReaderBean.getArticleid() + "")) {

            } else {
                nosubStr = "," + nosubStr + noSubReaderBean.getArticleid();
            }
        } else {
            nosubStr = noSubReaderBean.getArticleid() + "";
        }
        noSubReadeTable.insertNoSubReade(noSubReaderBean);
        ACache.get(ReadActivity.this).put("nosub" + bookId + noSubReaderBean.getDisplayorder(), noSubReaderBean);
        RederBookBean rederBookBean = new RederBookBean();
        // An empty displayorder maps to index 0. An index outside the catalog leaves the title
        // unset but the content is still shown.
        int chapterIndex = 0;
        if (!TextUtils.isEmpty(noSubReaderBean.getDisplayorder())) {
            chapterIndex = Integer.parseInt(noSubReaderBean.getDisplayorder());
        }
        if (chapterIndex < mChapterList.size()) {
            rederBookBean.setTitle(mChapterList.get(chapterIndex).getSubhead());
        }
        if (rederBookBean != null) {
            if (!TextUtils.isEmpty(noSubReaderBean.getContent())) {
                rederBookBean.setContent(noSubReaderBean.getContent());
            }
        }
        showCurrentChapterRead(rederBookBean, chapterIndex + "", bookId);

    }

    /**
     * Stores the preview the same way as noSubChapter and also saves the article list in
     * preferences under "nosub" + bookId. The chapter is only cached through
     * showCurrentChapterReadThread: no dialog closes and the page does not move.
     */
    @Override
    public synchronized void noSubThreadChapter(NoSubReaderBean noSubReaderBean) {
        String _currCh = currentChapter + "";
        if (_currCh.equals(noSubReaderBean.getChapterid()) && isSubAuto.equals("1")) {
        }
        String nosubStr = SharedPreferencesUtil.getInstance().getString("nosub" + bookId);
        if (nosubStr != null && !"".equals(nosubStr)) {
            if (nosubStr.contains(noSubReaderBean.getArticleid() + "")) {
            } else {
                nosubStr = "," + nosubStr + noSubReaderBean.getArticleid();
            }
        } else {
            nosubStr = noSubReaderBean.getArticleid() + "";
        }
        ACache.get(ReadActivity.this).put("nosub" + bookId + noSubReaderBean.getDisplayorder(), noSubReaderBean);
        noSubReadeTable.insertNoSubReade(noSubReaderBean);
        SharedPreferencesUtil.getInstance().putString("nosub" + bookId, nosubStr);
        RederBookBean rederBookBean = new RederBookBean();
        rederBookBean.setContent(noSubReaderBean.getContent());
        int chapterIndex = Integer.parseInt(noSubReaderBean.getDisplayorder());
        rederBookBean.setTitle(mChapterList.get(chapterIndex).getSubhead());
        rederBookBean.setContent(noSubReaderBean.getContent());
        showCurrentChapterReadThread(rederBookBean, chapterIndex + "", bookId);

    }

    /**
     * Replaces any open reward popup with a new one for a logged-in user, or opens login
     * otherwise. Either way, the current chapter is requested again afterwards.
     */
    public void dialogReWard(String source) {
        if (dialogRewardCommentView != null) {
            dialogRewardCommentView.dismiss();
        }
        if (ReaderApplication.user != null) {
            MobclickAgent.onEvent(this, "read_authorsay_reward");
            dialogRewardCommentView = new DialogRewardCommentView(this, source);
            dialogRewardCommentView.setRewardData(bookId);
            dialogRewardCommentView.showPop();
        } else {
            goLogin();
        }
        readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
    }

    /**
     * Same pattern as dialogReWard, using the star popup and its own analytics event.
     */
    public void dialogStarReWard(String source) {
        if (dialogStarView != null) {
            dialogStarView.dismiss();
        }
        if (ReaderApplication.user != null) {
            MobclickAgent.onEvent(this, "read_authorsay_star");
            dialogStarView = new DialogStarView(this, source);
            dialogStarView.setRewardData(bookId);
            dialogStarView.showPop();
        } else {
            goLogin();
        }
        readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
    }

    /**
     * Same pattern as dialogReWard, using the recommendation popup.
     */
    public void dialogReCommendReWard(String source) {
        if (dialogReCommendView != null) {
            dialogReCommendView.dismiss();
        }
        if (ReaderApplication.user != null) {
            MobclickAgent.onEvent(this, "read_authorsay_recommend");
            dialogReCommendView = new DialogReCommendView(this, source);
            dialogReCommendView.setRewardData(bookId);
            dialogReCommendView.showPop();
        } else {
            goLogin();
        }
        readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
    }

    /**
     * Comment popup. The reward popup is the one dismissed first, and dialogCommentView is
     * replaced for a logged-in user.
     */
    public void dialogComment() {
        if (dialogRewardCommentView != null) {
            dialogRewardCommentView.dismiss();
        }
        if (ReaderApplication.user != null) {
            MobclickAgent.onEvent(this, "read_authorsay_comment");
            dialogCommentView = new DialogCommentView(this);
            dialogCommentView.setRewardData(bookId);
            dialogCommentView.showPop();
        } else {
            goLogin();
        }
        readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
    }

    /**
     * When the requested chapter is outside the catalog, the drawer closes and the catalog is
     * reloaded; the reply arrives in showBookTocRestart.
     */
    @Override
    public void noOutOfRange() {
        closeDrawers();
        readPresenter.getBookTocRestart(bookId, "");
    }

    /**
     * The ispaid reply becomes the new auto-subscription state; it is pushed to the detail and
     * catalog screens and shown on the toggle. startRead is cleared and the preview and need-money
     * records are dropped, so the refetch of currentChapter shows the full text. ispaid "1" also
     * runs the neighbour purchase check, and the chapter cache is cleared.
     */
    @Override
    public void purcharseChapterSuccess(String articleid, String chapterid, String totalPrice, String ispaid) {
        isSubAuto = ispaid;
        ObservableManager.newInstance().notify("DetailActivity", "ispaid", isSubAuto);
        ObservableManager.newInstance().notify("CatologActivity", "ispaid", ispaid);
        if (isSubAuto.equals("0")) {
            ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_normal);
        } else {
            ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_pressed);
        }
        mPageWidget.isDealTouch = true;
        isDealCenter = true;

        ToastUtils.showToast("订购成功");
        startRead = false;
        SettingManager.getInstance().removeCurrentNosubeanDb(bookId, currentChapter + "", this);
        SettingManager.getInstance().remoeNeedMoneyChapter(bookId);
        mPageWidget.clearLine();


        readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
        if (ReaderApplication.user != null) {
            readPresenter.getMyInfo(ReaderApplication.user.getUserid());
        }
        if (ispaid.equals("1")) {
            autoSubSuccessPurchOper();
        }
        CacheManager.getInstance().clearCache(false, false);
        if (currentChapter != 0 && currentChapter == 1) {

        }
    }

    /**
     * An "already subscribed" message drops the ACache preview and refetches, so the full chapter
     * replaces it. A balance message opens recharge. Any other message is only shown.
     */
    @Override
    public void purcharseChapterFailure(String msg) {
        isDealCenter = true;
        dismissDialog();
        if (msg.contains("已订阅")) {
            ToastUtils.showToast(msg);
            startRead = false;
            ACache.get(this).remove("nosub" + bookId + currentChapter);
            readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
        } else if (msg.contains("余额")) {
            ToastUtils.showToast(msg);
            goRechage();
        } else {
            ToastUtils.showSingleToast(msg);
        }
    }

    private Class<?> aClass;

    /**
     * startRead is cleared first so that the chapter reply after returning is displayed. The
     * payment page is opened by class name with source "pay" and the book id.
     */
    private void goRechage() {
        startRead = false;
        Intent intent = new Intent();
        intent.putExtra("url", "https://api.reader.example/pay/payIndexH5");
        intent.putExtra("source", "pay");
        intent.setClassName(this, "com.zaldevex.literature.activity.AdvActivity");
        intent.putExtra("articleid", bookId + "");
        startActivity(intent);
    }

    /**
     * Opens login by class name with isback set to true and isOtherLogin set to false.
     */
    public void goLogin() {
        Intent intent = new Intent();
        intent.putExtra("isOtherLogin", false);
        intent.setClassName(this, "com.zaldevex.literature.activity.LoginActivity");
        intent.putExtra("isback", true);
        startActivity(intent);
    }

    @Override
    public void getShareContentFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Type codes 1–4 match the four share buttons in onClick (1 tvShareWechat, 2 tvShareWebo, 3
     * tvShareFriend, 4 tvShareQQ) and pick the presenter's matching share method. Other codes are
     * ignored.
     */
    @Override
    public void getShareContet(ShareBean shareBean, int type) {
        if (type == 3) {
            readPresenter.shareWechatFriend(shareBean, this);
        } else if (type == 1) {
            readPresenter.shareWechat(shareBean, this);
        } else if (type == 2) {
            readPresenter.shareWeiBo(shareBean, this);
        } else if (type == 4) {
            readPresenter.shareQQ(shareBean, this);
        }
    }

    /**
     * Reports the finished share for a logged-in user and hides the share panel.
     */
    @Override
    public void shareFriendSuccess(String msg) {
        ToastUtils.showSingleToast(msg);
        if (ReaderApplication.user != null) {
            readPresenter.addShareFinish(ReaderApplication.user.getUserid() + "");
        }
        gone(share_layout);
    }

    @Override
    public void shareFriendFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void cancelShare(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void updateMyInfoSuccess() {

    }

    /**
     * Closes the reward popup and, when a bean is returned, shows the draw dialog with the draw
     * count and lucky value enlarged and in the common colour. Each span starts right after its
     * fixed prefix and covers the number's characters; drawNum 3 enlarges one character to 60 px.
     */
    @Override
    public void rewardSuccess(String msg, FirstPayUserBean bean) {
        MobclickAgent.onEvent(this, "read_authorsay_confirmreward");
        if (dialogRewardView.isShowPop()) {
            dialogRewardView.dismiss();
        }
        ToastUtils.showSingleToast(msg);
        if (bean != null) {
            initDialog();
            dialog2.showDialog();
            String drawText = "恭喜你,获得" + bean.getDrawNum() + "次抽奖机会";
            String luckyText = "100%中奖呦,幸运值:" + bean.getLucky();
            ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.common));
            SpannableStringBuilder builder = new SpannableStringBuilder(drawText);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(60);
            builder.setSpan(absoluteSizeSpan, "恭喜你,获得".length(), "恭喜你,获得".length() + String.valueOf(bean.getDrawNum()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(contentColorSpan, "恭喜你,获得".length(), "恭喜你,获得".length() + String.valueOf(bean.getDrawNum()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv1.setText(builder);
            SpannableStringBuilder builder1 = new SpannableStringBuilder(luckyText);
            AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(40);
            builder1.setSpan(absoluteSizeSpan1, "100%中奖呦,幸运值:".length(), "100%中奖呦,幸运值:".length() + bean.getLucky().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder1.setSpan(contentColorSpan, "100%中奖呦,幸运值:".length(), "100%中奖呦,幸运值:".length() + bean.getLucky().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            get_book_coups.setText(builder1);
        }
    }

    /**
     * Closes the reward popup, refreshes a logged-in user's info through getMyInfo, and shows the
     * message.
     */
    @Override
    public void rewardFailure(String msg) {
        if (dialogRewardView.isShowPop()) {
            dialogRewardView.dismiss();
        }
        if (ReaderApplication.user != null) {
            readPresenter.getMyInfo(ReaderApplication.user.getUserid());
        }
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Draw dialog rebuilt by initDialog on each reward success.
     */
    private DialogUtils dialog2;

    /**
     * Builds a new draw dialog on each call. tv1 and get_book_coups then point into this latest
     * dialog, which is why rewardSuccess calls this before filling them. The button opens
     * AdvActivity, looked up by class name, with the draw page address.
     */
    private void initDialog() {
        dialog2 = new DialogUtils();
        View sign_dialog = LayoutInflater.from(this).inflate(R.layout.sign_dialogview, null);
        tv1 = (TextView) sign_dialog.findViewById(R.id.tv1);
        get_book_coups = (TextView) sign_dialog.findViewById(R.id.get_book_coups);
        dialog2.displayDialog(this, sign_dialog, Gravity.CENTER, Color.TRANSPARENT, true, false);
        Button sign_in_button = (Button) sign_dialog.findViewById(R.id.sign_in_button);
        sign_in_button.setText("去抽奖");
        sign_in_button.setOnClickListener(new View.OnClickListener() {
            private Class<?> aClass;

            @Override
            public void onClick(View v) {
                dialog2.dismissDialog();
                try {
                    aClass = Class.forName("com.zaldevex.literature.activity.AdvActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ReadActivity.this, aClass);
                intent.putExtra("url", "https://api.reader.example/activity/rewardDial");
                startActivity(intent);
            }
        });
    }

    /**
     * Called after auto-subscription is switched on elsewhere. It sets isPaid to "1" and clears
     * the widget map. If the current chapter is an unpaid VIP one, it clears startRead and
     * refetches the chapter. In both branches the neighbour check follows and the chapter cache is
     * cleared.
     */
    public void addSubAutoSuc() {
        ToastUtils.showSingleToast("自动订阅成功");
        isPaid = "1";
        mPageWidget.clearMap();
        CataLogBean _cataLogBean = mChapterList.get(currentChapter);
        _cataLogBean.getIs_paid();
        System.out.println("currentChapter---" + currentChapter);
        if (_cataLogBean.getIs_paid().equals("0") && _cataLogBean.getIs_vip().equals("1")) {
            startRead = false;
            readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
            autoSubSuccessPurchOper();
        } else {
            autoSubSuccessPurchOper();
        }

        CacheManager.getInstance().clearCache(false, false);
    }

    /**
     * Chooses which neighbour to request from the stored read percent: 20 or less looks at the
     * previous chapter, 50 or more at the next one, and anything in between, such as 35, does
     * nothing. isJudgeTurn is passed as false, so the page-turn direction is ignored.
     */
    private void autoSubSuccessPurchOper() {
        String readPercent = SettingManager.getInstance().getReadPercent(bookId);
        double readPercentF = 0;
        if (readPercent != null && !"".equals(readPercent)) {
            readPercentF = Double.parseDouble(readPercent);
        }
        if (readPercentF <= 20) {
            purchPreChapter(false);
        } else if (readPercentF >= 50) {
            purchNextChapter(false);
        }
    }

    @Override
    public void addSubAutoFailure(String msg) {
        dismissDialog();
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Shows currentChapter again from the cache. Clearing startRead lets jumpOrInit jump to it.
     */
    public void refresh() {
        startRead = false;
        showCurrentChapterRead(null, currentChapter + "", bookId);
    }

    /**
     * Also marks the widget unprepared, so jumpOrInit calls init, which restores the position,
     * rather than jumpToChapter.
     */
    public void refreshCurrentPostion() {
        startRead = false;
        mPageWidget.isPrepared = false;
        showCurrentChapterRead(null, currentChapter + "", bookId);
    }

    /**
     * Stops counting reading minutes while the screen is not visible; onRestart starts the
     * scheduler again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isFromSD) {
            scheduleUtilOneMin.stopScheduleTime();
        }

    }

    /**
     * Closes any author-note popups (reward, recommend, comment, star) left open.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (dialogRewardCommentView != null) {
            if (dialogRewardCommentView.isShowPop()) {
                dialogRewardCommentView.dismiss();
            }
        }
        if (dialogReCommendView != null) {
            if (dialogReCommendView.isShowPop()) {
                dialogReCommendView.dismiss();
            }
        }
        if (dialogCommentView != null) {
            if (dialogCommentView.isShowPop()) {
                dialogCommentView.dismiss();
            }
        }
        if (dialogStarView != null) {
            if (dialogStarView.isShowPop()) {
                dialogStarView.dismiss();
            }
        }
    }

    /**
     * Hides the share panel and restarts the scheduler. After a login-driven restart, the
     * isLoginRestart flag set in function() is consumed once. Otherwise, an unpaid VIP current
     * chapter with no stored preview gets its widget retry state cleared and is redisplayed. An
     * empty catalog returns early; otherwise the notice closes and the catalog and chapter are
     * fetched again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (share_layout.getVisibility() == View.VISIBLE) {
            gone(share_layout);
        }
        if (!isFromSD) {
            scheduleUtilOneMin.scheduleTime(this, handler);
        }
        if (!isFromSD) {
            if (!isLoginRestart) {
                if (mChapterList.size() == 0) {
                    return;
                }
                if (mChapterList.size() > currentChapter) {
                    CataLogBean cataLogBean = mChapterList.get(currentChapter);
                    if (cataLogBean.getIs_vip().equals("1") && cataLogBean.getIs_paid().equals("0")) {
                        NoSubReaderBean noSubReaderBean = SettingManager.getInstance().getNosubReaderBeanDb(this, bookId, currentChapter + "");
                        if (noSubReaderBean == null) {
                            mPageWidget.clearReTry();
                            refresh();
                        }
                    }
                }
            } else {
                isLoginRestart = false;
            }
            forcesDialog.dismissDialog();
            readPresenter.getBookTocRestart(bookId, "");
            readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
        }

    }

    /**
     * Shows the loading dialog and requests the current chapter again.
     */
    public void getAfeshContent() {
        showDialog();
        readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
    }

    /**
     * Counterpart of addSubAutoSuc after auto-subscription is cancelled. It sets isPaid to "0",
     * clears the map, and uses the same refetch-and-neighbour logic, but does not clear the cache.
     */
    public void deleteAutoSuc() {
        ToastUtils.showSingleToast("取消自动订阅成功");
        isPaid = "0";
        mPageWidget.clearMap();
        System.out.println("currentChapter-deleteAutoSuc--" + currentChapter);
        CataLogBean _cataLogBean = mChapterList.get(currentChapter);
        _cataLogBean.getIs_paid();
        if (_cataLogBean.getIs_paid().equals("0") && _cataLogBean.getIs_vip().equals("1")) {
            startRead = false;
            readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
            autoSubSuccessPurchOper();
        } else {
            autoSubSuccessPurchOper();
        }

    }

    /**
     * Presenter reply after auto-subscription is switched on. It sets both state fields and the
     * toggle and sends four notifications to other screens. The refetch and neighbour check run
     * only when the current chapter is an unpaid VIP one.
     */
    @Override
    public void addSubAutoSuccess(String msg) {
        dismissDialog();
        ToastUtils.showSingleToast("自动订阅成功");
        isSubAuto = "1";
        isPaid = "1";
        mPageWidget.clearMap();
        ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_pressed);
        ObservableManager.newInstance().notify("DetailActivity", "ispaid", isSubAuto);
        ObservableManager.newInstance().notify("CatologActivity", "ispaid", isPaid);
        ObservableManager.newInstance().notify("BookShelfFragment", "1", bookId);
        ObservableManager.newInstance().notify("DetailActivity", "1", bookId);
        CataLogBean _cataLogBean = mChapterList.get(currentChapter);
        _cataLogBean.getIs_paid();
        if (_cataLogBean.getIs_paid().equals("0") && _cataLogBean.getIs_vip().equals("1")) {
            startRead = false;
            readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
            autoSubSuccessPurchOper();
        }

        CacheManager.getInstance().clearCache(false, false);
    }

    /**
     * Presenter reply after auto-subscription is switched off. isSubAuto is set to "0" before the
     * loop, so the test inside it does not match here, and each uncached chapter from
     * currentChapter - 1 to currentChapter + 3 is requested, skipping the current one and index 0.
     * For chapter 10 that is 9, 11, 12 and 13. The shelf and detail screens are told one second
     * later.
     */
    @Override
    public void deleteAutoSuccess(String msg) {
        ToastUtils.showSingleToast("取消自动订阅成功");
        dismissDialog();
        isPaid = "0";
        isSubAuto = "0";
        for (int i = currentChapter - 1; i <= currentChapter + 3 && i < mChapterList.size(); i++) {
            if (i > 0 && i != currentChapter) {
                File file = CacheManager.getInstance().getChapterFile(bookId, i);
                if (file == null) {
                    CataLogBean cataLogBean = mChapterList.get(i);
                    if (isSubAuto.equals("1") && cataLogBean.getIs_paid().equals("0") && cataLogBean.getIs_vip().equals("1")) {
                    } else {
                        readPresenter.getChpater(bookId, i + "", recommendBooks.count_source);
                    }
                }
            }
        }
        ObservableManager.newInstance().notify("DetailActivity", "ispaid", isSubAuto);
        ObservableManager.newInstance().notify("CatologActivity", "ispaid", isPaid);
        ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_normal);
        mPageWidget.restRefresh();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObservableManager.newInstance().notify("BookShelfFragment", "0", bookId);
                ObservableManager.newInstance().notify("DetailActivity", "0", bookId);
            }
        }, 1000);
    }

    /**
     * Starts analytics for this page, hides the share panel, and turns page touch back on when
     * advBack is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ReadActivity");
        MobclickAgent.onResume(this);
        if (share_layout.getVisibility() == View.VISIBLE) {
            gone(share_layout);
        }
        if (advBack) {
            mPageWidget.isDealTouch = true;
        }
    }

    /**
     * Ends the analytics page started in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReadActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void deleteAutoFailure(String msg) {
        dismissDialog();
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getBookListFilure() {

    }

    /**
     * Records the chapter as needing money and acts only when it is the current chapter. If the
     * chapter is cached, the recharge page opens and the chapter is redisplayed. If not, a toast
     * and the recharge page are shown, the target is kept in payCurrentChapter, and currentChapter
     * rolls back to tempCurrentChapter.
     */
    @Override
    public void autoBookMoneyNotEnough(String chapterid) {
        SettingManager.getInstance().saveAutoNeedMoneyChapter(chapterid, bookId);
        if (chapterid.equals(currentChapter + "")) {
            RederBookBean _rederBookBean = new RederBookBean();
            int chapter_ = Integer.parseInt(chapterid);
            _rederBookBean.setTitle(mChapterList.get(chapter_).getSubhead());
            _rederBookBean.setContent("@money");
            _rederBookBean.setWord("0");
            File file = CacheManager.getInstance().getChapterFile(bookId, currentChapter);
            if (file != null) {
                dismissDialog();
                goRechage();
                cataLogAdapter.setCurrentChapter(currentChapter);
                closeDrawers();
                refresh();
            } else {
                ToastUtils.showSingleToast("您的余额不足");
                goRechage();
                payCurrentChapter = currentChapter;
                currentChapter = tempCurrentChapter;
                cataLogAdapter.setCurrentChapter(currentChapter);
                dismissDialog();
                closeDrawers();
            }

        }

    }

    /**
     * Returns false; no position here triggers the recharge jump.
     */
    @Override
    public boolean jumpToRechage(int[] pos) {
        return false;
    }

    /**
     * Saves a chapter without calling jumpOrInit, so the view does not move. For an unpaid VIP
     * chapter the preview record and the widget key are dropped. The catalog change is posted to
     * handler, which was created with the activity, so the adapter is updated on the main thread.
     * The entry is marked paid only for a logged-in user and isFree "0".
     */
    @Override
    public synchronized void showChapterReadNoJump(RederBookBean readerBookBean, String chapterid, String bookid) {
        if (readerBookBean != null) {
            if (!chapterid.equals("0")) {
                final CataLogBean _cataLogBean = mChapterList.get(Integer.parseInt(chapterid));
                if (_cataLogBean.getIs_vip().equals("1") && _cataLogBean.getIs_paid().equals("0")) {
                    SettingManager.getInstance().removeCurrentNosubeanDb(bookid, chapterid, this);
                    mPageWidget.removeKey(Integer.parseInt(chapterid));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ReaderApplication.user != null && isFree.equals("0")) {
                                _cataLogBean.setIs_paid("1");
                            }
                            cataLogAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
            SettingManager.getInstance().saveCurrentChapterUntilCount(bookId, chapterid, readerBookBean.getWords_until());
            CacheManager.getInstance().saveChapterFile(bookId, Integer.parseInt(chapterid), readerBookBean, isFromSD);
        }
    }

    /**
     * When the catalog request fails, falls back to the chapter list stored by SettingManager. If
     * one exists, the lists are rebuilt with the placeholder and reading resumes; if not, a toast
     * is shown and the dialog closes.
     */
    @Override
    public void getBookListNetError() {
        ChapterList chapterList = SettingManager.getInstance().getChapterList(this, bookId);
        if (chapterList == null) {
            ToastUtils.showSingleToast("网络连接错误!");
            dismissDialog();
        } else {
            mChapterList.clear();
            mChapterList.addAll(chapterList.mChapterList);
            mOrderList.clear();
            mOrderList.addAll(mChapterList);
            CataLogBean cataLogBean = new CataLogBean();
            cataLogBean.setDisplayorder("0");
            cataLogBean.setSubhead("");
            mChapterList.add(0, cataLogBean);
            mOrderList.add(0, cataLogBean);
            cataLogAdapter.notifyDataSetChanged();
            readCurrentChapter();
        }

    }

    /**
     * Looks the chapter id up as an index in mChapterList. Returns null for a null or empty id.
     */
    @Override
    public CataLogBean getSubDownChapter(String chapterid) {
        CataLogBean bean = null;
        if (chapterid != null && !"".equals(chapterid)) {
            int cha_id = Integer.parseInt(chapterid);
            bean = mChapterList.get(cha_id);
        }
        return bean;
    }

    /**
     * Reloads the catalog for a network book while keeping the drawer's order. Descending order
     * reverses the chapters before the placeholder is put at index 0. When the entry count
     * changes, for example from 101 to 102, the chapter after the current one is requested if it
     * is not cached.
     */
    @Override
    public void showBookTocRestart(List<CataLogBean> list) {
        if (!isFromSD) {
            int lastChpaterSize = mChapterList.size();
            mChapterList.clear();
            mChapterList.addAll(list);
            if (current_order == 0) {
                tv_order.setText("正序");
                mChapterList.clear();
                mChapterList.addAll(list);
                mOrderList.clear();
                mOrderList.addAll(list);
                CataLogBean cataLogBean = new CataLogBean();
                cataLogBean.setDisplayorder("0");
                cataLogBean.setSubhead("");
                mChapterList.add(0, cataLogBean);
                mOrderList.add(0, cataLogBean);
                cataLogAdapter.notifyDataSetChanged();
            } else if (current_order == 1) {
                tv_order.setText("倒序");
                mChapterList.clear();
                mChapterList.addAll(list);
                mOrderList.clear();
                mOrderList.addAll(list);
                Collections.reverse(mOrderList);
                CataLogBean cataLogBean = new CataLogBean();
                cataLogBean.setDisplayorder("0");
                cataLogBean.setSubhead("");
                mChapterList.add(0, cataLogBean);
                mOrderList.add(0, cataLogBean);
                cataLogAdapter.notifyDataSetChanged();
            }
            cataLogAdapter.notifyDataSetChanged();
            if (lastChpaterSize != mChapterList.size()) {
                //目录数目变化时加载后面的一个章节
                File file = CacheManager.getInstance().getChapterFile(bookId, currentChapter + 1);
                if (file == null) {
                    readPresenter.getChpater(bookId, currentChapter + 1 + "", recommendBooks.count_source);
                }
            }

        }
    }

    /**
     * Marks the book as on the shelf. In model 1, reached from the back button, it notifies four
     * screens including the shelf and then finishes. In model 2, reached from a bookmark attempt,
     * it notifies three screens and stays open.
     */
    @Override
    public void collectSuccess(String msg) {
        recommendBooks.isInShelf = true;
        ToastUtils.showSingleToast(msg);
        if (dialog_add_shelf_model == 1) {
            ObservableManager.newInstance().notify("CatologActivity", true);
            ObservableManager.newInstance().notify("DetailActivity", 1);
            ObservableManager.newInstance().notify("BookShelfFragment", true, bookId);
            ObservableManager.newInstance().notify("AuthorDateActivity", "1", bookId);
            finish();
        } else {
            ObservableManager.newInstance().notify("CatologActivity", true);
            ObservableManager.newInstance().notify("DetailActivity", 1);
            ObservableManager.newInstance().notify("AuthorDateActivity", "1", bookId);
        }
    }

    @Override
    public void collectFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Rebuilds the catalog in ascending order with the placeholder, without resuming reading. When
     * the entry count changes, the chapter after the current one is requested if it is not cached.
     */
    @Override
    public void updateMemoryBookToc(List<CataLogBean> cataLogBeanList) {
        int lastChpaterSize = mChapterList.size();
        mChapterList.clear();
        mChapterList.addAll(cataLogBeanList);
        mOrderList.clear();
        mOrderList.addAll(cataLogBeanList);
        CataLogBean cataLogBean = new CataLogBean();
        cataLogBean.setDisplayorder("0");
        cataLogBean.setSubhead("");
        mChapterList.add(0, cataLogBean);
        mOrderList.add(0, cataLogBean);
        cataLogAdapter.notifyDataSetChanged();
        if (lastChpaterSize != mChapterList.size()) {
            //目录数目变化时加载后面的一个章节
            File file = CacheManager.getInstance().getChapterFile(bookId, currentChapter + 1);
            if (file == null) {
                readPresenter.getChpater(bookId, currentChapter + 1 + "", recommendBooks.count_source);
            }
        }
    }

    @Override
    public void getFailureLocalNoFound(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void showAnalysisDialog() {

    }

    @Override
    public void cancelAnalysisDialog() {

    }

    private MyYAnimation anim;

    /**
     * Shows the result when the spin animation repeats. The flag is saved as "0", so
     * onChapterChanged does not open the dialog again for this chapter. A null amount, or exactly
     * ".0", shows the finished text. Otherwise the amount is followed by two spaces and the gold
     * name, and the span covers everything after the amount at 45 px: "5" with a two-character
     * name gives a five-character label with positions 1–5 enlarged.
     */
    @Override
    public void getRedPacketMoney(final String money, final String bookId, final String chaterId) {
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationRepeat(Animation animation) {
                anim.cancel();
                SettingManager.getInstance().saveIs_redpacket(ReaderApplication.user.getUserid(), bookId, chaterId, "0");
                dialog_money_tv.setVisibility(View.INVISIBLE);
                dialog_fl.setVisibility(View.INVISIBLE);
                dialog_money_tv3.setVisibility(View.VISIBLE);
                if (money == null && TextUtils.isEmpty(money)) {
                    dialog_money_tv2.setTextSize(36);
                    dialog_money_tv2.setText("红包领取完啦!");
                } else if ((money).contains("0") && money.equals(".0")) {
                    dialog_money_tv2.setTextSize(22);
                    dialog_money_tv2.setText("红包领取完啦!");
                } else {
                    dialog_money_tv2.setTextSize(42);
                    SpannableString spanString = new SpannableString(money + "  " + getString(R.string.gold_name));
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(45);
                    spanString.setSpan(span, money.length(), money.length() + getString(R.string.gold_name).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dialog_money_tv2.setText(spanString);
                }
            }
        });
    }

    /**
     * Same reveal as getRedPacketMoney, but shows the server message at 22 sp in place of an
     * amount.
     */
    @Override
    public void getRedPacketMoneyFive(final String msg, final String chaterId) {
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationRepeat(Animation animation) {
                anim.cancel();
                SettingManager.getInstance().saveIs_redpacket(ReaderApplication.user.getUserid(), bookId, chaterId, "0");
                dialog_money_tv.setVisibility(View.INVISIBLE);
                dialog_fl.setVisibility(View.INVISIBLE);
                dialog_money_tv3.setVisibility(View.VISIBLE);
                dialog_money_tv2.setTextSize(22);
                dialog_money_tv2.setText(msg);
            }
        });
    }


    /**
     * Hides the comment badge for a null, empty or zero count and shows the number otherwise.
     */
    @Override
    public void getCommentCount(String count) {
        if (count == null || TextUtils.isEmpty(count) || Integer.parseInt(count) == 0) {
            tv_pinglun.setVisibility(View.INVISIBLE);
        } else {
            tv_pinglun.setVisibility(View.VISIBLE);
            tv_pinglun.setText(count);
        }
    }

    /**
     * Stores the author's note per book and chapter for later display.
     */
    @Override
    public void getAuthorSaySuc(String msg, String chapterid) {
        SettingManager.getInstance().saveIs_authorsay(bookId, "" + chapterid, msg);
    }

    public String author = "";
    private String bookTitle = "";
    /**
     * isPaid is sent with each single-chapter purchase and set by the auto-subscription callbacks.
     * isSubAuto is overwritten from the bean in initDatas.
     */
    public String isPaid = "1";
    public String isSubAuto = "1";
    public String isCanverCir = "1";

    /**
     * Shared display path for cached or preview content: it turns touch on, closes the loading
     * dialog, saves the word count and file when a bean is given, and calls jumpOrInit. A null
     * bean means the file is already on disk.
     */
    public void showCurrentChapterRead(RederBookBean readerBookBean, String chapterid, String bookid) {
        mPageWidget.isDealTouch = true;
        dismissDialog();
        if (readerBookBean != null) {
            SettingManager.getInstance().saveCurrentChapterUntilCount(bookId, chapterid, readerBookBean.getWords_until());
            CacheManager.getInstance().saveChapterFile(bookId, Integer.parseInt(chapterid), readerBookBean, isFromSD);
        }
        jumpOrInit(chapterid, bookId);
    }


    /**
     * Storage-only version, called from noSubThreadChapter. It saves the word count and file but
     * leaves dialogs and the page position alone.
     */
    public synchronized void showCurrentChapterReadThread(RederBookBean readerBookBean, String chapterid, String bookid) {
        mPageWidget.isDealTouch = true;
        if (readerBookBean != null) {
            SettingManager.getInstance().saveCurrentChapterUntilCount(bookId, chapterid, readerBookBean.getWords_until());
            CacheManager.getInstance().saveChapterFile(bookId, Integer.parseInt(chapterid), readerBookBean, isFromSD);
        }
    }

    /**
     * Latest bookmark list read by updateMark.
     */
    private List<BookMark> mMarkList;
    /**
     * Drawer order: 0 is ascending and 1 is descending. It decides the row mapping in the catalog
     * click and the scroll target.
     */
    private int current_order = 0;
    /**
     * Last chapter confirmed on screen, set in onChapterChanged. It is the rollback target when a
     * chapter cannot be paid for or loaded offline.
     */
    private int tempCurrentChapter = 0;
    /**
     * Chapter the user tried to open without enough balance, kept when currentChapter rolls back.
     */
    private int payCurrentChapter = 0;
    /**
     * Read by SeekBarChangeListener to skip the first brightness callback.
     */
    private boolean isIniit = true;

    /**
     * The font bar reacts only to user drags. calcFontSize itself calls setProgress, and the
     * fromUser check stops that call from feeding back into calcFontSize. After the first skipped
     * callback, the brightness bar applies and saves every change, including the programmatic ones
     * from brightnessPlus and stopAutoLightness.
     */
    class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar.getId() == seekbarFontSize.getId() && fromUser == true) {
                calcFontSize(progress);
            } else if (seekBar.getId() == seekbarLightness.getId()) {
                // The first callback comes from the initial setProgress, not from the user
                if (isIniit) {
                    isIniit = false;
                } else {
                    ScreenUtils.setScreenBrightness(progress, ReadActivity.this);
                    SettingManager.getInstance().saveReadBrightness(progress);
                }

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * The volume box saves whether volume keys turn pages, which onKeyDown and onKeyUp read. The
     * auto-brightness box switches between system and manual brightness.
     */
    class ChechBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == cbVolume.getId()) {
                SettingManager.getInstance().saveVolumeFlipEnable(isChecked);
            } else if (buttonView.getId() == cbAutoBrightness.getId()) {
                if (isChecked) {
                    startAutoLightness();
                } else {
                    stopAutoLightness();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Single dispatcher for all views that have this activity as their click listener. It compares
     * view ids in turn, and unmatched ids do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvBookReadMode) {
            onClickChangeMode();
        } else if (view.getId() == R.id.tvBookMark) {
            onClickMark();
        } else if (view.getId() == R.id.llBookReadTop) {
            if (share_layout.getVisibility() == View.VISIBLE) {
                gone(share_layout);
            }
        } else if (view.getId() == R.id.readactivity_view) {
            if (share_layout.getVisibility() == View.VISIBLE) {
                gone(share_layout);
            }
        } else if (view.getId() == R.id.tvBookReadToc) {
            // Hides the bars, opens the catalog drawer and scrolls it near the current chapter,
            // using the same offsets as onDrawerOpened.
            toggleReadBar();
            openDrawers();
            if (current_order == 0) {
                dialog_lv_dir.setSelection(currentChapter - 5);
            } else {
                dialog_lv_dir.setSelection(mOrderList.size() - currentChapter - 5);
            }
        } else if (view.getId() == R.id.ivBrightnessMinus) {
        } else if (view.getId() == R.id.ivBrightnessPlus) {
            brightnessPlus();
        } else if (view.getId() == R.id.tvFontsizeMinus) {
            fontsizeMinus();
        } else if (view.getId() == R.id.tvFontsizePlus) {
            fontsizePlus();
        } else if (view.getId() == R.id.tvClear) {
            clearBookMark();
        } else if (view.getId() == R.id.tvBookReadSettings) {
            setting();
            toggleReadBar();
        } else if (view.getId() == R.id.dialog_dir_iv) {
            // Switches the drawer to the catalog tab and shows the order toggle.
            dialog_lv_tag.setVisibility(View.GONE);
            dialog_lv_dir.setVisibility(View.VISIBLE);
            tag_iv.setBackgroundResource(R.drawable.right_round_ciicle_empty);
            dir_iv.setBackgroundResource(R.drawable.left_round_ciicle_solid);
            dir_iv.setTextColor(Color.parseColor("#ffffff"));
            tag_iv.setTextColor(getResources().getColor(R.color.common));
            tv_order.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.dialog_tag_iv) {
            // Switches the drawer to the bookmark tab and reloads the marks from storage.
            dialog_lv_tag.setVisibility(View.VISIBLE);
            dialog_lv_dir.setVisibility(View.GONE);
            dir_iv.setBackgroundResource(R.drawable.left_round_ciicle_empty);
            tag_iv.setBackgroundResource(R.drawable.right_round_ciicle_solid);
            dir_iv.setTextColor(getResources().getColor(R.color.common));
            tag_iv.setTextColor(Color.parseColor("#ffffff"));
            updateMark();
        } else if (view.getId() == R.id.rl_pop_addmark) {
        } else if (view.getId() == R.id.tvBookReadIntroduce) {
            // Shows or hides the pop-up menu together with its arrow.
            if (rl_pop_addmark.getVisibility() == View.VISIBLE) {
                rl_pop_addmark.setVisibility(View.GONE);
                sanjiao.setVisibility(View.GONE);
            } else {
                rl_pop_addmark.setVisibility(View.VISIBLE);
                sanjiao.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.ll_add_book_tag) {
            // Adding a bookmark follows the same shelf rule as the pull-down gesture: off the
            // shelf, the dialog opens in model 2.
            if (ReaderApplication.user == null) {
                goLogin();
            } else {
                gone(rl_pop_addmark);
                hideReadBar();
                boolean isCacheShelf = false;
                List<Book> myBook = SharedPreferencesUtil.getInstance().getObject(AppBean.OneShouchang, null);
                if (myBook != null) {
                    for (int j = 0; j < myBook.size(); j++) {
                        if (String.valueOf(myBook.get(j).getArticleid()).equals(bookId)) {
                            isCacheShelf = true;
                        }
                    }
                }
                if (!recommendBooks.isInShelf && !isCacheShelf) {
                    tv_add_shelf_msg.setText("亲，加入书架后才可以给这本书添加书签哦~~");
                    dialog_add_shelf_model = 2;
                    addSheflf.showDialog();
                } else {
                    addBookMark();
                }
            }
        } else if (view.getId() == R.id.ll_auto_purch) {
            // Toggles auto-subscription through the presenter. The replies arrive in
            // addSubAutoSuccess or deleteAutoSuccess, or in the matching failure callback.
            if (ReaderApplication.user == null) {
                goLogin();
            } else {
                if (isSubAuto.equals("1")) {   //是否已自动累订
                    cancleAutoSub();
                } else {
                    CataLogBean bean = mChapterList.get(currentChapter);
                    addAutoSub();
                }
            }
        } else if (view.getId() == R.id.ib_is_auto_purch) {
            if (ReaderApplication.user == null) {
                goLogin();
            } else {
                if (isSubAuto.equals("1")) {   //是否已自动累订
                    cancleAutoSub();
                } else {
                    CataLogBean bean = mChapterList.get(currentChapter);
                    addAutoSub();
                }
            }
        } else if (view.getId() == R.id.tv_small_font) {
            // The font buttons step currentFountProcess by one, and calcFontSize clamps it to
            // 0–10.
            currentFountProcess--;
            calcFontSize(currentFountProcess);

        } else if (view.getId() == R.id.tv_big_font) {
            currentFountProcess++;
            calcFontSize(currentFountProcess);
        } else if (view.getId() == R.id.share_book) {
            gone(rl_pop_addmark);
            visible(share_layout);
        } else if (view.getId() == R.id.tvShareWechat) {
            // Each share button passes its type code to getShareContent; the reply arrives in
            // getShareContet.
            readPresenter.getShareContent(bookId, 1, currentChapter);
        } else if (view.getId() == R.id.tvShareWebo) {
            readPresenter.getShareContent(bookId, 2, currentChapter);
        } else if (view.getId() == R.id.tvShareFriend) {
            readPresenter.getShareContent(bookId, 3, currentChapter);
        } else if (view.getId() == R.id.tvShareQQ) {
            readPresenter.getShareContent(bookId, 4, currentChapter);
        } else if (view.getId() == R.id.tvBookReadCommunity) {
            goCommun();
        } else if (view.getId() == R.id.tvBookReadReading) {
            if (ReaderApplication.user != null) {
                showRewad();
            } else {
                goLogin();
            }
        } else if (view.getId() == R.id.rl_back) {
            onBackPressed();
        } else if (view.getId() == R.id.download_book) {
            // Batch download is offered only when isFree is "0".
            if (!isFree.equals("0")) {
                ToastUtils.showSingleToast("本书暂不支持批量下载！");
            } else {
                goBatchDownLoad();
            }
        } else if (view.getId() == R.id.tv_order1) {
            // Keeps the placeholder at index 0 and reverses the rest. With 100 chapters,
            // [placeholder, 1…100] becomes [placeholder, 100…1] and back again. The list is then
            // scrolled to the top.
            if (current_order == 0) {
                current_order = 1;
                tv_order.setText("正序");
                CataLogBean cataLogBean = mOrderList.get(0);
                List<CataLogBean> templist = new ArrayList<>();
                for (int i = 0; i < mOrderList.size(); i++) {
                    if (i != 0) {
                        templist.add(mOrderList.get(i));
                    }
                }
                mOrderList.clear();
                Collections.reverse(templist);
                mOrderList.addAll(templist);
                mOrderList.add(0, cataLogBean);
            } else if (current_order == 1) {
                current_order = 0;
                tv_order.setText("倒序");
                CataLogBean cataLogBean = mOrderList.get(0);
                List<CataLogBean> templist = new ArrayList<>();
                for (int i = 0; i < mOrderList.size(); i++) {
                    if (i != 0) {
                        templist.add(mOrderList.get(i));
                    }
                }
                mOrderList.clear();
                Collections.reverse(templist);
                mOrderList.addAll(templist);
                mOrderList.add(0, cataLogBean);
            }
            cataLogAdapter.notifyDataSetChanged();
            dialog_lv_dir.setSelection(0);
        } else if (view.getId() == R.id.rl_img) {
            Book book = new Book();
            // Opens the detail screen for this book; bookId must be numeric for parseInt.
            book.setArticleid(Integer.parseInt(bookId));
            goDetial(book);
        } else if (view.getId() == R.id.tv_linespce_small) {
            // Each line-spacing button resets all three, applies its mode, highlights itself and
            // saves the code read back in initViewId.
            init_line_space_drawable();
            mPageWidget.setLineSpace(0);
            tv_linespce_small.setBackgroundResource(R.drawable.circle_white_solid_common);
            tv_linespce_small.setTextColor(getResources().getColor(R.color.common));
            SharedPreferencesUtil.getInstance().putInt("line_space", 0);
        } else if (view.getId() == R.id.tv_linespace_middle) {
            init_line_space_drawable();
            mPageWidget.setLineSpace(1);
            tv_linespace_middle.setBackgroundResource(R.drawable.circle_white_solid_common);
            SharedPreferencesUtil.getInstance().putInt("line_space", 1);
            tv_linespace_middle.setTextColor(getResources().getColor(R.color.common));
        } else if (view.getId() == R.id.tv_linespace_big) {
            init_line_space_drawable();
            mPageWidget.setLineSpace(2);
            tv_linespace_big.setBackgroundResource(R.drawable.circle_white_solid_common);
            SharedPreferencesUtil.getInstance().putInt("line_space", 2);
            tv_linespace_big.setTextColor(getResources().getColor(R.color.common));
        } else if (view.getId() == R.id.tv_fangzhen) {
            // Each page-turn button applies its mode code, resets the look of all three, saves the
            // code and highlights itself.
            mPageWidget.setPageMode(0);
            init_truan_way_drawable();
            SharedPreferencesUtil.getInstance().putInt("read_turn_way", 0);
            tv_fangzhen.setBackgroundResource(R.drawable.circle_white_solid_common);
            tv_fangzhen.setTextColor(getResources().getColor(R.color.common));
        } else if (view.getId() == R.id.tv_slip) {
            mPageWidget.setPageMode(1);
            init_truan_way_drawable();
            SharedPreferencesUtil.getInstance().putInt("read_turn_way", 1);
            tv_slip.setBackgroundResource(R.drawable.circle_white_solid_common);
            tv_slip.setTextColor(getResources().getColor(R.color.common));

        } else if (view.getId() == R.id.tv_cover) {
            mPageWidget.setPageMode(2);
            init_truan_way_drawable();
            tv_cover.setBackgroundResource(R.drawable.circle_white_solid_common);
            SharedPreferencesUtil.getInstance().putInt("read_turn_way", 2);
            tv_cover.setTextColor(getResources().getColor(R.color.common));
        } else if (view.getId() == R.id.not_add_shelf) {
            // "Don't add": model 1, from the back button, closes the reader; model 2, from a
            // bookmark attempt, only closes the dialog.
            if (dialog_add_shelf_model == 1) {
                finish();
            } else if (dialog_add_shelf_model == 2) {
                if (addSheflf.isShowing()) {
                    addSheflf.dismissDialog();
                }

            }
        } else if (view.getId() == R.id.add_shelf) {
            // "Add": asks the server to shelve the book for a logged-in user; collectSuccess
            // handles the reply.
            if (addSheflf.isShowing()) {
                addSheflf.dismissDialog();
            }
            if (ReaderApplication.user != null) {
                readPresenter.collectBook(ReaderApplication.user.getUserid() + "", bookId);
            } else {
                goLogin();
            }
        } else if (view.getId() == R.id.iv_close) {
            closeDrawers();
        } else if (view.getId() == R.id.rl_guid) {
            // Dismisses the first-start guide for good by storing isFirstStart as false, and turns
            // page touch back on.
            rl_guid.setVisibility(View.GONE);
            mPageWidget.isDealTouch = true;
            SharedPreferencesUtil.getInstance().putBoolean("isFirstStart", false);
        } else if (view.getId() == R.id.ll_baoyue) {
            // With isFree "2" the monthly button is made unclickable. Otherwise a logged-in user
            // is sent to the monthly payment page, with startRead cleared so the chapter shown
            // after returning is loaded again.
            if (isFree.equals("2")) {
                ib_is_baoyue.setClickable(false);
            } else {
                ib_is_baoyue.setClickable(true);
                if (ReaderApplication.user != null) {
                    startRead = false;
                    Intent intent = new Intent();
                    intent.putExtra("url", "https://api.reader.example/pay/payIndexH5");
                    intent.putExtra("source", "monthpay");
                    intent.putExtra("title", "充值");
                    intent.setClassName(this, "com.zaldevex.literature.activity.AdvActivity");
                    startActivity(intent);
                } else {
                    goLogin();
                }
            }
        } else if (view.getId() == R.id.ib_is_baoyue) {
            if (isFree.equals("2")) {
                ib_is_baoyue.setClickable(false);
            } else {
                ib_is_baoyue.setClickable(true);
                if (ReaderApplication.user != null) {
                    startRead = false;
                    Intent intent = new Intent();
                    intent.putExtra("url", "https://api.reader.example/pay/payIndexH5");
                    intent.putExtra("source", "monthpay");
                    intent.putExtra("title", "充值");
                    intent.setClassName(this, "com.zaldevex.literature.activity.AdvActivity");
                    startActivity(intent);
                } else {
                    goLogin();
                }
            }
        } else if (view.getId() == R.id.wenman) {
            // Opens the detail screen of the book named by wenManBookId, counting the tap under a
            // comic or novel event by bookType.
            if (!TextUtils.isEmpty(recommendBooks.wenManBookId)) {
                if (recommendBooks.bookType == 1) {
                    addCounter("read_samecomic_guidance");
                } else {
                    addCounter("read_samebook_guidance");
                }
                Book bookIcon = new Book();
                bookIcon.setArticleid(Integer.parseInt(recommendBooks.wenManBookId));
                goDetial(bookIcon);
            }
        }
    }

    /**
     * Both calls dereference ReaderApplication.user, so callers check the login first, as onClick
     * does.
     */
    public void cancleAutoSub() {
        showDialog();
        readPresenter.delAuto(ReaderApplication.user.getUserid() + "", bookId);
    }

    public void addAutoSub() {
        showDialog();
        readPresenter.addSubAuto(ReaderApplication.user.getUserid() + "", bookId);
    }

    protected boolean isNavDrawerOpen() {
        return drawer_layout != null && drawer_layout.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Back first closes an open drawer. A book on the shelf, a local file, a guest user, or a book
     * found in the cached shelf list closes the screen. Otherwise the add-to-shelf prompt opens in
     * model 1.
     */
    @Override
    public void onBackPressed() {
        if (isNavDrawerOpen()) {
            if (drawer_layout != null) {
                drawer_layout.closeDrawer(GravityCompat.START);
            }
        } else {
            if (recommendBooks.isInShelf) {
                super.onBackPressed();
                return;
            }
            if (ReaderApplication.user != null) {
                boolean isCacheShelf = false;
                List<Book> myBook = SharedPreferencesUtil.getInstance().getObject(AppBean.OneShouchang, null);
                if (myBook != null) {
                    for (int j = 0; j < myBook.size(); j++) {
                        if (String.valueOf(myBook.get(j).getArticleid()).equals(bookId)) {
                            isCacheShelf = true;
                        }
                    }
                }
                if (isFromSD || isCacheShelf) {
                    super.onBackPressed();
                } else {
                    tv_add_shelf_msg.setText("喜欢这本书就把它加入书架吧，方便您以后继续阅读~");
                    dialog_add_shelf_model = 1;
                    addSheflf.showDialog();
                }
            } else {
                super.onBackPressed();
            }

        }
    }

    /**
     * Opens the detail screen by class name with the book and a flag naming this screen as the
     * caller.
     */
    private void goDetial(Book book) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra("book", book);
        intent.putExtras(bundle);
        intent.putExtra("flag", "ReadActivity");
        intent.setClassName(this, "com.zaldevex.literature.activity.DetailActivity");
        startActivity(intent);
    }

    /**
     * Requires login. The book title travels under the "booktype" key along with id and length
     * type.
     */
    private void goBatchDownLoad() {
        if (ReaderApplication.user == null) {
            goLogin();
        } else {
            Intent intent = new Intent();
            intent.putExtra("bookid", bookId + "");
            intent.putExtra("fromflag", "read");
            intent.putExtra("lengthtype", lengthType + "");
            intent.putExtra("booktype", bookTitle + "");
            intent.setClassName(this, "com.zaldevex.literature.activity.BatchDownLoadActivity");
            startActivity(intent);
        }
    }

    /**
     * Toggles the reward popup created in initDatas.
     */
    private void showRewad() {
        if (!dialogRewardView.isShowPop()) {
            dialogRewardView.showPop();
        } else {
            dialogRewardView.dismiss();
        }
    }

    private void goCommun() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.zaldevex.literature.activity.AllCommentActivity");
        intent.putExtra("bookid", bookId);
        startActivity(intent);
    }


    /**
     * Only handles the guest case by opening login; a logged-in user gets no action here.
     */
    public void setIsAutoPurch(boolean isAutoPurch) {
        if (ReaderApplication.user == null) {
            goLogin();
            return;
        }
    }


    // Records reading minutes and progress on each scheduler tick
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Counts one more reading minute in ACache under "readmin". A missing or empty value
            // starts from 0.
            String readmin = ACache.get(ReadActivity.this).getAsString("readmin");
            int readInt = 0;
            if (readmin != null && !readmin.equals("")) {
                readInt = Integer.parseInt(readmin);
            }
            readInt = readInt + 1;
            ACache.get(ReadActivity.this).remove("readmin");
            ACache.get(ReadActivity.this).put("readmin", readInt + "");
            if (ReaderApplication.user != null) {
                long length = SettingManager.getInstance().getCurrentChapterLength(bookId, currentChapter + "");
                int curEnds = mPageWidget.getCurEnds();
                if (length != 0) {
                    // Reading fraction with two decimals. curEnds × 100 is divided by the chapter
                    // length in whole numbers, then by 100.0. For curEnds 2500 and length 10000:
                    // 250000 / 10000 = 25, giving 0.25. A zero length skips the report.
                    double percent_num = ((int) (curEnds * 100 / length / 1.0)) / 100.0;
                    if (ReaderApplication.user != null) {
                        readPresenter.updateReadLength(bookId, ReaderApplication.user.getUserid() + "", currentChapter, percent_num + "");
                    }
                }
            }
        }
    };


    ListView dialog_lv_tag;
    public String authorsay = "";
    TextView tag_iv;
    TextView dir_iv;
    private BookMarkAdapter bookMarkAdapter;

    /**
     * Picasso transformation that crops the centre square. A 300 × 200 bitmap gives size 200 with
     * x 50 and y 0. The source is recycled when a new bitmap was created.
     */
    public class CropSquareTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // Cache key Picasso uses to tell this transformation's output apart from other
            // transformations.
            return "square()";
        }
    }

    /**
     * Forwards a gift to the presenter; the outcome arrives in rewardSuccess or rewardFailure.
     */
    public void reward(String articleid, String userid, String gitnum, String msg, String giftid) {
        readPresenter.reward(articleid, userid, gitnum, msg, giftid);
    }

    /**
     * Requests the next chapter through getChpaterNoJump when auto-subscription is on and that
     * chapter is an unpaid VIP one. The last chapter is excluded so that currentChapter + 1 stays
     * inside the list. With isJudgeTurn, the widget must also be turning to the right.
     */
    public void purchNextChapter(boolean isJudgeTurn) {
        if (currentChapter != mChapterList.size() - 1) {
            CataLogBean cataLogBean = mChapterList.get(currentChapter + 1);
            if (isJudgeTurn) {
                if (isSubAuto.equals("1") && cataLogBean.getIs_paid().equals("0")
                        && cataLogBean.getIs_vip().equals("1") && mPageWidget.turn_way == BaseReadView.TURN_WAY.RIGHT) {
                    readPresenter.getChpaterNoJump(bookId, (currentChapter + 1) + "", recommendBooks.count_source);

                }

            } else {
                if (isSubAuto.equals("1") && cataLogBean.getIs_paid().equals("0") && cataLogBean.getIs_vip().equals("1")) {
                    readPresenter.getChpaterNoJump(bookId, (currentChapter + 1) + "", recommendBooks.count_source);
                }
            }
        }


    }

    /**
     * Mirror of purchNextChapter for the previous chapter, requiring a left turn when isJudgeTun
     * is set. Indices 0 and 1 are excluded because index 0 is the placeholder.
     */
    public void purchPreChapter(boolean isJudgeTun) {
        if (currentChapter != 0 && currentChapter != 1) {
            CataLogBean cataLogBean = mChapterList.get(currentChapter - 1);
            if (isJudgeTun) {
                if (isSubAuto.equals("1") && cataLogBean.getIs_paid().equals("0") && cataLogBean.getIs_vip().equals("1")
                        && mPageWidget.turn_way == BaseReadView.TURN_WAY.LEFT) {
                    readPresenter.getChpaterNoJump(bookId, (currentChapter - 1) + "", recommendBooks.count_source);
                }

            } else {
                if (isSubAuto.equals("1") && cataLogBean.getIs_paid().equals("0") && cataLogBean.getIs_vip().equals("1")) {
                    readPresenter.getChpaterNoJump(bookId, (currentChapter - 1) + "", recommendBooks.count_source);
                }
            }
        }
    }

    /**
     * Index 1 is the first real chapter. It is requested the same way as the other neighbours when
     * it is an unpaid VIP chapter under auto-subscription.
     */
    public void purchFirstChapter() {
        CataLogBean cataLogBean = mChapterList.get(1);
        if (isSubAuto.equals("1") && cataLogBean.getIs_paid().equals("0") && cataLogBean.getIs_vip().equals("1")) {
            readPresenter.getChpaterNoJump(bookId, "" + (1), recommendBooks.count_source);
        }
    }


    /**
     * Sets the pull-down frame's mode read in onRefreshBegin: 0 adds a bookmark and any other
     * value deletes the current one.
     */
    public void setAddTagModel(int model) {
        ptrClassicFrameLayout.setAddTagModel(model);
    }

    /**
     * Opens the end-of-book recommendation screen; isfinish "1" becomes isFinish true, and the
     * other flags are passed on as strings.
     */
    public void goRecommend() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.zaldevex.literature.activity.LastChapterRecommend");
        if (recommendBooks.isfinish.equals("1")) {
            intent.putExtra("isFinish", true);
        } else {
            intent.putExtra("isFinish", false);
        }
        intent.putExtra("visible", recommendBooks.visible + "");
        intent.putExtra("bookType", recommendBooks.bookType + "");
        intent.putExtra("lengthType", lengthType + "");
        intent.putExtra("bookid", recommendBooks._id);
        intent.putExtra("title", recommendBooks.title);
        startActivity(intent);
    }

    public String getBookCover() {
        return recommendBooks.cover;
    }

    int i = 0;

    @Override
    public void onNetDisconnected() {
        Log.i("ReadActivity", "onNetDisconnected");
    }

    /**
     * When the network returns, a network book refills the chapters from currentChapter - 1 to
     * currentChapter + 3 that are not on disk, using the same rules as the prefetch in
     * onChapterChanged.
     */
    @Override
    public void onNetConnected(NetworkType networkType) {
        if (!isFromSD) {
            int nextChapter = currentChapter + 1;
            int preChapter = currentChapter - 1;
            for (int i = currentChapter - 1; i <= currentChapter + 3 && i < mChapterList.size(); i++) {
                if (i > 0 && i != currentChapter) {
                    File file = CacheManager.getInstance().getChapterFile(bookId, i);
                    if (file == null) {
                        CataLogBean cataLogBean = mChapterList.get(i);
                        if (isSubAuto.equals("1") && cataLogBean.getIs_paid().equals("0") && cataLogBean.getIs_vip().equals("1")) {
                            String readPercent = SettingManager.getInstance().getReadPercent(bookId);
                            double percent = 0;
                            if (readPercent != null && !readPercent.equals("")) {
                                percent = Double.parseDouble(readPercent);
                            }
                            // For chapter 10 at a stored percent of 60, only chapter 11 is
                            // requested among unpaid VIP ones; at 10 percent only chapter 9;
                            // between 20 and 50 none. Free or paid uncached chapters in the window
                            // are requested regardless.
                            if (percent >= 50) { //下一章
                                if (i == nextChapter && nextChapter < mChapterList.size()) {//预加载下一章
                                    readPresenter.getChpater(bookId, nextChapter + "", recommendBooks.count_source);
                                }
                            } else if (percent <= 20) {//上一章
                                if (i == preChapter && i > 0) {//预加载前一章
                                    readPresenter.getChpater(bookId, preChapter + "", recommendBooks.count_source);
                                }
                            }
                        } else {
                            readPresenter.getChpater(bookId, i + "", recommendBooks.count_source);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the first-pay-user answer in isPatUser.
     */
    @Override
    public void getIsTop(int msg) {
        isPatUser = msg;
    }

    @Override
    public void getReWardListSuc(ReWardListBean.DataBean dataBean) {

    }

    @Override
    public void getReWardListFul(String msg) {

    }

    @Override
    public void getCommentListSuc(DialogCommentBean.DataBean dialogCommentBean) {

    }

    @Override
    public void getCommentListFul(String msg) {

    }

    /**
     * 开启自动亮度
     */
    private void startAutoLightness() {
        // The choice is saved before the system takes over brightness, and the bar is disabled so
        // manual changes cannot override it.
        SettingManager.getInstance().saveAutoBrightness(true);
        ScreenUtils.startAutoBrightness(this);
        seekbarLightness.setEnabled(false);
    }

    /**
     * 关闭自动亮度
     */
    private void stopAutoLightness() {
        // Restores the saved manual brightness to both the bar and the window before re-enabling
        // the bar.
        SettingManager.getInstance().saveAutoBrightness(false);
        ScreenUtils.stopAutoBrightness(this);
        int value = SettingManager.getInstance().getReadBrightness();
        seekbarLightness.setProgress(value);
        ScreenUtils.setScreenBrightness(value, this);
        seekbarLightness.setEnabled(true);
    }

    /**
     * Callbacks from the page widget. They update currentChapter and the catalog highlight,
     * trigger neighbour loading and purchases, and toggle the bars.
     */
    class ReadListener implements OnReadStateChangeListener {
        @Override
        public void onChapterChanged(final int chapter) {
            // A stored red-packet flag of "1" for this user, book and chapter closes any open
            // red-packet dialog and opens a fresh one.
            String is_redpacket = null;
            if (ReaderApplication.user != null) {
                is_redpacket = SettingManager.getInstance().getIs_redpacket(ReaderApplication.user.getUserid(), bookId, String.valueOf(chapter));
                if (is_redpacket != null && !TextUtils.isEmpty(is_redpacket)) {
                    if (is_redpacket.equals("1")) {
                        if (dialogmoney != null) {
                            dialogmoney.dismissDialog();
                        }
                        showMoneyDialog();
                    }
                }
            }
            CataLogBean curr_cataLogBeean = mChapterList.get(currentChapter);
            // The monthly-purchase prompt is shown once per book: the "isMonthUserDialog" + bookId
            // preference is set before the dialog opens. It is skipped when isFree is "2".
            if (isSubAuto.equals("1") && curr_cataLogBeean.getIs_vip().equals("1") && isMonthUser.equals("1") &&
                    !SharedPreferencesUtil.getInstance().getBoolean("isMonthUserDialog" + bookId) && !isFree.equals("2")) {
                go_month.setText("取消");
                no_go_month.setText("去购买");
                monthlyMsg.setText("本书为包月专区内书籍,可选择包月购买,本书的包月截止时间为本月末,选择购买时请注意时间");
                SharedPreferencesUtil.getInstance().putBoolean("isMonthUserDialog" + bookId, true);
                addMonthlyDialog.showDialog();
                no_go_month.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startRead = false;
                        Intent intent = new Intent();
                        intent.putExtra("url", "https://api.reader.example/pay/payIndexH5");
                        intent.putExtra("source", "monthpay");
                        intent.putExtra("title", "充值");
                        intent.setClassName(ReadActivity.this, "com.zaldevex.literature.activity.AdvActivity");
                        startActivity(intent);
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
            // Author notes are requested for the chapters around the new one only when the catalog
            // entry read here is paid or not VIP. Chapter 1 and below request just the new
            // chapter.
            if (curr_cataLogBeean.getIs_paid().equals("1") || curr_cataLogBeean.getIs_vip().equals("0")) {
                if (chapter > 1) {
                    for (int i = chapter - 1; i <= chapter + 1 && i < mChapterList.size(); i++) {
                        if (curr_cataLogBeean.getIs_paid().equals("1") || curr_cataLogBeean.getIs_vip().equals("0")) {
                            readPresenter.getAuthorSay(bookId, i + "");
                        }
                    }
                } else {
                    readPresenter.getAuthorSay(bookId, chapter + "");
                }
            }

            // The stored word count before this chapter is passed to the widget; Integer.parseInt
            // needs a numeric string from SettingManager.
            String currentChapterUnitlCount = SettingManager.getInstance().getCurrentChapterUnitlCount(bookId, chapter + "");
            int preNum = Integer.parseInt(currentChapterUnitlCount);
            mPageWidget.setPreChapterFontNum(preNum);
            readPresenter.getChpater(bookId, chapter + "", recommendBooks.count_source);
            currentChapter = chapter;
            if (ReaderApplication.user != null) {
                if (!isFromSD) {
                    readPresenter.addRecentRead(bookId, ReaderApplication.user.getUserid() + "", chapter + "", recommendBooks.isInShelf);
                }
            }
            currentChapter = chapter;
            // tempCurrentChapter is updated only here, once the widget has moved, so rollbacks
            // return to a chapter that was actually shown.
            tempCurrentChapter = currentChapter;
            cataLogAdapter.setCurrentChapter(currentChapter);
            if (!isFromSD) {
                // Prefetch runs 100 ms later so the chapter change finishes first. The window is
                // chapter - 1 to chapter + 3, and cached files are skipped.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        int nextChapter = currentChapter + 1;
                        int preChapter = currentChapter - 1;
                        for (int i = chapter - 1; i <= chapter + 3 && i < mChapterList.size(); i++) {
                            if (i > 0 && i != chapter) {
                                File file = CacheManager.getInstance().getChapterFile(bookId, i);
                                if (file == null) {
                                    CataLogBean cataLogBean = mChapterList.get(i);
                                    if (isSubAuto.equals("1") && cataLogBean.getIs_paid().equals("0") && cataLogBean.getIs_vip().equals("1")) {
                                        String readPercent = SettingManager.getInstance().getReadPercent(bookId);
                                        double percent = 0;
                                        if (readPercent != null && !readPercent.equals("")) {
                                            percent = Double.parseDouble(readPercent);
                                        }
                                        if (percent >= 50) { //下一章
                                            if (i == nextChapter && nextChapter < mChapterList.size()) {//预加载下一章
                                                readPresenter.getChpater(bookId, nextChapter + "", recommendBooks.count_source);
                                            }
                                        } else if (percent <= 20) {//上一章
                                            if (i == preChapter && i > 0) {//预加载前一章
                                                readPresenter.getChpater(bookId, preChapter + "", recommendBooks.count_source);
                                            }
                                        }
                                    } else {
                                        readPresenter.getChpater(bookId, i + "", recommendBooks.count_source);
                                    }
                                }
                            } else if (i == 0) {
                                boolean exitChapter = CacheManager.getInstance().isExitChapter(bookId, i);
                                if (!exitChapter) {
                                    readPresenter.getChpater(bookId, i + "", recommendBooks.count_source);
                                }

                            }
                        }
                    }
                }, 100);
            }
        }

        @Override
        public void onPageChanged(int chapter, int page) {
            // Any page change hides the share panel.
            if (share_layout.getVisibility() == View.VISIBLE) {
                gone(share_layout);
            }
            if (!isFromSD) {
                // After 50 ms, the stored read percent picks the purchase direction. 50 or more
                // means the next chapter on a right turn, 20 or less the previous chapter on a
                // left turn. Chapter 0 checks chapter 1 only when the percent lies between those
                // bounds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String readPercent = SettingManager.getInstance().getReadPercent(bookId);
                        double readPercentF = 0;
                        if (readPercent != null && !"".equals(readPercent)) {
                            readPercentF = Double.parseDouble(readPercent);
                        }
                        if (readPercentF >= 50) {
                            purchNextChapter(true);
                        } else if (readPercentF <= 20) {
                            purchPreChapter(true);
                        } else if (currentChapter == 0) {
                            purchFirstChapter();
                        }
                    }
                }, 50);
            }
        }

        /**
         * Makes the failed chapter current and clears startRead so a retry can display it.
         * Offline, the current chapter is rolled back to tempCurrentChapter after 10 ms and
         * reloaded. Online, the chapter is requested again unless a file already exists.
         */
        @Override
        public void onLoadChapterFailure(int chapter) {
            Log.i("ReadActivity", "onLoadChapterFailure:" + chapter + ":" + currentChapter);
            currentChapter = chapter;
            startRead = false;
            cataLogAdapter.setCurrentChapter(currentChapter);
            if (!isFromSD) {
                NetType netType = NetUtils.checkNet();
                if (netType == NetType.TYPE_NONE) {
                    CataLogBean bean = mChapterList.get(currentChapter);
                    cataLogAdapter.setCurrentChapter(tempCurrentChapter);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentChapter = tempCurrentChapter;
                            readCurrentChapter();
                        }
                    }, 10);
                } else {
                    File file = CacheManager.getInstance().getChapterFile(bookId, chapter);
                    if (file == null) {
                        readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
                    }
                }
            }
        }


        /**
         * When isDealCenter allows it, a center tap first closes the settings panel if it is open;
         * otherwise it toggles the bars.
         */
        @SuppressLint("WrongConstant")
        @Override
        public void onCenterClick() {
            if (isDealCenter) {
                if (rlReadAaSet.getVisibility() == View.VISIBLE) {
                    gone(rlReadAaSet);
                } else {
                    toggleReadBar();
                }
            }

        }

        /**
         * Turning a page closes the settings panel and the bars.
         */
        @Override
        public void onFlip() {
            gone(rlReadAaSet);
            hideReadBar();
        }

        /**
         * The widget asks this to know whether the top bar is on screen.
         */
        @Override
        public boolean isshowReadBar() {
            return isVisible(mLlBookReadTop);
        }
    }

    /**
     * Steps 0–10 map to 12 + 1.7 × step dp: step 4 gives 18.8 dp and step 10 gives 29 dp. Outside
     * the range, only currentFountProcess is clamped and a toast is shown; the font stays
     * unchanged. Tapping "big" at step 10 tries 11, clamps back to 10 and reports the maximum.
     */
    private void calcFontSize(int progress) {
        if (progress >= 0 && progress <= 10) {
            seekbarFontSize.setProgress(progress);
            mPageWidget.setFontSize(ScreenUtils.dpToPxInt(12.0f + 1.7f * progress));
            currentFountProcess = progress;
        } else if (progress < 0) {
            currentFountProcess = 0;
            ToastUtils.showSingleToast("已经最小字体了");
            return;
        } else if (progress > 10) {
            currentFountProcess = 10;
            ToastUtils.showSingleToast("已经最大字体了");
            return;
        }
    }

    public void setLineSpace(int mode) {
        mPageWidget.setLineSpace(mode);
    }

    /**
     * Forwards system broadcasts to the widget; they are ignored until mPageWidget exists.
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPageWidget != null) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    int level = intent.getIntExtra("level", 0);
                    // The widget receives 100 minus the reported level; level 80 is passed as 20,
                    // and a missing level extra as 100.
                    mPageWidget.setBattery(100 - level);
                } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    // ACTION_TIME_TICK arrives each minute, and the clock is shown as HH:mm.
                    mPageWidget.setTime(sdf.format(new Date()));
                }
            }
        }
    }

    /**
     * ObservableManager callback, dispatched on the first argument. The strings "read" and "1" are
     * tested first; "1" marks the book as shelved. Another string is acted on only when it is
     * "ok", which refreshes user info. An Integer starts the login-restart reload: isLoginRestart
     * is set, records are dropped, and catalog and chapter are fetched again. A Long closes the
     * screen.
     */
    @Override
    public Void function(Object... objects) {
        if (objects[0].equals("read")) {

        } else if (objects[0].equals("1")) {
            recommendBooks.isInShelf = true;
        } else if (objects[0] instanceof String) {
            if (objects[0].equals("ok")) {
                readPresenter.getMyInfo(ReaderApplication.user.getUserid());
            }
        } else if (objects[0] instanceof Integer) {
            isLoginRestart = true;
            if (ReaderApplication.user != null) {
                readPresenter.getMyInfo(ReaderApplication.user.getUserid());
            }
            readPresenter.getBookTocRestart(bookId, "");
            SettingManager.getInstance().remoeAllNosubeanDb(bookId, currentChapter + "", this);
            SettingManager.getInstance().remoeNeedMoneyChapter(bookId);
            startRead = false;
            readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
        } else if (objects[0] instanceof Long) {
            finish();
        }
        return null;
    }

    /**
     * With a stored preview for the current chapter, center taps are blocked and a guest is sent
     * to login. Without one, page touch is turned on and only a logged-in user triggers a
     * purchase. In both branches the purchase sends isPaid and shows the loading dialog.
     */
    public void purchCurrentChapter(int chapterid, String currentPrice) {
        if (juedeIsShowPurch() != null) {
            isDealCenter = false;
            if (ReaderApplication.user != null) {
                showDialog();
                readPresenter.purchCurrentArticle(ReaderApplication.user.getUserid() + "", bookId, chapterid + "", currentPrice, isPaid);
            } else {
                goLogin();
            }
        } else {
            mPageWidget.isDealTouch = true;
            if (ReaderApplication.user != null) {
                showDialog();
                readPresenter.purchCurrentArticle(ReaderApplication.user.getUserid() + "", bookId, chapterid + "", currentPrice, isPaid);
            }
        }
    }

    private boolean isLoginRestart = false;
    private ImageButton ib_is_baoyue;

    /**
     * Reads the preview that noSubChapter stored for the current chapter; returns null when there
     * is none.
     */
    private NoSubReaderBean juedeIsShowPurch() {
        return (NoSubReaderBean) ACache.get(mContext).getAsObject("nosub" + bookId + currentChapter);
    }

    /**
     * Works only while the bottom bar is visible. It toggles the settings panel and closes the
     * bookmark panel when the settings panel opens.
     */
    public void setting() {
        if (isVisible(mLlBookReadBottom)) {
            if (isVisible(rlReadAaSet)) {
                gone(rlReadAaSet);
            } else {
                visible(rlReadAaSet);
                gone(rlReadMark);
            }
        }
    }

    public void downloadBook() {

    }

    /**
     * Works only while the bottom bar is visible. It toggles the bookmark panel, reloading the
     * marks when it opens and closing the settings panel.
     */
    public void onClickMark() {
        if (isVisible(mLlBookReadBottom)) {
            if (isVisible(rlReadMark)) {
                gone(rlReadMark);
            } else {
                gone(rlReadAaSet);
                updateMark();
                visible(rlReadMark);
            }
        }
    }

    /**
     * Closes both side panels.
     */
    public void onClickToc() {
        gone(rlReadAaSet, rlReadMark);
    }

    /**
     * Closes the panels and flips the stored night flag.
     */
    public void onClickChangeMode() {
        gone(rlReadAaSet, rlReadMark);
        changedMode(!SharedPreferencesUtil.getInstance().getBoolean("isNight", false), -1);
    }

    /**
     * A position of 0 or more selects that theme; -1 reloads the stored theme. In night mode the
     * widget is given ThemeManager.NIGHT in place of the theme, along with night text colours, and
     * the mode button's label and icon are switched to offer the other mode.
     */
    private void changedMode(boolean isNight, int position) {
        SharedPreferencesUtil.getInstance().putBoolean("isNight", isNight);
        if (position >= 0)
            curTheme = position;
        else {
            curTheme = SettingManager.getInstance().getReadTheme();
        }
        ThemeManager.setReaderTheme(curTheme, mRlBookReadRoot, mPageWidget);
        mPageWidget.setTheme(isNight ? ThemeManager.NIGHT : curTheme);
        mPageWidget.setTextColor(ContextCompat.getColor(mContext, isNight ? R.color.chapter_content_night : R.color.chapter_content_day)
                , ContextCompat.getColor(mContext, isNight ? R.color.chapter_title_night : R.color.chapter_title_day));
        mTvBookReadMode.setText(getString(isNight ? R.string.book_read_mode_day_manual_setting : R.string.book_read_mode_night_manual_setting));
        Drawable drawable = ContextCompat.getDrawable(this, isNight ?
                R.mipmap.ic_menu_mode_day_manual : R.mipmap.ic_menu_mode_night_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvBookReadMode.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Works only in manual brightness, stepping down by 2 while above 2: a value of 10 becomes 8,
     * and 2 or below stays unchanged.
     */
    public void brightnessMinus() {
        int curBrightness = SettingManager.getInstance().getReadBrightness();
        if (curBrightness > 2 && !SettingManager.getInstance().isAutoBrightness()) {
            seekbarLightness.setProgress(curBrightness -= 2);
            ScreenUtils.setScreenBrightness(curBrightness, this);
            SettingManager.getInstance().saveReadBrightness(curBrightness);
        }
    }

    /**
     * Works only in manual brightness, stepping up by 2 while below 99: a value of 98 becomes 100,
     * and 99 or more stays unchanged.
     */
    public void brightnessPlus() {
        int curBrightness = SettingManager.getInstance().getReadBrightness();
        if (curBrightness < 99 && !SettingManager.getInstance().isAutoBrightness()) {
            seekbarLightness.setProgress(curBrightness += 2);
            ScreenUtils.setScreenBrightness(curBrightness, this);
            SettingManager.getInstance().saveReadBrightness(curBrightness);
        }
    }

    /**
     * Both buttons step from the bar's current position, so they stay consistent with dragging.
     */
    public void fontsizeMinus() {
        calcFontSize(seekbarFontSize.getProgress() - 1);
    }

    public void fontsizePlus() {
        calcFontSize(seekbarFontSize.getProgress() + 1);
    }

    /**
     * Removes all marks for this book and refreshes the list.
     */
    public void clearBookMark() {
        SettingManager.getInstance().clearBookMarks(bookId);
        updateMark();
    }

    /**
     * Format for the clock sent to the widget on each minute tick.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

    /**
     * Builds a mark from the widget's read position: element 0 is the chapter, then the start and
     * end positions. The title comes from the catalog when the chapter index is 1 or more, and the
     * description is the widget's first line. A false return from addBookMark means the mark
     * already exists.
     */
    public void addBookMark() {
        int[] readPos = mPageWidget.getReadPos();
        BookMark mark = new BookMark();
        mark.chapter = readPos[0];
        mark.startPos = readPos[1];
        mark.endPos = readPos[2];
        mark.time = AnYETimeUtil.getTimeString(System.currentTimeMillis());
        if (mark.chapter >= 1 && mark.chapter <= mChapterList.size()) {
            mark.title = mChapterList.get(mark.chapter).getSubhead();
        }
        mark.desc = mPageWidget.getHeadLine();
        if (SettingManager.getInstance().addBookMark(bookId, mark)) {
            ToastUtils.showSingleToast("添加书签成功");
            hideReadBar();
            gone(share_layout);
            updateMark();
            mPageWidget.restRefresh();
        } else {
            ToastUtils.showSingleToast("书签已存在");
        }
    }

    /**
     * Deletes the mark matching the current chapter and positions; the list and page are refreshed
     * only when something was deleted.
     */
    public void deleteCurrentMark() {
        int[] readPos = mPageWidget.getReadPos();
        BookMark mark = new BookMark();
        mark.chapter = readPos[0];
        mark.startPos = readPos[1];
        mark.endPos = readPos[2];
        boolean isDelete = SettingManager.getInstance().deleteBookMarks(bookId, mark);
        if (isDelete) {
            ToastUtils.showSingleToast("删除书签成功");
            updateMark();
            mPageWidget.restRefresh();
        }
    }


    /**
     * Creates the adapter and its click handler once, then refills it from storage on each call.
     * Tapping a mark moves the widget to its chapter and positions and closes the drawer; a null
     * mark shows a toast.
     */
    private void updateMark() {
        if (bookMarkAdapter == null) {
            bookMarkAdapter = new BookMarkAdapter(new ArrayList<BookMark>(), this);
            dialog_lv_tag.setAdapter(bookMarkAdapter);
            dialog_lv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BookMark mark = bookMarkAdapter.getData(position);
                    if (mark != null) {
                        mPageWidget.setPosition(new int[]{mark.chapter, mark.startPos, mark.endPos});
                        drawer_layout.closeDrawer(GravityCompat.START);
                        mPageWidget.restRefresh();
                        hideReadBar();
                    } else {
                        ToastUtils.showSingleToast("书签无效");
                    }

                }
            });
        }
        bookMarkAdapter.clear();
        mMarkList = SettingManager.getInstance().getBookMarks(bookId);
        if (mMarkList != null && mMarkList.size() > 0)
            bookMarkAdapter.addAll(mMarkList);
    }

    /**
     * Does nothing when the progress text, top bar, bookmark panel and pop-up menu are all gone.
     * Otherwise it hides them, the bottom bar and the arrow, and goes back to full screen.
     */
    private synchronized void hideReadBar() {
        if (mTvDownloadProgress.getVisibility() == View.GONE
                && mLlBookReadTop.getVisibility() == View.GONE
                && rlReadMark.getVisibility() == View.GONE
                && rl_pop_addmark.getVisibility() == View.GONE) {

        } else {
            gone(mTvDownloadProgress, mLlBookReadBottom, mLlBookReadTop, rlReadMark, rl_pop_addmark, sanjiao);
            hideStatusBar();
        }
    }

    /**
     * Tints the system bar with the current theme's colour and sets the full-screen flag;
     * showStatusBar reverses both.
     */
    @Override
    protected void hideStatusBar() {
        int color = ThemeManager.getThemeColor(curTheme);
        SystemBarTintFactory.getInstance().initSystemBarTintColor(this, color);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void showStatusBar() {
        SystemBarTintFactory.getInstance().initSystemBarTint(ReadActivity.this, R.color.titleBar);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shows both bars and leaves full screen so the status bar is visible too.
     */
    private synchronized void showReadBar() {
        visible(mLlBookReadBottom, mLlBookReadTop);
        showStatusBar();
    }

    /**
     * The top bar's visibility decides the direction; hiding also closes the share panel.
     */
    private void toggleReadBar() {
        if (isVisible(mLlBookReadTop)) {
            hideReadBar();
            gone(share_layout);
        } else {
            showReadBar();
        }
    }

    /**
     * showError and complete both only hide the loading dialog.
     */
    @Override
    public void showError() {
        hideDialog();
    }

    @Override
    public void complete() {
        hideDialog();
    }


    /**
     * Back closes the innermost open layer first: the catalog popup, then the settings panel, then
     * the bars. Only when none is open is back passed to the base class. Menu toggles the bars.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTocListPopupWindow != null && mTocListPopupWindow.isShowing()) {
                mTocListPopupWindow.dismiss();
                gone(mTvBookReadTocTitle);
                visible(mTvBookReadReading, mTvBookReadCommunity, mTvBookReadChangeSource);
                return true;
            }
            if (isVisible(rlReadAaSet)) {
                gone(rlReadAaSet);
                return true;
            }
            if (isVisible(mLlBookReadBottom)) {
                hideReadBar();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleReadBar();
            return true;
        }
        // Volume keys flip pages in onKeyUp; swallow the down event here
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (SettingManager.getInstance().isVolumeFlipEnable()) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (SettingManager.getInstance().isVolumeFlipEnable()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When volume flipping is on, volume down turns to the next page and volume up to the previous
     * page.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (SettingManager.getInstance().isVolumeFlipEnable()) {
                mPageWidget.nextPage();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (SettingManager.getInstance().isVolumeFlipEnable()) {
                mPageWidget.prePage();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Removes the observers before the widget thread stops and pending handler work is cancelled.
     * For a local book that has been opened, it saves the unread count: with 101 entries (100
     * chapters) and chapter 40 current, 60 of 100 are unread.
     */
    @Override
    protected void onDestroy() {
        NetStateChangeReceiver.unregisterObserver(this);
        ObservableManager.newInstance().removeObserver("ReadActivity");
        System.gc();
        // Stopped before the handler is cleared, so no posted runnable or scheduler message
        // reaches the widget afterwards.
        mPageWidget.stopThread();
        handler.removeCallbacksAndMessages(null);
        if (isFromSD && mPageWidget.isPrepared) {
            try {
                int total = mChapterList.size() - 1;
                SettingManager.getInstance().saveUnReadEpub(bookId, total - currentChapter, total, mChapterList.get(currentChapter).getSubhead());
                SettingManager.getInstance().saveLastReadTime(bookId);
            } catch (Exception e) {
            }
        }
        if (!isFromSD) {
            // Delete cached chapters that were not subscribed or were read for free
            ThreadManager.getInstance().ExecutorServiceThread(new Runnable() {
                @Override
                public void run() {
                    // The deletion runs on a background thread, reading the chapter ids recorded
                    // in the tables and deleting each file. Free VIP chapters are removed only
                    // when the book's isFree is "1". Any exception ends the loop silently.
                    final List<String> list = noSubReadeTable.searchAllNoSubChapter(bookId);
                    try {
                        for (String str : list) {
                            File file = FileUtils.getChapterFile(bookId, Integer.parseInt(str));
                            FileUtils.deleteFile(file);
                        }
                        noSubReadeTable.deleteCurrentBookNoSub(bookId);
                        if (recommendBooks.isFree.equals("1")) {
                            final List<String> freeVipList = freeVipChpaterTable.searchAllVipFree(bookId);
                            for (String str : freeVipList) {
                                File file = FileUtils.getChapterFile(bookId, Integer.parseInt(str));
                                FileUtils.deleteFile(file);
                            }
                            freeVipChpaterTable.deleteFreeVipBookChapter(bookId);
                        }

                    } catch (Exception e) {

                    }
                }
            });
        }
        super.onDestroy();
        // Scheduler is stopped even for local books; stopping an unstarted scheduler is left to
        // ScheduleUtilOneMin.
        scheduleUtilOneMin.stopScheduleTime();
        // Saves the last chapter under "lastChapter" + bookId for other screens to read.
        SharedPreferencesUtil.getInstance().putString("lastChapter" + bookId, currentChapter + "");
        try {
            // Registration happens in initPagerWidget, so the unregister call is wrapped in a try
            // in case it never ran.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            LogUtils.e("Receiver not registered");
        }
        if (addSheflf.isShowing()) {
            addSheflf.dismissDialog();
        }
    }

    /**
     * Preview-chapter table, opened in initDatas and emptied for this book in onDestroy.
     */
    private NoSubReadeTable noSubReadeTable;

    private LinearLayout ll_baoyue;

    LinearLayout ll_auto_purch;
    public ImageButton ib_is_auto_purch;

    private LinearLayout ll_add_book_tag;

    private RelativeLayout rl_guid;

    private TextView tv_pinglun;

    private LinearLayout share_layout;

    private RelativeLayout rl_back;
    private TextView tv_big_font;
    private TextView tv_small_font;
    private RelativeLayout rl_pop_addmark;

    private TextView tvShareWechat;
    private TextView tvShareWebo;
    private TextView tvShareFriend;
    private TextView tvShareQQ;

    private DrawerLayout drawer_layout;
    private ListView dialog_lv_dir;
    private ReadPresenter readPresenter;
    private String bookId;
    private String bookUrl = "";
    public String path = "";
    /**
     * Receives the battery and clock broadcasts listed in intentFilter; registered in
     * initPagerWidget.
     */
    private Receiver receiver = new Receiver();
    /**
     * Actions are added in initDatas before registration in initPagerWidget.
     */
    private IntentFilter intentFilter = new IntentFilter();
    ImageView mIvBack;
    LinearLayout mLlBookReadBottom;
    LinearLayout mLlBookReadTop;
    RelativeLayout mRlBookReadRoot;
    TextView mTvBookReadChangeSource;
    LinearLayout mTvBookReadCommunity;
    TextView mTvBookReadDownload;
    TextView mTvBookReadMode;
    TextView mTvBookReadReading;
    TextView mTvBookReadSettings;
    TextView mTvBookReadToc;
    TextView mTvBookReadTocTitle;
    TextView mTvDownloadProgress;
    FrameLayout flReadWidget;
    LinearLayout rlReadAaSet;
    LinearLayout rlReadMark;
    SeekBar seekbarFontSize;
    SeekBar seekbarLightness;
    ImageView ivBrightnessPlus;
    TextView tvFontsizeMinus;
    TextView tvFontsizePlus;
    TextView tvAddMark;
    TextView tvBookMark;
    TextView tvClear;
    ListView lvMark;
    CheckBox cbVolume;
    CheckBox cbAutoBrightness;
    GridView gvTheme;

    private List<ReadTheme> themes;
    /**
     * Index of the reader theme, -1 until initAASet reads it; changedMode and theme-grid clicks
     * update it.
     */
    private int curTheme = -1;

    /**
     * True for a local file read through BookUtil. It turns off the network chapter requests, the
     * scheduler, prefetching and the paid-chapter handling across the class.
     */
    private boolean isFromSD = false;
    private List<BookMark> bookMarkList = new ArrayList<>();
    private BookUtil bookUtil;
    private List<NoSubReaderBean> noSubChapterList = new ArrayList<>();

    /**
     * Display latch read by jumpOrInit: while false, the next chapter reply moves the page and
     * sets it to true. Catalog clicks, purchases, refreshes and trips to payment pages clear it so
     * that their next reply is shown.
     */
    private boolean startRead = false;
    /**
     * Values tested in this class are "0", "1" and "2". "0" takes the paid branch of
     * showChapterRead and allows batch download; "2" marks the monthly row as taken.
     */
    public String isFree = "0";

    public int bookType;

    /**
     * From the bean's bookMark field: "0" hides the monthly row, and "1" lets onChapterChanged
     * show the monthly prompt.
     */
    public String isMonthUser;
    private boolean isAutoLightness = false;
    private DialogUtils addSheflf;
    private View add_shelf_view;
    private TextView not_add_shelf;
    private TextView add_shelf;

    private DialogUtils forcesDialog;
    private DialogUtils addMonthlyDialog;
    private TextView no_go_month;
    private TextView go_month;
    private TextView monthlyMsg;
    private LinearLayout share_book;
    private String shortIntro;
    private int dialog_add_shelf_model = 1;// 1:返回键  2:添加书签
    private TextView tv_add_shelf_msg;
    private TextView tv_linespace_big;
    private TextView tv_linespace_middle;
    private TextView tv_linespce_small;
    /**
     * Red-packet dialog, rebuilt by initMoneyDialog each time showMoneyDialog opens it.
     */
    private DialogUtils dialogmoney;
    private ImageView dialogmoney_bookimg;
    private TextView dialog_money_bookname;
    private FrameLayout dialog_fl;
    private ImageView dialog_money_open1;
    private TextView dialog_money_tv;
    private ImageView dialog_money_zhuan1;
    private TextView dialog_money_tv2;
    private TextView dialog_money_tv3;
    private View dialog_money;
    private View share_book_view;
    private TextView tv_slip;
    private TextView tv_fangzhen;
    private TextView tv_cover;
    private TextView tv_order;
    private ImageView sanjiao;
    private TextView book_author;
    private TextView book_name;
    private TextView download_book;
}
