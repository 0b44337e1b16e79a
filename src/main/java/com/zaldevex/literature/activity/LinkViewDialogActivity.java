/*
 * Shows recommended books in a grid and offers a button to the home page. The grid adapter starts
 * with no data; LinkViewDialogPresenter is asked for a list with a null section, and a successful
 * reply is handed to the adapter through boundData. Failure and error replies only show a toast,
 * so the grid stays empty.
 */
package com.zaldevex.literature.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.BestChoiceGridViewAdapter;
import com.zaldevex.literature.listener.LinkViewDialogView;
import com.zaldevex.literature.presenter.LinkViewDialogPresenter;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选完频道后的猜你喜欢：推荐几本书，点书进入详情，"进入书城"到首页
 */
public class LinkViewDialogActivity extends BaseAppActivity implements LinkViewDialogView, View.OnClickListener {

    private GridView gridView;
    private BestChoiceGridViewAdapter adapter;
    private LinkViewDialogPresenter linkViewDialogPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_view_dialog);
        gridView = (GridView) findViewById(R.id.link_view_gridview);
        adapter = new BestChoiceGridViewAdapter(null, this, null, "");
        gridView.setAdapter(adapter);
        findViewById(R.id.link_view_btn).setOnClickListener(this);

        linkViewDialogPresenter = new LinkViewDialogPresenter(this);
        linkViewDialogPresenter.getListBySection(null);
    }

    @Override
    public void getLinkViewSuc(List<Book> books) {
        adapter.boundData(books);
    }

    @Override
    public void getLinkViewFul(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void Error(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.link_view_btn:
                // MainActivity is started and this page finished, so back from the home page does
                // not return here.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * Page statistics use the class's simple name, so subclasses report under their own name.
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
