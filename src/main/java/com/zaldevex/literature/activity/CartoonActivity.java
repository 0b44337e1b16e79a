/*
 * Shows a comic book chapter by chapter, either as a vertical scrolling list or as a page-by-page
 * pager, with both views fed from one shared page list, allContentList. onCreate reads the book
 * from the intent, asks CatalogPresenter for the chapter catalog and calls getData for the saved
 * chapter. getData fetches signed chapter content and puts its pages before or after the loaded
 * ones, depending on whether the requested chapter is below cartoonChapter, the last one fetched.
 * Scroll, swipe and tap handlers request neighbouring chapters, gated by the isDataSuc flag and by
 * the catalog having arrived. Other handlers open the catalog drawer, buy locked chapters through
 * getSubData, report reading progress on a timer, and on back save progress or offer the
 * add-to-shelf prompt.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.BookPageAdapter;
import com.zaldevex.literature.adapter.CartoonLogAdapter;
import com.zaldevex.literature.adapter.CartoonPagerAdapter;
import com.zaldevex.literature.bean.CartoonBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.ICatalogView;
import com.zaldevex.literature.listener.OnRecyclerViewItemClickListener;
import com.zaldevex.literature.presenter.CatalogPresenter;
import com.zaldevex.literature.uiview.CartoonVIewPager;
import com.zaldevex.literature.uiview.DialogRewardView;
import com.zaldevex.literature.uiview.ZoomRecyclerView;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.base.ThreadManager;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.bean.MyInfo;
import com.zaldevex.reader.view.bean.Recommend;
import com.zaldevex.reader.view.dialog.DialogRewardCommentView;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.loadding.CustomDialog;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.DialogUtils;
import com.zaldevex.reader.view.util.FileUtils;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ScheduleUtilOneMin;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.zaldevex.reader.view.util.SystemBarTintFactoryCartoon;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ICatalogView so CatalogPresenter can hand the catalog or error messages back here.
 * The activity also implements OnRecyclerViewItemClickListener and is passed to both page adapters
 * as a constructor argument; onItemClick then starts a chapter purchase for the clicked page.
 */
@SuppressLint("WrongConstant")
public class CartoonActivity extends BaseAppActivity implements View.OnClickListener, ICatalogView, OnRecyclerViewItemClickListener {

    @BindView(R.id.cartoon_rl_titleBack)
    RelativeLayout titleBack;//顶部标题返回Layout
    @BindView(R.id.ll_add_book_tag)
    LinearLayout mode;//切换漫画模式
    @BindView(R.id.cartoon_chongzhi)
    TextView cartoon_chongzhi;
    @BindView(R.id.tvBookReadCommunity)
    LinearLayout tvBookReadCommunity;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Assigned at the end of initView. The touch listener registered just before it reads the
     * field only when a touch arrives, so the later assignment is still in place before the first
     * event.
     */
    private GestureDetector mGestureDetector;
    @BindView(R.id.cartoonRecyclerView)
    ZoomRecyclerView cartoonRecyclerView;//单滑模式
    /**
     * Chapter catalog from CatalogPresenter, null until getCatalogList runs. Most chapter-loading
     * paths check it for null first, so until it arrives, automatic loading of neighbouring
     * chapters and the previous/next buttons do nothing. Its size is treated as the number of the
     * last chapter. The order button reverses it in place, so the mapping from row to chapter
     * depends on tvOrder's label.
     */
    private List<CataLogBean> mCataLogBeanList;
    private LinearLayoutManager linearLayoutManager;
    private BookPageAdapter adapter;
    private CartoonPagerAdapter cartoonPagerAdapter;//单页模式
    @BindView(R.id.cartoon_nexthua)
    TextView nextHua;
    @BindView(R.id.cartoon_tv_hua)
    TextView cartoonTvHua;
    @BindView(R.id.cartoon_tv_huafen)
    TextView cartoonTvHuaFen;
    @BindView(R.id.cartoon_tophua)
    TextView topHua;
    @BindView(R.id.cartoon_tv_titles)
    TextView tvTitlesChapter;
    public static final String INTENT_BEAN = "recommendBooksBean";
    @BindView(R.id.share_book)
    LinearLayout share_book;
    @BindView(R.id.tvBookReadReading)
    TextView tvBookReadReading;
    @BindView(R.id.tvBookReadIntroduce)
    TextView tvBookReadIntriduce;
    @BindView(R.id.cartoonViewPager)
    CartoonVIewPager cartoonVIewPager;
    /**
     * Chapter of the most recently finished getData response, written in getData's finally block;
     * starts at 1. getData compares each requested chapter with it to choose between prepending
     * (requested chapter is lower) and appending. The previous/next buttons and the progress timer
     * also step from it.
     */
    private int cartoonChapter = 1;
    @BindView(R.id.rl_pop_addmark)
    RelativeLayout rlPopAddMark;
    @BindView(R.id.sanjiao)
    ImageView sanjiao;
    @BindView(R.id.share_book_view)
    View share_book_view;
    @BindView(R.id.main2_all)
    RelativeLayout main2_all;
    /**
     * Values for readmode: READ_MODE_SWIPE means the pager is in use, READ_MODE_SCROLL the
     * vertical RecyclerView.
     */
    public static int READ_MODE_SWIPE = 0, READ_MODE_SCROLL = 1;
    private int readmode;
    /**
     * Gate for automatic chapter loading: handlers start a neighbour fetch only while it is true,
     * and set it false right after. getData sets it back to true on success, on request failure
     * and on a JSON parse error. A locked-chapter (code 500) reply sets it false, so automatic
     * loading stops at a locked chapter until another request succeeds.
     */
    private boolean isDataSuc = false;
    /**
     * Last page selected in the pager; used as the scroll target when switching back to scrolling
     * mode.
     */
    private int cartoonViewPagerPosition;
    @BindView(R.id.cartoon_drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.cartoon_title)
    TextView cartoon_title;
    @BindView(R.id.book_name)
    TextView book_name;
    /**
     * Its label also records the catalog's order. While it reads "倒序", the code treats catalog row
     * p as chapter p+1. After a reversal it treats row p as chapter size-p.
     */
    @BindView(R.id.tv_order1)
    TextView tvOrder;
    @BindView(R.id.book_iv)
    ImageView book_iv;
    @BindView(R.id.book_author)
    TextView book_author;
    @BindView(R.id.carToon_catalog)
    TextView cataLog;
    @BindView(R.id.dialog_lv_dir)
    ListView dialog_lv_dir;
    private CartoonLogAdapter cataLogAdapter;
    @BindView(R.id.download_book)
    TextView downLoadBook;
    @BindView(R.id.iv_close)
    ImageView ivcloce;
    /**
     * Add-to-shelf prompt built in initBookShelfDialog. onBackPressed shows it to a logged-in
     * reader whose book is neither marked as on the shelf nor in the cached shelf list.
     */
    private DialogUtils addSheflf;
    private View add_shelf_view;
    private TextView not_add_shelf;
    private TextView add_shelf;
    private TextView tv_add_shelf_msg;
    private CatalogPresenter catalogPresenter;
    /**
     * Book being read, taken from the "recommendBooks" intent extra. Its _id keys every request
     * and saved preference; the back and decline paths write its percent and save it back to
     * preferences.
     */
    private Recommend.RecommendBooks recommendBooks;
    @BindView(R.id.cartoonYindao)
    ImageView cartoonYindao;
    @BindView(R.id.cartoonVerticalYindao)
    ImageView cartoonVerticalYindao;
    @BindView(R.id.rl_img)
    RelativeLayout rl_img;

