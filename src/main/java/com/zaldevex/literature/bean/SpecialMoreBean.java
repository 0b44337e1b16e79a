/*
 * Read-only reply listing more special entries: code and msg give the status. A list of DataBean
 * items each carry title, description, image, link, status, type and viewnum as text.
 */
package com.zaldevex.literature.bean;

import java.util.List;

public class SpecialMoreBean {
    private int code;
    private String msg;
    /**
     * Null, not empty, when the reply omits data, so check it before iterating.
     */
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
        private String title;
        private String description;
        private String image;
        private String link;
        private String status;
        private String type;
        /**
         * A view count kept as text; parse it before doing arithmetic.
         */
        private String viewnum;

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
    }
}
