package com.zaldevex.literature.comstant;

import com.zaldevex.reader.view.base.Constant;

/**
 * App-wide constants. The data folders are the reader module's (Constant), so both names point at
 * the same files.
 */
public class Constants {

    /**
     * code of a successful reply
     */
    public static final int CODE_SUC = 200;

    public static final String PATH_DATA = Constant.PATH_DATA;

    public static final String PATH_TXT = Constant.PATH_TXT;

    /**
     * 拍照和头像图片的缓存目录
     */
    public static final String IMGCACHE = PATH_DATA + "/imgcache";

    /**
     * Set once the one-key login SDK reports that it is ready; until then login falls back to the
     * SMS code.
     */
    public static boolean J_LOGIN_SDK_INIT = false;

    /**
     * "merge" or "no_merge": whether a tourist's data joins the account at the next login. Sent
     * as merge_data, so it must not be null.
     */
    public static String LOGIN_TOURISTS_MERGE = "";
}
