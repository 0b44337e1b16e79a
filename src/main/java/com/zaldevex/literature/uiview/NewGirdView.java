/*
 * A GridView that measures with its parent's height limit removed, so the height it reports covers
 * all of its rows instead of being clipped to the space offered.
 */
package com.zaldevex.literature.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NewGirdView extends GridView {
    public NewGirdView(Context context) {
        super(context);
    }

    public NewGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewGirdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NewGirdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an effectively unbounded height so every row is laid out
        int expandspec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) + 10;
        // The parent's width spec goes through unchanged; only the height constraint is swapped
        // for the enlarged AT_MOST spec built above.
        super.onMeasure(widthMeasureSpec, expandspec);
    }
}
