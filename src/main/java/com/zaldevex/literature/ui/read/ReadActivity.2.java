package com.zaldevex.literature.ui.read;

import android.annotation.SuppressLint;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.literature.models.bean.CataLogBean;
import com.zaldevex.literature.models.intel.BookReadContract;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.ui.read.adapter.CataLogAdapter;
import com.zaldevex.literature.ui.read.manager.ReaderThemeManager;
import com.zaldevex.literature.ui.read.presenter.ReadPresenter;
import com.zaldevex.literature.ui.read.readView.BaseReadView;
import com.zaldevex.literature.ui.read.support.NetStateChangeObserver;
import com.zaldevex.literature.ui.read.support.NetStateChangeReceiver;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.PackageNameUtils;
import com.zaldevex.literature.util.ScheduleUtilOneMin;
import com.zaldevex.literature.util.SpUtil;
import com.zaldevex.literature.util.ToastUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHTFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Reading screen: binds the reader widgets, catalogue drawer, settings panels and bookmark pull
 * gesture, and acts as the view for ReadPresenter and as an observer of network changes.
 */
@SuppressLint("WrongConstant")
public class ReadActivity extends BaseActivity implements BookReadContract.View, View.OnClickListener, Function<Void, Object>, NetStateChangeObserver {
    private DialogUtils addSheflf;
    public TextView add_shelf;
    private View add_shelf_view;
    private int barScrollHeight;
    private String bookId;
    public TextView book_author;
    public ImageView book_iv;
    public TextView book_name;
    public CataLogAdapter cataLogAdapter;
    private CheckBox cbAutoBrightness;
    private CheckBox cbVolume;
    public LinearLayout dialog_dir_tag;
    public ListView dialog_lv_dir;
    public ListView dialog_lv_tag;
    public TextView dir_iv;
    public ImageView download_book;
    private DrawerLayout drawer_layout;
    public FrameLayout flReadWidget;
    public FrameLayout fragment_bar;
    public FrameLayout framelayout_listen;
    private ImageButton ib_is_auto_purch;
    private ImageButton ib_is_baoyue;
    public ImageView ivBack;
    public TextView ivBrightnessMinus;
    public ImageView ivBrightnessPlus;
    public ImageView iv_book_img;
    public ImageView iv_close;
    public ImageView iv_list_empty_bg;
    public ImageView iv_listen_bg;
    public TextView iv_listen_text;
    public CardView iv_scroll_bar;
    public LinearLayout ll_add_book_tag;
    public LinearLayout ll_auto_purch;
    public LinearLayout ll_baoyue;
    public LinearLayout ll_book_tag_empty;
    public LinearLayout ll_bottom_setting_1;
    private int mChapterListHeight;
    public LinearLayout mLlBookReadBottom;
    public LinearLayout mLlBookReadTop;
    private BaseReadView mPageWidget;
    private RelativeLayout mRlBookReadRoot;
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
    public SeekBar seekbarFontSize;
    public SeekBar seekbarLightness;
    public SeekBar seekbar_chapter;
    private LinearLayout share_book;
    private View share_book_view;
    public TextView tag_iv;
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
    public ImageView wenMan;
    public RelativeLayout yindaoRl;
    private List<CataLogBean> mOrderList = new ArrayList<>();
    public int currentChapter = 0;//表示当前对象在目录中的位置。
    private boolean isFromSD = false;
    public int chapterListScrollHeight = -1;
    public float barTop = 0;
    private int current_order = 0;
    private int dialog_add_shelf_model = 1;
    int chapterItemHeight = 0;

