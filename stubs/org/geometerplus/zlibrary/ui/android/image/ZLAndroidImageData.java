// Stand-in for FBReader's decoded image data (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.ui.android.image;

import android.graphics.Bitmap;

public abstract class ZLAndroidImageData {

    public abstract Bitmap getBitmap(int maxWidth, int maxHeight);
}
