// Stand-in for GifView (com.cunoraz.gifview), which no registry serves: the app only shows and
// hides it, so it is a plain View that plays nothing.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
