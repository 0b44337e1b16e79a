package com.zaldevex.literature.intel;

/**
 * Opens all replies of one comment.
 */
public interface LookAllCommentListener {

    void allCommentClickListener(String pid, String replyNum);
}
