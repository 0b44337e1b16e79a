package com.zaldevex.literature.comstant;

/**
 * The reader module's AppBean (time, isOtherLogin and the preference keys are its statics, so both
 * generations share them), plus the places the newer screens report through getactivity.
 */
public class AppBean extends com.zaldevex.reader.view.base.AppBean {

    public static String type_bookshelf = "bookshelf";
    public static String type_login_qq = "login_qq";
    public static String type_login_wechat = "login_wechat";
    public static String type_login_weibo = "login_weibo";
}
