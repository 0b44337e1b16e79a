/*
 * Shows a web page in a WebView that is created in code and added to the layout's container.
 * initView builds a signed URL from UrlConstant.REG_HELP, configures the WebView with JavaScript
 * and DOM storage on and mixed content blocked, cancels the load on any SSL error, and then loads
 * the page. onDestroy detaches and destroys the WebView, and the back button finishes the
 * activity.
 */
package com.zaldevex.literature.ui.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldevex.literature.R;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.ui.loadding.DialogLoadingView;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.util.MapUtil;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * @Description : 注册帮助页面
 */
public class VerifyHelpActivity extends BaseAppActivity implements View.OnClickListener {
    /**
     * Created in initView with the application context rather than the activity, and set to null
     * in onDestroy once it has been destroyed.
     */
    private WebView mWebView;
    private LinearLayout mLinearLayout;
    /**
     * The signed URL string; HttpUrl.get later parses it and throws IllegalArgumentException if it
     * is not a valid http or https URL.
     */
    private String mCurrentUrl;
    private RelativeLayout rl_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_help);
        // Closes any loading dialog that DialogLoadingView still shows before the page is set up.
        DialogLoadingView.disLoadingDialog();
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        mWebView = new WebView(getApplicationContext());
        // A one-element array lets the anonymous callback store the URL template, which the lines
        // after getSortMap then use as a format string.
        final String checkurl[] = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.REG_HELP);
        // The signature string is substituted into the template by String.format; if the template
        // has no format specifier, the extra argument is ignored and the URL is left unchanged.
        String reg_help =MapUtil.getValueKeyStringMd5(checkMap,  "SIGN_KEY_PLACEHOLDER", "user/regHelp");
        checkurl[0] = String.format(checkurl[0], reg_help);
        mCurrentUrl = checkurl[0];
        mLinearLayout = findViewById(R.id.webViewContainer);
        // MATCH_PARENT in both directions makes the WebView fill its container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLinearLayout.addView(mWebView, params);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // http subresources are never loaded inside an https page, since JavaScript is on.
            // The setting exists only from Lollipop.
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
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling means a page whose certificate fails validation is never shown and is
                // not retried.
                handler.cancel();
            }
        });
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // The string is parsed into an HttpUrl, passed through apiUrl, and turned back into a
        // string for the WebView.
        mWebView.loadUrl(OkHttpClientManager.apiUrl(HttpUrl.get(mCurrentUrl)).toString());
        rl_back.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its container before it is destroyed so the layout holds no
        // destroyed child, and setting the field to null makes a repeated teardown skip this
        // block.
        if (mWebView != null) {
            mLinearLayout.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back container has this listener, so any other id is ignored.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }
}
