package com.zaldevex.literature.models.intel;

import android.view.View;

import com.zaldevex.literature.models.bean.CommentList;
import com.zaldevex.literature.models.bean.Reply;

/**
 * Clicks on a comment's reply button and on a reply inside it.
 */
public interface ItemRelyListener {

    void reply(CommentList commentList);

    void onItemCommentClick(View view, int position, Reply reply);
}
