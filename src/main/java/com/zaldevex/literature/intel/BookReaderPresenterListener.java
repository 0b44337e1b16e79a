package com.zaldevex.literature.intel;

import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.bean.RederBookBean;

import java.util.List;

/**
 * Callbacks for chapter content and the catalog fetched by BookExecuteImpl.
 */
public interface BookReaderPresenterListener {

    void netError(String msg);

    void getFailure(String msg);

    void getBookRederChapter(RederBookBean rederBookBean, String articleid, String chapterid);

    void getCataLogList(List<CataLogBean> cataLogBeanList);
}
