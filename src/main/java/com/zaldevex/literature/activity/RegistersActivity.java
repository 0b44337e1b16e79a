/*
 * Runs a sign-up screen where the user picks a gender and enters a username, phone number, SMS
 * verification code and password. Each field is checked locally before it goes to one of three
 * presenters, whose answers come back through the view callbacks this class implements. The
 * username is checked for availability when its field loses focus. A code request goes through
 * registerVerifyCodePresenter, and a successful request starts scheduleUtil, whose messages drive
 * handler to relabel the code button. The final submit goes through registerUserPresenter; on
 * success the login details and user are stored in local tables and the next screen is picked by
 * the isBack extra.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.ICheckUserView;
import com.zaldevex.literature.listener.IRegisterVerifyCodeView;
import com.zaldevex.literature.listener.IUserView;
import com.zaldevex.literature.presenter.CheckUserPresenter;
import com.zaldevex.literature.presenter.RegisterUserPresenter;
import com.zaldevex.literature.presenter.RegisterVerifyCodePresenter;
import com.zaldevex.literature.util.ToastUtil;
import com.zaldevex.literature.util.Validator;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.LoginWay;
import com.zaldevex.reader.view.bean.User;
import com.zaldevex.reader.view.db.LoginWayTable;
import com.zaldevex.reader.view.db.UserTable;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.ScheduleUtil;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RegistersActivity extends BaseAppActivity implements IRegisterVerifyCodeView, ICheckUserView, IUserView {
    private List<View> lists = new ArrayList<>();
    /**
     * Started by setTimer after a code is sent, and stopped in onDestroy so it no longer posts to
     * handler once the screen is gone.
     */
    private ScheduleUtil scheduleUtil;

    private RelativeLayout rlBack;

    private RegisterVerifyCodePresenter registerVerifyCodePresenter;
    private CheckUserPresenter checkUserPresenter;
    private RegisterUserPresenter registerUserPresenter;
    private ToastUtil toastUtil;

    /**
     * Gender text sent with the registration request. initView sets "男" (male), and the man and
     * woman taps set "男" or "女".
     */
    private String mSex;
    private String username;
    /**
     * Set only after the submit checks pass, then reused in userSuccess so the stored login
     * carries the same password that was sent.
     */
    private String mPassword;
    /**
     * Holds the code only when the field last lost focus with exactly four characters; the submit
     * reads the field itself.
     */
    private String mVerfiyCode;
    /**
     * Comes from the launching intent's "isBack" extra and defaults to true. True sends a finished
     * sign-up to MainActivity, false sends it to LinkReadGuideActivity.
     */
    private boolean isBack;
    private LoginWayTable loginWayTable;
    private UserTable userTable;
    private String phoneNum;
    @BindView(R.id.man_bg)
    ImageView manBg;
    @BindView(R.id.woman_bg)
    ImageView womanBg;
    @BindView(R.id.man)
    ImageView man;
    @BindView(R.id.woman)
    ImageView woman;
    @BindView(R.id.register_new_gender)
    RelativeLayout Gender;
    @BindView(R.id.register_new_et_username)
    EditText Username;
    @BindView(R.id.register_new_ly)
    LinearLayout NewLy;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.register_new_et_phoneNumber)
    EditText EtPhoneNumber;
    @BindView(R.id.register_new_tv_auto)
    TextView TvAuto;
    @BindView(R.id.register_new_1)
    LinearLayout registerNew1;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.register_new_et_autoNumber)
    EditText EtAutoNumber;
    @BindView(R.id.register_new_2)
    LinearLayout registerNew2;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.register_new_et_pwd)
    EditText EtPwd;
    @BindView(R.id.register_new_3)
    LinearLayout registerNew3;
    @BindView(R.id.register_new_iv_sure)
    ImageView IvSure;
    @BindView(R.id.shengming)
    LinearLayout shengming;
    @BindView(R.id.register_new_openPwd)
    ImageView openPwd;
    @BindView(R.id.email_sign_in_button)
    TextView emailSignInButton;
    @BindView(R.id.register_new_rl)
    RelativeLayout relativeLayout;

    /**
     * Updates TvAuto from messages posted through scheduleUtil.scheduleTime. what 1 shows arg1 and
     * blocks clicks, what 2 restores the label and clickability, and any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    TvAuto.setClickable(false);
                    // Appending "" turns the int into text; passing the int to setText would make
                    // it be read as a resource id.
                    TvAuto.setText(msg.arg1 + "");
                }
                break;
                case 2: {
                    TvAuto.setClickable(true);
                    TvAuto.setText(getString(R.string.get_verify_code));
                }
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loginWayTable is opened here, before userSuccess inserts into it.
        loginWayTable = new LoginWayTable(this);
        userTable = new UserTable(this);
        loginWayTable.open();

        registerVerifyCodePresenter = new RegisterVerifyCodePresenter(this);
        checkUserPresenter = new CheckUserPresenter(this);
        registerUserPresenter = new RegisterUserPresenter(this);
        toastUtil = new ToastUtil();
        // Chooses between two layouts of this screen. initView repeats the same test to pick
        // gender icons that match the layout.
        if (PackageNameUtils.getPackageNames(this)) {
            setContentView(R.layout.activity_register_new);
        } else {
            setContentView(R.layout.activity_register_new_didi);
        }
        isBack = getIntent().getBooleanExtra("isBack", true);
        // Binding must come after setContentView, because the @BindView fields are looked up in
        // the inflated layout; initView then uses those fields.
        ButterKnife.bind(this);
        scheduleUtil = new ScheduleUtil();
        initView();
    }

    private void initView() {
        findViewById(R.id.register_new_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (PackageNameUtils.getPackageNames(this)) {
            man.setImageResource(R.mipmap.region_manicon);
            woman.setImageResource(R.mipmap.region_womanicon);
        } else {
            man.setImageResource(R.mipmap.region_manicon_didi);
            woman.setImageResource(R.mipmap.region_womanicon_didi);
        }
        // Starts with male selected, both in mSex and in the AppBean.ISWOMAN preference ("1"), the
        // same values a tap on man stores.
        mSex = "男";
        SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "1");
        // The tag records password visibility: "no" means hidden and "off" means shown. The
        // openPwd click toggles it.
        openPwd.setTag("no");

        // Checks the username only when focus leaves the field. Empty text shows a toast, and text
        // failing Validator.isUsername shows the format rule. Otherwise the untrimmed text goes to
        // checkUserPresenter, which answers through userExit or userNotExit.
        Username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(Username.getText()
                            .toString().trim())) {
                        if (Validator.isUsername(Username.getText().toString()
                                .trim())) {
                            checkUserPresenter.checkUserName(Username.getText().toString());
                        } else {
                            toastUtil.showTextToast("用户名长度5-15个字符之间,仅支持汉字、字母、数字、-和_", RegistersActivity.this);
                        }
                    } else {
                        toastUtil.showTextToast("用户名不能为空", getApplicationContext());
                    }
                }
            }
        });
        // When focus leaves the code field, a four-character code is kept in mVerfiyCode and an
        // analytics event is sent. Any other non-empty length, such as "123" or "12345", shows an
        // error toast, and an empty field shows nothing.
        EtAutoNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String verifyCode = EtAutoNumber.getText()
                            .toString();
                    if (!TextUtils.isEmpty(verifyCode)) {
                        if (verifyCode.length() == 4) {
                            MobclickAgent.onEvent(getApplicationContext(), "register_cellphoneNumber_nextstep");
                            mVerfiyCode = verifyCode;
                        } else {
                            toastUtil.showTextToast("验证码错误,请重新输入", getApplicationContext());
                        }
                    }
                }
            }
        });
    }

    /**
     * One handler for the six bound clickable views, chosen by view id.
     */
    @OnClick({R.id.email_sign_in_button, R.id.woman, R.id.man, R.id.register_new_tv_auto, R.id.register_new_openPwd, R.id.register_new_rl})
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        switch (view.getId()) {
            // The submit checks run in order: all four text fields must be non-empty after
            // trimming, then the password must be at least 5 characters, then it must pass
            // Validator.isPassword. Only then does register receive the trimmed fields, mSex, an
            // empty string and 1; the result arrives in userSuccess or userFail.
            case R.id.email_sign_in_button: {
                MobclickAgent.onEvent(getApplicationContext(), "register_ complete");
                String password = EtPwd.getText().toString().trim();
                if (TextUtils.isEmpty(password)
                        || TextUtils.isEmpty(Username.getText().toString()
                        .trim())
                        || TextUtils.isEmpty(EtPhoneNumber.getText()
                        .toString().trim())
                        || TextUtils.isEmpty(EtAutoNumber.getText()
                        .toString().trim())) {
                    toastUtil.showTextToast("信息填写不完整", this);
                } else {
                    if (password.length() >= 5) {
                        if (Validator.isPassword(password)) {
                            mPassword = password;
                            registerUserPresenter.register(Username.getText().toString()
                                    .trim(), mPassword, EtPhoneNumber.getText()
                                    .toString().trim(), EtAutoNumber.getText()
                                    .toString().trim(), mSex, "", 1);
                        } else {
                            toastUtil.showTextToast("密码格式有误,请重新设置", getApplicationContext());
                        }
                    } else {
                        toastUtil.showTextToast("密码太短请重新输入", this);
                    }
                }
                break;
            }
            case R.id.register_new_rl: {
                // Tapping the background hides the soft keyboard for the window holding the tapped
                // view.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            }
            case R.id.man: {
                // The preference stores "1" for male, and mSex stores the text sent at
                // registration. The two background images show which gender is selected.
                SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "1");
                mSex = "男";
                womanBg.setVisibility(View.INVISIBLE);
                manBg.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.woman: {
                // The mirror of the man case: stores "2" and "女", and shows the woman highlight
                // instead.
                SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "2");
                mSex = "女";
                manBg.setVisibility(View.INVISIBLE);
                womanBg.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.register_new_tv_auto: {
                // Requests a code only for a non-empty trimmed number of exactly 11 characters;
                // length is the only format check here. For example, a 10-digit entry gets the
                // format toast and sends no request.
                if (!TextUtils.isEmpty(EtPhoneNumber.getText().toString()
                        .trim())) {
                    if (EtPhoneNumber.getText().toString()
                            .trim().length() == 11) {
                        phoneNum = EtPhoneNumber.getText().toString()
                                .trim();
                        // The presenter answers through success or faileCode.
                        registerVerifyCodePresenter.getRegisterVerfityCode(EtPhoneNumber.getText().toString()
                                .trim());
                    } else {
                        toastUtil.showTextToast("手机号格式错误,请重新输入...", this);
                    }
                } else {
                    toastUtil.showTextToast("手机号不能为空", this);
                }
                break;
            }
            case R.id.register_new_openPwd: {
                // Switches between plain and masked text, swapping the tag and the eye icon. The
                // cursor is then placed at the end of the text so it stays after the last
                // character.
                if (openPwd.getTag() == "no") {
                    openPwd.setTag("off");
                    EtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    EtPwd.setSelection(EtPwd.getText().toString().length());
                    openPwd.setImageResource(R.mipmap.register_look_password);
                } else {
                    openPwd.setTag("no");
                    EtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    EtPwd.setSelection(EtPwd.getText().toString().length());
                    openPwd.setImageResource(R.mipmap.register_password_look_icon);
                }
                break;
            }
        }
    }

    private void setTimer() {
        scheduleUtil.scheduleTime(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no more messages reach handler after the activity is destroyed.
        scheduleUtil.stopScheduleTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking opened here is closed by the matching calls in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void userExit(String msg) {
        toastUtil.showTextToast(msg, RegistersActivity.this);
    }

    @Override
    public void userNotExit() {
        // Records the accepted name exactly as typed, without trimming.
        username = Username.getText().toString();
    }

    @Override
    public void success(String code) {
        EtPhoneNumber.setEnabled(false);
        setTimer();
        toastUtil.showTextToast("验证码发送成功,请注意查收短信", RegistersActivity.this);
    }

    @Override
    public void faileCode(String msg) {
        toastUtil.showTextToast(msg, RegistersActivity.this);
    }

    @Override
    public void netError(String msg) {
        toastUtil.showTextToast(msg, RegistersActivity.this);
    }

    @Override
    public void userSuccess(User user) {
    }

    @Override
    public void userSuccess(User user, int loginType) {
        toastUtil.showTextToast("注册成功", RegistersActivity.this);
        CommonApp.user = user;


        LoginWay loginWay = new LoginWay();
        loginWay.setUsername(Username.getText().toString().trim());
        loginWay.setPassword(mPassword);
        loginWay.setLoginWay(1);
        loginWayTable.insertLoginWay(loginWay);
        userTable.insertUser(user);
        CommonApp.closeAll();
        finish();

        // Passes the new user's id to the "BookShelfFragment" observer under "userSuccess".
        ObservableManager.newInstance().notify("BookShelfFragment", "userSuccess", user.getUserid());
        Intent intent = new Intent();
        if (!isBack) {
            intent.setClass(this, LinkReadGuideActivity.class);
        } else {
            intent.setClass(this, MainActivity.class);
        }
        // The server's registration message, from getRegMsg, travels to the next screen as "msg1".
        intent.putExtra("msg1", user.getRegMsg());
        startActivity(intent);
    }

    @Override
    public void userFail(String msg) {
        toastUtil.showTextToast(msg, RegistersActivity.this);
    }
}
