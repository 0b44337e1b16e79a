package com.zaldevex.literature.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The cover image of a grid item; the adapter tilts it and loads the cover into it.
 */
public class MyImageView extends ImageView {
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
