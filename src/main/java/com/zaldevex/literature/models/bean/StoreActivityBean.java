package com.zaldevex.literature.models.bean;

import java.util.List;

/**
 * 书城弹出的新书、活动
 */
public class StoreActivityBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        //"1" 新书 "2" 活动
        private String type;

        public String getType() {
            return type;
        }
    }
}
