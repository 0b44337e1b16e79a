/*
 * Holds a response whose data lists entries with name, type and is_show. is_show is a string flag,
 * so visibility checks compare text rather than a boolean.
 */
package com.zaldevex.literature.bean;

import java.util.List;

public class RankingBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String type;
        private String is_show;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getIs_show() {
            return is_show;
        }
    }
}
