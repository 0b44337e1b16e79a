/*
 * Read-only pair of title and recommend text, set only by a reflective parser.
 */
package com.zaldevex.literature.bean;

public class SearchHot {
    private String title;
    private String recommend;

    public String getTitle() {
        return title;
    }

    public String getRecommend() {
        return recommend;
    }
}
