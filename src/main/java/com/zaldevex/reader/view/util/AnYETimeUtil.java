/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone.
 */
package com.zaldevex.reader.view.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AnYETimeUtil {

    /**
     * 毫秒时间转成 "yyyy-MM-dd HH:mm"
     */
    public static String getTimeString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
