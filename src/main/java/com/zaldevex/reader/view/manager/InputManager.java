/*
 * Hides the soft keyboard through the activity's input method service; each getInstances call
 * wraps the given activity in a new object instead of sharing one.
 */
package com.zaldevex.reader.view.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class InputManager {

    private final Activity activity;

    private InputManager(Activity activity) {
        this.activity = activity;
    }

    public static InputManager getInstances(Activity activity) {
        return new InputManager(activity);
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token selects the window whose keyboard is hidden; flag 0 adds no
        // extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
