package com.zaldevex.literature.uiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar with an indicator drawable riding above the end of the progress.
 * The indicator shows the points reached: progress plus the points of the current level's start
 * (setLastIntergral), as the bar itself only spans the current level.
 */
public class SaundProgressBar extends ProgressBar {
    private Drawable mIndicator;
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int lastIntergral = 0;

    public SaundProgressBar(Context context) {
        this(context, null);
    }

    public SaundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public SaundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The indicator sits above the bar, so the view is that much taller.
        if (mIndicator != null) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + mIndicator.getIntrinsicHeight());
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        Drawable progressDrawable = getProgressDrawable();
        if (mIndicator != null && progressDrawable != null) {
            // The bar is drawn below the indicator.
            progressDrawable.setBounds(progressDrawable.getBounds().left, mIndicator.getIntrinsicHeight(),
                    progressDrawable.getBounds().right, progressDrawable.getBounds().bottom);
        }
        super.onDraw(canvas);
        if (mIndicator != null) {
            int indicatorWidth = mIndicator.getIntrinsicWidth();
            int indicatorHeight = mIndicator.getIntrinsicHeight();
            int barWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float scale = getMax() > 0 ? (float) getProgress() / getMax() : 0;
            // Centred on the end of the progress, kept inside the view.
            float dx = getPaddingLeft() + barWidth * scale - indicatorWidth / 2f;
            dx = Math.max(0, Math.min(dx, getWidth() - indicatorWidth));
            canvas.save();
            canvas.translate(dx, getPaddingTop());
            mIndicator.draw(canvas);
            float textX;
            if (mTextPaint.getTextAlign() == Paint.Align.LEFT) {
                textX = 0;
            } else if (mTextPaint.getTextAlign() == Paint.Align.RIGHT) {
                textX = indicatorWidth;
            } else {
                textX = indicatorWidth / 2f;
            }
            float textY = indicatorHeight / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(String.valueOf(getProgress() + lastIntergral), textX, textY, mTextPaint);
            canvas.restore();
        }
    }

    /**
     * The indicator is drawn within its bounds, which the caller sets (normally to its
     * intrinsic size).
     */
    public void setProgressIndicator(Drawable indicator) {
        mIndicator = indicator;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    /**
     * Text size in pixels.
     */
    public void setTextSize(float size) {
        mTextPaint.setTextSize(size);
        invalidate();
    }

    public void setTextAlign(Paint.Align align) {
        mTextPaint.setTextAlign(align);
        invalidate();
    }

    /**
     * Points at the start of the current level, added to the progress in the indicator text.
     */
    public void setLastIntergral(int lastIntergral) {
        this.lastIntergral = lastIntergral;
        invalidate();
    }
}
