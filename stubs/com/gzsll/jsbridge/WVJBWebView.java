// Stand-in for WVJBWebView (com.gzsll.jsbridge), which no registry serves: a plain WebView. The
// app registers no bridge handlers, so no JavaScript bridge is set up.
package com.gzsll.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WVJBWebView extends WebView {

    public WVJBWebView(Context context) {
        super(context);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
