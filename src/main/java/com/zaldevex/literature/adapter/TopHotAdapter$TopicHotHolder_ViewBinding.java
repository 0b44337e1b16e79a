/*
 * Fills a TopHotAdapter.TopicHotHolder's view fields from an inflated item view by looking up each
 * required view ID in source, and later releases them. The constructor must run on the UI thread
 * before the holder is used, and unbind() may run at most once afterwards.
 */
package com.zaldevex.literature.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

public class TopHotAdapter$TopicHotHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled in; set to null by unbind() so that a second call is
     * detected.
     */
    private TopHotAdapter.TopicHotHolder target;

    @UiThread
    public TopHotAdapter$TopicHotHolder_ViewBinding(TopHotAdapter.TopicHotHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field if the ID is missing or the
        // view has the wrong type, so a layout change surfaces at bind time rather than as a later
        // null.
        target.topicHotTvTitle = Utils.findRequiredViewAsType(source, R.id.topicHot_tv_title, "field 'topicHotTvTitle'", TextView.class);
        target.topichotIvThree1 = Utils.findRequiredViewAsType(source, R.id.topichot_iv_three1, "field 'topichotIvThree1'", ImageView.class);
        target.topichotIvThree2 = Utils.findRequiredViewAsType(source, R.id.topichot_iv_three2, "field 'topichotIvThree2'", ImageView.class);
        target.topichotIvThree3 = Utils.findRequiredViewAsType(source, R.id.topichot_iv_three3, "field 'topichotIvThree3'", ImageView.class);
        target.topichotIvThree = Utils.findRequiredViewAsType(source, R.id.topichot_iv_three, "field 'topichotIvThree'", LinearLayout.class);
        target.topicHotTvTop = Utils.findRequiredViewAsType(source, R.id.topicHot_tv_Top, "field 'topicHotTvTop'", TextView.class);
        target.topicHotTvReadNumber = Utils.findRequiredViewAsType(source, R.id.topicHot_tv_readNumber, "field 'topicHotTvReadNumber'", TextView.class);
        target.topichotIvOne = Utils.findRequiredViewAsType(source, R.id.topichot_iv_one, "field 'topichotIvOne'", ImageView.class);
        // Only this field has no type check, because it is used as a plain View.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TopHotAdapter.TopicHotHolder target = this.target;
        // Reading target into a local and clearing it first means a second unbind() call throws
        // instead of silently nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topicHotTvTitle = null;
        target.topichotIvThree1 = null;
        target.topichotIvThree2 = null;
        target.topichotIvThree3 = null;
        target.topichotIvThree = null;
        target.topicHotTvTop = null;
        target.topicHotTvReadNumber = null;
        target.topichotIvOne = null;
        target.view = null;
    }
}
