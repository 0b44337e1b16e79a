/*
 * Runs the reading screen for one book. It asks ReadPresenter for the catalogue, loads the saved
 * or requested chapter from the local cache or the server, and hands it to a PageWidget, which
 * reports chapter and page changes back through ReadListener. The presenter's callbacks decide
 * what is cached, charged, previewed or fetched again. onClick, the seek bars and the key handlers
 * change reader settings, which are saved in SpUtil or SettingManager and pushed straight to the
 * page view. mChapterList and mOrderList both start with a blank head entry, so currentChapter is
 * both a list index and a chapter number, and startRead decides whether an arriving chapter moves
 * the reader. Speech playback, bookmarks, the catalogue drawer with its own scroll bar, page-view
 * reporting and a scheduled reading timer all share this state.
 */
package com.zaldevex.literature.ui.read;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.common.http.retrofit.DialogObserver;
import com.zaldevex.literature.common.http.retrofit.HttpManager;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.literature.models.bean.BookInfoBean;
import com.zaldevex.literature.models.bean.CataLogBean;
import com.zaldevex.literature.models.bean.EvenBeanAddBookmarks;
import com.zaldevex.literature.models.bean.FirstPayUserBean;
import com.zaldevex.literature.models.bean.NoSubReaderBean;
import com.zaldevex.literature.models.bean.ReadThemeSettingBean;
import com.zaldevex.literature.models.bean.RederBookBean;
import com.zaldevex.literature.models.bean.ThemeListItemBean;
import com.zaldevex.reader.view.db.FreeVipChpaterTable;
import com.zaldevex.reader.view.db.NoSubReadeTable;
import com.zaldevex.literature.models.intel.BookReadContract;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.ui.activity.AdvActivity;
import com.zaldevex.literature.ui.activity.AllCommentActivity;
import com.zaldevex.literature.ui.activity.BatchDownLoadActivity;
import com.zaldevex.literature.ui.activity.ChapterCommentActivity;
import com.zaldevex.literature.ui.activity.DetailActivity;
import com.zaldevex.literature.ui.activity.LastChapterRecommend;
import com.zaldevex.literature.ui.activity.LoginActivity;
import com.zaldevex.literature.ui.activity.PhoneUpdateActivity;
import com.zaldevex.literature.ui.activity.ShareActivity;
import com.zaldevex.literature.ui.dialogView.DialogCommentListView;
import com.zaldevex.literature.ui.dialogView.DialogDaShangView;
import com.zaldevex.literature.ui.dialogView.DialogRadPayView;
import com.zaldevex.literature.ui.dialogView.DialogRecommendPiaoView;
import com.zaldevex.literature.ui.dialogView.DialogStar1View;
import com.zaldevex.literature.ui.read.adapter.BookMarkAdapter;
import com.zaldevex.literature.ui.read.adapter.CataLogAdapter;
import com.zaldevex.literature.ui.read.adapter.ReadThemeAdapter;
import com.zaldevex.literature.ui.read.manager.CacheManager;
import com.zaldevex.literature.ui.read.manager.ObservableManager;
import com.zaldevex.literature.ui.read.manager.ReaderThemeManager;
import com.zaldevex.literature.ui.read.manager.SettingManager;
import com.zaldevex.literature.ui.read.presenter.ReadPresenter;
import com.zaldevex.literature.ui.read.readView.BaseReadView;
import com.zaldevex.literature.ui.read.readView.OnReadStateChangeListener;
import com.zaldevex.literature.ui.read.readView.PageFactory;
import com.zaldevex.literature.ui.read.readView.PageWidget;
import com.zaldevex.literature.ui.read.readView.ReadTimeCountUtil;
import com.zaldevex.literature.ui.read.support.BookMark;
import com.zaldevex.literature.ui.read.support.NetStateChangeObserver;
import com.zaldevex.literature.ui.read.support.NetStateChangeReceiver;
import com.zaldevex.literature.ui.read.support.NetworkType;
import com.zaldevex.literature.ui.read.support.ReadTheme;
import com.zaldevex.literature.util.ACache;
import com.zaldevex.literature.util.AnYETimeUtil;
import com.zaldevex.literature.util.CountDownTimerUtils;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.FileUtils;
import com.zaldevex.literature.util.LogUtil;
import com.zaldevex.literature.util.MyYAnimation;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.OfflineResource;
import com.zaldevex.literature.util.PackageNameUtils;
import com.zaldevex.literature.util.PicassoUtil;
import com.zaldevex.literature.util.ReadThemeUtils;
import com.zaldevex.literature.util.ScheduleUtilOneMin;
import com.zaldevex.literature.util.ScreenUtils;
import com.zaldevex.literature.util.SpUtil;
import com.zaldevex.literature.util.ThreadManager;
import com.zaldevex.literature.util.ToastUtils;
import com.zaldevex.literature.util.glide.GlideAppUtil;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.warkiz.widget.IndicatorSeekBar;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHTFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The reading screen. It is the presenter's view, handles clicks, and observes network state
 * changes.
 *
 * Reading screen: binds the reader widgets, catalogue drawer, settings panels and bookmark pull
 * gesture, and acts as the view for ReadPresenter and as an observer of network changes.
 *
 * Reading screen that receives the presenter's callbacks. isSubAuto "0" means auto subscription is
 * off and any other value shows it as on. currentChapter is used as an index into mChapterList.
 *
 * This is the reading screen. It drives the page view, themes, day and night mode, bookmarks,
 * unsubscribed-chapter purchase and speech playback, and it receives EventBus and network-state
 * events.
 *
 * Reader screen that routes every toolbar, catalog, listen-aloud and settings click through one
 * onClick. Choices that are saved go to SpUtil under fixed keys, and the same value is passed
 * straight to the page widget.
 *
 * @desc 阅读界面
 */
@SuppressLint("WrongConstant")
public class ReadActivity extends BaseActivity implements BookReadContract.View, View.OnClickListener, Function<Void, Object>, NetStateChangeObserver {

