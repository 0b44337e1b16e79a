/*
 * Spins a view one full turn around its vertical axis at constant speed. initialize records the
 * view's center, and applyTransformation uses it on every frame to pivot the 3D rotation around
 * the middle rather than the left edge.
 */
package com.zaldevex.reader.view.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴转一圈（红包开启时的金币）
 */
public class MyYAnimation extends Animation {

    private int centerX;
    private int centerY;
    private final Camera camera = new Camera();

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height / 2;
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // interpolatedTime runs from 0 to 1, so the angle goes from 0 to 360 degrees; at 0.25 it
        // is 90 and the view is seen edge-on.
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the center to the origin before the rotation and back after it makes the turn
        // pivot around the view's center.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
