/*
 * Read-only list of hot topics. Each DataBean gives id, articleid, title, keyword and a list of
 * image strings, all set by a reflective parser.
 */
package com.zaldevex.literature.bean;

import java.util.List;

public class TopicHotBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String articleid;
        private String title;
        private String keyword;
        /**
         * A list, not one string; null when the reply sends none.
         */
        private List<String> image;

        public String getId() {
            return id;
        }

        public String getArticleid() {
            return articleid;
        }

        public String getTitle() {
            return title;
        }

        public String getKeyword() {
            return keyword;
        }

        public List<String> getImage() {
            return image;
        }
    }
}
