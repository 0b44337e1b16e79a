/*
 * Runs the one-tap phone-number login of the JVerification SDK and routes the outcome to an
 * IJOnKeyLoginSucListener. startJOnKeyLoginUI stores the host activity and listener on the shared
 * instance. It then calls jLogin at once if the phone permission is already held, or asks for it
 * and continues from the permission callback. jLogin installs the custom authorisation page, shows
 * a loading dialog and calls loginAuth; a token goes to the listener. An unusable SDK, a denied
 * permission or an unhandled result code opens LoginActivity and finishes the host. Buttons on the
 * page dispatch to the other listener methods.
 */
package com.zaldevex.literature.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.zaldevex.literature.R;
import com.zaldevex.literature.comstant.Constants;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.activity.LoginActivity;
import com.zaldevex.literature.ui.loadding.DialogLoadingView;
import com.blankj.utilcode.util.SizeUtils;
import com.permissionx.guolindev.PermissionX;

import java.util.List;

/**
 * 功能：极光一键登录工具类
 */

public class JOneKeyLoginUtils {
    /**
     * One instance serves the whole process, so each startJOnKeyLoginUI call replaces the activity
     * and listener set by an earlier one.
     */
    private static JOneKeyLoginUtils mInstance;
    private IJOnKeyLoginSucListener listener;
    /**
     * Set by startJOnKeyLoginUI and read by every SDK callback and by the permission checks;
     * dismissJUI sets it to null when dismissal reports code 0.
     */
    private FragmentActivity activity;
    private ImageView loginCover;
    private DialogLoadingView dialogLoadingView;//登录加载动画

