package com.zaldevex.literature.ui.read;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.CataLogBean;
import com.zaldevex.literature.models.db.FreeVipChpaterTable;
import com.zaldevex.literature.models.db.NoSubReadeTable;
import com.zaldevex.literature.models.intel.BookReadContract;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.ui.read.adapter.BookMarkAdapter;
import com.zaldevex.literature.ui.read.adapter.CataLogAdapter;
import com.zaldevex.literature.ui.read.adapter.ReadThemeAdapter;
import com.zaldevex.literature.ui.read.manager.ReaderThemeManager;
import com.zaldevex.literature.ui.read.manager.SettingManager;
import com.zaldevex.literature.ui.read.presenter.ReadPresenter;
import com.zaldevex.literature.ui.read.readView.BaseReadView;
import com.zaldevex.literature.ui.read.readView.PageFactory;
import com.zaldevex.literature.ui.read.readView.ReadTimeCountUtil;
import com.zaldevex.literature.ui.read.support.BookMark;
import com.zaldevex.literature.ui.read.support.NetStateChangeObserver;
import com.zaldevex.literature.ui.read.support.ReadTheme;
import com.zaldevex.literature.util.CountDownTimerUtils;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.MyYAnimation;
import com.zaldevex.literature.util.ScheduleUtilOneMin;
import com.zaldevex.literature.util.ScreenUtils;
import com.zaldevex.literature.util.SpUtil;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.warkiz.widget.IndicatorSeekBar;
import in.srain.cube.views.ptr.PtrHTFrameLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The reading screen. It is the presenter's view, handles clicks, and observes network state
 * changes.
 */
@SuppressLint("WrongConstant")
public class ReadActivity extends BaseActivity implements BookReadContract.View, View.OnClickListener, Function<Void, Object>, NetStateChangeObserver {

