/*
 * BulletView variant whose lines are comment messages. setData must receive
 * DialogCommentBean.DataBean.CommentListBean items, or the cast in text throws ClassCastException.
 */
package com.zaldevex.reader.view.readView;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldevex.reader.view.bean.DialogCommentBean;

/**
 * 评论弹框里滚动显示的评论
 */
public class BulletCommentView extends BulletView {

    public BulletCommentView(Context context) {
        super(context);
    }

    public BulletCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String text(Object item) {
        return ((DialogCommentBean.DataBean.CommentListBean) item).getMessage();
    }
}
