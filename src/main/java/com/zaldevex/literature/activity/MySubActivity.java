/*
 * Lists the books the user auto-subscribes to and lets a swipe cancel one. onCreate builds the
 * list and asks SubPresenter for the user's books. The presenter answers through the ISubView
 * callbacks, which refill bookList or show the no_sub text. A delete removes the book at once,
 * remembers it in pendingBook and pendingPos, and sends the cancel request; success forgets it,
 * while any failure callback puts it back. Tapping a row opens DetailActivity with that book.
 */
package com.zaldevex.literature.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.SubSlideAdapter;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.intel.SlideViewDeleteListener;
import com.zaldevex.literature.intel.SlideViewOnItemClick;
import com.zaldevex.literature.listener.ISubView;
import com.zaldevex.literature.presenter.SubPresenter;
import com.zaldevex.literature.swipe.SwipeMenu;
import com.zaldevex.literature.swipe.SwipeMenuCreator;
import com.zaldevex.literature.swipe.SwipeMenuItem;
import com.zaldevex.literature.swipe.SwipeMenuListView;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的自动订阅：列出开启了自动订阅的书，左滑删除即取消自动订阅，点击进入详情
 */
public class MySubActivity extends BaseAppActivity implements ISubView, SlideViewDeleteListener, SlideViewOnItemClick, View.OnClickListener {

    /**
     * The adapter is given this same list object, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<Book> bookList = new ArrayList<>();
    private SubSlideAdapter subSlideAdapter;
    private SubPresenter presenter;
    private SwipeMenuListView sliderView;
    private TextView no_sub;
    /**
     * Book removed by the latest swipe and its former index, held until the cancel request
     * answers. A null pendingBook means nothing is waiting.
     */
    private Book pendingBook;
    private int pendingPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sub);
        // The presenter is created before initView and before the request, because its replies
        // touch views that initView looks up.
        presenter = new SubPresenter(this);
        initView();
        // AccountFragment 只在登录后打开这里
        presenter.getSub(CommonApp.user.getUserid() + "");
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        no_sub = (TextView) findViewById(R.id.no_sub);
        sliderView = (SwipeMenuListView) findViewById(R.id.sub_list);

        subSlideAdapter = new SubSlideAdapter(bookList, this);
        subSlideAdapter.setSlideViewDeleteListener(this);
        subSlideAdapter.setSlideViewOnItemClick(this);
        sliderView.setAdapter(subSlideAdapter);

        // Each row gets a single swipe menu item, so index 0 in the click listener below is this
        // delete item.
        sliderView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // 100dp is converted to pixels for the current screen.
                deleteItem.setWidth(ScreenUtils.dpToPxInt(100));
                deleteItem.setIcon(R.mipmap.del_icon_normal);
                deleteItem.setTitle("删除");
                menu.addMenuItem(deleteItem);
            }
        });
        sliderView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        onDeleteListener(position);
                        break;
                }
            }
        });
        sliderView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No bitmap is passed, since onSlidItemClick uses only the book.
                onSlidItemClick(bookList.get(position), null);
            }
        });
    }

    @Override
    public void getMySub(List<Book> subList) {
        // The list is cleared and refilled in place rather than replaced, because the adapter
        // holds this same object.
        bookList.clear();
        bookList.addAll(subList);
        subSlideAdapter.notifyDataSetChanged();
        no_sub.setVisibility(View.GONE);
    }

    @Override
    public void noSubList(String msg) {
        no_sub.setText(msg);
        no_sub.setVisibility(View.VISIBLE);
    }

    @Override
    public void failure(String msg) {
        // failure and netError may also answer the initial load. restorePending returns at once
        // when no removal is waiting, so only a pending delete is rolled back.
        restorePending();
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void netError(String msg) {
        restorePending();
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void deleteAutoSuccess(String msg) {
        pendingBook = null;
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void deleteAutoFailure(String msg) {
        restorePending();
        ToastUtils.showSingleToast(msg);
    }

    private void restorePending() {
        if (pendingBook == null) {
            return;
        }
        // Math.min keeps the index in range if the list shrank in the meantime. For example, a
        // book taken from index 3 goes back at 3 when three or more books remain. If the list now
        // holds two, min(3, 2) = 2, which appends it at the end.
        bookList.add(Math.min(pendingPos, bookList.size()), pendingBook);
        pendingBook = null;
        subSlideAdapter.notifyDataSetChanged();
    }

    /**
     * 取消这本书的自动订阅：先从列表里去掉，再发请求，失败时放回列表
     */
    @Override
    public void onDeleteListener(int pos) {
        // The index is saved before removal so restorePending can reinsert the book where it was.
        pendingPos = pos;
        pendingBook = bookList.remove(pos);
        subSlideAdapter.notifyDataSetChanged();
        // The request goes out after the row has already vanished, so the user sees the removal at
        // once. The book id comes from the removed item.
        presenter.delAuto(CommonApp.user.getUserid() + "", pendingBook.getArticleid() + "");
    }

    @Override
    public void onSlidItemClick(Book book, Bitmap bitmap) {
        Intent intent = new Intent();
        intent.putExtra("book", book);
        intent.setClass(this, DetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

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
