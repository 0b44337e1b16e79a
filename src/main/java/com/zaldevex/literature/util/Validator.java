/*
 * Regex checks for username, password, email and QQ number input.
 */
package com.zaldevex.literature.util;

import java.util.regex.Pattern;

/**
 * 校验工具类（注册、意见反馈）
 */
public class Validator {
    /**
     * 用户名：5-15 个字符，仅汉字、字母、数字、- 和 _
     */
    public static final String REGEX_USERNAME = "^[\\u4e00-\\u9fa5a-zA-Z0-9_-]{5,15}$";

    /**
     * 密码：5-16 位字母或数字
     */
    public static final String REGEX_PASSWORD = "^[a-zA-Z0-9]{5,16}$";

    /**
     * 邮箱
     */
    public static final String REGEX_EMAIL = "^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}$";

    /**
     * QQ 号：5-11 位数字，不以 0 开头
     */
    public static final String REGEX_QQ = "^[1-9][0-9]{4,10}$";

    public static boolean isUsername(String username) {
        // A null input returns false instead of throwing.
        return username != null && Pattern.matches(REGEX_USERNAME, username);
    }

    public static boolean isPassword(String password) {
        return password != null && Pattern.matches(REGEX_PASSWORD, password);
    }

    public static boolean isEmail(String email) {
        // Email and QQ are trimmed before matching, while username and password are not, so a
        // trailing space makes those two fail.
        return email != null && Pattern.matches(REGEX_EMAIL, email.trim());
    }

    public static boolean isQqNumber(String qq) {
        return qq != null && Pattern.matches(REGEX_QQ, qq.trim());
    }
}
