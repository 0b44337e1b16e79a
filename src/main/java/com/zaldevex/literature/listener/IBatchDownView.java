/*
 * Chapter content arrives as a parsed RederBookBean, as identifiers alone for cartoon chapters, or
 * as a NoSubReaderBean for an unsubscribed chapter. Purchases, the balance refresh and a shortfall
 * of money each have their own callbacks.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.NoSubReaderBean;
import com.zaldevex.reader.view.bean.RederBookBean;

/**
 * View of the batch-download page: chapter content, purchases and the balance.
 */
public interface IBatchDownView {

    void netError(String msg);

    void showChapterRead(RederBookBean chapterBean, String chapterId, String bookId);

    void showChapterCartoonRead(String chapterId, String bookId);

    void noSubChapter(NoSubReaderBean noSubReaderBean);

    void showFailure(String s);

    void purchSuccess(String msg);

    void purchFailure(String msg);

    void updateMyInfoSuccess(boolean flag);

    void showExection();

    void autoMoneyNotEnough();
}
