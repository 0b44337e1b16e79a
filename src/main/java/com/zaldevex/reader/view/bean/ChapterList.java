/*
 * Serializable wrapper, so a book's whole catalogue can be cached as one object; the public list
 * may be null.
 */
package com.zaldevex.reader.view.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一本书的目录，存在 ACache("mchapterlist-" + bookid)
 */
public class ChapterList implements Serializable {

    public List<CataLogBean> mChapterList;
}
