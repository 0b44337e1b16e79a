/*
 * Builds the cache paths once, when the class loads, from the app context's files directory, so
 * AppUtils must already hold a context.
 */
package com.zaldevex.reader.view.base;

import com.zaldevex.reader.view.util.AppUtils;

import java.io.File;

/**
 * 数据目录：章节缓存在 PATH_TXT/书id/章节序号.txt
 */
public class Constant {

    public static final String PATH_DATA = AppUtils.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "cache";

    public static final String PATH_TXT = PATH_DATA + "/book/";
}
