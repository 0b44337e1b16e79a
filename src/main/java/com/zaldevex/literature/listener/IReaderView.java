package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.bean.RederBookBean;

import java.util.List;

/**
 * View of the reader: chapter content, from the server or a local file, and the catalog.
 */
public interface IReaderView {

    void failure(String msg);

    void getCataLogList(List<CataLogBean> cataLogBeanList);

    void getReaderChapter(RederBookBean rederBookBean, String articleid, String chapterid);

    void getReaderChapterLocal(String path, String articleid, String chapterid);

    void netError(String msg);
}
