/*
 * Zooms and pans an image by applying its own translate and scale to the canvas before ImageView
 * draws, so the image matrix itself is never touched. zoomTo and the scroll handler both clamp the
 * zoom and offset so the scaled content keeps covering the view. Every touch goes first to the
 * scale detector, and to the gesture detector only when no pinch is in progress. The parent is
 * told not to intercept while zoomed or while several fingers are down.
 */
package com.zaldevex.literature.uiview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A comic page in the paging reader that can be zoomed: pinch to scale between 1x and 3x, double
 * tap to switch between 1x and 2x, drag to pan while zoomed. A single tap is passed to
 * OnSingleOnClick. While zoomed the page keeps the drags, so the pager does not turn the page.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private OnSingleOnClick onSingleOnClick;
    /**
     * 1 means unzoomed. Panning and blocking the parent both check for a value above 1.
     */
    private float mScale = 1f;
    // 缩放后图片的偏移，范围 [宽(高) * (1 - mScale), 0]
    private float mTranslateX = 0;
    private float mTranslateY = 0;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is relative to the previous event, so it is multiplied onto the
                // current scale rather than replacing it.
                zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onSingleOnClick != null) {
                    // This fires only once no second tap has come, so a double tap does not also
                    // trigger this callback.
                    onSingleOnClick.onSingOnClick(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1, including a pinch to 1.5x, returns to 1x. At 1x the page zooms
                // to 2x around the tap.
                zoomTo(mScale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // distanceX is the previous position minus the new one, so subtracting it
                    // moves the content with the finger.
                    mTranslateX -= distanceX;
                    mTranslateY -= distanceY;
                    clampTranslate();
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setOnSingleOnClick(OnSingleOnClick onSingleOnClick) {
        this.onSingleOnClick = onSingleOnClick;
    }

    /**
     * Scales about the focus point, which stays where it is on the screen.
     */
    private void zoomTo(float scale, float focusX, float focusY) {
        scale = Math.max(1f, Math.min(scale, MAX_SCALE));
        // Keeps the content under the focus fixed on screen. For example, at scale 1 with offset
        // 0, focus 100 and new scale 2, the offset becomes 100 − 100·2 = −100. Content point 100
        // is then drawn at 100·2 − 100 = 100.
        mTranslateX = focusX - (focusX - mTranslateX) * scale / mScale;
        mTranslateY = focusY - (focusY - mTranslateY) * scale / mScale;
        mScale = scale;
        // Zooming out near an edge can leave blank space, so the offset is clamped again. At scale
        // 1 the range shrinks to [0, 0], which resets any pan.
        clampTranslate();
        invalidate();
    }

    private void clampTranslate() {
        // For example, a width of 1080 at 2x allows offsets from −1080 to 0.
        mTranslateX = Math.max(getWidth() * (1 - mScale), Math.min(mTranslateX, 0));
        mTranslateY = Math.max(getHeight() * (1 - mScale), Math.min(mTranslateY, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 放大时不让ViewPager拦截滑动
        if (getParent() != null) {
            // Passes false at 1x with a single finger, so the pager can take over horizontal drags
            // again.
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        }
        mScaleDetector.onTouchEvent(event);
        // While a pinch runs, its finger movement must not also count as a scroll pan or a tap.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Claims every event, so this view receives the whole gesture, including the moves after
        // the down event.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Translating before scaling draws a content point p at p·mScale + offset, which is the
        // mapping zoomTo and clampTranslate assume.
        canvas.translate(mTranslateX, mTranslateY);
        canvas.scale(mScale, mScale);
        super.onDraw(canvas);
        canvas.restore();
    }

    public interface OnSingleOnClick {
        void onSingOnClick(MotionEvent event);
    }
}
