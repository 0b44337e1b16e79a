/*
 * Holds an author response: a status code and a message around a data object with profile fields
 * and a list of book entries. Every field except is_collect is read through a getter only. Nothing
 * in the class assigns those fields, so they stay null, or 0 for code, until they are filled from
 * outside the class's methods.
 */
package com.zaldevex.literature.bean;

import java.util.List;

public class AuthorDateBean {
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

    /**
     * Profile block. getBook returns the stored list itself, or null if it was never set, so check
     * it before iterating.
     */
    public static class DataBean {
        private String authorid;
        private String pname;
        private String logo;
        private String description;
        private String link;
        private List<BookBean> book;

        public String getAuthorid() {
            return authorid;
        }

        public String getPname() {
            return pname;
        }

        public String getLogo() {
            return logo;
        }

        public String getDescription() {
            return description;
        }

        public String getLink() {
            return link;
        }

        public List<BookBean> getBook() {
            return book;
        }

        /**
         * One book entry. Flags such as is_paid, is_free, is_collect and finishflag are held as
         * strings, so tests on them must be string comparisons, for example "0".equals(value), and
         * not numeric ones.
         */
        public static class BookBean {
            private String articleid;
            private String title;
            private String author;
            private String imagefname;
            private String description;
            private String is_collect;
            private String is_paid;
            private String is_free;
            private String finishflag;
            private String recentlyRead;
            private String percent;
            private String bookMark;

            public String getArticleid() {
                return articleid;
            }

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public String getImagefname() {
                return imagefname;
            }

            public String getDescription() {
                return description;
            }

            public String getIs_collect() {
                return is_collect;
            }

            /**
             * The only setter here. It lets the collect flag change in place after the object is
             * built, so a list that holds this entry shows the new value the next time it binds.
             */
            public void setIs_collect(String is_collect) {
                this.is_collect = is_collect;
            }

            public String getIs_paid() {
                return is_paid;
            }

            public String getIs_free() {
                return is_free;
            }

            public String getFinishflag() {
                return finishflag;
            }

            public String getRecentlyRead() {
                return recentlyRead;
            }

            public String getPercent() {
                return percent;
            }

            public String getBookMark() {
                return bookMark;
            }
        }
    }
}
