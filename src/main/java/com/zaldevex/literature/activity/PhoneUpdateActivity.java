/*
 * Binds a phone number to the account: the user requests an SMS code, then submits the number and
 * code to PhoneUpdatePersenter, which answers through the PhoneUpdateView callbacks below.
 * Requesting a code disables TvAuto. A successful send starts a countdown by handing the handler
 * to ScheduleUtil, and the handler's messages then drive TvAuto's text and enabled state. A failed
 * send or an error enables TvAuto again so the user can retry, and a successful bind closes the
 * screen.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.listener.PhoneUpdateView;
import com.zaldevex.literature.presenter.PhoneUpdatePersenter;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.ScheduleUtil;
import com.zaldevex.reader.view.util.ToastUtils;

public class PhoneUpdateActivity extends BaseAppActivity implements PhoneUpdateView {

    @BindView(R.id.phone_update_rl_back)
    RelativeLayout RlBack;
    @BindView(R.id.phone_update_et_phoneNumber)
    EditText EtPhoneNumber;
    @BindView(R.id.phone_update_tv_auto)
    TextView TvAuto;
    @BindView(R.id.phone_update_et_autoNumber)
    EditText EtAutoNumber;
    @BindView(R.id.email_sign_in_anye_button)
    TextView anyeSendButton;
    @BindView(R.id.email_sign_in_button)
    Button sendButton;
    private ScheduleUtil scheduleUtil;
    private PhoneUpdatePersenter updatePersenter;
    /**
     * Trimmed number stored when a code is requested; the bind branch reads its own local copy
     * instead.
     */
    private String  phoneNum;
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_update);
        ButterKnife.bind(this);
        updatePersenter = new PhoneUpdatePersenter(this);
        // Only one of the two send buttons is shown, chosen by PackageNameUtils' result; both ids
        // lead to the same bind branch in onClick.
        if(PackageNameUtils.getPackageNames(this)){
            anyeSendButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }else{
            anyeSendButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
        scheduleUtil = new ScheduleUtil();
    }

    @OnClick({R.id.phone_update_rl_back, R.id.phone_update_tv_auto,R.id.email_sign_in_anye_button, R.id.email_sign_in_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_sign_in_button:
            case R.id.email_sign_in_anye_button:
                //绑定手机号
                if(!TextUtils.isEmpty(EtPhoneNumber.getText().toString().trim())&&!TextUtils.isEmpty(EtAutoNumber.getText().toString().trim())){
                    String code = EtAutoNumber.getText().toString().trim();
                    String phoneNum = EtPhoneNumber.getText().toString().trim();
                    updatePersenter.getbindUserPhone(phoneNum,code);
                }else {
                    ToastUtils.showSingleToast("请您填写正确信息");
                }
                break;
            case R.id.phone_update_rl_back:
                finish();
                break;
            case R.id.phone_update_tv_auto:
                //发送验证码
                if (TextUtils.isEmpty(EtPhoneNumber.getText().toString().trim())) {
                    ToastUtils.showSingleToast("手机号不能为空");
                    return;
                }
                // Only the trimmed length is checked, with no digit check: an entry of 10
                // characters is rejected, while one of 11 passes even with spaces around it.
                if (EtPhoneNumber.getText().toString().trim().length() != 11) {
                    ToastUtils.showSingleToast("手机号格式错误,请重新输入...");
                    return;
                }
                phoneNum = EtPhoneNumber.getText().toString().trim();
                // Disabled before the request so repeated taps cannot send a second one;
                // sendBindPhoneCodeFul or Error enables it again.
                TvAuto.setEnabled(false);
                updatePersenter.getVerfiyCode(phoneNum);
                break;
        }
    }

    /**
     * Created without an explicit looper, so it uses the looper of the thread that builds the
     * activity, the main thread, which lets handleMessage change views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 1 carries the remaining count in arg1, shown as the button text while the
                // button stays disabled; for example arg1 = 42 shows "42".
                case 1:
                    TvAuto.setEnabled(false);
                    TvAuto.setText(msg.arg1 + "");
                    break;
                // what 2 ends the countdown: the button is enabled again with the get-code label.
                // Any other what value is ignored.
                case 2:
                    TvAuto.setEnabled(true);
                    TvAuto.setText(getString(R.string.get_verify_code));
                    break;
            }
        }
    };

   //开始验证码倒计时
    private void setTimer() {

        scheduleUtil.scheduleTime(handler);
    }


    @Override
    public void sendBindPhoneCodeSuc(String msg) {
        //成功发送验证码
        TvAuto.setEnabled(false);
        // The countdown starts only after the send is confirmed, so a failed send never locks the
        // button for the timer's length.
        setTimer();
        ToastUtils.showSingleToast("验证码发送成功,请注意查收短信");
    }

    @Override
    public void sendBindPhoneCodeFul(String msg) {
        //验证码发送失败
        TvAuto.setEnabled(true);
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void Error(String msg) {
        // Same recovery as a failed send: TvAuto is enabled again so another request can be made.
        TvAuto.setEnabled(true);
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void bindUserPhone(String msg) {
        ToastUtils.showSingleToast(msg);
        // The result message is shown and the screen closes whatever the message says.
        finish();
    }
}
