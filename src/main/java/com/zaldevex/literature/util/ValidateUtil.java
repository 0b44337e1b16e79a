package com.zaldevex.literature.util;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class ValidateUtil {
    /**
     * 大陆手机号：11 位，1 开头，第二位 3-9
     */
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";

    public static boolean isMobile(String mobile) {
        return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
    }
}
