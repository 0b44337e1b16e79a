/*
 * Recharge screen that shows the logged-in user's remaining balance and opens the related pages.
 * At creation the balance text comes from CommonApp.user. Each time the activity restarts, getData
 * asks BalancePresenter again, and the answer arrives in getRemainder. The records, consumption
 * and recharge entries all send a user who is not logged in to the login screen first. onResume
 * and onPause report page start and end to analytics under the class's simple name.
 */
package com.zaldevex.literature.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.Balance;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.FirstPatUserView;
import com.zaldevex.literature.listener.MyBalanceView;
import com.zaldevex.literature.presenter.BalancePresenter;
import com.zaldevex.literature.presenter.CheckFirstPayUserPresenter;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.umeng.analytics.MobclickAgent;

public class StartRechageActivity extends BaseAppActivity implements View.OnClickListener,FirstPatUserView,MyBalanceView {

    private TextView btn_start_rechanged;
    private RelativeLayout rechage_record,rl_back,rl_consume_detail;
    private CheckFirstPayUserPresenter checkFirstPayUserPresenter;
    private int isPatUser = 0;
    private Handler handler = new Handler();
    private TextView anye_gold_max_num;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_rechage);

        btn_start_rechanged = (TextView) findViewById(R.id.btn_start_rechanged);
        btn_start_rechanged.setOnClickListener(this);
        // The view with id rl_clean is kept in rechage_record; onClick opens
        // RechagedRecordActivity for it.
        rechage_record = (RelativeLayout)findViewById(R.id.rl_clean);
        rechage_record.setOnClickListener(this);
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        // The view with id rl_weichat is kept in rl_consume_detail; onClick opens
        // ConsumeRecordActivity for it.
        rl_consume_detail = (RelativeLayout)findViewById(R.id.rl_weichat);
        rl_consume_detail.setOnClickListener(this);

        anye_gold_max_num = (TextView) findViewById(R.id.anye_gold_max_num);
        // Without a logged-in user the text keeps whatever the layout sets.
        if (CommonApp.user != null) {
            anye_gold_max_num.setText(CommonApp.user.getRemain());
        }
    }

    /**
     * Builds a new presenter for each call and turns the user id into text by joining it to an
     * empty string. Nothing is requested when no user is logged in.
     */
    private void getData() {
        if (CommonApp.user != null) {
            BalancePresenter balancePresenter = new BalancePresenter(this);
            balancePresenter.getMyreminder("" + CommonApp.user.getUserid());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name here matches the one given to onPageStart in onResume, so analytics can
        // pair the two calls.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_clean:
                // Each branch checks the login first and returns early, so no record page opens
                // without a user.
                if (CommonApp.user == null) {
                    goLogin();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, RechagedRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_weichat:
                if (CommonApp.user == null) {
                    goLogin();
                    return;
                }
                Intent intent2 = new Intent();
                intent2.setClass(this, ConsumeRecordActivity.class);
                startActivity(intent2);
                break;
            case R.id.btn_start_rechanged:
                if (CommonApp.user == null) {
                    goLogin();
                    return;
                }
                MobclickAgent.onEvent(getApplicationContext(), "count_recharge_immediately");
                Intent intent1 = new Intent();
                // Opens AdvActivity with a fixed pay page address and the source "pay".
                intent1.putExtra("url","https://api.reader.example/pay/payIndexH5");
                intent1.putExtra("source","pay");
                intent1.setClass(this, AdvActivity.class);
                startActivity(intent1);
                break;
        }
    }

    public void goLogin() {
        //跳转login界面
        final Intent intent = new Intent();
        // The login activity is named by a string instead of a class literal; "isback" is passed
        // as true.
        intent.setClassName(this, "com.zaldevex.literature.activity.LoginActivity");
        intent.putExtra("isback", true);
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The balance is fetched only on restart, not on create. The first display uses the cached
        // user value, and returning from another page, such as after a recharge, loads a fresh
        // one.
        getData();
    }

    @Override
    public void getIsTop(int msg) {
        isPatUser = msg;
    }

    @Override
    public void getRemainder(Balance balance) {
        // The shown balance changes only here; netError and getFailure leave the previous text in
        // place.
        anye_gold_max_num.setText(balance.getRemain());
    }

    @Override
    public void netError(String msg) {

    }

    @Override
    public void getFailure(String msg) {

    }
}
