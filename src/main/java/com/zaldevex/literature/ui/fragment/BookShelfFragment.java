/*
 * Shows the user's bookshelf: a RecyclerView of collected and recommended books, a header card for
 * the book being read, sign-in and reading-time info, a popup menu, an edit dialog for deleting
 * books and a Wi-Fi import dialog. BookShelfFragmentPresenter does the loading and reports back
 * through the IBookSelfListView callbacks. Those callbacks put the shelf under key 0 and
 * recommendations under key 1 of listMap, and bind that one map to both the grid and the list
 * adapter. collectList holds the shelf books without the leading blank entry and is shared by the
 * edit-mode adapters, which keep each book's selection in its check flag. The fragment listens on
 * ObservableManager as "BookShelfFragment" from onCreateView until onDestroyView, and onCreateView
 * builds the dialogs and views before getData starts the loads.
 */
package com.zaldevex.literature.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.AppBean;
import com.zaldevex.literature.comstant.Constants;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.literature.models.bean.RecommendBooks;
import com.zaldevex.literature.models.bean.TopBanner;
import com.zaldevex.literature.models.intel.CheckListener;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.models.intel.IBookSelfListView;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.models.presenter.BookShelfFragmentPresenter;
import com.zaldevex.literature.ui.activity.AdvActivity;
import com.zaldevex.literature.ui.activity.BookRollActivity;
import com.zaldevex.literature.ui.activity.LoginActivity;
import com.zaldevex.literature.ui.activity.MainActivity;
import com.zaldevex.literature.ui.activity.RecentReadActivity;
import com.zaldevex.literature.ui.activity.SearchActivity;
import com.zaldevex.literature.ui.activity.SignActivity;
import com.zaldevex.literature.ui.activity.TaskCenterActivity;
import com.zaldevex.literature.ui.adapter.BookShelfGridViewAdapter;
import com.zaldevex.literature.ui.adapter.BookShlefSelfAdapter;
import com.zaldevex.literature.ui.adapter.GridViewManagerAdapter;
import com.zaldevex.literature.ui.adapter.SelfManagerLvAdapter;
import com.zaldevex.literature.ui.read.manager.ObservableManager;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.ui.read.manager.SettingManager;
import com.zaldevex.literature.util.CacheUtil;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.FileUtils;
import com.zaldevex.literature.util.LogUtil;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.PicassoUtil;
import com.zaldevex.literature.util.ScreenUtils;
import com.zaldevex.literature.util.SpUtil;
import com.zaldevex.literature.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view, the click listener for most controls, the observer callback
 * through Function, and the back-key listener for the sign and Wi-Fi dialogs.
 */
@SuppressLint("WrongConstant")
public class BookShelfFragment extends BaseFragment implements IBookSelfListView, View.OnClickListener, Function<Void, Object>, DialogInterface.OnKeyListener, DialogInterface.OnCancelListener {
    /**
     * The popup row's label text doubles as the display-mode flag: "书封模式" is set together with the
     * list layout and "列表模式" with the grid, and onClick, editBookShelf and startOnItemLongClick
     * all compare against "书封模式".
     */
    private ImageView list_modelIv;
    private TextView list_modelTv;
    private View view;
    private BookShelfFragmentPresenter presenter;
    private LinearLayout loadingFul;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private BookShelfGridViewAdapter bookShelfGridViewAdapter;
    private BookShlefSelfAdapter bookShlefSelfAdapter;
    private TextView tv_today_reading_time;
    private TextView tv_all_reading_time;
    private Button btShucheng;
    /**
     * Key 0 holds the shelf and key 1 the recommendations, and the callbacks insert a blank Book
     * at index 0 of each list; both adapters are bound to this same map, so grid and list show the
     * same data.
     */
    private Map<Integer, List<Book>> listMap = new HashMap<>();
    private PopupWindow popupWindow;
    private MainActivity mainActivity;
    /**
     * Asks whether to add a book to the shelf; function() shows it on "LastChapterRecommend" when
     * that book is not in collectList, and initMonthlyDialog builds it once.
     */
    private DialogUtils addMonthlyDialog;
    /********编辑模式 start********/
    private TextView manager_cancel, manager_all_select, manager_selected, manager_delete;
    /**
     * Full-screen edit dialog holding gridView_manager and lv_view_self_manager; only one of the
     * two is made visible, chosen by the current display mode.
     */
    private DialogUtils managerListDialog;
    private GridView gridView_manager;
    private ListView lv_view_self_manager;
    /********编辑模式 end********/
    private DialogUtils dialogUtils;
    /**
     * The button and the coupon text belong to the sign result dialog held in dialogUtils; tapping
     * the button or pressing back both end in updateSignUi.
     */
    private Button sign_in_button;
    private TextView get_book_coups;
    private NestedScrollView scrollView;
    /**
     * Shown instead of linearLayout when there is no current or cached book to show; each place
     * that sets the visibility of one of the two sets the other to the opposite value.
     */
    private RelativeLayout headRl1;
    /**
     * 控制更幻影大小的布局
     */
    private RelativeLayout linearLayout;
    private GridViewManagerAdapter gridManagerAdapter;
    private ImageView ic_imageView, titleIv, titleQianDao, titleSousuo, ivBookStatus, iv_search;
    private RelativeLayout titleRL;
    private TextView ic_title, ic_content, tv_hot_books,tv_head_title;
    private GridLayoutManager mLayoutManager;
    private SelfManagerLvAdapter selfManagerLvAdapter;
    private TextView tv_sign, tv_login;
    private LinearLayout ll_reading_time, ll_sign;
    private RelativeLayout rlTitle, rlJiFen, rl_push;
    private ImageView iv_switch_list;
    /**
     * Cached instance handed out by newInstance, so the same fragment object is reused.
     */
    static BookShelfFragment fragment;
    /**
     * True means the next tap on manager_all_select checks every book, and false means it clears
     * them. The check listeners set it from the checked count, and closing the edit dialog resets
     * it to true.
     */
    private boolean isSelectAll = true;
    private RelativeLayout rl_success_receive;
    //wifi导入书籍弹框
    private DialogUtils wiifDialogUtil;
    private TextView tv_ip, tv_info_wifi, book_name;
    /**
     * First banner from getRecommandMsg; the rl_push row opens its link only when the banner is
     * set and the link is not empty.
     */
    private TopBanner recommendBook = null;
    /**
     * Article id received with "LastChapterRecommend"; the add button of addMonthlyDialog collects
     * this id.
     */
    private String bookId = null;
    /**
     * Set when a book is opened from the shelf, so that onStart reloads the header and shelf once
     * when the user comes back.
     */
    private boolean isReadActivity = false;
    /**
     * Shelf books without the blank entry. Both edit-mode adapters are given this same list
     * object, so changes here and check flags on its books show up there after a notify.
     */
    private List<Book> collectList = new ArrayList<>();
    /**
     * Bound to the looper of the thread that creates the fragment; function() posts its
     * duplicate-book toast through it.
     */
    private Handler handler = new Handler();
    /**
     * Books received through Wi-Fi import, newest first.
     */
    private List<Book> ImportBook = new ArrayList<>();
    private RecyclerView recyclerview;
    /**
     * View type that getSpanSize gives the full row width; every other type takes one of the three
     * columns.
     */
    private static final int TYPE_HEADER = 99;
    /**
     * Returns the cached instance after the first call instead of creating a new fragment each
     * time.
     */
    public static BookShelfFragment newInstance() {
        if (fragment == null) {
            fragment = new BookShelfFragment();
        }
        return fragment;
    }

