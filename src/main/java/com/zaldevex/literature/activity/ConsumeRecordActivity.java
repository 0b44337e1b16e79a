/*
 * Shows the logged-in user's consumption records in a RecyclerView. onCreate builds the adapter
 * over consumeBeanList, wires the views, then asks RechagedPresenter for records by userid, and
 * the results come back through the IRechagedRecordView callbacks. Records are appended to the
 * shared list and an empty-list label appears when nothing arrives, while errors only raise a
 * toast. The recharge-record callbacks of the same interface do nothing here.
 */
package com.zaldevex.literature.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.ConsumeRecordRecyAdapter;
import com.zaldevex.literature.bean.ConsumeBean;
import com.zaldevex.literature.bean.RechagedRecordBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.IRechagedRecordView;
import com.zaldevex.literature.presenter.RechagedPresenter;
import com.zaldevex.literature.util.ToastUtil;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录
 */
public class ConsumeRecordActivity extends BaseAppActivity implements IRechagedRecordView, View.OnClickListener {

    private RechagedPresenter rechagedPresenter;
    // 适配器持有同一个列表，只在原列表上增删
    private List<ConsumeBean> consumeBeanList = new ArrayList<>();
    private ConsumeRecordRecyAdapter consumeRecordRecyAdapter;
    private TextView no_recard;
    private RecyclerView consume_rv;
    private ToastUtil toastUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_record);
        toastUtil = new ToastUtil();
        consumeRecordRecyAdapter = new ConsumeRecordRecyAdapter(consumeBeanList);
        // The adapter exists before initView attaches it, and getData runs last so the views are
        // ready when results arrive.
        initView();
        getData();
    }

    private void initView() {
        no_recard = (TextView) findViewById(R.id.no_recard);
        consume_rv = (RecyclerView) findViewById(R.id.consume_rv);
        consume_rv.setLayoutManager(new LinearLayoutManager(this));
        consume_rv.setAdapter(consumeRecordRecyAdapter);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    /**
     * 获取消费记录（StartRechageActivity 只在登录后打开这里）
     */
    private void getData() {
        rechagedPresenter = new RechagedPresenter(this);
        rechagedPresenter.getCosumeRecord("" + CommonApp.user.getUserid());
    }

    @Override
    public void getConsumeRecord(List<ConsumeBean> recordBeanList) {
        //数据添加
        consumeBeanList.addAll(recordBeanList);
        consumeRecordRecyAdapter.notifyDataSetChanged();
        // The label is shown only when the list is still empty after adding, and nothing here
        // hides it again.
        if (consumeBeanList.size() == 0) {
            no_recard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This and noRecord belong to recharge records, which this page never requests, so both do
     * nothing.
     */
    @Override
    public void getRecordList(List<RechagedRecordBean> list) {
    }

    @Override
    public void netError(String msg) {
        //网络异常
        toastUtil.showTextToast(msg, this);
    }

    @Override
    public void failure(String msg) {
        //请求失败
        toastUtil.showTextToast(msg, this);
    }

    @Override
    public void noRecord(String msg) {
    }

    @Override
    public void noConsumeRecord(String msg) {
        //无记录
        toastUtil.showTextToast(msg, this);
        // Unlike a plain failure, an explicit no-record reply also shows the empty label.
        no_recard.setVisibility(View.VISIBLE);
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
        //友盟页面统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
