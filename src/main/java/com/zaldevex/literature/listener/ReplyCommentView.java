package com.zaldevex.literature.listener;

/**
 * View of the replies and notices sent to the user.
 */
public interface ReplyCommentView {

    void getReplyCommentSuc(String data);

    void getReplyCommentFul(String data);

    void Error(String s);
}
