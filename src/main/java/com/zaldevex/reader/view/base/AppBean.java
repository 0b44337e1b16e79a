/*
 * Holds process-wide static values: two timestamps that start at 0, a login flag, one value
 * string, and string constants used as preference or extra keys. None of the fields are final, so
 * any code can reassign them. A reassigned key would no longer match data saved under the old
 * string.
 */
package com.zaldevex.reader.view.base;

public class AppBean {

    public static long time = 0;
    public static long recyclerViewTime = 0;

    /**
     * Starts false; nothing in this class sets it.
     */
    public static boolean isOtherLogin = false;

    /**
     * Unlike the fields below, this one holds a value ("0") rather than a key name.
     */
    public static String ISWOMANBOOK = "0";

    public static String ISWOMAN = "ISWOMAN";//用来标记是否是男频女频频道

    public static String OneShouchang = "OneShouchang";
    public static String OneLinkView = "OneLinkView";
    public static String ONEBOOKSHELF = "OneBookShelf";
    public static String ISONELOGIN = "isOneLogin";

    public static String ISACCOUNTSTART = "isAccountStart";
    //用来标记是否是从阅读页点击的引导页跳转的引导
    public static String ISDETAILFUCENG = "isDetailFuCeng";
    //用来标记跳转到书城是否引导用户选择男频女频
    public static String MAINYINDAO = "mainyindao";
    public static String ISACCOUNTCHONGZHI = "isaccountchongzhi";
    public static String CARTOOONCHAPTER = "cartoonChapter";
    public static String CARTOONGUIDE = "cartoonGuide";
    public static String CARTOONGUIDEMODE = "cartoonGuideMode";

    public static String KEYWORLD = "key_word";
    public static String ADVERTISE = "advertise";//启动页广告的键
    public static String MESSAGE = "message";//我的消息是否被展示的键

    public static String LATEST_VERSION = "latest_version";//判断是否有新版本的键
    public static String UPDATE_MSG = "update_msg";//版本更新的提醒的键
    public static String FORCIBLY_UPDATE = "forcibly_update";//版本更新是否强制更新
    public static String CHANNEL_SOURCE = "channel_source";
    public static String CARTOON_STATUS = "cartoon_status";

    public static String TARGET = "target";

    public static String BOURN = "bourn";

}
