/*
 * Mutable holder with public fields; percent is a string, not a number.
 */
package com.zaldevex.reader.view.bean;

/**
 * 同步到服务器的阅读进度
 */
public class ReadInfo {

    public String chapterid;
    public String title;
    public String percent;
}
