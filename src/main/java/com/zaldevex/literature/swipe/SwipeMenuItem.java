/*
 * Holds what SwipeMenuListView reads to build one menu button. The background is set on the
 * button's view, the width becomes its layout width in pixels, and the icon and title are added
 * only when present.
 */
package com.zaldevex.literature.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, width in pixels, and an optional icon above an
 * optional title.
 */
public class SwipeMenuItem {
    private Context mContext;
    private String title;
    private Drawable icon;
    private Drawable background;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * The drawable is loaded at once from the resource id, through the context given to the
     * constructor.
     */
    public void setIcon(int resId) {
        this.icon = mContext.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    /**
     * If this is never set, the width stays 0 and the button gets no horizontal space in the menu.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
