// Stand-in for BLEditText of BackgroundLibrary (com.noober.background), which no registry serves:
// a plain EditText.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class BLEditText extends EditText {

    public BLEditText(Context context) {
        super(context);
    }

    public BLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
