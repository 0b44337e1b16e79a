/*
 * Reports whether external storage is mounted and usable.
 */
package com.zaldevex.literature.util;

import android.os.Environment;

public class StorageUtils {
    /**
     * 外部存储（SD 卡）是否可用
     */
    public static boolean externalMemoryAvailable() {
        // Only MEDIA_MOUNTED counts; read-only or unmounted storage returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
