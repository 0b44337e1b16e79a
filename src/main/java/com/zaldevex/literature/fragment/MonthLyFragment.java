/*
 * Shows a list of pack-month books. onCreateView reads count_source from the arguments and asks
 * PackYearPresenter for the data, and the presenter answers through the PackYearView callbacks.
 * getPackYearMonth swaps the book list held in packYearMonthBean and calls initView. initView
 * builds the adapter chain once per view and, while that adapter exists, only notifies it;
 * onDestroyView drops the adapter so the next view builds its own. Errors and empty results show a
 * toast, and tapping a book opens DetailActivity with that book.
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

import jdsjlzx.recyclerview.LRecyclerView;
import jdsjlzx.recyclerview.LRecyclerViewAdapter;
import jdsjlzx.util.RecyclerViewStateUtils;
import jdsjlzx.view.LoadingFooter;

/**
 * 包月书籍列表页面
 */
@SuppressLint("ValidFragment")
public class MonthLyFragment extends Fragment implements PackYearView, RecycleItemClickListener {
    /**
     * Page size given to the footer helper when noData marks the list as finished.
     */
    private static final int REQUEST_COUNT = 14;
    @BindView(R.id.listViewForScrollView)
    LRecyclerView recyclerView;
    private MonthYearlyAdapter monthYearlyAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private PackYearMonthBean packYearMonthBean;
    private PackYearPresenter packYearPresenter;
    private int currentpage = 1;
    private ArrayList<String> list;

    private String count_source;

    /**
     * The system uses this constructor when it recreates the fragment, and the arguments set by
     * the other constructor are restored with it.
     */
    public MonthLyFragment() {
    }

    /**
     * count_source is sent with every pack-month request. It is kept in the arguments, so a
     * fragment that the system recreates still has it.
     */
    public MonthLyFragment(String count_source){
        Bundle bundle = new Bundle();
        bundle.putString("count_source", count_source);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_monthly_yearly, null);
        ButterKnife.bind(this, inflate);
        // This needs arguments. A fragment created through the empty constructor without
        // setArguments has none, and getArguments() returns null here.
        count_source = getArguments().getString("count_source");
        // A new bean for each view, so a list from an earlier view is not reused.
        packYearMonthBean = new PackYearMonthBean();
        getData();
        return inflate;
    }
    private void getData() {
        if (packYearPresenter == null) {
            packYearPresenter = new PackYearPresenter(this);
        }
        // The answer comes back through getPackYearMonth, noData, netError or getFailure, and each
        // of them touches the bound recyclerView.
        packYearPresenter.requestPackMonth(2,count_source);
    }

    /**
     * Runs on every data arrival. The adapter is built the first time for each view, and later
     * calls just notify it.
     */
    private void initView() {
        // The layout manager is set again on every data arrival, not only the first.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setOnRefreshListener(null);
        // Pull-to-refresh is turned off, so a view loads its list only through the request made in
        // onCreateView.
        recyclerView.setPullRefreshEnabled(false);
        if (monthYearlyAdapter == null) {
            // The adapter is given the list object the bean holds at this moment.
            monthYearlyAdapter = new MonthYearlyAdapter(getActivity(), packYearMonthBean.getPackMonth(), this);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(monthYearlyAdapter);
            recyclerView.setAdapter(mLRecyclerViewAdapter);
        } else {
            monthYearlyAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view gets its own adapter, over the list that its own request brings.
        monthYearlyAdapter = null;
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
    public void getPackYearMonth(List<Book> packMonth, int sum) {
        // The previous list object is emptied in place before the bean is pointed at the new
        // packMonth.
        if (packYearMonthBean.getPackMonth() != null) {
            //清除之前的数据
            packYearMonthBean.getPackMonth().clear();
        }
        packYearMonthBean.setPackMonth(packMonth);
        this.initView();
    }

    /**
     * Not used by this screen; the interface requires it.
     */
    @Override
    public void getPackYearPage(List<Book> packMonth, int section) {
    }

    @Override
    public void noData(String msg) {
        ToastUtils.showSingleToast(msg);
        // Marks the footer as TheEnd, using REQUEST_COUNT (14) as the page size. With a null
        // listener the footer offers no retry action.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView,
                REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
    }

    @Override
    public void getCenterBanner(BannerLink bannerLink) {
    }

    @Override
    public void onRecycleItemClick(Book bookBean, Bitmap img, String pd) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Only the book is passed on, under the key "book". img and pd are ignored, and the bundle
        // added next carries no extras.
        intent.putExtra("book", bookBean);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), DetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTitleClick(List<Book> bookList, String name) {
    }
}
