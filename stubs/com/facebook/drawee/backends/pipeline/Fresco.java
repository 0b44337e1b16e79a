// Stand-in for Fresco (com.facebook.fresco): the served one fails in its native loader under
// Robolectric, and the app only calls initialize; nothing here loads images through Fresco.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }
}
