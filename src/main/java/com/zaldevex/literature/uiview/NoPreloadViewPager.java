package com.zaldevex.literature.uiview;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the choice tabs. How many pages are kept beside the current one is left to
 * setOffscreenPageLimit of the caller; its page listener has the type of this class.
 */
public class NoPreloadViewPager extends ViewPager {

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same callbacks as ViewPager.OnPageChangeListener, so it is passed to setOnPageChangeListener
     * as it is.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
