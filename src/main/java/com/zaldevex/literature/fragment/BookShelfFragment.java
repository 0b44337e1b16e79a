/*
 * Shows the reading app's bookshelf and keeps several views of it in step. The presenter loads the
 * shelf, and getShelfBookList splits the result into up to three recommended books (those with no
 * latest chapter) and the user's own books. It writes them into shared lists that five adapters
 * read: cover grids, a list view, and the grid and list inside the management dialog. After each
 * change the code refills those lists in place and notifies every adapter. When the network fails,
 * the shelf is rebuilt from the ShelfTable cache. The same screen also drives a "continue reading"
 * header, daily sign-in, a popup menu for layout mode, and a Wi-Fi book receiver. Other screens
 * reach it through ObservableManager, which calls function(). onCreateView must run before
 * anything else, because it opens the tables and builds the presenter, views and dialogs;
 * onDestroyView closes and unbinds them again.
 */
package com.zaldevex.literature.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.activity.BookRollActivity;
import com.zaldevex.literature.activity.CartoonActivity;
import com.zaldevex.literature.activity.LoginActivity;
import com.zaldevex.literature.activity.MainActivity;
import com.zaldevex.literature.activity.RecentReadActivity;
import com.zaldevex.literature.activity.SearchActivity;
import com.zaldevex.literature.activity.SignActivity;
import com.zaldevex.literature.activity.TaskCenterActivity;
import com.zaldevex.literature.adapter.GridViewAdapter;
import com.zaldevex.literature.adapter.GridViewManagerAdapter;
import com.zaldevex.literature.adapter.GridViewSucAdapter;
import com.zaldevex.literature.adapter.SelfManagerLvAdapter;
import com.zaldevex.literature.adapter.SelfRecyViewAdapter;
import com.zaldevex.literature.bean.ListBookBean;
import com.zaldevex.literature.bean.ReadLengthBean;
import com.zaldevex.literature.bean.TopBanner;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.comstant.BookTimeComparator;
import com.zaldevex.literature.intel.CheckListener;
import com.zaldevex.literature.listener.IBookSelfListView;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.presenter.BookShelfPresenter;
import com.zaldevex.literature.uiview.ListViewForScrollView;
import com.zaldevex.literature.uiview.MSwipeRefreshLayout;
import com.zaldevex.literature.uiview.MyGridView;
import com.zaldevex.literature.uiview.ObservableScrollView;
import com.zaldevex.literature.uiview.ScrollViewListener;
import com.zaldevex.literature.util.CacheUtil;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.ToastUtil;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.base.Constant;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.Recommend;
import com.zaldevex.reader.view.db.BookTable;
import com.zaldevex.reader.view.db.ShelfTable;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.FileUtils;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.zaldevex.reader.view.wifitransfer.ServerRunner;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.fbreader.util.AndroidImageSynchronizer;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.book.CoverUtil;
import org.geometerplus.fbreader.formats.PluginCollection;
import org.geometerplus.zlibrary.core.image.ZLImage;
import org.geometerplus.zlibrary.core.image.ZLImageProxy;
import org.geometerplus.zlibrary.ui.android.image.ZLAndroidImageData;
import org.geometerplus.zlibrary.ui.android.image.ZLAndroidImageManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class BookShelfFragment extends Fragment implements IBookSelfListView, View.OnClickListener, Function<Void, Object>, DialogInterface.OnKeyListener, DialogInterface.OnCancelListener {
    /**
     * Shows, inside the sign-in dialog, how many coupons signSuccess reported.
     */
    private TextView get_book_coups;

    /**
     * Used only as a holder for two lists, getAdapterMyBook and getAdapterRecBook, which the
     * cover-grid adapters keep a reference to. That is why the code always clears and refills
     * these lists in place and never replaces them.
     */
    private Book bookBean;
    GridView gridView_manager;
    ListView lv_view_self_manager;

    /**
     * The single shared instance handed out by newInstance. Because the field is static, it
     * outlives any one view of the fragment.
     */
    static BookShelfFragment fragment = null;
    /**
     * The whole shelf: server books, local files and, for guests, saved books. setPaid and the
     * "LastChapterRecommend" event search it, and for a signed-in user "select all" checks every
     * book in it.
     */
    private List<Book> booklist;
    private ToastUtil toastUtil;
    BookShelfPresenter presenter;
    private View view;
    DialogUtils dialogUtils, managerListDialog;
    GridViewAdapter gridViewAdapter;
    GridViewManagerAdapter gridManagerAdapter;

    private GridViewSucAdapter gridViewAdapterSuc;
    private SelfRecyViewAdapter selfRecyViewAdapter;
    private SelfManagerLvAdapter selfManagerLvAdapter;

    private MyGridView gridview_list;
    private ListViewForScrollView recycle_view_self;

    private MyGridView gridview_sucll;
    /**
     * The user's own books, meaning those with a latest chapter, plus local and guest books. Both
     * adapters in the management dialog are built on this list, so its order is the order shown
     * there.
     */
    private List<Book> myBook = new ArrayList<>();
    private Button sign_in_button;
    private ImageView tv_sign;
    private RelativeLayout rl_push;
    private ImageView iv_switch_list, titleIv, titleQianDao, titleSousuo;
    private Animation anim;
    private TextView tv_hot_books;
    private View bookshelf_titlebar_view;
    private ImageView iv_search;
    /*popup*/
    private PopupWindow popupWindow;
    private ImageView list_modelIv;
    private TextView list_modelTv;
    private TextView tv_ip, tv_info_wifi;
    /*adv话题推广*/
    private TopBanner recommendBook = null;
    private Handler handler = new Handler();
    /**
     * True means the next tap on the select-all button checks every book; false means it unchecks
     * them. It goes back to true whenever the management dialog closes.
     */
    private boolean isSelectAll = true;
    private MainActivity mainActivity;
    private String format;
    private int singnUser;

    private MSwipeRefreshLayout mSwipeRefreshLayout;
    //滚动条
    private ObservableScrollView scrollView;

    private View rec_view, myGridViewTop;
    private TextView manager_cancel, manager_all_select, manager_selected, manager_delete;

    /**
     * Recommended books first, then own books. The list-mode adapter shows this list, so a list
     * position indexes it directly. Deleting, update badges and the cache tables all read from it.
     */
    private List<Book> adapterSumBook = new ArrayList<>();
    /**
     * What the last ShelfTable read returned. getCacheShelfBoook replaces the shelf only when this
     * is non-null.
     */
    private List<Book> sumList;

    private TextView ic_content, ic_title, ic_name, ic_delng, ic_goread;
    private ImageView ic_imageView;
    private LinearLayout linearLayout;
    private RelativeLayout rlTitle, headRl1, headRl2;
    private TextView tv_head_title;

    private ShelfTable shelfTable;
    private OnFragmentInteractionListener mListener;
    /**
     * Must be bound to the library service, with bindToService, before getBookByFile or removeBook
     * is called; onDestroyView unbinds it.
     */
    final BookCollectionShadow bookCollectionShadow = new BookCollectionShadow();
    private AndroidImageSynchronizer myImageSynchronizer;
    private Toolbar toolbar;
    private int mTouchSlop;
    private boolean mShow;
    private int mFirstY;
    private int mCurrentY;
    private ObjectAnimator mAnimator;
    private Button btShucheng;

    /**
     * The article id carried by the last "LastChapterRecommend" event. The add-to-shelf dialog's
     * confirm button adds this id to the shelf.
     */
    private String bookId = null;
    private Book book = null;
    /**
     * Set when a book is opened, so that onStart reloads the shelf once on return, when reading
     * progress may have changed.
     */
    private boolean isReadActivity = false;
    private LinearLayout gridViewLl;
    private TextView book_name;

    public BookShelfFragment() {
    }

    private DialogUtils wiifDialogUtil;
    private TextView tv_read_min;
    private TextView tv_sign_days;
    /**
     * 1 means the cover grid is showing and 2 means the list is showing. A long press uses it to
     * choose whether the management dialog shows its grid or its list.
     */
    private int currentModel = 1;
    private CountDownTimer timer;
    private int direction;
    private DialogUtils addMonthlyDialog;
    private RelativeLayout rl_success_receive;
    private BookTable bookTable;

    /**
     * Creates the instance only on the first call; every later call returns the same object held
     * in the static field.
     */
    public static BookShelfFragment newInstance() {
        if (fragment == null) {
            fragment = new BookShelfFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Today's date as yyyy-MM-dd. signFailure adds it to the "singnUser" preference key, so a
        // stored sign-in belongs only to the day it was written.
        format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        bookBean = new Book();
        shelfTable = new ShelfTable(getActivity());
        bookTable = new BookTable(getActivity());
        myImageSynchronizer = new AndroidImageSynchronizer(getActivity());
        // The tables stay open until onDestroyView. Every insert, delete and read in between
        // relies on them being open.
        bookTable.open();
        shelfTable.open();
        ScreenUtils.getScreenHeight();
        ScreenUtils.getScreenWidth();
        // Registering under this key lets other components reach function(). onDestroyView removes
        // the entry again.
        ObservableManager.newInstance().registerObserver("BookShelfFragment", this);
        // The fragment has to be hosted by MainActivity; with any other host this cast throws.
        mainActivity = (MainActivity) this.getActivity();
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_book_shelf, null);
        booklist = new ArrayList<>();
        toastUtil = new ToastUtil();
        presenter = new BookShelfPresenter(this);
        // The dialogs and views have to exist before getData. Its presenter callbacks write
        // straight into the views and adapters that initView creates.
        initMonthlyDialog();
        initView();
        getData();
        return view;
    }

    @SuppressLint("WrongConstant")
    private void getDataHead() {
        NetType netType = NetUtils.checkNet();
        if (CommonApp.user != null && netType != NetType.TYPE_NONE) {
            presenter.getRecentlyRead("" + CommonApp.user.getUserid());

        } else {
            final Recommend.RecommendBooks bookShelfRecomeBooks = (Recommend.RecommendBooks) SharedPreferencesUtil.getInstance().getObject("BookShelfRecomeBooks", null);
            if (bookShelfRecomeBooks != null) {
                headRl1.setVisibility(View.GONE);
                headRl2.setVisibility(View.VISIBLE);
                headRl1.setVisibility(View.GONE);
                headRl2.setVisibility(View.VISIBLE);
                if (!StringUtils.isBlank(bookShelfRecomeBooks.cover)) {
                    // If the cover fails to load, the placeholder icon stays and
                    // PicassoUtil.loadErrorReload is asked to load it again, passing 4.
                    Picasso.with(getActivity()).load(bookShelfRecomeBooks.cover).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(ic_imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            PicassoUtil.loadErrorReload(getActivity(), ic_imageView, bookShelfRecomeBooks.cover, 4);
                        }
                    });
                }
                ic_title.setText(bookShelfRecomeBooks.title);
                ic_name.setText(bookShelfRecomeBooks.author);
                ic_content.setText(bookShelfRecomeBooks.shortIntro);
                // A stored percent above zero wins over the book's own value and is rounded
                // half-up to two places: 37.456 becomes 37.46, shown as "读至:37.46%". If rounding
                // throws, or nothing is stored, the book's percent is shown as it is.
                float percent = SharedPreferencesUtil.getInstance().getFloat("percent");
                if (percent > 0) {
                    try {
                        BigDecimal bd = new BigDecimal(percent).setScale(2, BigDecimal.ROUND_HALF_UP);
                        double v = bd.doubleValue();
                        ic_delng.setText("读至:" + v + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ic_delng.setText("读至:" + bookShelfRecomeBooks.percent + "%");
                    }
                } else {
                    ic_delng.setText("读至:" + bookShelfRecomeBooks.percent + "%");
                }
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // bookType 1 opens the text reader; every other value opens
                        // CartoonActivity. count_source records which shelf entry the reading
                        // started from.
                        if (bookShelfRecomeBooks.bookType == 1) {
                            bookShelfRecomeBooks.count_source = "tab_bookshelf_last";
                            ReadActivity.startActivity(getActivity(), bookShelfRecomeBooks);
                        } else {
                            bookShelfRecomeBooks.count_source = "tab_bookshelf_last_cartoon";
                            startActivity(new Intent(getActivity(), CartoonActivity.class).putExtra("recommendBooks", bookShelfRecomeBooks));
                        }
                        System.gc();
                    }
                });

            } else {
                headRl1.setVisibility(View.VISIBLE);
                headRl2.setVisibility(View.GONE);
            }
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Three separate requests: the shelf, the header and the banner. Each result arrives later
     * through an IBookSelfListView callback, so no step waits for another.
     */
    public void getData() {
        BookShelfData();
        getDataHead();
        presenter.getRecommandMsg();
    }


    private void initView() {
        mSwipeRefreshLayout = (MSwipeRefreshLayout) view.findViewById(R.id.rootview);
        // The spinner uses the same colour in all four slots.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common, R.color.common, R.color.common, R.color.common);
        bookshelf_titlebar_view = view.findViewById(R.id.bookshelf_titlebar_view);
        gridViewLl = (LinearLayout) view.findViewById(R.id.gridview_ll);

        rec_view = view.findViewById(R.id.rec_view);
        myGridViewTop = view.findViewById(R.id.myfridviewtop);
        ic_imageView = (ImageView) view.findViewById(R.id.bookShelf_iv_icon);
        ic_title = (TextView) view.findViewById(R.id.book_shelf_head_title);
        ic_name = (TextView) view.findViewById(R.id.book_shelf_head_name);
        ic_content = (TextView) view.findViewById(R.id.book_shelf_head_content);
        ic_delng = (TextView) view.findViewById(R.id.book_shelf_head_duleng);
        ic_goread = (TextView) view.findViewById(R.id.book_shelf_head_goread);

        linearLayout = (LinearLayout) view.findViewById(R.id.ll);
        rlTitle = (RelativeLayout) view.findViewById(R.id.book_shelf_title_rl);
        headRl1 = (RelativeLayout) view.findViewById(R.id.rl1);
        headRl2 = (RelativeLayout) view.findViewById(R.id.rl2);
        tv_head_title = (TextView) view.findViewById(R.id.tv_head_title);
        titleIv = (ImageView) view.findViewById(R.id.book_shelf_title_iv);
        // Both branches pick the same icon shape and differ only in the image set, which depends
        // on getPackageNames.
        if (PackageNameUtils.getPackageNames(getActivity())) {
            titleIv.setImageResource(R.mipmap.icon_more);
        } else {
            titleIv.setImageResource(R.mipmap.icon_more_juse);
        }
        titleIv.setOnClickListener(this);
        titleQianDao = (ImageView) view.findViewById(R.id.book_shelf_title_tv);
        if (PackageNameUtils.getPackageNames(getActivity())) {
            titleQianDao.setImageResource(R.mipmap.shujia_qiandao);
        } else {
            titleQianDao.setImageResource(R.mipmap.shujia_qiandao_juse);
        }
        titleQianDao.setOnClickListener(this);
        titleSousuo = (ImageView) view.findViewById(R.id.book_shelf_title_iv2);
        titleSousuo.setOnClickListener(this);
        recycle_view_self = (ListViewForScrollView) view.findViewById(R.id.recycle_view_self);
        recycle_view_self.setFocusable(false);

        // Pulling down reloads everything. getShelfBookList stops the spinner once the shelf
        // arrives.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // A tap on the fragment's background closes the Wi-Fi dialog if it is open. wiifDialogUtil
        // is only assigned further down in this method, but a tap cannot arrive before the method
        // ends.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("devlog", "view onclick");
                if (wiifDialogUtil.isShowing()) {
                    wiifDialogUtil.dismissDialog();
                }
            }
        });
        // The list adapter is built on adapterSumBook, so position indexes that list.
        recycle_view_self.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startOnItemClick(adapterSumBook.get(position));
            }
        });
        // Every check flag is cleared first, so the management dialog opens with only the pressed
        // book selected.
        recycle_view_self.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < adapterSumBook.size(); i++) {
                    adapterSumBook.get(i).setCheck(false);
                }
                return startOnItemLongClick(adapterSumBook.get(position));
            }
        });
        rl_push = (RelativeLayout) view.findViewById(R.id.rl_push);
        scrollView = (ObservableScrollView) view.findViewById(R.id.book_shelf_scrollView);
        // Pull-to-refresh is allowed only while the scroll view is at the very top. Without this,
        // pulling down inside scrolled content would start a refresh instead of scrolling.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                mSwipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
            }
        });
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Past 300 px the title bar appears, and below 300 px it hides. At exactly 300
                // neither branch runs, so the bar keeps its current state.
                if (y > 300) {
                    bookshelf_titlebar_view.setVisibility(View.VISIBLE);
                    rlTitle.setVisibility(View.VISIBLE);
                }
                if (y < 300) {
                    bookshelf_titlebar_view.setVisibility(View.GONE);
                    rlTitle.setVisibility(View.GONE);
                }

            }

        });
        btShucheng = (Button) view.findViewById(R.id.toshucheng);

        btShucheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObservableManager.newInstance().notify("MainActivity", 1);
            }
        });

        /*adapter*/
        selfRecyViewAdapter = new SelfRecyViewAdapter(adapterSumBook, bookBean.getAdapterMyBook(), bookBean.getAdapterRecBook(), getActivity());
        selfManagerLvAdapter = new SelfManagerLvAdapter(myBook, getActivity());
        recycle_view_self.setAdapter(selfRecyViewAdapter);
        gridview_list = (MyGridView) view.findViewById(R.id.gridview_list);
        gridview_list.setFocusable(false);
        gridview_sucll = (MyGridView) view.findViewById(R.id.gridview_suc11);
        gridview_sucll.setFocusable(false);
        tv_sign = (ImageView) view.findViewById(R.id.tv_sign);
        iv_switch_list = (ImageView) view.findViewById(R.id.iv_switch_list);
        tv_hot_books = (TextView) view.findViewById(R.id.tv_hot_books);
        iv_switch_list.setOnClickListener(this);
        tv_sign.setOnClickListener(this);

        gridViewAdapterSuc = new GridViewSucAdapter(adapterSumBook, bookBean.getAdapterRecBook(), getActivity());
        gridViewAdapter = new GridViewAdapter(adapterSumBook, bookBean.getAdapterMyBook(), getActivity());
        gridManagerAdapter = new GridViewManagerAdapter(myBook, getActivity());
        // Updates the counter whenever a check changes. When every book in myBook is checked, the
        // button switches to "取消全选" and isSelectAll becomes false. For example, with 5 books,
        // checking all 5 shows the cancel label, and 4 of 5 shows "全选" again.
        gridManagerAdapter.setCheckListener(new CheckListener() {
            @Override
            public void checkChanged(int selected) {
                manager_selected.setText("已选 （" + selected + "）");
                manager_all_select.setText("全选");
                if (selected == myBook.size()) {
                    manager_all_select.setText("取消全选");
                    isSelectAll = false;
                } else {
                    manager_all_select.setText("全选");
                    isSelectAll = true;
                }
            }
        });
        gridManagerAdapter.setShowCheckBox(true);

        gridview_list.setAdapter(gridViewAdapter);
        gridview_sucll.setAdapter(gridViewAdapterSuc);
        gridview_sucll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This grid shows only the recommended books, so position indexes
                // getAdapterRecBook.
                startOnItemClick(bookBean.getAdapterRecBook().get(position));
            }
        });
        gridview_sucll.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < adapterSumBook.size(); i++) {
                    adapterSumBook.get(i).setCheck(false);
                }
                return startOnItemLongClick(bookBean.getAdapterRecBook().get(position));
            }
        });
        gridview_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cover grid shows own books, so position indexes getAdapterMyBook.
                startOnItemClick(bookBean.getAdapterMyBook().get(position));
            }
        });
        gridview_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < adapterSumBook.size(); i++) {
                    adapterSumBook.get(i).setCheck(false);
                }
                return startOnItemLongClick(bookBean.getAdapterMyBook().get(position));
            }
        });
        dialogUtils = new DialogUtils();
        managerListDialog = new DialogUtils();
        // The management dialog is built once here; showOrCloseManagerDialog opens and closes it.
        // It holds both a grid and a list, and startOnItemLongClick makes only one of them
        // visible, according to currentModel.
        View manager_dialog = this.getActivity().getLayoutInflater().inflate(R.layout.manager_self_view, null);
        managerListDialog.displayDialogNormal(getActivity(), manager_dialog, Gravity.FILL);
        gridView_manager = (GridView) manager_dialog.findViewById(R.id.manager_gridview_list);
        lv_view_self_manager = (ListView) manager_dialog.findViewById(R.id.lv_view_self_manager);
        // Keeps the list-mode management view's counter and select-all label in step, in the same
        // way as the grid listener above.
        selfManagerLvAdapter.setCheckListener(new CheckListener() {
            @Override
            public void checkChanged(int selected) {
                manager_selected.setText("已选 （" + selected + "）");
                manager_all_select.setText("全选");
                if (selected == myBook.size()) {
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
        manager_cancel = (TextView) manager_dialog.findViewById(R.id.manager_cancel);
        manager_all_select = (TextView) manager_dialog.findViewById(R.id.manager_all_select);
        manager_selected = (TextView) manager_dialog.findViewById(R.id.manager_selected);
        manager_delete = (TextView) manager_dialog.findViewById(R.id.manager_delete);
        manager_cancel.setOnClickListener(this);
        manager_all_select.setOnClickListener(this);
        manager_selected.setOnClickListener(this);
        manager_delete.setOnClickListener(this);
        // The sign-in dialog is built here but only shown by signSuccess. Back presses inside it
        // go to onKey, which also runs updateSignUi.
        View sign_dialog = this.getActivity().getLayoutInflater().inflate(R.layout.sign_dialogview, null);
        dialogUtils.displayDialogIsCancel(getActivity(), sign_dialog, Gravity.CENTER, 0, true, false);
        dialogUtils.setKeyBack(this);
        sign_in_button = (Button) sign_dialog.findViewById(R.id.sign_in_button);
        get_book_coups = (TextView) sign_dialog.findViewById(R.id.get_book_coups);
        sign_in_button.setOnClickListener(this);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);

        /*popup the list and grid*/
        //加载视图及绑定数据
        View popView = View.inflate(getActivity(), R.layout.bookshelf_popview, null);
        LinearLayout cover_model = (LinearLayout) popView.findViewById(R.id.cover_model);
        LinearLayout list_model = (LinearLayout) popView.findViewById(R.id.list_model);
        list_modelIv = (ImageView) popView.findViewById(R.id.list_model_iv);
        list_modelTv = (TextView) popView.findViewById(R.id.list_model_tv);
        LinearLayout wifi_receive_book = (LinearLayout) popView.findViewById(R.id.wifi_receive_book);
        LinearLayout recent_read = (LinearLayout) popView.findViewById(R.id.recent_read);
        LinearLayout recent_convert = (LinearLayout) popView.findViewById(R.id.recent_convert);

        LinearLayout taskcenter = (LinearLayout) popView.findViewById(R.id.taskcenter);
        taskcenter.setOnClickListener(this);
        cover_model.setOnClickListener(this);
        list_model.setOnClickListener(this);
        wifi_receive_book.setOnClickListener(this);
        recent_read.setOnClickListener(this);
        recent_convert.setOnClickListener(this);
        // The popup is not focusable and is opened and closed explicitly from onClick and
        // dismissPop. It is given a BitmapDrawable background.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The Wi-Fi receive dialog. Both ways it can close, back in onKey and cancel in onCancel,
        // stop the transfer server if it is running.
        wiifDialogUtil = new DialogUtils();
        View wiifdialog = View.inflate(getActivity(), R.layout.wifi_receive_book_dialog, null);
        tv_ip = (TextView) wiifdialog.findViewById(R.id.ip_tv);
        tv_info_wifi = (TextView) wiifdialog.findViewById(R.id.tv_info_wifi);
        rl_success_receive = (RelativeLayout) wiifdialog.findViewById(R.id.rl_success_receive);
        book_name = (TextView) wiifdialog.findViewById(R.id.book_name);
        wiifDialogUtil.displayDialogNormalCancle(getActivity(), wiifdialog, Gravity.BOTTOM, true);
        wiifDialogUtil.setKeyBack(this);
        wiifDialogUtil.setCancle(this);
        if (PackageNameUtils.getPackageNames(getActivity())) {
            tv_head_title.setText(getString(R.string.bookselef_jun));
        } else {
            tv_head_title.setText(getString(R.string.bookselef_jun));
        }
    }

    @SuppressLint("WrongConstant")
    private void animToolBar(int direction) {
        if (null != mAnimator && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        if (direction == 0) {
            toolbar.setVisibility(View.GONE);
            mAnimator = new ObjectAnimator();
            mAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), -toolbar.getHeight());
        } else {
            toolbar.setVisibility(View.VISIBLE);
            mAnimator = new ObjectAnimator();
            mAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), 0);
        }
        mAnimator.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("devlog", "onStop BookShelfFragment");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        // Releases in reverse what onCreateView set up: the library service binding, the observer
        // entry, both tables and any running Wi-Fi server.
        super.onDestroyView();
        bookCollectionShadow.unbind();
        ObservableManager.newInstance().removeObserver("BookShelfFragment");
        bookTable.close();
        shelfTable.close();
        if (ServerRunner.serverIsRunning)
            ServerRunner.stopServer();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Opens a shelf book. Recommended entries, those with no latest chapter, also trigger
     * getBestChoiceView, sent with user id "0" for guests. Local books are routed by file suffix.
     * Server books are turned into a RecommendBooks and sent to the text reader or the cartoon
     * reader according to bookType.
     */
    private void startOnItemClick(final Book book) {
        MobclickAgent.onEvent(getActivity(), "bookshelf_read");
        isReadActivity = true;
        if (TextUtils.isEmpty(book.getLatest_chapter())) {
            String useridChose;
            if (CommonApp.user == null) {
                useridChose = "0";
            } else {
                useridChose = "" + CommonApp.user.getUserid();
            }
            presenter.getBestChoiceView(useridChose, book.getArticleid() + "", "shelf");
        }
        if (book.isLoacl()) {
            // Only paths ending in epub, EPUB or txt are opened. Epub files go through the library
            // service, which is bound before getBookByFile is called.
            if (book.getLocalFile().getAbsolutePath().endsWith("epub") || book.getLocalFile().getAbsolutePath().endsWith("EPUB")) {
                bookCollectionShadow.bindToService(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        org.geometerplus.fbreader.book.Book bookByFile = bookCollectionShadow.getBookByFile(book.getLocalFile().getAbsolutePath());
                        // The library's record is given the shelf's article id, so both refer to
                        // the book by the same id.
                        bookByFile.setId(book.getArticleid());
                        FBReader.openBookActivity(getActivity(), bookByFile, null);
                    }
                });

            } else if (book.getLocalFile().getAbsolutePath().endsWith("txt")) {
                // The text encoding is detected from the file itself and passed on, so the reader
                // can decode it.
                String charset = FileUtils.getCharset(book.getLocalFile().getAbsolutePath());
                Recommend.RecommendBooks recommendBooks = new Recommend.RecommendBooks();
                recommendBooks.title = book.getTitle();
                recommendBooks._id = book.getArticleid() + "";
                recommendBooks.path = book.getLocalFile().getAbsolutePath();
                recommendBooks.charset = charset;
                recommendBooks.length_type = book.getLength_type();
                if (book.getBookMark() != null) {
                    recommendBooks.bookMark = book.getBookMark();
                } else {
                    recommendBooks.bookMark = "0";
                }
                if (book.getDescription() != null) {
                    recommendBooks.shortIntro = book.getDescription();
                }
                recommendBooks.visible = book.getVisible();
                // wenMan is "1" when a related book with an article id exists and "0" otherwise;
                // the related id is passed along in either case.
                if (TextUtils.isEmpty(book.getRelatebook().getArticleid())) {
                    recommendBooks.wenMan = "0";
                } else {
                    recommendBooks.wenMan = "1";
                }
                recommendBooks.wenManBookId = book.getRelatebook().getArticleid();
                // Local text files open with the extra true flag, which server books do not pass;
                // bookType again chooses between the text and cartoon readers.
                if (book.getBookType() == 1) {
                    if (TextUtils.isEmpty(book.getLatest_chapter())) {
                        recommendBooks.count_source = "tab_bookshelf_rec";
                    } else {
                        recommendBooks.count_source = "tab_bookshelf";
                    }
                    ReadActivity.startActivity(getActivity(), recommendBooks, true);
                } else {
                    if (TextUtils.isEmpty(book.getLatest_chapter())) {
                        recommendBooks.count_source = "tab_bookshelf_rec_cartoon";
                    } else {
                        recommendBooks.count_source = "tab_bookshelf_cartoon";
                    }
                    recommendBooks.cartoon_type = book.getCartoon_type();
                    recommendBooks.bookType = book.getBookType();
                    startActivity(new Intent(getActivity(), CartoonActivity.class).putExtra("recommendBooks", recommendBooks));
                }
            }

        } else {
            // When nothing has been saved locally for this book (first element 0) and the server
            // reports a page above 0, the server page is saved first, so the reader opens where
            // the user stopped on another device.
            int[] readProgress = SettingManager.getInstance().getReadProgress(book.getArticleid() + "");
            if (readProgress[0] == 0 && book.getPagenum() > 0) {
                SettingManager.getInstance().saveReadProgress(book.getArticleid() + "", book.getPagenum(), 0, 0);
            }
            Recommend.RecommendBooks recommendBooks = new Recommend.RecommendBooks();
            recommendBooks.title = book.getTitle();
            recommendBooks._id = book.getArticleid() + "";
            recommendBooks.cover = book.getImagefname();
            recommendBooks.author = book.getAuthor();
            recommendBooks.isPaid = book.getIs_paid();
            recommendBooks.length_type = book.getLength_type();
            String isCollect = book.getIs_collect();
            // isfinish and isInShelf are set only when the flag is exactly "1"; any other string
            // counts as not finished or not collected.
            if (book.getFinishflag().equals("1")) {
                recommendBooks.isfinish = "1";
            } else {
                recommendBooks.isfinish = "0";
            }
            if (isCollect.equals("1")) {
                recommendBooks.isInShelf = true;
            } else {
                recommendBooks.isInShelf = false;
            }
            if (book.getRecentlyRead() != null && !TextUtils.isEmpty(book.getRecentlyRead())) {
                // recentlyRead must parse as an int. The percent is cut toward zero, so "42.9"
                // becomes 42.
                recommendBooks.currentChapter = Integer.parseInt(book.getRecentlyRead());
            }
            if (book.getPercent() != null && !TextUtils.isEmpty(book.getPercent())) {
                recommendBooks.percent = (int) Double.parseDouble(book.getPercent());
            }
            book.getWordtotal();
            String isFree = book.getIs_free();
            recommendBooks.isFree = isFree;
            if (book.getBookMark() != null) {
                recommendBooks.bookMark = book.getBookMark();
            } else {
                recommendBooks.bookMark = "0";
            }
            if (book.getDescription() != null) {
                recommendBooks.shortIntro = book.getDescription();
            }
            if (TextUtils.isEmpty(book.getRelatebook().getArticleid())) {
                recommendBooks.wenMan = "0";
            } else {
                recommendBooks.wenMan = "1";
            }
            recommendBooks.wenManBookId = book.getRelatebook().getArticleid();
            if (book.getBookType() == 1) {
                if (TextUtils.isEmpty(book.getLatest_chapter())) {
                    recommendBooks.count_source = "tab_bookshelf_rec";
                } else {
                    recommendBooks.count_source = "tab_bookshelf";
                }
                ReadActivity.startActivity(getActivity(), recommendBooks);
            } else {
                if (TextUtils.isEmpty(book.getLatest_chapter())) {
                    recommendBooks.count_source = "tab_bookshelf_rec_cartoon";
                } else {
                    recommendBooks.count_source = "tab_bookshelf_cartoon";
                }
                recommendBooks.cartoon_type = book.getCartoon_type();
                recommendBooks.bookType = book.getBookType();
                startActivity(new Intent(getActivity(), CartoonActivity.class).putExtra("recommendBooks", recommendBooks));
            }
            System.gc();
        }

    }

    /**
     * Scales to exactly w by h, ignoring aspect ratio. A 200×300 bitmap scaled to 105×140 uses
     * factors 0.525 and about 0.467.
     */
    public Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) w) / width;
        float scaleHeight = ((float) h) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getShelfBookList(List<Book> list) {
        // Joins the article ids with commas and no trailing comma: ids 12, 34 and 56 give
        // "12,34,56". Only signed-in users send this string for update badges.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                sb.append(list.get(i).getArticleid());
            } else {
                sb.append(list.get(i).getArticleid() + ",");

            }
        }
        if (CommonApp.user != null) {
            presenter.getBookUpdateStatus(sb.toString());

        }
        bookBean.getAdapterRecBook().clear();
        bookBean.getAdapterMyBook().clear();
        adapterSumBook.clear();
        booklist.clear();
        booklist.addAll(list);
        myBook.clear();
        // Own books are the server books that have a latest chapter. Recommended ones are kept out
        // of myBook, so the management dialog cannot select them.
        for (Book book : list) {
            if (!TextUtils.isEmpty(book.getLatest_chapter())) {
                myBook.add(book);
            }
        }
        //从缓存中获取本地缓存书籍
        ListBookBean localBook = CacheUtil.getLocalBook(getActivity());
        if (localBook != null && localBook.bookList != null) {
            List<Book> bookListLocal = localBook.bookList;
            for (int i = 0; i < bookListLocal.size(); i++) {
                Book book = bookListLocal.get(i);
                String lastReadTime = SettingManager.getInstance().getLastReadTime(book.getArticleid() + "");
                if (lastReadTime != null && !lastReadTime.equals(""))
                    book.setLastreadtime(lastReadTime + "");
                else
                    book.setLastreadtime("0");
            }
            booklist.addAll(0, bookListLocal);
            myBook.addAll(0, bookListLocal);
        }
        // Both lists are sorted by BookTimeComparator, which defines the order.
        Collections.sort(booklist, new BookTimeComparator());
        Collections.sort(myBook, new BookTimeComparator());
        // Moves the first book with a non-zero expiration time to the front. add(0) shifts the
        // original up to i+1, and that copy is then removed. Example: [A, B, C] with B expiring
        // becomes [B, A, B, C] and then [B, A, C].
        for (int i = 0; i < booklist.size(); i++) {
            if (booklist.get(i).getExpiration_time() != 0) {
                Book book = booklist.get(i);
                booklist.add(0, book);
                booklist.remove(i + 1);
                break;
            }
        }

        // Splits booklist in sorted order. Books without a latest chapter are counted, and only
        // the first three are shown as recommended; the rest go to own books. Five recommended
        // books therefore show as three.
        int i = 0;
        for (Book book : booklist) {
            if (TextUtils.isEmpty(book.getLatest_chapter())) {
                i++;
                if (i <= 3) {
                    bookBean.getAdapterRecBook().add(book);
                }

            } else {
                bookBean.getAdapterMyBook().add(book);
            }
        }
        // Each section's header is hidden when its list is empty.
        if (bookBean.getAdapterMyBook() == null || bookBean.getAdapterMyBook().size() == 0) {
            myGridViewTop.setVisibility(View.GONE);
        } else {
            myGridViewTop.setVisibility(View.VISIBLE);
        }

        if (bookBean.getAdapterRecBook() == null || bookBean.getAdapterRecBook().size() == 0) {
            rec_view.setVisibility(View.GONE);
            gridview_sucll.setVisibility(View.GONE);
        } else {
            rec_view.setVisibility(View.VISIBLE);
            gridview_sucll.setVisibility(View.VISIBLE);
        }
        // Guests have no server shelf. Books saved under AppBean.OneShouchang are added, all
        // unchecked, to the own-book grid, myBook and booklist.
        if (CommonApp.user == null) {
            //本地用户
            List<Book> list1 = (List<Book>) SharedPreferencesUtil.getInstance().getObject(AppBean.OneShouchang, null);
            if (list1 != null) {
                for (int j = 0; j < list1.size(); j++) {
                    list1.get(j).setCheck(false);
                }
                bookBean.getAdapterMyBook().addAll(list1);
                myBook.addAll(list1);
                booklist.addAll(list1);
            }
        }
        // The combined list is rebuilt with recommended books first, which keeps list positions in
        // line with adapterSumBook.
        adapterSumBook.addAll(bookBean.getAdapterRecBook());
        adapterSumBook.addAll(bookBean.getAdapterMyBook());

        /*缓存书架数据*/
        shelfTable.delete("shelf_table", null, null);
        saveShelfToBookDb();

        gridViewAdapter.notifyDataSetChanged();
        gridViewAdapterSuc.notifyDataSetChanged();
        selfRecyViewAdapter.notifyDataSetChanged();
        gridManagerAdapter.notifyDataSetChanged();//全部书架dialog即管理的
        selfManagerLvAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Rebuilds the shelf from ShelfTable, which fills four lists: all books, own books,
     * recommended books and the own-book grid. A read that throws is only logged, and sumList then
     * keeps its earlier value. Section visibility and the refresh spinner are not changed here.
     */
    private void getCacheShelfBoook() {
        List<Book> shelfList = new ArrayList<>();
        List<Book> List_mybook = new ArrayList<>();
        List<Book> recList = new ArrayList<>();
        List<Book> recMyList = new ArrayList<>();
        try {
            sumList = shelfTable.getShelfList(shelfList, List_mybook, recList, recMyList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sumList != null) {
            bookBean.getAdapterRecBook().clear();
            bookBean.getAdapterMyBook().clear();
            myBook.clear();
            adapterSumBook.clear();
            adapterSumBook.addAll(shelfList);
            myBook.addAll(List_mybook);
            bookBean.getAdapterRecBook().addAll(recList);
            bookBean.getAdapterMyBook().addAll(recMyList);
            gridViewAdapter.notifyDataSetChanged();
            gridViewAdapterSuc.notifyDataSetChanged();
            selfRecyViewAdapter.notifyDataSetChanged();
            gridManagerAdapter.notifyDataSetChanged();//全部书架dialog即管理的
            selfManagerLvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Guests send an empty user id, and the presenter then loads the locally stored shelf.
     */
    private void BookShelfData() {
        if (CommonApp.user != null) {
            presenter.getShelfList("" + CommonApp.user.getUserid());
        } else {
            presenter.getShelfList("");//本地缓存动添加一个空参
        }
    }

    /**
     * Rewrites only the shelf table, in adapterSumBook order, without touching bookTable.
     */
    private void resetShelf() {
        shelfTable.deleteAllShelf();
        for (int i = 0; i < adapterSumBook.size(); i++) {
            shelfTable.insertBook(adapterSumBook.get(i));
        }
    }

    /*缓存书架数据*/
    private void saveShelfToBookDb() {
        shelfTable.deleteAllShelf();
        for (int i = 0; i < adapterSumBook.size(); i++) {
            bookTable.insertBookFromShelf(adapterSumBook.get(i));
            shelfTable.insertBook(adapterSumBook.get(i));
        }
    }

    @Override
    public void netError(String msg) {
        getCacheShelfBoook();
        ToastUtils.showSingleToast(msg);

    }

    @Override
    public void failure(String msg) {
        ToastUtils.showSingleToast(msg);

    }

    @Override
    public void signSuccess(String msg, String data) {
        tv_sign.setClickable(true);
        titleQianDao.setClickable(true);
        dialogUtils.showDialog();
        ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.common));
        String _msg = "获取" + data + "张书券";
        SpannableStringBuilder builder = new SpannableStringBuilder(_msg);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(60);
        builder.setSpan(absoluteSizeSpan, 2, data.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(contentColorSpan, 2, data.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        get_book_coups.setText(builder);
    }

    /**
     * Adds one to the login-day count kept as a string on MainActivity ("3" becomes "4"), then
     * asks MainActivity to reload the user info.
     */
    private void updateSignUi() {
        if (!StringUtils.isBlank(mainActivity.loginDay)) {
            int day = Integer.parseInt(mainActivity.loginDay);
            day++;
            mainActivity.loginDay = day + "";
        }
        mainActivity.getUserInfo();

    }

    @Override
    public void signFailure(String msg) {
        tv_sign.setClickable(true);
        titleQianDao.setClickable(true);
        if (msg.contains("签过到了")) {
            SharedPreferencesUtil.getInstance().putInt("singnUser" + format, CommonApp.user.getUserid());
            toastUtil.showTextToast(msg, getActivity());
            Intent intent = new Intent();
            intent.setClass(getActivity(), SignActivity.class);
            startActivity(intent);
        } else {
            toastUtil.showTextToast(msg, getActivity());
        }
    }

    @Override
    public void loginDayThisWeekFailure(String data) {
        toastUtil.showTextToast(data, getActivity());

    }

    @Override
    public void loginDayThisWeekSuccess(String data) {

    }

    @Override
    public void getReadLengthSuccess(ReadLengthBean readLengthBean) {
        // The read length is passed straight to MainActivity to display.
        String readlength = readLengthBean.getReadlength();
        mainActivity.setReadLength(readlength);
    }

    @Override
    public void getReadLengthFailure(String msg) {
        toastUtil.showTextToast(msg, getActivity());

    }

    /*广告信息推送*/
    @SuppressLint("WrongConstant")
    @Override
    public void getRecommandMsg(List<TopBanner> books) {
        if (books == null || books.isEmpty()) {
            rl_push.setVisibility(View.GONE);
        } else {
            rl_push.setVisibility(View.VISIBLE);
            rl_push.setOnClickListener(this);
            recommendBook = books.get(0);
            tv_hot_books.setText(books.get(0).getTitle());
        }
    }

    @Override
    public void deleteSuccess(String msg) {
        toastUtil.showTextToast(msg, getActivity());

        dealDelete();
        getData();
        getDataHead();
        showOrCloseManagerDialog();
    }

    /**
     * Removes every checked book from adapterSumBook. Checked local books are also removed from
     * myBook and their device data is cleared: the library record, cache entry, unread count,
     * bookTable row, and for non-epub files the data folder, saved progress and the file itself.
     * It finishes by reloading the shelf.
     */
    private void dealDelete() {
        StringBuilder sb = new StringBuilder();
        Iterator<Book> iterator = adapterSumBook.iterator();
        while (iterator.hasNext()) {
            Book next = iterator.next();
            if (next.isCheck()) {
                sb.append(next.getArticleid() + ",");
                iterator.remove();
                if (next.isLoacl()) {//同步删除本地书籍
                    myBook.remove(next);
                    // Only a lowercase ".epub" suffix takes this branch. Every other local file,
                    // including one ending in "EPUB", goes to the file-deletion branch.
                    if (next.getLocalFile().getAbsolutePath().endsWith(".epub")) {
                        org.geometerplus.fbreader.book.Book bookByFile = bookCollectionShadow.getBookByFile(next.getLocalFile().getAbsolutePath());
                        if (bookByFile != null) {
                            bookByFile.setId(next.getArticleid());
                            bookCollectionShadow.removeBook(bookByFile, true);
                        }
                        CacheUtil.removeLocalBook(getActivity(), next.getArticleid() + "");
                        /*删除epub中未读数*/
                        SettingManager.getInstance().clearUnReadEpub(next.getArticleid() + "");
                        bookTable.delete(next.getArticleid() + "");
                    } else {
                        try {
                            // A failure to delete the data folder is only logged, so the rest of
                            // the cleanup still runs.
                            FileUtils.deleteFileOrDirectory(new File(Constant.PATH_DATA + "/book/" + next.getArticleid()));

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        SettingManager.getInstance().removeReadProgress(next.getArticleid() + "");
                        CacheUtil.removeLocalBook(getActivity(), next.getArticleid() + "");
                        /*删除epub中未读数*/
                        SettingManager.getInstance().clearUnReadEpub(next.getArticleid() + "");
                        try {
                            FileUtils.deleteFile(new File(next.getLocalFile().getAbsolutePath()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        bookTable.delete(next.getArticleid() + "");
                    }
                }
            }
        }
        getData();
    }


    @Override
    public void deleteFailure(String msg, List<Book> localList) {
        if (localList.size() > 0 || isSelectAll) {

            for (int i = 0; i < localList.size(); i++) {
                Book next = localList.get(i);
                if (next.isLoacl()) {
                    booklist.remove(next);
                    if (next.getLocalFile().getAbsolutePath().endsWith(".epub")) {
                        org.geometerplus.fbreader.book.Book bookByFile = bookCollectionShadow.getBookByFile(next.getLocalFile().getAbsolutePath());
                        if (bookByFile != null) {
                            bookByFile.setId(next.getArticleid());
                            bookCollectionShadow.removeBook(bookByFile, true);
                        }
                        CacheUtil.removeLocalBook(getActivity(), next.getArticleid() + "");
                    } else {
                        try {
                            FileUtils.deleteFileOrDirectory(new File(Constant.PATH_DATA + "/book/" + next.getArticleid()));

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        SettingManager.getInstance().removeReadProgress(next.getArticleid() + "");
                        CacheUtil.removeLocalBook(getActivity(), next.getArticleid() + "");
                        try {
                            FileUtils.deleteFile(new File(next.getLocalFile().getAbsolutePath()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            toastUtil.showTextToast("未选择删除书籍", getActivity());

        } else {
            toastUtil.showTextToast("删除成功", getActivity());
            dealDelete();
            getData();
            getDataHead();
            showOrCloseManagerDialog();
        }


    }

    @Override
    public void collectSuccess(String msg) {
        booklist.clear();
        myBook.clear();
        presenter.getShelfList("" + CommonApp.user.getUserid());
    }

    @Override
    public void collectFailure(String msg) {
    }


    @Override
    public void getShelfBookFailure(String s) {
        getCacheShelfBoook();
    }


    @Override
    public void getBookUpdateStatusSuc(JSONObject datas) {
        Iterator<String> keys = datas.keys();
        String articleidsValue = "";
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                articleidsValue = datas.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < adapterSumBook.size(); i++) {

                if (!TextUtils.isEmpty(articleidsValue)) {

                    if (String.valueOf(adapterSumBook.get(i).getArticleid()).equals(key)) {
                        adapterSumBook.get(i).setUpdateStatueArticleids(articleidsValue);
                        break;
                    }

                }
            }
            gridViewAdapter.notifyDataSetChanged();
            gridViewAdapterSuc.notifyDataSetChanged();
            selfRecyViewAdapter.notifyDataSetChanged();
            gridManagerAdapter.notifyDataSetChanged();
            selfManagerLvAdapter.notifyDataSetChanged();
        }
    }

    /*继续阅读*/
    @SuppressLint("WrongConstant")
    @Override
    public void getBestChoiceViewSuc(final List<Book> list) {
        headRl1.setVisibility(View.GONE);
        headRl2.setVisibility(View.VISIBLE);
        if (!StringUtils.isBlank(list.get(0).getImagefname())) {
            Picasso.with(getActivity()).load(list.get(0).getImagefname()).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(ic_imageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    PicassoUtil.loadErrorReload(getActivity(), ic_imageView, list.get(0).getImagefname(), 4);
                }
            });
        }
        ic_title.setText(list.get(0).getTitle());
        ic_name.setText(list.get(0).getAuthor());
        if (list.get(0).getBookType() == 1) {
            ic_content.setText(list.get(0).getContent());
        } else {
            ic_content.setText(list.get(0).getDescription());
        }

        BigDecimal bd = new BigDecimal(Double.parseDouble(list.get(0).getPercent()) * 100).setScale(2, BigDecimal.ROUND_HALF_UP);
        double v = bd.doubleValue();
        ic_delng.setText("读至:" + v + "%");
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "bookshelf_continuereadbook");
                startOnItemClick(list.get(0));
            }
        });
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getBestChoiceViewFuc(String msg) {
        headRl1.setVisibility(View.VISIBLE);
        headRl2.setVisibility(View.GONE);

    }

    /**
     * rote右--->左
     */
    private void roteAnimation() {

        // The pivot is the centre of the icon. Fill-after holds the icon at 45° while the popup
        // is open; roteAnimationToRight turns it back.
        anim = new RotateAnimation(0.0f, 45.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        iv_switch_list.startAnimation(anim);
    }

    /**
     * rote左--->右
     */
    private void roteAnimationToRight() {

        // Turns the icon from 45° back to 0°. Every path that closes the popup calls this, so the
        // icon always returns to its resting angle.
        anim = new RotateAnimation(45.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//逆时针旋转
        anim.setFillAfter(true);
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        iv_switch_list.startAnimation(anim);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
            case R.id.book_shelf_title_iv2:
                MobclickAgent.onEvent(getActivity(), "bookshelf_search");
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), SearchActivity.class);
                startActivity(intent2);
                break;
            case R.id.cover_model: {
                // Switches to the cover grid only when the list is showing; in every case the
                // popup closes.
                if (recycle_view_self.getVisibility() == View.VISIBLE) {
                    recycle_view_self.setVisibility(View.GONE);
                    gridview_list.setVisibility(View.VISIBLE);
                    gridview_sucll.setVisibility(View.VISIBLE);
                    gridViewLl.setVisibility(View.VISIBLE);
                    currentModel = 1;
                }
                roteAnimationToRight();
                popupWindow.dismiss();
                mainActivity.hidePopTm();
                break;
            }
            case R.id.list_model: {
                // The label names the mode the next tap switches to. "书封模式" switches to the grid
                // and changes the label to "列表模式"; otherwise the list is shown and the label
                // becomes "书封模式".
                if (list_modelTv.getText().equals("书封模式")) {
                    list_modelIv.setImageResource(R.mipmap.icon_picture_cover);
                    list_modelTv.setText("列表模式");

                    if (recycle_view_self.getVisibility() == View.VISIBLE) {
                        recycle_view_self.setVisibility(View.GONE);
                        gridview_list.setVisibility(View.VISIBLE);
                        gridview_sucll.setVisibility(View.VISIBLE);
                        gridViewLl.setVisibility(View.VISIBLE);
                        currentModel = 1;
                    }
                    roteAnimationToRight();
                    popupWindow.dismiss();
                    mainActivity.hidePopTm();
                } else {
                    list_modelIv.setImageResource(R.mipmap.icon_list);
                    list_modelTv.setText("书封模式");
                    // Any of the three grid parts being visible is enough to switch to the list.
                    // currentModel becomes 2, so the management dialog will then open in list
                    // form.
                    if (gridview_list.getVisibility() == View.VISIBLE) {
                        gridview_list.setVisibility(View.GONE);
                        gridview_sucll.setVisibility(View.GONE);
                        gridViewLl.setVisibility(View.GONE);
                        recycle_view_self.setVisibility(View.VISIBLE);
                        currentModel = 2;
                    }
                    if (gridview_sucll.getVisibility() == View.VISIBLE) {
                        gridview_list.setVisibility(View.GONE);
                        gridview_sucll.setVisibility(View.GONE);
                        gridview_list.setVisibility(View.GONE);
                        recycle_view_self.setVisibility(View.VISIBLE);
                        currentModel = 2;
                    }
                    if (gridViewLl.getVisibility() == View.VISIBLE) {
                        gridview_list.setVisibility(View.GONE);
                        gridview_sucll.setVisibility(View.GONE);
                        gridview_list.setVisibility(View.GONE);
                        recycle_view_self.setVisibility(View.VISIBLE);
                        currentModel = 2;
                    }
                    roteAnimationToRight();
                    popupWindow.dismiss();
                    mainActivity.hidePopTm();
                }
                break;
            }
            case R.id.wifi_receive_book: {
                MobclickAgent.onEvent(getActivity(), "bookshelf_wifi");
                roteAnimationToRight();
                popupWindow.dismiss();
                mainActivity.hidePopTm();
                rl_success_receive.setVisibility(View.GONE);
                tv_info_wifi.setVisibility(View.VISIBLE);
                // The receiver only starts on a Wi-Fi connection. The dialog shows the device
                // address with port 12345, and the server is then started.
                NetType netType = NetUtils.checkNet(getActivity().getApplication());
                if (netType != NetType.TYPE_WIFI) {
                    ToastUtils.showSingleToast("请使用wifi连接!");
                    break;
                }
                String ip = getLocalIpAddress();
                Log.i("devlog", "ip:" + ip);
                tv_ip.setText("http://" + ip + ":12345");
                wiifDialogUtil.showDialog();
                ServerRunner.startServer();
                break;
            }
            case R.id.recent_read: {
                // Recent reads, book exchange and the task centre all send guests to the login
                // screen first.
                if (CommonApp.user == null) {
                    Intent intent = new Intent();
                    intent.putExtra("isOtherLogin", false);
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RecentReadActivity.class);
                    startActivity(intent);
                }
                roteAnimationToRight();
                popupWindow.dismiss();
                mainActivity.hidePopTm();
                break;
            }
            case R.id.recent_convert: {
                if (CommonApp.user == null) {
                    Intent intent = new Intent();
                    intent.putExtra("isOtherLogin", false);
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "bookshelf_exchage");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BookRollActivity.class);
                    startActivity(intent);
                }
                roteAnimationToRight();
                popupWindow.dismiss();
                mainActivity.hidePopTm();
                break;
            }
            case R.id.taskcenter: {
                if (CommonApp.user == null) {
                    Intent intent = new Intent();
                    intent.putExtra("isOtherLogin", false);
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "bookshelf_missioncenter");
                    if (CommonApp.user != null) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), TaskCenterActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("isOtherLogin", false);
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
                roteAnimationToRight();
                popupWindow.dismiss();
                mainActivity.hidePopTm();
                break;
            }
            case R.id.iv_switch_list:
            case R.id.book_shelf_title_iv:
                // The same icon opens and closes the popup. The popup is placed 94 dp to the left
                // of the icon and 15 px below it.
                if (popupWindow.isShowing()) {
                    roteAnimationToRight();
                    popupWindow.dismiss();
                    mainActivity.hidePopTm();
                } else {
                    roteAnimation();
                    popupWindow.showAsDropDown(v, -ScreenUtils.dpToPxInt(94), 15);
                    mainActivity.showPopTm();
                }
                break;
            case R.id.tv_sign:
                if (CommonApp.user == null) {
                    toastUtil.showTextToast("请登录", getActivity());
                    Intent intent = new Intent();
                    intent.putExtra("isOtherLogin", false);
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Both sign-in buttons stay disabled until signSuccess or signFailure
                    // re-enables them, so repeated taps cannot send duplicate sign-in requests.
                    tv_sign.setClickable(false);
                    titleQianDao.setClickable(false);
                    MobclickAgent.onEvent(getActivity(), "bookshelf_sign");
                    presenter.userSign("" + CommonApp.user.getUserid());
                }
                break;
            case R.id.rl_push:
                if (recommendBook != null) {
                    if (!TextUtils.isEmpty(recommendBook.getLink())) {
                        MobclickAgent.onEvent(getActivity(), "bookshelf_recommendation");
                        Intent intent = new Intent();
                        intent.putExtra("url", recommendBook.getLink());
                        intent.setClass(getActivity(), AdvActivity.class);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.book_shelf_title_tv:
                if (CommonApp.user == null) {
                    toastUtil.showTextToast("请登录", getActivity());
                    Intent intent = new Intent();
                    intent.putExtra("isOtherLogin", false);
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The title-bar sign-in icon follows exactly the same steps as tv_sign.
                    tv_sign.setClickable(false);
                    titleQianDao.setClickable(false);
                    MobclickAgent.onEvent(getActivity(), "bookshelf_sign");
                    presenter.userSign("" + CommonApp.user.getUserid());
                }
                break;
            case R.id.manager_cancel:
                // Closes the dialog and unchecks every book in myBook, so the next long press
                // starts from a clean selection.
                showOrCloseManagerDialog();
                for (Book book : myBook) {
                    book.setCheck(false);
                }
                manager_selected.setText("已选 （0）");
                break;
            case R.id.manager_all_select:
                // Guests check or uncheck myBook. Signed-in users change booklist, which also
                // holds recommended books. The counter shows myBook's size either way.
                if (isSelectAll) {
                    //全选
                    if (CommonApp.user == null) {
                        for (Book book : myBook) {
                            book.setCheck(true);
                        }
                        isSelectAll = false;
                        manager_all_select.setText("取消全选");
                        manager_selected.setText("已选 （" + myBook.size() + "）");
                    } else {
                        for (Book book : booklist) {
                            book.setCheck(true);
                        }
                        isSelectAll = false;
                        manager_all_select.setText("取消全选");
                        manager_selected.setText("已选 （" + myBook.size() + "）");
                    }
                } else {
                    if (CommonApp.user == null) {
                        for (Book book : myBook) {
                            book.setCheck(false);
                        }
                        isSelectAll = true;
                        manager_all_select.setText("全选");
                        manager_selected.setText("已选 （0）");
                    } else {
                        for (Book book : booklist) {
                            book.setCheck(false);
                        }
                        isSelectAll = true;
                        manager_all_select.setText("全选");
                        manager_selected.setText("已选 （0）");
                    }
                }
                gridManagerAdapter.notifyDataSetChanged();
                selfManagerLvAdapter.notifyDataSetChanged();
                break;
            case R.id.manager_delete:
                // Guests have no server shelf. Unchecked books are kept, the result is written
                // back to the saved collection, and dealDelete removes checked local books from
                // the device and reloads the shelf.
                if (CommonApp.user == null) {
                    List<Book> list = new ArrayList<Book>();
                    list.addAll(myBook);
                    myBook.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (!list.get(i).isCheck()) {
                            myBook.add(list.get(i));
                        }
                    }
                    toastUtil.showTextToast("删除成功", getActivity());
                    SharedPreferencesUtil.getInstance().putObject(AppBean.OneShouchang, myBook);
                    showOrCloseManagerDialog();
                    dealDelete();
                    break;
                }
                // Signed-in users: checked server books are joined into an id string and checked
                // local books are collected separately. The trailing comma is dropped, so "12,34,"
                // becomes "12,34". If any server ids remain, the presenter deletes them and its
                // callbacks handle the local list; if only local books were checked, they are
                // removed on the spot.
                StringBuilder sb = new StringBuilder();
                Iterator<Book> iterator = adapterSumBook.iterator();
                List<Book> listlocal = new ArrayList<>();
                while (iterator.hasNext()) {
                    Book next = iterator.next();
                    if (next.isCheck()) {
                        if (!next.isLoacl())
                            sb.append(next.getArticleid() + ",");
                        else
                            listlocal.add(next);
                    }
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                if (sb.length() > 0) {
                    if (CommonApp.user != null) {
                        presenter.deleteMyCollect("" + CommonApp.user.getUserid(), sb.toString(), listlocal);
                    }
                } else {
                    if (listlocal.size() > 0) {//只有本地书籍
                        Log.i("devlog", "删除只有本地书架");
                        dealDelete();
                        showOrCloseManagerDialog();
                    }
                }
                break;
            case R.id.sign_in_button:
                // Closing the sign-in dialog with its button opens the task centre and bumps the
                // login-day count. Control then falls through to default, which only breaks.
                if (dialogUtils.isShowing()) {
                    dialogUtils.dismissDialog();
                    startActivity(new Intent(getActivity(), TaskCenterActivity.class));
                    updateSignUi();
                }
            default:
                break;
        }
    }

    public String getLocalIpAddress() {
        // Switches Wi-Fi on if it is off, then reads the current connection's IPv4 address as an
        // int.
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToIp(ipAddress);
    }

    private String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    private void showOrCloseManagerDialog() {
        // Toggles the dialog. Closing it also resets isSelectAll, so the next time the dialog
        // opens, the button starts with select-all.
        if (managerListDialog.isShowing()) {
            managerListDialog.dismissDialog();
            isSelectAll = true;
        } else {
            managerListDialog.showDialog();
        }
    }

    @SuppressLint("WrongConstant")
    private boolean startOnItemLongClick(final Book book) {
        if (TextUtils.isEmpty(book.getLatest_chapter())) {
            ToastUtils.showSingleToast("推荐书籍不能删除");
        } else {
            book.setCheck(true);
            if (currentModel == 1) {
                gridView_manager.setVisibility(View.VISIBLE);
                lv_view_self_manager.setVisibility(View.GONE);
            } else {
                lv_view_self_manager.setVisibility(View.VISIBLE);
                gridView_manager.setVisibility(View.GONE);
            }
            manager_selected.setText("已选 （1）");
            manager_all_select.setText("全选");
            showOrCloseManagerDialog();
            gridManagerAdapter.notifyDataSetChanged();
            selfManagerLvAdapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * The add-to-shelf prompt that the "LastChapterRecommend" event shows. Confirming adds bookId
     * to the shelf for a signed-in user and opens the login screen for a guest; declining only
     * closes the dialog.
     */
    private void initMonthlyDialog() {
        addMonthlyDialog = new DialogUtils();
        View monthly = this.getActivity().getLayoutInflater().inflate(R.layout.addshelf_dialog, null);
        addMonthlyDialog.displayDialog(getActivity(), monthly, Gravity.CENTER, true, false);
        monthly.findViewById(R.id.not_add_shelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMonthlyDialog.dismissDialog();
            }
        });
        monthly.findViewById(R.id.add_shelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addMonthlyDialog.isShowing()) {
                    addMonthlyDialog.dismissDialog();
                }
                if (CommonApp.user != null) {
                    if (!TextUtils.isEmpty(bookId)) {
                        addMonthlyDialog.dismissDialog();
                        //加入收藏
                        collectBook("" + CommonApp.user.getUserid(), bookId);
                    }
                } else {
                    goLogin();
                }
            }
        });
        TextView tv_msg = (TextView) monthly.findViewById(R.id.tv_add_shelf_msg);
        tv_msg.setText("亲,本书还没有加入书架哦,请加入书架");
    }

    public void collectBook(String userid, String articleid) {
        // Adds a book to the user's shelf with a signed request. MapUtil returns the URL template
        // through the callback, which is why a one-element array holds it. The template is
        // formatted with the signature, and userid and articleid are appended. A response code of
        // "200" reloads shelf and header; every response's message is shown.
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/bookDetails/addMyCollect?");
            MapUtil.putKeyValue(checkMap, new String[]{"userid", userid, "articleid", articleid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_KEY_PLACEHOLDER", "bookDetails/addMyCollect");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + userid + "&articleid=" + articleid;


            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showSingleToast("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String msg = obj.get("msg").toString();
                        if (obj.get("code").toString().equals("200")) {
                            ToastUtils.showSingleToast(msg);
                            getData();
                            getDataHead();
                        } else {
                            ToastUtils.showSingleToast(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    public void goLogin() {
        Intent intent = new Intent();
        intent.putExtra("isOtherLogin", false);
        intent.setClassName(getActivity(), "com.zaldevex.literature.activity.LoginActivity");
        intent.putExtra("isback", true);
        startActivity(intent);
    }

    @Override
    public Void function(final Object... objects) {
        if (objects[0].equals("userSuccess")) {
            // After login the cached shelf rows are cleared, the new user id is stored if one was
            // given, and the shelf is read back from the cache.
            shelfTable.delete("shelf_table", null, null);
            if (objects[1] != null) {
                CommonApp.user.setUserid((int) objects[1]);
            }
            getCacheShelfBoook();
        } else if (objects[0].equals("LastChapterRecommend")) {
            boolean isSheklf = false;
            // The id must parse as an int. The add-to-shelf prompt appears only when no book in
            // booklist has this id.
            bookId = String.valueOf(objects[1]);
            for (int i = 0; i < booklist.size(); i++) {
                if (booklist.get(i).getArticleid() == Integer.parseInt(bookId)) {
                    isSheklf = true;
                    break;
                }
            }
            if (!isSheklf) {
                addMonthlyDialog.showDialog();
            }
        } else if (objects[0] instanceof String) {
            // Any other string is a paid flag followed by a book id; only "1" marks the book as
            // paid.
            String paidFlag = (String) objects[0];
            String bookid = (String) objects[1];
            if (paidFlag.equals("1")) {
                setPaid(bookid, true);
            } else {
                setPaid(bookid, false);
            }
        } else if (objects[0] instanceof Integer) {
            if (CommonApp.user != null) {
                booklist.clear();
                myBook.clear();
                getCacheShelfBoook();
            }
        } else if (objects[0] instanceof Boolean) {
            String s = (String) objects[1];
            getCacheShelfBoook();
        } else if (objects[0] instanceof File) {
            // A file received over Wi-Fi. The work is posted through handler, so it runs on the
            // thread that created the fragment, where the views and adapters can be touched.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    File desc = (File) objects[0];
                    String bookName = (String) objects[1];
                    final Book book = new Book();
                    // The id comes from the current time cut to an int. A non-empty latest chapter
                    // makes the book count as an own book, not a recommendation. The last-read
                    // time drops the last three digits of the millisecond string, so "12345678"
                    // becomes "12345".
                    book.setArticleid((int) System.currentTimeMillis());
                    book.setTitle(bookName);
                    book.setLoacl(true);
                    book.setLocalFile(desc);
                    book.setLatest_chapter("231111");
                    String ti = System.currentTimeMillis() + "";
                    ti = ti.substring(0, ti.length() - 3);
                    book.setLastreadtime(ti + "");
                    adapterSumBook.add(0, book);
                    booklist.add(0, book);
                    myBook.add(0, book);
                    // The new book is saved to the guest store and both tables before the lists
                    // are re-sorted, so it survives a reload.
                    SharedPreferencesUtil.getInstance().putObject(AppBean.OneShouchang, myBook);
                    Collections.sort(booklist, new BookTimeComparator());
                    Collections.sort(myBook, new BookTimeComparator());
                    bookTable.insertBookFromShelf(book);
                    shelfTable.insertBook(book);

                    // For epub files the library record is renamed to the shelf id and its cover
                    // is extracted. A 105×140 dp bitmap is stored in ACache under "coverBitmap_"
                    // plus the id, and the success message follows. This happens only when the
                    // cover is a proxy image; if no image data comes back, the message is shown
                    // without a cover.
                    if (desc.getAbsolutePath().endsWith("epub") || desc.getAbsolutePath().endsWith("EPUB")) {
                        bookCollectionShadow.bindToService(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                org.geometerplus.fbreader.book.Book bookByFile = bookCollectionShadow.getBookByFile(book.getLocalFile().getAbsolutePath());
                                bookByFile.setId(book.getArticleid());
                                PluginCollection pluginCollection = PluginCollection.Instance(Paths.systemInfo(getActivity()));
                                final ZLImage image = CoverUtil.getCover(bookByFile, pluginCollection);
                                if (image instanceof ZLImageProxy) {
                                    ((ZLImageProxy) image).startSynchronization(myImageSynchronizer, new Runnable() {
                                        public void run() {

                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    final ZLAndroidImageData data = ((ZLAndroidImageManager) ZLAndroidImageManager.Instance()).getImageData(image);
                                                    if (data == null) {
                                                        notifydata(bookName, book);
                                                        return;
                                                    }
                                                    Bitmap coverBitmap = data.getBitmap(ScreenUtils.dpToPxInt(105), ScreenUtils.dpToPxInt(140));
                                                    Log.i("devlog", "coverBitmap:" + coverBitmap);
                                                    ACache.get(getActivity()).put("coverBitmap_" + book.getArticleid(), coverBitmap);
                                                    notifydata(bookName, book);
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });

                    } else {
                        notifydata(bookName, book);
                    }
                }
            });
        } else if (objects[0] instanceof Book) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showSingleToast("本书已经存在！");
                }
            });
        } else if (objects[0] instanceof Double) {
            getData();
            getDataHead();
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    private void notifydata(String bookName, Book book) {
        book_name.setText("《" + bookName + "》  保存成功");
        rl_success_receive.setVisibility(View.VISIBLE);
        tv_info_wifi.setVisibility(View.GONE);
        if (CommonApp.user != null) {
            CacheUtil.cacheLocalBook(book, getActivity());//非本地用户书城加入书架
        }
        getData();
    }

    private void setPaid(String bookid, boolean flag) {
        // Marks only the first book with a matching id; later duplicates are left unchanged.
        for (Book book : booklist) {
            String id = "" + book.getArticleid();
            if (id.equals(bookid)) {
                if (flag) {
                    book.setIs_paid("1");
                } else {
                    book.setIs_paid("0");
                }
                break;
            }
        }
    }

    public void setOnBackPress() {
        if (dialogUtils.isShowing()) {

        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the Wi-Fi dialog stops the transfer server if it is running.
        Log.i("devlog", "onCancel...wiifDialogUtil dismissDialog");
        if (ServerRunner.serverIsRunning)
            ServerRunner.stopServer();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                if (dialogUtils.isShowing()) {
                    updateSignUi();
                    dialogUtils.dismissDialog();
                }
                if (wiifDialogUtil.isShowing()) {
                    Log.i("devlog", "onKey...wiifDialogUtil dismissDialog");
                    if (ServerRunner.serverIsRunning)
                        ServerRunner.stopServer();
                    wiifDialogUtil.dismissDialog();
                }
                break;
        }
        return false;
    }

    public void updateSign() {
    }

    public void setLogin() {
    }

    public void dismissPop() {
        // Unlike the popup's own entries, this closes the popup without calling
        // mainActivity.hidePopTm.
        if (popupWindow.isShowing()) {
            roteAnimationToRight();
            popupWindow.dismiss();
        }
    }

    public void restart() {
        // Signed-in users refetch from the server. Guests only redraw the adapters after one
        // second.
        if (CommonApp.user != null) {
            presenter.getShelfList("" + CommonApp.user.getUserid());
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridViewAdapter.notifyDataSetChanged();
                    gridViewAdapterSuc.notifyDataSetChanged();
                    selfRecyViewAdapter.notifyDataSetChanged();
                    gridManagerAdapter.notifyDataSetChanged();//全部书架dialog即管理的
                    selfManagerLvAdapter.notifyDataSetChanged();
                }
            }, 1000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads once after returning from a reader, then clears the flag so later starts do not
        // reload again.
        if (isReadActivity) {
            isReadActivity = false;
            getData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int col = 4;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i += col) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            System.out.println("listItem---" + listItem.getMeasuredHeight());
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = (totalHeight);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(0, 0, 0, 0);
        listView.setLayoutParams(params);
    }
}
