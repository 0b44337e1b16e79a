/*
 * Connects a MyStarRecordAdapter.TitleViewHolder to its row view, assigning the title TextView and
 * the plain divider view found by id. unbind nulls both fields and may run once only; repeating it
 * throws IllegalStateException.
 */
package com.zaldevex.literature.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

public class MyStarRecordAdapter$TitleViewHolder_ViewBinding implements Unbinder {
    private MyStarRecordAdapter.TitleViewHolder target;

    @UiThread
    public MyStarRecordAdapter$TitleViewHolder_ViewBinding(MyStarRecordAdapter.TitleViewHolder target, View source) {
        this.target = target;

        target.startRecordTitleTvtitle = Utils.findRequiredViewAsType(source, R.id.startRecord_Title_Tvtitle, "field 'startRecordTitleTvtitle'", TextView.class);
        // findRequiredView returns a plain View, so no type check is made for this field, unlike
        // the title.
        target.view = Utils.findRequiredView(source, R.id.startRecord_title_view, "field 'view'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MyStarRecordAdapter.TitleViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.startRecordTitleTvtitle = null;
        target.view = null;
    }
}