    /**
     * Creates the instance lazily, checking again inside the class lock so that threads racing on
     * first use create only one.
     */
    public static JOneKeyLoginUtils getInstance() {
        if (mInstance == null) {
            synchronized (JOneKeyLoginUtils.class) {
                if (mInstance == null) {
                    mInstance = new JOneKeyLoginUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Requested below API 30; the next array is used from API 30 on, matching
     * checkJLoginPermission.
     */
    private String[] permissions10 = {
            Manifest.permission.READ_PHONE_STATE,
    };
    private String[] permissions11 = {
            Manifest.permission.READ_PHONE_NUMBERS,
    };

    /**
     * 开始极光一键登录
     *
     * @param activity
     */
    public void startJOnKeyLoginUI(FragmentActivity activity, IJOnKeyLoginSucListener listener) {
        // Both must be stored before checkPhoneStatePermission, which uses activity to test for
        // the permission and to request it.
        this.activity = activity;
        this.listener = listener;
        // jLogin runs here only when the permission is already held; otherwise the request
        // callback calls jLogin or toCodeLogin later, so the flow continues once either way.
        if (checkPhoneStatePermission())
            jLogin();
    }

    //极光一键登录
    private void jLogin() {
        // Any of three conditions sends the user to code login instead: the SDK reports a failed
        // init, the app's Constants.J_LOGIN_SDK_INIT flag is false, or checkVerifyEnable returns
        // false for the activity.
        if (!JVerificationInterface.isInitSuccess() || !Constants.J_LOGIN_SDK_INIT || !JVerificationInterface.checkVerifyEnable(activity)) {
            toCodeLogin();
            return;
        }
        JVerificationInterface.clearPreLoginCache();
        // The loading dialog is shown and the custom page installed before loginAuth is called, so
        // the page opens with this configuration.
        showPgsLoading(activity);
        setJUIConfig();//自定义配置
        JVerificationInterface.loginAuth(activity, true, new VerifyListener() {

            @Override
            public void onResult(int code, String content, String operator) {
                System.out.println("code= " + code);
                // The dialog is closed for every result code before the code is examined.
                disPgsLoading();
                if (code == 6000) {//对应： loginToken 获取成功
                    // With no listener the token is dropped and nothing else happens.
                    if (listener != null)
                        listener.onJLoginToken(content);
                } else if (code == 6002) {
                    // This code ends the flow without opening LoginActivity, unlike the catch-all
                    // branch below.
                    dismissJUI();
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing())
                        activity.finish();
                } else if (code != 6004) {
                    toCodeLogin();
                }
            }
        }, new AuthPageEventListener() {
            // Page events arrive here but are not acted on.
            @Override
            public void onEvent(int i, String s) {
            }
        });
    }

    /**
     * Called from jLogin just before loginAuth, so each attempt rebuilds the custom views against
     * the activity stored at that time.
     */
    private void setJUIConfig() {
        JVerifyUIConfig uiConfig = getFullScreenPortraitConfig();
        JVerificationInterface.setCustomUIWithConfig(uiConfig);
    }

    // 授权页界面配置
    private JVerifyUIConfig getFullScreenPortraitConfig() {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        builder.setNeedStartAnim(false);//设置拉起授权页时的动画效果为无动画
        builder.setNeedCloseAnim(false);//设置拉起关闭时的动画效果为无动画
        builder.setNavText("登录");
        builder.setNavTextColor(0xff333333);
        builder.setNavTextBold(true);
        builder.setNavTextSize(19);  //导航栏标题文字大小
        builder.setNavTransparent(true);  //导航栏透明
        builder.setNavReturnImgPath("ic_back");//返回按钮图标
        builder.setNavReturnBtnOffsetX(20);

        builder.setLogoImgPath("icon_app");
        builder.setLogoHeight(64);//logo控件高度
        builder.setLogoWidth(64);
        builder.setLogoOffsetY(30);

        // The later setSloganTextColor call below overrides this colour, so the slogan shows grey.
        builder.setSloganTextColor(0xFF0084F6);
        builder.setSloganOffsetY(135);

        builder.setSloganTextColor(0xff999999);
        builder.setSloganTextSize(12);

        builder.setNumFieldOffsetY(158);//手机号栏相对于状态栏偏移
        builder.setNumberSize(22);//手机号码字体大小
        builder.setNumberTextBold(true);
        builder.setNumberColor(0xFF333333);//手机号码字体颜色

        // Icon placed 245 dp across and 155 dp down; its click calls onSmsCodeLogin and then
        // closes the page, but only when a listener is set.
        ImageView mImgMsg = new ImageView(activity);
        RelativeLayout.LayoutParams lpMsg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpMsg.setMargins(SizeUtils.dp2px(245), SizeUtils.dp2px(155), 0, 0);
        mImgMsg.setLayoutParams(lpMsg);
        mImgMsg.setPadding(SizeUtils.dp2px(0), SizeUtils.dp2px(7), SizeUtils.dp2px(8), SizeUtils.dp2px(5));
        mImgMsg.setImageResource(R.mipmap.ic_write);
        builder.addCustomView(mImgMsg, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                if (listener != null) {
                    listener.onSmsCodeLogin();
                    dismissJUI();
                }
            }
        });

        builder.setPrivacyState(false); //隐私协议栏checkbox 默认状态
        builder.setPrivacyCheckboxSize(12); //选择框大小
        builder.setCheckedImgPath(null);

        builder.setLogBtnImgPath("jverification_demo_main_btn_pressed");
        builder.setLogBtnTextColor(Color.WHITE);//登录按钮文本颜色
        builder.setLogBtnText("本机号码一键登录");//登录按钮文本
        builder.setLogBtnOffsetY(210);//登录按钮相对于状态栏的偏移量
        builder.setLogBtnWidth(300);//登录按钮宽度
        builder.setLogBtnHeight(44);//登录按钮高度
        builder.enableHintToast(true, null);//启用未勾选协议时的 toast 提示

        // The note and the underlined account-login link are centred 264 dp and 299 dp from the
        // top; only the link handles clicks, calling onAccountLogin and closing the page when a
        // listener is set.
        TextView mTvMsg = new TextView(activity);
        RelativeLayout.LayoutParams lpMsgTv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpMsgTv.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpMsgTv.setMargins(0, SizeUtils.dp2px(264), 0, 0);
        mTvMsg.setLayoutParams(lpMsgTv);
        mTvMsg.setText("未注册过的用户将直接为您创建星河阅读账户");
        mTvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvMsg.setTextColor(0xff999999);
        builder.addCustomView(mTvMsg, false, null);

        TextView mTv = new TextView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins(0, SizeUtils.dp2px(299), 0, 0);
        mTv.setLayoutParams(lp);
        mTv.setText("账号密码登录");
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTv.setTextColor(0xff333333);
        mTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTv.getPaint().setAntiAlias(true);//抗锯齿
        builder.addCustomView(mTv, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                if (listener != null) {
                    listener.onAccountLogin();
                    dismissJUI();
                }
            }
        });

        builder.setPrivacyCheckboxHidden(false);//是否隐藏隐私协议 checkbox
        builder.setPrivacyCheckboxInCenter(true);//隐私条款是否与checkbox中心对齐
        builder.setAppPrivacyColor(0xff999999, 0xff999999);//协议颜色与展示文字
        builder.setPrivacyText("登录即同意《", "", "", "并使用本机号码登录");//协议栏前后文案
        builder.setAppPrivacyOne("》 《用户协议》", "https://api.novel-app.example/agreement_android.html");
        builder.setAppPrivacyTwo(" 《隐私政策》", UrlConstant.PRIVACY);
        builder.setAppPrivacyNavTitle1("用户协议");
        builder.setAppPrivacyNavTitle2("隐私政策");
        builder.setPrivacyTextCenterGravity(true);//隐私栏文字居中
        builder.setPrivacyTextSize(12);//隐私栏大小
        builder.setPrivacyOffsetY(22);//隐私栏相对于状态栏偏移

