package com.zaldevex.literature.uiview;

import android.content.Context;
import android.graphics.Canvas;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The comic reader's scrolling list, which can be zoomed: pinch to scale between 1x and 3x,
 * double tap (passed on by the activity) to switch between 1x and 2x. While zoomed, a one-finger
 * drag pans sideways as well as scrolling the list.
 */
public class ZoomRecyclerView extends RecyclerView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;
    // 缩放后内容的偏移，范围 [宽(高) * (1 - mScale), 0]
    private float mTranslateX = 0;
    private float mTranslateY = 0;
    private float mLastX;

    public ZoomRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Switches between the normal size and 2x around the tapped point.
     */
    public void onDoubleTapRecyclerView(MotionEvent e) {
        if (mScale > 1f) {
            zoomTo(1f, e.getX(), e.getY());
        } else {
            zoomTo(DOUBLE_TAP_SCALE, e.getX(), e.getY());
        }
    }

    /**
     * Scales about the focus point, which stays where it is on the screen.
     */
    private void zoomTo(float scale, float focusX, float focusY) {
        scale = Math.max(1f, Math.min(scale, MAX_SCALE));
        mTranslateX = focusX - (focusX - mTranslateX) * scale / mScale;
        mTranslateY = focusY - (focusY - mTranslateY) * scale / mScale;
        mScale = scale;
        clampTranslate();
        invalidate();
    }

    private void clampTranslate() {
        mTranslateX = Math.max(getWidth() * (1 - mScale), Math.min(mTranslateX, 0));
        mTranslateY = Math.max(getHeight() * (1 - mScale), Math.min(mTranslateY, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        mScaleDetector.onTouchEvent(e);
        if (mScaleDetector.isInProgress() || e.getPointerCount() > 1) {
            // The pan starts afresh from the finger left after a pinch.
            mLastX = Float.NaN;
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScale > 1f && !Float.isNaN(mLastX)) {
                    mTranslateX += e.getX() - mLastX;
                    clampTranslate();
                    invalidate();
                }
                mLastX = e.getX();
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(mTranslateX, mTranslateY);
        canvas.scale(mScale, mScale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
