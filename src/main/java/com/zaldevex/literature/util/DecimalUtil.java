/*
 * Rounds a double to two decimal places with half-up rounding, working from its decimal text form.
 */
package com.zaldevex.literature.util;

import java.math.BigDecimal;

public class DecimalUtil {
    /**
     * 保留两位小数（四舍五入），如 1.456 为 1.46
     */
    public static double getTwoDouble(double d) {
        // Double.toString gives the shortest decimal text, so 1.005 rounds to 1.01 here instead of
        // following its slightly smaller binary value.
        return new BigDecimal(Double.toString(d)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
