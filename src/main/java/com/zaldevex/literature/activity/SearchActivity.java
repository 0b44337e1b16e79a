/*
 * Shows a search box above a flow of hot-search tags, and sends any chosen keyword to
 * SearchResultActivity. onCreate builds a SearchPresenter with this activity as its
 * ISearchHotView, wires the views and then asks for hot tags. The searchResult callback stores the
 * tags, and updateUi turns each one into a clickable tag view. A keyword can come from the Enter
 * key, the search_cancle_tv button or a tag tap, and each of these paths sends it as the "keyword"
 * extra. Presenter errors arrive through netError and getFailure and are only shown as toasts.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.SearchHot;
import com.zaldevex.literature.listener.ISearchHotView;
import com.zaldevex.literature.presenter.SearchPresenter;
import com.zaldevex.literature.uiview.FlowLayout;
import com.zaldevex.literature.util.ToastUtil;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchActivity extends BaseAppActivity implements View.OnClickListener, ISearchHotView {

    /**
     * Collects every list passed to searchResult. Nothing in this class clears it, and updateUi
     * walks the whole list on each call.
     */
    private List<SearchHot> hotBookTags = new ArrayList<>();
    private FlowLayout flowLayout;
    private EditText search_key_edit;
    private ImageView back;
    private TextView search_cancle_tv;
    private RelativeLayout rl_hot_search;
    private ToastUtil toastUtil;
    private SearchPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toastUtil = new ToastUtil();
        presenter = new SearchPresenter(this);
        setContentView(R.layout.activity_search);
        initView();
        // Runs after initView so that flowLayout is already assigned when the hot-tag result
        // reaches updateUi.
        getData();
    }

    private void getData() {
        presenter.searchHot();
    }

    private void initView() {


        rl_hot_search = (RelativeLayout) findViewById(R.id.rl_hot_search);
        rl_hot_search.setOnClickListener(this);
        search_cancle_tv = (TextView) findViewById(R.id.search_cancle_tv);
        search_key_edit = (EditText) findViewById(R.id.edit_comment);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any open keyboard for the box, then gives the box focus so typing can start at
        // once.
        imm.hideSoftInputFromWindow(search_key_edit.getWindowToken(), 0);
        search_key_edit.requestFocus();
        search_cancle_tv.setOnClickListener(this);
        search_key_edit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-down of Enter, so one press starts one search rather than
                // one for down and another for up. Other keys pass through untouched.
                if (event.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {

                    //隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                    // The text is trimmed before the blank check, so input made only of spaces
                    // counts as empty and shows a toast instead of starting a search.
                    if (StringUtils.isBlank(search_key_edit.getText().toString().trim())) {
                        toastUtil.showTextToast("不能为空", SearchActivity.this);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("keyword", search_key_edit.getText().toString().trim());
                        intent.setClass(SearchActivity.this, SearchResultActivity.class);
                        startActivity(intent);
                    }


                }
                // Returning false, even after handling Enter, leaves the event unconsumed so the
                // EditText still applies its own key handling.
                return false;
            }
        });
        flowLayout = (FlowLayout) findViewById(R.id.fl);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Three clickable views share this listener, and the view id picks the action.
        switch (v.getId()) {
            case R.id.back:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_key_edit.getWindowToken(), 0); //强制隐藏键盘
                finish();
                break;
            // The button repeats the Enter-key path: hide the keyboard, reject blank input,
            // otherwise pass the trimmed text on.
            case R.id.search_cancle_tv:
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                if (StringUtils.isBlank(search_key_edit.getText().toString().trim())) {
                    toastUtil.showTextToast("不能为空", SearchActivity.this);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("keyword", search_key_edit.getText().toString().trim());
                    intent.setClass(SearchActivity.this, SearchResultActivity.class);
                    startActivity(intent);
                }


                break;
            // Opens the full hot-search screen with no extras.
            case R.id.rl_hot_search:
                Intent intent = new Intent();
                intent.setClass(SearchActivity.this, HotSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The MobclickAgent page start here pairs with the page end in onPause, and both use the
     * class's simple name as the page name.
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

    @Override
    public void searchResult(List<SearchHot> list) {
        // Appends rather than replaces, then redraws from the whole list.
        hotBookTags.addAll(list);
        updateUi();
    }

    @SuppressLint("ResourceType")
    private void updateUi() {

        // The list is created non-null when the activity is built, so in practice this returns
        // only when the list is empty.
        if (hotBookTags == null || hotBookTags.size() == 0) {
            return;
        }
        for (int i = 0; i < hotBookTags.size(); i++) {
            // Declared final so the click listener created below can capture this tag's title.
            final String data = hotBookTags.get(i).getTitle();
            String recommend = hotBookTags.get(i).getRecommend();
            TextView view = new TextView(this);
            view.setText(data);
            view.setTextSize(12);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            // Margins are 12dp left and right and 8dp top and bottom, converted to pixels. The
            // padding set a few lines below is in raw pixels, 20 horizontal and 10 vertical, so it
            // does not scale with screen density.
            int leftM = ScreenUtils.dpToPxInt(12);
            int topM = ScreenUtils.dpToPxInt(8);
            int rightM = leftM;
            int botM = topM;
            lp.setMargins(leftM, topM, rightM, botM);
            view.setPadding(20, 10, 20, 10);

            // A recommend value of "1" gives the red style and "0" the grey-text style. Any other
            // string leaves the TextView's default look.
            if (recommend.equals("1")) {
                view.setBackgroundResource(R.drawable.search_red);
                // The colour resource is read as a string and then parsed, so it must hold a form
                // that Color.parseColor accepts, such as "#RRGGBB".
                view.setTextColor(Color.parseColor(getString(com.zaldevex.literature.R.color.common)));
            } else if (recommend.equals("0")) {
                view.setBackgroundResource(R.drawable.search_black);
                view.setTextColor(Color.parseColor("#666666"));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a tag searches for its title exactly as shown, without trimming.
                    Intent intent = new Intent();
                    intent.putExtra("keyword", data);
                    intent.setClass(SearchActivity.this, SearchResultActivity.class);
                    startActivity(intent);
                }
            });
            // Views are appended one by one, so tags appear in list order.
            flowLayout.addView(view);
        }
    }

    @Override
    public void netError(String msg) {
        // Network failures and request failures are both reduced to a toast of the given message,
        // and the tag area is left as it was.
        toastUtil.showTextToast(msg, this);
    }

    @Override
    public void getFailure(String msg) {
        toastUtil.showTextToast(msg, this);
    }
}
