/*
 * Shows one tab of a book listing whose behaviour is set by the type string given at construction:
 * 短篇 shows a paged list of short books, 包书 shows pack-year and pack-month sections, and every
 * other type shows a sectioned choice page under a looping banner header. onCreateView records a
 * reader preference for the type and calls initView, which wires the recycler view, adapter,
 * presenter and pull-to-refresh for that type; onFragmentFirstVisible then sends the first
 * requests. Presenters answer through the view-interface callbacks implemented here, which fill
 * shared fields such as choiceSectionBean, packYearMonthBean and mBookList and hand them to the
 * adapters. The choice page is assembled only after all its replies are counted, and the pack page
 * only after both its year and month replies arrive. A Handler advances the banner every three
 * seconds while pages keep being selected.
 */
package com.zaldevex.literature.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.BookDetailListActivity;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.adapter.BannerBookAdapter;
import com.zaldevex.literature.adapter.BookListAdpter;
import com.zaldevex.literature.adapter.PackRecycleViewAdapter2;
import com.zaldevex.literature.adapter.RecyclerViewAdapter;
import com.zaldevex.literature.bean.Banner;
import com.zaldevex.literature.bean.ChoiceSectionBean;
import com.zaldevex.literature.bean.PackYearMonthBean;
import com.zaldevex.literature.bean.TopBanner;
import com.zaldevex.literature.comstant.ConstantViewType;
import com.zaldevex.literature.intel.RecycleItemClickListener;
import com.zaldevex.literature.listener.BookDetailListShortView;
import com.zaldevex.literature.listener.ICarfullyView;
import com.zaldevex.literature.listener.PackYearView;
import com.zaldevex.literature.presenter.BookDetailListShortPresenter;
import com.zaldevex.literature.presenter.CarfullyPresenter;
import com.zaldevex.literature.presenter.PackYearPresenter;
import com.zaldevex.literature.uiview.MSwipeRefreshLayout;
import com.zaldevex.literature.uiview.WrapContentLinearLayoutManager;
import com.zaldevex.literature.util.DensityUtil;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.bean.BannerLink;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.zaldevex.reader.view.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jdsjlzx.interfaces.OnLoadMoreListener;
import jdsjlzx.recyclerview.LRecyclerView;
import jdsjlzx.recyclerview.LRecyclerViewAdapter;
import jdsjlzx.util.RecyclerViewStateUtils;
import jdsjlzx.view.LoadingFooter;

/**
 * 精选
 */
@SuppressLint("ValidFragment")
public class CarfulltChoiceNewsRecyclerFragment extends BaseFragment implements RecycleItemClickListener, ICarfullyView, BookDetailListShortView, PackYearView {
    /**
     * Banner pager in the list header; its page index is mapped to an indicator dot by taking it
     * modulo the banner count.
     */
    private ViewPager vp_shuffling;
    /**
     * Holds one dot ImageView per banner; the enabled dot marks the current page.
     */
    private LinearLayout llIndexContainer;
    private BannerBookAdapter adapter;
    private List<BannerLink> bannerLinks;
    /**
     * Groups of four books built from section 6 replies; they are handed to the adapter's
     * getTimeFreelistListBook list.
     */
    private List<List<Book>> freelistListBook = new ArrayList<>();
    /**
     * Groups of four books built from section 3 replies; they are handed to the adapter's
     * getFreeListListBook list.
     */
    private List<List<Book>> timefreelistListBook = new ArrayList<>();
    /**
     * Books from the getIndexBook reply, passed to the adapter only under the conditions checked
     * where setFourList is called.
     */
    private List<Book> fourList = new ArrayList<>();
    /**
     * Sections and final row list of the choice page; initData replaces it with a new instance, so
     * replies after a refresh fill the new one. It is null until the first initData.
     */
    private ChoiceSectionBean choiceSectionBean;
    private RecyclerViewAdapter recyclerViewAdapter;
    private MSwipeRefreshLayout mSwipeRefreshLayout;
    private CarfullyPresenter presenter;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private List<TopBanner> bottomBanner = new ArrayList<>();
    private String type;
    private BookListAdpter mBookListAdpter;
    /**
     * Banner books shown in the header pager; filled only once, while still empty, by
     * initHeaderBanner.
     */
    private List<Book> mADParseArray = new ArrayList<>();
    /**
     * Rows of the 短篇 list; the adapter is rebound to it after each page.
     */
    private List<Book> mBookList = new ArrayList<>();
    private BookDetailListShortPresenter bookDetailListShortPresenter;
    /**
     * Page number of the 短篇 list, starting at 1; page 1 replaces mBookList and later pages append
     * to it.
     */
    private int Pag = 1;
    private PackRecycleViewAdapter2 packRecycleViewAdapter;
    private PackYearPresenter packYearPresenter;
    /**
     * Page of pack-year books asked for on the next load-more; reset to 1 on refresh.
     */
    private int currentpage = 1;
    /**
     * Counts pack year and month replies; the pack page is assembled when it reaches 2.
     */
    private int requestCount = 0;
    /**
     * Counts completed choice requests since the last initData.
     */
    private int choiceCount = 0;
    /**
     * Data of the pack page; getListAll holds the rows the adapter draws, and index 2 of it is the
     * banner slot.
     */
    private PackYearMonthBean packYearMonthBean = new PackYearMonthBean();
    private View tiltVIew;
    private View inflateHead;
    /**
     * Message code for the banner auto-advance.
     */
    private final int HOME_AD_RESULT = 1;
    /**
     * Each HOME_AD_RESULT message moves the banner one page on with animation, and the page
     * selection that follows schedules the next message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HOME_AD_RESULT:
                    vp_shuffling.setCurrentItem(vp_shuffling.getCurrentItem() + 1, true);//每次向后滑动一个
                    break;
            }
        }
    };
    /**
     * True when the latest center banner reply carried a flag other than 0; used to pick a slot
     * when only one link arrived.
     */
    private boolean IsgetCenterBannerTwo = false;
/**
 * Leaves type null; onCreateView then falls back to 男生.
 */
public CarfulltChoiceNewsRecyclerFragment(){

}

