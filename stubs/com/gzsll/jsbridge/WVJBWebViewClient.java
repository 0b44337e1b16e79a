// Stand-in for WVJBWebViewClient (com.gzsll.jsbridge), which no registry serves: a WebViewClient
// that keeps the bridge's wvjbscheme:// messages from loading as pages.
package com.gzsll.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVJBWebViewClient extends WebViewClient {

    private final WVJBWebView webView;

    public WVJBWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return url != null && url.startsWith("wvjbscheme://");
    }
}
