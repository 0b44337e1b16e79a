/*
 * Shows an author's profile and book list. onCreate asks an AuthorDatePresenter for data keyed by
 * the count_source extra, and the presenter answers through getAuthorDateSuc or getAuthorDateFul.
 * A header view built once in onCreate is filled from the result by initHeadView, and the books go
 * to a new AuthorDateAdapter. The activity also registers with ObservableManager under
 * "AuthorDateActivity", so other screens can call function to flag a book as collected in the
 * loaded list. Pull-to-refresh repeats the same request.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.AuthorDateAdapter;
import com.zaldevex.literature.bean.AuthorDateBean;
import com.zaldevex.literature.listener.AuthorDateView;
import com.zaldevex.literature.model.AuthorDatePresenter;
import com.zaldevex.literature.uiview.CircleImageView;
import com.zaldevex.literature.uiview.MSwipeRefreshLayout;
import com.zaldevex.literature.uiview.XCRecyclerView;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

public class AuthorDateActivity extends BaseAppActivity implements AuthorDateView, Function{
    /**
     * Read once from the intent and passed unchanged to every getAuthorDate request, for the first
     * load and for each refresh.
     */
    private String count_source;
    private AuthorDatePresenter presenter;
    @BindView(R.id.author_date_rv)
    XCRecyclerView authorDateRv;
    @BindView(R.id.swiperefreshlayout)
    MSwipeRefreshLayout swiperefreshlayout;
    private AuthorDateAdapter dateADapter;
    private ExpandableTextView author_date_head_etv;
    /**
     * Last successful result. It stays null until the first success, so function ignores updates
     * that arrive before any data.
     */
    private AuthorDateBean.DataBean books;
    private LinearLayout ll;
    private TextView tvId;
    private TextView tvHint;
    private TextView tvName;
    private CircleImageView circleImageView;
    @BindView(R.id.author_date_rl_back)
    RelativeLayout authorDateRlBack;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_date);
        ButterKnife.bind(this);
        // Registering under this key is what lets other screens reach function with collect
        // updates.
        ObservableManager.newInstance().registerObserver("AuthorDateActivity",this);
        count_source = getIntent().getStringExtra("count_source");
        presenter = new AuthorDatePresenter(this);
        presenter.getAuthorDate(count_source);

        swiperefreshlayout.setColorSchemeResources(R.color.common, R.color.common,
                R.color.common, R.color.common);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only repeats the request. The spinner is stopped later in
                // getAuthorDateSuc or getAuthorDateFul.
                presenter.getAuthorDate(count_source);

            }
        });

        View view = View.inflate(this, R.layout.activity_author_date_head, null);
        author_date_head_etv = (ExpandableTextView) view.findViewById(R.id.author_date_head_etv);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        tvId = (TextView) view.findViewById(R.id.author_date_head_tv_id);
        tvHint = (TextView) view.findViewById(R.id.author_date_head_hint);
        tvName = (TextView) view.findViewById(R.id.author_date_head_tv_name);
        circleImageView = (CircleImageView) view.findViewById(R.id.author_date_head_iv);
        // This check keeps the header to a single copy, so the list never shows it twice.
        if (authorDateRv.getHeaderViewsCount() == 0) {
            authorDateRv.addHeaderView(view);
        }
    }

    /**
     * Each success replaces the stored data, refills the header and installs a new adapter and
     * layout manager. A refresh therefore rebuilds the list instead of updating the old adapter.
     */
    @Override
    public void getAuthorDateSuc(AuthorDateBean.DataBean books) {
           this.books = books;

        initHeadView(books);
        if (swiperefreshlayout.isRefreshing()) {
            swiperefreshlayout.setRefreshing(false);
        }

        dateADapter = new AuthorDateAdapter(books.getBook(), this);
        authorDateRv.setLayoutManager(new LinearLayoutManager(this));
        authorDateRv.setAdapter(dateADapter);
    }

    /**
     * The logo is loaded only when it is not blank, with R.mipmap.header_baoyue as the
     * placeholder. TextUtils.isEmpty treats both null and "" as no link, which hides the link row;
     * otherwise the row is shown with the link text.
     */
    @SuppressLint("WrongConstant")
    private void initHeadView(final AuthorDateBean.DataBean books) {
        if (!StringUtils.isBlank(books.getLogo()))
        PicassoUtil.setPiscassoLoadImage(this,books.getLogo(),R.mipmap.header_baoyue,circleImageView);
        tvName.setText(books.getPname());
        tvId.setText("ID: " + books.getAuthorid());
        if (TextUtils.isEmpty(books.getLink())) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
            tvHint.setText(books.getLink());
        }
        // The listener is attached even when the row is hidden. A tap logs the analytics event and
        // opens AdvActivity with the link under the "url" extra.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(),"authorcenter_clickvisitlink");
                Intent intent = new Intent();
                intent.putExtra("url",books.getLink());
                intent.setClass(getApplicationContext(), AdvActivity.class);
                startActivity(intent);
            }
        });
        author_date_head_etv.setText(books.getDescription());
    }

    /**
     * On failure the spinner stops if it is running and msg is shown as a toast. The stored books
     * and the list stay as they were.
     */
    @Override
    public void getAuthorDateFul(String msg) {
        if (swiperefreshlayout.isRefreshing()) {
            swiperefreshlayout.setRefreshing(false);
        }
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public Object function(Object[] object) {
        // "1": a book was collected elsewhere, mark it in the list
        if (object[0].equals("1") && books != null){
            // Expects object[1] to be the book id as a String; any other type makes this cast
            // throw ClassCastException.
            String booid = (String) object[1];
            // Every entry with a matching articleid is marked, and the adapter is notified once
            // per match. For example, ids "7", "9", "7" with booid "7" give two marks and two
            // notifications.
            for (int i=0;i<books.getBook().size();i++){
                 String articleid = books.getBook().get(i).getArticleid();
                 if (articleid.equals(booid)){
                     books.getBook().get(i).setIs_collect("1");
                     dateADapter.notifyDataSetChanged();
                 }
            }

        }
        // Always returns null, whatever the command.
        return null;
    }

    /**
     * Only the back container is bound here, and tapping it closes the screen.
     */
    @OnClick({R.id.author_date_rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.author_date_rl_back:
                finish();
                break;
            default:

                break;
        }
    }
}
