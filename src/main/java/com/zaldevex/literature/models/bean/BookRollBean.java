package com.zaldevex.literature.models.bean;

import java.util.List;

/**
 * 书券列表
 */
public class BookRollBean {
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
        private String num;
        private String remain;
        private String note;
        private String status;
        private String expire_time;

        public String getNum() {
            return num;
        }

        public String getRemain() {
            return remain;
        }

        public String getNote() {
            return note;
        }

        public String getStatus() {
            return status;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }
}
