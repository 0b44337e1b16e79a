/*
 * Shows a paged, pull-to-refresh list of short stories from one fixed source. Each request calls
 * BookDetailListShortPresenter.getShortBook with the current Pag and the tag
 * "bestchoice_shortstory". Refresh resets Pag to 1 and load-more raises it. getShortBookSuc
 * replaces the list on page 1 and appends on later pages, while getShortBookFul and Error step Pag
 * back and set the footer. Tapping a book opens DetailActivity with a fixed count_source.
 */
package com.zaldevex.literature.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.BookListAdpter;
import com.zaldevex.literature.intel.RecycleItemClickListener;
import com.zaldevex.literature.listener.BookDetailListShortView;
import com.zaldevex.literature.presenter.BookDetailListShortPresenter;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.Book;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jdsjlzx.interfaces.OnLoadMoreListener;
import jdsjlzx.interfaces.OnRefreshListener;
import jdsjlzx.recyclerview.LRecyclerView;
import jdsjlzx.recyclerview.LRecyclerViewAdapter;
import jdsjlzx.util.RecyclerViewStateUtils;
import jdsjlzx.view.LoadingFooter;

public class BookDetailListShortActivity extends BaseAppActivity implements View.OnClickListener, RecycleItemClickListener,BookDetailListShortView{
    /**
     * Backing list shared with BookListAdpter. It is refilled on page 1 and appended to on later
     * pages.
     */
    List<Book> mBookList = new ArrayList<>();
    String titleName;
    TextView backBtn;
    TextView titleTv;
    private LRecyclerView mBookRecycleView;
    private BookDetailListShortPresenter bookDetailListShortPresenter;
    private BookListAdpter mBookListAdpter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Page number of the latest request. It is raised by load-more and lowered again by either
     * failure callback so the same page is asked for next time.
     */
    int Pag = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_detail_list_layou);
        bookDetailListShortPresenter = new BookDetailListShortPresenter(this);
        titleName = getIntent().getStringExtra("titleName");
        // The first page is requested before initView creates mBookRecycleView and
        // mBookListAdpter, which the result callbacks use.
        bookDetailListShortPresenter.getShortBook(Pag,"bestchoice_shortstory");
        initView();

    }

    private void initView() {
        backBtn = (TextView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.title_name);
        titleTv.setText(titleName);

        mBookListAdpter = new BookListAdpter(this, this, mBookList);

        mBookRecycleView = (LRecyclerView) findViewById(R.id.book_list_recycleView);

        mBookRecycleView.setLayoutManager(new LinearLayoutManager(mBookRecycleView.getContext()));

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mBookListAdpter);
        mBookRecycleView.setAdapter(mLRecyclerViewAdapter);
        mBookRecycleView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                Pag = 1;
                bookDetailListShortPresenter.getShortBook(Pag,"bestchoice_shortstory");
            }
        });
        mBookRecycleView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A Loading footer means a request is still in flight, so repeated scroll triggers
                // return without raising Pag.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mBookRecycleView);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                Pag++;
                bookDetailListShortPresenter.getShortBook(Pag,"bestchoice_shortstory");
                // The footer stays Loading until getShortBookSuc, getShortBookFul or Error changes
                // it.
                RecyclerViewStateUtils.setFooterViewState(BookDetailListShortActivity.this, mBookRecycleView, 0, LoadingFooter.State.Loading, null);

            }
        });

    }


    //友盟统计
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 手动统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName()); // 手动统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Every tap sends the same count_source, whatever book is chosen. The empty Bundle adds no
     * extras.
     */
    @Override
    public void onRecycleItemClick(Book book, Bitmap bitmap, String dot) {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        intent.putExtra("book", book);
            intent.putExtra("count_source", "bestchoice_shortstory_bookdetail");
        intent.putExtras(bundle);
        intent.setClass(this,DetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTitleClick(List<Book> book, String titleName) {

    }

    /**
     * On page 1 the list is replaced and the refresh spinner ends. On later pages the books are
     * appended. For example, Pag 2 with 10 books grows the list by 10 and returns the footer to
     * Normal.
     */
    @Override
    public void getShortBookSuc(List<Book> books) {
        if (Pag == 1) {
            mBookList.clear();
            mBookList.addAll(books);
            mBookRecycleView.refreshComplete();
            mBookListAdpter.boundData(mBookList);
        } else {
            mBookList.addAll(books);
            // An empty later page appends nothing and shows TheEnd.
            if (books.size() == 0) {
                RecyclerViewStateUtils.setFooterViewState(mBookRecycleView, LoadingFooter.State.TheEnd);
            } else {
                RecyclerViewStateUtils.setFooterViewState(mBookRecycleView, LoadingFooter.State.Normal);
            }
            mBookListAdpter.boundData(mBookList);

        }
    }

    /**
     * Steps Pag back after a failed load-more (page 1 is never lowered), ends any refresh and
     * shows TheEnd.
     */
    @Override
    public void getShortBookFul(String msg) {
        if (Pag > 1) {
            Pag--;
        }
        mBookRecycleView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(mBookRecycleView, LoadingFooter.State.TheEnd);

    }

    /**
     * Same rollback as getShortBookFul, but the footer shows NetWorkError instead of TheEnd.
     */
    @Override
    public void Error(String error) {
        if (Pag > 1) {
            Pag--;
        }
        mBookRecycleView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(mBookRecycleView, LoadingFooter.State.NetWorkError);
    }
}