    @Override
    @SuppressLint("ResourceType")
    public void initViewId() {
        seekbarLightness = findViewById(R.id.seekbarLightness);
        // Night mode applies its own lightness setup. Otherwise the start-of-reading
        // initialisation runs instead.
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

        // The package check picks between icon variants. Each button below makes its own choice of
        // variant for each result.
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

        drawer_layout = findViewById(R.id.drawer_layout);
        // The drawer starts closed before its listener is attached.
        closeDrawers();
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // While the drawer is open, making it clickable stops touches from reaching the
                // page underneath.
                if (null != mPageWidget) {
                    //侧滑状态disable焦点
                    drawerView.setClickable(true);
                }
                // Scrolls the catalogue so the current chapter sits about five rows below the top.
                // When current_order is not 0 the list position is mirrored. For example, with 100
                // entries and currentChapter 10, the position is 100 - 10 - 5 = 85.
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
        // Registers this activity for network state callbacks.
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
        // The adapter is built on mOrderList, which onDrawerOpened also uses to size the mirrored
        // position.
        cataLogAdapter = new CataLogAdapter(mOrderList, this);
        dir_iv = (TextView) findViewById(R.id.dialog_dir_iv);
        dir_iv.setSelected(true);
        fragment_bar = (FrameLayout) findViewById(R.id.fragment_bar);
        iv_scroll_bar = (CardView) findViewById(R.id.iv_scroll_bar);
        fragment_bar.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that both heights are read after layout. The difference is the thumb's
                // travel range. For example, a 600 px bar with a 60 px thumb gives 540.
                barScrollHeight = fragment_bar.getHeight() - iv_scroll_bar.getHeight();
            }
        });
        // The bar starts unselected. It only becomes selected once the catalogue list scrolls.
        fragment_bar.setSelected(false);
        fragment_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Cancels any pending message 10 from the list's idle timer while the user
                        // holds the bar.
                        handler.removeMessages(10);
                        // Stops parent views such as the drawer from taking over the drag while
                        // the finger is on the bar. The flag is released on ACTION_UP.
                        fragment_bar.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_SCROLL:
                        mTouchScrollBar = true;
                        chapterListScrollHeight();
                        // -1 means the list's scrollable height is not known yet, so the list is
                        // not scrolled. The thumb still follows the finger.
                        if (chapterListScrollHeight != -1) {
                            // Scrolls the list by the finger's offset from the thumb top, scaled
                            // by the ratio of list height to bar travel. For example, with
                            // barScrollHeight 540 and chapterListScrollHeight 5400, a finger 54 px
                            // below the thumb scrolls by 0.1 * 5400 = 540 px.
                            float invokeViewClick = (event.getY() - barTop) / barScrollHeight;
                            int dy = (int) (chapterListScrollHeight * invokeViewClick);
                            dialog_lv_dir.smoothScrollBy(dy, 0);
                        }
                        //最长移动到barScrollHeight
                        barTop = Math.min(Math.max(0, event.getY()), barScrollHeight);
                        scrollBar(barTop);
                        break;
                    case MotionEvent.ACTION_UP:
                        mTouchScrollBar = false;
                        fragment_bar.requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Consumes every event so the bar receives the whole gesture, including MOVE and
                // UP.
                return true;
            }
        });
        dialog_lv_dir = (ListView) findViewById(R.id.dialog_lv_dir);
        // The list height is only valid after layout, hence the post.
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
                // On idle, message 10 is sent after 1500 ms. Any other scroll state cancels it and
                // marks the bar selected while the catalogue is visible.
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
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                chapterListScrollHeight();
                // Skipped while the user drags the bar, so list-driven updates do not fight the
                // finger. Also skipped when the list has no child views yet.
                if (mTouchScrollBar || dialog_lv_dir.getChildAt(0) == null) {
                    return;
                }
                // how far the first visible item is scrolled out of view
                int top = -dialog_lv_dir.getChildAt(0).getTop();
                Log.i("aaa1", "top:" + top + "_" + i);

                // Estimates the list's scroll offset: rows above the first visible one times (row
                // height + divider), plus the part of the first row already scrolled out. For
                // example, with rows of 100 and divider 1, i = 20 and top 30 give 2020 + 30 =
                // 2050.
                int topY = 0;
                if (i > 0) {
                    topY = chapterItemHeight * i + dialog_lv_dir.getDividerHeight() * i;

                }
                if (top > 0) {
                    topY = topY + top;
                }
                // Capped so the progress never exceeds 1. For example, 2050 / 5000 = 0.41, so the
                // thumb goes to 0.41 * 540 = 221.4.
                topY = Math.min(topY, chapterListScrollHeight);

                float progress = topY / (float) chapterListScrollHeight;
                scrollBar(progress * barScrollHeight);
                Log.i("test1", "onScrolllistv: 0Top: " + top + "_" + i);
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
                clickChapterList(i);
            }
        });
        dir_iv.setOnClickListener(this);
        tag_iv.setOnClickListener(this);
        // Created after all views are bound, since it receives this activity as its view.
        readPresenter = new ReadPresenter(this, mContext);

        scheduleUtilOneMin = new ScheduleUtilOneMin();
        // The one-minute schedule is only started for books not read from SD.
        if (!isFromSD) {
            scheduleUtilOneMin.scheduleTime(mContext, handler);
        }

        tv_linespce_small.setOnClickListener(this);
        tv_linespace_middle.setOnClickListener(this);
        tv_linespace_big.setOnClickListener(this);
        tv_auto_read.setOnClickListener(this);
        tv_more_setting.setOnClickListener(this);

        isStopAutoLockSreen();

        // The stored line spacing is 0, 1 or 2 for small, middle or big, and defaults to 2. Any
        // other stored value leaves all three buttons unhighlighted.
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
        // The stored turn mode is 0 for fangzhen, 1 for slip and 2 for cover, and defaults to 1.
        // Any other value highlights none. The default drawables are applied first, then only the
        // stored mode is highlighted.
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

        addSheflf = new DialogUtils();
        // The add-shelf dialog is inflated and configured once here and only shown later through
        // showDialog. Callers set tv_add_shelf_msg and dialog_add_shelf_model before showing it.
        add_shelf_view = getLayoutInflater().inflate(R.layout.addshelf_dialog, null);
        not_add_shelf = (TextView) add_shelf_view.findViewById(R.id.not_add_shelf);
        add_shelf = (TextView) add_shelf_view.findViewById(R.id.add_shelf);
        not_add_shelf.setOnClickListener(this);
        add_shelf.setOnClickListener(this);
        tv_add_shelf_msg = (TextView) add_shelf_view.findViewById(R.id.tv_add_shelf_msg);

        addSheflf.displayDialog(this, add_shelf_view, 17, true, false);

        initMonthlyDialog();
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        dialog_dir_tag = (LinearLayout) findViewById(R.id.dialog_dir_tag);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        rl_guid = (RelativeLayout) findViewById(R.id.rl_guid);
        rl_guid.setOnClickListener(this);

        // Keeps horizontal swipes from starting the bookmark pull.
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Bookmarks need a logged-in user and loaded book data. Otherwise only a toast is
                // shown.
                if (MyApp.user != null && recommendBooks != null) {
                    // Add-tag model 0 adds a bookmark. Any other value deletes the current one.
                    if (ptrClassicFrameLayout.getAddTagModle() == 0) {
                        boolean isinshelf = false;

                        // Checks the locally cached shelf as well as recommendBooks.isInShelf.
                        // Article ids are compared as strings against bookId.
                        List<Book> shelfList = SpUtil.getInstance().getObject("OneShouchang", null);
                        if (shelfList != null) {
                            for (int i = 0; i < shelfList.size(); i++) {
                                if (String.valueOf(shelfList.get(i).getArticleid()).equals(bookId)) {
                                    isinshelf = true;
                                }
                            }
                        }
                        // A book in neither source cannot be bookmarked. The shared add-shelf
                        // dialog is reused with this message, and dialog_add_shelf_model 2 records
                        // that it was opened from the bookmark gesture.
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
                // Always called, on every branch, so the pull header retracts even when nothing
                // was added.
                ptrClassicFrameLayout.refreshComplete();
            }


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is always allowed. Whether it adds or removes a bookmark is decided in
                // onRefreshBegin.
                return true;
            }
        });

        // 绑定手机号dialog
        initloadingss("请绑定手机号,再进行阅读...");
        isReadAcitivty = true;
        // Registered with EventBus here. An EventBus subscriber stays registered until unregister
        // is called.
        EventBus.getDefault().register(this);
        //监听屏幕亮度调节
        getContentResolver().
                registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, screenBrightnessObserver);
    }
}
