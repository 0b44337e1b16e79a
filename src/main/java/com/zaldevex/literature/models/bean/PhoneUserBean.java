/*
 * Reply wrapper: code gives the status and DataBean the user name and logo, both with getters
 * only, so they are fixed once filled.
 */
package com.zaldevex.literature.models.bean;

/**
 * 手机号用户的名称和头像
 */
public class PhoneUserBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String username;
        private String logo;

        public String getUsername() {
            return username;
        }

        public String getLogo() {
            return logo;
        }
    }
}
