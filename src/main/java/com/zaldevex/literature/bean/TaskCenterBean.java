/*
 * Read-only task-center reply: reminder text, the user's level progress, a list of daily tasks and
 * a list of activity tasks. Each nested class is a static holder of String fields that only a
 * reflective parser fills. The lists are null, not empty, when absent.
 */
package com.zaldevex.literature.bean;

import java.util.List;

public class TaskCenterBean {
    private String reminder;
    private UserinfoBean userinfo;
    private List<DaytaskBean> daytask;
    private List<ActivitytaskBean> activitytask;

    public String getReminder() {
        return reminder;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public List<DaytaskBean> getDaytask() {
        return daytask;
    }

    public List<ActivitytaskBean> getActivitytask() {
        return activitytask;
    }

    /**
     * Current and next level with integral figures, all as text, so comparing or subtracting them
     * needs parsing to numbers first.
     */
    public static class UserinfoBean {
        private String level;
        private String nextlevel;
        private String integral;
        /**
         * Spelled nextintergral, unlike integral. A parser matching by field name maps it only
         * while it matches the reply key exactly, so renaming it breaks that mapping.
         */
        private String nextintergral;
        private String lastintergral;

        public String getLevel() {
            return level;
        }

        public String getNextlevel() {
            return nextlevel;
        }

        public String getIntegral() {
            return integral;
        }

        public String getNextintergral() {
            return nextintergral;
        }

        public String getLastintergral() {
            return lastintergral;
        }
    }

    /**
     * A daily task. ActivitytaskBean has these same fields plus msg, rate and link, yet the two
     * share no type.
     */
    public static class DaytaskBean {
        private String type;
        private String title;
        private String reward;
        private String status;
        private String target;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getReward() {
            return reward;
        }

        public String getStatus() {
            return status;
        }

        public String getTarget() {
            return target;
        }
    }

    /**
     * An activity task; rate and link are text passed through exactly as sent.
     */
    public static class ActivitytaskBean {
        private String type;
        private String title;
        private String msg;
        private String reward;
        private String status;
        private String target;
        private String rate;
        private String link;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getMsg() {
            return msg;
        }

        public String getReward() {
            return reward;
        }

        public String getStatus() {
            return status;
        }

        public String getTarget() {
            return target;
        }

        public String getRate() {
            return rate;
        }

        public String getLink() {
            return link;
        }
    }
}
