/*
 * Runs a book search for a keyword, lists the results and lets the user refine the keyword in
 * place. onCreate reads the "keyword" extra and shares bookList and the keyword with the adapter.
 * It then wires the views and requests results through SearchPresenter, with this activity as the
 * ISearchView. searchResult refills bookList in place and notifies the adapter. The button next to
 * the box closes the screen until the box is touched; after that it submits a new search, and
 * tapping a result opens DetailActivity for that book.
 */
package com.zaldevex.literature.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.SearchReultRecyclerViewAdapter;
import com.zaldevex.literature.intel.RecycleItemClickListener;
import com.zaldevex.literature.listener.ISearchView;
import com.zaldevex.literature.presenter.SearchPresenter;
import com.zaldevex.literature.util.ToastUtil;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.InputManager;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchResultActivity extends BaseAppActivity implements ISearchView, RecycleItemClickListener, View.OnClickListener {

    /**
     * The adapter holds this same list instance, so the list is only ever cleared and refilled,
     * never reassigned.
     */
    private List<Book> bookList = new ArrayList<>();
    private SearchPresenter searchPresenter;
    private SearchReultRecyclerViewAdapter adapter;
    private RecyclerView search_result_recycleview;
    private EditText edit_comment;
    private RelativeLayout rootview;
    private TextView search_cancle_tv;
    private ToastUtil toastUtil;
    private String keyWord = "";
    private boolean isFirst = true;
    private ImageView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        toastUtil = new ToastUtil();
        searchPresenter = new SearchPresenter(this);
        // This is null when the extra is missing, and getData treats null like blank text and
        // skips the request.
        keyWord = getIntent().getStringExtra("keyword");
        // Built before initView because initView attaches it to the RecyclerView.
        adapter = new SearchReultRecyclerViewAdapter(bookList, this);
        adapter.setKeyWrold(keyWord);
        adapter.setRecycleItemClickListener(this);
        initView();
        getData();

    }

    private void getData() {
        // StringUtils.isBlank is true for null, empty and whitespace-only text, so all three cases
        // stop here with a toast.
        if (StringUtils.isBlank(keyWord)) {
            toastUtil.showTextToast("搜索关键字关键字不能为空！",this);
            return;
        }
        // The second argument is a fixed tag passed with every search made from this screen.
        searchPresenter.searchByKey(keyWord, "bookshelfsearch");
    }

    /**
     * 将输入法隐藏
     *
     * @param view 输入法所在的view 一般从 getWindow().getDecorView()-> getWindowToken();
     */
    private void hideInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN); // 强制隐藏键盘
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    private void initView() {
        search_cancle_tv = (TextView) findViewById(R.id.search_cancle_tv);
        edit_comment = (EditText) findViewById(R.id.edit_comment);
        // Hides the soft keyboard as the screen opens, so the results are shown first.
        InputManager.getInstances(this).hideSoftInput(edit_comment);
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        search_cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label decides its role. With the label "取消" it closes the screen;
                // once the touch listener below has changed the label to "搜索", it submits a search
                // instead.
                if (search_cancle_tv.getText().toString().equals("取消")) {
                    finish();
                } else {


                    if (StringUtils.isBlank(edit_comment.getText().toString().trim())) {
                        ToastUtils.showSingleToast("不能为空");
                        return;
                    }
                    // The trimmed text becomes the new keyword and is given to the adapter before
                    // the request is made.
                    keyWord = edit_comment.getText().toString().trim();
                    adapter.setKeyWrold(keyWord);
                    getData();
                }
            }
        });
        search_result_recycleview = (RecyclerView) findViewById(R.id.search_result_recycleview);
        search_result_recycleview.setLayoutManager(new LinearLayoutManager(search_result_recycleview.getContext()));
        search_result_recycleview.setAdapter(adapter);
        // Pre-fills the box with the keyword that opened the screen.
        edit_comment.setText(keyWord);
        edit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_comment.setCursorVisible(true);
                // Moves the cursor to the end of the current text; for example, after "abc" it
                // sits at position 3.
                edit_comment.setSelection(edit_comment.getText().toString().length());
            }
        });
        edit_comment.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter on key-down submits like the button does, but here the text is not
                // trimmed, so surrounding spaces stay in keyWord and in the request.
                if (event.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {

                    //隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    if (StringUtils.isBlank(edit_comment.getText().toString())) {
                        ToastUtils.showSingleToast("不能为空");
                        // Blank input is reported and the key is left unconsumed.
                        return false;

                    }
                    keyWord = edit_comment.getText().toString();
                    adapter.setKeyWrold(keyWord);
                    getData();


                }
                return false;
            }
        });
        edit_comment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Any touch-down on the box switches the button to search mode, and
                        // nothing here switches it back to cancel.
                        search_cancle_tv.setText("搜索");

                        break;
                }
                // Returning false lets the EditText still take focus and place the cursor from the
                // same touch.
                return false;
            }
        });
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);


    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void searchResult(List<Book> list) {
        // Clears the list before adding, so each result replaces the previous one rather than
        // extending it.
        bookList.clear();
        bookList.addAll(list);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void netError(String msg) {
        toastUtil.showTextToast(msg, this);
    }

    @Override
    public void getFailure(String msg) {
        toastUtil.showTextToast(msg, this);
    }

    @Override
    public void onRecycleItemClick(Book book, Bitmap bitmap, String dot) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The book goes in as a Parcelable or Serializable extra, and "source" marks this screen
        // as the caller.
        intent.putExtra("book", book);
        intent.putExtra("source", "search");
        // The bundle is empty, so this adds no extras.
        intent.putExtras(bundle);
        intent.setClass(this, DetailActivity.class);
        startActivity(intent);

    }

    /**
     * Title clicks have no effect on this screen.
     */
    @Override
    public void onTitleClick(List<Book> bookList, String titleName) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard tied to the box before closing the screen.
                imm.hideSoftInputFromWindow(edit_comment.getWindowToken(), 0); //强制隐藏键盘
                finish();
                break;
        }

    }
}
