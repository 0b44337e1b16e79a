/*
 * Plain JUnit tests for TimeUtil, with the default time zone fixed to Asia/Shanghai (UTC+8) so the
 * formatted dates don't depend on the machine running them.
 */
package com.zaldevex.literature.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

/** Server times are Unix seconds; reading times are minutes. */
public class TimeUtilTest {
    private TimeZone saved;

    @Before
    public void chinaTime() {
        saved = TimeZone.getDefault();
        // The default zone is JVM-wide, so the saved zone is put back after each test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void serverSecondsAreFormattedWithThePattern() {
        // 2024-05-20 16:00:00 UTC is 2024-05-21 00:00:00 in China
        assertEquals("2024.05.21", TimeUtil.date2String(1716220800L, "yyyy.MM.dd"));
        assertEquals("2024-05-21 00:00:00", TimeUtil.date2String(1716220800L, "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void vipExpiryIsShownAsDate() {
        // The same instant, given as a string, is formatted to the date only.
        assertEquals("2024-05-21", TimeUtil.serverToClientTime("1716220800"));
    }

    @Test
    public void readingMinutesBecomeHoursAndMinutes() {
        // 125 minutes is 2 × 60 + 5. A zero part is left out, so 120 gives hours alone and 45
        // gives minutes alone.
        assertEquals("2小时5分钟", TimeUtil.getRemindStr("125"));
        assertEquals("2小时", TimeUtil.getRemindStr("120"));
        assertEquals("45分钟", TimeUtil.getRemindStr("45"));
        assertEquals("0分钟", TimeUtil.getRemindStr("0"));
        // An empty string and null are both treated like 0.
        assertEquals("0分钟", TimeUtil.getRemindStr(""));
        assertEquals("0分钟", TimeUtil.getRemindStr(null));
    }
}
