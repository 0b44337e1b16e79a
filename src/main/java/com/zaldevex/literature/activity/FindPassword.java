/*
 * Resets a password by phone number in two steps through FindPassPresenter: the get-code button
 * sends a verification code, and the confirm button submits phone, code and new password after
 * local checks. The get-code button is disabled while a request is pending, re-enabled on failure
 * or network error, and driven by handler messages during the countdown that starts after a
 * successful send. A successful reset shows the message and closes the page, and onDestroy stops
 * the countdown.
 */
package com.zaldevex.literature.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.listener.IFindPasswordView;
import com.zaldevex.literature.presenter.FindPassPresenter;
import com.zaldevex.literature.util.Validator;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.util.ScheduleUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码：手机号收验证码，填验证码和新密码后重设，成功后回到登录页
 */
public class FindPassword extends BaseAppActivity implements IFindPasswordView, View.OnClickListener {

    private EditText EtUsername;
    private EditText EtAutoNumber;
    private EditText EtPwd;
    private TextView TvAuto;
    /**
     * Started in sendVerifySuccess with handler and stopped in onDestroy.
     */
    private ScheduleUtil scheduleUtil;
    private FindPassPresenter findPassPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        findPassPresenter = new FindPassPresenter(this);
        scheduleUtil = new ScheduleUtil();
        EtUsername = (EditText) findViewById(R.id.find_et_username);
        EtAutoNumber = (EditText) findViewById(R.id.find_et_code);
        EtPwd = (EditText) findViewById(R.id.find_et_pwd);
        TvAuto = (TextView) findViewById(R.id.find_tv_auto);
        TvAuto.setOnClickListener(this);
        findViewById(R.id.find_btn_sure).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.find_tv_auto:
                //发送验证码
                if (TextUtils.isEmpty(EtUsername.getText().toString().trim())) {
                    ToastUtils.showSingleToast("手机号不能为空");
                    return;
                }
                // Disabled before the request so repeated taps cannot send several codes;
                // setFailure and netError turn it back on.
                TvAuto.setEnabled(false);
                findPassPresenter.sendVerifyCode(EtUsername.getText().toString().trim());
                break;
            case R.id.find_btn_sure:
                String username = EtUsername.getText().toString().trim();
                String code = EtAutoNumber.getText().toString().trim();
                String password = EtPwd.getText().toString().trim();
                // Checks run in order and only the first failing one is reported: any empty field,
                // then a length under 5, then Validator.isPassword; for example "abcd" reports too
                // short without reaching the format check.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
                    ToastUtils.showSingleToast("信息填写不完整");
                } else if (password.length() < 5) {
                    ToastUtils.showSingleToast("密码太短请重新输入");
                } else if (!Validator.isPassword(password)) {
                    ToastUtils.showSingleToast("密码格式有误,请重新设置");
                } else {
                    // The password is trimmed before checking and sending, so leading or trailing
                    // spaces are never part of it.
                    findPassPresenter.findPassword(username, code, password);
                }
                break;
        }
    }

    /**
     * what 1 显示剩余秒数，what 2 恢复按钮
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    TvAuto.setEnabled(false);
                    TvAuto.setText(msg.arg1 + "");
                    break;
                case 2:
                    TvAuto.setEnabled(true);
                    TvAuto.setText(getString(R.string.get_verify_code));
                    break;
            }
        }
    };

    @Override
    public void sendVerifySuccess(String msg) {
        //验证码发送成功，开始倒计时
        scheduleUtil.scheduleTime(handler);
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void setSuccess(String msg) {
        ToastUtils.showSingleToast(msg);
        // 回到登录页用新密码登录
        finish();
    }

    @Override
    public void setFailure(String msg) {
        // Re-enabling here lets the user ask for a new code after a failure.
        TvAuto.setEnabled(true);
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void netError(String msg) {
        TvAuto.setEnabled(true);
        ToastUtils.showSingleToast(msg);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped after super.onDestroy so the countdown no longer drives the button of a closed
        // page.
        scheduleUtil.stopScheduleTime();
    }
}