    private View bookshelf_titlebar_view;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with removeObserver in onDestroyView, so each recreated view
        // registers again.
        ObservableManager.newInstance().registerObserver("BookShelfFragment", this);
        view = inflater.inflate(R.layout.fragment_book_shelf_anye, null);
        mainActivity = (MainActivity) getActivity();
        presenter = new BookShelfFragmentPresenter(this);
        // The add-to-shelf dialog and the views are built before getData, so the callbacks and
        // observer events that follow find them in place.
        initMonthlyDialog();
        initView();
        loadingFul.setVisibility(View.GONE);
        // Starts the asynchronous loads; the results reach the views through the presenter
        // callbacks further down.
        getData();
        ((BaseAppActivity) getActivity()).getactivity(AppBean.type_bookshelf);
        return view;
    }

    //处理话影显示，如果当前有此书则显示当前阅读，如果没有此书，则显示推荐的书籍
    private void getDataHead() {
        // A logged-in user with a network connection gets the current book from the presenter, and
        // getBestChoiceViewSuc or getBestChoiceViewFuc fill the header. Otherwise the
        // RecommendBooks cached under "BookShelfRecomeBooks" is shown, or the fallback header when
        // nothing is cached.
        NetType netType = NetUtils.checkNet();
        if (MyApp.user != null && netType != NetType.TYPE_NONE)  //如果有网络链接则显示当前阅读的书籍
            presenter.getBestChoiceView(MyApp.user.getUserid()+"");
        else {
            final RecommendBooks recommendBooks = (RecommendBooks) SpUtil.getInstance().getObject("BookShelfRecomeBooks", null);
            if (recommendBooks != null) { //如果有推荐的书籍显示那本
                headRl1.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                PicassoUtil.setPiscassoLoadImage(getActivity(), recommendBooks.cover, R.mipmap.zw_icon, ic_imageView);
                ic_title.setText(recommendBooks.title);
                ic_content.setText(recommendBooks.shortIntro);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // bookType 1 opens the text reader; any other value opens the cartoon
                        // reader with the last-cartoon tag.
                        if (recommendBooks.bookType ==1){
                            if (getActivity()!=null){
                                ((BaseAppActivity)getActivity()).goReadBookAll(recommendBooks._id);
                            }
                        }else {
                            if (getActivity()!=null){
                                ((BaseAppActivity)getActivity()).goCartoonBookAll(recommendBooks._id, "tab_bookshelf_last_cartoon",0);
                            }

                        }
                    }
                });
            } else { //没有推荐的书籍，则显示热门一二的推荐信息
                headRl1.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取书架所有数据的入口函数
     */
    public void getData() {
        // The three requests run independently; each callback rebinds only its own key of listMap,
        // so they can finish in any order.
        presenter.getRecommend();  //获取热门推荐的书籍一二推荐信息
        getDataHead();  //获取话影显示处的信息，如果网路可用则获取用户当前阅读的书籍
        //获取 书架里面的收藏数据
        presenter.getCollect();
    }

    /**
     * Updates the reading-time header and the sign state, then reloads the shelf and the header.
     * tv_sign is null until initView has run, hence the checks before it is used.
     */
    public void getCollect(){
        //头部信息，登录显示用户阅读信息
        initTopLogin();
        // An is_sign value of "1" marks the user as already signed in, and the title icon switches
        // to the completed sign image.
        if (MyApp.user !=null && MyApp.user.getIs_sign().equals("1")){
            if (tv_sign!=null){
                tv_sign.setText("已签到");
                titleQianDao.setImageResource(R.mipmap.qiandao_wacnheng);
            }
        }else {
            if (tv_sign!=null){
                tv_sign.setText("签到");
            }
            titleQianDao.setImageResource(R.mipmap.shujia_qiandao);
        }
        if (presenter!=null){
            //获取书架
            presenter.getCollect();
            //刷新话影区域
            getDataHead();
        }
    }

    private void initView() {
        loadingFul = (LinearLayout) view.findViewById(R.id.loadingFul);
        view.findViewById(R.id.tv_loading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        recyclerview = view.findViewById(R.id.recyclerview);
        // Keeps at most one recycled view of view type 100 in the pool.
        if (recyclerview.getRecycledViewPool()!=null){
            recyclerview.getRecycledViewPool().setMaxRecycledViews(100, 1);
        }
        // Three columns, and getSpanSize below makes a TYPE_HEADER item fill a whole row. For
        // example, a header followed by four books lays out as a header row, a row of three books
        // and a row with one.
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (recyclerview != null) {
                    int type = recyclerview.getAdapter().getItemViewType(position);
                    return type == TYPE_HEADER ? mLayoutManager.getSpanCount() : 1;
                }
                return 0;
            }


        });
        bookShelfGridViewAdapter = new BookShelfGridViewAdapter(getActivity());
        bookShlefSelfAdapter = new BookShlefSelfAdapter(getActivity());
        recyclerview.setLayoutManager(mLayoutManager);
        // The grid is the starting mode; the list_model popup row swaps both the layout manager
        // and the adapter.
        recyclerview.setAdapter(bookShelfGridViewAdapter);


        mSwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.rootview);
        // Only pull-to-refresh is used; getcollectSuc and getcollectFul end it by calling
        // finishRefresh.
        mSwipeRefreshLayout.setEnableLoadMore(false);
        ImageView rlClose = view.findViewById(R.id.iv_jifen_close);
        ImageView rlJifen = view.findViewById(R.id.iv_jifen);
        rlJifen.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        rlJiFen = (RelativeLayout) view.findViewById(R.id.rl_jifen);
        bookshelf_titlebar_view = view.findViewById(R.id.bookshelf_titlebar_view);
        ic_imageView = (ImageView) view.findViewById(R.id.bookShelf_iv_icon);
        ivBookStatus = (ImageView) view.findViewById(R.id.iv_bookStatus);
        ic_title = (TextView) view.findViewById(R.id.book_shelf_head_title);
        ic_content = (TextView) view.findViewById(R.id.book_shelf_head_content);
        linearLayout = (RelativeLayout) view.findViewById(R.id.bookshelf_title);
        rlTitle = (RelativeLayout) view.findViewById(R.id.book_shelf_title_rl);
        headRl1 = (RelativeLayout) view.findViewById(R.id.rl1);
        tv_head_title = (TextView) view.findViewById(R.id.tv_head_title);
        titleIv = (ImageView) view.findViewById(R.id.book_shelf_title_iv);
        titleIv.setImageResource(R.mipmap.icon_more_white);
        titleIv.setOnClickListener(this);
        titleQianDao = (ImageView) view.findViewById(R.id.book_shelf_title_tv);
        titleQianDao.setImageResource(R.mipmap.shujia_qiandao);
        titleQianDao.setOnClickListener(this);
        titleSousuo = (ImageView) view.findViewById(R.id.book_shelf_title_iv2);
        titleSousuo.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Reloads the user info in MainActivity first, then all shelf data.
                mainActivity.getUserInfo();
                // 获取书架信息
                getData();
            }
        });
        // A tap on the root view closes the Wi-Fi import dialog if it is open.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wiifDialogUtil.isShowing()) {
                    wiifDialogUtil.dismissDialog();
                }
            }
        });
        rl_push = (RelativeLayout) view.findViewById(R.id.rl_push);
        scrollView = (NestedScrollView) view.findViewById(R.id.book_shelf_scrollView);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
        btShucheng = (Button) view.findViewById(R.id.toshucheng);

        btShucheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends 1 to the observer registered as "MainActivity".
                ObservableManager.newInstance().notify("MainActivity", 1);
            }
        });
        // Shares collectList with gridManagerAdapter below, so both edit views see the same books
        // and check flags.
        selfManagerLvAdapter = new SelfManagerLvAdapter(collectList, getActivity());

        tv_sign = (TextView) view.findViewById(R.id.tv_sign);
        ll_sign = (LinearLayout) view.findViewById(R.id.ll_sign);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        ll_reading_time = (LinearLayout) view.findViewById(R.id.ll_reading_time);
        tv_today_reading_time = (TextView) view.findViewById(R.id.tv_today_reading_time);
        tv_all_reading_time = (TextView) view.findViewById(R.id.tv_all_reading_time);
        if (MyApp.user != null && MyApp.user.getIs_sign().equals("1")) {
            tv_sign.setText("已签到");
        } else {
            tv_sign.setText("签到");
        }
        initTopLogin();
        iv_switch_list = (ImageView) view.findViewById(R.id.iv_switch_list);
        tv_hot_books = (TextView) view.findViewById(R.id.tv_hot_books);
        titleRL = (RelativeLayout) view.findViewById(R.id.titleRL);
        iv_switch_list.setOnClickListener(this);
        ll_sign.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        gridManagerAdapter = new GridViewManagerAdapter(collectList, getActivity());
        // Receives the number of checked books. Reaching collectList.size() turns the select-all
        // button into deselect-all: with 3 books, checking the third sets the label to "取消全选" and
        // isSelectAll to false, and unchecking any one of them turns both back.
        gridManagerAdapter.setCheckListener(new CheckListener() {
            @Override
            public void checkChanged(int count) {
                manager_selected.setText("已选 （" + count + "）");
                manager_all_select.setText("全选");
                if (count == collectList.size()) {//如果选中的个数等于书架所有书的个数
                    manager_all_select.setText("取消全选");
                    isSelectAll = false;
                } else {
                    manager_all_select.setText("全选");
                    isSelectAll = true;
                }

            }
        });
        //是否显示选择框
        gridManagerAdapter.setShowCheckBox(true);

        // Item handlers for grid mode; the list adapter below gets the same three handlers.
        bookShelfGridViewAdapter.setBookShelfGridView(new BookShelfGridViewAdapter.BookShelfGridView() {
            @Override
            public void onItemClick(final Book book, View view) {
                startOnItemClick(book);
            }

            @Override
            public void onItemLongClick(final Book book, View view) {
                // Clears every check flag first, so only the pressed book is checked when the edit
                // dialog opens.
                for (int i = 0; i < collectList.size(); i++) {
                    collectList.get(i).setCheck(false);
                }
                startOnItemLongClick(book);
            }

            @Override
            public void onExchangeClick() {
                // Asks for a new set of recommendations; getRecommendSuc then replaces key 1 of
                // listMap.
                presenter.getRecommend();

            }
        });

        bookShlefSelfAdapter.setBookShelfSelfView(new BookShlefSelfAdapter.BookShelfSelfView() {
            @Override
            public void onItemClick(final Book book, View view) {
                startOnItemClick(book);
            }

            @Override
            public void onItemLongClick(final Book book, View view) {
                for (int i = 0; i < collectList.size(); i++) {
                    collectList.get(i).setCheck(false);
                }
                startOnItemLongClick(book);
            }

            @Override
            public void onExchangeClick() {
                presenter.getRecommend();

            }
        });

        dialogUtils = new DialogUtils();
        managerListDialog = new DialogUtils();
        View view1 = getActivity().getLayoutInflater().inflate(R.layout.manager_self_view, null);
        // The edit dialog fills the screen and is built once here; showOrCloseManagerDialog shows
        // and hides it.
        managerListDialog.displayDialog(getActivity(), view1, Gravity.FILL, false, false);
        gridView_manager = (GridView) view1.findViewById(R.id.manager_gridview_list);
        lv_view_self_manager = (ListView) view1.findViewById(R.id.lv_view_self_manager);
        selfManagerLvAdapter.setCheckListener(new CheckListener() {
            @Override
            public void checkChanged(int count) {
                manager_selected.setText("已选 （" + count + "）");
                manager_all_select.setText("全选");
                if (count == collectList.size()) {//如果选中的个数等于书架所有书的个数
                    manager_all_select.setText("取消全选");
                    isSelectAll = false;
                } else {
                    manager_all_select.setText("全选");
                    isSelectAll = true;
                }
            }
        });
        lv_view_self_manager.setAdapter(selfManagerLvAdapter);
        gridView_manager.setAdapter(gridManagerAdapter);
        manager_cancel = (TextView) view1.findViewById(R.id.manager_cancel);
        manager_all_select = (TextView) view1.findViewById(R.id.manager_all_select);
        manager_selected = (TextView) view1.findViewById(R.id.manager_selected);
        manager_delete = (TextView) view1.findViewById(R.id.manager_delete);
        manager_cancel.setOnClickListener(this);
        manager_all_select.setOnClickListener(this);
        manager_selected.setOnClickListener(this);
        manager_delete.setOnClickListener(this);

        /******** 签到 dialog start ********/
        View view2 = getActivity().getLayoutInflater().inflate(R.layout.sign_dialogview, null);
        dialogUtils.displayDialog(getActivity(), view2, Gravity.CENTER, true, false);
        // Back-key presses on this dialog go to onKey in this fragment, which also runs
        // updateSignUi.
        dialogUtils.setKeyBack(this);
        sign_in_button = (Button) view2.findViewById(R.id.sign_in_button);
        get_book_coups = (TextView) view2.findViewById(R.id.get_book_coups);
        sign_in_button.setOnClickListener(this);
        /******** 签到 dialog end********/

        /******** popwindow start ********/
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        View contentView = View.inflate(getActivity(), R.layout.bookshelf_popview, null);
        LinearLayout list_model = (LinearLayout) contentView.findViewById(R.id.list_model);
        list_modelIv = (ImageView) contentView.findViewById(R.id.list_model_iv);
        list_modelTv = (TextView) contentView.findViewById(R.id.list_model_tv);
        LinearLayout wifi_receive_book = (LinearLayout) contentView.findViewById(R.id.wifi_receive_book);
        LinearLayout recent_read = (LinearLayout) contentView.findViewById(R.id.recent_read);
        LinearLayout recent_convert = (LinearLayout) contentView.findViewById(R.id.recent_convert);
        LinearLayout taskcenter = (LinearLayout) contentView.findViewById(R.id.taskcenter);
        LinearLayout ll_edit_bookshelf = (LinearLayout) contentView.findViewById(R.id.ll_edit_bookshelf);
        taskcenter.setOnClickListener(this);
        list_model.setOnClickListener(this);
        wifi_receive_book.setOnClickListener(this);
        recent_read.setOnClickListener(this);
        recent_convert.setOnClickListener(this);
        ll_edit_bookshelf.setOnClickListener(this);
        // The popup is not focusable. onClick shows and hides it together with
        // mainActivity.showPopTm and hidePopTm.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        /******** popwindow end ********/

        /*********wifi导入弹框start************/
        wiifDialogUtil = new DialogUtils();
        View view3 = View.inflate(getActivity(), R.layout.wifi_receive_book_dialog, null);
        tv_ip = (TextView) view3.findViewById(R.id.ip_tv);
        tv_info_wifi = (TextView) view3.findViewById(R.id.tv_info_wifi);
        rl_success_receive = (RelativeLayout) view3.findViewById(R.id.rl_success_receive);
        book_name = (TextView) view3.findViewById(R.id.book_name);
        wiifDialogUtil.displayDialog(getActivity(), view3, Gravity.BOTTOM, true, false);
        // The Wi-Fi dialog sits at the bottom of the screen, and onKey handles its back key as
        // well.
        wiifDialogUtil.setKeyBack(this);
        /*********wifi导入弹框end************/
        tv_head_title.setText(getString(R.string.bookselef_jun));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleRL.getLayoutParams();
        // Moves the title row below the status bar by a top margin equal to the status bar's
        // height.
        layoutParams.topMargin = BarUtils.getStatusBarHeight();

    }

    /**
     * onResume, onHiddenChanged and onPause only write log lines.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            LogUtil.i("111");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i("onHiddenChanged1_" + hidden);
        if (hidden) {
            LogUtil.i("222");
        } else {
            LogUtil.i("111");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (isVisible()) {
            LogUtil.i("222");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops function() from receiving notifications once the view is gone.
        ObservableManager.newInstance().removeObserver("BookShelfFragment");
    }

    /**
     * An article id of 0 calls mainActivity.setNavigationByUserType(1) instead of opening a
     * reader. For any other id it sets isReadActivity so that onStart reloads on return, and a
     * book with no latest chapter also triggers the presenter's best-choice request with the
     * "shelf" source.
     */
    private void startOnItemClick(final Book book) {
        MobclickAgent.onEvent(getActivity(), "bookshelf_read");

            if (book.getArticleid()!=0){
                isReadActivity = true;
                if (book.getLatest_chapter() == null || book.getLatest_chapter().equals("")) {
                    if (MyApp.user != null)
                        presenter.getBestChoiceView(MyApp.user.getUserid() + "", book.getArticleid() + "", "shelf");
                }
                // Seeds the local progress with the page number that came with the book when the
                // first stored value is 0. For example, stored progress starting with 0 and a
                // pagenum of 12 saves (12, 0, 0).
                if (SettingManager.getInstance().getReadProgress(book.getArticleid() + "")[0]==0&&book.getPagenum()>0){
                    SettingManager.getInstance().saveReadProgress(book.getArticleid() + "",book.getPagenum(), 0, 0);
                }
                if (book.getBookType() == 1) {
                    ((BaseAppActivity)getActivity()).goReadBookAll(book.getArticleid()+"");
                } else {
                    String tag;
                    // Books with no latest chapter get the recommended-cartoon tag, and all others
                    // get the shelf-cartoon tag.
                    if (book.getLatest_chapter() == null || book.getLatest_chapter().equals("")) {
                        tag = "tab_bookshelf_rec_cartoon";
                    } else {
                        tag = "tab_bookshelf_cartoon";
                    }
                    ((BaseAppActivity)getActivity()).goCartoonBookAll(book.getArticleid()+"",tag,0);
                }

            }else {
                mainActivity.setNavigationByUserType(1);
            }
    }

    /**
     * Inserts the blank Book into the received list itself, stores that list as key 1 and rebinds
     * both adapters so grid and list stay in step.
     */
    @Override
    public void getRecommendSuc(List<Book> listdata) {
        listdata.add(0, new Book());
        listMap.put(1, listdata);
        bookShelfGridViewAdapter.bounData(listMap);
        bookShlefSelfAdapter.bounData(listMap);
    }

    @Override
    public void getRecommendFul(String string) {

        // On failure, the map cached under "BOOKSHELFCACHE" is bound instead of listMap, and
        // listMap keeps its earlier content.
        Map<Integer, List<Book>> listDatas = (Map<Integer, List<Book>>) SpUtil.getInstance().getObject("BOOKSHELFCACHE", null);
        bookShelfGridViewAdapter.bounData(listDatas);
        bookShlefSelfAdapter.bounData(listDatas);

    }

    @Override
    public void getcollectSuc(List<Book> data) {
        // Null or empty data shows an empty shelf: collectList is cleared and key 0 holds only the
        // blank entry.
        if (data == null || data.size() == 0) {
            collectList.clear();
            List<Book> listdata = new ArrayList<>();
            listdata.add(0, new Book());
            listMap.put(0, listdata);
            bookShelfGridViewAdapter.bounData(listMap);
            bookShlefSelfAdapter.bounData(listMap);
        } else {  //如果服务端的数据不为空，则把用户收藏的数据添加进来，并且请求用户收藏的数据状态（如章节是否更新）
            collectList.clear();
            // collectList gets the books before the blank entry is inserted, so index i in
            // collectList matches index i + 1 in the adapter list.
            collectList.addAll(data);
            data.add(0, new Book());
            listMap.put(0, data);
            bookShelfGridViewAdapter.bounData(listMap);
            bookShlefSelfAdapter.bounData(listMap);
            if (MyApp.user != null) {
                // Builds a comma-separated id list for the update-status request; ids 5, 9 and 12
                // give "5,9,12". Guests skip this request.
                StringBuilder sb = new StringBuilder();
                //拼接书籍id
                for (int i = 0; i < collectList.size(); i++) {
                    if (i == collectList.size() - 1) {
                        sb.append(collectList.get(i).getArticleid());
                    } else {
                        sb.append(collectList.get(i).getArticleid() + ",");
                    }
                }
                //根据数据更新章节状态
                presenter.getBookUpdateStatus(sb.toString());
            }
        }
        // Ends the pull-to-refresh spinner whichever branch ran.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void getcollectFul(String string) {

        // Guests have no server shelf. Their books are read from "OneShouchang" in SpUtil, the
        // same key that the guest delete path writes.
        if (MyApp.user == null) {// 没登录时需要自己处理数据
            List<Book> books = (List<Book>) SpUtil.getInstance().getObject("OneShouchang", null);
            if (books != null && books.size() > 0) {
                //初始化选择状态,处于选择中的书不应该被标识为选中
                for (int i = 0; i < books.size(); i++) {
                    books.get(i).setCheck(false);
                }
                collectList.clear();
                collectList.addAll(books);
                if (collectList.size() > 0) {
                    books.add(0, new Book());
                }
                listMap.put(0, books);
                bookShelfGridViewAdapter.bounData(listMap);
                bookShlefSelfAdapter.bounData(listMap);
            } else {  // 收藏为空
                List<Book> listdata = new ArrayList<>();
                listdata.add(0, new Book());
                listMap.put(0, listdata);
                bookShelfGridViewAdapter.bounData(listMap);
                bookShlefSelfAdapter.bounData(listMap);
            }
        } else {// 登录了

            // Only this exact network-error message falls back to the cached map; any other
            // failure for a logged-in user shows an empty shelf.
            if (string.equals("网络错误")) { // cache
                Map<Integer, List<Book>> listDatas = (Map<Integer, List<Book>>) SpUtil.getInstance().getObject("BOOKSHELFCACHE", null);
                bookShelfGridViewAdapter.bounData(listDatas);
                bookShlefSelfAdapter.bounData(listDatas);

            } else {// 没书
                collectList.clear();
                List<Book> listdata = new ArrayList<>();
                listdata.add(0, new Book());
                listMap.put(0, listdata);
                bookShelfGridViewAdapter.bounData(listMap);
                bookShlefSelfAdapter.bounData(listMap);
            }

        }


        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void netError(String string) {
        ToastUtils.showSingleToast(string);

    }

    @Override
    public void failure(String failure) {
        ToastUtils.showSingleToast(failure);
    }

    /**
     * Re-enables the two sign controls that onClick disabled before calling UserSign, then shows
     * the result dialog.
     */
    @Override
    public void signSuccess(String book_coups, String charge_user_coups) {
        tv_sign.setClickable(true);
        titleQianDao.setClickable(true);
        dialogUtils.showDialog();
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.common));
        String head = "获取";
        String tail = "张书券";
        String a = head + charge_user_coups + tail;
        SpannableStringBuilder builder = new SpannableStringBuilder(a);
        // The spans cover only the coupon count, from index 2 (just after the two-character head)
        // to the end of head plus count. A count of "5" gives the text "获取5张书券", and its character
        // at index 2 gets a 60 px size and the common color.
        builder.setSpan(new AbsoluteSizeSpan(60), 2, (head + charge_user_coups).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span, 2, (head + charge_user_coups).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        get_book_coups.setText(builder);

        // Marks the user as signed in locally, so later is_sign checks show the completed state
        // without a reload.
        MyApp.user.setIs_sign("1");
        tv_sign.setText("已签到");

    }

    /**
     * Runs when the sign dialog is closed. A non-blank loginDay string is increased by one, so "6"
     * becomes "7", before the user info is reloaded.
     */
    private void updateSignUi() {
        if (!StringUtils.isBlank(mainActivity.loginDay)) {
            int v = Integer.parseInt(mainActivity.loginDay);
            v++;
            mainActivity.loginDay = v + "";
        }
        mainActivity.getUserInfo();
    }

    /**
     * Re-enables the sign controls. Only a message containing "签过到了" gives feedback, a toast
     * followed by the sign page; other failures show nothing here.
     */
    @Override
    public void signFailure(String mssage) {
        tv_sign.setClickable(true);
        titleQianDao.setClickable(true);
        if (mssage.contains("签过到了")) {
            ToastUtils.showSingleToast(mssage);
            Intent intent = new Intent();
            intent.setClass(getActivity(), SignActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void getRecommandMsg(List<TopBanner> data) {
        // No banners hides the push row. Otherwise only the first banner is shown, and it is kept
        // in recommendBook for the row's click.
        if (data == null || data.isEmpty()) {
            rl_push.setVisibility(View.GONE);
        } else {
            rl_push.setVisibility(View.VISIBLE);
            rl_push.setOnClickListener(this);
            recommendBook = data.get(0);
            tv_hot_books.setText(data.get(0).getTitle());
        }

    }

    /**
     * Reloads the shelf through the presenter and toggles the edit dialog, which is open during a
     * delete, so it closes and resets isSelectAll.
     */
    @Override
    public void deleteSuccess(String message) {
        collectList.clear();
        presenter.getCollect();
        ToastUtils.showSingleToast(message);
        showOrCloseManagerDialog();
    }

    /**
     * Handles local books for the logged-in delete path, and each checked book leaves collectList
     * through the iterator. A checked local book whose file ends in .epub has only its cache entry
     * and unread marker cleared. Any other local file loses its data folder under
     * Constants.PATH_DATA/book/<id>, its read progress, cache entry and unread marker, and then
     * the file itself. IOExceptions are printed and the loop goes on.
     */
    private void dealDelete() {
        StringBuilder sb = new StringBuilder();
        Iterator<Book> iterator = collectList.iterator();
        while (iterator.hasNext()){
            Book book = iterator.next();
            if (book.isCheck()){
                sb.append(book.getArticleid()+",");
                iterator.remove();
                if (book.isLoacl()){
                    collectList.remove(book);
                    if (book.getLocalFile().getAbsolutePath().endsWith(".epub")){
                        CacheUtil.removeLocalBook(getActivity(), ""+book.getArticleid());
                        SettingManager.getInstance().clearUnReadEpub(""+book.getArticleid());
                    }else {
                        try {
                            FileUtils.deleteFileOrDirectory(new File(Constants.PATH_DATA + "/book/" + book.getArticleid()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        SettingManager.getInstance().removeReadProgress(""+book.getArticleid());
                        CacheUtil.removeLocalBook(getActivity(), ""+book.getArticleid());
                        SettingManager.getInstance().clearUnReadEpub(""+book.getArticleid());
                        try {
                            FileUtils.deleteFile(new File(book.getLocalFile().getAbsolutePath()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void deleteFailure(String error) {
        ToastUtils.showSingleToast(error);
    }

    /**
     * JSON keys are article ids as strings and the values are statuses, so {"9":"1"} gives the
     * book with id 9 the status "1"; empty statuses are skipped. The copy holds the same Book
     * objects as collectList, so those books get the status too, and the copy then gets the blank
     * entry and becomes key 0.
     */
    @Override
    public void getBookUpdateStatusSuc(JSONObject object) {
        List<Book> data = new ArrayList<Book>();
        data.addAll(collectList);
        Iterator it = object.keys();
        String status = "";
        while (it.hasNext()) {
            String articleids = (String) it.next();
            try {
                status = object.getString(articleids);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < data.size(); i++) {
                if (!TextUtils.isEmpty(status)) {
                    if (String.valueOf(data.get(i).getArticleid()).equals(articleids)) {
                        data.get(i).setUpdateStatueArticleids(status);
                        break;
                    }
                }
            }
        }
        data.add(0, new Book());
        listMap.put(0, data);
        bookShelfGridViewAdapter.bounData(listMap);
        bookShlefSelfAdapter.bounData(listMap);
    }

    // update uiBestChoiceView
    @Override
    public void getBestChoiceViewSuc(final List<Book> list) {
        // ic_imageView,ic_title, ic_content
        headRl1.setVisibility(View.GONE);
        // Fills the header from the first book of the list. A book status of "2" or "3" shows the
        // status badge, and bookType 1 shows the content text while other types show the
        // description. Tapping the header opens that book through startOnItemClick.
        linearLayout.setVisibility(View.VISIBLE);
        PicassoUtil.setPiscassoLoadImage(getActivity(), list.get(0).getImagefname(), R.mipmap.zw_icon, ic_imageView);
        if (list.get(0).getBookStatus().equals("2") || list.get(0).getBookStatus().equals("3")) {
            ivBookStatus.setVisibility(View.VISIBLE);
        } else {
            ivBookStatus.setVisibility(View.GONE);
        }
        ic_title.setText(list.get(0).getTitle());
        if (list.get(0).getBookType() == 1) {
            ic_content.setText(list.get(0).getContent());
        } else {
            ic_content.setText(list.get(0).getDescription());
        }
        new BigDecimal(Double.parseDouble(list.get(0).getPercent()) * 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "bookshelf_continuereadbook");
                startOnItemClick(list.get(0));
            }
        });
    }

    /**
     * When the current-book request fails, the header falls back to the headRl1 layout.
     */
    @Override
    public void getBestChoiceViewFuc(String msg) {
        headRl1.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);

    }

    /**
     * Ids from the title bar, the popup, the edit dialog and the sign dialog all arrive here, and
     * ids with the same action share a case.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

            case R.id.book_shelf_title_iv:
            case R.id.iv_switch_list:
                //实现多功能点击
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    mainActivity.hidePopTm();
                } else {
                    // The popup opens below the tapped view, 94 dp to the left and 15 px down, and
                    // each show or dismiss here is paired with showPopTm or hidePopTm.
                    popupWindow.showAsDropDown(v, -ScreenUtils.dpToPxInt(94), 15);
                    mainActivity.showPopTm();
                }

                break;
            case R.id.book_shelf_title_iv2:
            case R.id.iv_search:
                MobclickAgent.onEvent(getActivity(), "bookshelf_search");
                intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.book_shelf_title_tv:
                if (MyApp.user == null) {
                    intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Both sign controls stay unclickable until signSuccess or signFailure
                    // re-enables them, so further taps send no new request in the meantime.
                    tv_sign.setClickable(false);
                    titleQianDao.setClickable(false);
                    MobclickAgent.onEvent(getActivity(), "bookshelf_sign");
                    presenter.UserSign(MyApp.user.getUserid() + "");
                }
                break;

            case R.id.iv_jifen:
                if (MyApp.user != null) {
                    TCAgent.onEvent(getActivity(), "积分-书架");
                    Intent intent2 = new Intent(getActivity(), AdvActivity.class);
                    intent2.putExtra("url", UrlConstant.DUIBAAUTOLOGIN);
                    startActivity(intent2);
                } else {
                    goLogin();
                }

                break;

            case R.id.iv_jifen_close:
                rlJiFen.setVisibility(View.GONE);


                break;

            case R.id.list_model:
                // "书封模式" means the list is showing, so this switches to the grid and relabels the
                // row; otherwise it switches to the list.
                if (list_modelTv.getText().equals("书封模式")) {
                    list_modelIv.setImageResource(R.mipmap.icon_picture_cover);
                    list_modelTv.setText("列表模式");
                    recyclerview.setLayoutManager(mLayoutManager);
                    recyclerview.setAdapter(bookShelfGridViewAdapter);
                } else {
                    list_modelIv.setImageResource(R.mipmap.icon_list);
                    list_modelTv.setText("书封模式");
                    recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerview.setAdapter(bookShlefSelfAdapter);
                }
                roteAnimationToRight();
                popupWindow.dismiss();
                mainActivity.hidePopTm();

                break;
            case R.id.wifi_receive_book:
                MobclickAgent.onEvent(getActivity(), "bookshelf_wifi");
                roteAnimationToRight();
                popupWindow.dismiss();
                mainActivity.hidePopTm();
                rl_success_receive.setVisibility(View.GONE);
                tv_info_wifi.setVisibility(View.VISIBLE);
                // The dialog is reset to its waiting state first, hiding the last success row.
                // Import runs only over Wi-Fi; otherwise a toast is shown and the dialog stays
                // closed.
                if (NetUtils.checkNet(getActivity().getApplication()) != NetType.TYPE_WIFI) {
                    ToastUtils.showSingleToast("请使用wifi连接!");//请使用wifi连接
                    return;
                } else {
                    String ip = getLocalIpAddress();
                    tv_ip.setText("http://" + ip + ":12345");
                    wiifDialogUtil.showDialog();
                }
                break;
            case R.id.recent_read:
                if (MyApp.user == null) {
                    intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent();
                    intent.setClass(getActivity(), RecentReadActivity.class);
                    startActivity(intent);
                }
                roteAnimationToRight();
                popupWindow.dismiss();
                mainActivity.hidePopTm();
                break;
            case R.id.recent_convert:
                if (MyApp.user == null) {
                    intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "bookshelf_exchage");
                    intent = new Intent();
                    intent.setClass(getActivity(), BookRollActivity.class);
                    startActivity(intent);
                }
                roteAnimationToRight();
                popupWindow.dismiss();
                mainActivity.hidePopTm();
                break;
            case R.id.ll_edit_bookshelf:

                editBookShelf();
                break;
            case R.id.taskcenter:
                if (MyApp.user == null) {
                    intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "bookshelf_missioncenter");
                    if (MyApp.user != null) {
                        intent = new Intent();
                        intent.setClass(getActivity(), TaskCenterActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
                roteAnimationToRight();
                popupWindow.dismiss();
                mainActivity.hidePopTm();
                break;
            case R.id.ll_sign:
                if (MyApp.user == null) {
                    intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    tv_sign.setClickable(false);
                    titleQianDao.setClickable(false);
                    MobclickAgent.onEvent(getActivity(), "bookshelf_sign");
                    presenter.UserSign(MyApp.user.getUserid() + "");
                }
                break;
            case R.id.tv_login:
                if (MyApp.user == null) {
                    intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // 管理框
            case R.id.manager_cancel:
                // Closes the edit dialog, clears every check flag and resets the count label to
                // zero.
                showOrCloseManagerDialog();
                for (int i = 0; i < collectList.size(); i++) {
                    collectList.get(i).setCheck(false);
                }
                manager_selected.setText("已选 （0）");

                break;
            case R.id.manager_all_select:
                if (!collectList.isEmpty()) {//选中非空数据才起作用
                    // The guest and logged-in branches run the same steps: they check or clear
                    // every book, flip isSelectAll and set both labels. Both adapters are then
                    // notified.
                    if (isSelectAll) { // 全选
                        if (MyApp.user == null) {
                            for (Book book : collectList
                                    ) {
                                book.setCheck(true);
                            }
                            isSelectAll = false;
                            manager_all_select.setText("取消全选");
                            manager_selected.setText("已选 （" + collectList.size() + "）");
                        } else {
                            for (Book book : collectList
                                    ) {
                                book.setCheck(true);
                            }
                            isSelectAll = false;
                            manager_all_select.setText("取消全选");
                            manager_selected.setText("已选 （" + collectList.size() + "）");
                        }
                    } else {    //反选
                        if (MyApp.user == null) {
                            for (Book book : collectList
                                    ) {
                                book.setCheck(false);
                            }
                            isSelectAll = true;
                            manager_all_select.setText("全选");
                            manager_selected.setText("已选 （0）");
                        } else {
                            for (Book book : collectList
                                    ) {
                                book.setCheck(false);
                            }
                            isSelectAll = true;
                            manager_all_select.setText("全选");
                            manager_selected.setText("已选 （0）");
                        }
                    }
                    gridManagerAdapter.notifyDataSetChanged();
                    selfManagerLvAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.manager_delete:

                //删除选中的书
                if (MyApp.user == null) {
                    // Guest deletion stays on the device: the unchecked books are kept in order,
                    // so books A, B and C with B checked leave A and C.
                    List<Book> books = new ArrayList<>();
                    books.addAll(collectList);
                    collectList.clear();
                    for (int i = 0; i < books.size(); i++) {
                        if (!books.get(i).isCheck()) {
                            collectList.add(books.get(i));
                        }
                    }
                    ToastUtils.showSingleToast("删除成功");
                    SpUtil.getInstance().putObject("OneShouchang", collectList);
                    //不需要服务器处理,就是从spUtil中删除,然后重新获取书架数据
                    presenter.getCollect();
                    showOrCloseManagerDialog();

                } else {  //正常登陆处理
                    boolean hasNetBook = false;
                    boolean hasLocalBook = false;
                    StringBuilder sb = new StringBuilder();
                    // Collects the checked server books as a comma list with no leading comma.
                    // Checked network ids 4 and 8 plus one local book give "4,8" with hasLocalBook
                    // set to true.
                    for (int i = 0; i < collectList.size(); i++) {
                        if (collectList.get(i).isCheck()) {
                            if (collectList.get(i).isLoacl()) { //本地书籍在本地删除
                                hasLocalBook = true;
                            } else {
                                if (!hasNetBook) {
                                    hasNetBook = true;
                                    sb.append(collectList.get(i).getArticleid());
                                } else {
                                    sb.append("," + collectList.get(i).getArticleid());
                                }
                            }
                        }
                    }
                    // The id string is already complete, so dealDelete can remove checked books
                    // from collectList before the request is made.
                    if (hasLocalBook) {
                        dealDelete();
                    }
                    // The presenter is called even when only local books were checked, and then
                    // receives an empty id string; deleteSuccess or deleteFailure follows.
                    presenter.deletMyCollect(MyApp.user.getUserid() + "", sb.toString());
                }
                break;
            case R.id.sign_in_button: {
                // Acts only while the sign dialog is showing: it closes the dialog, opens the sign
                // page and updates the login day count.
                if (dialogUtils.isShowing()) {
                    dialogUtils.dismissDialog();

                    Intent intent1 = new Intent(getActivity(), SignActivity.class);
                    startActivity(intent1);
                    updateSignUi();
                }
                break;
            }
            case R.id.rl_push: {
                // The push row opens the banner link in AdvActivity only when a banner with a
                // non-empty link has been received.
                if (recommendBook != null && !TextUtils.isEmpty(recommendBook.getLink())) {
                    MobclickAgent.onEvent(getActivity(), "bookshelf_recommendation");
                    Intent intent1 = new Intent();
                    intent1.putExtra("url", recommendBook.getLink());
                    intent1.setClass(getActivity(), AdvActivity.class);
                    startActivity(intent1);
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Opens edit mode from the popup with nothing checked. An empty shelf still opens the dialog,
     * with the view chosen by display mode and the labels reset; otherwise
     * startOnItemLongClick(null) does the same steps and also notifies the adapters.
     */
    private void editBookShelf() {
        popupWindow.dismiss();
        mainActivity.hidePopTm();
        //编辑之前先初始化数据
        for (int i = 0; i < collectList.size(); i++) {
            collectList.get(i).setCheck(false);
        }
        // With no books, the dialog still opens, and its view type follows the display mode just
        // as it does for a non-empty shelf.
        if (collectList.isEmpty()) {//如果没有数据，进入编辑模式还是保持以前的样式
            if (list_modelTv.getText().equals("书封模式")) {
                lv_view_self_manager.setVisibility(View.VISIBLE);
                gridView_manager.setVisibility(View.GONE);
            } else {
                gridView_manager.setVisibility(View.VISIBLE);
                lv_view_self_manager.setVisibility(View.GONE);
            }
            manager_selected.setText("已选 （0）");
            manager_all_select.setText("全选");
            showOrCloseManagerDialog();
        } else {
            startOnItemLongClick(null);
        }
    }

    /**
     * Returns the Wi-Fi IPv4 address as text, turning Wi-Fi on first if it is off.
     */
    public String getLocalIpAddress() {
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(getActivity().WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return intToIp(ip);

    }

    //将获取的int转为真正的ip地址
    private String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * 显示或者关闭管理书籍对话框
     */
    private void showOrCloseManagerDialog() {
        // Toggles the edit dialog; closing it resets isSelectAll so the next session starts with
        // select-all.
        if (managerListDialog.isShowing()) {
            managerListDialog.dismissDialog();
            isSelectAll = true;
        } else {
            managerListDialog.showDialog();
        }
    }

    /**
     * Opens edit mode, optionally with one book pre-checked. A null book (from editBookShelf)
     * opens the dialog without a new check. The list manager is shown when the label reads "书封模式"
     * and the grid otherwise, matching what the shelf shows. The result is always true.
     */
    private boolean startOnItemLongClick(Book book) {
        if (book != null) {
            // A book with an empty latest chapter is refused with a toast, and the dialog stays
            // closed.
            if (TextUtils.isEmpty(book.getLatest_chapter())) {
                ToastUtils.showSingleToast("推荐书籍不能删除");
                return true;
            } else {
                book.setCheck(true);
                manager_selected.setText("已选 （1）");
            }
        }

        if (list_modelTv.getText().equals("书封模式")) {
            lv_view_self_manager.setVisibility(View.VISIBLE);
            gridView_manager.setVisibility(View.GONE);
        } else {
            gridView_manager.setVisibility(View.VISIBLE);
            lv_view_self_manager.setVisibility(View.GONE);
        }

        manager_all_select.setText("全选");
        showOrCloseManagerDialog();
        gridManagerAdapter.notifyDataSetChanged();
        selfManagerLvAdapter.notifyDataSetChanged();
        // Both adapters are notified after the dialog toggles, so the check flags cleared by the
        // caller and the one new check appear.
        return true;
    }


    /**
     * Builds the add-to-shelf dialog once. Adding needs a login and a non-empty bookId, which
     * function() sets before showing the dialog; guests are sent to the login page.
     */
    private void initMonthlyDialog() {
        addMonthlyDialog = new DialogUtils();
        View view1 = getActivity().getLayoutInflater().inflate(R.layout.addshelf_dialog, null);
        addMonthlyDialog.displayDialog(getActivity(), view1, Gravity.CENTER, true, false);
        //不加入书架
        view1.findViewById(R.id.not_add_shelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMonthlyDialog.dismissDialog();
            }
        });
        //加入书架
        view1.findViewById(R.id.add_shelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addMonthlyDialog.isShowing()) {
                    addMonthlyDialog.dismissDialog();
                }
                // Logged-in users with a known bookId collect it through collectBook; a missing
                // bookId just closes the dialog.
                if (MyApp.user != null) {
                    if (!TextUtils.isEmpty(bookId)) {
                        addMonthlyDialog.dismissDialog();
                        collectBook(MyApp.user.getUserid() + "", bookId);
                    }
                } else {// 跳转登录界面
                    goLogin();
                }

            }
        });

        TextView textView = (TextView) view1.findViewById(R.id.tv_add_shelf_msg);
        textView.setText("亲,本书还没有加入书架哦,请加入书架");


    }

    /**
     * Adds a book to the user's shelf with a signed GET request; without a network it only shows a
     * toast.
     */
    public void collectBook(String userid, String bookid) {
        NetType type = NetUtils.checkNet();
        if (type == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
            return;
        }
        // One-element array so that the anonymous callback can hand back the base URL that
        // getSortMap reports.
        final String[] checkurl = {""};
        Map<String, String> objectMap = MapUtil.getSortMap(new ParameterCallBack(){

            @Override
            public void commonUrlParameter(String baseurl) {
                checkurl[0] = baseurl;
            }
        },UrlConstant.BOOK_DETAIL_ADD_COLLECT);
        MapUtil.putKeyValue(objectMap,new String[]{"userid",userid, "articleid", bookid});
        // Signature over the sorted parameters for this endpoint, which the next line puts into
        // the base URL's format placeholder.
        String sign = MapUtil.getValueKeyStringMd5(objectMap,"YOUR_SIGN_KEY","bookDetails/addMyCollect");
        // The result is the base URL with the signature filled in, followed by the userid and
        // articleid query parameters.
        checkurl[0] = String.format(checkurl[0], sign)+"&userid="+userid+"&articleid="+bookid;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String msg = object.get("msg").toString();
                    String code = object.get("code").toString();
                    // Code "200" means success: the message is shown and getData reloads the
                    // shelf. Any other code only shows the message, and a response that is not
                    // JSON or lacks msg or code is printed and ignored.
                    if (code.equals("200")) {
                        ToastUtils.showSingleToast(msg);
                        getData();
                    } else {
                        ToastUtils.showSingleToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用户签到更新
     */
    public void updateSignInfo() {
        // Applies the same sign-state update as getCollect, without reloading any data.
        if (MyApp.user != null && MyApp.user.getIs_sign().equals("1")) {
            if (tv_sign !=null){
                tv_sign.setText("已签到");
                titleQianDao.setImageResource(R.mipmap.qiandao_wacnheng);
            }

        } else {
            if (tv_sign !=null){
                tv_sign.setText("签到");
            }
            titleQianDao.setImageResource(R.mipmap.shujia_qiandao);
        }
    }

    /**
     * Opens LoginActivity; the points icon and the add-to-shelf dialog use it for guests.
     */
    public void goLogin() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 观察者
     */
    @Override
    public Void function(Object... data) {
        // Dispatches on data[0]. The fixed string keys are tested before the type checks, so any
        // other String counts as a pay status, with data[1] as the article id.
        if (data[0].equals("userSuccess")) {
            if (data[1] != null) {
                MyApp.user.setUserid((int) data[1]);
            }

            //登录成功之后需要传userid
            initTopLogin();
            getData();
        } else if (data[0].equals("updateHyh")) {
            if (presenter != null) {
                presenter.getRecommend();
            }
        } else if (data[0].equals("LastChapterRecommend")) {
            // data[1] is the article id, and the add dialog appears only when no collectList book
            // has that id.
            bookId = data[1] + "";
            boolean isCollect = false;
            for (int i = 0; i < collectList.size(); i++) {
                if (collectList.get(i).getArticleid() == Integer.parseInt(bookId)) {
                    isCollect = true;
                    break;
                }
            }
            if (!isCollect) {
                addMonthlyDialog.showDialog();
            }
        } else if (data[0] instanceof String) {
            // A pay status of "1" marks the book paid, and any other status marks it unpaid.
            String payStatus = (String) data[0];
            String articleid = (String) data[1];
            if (payStatus.equals("1")) {
                setPaid(articleid, true);
            } else {
                setPaid(articleid, false);
            }
        } else if (data[0] instanceof Book) {
            // A Book means the book already exists on the shelf, and the toast is posted through
            // handler rather than shown directly.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showSingleToast("本书已经存在！");
                }
            });
        } else if (data[0] instanceof Double) {
            getData();
        }
        return null;
    }

    /**
     * 个人信息
     */
    private void initTopLogin() {
        // Returns early before initView has found the views.
        if (tv_login == null) {
            return;
        }
        // Logged-in users see total and today's reading time, both stored as minute strings and
        // formatted by getRemindStr; guests see the login prompt.
        if (MyApp.user != null) {
            tv_login.setVisibility(View.GONE);
            ll_reading_time.setVisibility(View.VISIBLE);
            tv_all_reading_time.setText(String.format("累计阅读%s", getRemindStr(MyApp.user.getReadTime())));
            tv_today_reading_time.setText(String.format("今日阅读%s", getRemindStr(MyApp.user.getDayReadTime())));

        } else {
            tv_login.setVisibility(View.VISIBLE);
            ll_reading_time.setVisibility(View.GONE);
        }

    }

    /**
     * 分钟转化为 X小时X分钟
     *
     * @param readTime
     * @return
     */
    private String getRemindStr(String readTime) {
        // Examples: "135" gives "2小时15分钟", "120" gives "2小时", "45" gives "45分钟", and blank, "0" or
        // "-90" (hour -1) give "0分钟". Text that is not an integer makes parseInt throw.
        if (StringUtils.isBlank(readTime)) {
            return "0分钟";
        } else {
            int time = Integer.parseInt(readTime);
            int hour = time / 60;
            int min = time % 60;
            if (min == 0) {
                if (hour == 0) {
                    return "0分钟";
                } else {
                    return hour + "小时";
                }
            } else {
                if (hour > 0) {
                    return hour + "小时" + min + "分钟";
                } else if (hour == 0) {
                    return min + "分钟";
                } else

                    return "0分钟";
            }
        }
    }

    /**
     * @param names   书名
     * @param b
     */
    private void notifydata(String names, Book b) {
        // Updates the Wi-Fi dialog after a received book is saved: it shows the book's name, swaps
        // the waiting text for the success row, puts the book first in ImportBook and reloads the
        // shelf.
        book_name.setText("《" + names + "》  保存成功");
        rl_success_receive.setVisibility(View.VISIBLE);
        tv_info_wifi.setVisibility(View.GONE);
        ImportBook.add(0, b);
        //更新书架的数据
        presenter.getCollect();

    }

    //地址对应的book 设置是否支付
    private void setPaid(String articleid, boolean isPaid) {
        // Sets is_paid to "1" or "0" on the first book whose id matches; with no match the shelf
        // is unchanged.
        for (Book book : collectList
                ) {
            if (("" + book.getArticleid()).equals(articleid)) {
                if (isPaid) {
                    book.setIs_paid("1");
                } else {
                    book.setIs_paid("0");
                }
                break;
            }
        }
    }

    /**
     * 签到弹框与wifi导入弹框的返回键处理
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Back closes whichever of the sign and Wi-Fi dialogs is open, and closing the sign dialog
        // also runs updateSignUi. Returning false leaves the key event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialogUtils.isShowing()) {
                updateSignUi();
                dialogUtils.dismissDialog();
            }
            if (wiifDialogUtil.isShowing()) {
                wiifDialogUtil.dismissDialog();
            }
        }
        return false;
    }

    /**
     * Closes the popup menu if it is showing.
     */
    public void dismissPop() {
        if (popupWindow.isShowing()) {
            roteAnimationToRight();
            popupWindow.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads only once after startOnItemClick has set the flag, so ordinary restarts do not
        // fetch again.
        if (isReadActivity) {
            isReadActivity = false;
            getDataHead();
            presenter.getCollect();
        }
    }

    private void roteAnimation() {
    }

    private void roteAnimationToRight() {
    }
}