        // A row of three 40 dp social icons, centred 375 dp from the top, each with 30 dp margins
        // on both sides.
        LinearLayout layout = new LinearLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, SizeUtils.dp2px(375), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setLayoutDirection(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(layoutParams);

        ImageView first_image_view = new ImageView(activity);
        ImageView two_image_view = new ImageView(activity);
        ImageView three_image_view = new ImageView(activity);

        // These use plain View click listeners and, unlike the custom views above, leave the
        // authorisation page open after notifying the listener.
        first_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onWechatLogin();
            }
        });

        two_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onQQLogin();
            }
        });

        three_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onWeiboLogin();
            }
        });

        first_image_view.setImageResource(R.mipmap.login_weixin);
        two_image_view.setImageResource(R.mipmap.login_qq_anye);
        three_image_view.setImageResource(R.mipmap.login_weibo_anye);
        LinearLayout.LayoutParams lp40 = new LinearLayout.LayoutParams(SizeUtils.dp2px(40), SizeUtils.dp2px(40));
        lp40.setMargins(SizeUtils.dp2px(30), 0, SizeUtils.dp2px(30), 0);
        layout.addView(first_image_view, lp40);
        layout.addView(two_image_view, lp40);
        layout.addView(three_image_view, lp40);
        builder.addCustomView(layout, false, null);

        return builder.build();
    }

    /**
     * Closes the SDK page; activity is cleared only when the SDK reports code 0, so a failed
     * dismissal leaves the stored activity in place.
     */
    public void dismissJUI() {
        JVerificationInterface.dismissLoginAuthActivity(false, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 0) {
                    activity = null;
                }
            }
        });
    }

    /**
     * Closes the loading dialog only when it exists and is showing, so calling this after it is
     * gone does nothing.
     */
    private void disPgsLoading() {
        if (dialogLoadingView != null && dialogLoadingView.isShowing()) {
            dialogLoadingView.disLoadingDialog();
        }
    }

    /**
     * The dialog is built again from the activity passed in whenever it is not already showing,
     * so it always belongs to the current activity's window.
     */
    private void showPgsLoading(Activity activity) {
        if (dialogLoadingView == null || !dialogLoadingView.isShowing())
            dialogLoadingView = DialogLoadingView.instance(activity);
        if (dialogLoadingView != null && !dialogLoadingView.isShowing())
            dialogLoadingView.showLoadingDialog();
    }

    /**
     * Returns true only when the permission is already held. Otherwise it starts an asynchronous
     * request and returns false at once, and the callback calls jLogin if granted or toCodeLogin
     * if denied.
     */
    private boolean checkPhoneStatePermission() {
        if (checkJLoginPermission())
            return true;

        // API 30 and above ask for READ_PHONE_NUMBERS, older versions for READ_PHONE_STATE; the
        // two branches differ only in the array passed.
        if (Build.VERSION.SDK_INT >= 30) {
            PermissionX.init(activity)
                    .permissions(permissions11)
                    .request(new com.permissionx.guolindev.callback.RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            if (allGranted) {
                                jLogin();
                            } else {
                                toCodeLogin();
                            }
                        }
                    });
        } else {
            PermissionX.init(activity)
                    .permissions(permissions10)
                    .request(new com.permissionx.guolindev.callback.RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            if (allGranted) {
                                jLogin();
                            } else {
                                toCodeLogin();
                            }
                        }
                    });
        }
        return false;
    }

    /**
     * 检查权限
     */
    public boolean checkJLoginPermission() {
        // Public, but it reads the stored activity, so its answer is for the activity set by the
        // last startJOnKeyLoginUI call.
        if (Build.VERSION.SDK_INT >= 30) {
            return PermissionX.isGranted(activity, Manifest.permission.READ_PHONE_NUMBERS);
        } else {
            return PermissionX.isGranted(activity, Manifest.permission.READ_PHONE_STATE);
        }
    }

    /**
     * Requires a non-null activity. Opens LoginActivity, closes the authorisation page and
     * finishes the host activity.
     */
    private void toCodeLogin() {
        // Reached from jLogin's pre-checks, from a denied permission and from any result code
        // other than 6000, 6002 and 6004.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        dismissJUI();
        activity.finish();
    }

    /**
     * Callbacks for the page's buttons and for the token: the three social icons, the account and
     * SMS links, and onJLoginToken for result code 6000.
     */
    public interface IJOnKeyLoginSucListener {

        void onWechatLogin();

        void onQQLogin();

        void onWeiboLogin();

        void onAccountLogin();

        void onSmsCodeLogin();

        void onJLoginToken(String token);//获取极光一键登录的 token

    }

}
