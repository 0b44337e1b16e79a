/*
 * Plain serializable record with public fields; desc starts as an empty string rather than null.
 */
package com.zaldevex.reader.view.support;

import java.io.Serializable;

/**
 * 书签，存在 SharedPreferencesUtil 的 "书id-marks" 下
 */
public class BookMark implements Serializable {

    public int chapter;

    public String title;

    public int startPos;

    public int endPos;

    public String desc = "";

    public String time;
}
