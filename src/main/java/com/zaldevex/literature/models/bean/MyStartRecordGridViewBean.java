package com.zaldevex.literature.models.bean;

import java.util.List;

/**
 * 星钻、推荐票记录 (code 500 时只有 rec 推荐书)
 */
public class MyStartRecordGridViewBean {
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
        private String title;
        private List<HelpBean> help;
        private List<Book> rec;
        private List<RecordBean> record;

        public String getTitle() {
            return title;
        }

        public List<HelpBean> getHelp() {
            return help;
        }

        public List<Book> getRec() {
            return rec;
        }

        public List<RecordBean> getRecord() {
            return record;
        }

        public static class HelpBean {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }

        public static class RecordBean {
            private String description;
            private String num;
            private String time;

            public String getDescription() {
                return description;
            }

            public String getNum() {
                return num;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
