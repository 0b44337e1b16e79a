/*
 * Shows a paged list that a presenter loads for the "type" string taken from the launching intent.
 * Pull-to-refresh sets page back to 0 and load-more raises it by one; both then call initData,
 * which asks the presenter for that page. The presenter answers through getSpecialDateSuc or
 * getAuthorDateFul. Both read the shared page counter to choose between replacing the list,
 * appending to it, or stepping back. The whole accumulated list is then handed to the adapter
 * again.
 */
package com.zaldevex.literature.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.SpecialZtMoreAdapter;
import com.zaldevex.literature.bean.SpecialMoreBean;
import com.zaldevex.literature.bean.SpecialZtBean;
import com.zaldevex.literature.listener.SpecialZtView;
import com.zaldevex.literature.model.SpecialZtPresenter;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import jdsjlzx.interfaces.OnLoadMoreListener;
import jdsjlzx.interfaces.OnRefreshListener;
import jdsjlzx.recyclerview.LRecyclerView;
import jdsjlzx.recyclerview.LRecyclerViewAdapter;
import jdsjlzx.util.RecyclerViewStateUtils;
import jdsjlzx.view.LoadingFooter;

public class SpecialZtMoreActivity extends BaseAppActivity implements SpecialZtView {

    @BindView(R.id.specialZtMore_lv)
    LRecyclerView recyclerView;
    @BindView(R.id.speciazt_rl_back)
    RelativeLayout speciaztRlBack;
    /**
     * Read once in onCreate and sent unchanged with every request; getStringExtra gives null when
     * the intent has no such extra.
     */
    private String type;
    /**
     * Zero-based page sent to the presenter. Here 0 means the list is replaced rather than
     * appended to; load-more raises it and the failure callback lowers it again.
     */
    private int page = 0;
    private SpecialZtPresenter presenter;
    private SpecialZtMoreAdapter specialZtMoreAdapter;
    /**
     * Created on the first successful response and kept across pages, so each append adds to
     * everything loaded so far.
     */
    private List<SpecialMoreBean.DataBean> allList;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_zt_more);
        // The views must be bound before initView runs, because initView uses recyclerView
        // straight away.
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        presenter = new SpecialZtPresenter(this);
        // The adapter is set up before the first request, so a response can be bound as soon as it
        // arrives.
        initView();
        initData();
    }

    private void initData() {
        // The counter is sent as text; for example, the third page goes out as "2".
        presenter.getSpecialMoreData(type, String.valueOf(page));
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        specialZtMoreAdapter = new SpecialZtMoreAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(specialZtMoreAdapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to Normal clears a TheEnd footer left from an earlier pass before the
                // list is loaded again from page 0.
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                page = 0;
                initData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                // A load already in progress makes this a no-op, so one request never raises the
                // page twice.
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                // The counter is raised before the request, so a response is read against the new
                // page value. The footer shows Loading before the request, so a failure reported at
                // once resets it.
                page = page + 1;
                RecyclerViewStateUtils.setFooterViewState(SpecialZtMoreActivity.this, recyclerView, 0, LoadingFooter.State.Loading, null);
                initData();
            }
        });
    }

    @OnClick({R.id.speciazt_rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.speciazt_rl_back:
                finish();
                break;
        }
    }

    @Override
    public void getAuthorDateSuc(List<SpecialZtBean.DataBean> books) {

    }

    @Override
    public void getAuthorDateFul(String msg) {
        // Only this exact message marks the list as finished. Any other failure resets the footer
        // and steps the page back before showing the toast.
        if (msg.equals("已全部加载")) {
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
        } else {
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
            // The guard keeps page at 0 or above. A failed first page stays at 0, while a failure
            // at page 3 drops it to 2, so the next load-more asks for 3 again.
            if (page > 0) {
                page = page - 1;
            }
        }
        recyclerView.refreshComplete();
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getSpecialDateSuc(List<SpecialMoreBean.DataBean> books) {
        if (allList == null) {
            allList = new ArrayList<>();
        }
        // Page 0 comes from the first load or a refresh, so the old contents are dropped before
        // the new rows go in.
        if (page == 0) {
            allList.clear();
            allList.addAll(books);
        } else {
            // An empty later page leaves the list as it is and shows TheEnd; page keeps the value
            // of that empty page.
            if (books.size() == 0) {
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
            } else {
                allList.addAll(books);
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
            }
        }
        // This runs on every success path, so the refresh indicator stops whether the rows were
        // replaced, appended or none came back.
        recyclerView.refreshComplete();
        specialZtMoreAdapter.boundData(allList);
    }
}