    /**
     * The type chooses which of the three layouts and data flows this instance uses.
     */
    public CarfulltChoiceNewsRecyclerFragment(String type) {
        this.type = type;
    }

    /**
     * Writes the ISWOMAN preference as 1 for 男生 or an empty type, 2 for 女生 and 3 for 漫画; other
     * types leave it unchanged. An empty type is turned into 男生 first, so the later equals checks
     * on type never see null. initView runs after this, since it branches on type.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_carfullychoicenews_recyclerview, container, false);
        if (TextUtils.isEmpty(type)) {
            type="男生";
            SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "1");
        }  else if (type.equals("女生")) {
            SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "2");}
          else if (type.equals("男生")) {
            SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "1");
        }else if (type.equals("漫画")) {
            SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "3");
        }
        initView(mView);
        return mView;
    }

    /**
     * Stops the refresh spinner whenever visibility changes, in either direction.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Starts the spinner and sends the first requests for the type. The 包书 and choice branches use
     * presenters created in initView, so the view must be built first; for 短篇 the presenter is
     * created here.
     */
    @Override
    protected void onFragmentFirstVisible() {
        mSwipeRefreshLayout.setRefreshing(true);
        if (type.equals("短篇")) {
            bookDetailListShortPresenter = new BookDetailListShortPresenter(this);
            bookDetailListShortPresenter.getShortBook(Pag, "bestchoice_shortstory");
        } else if (type.equals("包书")) {
            packYearPresenter.requestPackYear(1, "");
            packYearPresenter.requestPackMonth(2, "");
        } else {
            initData();
        }
    }

