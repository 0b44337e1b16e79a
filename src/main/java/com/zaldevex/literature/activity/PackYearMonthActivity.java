/*
 * Shows the monthly and yearly package book sections and lets the user go on to recharge or log
 * in. onCreate fires a yearly request (section 1) and a monthly request (section 2) together, plus
 * a pay-user check when a user is logged in. getPackYearMonth counts the replies, and once both
 * have arrived it builds the combined list: a month title, a grid row, an image row, a year title
 * and the first yearly page. It then asks for the banner. getCenterBanner stores the banner on the
 * image row and posts to the handler, which only then creates the adapters and load-more paging.
 * Later yearly pages are appended by getPackYearPage, and failures roll back the page counter.
 */
package com.zaldevex.literature.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.PackRecycleViewAdapter2;
import com.zaldevex.literature.bean.PackYearMonthBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.comstant.ConstantViewType;
import com.zaldevex.literature.intel.RecycleItemClickListener;
import com.zaldevex.literature.listener.FirstPatUserView;
import com.zaldevex.literature.listener.PackYearView;
import com.zaldevex.literature.presenter.CheckFirstPayUserPresenter;
import com.zaldevex.literature.presenter.PackYearPresenter;
import com.zaldevex.literature.util.ViewUtils;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.BannerLink;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jdsjlzx.interfaces.OnLoadMoreListener;
import jdsjlzx.recyclerview.LRecyclerView;
import jdsjlzx.recyclerview.LRecyclerViewAdapter;
import jdsjlzx.util.RecyclerViewStateUtils;
import jdsjlzx.view.LoadingFooter;

