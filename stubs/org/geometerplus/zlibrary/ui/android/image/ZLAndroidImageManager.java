// Stand-in for FBReader's image manager (org.geometerplus), which no registry serves. No image
// decoder is here, so no image has data.
package org.geometerplus.zlibrary.ui.android.image;

import org.geometerplus.zlibrary.core.image.ZLImage;

public class ZLAndroidImageManager {

    private static ZLAndroidImageManager ourInstance;

    public static synchronized ZLAndroidImageManager Instance() {
        if (ourInstance == null) {
            ourInstance = new ZLAndroidImageManager();
        }
        return ourInstance;
    }

    public ZLAndroidImageData getImageData(ZLImage image) {
        return null;
    }
}
