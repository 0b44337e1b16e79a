/*
 * Looks up a book from text the user types or pastes: the text is trimmed, reduced to a book id,
 * and sent with the current userid to CapturePresenter. The presenter answers through the
 * CaptureView callbacks; a found book opens DetailActivity and closes this page, while failure and
 * network messages are shown under the input. Page visits are recorded with MobclickAgent on
 * resume and pause.
 */
package com.zaldevex.literature.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.CaptureView;
import com.zaldevex.literature.presenter.CapturePresenter;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫一扫：扫到的内容（书籍的分享链接或书籍编号）填入输入框后查询这本书，找到就进入详情。
 * 没有相机扫码库，扫描结果由用户输入或粘贴。
 */
public class CaptureActivity extends BaseAppActivity implements CaptureView, View.OnClickListener {

    private EditText etResult;
    private TextView tvMsg;
    private CapturePresenter capturePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        capturePresenter = new CapturePresenter(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.capture_btn).setOnClickListener(this);
        etResult = (EditText) findViewById(R.id.capture_et_result);
        tvMsg = (TextView) findViewById(R.id.capture_tv_msg);
    }

    /**
     * 分享链接带 articleid 参数时取它，否则整段内容就是书籍编号
     */
    private String getBookId(String result) {
        // For example "share?articleid=1024&from=app" yields "1024"; text with no articleid, such
        // as "1024" or any other string, is passed on whole.
        Matcher matcher = Pattern.compile("articleid=(\\d+)").matcher(result);
        return matcher.find() ? matcher.group(1) : result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.capture_btn:
                String result = etResult.getText().toString().trim();
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showSingleToast("请输入扫描结果");
                    return;
                }
                // Clears the previous error so a stale message does not stay while the new query
                // runs.
                tvMsg.setText("");
                // Signed-out users send an empty userid.
                capturePresenter.getBookDetail(getBookId(result), CommonApp.user == null ? "" : "" + CommonApp.user.getUserid());
                break;
        }
    }

    @Override
    public void getBook(Book book) {
        Intent intent = new Intent();
        intent.putExtra("book", book);
        intent.setClass(this, DetailActivity.class);
        startActivity(intent);
        // Finishing here means back from the detail page skips this lookup page.
        finish();
    }

    @Override
    public void getFailure(String msg) {
        tvMsg.setText(msg);
    }

    @Override
    public void netError(String msg) {
        tvMsg.setText(msg);
    }

    /**
     * Page start and resume here pair with page end and pause in onPause, keyed by the class's
     * simple name.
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
