/*
 * Holds a response with a code, a message and a user block of nickname, logo and phone strings,
 * read through getters only.
 */
package com.zaldevex.literature.bean;

public class PhoneUserBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String logo;
        private String phone;

        public String getNickname() {
            return nickname;
        }

        public String getLogo() {
            return logo;
        }

        public String getPhone() {
            return phone;
        }
    }
}
