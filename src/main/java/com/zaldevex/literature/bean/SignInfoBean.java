package com.zaldevex.literature.bean;

import java.util.List;

public class SignInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> dates; // 本月已签到的日期
        private RecommendBean recommend;

        public List<String> getDates() {
            return dates;
        }

        public RecommendBean getRecommend() {
            return recommend;
        }

        public static class RecommendBean {
            private String articleid;
            private String title;
            private String coverimg;
            private String link;

            public String getArticleid() {
                return articleid;
            }

            public String getTitle() {
                return title;
            }

            public String getCoverimg() {
                return coverimg;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
