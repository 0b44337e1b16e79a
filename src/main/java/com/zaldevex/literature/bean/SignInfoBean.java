/*
 * Read-only sign-in state: DataBean lists this month's signed dates as strings and carries a
 * recommend entry shaped like a BannerLink.
 */
package com.zaldevex.literature.bean;

import com.zaldevex.reader.view.bean.BannerLink;

import java.util.List;

public class SignInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> dates; // 本月已签到的日期
        /**
         * Null when no recommendation is sent; RecommendBean adds nothing to BannerLink.
         */
        private RecommendBean recommend;

        public List<String> getDates() {
            return dates;
        }

        public RecommendBean getRecommend() {
            return recommend;
        }

        // articleid 为 "0" 时打开 link
        public static class RecommendBean extends BannerLink {
        }
    }
}
