/*
 * Spinner that animates itself: each onDraw paints a rounded 270-degree arc, moves the start angle
 * on by 10 degrees and, while the view is visible, asks for the next frame after 30 ms.
 */
package com.zaldevex.reader.view.loadding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的转圈
 */
public class LoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float startAngle = 0;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.GRAY);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, and the arc rect is inset by that amount; a
        // 100x80 view gives stroke 8 and rect 8,8 to 92,72.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(rect, startAngle, 270, false, paint);
        // The modulo keeps the angle within 0 to 350, so one full turn takes 36 frames.
        startAngle = (startAngle + 10) % 360;
        // Only a visible view schedules another frame, so a hidden spinner stops redrawing until
        // it is invalidated again.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(30);
        }
    }
}
