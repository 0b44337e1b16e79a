/*
 * Lists this week's hot-search books: onCreate attaches HotSearchRecycleAdapter over bookList and
 * asks HotSearchPresenter for the list, and getHotList replaces the list contents with each
 * result. Only the back button is handled here, and page visits are reported to MobclickAgent.
 */
package com.zaldevex.literature.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.HotSearchRecycleAdapter;
import com.zaldevex.literature.listener.IHotSearchWeekView;
import com.zaldevex.literature.presenter.HotSearchPresenter;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.Book;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 本周热搜榜，点击一本书进入详情
 */
public class HotSearchActivity extends BaseAppActivity implements IHotSearchWeekView, View.OnClickListener {

    private RecyclerView recyclerView;
    // 适配器持有同一个列表，只在原列表上增删
    private List<Book> bookList = new ArrayList<>();
    private HotSearchRecycleAdapter hotSearchRecycleAdapter;
    private HotSearchPresenter hotSearchPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_search);
        findViewById(R.id.rl_back).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.hot_search_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        hotSearchRecycleAdapter = new HotSearchRecycleAdapter(this, bookList);
        recyclerView.setAdapter(hotSearchRecycleAdapter);

        hotSearchPresenter = new HotSearchPresenter(this);
        // Requested after the adapter is attached, so the first result can be shown at once.
        hotSearchPresenter.getHotThisWeek();
    }

    @Override
    public void getHotList(List<Book> result) {
        // Clearing first means a later result replaces the rows rather than adding to them; an
        // empty result leaves an empty list.
        bookList.clear();
        bookList.addAll(result);
        hotSearchRecycleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Page start and resume here pair with page end and pause in onPause for statistics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
