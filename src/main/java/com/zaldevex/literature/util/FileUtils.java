/*
 * Adds to the inherited file helpers a check for files relative to the external storage root.
 */
package com.zaldevex.literature.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具，章节、漫画图片的缓存同 com.zaldevex.reader.view.util.FileUtils
 */
public class FileUtils extends com.zaldevex.reader.view.util.FileUtils {
    // SD 卡根目录
    public static String SDPATH1 = Environment.getExternalStorageDirectory() + "/";

    // SD 卡上的文件是否存在（fileName 相对 SDPATH1）
    public boolean isFileExist(String fileName) {
        // fileName is joined to SDPATH1 as given, so it must not begin with a slash, for example
        // "books/a.txt".
        return new File(SDPATH1 + fileName).exists();
    }
}
