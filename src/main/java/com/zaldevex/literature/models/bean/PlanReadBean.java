package com.zaldevex.literature.models.bean;

import java.util.List;

/**
 * 阅读计划 (task/readPlan)
 */
public class PlanReadBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RewardlistBean> rewardlist;

        public List<RewardlistBean> getRewardlist() {
            return rewardlist;
        }

        public static class RewardlistBean {
            private String title;
            private String reward;
            private String rewardnum;
            //"0" 未完成 "1" 可领取 "2" 已领取
            private String status;
            private String dotstatus;

            public String getTitle() {
                return title;
            }

            public String getReward() {
                return reward;
            }

            public String getRewardnum() {
                return rewardnum;
            }

            public String getStatus() {
                return status;
            }

            public String getDotstatus() {
                return dotstatus;
            }
        }
    }
}
