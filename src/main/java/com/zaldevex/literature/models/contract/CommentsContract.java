/*
 * Defines the presenter calls and view callbacks for posting comments. The presenter takes the
 * comment text and a book id for a book, chapter or reply comment, and the view gets request
 * start, completion, error and per-kind success callbacks.
 */
package com.zaldevex.literature.models.contract;

import com.zaldevex.literature.common.base.BaseContract;

public interface CommentsContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void onCommentsBook(String txt, String bookId);

        void onCommentsChapter(String txt, String bookId);

        void onCommentsReplyUser(String txt, String bookId);
    }

    interface View extends BaseContract.BaseView {
        void onStartReq();

        void onCompleteReq();

        void onErrorMsg(String msg);

        void onCommentsBookSuccess(String msg);

        void onCommentsChapterSuccess();

        void onCommentsReplyUserSuccess();

    }
}
