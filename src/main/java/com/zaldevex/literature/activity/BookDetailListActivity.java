/*
 * Shows a paged, pull-to-refresh list of books for one section chosen from the intent. onCreate
 * maps the position extra, then the titleName extra, to a sectional code, asks CarfullyPresenter
 * for page 1 and builds the list. Refresh resets Pag to 1 and load-more raises it. Results arrive
 * in getBestChoice, which replaces the list on page 1 and appends on later pages; netError and
 * bannerFailure step Pag back. Tapping a book opens DetailActivity with an analytics source chosen
 * from sectional, and the remaining ICarfullyView and RecycleItemClickListener callbacks have
 * empty bodies.
 */
package com.zaldevex.literature.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.BookListAdpter;
import com.zaldevex.literature.bean.Banner;
import com.zaldevex.literature.bean.TopBanner;
import com.zaldevex.literature.intel.RecycleItemClickListener;
import com.zaldevex.literature.listener.ICarfullyView;
import com.zaldevex.literature.presenter.CarfullyPresenter;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.BannerLink;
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

public class BookDetailListActivity extends BaseAppActivity implements View.OnClickListener, RecycleItemClickListener, ICarfullyView {
    CarfullyPresenter mCarfullyPresenter;
    /**
     * Backing list shared with BookListAdpter. It is cleared and refilled on page 1 and appended
     * to on later pages.
     */
    List<Book> mBookList = new ArrayList<>();
    /**
     * Section code sent with every page request. It stays 0 when neither the position nor the
     * title matches a known value.
     */
    int sectional;
    String titleName;
    private int position;
    private LRecyclerView mBookRecycleView;
    TextView backBtn;
    TextView titleTv;
    private BookListAdpter mBookListAdpter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Page number of the latest request. It is raised before each load-more and lowered again on
     * failure, so the next load-more asks for the same page.
     */
    int Pag = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_detail_list_layou);
        Intent intent = this.getIntent();
        // The default 5 skips the position mapping. Positions 3, 0 and 1 give sections 8, 10 and
        // 9; any other value leaves sectional unchanged.
        position = intent.getIntExtra("position", 5);
        if (position != 5) {
            if (position == 3) {
                sectional = 8;
            } else if (position == 0) {
                sectional = 10;
            } else if (position == 1) {
                sectional = 9;
            }

        }
        titleName = intent.getStringExtra("titleName");
        // A matching title overrides the position mapping and logs its own analytics event. For
        // example, position 3 sets 8, but the title mapped to 12 then replaces it with 12. The
        // last branch sets 15 without logging.
        if ("大神专区".equals(titleName)) {
            MobclickAgent.onEvent(getApplicationContext(), "jingxuan_dashen_more");
            sectional = 2;
        } else if ("热书强推".equals(titleName)) {
            MobclickAgent.onEvent(getApplicationContext(), "jingxuan_hotbook_recommend_more");
            sectional = 3;
        } else if ("新书速递".equals(titleName)) {
            MobclickAgent.onEvent(getApplicationContext(), "bestchoice_newbooks_more");
            sectional = 12;
        }else if ("完本推荐".equals(titleName)){
            MobclickAgent.onEvent(getApplicationContext(), "bestchoice_finishedrecommend_more");
            sectional = 11;
        }else if ("午夜专区".equals(titleName)){
               sectional = 15;
        }
        mCarfullyPresenter = new CarfullyPresenter(this);
        // The first page is requested before initView creates mBookRecycleView and
        // mBookListAdpter, which getBestChoice uses.
        mCarfullyPresenter.getListByPage(sectional, Pag);
        initView();
    }

    private void initView() {
        backBtn = (TextView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.title_name);
        titleTv.setText(titleName);

        // The adapter receives this activity as its item-click listener and shares mBookList with
        // it.
        mBookListAdpter = new BookListAdpter(this, this, mBookList);

        mBookRecycleView = (LRecyclerView) findViewById(R.id.book_list_recycleView);

        mBookRecycleView.setLayoutManager(new LinearLayoutManager(mBookRecycleView.getContext()));

        // The book adapter is wrapped so LRecyclerView can manage its refresh and load-more footer
        // around the items.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mBookListAdpter);
        mBookRecycleView.setAdapter(mLRecyclerViewAdapter);
        mBookRecycleView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                Pag = 1;
                mCarfullyPresenter.getListByPage(sectional, Pag);
            }
        });
        mBookRecycleView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // While the footer shows Loading, a page request is still in flight. Further
                // scroll triggers return here without raising Pag.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mBookRecycleView);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                Pag++;

                Log.d("devlog", "pag======" + Pag);

                // loading more
                mCarfullyPresenter.getListByPage(sectional, Pag);
                // The footer stays Loading until a callback sets it to Normal, TheEnd or
                // NetWorkError.
                RecyclerViewStateUtils.setFooterViewState(BookDetailListActivity.this, mBookRecycleView, 0, LoadingFooter.State.Loading, null);

            }
        });


        Log.i("devlog", "changdu" + mBookList.size());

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
     * The source tag depends on sectional. A sectional outside the eight listed, such as 0, sends
     * no count_source extra, and the empty Bundle adds no extras.
     */
    @Override
    public void onRecycleItemClick(Book book, Bitmap bitmap, String dot) {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        intent.putExtra("book", book);
        if (sectional == 15){
            intent.putExtra("count_source", "bestchoice_midnightsection_more_detail");
        }else if (sectional == 2){
            intent.putExtra("count_source", "bestchoicebiggodmore_godetail");
        }else if (sectional == 12){
            intent.putExtra("count_source", "bestchoicenewbooksendmore_godetail");
        }else if (sectional == 3){
            intent.putExtra("count_source", "bestchoicehotbookmore_godetail");
        }else if (sectional == 11){
            intent.putExtra("count_source", "bestchoicefinishrecommend_godetail");
        }else if (sectional == 8){
            intent.putExtra("count_source", "bestchoicefinishedbook_godetail");
        }else if (sectional == 9){
            intent.putExtra("count_source", "bestchoiceonlysubmit_godetail");
        }else if (sectional == 10){
            intent.putExtra("count_source", "bestchoicedaysrecommend_godetail");
        }
        intent.putExtras(bundle);
        intent.setClass(this,DetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTitleClick(List<Book> book, String titleName) {

    }


    @Override
    public void getBannerList(List<Banner> list) {

    }

    /**
     * Undoes the load-more step (page 1 is never lowered), ends any refresh and shows the
     * network-error footer. For example, if page 3 fails, Pag goes back to 2 and the next
     * load-more asks for 3 again.
     */
    @Override
    public void netError(String Emg) {
        Log.i("devlog", "list1" + Emg);
        if (Pag > 1) {
            Pag--;
        }
        mBookRecycleView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(mBookRecycleView,LoadingFooter.State.NetWorkError);
    }

    /**
     * Same rollback as netError, but the footer shows TheEnd instead of a network error.
     */
    @Override
    public void bannerFailure(String msg) {
        Log.i("devlog", "list" + msg);
        if (Pag > 1) {
            Pag--;
        }
        mBookRecycleView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(mBookRecycleView,LoadingFooter.State.TheEnd);
    }

    /**
     * Only Pag decides the path here; the sectional and type arguments are ignored. On Pag 1 the
     * list is replaced and the refresh ends. On a later page, an empty result appends nothing and
     * shows TheEnd, and a non-empty result returns the footer to Normal.
     */
    @Override
    public void getBestChoice(int sectional, List<Book> books, int type) {



            if (Pag == 1) {
                mBookList.clear();
                mBookList.addAll(books);
                mBookRecycleView.refreshComplete();

                mBookListAdpter.boundData(mBookList);
            } else {
                mBookList.addAll(books);

                if (books.size() == 0) {
                    RecyclerViewStateUtils.setFooterViewState(mBookRecycleView, LoadingFooter.State.TheEnd);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(mBookRecycleView, LoadingFooter.State.Normal);
                }


                mBookListAdpter.boundData(mBookList);

            }
        }

    @Override
    public void getIndexBook(List<Book> books) {

    }

    @Override
    public void getCneterBanner(BannerLink bannerLink, String type) {


    }

    @Override
    public void getCneterBannerFul(String msg) {

    }

    @Override
    public void getAllCareFullyAccomplish() {

    }

    @Override
    public void getTopBannerList(List<TopBanner> list) {

    }
}
