/*
 * Shows the logged-in user's recharge history in a list. onCreate builds the adapter over an
 * activity-owned list, then getData sends a logged-out user to login and closes this screen, or
 * asks RechagedPresenter for the records by user id. The presenter answers through getRecordList,
 * noRecord, netError or failure, and the two consume-record callbacks do nothing here.
 */
package com.zaldevex.literature.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.RechagedRecordAdapter;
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

public class RechagedRecordActivity extends BaseAppActivity implements IRechagedRecordView, AdapterView.OnItemClickListener, View.OnClickListener {

    private RechagedPresenter rechagedPresenter;
    /**
     * Owned by the activity and handed to the adapter, so each change here must be followed by
     * notifyDataSetChanged.
     */
    private List<RechagedRecordBean> rechagedRecordBeenList = new ArrayList<>();
    private RechagedRecordAdapter rechagedRecordAdapter = null;
    private TextView no_recard;
    private ListView rechaged_lv;
    private RelativeLayout rl_back;
    private ToastUtil toastUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechaged_record);
        toastUtil = new ToastUtil();
        // The adapter is created before initView, which attaches it to the ListView.
        rechagedRecordAdapter = new RechagedRecordAdapter(rechagedRecordBeenList, this);
        initView();
        getData();
    }

    private void initView() {
        no_recard = (TextView) findViewById(R.id.no_recard);
        rechaged_lv = (ListView) findViewById(R.id.rechaged_lv);
        rechaged_lv.setAdapter(rechagedRecordAdapter);
        rechaged_lv.setOnItemClickListener(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
    }

    /**
     * 去登陆
     */
    private void toLogin() {
        Intent intent = new Intent();
        intent.putExtra("isOtherLogin", false);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        // Finishing here means leaving the login screen does not return to an empty history list.
        finish();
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

    /**
     * 获取充值记录
     */
    private void getData() {

        // The presenter is created once and reused by later calls.
        if (rechagedPresenter == null) {
            rechagedPresenter = new RechagedPresenter(this);
        }
        if (CommonApp.user == null) {
            //去登陆
            toLogin();
        } else {
            // The user id is concatenated with "" to turn it into the string the presenter takes.
            rechagedPresenter.getRechgedRecord("" + CommonApp.user.getUserid());
        }
    }

    @Override
    public void getConsumeRecord(List<ConsumeBean> recordBeanList) {
    }

    @Override
    public void getRecordList(List<RechagedRecordBean> list) {
        //数据添加
        rechagedRecordBeenList.addAll(list);
        // New records are appended without clearing, so a second delivery adds to the rows already
        // shown.
        rechagedRecordAdapter.notifyDataSetChanged();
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
        //无记录
        toastUtil.showTextToast(msg, this);
        // The empty-state label is only ever made visible here and is never hidden again in this
        // class.
        no_recard.setVisibility(View.VISIBLE);
    }

    @Override
    public void noConsumeRecord(String msg) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
