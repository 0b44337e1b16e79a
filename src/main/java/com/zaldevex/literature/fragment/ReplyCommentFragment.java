/*
 * Lists replies to the current user's comments, one page at a time. initView wires the
 * LRecyclerView with refresh and load-more listeners, and initData asks ReplyCommentPresenter for
 * the current page of "reply" records. getReplyCommentSuc parses the JSON with Gson, forwards a
 * non-zero system-message count through ObservableManager, and merges the page into allList, which
 * the adapter shows. All of these share the page counter: refresh resets it to 1, load-more raises
 * it, and Error steps it back, so the next load-more asks for the failed page again.
 */
package com.zaldevex.literature.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.ReplyCommentAdapter;
import com.zaldevex.literature.bean.ReplyCommentFragmentBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.ReplyCommentView;
import com.zaldevex.literature.model.ReplyCommentPresenter;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import jdsjlzx.interfaces.OnLoadMoreListener;
import jdsjlzx.interfaces.OnRefreshListener;
import jdsjlzx.recyclerview.LRecyclerView;
import jdsjlzx.recyclerview.LRecyclerViewAdapter;
import jdsjlzx.util.RecyclerViewStateUtils;
import jdsjlzx.view.LoadingFooter;

public class ReplyCommentFragment extends Fragment implements ReplyCommentView {
    @BindView(R.id.listViewForScrollView)
    LRecyclerView recyclerView;
    private ReplyCommentAdapter replyCommentAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ReplyCommentPresenter replyCommentPresenter;
    /**
     * Pages are 1-based. Page 1 replaces the shown list and later pages append to it.
     */
    private int page = 1;
    @BindView(R.id.tv)
    TextView textView;
    private Gson gson;
    private View view;
    /**
     * The last parsed response body, replaced on each success.
     */
    private ReplyCommentFragmentBean.DataBeanX data;
    private List<ReplyCommentFragmentBean.DataBeanX.DataBean> allList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_monthly_yearly, container, false);
        ButterKnife.bind(this, view);
        replyCommentPresenter = new ReplyCommentPresenter(this);
        initView();
        initData();
        return view;
    }

    private void initData() {
        // Without a logged-in user no request is sent, so no callback follows.
        if (CommonApp.user != null) {
            replyCommentPresenter.getReplyComment("reply", String.valueOf(page), String.valueOf(CommonApp.user.getUserid()));
        }
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        replyCommentAdapter = new ReplyCommentAdapter(getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(replyCommentAdapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The footer goes back to Normal so load-more works again after an earlier TheEnd.
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                page = 1;
                initData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                // Blocks a second request while one is loading. For example, a scroll during the
                // page-2 load leaves page at 2.
                if (state != LoadingFooter.State.Loading) {
                    page++;
                    initData();
                    // The page size of 0 only affects the footer helper; the server decides how
                    // many items a page returns.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 0, LoadingFooter.State.Loading, null);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void getReplyCommentSuc(String data) {
        if (gson == null) {
            gson = new Gson();
        }
        // Malformed JSON makes Gson throw here, before any state changes.
        ReplyCommentFragmentBean replyCommentFragmentBean = gson.fromJson(data, ReplyCommentFragmentBean.class);
        this.data = replyCommentFragmentBean.getData();
        List<ReplyCommentFragmentBean.DataBeanX.DataBean> dataList = this.data.getData();
        // An empty or "0" systemnum sends nothing. Any other count, such as "3", goes to the
        // "MyInformationActivity" observers under the "SysInformFragment" key.
        if (!TextUtils.isEmpty(this.data.getSystemnum())) {
            if (!this.data.getSystemnum().equals("0")) {
                ObservableManager.newInstance().notify("MyInformationActivity", "SysInformFragment", this.data.getSystemnum());
            }
        }
        if (allList == null) {
            allList = new ArrayList<>();
        }
        // Page 1 clears and refills the list, so an empty first page leaves it empty. On a later
        // page, zero items sets the footer to TheEnd and leaves allList unchanged. For example,
        // page 3 with no items keeps the first two pages shown.
        if (page == 1) {
            allList.clear();
            allList.addAll(dataList);
        } else {
            if (dataList.size() == 0) {
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
            } else {
                allList.addAll(dataList);
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
            }
        }
        // The placeholder text appears only when nothing has been collected. The list view is
        // shown otherwise.
        if (allList != null && allList.size() > 0) {
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            textView.setText("暂无评论回复");
        }
        // Stops the pull-to-refresh indicator whether this was a refresh or a load-more.
        recyclerView.refreshComplete();
        // The adapter gets the same allList object on every call.
        replyCommentAdapter.boundData(allList);
    }

    @Override
    public void getReplyCommentFul(String data) {
        // A failed request always shows the empty-state text, even if pages were shown before.
        textView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        textView.setText("暂无评论回复");
        recyclerView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        ToastUtils.showSingleToast(data);
    }

    @Override
    public void Error(String s) {
        // Takes back the increment from load-more, never going below 1. A failed page 3 sets page
        // to 2, so the next load-more asks for page 3 again.
        if (page > 1) {
            page--;
        }
        recyclerView.refreshComplete();
        // The footer goes back to Normal so the user can scroll to retry.
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        ToastUtils.showSingleToast(s);
    }
}
