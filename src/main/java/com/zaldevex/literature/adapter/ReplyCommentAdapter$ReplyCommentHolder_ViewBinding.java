/*
 * ButterKnife binding for the reply-comment row: the constructor looks up six views by ID in the
 * inflated row and stores them into the holder's fields, and unbind() clears those fields again.
 * The binding keeps the holder as its only state, so unbind can run once per binding.
 */
package com.zaldevex.literature.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;
import com.zaldevex.literature.uiview.CircleImageView;

public class ReplyCommentAdapter$ReplyCommentHolder_ViewBinding implements Unbinder {
    private ReplyCommentAdapter.ReplyCommentHolder target;

    @UiThread
    public ReplyCommentAdapter$ReplyCommentHolder_ViewBinding(ReplyCommentAdapter.ReplyCommentHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the ID is absent from the layout
        // or the view is not of the requested class, so the layout and the holder's field types
        // must match.
        target.replyCommentCiv = Utils.findRequiredViewAsType(source, R.id.replyComment_civ, "field 'replyCommentCiv'", CircleImageView.class);
        target.replyCommentTvTitle = Utils.findRequiredViewAsType(source, R.id.replyComment_tv_title, "field 'replyCommentTvTitle'", TextView.class);
        target.replyCommentTvContent = Utils.findRequiredViewAsType(source, R.id.replyComment_tv_content, "field 'replyCommentTvContent'", TextView.class);
        target.replyCommentTvTime = Utils.findRequiredViewAsType(source, R.id.replyComment_tv_time, "field 'replyCommentTvTime'", TextView.class);
        target.replyCommentTvReply = Utils.findRequiredViewAsType(source, R.id.replyComment_tv_reply, "field 'replyCommentTvReply'", TextView.class);
        target.replyCommentTvZengSong = Utils.findRequiredViewAsType(source, R.id.replyComment_tv_zengsong, "field 'replyCommentTvZengSong'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplyCommentAdapter.ReplyCommentHolder target = this.target;
        // A second call to unbind finds target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.replyCommentCiv = null;
        target.replyCommentTvTitle = null;
        target.replyCommentTvContent = null;
        target.replyCommentTvTime = null;
        target.replyCommentTvReply = null;
        target.replyCommentTvZengSong = null;
    }
}
