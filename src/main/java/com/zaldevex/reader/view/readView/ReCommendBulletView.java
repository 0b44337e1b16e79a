/*
 * BulletView variant that lists recommendation-ticket records as sender name plus count. setData
 * must receive ReWardListBean.DataBean.ReclistBean items, or the cast in text throws
 * ClassCastException.
 */
package com.zaldevex.reader.view.readView;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldevex.reader.view.bean.ReWardListBean;

/**
 * 推荐弹框里滚动显示的推荐票记录
 */
public class ReCommendBulletView extends BulletView {

    public ReCommendBulletView(Context context) {
        super(context);
    }

    public ReCommendBulletView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String text(Object item) {
        ReWardListBean.DataBean.ReclistBean bean = (ReWardListBean.DataBean.ReclistBean) item;
        return bean.getSender_username() + " 投了" + bean.getNum() + "张推荐票";
    }
}
