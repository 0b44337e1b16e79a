/*
 * Shows a paged list of hot topics under a header view, with pull-to-refresh and load-more. Each
 * request goes through TopicHotPresenter for the current page. The presenter answers through
 * getTopicHotSuc, getTopicHotFul or Error, and these update the shared allList, the footer state
 * and page. Refresh sets page to 0, load-more raises it, and a failure steps it back. Tapping a
 * row logs an analytics event, sends a signed view request whose reply is ignored, and opens
 * DetailActivity with a Book that holds the row's article id.
 */
package com.zaldevex.literature.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.TopHotAdapter;
import com.zaldevex.literature.bean.TopicHotBean;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.listener.TopicHotView;
import com.zaldevex.literature.model.TopicHotPresenter;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jdsjlzx.interfaces.OnItemClickListener;
import jdsjlzx.interfaces.OnLoadMoreListener;
import jdsjlzx.interfaces.OnRefreshListener;
import jdsjlzx.recyclerview.LRecyclerView;
import jdsjlzx.recyclerview.LRecyclerViewAdapter;
import jdsjlzx.util.RecyclerViewStateUtils;
import jdsjlzx.view.LoadingFooter;

public class TopicHotActivity extends BaseAppActivity implements TopicHotView {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.taskCenter_tv_back)
    TextView taskCenterTvBack;
    @BindView(R.id.taskCenter_iv_back)
    ImageView taskCenterIvBack;
    @BindView(R.id.topicHot_rv)
    LRecyclerView topicHotRv;
    /**
     * Header view, inflated once in initView and added to the wrapping adapter.
     */
    private View inflate;
    private TopicHotPresenter topicHotPresenter;
    /**
     * Zero-based page requested from the presenter. A success with page 0 replaces the list, and a
     * success with any higher page appends to it.
     */
    private int page = 0;
    private TopHotAdapter topHotAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Rows gathered across pages. It is created on the first success, and item clicks index into
     * it at click time.
     */
    private List<TopicHotBean.DataBean> allList;
    private String activityName = "TopicHotActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_hot);
        ButterKnife.bind(this);
        // The presenter must exist before initData runs. It is given this activity as the
        // TopicHotView that receives its callbacks.
        topicHotPresenter = new TopicHotPresenter(this);
        initView();
        initData();

    }

    private void initData() {
        topicHotPresenter.getTopicHotData(page);
    }

    private void initView() {
        inflate = View.inflate(getApplicationContext(), R.layout.activity_topic_hot_head, null);
        //添加下拉
        topicHotRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the footer to Normal lets load-more work again after a TheEnd state.
                RecyclerViewStateUtils.setFooterViewState(topicHotRv, LoadingFooter.State.Normal);
                page = 0;
                initData();

            }
        });

        //添加加载更多
        topicHotRv.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(topicHotRv);
                // While a request is still loading, a second trigger is ignored, so one pending
                // request cannot raise page twice.
                if (state == LoadingFooter.State.Loading) {
                    return;
                } else {
                    // page is raised before the request because getTopicHotSuc reads it to choose
                    // between replacing and appending. The footer shows Loading before the request,
                    // so an error reported at once resets it.
                    page++;
                    RecyclerViewStateUtils.setFooterViewState(
                            TopicHotActivity.this, topicHotRv, 0, LoadingFooter.State.Loading, null
                    );
                    initData();
                }


            }
        });

        //添加头部

        topicHotRv.setLayoutManager(new LinearLayoutManager(this));
        topHotAdapter = new TopHotAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(topHotAdapter);
        // The header is added only when none is present yet, so the list shows it exactly once.
        if(mLRecyclerViewAdapter.getHeaderViewsCount()==0) {
            mLRecyclerViewAdapter.addHeaderView(inflate);
        }
        topicHotRv.setAdapter(mLRecyclerViewAdapter);
    }

    @OnClick({R.id.taskCenter_iv_back, R.id.taskCenter_tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.taskCenter_iv_back:
            case R.id.taskCenter_tv_back:
                finish();
                break;
        }
    }

    @Override
    public void getTopicHotSuc(TopicHotBean data) {
        if (allList == null) {
            allList = new ArrayList<TopicHotBean.DataBean>();
        }
        // For example, a success for page 0 clears the list and loads the new rows. A success for
        // page 2 with 10 rows appends them and sets the footer to Normal. An empty later page sets
        // TheEnd and keeps the list. An empty page 0 leaves an empty list and does not change the
        // footer.
        if (page == 0) {
            //全清空
            allList.clear();
            allList.addAll(data.getData());
        } else {

            if (data.getData().size() == 0) {
                RecyclerViewStateUtils.setFooterViewState(topicHotRv, LoadingFooter.State.TheEnd);
            } else {
                allList.addAll(data.getData());
                RecyclerViewStateUtils.setFooterViewState(topicHotRv, LoadingFooter.State.Normal);
            }
        }
        // Stops the pull-to-refresh animation on every success path.
        topicHotRv.refreshComplete();
        topHotAdapter.boundData(allList);
        // The listener is set again on each success. It reads allList when the row is tapped, so
        // it always sees the latest rows.
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                MobclickAgent.onEvent(getApplicationContext(), "missioncenter_hottopics_detailclick");
                getUpdActivityView(allList.get(position).getId());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                Book _book = new Book();
                // Integer.parseInt throws NumberFormatException if the article id is not a plain
                // integer string.
                _book.setArticleid(Integer.parseInt(allList.get(position).getArticleid()));
                intent.putExtra("book", _book);
                intent.putExtras(bundle);
                intent.setClass(TopicHotActivity.this, DetailActivity.class);
                startActivity(intent);


            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * Sends a signed view request for a topic id. With no network it only shows a toast and sends
     * nothing.
     */
    private void getUpdActivityView(String id) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
        } else {
            // A one-element array, so the anonymous callback can store the base URL that
            // getSortMap hands back.
            final String[] checkurl = {""};
            final Map<String, String> map_2 = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/bestChoice/updActivityView?");
            MapUtil.putKeyValue(map_2, new String[]{"id", id});
            String md51 = MapUtil.getValueKeyStringMd5(map_2, "YOUR_SIGN_KEY", "bestChoice/updActivityView");
            // String.format puts the MD5 signature into the format specifier of the URL from the
            // callback. A URL with no specifier comes back unchanged.
            checkurl[0] = String.format(checkurl[0], md51);
            checkurl[0] = checkurl[0] + "&id" + "=" + id;
            // Fire-and-forget call: both callbacks are empty, so neither a failure nor the
            // response is reported.
            OkHttpClientManager.getInstance().getAsyn(
                    checkurl[0],
                    new OkHttpClientManager.StringCallback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                        }

                        @Override
                        public void onResponse(String response) {
                        }
                    });


        }
    }

    @Override
    public void getTopicHotFul(String msg) {
        // Only a failure message containing this text ends paging. Any other failure shows a
        // toast, stops the refresh, resets the footer and steps page back so it can be retried.
        if (msg.contains("已经没有")) {
            topicHotRv.refreshComplete();
            RecyclerViewStateUtils.setFooterViewState(topicHotRv, LoadingFooter.State.TheEnd);
        } else {
            topicHotRv.refreshComplete();
            RecyclerViewStateUtils.setFooterViewState(topicHotRv, LoadingFooter.State.Normal);
            // The guard keeps page at 0 when a refresh of the first page fails, so it never goes
            // negative.
            if (page > 0) {
                page--;
            }
        }
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void Error(String msg) {
        // A network or parse error is retried like any other failure.
        topicHotRv.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(topicHotRv, LoadingFooter.State.Normal);
        if (page > 0) {
            page--;
        }
        ToastUtils.showSingleToast(msg);
    }
}