    /**
     * Forwards battery level and clock ticks to the page view.
     */
    class BatteryReceiver extends BroadcastReceiver {
        /**
         * Registered in initPagerWidget with the filter that initDatas fills.
         * ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives as soon as
         * the receiver is registered. ACTION_TIME_TICK arrives once a minute, so the page clock
         * can be redrawn.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the page view exists are dropped.
            if (ReadActivity.this.mPageWidget != null) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    // The level extra defaults to 0 when it is missing and is passed on as is,
                    // with no scaling against the battery's scale extra.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    ReadActivity.this.mPageWidget.setBattery(level);
                } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    ReadActivity.this.mPageWidget.updateTime();
                }
            }
        }
    }

    /**
     * Boolean intent extra. When it is true, readCurrentChapter sets isAutoListen, and jumpOrInit
     * starts listening right after the page view is first initialised.
     */
    public static final String AUTO_LISTEN = "auto_listen";
    /**
     * String intent extra that holds a chapter number. initDatas parses it into mOpenChapterId,
     * and readCurrentChapter uses it only when it falls inside the catalogue.
     */
    public static final String BUNDLE_CHAPTER_ID = "bundle_chapter_id";
    private static final String TEMP_DIR = "/sdcard/baiduTTS";
    /**
     * Directory prefix for the speech models. The voice buttons append the file name that
     * OfflineResource.setOfflineVoiceType returns to build modelFilename.
     */
    private static final String MODEL_FILENAME = TEMP_DIR + "/";
    /**
     * Request code for the more-settings screen. onActivityResult acts only on this code together
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE_SETTING = 10;
    /**
     * Result extra key that carries the line-spacing index (0, 1 or 2) back from the more-settings
     * screen.
     */
    public static final String SETTING_SET_LINE_SPACE = "setting_setlinespace";
    private static final String TEXT_FILENAME = MODEL_FILENAME + "bd_etts_text.dat";
    /**
     * Monthly-plan prompt, built once by initMonthlyDialog and shown at most once per book from
     * ReadListener.onChapterChanged.
     */
    private DialogUtils addMonthlyDialog;
    //加入书架弹窗
    private DialogUtils addSheflf;
    public TextView add_shelf;
    private View add_shelf_view;
    private MyYAnimation anim;
    /**
     * How far the scroll thumb can travel, in pixels: the bar's height minus the thumb's height. A
     * posted runnable measures it after layout, so it is 0 until then.
     */
    private int barScrollHeight;
    private String bookId;
    public BookMarkAdapter bookMarkAdapter;
    public int bookType;//1:漫画,2:小说书
    public TextView book_author;
    public ImageView book_iv;
    public TextView book_name;
    public CataLogAdapter cataLogAdapter;
    private CheckBox cbAutoBrightness;
    // 设置与正文相关
    private CheckBox cbVolume;
    private int chapterAllItemHeight;        // ListView总高度
    private CountDownTimerUtils countDownTimer;
    private DialogUtils dialog2;
    private DialogUtils dialogInitRead;
    public LinearLayout dialog_dir_tag;
    public FrameLayout dialog_fl;
    public ListView dialog_lv_dir;
    public ListView dialog_lv_tag;
    private View dialog_money;
    public TextView dialog_money_bookname;
    public ImageView dialog_money_open1;
    public TextView dialog_money_tv;
    public TextView dialog_money_tv2;
    public TextView dialog_money_tv3;
    public ImageView dialog_money_zhuan1;
    private DialogUtils dialogmoney;
    public ImageView dialogmoney_bookimg;
    private TextView dingshi;
    public TextView dir_iv;
    public ImageView download_book;
    private DrawerLayout drawer_layout;
    public FrameLayout flReadWidget;
    //提示弹窗
    private DialogUtils forcesDialog;
    public FrameLayout fragment_bar;
    public FrameLayout framelayout_listen;
    /**
     * Records VIP chapters shown for a book whose isFree is not "0". onDestroy deletes the cached
     * files of those chapters when the book's isFree is "1".
     */
    private FreeVipChpaterTable freeVipChpaterTable;
    public TextView get_book_coups;
    public TextView go_month;
    private ImageButton ib_is_auto_purch;
    private ImageButton ib_is_baoyue;
    /**
     * Copied from the AUTO_LISTEN extra each time readCurrentChapter runs.
     */
    private boolean isAutoListen;
    /**
     * Taken from recommendBooks.bookMark. "0" hides the monthly row, and "1" is one of the
     * conditions for the monthly prompt in onChapterChanged.
     */
    public String isMonthUser;
    public ImageView ivBack;
    public TextView ivBrightnessMinus;
    public ImageView ivBrightnessPlus;
    public ImageView iv_book_img;
    public ImageView iv_close;
    public ImageView iv_list_empty_bg;
    public ImageView iv_listen_bg;
    public TextView iv_listen_text;
    public CardView iv_scroll_bar;
    private TextView jieshu;
    private TextView jieshuyuyin_btn;
    public int lengthType;//长短篇类型（1为短篇,2为长篇）
    private LinearLayout llYuyin;
    public LinearLayout ll_add_book_tag;
    public LinearLayout ll_auto_purch;
    public LinearLayout ll_baoyue;
    public LinearLayout ll_book_tag_empty;
    public LinearLayout ll_bottom_setting_1;
    /**
     * Visible height of the catalogue list, measured after layout. It is subtracted from the rows'
     * total height to get the list's scroll range.
     */
    private int mChapterListHeight;
    private GestureDetector mGestureDetector;
    public LinearLayout mLlBookReadBottom;
    public LinearLayout mLlBookReadTop;
    /**
     * Bookmarks last loaded by updateMark. They are read again from SettingManager on every call.
     */
    private List<BookMark> mMarkList;
    /**
     * The page view, built in initPagerWidget. Font, spacing, turn mode, theme, speech and
     * bookmark positions all reach the text through it.
     */
    private BaseReadView mPageWidget;
    private RelativeLayout mRlBookReadRoot;
    /**
     * 语音合成客户端
     */
    private SpeechSynthesizer mSpeechSynthesizer;
    /**
     * While this is true, the list's onScroll returns early, so a drag on the bar is not
     * overridden by position updates from the list.
     */
    public boolean mTouchScrollBar;//是否移动滑动条
    public ImageView mTvBookReadChangeSource;
    public LinearLayout mTvBookReadCommunity;
    public TextView mTvBookReadDownload;
    public TextView mTvBookReadMode;
    public TextView mTvBookReadReading;
    public TextView mTvBookReadSettings;
    public TextView mTvBookReadToc;
    public TextView mTvBookReadTocTitle;
    public TextView mTvDownloadProgress;
    // 离线语音模型文件路径
    private String modelFilename;
    public TextView monthlyMsg;
    /**
     * Stores the preview content of chapters returned by noSubChapter. Listening is refused on a
     * chapter found here, and onDestroy deletes the cached files of these chapters.
     */
    private NoSubReadeTable noSubReadeTable;
    public TextView no_go_month;
    public TextView not_add_shelf;
    /**
     * Pull frame around the page. A pull adds or removes a bookmark depending on getAddTagModle,
     * which setAddTagModel sets.
     */
    public PtrHTFrameLayout ptrClassicFrameLayout;
    public ReadPresenter readPresenter;
    private RelativeLayout relativeLayout;
    public LinearLayout rlReadAaSet;
    public LinearLayout rlReadMark;
    private RelativeLayout rl_back;
    private RelativeLayout rl_guid;
    private RelativeLayout rl_pop_addmark;
    public RelativeLayout rl_top;
    private RecyclerView rvTheme;
    public ImageView sanjiao;
    private ScheduleUtilOneMin scheduleUtilOneMin;
    /**
     * True while the catalogue list is moving. The delayed hide of the scroll bar (message 10)
     * does nothing while it is set.
     */
    public boolean scrollBarIsScrolling;
    private IndicatorSeekBar seekBar;
    public SeekBar seekbarFontSize;
    //seekBar
    public SeekBar seekbarLightness;
    public SeekBar seekbar_chapter;
    private LinearLayout share_book;
    private View share_book_view;
    private TextView shengyin;
    private LinearLayout shengyinLl;
    private TextView shengyin_tv1;
    private TextView shengyin_tv2;
    private TextView shengyin_tv3;
    private TextView shengyin_tv4;
    public TextView tag_iv;
    private ReadThemeAdapter themesAdapter;
    private List<ReadTheme> themesList;
    private ReadTimeCountUtil time;
    private ImageView tingshu;
    public TextView tuan_page;
    public TextView tv1;
    public TextView tvAddMark;
    public TextView tvBookMark;
    public TextView tvClear;
    public TextView tvFontsizeMinus;
    public TextView tvFontsizePlus;
    public TextView tvFontsize_;
    public TextView tvTheme;
    public TextView tv_1;
    public TextView tv_2;
    public TextView tv_add_book_shelf;
    public TextView tv_add_shelf_msg;
    public TextView tv_author;
    public TextView tv_auto_read;
    public TextView tv_big_font;
    public TextView tv_chapter_progress;
    public TextView tv_cover;
    public TextView tv_fangzhen;
    public TextView tv_linespace_big;
    public TextView tv_linespace_middle;
    public TextView tv_linespce_small;
    public TextView tv_list_empty_desc;
    public TextView tv_more_setting;
    public TextView tv_more_theme;
    public TextView tv_next_chapter;
    public TextView tv_num;
    public ImageView tv_order;
    public TextView tv_pinglun;
    public TextView tv_pre_chapter;
    public TextView tv_protect_eyes;
    public TextView tv_slip;
    public TextView tv_small_font;
    public TextView tv_text_size;
    public TextView tv_title;
    public TextView tv_up_down;
    /**
     * Sentences of the current page queued for speech. onSpeechFinish compares the finished
     * utterance with the last one here before it turns the page.
     */
    private List<SpeechSynthesizeBag> vector;
    public ImageView wenMan;
    public RelativeLayout yindaoRl;
    private TextView yuYinTime;
    private TextView yusu;
    public LinearLayout yusuLl;
    private IndicatorSeekBar yusuSeekBar;
    private TextView yusuTitle;
    private LinearLayout yuyinLl;
    /**
     * Set to true when full chapter content arrives and to false when only a preview arrives.
     */
    public boolean isMoeny = false;
    //目录
    //数据
    private List<CataLogBean> mChapterList = new ArrayList<>();
    /**
     * mOrderList holds the same entries as mChapterList, in display order: ascending when
     * current_order is 0, and reversed after the head entry when it is 1. In both lists the blank
     * head entry sits at index 0, so chapter n is found at index n of mChapterList.
     */
    private List<CataLogBean> mOrderList = new ArrayList<>();    // 被排序后的目录
    /**
     * Because of the head entry, this index equals the chapter number sent to the presenter and
     * the cache. 0 points at the head entry, and listening is refused there.
     */
    public int currentChapter = 0;//表示当前对象在目录中的位置。
    /*第一次进入*/
    private boolean startRead = true;//是否需要继续加入章节
    /**
     * Theme id passed to the page view on its first init. changedMode resets it to THEME_DEFAULT,
     * and the EventBus theme handler reads it back from ReaderThemeManager.
     */
    private int curThemeId = ReaderThemeManager.THEME_DEFAULT;
    /**
     * initPagerWidget registers this receiver with intentFilter, whose two actions initDatas adds.
     * onDestroy unregisters it.
     */
    private BatteryReceiver batteryReceiver = new BatteryReceiver();
    /*监听电池变化*/
    private IntentFilter intentFilter = new IntentFilter();
    /**
     * Engine mode passed to initTts whenever the speech engine is rebuilt.
     */
    private TtsMode ttsMode = TtsMode.ONLINE;
    private String bookUrl = "";
    private String bookTitle = "";
    public String author = "";
    // 是否 自动订阅
    public String isSubAuto = "1";//自动订阅默认开启
    /**
     * Sent with every purchase request. addSubAutoSuc and deleteAutoSuc set it to "1" or "0" and
     * then re-render the current chapter.
     */
    public String pageFactoryIsSubAuto = "1";
    /**
     * The code also tests "2": it makes the monthly button unclickable and skips the monthly
     * prompt. Any value other than "0" blocks batch download.
     */
    public String isFree = "0";//是否是免费书籍：0免费，1收费
    // 当前章节是否从SD卡里取
    //是否从sd卡学习进入的
    private boolean isFromSD = false;//	是否sd书籍；
    /**
     * 目录收拾高度
     */
    public int chapterListScrollHeight = -1;
    /**
     * Last offset of the thumb from the top of the bar, in pixels, kept within 0..barScrollHeight.
     * The drag handler measures each move against it.
     */
    public float barTop = 0.0F;
    /**
     * 0 shows the catalogue ascending and 1 descending. clickChapterList and the drawer scroll
     * both translate positions with it.
     */
    private int current_order = 0;
    /**
     * Current reading font size in sp, as shown in tv_text_size. The small and big font buttons
     * step it by 1.
     */
    private int currentFountProcessSp = 0;
    private boolean isIniit = true;
    //拉取数据异步操作，当退登的时候，书籍详情页和阅读页锁定的状态
    private boolean isLoginRestart = false;
    /**
     * 2 means the prompt came from adding a bookmark and 3 from the add-to-shelf button.
     * collectSuccess, collectFailure and the cancel button put it back to 1.
     */
    private int dialog_add_shelf_model = 1; //1:显示加入书架对话框
    /**
     * Payment choice sent to the web payment page. dialogRedPay switches it between its two
     * values.
     */
    public String rechargeType = "wechat";
    public String payMoney = "99";
    /**
     * Chapter asked for by the BUNDLE_CHAPTER_ID extra; 0 when the extra is absent.
     */
    private int mOpenChapterId = 0;
    /**
     * 记录阅读数据
     */
    private HashMap<Integer, ArrayList<Integer>> mRecordReadPage = new HashMap<>();
    private PageFactory.PageNumberChangeListener pageNumberChangeListener = new PageFactory.PageNumberChangeListener() {
        @Override
        public void onPageNumberChange(int currentChapterPosition, int chapterPageNumSize, int currentPageNum) {
            // Called on each page turn with the chapter index, its page count and the new page
            // number. Index 0 is the catalogue's blank head entry.
            Log.i("onPageNumberChange", currentChapterPosition + "_" + chapterPageNumSize + "_" + currentPageNum);
            // A zero first value resets the recorded pages
            if (currentChapterPosition != 0) {
                ReadActivity.this.savePageNumber(currentChapterPosition, chapterPageNumSize, currentPageNum);
            } else {
                ReadActivity.this.mRecordReadPage.clear();
            }
        }
    };
    /**
     * Drag distance summed by the gesture detector in recommendRvScroll, kept within
     * 0..chapterListScrollHeight.
     */
    private float listScrollDistance = 0.0F;
    /**
     * Height of one catalogue row in pixels, read from the first visible child in
     * chapterListScrollHeight(). It stays 0 until a row is laid out.
     */
    int chapterItemHeight = 0;    // ListView每个item条目高度
    /**
     * Main-thread handler with two jobs. Message 10, posted 1500 ms after the catalogue stops
     * scrolling, hides the scroll bar. Any other message counts one reading unit and reports
     * chapter progress; the schedule helper started in initViewId is given this handler. onDestroy
     * removes all its messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 10) {
                // Hide the scroll bar once it is no longer being dragged
                if (ReadActivity.this.fragment_bar.isSelected() && !ReadActivity.this.scrollBarIsScrolling) {
                    ReadActivity.this.fragment_bar.setSelected(false);
                }
            } else {
                // Count reading minutes and report the progress in the current chapter
                int readMinutes = Integer.parseInt(SpUtil.getInstance().getString("readmin", "0")) + 1;
                // The counter is stored as a string under "readmin" and written back after each
                // increment, so "4" becomes "5".
                SpUtil.getInstance().remove("readmin");
                SpUtil.getInstance().putString("readmin", "" + readMinutes);
                if (MyApp.user != null) {
                    long currentChapterLength = SettingManager.getInstance()
                            .getCurrentChapterLength(ReadActivity.this.bookId, "" + ReadActivity.this.currentChapter);
                    if (ReadActivity.this.mPageWidget != null) {
                        int curEnds = ReadActivity.this.mPageWidget.getCurEnds();
                        // A chapter whose stored length is 0 is skipped, so the division below
                        // never runs on it.
                        if (currentChapterLength != 0L) {
                            // Progress is the share of the chapter read, cut to two decimals. With
                            // curEnds 2599 in a chapter 10000 long, long division gives 259900 /
                            // 10000 = 25, and 25 / 100.0 = 0.25.
                            double progress = (int) (curEnds * 100 / currentChapterLength / 1.0) / 100.0;
                            ReadActivity.this.readPresenter.updateReadLength(ReadActivity.this.bookId,
                                    "" + MyApp.user.getUserid(), ReadActivity.this.currentChapter, "" + progress);
                        }
                    }
                }
            }
        }
    };
    /**
     * Registered in initViewId on the system brightness setting and unregistered in onDestroy. Its
     * callbacks run on the main looper, so it can touch the seek bar directly.
     */
    ContentObserver screenBrightnessObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Follow the system brightness unless this book has its own setting
            if (!MyApp.mReaderScreenBrightness.containsKey(ReadActivity.this.bookId)) {
                int screenBrightness = ScreenUtils.getScreenBrightness(ReadActivity.this);
                if (ReadActivity.this.seekbarLightness != null) {
                    ReadActivity.this.seekbarLightness.setProgress(screenBrightness);
                }
            }
        }
    };
    public String authorsay = "";
    /**
     * Sleep-timer length in minutes chosen on the timer seek bar; 0 means off.
     */
    long minute = 0L;
    /**
     * Set when a payment link is handed to another app, so that the next onResume checks the last
     * order once.
     */
    private boolean isGoWebViewPay = false;
    /**
     * RealFee times 100, as text: "12.5" becomes "1250.0". getCheckLastOrder writes this value
     * into the user's remain balance.
     */
    private String goWebViewPayMoney = "0";
    //查询订单失败次数
    private int Numb = 0;

    /**
     * Asks for a full-screen window before the layout id is returned, so the reading view covers
     * the status bar from its first frame.
     */
    @Override
    public int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return R.layout.activity_read;
    }

    /**
     * Binds every view, wires the listeners and builds the helpers that later steps need.
     * readPresenter is created here, so this must run before initDatas and configViews, which both
     * call it. It also registers the network observer, EventBus and the brightness observer, and
     * onDestroy undoes each of these.
     */
    @Override
    @SuppressLint("ResourceType")
    public void initViewId() {
        seekbarLightness = findViewById(R.id.seekbarLightness);
        final boolean isNight = SpUtil.getInstance().getBoolean("isNight", false);
        if (isNight) {
            dayNightModelLightness(isNight);
        } else {
            showDialogReadStartInit();
        }

        initYuyin();
        wenMan = findViewById(R.id.wenman);
        wenMan.setOnClickListener(this);
        ImageView sanjiaoView = findViewById(R.id.sanjiao);
        yindaoRl = findViewById(R.id.main2_rl);
        yindaoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yindaoRl.setVisibility(View.GONE);
            }
        });

        // The boolean from PackageNameUtils.getPackageNames picks between two icon sets, for the
        // guide arrow and for the three toolbar buttons below.
        if (PackageNameUtils.getPackageNames(mContext)) {
            sanjiaoView.setImageResource(R.drawable.sanjiao_black);
        } else {
            sanjiaoView.setImageResource(R.drawable.sanjiao);
        }
        tingshu = findViewById(R.id.tingshu);
        tingshu.setOnClickListener(this);

        final ImageView btn_add_tag_mark = findViewById(R.id.activity_addtag);
        ImageView btn_share_book = findViewById(R.id.activity_shared);
        ImageView btn_msg_of_book = findViewById(R.id.activity_buttonmsg);

        if (PackageNameUtils.getPackageNames(mContext)) {
            btn_add_tag_mark.setImageResource(R.mipmap.add_tag);
        } else {
            btn_add_tag_mark.setImageResource(R.mipmap.addtag_black);
        }

        if (PackageNameUtils.getPackageNames(mContext)) {
            btn_share_book.setImageResource(R.mipmap.button_share);
        } else {
            btn_share_book.setImageResource(R.mipmap.share_icon_gray);
        }

        if (PackageNameUtils.getPackageNames(mContext)) {
            btn_msg_of_book.setImageResource(R.mipmap.button_msg);
        } else {
            btn_msg_of_book.setImageResource(R.mipmap.button_msg_black);
        }

        // The catalogue drawer starts closed.
        drawer_layout = findViewById(R.id.drawer_layout);
        closeDrawers();
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Making the open drawer clickable lets it consume taps, so they do not fall
                // through to the page view underneath.
                if (null != mPageWidget) {
                    //侧滑状态disable焦点
                    drawerView.setClickable(true);
                }
                // Scrolls so the current chapter sits about five rows below the top. In descending
                // order chapter c is at index size - c: with 101 entries and c = 30 that is index
                // 71, so the selection is 66.
                if (current_order == 0) {
                    dialog_lv_dir.setSelection(currentChapter - 5);
                } else {
                    dialog_lv_dir.setSelection(mOrderList.size() - currentChapter - 5);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Registers for connectivity callbacks; onNetConnected prefetches the chapters next to the
        // current one. onDestroy unregisters.
        NetStateChangeReceiver.registerObserver(this);
        sanjiao = (ImageView) findViewById(R.id.sanjiao);
        ivBrightnessMinus = (TextView) findViewById(R.id.ivBrightnessMinus);
        tvFontsize_ = (TextView) findViewById(R.id.tvFontsize_);
        tvTheme = (TextView) findViewById(R.id.tvTheme);
        tuan_page = findViewById(R.id.tuan_page);
        book_name = findViewById(R.id.book_name);
        tv_title = findViewById(R.id.tv_title);
        tv_author = findViewById(R.id.tv_author);
        tv_num = findViewById(R.id.tv_num);
        book_author = findViewById(R.id.book_author);
        download_book = findViewById(R.id.download_book);
        download_book.setOnClickListener(this);
        tv_pinglun = findViewById(R.id.tv_pinglun);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_pop_addmark = (RelativeLayout) findViewById(R.id.rl_pop_addmark);
        tv_chapter_progress = (TextView) findViewById(R.id.tv_chapter_progress);
        ll_baoyue = (LinearLayout)findViewById(R.id.ll_baoyue);
        ll_baoyue.setOnClickListener(this);
        ib_is_baoyue = (ImageButton)findViewById(R.id.ib_is_baoyue);
        ib_is_baoyue.setOnClickListener(this);
        ll_auto_purch = findViewById(R.id.ll_auto_purch);
        ll_auto_purch.setOnClickListener(this);
        ib_is_auto_purch = findViewById(R.id.ib_is_auto_purch);
        ib_is_auto_purch.setOnClickListener(this);

        mTvBookReadReading = (TextView) findViewById(R.id.tvBookReadReading);
        mTvBookReadCommunity = (LinearLayout) findViewById(R.id.tvBookReadCommunity);
        //界面
        mTvBookReadChangeSource = (ImageView) findViewById(R.id.tvBookReadIntroduce);
        //界面的显示
        flReadWidget = (FrameLayout) findViewById(R.id.flReadWidget);
        // Paints the starting background of the reading area before any chapter is drawn.
        ReaderThemeManager.getInstance().initStartBgColor(flReadWidget);

        mLlBookReadTop = (LinearLayout) findViewById(R.id.llBookReadTop);
        mLlBookReadTop.setOnClickListener(this);
        mTvBookReadTocTitle = (TextView) findViewById(R.id.tvBookReadTocTitle);
        mTvBookReadMode = (TextView) findViewById(R.id.tvBookReadMode);
        tv_text_size = (TextView) findViewById(R.id.tv_text_size);
        tv_1 = (TextView) findViewById(R.id.tv1);
        tv_2 = (TextView) findViewById(R.id.tv2);
        tv_auto_read = (TextView) findViewById(R.id.tv_auto_read);
        tv_more_setting = (TextView) findViewById(R.id.tv_more_setting);
        mTvBookReadSettings = (TextView) findViewById(R.id.tvBookReadSettings);
        mTvBookReadDownload = (TextView) findViewById(R.id.tvBookReadDownload);

        tv_pre_chapter = (TextView) findViewById(R.id.tv_pre_chapter);
        tv_next_chapter = (TextView) findViewById(R.id.tv_next_chapter);
        seekbar_chapter = (SeekBar) findViewById(R.id.seekbar_chapter);
        mTvBookReadToc = (TextView) findViewById(R.id.tvBookReadToc);

        mLlBookReadBottom = (LinearLayout) findViewById(R.id.llBookReadBottom);
        //底部上按钮
        ll_bottom_setting_1 = findViewById(R.id.ll_bottom_setting_1);
        mRlBookReadRoot = (RelativeLayout) findViewById(R.id.rlBookReadRoot);
        mTvDownloadProgress = (TextView) findViewById(R.id.tvDownloadProgress);
        //底部下按钮
        rlReadAaSet = (LinearLayout) findViewById(R.id.rlReadAaSet);
        tv_protect_eyes = (TextView) findViewById(R.id.tv_protect_eyes);
        ivBrightnessPlus = (ImageView) findViewById(R.id.ivBrightnessPlus);
        tvFontsizeMinus = (TextView) findViewById(R.id.tvFontsizeMinus);
        seekbarFontSize = (SeekBar) findViewById(R.id.seekbarFontSize);

        tvFontsizePlus = (TextView) findViewById(R.id.tvFontsizePlus);
        //加入书签
        rlReadMark = (LinearLayout) findViewById(R.id.rlReadMark);
        tvAddMark = (TextView) findViewById(R.id.tvAddMark);
        cbVolume = (CheckBox) findViewById(R.id.cbVolume);
        cbAutoBrightness = (CheckBox) findViewById(R.id.cbAutoBrightness);
        rvTheme = (RecyclerView) findViewById(R.id.gvTheme);

        tv_more_theme = (TextView) findViewById(R.id.tv_more_theme);
        tv_more_theme.setOnClickListener(this);
        tvBookMark = (TextView) findViewById(R.id.tvBookMark);
        ll_add_book_tag = (LinearLayout) findViewById(R.id.ll_add_book_tag);

        share_book = findViewById(R.id.share_book);
        share_book_view = findViewById(R.id.share_book_view);
        share_book.setOnClickListener(this);
        tv_protect_eyes.setOnClickListener(this);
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
        tv_pre_chapter.setOnClickListener(this);
        tv_next_chapter.setOnClickListener(this);
        mTvBookReadToc.setOnClickListener(this);
        ivBrightnessPlus.setOnClickListener(this);
        tvFontsizeMinus.setOnClickListener(this);
        tvFontsizePlus.setOnClickListener(this);

        tvClear.setOnClickListener(this);
        tvAddMark.setOnClickListener(this);
        mTvBookReadSettings.setOnClickListener(this);
        mTvBookReadChangeSource.setOnClickListener(this);
        ll_add_book_tag.setOnClickListener(this);
        // The adapter is given mOrderList itself, so the sort toggle only has to reorder that list
        // and call notifyDataSetChanged.
        cataLogAdapter = new CataLogAdapter(mOrderList, this);
        dir_iv = (TextView) findViewById(R.id.dialog_dir_iv);
        dir_iv.setSelected(true);
        fragment_bar = (FrameLayout) findViewById(R.id.fragment_bar);
        iv_scroll_bar = (CardView) findViewById(R.id.iv_scroll_bar);
        // Heights are read in posted runnables because views have no size until the first layout
        // pass has run.
        fragment_bar.post(new Runnable() {
            @Override
            public void run() {
                barScrollHeight = fragment_bar.getHeight() - iv_scroll_bar.getHeight();
            }
        });
        fragment_bar.setSelected(false);
        // Dragging the bar scrolls the catalogue by the same share of its scroll range as the
        // thumb moves along the bar.
        fragment_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Cancels a pending hide so the bar stays up while touched, and stops
                        // parent views from intercepting the drag.
                        handler.removeMessages(10);
                        fragment_bar.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_SCROLL:
                        mTouchScrollBar = true;
                        chapterListScrollHeight();
                        if (chapterListScrollHeight != -1) {
                            // With a track of 800 px, a list range of 8000 px, a previous top of
                            // 100 and a touch at 140, the fraction is 0.05 and the list moves 400
                            // px. A duration of 0 makes smoothScrollBy jump at once.
                            float scrollFraction = (event.getY() - barTop) / barScrollHeight;
                            int dy = (int) (chapterListScrollHeight * scrollFraction);
                            dialog_lv_dir.smoothScrollBy(dy, 0);
                        }
                        //最长移动到barScrollHeight
                        barTop = Math.min(Math.max(0, event.getY()), barScrollHeight);
                        scrollBar(barTop);
                        break;
                    // Releasing the bar hands interception back to the parents and lets the list's
                    // own scroll updates move the thumb again.
                    case MotionEvent.ACTION_UP:
                        mTouchScrollBar = false;
                        fragment_bar.requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Every event is consumed, so the whole gesture stays on the bar.
                return true;
            }
        });
        dialog_lv_dir = (ListView) findViewById(R.id.dialog_lv_dir);
        dialog_lv_dir.post(new Runnable() {
            @Override
            public void run() {
                mChapterListHeight = dialog_lv_dir.getHeight();
            }
        });
        dialog_lv_dir.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.i("test1", "onScrollStateChanged: " + scrollState);
                // When scrolling stops, message 10 hides the bar after 1500 ms. Any scroll start
                // cancels that and shows the bar, but only while the chapter list is visible.
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrollBarIsScrolling = false;

                    handler.sendEmptyMessageDelayed(10, 1500);
                } else {
                    scrollBarIsScrolling = true;
                    handler.removeMessages(10);

                    if (!fragment_bar.isSelected() && dialog_lv_dir.getVisibility() == View.VISIBLE) {
                        fragment_bar.setSelected(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The scroll range is measured on demand. While the bar is being dragged, or
                // before any row exists, the list does not move the thumb.
                chapterListScrollHeight();
                if (mTouchScrollBar || dialog_lv_dir.getChildAt(0) == null) {
                    return;
                }
                // how far the first visible item is scrolled out of view
                int top = -dialog_lv_dir.getChildAt(0).getTop();
                Log.i("aaa1", "top:" + top + "_" + firstVisibleItem);

                // Estimates the list's scroll offset: rows above the first visible one times (row
                // height + divider), plus the part of the first row already scrolled out. For
                // example, with rows of 100 and divider 1, firstVisibleItem = 20 and top 30 give
                // 2020 + 30 = 2050.
                int topY = 0;
                if (firstVisibleItem > 0) {
                    topY = chapterItemHeight * firstVisibleItem + dialog_lv_dir.getDividerHeight() * firstVisibleItem;

                }
                if (top > 0) {
                    topY = topY + top;
                }
                // The offset is capped at the scroll range and then turned into a thumb position.
                // An offset of 2050 in a range of 10620 is about 0.193 of an 800 px track, which
                // is about 154 px.
                topY = Math.min(topY, chapterListScrollHeight);

                float progress = topY / (float) chapterListScrollHeight;
                scrollBar(progress * barScrollHeight);
                Log.i("test1", "onScrolllistv: 0Top: " + top + "_" + firstVisibleItem);
            }
        });

        tag_iv = (TextView) findViewById(R.id.dialog_tag_iv);
        tv_list_empty_desc = (TextView) findViewById(R.id.tv_list_empty_desc);
        ll_book_tag_empty = (LinearLayout) findViewById(R.id.ll_book_tag_empty);
        dialog_lv_tag = (ListView) findViewById(R.id.dialog_lv_tag);
        tv_order = (ImageView) findViewById(R.id.tv_order1);
        iv_book_img = (ImageView) findViewById(R.id.iv_book_img);
        ptrClassicFrameLayout = (PtrHTFrameLayout) findViewById(R.id.ptr_frame_layout);
        tv_order.setOnClickListener(this);
        iv_list_empty_bg = (ImageView) findViewById(R.id.iv_list_empty_bg);
        tv_add_book_shelf = (TextView) findViewById(R.id.iv_add_book_shelf);
        tv_add_book_shelf.setOnClickListener(this);
        iv_listen_bg = (ImageView) findViewById(R.id.iv_listen_bg);
        iv_listen_text = (TextView) findViewById(R.id.iv_listen_text);
        framelayout_listen = (FrameLayout) findViewById(R.id.framelayout_listen);
        framelayout_listen.setOnClickListener(this);
        dialog_lv_dir.setAdapter(cataLogAdapter);
        dialog_lv_dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Catalogue taps go through clickChapterList, which turns the row position into a
                // chapter number.
                clickChapterList(i);
            }
        });
        dir_iv.setOnClickListener(this);
        tag_iv.setOnClickListener(this);
        readPresenter = new ReadPresenter(this, mContext);

        scheduleUtilOneMin = new ScheduleUtilOneMin();
        // Local books get no reading timer. onStop and onRestart follow the same rule.
        if (!isFromSD) {
            scheduleUtilOneMin.scheduleTime(mContext, handler);
        }

        tv_linespce_small.setOnClickListener(this);
        tv_linespace_middle.setOnClickListener(this);
        tv_linespace_big.setOnClickListener(this);
        tv_auto_read.setOnClickListener(this);
        tv_more_setting.setOnClickListener(this);

        // Applies the stored keep-screen-on choice.
        isStopAutoLockSreen();

        // Line-spacing index 0, 1 or 2 (default 2) picks which button starts highlighted. The same
        // key is written when a spacing button or the settings screen changes the spacing.
        int line_space = SpUtil.getInstance().getInt("read_line_space", 2);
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
        }

        tv_slip = (TextView) findViewById(R.id.tv_slip);
        tv_up_down = (TextView) findViewById(R.id.tv_up_down);
        tv_fangzhen = (TextView) findViewById(R.id.tv_fangzhen);
        tv_slip.setOnClickListener(this);
        tv_fangzhen.setOnClickListener(this);
        tv_up_down.setOnClickListener(this);

        tv_cover = (TextView) findViewById(R.id.tv_cover);
        tv_cover.setOnClickListener(this);


        theme_truan_way_drawable();
        // Turn modes 0 to 2 (default 1) pick the highlighted button here. Mode 3 gets its color
        // only from theme_truan_way_drawable.
        int turn_way = SpUtil.getInstance().getInt("read_turn_way", 1);
        switch (turn_way) {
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
        }

        // One dialog built on one inflated view serves every add-to-shelf prompt. Its two buttons
        // go through onClick by id, and dialog_add_shelf_model decides what they do.
        addSheflf = new DialogUtils();
        add_shelf_view = getLayoutInflater().inflate(R.layout.addshelf_dialog, null);
        not_add_shelf = (TextView) add_shelf_view.findViewById(R.id.not_add_shelf);
        add_shelf = (TextView) add_shelf_view.findViewById(R.id.add_shelf);
        not_add_shelf.setOnClickListener(this);
        add_shelf.setOnClickListener(this);
        tv_add_shelf_msg = (TextView) add_shelf_view.findViewById(R.id.tv_add_shelf_msg);

        addSheflf.displayDialog(this, add_shelf_view, Gravity.CENTER, true, false);

        initMonthlyDialog();
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        dialog_dir_tag = (LinearLayout) findViewById(R.id.dialog_dir_tag);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        rl_guid = (RelativeLayout) findViewById(R.id.rl_guid);
        rl_guid.setOnClickListener(this);

        // Horizontal swipes stay with the page view and do not start a pull.
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull needs a logged-in user and a loaded book; otherwise a login toast shows.
                // Mode 0 adds a bookmark at the current position, and any other mode deletes the
                // bookmark there.
                if (MyApp.user != null && recommendBooks != null) {
                    if (ptrClassicFrameLayout.getAddTagModle() == 0) {
                        boolean isinshelf = false;

                        // The book counts as on the shelf if its own isInShelf flag is set or if
                        // its id appears in the cached shelf list, compared as text.
                        List<Book> shelfList = SpUtil.getInstance().getObject("OneShouchang", null);
                        if (shelfList != null) {
                            for (int i = 0; i < shelfList.size(); i++) {
                                if (String.valueOf(shelfList.get(i).getArticleid()).equals(bookId)) {
                                    isinshelf = true;
                                }
                            }
                        }
                        // When the book is not on the shelf, the prompt opens in mode 2, so
                        // accepting it adds the book and keeps the reader open.
                        if (!recommendBooks.isInShelf && !isinshelf) {
                            tv_add_shelf_msg.setText("亲，加入书架后才可以给这本书添加书签哦~~");
                            dialog_add_shelf_model = 2;
                            addSheflf.showDialog();
                        } else {
                            addBookMark();
                        }
                    } else {
                        deleteCurrentMark();
                    }
                } else
                    ToastUtils.showSingleToast("请小主登录，再添加书签哦！");
                // The pull is always finished at once, whether or not a bookmark changed.
                ptrClassicFrameLayout.refreshComplete();
            }


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }
        });

        // 绑定手机号dialog
        initloadingss("请绑定手机号,再进行阅读...");
        isReadAcitivty = true;
        // EventBus delivers EvenBeanAddBookmarks and ThemeListItemBean events to the @Subscribe
        // methods on the main thread. onDestroy unregisters.
        EventBus.getDefault().register(this);
        //监听屏幕亮度调节
        getContentResolver().
                registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, screenBrightnessObserver);
    }

    /**
     * Builds a gesture detector that places the thumb from the summed scroll distance instead of
     * from list positions. With a range of 10620, a total drag of 5310 px puts the thumb halfway
     * down the track. Only onScroll does any work; the other callbacks only log and return false.
     */
    private void recommendRvScroll() {
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                Log.i("test1", "onDown: ");
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                super.onShowPress(e);
                Log.i("test1", "onShowPress: ");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.i("test1", "onSingleTapUp: ");
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                chapterListScrollHeight();
                Log.i("test1", "onScroll: e1-" +e1.getY()+"-e2-" + e2.getY()+"====distanceY: " + distanceY);
                listScrollDistance = listScrollDistance +distanceY;
                listScrollDistance = Math.max(0,listScrollDistance);
                listScrollDistance = Math.min(listScrollDistance,chapterListScrollHeight);

                float index = listScrollDistance/chapterListScrollHeight;
                scrollBar(barScrollHeight * index);
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                Log.i("test1", "onLongPress: ");
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.i("test1", "onFling: " + velocityY);
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Log.i("test1", "onDoubleTap: ");
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                Log.i("test1", "onDoubleTapEvent: ");
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.i("test1", "onSingleTapConfirmed: ");
                return false;
            }

            @Override
            public boolean onContextClick(MotionEvent e) {
                Log.i("test1", "onContextClick: ");
                return false;
            }
        });

    }

    /**
     * Scrolls the thumb's parent to the negative offset. This shifts its content, and with it the
     * thumb, down by distanceY pixels.
     */
    private void scrollBar(float distanceY) {
        View cl = (View) iv_scroll_bar.getParent();
        cl.scrollTo(0 , (int)-distanceY);
    }

    /**
     * 点击目录跳转到指定章节
     */
    private void clickChapterList(int position) {
        // The mapping treats row position p as list index p + 1. With 101 entries, position 0 is
        // chapter 1 in ascending order and chapter 101 - 0 - 1 = 100 in descending order.
        int chapterId;
        if (current_order == 0) {
            chapterId = position + 1;
        } else {
            chapterId = mChapterList.size() - position - 1;
        }

        // Offline, a remote book may only jump to a chapter already in the cache. Local books skip
        // this check.
        if (!isFromSD) {
            if (NetUtils.checkNet() == NetType.TYPE_NONE) {
                //非本地文件 判断缓存里面是否有
                if (!CacheManager.getInstance().isExitChapter(bookId, chapterId)) {
                    ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
                    return;
                }
            }
        }
        currentChapter = chapterId;
        mPageWidget.removeKey(currentChapter);
        // startRead must be true before readCurrentChapterItemClick runs, or jumpOrInit would
        // ignore the chapter once it is loaded.
        startRead = true;
        // The author's note for the target chapter is fetched at the same time.
        readPresenter.getAuthorSay(bookId, currentChapter + "");
        cataLogAdapter.setCurrentChapter(currentChapter);
        closeDrawers();
        hideReadBar();
        readCurrentChapterItemClick();

    }

    /**
     * 是否开启自动锁屏功能，默认不开启
     */
    private void isStopAutoLockSreen() {
        if (SpUtil.getInstance().getBoolean("read_auto_lock", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 亮屏
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 取消息屏
        }
    }

    /**
     * Tints the four page-turn buttons from the current theme's settings, using the eye-care
     * colors when that mode is on. All four get the read_2 color, then the one matching
     * read_turn_way (default 1) gets read_1. Every theme id takes the same path. If no setting or
     * color block is found, both colors stay 0, and SRC_ATOP with a fully transparent color leaves
     * the backgrounds as drawn.
     */
    public void theme_truan_way_drawable(){
        boolean isEyeMode = ReaderThemeManager.getInstance().isProductEye();
        int theme = ReaderThemeManager.getInstance().getReadTheme();
        int checkbg = 0;
        int uncheckbg = 0;

        switch (theme){
            case ReaderThemeManager.THEME_NIGHT:
            case ReaderThemeManager.THEME1:
            case ReaderThemeManager.THEME2:
            case ReaderThemeManager.THEME3:
            case ReaderThemeManager.THEME4:
            case ReaderThemeManager.THEME5:
            default:
                ReadThemeSettingBean themeSettingFromJson = ReadThemeUtils.getThemeSettingFromJson(theme + "");
                if (themeSettingFromJson != null) {
                    if (themeSettingFromJson.getColor() != null) {
                        checkbg = ReaderThemeManager.getInstance().getColorForThemeJsonBean(isEyeMode ? themeSettingFromJson.getColor().getRead_2_eye() : themeSettingFromJson.getColor().getRead_2(),this,R.color.white_ec);
                        uncheckbg = ReaderThemeManager.getInstance().getColorForThemeJsonBean(isEyeMode ? themeSettingFromJson.getColor().getRead_1_eye() : themeSettingFromJson.getColor().getRead_1(),this,R.color.black_33);
                    }
                }
                break;
        }
        tv_fangzhen.getBackground().setColorFilter(checkbg, PorterDuff.Mode.SRC_ATOP);
        tv_slip.getBackground().setColorFilter(checkbg, PorterDuff.Mode.SRC_ATOP);
        tv_cover.getBackground().setColorFilter(checkbg, PorterDuff.Mode.SRC_ATOP);
        tv_up_down.getBackground().setColorFilter(checkbg, PorterDuff.Mode.SRC_ATOP);

        int mode = SpUtil.getInstance().getInt("read_turn_way" , 1);
        switch (mode) {
            case 0:
                tv_fangzhen.getBackground().setColorFilter(uncheckbg, PorterDuff.Mode.SRC_ATOP);
                break;
            case 1:
                tv_slip.getBackground().setColorFilter(uncheckbg, PorterDuff.Mode.SRC_ATOP);
                break;
            case 2:
                tv_cover.getBackground().setColorFilter(uncheckbg, PorterDuff.Mode.SRC_ATOP);
                break;
            case 3:
                tv_up_down.getBackground().setColorFilter(uncheckbg, PorterDuff.Mode.SRC_ATOP);
                break;
        }
    }

    /**
     * Puts the plain circle background back on three of the page-turn buttons; tv_up_down is not
     * touched.
     */
    @SuppressLint("ResourceType")
    private void init_truan_way_drawable(){

        tv_fangzhen.setBackgroundResource(R.drawable.circle_white_solid);
        tv_slip.setBackgroundResource(R.drawable.circle_white_solid);
        tv_cover.setBackgroundResource(R.drawable.circle_white_solid);
    }

    /**
     * Clears the highlight from all three line-spacing buttons, so the caller can then highlight
     * exactly one. The text color is read from a color resource as text and parsed.
     */
    @SuppressLint("ResourceType")
    private void init_line_space_drawable(){
        tv_linespce_small.setBackgroundResource(R.drawable.circle_white_solid);
        tv_linespace_middle.setBackgroundResource(R.drawable.circle_white_solid);
        tv_linespace_big.setBackgroundResource(R.drawable.circle_white_solid);

        tv_linespce_small.setTextColor(Color.parseColor(getString(R.color.titleBarTitle)));
        tv_linespace_big.setTextColor(Color.parseColor(getString(R.color.titleBarTitle)));
        tv_linespace_middle.setTextColor(Color.parseColor(getString(R.color.titleBarTitle)));
    }

    /**
     * 显示目录
     */
    private void openDrawers() {
        if (drawer_layout != null) {
            drawer_layout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * 关闭目录
     */
    private void closeDrawers() {
        if (drawer_layout != null) {
            drawer_layout.closeDrawers();
        }
    }

    /**
     * Reuses the add-to-shelf layout for the monthly prompt: that layout's cancel button becomes
     * go_month and its add button becomes no_go_month. Their labels and click handlers are set in
     * ReadListener.onChapterChanged right before the dialog is shown.
     */
    private void initMonthlyDialog() {
        addMonthlyDialog = new DialogUtils();
        View view = getLayoutInflater().inflate(R.layout.addshelf_dialog, null);
        go_month = (TextView) view.findViewById(R.id.not_add_shelf);
        no_go_month = (TextView) view.findViewById(R.id.add_shelf);
        monthlyMsg = (TextView) view.findViewById(R.id.tv_add_shelf_msg);

        addMonthlyDialog.displayDialog(mContext, view, Gravity.CENTER, true, false);
    }

    /**
     * Copies the book's fields from recommendBooks into this screen's state, sets which toolbar
     * rows are visible, and prepares the broadcast filter. It uses readPresenter, so initViewId
     * must already have run. It must also run before initPagerWidget registers the receiver, so
     * that the filter already holds both actions.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void initDatas() {
        // An empty or missing extra leaves mOpenChapterId at 0, which means the saved progress is
        // used instead. A non-numeric value makes parseInt throw.
        if(!TextUtils.isEmpty(getIntent().getStringExtra(BUNDLE_CHAPTER_ID))){
            mOpenChapterId=Integer.parseInt(getIntent().getStringExtra(BUNDLE_CHAPTER_ID));
        }
        noSubReadeTable = new NoSubReadeTable(mContext);
        freeVipChpaterTable = new FreeVipChpaterTable(mContext);
        // Both tables are opened here and used for the rest of the screen's life, including by the
        // cleanup thread that onDestroy starts.
        noSubReadeTable.open();
        freeVipChpaterTable.open();

        author = recommendBooks.author;
        bookId = recommendBooks._id;
        bookUrl = recommendBooks.cover;
        bookTitle = recommendBooks.title;
        // isPaid seeds isSubAuto, and bookMark seeds isMonthUser.
        isSubAuto = recommendBooks.isPaid;
        isFree = recommendBooks.isFree;
        isMonthUser = recommendBooks.bookMark;
        lengthType = recommendBooks.length_type;
        bookType = recommendBooks.bookType;

        SpUtil.getInstance().putObject("BookShelfRecomeBooks",recommendBooks);

        // A visible value of 0 hides the bookmark and share entries.
        if (recommendBooks.visible == 0) {
            ll_add_book_tag.setVisibility(View.GONE);
            share_book_view.setVisibility(View.GONE);
        } else {
            ll_add_book_tag.setVisibility(View.VISIBLE);
            share_book_view.setVisibility(View.VISIBLE);
        }

        // A wenMan value of "1" shows a button linking to a companion book. Its icon depends on
        // bookType: 1 gets one icon and any other value the other.
        if (recommendBooks.wenMan.equals("1")){//是否是文漫
            wenMan.setVisibility(View.VISIBLE);
            if (recommendBooks.bookType == 1) {//漫画
                wenMan.setImageResource(R.mipmap.detail_title_manhuaicon);
            } else {//默认小说
                wenMan.setImageResource(R.mipmap.detail_title_xiaoshuoicon);
            }
        }else{
            wenMan.setVisibility(View.GONE);
        }

        if (recommendBooks.visible == 0) {
            ll_add_book_tag.setVisibility(View.GONE);
            share_book_view.setVisibility(View.GONE);
        } else {
            ll_add_book_tag.setVisibility(View.VISIBLE);
            share_book_view.setVisibility(View.VISIBLE);
        }

        // Long books (lengthType 2) never show the auto-purchase row, and local books hide it
        // further below.
        if (lengthType == 2) {
            ll_auto_purch.setVisibility(View.GONE);
        }
        readPresenter.getCommentCount(bookId);

        if (isSubAuto.equals("0")) {
            ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_normal);
        } else {
            ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_pressed);
        }

        if (isMonthUser.equals("0")) {//是否购买包月1
            ll_baoyue.setVisibility(View.GONE);
        }

        PicassoUtil.setPiscassoLoadImage(mContext, bookUrl, R.mipmap.zw_icon, book_iv);
        book_author.setText(author);
        tv_author.setText(author);
        book_name.setText(bookTitle);
        tv_title.setText(bookTitle);

        if(isFromSD){
            ll_auto_purch.setVisibility(View.GONE);
        }

        mTvBookReadTocTitle.setText(recommendBooks.title);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);// 电池状态改变的广播监听
        intentFilter.addAction(Intent.ACTION_TIME_TICK); //时间改变的广播监听

        // Image loading and observer registration are skipped if the activity is already
        // destroyed. function() receives the ObservableManager notifications sent to
        // "ReadActivity".
        if (!isDestroyed()) {
            GlideAppUtil.loadRoundCornerImg(this, recommendBooks.cover, iv_book_img, 20);
            ObservableManager.newInstance().registerObserver("ReadActivity", this);
        }
    }

    /**
     * Builds the settings panel and the page view, then labels the day/night button with the mode
     * a tap would switch to. For a remote book it starts loading the catalogue, and
     * getChapterListSuc opens the first chapter once the catalogue arrives. For a local book it
     * hides the download, reward and community controls.
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void configViews() {
        hideStatusBar();
        initAASet();
        initPagerWidget();


        boolean nightMode = SpUtil.getInstance().getBoolean("isNight", false);
        mTvBookReadMode.setText(getString(nightMode ? R.string.book_read_mode_day_manual_setting :
                R.string.book_read_mode_night_manual_setting));
        Drawable drawable = ContextCompat.getDrawable(mContext, nightMode ? R.mipmap.ic_menu_mode_day_manual :
                R.mipmap.ic_menu_mode_night_normal_read);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvBookReadMode.setCompoundDrawables(null, drawable, null, null);

        if (isFromSD) {
            download_book.setVisibility(View.GONE);
            mTvBookReadReading.setVisibility(View.GONE);

            disCustomLoading();
            gone(mTvBookReadCommunity, mTvBookReadChangeSource, mTvBookReadDownload);
        } else {
            showCustomLoading();
            // Flag "0" asks for the normal catalogue; noOutOfRange asks again with "1".
            readPresenter.getChapterList(bookId, "0");

            isAddBookshelf();
            initTheme();
        }
    }

    /**
     * 初始化主题色
     */
    private void initTheme() {
        ReaderThemeManager.getInstance().changeTheme(this, mPageWidget, curThemeId);
    }

    /**
     * Shows the add-to-shelf button only for a book not marked as on the shelf. For a logged-in
     * user the cached shelf list must not contain the book either, and local books never show it.
     * Guests always see it. A book already marked isInShelf, or a null recommendBooks, hides it.
     */
    private void isAddBookshelf() {

        if(recommendBooks!=null && ! recommendBooks.isInShelf){
            if (MyApp.user != null) {
                List<Book> oneShouchang = SpUtil.getInstance().getObject("OneShouchang", null);
                boolean isInShelf = false;
                if (oneShouchang != null) {
                    for (int i = 0; i < oneShouchang.size(); i++) {
                        if (String.valueOf(oneShouchang.get(i).getArticleid()).equals(bookId)) {
                            isInShelf = true;
                        }
                    }
                }
                if (isFromSD || isInShelf) {
                    tv_add_book_shelf.setVisibility(View.GONE);
                } else {
                    tv_add_book_shelf.setVisibility(View.VISIBLE);
                }
            } else {
                tv_add_book_shelf.setVisibility(View.VISIBLE);
            }
        }else{
            tv_add_book_shelf.setVisibility(View.GONE);
        }
    }

    /**
     * Requests, all at once and with request code 123, every listed permission not yet granted.
     * Nothing waits for the answer, and onRequestPermissionsResult does nothing with it.
     */
    private void initPermission() {
        String[] permissions = new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE};

        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            int checkselfper = ContextCompat.checkSelfPermission(mContext, permission);
            if (checkselfper != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }

        String[] per_permission = new String[mPermissionList.size()];
        if (!mPermissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(per_permission), 123);
        }

    }

    /**
     * Rebuilds the speech engine on every listen start. Any earlier instance is released first.
     * Speed and speaker come from the stored "yusu" and "shengdao" values (defaults "5" and "1").
     * The listener turns the page when the last queued sentence finishes, and drops the speech
     * state when the engine reports a non-zero error code.
     */
    private void initialTts() {
        initPermission();

        if(mSpeechSynthesizer != null){
            mSpeechSynthesizer.release();
        }

        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(mContext);
        mSpeechSynthesizer.setAppId("YOUR_APP_ID");
        mSpeechSynthesizer.setApiKey("YOUR_API_KEY",
                "YOUR_SECRET_KEY");

        String yusu = SpUtil.getInstance().getString("yusu", "5");
        String shengdao = SpUtil.getInstance().getString("shengdao", "1");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, yusu);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, shengdao);
        mSpeechSynthesizer.initTts(ttsMode);
        mSpeechSynthesizer.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            @Override
            public void onSynthesizeStart(String s) {
                System.out.println("onSynthesizeStart--onSynthesizeStart" + s);
            }

            @Override
            public void onSynthesizeDataArrived(String utteranceId, byte[] bytes, int progress) {
            }

            @Override
            public void onSynthesizeFinish(String s) {
                System.out.println("onSynthesizeStart--onSynthesizeFinish" + s);
            }

            @Override
            public void onSpeechStart(String s) {
                System.out.println("onSynthesizeStart--onSpeechStart" + s);
            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {
                // The first progress report means audio is playing, so the loading spinner started
                // by the listen click is closed.
                disCustomLoading();
            }

            @Override
            public void onSpeechFinish(String s) {
                // Only the end of the page's last queued sentence turns the page.
                if (vector.get(vector.size() - 1).getUtteranceId().equals(s)) {
                    mPageWidget.nextPage();
                }
                System.out.println("onSynthesizeStart--onSpeechFinish" + s);
            }

            @Override
            public void onError(String s, SpeechError speechError) {
                // Code 0 keeps speech on. Any other code stops and releases the engine and marks
                // the page view as not speaking.
                if (speechError.code != 0) {
                    mPageWidget.isSpeech = false;
                    mSpeechSynthesizer.stop();
                    mSpeechSynthesizer.release();

                } else {
                    mPageWidget.isSpeech = true;
                }
                disCustomLoading();
                System.out.println("onSynthesizeStart--onError" + s + "---" + speechError.code + "---" + speechError.description);
            }
        });

    }

    /**
     * 初始化页面设置栏目
     */
    private void initAASet() {
        // Fills the settings panel from stored values and wires its controls. Font progress runs
        // from 0 to 10 and lightness from 0 to 255; the chapter seek bar gets its range later, in
        // getChapterListSuc. All three seek bars share SeekBarChangeListener, which tells them
        // apart by id.
        curThemeId = ReaderThemeManager.getInstance().getReadTheme();

//      字体
        seekbarFontSize.setMax(10);
        int readFontSizePx = SettingManager.getInstance().getReadFontSizePx();
        // The same stored value is used as the seek bar's progress and, through px2sp, as the sp
        // label.
        seekbarFontSize.setProgress(readFontSizePx);
        seekbarFontSize.setOnSeekBarChangeListener(new SeekBarChangeListener());
        currentFountProcessSp = SizeUtils.px2sp(readFontSizePx);
        tv_text_size.setText(currentFountProcessSp + "");
//      亮度
        seekbarLightness.setMax(255);
        seekbarLightness.setOnSeekBarChangeListener(new SeekBarChangeListener());
        // Brightness is stored per book. The window brightness is only forced when this book has
        // an entry in MyApp.mReaderScreenBrightness; otherwise the system level is kept.
        int readBrightness = SettingManager.getInstance().getReadBrightness(bookId);
        seekbarLightness.setProgress(readBrightness);
        // 屏幕亮度
        if(MyApp.mReaderScreenBrightness.containsKey(bookId)){
            ScreenUtils.setScreenBrightness(readBrightness, this);
        }
//      翻页
        cbVolume.setChecked(SettingManager.getInstance().isVolumeFlipEnable());
        cbVolume.setOnCheckedChangeListener(new ChechBoxChangeListener());

        cbAutoBrightness.setChecked(SettingManager.getInstance().isAutoBrightness());
        cbAutoBrightness.setOnCheckedChangeListener(new ChechBoxChangeListener());
//      主题
        themesList = ReaderThemeManager.getInstance().getReaderThemeData(curThemeId);
        themesAdapter = new ReadThemeAdapter(themesList);
        rvTheme.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTheme.setAdapter(themesAdapter);

        // Tapping a theme clears every selection, marks the tapped one, leaves night mode if it is
        // on, and applies the theme to the page view.
        themesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReaderThemeManager.getInstance().resetReaderThemeData(themesList);
                themesList.get(position).isSelect = true;
                themesAdapter.notifyDataSetChanged();
                if (ReaderThemeManager.getInstance().isNight())
                    ReaderThemeManager.getInstance().setDay();
                ReaderThemeManager.getInstance().changeTheme(ReadActivity.this, mPageWidget, themesList.get(position).theme_id);
            }
        });

        seekbar_chapter.setOnSeekBarChangeListener(new SeekBarChangeListener());
    }

    /**
     * Creates the page view over mChapterList with ReadListener and the page-number listener. It
     * then registers the battery and clock receiver, applies the night text colors when night mode
     * is stored, and puts the view into flReadWidget in place of anything already there.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initPagerWidget() {

        if (SpUtil.getInstance().getInt("flipStyle", 0) == 0) {
            mPageWidget = new PageWidget(mContext, bookId, mChapterList, new ReadListener(), bookTitle, recommendBooks.wordTotal, pageNumberChangeListener);
        } else {
            mPageWidget = new PageWidget(mContext, bookId, mChapterList, new ReadListener(), bookTitle, recommendBooks.wordTotal, pageNumberChangeListener);
        }
        mPageWidget.setAuthor(recommendBooks.author);
        mPageWidget.setFromSdCard(isFromSD);

        // 注册电池消息处理器
        registerReceiver(batteryReceiver, intentFilter);

        // Night colors are set at creation, so the first page is already drawn in them.
        if (SpUtil.getInstance().getBoolean("isNight", false)){
            mPageWidget.setTextColor(ContextCompat.getColor(mContext, R.color.chapter_content_night));
            mPageWidget.setChapterTitleColor(ContextCompat.getColor(mContext, R.color.chapter_title_night), true);
        }

        flReadWidget.removeAllViews();
        flReadWidget.addView(mPageWidget);
    }

    /**
     * Refills both catalogue lists from the server and inserts a blank entry with displayorder "0"
     * at index 0 of each. This places chapter n at index n: 120 chapters give 121 entries, with
     * the last chapter at 120. Only then does readCurrentChapter run, because it clamps and
     * indexes against this list. The chapter seek bar's maximum is the real chapter count.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void getChapterListSuc(List<CataLogBean> chapterList) {
        disCustomLoading();
        // 请求成功时，才填装内数据
        this.mChapterList.clear();
        this.mChapterList.addAll(chapterList);
        mOrderList.clear();
        mOrderList.addAll(chapterList);
        CataLogBean cataLogBean = new CataLogBean();
        cataLogBean.setDisplayorder("0");
        cataLogBean.setSubhead("");
        this.mChapterList.add(0, cataLogBean);
        this.mOrderList.add(0, cataLogBean);
        cataLogAdapter.notifyDataSetChanged();

        // 获取目录成功后，才开始页面初始化
        readCurrentChapter();
        disCustomLoading();
        String count = recommendBooks.isfinish.equals("1") ? "已完结" : "连载中";
        // The count shown is the size of the server's list, without the head entry.
        tv_num.setText(count + " 共" + chapterList.size() + "章");
        seekbar_chapter.setMax(chapterList.size());
        seekbar_chapter.setProgress(currentChapter);
    }

    /**
     * Works out once how far the catalogue can scroll: the rows times the row height, plus a
     * divider between each pair of rows, minus the visible height. With 121 rows of 100 px, 1 px
     * dividers and a list 1600 px high: 12100 + 120 - 1600 = 10620. When all the rows fit, the
     * range is 0. The value stays -1 while the adapter is empty, and once it is set, later calls
     * return at once.
     */
    private void chapterListScrollHeight() {
        if (chapterListScrollHeight == -1) {
            // 刷入数据才开始初始化
            if (dialog_lv_dir.getAdapter() == null || dialog_lv_dir.getAdapter().getCount() <= 0)
                return;

            if (dialog_lv_dir.getChildAt(0) != null) {
                chapterItemHeight = dialog_lv_dir.getChildAt(0).getHeight();
            }

            // 全部item总高度
            chapterAllItemHeight = chapterItemHeight * dialog_lv_dir.getAdapter().getCount();

            // 若全部item总高度大于可视区域高度
            if (chapterAllItemHeight > mChapterListHeight) {
                chapterListScrollHeight = chapterItemHeight * dialog_lv_dir.getAdapter().getCount() + dialog_lv_dir.getDividerHeight() * (dialog_lv_dir.getAdapter().getCount() - 1) - mChapterListHeight;
            } else {
                chapterListScrollHeight = 0;
            }
        }
    }

    /**
     * Opens currentChapter from the cache if a file exists. Otherwise it shows loading and asks
     * the presenter; the reply comes back through showChapterRead or noSubChapter, which both end
     * in jumpOrInit. Callers set startRead first.
     */
    public void readCurrentChapterItemClick() {

        if (CacheManager.getInstance().getChapterFile(bookId, currentChapter) != null) {

            jumpOrInit(currentChapter + "", bookId);
        } else {
            showCustomLoading();
            readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
        }
    }

    /**
     * 阅读当前进去时的章节
     */
    public void readCurrentChapter() {


        // The auto-listen extra is read again on each call.
        isAutoListen = getIntent().getBooleanExtra(AUTO_LISTEN, false);

        LogUtil.i("2333", "获取列表后,读取当前章节");
        // An explicit chapter id is used only in the range 1..list size - 1 and is saved with position
        // 0. Otherwise the stored progress is used, clamped to the last index: a stored 130 with a
        // list of 121 becomes 120.
        if (mOpenChapterId > 0 && mChapterList.size() > 0 && mOpenChapterId < mChapterList.size()) {
            // 记录打开的章节
            SettingManager.getInstance().saveReadProgress(bookId, mOpenChapterId, 0, 0);
            currentChapter = mOpenChapterId;
        } else {
            int[] readProgress = SettingManager.getInstance().getReadProgress(bookId);
            if (readProgress[0] >= mChapterList.size() && mChapterList.size() > 0) {
                currentChapter = mChapterList.size() - 1;
            } else {
                currentChapter = readProgress[0];
            }
        }

        // For a local book whose progress pointed at the head entry, progress is saved as chapter
        // 1, but currentChapter itself stays 0 for this load.
        if (isFromSD && currentChapter == 0) {
            SettingManager.getInstance().saveReadProgress(bookId, 1, 0, 0);
        }
        // 获取当前章节
        // 1.判断本地有没有缓存当前章节
        if (CacheManager.getInstance().getChapterFile(bookId, currentChapter) != null) {
            // 请求成功时，才初始化
            disDialogReadInit();
            jumpOrInit(currentChapter + "", bookId);
        }
        // 2.网络加载本章节内容
        else {
            // Before a network load, the stored preview and the cached files around the chapter
            // are cleared when auto-subscribe is on and the chapter is VIP.
            removePayChapterCache(currentChapter);
            showCustomLoading();
            readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
        }
    }

    /**
     * 初始化红包弹窗
     */
    @SuppressLint("WrongConstant")
    private void initMoneyDialog() {

        // The red-packet dialog is rebuilt from a new view each time it is shown, so the open
        // button, the spinning image and the texts start from their initial state.
        dialog_money = View.inflate(mContext, R.layout.dialog_redpacket, null);
        dialogmoney_bookimg = (ImageView) dialog_money.findViewById(R.id.dialog_bookimg);
        PicassoUtil.setPiscassoLoadImage(mContext, recommendBooks.cover, R.mipmap.zw_icon, dialogmoney_bookimg);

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
        dialogmoney.displayDialog(mContext, dialog_money, Gravity.CENTER, true, true);

        // Opening asks the server for the packet (only when a user is logged in) and starts the
        // spin. The reply handlers then attach a listener to that spin's animation.
        dialog_money_open1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用红包接口,开始播放动画
                if (MyApp.user != null) {
                    readPresenter.getRedPacket(bookId, MyApp.user.getUserid() + "", currentChapter);
                }
                startPropertyAnim();

            }
        });
    }

    /**
     * 弹出红包对话框
     */
    private void showMoneyDialog() {
        // Rebuilds and shows the dialog only when none is showing, so a second trigger while it is
        // on screen is ignored.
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
     * Swaps the open button for the spinning image. A repeat count of 1 makes the 500 ms animation
     * run twice, and onAnimationRepeat fires after the first run; that is where the reply handlers
     * cancel it and show the result.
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
     * Receives full chapter content from the presenter. A VIP chapter of a book whose isFree is
     * not "0" is recorded in freeVipChpaterTable and shown without any charge. For an unpaid VIP
     * chapter, the stored preview and the cache are removed, the price is taken off the local
     * balances, the user info is requested again and the chapter is marked paid before it is
     * shown.
     */
    @Override
    public synchronized void showChapterRead(RederBookBean data, String chapter, String bookId_original) {
        LogUtil.i("2333", "获取章节内容成功");

        isMoeny = true;

        closeDrawers();

        // 若为付费章节且未订阅,则删除该章节缓存并扣减余额
        if ((data != null && !chapter.equals("0") && mChapterList.size() > currentChapter)) {

            CataLogBean cataLogBean = mChapterList.get(Integer.parseInt(chapter));

            if (cataLogBean.getIs_vip().equals("1")) {

                if (!isFree.equals("0")) {

                    freeVipChpaterTable.insertVipChapter(cataLogBean, bookId_original);

                    showCurrentChapterRead(data, chapter, bookId_original);
                    return;
                }
                if (cataLogBean.getIs_paid().equals("0")) {
                    SettingManager.getInstance().removeCurrentNosubeanDb(bookId_original, chapter, mContext);
                    CacheManager.getInstance().removeChapter(bookId_original, Integer.parseInt(chapter));
                    if (MyApp.user != null) {
                        String price = cataLogBean.getPrice();
                        // The gift balance remain2 is spent first. With remain 100 and remain2 30,
                        // a price of 20 leaves remain2 at 10. A price of 50 sets remain2 to 0 and
                        // remain to 100 - (50 - 30) = 80. A null, empty or "0" remain2 charges
                        // remain alone.
                        double remainCount = Double.parseDouble(MyApp.user.getRemain());
                        double cost = Double.parseDouble(price);
                        String remain2 = MyApp.user.getRemain2();
                        // remain2 is truncated to an integer, so "12.7" counts as 12.
                        int sendCostCount = (remain2 == null || remain2.equals("") || remain2.equals("0") || TextUtils.isEmpty(remain2) ? 0 : (int) Double.parseDouble(remain2));

                        if (sendCostCount >= cost) {
                            MyApp.user.setRemain2((int) (sendCostCount - cost) + "");
                        } else {
                            if (sendCostCount == 0)
                                MyApp.user.setRemain((remainCount - cost) + "");
                            else if (sendCostCount < cost) {
                                MyApp.user.setRemain2("0");
                                MyApp.user.setRemain(remainCount - (cost - sendCostCount) + "");
                            }
                        }

                        // The user info is requested from the server right after the local change.
                        readPresenter.getMyInfo(MyApp.user.getUserid());
                    }
                    if (MyApp.user != null && isFree.equals("0"))
                        cataLogBean.setIs_paid("1");
                    cataLogAdapter.notifyDataSetChanged();

                }
            }
        }
        showCurrentChapterRead(data, chapter, bookId_original);

    }

    /**
     * Saves the chapter's red-packet flag (for a logged-in user), its starting word count and its
     * content, then calls jumpOrInit. jumpOrInit reads that word count back, so without this save
     * a new chapter would not open. Null data skips the saving.
     */
    public void showCurrentChapterRead(RederBookBean data, String chapter, String bookId_original) {

        LogUtil.i("2333", "showCurrentChapterRead");
        disCustomLoading();

        if (data != null) {
            if (MyApp.user != null)
            SettingManager.getInstance().saveIs_redpacket(MyApp.user.getUserid(), bookId_original, chapter, data.getIs_redpacket());
            SettingManager.getInstance().saveCurrentChapterUntilCount(bookId_original, chapter, data.getWords_until());
            CacheManager.getInstance().saveChapterFile(bookId_original, Integer.parseInt(chapter), data, isFromSD);
        }

        jumpOrInit(chapter, bookId_original);

    }

    /**
     * Moves the reader to a chapter at most once per setting of startRead: callers set it to true
     * right before a load that should move the reader, and while it is false an arriving chapter
     * is only cached. The stored starting word count is required; when it is empty nothing
     * happens, although startRead is already cleared. The first time, it initialises the page view
     * with the theme and the count, and starts listening if auto-listen was asked for; after that,
     * it jumps.
     */
    private void jumpOrInit(String chapter, String bookId_original) {
        LogUtil.i("2333", "jumpOrInit");

        if(this.startRead){
            this.startRead = false;
            currentChapter = Integer.parseInt(chapter);

            String currentChapterUnitlCount = SettingManager.getInstance().getCurrentChapterUnitlCount(bookId_original, chapter);
            if (!TextUtils.isEmpty(currentChapterUnitlCount)) {

                if (!mPageWidget.isPrepared) {
                    mPageWidget.init(currentChapter, ReadActivity.this.curThemeId, Integer.parseInt(currentChapterUnitlCount));
                    if(isAutoListen){
                        onClick(framelayout_listen);
                    }
                } else {
                    mPageWidget.jumpToChapter(currentChapter, Integer.parseInt(currentChapterUnitlCount));
                }
            }
        }
    }

    /**
     * On a network failure both loading indicators close and the message is shown.
     */
    @Override
    public void netError(String data) {
        disCustomLoading();
        disDialogReadInit();
        ToastUtils.showSingleToast(data);
    }

    /**
     * The failure text is matched by keyword: a balance message opens recharge and a login message
     * opens login. Any other message only closes the spinner.
     */
    @Override
    public void showFailure(String msg) {
        disCustomLoading();
        if(msg.contains("余额")){
            goRechage();
        }else  if(msg.contains("登录")){
            goLogin();
        }
    }

    /**
     * Handles the preview of a chapter not yet bought. The preview is stored in noSubReadeTable
     * and in ACache under "nosub" + bookId + displayorder (book 12, chapter 34 gives "nosub1234").
     * It is then shown through showCurrentChapterRead with the catalogue's title. A displayorder
     * outside the catalogue is stored but not shown.
     */
    @Override
    public void noSubChapter(NoSubReaderBean data) {
        /**
         * 这是不是vip的状态
         */
        isMoeny = false;
        disCustomLoading();
        disDialogReadInit();
        closeDrawers();
        /**
         * 存入本地数据库，重复加载可以直接读取本地的
         */
        noSubReadeTable.insertNoSubReade(data);
        ACache.get(mContext).put("nosub" + bookId + data.getDisplayorder(), data);
        RederBookBean readBean = new RederBookBean();
        int currentIndex=Integer.parseInt(data.getDisplayorder());
        if (currentIndex<mChapterList.size()){
            readBean.setTitle(mChapterList.get(currentIndex).getSubhead());
            readBean.setContent(data.getContent());
            showCurrentChapterRead(readBean, ""+currentIndex, bookId);
        }

    }

    /**
     * Opening the reward dialog needs a logged-in user; a guest is sent to login. The other dialog
     * helpers below follow the same rule.
     */
    public void dialogReWard(String reward) {
        if (MyApp.user != null) {
            MobclickAgent.onEvent(mContext,"read_authorsay_reward");
            DialogDaShangView dialogDaShang = new DialogDaShangView(mContext, bookId,"3");
            dialogDaShang.showDialog();
        } else {
            goLogin();
        }
    }

    public void dialogStarReWard(String reward) {
        if (MyApp.user != null) {
            DialogStar1View dialogDaShang = new DialogStar1View(mContext, bookId);
            dialogDaShang.showDialog();
        } else {
            goLogin();
        }

    }

    /**
     * Opens the comments of the current chapter, passing the book id, cover and title; guests go
     * to login.
     */
    public void IntentChapterDetail() {
        if (MyApp.user != null) {
            addAcctorList("read_authorsay_bottom_gocomment");

            Intent intent = new Intent();
            intent.putExtra("articleid", bookId);
            intent.putExtra("chapterid", "" + currentChapter);
            intent.putExtra("bookUrl", bookUrl);
            intent.putExtra("title", bookTitle);
            intent.setClass(mContext, ChapterCommentActivity.class);
            startActivity(intent);
        } else {
            goLogin();
        }


    }

    public void dialogReCommendReWard(String reward) {
        if (MyApp.user != null) {
            MobclickAgent.onEvent(mContext,"read_authorsay_recommend");
            DialogRecommendPiaoView dialog = new DialogRecommendPiaoView(mContext, bookId);
            dialog.showDialog();
        } else {
            goLogin();
        }
    }

    public void dialogComment() {
        if (MyApp.user != null) {
            DialogCommentListView dialogStar = new DialogCommentListView(mContext, bookId);
            dialogStar.showDialog();
        } else {
            goLogin();
        }
    }

    /**
     * Reloads the catalogue with flag "1". The reply goes through getChapterListSuc again, which
     * reads the current chapter again.
     */
    @Override
    public void noOutOfRange() {
        closeDrawers();
        disCustomLoading();
        showCustomLoading();
        readPresenter.getChapterList(bookId, "1");
    }

    /**
     * After a purchase, the new auto-subscribe state is stored and sent to other screens'
     * observers. The page view's stored pages are cleared, the cached chapters around the current
     * one are removed, and the current chapter is fetched again with startRead set, so it reopens
     * in full.
     */
    @Override
    public void purcharseChapterSuccess(String chaptername, String firstpay, String paytip, String isSubAuto1) {
        //订阅成功
        this.isSubAuto=isSubAuto1;
        ToastUtils.showSingleToast("订购成功");
        ObservableManager.newInstance().notify("DetailActivity", "ispaid", isSubAuto);
        ObservableManager.newInstance().notify("CatologActivity", "ispaid", isSubAuto);
        if(isSubAuto.equals("0")){
            ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_normal);
        }else{
            //已开启自动订阅
            ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_pressed);
        }
        startRead = true;
        mPageWidget.clearMap();
        removePayChapterCache(currentChapter);


        /**
         * 重新加载当前章节
         */
        readPresenter.getChpater(bookId, "" + currentChapter, recommendBooks.count_source);
        /**
         * 刷新用户信息
         */
        if (MyApp.user != null) {
            readPresenter.getMyInfo(MyApp.user.getUserid());
        }


    }

    /**
     * An "already subscribed" reply means the server holds the subscription, so only the local
     * preview entry is dropped. A balance reply opens recharge. The message is always shown.
     */
    @Override
    public void purcharseChapterFailure(String data) {
        disCustomLoading();
        if (data.contains("已订阅")) {//本地的没订阅，后台已经预订完了
            ACache.get(mContext).remove("nosub" + bookId + currentChapter);
        } else if (data.contains("余额")) {
            goRechage();
        }
        ToastUtils.showSingleToast(data);
    }

    /**
     * When a first-payment bonus comes back, a dialog shows the number of draws and the luck
     * value, each enlarged and colored.
     */
    @Override
    public void rewardSuccess(String msg, FirstPayUserBean first) {
        MobclickAgent.onEvent(mContext,"read_authorsay_confirmreward");
        ToastUtils.showSingleToast(msg);
        if (first != null) {
            initDialog();
            dialog2.showDialog();
            String string = "恭喜你,获得" + first.getDrawNum() + "次抽奖机会";
            String mString = "100%中奖呦,幸运值:" + first.getLucky();
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.common));

            SpannableStringBuilder spanString = new SpannableStringBuilder(string);
            // Offset 6 is the length of the prefix "恭喜你,获得", so the span starts where the number
            // begins. The end is 6 plus the length of the draw count's text; a count of 50 gives 6..8. An
            // end past the text length makes setSpan throw.
            spanString.setSpan(new AbsoluteSizeSpan(60), 6, String.valueOf(first.getDrawNum()).length()+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(span, 6, String.valueOf(first.getDrawNum()).length()+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv1.setText(spanString);

            //在字符串对象上设置显示字体样式及显示范围
            SpannableStringBuilder builder = new SpannableStringBuilder(mString);
            // Offset 12 is the length of the luck prefix, so a luck value of 88 is styled over
            // characters 12..14.
            builder.setSpan(new AbsoluteSizeSpan(40), 12, first.getLucky().toString().length()+12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span, 12, first.getLucky().toString().length()+12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //将TextView的文本设置成SpannableString
            get_book_coups.setText(builder);
        }
    }

    @Override
    public void rewardFailure(String msg) {
        ToastUtils.showSingleToast(msg);
        if (MyApp.user != null) {
            readPresenter.getMyInfo(MyApp.user.getUserid());
        }
    }

    /**
     * Builds a new reward dialog on each call. Its button closes the dialog and opens the lottery
     * page.
     */
    private void initDialog() {
        dialog2 = new DialogUtils();
        View view = LayoutInflater.from(mContext).inflate(R.layout.sign_dialogview, null);
        tv1=view.findViewById(R.id.tv1);
        get_book_coups = view.findViewById(R.id.get_book_coups);
        dialog2.displayDialog(mContext, view, Gravity.CENTER,  true, false);
        Button sign_in_button = view.findViewById(R.id.sign_in_button);
        sign_in_button.setText("去抽奖");
        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismissDialog();
                goLottery();
            }
        });
    }

    /**
     * Sets pageFactoryIsSubAuto to "1" and re-renders the current chapter. Unlike
     * addSubAutoSuccess, it neither changes isSubAuto nor notifies other screens.
     */
    public void addSubAutoSuc() {
        ToastUtils.showSingleToast("耶！自动订阅，阅读好方便！");
        pageFactoryIsSubAuto="1";
        startRead = true;
        jumpOrInit(""+currentChapter,bookId);

    }

    @Override
    public void addSubAutoFailure(String msg) {
        disCustomLoading();
        ToastUtils.showSingleToast(msg);
    }

    public void refresh() {
        readCurrentChapter();

    }

    /**
     * Pauses the reading timer for remote books; onRestart starts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isFromSD)
            scheduleUtilOneMin.stopScheduleTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from an external payment app, the last order is checked once. The flag is cleared
        // first, so a later resume does not check again.
        if (isGoWebViewPay) {
            isGoWebViewPay = false;
            /**
             * 检查上一笔订单
             */
            readPresenter.getCheckLastOrder();

        }
    }

    /**
     * Restarts the timer. Unless a login change caused the restart, it asks the page view to retry
     * when the current chapter is an unpaid VIP chapter with no stored preview. An empty catalogue
     * returns before the prompt dialog is dismissed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!isFromSD)
        {
            scheduleUtilOneMin.scheduleTime(mContext, handler);
            if (!isLoginRestart) {
                if (mChapterList.size()<1){
                    return;
                }
                if (mChapterList.size()>currentChapter){
                    CataLogBean catlog = mChapterList.get(currentChapter);
                    //是vip章节并且没订阅
                    if (catlog.getIs_vip().equals("1") && catlog.getIs_paid().equals("0")) {
                        NoSubReaderBean nosubReaderBean = SettingManager.getInstance().getNosubReaderBeanDb(mContext, bookId, "" + currentChapter);
                        if (nosubReaderBean == null) {
                            mPageWidget.clearReTry();
                        }
                    }
                }
            } else {
                isLoginRestart = false;
            }
            forcesDialog.dismissDialog();
        }
    }

    public void deleteAutoSuc() {
        ToastUtils.showSingleToast("小主，再见！取消成功！");
        pageFactoryIsSubAuto="0";
        startRead = true;
        jumpOrInit(""+currentChapter,bookId);

    }

    /**
     * Turning auto-subscribe on closes the settings panels, sets isSubAuto to "1" and sends four
     * observer notifications. If the current chapter is an unpaid VIP chapter, the cached chapters
     * around it are cleared and it is fetched again with startRead set.
     */
    @Override
    public void addSubAutoSuccess(String msg) {
        if (rlReadAaSet != null && rlReadMark != null)
            gone(rlReadAaSet, rlReadMark);
        disCustomLoading();
        ToastUtils.showSingleToast("耶！自动订阅，阅读好方便！");
        isSubAuto="1";
        ObservableManager.newInstance().notify("DetailActivity", "ispaid", isSubAuto);
        ObservableManager.newInstance().notify("CatologActivity", "ispaid", isSubAuto);
        ObservableManager.newInstance().notify("BookShelfFragment","1",bookId);
        ObservableManager.newInstance().notify("DetailActivity","1",bookId);
        mPageWidget.clearMap();
        ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_pressed);
        //删除后台已经订阅的，本地没有订阅的
        CataLogBean catlog = mChapterList.get(currentChapter);
        //是vip没订阅的，设置为自动订阅的
        if (catlog.getIs_paid().equals("0") && catlog.getIs_vip().equals("1")) {
            startRead = true;
            removePayChapterCache(currentChapter);
            /**
             * 加载vip能读取的数据
             */
            readPresenter.getChpater(bookId, "" + currentChapter, recommendBooks.count_source);
        }

    }

    /**
     * 删除该章节前后的章节缓存
     * @param chapterIndex
     */
    private void removePayChapterCache(int chapterIndex) {

        // Acts only when auto-subscribe is on and the current chapter is VIP. Chapters
        // chapterIndex - 1 to chapterIndex + 2 then lose their stored preview and cached file, so
        // 10 clears 9 to 12. Every caller passes currentChapter.
        if(currentChapter>=mChapterList.size())
            return;
        CataLogBean catlog = mChapterList.get(currentChapter);
        //是vip订阅的
        if (isSubAuto.equals("1") && catlog.getIs_vip().equals("1")){
            for (int i=chapterIndex-1;i<=chapterIndex+2&&i<mChapterList.size();i++){
                if (SettingManager.getInstance().getNosubReaderBeanDb(mContext, bookId, ""+(i)) != null) {
                    SettingManager.getInstance().removeCurrentNosubeanDb(bookId, "" + (i), mContext);
                }
                if (CacheManager.getInstance().isExitChapter(bookId, i)) {
                    CacheManager.getInstance().removeChapter(bookId, i);
                }
            }
        }


    }

    /**
     * Turning auto-subscribe off sets isSubAuto to "0", tells the observers and refreshes the page
     * view; no chapter is fetched again.
     */
    @Override
    public void deleteAutoSuccess(String msg) {
        ToastUtils.showSingleToast("小主，再见！取消成功！");
        disCustomLoading();
        if (rlReadAaSet != null && rlReadMark != null)
            gone(rlReadAaSet, rlReadMark);
        isSubAuto="0";
        ObservableManager.newInstance().notify("DetailActivity", "ispaid", isSubAuto);
        ObservableManager.newInstance().notify("CatologActivity", "ispaid", isSubAuto);
        ObservableManager.newInstance().notify("BookShelfFragment","0",bookId);
        ObservableManager.newInstance().notify("DetailActivity","0",bookId);
        ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_normal);
        mPageWidget.restRefresh();


    }

    @Override
    public void deleteAutoFailure(String msg) {
        disCustomLoading();
        ToastUtils.showSingleToast(msg);
    }

    /**
     * What follows adding to the shelf depends on which prompt asked. Mode 1 (leaving the book)
     * notifies other screens and closes the reader. Mode 2 (the bookmark prompt) and mode 3 (the
     * shelf button) notify, reset the mode to 1 and stay open, and mode 3 also hides the button.
     */
    @Override
    public void collectSuccess(String msg) {
        recommendBooks.isInShelf=true;
        ToastUtils.showSingleToast(msg);
        if (dialog_add_shelf_model == 1) {
            ObservableManager.newInstance().notify("CatologActivity", true);
            ObservableManager.newInstance().notify("DetailActivity", 1);
            ObservableManager.newInstance().notify("BookShelfFragment",true,bookId);
            ObservableManager.newInstance().notify("AuthorDateActivity","1",bookId);
            this.finish();
        } else if (dialog_add_shelf_model == 2) {
            dialog_add_shelf_model = 1;
            ObservableManager.newInstance().notify("CatologActivity", true);
            ObservableManager.newInstance().notify("DetailActivity", 1);
          ObservableManager.newInstance().notify("AuthorDateActivity","1",bookId);
        }else if(dialog_add_shelf_model==3){
            dialog_add_shelf_model=1;
            ObservableManager.newInstance().notify("CatologActivity", true);
            ObservableManager.newInstance().notify("DetailActivity", 1);
            ObservableManager.newInstance().notify("AuthorDateActivity","1",bookId);
            tv_add_book_shelf.setVisibility(View.GONE);

        }

    }

    /**
     * An "already collected" failure is handled like success in mode 1: observers are told and the
     * screen closes, whichever prompt started it. The mode is reset to 1 first.
     */
    @Override
    public void collectFailure(String msg) {
        dialog_add_shelf_model = 1;
        if (msg.contains("已经收藏过了")) {
            ObservableManager.newInstance().notify("CatologActivity", true);
            ObservableManager.newInstance().notify("DetailActivity", 1);
            ObservableManager.newInstance().notify("BookShelfFragment",true,bookId);
           ObservableManager.newInstance().notify("AuthorDateActivity","1",bookId);
            this.finish();
        }
        ToastUtils.showSingleToast(msg);
        disCustomLoading();
    }

    /**
     * Attaches the result display to the spin started by the open button. The result shows when
     * the animation first repeats, and the packet is then marked as taken ("0") for this user,
     * book and chapter.
     */
    @Override
    public void getRedPacketMoney(final String string,final String bookId,final String chaterId) {
        anim.setAnimationListener(new Animation.AnimationListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationStart(Animation animation) {}

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationRepeat(Animation animation) {
                anim.cancel();
                SettingManager.getInstance().saveIs_redpacket(MyApp.user.getUserid(),bookId,chaterId,"0");
                dialog_money_tv.setVisibility(View.INVISIBLE);
                dialog_fl.setVisibility(View.INVISIBLE);
                dialog_money_tv3.setVisibility(View.VISIBLE);
                // An empty amount, or exactly ".0", shows the all-claimed text, at two different
                // sizes. Any other amount is shown with the currency name.
                if (string==null || TextUtils.isEmpty(string)){
                    dialog_money_tv2.setTextSize(36);
                    dialog_money_tv2.setText("红包领取完啦!");
                }else if (string.contains("0")&&string.equals(".0")){
                    dialog_money_tv2.setTextSize(22);
                    dialog_money_tv2.setText("红包领取完啦!");

                }else {
                    dialog_money_tv2.setTextSize(42);
                    SpannableString spanString = new SpannableString(string+"  "+getString(R.string.gold_name));
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(45);
                    // The 45 px span covers the two spaces and the currency name: the amount "1.5"
                    // with a two-character name spans characters 3..7.
                    spanString.setSpan(span, string.length(),  string.length()+getString(R.string.gold_name).length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //将TextView的文本设置成SpannableString
                    dialog_money_tv2.setText(spanString);
                }

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animation animation) {}
        });
    }

    /**
     * Shows the result the same way as getRedPacketMoney, but displays the server's message as it
     * comes.
     */
    @Override
    public void getRedPacketMoneyFive(final String msg,final String chaterId) {
        anim.setAnimationListener(new Animation.AnimationListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationStart(Animation animation) {}

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationRepeat(Animation animation) {
                anim.cancel();
                SettingManager.getInstance().saveIs_redpacket(MyApp.user.getUserid(),bookId,chaterId,"0");
                dialog_money_tv.setVisibility(View.INVISIBLE);
                dialog_fl.setVisibility(View.INVISIBLE);
                dialog_money_tv3.setVisibility(View.VISIBLE);
                dialog_money_tv2.setTextSize(22);
                dialog_money_tv2.setText(msg);

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animation animation) {}
        });
    }

    /**
     * Hides the comment badge for a null, empty or zero count. INVISIBLE keeps its space in the
     * layout.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void getCommentCount(String data) {
        if (data == null || TextUtils.isEmpty(data) || Integer.parseInt(data) == 0) {
            tv_pinglun.setVisibility(View.INVISIBLE);
        } else {
            tv_pinglun.setVisibility(View.VISIBLE);
            tv_pinglun.setText(data);
        }
    }

    /**
     * Stores the author's note and its comment count for that chapter in SettingManager.
     */
    @Override
    public void getAuthorSaySuc(String cont, String chapterid, String count) {
        SettingManager.getInstance().saveIs_authorsay(bookId,chapterid,cont);
        SettingManager.getInstance().saveChapterpostscount(bookId,chapterid,count);
    }

    /**
     * Flips between day and night. Entering night remembers the current theme and clears the
     * selection in the theme list. Leaving night restores the remembered theme and selects it in
     * the list. The new flag is saved before changedMode runs, because changedMode reads it back.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onClickChangeMode() {
        gone(rlReadAaSet, rlReadMark);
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
            ReaderThemeManager.getInstance().setReadThemeNightBefor(ReaderThemeManager.getInstance().getReadTheme());
        }
        SpUtil.getInstance().putBoolean("isNight", isNightMode);
        changedMode(isNightMode, -1);
        // 切回日间时恢复进入夜间前的主题
        int lastThemeId = isDayMode ? ReaderThemeManager.getInstance().getReadThemeNightBefor() : -1;
        ReaderThemeManager.getInstance().changeTheme(this, mPageWidget, lastThemeId);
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

    /**
     * Applies the mode to the page view and to the mode button. A lastThemeId above 0 becomes
     * curThemeId, otherwise THEME_DEFAULT is used; onClickChangeMode always passes -1. The button
     * shows the mode a tap would switch to.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void changedMode(boolean isNightMode, int lastThemeId) {
        if (lastThemeId > 0) {
            curThemeId = lastThemeId;
        } else {
            curThemeId = ReaderThemeManager.THEME_DEFAULT;
        }

        mPageWidget.setTheme(ReaderThemeManager.getInstance().getReadTheme());
        mPageWidget.setTextColor(ContextCompat.getColor(mContext, isNightMode ? R.color.chapter_content_night : R.color.chapter_content_day));
        mTvBookReadMode.setText(getString(isNightMode ? R.string.book_read_mode_day_manual_setting : R.string.book_read_mode_night_manual_setting));
        Drawable drawable = ContextCompat.getDrawable(mContext, isNightMode ? R.mipmap.ic_menu_mode_day_manual : R.mipmap.ic_menu_mode_night_normal_read);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvBookReadMode.setCompoundDrawables(null, drawable, null, null);
        if (SpUtil.getInstance().getBoolean("isNight")) {
            setNight();
        } else {
            setDaytime();
        }
        dayNightModelLightness(isNightMode);
    }

    /**
     * Returns the preview cached for the current chapter, or null.
     */
    private NoSubReaderBean juedeIsShowPurch() {
        // 读取当前章节在ACache中保存的未订阅信息
        ACache mCache = ACache.get(mContext);
        return (NoSubReaderBean) mCache.getAsObject("nosub" + bookId + currentChapter);
    }

    /**
     * For a logged-in user, sends a purchase request with the current pageFactoryIsSubAuto,
     * whether or not a cached preview exists; guests go to login. The reply comes back through
     * purcharseChapterSuccess or purcharseChapterFailure.
     */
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
        // The font and theme panel only toggles while the bottom bar is shown, and opening it
        // closes the bookmark panel.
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
        // Opening the bookmark panel closes the font panel and loads the bookmarks again first.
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
        // The progress is turned back into a size: a progress of 0 passes 15, which calcFontSizePx clamps.
        calcFontSizePx(seekbarFontSize.getProgress() + 16 - 1);
    }

    /**
     * Progress 10 gives 27, which calcFontSizePx rejects with a toast.
     */
    public void fontsizePlus() {
        calcFontSizePx(seekbarFontSize.getProgress() + 16 + 1);
    }

    // 清空书签
    public void clearBookMark() {
        // Deletes every bookmark of this book, then redraws the list.
        SettingManager.getInstance().clearBookMarks(bookId);
        updateMark();
    }

    /**
     * 添加书签
     */
    public void addBookMark() {
        // getReadPos gives [chapter, start, end] for the current page. The title is taken only for
        // chapters 1..size-1, and the page's first line becomes the description. SettingManager
        // returns false for a mark that already exists, and a toast shows instead.
        int[] readPos = mPageWidget.getReadPos();
        BookMark bookMark = new BookMark();
        bookMark.chapter = readPos[0];
        bookMark.startPos = readPos[1];
        bookMark.endPos = readPos[2];
        String currentTimeStr = AnYETimeUtil.getTimeString(System.currentTimeMillis());
        bookMark.time = currentTimeStr;
        if (bookMark.chapter >= 1 && bookMark.chapter < mChapterList.size()) {
            bookMark.title = mChapterList.get(bookMark.chapter).getSubhead();
        }
        bookMark.desc = mPageWidget.getHeadLine();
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
        // Deletes the mark that matches the current page's position. Nothing is shown when there
        // was none.
        int[] readPos = mPageWidget.getReadPos();
        BookMark bookMark = new BookMark();
        bookMark.chapter = readPos[0];
        bookMark.startPos = readPos[1];
        bookMark.endPos = readPos[2];
        if (SettingManager.getInstance().deleteBookMarks(bookId, bookMark)) {
            ToastUtils.showSingleToast("删除书签成功");
            updateMark();
            mPageWidget.restRefresh();
        }
    }

    /**
     * Creates the bookmark adapter on first use, with a click handler that jumps the page view to
     * the mark's stored position and closes the drawer. It then loads all marks again and switches
     * between the list and the empty view. The chapter count given to the adapter includes the
     * head entry.
     */
    private void updateMark() {
        if (bookMarkAdapter == null) {
            bookMarkAdapter = new BookMarkAdapter(new ArrayList<BookMark>(), mContext);
            dialog_lv_tag.setAdapter(bookMarkAdapter);
            dialog_lv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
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

    /**
     * A bookmark request sent from elsewhere takes the same path as the toolbar's bookmark button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addBookmarks(EvenBeanAddBookmarks mark) {
        onClick(ll_add_book_tag);
    }

    /**
     * Applies a theme chosen on the theme-list screen, then reads the applied id back from
     * ReaderThemeManager and marks it in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void eventBusChangeTheme(ThemeListItemBean bean) {
        int themeId = Integer.parseInt(bean.getTheme_id());
        ReaderThemeManager.getInstance().changeTheme(this, mPageWidget, themeId);
        curThemeId = ReaderThemeManager.getInstance().getReadTheme();
        updateThemeList(curThemeId);
    }

    /**
     * Marks the matching theme as selected. An id not in the list is inserted at the front as a
     * new selected entry, so a theme picked elsewhere still appears.
     */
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
        if (addCustomTheme) {
            ReadTheme readTheme = new ReadTheme();
            readTheme.isSelect = true;
            readTheme.theme_id = theme_id;
            themesList.add(0, readTheme);
        }
        themesAdapter.notifyDataSetChanged();
    }

    /**
     * Tears down in order. Pending page data is reported first, while bookId and the catalogue are
     * still set. Then speech, the page view, dialogs, timers, observers and handler messages are
     * released. For remote books, preview and free-VIP chapter files are deleted on a background
     * thread. After super.onDestroy, the last chapter is saved and the remaining receivers and
     * subscriptions are unregistered.
     */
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
        handler.removeCallbacksAndMessages(null);// 删除所有的message
        /*删除当前书籍未订阅章节的缓存，以及免费vip章节的缓存*/
        if (!isFromSD) {
            // The cleanup runs off the main thread. Any exception stops the rest of it and is only
            // printed.
            ThreadManager.getInstance().ExecutorServiceThread(new Runnable() {
                @Override
                public void run() {
                    if (noSubReadeTable != null) {
                        // Each stored preview chapter loses its cached file and its ACache entry,
                        // and then the table rows for the book are deleted.
                        List<String> chapterAll = noSubReadeTable.searchAllNoSubChapter(bookId);
                        try {
                            for (String nosub : chapterAll) {
                                File nosubFile = FileUtils.getChapterFile(bookId, Integer.parseInt(nosub));
                                // 删除未订阅章节的缓存信息
                                ACache mCache = ACache.get(mContext);
                                mCache.remove("nosub" + bookId + nosub);
                                FileUtils.deleteFile(nosubFile);
                            }
                            noSubReadeTable.deleteCurrentBookNoSub(bookId);
                            // 删除免费vip章节数据库数据
                            if (recommendBooks.isFree.equals("1")) {
                                // Reached only when the book's isFree is "1". The files of the
                                // chapters recorded in freeVipChpaterTable are deleted, then their
                                // rows.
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
        // The last chapter is saved as text under "lastChapter" + bookId.
        SpUtil.getInstance().putString("lastChapter" + bookId, currentChapter + "");
        try {
            // Unregistering throws if the receiver was never registered; the exception is caught
            // and printed.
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

    /**
     * Replays the current page's sentences after a voice or speed change. A non-zero batchSpeak
     * result stops and releases the engine, shows a toast and hides the speech panel.
     */
    public void restartSyn() {
        if (null != mSpeechSynthesizer) {
            mSpeechSynthesizer.stop();
            int result = mSpeechSynthesizer.batchSpeak(vector);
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

    /**
     * Binds the speech panel and its three sub-panels (timer, speed and voice) and restores the
     * saved voice and speed. Speed ticks 0 to 4 map to engine speeds "1", "3", "5", "7" and "9";
     * each choice is saved under "yusu" and the current page is replayed at the new speed.
     */
    @SuppressLint("ResourceType")
    private void initYuyin() {
        llYuyin = findViewById(R.id.ll_speech);
        yusuLl = findViewById(R.id.yusuLl);
        yusuTitle = findViewById(R.id.yusu_time);
        yusuSeekBar = findViewById(R.id.yusu_indicator_SeekBar);
        seekBar = findViewById(R.id.indicator_SeekBar);
        shengyinLl = findViewById(R.id.shengyinLl);
        yuyinLl = findViewById(R.id.yuyinLl);
        yuYinTime = findViewById(R.id.yuyin_time);
        dingshi = findViewById(R.id.dingshi);
        yusu = findViewById(R.id.yusu);
        shengyin = findViewById(R.id.shengyin);
        shengyin_tv1 = findViewById(R.id.shengyin_tv1);
        shengyin_tv2 = findViewById(R.id.shengyin_tv2);
        shengyin_tv3 = findViewById(R.id.shengyin_tv3);
        shengyin_tv4 = findViewById(R.id.shengyin_tv4);
        jieshu = findViewById(R.id.jieshuyuyin);
        jieshuyuyin_btn = findViewById(R.id.jieshuyuyin_btn);
        shengyin.setOnClickListener(this);
        jieshuyuyin_btn.setOnClickListener(this);
        shengyin_tv1.setOnClickListener(this);
        jieshu.setOnClickListener(this);
        dingshi.setOnClickListener(this);
        shengyin_tv2.setOnClickListener(this);
        yusu.setOnClickListener(this);
        shengyin_tv3.setOnClickListener(this);
        shengyin_tv4.setOnClickListener(this);
        initShengDaoSp();
        yusuSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
                switch (thumbPosOnTick) {
                    case 0:
                        yusuTitle.setText("语速：慢");
                        yusu.setText("语速：慢");
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "1");
                        SpUtil.getInstance().putString("yusu", "1");
                        restartSyn();
                        break;
                    case 1:
                        yusuTitle.setText("语速：较慢");
                        yusu.setText("语速：较慢");
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "3");
                        SpUtil.getInstance().putString("yusu", "3");
                        restartSyn();
                        break;
                    case 2:
                        yusuTitle.setText("语速：正常");
                        yusu.setText("语速：正常");
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
                        SpUtil.getInstance().putString("yusu", "5");
                        restartSyn();
                        break;
                    case 3:
                        yusuTitle.setText("语速：较快");
                        yusu.setText("语速：较快");
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "7");
                        SpUtil.getInstance().putString("yusu", "7");
                        restartSyn();
                        break;
                    case 4:
                        yusuTitle.setText("语速：快");
                        yusu.setText("语速：快");
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "9");
                        SpUtil.getInstance().putString("yusu", "9");
                        restartSyn();
                        break;
                    default:
                        yusuTitle.setText("语速：正常");
                        yusu.setText("语速：正常");
                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
                        SpUtil.getInstance().putString("yusu", "5");
                        restartSyn();
                        break;
                }
            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });

        seekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Timer positions 0, 25, 50, 75 and 100 mean off, 15, 30, 60 and 90 minutes; any
                // other position counts as off. Each new choice cancels the running countdown
                // before a new one starts.
                switch (progress) {
                    case 100:
                        yuYinTime.setText("定时：90分钟");
                        minute = 90;
                        break;
                    case 75:
                        yuYinTime.setText("定时：60分钟");
                        minute = 60;
                        break;
                    case 50:
                        yuYinTime.setText("定时：30分钟");
                        minute = 30;
                        break;
                    case 25:
                        yuYinTime.setText("定时：15分钟");
                        minute = 15;
                        break;
                    case 0:
                        yuYinTime.setText("未开启");
                        minute = 0;
                        break;
                    default:
                        yuYinTime.setText("未开启");
                        minute = 0;
                        break;
                }
                if (minute != 0 && progress != 0) {
                    if (time != null) {
                        time.cancel();
                    }
                    // The countdown ticks every second; 30 minutes is 1,800,000 ms.
                    time = new ReadTimeCountUtil(minute * 60000, 1000);
                    time.setnextText(new ReadTimeCountUtil.TimeProcess() {
                        @Override
                        public void timeProgress(long time) {
                            // Remaining time shows as minutes and seconds without zero padding.
                            // Above an hour the minutes wrap at 60, so 60 is added back: 5400 s
                            // shows 90:0 and 65 s shows 1:5.
                            long minute = (time / 1000) / 60 % 60;
                            long second = (time / 1000) % 60;
                            if (time / 1000 > 3600) {
                                dingshi.setText("定时:" + (minute + 60) + ":" + second);
                            } else {
                                dingshi.setText("定时:" + minute + ":" + second);
                            }
                        }

                        @Override
                        public void finishProgress() {
                            // When the time is up, speech stops, the panel hides and the timer
                            // state resets. The label is set through runOnUiThread.
                            mSpeechSynthesizer.stop();
                            mPageWidget.isSpeech = false;
                            llYuyin.setVisibility(View.GONE);
                            time.cancel();
                            time = null;
                            minute = 0;
                            ReadActivity.this.seekBar.setProgress(0);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dingshi.setText("定时:未开启");
                                }
                            });
                        }
                    });
                    time.start();
                } else {
                    if (time != null) {
                        time.cancel();
                        time = null;
                    }
                    minute = 0;
                    dingshi.setText("定时:未开启");
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
    }

    /**
     * 初始化语音设置
     */
    private void initShengDaoSp() {
        // Clears every voice highlight, then highlights the saved voice ("1", "3", "4" or "0"; any
        // other value falls back to the first button). It also sets the speed bar and labels from
        // the saved speed, defaulting to the middle tick.
        huifuSY();
        switch (SpUtil.getInstance().getString("shengdao", "1")) {
            case "1":
                shengyin_tv1.setTextColor(Color.parseColor("#FFE9611D"));
                shengyin_tv1.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
                shengyin.setText("普通男声");
                break;
            case "3":
                shengyin_tv2.setTextColor(Color.parseColor("#FFE9611D"));
                shengyin_tv2.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
                shengyin.setText("磁性男声");
                break;
            case "4":
                shengyin_tv3.setTextColor(Color.parseColor("#FFE9611D"));
                shengyin_tv3.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
                shengyin.setText("萝莉音");
                break;
            case "0":
                shengyin_tv4.setTextColor(Color.parseColor("#FFE9611D"));
                shengyin_tv4.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
                shengyin.setText("磁性女声");
                break;
            default:
                shengyin_tv1.setTextColor(Color.parseColor("#FFE9611D"));
                shengyin_tv1.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
                shengyin.setText("普通男声");
                break;
        }
        switch (SpUtil.getInstance().getString("yusu", "5")) {
            case "1":
                yusuSeekBar.setProgress(0);
                yusuTitle.setText("语速：慢");
                yusu.setText("语速：慢");
                break;
            case "3":
                yusuSeekBar.setProgress(1);
                yusuTitle.setText("语速：较慢");
                yusu.setText("语速：较慢");
                break;
            case "5":
                yusuSeekBar.setProgress(2);
                yusuTitle.setText("语速：正常");
                yusu.setText("语速：正常");
                break;
            case "7":
                yusuSeekBar.setProgress(3);
                yusuTitle.setText("语速：较快");
                yusu.setText("语速：较快");
                break;
            case "9":
                yusuSeekBar.setProgress(4);
                yusuTitle.setText("语速：快");
                yusu.setText("语速：快");
                break;
            default:
                yusuSeekBar.setProgress(2);
                yusuTitle.setText("语速：正常");
                yusu.setText("语速：正常");
                break;
        }
    }

    /**
     * 恢复默认文字颜色
     */
    private void huifu() {
        // Returns the three speech-panel tabs to the unselected text color before one of them is
        // highlighted.
        dingshi.setTextColor(Color.parseColor("#4E4E4E"));
        yusu.setTextColor(Color.parseColor("#4E4E4E"));
        shengyin.setTextColor(Color.parseColor("#4E4E4E"));
    }

    /**
     * Returns all four voice buttons to the unselected color and background.
     */
    private void huifuSY() {
        shengyin_tv1.setTextColor(Color.parseColor("#FF454545"));
        shengyin_tv1.setBackgroundResource(R.drawable.circle_oval_yuyin);
        shengyin_tv2.setTextColor(Color.parseColor("#FF454545"));
        shengyin_tv2.setBackgroundResource(R.drawable.circle_oval_yuyin);
        shengyin_tv3.setTextColor(Color.parseColor("#FF454545"));
        shengyin_tv3.setBackgroundResource(R.drawable.circle_oval_yuyin);
        shengyin_tv4.setTextColor(Color.parseColor("#FF454545"));
        shengyin_tv4.setBackgroundResource(R.drawable.circle_oval_yuyin);
    }

    /**
     * Dispatches every click by view id. The branches are independent, and several of them (shelf,
     * auto-purchase, reward and monthly) first require a logged-in user.
     */
    @Override
    @SuppressLint({"WrongConstant", "ResourceType"})
    public void onClick(View v) {

        // Stopping speech only stops the engine. It stays allocated until the next listen start or
        // onDestroy.
        if (v.getId() == R.id.jieshuyuyin || v.getId() == R.id.jieshuyuyin_btn) {
            addAcctorList("read_click_stoplistenbook");

            if (mSpeechSynthesizer != null) {
                mSpeechSynthesizer.stop();
            }
            mPageWidget.isSpeech = false;
            llYuyin.setVisibility(View.GONE);
        } else if (v.getId() == R.id.dingshi) {


            // Each tab shows one of the timer, speed and voice panels and hides the other two.
            addAcctorList("read_listenset_clicktime");

            huifu();
            dingshi.setTextColor(Color.parseColor(getString(R.color.common)));
            shengyinLl.setVisibility(View.GONE);
            yusuLl.setVisibility(View.GONE);
            yuyinLl.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.yusu) {
            addAcctorList("read_listenset_clickspeed");
            huifu();
            yusuTitle.setText("语速：正常");
            yusu.setTextColor(Color.parseColor(getString(R.color.common)));
            shengyinLl.setVisibility(View.GONE);
            yusuLl.setVisibility(View.VISIBLE);
            yuyinLl.setVisibility(View.GONE);
        } else if (v.getId() == R.id.shengyin) {
            huifu();
            shengyin.setTextColor(Color.parseColor(getString(R.color.common)));
            shengyinLl.setVisibility(View.VISIBLE);
            yusuLl.setVisibility(View.GONE);
            yuyinLl.setVisibility(View.GONE);
        } else if (v.getId() == R.id.shengyin_tv1) {
            addAcctorList("read_listenset_clickvoice_commonman");
            // Each voice button saves its speaker code, points modelFilename at that voice's
            // offline model, updates the engine and replays the page.
            SpUtil.getInstance().putString("shengdao", "1");
            huifuSY();
            modelFilename = MODEL_FILENAME + OfflineResource.setOfflineVoiceType("1");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "1");
            shengyin_tv1.setTextColor(Color.parseColor("#FFE9611D"));
            shengyin_tv1.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
            shengyin.setText("普通男声");
            restartSyn();
        } else if (v.getId() == R.id.shengyin_tv2) {
            addAcctorList("read_listenset_clickvoice_specialman");
            SpUtil.getInstance().putString("shengdao", "3");
            huifuSY();
            modelFilename = MODEL_FILENAME + OfflineResource.setOfflineVoiceType("3");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "3");
            shengyin_tv2.setTextColor(Color.parseColor("#FFE9611D"));
            shengyin_tv2.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
            shengyin.setText("磁性男声");

            restartSyn();
        } else if (v.getId() == R.id.shengyin_tv3) {
            addAcctorList("read_listenset_clickvoice_luoli");
            SpUtil.getInstance().putString("shengdao", "4");
            huifuSY();
            modelFilename = MODEL_FILENAME + OfflineResource.setOfflineVoiceType("4");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "4");
            shengyin_tv3.setTextColor(Color.parseColor("#FFE9611D"));
            shengyin_tv3.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
            shengyin.setText("萝莉音");
            restartSyn();
        } else if (v.getId() == R.id.shengyin_tv4) {
            addAcctorList("read_listenset_clickvoice_specialwoman");
            SpUtil.getInstance().putString("shengdao", "0");
            huifuSY();
            modelFilename = MODEL_FILENAME + OfflineResource.setOfflineVoiceType("0");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
            shengyin_tv4.setTextColor(Color.parseColor("#FFE9611D"));
            shengyin_tv4.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
            shengyin.setText("磁性女声");
            restartSyn();
        } else if (v.getId() == R.id.framelayout_listen) {
            // Listening is refused on the head entry and on any chapter with a stored preview, and
            // it needs a network connection.
            framelayout_listen.setSelected(false);
            if (currentChapter == 0 || noSubReadeTable.getNoSubreaderBean(bookId, "" + currentChapter) != null) {
                ToastUtils.showSingleToast("此页不支持语音阅读");
                return;
            }
            if (NetUtils.checkNet() == NetType.TYPE_NONE) {
                ToastUtils.showSingleToast("离线包下载失败");
                return;
            }

            // 切换成开启状态
            showCustomLoading();
            // The engine is rebuilt and the page's sentences are taken from the page view; an
            // empty page is turned first.
            initialTts();
            addAcctorList("read_click_listenbook");
            vector = mPageWidget.getVector();
            hideReadBar();
            if (vector.size() <= 0) {
                mPageWidget.nextPage();
            }
            if (null != mSpeechSynthesizer) {
                mPageWidget.isSpeech = true;
                // A batchSpeak result other than 0 is treated as failure: the engine is torn down
                // and the speech panel hidden.
                int result = mSpeechSynthesizer.batchSpeak(vector);
                if (result != 0) {
                    mSpeechSynthesizer.stop();
                    mSpeechSynthesizer.release();
                    ToastUtils.showSingleToast("语音合成失败，请检查网络");
                    mPageWidget.isSpeech = false;

                    llYuyin.setVisibility(View.GONE);
                    disCustomLoading();
                }

            }

        } else if (v.getId() == R.id.tvBookReadMode) {
            onClickChangeMode();

        } else if (v.getId() == R.id.tvBookMark) {
            onClickMark();

        } else if (v.getId() == R.id.tvBookReadToc) {
            // Shows the catalogue scrolled so the current chapter is about five rows from the top,
            // in either order.
            toggleReadBar();
            openDrawers();
            if (current_order == 0) {
                dialog_lv_dir.setSelection(currentChapter - 5);
            } else {
                dialog_lv_dir.setSelection(mOrderList.size() - currentChapter - 5);
            }

        } else if (v.getId() == R.id.ivBrightnessMinus) {
            // 此按钮无操作
        } else if (v.getId() == R.id.ivBrightnessPlus) {
            brightnessPlus();

        } else if (v.getId() == R.id.tvFontsizeMinus) {
            fontsizeMinus();

        } else if (v.getId() == R.id.tvFontsizePlus) {
            fontsizePlus();

        } else if (v.getId() == R.id.tvClear) {
            clearBookMark();

        } else if (v.getId() == R.id.tvBookReadSettings) {
            setting();
            gone(mLlBookReadBottom);
            tv_add_book_shelf.setSelected(false);
            framelayout_listen.setSelected(false);


        } else if (v.getId() == R.id.dialog_dir_iv) {
            // Switches the drawer to the chapter tab. The tab text colors depend on night mode.
            dialog_lv_tag.setVisibility(View.GONE);
            ll_book_tag_empty.setVisibility(View.GONE);
            dialog_lv_dir.setVisibility(View.VISIBLE);
            tv_order.setVisibility(View.VISIBLE);
            dir_iv.setSelected(true);
            tag_iv.setSelected(false);
            boolean isNight = ReaderThemeManager.getInstance().isNight();
            if (isNight) {
                dir_iv.setTextColor(0xff707070);
            } else {
                dir_iv.setTextColor(0xff333333);
            }
            if (isNight) {
                tag_iv.setTextColor(0xff474747);
            } else {
                tag_iv.setTextColor(0xff999999);
            }
        } else if (v.getId() == R.id.dialog_tag_iv) {
            // Switches to the bookmark tab and loads its marks again.
            dialog_lv_tag.setVisibility(View.VISIBLE);
            dialog_lv_dir.setVisibility(View.GONE);
            tv_order.setVisibility(View.GONE);
            updateMark();
            dir_iv.setSelected(false);
            tag_iv.setSelected(true);
            boolean isNight = ReaderThemeManager.getInstance().isNight();
            if (isNight) {
                tag_iv.setTextColor(0xff707070);
            } else {
                tag_iv.setTextColor(0xff333333);
            }
            if (isNight) {
                dir_iv.setTextColor(0xff474747);
            } else {
                dir_iv.setTextColor(0xff999999);
            }

        } else if (v.getId() == R.id.tvBookReadIntroduce) {
            if (recommendBooks != null) {
                Intent intent = new Intent();
                intent.putExtra("bookId", recommendBooks._id);
                intent.putExtra("bookinfo", recommendBooks);
                intent.setClass(mContext, ShareActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_add_book_tag) {
            // Adding a bookmark needs a logged-in user and the book on the shelf; otherwise the
            // shelf prompt opens in mode 2.
            if (MyApp.user == null) {
                goLogin();
                return;
            } else {
                gone(rl_pop_addmark);
                hideReadBar();
                boolean isInShelfTag = false;
                List<Book> books = (List<Book>) SpUtil.getInstance()
                        .getObject("OneShouchang", null);
                if (books != null) {
                    for (int i = 0; i < books.size(); i++) {
                        if (String.valueOf(books.get(i).getArticleid()).equals(bookId)) {
                            isInShelfTag = true;
                        }
                    }
                }
                //判断书架是否存在在书架没有的情况
                if (!recommendBooks.isInShelf && !isInShelfTag) {
                    tv_add_shelf_msg.setText("亲，加入书架后才可以给这本书添加书签哦~~");
                    dialog_add_shelf_model = 2;
                    addSheflf.showDialog();
                } else {
                    addBookMark();
                }

            }
        } else if (v.getId() == R.id.ll_auto_purch) {
            if (MyApp.user == null) {
                goLogin();
                return;
            } else {
                // The auto-purchase row and its button both toggle: when it is on they call
                // cancleAutoSub, and when it is off, addAutoSub.
                if (isSubAuto.equals("1")) {
                    cancleAutoSub();
                } else {
                    addAutoSub();
                }
            }
        } else if (v.getId() == R.id.ib_is_auto_purch) {
            if (MyApp.user == null) {
                goLogin();
                return;
            } else {
                if (isSubAuto.equals("1")) {
                    cancleAutoSub();
                } else {
                    addAutoSub();
                }
            }
        } else if (v.getId() == R.id.tv_small_font) {
            // Steps the size in sp by one. calcFontSizePx clamps values outside 16..26, and the
            // label then shows the clamped size.
            currentFountProcessSp--;
            calcFontSizePx(currentFountProcessSp);
            tv_text_size.setText("" + currentFountProcessSp);
        } else if (v.getId() == R.id.tv_big_font) {
            currentFountProcessSp++;
            calcFontSizePx(currentFountProcessSp);
            tv_text_size.setText("" + currentFountProcessSp);
        } else if (v.getId() == R.id.share_book) {
            gone(rl_pop_addmark);
            Intent intent = new Intent();
            intent.putExtra("bookId", recommendBooks._id);
            intent.putExtra("bookinfo", recommendBooks);
            intent.setClass(mContext, ShareActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tvBookReadCommunity) {
            goCommun();
        } else if (v.getId() == R.id.tvBookReadReading) {

            if (MyApp.user != null) {
                DialogDaShangView m = new DialogDaShangView(mContext,
                        bookId, "2");
                m.showDialog();
            } else {
                goLogin();
            }
        } else if (v.getId() == R.id.rl_back) {
            onBackPressed();
        } else if (v.getId() == R.id.download_book) {
            // isFree 不为 "0" 时不支持批量下载
            if (!isFree.equals("0")) {
                ToastUtils.showSingleToast("极品好书，不支持批量下载呢！");
            } else {
                goBatchDownLoad();
            }
        } else if (v.getId() == R.id.tv_order1) {
            // 切换目录正序/倒序，第一项保持在首位
            if (mOrderList != null && mOrderList.size() > 0) {
                // Both branches reverse everything after the head entry, so two taps restore the
                // order: [h, 1, 2, 3] becomes [h, 3, 2, 1] and then back.
                if (current_order == 0) {
                    current_order = 1;
                    tv_order.setImageResource(R.mipmap.ic_order_bottom);
                    CataLogBean bean = mOrderList.get(0);
                    List<CataLogBean> list = new ArrayList<>();
                    for (int i = 0; i < mOrderList.size(); i++) {
                        if (i != 0) {
                            list.add(mOrderList.get(i));
                        }
                    }
                    mOrderList.clear();
                    Collections.reverse(list);
                    mOrderList.addAll(list);
                    mOrderList.add(0, bean);
                } else if (current_order == 1) {
                    current_order = 0;
                    tv_order.setImageResource(R.mipmap.ic_order_top);
                    CataLogBean bean = mOrderList.get(0);
                    List<CataLogBean> list = new ArrayList<>();
                    for (int i = 0; i < mOrderList.size(); i++) {
                        if (i != 0) {
                            list.add(mOrderList.get(i));
                        }
                    }
                    mOrderList.clear();
                    Collections.reverse(list);
                    mOrderList.addAll(list);
                    mOrderList.add(0, bean);
                }
                cataLogAdapter.notifyDataSetChanged();
                dialog_lv_dir.setSelection(0);
            }


        } else if (v.getId() == R.id.rl_img) {
            // Opens the detail page of this book.
            Book book = new Book();
            book.setArticleid(Integer.parseInt(bookId));
            goDetial(book);

        } else if (v.getId() == R.id.tv_linespce_small) {
            // Each spacing button clears the other highlights, applies index 0, 1 or 2 to the page
            // view and saves it under "read_line_space".
            init_line_space_drawable();
            mPageWidget.setLineSpace(0);
            tv_linespce_small.setBackgroundResource(R.drawable.circle_white_solid_common);
            tv_linespce_small.setTextColor(getResources().getColor(R.color.common));
            SpUtil.getInstance().putInt("read_line_space", 0);
        } else if (v.getId() == R.id.tv_linespace_middle) {
            init_line_space_drawable();
            mPageWidget.setLineSpace(1);
            tv_linespace_middle.setBackgroundResource(R.drawable.circle_white_solid_common);
            SpUtil.getInstance().putInt("read_line_space", 1);
            tv_linespace_middle.setTextColor(getResources().getColor(R.color.common));
        } else if (v.getId() == R.id.tv_linespace_big) {
            init_line_space_drawable();
            mPageWidget.setLineSpace(2);
            tv_linespace_big.setBackgroundResource(R.drawable.circle_white_solid_common);
            SpUtil.getInstance().putInt("read_line_space", 2);
            tv_linespace_big.setTextColor(getResources().getColor(R.color.common));
        } else if (v.getId() == R.id.tv_up_down) {
            // Page-turn modes 3, 0, 1 and 2 are applied, saved under "read_turn_way" and then
            // shown by tinting the buttons again.
            mPageWidget.setPageMode(3);
            SpUtil.getInstance().putInt("read_turn_way", 3);
            theme_truan_way_drawable();
        } else if (v.getId() == R.id.tv_fangzhen) {
            mPageWidget.setPageMode(0);
            SpUtil.getInstance().putInt("read_turn_way", 0);
            theme_truan_way_drawable();
        } else if (v.getId() == R.id.tv_slip) {
            mPageWidget.setPageMode(1);
            SpUtil.getInstance().putInt("read_turn_way", 1);
            theme_truan_way_drawable();
        } else if (v.getId() == R.id.tv_cover) {
            mPageWidget.setPageMode(2);
            SpUtil.getInstance().putInt("read_turn_way", 2);
            theme_truan_way_drawable();
        } else if (v.getId() == R.id.not_add_shelf) {
            // Cancel in mode 1 leaves the reader without adding the book. In mode 2 it only closes
            // the prompt and resets the mode.
            if (dialog_add_shelf_model == 1) {
                finish();
            } else if (dialog_add_shelf_model == 2) {
                if (addSheflf.isShowing()) {
                    dialog_add_shelf_model = 1;
                    addSheflf.dismissDialog();
                }
            }

        } else if (v.getId() == R.id.add_shelf) {
            // Accepting closes the prompt and adds the book; collectSuccess then acts on the
            // current mode.
            if (addSheflf.isShowing()) {
                addSheflf.dismissDialog();
            }
            addBookShelf();
        } else if (v.getId() == R.id.iv_close) {
            closeDrawers();
        } else if (v.getId() == R.id.rl_guid) {
            rl_guid.setVisibility(View.GONE);
            SpUtil.getInstance().putBoolean("isFirstStart", false);
        } else if (v.getId() == R.id.ll_baoyue) {
            // 包月购买
            if (isFree.equals("2")) {
                // For isFree "2" the monthly button is made unclickable and nothing opens.
                ib_is_baoyue.setClickable(false);
            } else {
                ib_is_baoyue.setClickable(true);
                if (MyApp.user != null) {
                    goRechageMonthPay();
                } else {
                    goLogin();
                }

            }
        } else if (v.getId() == R.id.ib_is_baoyue) {
            // 包月购买
            if (isFree.equals("2")) {
                ib_is_baoyue.setClickable(false);
            } else {
                ib_is_baoyue.setClickable(true);
                if (MyApp.user != null) {
                    goRechageMonthPay();
                } else {
                    goLogin();
                }
            }
        } else if (v.getId() == R.id.wenman) {
            // Opens the companion book and logs a counter that depends on this book's type.
            if (!TextUtils.isEmpty(recommendBooks.wenManBookId)) {
                if (recommendBooks.bookType == 1) {
                    addCounter("read_samecomic_guidance");
                } else {
                    addCounter("read_samebook_guidance");
                }
                Book book = new Book();
                book.setArticleid(Integer.parseInt(recommendBooks.wenManBookId));
                goDetial(book);
            }

        } else if (v.getId() == R.id.iv_add_book_shelf) {
            // Mode 3 tells collectSuccess to hide this button and keep the reader open.
            tv_add_book_shelf.setSelected(false);
            dialog_add_shelf_model = 3;
            addBookShelf();

        } else if (v.getId() == R.id.tv_pre_chapter) {
            // Chapter 1 is the first real chapter, so going to the previous one needs
            // currentChapter above 1. Offline, the target must already be cached.
            if (currentChapter > 1) {
                if (!isFromSD && (NetUtils.checkNet() == NetType.TYPE_NONE)) {
                    if (!CacheManager.getInstance().isExitChapter(bookId,
                            currentChapter - 1)) {
                        ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
                        return;
                    }
                }
                currentChapter = currentChapter - 1;
                startRead = true;
                readCurrentChapterItemClick();
            } else {
                ToastUtils.showSingleToast("没有上一章啦");
            }
        } else if (v.getId() == R.id.tv_next_chapter) {
            // The last real chapter is at mOrderList.size() - 1: with 121 entries, next works up
            // to chapter 119, which goes to 120.
            if (currentChapter < mOrderList.size() - 1) {

                if (!isFromSD && (NetUtils.checkNet() == NetType.TYPE_NONE)) {
                    if (!CacheManager.getInstance().isExitChapter(bookId,
                            currentChapter + 1)) {
                        ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
                        return;
                    }
                }

                currentChapter = currentChapter + 1;
                startRead = true;
                readCurrentChapterItemClick();
            } else {
                ToastUtils.showSingleToast("没有下一章啦");
            }
        } else if (v.getId() == R.id.tv_protect_eyes) {
            // Toggles eye-care mode. The icon shows the new state, and the theme is applied again
            // so its eye-care colors take effect.
            boolean isProtect = SpUtil.getInstance().getBoolean("read_theme_eye", false);
            Drawable unSelectDrawable = getResources().getDrawable(R.mipmap.register_password_look_icon, null);
            Drawable selectDrawable = getResources().getDrawable(R.mipmap.register_look_password, null);
            Drawable drawable = unSelectDrawable;
            if (!isProtect) {
                drawable = selectDrawable;
            }
            tv_protect_eyes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            SpUtil.getInstance().putBoolean("read_theme_eye", !isProtect);
            ReaderThemeManager.getInstance().changeTheme(this, mPageWidget);

        } else if (v.getId() == R.id.tv_auto_read) {
            // The auto-read entry only closes the settings panel.
            rlReadAaSet.setVisibility(View.GONE);

        } else if (v.getId() == R.id.tv_more_setting) {
            rlReadAaSet.setVisibility(View.GONE);
            // The result for this screen comes back under REQUEST_CODE_SETTING.
            startActivityForResult(new Intent(this, MoreSettingActivity.class), REQUEST_CODE_SETTING);

        } else if (v.getId() == R.id.tv_more_theme) {

            startActivity(new Intent(this, ReadThemeListActivity.class));
        }
    }

    /**
     * Sends the shelf request for a logged-in user; guests go to login.
     */
    private void addBookShelf() {
        if (MyApp.user != null) {
            readPresenter.collectBook("" + MyApp.user.getUserid(), bookId);
        } else {
            goLogin();
        }
    }

    /**
     * 取消自动订阅
     */
    public void cancleAutoSub() {
        // MyApp.user must not be null; every caller checks it first.
        showCustomLoading();
        readPresenter.delAuto("" + MyApp.user.getUserid(), bookId);
    }

    /**
     * 添加自动订阅
     */
    public void addAutoSub() {
        // Also requires a logged-in user.
        showCustomLoading();
        readPresenter.addSubAuto("" + MyApp.user.getUserid(), bookId);
    }

    protected boolean isNavDrawerOpen() {
        return drawer_layout != null && drawer_layout.isDrawerOpen(Gravity.START);
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first. Otherwise, a logged-in reader of a remote book that is not
        // on the shelf, by flag or by cached list, gets the shelf prompt in mode 1; everyone else
        // leaves normally.
        if (isNavDrawerOpen()) {
            drawer_layout.closeDrawer(Gravity.START);
        } else {
            if (recommendBooks != null && !recommendBooks.isInShelf) {
                if (MyApp.user != null) {
                    List<Book> listCache = (List<Book>) SpUtil.getInstance().getObject("OneShouchang", null);
                    boolean isInShouchang = false;
                    if (listCache != null) {
                        for (int s = 0; s < listCache.size(); s++) {
                            Book book = listCache.get(s);
                            if (String.valueOf(book.getArticleid()).equals(bookId)) {
                                isInShouchang = true;
                                break;
                            }
                        }
                    }
                    if (!isFromSD && !isInShouchang) {
                        tv_add_shelf_msg.setText("喜欢这本书就把它加入书架吧，方便您以后继续阅读~");
                        dialog_add_shelf_model = 1;
                        addSheflf.showDialog();
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 去书籍详情页面
     */
    private void goDetial(Book book) {
        Intent _intent = new Intent();
        _intent.putExtra("articleid", "" + book.getArticleid());
        _intent.putExtra("flag", "ReadActivity");
        _intent.setClass(mContext, DetailActivity.class);
        startActivity(_intent);
    }

    /**
     * 显示提示弹窗
     */
    private void initloadingss(String mes) {

        // Built only once, so later calls keep the first message. Its button closes the loading
        // indicator and the prompt and opens the phone-binding screen.
        if (forcesDialog == null) {
            forcesDialog = new DialogUtils();
            View view = View.inflate(mContext, R.layout.loadinginfo_dialog, null);
            TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
            tv_message.setText(mes);
            view.findViewById(R.id.i_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disCustomLoading();
                    forcesDialog.dismissDialog();
                    Intent intent = new Intent();
                    intent.setClass(mContext, PhoneUpdateActivity.class);
                    startActivity(intent);
                }
            });

            forcesDialog.displayDialog(mContext, view, Gravity.CENTER, true, false);
        }
    }

    /**
     * 打赏
     */
    public void reward(String type, String amount, String bookid, String mac_id, String rechargeType) {
        readPresenter.reward(type, amount, bookid, mac_id, rechargeType);
    }

    public void setAddTagModel(int model) {
        ptrClassicFrameLayout.setAddTagModel(model);
    }

    public String getBookCover() {

        return recommendBooks.cover;
    }

    public BookInfoBean getBookInfo() {
        return mBookInfo;
    }

    /**
     * On reconnect, prefetches the chapters around the current one. With auto-subscribe on and a
     * VIP chapter, neighbours c - 1 and c + 1 are fetched when unpaid. Otherwise c - 1 to c + 2
     * are fetched when not cached. Index 0 and the current chapter are skipped, so at c = 10 that
     * is 9 and 11, or 9, 11 and 12.
     */
    @Override
    public void onNetConnected(NetworkType networkType) {
        if (isFromSD) {
            return;
        }

        if (currentChapter >= mChapterList.size()) {
            return;
        }
        CataLogBean beans = mChapterList.get(currentChapter);
        if (isSubAuto.equals("1") && beans.getIs_vip().equals("1")) {
            int durChapterIndex = currentChapter;
            for (int i = durChapterIndex - 1; i <= durChapterIndex + 1; i++) {
                if (i < mChapterList.size()) {
                    if (i > 0 && i != durChapterIndex) {
                        CataLogBean catalog = mChapterList.get(i);
                        if (catalog.getIs_paid().equals("0")) {
                            readPresenter.getChpater(bookId, "" + i, recommendBooks.count_source);
                        }
                    }
                }
            }
        } else {
            int durChapterIndex = currentChapter;
            for (int i = durChapterIndex - 1; i <= durChapterIndex + 2; i++) {
                if (i < mChapterList.size()) {
                    if (i > 0 && i != durChapterIndex) {
                        if (!CacheManager.getInstance().isExitChapter(bookId, i)) {
                            if (i == 0) {
                                if (!CacheManager.getInstance().isExitChapter(bookId, i)) {
                                    readPresenter.getChpater(bookId, "" + i, recommendBooks.count_source);
                                }
                            } else {
                                readPresenter.getChpater(bookId, "" + i, recommendBooks.count_source);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 去充值
     */
    public void goWebViewPay(String RealFee) {
        // Starts a web payment. The fee in hundredths is kept, a six-second timer warns if nothing
        // happens, and a bridge web view that is never attached to the screen loads the payment
        // page with the user, payment type, device and channel.
        goWebViewPayMoney = String.valueOf((Double.parseDouble(RealFee) * 100));
        showCustomLoading();
        if (countDownTimer == null)
            countDownTimer = CountDownTimerUtils.getCountDownTimer();
        countDownTimer.setMillisInFuture(6000);
        countDownTimer.setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                ToastUtils.showSingleToast("网络缓慢，请重试！");
                disCustomLoading();
            }
        });
        countDownTimer.start();
        String userid = "" + MyApp.user.getUserid();
        String channel = SpUtil.getInstance().getString("ISWOMAN", "");
        String webViewUrl = com.zaldevex.literature.comstant.UrlConstant.NEWPAY + "money=" + RealFee+"&userid="+userid+"&channel_source="+""+"&source="+rechargeType+"&device_type="+"android"+"&version="+MyApp.version+"&device_id="+MyApp.szImei+"&channel="+channel;
        WVJBWebView jbWebView = new WVJBWebView(mContext);
        jbWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        jbWebView.clearCache(true);
        jbWebView.loadUrl(webViewUrl);
        jbWebView.setWebViewClient(new WVJBWebViewClient(jbWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // Bridge URLs are left to the bridge library.
                if (null == url || url.equals("wvjbscheme://__BRIDGE_LOADED__") || url.contains("wvjbscheme:"))
                    return false;
                try{
                    // The listed app schemes are handed to the system, which cancels the timer and
                    // marks the next onResume to check the order. If no app can take the intent,
                    // the thrown exception makes this method return false.
                    if (url.startsWith("weixin://") || url.startsWith("mailto://") || url.startsWith("tel://")
                            || url.startsWith("alipays://") || url.startsWith("alipay://")) {
                        countDownTimer.cancel();
                        isGoWebViewPay = true;
                        //外部协议交给系统处理，调起对应的支付应用
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e){
                    return false;
                }
                // Any other URL keeps loading in the same view.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * After a successful order check, the kept amount is written into remain and the user info is
     * requested again. The whole ACache is then cleared, so stored previews no longer apply, and
     * the chapter is re-rendered.
     */
    @Override
    public void getCheckLastOrder(String tipMsg) {
        if (MyApp.user != null) {
            if (!TextUtils.isEmpty(goWebViewPayMoney))
                MyApp.user.setRemain(goWebViewPayMoney);
            readPresenter.getMyInfo(MyApp.user.getUserid());
        }
        ACache.get(mContext).clear();
        startRead = true;
        jumpOrInit("" + currentChapter, bookId);
        ToastUtils.showSingleToast(tipMsg);
        disCustomLoading();
    }

    @Override
    public void getCheckLastOrderFail(String msg) {
        // Numb counts failures in a row. Failures 1 to 4 retry after 500 ms on a new thread; the
        // fifth resets the count and shows the message.
        Numb++;
        if (Numb != 5 && Numb <= 5) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        readPresenter.getCheckLastOrder();
                        e.printStackTrace();
                    }
                    readPresenter.getCheckLastOrder();
                }
            }).start();
        } else {
            Numb = 0;
            disCustomLoading();
            ToastUtils.showSingleToast(msg);
        }
    }

    /**
     * Re-renders the current chapter with startRead set.
     */
    public void notifyPageFactory(String type) {
        startRead = true;
        jumpOrInit("" + currentChapter, bookId);
    }

    /**
     * 去充值红包支付
     */
    public void dialogRedPay() {
        // Each payment choice stores rechargeType, closes the dialog and re-renders the chapter.
        final DialogRadPayView dialogRadPayView = new DialogRadPayView(mContext, rechargeType);
        dialogRadPayView.setDialogRadPayListener(new DialogRadPayView.dialogradPayListener() {
            @Override
            public void setWeXinListener() {
                rechargeType = "wechat";
                dialogRadPayView.disDialog();
                startRead = true;
                jumpOrInit("" + currentChapter, bookId);
            }

            @Override
            public void setZhifuBaoListener() {
                rechargeType = "alipay";
                dialogRadPayView.disDialog();
                startRead = true;
                jumpOrInit("" + currentChapter, bookId);
            }
        });
        dialogRadPayView.showDialog();
    }

    /*** 记录页数与章节 ***/
    private synchronized void savePageNumber(int chapterSeq, int pageTotalCount, int currentPage) {
        // Keeps page data for one chapter at a time: list[0] is the page count and the later
        // entries are the pages turned to. A new chapter first reports the old one, then starts
        // fresh. Chapter 5 with 12 pages, after turns to pages 1 and 2, holds [12, 1, 2]; moving
        // to chapter 6 sends that and stores [10, 1]. A changed non-zero page count replaces
        // list[0].
        if (mRecordReadPage.containsKey(chapterSeq)) {
            ArrayList<Integer> list = mRecordReadPage.get(chapterSeq);
            if (list.get(0) != 0 && list.get(0) != pageTotalCount) {
                list.remove(0);
                list.add(0, pageTotalCount);
            }
            list.add(currentPage);
        } else {
            reportPointReadPage();
            mRecordReadPage.clear();
            ArrayList<Integer> list = new ArrayList<>();
            list.add(pageTotalCount);// 当前章节总页数
            list.add(currentPage);// 当前一次翻页
            mRecordReadPage.put(chapterSeq, list);
        }
    }

    /*** 阅读上报接口 ****/
    private synchronized void reportPointReadPage() {
        // Nothing is sent when there is no data. The map holds at most one chapter, so the loop
        // fills the fields once.
        if (mRecordReadPage.isEmpty())
            return;
        int userId = MyApp.user != null ? MyApp.user.getUserid() : 0;
        String displayorder = "";
        String chapterTotalCount = "";
        String readPages = "";
        int progress = 0;
        for (Map.Entry<Integer, ArrayList<Integer>> entry : mRecordReadPage.entrySet()) {
            int chapterPosition = entry.getKey();
            // displayorder stays empty for the head entry or for an index outside the catalogue. A
            // guest is sent as user 0.
            if (chapterPosition > 0 && chapterPosition < mChapterList.size()) {
                displayorder = mChapterList.get(chapterPosition).getDisplayorder();
            }
            ArrayList<Integer> pageNumList = entry.getValue();
            Set<Integer> readPageSet = new LinkedHashSet<>();
            for (int i = 0; i < pageNumList.size(); i++) {
                if (i == 0)
                    chapterTotalCount = "" + pageNumList.get(0);
                else
                    readPageSet.add(pageNumList.get(i));
            }
            // Distinct pages, in the order first seen, are joined with underscores: [12, 1, 2, 2,
            // 3] gives "1_2_3" and a progress of 3 / 12 * 100 = 25.
            for (Integer readPage : readPageSet) {
                readPages += readPage + "_";
            }
            if (!readPages.isEmpty())
                readPages = readPages.substring(0, readPages.length() - 1);
            if (pageNumList.get(0) != 0) {
                progress = (int) ((readPageSet.size() * 1.0 / pageNumList.get(0) * 100));
            }
        }

        // The success and failure callbacks do nothing.
        HttpManager.getInstance().reportPointChapterReadPage("" + userId, bookId, displayorder, chapterTotalCount, readPages, "" + progress, new DialogObserver<Object>(null) {
            @Override
            public void onStart() {
            }

            @Override
            public void onBaseComplete() {

            }

            @Override
            public void onSuccess(Object msg, String totalsucess) {

                System.out.println("");
            }

            @Override
            public void onFailMessage(int ex, String msg) {
                System.out.println("");

            }
        });

    }

    /**
     * event接口
     */

    @Override
    public Void function(Object... objects) {

        // ObservableManager callback, keyed on its first argument. The string "1" marks the book
        // as on the shelf, "ok" requests the user info again, an Integer means a login change and
        // a Long closes the screen. An Integer 1 does not equal "1", so it reaches the Integer
        // branch.
        if (objects[0].equals("1")) {
            recommendBooks.isInShelf = true;
        } else if (objects[0] instanceof String) {
            if (objects[0].equals("ok")) {
                readPresenter.getMyInfo(MyApp.user.getUserid());
            }
        } else if (objects[0] instanceof Integer) {

            // After a login change, the catalogue, the user info and the current chapter are
            // loaded again, and every stored preview and paid-chapter record for the book is
            // dropped. isLoginRestart makes the next onRestart skip its retry check.
            isLoginRestart = true;
            if (MyApp.user != null)
                readPresenter.getMyInfo(MyApp.user.getUserid());
            readPresenter.getChapterList(bookId, "0");//获取章节列表

            SettingManager.getInstance().remoeAllNosubeanDb(bookId,mContext);
            SettingManager.getInstance().remoeNeedMoneyChapter(bookId);
            startRead = true;
            readPresenter.getChpater(bookId, "" + currentChapter, recommendBooks.count_source);

        } else if (objects[0] instanceof Long) {
            finish();
        }
        return null;
    }

    /**
     * Dims the previous button on chapter 1 (index 1 or less) and the next button on the last
     * chapter (index equal to the seek bar's max, which is the real chapter count); elsewhere both
     * use the normal color. Built-in themes read their colors from assets and other themes from
     * the saved JSON.
     */
    public void changeNextPreTextColor(int index, int themeId) {
        int colorDefault = ContextCompat.getColor(this, (R.color.theme1_text_color));
        int colorNext = ContextCompat.getColor(this, (R.color.black_99));
        boolean isEye = ReaderThemeManager.getInstance().isProductEye();
        if (themeId == ReaderThemeManager.THEME_NIGHT || themeId == ReaderThemeManager.THEME1 || themeId == ReaderThemeManager.THEME2 || themeId == ReaderThemeManager.THEME3 || themeId == ReaderThemeManager.THEME4 || themeId == ReaderThemeManager.THEME5) {
            ReadThemeSettingBean themeJsonBean = ReadThemeUtils.getThemeSettingFromAssets(themeId + "");
            if (themeJsonBean != null && themeJsonBean.getColor() != null) {
                colorDefault = ReaderThemeManager.getInstance().getColorForThemeJsonBean(isEye ? themeJsonBean.getColor().getRead_1_eye() : themeJsonBean.getColor().getRead_1(), this, R.color.theme1_text_color);
                colorNext = ReaderThemeManager.getInstance().getColorForThemeJsonBean(isEye ? themeJsonBean.getColor().getRead_3_eye():themeJsonBean.getColor().getRead_3(), this, R.color.black_99);
            }
        } else {
            ReadThemeSettingBean themeJsonBean = ReadThemeUtils.getThemeSettingFromJson(themeId + "");
            if (themeJsonBean != null && themeJsonBean.getColor() != null) {
                colorDefault = ReaderThemeManager.getInstance().getColorForThemeJsonBean(isEye ? themeJsonBean.getColor().getRead_1_eye() : themeJsonBean.getColor().getRead_1(), this, R.color.theme1_text_color);
                colorNext = ReaderThemeManager.getInstance().getColorForThemeJsonBean(isEye ? themeJsonBean.getColor().getRead_3_eye() : themeJsonBean.getColor().getRead_3(), this, R.color.black_99);
            } else {
                changeNextPreTextColor(index, ReaderThemeManager.THEME_DEFAULT);
            }
        }
        if (index <= 1) {
            tv_pre_chapter.setTextColor(colorNext);
            tv_next_chapter.setTextColor(colorDefault);
        } else if (index == seekbar_chapter.getMax()) {

            tv_pre_chapter.setTextColor(colorDefault);
            tv_next_chapter.setTextColor(colorNext);
        } else {

            tv_pre_chapter.setTextColor(colorDefault);
            tv_next_chapter.setTextColor(colorDefault);
        }
    }

    /**
     * 开启自动亮度
     */
    private void startAutoLightness() {
        SettingManager.getInstance().saveAutoBrightness(true);
        ScreenUtils.startAutoBrightness(this);
        seekbarLightness.setEnabled(false);
    }

    /**
     * 关闭自动亮度
     */
    private void stopAutoLightness() {
        // Leaving automatic brightness restores this book's stored level, on both the seek bar and
        // the window.
        SettingManager.getInstance().saveAutoBrightness(false);
        ScreenUtils.stopAutoBrightness(this);
        int progress = SettingManager.getInstance().getReadBrightness(bookId);
        seekbarLightness.setProgress(progress);
        ScreenUtils.setScreenBrightness(progress, this);
        seekbarLightness.setEnabled(true);
    }

    /**
     * 计算字体大小
     */

    private void calcFontSizePx(int fontsizepx) {

        // Sizes are limited to 16 to 26 sp, and the seekbar progress is size minus 16, so 16 maps
        // to 0 and 26 to 10. Out-of-range input only clamps currentFountProcessSp and shows a
        // toast, leaving the page font unchanged.
        if (fontsizepx >= 16 && fontsizepx <= 26) {
            seekbarFontSize.setProgress(fontsizepx - 16);
            mPageWidget.setFontSizePx(SizeUtils.sp2px(fontsizepx));
            currentFountProcessSp = fontsizepx;
        } else if (fontsizepx < 16) {
            currentFountProcessSp = 16;
            ToastUtils.showSingleToast("已经最小字体了");
        } else if (fontsizepx > 26) {
            currentFountProcessSp = 26;
            ToastUtils.showSingleToast("已经最大字体了");
        }
    }

    /**
     * Stops speech and opens the end-of-book page with the book's finish state, visibility, type
     * and length.
     */
    public void goRecommend() {
        mPageWidget.isSpeech = false;
        // 停止语音朗读
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
        }
        llYuyin.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setClass(mContext, LastChapterRecommend.class);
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

    /*** 跳转到充值 ****/
    private void goRechage() {
        // Opens the recharge web page in AdvActivity with this book's id and page source 10.
        Intent intent = new Intent();
        intent.putExtra("url", UrlConstant.URL + "/pay/payIndexH5");
        intent.putExtra("source", "pay");
        intent.putExtra(AdvActivity.BUNDLE_PAGE_SOURCE, AdvActivity.PAGE_SOURCE_10);
        intent.putExtra("articleid", ""+bookId);
        intent.setClass(mContext, AdvActivity.class);
        startActivity(intent);
    }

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

    /**
     * Book status "0", "2" and "3" each block batch download with a toast; any other status opens
     * the download screen.
     */
    private void goBatchDownLoad() {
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
        // Returns early when the download text, top bar, bookmark panel and pop-up are all hidden.
        // Otherwise it hides those along with the bottom bar and the guide arrow, hides the status
        // bar and deselects the shelf and listen buttons.
        if (mTvDownloadProgress.getVisibility() == View.GONE && mLlBookReadTop.getVisibility() == View.GONE && rlReadMark.getVisibility() == View.GONE && rl_pop_addmark.getVisibility() == View.GONE)
            return;
        gone(mTvDownloadProgress, mLlBookReadBottom, mLlBookReadTop, rlReadMark, rl_pop_addmark, sanjiao);
        hideStatusBar();
        tv_add_book_shelf.setSelected(false);
        framelayout_listen.setSelected(false);
    }

    private synchronized void showReadBar() {
        // Showing the bars also selects the shelf and listen buttons, and hideReadBar undoes that.
        visible(mLlBookReadBottom, mLlBookReadTop);
        showStatusBar();
        tv_add_book_shelf.setSelected(true);
        framelayout_listen.setSelected(true);
    }

    private void toggleReadBar() {
        // The top bar's visibility decides which way the toggle goes.
        if (isVisible(mLlBookReadTop)) {
            hideReadBar();
        } else {
            showReadBar();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes one layer at a time: the settings panel, then the bars, then active
            // speech. Only after that does the normal back action run.
            if (isVisible(rlReadAaSet)) {
                gone(rlReadAaSet);
                return true;
            }
            if (isVisible(mLlBookReadBottom)) {
                hideReadBar();
                return true;
            }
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

        // With volume flipping on and no speech, the volume keys turn pages here. Their key-down
        // was already consumed, so the volume does not change. While speech is on, every key-up
        // returns false without calling super.
        if (mPageWidget == null) {
            return super.onKeyUp(keyCode, event);
        }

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

        // REQUEST_CODE_SETTING carries the chosen line spacing, 0 when the extra is absent. It is persisted
        // first, then applied to the page view.
        if (requestCode == REQUEST_CODE_SETTING && resultCode == RESULT_OK) {
            int setlinespace = data.getIntExtra(SETTING_SET_LINE_SPACE, 0);
            SpUtil.getInstance().putInt("read_line_space", setlinespace);
            mPageWidget.setLineSpace(setlinespace);

            // The stored keep-screen-on choice is read again and applied after returning from the
            // settings screen.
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
     * Shared by the font, lightness and chapter seek bars, told apart by id. Font and lightness
     * act only on moves by the user. The chapter bar updates the arrow colors on every change; a
     * drag by the user also previews the target and sets currentChapter, and the jump itself
     * happens in onStopTrackingTouch.
     */
    class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            int id = seekBar.getId();
            if (id == seekbarFontSize.getId() && fromUser) {
                calcFontSizePx(progress + 16);
            } else if (id == seekbarLightness.getId() && fromUser) {
                ScreenUtils.setScreenBrightness(progress, ReadActivity.this);
                SettingManager.getInstance().saveReadBrightness(progress, bookId);
            } else if (id == seekbar_chapter.getId()) {//章节切换
                int themeRes = ReaderThemeManager.getInstance().getReadTheme();
                changeNextPreTextColor(progress, themeRes);
                if (fromUser && !mChapterList.isEmpty() && progress < mChapterList.size()) {
                    tv_chapter_progress.setVisibility(View.VISIBLE);
                    // Percentage with one decimal over the real chapters: progress 60 with 121
                    // entries gives 60 / 120 * 100 = 50.0%.
                    double pro = (progress * 1.0) / (mChapterList.size() - 1) * 100;
                    String strPre = String.format("%.1f", pro) + "%";
                    // Progress 0 is the head entry, so its title lookup uses chapter 1 instead.
                    if (progress == 0) progress = 1;
                    String subhead = mChapterList.get(progress).getSubhead();
                    // currentChapter is taken from the entry's displayorder, and nothing loads
                    // until the drag ends.
                    currentChapter = Integer.parseInt(mChapterList.get(progress).getDisplayorder());
                    tv_chapter_progress.setText(strPre + "\n" + subhead);
                }

            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int id = seekBar.getId();
            if (id == seekbar_chapter.getId()) {//阅读跳转
                tv_chapter_progress.setVisibility(View.GONE);
                // Offline, the drag only jumps to a chapter that is already cached.
                if (!isFromSD && NetUtils.checkNet() == NetType.TYPE_NONE && !CacheManager.getInstance().isExitChapter(bookId, currentChapter)) {
                    ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
                    return;
                }
                startRead = true;
                readCurrentChapterItemClick();
            }
        }
    }

    /**
     * Saves the volume-flip switch. The auto-brightness switch starts or stops automatic
     * brightness.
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

    private void dayNightModelLightness(boolean isNightMode) {
    }

    /**
     * Callbacks from the page view. Chapter changes drive the prompts, author's notes, recent-read
     * records and prefetching; page changes feed speech; center taps toggle the bars or pause
     * speech.
     */
    class ReadListener implements OnReadStateChangeListener {


        @Override
        public void onChapterChanged(int chapter) {
            // Keeps the chapter seek bar in step, which also recolors the arrows through the bar's
            // listener when the value changes.
            seekbar_chapter.setProgress(chapter); //章节滚动条
            if (MyApp.user != null) {
                // A stored red-packet flag of "1" for this user, book and chapter opens the
                // red-packet dialog.
                String is_redpacket = SettingManager.getInstance().getIs_redpacket(MyApp.user.getUserid(), bookId, String.valueOf(chapter));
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

            // The monthly prompt shows at most once per book, because its flag is saved before the
            // dialog opens. It needs auto-subscribe on, a VIP chapter, isMonthUser "1" and an
            // isFree other than "2".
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

            // Author's notes are fetched only for a readable chapter (paid, or not VIP): chapters
            // c - 1 to c + 1 after chapter 1, or only c otherwise.
            if (curr_cataLogBeean.getIs_paid().equals("1") || curr_cataLogBeean.getIs_vip().equals("0")) {
                if (chapter > 1) {//前后章节的作者的话
                    for (int i = chapter - 1; i <= chapter + 1 && i < mChapterList.size(); i++) {
                        if (curr_cataLogBeean.getIs_paid().equals("1") || curr_cataLogBeean.getIs_vip().equals("0"))
                            readPresenter.getAuthorSay(bookId, i + "");
                    }
                } else {
                    readPresenter.getAuthorSay(bookId, chapter + "");
                }
            }


            // The chapter's stored starting word count is parsed and handed to the page view.
            String count = SettingManager.getInstance().getCurrentChapterUnitlCount(bookId, chapter + "");
            int currChapterBeginCount = Integer.parseInt(count);
            mPageWidget.setPreChapterFontNum(currChapterBeginCount);
            currentChapter = chapter;

            //加入最近阅读记录
            if (MyApp.user != null && !isFromSD) {
                // For logged-in readers of remote books, each chapter change adds a recent-read
                // record.
                readPresenter.addRecentRead(bookId, MyApp.user.getUserid() + "", chapter + "", recommendBooks.isInShelf);
            }

            currentChapter = chapter;

            // The adapter highlight is updated through runOnUiThread, which runs at once on the
            // main thread and posts from any other thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cataLogAdapter.setCurrentChapter(currentChapter);
                }
            });


            // Prefetching waits 50 ms. With auto-subscribe on and a VIP chapter, neighbours c - 1
            // and c + 1 are fetched when missing or unpaid. Otherwise c - 1 to c + 2 are fetched
            // when missing. Index 0 and c are skipped.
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
            // Speech is only touched once the engine exists.
            if(mSpeechSynthesizer==null){
                return;
            }
            // While speaking on a chapter with no stored preview, the new page's sentences are
            // queued, and an empty page is turned again at once. Otherwise speech is switched off
            // and the engine stopped.
            if (mPageWidget.isSpeech && noSubReadeTable.getNoSubreaderBean(bookId, currentChapter+"") ==null) {//朗读
                ReadActivity.this.vector = mPageWidget.getVector();
                if (ReadActivity.this.vector.size() == 0) {
                    mPageWidget.nextPage();
                    return;
                }
                // 批量播放
                int result = mSpeechSynthesizer.batchSpeak(ReadActivity.this.vector);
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
            // Past the last chapter, the reader is clamped to it and the end-of-book page opens.
            // In every case the current chapter is then requested again.
            if (chapter >= mChapterList.size()) {
                currentChapter = mChapterList.size() - 1;
                goRecommend();
            }
            readCurrentChapterItemClick();
        }


        @SuppressLint("WrongConstant")
        @Override
        public void onCenterClick() {
            // While speaking, a center tap resumes playback and hides the panel if the panel is
            // open, or pauses and shows it if not. Otherwise the tap closes the settings panel and
            // toggles the bars.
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
            // Any page flip closes the settings panel and the bars.
            gone(rlReadAaSet);
            hideReadBar();

        }
    }
}
