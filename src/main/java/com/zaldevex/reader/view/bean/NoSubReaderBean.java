/*
 * Holds, all as Strings, the fields for a chapter returned without membership: article and chapter
 * ids, total price, balance, text id, content, word count, display order, message and red-packet
 * flag. Accessors are plain gets and sets with no checks, and toString renders most fields for
 * inspection.
 */
package com.zaldevex.reader.view.bean;

import java.io.Serializable;

/**
 * 不是会员时返回的数据
 */

public class NoSubReaderBean implements Serializable {

    /**
     * articleid : 7
     * chapterid : 1
     * totalPrice : 0
     * word_count :
     * balance : 438
     * textid : 0
     * content :
     */

    private String articleid;
    private String chapterid;
    /**
     * totalPrice and balance are Strings, so arithmetic on them needs parsing, and
     * Integer.parseInt throws NumberFormatException on null or "".
     */
    private String totalPrice;
    private String is_redpacket;
    private String msg;
    /**
     * word_count and content start as "", so they are non-null on a new instance; the other eight
     * fields are null until set.
     */
    private String word_count = "";
    private String balance;
    private String textid;
    private String content = "";
    private String displayorder;

    public String getIs_redpacket() {
        return is_redpacket;
    }

    public void setIs_redpacket(String is_redpacket) {
        this.is_redpacket = is_redpacket;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getWord_count() {
        return word_count;
    }

    public void setWord_count(String word_count) {
        this.word_count = word_count;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTextid() {
        return textid;
    }

    public void setTextid(String textid) {
        this.textid = textid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * Prints eight of the ten fields and leaves out is_redpacket and msg. Unset fields print as
     * null, so an instance with only articleid "7" and chapterid "1" set prints
     * NoSubReaderBean{articleid='7', chapterid='1', totalPrice='null', word_count='',
     * balance='null', textid='null', content='', displayorder='null'}.
     */
    @Override
    public String toString() {
        return "NoSubReaderBean{" +
                "articleid='" + articleid + '\'' +
                ", chapterid='" + chapterid + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", word_count='" + word_count + '\'' +
                ", balance='" + balance + '\'' +
                ", textid='" + textid + '\'' +
                ", content='" + content + '\'' +
                ", displayorder='" + displayorder + '\'' +
                '}';
    }
}
