/*
 * Shows the user's level page: a header with current and next level, points and an animated
 * progress bar, plus a web view that loads a signed level-explanation URL. onCreate binds the
 * views and asks TaskCenterPresenter for task-center data, but only when CommonApp.user is set. It
 * then styles the progress bar, builds the signed URL into mCurrentUrl and creates the web view
 * that loads it. The presenter answers through the TaskCenterView callbacks, and getTaskCenterSuc
 * stores the parsed user info in bean and fills the header.
 */
package com.zaldevex.literature.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.TaskCenterBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.listener.TaskCenterView;
import com.zaldevex.literature.model.TaskCenterPresenter;
import com.zaldevex.literature.uiview.SaundProgressBar;
import com.zaldevex.literature.util.Logger;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.google.gson.Gson;

import java.util.Map;

public class MyGradleActivity extends BaseAppActivity implements TaskCenterView {

    @BindView(R.id.taskCenter_iv_back)
    ImageView taskCenterIvBack;   //返回键
    @BindView(R.id.taskCenter_tv_back)
    TextView taskCenterTvBack;

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.taskCenter_tv_eveydayLv)
    TextView taskCenterTvEveydayLv;  //等级
    @BindView(R.id.ll_dengji)
    LinearLayout llDengji;
    @BindView(R.id.taskCenter_tv_lv_start)
    TextView taskCenterTvLvStart;
    @BindView(R.id.regularprogressbar)
    SaundProgressBar proBar;
    @BindView(R.id.taskCenter_tv_lv_end)
    TextView taskCenterTvLvEnd;
    @BindView(R.id.rl_probar)
    RelativeLayout rlProbar;
    @BindView(R.id.taskCenter_tv_des)
    TextView taskCenterTvDes;
    @BindView(R.id.iv)
    View iv;
    @BindView(R.id.taskCenter_tv_tishi)
    TextView taskCenterTvTishi;
    private TaskCenterPresenter taskCenterPresenter;
    private String activityName = "MyGradleActivity";
    /**
     * User info from the latest successful task-center response; it stays null until
     * getTaskCenterSuc runs, and initHead does nothing while it is null.
     */
    private TaskCenterBean.UserinfoBean bean = null;
    @BindView(R.id.myGradle_webView)
    LinearLayout myGradleWebView;
    /**
     * Created in code and added to myGradleWebView rather than inflated; it is null after
     * onDestroy.
     */
    private WebView mWebView;
    private String mCurrentUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gradle);
        // Binding must come before anything below touches the annotated views.
        ButterKnife.bind(this);
        // Paired with the removal in onDestroy.
        CommonApp.activityList.add(this);
        taskCenterPresenter = new TaskCenterPresenter(this);
        // Without a logged-in user no request is sent, so the header keeps its layout values.
        if (CommonApp.user != null)
            taskCenterPresenter.getTaskCenter("user", "");
        initProgress();
        // initData must run before initView, which loads mCurrentUrl; reversed, mCurrentUrl would
        // still be null when loadUrl is called.
        initData();
        initView();

    }

    private void initHead() {
        if (bean != null) {
            // The level fields arrive as strings and are parsed here, so each must be a decimal
            // integer; the bar's maximum is the point total needed for the next level.
            proBar.setMax(Integer.parseInt(bean.getNextintergral()));
            taskCenterTvLvStart.setText("Lv" + bean.getLevel());
            taskCenterTvLvEnd.setText("Lv" + bean.getNextlevel());
            taskCenterTvEveydayLv.setText("Lv" + bean.getLevel());
            // Remaining points are next minus current: with integral 30 and nextintergral 100 the
            // text asks for 70 more.
            taskCenterTvDes.setText("当前积分: " + bean.getIntegral() + ",再获取" + (Integer.parseInt(bean.getNextintergral()) - Integer.parseInt(bean.getIntegral())) + "积分即可升级");
            Logger.d("这里---", "获取积分: " + taskCenterTvDes.getText().toString());
            // Animates from whatever the bar shows now, so a repeat response moves on from the
            // previous value instead of restarting at zero.
            ValueAnimator animator = ValueAnimator.ofInt(proBar.getProgress(), Integer.parseInt(bean.getIntegral()));
            // Longer run for bigger jumps: 0 to 30 (gap 30) takes 1000 ms, while 25 to 30 (gap 5)
            // takes 500 ms.
            if (Integer.parseInt(bean.getIntegral()) - proBar.getProgress() > 10)
                animator.setDuration(1000);
            else
                animator.setDuration(500);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    proBar.setProgress(value);
                }
            });
            animator.start();
        }
    }

    private void initData() {
        Map<String, String> checkMap;
        String url = "https://api.reader.example/task/lvIntroduceExplain";
        int indexhttp = url.indexOf("//");
        int indexHost = url.indexOf("/", indexhttp + 2);
        String parame = url.substring(indexHost + 1, url.length());
        // One-element array so the anonymous callback can write the URL back into this method's
        // local.
        String[] checkurl = {""};
        // The string handed to the callback is later used as a format pattern, with the signature
        // as its single argument.
        checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String str) {
                checkurl[0] = str;
            }
        }, url + "?");
        if (CommonApp.user != null) {
            // userid is added to the map before signing so the signature covers it, then it is
            // appended to the final URL as a plain parameter.
            MapUtil.putKeyValue(checkMap, new String[]{"userid", "" + CommonApp.user.getUserid()});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", parame);
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + CommonApp.user.getUserid();
        } else {
            // Without a user the signature covers only the map built from the URL.
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", parame);
            checkurl[0] = String.format(checkurl[0], md5Secreate);
        }

        mCurrentUrl = checkurl[0];
    }

    @SuppressLint("WrongConstant")
    private void initProgress() {
        //等级文字说明
        Drawable progressIndicator = getResources().getDrawable(R.mipmap.dengjijifen_bg);
        // Bounds set to the drawable's intrinsic size so the indicator draws at its natural
        // dimensions.
        Rect bounds = new Rect(0, 0, progressIndicator.getIntrinsicWidth(), progressIndicator.getIntrinsicHeight());
        progressIndicator.setBounds(bounds);
        proBar.setTextColor(Color.parseColor("#FF8A55"));
        proBar.setProgressIndicator(progressIndicator);
        proBar.setTextSize(24f);
        proBar.setTextAlign(Paint.Align.CENTER);
        proBar.setVisibility(View.VISIBLE);
    }


    private void initView() {
        // Built with the application context and added at full width and wrap-content height into
        // the container.
        mWebView = new WebView(this.getApplicationContext());
        LinearLayout.LayoutParams webViewLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myGradleWebView.addView(mWebView, webViewLp);
        // setMixedContentMode exists from API 21; with this mode HTTP resources are never loaded
        // into an HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不加载
                handler.cancel();
            }
        });
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Loads the URL prepared by initData.
        mWebView.loadUrl(mCurrentUrl);
    }

    @OnClick({R.id.taskCenter_tv_back, R.id.taskCenter_iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both back views share this path and close the activity.
            case R.id.taskCenter_iv_back:
            case R.id.taskCenter_tv_back: //返回键
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonApp.activityList.remove(this);
        if (mWebView != null) {
            // Detached from its parent and emptied before destroy(), and the field is nulled so
            // nothing reuses the destroyed view.
            myGradleWebView.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void getTaskCenterSuc(String date) {
        Gson gson = new Gson();
        // The response's user info replaces bean, then initHead redraws the header from it.
        TaskCenterBean bean1 = gson.fromJson(date, TaskCenterBean.class);
        bean = bean1.getUserinfo();
        initHead();
    }

    @Override
    public void getTaskCenterFul(String msg) {

    }

    @Override
    public void getcompleteTaskSuc(String msg) {
    }

    @Override
    public void getcompleteTaskFul(String msg) {
    }

    @Override
    public void Error(String msg) {

    }
}
