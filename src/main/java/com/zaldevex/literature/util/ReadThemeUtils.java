/*
 * Builds file paths for downloaded reading-theme archives under the app's private files directory.
 */
package com.zaldevex.literature.util;

import com.zaldevex.literature.app.MyApp;

/**
 * 阅读主题的文件：下载的主题包放在应用目录的 readtheme 下
 */
public class ReadThemeUtils {

    /**
     * 下载的主题压缩包保存的位置，path 为包名（不带 .zip）
     */
    public static String getDownloadThemeFileZipPath(String path) {
        // For path "blue" this gives <filesDir>/readtheme/blue.zip; the readtheme folder is not
        // created here.
        return MyApp.appContext.getFilesDir().getAbsolutePath() + "/readtheme/" + path + ".zip";
    }
}
