/*
 * Wires TopicHotActivity's layout to its fields. Each view is found by id under a source view,
 * cast and stored on the activity. The text and icon back controls get debouncing listeners that
 * forward to target.onClick. Those two views are kept here so unbind can remove the listeners.
 * unbind clears all four fields and throws if called again.
 */
package com.zaldevex.literature.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;
import jdsjlzx.recyclerview.LRecyclerView;

/**
 * Binds the views and clicks of TopicHotActivity.
 */
public class TopicHotActivity_ViewBinding implements Unbinder {
  private TopicHotActivity target;

  private View taskCenterIvBackView;

  private View taskCenterTvBackView;

  @UiThread
  public TopicHotActivity_ViewBinding(TopicHotActivity target) {
    // Searches the decor view, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicHotActivity_ViewBinding(final TopicHotActivity target, View source) {
    this.target = target;

    View view;
    // rlBack is bound here but gets no click listener, unlike the two back controls below.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.taskCenter_tv_back, "field 'taskCenterTvBack' and method 'onClick'");
    target.taskCenterTvBack = Utils.castView(view, R.id.taskCenter_tv_back, "field 'taskCenterTvBack'", TextView.class);
    taskCenterTvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both back controls call the same target.onClick, which receives the tapped view.
    view = Utils.findRequiredView(source, R.id.taskCenter_iv_back, "field 'taskCenterIvBack' and method 'onClick'");
    target.taskCenterIvBack = Utils.castView(view, R.id.taskCenter_iv_back, "field 'taskCenterIvBack'", ImageView.class);
    taskCenterIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topicHotRv = Utils.findRequiredViewAsType(source, R.id.topicHot_rv, "field 'topicHotRv'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicHotActivity target = this.target;
    // Guards against a second unbind: target is null once bindings are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.taskCenterTvBack = null;
    target.taskCenterIvBack = null;
    target.topicHotRv = null;

    taskCenterIvBackView.setOnClickListener(null);
    taskCenterIvBackView = null;
    taskCenterTvBackView.setOnClickListener(null);
    taskCenterTvBackView = null;
  }
}
