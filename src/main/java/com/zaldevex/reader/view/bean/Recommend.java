/*
 * The outer class only namespaces RecommendBooks, the serializable book passed into the reading
 * screen. Its public fields mix online metadata, local-file data and the reading position.
 */
package com.zaldevex.reader.view.bean;

import java.io.Serializable;

public class Recommend {

    /**
     * 打开阅读页时传入的书
     */
    public static class RecommendBooks implements Serializable {
        public String _id;
        public String title;
        public String author;
        public String cover;
        public String shortIntro;
        //本地书的路径
        public String path;
        public String charset;
        public String bookMark;
        /**
         * percent and currentChapter are ints and are 0 when the caller sets nothing.
         */
        public int percent;
        public int currentChapter;
        //阅读页直接比较这几项：调用方没有给时按"0"
        public String isFree = "0";
        public String isPaid = "0";
        public String isfinish;
        public boolean isInShelf;
        //书架类型：1小说，其他漫画（与Book一样默认为1）
        public int bookType = 1;
        //漫画类型1：静态；2：长条漫
        public int cartoon_type;
        public int length_type;
        public int visible;
        public String count_source;
        public String wenMan = "0";
        public String wenManBookId;
    }
}
