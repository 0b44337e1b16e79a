/*
 * Shows a list of books that PackYearPresenter fetches for the source key given at construction,
 * and opens a book's detail screen when a row is tapped. onCreateView reads the key, turns off
 * pull-to-refresh and asks the presenter for data. The presenter answers through the PackYearView
 * callbacks: a book list goes to initView, and errors become toasts.
 */
package com.zaldevex.literature.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.models.bean.BannerLink;
import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.literature.models.bean.PackYearMonthBean;
import com.zaldevex.literature.models.intel.PackYearView;
import com.zaldevex.literature.models.intel.RecycleItemClickListener;
import com.zaldevex.literature.models.presenter.PackYearPresenter;
import com.zaldevex.literature.ui.adapter.MonthYearlyAdapter;
import com.zaldevex.literature.ui.view.XCRecyclerView;
import com.zaldevex.literature.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * count_source comes through the constructor and is kept in the arguments bundle.
 */
@SuppressLint("ValidFragment")
public class MonthLyFragment extends Fragment implements PackYearView, RecycleItemClickListener {

    @BindView(R.id.listViewForScrollView)
    XCRecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;

    private ArrayList<String> list;
    private PackYearMonthBean packYearMonthBean;
    private MonthYearlyAdapter monthYearlyAdapter;
    private PackYearPresenter packYearPresenter;
    private int currentpage=1;
    private static final  int REQUEST_COUNT=14;
    private String count_source;

    /**
     * Used when the framework recreates the fragment; the arguments bundle restored with it still
     * carries count_source.
     */
    public MonthLyFragment() {
    }

    public MonthLyFragment(String count_source) {
        Bundle bundle = new Bundle();
        bundle.putString("count_source", count_source);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.fragment_monthly_yearly, null);
        ButterKnife.bind(this,view);
        // If the fragment was made with the empty constructor and never given arguments,
        // getArguments() returns null and this call throws.
        count_source = getArguments().getString("count_source");
        // A new holder for each view; getPackYearMonth stores each result in it.
        packYearMonthBean = new PackYearMonthBean();
        refreshLayout.setEnableRefresh(false);
        getData();
        return view;
    }
    private void getData() {
        // Created once and reused by later views, since onDestroyView does not clear it.
        if (packYearPresenter==null){
            packYearPresenter = new PackYearPresenter(this);
        }
        packYearPresenter.requestPackMonth(2, count_source);
    }


    /**
     * Runs after each getPackYearMonth result. The adapter is built on the first result for each
     * view, and later results only notify it.
     */
    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        if (monthYearlyAdapter == null) {
            monthYearlyAdapter = new MonthYearlyAdapter(getActivity(),  packYearMonthBean.getPackMonth() ,this);
            recyclerView.setAdapter(monthYearlyAdapter);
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
    public void netError(String str) {
        ToastUtils.showSingleToast(str);
    }

    @Override
    public void getFailure(String str) {
        ToastUtils.showSingleToast(str);
    }

    @Override
    public void getPackYearMonth(List<Book> list, int currpage) {
        // Each result replaces the list held in packYearMonthBean before the list view is
        // refreshed.
        packYearMonthBean.setPackMonth(list);
        initView();
    }

    @Override
    public void noData(String text) {
        ToastUtils.showSingleToast(text);
    }

    /**
     * The host activity must be a BaseAppActivity, because it is cast without a check. The article
     * id is passed on as a string.
     */
    @Override
    public void onRecycleItemClick(Book packMonth, Bitmap bitmap, String title) {
        ((BaseAppActivity)getActivity()).goDetilsBookAll(packMonth.getArticleid()+"");
    }

    // 无用方法
    @Override
    public void onTitleClick(List<Book> list, String title) {
    }
    // 无用方法
    @Override
    public void getPackYearPage(List<Book> list, int currpage) {
    }
    // 无用方法
    @Override
    public void getCenterBanner(BannerLink centerBanner) {
    }
}
