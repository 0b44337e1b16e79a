/*
 * Robolectric tests for two custom views built directly on a bare Activity. A three-page ViewPager
 * with blank pages is bound to SlidingTabLayout. Tab clicks must move the pager, and pager moves
 * must recolour the tabs. SingLeLineZoomTextView is laid out 200 px wide; long text must shrink to
 * fit, and short text must get its first size back. Native graphics mode gives Paint real text
 * measurements, which the width check relies on.
 */
package com.zaldevex.literature.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaldevex.literature.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The newer generation's tab strip and one-line zoom text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiViewWidgetsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds an adapter with count pages. Each page is an empty View added on instantiate and
     * removed on destroy. isViewFromObject compares identity because the page view is itself the
     * key object.
     */
    private ViewPager pagerOf(final int count) {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        return pager;
    }

    @Test
    public void slidingTabLayoutFollowsAndTurnsThePager() {
        ViewPager pager = pagerOf(3);
        SlidingTabLayout tabs = new SlidingTabLayout(activity);
        tabs.setViewPager(pager, new String[]{"男生", "女生", "漫画"});

        // The strip is the tab layout's first child and holds one TextView per title, in order.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("漫画", ((TextView) strip.getChildAt(2)).getText().toString());

        // black_33 marks the selected tab and black_99 the others. Tab 0 starts selected.
        int select = ContextCompat.getColor(activity, R.color.black_33);
        int unselect = ContextCompat.getColor(activity, R.color.black_99);
        assertEquals(select, ((TextView) strip.getChildAt(0)).getCurrentTextColor());

        // A tab click sets the pager's item, and the colours must follow in the same call, with no
        // looper idling.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(select, ((TextView) strip.getChildAt(2)).getCurrentTextColor());
        assertEquals(unselect, ((TextView) strip.getChildAt(0)).getCurrentTextColor());

        // The reverse direction: moving the pager directly selects tab 1 and clears tab 2.
        pager.setCurrentItem(1);
        assertEquals(select, ((TextView) strip.getChildAt(1)).getCurrentTextColor());
        assertEquals(unselect, ((TextView) strip.getChildAt(2)).getCurrentTextColor());
    }

    @Test
    public void zoomTextViewShrinksALongTextToItsWidth() {
        SingLeLineZoomTextView textView = new SingLeLineZoomTextView(activity);
        // 40 px is the starting size. The first layout, at 200 by 100 px, fixes the width that
        // later texts must fit.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        textView.setText("短");
        textView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        textView.layout(0, 0, 200, 100);
        float full = textView.getTextSize();

        String longText = "这是一行很长很长很长很长很长很长很长很长的更新提示文字";
        textView.setText(longText);
        // The long line no longer fits 200 px at 40 px, so the size must drop until measureText of
        // the whole line is at most the width.
        assertTrue(textView.getTextSize() < full);
        assertTrue(textView.getPaint().measureText(longText) <= 200);

        textView.setText("短");
        // Short text brings back the full size within 0.01. The view must therefore keep its
        // original size rather than only ever shrinking.
        assertEquals(full, textView.getTextSize(), 0.01f);
    }
}
