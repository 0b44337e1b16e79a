/*
 * Phone-number login screen that requests an SMS code for the entered number, also starts
 * third-party logins, and then stores the logged-in user and announces the login to other screens.
 * Taps arrive in onClick: the send button checks the agreement box and the number, signs a request
 * in getCode and opens SmsCodeActivity on a "200" reply, while the social tabs pass a platform
 * name to LoginApi. LoginApi is given the UserLoginPresenter built with this activity as its
 * IUserView, so results come back through userSuccess, userFail and netError. userSuccess either
 * sends new unbound users to PhoneUpdateActivity or calls setUserData, which saves LoginWay and
 * User rows, may wipe local book data on a worker thread, and then posts message 1. The handler
 * then publishes the user through MyApp, notifies observers, opens the next screen and finishes.
 */
package com.zaldevex.literature.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.LinkViewDialogActivity;
import com.zaldevex.literature.activity.MainActivity;
import com.zaldevex.literature.activity.PhoneUpdateActivity;
import com.zaldevex.literature.activity.RegistersActivity;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.common.http.retrofit.DialogObserver;
import com.zaldevex.literature.common.http.retrofit.HttpManager;
import com.zaldevex.literature.comstant.AppBean;
import com.zaldevex.literature.comstant.Constants;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.reader.view.bean.LoginWay;
import com.zaldevex.literature.models.bean.User;
import com.zaldevex.reader.view.db.LoginWayTable;
import com.zaldevex.literature.models.db.UserTable;
import com.zaldevex.literature.models.intel.IUserView;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.models.presenter.AsyncReadInfoPresenter;
import com.zaldevex.literature.models.presenter.UserLoginPresenter;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.literature.thridLogin.LoginApi;
import com.zaldevex.literature.thridLogin.OnLoginListener;
import com.zaldevex.literature.ui.view.CustomLinkMovementMethod;
import com.zaldevex.literature.util.ACache;
import com.zaldevex.literature.util.CacheUtil;
import com.zaldevex.literature.util.FileUtils;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.SpUtil;
import com.zaldevex.literature.util.ToastUtils;
import com.zaldevex.literature.util.ValidateUtil;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.noober.background.BackgroundLibrary;
import com.noober.background.view.BLTextView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUserView so the presenters created in onCreate can report login results back through
 * userSuccess, userFail and netError.
 */
