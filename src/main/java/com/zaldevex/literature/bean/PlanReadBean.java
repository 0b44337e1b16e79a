/*
 * Holds a reading-plan response: read time, target and weekly read time as strings, plus a list of
 * reward entries with type, title, reward, count and status. The outer msg and the msg inside data
 * are separate fields, so a caller must choose one explicitly.
 */
package com.zaldevex.literature.bean;

import java.util.List;

public class PlanReadBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String msg;
        private String readtime;
        private String readtarget;
        private String weekreadtime;
        private List<RewardlistBean> rewardlist;

        public String getMsg() {
            return msg;
        }

        public String getReadtime() {
            return readtime;
        }

        public String getReadtarget() {
            return readtarget;
        }

        public String getWeekreadtime() {
            return weekreadtime;
        }

        public List<RewardlistBean> getRewardlist() {
            return rewardlist;
        }

        public static class RewardlistBean {
            private String type;
            private String title;
            private String reward;
            private String rewardnum;
            //"0" 未完成 "1" 可领取 "2" 已领取
            private String status;
            private String dotstatus;

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getReward() {
                return reward;
            }

            public String getRewardnum() {
                return rewardnum;
            }

            /**
             * Compare status as a string, for example "1".equals(status) for a reward that can be
             * claimed. A null status matches none of the three noted values.
             */
            public String getStatus() {
                return status;
            }

            public String getDotstatus() {
                return dotstatus;
            }
        }
    }
}
