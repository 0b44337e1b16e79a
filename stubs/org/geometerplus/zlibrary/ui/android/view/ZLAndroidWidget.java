// Stand-in for FBReader's page view (org.geometerplus), which no registry serves. The engine that
// draws pages is not in this build; the view only keeps its title colour.
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ZLAndroidWidget extends View {

    private int mTitlePaintColor;

    public ZLAndroidWidget(Context context) {
        super(context);
    }

    public ZLAndroidWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitlePaintColor(int color) {
        mTitlePaintColor = color;
    }
}
