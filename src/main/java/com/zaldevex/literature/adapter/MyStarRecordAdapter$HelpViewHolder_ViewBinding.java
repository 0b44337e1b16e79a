/*
 * Connects a MyStarRecordAdapter.HelpViewHolder to its row view: the constructor finds the title
 * and content TextViews by id and stores them in the holder's fields, and unbind clears those
 * fields again. findRequiredViewAsType fails with an exception naming the field when a view is
 * missing or of another type.
 */
package com.zaldevex.literature.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

public class MyStarRecordAdapter$HelpViewHolder_ViewBinding implements Unbinder {
    private MyStarRecordAdapter.HelpViewHolder target;

    @UiThread
    public MyStarRecordAdapter$HelpViewHolder_ViewBinding(MyStarRecordAdapter.HelpViewHolder target, View source) {
        this.target = target;

        target.startRecordHelpTvTitle = Utils.findRequiredViewAsType(source, R.id.startRecordHelp_tvTitle, "field 'startRecordHelpTvTitle'", TextView.class);
        target.startRecordHelpTvcontent = Utils.findRequiredViewAsType(source, R.id.startRecordHelp_tvcontent, "field 'startRecordHelpTvcontent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyStarRecordAdapter.HelpViewHolder target = this.target;
        // A second unbind call finds the target already cleared and throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.startRecordHelpTvTitle = null;
        target.startRecordHelpTvcontent = null;
    }
}
