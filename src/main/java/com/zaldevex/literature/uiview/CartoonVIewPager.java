/*
 * A ViewPager whose touch and intercept handling catch any IllegalArgumentException thrown by the
 * base class, print its stack trace and report the event as not handled, so a bad touch event does
 * not crash the app.
 */
package com.zaldevex.literature.uiview;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CartoonVIewPager extends ViewPager {

    public CartoonVIewPager(Context context) {
        super(context);
    }

    public CartoonVIewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 忽略父类抛出的IllegalArgumentException，避免崩溃
        boolean handled = false;
        try {
            handled = super.onTouchEvent(ev);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        // Stays false when the base call threw, so the event counts as not consumed.
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 忽略父类抛出的IllegalArgumentException，避免崩溃
        boolean handled = false;
        try {
            handled = super.onInterceptTouchEvent(ev);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return handled;
    }
}
