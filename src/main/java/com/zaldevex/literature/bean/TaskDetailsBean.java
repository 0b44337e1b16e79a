/*
 * Read-only detail of one task. DataBean has the fields of TaskCenterBean.ActivitytaskBean except
 * msg, plus condition, reminder and a list of log entries with addtime and content. All values are
 * text set only by a reflective parser.
 */
package com.zaldevex.literature.bean;

import java.util.List;

public class TaskDetailsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String title;
        private String reward;
        private String status;
        private String target;
        private String rate;
        private String link;
        private String condition;
        private String reminder;
        /**
         * Null, not empty, when the reply has no logs.
         */
        private List<LogsBean> logs;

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

        public String getRate() {
            return rate;
        }

        public String getLink() {
            return link;
        }

        public String getCondition() {
            return condition;
        }

        public String getReminder() {
            return reminder;
        }

        public List<LogsBean> getLogs() {
            return logs;
        }

        /**
         * One log line; addtime is text, and nothing here parses it into a date.
         */
        public static class LogsBean {
            private String addtime;
            private String content;

            public String getAddtime() {
                return addtime;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