    @Override
    @SuppressLint({"ClickableViewAccessibility", "WrongViewCast"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon);
        // Binds the @BindView fields and the @OnClick handler. Every later step in onCreate
        // touches these views, so binding must follow setContentView directly.
        ButterKnife.bind(this);
        // Listens for messages addressed to "CartoonActivity". A login notification reloads the
        // catalog, clears the page list and re-fetches cartoonChapter, so the pages reflect the
        // new account; because the chapter equals cartoonChapter, getData appends it into the
        // empty list. An "AdvActivity" message refreshes the account data through getMyInfo for a
        // logged-in user.
        ObservableManager.newInstance().registerObserver("CartoonActivity", new Function() {
            @Override
            public Object function(Object[] objects) {
                if (objects[0].equals("LoginActivitynotify")) {
                    showCustomDialog();
                    if (catalogPresenter != null) {
                        catalogPresenter.getCataList(recommendBooks._id);
                    }
                    if (allContentList != null) {
                        allContentList.clear();
                    }
                    getData(recommendBooks._id, cartoonChapter, recommendBooks.count_source);
                } else if (objects[0].equals("AdvActivity")) {
                    if(CommonApp.user!=null){
                        getMyInfo(CommonApp.user.getUserid());
                    }
                }
                return null;
            }
        });
        // The extra must be present, because its fields are read without a null check everywhere.
        // Sharing controls are hidden when visible is 0.
        recommendBooks = (Recommend.RecommendBooks) getIntent().getSerializableExtra("recommendBooks");
        if (recommendBooks.visible == 0) {
            share_book.setVisibility(View.GONE);
            share_book_view.setVisibility(View.GONE);
        } else {
            share_book.setVisibility(View.VISIBLE);
            share_book_view.setVisibility(View.VISIBLE);
        }
        // Clamps a currentChapter below 1 to 1. The chapter loaded further down comes from
        // preferences instead, with "1" as the default.
        if (recommendBooks.currentChapter < 1) {
            recommendBooks.currentChapter = 1;
        }
        // The catalog request is asynchronous. cataLogAdapter starts with the still-null catalog
        // field and is rebound in getCatalogList.
        catalogPresenter = new CatalogPresenter(this);
        catalogPresenter.getCataList(recommendBooks._id);
        cataLogAdapter = new CartoonLogAdapter(mCataLogBeanList, CartoonActivity.this);
        dialog_lv_dir.setAdapter(cataLogAdapter);
        // The same PackageNameUtils.getPackageNames check chooses between two icon sets here, in
        // initQuFenPackage, and between the two mode-switch toasts.
        if (PackageNameUtils.getPackageNames(this)) {
            sanjiao.setImageResource(R.drawable.sanjiao_black);
        } else {
            sanjiao.setImageResource(R.drawable.sanjiao);
        }
        // initView must run before the getData call below. getData's offline branch and its
        // response handler bind pages to the adapters that initView creates.
        initTitleView();
        initGuide();
        initQuFenPackage();
        initView();
        initDrawerLayout();
        initBookShelfDialog();
        // Resume chapter saved by onBackPressed or by declining the shelf prompt, keyed by
        // AppBean.CARTOOONCHAPTER plus the book id. Integer.parseInt below requires the stored
        // text to be numeric.
        String chapter = SharedPreferencesUtil.getInstance().getString(AppBean.CARTOOONCHAPTER + recommendBooks._id, "1");
        if(CommonApp.user!=null){
            initRecentRead(recommendBooks._id, "" + CommonApp.user.getUserid(), "" + chapter, recommendBooks.isInShelf);
        }
        getData(recommendBooks._id, Integer.parseInt(chapter), recommendBooks.count_source);
        getCommentCount(recommendBooks._id);
        // Starts the timer whose messages reach handler, which reports reading progress. onStop
        // cancels it and onStart rebuilds it only when the field is null, so the first onStart
        // does not start a second timer.
        scheduleUtilOneMin = new ScheduleUtilOneMin();
        scheduleUtilOneMin.scheduleTime(this, handler);

    }

    /**
     * Shows the linked-work icon only when wenMan is "1", with one icon for bookType 1 and another
     * for any other type. onClick opens wenManBookId when the icon is tapped.
     */
    private void initTitleView() {
        if (recommendBooks.wenMan.equals("1")) {
            wenman.setVisibility(View.VISIBLE);
            if (recommendBooks.bookType == 1) {
                wenman.setImageResource(R.mipmap.detail_title_manhuaicon);
            } else {
                wenman.setImageResource(R.mipmap.detail_title_xiaoshuoicon);
            }
        } else {
            wenman.setVisibility(View.GONE);
        }
    }