public class PackYearMonthActivity extends BaseAppActivity implements View.OnClickListener, FirstPatUserView, PackYearView, RecycleItemClickListener {
    private RelativeLayout rl_back;
    private LRecyclerView recyclerView;
    private TextView tv_order_pack_year_month;
    PackRecycleViewAdapter2 packRecycleViewAdapter;
    List<List<Book>> listlistBook = new ArrayList<>();
    List<Book> month_book = new ArrayList<>();
    List<Book> year_book = new ArrayList<>();
    private PackYearMonthBean packYearMonthBean;
    private PackYearPresenter packYearPresenter;
    private CheckFirstPayUserPresenter checkFirstPayUserPresenter;
    /**
     * Read from the launching intent and passed to every yearly, monthly and banner request.
     */
    private String count_source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_year_month);
        count_source = getIntent().getStringExtra("count_source");
        packYearMonthBean = new PackYearMonthBean();
        checkFirstPayUserPresenter = new CheckFirstPayUserPresenter(this);
        initView();
        getData();
        getDataPayUser();

    }
    private void getDataPayUser() {
        // The pay-user check runs only for a logged-in user; otherwise isPayUser stays 0.
        if (CommonApp.user != null) {
            checkFirstPayUserPresenter.getPayUserInfo(CommonApp.user.getUserid());
        }
    }
    private ProgressDialog progressDialog;

    private void getData() {
        if (packYearPresenter == null) {
            packYearPresenter = new PackYearPresenter(this);
        }
        // This progress dialog stays up until both sections have arrived or a failure callback
        // cancels it.
        progressDialog = ViewUtils.progressLoading(this);
        // The section numbers 1 and 2 come back to getPackYearMonth, which uses them to tell the
        // yearly list from the monthly one.
        packYearPresenter.requestPackYear(1, count_source);
        packYearPresenter.requestPackMonth(2, count_source);

    }

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private static final int REQUEST_COUNT = 14;
    /**
     * Starts at 1 because the first yearly page comes from requestPackYear; getNextPage asks for
     * page 2 onward.
     */
    private int currentpage = 1;

    private void getNextPage() {
        // Incremented before the request, so failures must decrement it. For example, 1 becomes 2
        // and page 2 is requested; if it fails, netError sets it back to 1.
        currentpage++;
        packYearPresenter.reqeustYearNextPage(currentpage);
    }

    private void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        tv_order_pack_year_month = (TextView) findViewById(R.id.tv_order_pack_year_month);
        tv_order_pack_year_month.setOnClickListener(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_order_pack_year_month:
                Intent intent = new Intent();
                if (CommonApp.user != null) {
                    if (PackageNameUtils.getPackageNames(this)) {
                        intent.putExtra("pack_month", true);
                        // isPayUser 1 opens NesRechageActivity and any other value opens
                        // RechageActivity, with pack_month set to true in each case.
                        if (isPayUser == 1) {
                            intent.setClass(this, NesRechageActivity.class);
                        } else {
                            intent.setClass(this, RechageActivity.class);
                        }
                    } else {
                        intent.putExtra("pack_month", true);
                        if (isPayUser == 1) {
                            intent.setClass(this, NesRechageActivity.class);
                        } else {
                            intent.setClass(this, RechageActivity.class);
                        }
                    }
                } else {
                    // Without a logged-in user, LoginActivity opens instead, with isback true and
                    // isOtherLogin false.
                    intent.putExtra("isOtherLogin", false);
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("isback", true);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
        if (progressDialog != null) {
            ViewUtils.cancelProgressDialog(progressDialog);
        }
        // Only a failed page load has a built adapter and a Loading footer, so the page is rolled
        // back and the footer reset to Normal, and the next scroll retries. A failure of the first
        // requests only cancels the dialog.
        if (mLRecyclerViewAdapter != null && RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
            currentpage--;
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        }
    }

    @Override
    public void getFailure(String msg) {
        ToastUtils.showSingleToast(msg);
        if (progressDialog != null) {
            ViewUtils.cancelProgressDialog(progressDialog);
        }
        if (mLRecyclerViewAdapter != null && RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
            currentpage--;
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        }
    }

    /**
     * Counts the section replies; the combined list is built when it reaches exactly 2, whichever
     * section arrives first.
     */
    int requestCount = 0;

    @Override
    public void getPackYearMonth(List<Book> list, int section) {
        if (packYearMonthBean.getListAll() != null) {
            packYearMonthBean.getListAll().clear();
        }
        requestCount++;
        if (section == 1) {
            if (packYearMonthBean.getPackYear() != null) {
                packYearMonthBean.getPackYear().clear();
            }
            packYearMonthBean.setPackYear(list);
        } else if (section == 2) {
            if (packYearMonthBean.getPackMonth() != null) {
                packYearMonthBean.getPackMonth().clear();
            }
            packYearMonthBean.setPackMonth(list);
        }
        // Both sections are in, so the list is assembled in a fixed order, and later code depends
        // on that order.
        if (requestCount == 2) {
            if (progressDialog != null) {
                ViewUtils.cancelProgressDialog(progressDialog);
            }
            /** 包月 */
            Book title = new Book();
            title.setTitleName("包月专区");
            title.setTitleRigthName("订购包月专区书籍");
            title.setViewType(ConstantViewType.RECOMMEND_VIEW);
            packYearMonthBean.getListAll().add(title);
            Book book = new Book();
            book.setViewType(ConstantViewType.GRIDVIEW);
            packYearMonthBean.getListAll().add(book);
            // Third entry, index 2, the image row that getCenterBanner fills with the banner link.
            Book book_banner = new Book();
            book_banner.setViewType(ConstantViewType.IMAGE);
            packYearMonthBean.getListAll().add(book_banner);

            /** 包年 */
            Book title_banner = new Book();
            title_banner.setTitleName("包年专区");
            title_banner.setTitleRigthName("订购包年专区书籍");
            title_banner.setViewType(ConstantViewType.RECOMMEND_VIEW);
            packYearMonthBean.getListAll().add(title_banner);
            /** 添加第一页 */
            packYearMonthBean.getListAll().addAll(packYearMonthBean.getPackYear());
            // The banner is requested only after the list is built, so index 2 exists when
            // getCenterBanner reads it.
            packYearPresenter.requestBanner(0,count_source);

        }

    }

    @Override
    public void getPackYearPage(List<Book> books, int page) {
        // Pages are appended to the end, after the first yearly page and any earlier pages.
        packYearMonthBean.getListAll().addAll(books);
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void noData(String msg) {
        ToastUtils.showSingleToast(msg);
        // The TheEnd footer makes onLoadMore return at once from now on.
        RecyclerViewStateUtils.setFooterViewState(this, recyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);

    }

    @Override
    public void getCenterBanner(final BannerLink bannerLink) {
        Book book2 = packYearMonthBean.getListAll().get(2);
        book2.setBannerLink(bannerLink);
        // The Handler field is created with the activity on the main looper, so building the
        // adapter in handleMessage runs on the main thread.
        handler.sendEmptyMessage(0);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The adapters are created only here. Until the banner arrives, mLRecyclerViewAdapter
            // is null, and the failure callbacks and getPackYearPage depend on it.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            packRecycleViewAdapter = new PackRecycleViewAdapter2(packYearMonthBean, PackYearMonthActivity.this, PackYearMonthActivity.this);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(packRecycleViewAdapter);
            recyclerView.setAdapter(mLRecyclerViewAdapter);
            // Pull-to-refresh is turned off, so load-more paging is the only way to get more data.
            recyclerView.setOnRefreshListener(null);
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                    // Skipping while the footer shows Loading keeps at most one page request in
                    // flight; TheEnd means the last page has come. The footer shows Loading before
                    // the request, so an error reported at once finds it and resets it.
                    if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                        return;
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(PackYearMonthActivity.this, recyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                        getNextPage();
                    }
                }
            });
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onRecycleItemClick(Book book, Bitmap bitmap, String dot) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The clicked book goes to DetailActivity under the key book; the bitmap and dot arguments
        // are not used.
        intent.putExtra("book", book);
        intent.putExtras(bundle);
        intent.setClass(this, DetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTitleClick(List<Book> bookList, String titleName) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Set by getIsTop from the pay-user check; 1 selects NesRechageActivity in onClick.
     */
    private int isPayUser = 0;

    @Override
    public void getIsTop(int msg) {
        isPayUser = msg;
    }
}
