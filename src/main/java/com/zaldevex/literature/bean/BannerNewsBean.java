/*
 * Holds a banner response: a numeric code and one data item with an image, a jump position, an
 * article id and a link. All four are strings, read through getters only, and are null when unset.
 */
package com.zaldevex.literature.bean;

public class BannerNewsBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String image;
        //点击后跳转的位置
        private String position;
        private String articleid;
        private String link;

        public String getImage() {
            return image;
        }

        public String getPosition() {
            return position;
        }

        public String getArticleid() {
            return articleid;
        }

        public String getLink() {
            return link;
        }
    }
}
