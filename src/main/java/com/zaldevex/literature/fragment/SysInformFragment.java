/*
 * Shows a list of system notices for the logged-in user, with pull-to-refresh and load-more.
 * Refresh sets page to 1 and load-more bumps it, and both go through initData to the presenter.
 * The presenter answers through the ReplyCommentView callbacks, which parse the JSON, merge each
 * page into allList and hand the whole list to the adapter. page is the shared state: a success on
 * page 1 replaces allList, later pages append to it, and Error steps page back so a failed page is
 * asked for again. When the reply reports a system count that is not zero, ObservableManager is
 * notified.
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
import com.zaldevex.literature.adapter.SysInformAdapter;
import com.zaldevex.literature.bean.SysInformFragmentBean;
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

public class SysInformFragment extends Fragment implements ReplyCommentView {


    @BindView(R.id.listViewForScrollView)
    LRecyclerView recyclerView;
    @BindView(R.id.tv)
    TextView textView;

    private SysInformAdapter sysInformAdapter;

    private ReplyCommentPresenter replyCommentPresenter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private Gson gson;
    private SysInformFragmentBean.DataBeanX data;
    private View view;
    /**
     * Page to request next; a successful reply for page 1 rebuilds the list from scratch.
     */
    private int page = 1;
    /**
     * Every notice loaded so far across pages; it is created on the first success and passed whole
     * to the adapter each time.
     */
    private List<SysInformFragmentBean.DataBeanX.DataBean> allList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as YearLyFragment, and its tv view serves here as the empty-state
        // message.
        view = inflater.inflate(R.layout.fragment_monthly_yearly, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void initData() {
        // A new presenter is built on every call, and no request is made when there is no
        // logged-in user.
        replyCommentPresenter = new ReplyCommentPresenter(this);
        // type 为 system 代表系统通知
        if (CommonApp.user != null) {
            replyCommentPresenter.getReplyComment("system", String.valueOf(page), String.valueOf(CommonApp.user.getUserid()));
        }
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        sysInformAdapter = new SysInformAdapter(getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(sysInformAdapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clears any TheEnd or Loading footer state left from earlier paging before the
                // list starts again at page 1.
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                page = 1;
                initData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                // A request already in flight is not doubled, because page is only bumped when the
                // footer is idle.
                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                // Example: after page 2 has loaded, this asks for page 3; if that fails, Error
                // steps page back to 2.
                page = page + 1;
                initData();
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 0, LoadingFooter.State.Loading, null);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls clear on the manager obtained the same way as in getReplyCommentSuc, when the
        // fragment itself is destroyed and not just its view.
        ObservableManager.newInstance().clear();
    }

    @Override
    public void getReplyCommentSuc(String data) {
        if (gson == null) {
            gson = new Gson();
        }
        // The reply must hold a data object with a list, because the next lines read them without
        // checks.
        this.data = gson.fromJson(data, SysInformFragmentBean.class).getData();
        List<SysInformFragmentBean.DataBeanX.DataBean> dataBeanList = this.data.getData();
        // A systemnum that is neither empty nor "0" sends "0" to the MyInformationActivity
        // observer, keyed by this fragment's name.
        if (!"0".equals(this.data.getSystemnum()) && !TextUtils.isEmpty(this.data.getSystemnum())) {
            ObservableManager.newInstance().notify("MyInformationActivity", "SysInformFragment", "0");
        }
        if (allList == null) {
            allList = new ArrayList<>();
        }
        // Page 1 replaces the list, so a refresh drops old notices. A later page that returns
        // nothing marks the footer TheEnd and leaves allList unchanged.
        if (page == 1) {
            allList.clear();
            allList.addAll(dataBeanList);
        } else {
            if (this.data.getData().size() == 0) {
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
            } else {
                allList.addAll(dataBeanList);
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
            }

        }
        // allList is not null here after the creation above, so only the size decides. For
        // example, page 1 with zero notices shows the placeholder text and hides the list.
        if (allList == null || allList.size() <= 0) {
            textView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            textView.setText("暂无系统通知");
        } else {
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.refreshComplete();
        sysInformAdapter.boundData(allList);

    }

    @Override
    public void getReplyCommentFul(String data) {
        // Failure hides the list whatever allList holds and shows the placeholder. The footer goes
        // back to Normal so load-more can be tried again.
        textView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        textView.setText("暂无系统通知");
        recyclerView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        ToastUtils.showSingleToast(data);
    }

    @Override
    public void Error(String data) {
        // Rolls back the page bumped by load-more: a failed page 3 leaves page at 2, so the next
        // load-more asks for 3 again, while page 1 stays 1.
        if (page > 1) {
            page = page - 1;
        }
        recyclerView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        ToastUtils.showSingleToast(data);
    }

}
