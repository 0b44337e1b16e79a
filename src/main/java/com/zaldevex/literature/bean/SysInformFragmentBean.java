/*
 * Read-only page of system notices: DataBeanX holds systemnum and a list of DataBean notices. Each
 * notice has content, add_time, articleid and target as text. Nothing here sets the fields, so a
 * reflective parser must fill them.
 */
package com.zaldevex.literature.bean;

import java.util.List;

public class SysInformFragmentBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private String systemnum;
        private List<DataBean> data;

        public String getSystemnum() {
            return systemnum;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One notice; articleid and target are plain text, and nothing here checks them.
         */
        public static class DataBean {
            private String content;
            private String add_time;
            private String articleid;
            private String target;

            public String getContent() {
                return content;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getArticleid() {
                return articleid;
            }

            public String getTarget() {
                return target;
            }
        }
    }
}
