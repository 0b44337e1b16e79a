/*
 * Opens the cache on the "ACache" folder inside the app cache directory, creating the folder if
 * needed. clear() deletes every entry directly in that folder.
 */
package com.zaldevex.literature.util;

import android.content.Context;

import java.io.File;

/**
 * 文件缓存：与阅读模块的 ACache 同一目录、同一格式，另可清除所有数据。
 */
public class ACache extends com.zaldevex.reader.view.util.ACache {

    private ACache(File cacheDir) {
        super(cacheDir);
    }

    public static ACache get(Context ctx) {
        File f = new File(ctx.getCacheDir(), "ACache");
        if (!f.exists()) {
            f.mkdirs();
        }
        return new ACache(f);
    }

    // 清除所有数据
    public void clear() {
        // listFiles returns null when the folder is missing or unreadable. Nested folders are not
        // emptied first.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
