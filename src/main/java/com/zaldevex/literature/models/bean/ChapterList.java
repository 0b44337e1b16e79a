/*
 * Serializable wrapper whose public mChapterList is read and written directly.
 */
package com.zaldevex.literature.models.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一本书的目录
 */
public class ChapterList implements Serializable {
    public List<CataLogBean> mChapterList;
}
