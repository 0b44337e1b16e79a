/*
 * setViewPager builds one equal-width text tab per title, makes each tab's click turn the pager to
 * its page, and registers this layout as the pager's page listener. onPageSelected is the only
 * place that styles the tabs. The pager calls it on page changes, and setViewPager calls it once
 * for the current page, so taps, swipes and the initial state all look the same. Scroll progress
 * and scroll state are ignored.
 */
package com.zaldevex.literature.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zaldevex.literature.R;

/**
 * A strip of title tabs for a ViewPager. Tapping a tab turns the pager to that page, and the page
 * the pager shows is the tab drawn selected (bold, in the select colour).
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Holds only the tab TextViews, in title order, so a child's index equals its page index.
     */
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private int currentTab;
    private int textSelectColor;
    private int textUnselectColor;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport lets the container stretch to the scroll view's width, so the weighted
        // tabs can share it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        textSelectColor = ContextCompat.getColor(context, R.color.black_33);
        textUnselectColor = ContextCompat.getColor(context, R.color.black_99);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 每个标题一个 tab，标题的个数要和 viewPager 的页数一致
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        this.viewPager = vp;
        tabsContainer.removeAllViews();
        // 12dp in pixels, for example 24px at density 2, used on all four sides of each tab.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the container equally: three tabs on a 1080px strip get
            // 360px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Removing first keeps a repeated setViewPager from registering this listener twice.
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        // Styles the tabs for the page already showing, which the pager itself does not report.
        onPageSelected(vp.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast holds because setViewPager adds only TextViews.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean isSelect = i == currentTab;
            tab.setTextColor(isSelect ? textSelectColor : textUnselectColor);
            tab.setTypeface(isSelect ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // getChildAt returns null for a position with no tab, such as when there are more pages
        // than titles, and the scroll is then skipped.
        View selected = tabsContainer.getChildAt(currentTab);
        if (selected != null) {
            // Scrolls so that the selected tab's left edge moves to the strip's start; the scroll
            // view clamps this to its range.
            smoothScrollTo(selected.getLeft(), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
