/*
 * Connects a MyStarRecordAdapter.RecordViewHolder to its row view by looking up the info, time and
 * money TextViews by id and assigning them to the holder's fields. unbind drops the target first
 * and then nulls those fields, so it can run only once; a second call throws
 * IllegalStateException. A missing view or a view of another type makes the constructor throw with
 * a message naming the field.
 */
package com.zaldevex.literature.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

public class MyStarRecordAdapter$RecordViewHolder_ViewBinding implements Unbinder {
    private MyStarRecordAdapter.RecordViewHolder target;

    @UiThread
    public MyStarRecordAdapter$RecordViewHolder_ViewBinding(MyStarRecordAdapter.RecordViewHolder target, View source) {
        this.target = target;

        target.consumeInfo = Utils.findRequiredViewAsType(source, R.id.consume_info, "field 'consumeInfo'", TextView.class);
        target.consumeTime = Utils.findRequiredViewAsType(source, R.id.consume_time, "field 'consumeTime'", TextView.class);
        target.consumeMoney = Utils.findRequiredViewAsType(source, R.id.consume_money, "field 'consumeMoney'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyStarRecordAdapter.RecordViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.consumeInfo = null;
        target.consumeTime = null;
        target.consumeMoney = null;
    }
}
