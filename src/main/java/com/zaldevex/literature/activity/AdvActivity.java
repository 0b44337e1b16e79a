/*
 * Shows a web page in a WebView with a title bar and a back button. The title comes from the
 * "title" extra, or else from each page title the WebChromeClient reports. When both "url" and
 * "source" extras are set, onCreate appends source, the logged-in userid and an optional articleid
 * as query parameters, and pageUrl may rebase the address before loading. Back walks the WebView
 * history first, and onDestroy tells the cartoon page to refresh whenever a source was given.
 */
package com.zaldevex.literature.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.manager.ObservableManager;

import okhttp3.HttpUrl;

/**
 * 网页：打开 extra "url" 的页面（活动、充值、规则说明、banner 链接）。
 * 标题用 extra "title"，没有时用网页标题。充值页带 extra "source"（pay/monthpay/yearpay）。
 */
public class AdvActivity extends BaseAppActivity implements View.OnClickListener {
    /**
     * 打开网页的来源页（统计用）
     */
    public static final String BUNDLE_PAGE_SOURCE = "page_source";
    public static final int PAGE_SOURCE_2 = 2;

    private WebView webView;
    private TextView tvTitle;
    /**
     * Kept so onDestroy knows whether this page was opened with a source.
     */
    private String source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv);
        findViewById(R.id.rl_back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.adv_title);
        webView = (WebView) findViewById(R.id.adv_webview);

        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient makes link clicks load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page title is used only when no "title" extra was given, so later page loads
                // never overwrite a caller's title.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(pageTitle);
                }
            }
        });

        String url = getIntent().getStringExtra("url");
        source = getIntent().getStringExtra("source");
        // 充值页要知道给谁充、充哪一种
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(source)) {
            // The separator depends on whether the url already has a query: "page?a=1" with source
            // "pay" becomes "page?a=1&source=pay", and "page" becomes "page?source=pay"; userid
            // and articleid then always follow with "&".
            url += (url.contains("?") ? "&" : "?") + "source=" + source;
            if (CommonApp.user != null) {
                url += "&userid=" + CommonApp.user.getUserid();
            }
            String articleid = getIntent().getStringExtra("articleid");
            if (!TextUtils.isEmpty(articleid)) {
                url += "&articleid=" + articleid;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(pageUrl(url));
        }
    }

    /**
     * 设置了 reader.api 时网页也从那里取（换掉 scheme://host[:port]）
     */
    private String pageUrl(String url) {
        // HttpUrl.parse returns null for text that is not a well-formed http or https url, and
        // such a url is loaded unchanged.
        HttpUrl httpUrl = HttpUrl.parse(url);
        return httpUrl == null ? url : OkHttpClientManager.apiUrl(httpUrl).toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Only when there is no earlier page in the WebView history does back close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // 充值页关闭后漫画页刷新余额
        if (!TextUtils.isEmpty(source)) {
            ObservableManager.newInstance().notify("CartoonActivity", "AdvActivity");
        }
        webView.destroy();
        super.onDestroy();
    }
}
