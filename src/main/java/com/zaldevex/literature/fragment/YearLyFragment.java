/*
 * Shows a paged list of books for a source given at construction, with load-more but no pull
 * refresh. onCreateView reads the source and requests page 1. The presenter answers through the
 * PackYearView callbacks: the page-1 reply stores the books in packYearMonthBean and builds the
 * list, and later replies append to that same list. currentpage tracks the last requested page;
 * load-more bumps it before requesting, and the failure callbacks step it back while the footer
 * shows Loading. Tapping a book opens DetailActivity with that book.
 */
package com.zaldevex.literature.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.adapter.MonthYearlyAdapter;
import com.zaldevex.literature.bean.PackYearMonthBean;
import com.zaldevex.literature.intel.RecycleItemClickListener;
import com.zaldevex.literature.listener.PackYearView;
import com.zaldevex.literature.presenter.PackYearPresenter;
import com.zaldevex.reader.view.bean.BannerLink;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import jdsjlzx.interfaces.OnLoadMoreListener;
import jdsjlzx.recyclerview.LRecyclerView;
import jdsjlzx.recyclerview.LRecyclerViewAdapter;
import jdsjlzx.util.RecyclerViewStateUtils;
import jdsjlzx.view.LoadingFooter;

/**
 * Takes its source through a constructor with an argument, which keeps it in the arguments. For
 * that reason the lint check for fragments with such a constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class YearLyFragment extends Fragment implements PackYearView, RecycleItemClickListener {


    private PackYearPresenter packYearPresenter;
    @BindView(R.id.listViewForScrollView)
    LRecyclerView recyclerView;
    /**
     * Source string sent with the first-page request, read from the arguments in onCreateView.
     */
    private String count_source;

    private MonthYearlyAdapter monthYearlyAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private static final int REQUEST_COUNT = 14;
    //当前页面为第几页
    private int currentpage = 1;
    private boolean isAll = false;
    /**
     * Holds the book list the adapter displays; getPackYearPage appends to the list object
     * returned by getPackYear.
     */
    private PackYearMonthBean packYearMonthBean;
    private ArrayList<String> list;

    public YearLyFragment() {
    }

    public YearLyFragment(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("count_source", source);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout parameters are not applied to the
        // root view.
        View inflate = inflater.inflate(R.layout.fragment_monthly_yearly, null);
        ButterKnife.bind(this, inflate);
        // The arguments are read without a null check, so the fragment must be built through the
        // one-argument constructor or otherwise be given a count_source argument.
        count_source = getArguments().getString("count_source");
        packYearMonthBean = new PackYearMonthBean();
        getData();
        return inflate;
    }

    /**
     * Always asks for page 1, so load-more starts again from page 2.
     */
    private void getData() {
        if (packYearPresenter == null) {
            packYearPresenter = new PackYearPresenter(this);
        }
        currentpage = 1;

        packYearPresenter.requestPackYear(1, count_source);
    }

    /**
     * Runs on every page-1 reply and builds a new adapter around the list just stored, so the list
     * is only set up once the first response arrives.
     */
    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        monthYearlyAdapter = new MonthYearlyAdapter(getActivity(), packYearMonthBean.getPackYear(), this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(monthYearlyAdapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        // Pull-to-refresh is turned off, so the only way to fetch more is load-more at the bottom.
        recyclerView.setOnRefreshListener(null);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                // REQUEST_COUNT (14) is passed to the footer helper together with the Loading
                // state. The footer shows Loading before the request, so an error reported at
                // once finds it and resets it.
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                getNextPage();


            }
        });
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }


    private void getNextPage() {
        // Example: after page 1 is shown, the first load-more asks for page 2; if that fails while
        // the footer shows Loading, currentpage returns to 1.
        currentpage++;
        packYearPresenter.reqeustYearNextPage(currentpage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
        // Before initView has run, the wrapper adapter is null and nothing is rolled back, so a
        // failed first load leaves currentpage at 1. The Loading check limits the rollback to
        // load-more requests.
        if (mLRecyclerViewAdapter != null && RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
            currentpage--;
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        }
    }

    @Override
    public void getFailure(String msg) {
        ToastUtils.showSingleToast(msg);
        if (mLRecyclerViewAdapter != null && RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
            currentpage--;
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        }
    }

    @Override
    public void getCenterBanner(BannerLink banner) {

    }

    @Override
    public void getPackYearMonth(List<Book> monthBeanList, int count) {
        // Only the month list is cleared; the year list is swapped for the new reference before
        // the adapter is rebuilt.
        if (packYearMonthBean.getPackMonth() != null) {
            packYearMonthBean.getPackMonth().clear();
        }
        packYearMonthBean.setPackYear(monthBeanList);
        initView();
    }

    @Override
    public void getPackYearPage(List<Book> dataList, int count) {
        // Appends to the list the adapter was built with, then refreshes the wrapper so the new
        // rows show, and resets the footer for the next load-more.
        packYearMonthBean.getPackYear().addAll(dataList);
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }


    @Override
    public void onRecycleItemClick(Book book, Bitmap picture, String aboutRead) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra("book", book);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), DetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTitleClick(List<Book> bookList, String aboutRead) {

    }

    @Override
    public void noData(String msg) {
        ToastUtils.showSingleToast(msg);
        // Marks the footer TheEnd, passing the same REQUEST_COUNT that is used when showing
        // Loading.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
    }
}
