/*
 * Pairs a View callback interface with a Presenter interface, each extending its counterpart in
 * BaseContract. Presenter declares three request methods. View declares the callbacks a presenter
 * can invoke with results, messages and failures. Almost every View method returns void;
 * getSubDownChapter and jumpToRechage are the exceptions, letting the caller ask the view for data
 * or a decision.
 */
package com.zaldevex.reader.view.contract;

import com.zaldevex.reader.view.base.BaseContract;
import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.bean.FirstPayUserBean;
import com.zaldevex.reader.view.bean.NoSubReaderBean;
import com.zaldevex.reader.view.bean.RederBookBean;
import com.zaldevex.reader.view.bean.ShareBean;

import java.util.List;

public interface BookReadContract {
    interface View extends BaseContract.BaseView {
        void getBookListFilure();

        void getBookListNetError();


        void showFailure(String msg);

        void netError(String msg);

        /**
         * This method, showBookToc and showBookTocRestart all take the same catalog list, so the
         * method a caller picks, not an argument, selects the handling.
         */
        void updateMemoryBookToc(List<CataLogBean> catalogList);

        void showBookToc(List<CataLogBean> catalogList);

        /**
         * Has the same parameters as showChapterReadNoJump; the choice between them is made by
         * which one the caller invokes.
         */
        void showChapterRead(RederBookBean rederBook, String chapterId, String bookId);

        void showChapterReadNoJump(RederBookBean rederBook, String chapterId, String bookId);

        void showBookTocRestart(List<CataLogBean> catalogList);

        void getAuthorSaySuc(String authorSay, String chapterId);

        void rewardSuccess(String msg, FirstPayUserBean firstPayUser);

        void rewardFailure(String msg);

        void collectSuccess(String msg);

        void collectFailure(String msg);

        void addSubAutoSuccess(String msg);

        void addSubAutoFailure(String msg);

        void deleteAutoSuccess(String msg);

        void deleteAutoFailure(String msg);

        void getShareContet(ShareBean shareBean, int flag);

        /**
         * Returns a catalog entry found from nextChapterId, so the view must hold the catalog it
         * is asked about.
         */
        CataLogBean getSubDownChapter(String nextChapterId);

        void showAnalysisDialog();

        void cancelAnalysisDialog();

        void getRedPacketMoney(String money, String bookId, String chapterId);

        void getRedPacketMoneyFive(String msg, String chapterId);

        void getFailureLocalNoFound(String msg);

        void updateMyInfoSuccess();

        void getShareContentFailure(String msg);

        void shareFriendSuccess(String msg);

        void shareFriendFailure(String msg);

        void cancelShare(String msg);

        void getCommentCount(String count);

        /**
         * Every argument arrives as a String, the total price and the paid flag included, so the
         * view must parse any value it uses for arithmetic.
         */
        void purcharseChapterSuccess(String articleid, String chapterid, String totalPrice, String ispaid);

        void purcharseChapterFailure(String msg);

        void autoBookMoneyNotEnough(String msg);

        /**
         * Returns a boolean to its caller; this signature fixes neither the array's length nor the
         * meaning of its slots.
         */
        boolean jumpToRechage(int[] values);

        void noSubChapter(NoSubReaderBean rederBook);

        void noSubThreadChapter(NoSubReaderBean rederBook);

        void noOutOfRange();
    }

    /**
     * T is passed straight to BaseContract.BasePresenter, so its bound and use come from that
     * type.
     */
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * The final on bookId has no effect in an interface; implementations may drop it.
         */
        void getBookSource(final String bookId, String chapterId);

        void getBookToc(String json, String jsonId);

        void getChapterRead(String origin, int noble);
    }
}