public class LoginCodeActivity extends BaseAppActivity implements IUserView {

    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.et_phone_login)
    EditText etPhoneLogin;
    @BindView(R.id.iv_clear_phone_num)
    ImageView ivClearPhoneNum;

    /**
     * Set in onCreate to the most recently created instance; it serves as the Context for the
     * account screen, the PhoneUpdateActivity intent and LoginApi.login, so it is only meaningful
     * after onCreate has run.
     */
    public static LoginCodeActivity instance;
    private UserLoginPresenter userLoginPresenter;
    /**
     * Third-party profile values filled by setWeChatInfo and copied into a LoginWay row by
     * setUserData; they stay null until setWeChatInfo is called.
     */
    private String wOpenId;
    private String wUsername;
    /**
     * User passed to setUserData; the handler reads it on message 1, so it must be assigned before
     * outLogin posts that message.
     */
    private User loginSuccessUser = null;
    private AsyncReadInfoPresenter asyncReadInfoPresenter;
    private String wProfileUrl;
    private String token;
    private UserTable userTable;
    /**
     * Login source recorded by setUserData and read by the handler to pick the activity event
     * type: 4 and 3 have their own types, and any other value falls to the wechat type.
     */
    private int loginType = 0;
    private LoginWayTable loginWayTable;
    private String wUnionId;
    private String wGenderString;
    @BindView(R.id.tv_tips)
    ImageView tv_tips;
    @BindView(R.id.tv_to_smscode)
    BLTextView tvToSmscode;
    @BindView(R.id.tv_title)
    TextView tv_title;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackgroundLibrary.inject2(this);
        disPgsLoading();
        instance = this;
        setContentView(R.layout.activity_login_new);
        ShareSDK.initSDK(this);
        // Binding must follow setContentView so the annotated views exist, and initView runs last
        // because it uses those bound views.
        ButterKnife.bind(this);
        userLoginPresenter = new UserLoginPresenter(this);
        asyncReadInfoPresenter = new AsyncReadInfoPresenter(this);
        userTable = new UserTable(this);
        // The user table is opened here because setUserData later inserts into it; the login-way
        // table is only constructed.
        userTable.open();
        loginWayTable = new LoginWayTable(this);
        initView();
    }

    private void initView() {
        tv_title.setText("手机号登录");
        // Builds the agreement text on the checkbox with two underlined clickable spans; each
        // opens a web page through startWeb and draws in black_CB instead of the default link
        // color.
        SpanUtils.with(checkbox)
                .append("登录即同意")
                .append("用户协议").setUnderline().setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((TextView) widget).setHighlightColor(Color.TRANSPARENT);

                startWeb("https://api.bookapp.example/agreement_android.html");

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(LoginCodeActivity.this, R.color.black_CB));
            }
        })
                .append("和")
                .append("隐私政策").setUnderline().setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startWeb(UrlConstant.PRIVACY);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(LoginCodeActivity.this, R.color.black_CB));
                    }
                }).create();
        etPhoneLogin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is made invisible rather than gone, so the layout does not shift
                // as the field empties.
                if (TextUtils.isEmpty(s)) {
                    ivClearPhoneNum.setVisibility(View.INVISIBLE);
                } else {
                    ivClearPhoneNum.setVisibility(View.VISIBLE);
                }
                // The send button is selected only when the agreement is ticked and exactly 11
                // characters are present; for example, 10 digits or an unticked box leave it
                // unselected. This path checks length only, while the checkbox tap uses
                // ValidateUtil.isMobile.
                if (checkbox.isChecked() && s.length() == 11) {
                    tvToSmscode.setSelected(true);
                } else {
                    tvToSmscode.setSelected(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // CustomLinkMovementMethod makes the spans on the checkbox respond to taps, and the
        // transparent highlight matches the clearing done in the first span.
        checkbox.setMovementMethod(CustomLinkMovementMethod.getInstance());
        checkbox.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }


    @OnClick({R.id.register, R.id.tab_wechat, R.id.rl_back, R.id.tab_account, R.id.tab_qq, R.id.tab_weibo, R.id.checkbox, R.id.iv_clear_phone_num, R.id.tv_to_smscode})
    public void onClick(View view) {
        switch (view.getId()) {
            //注册
            case R.id.register:
                MobclickAgent.onEvent(this.getApplicationContext(), "register");
                Intent intent = new Intent();
                intent.setClass(this, RegistersActivity.class);
                startActivity(intent);
                break;
            case R.id.tab_wechat:
                // A missing client app ends the tap with a toast before the agreement check, so
                // the agreement hint is never shown in that case.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "WX_APPID", false);
                boolean wxAppInstalled = wxapi.isWXAppInstalled();
                if (!wxAppInstalled) {
                    ToastUtils.showSingleToast("请安装微信客户端");
                    return;
                }

                // Login proceeds only with the agreement ticked; the loading shown here is
                // dismissed later by userFail, netError, onResume or the handler.
                if (checkbox.isChecked()) {
                    showCustomLoading();
                    MobclickAgent.onEvent(getApplicationContext(), "login_wechat");
                    login(Wechat.NAME);
                } else {
                    // Otherwise the agreement hint is shown for 2000 ms; the visibility guard
                    // stops repeated taps from queueing extra hide runnables while it is already
                    // showing.
                    if (tv_tips.getVisibility() != View.VISIBLE) {
                        tv_tips.setVisibility(View.VISIBLE);
                        tv_tips.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv_tips.setVisibility(View.INVISIBLE);
                            }
                        }, 2000);
                    }
                }

                break;
            // Same agreement gate as the tab_wechat case, but without the installed-app check.
            case R.id.tab_qq:
                if (checkbox.isChecked()) {
                    showCustomLoading();
                    MobclickAgent.onEvent(getApplicationContext(), "login_qq");
                    login(QQ.NAME);
                } else {
                    if (tv_tips.getVisibility() != View.VISIBLE) {
                        tv_tips.setVisibility(View.VISIBLE);
                        tv_tips.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv_tips.setVisibility(View.INVISIBLE);
                            }
                        }, 2000);
                    }
                }

                break;
            // Same agreement gate and 2000 ms hint as the tab_qq case, for the SinaWeibo platform.
            case R.id.tab_weibo:
                if (checkbox.isChecked()) {
                    showCustomLoading();
                    MobclickAgent.onEvent(getApplicationContext(), "login_weibo");
                    login(SinaWeibo.NAME);
                } else {
                    if (tv_tips.getVisibility() != View.VISIBLE) {
                        tv_tips.setVisibility(View.VISIBLE);
                        tv_tips.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv_tips.setVisibility(View.INVISIBLE);
                            }
                        }, 2000);
                    }
                }

                break;
            case R.id.tab_account:
                startActivity(new Intent(LoginCodeActivity.instance, LoginAccountActivity.class));
                break;
            case R.id.rl_back:
                // When MyApp reports no MainActivity, leaving means giving up the login: the
                // global user is cleared, and the app reopens at MainActivity if
                // AppBean.isOtherLogin is set (reset so it applies once) or at
                // LinkViewDialogActivity otherwise.
                if (!MyApp.isActivityExist(MainActivity.class)) {
                    MyApp.user = null;
                    if (AppBean.isOtherLogin) {
                        AppBean.isOtherLogin = false;
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), LinkViewDialogActivity.class));
                    }

                }
                // This button always finishes, unlike the hardware back handling in onKeyDown.
                finish();
                break;
            case R.id.iv_clear_phone_num:
                // Clearing the text fires onTextChanged, which hides this icon and deselects the
                // send button.
                etPhoneLogin.setText("");
                KeyboardUtils.showSoftInput(this);
                break;
            case R.id.checkbox:
                // A tick change hides any agreement hint at once and re-evaluates the send button,
                // this time requiring ValidateUtil.isMobile instead of a length of 11.
                tv_tips.setVisibility(View.INVISIBLE);
                String trim = etPhoneLogin.getText().toString();
                if (!TextUtils.isEmpty(trim) && ValidateUtil.isMobile(trim) && checkbox.isChecked()) {
                    tvToSmscode.setSelected(true);
                } else {
                    tvToSmscode.setSelected(false);
                }
                break;
            case R.id.tv_to_smscode:
                getSmsCode();

                break;
        }

    }

    /**
     * Checks run in order: empty number, unticked agreement (hint shown under the same 2000 ms
     * rule), then number format; only a number that passes all three reaches getCode.
     */
    private void getSmsCode() {
        String phoneString = etPhoneLogin.getText().toString();
        if (TextUtils.isEmpty(phoneString)) {
            ToastUtils.showSingleToast("请输入手机号码");
            return;
        }
        if (!checkbox.isChecked()) {
            if (tv_tips.getVisibility() != View.VISIBLE) {
                tv_tips.setVisibility(View.VISIBLE);
                tv_tips.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_tips.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
            }
            return;
        }
        // The empty test repeats the one above and always passes here, so the format check alone
        // decides between the request and a toast.
        if (!TextUtils.isEmpty(phoneString) && ValidateUtil.isMobile(phoneString)) {
            getCode(phoneString);
        } else {
            ToastUtils.showSingleToast("请输入合法的手机号码");

        }
    }

    private void getCode2(String phoneString) {
        // Requests the code through HttpManager with a DialogObserver that shows loading on start,
        // hides it on completion, opens SmsCodeActivity with the phone extra on success and toasts
        // the server message on failure.
        HttpManager.getInstance().getCode(phoneString, new DialogObserver<Object>(this) {
                    @Override
                    public void onStart() {
                        showCustomLoading();
                    }

                    @Override
                    public void onBaseComplete() {
                        disCustomLoading();
                    }

                    @Override
                    public void onSuccess(Object result, String message) {
                        Intent intent2 = new Intent(LoginCodeActivity.this, SmsCodeActivity.class);
                        intent2.putExtra("phone", phoneString);
                        startActivity(intent2);
                    }

                    @Override
                    public void onFailMessage(int code, String message) {
                             ToastUtils.showSingleToast(message);

                    }
                }

        );

    }

    private void getCode(final String phoneString) {


        // With no network the request is skipped silently apart from dismissing loading; no toast
        // is shown.
        if (NetUtils.checkNet() == NetType.TYPE_NONE) {
            disCustomLoading();
            return;
        } else {
            // The URL sits in a one-element array so the anonymous callback can write it; the
            // lines below read loginurl[0] right after getSortMap returns, so they rely on the
            // callback having run by then.
            final String[] loginurl = {""};
            final Map<String, String> sortMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String commonUrl) {
                    loginurl[0] = commonUrl;
                }
            }, UrlConstant.SMSCODE);

            // The mobile number is added before signing so the signature covers it.
            MapUtil.putKeyValue(sortMap, "mobile", phoneString);

            // The signature is computed over the sorted map with a key and the endpoint path, and
            // String.format places it into the template's format specifier; a template without one
            // comes back unchanged.
            String sign = MapUtil.getValueKeyStringMd5(sortMap, "SIGN_KEY_PLACEHOLDER", "user/phone_send_code");
            loginurl[0] = String.format(loginurl[0], sign);
            // Posts the map as form parameters after MapUtil.removeBaseKey strips its base keys.
            OkHttpClientManager.getInstance().postAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A transport failure only dismisses loading, with no message to the user.
                    disCustomLoading();

                }

                @Override
                public void onResponse(String response) {
                    try {
                        //对这整个json进行解析
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.get("msg").toString();
                        String code = jsonObject.get("code").toString();
                        // code and msg are read through toString, so a numeric 200 in the JSON
                        // matches too; on success SmsCodeActivity receives the number under the
                        // phone extra, otherwise the server msg is toasted.
                        if (code.equals("200")) {
                            Intent intent2 = new Intent(LoginCodeActivity.this, SmsCodeActivity.class);
                            intent2.putExtra("phone", phoneString);
                            startActivity(intent2);
                        } else {
                            ToastUtils.showSingleToast(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Loading is dismissed whether parsing succeeds or throws JSONException,
                        // including when code or msg is missing.
                        disCustomLoading();
                    }

                }
            }, MapUtil.removeBaseKey(sortMap));
        }


    }

    @Override
    public void userSuccess(User user, int loginType) {

        // loginType 1 goes straight to setUserData. For other types, an unbound (isbind "0") new
        // (newuser "1") account is sent to PhoneUpdateActivity with the user, newuser flag and
        // loginType in its extras and is not stored here; every other case is stored. For example,
        // isbind "0" with newuser "0" is stored first and sent to PhoneUpdateActivity later by the
        // handler.
        if (loginType == 1) {
            setUserData(user, loginType);
        } else {
            if (user.getIsbind().equals("0")) {
                if (user.getNewuser().equals("1")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("newuser", user.getNewuser());
                    bundle.putSerializable("user", user);
                    bundle.putInt("loginType", loginType);
                    intent.putExtras(bundle);
                    intent.setClass(instance, PhoneUpdateActivity.class);
                    startActivity(intent);
                    disCustomLoading();
                } else {
                    setUserData(user, loginType);
                }
            } else {
                setUserData(user, loginType);
            }
        }


    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there even when outLogin posts from its worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only message 1 is handled; it completes a login whose user setUserData stored.
            if (msg.what == 1) {
                // Publishing the user globally comes first because the notifications and intents
                // below read MyApp.user.
                MyApp.user = loginSuccessUser;


                // Observers registered under these keys are told about the login; CartoonActivity
                // is notified only when the launching intent carried a non-empty source extra.
                ObservableManager.newInstance().notify("ReadActivity", 0);
                ObservableManager.newInstance().notify("BookShelfFragment", "userSuccess", MyApp.user.getUserid());
                if (!TextUtils.isEmpty(getIntent().getStringExtra("source"))) {
                    ObservableManager.newInstance().notify("CartoonActivity", "LoginActivitynotify");
                }
                ObservableManager.newInstance().notify("AccountFragment", true);
                ObservableManager.newInstance().notify("", "userdata");
                // Clears the OneShouchang preference and resets AppBean.time to 0 for the new
                // login.
                SpUtil.getInstance().remove("OneShouchang");
                AppBean.time = 0;
                // If MyApp reports no MainActivity, all tracked activities are closed and the app
                // restarts at MainActivity or LinkViewDialogActivity, passing the user's
                // registration and login messages as msg1 and loginMsg.
                if (!MyApp.isActivityExist(MainActivity.class)) {
                    disCustomLoading();
                    MyApp.closeAll();
                    final Intent intent = new Intent();
                    intent.putExtra("msg1", MyApp.user.getRegMsg());
                    intent.putExtra("loginMsg", MyApp.user.getLoginMsg());
                    if (AppBean.isOtherLogin) {
                        AppBean.isOtherLogin = false;
                        intent.setClass(LoginCodeActivity.this, MainActivity.class);
                    } else {

                        intent.setClass(LoginCodeActivity.this, LinkViewDialogActivity.class);
                    }
                    startActivity(intent);
                }

                // For example, loginType 3 reports type_login_qq, while 1 and 2 both report
                // type_login_wechat.
                if (loginType == 4) {
                    getactivity(AppBean.type_login_weibo);
                } else if (loginType == 3) {
                    getactivity(AppBean.type_login_qq);
                } else {
                    getactivity(AppBean.type_login_wechat);
                }

                // finish is called first and the phone-binding screen is then started for an
                // unbound returning user (isbind "0", newuser "0"); unlike the userSuccess path,
                // this intent carries no extras.
                finish();
                if (loginSuccessUser.getIsbind().equals("0") && loginSuccessUser.getNewuser().equals("0")) {


                    startActivity(new Intent(instance, PhoneUpdateActivity.class));
                }

            }


        }
    };

    /**
     * Stores the login locally and then hands off to outLogin; userSuccess calls it for every
     * loginType, including 1.
     */
    public void setUserData(User user, int loginType) {
        this.loginType = loginType;
        // When no user is logged in yet, reader info for the new user id is synced through
        // asyncReadInfoPresenter.
        if (MyApp.user == null) {
            asyncReadInfoPresenter.asncReaderInfo(user.getUserid());
        }
        // Any cached loginType entry is cleared on each login.
        ACache.get(this).remove("loginType");

        // Types 2, 3 and 4 copy the profile set by setWeChatInfo; only type 2 adds the union id
        // and only type 3 the token, while any other type inserts a LoginWay holding only its
        // default values.
        LoginWay loginWay = new LoginWay();
        if (loginType == 2) {
            //微信
            loginWay.setLoginWay(2);
            loginWay.setSex(wGenderString);
            loginWay.setNickname(wUsername);
            loginWay.setOpenid(wOpenId);
            loginWay.setLogo(wProfileUrl);
            loginWay.setUnionid(wUnionId);
        } else if (loginType == 3) {
            loginWay.setLoginWay(3);
            loginWay.setSex(wGenderString);
            loginWay.setNickname(wUsername);
            loginWay.setOpenid(wOpenId);
            loginWay.setLogo(wProfileUrl);
            loginWay.setToken(token);
        } else if (loginType == 4) {
            loginWay.setLoginWay(4);
            loginWay.setSex(wGenderString);
            loginWay.setNickname(wUsername);
            loginWay.setOpenid(wOpenId);
            loginWay.setLogo(wProfileUrl);
        }
        // Both rows are written before loginSuccessUser is set and outLogin runs; userTable was
        // opened in onCreate.
        loginWayTable.insertLoginWay(loginWay);
        userTable.insertUser(user);
        SpUtil.getInstance().remove("readmin");


        loginSuccessUser = user;

        outLogin();

    }

    private void outLogin() {
        // With no current user, message 1 is posted at once. Otherwise the previous user's local
        // reading data is wiped on a new thread first, and message 1 is posted after the wipe
        // whether it succeeds or throws, so the login always completes.
        if (MyApp.user == null) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } else {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Each entry under PATH_DATA/book is treated as a book id whose read
                        // progress and paid-chapter records are removed; each file inside a book
                        // folder gives a chapter name up to its first dot, for example 12.txt
                        // gives 12, and that free-chapter record is removed.
                        File file = new File(Constants.PATH_DATA + "/book");
                        if (file.isDirectory()) {
                            File[] files = file.listFiles();
                            for (File file1 : files) {
                                //删除章节下标的数据库
                                SettingManager.getInstance().removeReadProgress(file1.getName());
                                //删除分章价格的数据库
                                SettingManager.getInstance().remoeNeedMoneyChapter(file1.getName());

                                if (file1.isDirectory()) {
                                    File[] list = file1.listFiles();
                                    for (File file2 : list) {
                                        String name = file2.getName().substring(0, file2.getName().indexOf('.'));
                                        //删除免费章节的数据库
                                        SettingManager.getInstance().removeCurrentNosubeanDb(file1.getName(), name, LoginCodeActivity.this);
                                    }
                                }
                            }
                        }

                        // Caches are cleared and the whole PATH_DATA tree is deleted after the
                        // per-book records, which also removes the folders walked above, so the
                        // walk must come first.
                        CacheUtil.removeAll(LoginCodeActivity.this);
                        //清除所有内部存储

                        FileUtils.deleteFileOrDirectory(new File(Constants.PATH_DATA));

                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);

                    } catch (Exception e) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        e.printStackTrace();
                    }
                }
            }.start();
        }

    }


    /**
     * Presenter callback for a failed login: dismisses loading and toasts the given message.
     */
    @Override
    public void userFail(String message) {

        disCustomLoading();
        ToastUtils.showSingleToast(message);

    }

    /**
     * Presenter callback for a network error, handled the same way as userFail.
     */
    @Override
    public void netError(String message) {
        disCustomLoading();
        ToastUtils.showSingleToast(message);
    }

    /**
     * Dismisses loading whenever the screen returns, for example from SmsCodeActivity, so a
     * spinner started by a tab tap does not stay up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        disCustomLoading();
    }


    /**
     * Stores profile values that setUserData copies into the LoginWay row; it must run before
     * userSuccess for that row to carry them, and values from an earlier call persist otherwise.
     */
    public void setWeChatInfo(String wGenderString, String wUsername, String wOpenId, String wProfileUrl, String wUnionId, String token) {
        this.wGenderString = wGenderString;
        this.wUsername = wUsername;
        this.wOpenId = wOpenId;
        this.wProfileUrl = wProfileUrl;
        this.wUnionId = wUnionId;
        this.token = token;
    }

    /**
     * Builds a LoginApi around the UserLoginPresenter for the given platform name; both listener
     * hooks accept every account unchanged by returning true, and api.login uses the static
     * instance as its Context.
     */
    private void login(String platForm) {
        LoginApi api = new LoginApi(userLoginPresenter);
        //设置登陆的平台
        api.setPlatform(platForm);
        api.setOnLoginListener(new OnLoginListener() {

            @Override
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                // 在此方法中对即将登陆的账号进行过滤和修改等处理
                return true;
            }

            @Override
            public boolean onRegister(Object res) {
                // 在此方法中对即将注册的账号进行过滤和修改等处理
                return true;
            }
        });
        api.login(LoginCodeActivity.instance);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors rl_back only when MyApp reports no MainActivity: it clears the user, routes
        // by AppBean.isOtherLogin and finishes. In every case the event then goes to the
        // superclass, so default back handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!MyApp.isActivityExist(MainActivity.class)) {
                MyApp.user = null;
                if (AppBean.isOtherLogin) {
                    AppBean.isOtherLogin = false;
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), LinkViewDialogActivity.class));
                }

                finish();
            }


        }
        return super.onKeyDown(keyCode, event);
    }

}
