/*
 * Shows a signed about page in a WebView that is built in code and placed in the layout's
 * container. initView asks MapUtil for the sorted parameter map and the URL template, signs the
 * parameters with an MD5 value (adding the user id when a user is logged in), then configures and
 * loads the WebView. onDestroy detaches and destroys that same WebView, and the back row finishes
 * the activity.
 */
package com.zaldevex.literature.activity;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.constant.UrlConstant;
import com.zaldevex.reader.view.inter.ParameterCallBack;

import java.util.Map;

import okhttp3.HttpUrl;

public class AboutActivity extends BaseAppActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private Context mContext;
    private WebView mWebView;
    private LinearLayout mLinearLayout;
    /**
     * Final signed URL, set once in initView before loading.
     */
    private String mCurrentUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_about);
        dismissLoadingDialog();
        initView();
    }

    private void initView() {
        // Created here rather than inflated, so onDestroy has to remove it from mLinearLayout and
        // destroy it.
        mWebView = new WebView(mContext);
        // One-element array so the anonymous callback can store the URL template; it is read right
        // after getSortMap returns, so the template is only present if the callback runs before
        // that.
        String[] checkurl = {""};
        Map map = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.ABOUT_PAGE);
        // When logged in, the userid joins the map before signing so the MD5 covers it, and the
        // same id is appended to the query; otherwise only the base parameters are signed.
        if (CommonApp.user != null) {
            MapUtil.putKeyValue(map, new String[]{"userid", CommonApp.user.getUserid() + ""});

            String md5 = MapUtil.getValueKeyStringMd5(map, "SIGN_KEY_PLACEHOLDER", "my/about");
            // The MD5 fills the template's format specifier; for user 42 the result is the
            // formatted URL followed by &userid=42.
            checkurl[0] = String.format(checkurl[0], md5) + "&userid=" + CommonApp.user.getUserid();
        } else {
            String md5 = MapUtil.getValueKeyStringMd5(map, "SIGN_KEY_PLACEHOLDER", "my/about");
            checkurl[0] = String.format(checkurl[0], md5);
        }
        mCurrentUrl = checkurl[0];
        mLinearLayout = (LinearLayout) findViewById(R.id.webViewContainer);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                WebView.LayoutParams.MATCH_PARENT, WebView.LayoutParams.MATCH_PARENT);
        mLinearLayout.addView(mWebView, params);

        // setMixedContentMode exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//5.0+.禁止https加载http内容
        }

        //WebView加载web资源
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //避免一些安全问题
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书出错时取消加载
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        // HttpUrl.get throws IllegalArgumentException if the signed string is not a valid http or
        // https URL.
        mWebView.loadUrl(OkHttpClientManager.apiUrl(HttpUrl.get(mCurrentUrl)).toString());
        dismissLoadingDialog();
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy(), and the field is nulled so a
        // second pass skips this block.
        if (mWebView != null) {
            mLinearLayout.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
