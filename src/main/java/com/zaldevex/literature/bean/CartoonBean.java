/*
 * Holds a comic chapter response: a code and a data object with chapter fields and a list of page
 * entries. ContentBean repeats the chapter fields and adds values for each page. Unlike the outer
 * types it has setters, so page entries can be built or changed after the response is read, for
 * example to mark a purchase page or to record a page's index and the chapter's page count.
 */
package com.zaldevex.literature.bean;

import java.util.List;

public class CartoonBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Chapter-level fields. totalPrice and balance are strings, so any arithmetic on them needs
     * parsing first.
     */
    public static class DataBean {
        private String title;
        private List<ContentBean> content;
        private String articleid;
        private String chapterid;
        private String totalPrice;
        private String balance;
        private String subhead;
        private String textid;

        public String getTitle() {
            return title;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public String getArticleid() {
            return articleid;
        }

        public String getChapterid() {
            return chapterid;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getBalance() {
            return balance;
        }

        public String getSubhead() {
            return subhead;
        }

        public String getTextid() {
            return textid;
        }

        /**
         * Each page carries the chapter-level values itself, so code that holds one page needs no
         * reference to its DataBean.
         */
        public static class ContentBean {
            private String img_path;
            private String chapterid;
            private String subhead;
            private String totalPrice;
            private String articleid;
            private String balance;
            private String textid;
            private int isVip; // 1 可看的图片页，0 未购买章节的购买页
            private int chaterPosition; // 本话中的第几页
            private int listSize; // 本话页数

            public String getImg_path() {
                return img_path;
            }

            public void setImg_path(String img_path) {
                this.img_path = img_path;
            }

            public String getChapterid() {
                return chapterid;
            }

            public void setChapterid(String chapterid) {
                this.chapterid = chapterid;
            }

            public String getSubhead() {
                return subhead;
            }

            public void setSubhead(String subhead) {
                this.subhead = subhead;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public void setArticleid(String articleid) {
                this.articleid = articleid;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public void setTextid(String textid) {
                this.textid = textid;
            }

            public int getIsVip() {
                return isVip;
            }

            /**
             * isVip defaults to 0, which by the field's note marks a purchase page. A page built
             * through setters must therefore set it to 1 to count as a viewable image page.
             */
            public void setIsVip(int isVip) {
                this.isVip = isVip;
            }

            public int getChaterPosition() {
                return chaterPosition;
            }

            /**
             * No range is enforced: the setters store any int, so callers keep chaterPosition
             * consistent with listSize, for example position 3 of a listSize of 12.
             */
            public void setChaterPosition(int chaterPosition) {
                this.chaterPosition = chaterPosition;
            }

            public int getListSize() {
                return listSize;
            }

            public void setListSize(int listSize) {
                this.listSize = listSize;
            }
        }
    }
}
