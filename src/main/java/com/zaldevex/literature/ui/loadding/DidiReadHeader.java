/*
 * Builds a centred row with a small spinner followed by the refresh text, as a header that
 * SmartRefreshLayout can use.
 */
package com.zaldevex.literature.ui.loadding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 下拉刷新的头部：转圈和“正在刷新...”，SmartRefreshLayout 刷新时显示
 */
public class DidiReadHeader extends LinearLayout implements RefreshHeader {

    public DidiReadHeader(Context context) {
        this(context, null);
    }

    public DidiReadHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp in pixels: at density 3 that is 36px above and below, and the text sits 18px to the
        // right of the spinner.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        setPadding(0, padding, 0, padding);
        TextView textView = new TextView(context);
        textView.setText("正在刷新...");
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        addView(textView);
    }
}
