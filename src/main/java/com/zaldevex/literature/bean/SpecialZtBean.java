/*
 * Reply holding a list of special-topic DataBean items, plus allData, a mixed list the caller
 * fills for display with heading rows and topics. Only viewType is writable, so callers tag items
 * after parsing. Every other field is set by the parser alone.
 */
package com.zaldevex.literature.bean;

import java.util.ArrayList;
import java.util.List;

public class SpecialZtBean {
    private int code;
    private String msg;
    private List<DataBean> data;
    /**
     * Starts as an empty ArrayList, so callers can add to it without a null check. getAllData()
     * returns this same list for them to fill.
     */
    private List<Object> allData = new ArrayList<>(); // 列表显示用: 标题行和专题

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<Object> getAllData() {
        return allData;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String description;
        private String image;
        private String link;
        private String status;
        private String type;
        private String viewnum;
        /**
         * Stays 0 until setViewType is called or the parser supplies it; 0 is not one of the
         * heading values.
         */
        private int viewType; // 1、2 为分组标题行

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getViewnum() {
            return viewnum;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }
}
