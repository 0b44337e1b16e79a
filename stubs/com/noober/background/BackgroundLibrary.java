// Stand-in for BackgroundLibrary (com.noober.background), which no registry serves. The real one
// builds backgrounds from bl_ layout attributes; here layouts keep the backgrounds they set themselves.
package com.noober.background;

import android.content.Context;
import android.view.LayoutInflater;

public class BackgroundLibrary {

    public static LayoutInflater inject2(Context context) {
        return LayoutInflater.from(context);
    }
}