    /**
     * Builds the header holding the banner pager and dot container, hooks the auto-advance to page
     * changes, then sets up one of three list setups by type. Only the choice setup adds this
     * header to the list, so the banner shows only there.
     */
    @SuppressLint("WrongConstant")
    private void initView(View mView) {
        tiltVIew = mView.findViewById(R.id.carfully_choicenews_recyclerview);
        recyclerView = mView.findViewById(R.id.recycleview_jingxuan);
        inflateHead = View.inflate(getActivity(), R.layout.fragment_carfullychoce_news_recyclerview_head, null);
        vp_shuffling = inflateHead.findViewById(R.id.vp_shuffling);
        llIndexContainer = inflateHead.findViewById(R.id.ll_index_container);
        vp_shuffling.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Without banners there is no dot to map the page to, and the modulo below would
                // divide by zero.
                if (mADParseArray == null || mADParseArray.size() <= 0)
                    return;

                // Example: with 5 banners, page 5003 lights dot 3.
                refreshPoint(i % mADParseArray.size());

                // Dropping a pending message first keeps a single advance queued, so each
                // selection restarts the 3000 ms wait.
                if (mHandler.hasMessages(HOME_AD_RESULT)) {
                    mHandler.removeMessages(HOME_AD_RESULT);
                }
                mHandler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // A drag by the user cancels the pending advance; the next page selection
                    // schedules it again.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        if (mHandler.hasMessages(HOME_AD_RESULT)) {
                            mHandler.removeMessages(HOME_AD_RESULT);
                        }
                        break;
                }

            }
        });

        // Returning false leaves touch handling to the pager itself.
        vp_shuffling.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                return false;
            }
        });

        mSwipeRefreshLayout = (MSwipeRefreshLayout) mView.findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common, R.color.common,
                R.color.common, R.color.common);
        // The 短篇 setup shows the title view, a plain book list and load-more paging.
        if (type.equals("短篇")) {
            tiltVIew.setVisibility(View.VISIBLE);
            mBookListAdpter = new BookListAdpter(getActivity(), this, mBookList);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(mBookListAdpter);
            recyclerView.setAdapter(mLRecyclerViewAdapter);
            recyclerView.setPullRefreshEnabled(true);
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // A page already loading blocks a second request, so Pag grows once per
                    // request.
                    LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                    if (state == LoadingFooter.State.Loading) {
                        return;
                    }
                    Pag++;
                    bookDetailListShortPresenter.getShortBook(Pag, "bestchoice_shortstory");
                    // Set after the request so the footer shows loading until getShortBookSuc or
                    // getShortBookFul updates it.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 0, LoadingFooter.State.Loading, null);

                }
            });
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // With Pag back at 1, getShortBookSuc replaces the list rather than appending
                    // to it.
                    mBookList = new ArrayList<>();
                    Pag = 1;
                    bookDetailListShortPresenter.getShortBook(Pag, "bestchoice_shortstory");
                }
            });

        } else if (type.equals("包书")) {
            // The 包书 setup has no title view and pages through pack-year books on load-more.
            tiltVIew.setVisibility(View.GONE);
            packYearPresenter = new PackYearPresenter(this);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
            packRecycleViewAdapter = new PackRecycleViewAdapter2(packYearMonthBean, getActivity(), this);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(packRecycleViewAdapter);
            recyclerView.setAdapter(mLRecyclerViewAdapter);
            recyclerView.setPullRefreshEnabled(true);
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                    if (state == LoadingFooter.State.Loading) {
                        return;
                    }
                    currentpage++;
                    packYearPresenter.reqeustYearNextPage(currentpage);
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 0, LoadingFooter.State.Loading, null);

                }
            });
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A new bean and a requestCount of 0 let getPackYearMonth rebuild the page
                    // once both fresh replies are in.
                    packYearMonthBean = new PackYearMonthBean();
                    currentpage = 1;
                    requestCount = 0;
                    packYearPresenter.requestPackYear(1, "");
                    packYearPresenter.requestPackMonth(2, "");
                }
            });
        } else {
            // Every other type uses the choice setup with the banner header and no load-more
            // footer.
            tiltVIew.setVisibility(View.GONE);
            presenter = new CarfullyPresenter(this);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
            recyclerViewAdapter = new RecyclerViewAdapter(choiceSectionBean, getActivity(), this, type);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(recyclerViewAdapter);
            mLRecyclerViewAdapter.addHeaderView(inflateHead);
            recyclerView.setAdapter(mLRecyclerViewAdapter);
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.GoneLoadingFooter);

            // The banner adapter is given mADParseArray; initHeaderBanner later fills that list
            // and rebinds the adapter with it.
            adapter = new BannerBookAdapter(getActivity(), mADParseArray);
            addIndicatorImageViews(mADParseArray.size());//初始化轮播图小红点的方法
            vp_shuffling.setAdapter(adapter);
            // Starting at size times 1000, a multiple of the size, puts the pager on a page that
            // maps to dot 0, the one addIndicatorImageViews enables; with 5 banners this is page
            // 5000.
            vp_shuffling.setCurrentItem(mADParseArray.size() * 1000, false);

            // Groups built by earlier replies, if any, are given to the adapter again when the
            // view is rebuilt, with the same pairing of lists as getAllCareFullyAccomplish uses.
            if (timefreelistListBook != null && timefreelistListBook.size() > 0) {
                if (recyclerViewAdapter.getFreeListListBook() != null) {
                    recyclerViewAdapter.getFreeListListBook().clear();
                }
                recyclerViewAdapter.getFreeListListBook().addAll(timefreelistListBook);
            }
            if (freelistListBook != null && freelistListBook.size() > 0) {
                if (recyclerViewAdapter.getTimeFreelistListBook() != null) {
                    recyclerViewAdapter.getTimeFreelistListBook().clear();
                }
                recyclerViewAdapter.getTimeFreelistListBook().addAll(freelistListBook);
            }
            // Index books are passed here only when PackageNameUtils.getPackageNames returns true.
            if (PackageNameUtils.getPackageNames(getActivity()) && fourList != null && fourList.size() > 0) {
                recyclerViewAdapter.setFourList(fourList);
            }
            if (bottomBanner != null && bottomBanner.size() > 0) {
                recyclerViewAdapter.setAdapterBanner(bottomBanner);
            }
            recyclerViewAdapter.boundData(choiceSectionBean);
            recyclerView.setPullRefreshEnabled(false);
            // Pull-to-refresh resends every choice request.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    initData();
                }
            });
        }
    }

    /**
     * Removing the pending advance keeps the handler from moving a pager whose view is gone.
     */
    @Override
    public void onDestroyView() {
        mHandler.removeMessages(HOME_AD_RESULT);
        super.onDestroyView();
    }

    /**
     * Disables every dot and enables only the one at currentCount; an index outside the dots
     * leaves all of them disabled.
     */
    private void refreshPoint(int currentCount) {
        if (null != llIndexContainer) {
            for (int i = 0; i < llIndexContainer.getChildCount(); i++) {
                llIndexContainer.getChildAt(i).setEnabled(false);

                if (i == currentCount) {
                    llIndexContainer.getChildAt(i).setEnabled(true);
                }
            }
        }
    }

    /**
     * Writes the preference again for this type, since it is one shared value that other instances
     * also write, then resets the counter, the section bean and the link list before sending the
     * requests. The replies only store data; nothing is shown until the count in
     * getAllCareFullyAccomplish completes.
     */
    private void initData() {
        if (type.equals("女生")) {
            SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "2");
        } else if (type.equals("男生")) {
            SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "1");
        } else if (type.equals("漫画")) {
            SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "3");
        }
        choiceCount = 0;
        choiceSectionBean = new ChoiceSectionBean();
        // bannerLinks starts empty each round, so only this round's center banner replies decide
        // how many links are placed.
        bannerLinks = new ArrayList<>();
        presenter.getList(7, -1, "");
        presenter.getList(1, 16, "");
        presenter.getCenterBanner("0");
        presenter.getList(2, 3, "");
        // Only the endpoint differs between 漫画 and the other types.
        if (type.equals("漫画")) {
            presenter.getIndexBook("https://api.novelapp.example/bestChoice/getCartoonBanner?", "bestChoice/getCartoonBanner");
        } else {
            presenter.getIndexBook("https://api.novelapp.example/bestChoice/getIndexBook?", "bestChoice/getIndexBook");
        }

        presenter.getList(14, -1, "");
        presenter.getList(15, 3, "");
        presenter.getCenterBanner("1");

        presenter.getList(6, -1, "");
        presenter.getList(12, 3, "");

        presenter.getTopBanner();
        presenter.getList(3, -1, "");
        presenter.getList(11, 3, "");
    }

    /**
     * Replaces the stored bottom banners with the reply's list.
     */
    @Override
    public void getTopBannerList(List<TopBanner> mTopBannerList) {
        if (bottomBanner != null) {
            bottomBanner.clear();
        }
        bottomBanner.addAll(mTopBannerList);
    }

    /**
     * Keeps the reply list itself as fourList; it is passed to the adapter when the choice page is
     * assembled.
     */
    @Override
    public void getIndexBook(List<Book> mIndexBookList) {
        fourList = mIndexBookList;
    }

    @Override
    public void getBannerList(List<Banner> mBannerList) {
    }

    /**
     * Stops the spinner and shows the message.
     */
    @Override
    public void netError(String msg) {
        mSwipeRefreshLayout.setRefreshing(false);
        ToastUtils.showSingleToast(msg);
    }


    @Override
    public void getFailure(String msg) {
    }

    /**
     * Stores the year list for packType 1 and the month list for packType 2. On the second reply
     * it builds the rows: month title, month grid, an IMAGE placeholder at index 2, year title,
     * then the year books, and asks for the banner, whose reply getCenterBanner puts into that
     * placeholder. A count above 2 never rebuilds until a refresh resets it.
     */
    @Override
    public void getPackYearMonth(List<Book> list, int packType) {
        // Clearing on every reply means the rows exist only after the second reply has rebuilt
        // them.
        if (packYearMonthBean.getListAll() != null) {
            packYearMonthBean.getListAll().clear();
        }
        requestCount++;
        if (packType == 1) {
            if (packYearMonthBean.getPackYear() != null) {
                packYearMonthBean.getPackYear().clear();
            }
            packYearMonthBean.setPackYear(list);
        } else if (packType == 2) {
            if (packYearMonthBean.getPackMonth() != null) {
                packYearMonthBean.getPackMonth().clear();
            }
            packYearMonthBean.setPackMonth(list);
        }
        if (requestCount == 2) {
            Book monthBook = new Book();
            monthBook.setTitleName("包月专区");
            monthBook.setTitleRigthName("订购包月专区书籍");
            monthBook.setViewType(ConstantViewType.RECOMMEND_VIEW);
            packYearMonthBean.getListAll().add(monthBook);

            Book booksMonth = new Book();
            booksMonth.setViewType(ConstantViewType.GRIDVIEW);
            packYearMonthBean.getListAll().add(booksMonth);

            Book bookzhanwei = new Book();
            bookzhanwei.setViewType(ConstantViewType.IMAGE);
            packYearMonthBean.getListAll().add(bookzhanwei);

            Book yearBook = new Book();
            yearBook.setTitleName("包年专区");
            yearBook.setTitleRigthName("订购包年专区书籍");
            yearBook.setViewType(ConstantViewType.RECOMMEND_VIEW);
            packYearMonthBean.getListAll().add(yearBook);


            // Year books follow the year title directly as rows; month books are kept only in the
            // bean's month list.
            packYearMonthBean.getListAll().addAll(packYearMonthBean.getPackYear());
            packYearPresenter.requestBanner(0, "");
        }
    }

    /**
     * Appends a further page of year books to the rows and sets the footer back to Normal so
     * load-more can fire again.
     */
    @Override
    public void getPackYearPage(List<Book> list, int currentpage) {
        packYearMonthBean.getListAll().addAll(list);
        packRecycleViewAdapter.boundData(packYearMonthBean);
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the list end so the footer stops offering more pages.
     */
    @Override
    public void noData(String msg) {
        ToastUtils.showSingleToast(msg);
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 0,
                LoadingFooter.State.TheEnd, null);
    }

    /**
     * Needs the rows built by getPackYearMonth, since index 2 is the IMAGE placeholder added
     * there. It rebinds the adapter and ends the refresh, so the pack page first appears here.
     */
    @Override
    public void getCenterBanner(BannerLink bannerLink) {
        Book mBook = packYearMonthBean.getListAll().get(2);
        mBook.setBannerLink(bannerLink);
        packRecycleViewAdapter.boundData(packYearMonthBean);
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void bannerFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Stores each reply under its section number: 1, 2, 11, 12, 14 and 15 go to sections 1, 2, 6,
     * 4, 14 and 15; 3 fills section 5 plus the groups in timefreelistListBook; 6 fills section 3
     * plus freelistListBook; 7 feeds the header banner. Other numbers are ignored.
     */
    @Override
    public void getBestChoice(int mSectionNumber, List<Book> items, int limit) {
        switch (mSectionNumber) {
            case 1:
                for (int i = 0; i < items.size(); i++) {
                    // Section 1 books are tagged with section type 0 before they are stored.
                    items.get(i).setSecitonType(0);
                }
                if (choiceSectionBean.getSection1() != null) {
                    choiceSectionBean.getSection1().clear();
                }
                choiceSectionBean.setSection1(items);
                break;
            case 2:
                if (choiceSectionBean.getSection2() != null) {
                    choiceSectionBean.getSection2().clear();
                }
                choiceSectionBean.setSection2(items);
                break;
            case 3:
                if (choiceSectionBean.getSection5() != null) {
                    choiceSectionBean.getSection5().clear();
                }
                choiceSectionBean.setSection5(items);
                // Eight or more books are cut into full groups of four and a remainder is dropped.
                // Example: 10 books give 10 / 4 = 2 groups, books 1 to 4 and 5 to 8, and books 9
                // and 10 are left out.
                if (items.size() >= 8) {
                    int size = items.size() / 4;
                    timefreelistListBook.clear();
                    for (int i = 1; i <= size; i++) {
                        List<Book> freelist = new ArrayList<>();
                        // j counts from 1, so items.get(j - 1) reads the zero-based book; group i
                        // covers books (i - 1) * 4 + 1 to i * 4.
                        for (int j = (i - 1) * 4 + 1; j <= i * 4; j++) {
                            if (j <= items.size()) {
                                freelist.add(items.get(j - 1));
                            }
                        }
                        if (freelist == null || freelist.size() == 0) {

                        } else {
                            timefreelistListBook.add(freelist);
                        }
                    }
                } else {
                    timefreelistListBook.clear();
                    // Below eight books: under four gives no group and a toast, while four to
                    // seven give one group of the first four.
                    if (items.size() < 4) {
                        ToastUtils.showSingleToast("网络连接错误!");
                    } else {
                        List<Book> freelist = new ArrayList<>();
                        for (int i = 0; i <4; i++) {
                            freelist.add(items.get(i));
                        }
                        if (freelist == null || freelist.size() == 0) {

                        } else {
                            timefreelistListBook.add(freelist);
                        }
                    }
                }
                break;
            case 6:
                if (choiceSectionBean.getSection3() != null) {
                    choiceSectionBean.getSection3().clear();
                }
                choiceSectionBean.setSection3(items);
                freelistListBook.clear();
                // Same grouping as case 3 but with no minimum: 5 books give one group of four, and
                // fewer than 4 give none, so the 限时免费 rows are then skipped.
                if (items.size() == 0) {
                } else {
                    int size = items.size() / 4;
                    for (int i = 1; i <= size; i++) {
                        List<Book> freelist = new ArrayList<>();
                        for (int j = (i - 1) * 4 + 1; j <= i * 4; j++) {
                            if (j <= items.size()) {
                                freelist.add(items.get(j - 1));
                            }
                        }
                        if (freelist == null || freelist.size() == 0) {

                        } else {
                            freelistListBook.add(freelist);
                        }
                    }
                }
                break;
            case 7:
                // Header banners are taken only the first time; see initHeaderBanner.
                initHeaderBanner(items);
                break;

            case 11:
                if (choiceSectionBean.getSection6() != null) {
                    choiceSectionBean.getSection6().clear();
                }
                choiceSectionBean.setSection6(items);
                break;
            case 12:
                if (choiceSectionBean.getSection4() != null) {
                    choiceSectionBean.getSection4().clear();
                }
                choiceSectionBean.setSection4(items);
                break;
            case 14:
                if (choiceSectionBean.getSection14() != null) {
                    choiceSectionBean.getSection14().clear();
                }
                choiceSectionBean.setSection14(items);
                break;
            case 15:
                if (choiceSectionBean.getSection15() != null) {
                    choiceSectionBean.getSection15().clear();
                }
                choiceSectionBean.setSection15(items);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the banner list only while it is empty, so refreshes keep the first banners. It
     * rebinds the pager adapter, rebuilds the dots and jumps to size times 1000 so the page maps
     * to dot 0.
     */
    private void initHeaderBanner(List<Book> items) {
        if (mADParseArray != null && mADParseArray.size() < 1) {
            mADParseArray.addAll(items);
            adapter.boundData(mADParseArray);
            addIndicatorImageViews(mADParseArray.size());//初始化轮播图小红点的方法
            vp_shuffling.setCurrentItem(mADParseArray.size() * 1000, false);
        }
    }

    /**
     * Builds one 7dp square dot per banner, each after the first spaced by a 7dp left margin; the
     * drawable's selector shows the enabled state, and only dot 0 starts enabled. A size of 0
     * returns early and leaves any old dots.
     */
    private void addIndicatorImageViews(int mAdvertisSize) {

        if (mAdvertisSize == 0) return;

        if (null != llIndexContainer) {
            llIndexContainer.removeAllViews();
        }

        //准备指示器(小圆点)
        for (int i = 0; i < mAdvertisSize; i++) {

            ImageView iv = new ImageView(getActivity());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 7), DensityUtil.dip2px(getActivity(), 7));
            if (i != 0) {
                lp.leftMargin = DensityUtil.dip2px(getActivity(), 7);
            }

            iv.setLayoutParams(lp);
            iv.setBackgroundResource(R.drawable.xml_round_orange_grey_sel);

            iv.setEnabled(false); //选择器

            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            if (i == 0) {
                iv.setEnabled(true);
            }
            llIndexContainer.addView(iv);

        }
    }

    @Override
    public void getCneterBanner(BannerLink body, String bannerflag) {
        // The flag is reset on every response, so it reflects only the most recent one. The "0"
        // link is put first, so with two links get(0) is the "0" link whatever the arrival order.
        IsgetCenterBannerTwo = false;
        if (bannerflag.equals("0")) {
            bannerLinks.add(0, body);
        } else {
            IsgetCenterBannerTwo = true;
            bannerLinks.add(body);
        }
    }

    /**
     * Only shows the message; getAllCareFullyAccomplish places whatever links did arrive.
     */
    @Override
    public void getCneterBannerFul(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Opens DetailActivity with the book and, for the four section titles that have a mapping, a
     * count_source extra; any other or empty countSource sends none.
     */
    @Override
    public void onRecycleItemClick(Book book, Bitmap bitmap, String countSource) {
        Log.i("ChoiceNews", "onRecycleItemClick:" + book.getArticleid());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra("book", book);
        intent.putExtras(bundle);
        if (!TextUtils.isEmpty(countSource)) {
            if (countSource.equals("大神专区")) {
                intent.putExtra("count_source", "bestchoicebiggod");
            } else if (countSource.equals("午夜专区")) {
                intent.putExtra("count_source", "bestchoice_midnightsection");
            } else if (countSource.equals("新书速递")) {
                intent.putExtra("count_source", "bestchoicenewbooksend");
            } else if (countSource.equals("完本推荐")) {
                intent.putExtra("count_source", "bestchoicefinishrecommend");
            }
        }
        intent.setClass(getActivity(), DetailActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Passes the section's books as a Serializable extra, so bookList must be a Serializable List
     * implementation such as ArrayList, or the cast throws.
     */
    @Override
    public void onTitleClick(List<Book> bookList, String titleName) {
        Intent intent = new Intent(getActivity(), BookDetailListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("titleName", titleName);
        bundle.putSerializable("mBookList", (Serializable) bookList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 短篇分页reqeust
    @Override
    public void getShortBookSuc(List<Book> list) {
        // Page 1 replaces the list and ends the pull refresh; later pages append, and an empty
        // later page sets the footer to its end state.
        if (Pag == 1) {
            mBookList.clear();
            mBookList.addAll(list);
            recyclerView.refreshComplete();
            mBookListAdpter.boundData(mBookList);
        } else {
            mBookList.addAll(list);
            if (list.size() == 0) {
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
            } else {
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
            }
            mBookListAdpter.boundData(mBookList);
        }
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A failure ends the refresh and sets the footer to its end state, so load-more stops offering
     * pages.
     */
    @Override
    public void getShortBookFul(String msg) {
        recyclerView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shows the message only.
     */
    @Override
    public void Error(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Assembles the choice page once all replies are in by appending marker Book rows whose view
     * type tells RecyclerViewAdapter what to draw; a title row and its content are added only for
     * sections that came back non-empty.
     */
    @Override
    public void getAllCareFullyAccomplish() {
        choiceCount++;
        // The list is built only when this callback has fired 13 times since initData reset the
        // counter. initData sends 13 requests: nine getList, two getCenterBanner, one getIndexBook
        // and one getTopBanner. The counter belongs to this instance, so other tabs neither add
        // to it nor reset it.
        if (choiceCount == 13) {
            // Row order is fixed: recommend view, 编辑推荐 title and grid, image, 大神专区, two-column
            // grid, section 14 title and grid, 午夜专区, image, 限时免费, 新书速递, view pager, 热书强推, 完本推荐.
            Book bookEveryDayRecemmend = new Book();
            bookEveryDayRecemmend.setViewType(ConstantViewType.RECEMMENDVIEW);
            choiceSectionBean.getListAll().add(bookEveryDayRecemmend);
            if (choiceSectionBean.getSection1() != null && choiceSectionBean.getSection1().size() > 0) {
                Book book1 = new Book();
                book1.setViewType(ConstantViewType.TITLE);
                book1.setTitleName("编辑推荐");
                choiceSectionBean.getListAll().add(book1);
                Book book3 = new Book();
                book3.setViewType(ConstantViewType.GRIDVIEW);
                choiceSectionBean.getListAll().add(book3);
            }
            Book book6666 = new Book();
            book6666.setViewType(ConstantViewType.IMAGE);
            choiceSectionBean.getListAll().add(book6666);

            if (choiceSectionBean.getSection2() != null && choiceSectionBean.getSection2().size() > 0) {
                Book book2 = new Book();
                book2.setViewType(ConstantViewType.TITLE);
                book2.setTitleName("大神专区");
                choiceSectionBean.getListAll().add(book2);
                // Sections 2, 15, 4 and 6 add their books as rows directly, so the row count, and
                // with it the banner indices below, depends on their sizes.
                choiceSectionBean.getListAll().addAll(choiceSectionBean.getSection2());
            }
            Book bookGridView = new Book();
            bookGridView.setViewType(ConstantViewType.TWOGRIDVIEW);
            choiceSectionBean.getListAll().add(bookGridView);
            if (choiceSectionBean.getSection14() != null && choiceSectionBean.getSection14().size() > 0) {
                Book book14 = new Book();
                book14.setViewType(ConstantViewType.TITLE);
                // The section 14 title depends on whether the type is 漫画.
                if (type.equals("漫画")) {
                    book14.setTitleName("火热连载");
                } else {
                    book14.setTitleName("火热短篇");
                }
                choiceSectionBean.getListAll().add(book14);
                Book bookNoon = new Book();
                bookNoon.setViewType(ConstantViewType.GRIDVIEW);
                choiceSectionBean.getListAll().add(bookNoon);
            }

            if (choiceSectionBean.getSection15() != null && choiceSectionBean.getSection15().size() > 0) {
                Book book15 = new Book();
                book15.setViewType(ConstantViewType.TITLE);
                book15.setTitleName("午夜专区");
                choiceSectionBean.getListAll().add(book15);
                choiceSectionBean.getListAll().addAll(choiceSectionBean.getSection15());
            }

            Book book7777 = new Book();
            book7777.setViewType(ConstantViewType.IMAGE);
            choiceSectionBean.getListAll().add(book7777);

            // The 限时免费 row draws on the section 6 groups and the 热书强推 row on the section 3 groups;
            // each appears only when at least one group of four was built. Only the 限时免费 HORI_LIST
            // row carries id -1.
            if (freelistListBook.size() > 0) {
                Book timeFreetitle = new Book();
                timeFreetitle.setViewType(ConstantViewType.TITLE);
                timeFreetitle.setTitleName("限时免费");
                choiceSectionBean.getListAll().add(timeFreetitle);
                Book timeFreeHori = new Book();
                timeFreeHori.setId(-1);
                timeFreeHori.setViewType(ConstantViewType.HORI_LIST);
                choiceSectionBean.getListAll().add(timeFreeHori);
            }

            if (choiceSectionBean.getSection4() != null && choiceSectionBean.getSection4().size() > 0) {
                Book dd2 = new Book();
                dd2.setViewType(ConstantViewType.TITLE);
                dd2.setTitleName("新书速递");
                choiceSectionBean.getListAll().add(dd2);
                choiceSectionBean.getListAll().addAll(choiceSectionBean.getSection4());
            }

            Book book15 = new Book();
            book15.setViewType(ConstantViewType.VIEWPAGER);
            choiceSectionBean.getListAll().add(book15);

            if (timefreelistListBook.size() > 0) {
                Book book9 = new Book();
                book9.setViewType(ConstantViewType.TITLE);
                book9.setTitleName("热书强推");
                choiceSectionBean.getListAll().add(book9);
                Book book10 = new Book();
                book10.setViewType(ConstantViewType.HORI_LIST);
                choiceSectionBean.getListAll().add(book10);
            }
            if (choiceSectionBean.getSection6() != null && choiceSectionBean.getSection6().size() > 0) {
                Book bookComplete = new Book();
                bookComplete.setViewType(ConstantViewType.TITLE);
                bookComplete.setTitleName("完本推荐");
                choiceSectionBean.getListAll().add(bookComplete);
                choiceSectionBean.getListAll().addAll(choiceSectionBean.getSection6());
            }

            // Center banner links go into rows by index, and the size checks keep an index past
            // the list end from throwing. Index 3 is the first IMAGE row when section 1 is
            // non-empty. For index 15: with three books in section 2, a non-empty section 14 and
            // three books in section 15, rows 0 to 14 count 1 + 2 + 1 + 4 + 1 + 2 + 4 = 15, so
            // index 15 is the second IMAGE row.
            if (bannerLinks.size() == 2) {
                if (choiceSectionBean.getListAll().size() > 3) {
                    Book book211 = choiceSectionBean.getListAll().get(3);
                    book211.setBannerLink(bannerLinks.get(0));
                }
                if (choiceSectionBean.getListAll().size() > 15) {
                    Book book212 = choiceSectionBean.getListAll().get(15);
                    book212.setBannerLink(bannerLinks.get(1));
                }
            } else if (bannerLinks.size() == 1) {
                if (IsgetCenterBannerTwo) {
                    if (choiceSectionBean.getListAll().size() > 15) {
                        Book book212 = choiceSectionBean.getListAll().get(15);
                        book212.setBannerLink(bannerLinks.get(0));
                    }
                } else {
                    if (choiceSectionBean.getListAll().size() > 3) {
                        Book book212 = choiceSectionBean.getListAll().get(3);
                        book212.setBannerLink(bannerLinks.get(0));
                    }
                }

            }

            // Clears the adapter's lists and refills them with this round's groups.
            if (timefreelistListBook != null) {
                if (recyclerViewAdapter.getFreeListListBook() != null) {
                    recyclerViewAdapter.getFreeListListBook().clear();
                }
                recyclerViewAdapter.getFreeListListBook().addAll(timefreelistListBook);
            }
            if (freelistListBook != null) {
                if (recyclerViewAdapter.getTimeFreelistListBook() != null) {
                    recyclerViewAdapter.getTimeFreelistListBook().clear();
                }
                recyclerViewAdapter.getTimeFreelistListBook().addAll(freelistListBook);
            }

            // Unlike initView, 漫画 also passes fourList even when getPackageNames is false.
            if ((PackageNameUtils.getPackageNames(getActivity())||type.equals("漫画")) && fourList != null && fourList.size() > 0) {
                recyclerViewAdapter.setFourList(fourList);
            }
            if (bottomBanner != null && bottomBanner.size() > 0) {
                recyclerViewAdapter.setAdapterBanner(bottomBanner);
            }
            // Binding the finished bean shows the page, and the spinner stops here rather than on
            // each reply.
            recyclerViewAdapter.boundData(choiceSectionBean);
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

}
