/*
 * Formats server Unix timestamps in seconds as date strings and turns minute counts into hour and
 * minute text.
 */
package com.zaldevex.literature.util;

import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具：服务器给的时间是 Unix 时间戳（秒）。
 */
public class TimeUtil {

    /**
     * 时间戳（秒）按 pattern 格式化，如 date2String(1716220800, "yyyy.MM.dd")。
     */
    public static String date2String(long time, String pattern) {
        // Seconds are multiplied by 1000 for Date; the formatter uses the device's default time
        // zone and locale.
        return new SimpleDateFormat(pattern).format(new Date(time * 1000));
    }

    /**
     * 服务器时间（秒，字符串）转成客户端显示的日期 yyyy-MM-dd，如包月/包年到期时间。
     */
    public static String serverToClientTime(String time) {
        // Surrounding spaces are trimmed; text that is not a number throws NumberFormatException.
        return date2String(Long.parseLong(time.trim()), "yyyy-MM-dd");
    }

    /**
     * 分钟数转成时长：125 为 "2小时5分钟"，120 为 "2小时"，45 为 "45分钟"，空或 0 为 "0分钟"。
     */
    public static String getRemindStr(String remind) {
        if (StringUtils.isBlank(remind)) {
            return "0分钟";
        }
        // Only the blank case is checked above, so text that is not a number throws
        // NumberFormatException here.
        int time = Integer.parseInt(remind.trim());
        int hour = time / 60;
        int min = time % 60;
        if (min == 0) {
            if (hour == 0) {
                return "0分钟";
            }
            return hour + "小时";
        }
        if (hour > 0) {
            return hour + "小时" + min + "分钟";
        } else if (hour == 0) {
            return min + "分钟";
        }
        return "0分钟";
    }
}
