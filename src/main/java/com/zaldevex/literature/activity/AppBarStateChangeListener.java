/*
 * Turns AppBarLayout offset callbacks into a three-state machine that reports scroll progress on
 * every call and the state only when it changes. The offset is 0 when fully expanded and grows in
 * magnitude up to getTotalScrollRange when collapsed; with a range of 300, an offset of -150
 * reports progress (150, 300) and state IDLE.
 */
package com.zaldevex.literature.activity;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout 折叠状态监听：展开、折叠、中间三种状态，状态变化时回调 onStateChanged，
 * 每次滑动回调 onStateProgress（已滑动的距离，可滑动的总距离）。
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset in mid-range reports no state change.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int totalRange = appBarLayout.getTotalScrollRange();
        onStateProgress(Math.abs(i), totalRange);
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= totalRange) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }

    public abstract void onStateProgress(int range, int totalRange);

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
