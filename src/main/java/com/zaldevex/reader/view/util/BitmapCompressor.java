/*
 * Decodes an image file scaled down by a power-of-two sample size: a bounds-only pass reads its
 * size, then a second pass decodes it.
 */
package com.zaldevex.reader.view.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapCompressor {

    /**
     * 按目标宽高取 2 的幂次缩小后解码图片
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // Doubles the sample size while the halved image still covers both targets. For 4000x3000
        // with a 1000x1000 target it gives 2 (2000x1500), then stops because 3000/4 = 750 is under
        // 1000.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
