/*
 * Serializable catalogue entry shared by online and local books. Online chapters carry VIP,
 * payment, price and red-packet flags as strings. Local chapters carry a file path and a start
 * offset instead. The UI flips check and download during batch downloads.
 */
package com.zaldevex.reader.view.bean;

import java.io.Serializable;

/**
 * 目录中的一章
 */
public class CataLogBean implements Serializable {

    //章节序号
    private String displayorder;
    //章节名
    private String subhead;
    //本地书的章节没有这三项，按免费、未购买、无红包
    private String is_vip = "0";
    private String is_paid = "0";
    /**
     * No default, so price and update_time stay null for local chapters, unlike the three flags
     * set to "0".
     */
    private String price;
    private String update_time;
    private String is_redpacket = "0";
    //本地书的路径
    private String bookpath;
    //本地书中本章开始的位置
    private long bookCatalogueStartPos;
    /**
     * When true, the chapter title is not drawn; CacheManager.clearCache also treats such a first
     * chapter as the mark of a local book.
     */
    private boolean noDrawTitle;
    //批量下载时是否选中
    private boolean check;
    //是否已下载
    private boolean download;

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getIs_paid() {
        return is_paid;
    }

    /**
     * Of the three flags, only is_paid has a setter; is_vip and is_redpacket keep their parsed or
     * default values.
     */
    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getPrice() {
        return price;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getIs_redpacket() {
        return is_redpacket;
    }

    public String getBookpath() {
        return bookpath;
    }

    public void setBookpath(String bookpath) {
        this.bookpath = bookpath;
    }

    public void setBookCatalogueStartPos(long bookCatalogueStartPos) {
        this.bookCatalogueStartPos = bookCatalogueStartPos;
    }

    public boolean isNoDrawTitle() {
        return noDrawTitle;
    }

    public void setNoDrawTitle(boolean noDrawTitle) {
        this.noDrawTitle = noDrawTitle;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
