package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.CommentList;

import java.util.List;

/**
 * View of a book's comment list and of posting a comment.
 */
public interface ICommentView {

    void getAllComment(List<CommentList> list);

    void netError(String msg);

    void failure(String msg);

    void addCommentSuccess(String data, String money);

    void addCommentFailure(String data);
}
