package com.zaldevex.literature.models.bean;

/**
 * 最后一章后的新书推荐
 */
public class LastChapterNewRecBean extends com.zaldevex.literature.bean.LastChapterNewRecBean {
}
