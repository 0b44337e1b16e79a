/*
 * BulletView variant that lists monthly-ticket records as sender name plus count. setData must
 * receive ReWardListBean.DataBean.StarlistBean items, or the cast in text throws
 * ClassCastException.
 */
package com.zaldevex.reader.view.readView;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldevex.reader.view.bean.ReWardListBean;

/**
 * 投票弹框里滚动显示的月票记录
 */
public class StartBulletView extends BulletView {

    public StartBulletView(Context context) {
        super(context);
    }

    public StartBulletView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String text(Object item) {
        ReWardListBean.DataBean.StarlistBean bean = (ReWardListBean.DataBean.StarlistBean) item;
        return bean.getSender_username() + " 投了" + bean.getNum() + "张月票";
    }
}