    /**
     * Forwards battery level and clock ticks to the page view.
     */
    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the page view exists are dropped rather than queued.
            if (ReadActivity.this.mPageWidget != null) {
                if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                    // A missing level extra is treated as 0.
                    int level = intent.getIntExtra("level", 0);
                    ReadActivity.this.mPageWidget.setBattery(level);
                } else if ("android.intent.action.TIME_TICK".equals(intent.getAction())) {
                    ReadActivity.this.mPageWidget.updateTime();
                }
            }
        }
    }

    public static final String AUTO_LISTEN = "auto_listen";
    public static final String BUNDLE_CHAPTER_ID = "bundle_chapter_id";
    private static final String TEMP_DIR = "/sdcard/baiduTTS";
    /**
     * It ends with a slash so that file names can be appended directly.
     */
    private static final String MODEL_FILENAME = TEMP_DIR + "/";
    private static final int REQUEST_CODE_SETTING = 10;
    public static final String SETTING_SET_LINE_SPACE = "setting_setlinespace";
    /**
     * For example, this resolves to "/sdcard/baiduTTS/bd_etts_text.dat", because MODEL_FILENAME
     * already ends with a slash.
     */
    private static final String TEXT_FILENAME = MODEL_FILENAME + "bd_etts_text.dat";
    private DialogUtils addMonthlyDialog;
    private DialogUtils addSheflf;
    public TextView add_shelf;
    private View add_shelf_view;
    private MyYAnimation anim;
    private int barScrollHeight;
    private String bookId;
    public BookMarkAdapter bookMarkAdapter;
    public int bookType;
    public TextView book_author;
    public ImageView book_iv;
    public TextView book_name;
    public CataLogAdapter cataLogAdapter;
    private CheckBox cbAutoBrightness;
    private CheckBox cbVolume;
    private int chapterAllItemHeight;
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
    private DialogUtils forcesDialog;
    public FrameLayout fragment_bar;
    public FrameLayout framelayout_listen;
    private FreeVipChpaterTable freeVipChpaterTable;
    public TextView get_book_coups;
    public TextView go_month;
    private ImageButton ib_is_auto_purch;
    private ImageButton ib_is_baoyue;
    private boolean isAutoListen;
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
    public int lengthType;
    private LinearLayout llYuyin;
    public LinearLayout ll_add_book_tag;
    public LinearLayout ll_auto_purch;
    public LinearLayout ll_baoyue;
    public LinearLayout ll_book_tag_empty;
    public LinearLayout ll_bottom_setting_1;
    private int mChapterListHeight;
    private GestureDetector mGestureDetector;
    public LinearLayout mLlBookReadBottom;
    public LinearLayout mLlBookReadTop;
    private List<BookMark> mMarkList;
    private BaseReadView mPageWidget;
    private RelativeLayout mRlBookReadRoot;
    private SpeechSynthesizer mSpeechSynthesizer;
    public boolean mTouchScrollBar;
    public ImageView mTvBookReadChangeSource;
    public LinearLayout mTvBookReadCommunity;
    public TextView mTvBookReadDownload;
    public TextView mTvBookReadMode;
    public TextView mTvBookReadReading;
    public TextView mTvBookReadSettings;
    public TextView mTvBookReadToc;
    public TextView mTvBookReadTocTitle;
    public TextView mTvDownloadProgress;
    private String modelFilename;
    public TextView monthlyMsg;
    private NoSubReadeTable noSubReadeTable;
    public TextView no_go_month;
    public TextView not_add_shelf;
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
    public boolean scrollBarIsScrolling;
    private IndicatorSeekBar seekBar;
    public SeekBar seekbarFontSize;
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
    private List<SpeechSynthesizeBag> vector;
    public ImageView wenMan;
    public RelativeLayout yindaoRl;
    private TextView yuYinTime;
    private TextView yusu;
    public LinearLayout yusuLl;
    private IndicatorSeekBar yusuSeekBar;
    private TextView yusuTitle;
    private LinearLayout yuyinLl;
    public boolean isMoeny = false;
    private List<CataLogBean> mChapterList = new ArrayList<>();
    private List<CataLogBean> mOrderList = new ArrayList<>();
    /**
     * The index of the chapter being read. It is used as the chapter key for length lookups and
     * progress reports.
     */
    public int currentChapter = 0;
    /**
     * Reading starts out enabled when the screen opens.
     */
    private boolean startRead = true;
    private int curThemeId = ReaderThemeManager.THEME_DEFAULT;
    private BatteryReceiver batteryReceiver = new BatteryReceiver();
    private IntentFilter intentFilter = new IntentFilter();
    /**
     * Speech synthesis starts in online mode.
     */
    private TtsMode ttsMode = TtsMode.ONLINE;
    private String bookUrl = "";
    private String bookTitle = "";
    public String author = "";
    /**
     * "1" is the starting value of both subscription flags.
     */
    public String isSubAuto = "1";
    public String pageFactoryIsSubAuto = "1";
    public String isFree = "0";
    private boolean isFromSD = false;
    public int chapterListScrollHeight = -1;
    public float barTop = 0.0F;
    private int current_order = 0;
    private int currentFountProcessSp = 0;
    private boolean isIniit = true;
    private boolean isLoginRestart = false;
    private int dialog_add_shelf_model = 1;
    public String rechargeType = "wechat";
    public String payMoney = "99";
    private int mOpenChapterId = 0;
    private HashMap<Integer, ArrayList<Integer>> mRecordReadPage = new HashMap<>();
    private PageFactory.PageNumberChangeListener pageNumberChangeListener = new PageFactory.PageNumberChangeListener() {
        @Override
        public void onPageNumberChange(int i, int i1, int i2) {
            Log.i("onPageNumberChange", i + "_" + i1 + "_" + i2);
            // A zero first value resets the recorded pages
            if (i != 0) {
                // Non-zero values are passed through unchanged to be recorded.
                ReadActivity.this.savePageNumber(i, i1, i2);
            } else {
                ReadActivity.this.mRecordReadPage.clear();
            }
        }
    };
    private float listScrollDistance = 0.0F;
    int chapterItemHeight = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. As an
     * inner class it also holds the activity, so queued messages keep the activity reachable until
     * they are handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // What value 10 means is hiding the scroll bar. Any other value is treated as one
            // elapsed reading minute.
            if (message.what == 10) {
                // Hide the scroll bar once it is no longer being dragged
                if (ReadActivity.this.fragment_bar.isSelected() && !ReadActivity.this.scrollBarIsScrolling) {
                    ReadActivity.this.fragment_bar.setSelected(false);
                }
            } else {
                // Count reading minutes and report the progress in the current chapter
                int readMinutes = Integer.parseInt(SpUtil.getInstance().getString("readmin", "0")) + 1;
                SpUtil.getInstance().remove("readmin");
                SpUtil.getInstance().putString("readmin", "" + readMinutes);
                // Reading minutes are counted for every reader, but progress is only reported when
                // a user is set.
                if (MyApp.user != null) {
                    long currentChapterLength = SettingManager.getInstance()
                            .getCurrentChapterLength(ReadActivity.this.bookId, "" + ReadActivity.this.currentChapter);
                    if (ReadActivity.this.mPageWidget != null) {
                        int curEnds = ReadActivity.this.mPageWidget.getCurEnds();
                        // A zero chapter length would make the division fail, so no progress is
                        // reported until a length is known.
                        if (currentChapterLength != 0L) {
                            // The percentage is cut to a whole number before dividing by 100, so
                            // progress keeps two decimals and never rounds up. For example,
                            // curEnds 1234 and a length of 5000 give 123400 / 5000 = 24, reported
                            // as 0.24.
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
     * The observer's handler uses the main looper, so onChange runs on the UI thread and may touch
     * the seek bar directly.
     */
    ContentObserver screenBrightnessObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Follow the system brightness unless this book has its own setting
            if (!MyApp.mReaderScreenBrightness.containsKey(ReadActivity.this.bookId)) {
                int screenBrightness = ScreenUtils.getScreenBrightness(ReadActivity.this);
                // The seek bar may not be bound yet when a brightness change arrives.
                if (ReadActivity.this.seekbarLightness != null) {
                    ReadActivity.this.seekbarLightness.setProgress(screenBrightness);
                }
            }
        }
    };
    public String authorsay = "";
    long minute = 0L;
    private boolean isGoWebViewPay = false;
    private String goWebViewPayMoney = "0";
    private int Numb = 0;

    @Override
    public int getLayoutId() {
        // Full-screen is requested here, before the layout id is returned, so the status bar is
        // hidden while reading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return R.layout.activity_read;
    }
}
