/*
 * Posts a comment on a book through HttpManager and relays the request's progress to the
 * CommentsContract view held by BasePresenter. The DialogObserver is given mView, and its
 * overrides map start, completion, success and failure to onStartReq, onCompleteReq,
 * onCommentsBookSuccess and onErrorMsg.
 */
package com.zaldevex.literature.models.presenter;

import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.common.base.BasePresenter;
import com.zaldevex.literature.common.http.retrofit.DialogObserver;
import com.zaldevex.literature.common.http.retrofit.HttpManager;
import com.zaldevex.literature.models.contract.CommentsContract;

import java.util.HashMap;

public class CommentsPresenter extends BasePresenter<CommentsContract.View>
        implements CommentsContract.Presenter {

    @Override
    public void onCommentsBook(String articleid, String message) {
        // Unlike the signed GET presenters, this request sends a plain map of userid, articleid,
        // username and message, and takes the user fields from MyApp.user.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", MyApp.user.getUserid());
        params.put("articleid", articleid);
        params.put("username", MyApp.user.getUsername());
        params.put("message", message);
        HttpManager.getInstance().commentsBook(params, new DialogObserver<Object>(mView) {

            @Override
            public void onStart() {
                mView.onStartReq();
            }

            @Override
            public void onBaseComplete() {
                mView.onCompleteReq();
            }

            @Override
            public void onSuccess(Object data, String msg) {
                // Only the server's msg reaches the view; the returned data is not used.
                mView.onCommentsBookSuccess(msg);
            }

            @Override
            public void onFailMessage(int code, String errMsg) {
                mView.onErrorMsg(errMsg);
            }
        });
    }

    @Override
    public void onCommentsChapter(String chapterid, String message) {

    }

    @Override
    public void onCommentsReplyUser(String ifno_id, String message) {

    }
}