    /**
     * Chooses the mode, share and comment icons from the same package check used in onCreate; each
     * icon has one variant for each result.
     */
    private void initQuFenPackage() {
        if (PackageNameUtils.getPackageNames(this)) {
            activity_addtag.setImageResource(R.mipmap.swtich_mode);
        } else {
            activity_addtag.setImageResource(R.mipmap.swtich_mode_black);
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
    }

    /**
     * Stops the progress timer while the screen is hidden, and drops the instance so onStart knows
     * to build a new one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (scheduleUtilOneMin != null) {
            scheduleUtilOneMin.stopScheduleTime();
            scheduleUtilOneMin = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (scheduleUtilOneMin == null) {
            scheduleUtilOneMin = new ScheduleUtilOneMin();
            scheduleUtilOneMin.scheduleTime(this, handler);
        }
    }

    /**
     * Dismisses the loading dialog only if one was ever created, so pausing never builds one
     * through getDialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null) {
            dismissCustomDialog();
        }

    }

    /**
     * Records this chapter as recently read for the user. count_source tells the server whether
     * the book came from the shelf or from a recommendation. Nothing is sent without a network,
     * and both the reply and any failure are ignored.
     */
    private void initRecentRead(final String bookid, String userid, final String chapterid, boolean isInShelf) {
        NetType netType = NetUtils.checkNet();
        if (netType != NetType.TYPE_NONE) {
            final String[] loginurl = {""};
            // getSortMap hands the base URL back through the callback, and the one-element array
            // lets the anonymous class store it. String.format later uses that URL as the pattern
            // for the MD5 signature.
            final Map<String, String> loginMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    loginurl[0] = url;
                }
            }, "https://api.reader.example/chapter/addRecentlyRead?");
            String count_source;
            if (isInShelf) {
                count_source = "bookshelfcollect";
            } else {
                count_source = "bookshelfrecommend";
            }
            // The parameters put into the signed map are repeated by hand in the query string
            // built two lines below.
            MapUtil.putKeyValue(loginMap, new String[]{"userid", userid, "articleid", bookid, "chapterid", chapterid, "count_source", count_source});
            String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "YOUR_SIGN_SECRET", "chapter/addRecentlyRead");
            loginurl[0] = String.format(loginurl[0], md5Secreate) + "&userid=" + userid + "&articleid=" + bookid + "&chapterid=" + chapterid + "&count_source=" + count_source;
            OkHttpClientManager.getInstance().getAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(String response) {

                }
            });
        }

    }

    /**
     * Shows the first-use guide overlay once. The seen flag is written as soon as the guide
     * appears, so it stays hidden on later launches even if the reader leaves before tapping
     * through it. When the guide was already seen, gone() toggles the top and bottom bars instead.
     */
    private void initGuide() {
        boolean hasGuide = SharedPreferencesUtil.getInstance().getBoolean(AppBean.CARTOONGUIDE, false);
        if (hasGuide) {
            gone(findViewById(R.id.llBookReadTop), findViewById(R.id.llBookReadBottom));
            main2_all.setVisibility(View.GONE);
        } else {
            main2_all.setVisibility(View.VISIBLE);
            cartoonYindao.setVisibility(View.VISIBLE);
            visibility(findViewById(R.id.llBookReadTop), findViewById(R.id.llBookReadBottom));
            rlPopAddMark.setVisibility(View.GONE);
            sanjiao.setVisibility(View.GONE);
            SharedPreferencesUtil.getInstance().putBoolean(AppBean.CARTOONGUIDE, true);
        }
    }

    /**
     * Inflates the add-to-shelf prompt once and routes its two buttons to this activity's onClick,
     * which handles not_add_shelf and add_shelf.
     */
    private void initBookShelfDialog() {
        addSheflf = new DialogUtils();
        add_shelf_view = getLayoutInflater().inflate(R.layout.addshelf_dialog, null);
        not_add_shelf = (TextView) add_shelf_view.findViewById(R.id.not_add_shelf);
        add_shelf = (TextView) add_shelf_view.findViewById(R.id.add_shelf);
        not_add_shelf.setOnClickListener(this);
        add_shelf.setOnClickListener(this);
        tv_add_shelf_msg = (TextView) add_shelf_view.findViewById(R.id.tv_add_shelf_msg);
        addSheflf.displayDialog(this, add_shelf_view, Gravity.CENTER, true, false);
    }

    /**
     * All drawer callbacks are empty. The drawer is opened and closed only through openDrawers,
     * closeDrawers, iv_close and onBackPressed.
     */
    private void initDrawerLayout() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Before opening the catalog drawer, scrolls the catalog to the chapter of the first visible
     * page in the vertical list. The row follows the catalog's current order: with 30 chapters and
     * the first visible page in chapter 5, the row is 4 while the label reads "倒序", and 30-5=25
     * after a reversal. A null catalog also takes the chapter-1 branch.
     */
    private void openDrawers() {
        MobclickAgent.onEvent(this, "comicread_menu_list");
        if (linearLayoutManager != null && dialog_lv_dir != null) {
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItemPosition >= 0 && allContentList.size() > firstVisibleItemPosition) {
                int chapter = Integer.parseInt(allContentList.get(firstVisibleItemPosition).getChapterid());
                if (tvOrder.getText().equals("倒序") || mCataLogBeanList == null) {
                    dialog_lv_dir.setSelection(chapter - 1);
                } else {
                    dialog_lv_dir.setSelection(mCataLogBeanList.size() - chapter);
                }
            }
        }
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Toggles each given view instead of only hiding it. A hidden view is shown and the status bar
     * restored. A visible view is hidden, full-screen is entered, and the bookmark popup and its
     * triangle are hidden as well. Tap handlers call it to show or hide the reading menus.
     */
    @SuppressLint("WrongConstant")
    protected void gone(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    if (view.getVisibility() == View.GONE) {
                        showStatusBar();
                        view.setVisibility(View.VISIBLE);
                    } else {
                        hideStatusBar();
                        view.setVisibility(View.GONE);
                        if (rlPopAddMark != null) {
                            rlPopAddMark.setVisibility(View.GONE);
                        }
                        if (sanjiao != null) {
                            sanjiao.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows each view, then restores the status bar and shows the bookmark popup and its triangle;
     * these last steps repeat once for each view passed in.
     */
    @SuppressLint("WrongConstant")
    protected void visibility(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    if (rlPopAddMark != null) {
                        showStatusBar();
                        rlPopAddMark.setVisibility(View.VISIBLE);
                        sanjiao.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Enters full-screen and passes 0 to the tint helper. showStatusBar undoes both, tinting with
     * the title-bar colour.
     */
    protected void hideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SystemBarTintFactoryCartoon.getInstance().initSystemBarTint(this, 0);
    }

    protected void showStatusBar() {
        SystemBarTintFactoryCartoon.getInstance().initSystemBarTint(this, R.color.titleBar);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showCustomDialog() {
        getDialog().show();
    }

    private void dismissCustomDialog() {
        getDialog().dismiss();
    }

    private void closeDrawers() {
        drawerLayout.closeDrawers();
    }

    /**
     * Loading dialog created by getDialog. onPause checks this field directly so that pausing
     * never creates it.
     */
    private CustomDialog dialog;
    private Gson gson;
    /**
     * Pages of every loaded chapter in reading order, bound to both adapters and read by every
     * position-based handler. getData creates it on first use. It is cleared when the reader jumps
     * to a chapter rather than scrolling into the next one.
     */
    private List<CartoonBean.DataBean.ContentBean> allContentList;
    @BindView(R.id.wenman)
    ImageView wenman;// 漫画小说筛选图标
    @BindView(R.id.activity_addtag)
    ImageView activity_addtag;//切换页面按钮
    @BindView(R.id.activity_shared)
    ImageView activity_shared;//分享
    @BindView(R.id.activity_buttonmsg)
    ImageView activity_buttonmsg;//评论按钮
    @BindView(R.id.cartoonRlddmrakYindao)
    ImageView cartoonRlddmrakYindao;//单页模式引导加书签
    @BindView(R.id.tv_pinglun)
    TextView tv_pinglun;//评论数量
    /**
     * Progress timer; null between onStop and the next onStart.
     */
    private ScheduleUtilOneMin scheduleUtilOneMin;

    /**
     * Creates the loading dialog on first use and keeps it for the activity's lifetime; touches
     * outside it do not cancel it.
     */
    public CustomDialog getDialog() {
        if (dialog == null) {
            dialog = CustomDialog.instance(this);
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    /**
     * Loads one chapter's pages into allContentList and binds them to the adapter of the current
     * mode. Without a network it reads the chapter's downloaded image folder, building one page
     * per file with positions 1..n, and returns if the folder is missing or empty. In every other
     * case it requests the chapter from the server, adding userid only when logged in and
     * count_source only when non-empty; all four parameter sets are signed the same way. The reply
     * handler uses cartoonChapter to decide whether the pages go before or after the loaded ones.
     */
    private void getData(final String bookid, final int chapterid, final String count_source) {
        if (allContentList == null) {
            allContentList = new ArrayList<>();
        }
        if (gson == null) {
            gson = new Gson();
        }
        com.zaldevex.literature.common.NetType netType = com.zaldevex.literature.util.NetUtils.checkNet();
        if (netType == com.zaldevex.literature.common.NetType.TYPE_NONE) {
            // listFiles supplies only the page count. Each page's path is rebuilt from its index
            // with saveChapterPathImg, so the order of the listed files does not matter.
            File file = new File(FileUtils.getCartoonImgPath(bookid, chapterid));
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files.length <= 0) {
                    dismissCustomDialog();
                    return;
                }
                for (int j = 0; j < files.length; j++) {
                    CartoonBean.DataBean.ContentBean contentBean = new CartoonBean.DataBean.ContentBean();
                    contentBean.setChapterid("" + chapterid);
                    // Offline pages get isVip 1, the same value as pages from a successful reply;
                    // only locked placeholders from a code 500 reply use 0.
                    contentBean.setIsVip(1);
                    contentBean.setChaterPosition(j + 1);
                    contentBean.setListSize(files.length);
                    contentBean.setImg_path(FileUtils.saveChapterPathImg(bookid, chapterid, j));
                    allContentList.add(contentBean);
                }
                isDataSuc = true;
                if (readmode == READ_MODE_SWIPE) {
                    cartoonPagerAdapter.boundData(allContentList);
                } else {
                    adapter.boundData(allContentList);
                }
            } else {
                dismissCustomDialog();
                return;
            }
        }
        // The one-element array lets the getSortMap callback store the base URL. String.format
        // then uses that URL as the pattern for the MD5 signature.
        final String[] checkurl = {""};
        Map<String, String> checkMap = com.zaldevex.literature.util.MapUtil.getSortMap(new com.zaldevex.literature.listener.ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/chapter/getCartoonContent?");
        if (CommonApp.user == null) {
            if (!TextUtils.isEmpty(count_source)) {
                com.zaldevex.literature.util.MapUtil.putKeyValue(checkMap, new String[]{"articleid", bookid, "chapterid", "" + chapterid, "count_source", count_source});
                String md5Secreate = com.zaldevex.literature.util.MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "chapter/getCartoonContent");
                checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + bookid + "&chapterid=" + chapterid + "&count_source=" + count_source;
            } else {
                com.zaldevex.literature.util.MapUtil.putKeyValue(checkMap, new String[]{"articleid", bookid, "chapterid", "" + chapterid});
                String md5Secreate = com.zaldevex.literature.util.MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "chapter/getCartoonContent");
                checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + bookid + "&chapterid=" + chapterid;
            }

        } else {
            if (!TextUtils.isEmpty(count_source)) {
                com.zaldevex.literature.util.MapUtil.putKeyValue(checkMap, new String[]{"articleid", bookid, "chapterid", "" + chapterid, "userid", "" + CommonApp.user.getUserid(), "count_source", count_source});
                String md5Secreate = com.zaldevex.literature.util.MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "chapter/getCartoonContent");
                checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + bookid + "&chapterid=" + chapterid + "&userid=" + CommonApp.user.getUserid() + "&count_source=" + count_source;
            } else {
                com.zaldevex.literature.util.MapUtil.putKeyValue(checkMap, new String[]{"articleid", bookid, "chapterid", "" + chapterid, "userid", "" + CommonApp.user.getUserid()});
                String md5Secreate = com.zaldevex.literature.util.MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "chapter/getCartoonContent");
                checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + bookid + "&chapterid=" + chapterid + "&userid=" + CommonApp.user.getUserid();
            }
        }
        // A failure only reopens automatic loading and hides the dialog. cartoonChapter stays
        // unchanged, because the finally block that updates it belongs to onResponse.
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                isDataSuc = true;
                dismissCustomDialog();
            }

            @Override
            public void onResponse(String response) {
                try {
                    CartoonBean cartoonBean = gson.fromJson(response, CartoonBean.class);
                    // Code 200: each page is stamped with the requested chapter, isVip 1, its
                    // 1-based position, the chapter's page count and its title. The header labels
                    // read these fields later.
                    if (cartoonBean.getCode() == 200) {
                        List<CartoonBean.DataBean.ContentBean> content = cartoonBean.getData().getContent();
                        // An empty page list adds nothing and leaves isDataSuc unchanged, but the
                        // finally block still records the chapter and hides the dialog.
                        if (content == null || content.size() < 1) {
                            return;
                        }
                        for (int i = 0; i < content.size(); i++) {
                            content.get(i).setChapterid("" + chapterid);
                            content.get(i).setIsVip(1);
                            content.get(i).setChaterPosition(i + 1);
                            content.get(i).setListSize(content.size());
                            content.get(i).setSubhead(cartoonBean.getData().getTitle());
                        }
                        // A request below the last fetched chapter is a previous chapter, so its
                        // pages go to the front and the list scrolls by their count to keep the
                        // old first page in view. With 20 pages loaded and a 12-page previous
                        // chapter, the old first page moves to index 12, which is the scroll
                        // target.
                        if (cartoonChapter > chapterid) {
                            allContentList.addAll(0, content);
                            cartoonRecyclerView.scrollToPosition(content.size());
                        } else {
                            allContentList.addAll(content);
                        }
                        // Equal sizes mean the list was empty before this chapter arrived, so the
                        // header shows its title, its number and page 1 of n.
                        if (allContentList.size() == (content.size())) {
                            tvTitlesChapter.setText(cartoonBean.getData().getTitle());
                            cartoonTvHua.setText("第" + chapterid + "话");
                            cartoonTvHuaFen.setText("1/" + content.size());
                        }
                        isDataSuc = true;
                        // In pager mode, a prepended chapter also moves the pager, without
                        // animation, to the page that was first before the insert.
                        if (readmode == READ_MODE_SWIPE) {
                            cartoonPagerAdapter.boundData(allContentList);
                            if (cartoonChapter > chapterid) {
                                if (cartoonChapter > chapterid) {
                                    cartoonVIewPager.setCurrentItem(content.size(), false);
                                }
                            }
                        } else {
                            adapter.boundData(allContentList);
                        }
                    } else if (cartoonBean.getCode() == 500) {
                        CartoonBean.DataBean data = cartoonBean.getData();
                        CartoonBean.DataBean.ContentBean contentBean = new CartoonBean.DataBean.ContentBean();
                        contentBean.setIsVip(0);
                        contentBean.setArticleid(data.getArticleid());
                        contentBean.setChapterid(data.getChapterid());
                        contentBean.setTotalPrice(data.getTotalPrice());
                        contentBean.setBalance(data.getBalance());
                        contentBean.setSubhead(data.getSubhead());
                        contentBean.setTextid(data.getTextid());
                        contentBean.setListSize(1);
                        if (cartoonChapter > chapterid) {
                            allContentList.add(0, contentBean);
                            cartoonRecyclerView.scrollToPosition(1);
                        } else {
                            allContentList.add(contentBean);
                        }

                        if (allContentList.size() == 1) {
                            tvTitlesChapter.setText(contentBean.getSubhead());
                            cartoonTvHua.setText("第" + chapterid + "话");
                            cartoonTvHuaFen.setText("1/1");
                        }
                        // Keeps automatic loading closed, so scrolling past the locked page does
                        // not keep requesting further chapters.
                        isDataSuc = false;
                        if (readmode == READ_MODE_SWIPE) {
                            cartoonPagerAdapter.boundData(allContentList);
                            if (cartoonChapter > chapterid) {
                                if (cartoonChapter > chapterid) {
                                    cartoonVIewPager.setCurrentItem(1, false);
                                }
                            }
                        } else {
                            adapter.boundData(allContentList);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed reply reopens loading. The finally block runs on every path,
                    // including the early return, and records the requested chapter as
                    // cartoonChapter.
                    isDataSuc = true;
                    e.printStackTrace();
                } finally {
                    cartoonChapter = chapterid;
                    dismissCustomDialog();
                }

            }
        });
    }

    /**
     * Creates both page adapters and every list, pager, gesture and catalog listener. The vertical
     * list (READ_MODE_SCROLL) is the starting mode. The pager adapter exists from the start, so
     * switching modes only needs a rebind of allContentList.
     */
    private void initView() {
        PicassoUtil.setPiscassoLoadImage(this, recommendBooks.cover, R.mipmap.zw_icon, book_iv);
        book_name.setText(recommendBooks.title);
        book_author.setText(recommendBooks.author);
        adapter = new BookPageAdapter(this, getApplicationContext(), allContentList, recommendBooks);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cartoonRecyclerView.setLayoutManager(linearLayoutManager);
        readmode = READ_MODE_SCROLL;
        adapter.setReadmode(readmode);
        cartoonRecyclerView.setAdapter(adapter);
        cartoonPagerAdapter = new CartoonPagerAdapter(CartoonActivity.this, this, allContentList, recommendBooks);
        cartoonVIewPager.setAdapter(cartoonPagerAdapter);
        cartoonVIewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Runs repeatedly during every swipe. On the first page it loads the previous chapter,
            // from chapter 2 upward. On the last page it opens the recommendation screen when the
            // page's chapter equals the catalog size; otherwise it loads the next chapter. It then
            // updates the chapter, page-of-count and title labels from the page at index, and
            // hides the menus if the top bar is showing.
            @Override
            public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
                if (index == 0) {
                    String chapterid = allContentList.get(index).getChapterid();
                    if (mCataLogBeanList != null && Integer.parseInt(chapterid) >= 2 && isDataSuc) {
                        getData(recommendBooks._id, (Integer.parseInt(chapterid) - 1), recommendBooks.count_source);
                        isDataSuc = false;
                    }

                } else if (index == allContentList.size() - 1) {
                    if (mCataLogBeanList != null &&  allContentList.size() >index) {
                        String chapterid = allContentList.get(index).getChapterid();
                        if (Integer.parseInt(chapterid) == mCataLogBeanList.size()) {
                            goRecommend();
                        } else if (isDataSuc) {
                            getData(recommendBooks._id, (Integer.parseInt(chapterid) + 1), recommendBooks.count_source);
                            isDataSuc = false;
                        }
                    }

                } else if (index == allContentList.size()) {
                    if (mCataLogBeanList != null &&  allContentList.size() >index-1&&allContentList.size() >index) {
                        String chapterid = allContentList.get(index - 1).getChapterid();
                        if (Integer.parseInt(chapterid) != mCataLogBeanList.size() && isDataSuc) {
                            getData(recommendBooks._id, (Integer.parseInt(chapterid) + 1), recommendBooks.count_source);
                            isDataSuc = false;
                        }
                    }

                }
                if (cartoonTvHua != null && cartoonTvHuaFen != null && allContentList != null && allContentList.size() > index && index >= 0) {
                    if (findViewById(R.id.llBookReadTop).getVisibility() == View.VISIBLE) {
                        gone(findViewById(R.id.llBookReadTop), findViewById(R.id.llBookReadBottom));
                    }
                    cartoonTvHua.setText("第" + allContentList.get(index).getChapterid() + "话");
                    cartoonTvHuaFen.setText(allContentList.get(index).getChaterPosition() + "/" + allContentList.get(index).getListSize());
                    tvTitlesChapter.setText(allContentList.get(index).getSubhead());
                }
            }

            // Records the selected page for the later switch back to scrolling mode.
            @Override
            public void onPageSelected(int position) {
                cartoonViewPagerPosition = position;
                cartoonVIewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Single taps on a pager page are split into thirds of the screen width: left goes back
        // one page, middle toggles the menus, right goes forward. On the first page a left tap
        // loads the previous chapter, or shows a toast at chapter 1; on the last page a right tap
        // loads the next chapter. These calls do not check isDataSuc. A tap exactly on the
        // one-third or two-thirds line fails both strict comparisons and counts as a right tap.
        cartoonPagerAdapter.setOnSingleOnClick(new CartoonPagerAdapter.OnSingleOnClick() {
            @Override
            public void onSingOnClick(MotionEvent event, int position) {
                if (event.getX() < ScreenUtils.getScreenWidth() / 3) {//左边点击事件
                    if (cartoonVIewPager != null) {
                        if (position > 0) {
                            cartoonVIewPager.setCurrentItem(position - 1);
                        } else if (position < allContentList.size()) {
                            String chapterid = allContentList.get(position).getChapterid();
                            if (!TextUtils.isEmpty(chapterid)) {
                                if (Integer.parseInt(chapterid) > 1) {
                                    getData(recommendBooks._id, (Integer.parseInt(chapterid) - 1), recommendBooks.count_source);
                                } else {
                                    ToastUtils.showSingleToast("已经是第一话啦。嘤嘤嘤～");
                                }
                            }
                        }
                    }

                } else if (event.getX() > ScreenUtils.getScreenWidth() / 3 && event.getX() < ScreenUtils.getScreenWidth() / 3 * 2) {
                    gone(findViewById(R.id.llBookReadTop), findViewById(R.id.llBookReadBottom));
                } else {//右边点击事件
                    if (cartoonVIewPager != null) {
                        if (position < allContentList.size() - 1) {
                            cartoonVIewPager.setCurrentItem(position + 1);
                        } else if (position < allContentList.size()) {
                            String chapterid = allContentList.get(position).getChapterid();
                            if (!TextUtils.isEmpty(chapterid)) {
                                if (Integer.parseInt(chapterid) > 0) {
                                    getData(recommendBooks._id, (Integer.parseInt(chapterid) + 1), recommendBooks.count_source);
                                } else {
                                    ToastUtils.showSingleToast("已经是末尾啦。嘿嘿嘿～");
                                }
                            }
                        }
                    }
                }
            }
        });
        // Taps on the guide overlay, counted in yindao. The first tap shows the menus and swaps
        // the horizontal hint for the vertical one. The second shows the bookmark popup and its
        // hint. The third and any later tap hide everything, including the overlay.
        main2_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yindao++;
                visibility(findViewById(R.id.llBookReadTop), findViewById(R.id.llBookReadBottom));
                rlPopAddMark.setVisibility(View.GONE);
                cartoonYindao.setVisibility(View.GONE);
                cartoonVerticalYindao.setVisibility(View.VISIBLE);
                if (yindao == 2) {
                    visibility(findViewById(R.id.llBookReadTop), findViewById(R.id.llBookReadBottom));
                    rlPopAddMark.setVisibility(View.VISIBLE);
                    cartoonYindao.setVisibility(View.GONE);
                    cartoonVerticalYindao.setVisibility(View.GONE);
                    cartoonRlddmrakYindao.setVisibility(View.VISIBLE);
                } else if (yindao >= 3) {
                    rlPopAddMark.setVisibility(View.GONE);
                    cartoonRlddmrakYindao.setVisibility(View.GONE);
                    gone(findViewById(R.id.llBookReadTop), findViewById(R.id.llBookReadBottom));
                    main2_all.setVisibility(View.GONE);
                }

            }
        });
        cartoonRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Acts only in scrolling mode, and only once scrolling stops (SCROLL_STATE_IDLE). At
            // the bottom edge, the last visible page's chapter decides: the recommendation screen
            // opens if it is the catalog's last chapter, otherwise the next chapter loads. At the
            // top edge, a first visible chapter of 2 or more loads the previous one.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (readmode != READ_MODE_SWIPE) {
                    boolean bootom = recyclerView.canScrollVertically(1);
                    boolean top = recyclerView.canScrollVertically(-1);
                    String chapterid;
                    if (!bootom) {
                        if (isDataSuc && newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                            chapterid = null;
                            if (lastVisibleItemPosition >= 0 && allContentList.size() > lastVisibleItemPosition) {
                                chapterid = allContentList.get(lastVisibleItemPosition).getChapterid();
                            }
                            if (mCataLogBeanList != null && chapterid != null) {
                                if (Integer.parseInt(chapterid) == mCataLogBeanList.size()) {
                                    goRecommend();
                                } else {
                                    getData(recommendBooks._id, (Integer.parseInt(chapterid) + 1), recommendBooks.count_source);
                                    isDataSuc = false;
                                }
                            }
                        }
                    }
                    if (!top) {
                        if (isDataSuc && newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            chapterid = null;
                            if (firstVisibleItemPosition >= 0 && allContentList.size() > firstVisibleItemPosition) {
                                chapterid = allContentList.get(firstVisibleItemPosition).getChapterid();
                            }
                            if (mCataLogBeanList != null && chapterid != null && Integer.parseInt(chapterid) >= 2) {
                                getData(recommendBooks._id, (Integer.parseInt(chapterid) - 1), recommendBooks.count_source);
                                isDataSuc = false;
                            }
                        }
                    }
                }
            }

            // On every scroll step the header labels follow the last visible page, and the menus
            // are hidden if they are showing.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (cartoonTvHua != null && cartoonTvHuaFen != null && allContentList != null && linearLayoutManager != null) {
                    int firstVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (allContentList.size() > firstVisibleItemPosition && firstVisibleItemPosition >= 0) {
                        if (findViewById(R.id.llBookReadTop).getVisibility() == View.VISIBLE) {
                            gone(findViewById(R.id.llBookReadTop), findViewById(R.id.llBookReadBottom));
                        }
                        cartoonTvHua.setText("第" + allContentList.get(firstVisibleItemPosition).getChapterid() + "话");
                        cartoonTvHuaFen.setText(allContentList.get(firstVisibleItemPosition).getChaterPosition() + "/" + allContentList.get(firstVisibleItemPosition).getListSize());
                        tvTitlesChapter.setText(allContentList.get(firstVisibleItemPosition).getSubhead());
                    }

                }
            }
        });
        // Touches on the list go to the gesture detector first; its result decides whether the
        // event is consumed before the list handles it.
        cartoonRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            //可以选择让事件在这里或在onTouch里消耗，手势的点击与双击可以同时在这里获取
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Splits the screen height into thirds for the vertical list: the top third
                // scrolls up half a screen, the middle toggles the menus, the bottom scrolls down
                // half a screen. When the tapped page is the first one and loading is open, the
                // previous chapter is fetched. When it is the last one, the next chapter is
                // fetched, or the recommendation screen opens after the catalog's last chapter.
                View childView = cartoonRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    //childView,要操作的子View
                    int position = cartoonRecyclerView.getChildLayoutPosition(childView);
                    if (e.getY() < ScreenUtils.getScreenHeight() / 3) {
                        if (position > 0) {
                            cartoonRecyclerView.scrollBy(-1, -ScreenUtils.getScreenHeight() / 2);
                        }
                        if (isDataSuc && position == 0) {
                            String chapterid = allContentList.get(position).getChapterid();
                            if (mCataLogBeanList != null && Integer.parseInt(chapterid) >= 2) {
                                getData(recommendBooks._id, (Integer.parseInt(chapterid) - 1), recommendBooks.count_source);
                                isDataSuc = false;
                            }
                        }
                    } else if (e.getY() > ScreenUtils.getScreenHeight() / 3 && e.getY() < ScreenUtils.getScreenHeight() / 3 * 2) {
                        gone(findViewById(R.id.llBookReadTop), findViewById(R.id.llBookReadBottom));
                    } else {
                        if (position < allContentList.size()) {
                            cartoonRecyclerView.scrollBy(-1, ScreenUtils.getScreenHeight() / 2);
                        }
                        if (isDataSuc && position == allContentList.size() - 1) {
                            String chapterid = allContentList.get(position).getChapterid();
                            if (mCataLogBeanList != null) {
                                if (Integer.parseInt(chapterid) == mCataLogBeanList.size()) {
                                    goRecommend();
                                } else {
                                    getData(recommendBooks._id, (Integer.parseInt(chapterid) + 1), recommendBooks.count_source);
                                    isDataSuc = false;
                                }
                            }
                        }
                    }
                }
                return super.onSingleTapUp(e);
            }

            // Double taps are handed to ZoomRecyclerView's own zoom handling.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                cartoonRecyclerView.onDoubleTapRecyclerView(e);
                return super.onDoubleTap(e);
            }
        });
        // Jumping to a chapter from the catalog discards all loaded pages and resets
        // cartoonChapter to 1, so getData appends the chosen chapter into the empty list. With 50
        // chapters, row 0 is chapter 1 while the label reads "倒序", and chapter 50 after a
        // reversal.
        dialog_lv_dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemPosition = 1;
                allContentList.clear();
                cartoonChapter = 1;
                if (tvOrder.getText().equals("倒序")) {
                    itemPosition = position + 1;
                } else {
                    itemPosition = mCataLogBeanList.size() - position;
                }
                showCustomDialog();
                getData(recommendBooks._id, itemPosition, recommendBooks.count_source);
                closeDrawers();
            }
        });
    }

    /**
     * Number of taps on the guide overlay; read by the overlay's click listener.
     */
    int yindao = 0;

    /**
     * Sends the reading percentage for a chapter; it is called on each timer tick from handler.
     * The reply is only logged, and request failures and parse errors are ignored.
     */
    public void updateReadLength(String bookId, String userid, final int currentChapter, String percentnum) {
        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/chapter/updUserReadLength?");
        MapUtil.putKeyValue(checkMap, new String[]{"userid",  userid, "articleid", bookId, "chapterid", "" + currentChapter, "percent", percentnum});
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "chapter/updUserReadLength");
        checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + userid + "&articleid=" + bookId + "&chapterid=" + currentChapter + "&percent=" + percentnum;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    object.getString("data");
                    String msg = object.getString("msg");
                    if (code.equals("200")) {
                        Log.i("updateReadLength", "update length succ:" + msg);
                    } else {
                        Log.i("updateReadLength", "update failure:" + msg);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Receives the ScheduleUtilOneMin ticks. For a logged-in user it reports progress as the last
     * visible list position divided by the number of loaded pages. The chapter sent is
     * cartoonChapter, the last one fetched, which may differ from the chapter on screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (ReaderApplication.user != null) {
                if (allContentList != null && linearLayoutManager != null) {
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition > 0&&allContentList.size()>0) {
                        // Rounds half-up to two decimals: position 7 of 20 loaded pages gives
                        // 35.0. Position 0 is skipped by the check above.
                        double v = new BigDecimal((double) lastVisibleItemPosition / allContentList.size() * 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        updateReadLength(recommendBooks._id, "" + ReaderApplication.user.getUserid(), cartoonChapter, "" + v);
                    }
                }
            }

        }
    };

    protected boolean isNavDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Back first closes an open catalog drawer. Otherwise, for a book on the shelf or a logged-out
     * reader, it saves progress and closes the screen. A logged-in reader of a book not marked as
     * on the shelf is checked against the cached shelf list: if found there, the screen closes
     * without saving progress; if not, the add-to-shelf prompt appears.
     */
    @Override
    public void onBackPressed() {
        if (isNavDrawerOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (recommendBooks.isInShelf) {
                if (linearLayoutManager != null && allContentList != null) {
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition >= 0 && allContentList.size() > lastVisibleItemPosition) {
                        // Saves the last visible page's chapter as the resume point read by
                        // onCreate. percent is that chapter over the catalog size, truncated:
                        // chapter 3 of 40 gives 7.
                        String chapterid = allContentList.get(lastVisibleItemPosition).getChapterid();
                        if (!TextUtils.isEmpty(chapterid)) {
                            SharedPreferencesUtil.getInstance().putString(AppBean.CARTOOONCHAPTER + recommendBooks._id, chapterid);
                            if (mCataLogBeanList != null) {
                                recommendBooks.percent = (int) (Double.valueOf(chapterid) / Double.valueOf(mCataLogBeanList.size()) * 100);
                            }
                            SharedPreferencesUtil.getInstance().putObject("BookShelfRecomeBooks", recommendBooks);
                        }
                    }
                }
                super.onBackPressed();
            } else {
                if (ReaderApplication.user != null) {
                    boolean isCacheShelf = false;
                    List<Book> myBook = SharedPreferencesUtil.getInstance().getObject(AppBean.OneShouchang, null);
                    if (myBook != null) {
                        for (int j = 0; j < myBook.size(); j++) {
                            // articleid is turned into text so it can be compared with the string
                            // book id.
                            if (String.valueOf(myBook.get(j).getArticleid()).equals(recommendBooks._id)) {
                                isCacheShelf = true;
                            }
                        }
                    }
                    if (isCacheShelf) {
                        super.onBackPressed();
                    } else {
                        tv_add_shelf_msg.setText("喜欢这本书就把它加入书架吧，方便您以后继续阅读~");
                        addSheflf.showDialog();
                    }
                } else {
                    if (linearLayoutManager != null && allContentList != null) {
                        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        if (lastVisibleItemPosition >= 0 && allContentList.size() > lastVisibleItemPosition) {
                            String chapterid = allContentList.get(lastVisibleItemPosition).getChapterid();
                            if (!TextUtils.isEmpty(chapterid)) {
                                SharedPreferencesUtil.getInstance().putString(AppBean.CARTOOONCHAPTER + recommendBooks._id, chapterid);
                                if (mCataLogBeanList != null) {
                                    recommendBooks.percent = (int) (Double.valueOf(chapterid) / Double.valueOf(mCataLogBeanList.size()) * 100);
                                }
                                SharedPreferencesUtil.getInstance().putObject("BookShelfRecomeBooks", recommendBooks);
                            }
                        }
                    }
                    super.onBackPressed();
                }
            }
        }

    }

    @Override
    @SuppressLint("WrongConstant")
    @OnClick({R.id.cartoon_nexthua, R.id.cartoon_tophua, R.id.mode, R.id.iv_close, R.id.carToon_catalog, R.id.tvBookReadIntroduce, R.id.tv_order1, R.id.cartoon_rl_titleBack,
            R.id.cartoon_chongzhi, R.id.share_book, R.id.rl_img, R.id.tvBookReadReading, R.id.tvBookReadCommunity, R.id.download_book, R.id.wenman})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cartoon_rl_titleBack://返回按钮
                onBackPressed();
                break;
            case R.id.wenman://跳转到漫画封面
                Book bookIcon = new Book();
                // Integer.parseInt requires wenManBookId to hold a number; any other text throws.
                bookIcon.setArticleid(Integer.parseInt(recommendBooks.wenManBookId));
                goDetial(bookIcon);
                break;
            case R.id.download_book://批量下载
                goBatchDownLoad();
                break;
            case R.id.tvBookReadIntroduce:
                gone(rlPopAddMark, sanjiao);
                break;
            // Previous-chapter button: does nothing until the catalog has arrived. Above chapter 1
            // it clears the loaded pages and fetches cartoonChapter-1 behind the loading dialog.
            case R.id.cartoon_tophua:
                MobclickAgent.onEvent(this, "comicread_menu_lastchapter");
                if (mCataLogBeanList != null) {
                    if (cartoonChapter - 1 > 0) {
                        allContentList.clear();
                        showCustomDialog();
                        getData(recommendBooks._id, cartoonChapter - 1, recommendBooks.count_source);
                        isDataSuc = false;
                    } else {
                        ToastUtils.showSingleToast("");
                    }
                }
                break;
            case R.id.carToon_catalog:
                openDrawers();
                break;
            case R.id.tvBookReadReading:
                MobclickAgent.onEvent(this, "comicread_menu_reward");
                if (CommonApp.user != null) {
                    showRewad();
                } else {
                    goLogin();
                }
                break;
            case R.id.cartoon_chongzhi:
                MobclickAgent.onEvent(this, "comicread_menu_recharge");
                goRecharge();
                break;
            // Next-chapter button: after the catalog's last chapter it opens the recommendation
            // screen instead. Otherwise the loaded pages are cleared first, so the new chapter
            // starts the list.
            case R.id.cartoon_nexthua:
                MobclickAgent.onEvent(this, "comicread_menu_nextchapter");
                if (mCataLogBeanList != null) {
                    if (cartoonChapter + 1 > mCataLogBeanList.size()) {
                        goRecommend();
                    } else {
                        allContentList.clear();
                        showCustomDialog();
                        getData(recommendBooks._id, cartoonChapter + 1, recommendBooks.count_source);
                        isDataSuc = false;
                    }
                }
                break;
            case R.id.rl_img:
                Book book = new Book();
                book.setArticleid(Integer.parseInt(recommendBooks._id));
                goDetial(book);
                break;
            // Switches between the vertical list and the pager; comics with cartoon_type 1 are
            // refused with a toast. Going to the list scrolls it to the pager's last selected
            // page. Going to the pager opens it at the list's first visible page, or 0 if none.
            // Both views share allContentList, so only a rebind is needed.
            case R.id.mode://切换阅读模式
                gone(findViewById(R.id.llBookReadTop), findViewById(R.id.llBookReadBottom));
                if (recommendBooks.cartoon_type == 1) {
                    if (PackageNameUtils.getPackageNames(this)) {
                        ToastUtils.showSingleToast("抱歉~本少可是正经的条漫，不支持切换~");
                    } else {
                        ToastUtils.showSingleToast("抱歉啦~人家是正经的条漫，不支持切换呦~");
                    }

                    return;
                }
                int firstVisibleItemPosition = 0;
                if (linearLayoutManager != null) {
                    firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                }
                if (firstVisibleItemPosition < 0) {
                    firstVisibleItemPosition = 0;
                }
                if (isCartonnMode) {
                    cartoonVIewPager.setVisibility(View.GONE);
                    cartoonRecyclerView.setVisibility(View.VISIBLE);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    cartoonRecyclerView.setLayoutManager(linearLayoutManager);
                    adapter.boundData(allContentList);
                    cartoonRecyclerView.scrollToPosition(cartoonViewPagerPosition);
                    readmode = READ_MODE_SCROLL;
                    adapter.setReadmode(readmode);
                    isCartonnMode = false;
                } else {
                    cartoonVIewPager.setVisibility(View.VISIBLE);
                    cartoonRecyclerView.setVisibility(View.GONE);
                    cartoonPagerAdapter.boundData(allContentList);
                    cartoonVIewPager.setCurrentItem(firstVisibleItemPosition, false);
                    readmode = READ_MODE_SWIPE;
                    adapter.setReadmode(readmode);
                    isCartonnMode = true;
                }
                break;
            case R.id.share_book:
                // Starts the share screen by class name with the book id as a string.
                Intent intent = new Intent();
                intent.putExtra("bookId", "" + recommendBooks._id);
                intent.setClassName(this, "com.zaldevex.literature.activity.ShareActivity");
                startActivity(intent);
                break;
            case R.id.tvBookReadCommunity:
                goCommun();
                break;
            case R.id.cartoonRlddmrakYindao:
                cartoonRlddmrakYindao.setVisibility(View.GONE);
                break;
            // Reverses the catalog in place and flips the label. openDrawers, the catalog click
            // handler and getSubData read this label to map catalog rows back to chapter numbers.
            case R.id.tv_order1:
                if (mCataLogBeanList != null) {
                    Collections.reverse(mCataLogBeanList);
                    cataLogAdapter.boundData(mCataLogBeanList);
                    if (tvOrder.getText().equals("倒序")) {
                        tvOrder.setText("正序");
                    } else {
                        tvOrder.setText("倒序");
                    }
                }

                break;
            case R.id.iv_close:
                closeDrawers();
                break;
            // Declining the prompt saves the same progress as onBackPressed, then closes the
            // screen.
            case R.id.not_add_shelf:
                if (linearLayoutManager != null && allContentList != null) {
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition >= 0 && allContentList.size() > lastVisibleItemPosition) {
                        String chapterid = allContentList.get(lastVisibleItemPosition).getChapterid();
                        if (!TextUtils.isEmpty(chapterid)) {
                            SharedPreferencesUtil.getInstance().putString(AppBean.CARTOOONCHAPTER + recommendBooks._id, chapterid);
                            if (mCataLogBeanList != null) {
                                recommendBooks.percent = (int) (Double.valueOf(chapterid) / Double.valueOf(mCataLogBeanList.size()) * 100);
                            }
                            SharedPreferencesUtil.getInstance().putObject("BookShelfRecomeBooks", recommendBooks);
                        }
                    }
                }
                finish();
                break;
            // Adding to the shelf calls finish() right after starting the request, so
            // collectBook's reply is handled after the screen has begun closing.
            case R.id.add_shelf:
                if (addSheflf.isShowing()) {
                    addSheflf.dismissDialog();
                }
                if (ReaderApplication.user != null) {
                    collectBook(ReaderApplication.user.getUserid() + "", recommendBooks._id);
                    finish();
                } else {
                    goLogin();
                }
                break;
        }
    }

    /**
     * Adds the book to the user's collection when a network is available. On code 200 it shows the
     * server message, marks the book as on the shelf and notifies four other observers by name.
     * Other codes and request failures are silent.
     */
    public void collectBook(String userid, final String articleid) {
        NetType netType = NetUtils.checkNet();
        if (netType != NetType.TYPE_NONE) {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/bookDetails/addMyCollect?");
            MapUtil.putKeyValue(checkMap, new String[]{"userid", userid, "articleid", articleid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "bookDetails/addMyCollect");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + userid + "&articleid=" + articleid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String code = obj.get("code").toString();
                        String msg = obj.get("msg").toString();
                        if (code.equals("200")) {
                            ToastUtils.showSingleToast(msg);
                            recommendBooks.isInShelf = true;
                            ObservableManager.newInstance().notify("CatologActivity", true);
                            ObservableManager.newInstance().notify("DetailActivity", 1);
                            ObservableManager.newInstance().notify("BookShelfFragment", true, recommendBooks._id);
                            ObservableManager.newInstance().notify("AuthorDateActivity", "1", recommendBooks._id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Batch download needs a login. The screen is started by class name, with the book id, a
     * source flag and the length and book types as strings.
     */
    private void goBatchDownLoad() {
        if (ReaderApplication.user == null) {
            goLogin();
        } else {
            Intent intent = new Intent();
            intent.putExtra("bookid", recommendBooks._id);
            intent.putExtra("fromflag", "read");
            intent.putExtra("lengthtype", recommendBooks.length_type + "");
            intent.putExtra("booktype", recommendBooks.bookType + "");
            intent.setClassName(this, "com.zaldevex.literature.activity.BatchDownLoadActivity");
            startActivity(intent);
        }
    }

    private void goCommun() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.zaldevex.literature.activity.AllCommentActivity");
        intent.putExtra("bookid", recommendBooks._id);
        startActivity(intent);
    }

    /**
     * Opens the detail screen for the given book. The Bundle added here is empty, so only the book
     * and flag extras carry data.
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

    private DialogRewardView dialogRewardView;

    private boolean isCartonnMode = false;

    /**
     * Reuses one reward popup, reloading its data for this book each time, and toggles it: it is
     * shown if hidden and dismissed if shown.
     */
    private void showRewad() {
        if (dialogRewardView == null) {
            dialogRewardView = new DialogRewardView(CartoonActivity.this);
        }
        dialogRewardView.setRewardData(recommendBooks._id);
        if (!dialogRewardView.isShown()) {
            dialogRewardView.showPop();
        } else {
            dialogRewardView.dismiss();
        }
    }

    private DialogRewardCommentView dialogRewardCommentView;

    /**
     * Replaces any existing reward-comment popup with a new one for the given source; a logged-out
     * reader is sent to login instead.
     */
    public void dialogReWard(String source) {
        if (dialogRewardCommentView != null) {
            dialogRewardCommentView.dismiss();
        }
        if (ReaderApplication.user != null) {
            dialogRewardCommentView = new DialogRewardCommentView(CartoonActivity.this, source);
            dialogRewardCommentView.setRewardData(recommendBooks._id);
            dialogRewardCommentView.showPop();
        } else {
            CartoonActivity.this.goLogin();
        }

    }

    /**
     * The "source" extra names this screen. The observer registered in onCreate reloads the
     * catalog and current chapter when a "LoginActivitynotify" message arrives.
     */
    public void goLogin() {
        Intent intent = new Intent();
        intent.putExtra("isOtherLogin", false);
        intent.putExtra("source", "CartoonActivity");
        intent.setClassName(this, "com.zaldevex.literature.activity.LoginActivity");
        intent.putExtra("isback", true);
        startActivity(intent);
    }

    /**
     * Opens the end-of-book recommendation screen; an isfinish of "1" becomes isFinish true and
     * any other value false.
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
        intent.putExtra("lengthType", recommendBooks.length_type + "");
        intent.putExtra("bookType", recommendBooks.bookType + "");
        intent.putExtra("bookid", recommendBooks._id);
        intent.putExtra("title", recommendBooks.title);
        startActivity(intent);
    }

    /**
     * Opens the payment page in AdvActivity for a logged-in user. The onCreate observer refreshes
     * account data through getMyInfo when an "AdvActivity" message arrives.
     */
    public void goRecharge() {
        if (CommonApp.user != null) {
            Intent intent = new Intent();
            intent.putExtra("url", "https://api.reader.example/pay/payIndexH5");
            intent.putExtra("source", "pay");
            intent.putExtra("articleid", "" + recommendBooks._id);
            intent.setClass(this, AdvActivity.class);
            startActivity(intent);
        } else {
            goLogin();
        }
    }

    /**
     * Presenter callback: storing the list here turns on every catalog-dependent loading path and
     * fills the drawer.
     */
    @Override
    public void getCatalogList(List<CataLogBean> cataLogBeanList) {
        this.mCataLogBeanList = cataLogBeanList;
        cataLogAdapter.boundData(mCataLogBeanList);

    }

    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getArticlePriceSuc(String price, String is_paid) {

    }

    @Override
    public void getArticlePriceFul(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Starts buying the clicked page's chapter at that page's totalPrice; for a locked placeholder
     * the price comes from the code 500 reply. A logged-out reader is sent to login.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (CommonApp.user != null) {
            showCustomDialog();
            if (position < allContentList.size()) {
                getSubData(recommendBooks._id, Integer.parseInt(allContentList.get(position).getChapterid()), allContentList.get(position).getTotalPrice());
            }
        } else {
            goLogin();
        }
    }

    /**
     * Posts a signed purchase for one chapter, with ispaid from the book and the given price;
     * nothing is sent without a network. On code 200 it marks the matching catalog row paid,
     * reloads the chapter into a cleared list and refreshes account data. On code 500 it hides the
     * dialog and opens recharge.
     */
    private void getSubData(final String bookid, final int chapterid, String totalPrice) {
        if (allContentList == null) {
            allContentList = new ArrayList<>();
        }
        if (gson == null) {
            gson = new Gson();
        }
        com.zaldevex.literature.common.NetType netType = com.zaldevex.literature.util.NetUtils.checkNet();
        if (netType != com.zaldevex.literature.common.NetType.TYPE_NONE) {
            final String[] checkurl = {""};
            Map<String, String> checkMap = com.zaldevex.literature.util.MapUtil.getSortMap(new com.zaldevex.literature.listener.ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/chapter/subCartoonChapter?");
            if (CommonApp.user != null) {
                com.zaldevex.literature.util.MapUtil.putKeyValue(checkMap, new String[]{"articleid", bookid, "chapterid", "" + chapterid, "userid", "" + CommonApp.user.getUserid(), "ispaid", recommendBooks.isPaid, "totalPrice", totalPrice});
                String md5Secreate = com.zaldevex.literature.util.MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "chapter/subCartoonChapter");
                checkurl[0] = String.format(checkurl[0], md5Secreate);
            }
            OkHttpClientManager.getInstance();
            OkHttpClientManager.postAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    dismissCustomDialog();
                    ToastUtils.showSingleToast(request.toString());
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            allContentList.clear();
                            // Chapter n needs at least n catalog entries. The row follows the
                            // current order: chapter 10 of 40 is row 9 while the label reads "倒序",
                            // and row 30 after a reversal.
                            if (mCataLogBeanList.size() > chapterid - 1) {
                                int catalogIndex = tvOrder.getText().equals("倒序") ? chapterid - 1 : mCataLogBeanList.size() - chapterid;
                                mCataLogBeanList.get(catalogIndex).setIs_paid("1");
                                cataLogAdapter.boundData(mCataLogBeanList);
                            }
                            getData(bookid, chapterid, recommendBooks.count_source);
                            if(CommonApp.user!=null){
                                getMyInfo(CommonApp.user.getUserid());

                            }

                        } else if (code.equals("500")) {
                            dismissCustomDialog();
                            goRecharge();

                        }
                        // The server message is shown for every reply that parses, whatever its
                        // code.
                        ToastUtils.showSingleToast(msg);

                    } catch (JSONException e) {
                        dismissCustomDialog();
                        e.printStackTrace();
                    }
                }
            }, com.zaldevex.literature.util.MapUtil.removeBaseKey(checkMap));
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Fetches the book's comment count for the badge. Request failures and parse errors are
     * ignored, and a code other than 200 only shows the server message.
     */
    public void getCommentCount(String bookId) {
        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/bookDetails/getCommentCount?");
        MapUtil.putKeyValue(checkMap, new String[]{"articleid", bookId});
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "bookDetails/getCommentCount");
        checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + bookId;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    String msg = object.getString("msg");
                    if (code.equals("200")) {
                        JSONObject data = object.getJSONObject("data");
                        String count = data.getString("postsCount");
                        if (tv_pinglun != null) {
                            // An empty or zero count hides the badge with INVISIBLE, which keeps
                            // its layout space. A non-numeric count throws inside parseInt; the
                            // exception is swallowed and the badge is left as it was.
                            if (count == null || TextUtils.isEmpty(count) || Integer.parseInt(count) == 0) {
                                tv_pinglun.setVisibility(View.INVISIBLE);
                            } else {
                                tv_pinglun.setVisibility(View.VISIBLE);
                                tv_pinglun.setText(count);
                            }
                        }
                    } else {
                        ToastUtils.showSingleToast(msg);
                    }
                } catch (Exception e) {


                }
            }
        });

    }

    /**
     * Refreshes the user's balances, VIP level, yearly-payment flag and badge, then rebinds the
     * active mode's adapter. It relies on gson, which the getData call in onCreate creates before
     * any reply can arrive.
     */
    public void getMyInfo(final int userid) {
        NetType netType = NetUtils.checkNet();
        if (netType != NetType.TYPE_NONE) {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/my/getMyInfo?");
            MapUtil.putKeyValue(checkMap, new String[]{"userid", "" + userid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "my/getMyInfo");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + userid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(final String response) {
                    // Parsing and the user updates run on a ThreadManager worker. The adapter
                    // rebind is posted back with runOnUiThread, because views may only change on
                    // the UI thread. Any exception is swallowed.
                    ThreadManager.getInstance().ExecutorServiceThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(response);
                                String code = object.getString("code");
                                String data = object.getString("data");
                                object.getString("msg");
                                if (code.equals("200")) {
                                    MyInfo myInfo = gson.fromJson(data, MyInfo.class);
                                    ReaderApplication.user.setRemain(myInfo.getRemain());
                                    ReaderApplication.user.setRemain2(myInfo.getRemain2());
                                    ReaderApplication.user.setVip_level(myInfo.getVip_level());
                                    ReaderApplication.user.setIs_year_payment(myInfo.getIs_year_payment());
                                    ReaderApplication.user.setBadge(myInfo.getBadge());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (readmode == READ_MODE_SWIPE) {
                                                if (cartoonPagerAdapter != null) {
                                                    cartoonPagerAdapter.boundData(allContentList);
                                                }
                                            } else {
                                                if (adapter != null) {
                                                    adapter.boundData(allContentList);
                                                }
                                            }
                                        }
                                    });

                                }
                            } catch (Exception e) {

                            }
                        }
                    });


                }
            });
        }
    }
}
