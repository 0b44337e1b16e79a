/*
 * Connects PlanReadActivity's annotated fields to views found under a source view, and sends
 * clicks on the two back views and the rules row to the activity's onClick. The clickable views
 * are kept so that unbind, which may run only once, can detach their listeners after clearing the
 * fields.
 */
package com.zaldevex.literature.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;
import com.zaldevex.literature.uiview.XCRecyclerView;

public class PlanReadActivity_ViewBinding implements Unbinder {
  private PlanReadActivity target;

  private View ivBackView;

  private View tvBackView;

  private View planReadLlView;

  @UiThread
  public PlanReadActivity_ViewBinding(PlanReadActivity target) {
    // When no source is given, lookups run over the activity's whole window, starting at its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanReadActivity_ViewBinding(final PlanReadActivity target, View source) {
    this.target = target;

    View view;
    // The list and the content container are only looked up by type; they have no click handler,
    // so no view is kept for them.
    target.planReadRv = Utils.findRequiredViewAsType(source, R.id.planRead_rv, "field 'planReadRv'", XCRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.taskCenter_iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.taskCenter_iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Each debounced listener forwards to the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.taskCenter_tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.taskCenter_tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.planReadContent = Utils.findRequiredViewAsType(source, R.id.plan_read_content, "field 'planReadContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.planRad_ll, "field 'planReadLl' and method 'onClick'");
    target.planReadLl = Utils.castView(view, R.id.planRad_ll, "field 'planReadLl'", LinearLayout.class);
    planReadLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanReadActivity target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.planReadRv = null;
    target.ivBack = null;
    target.tvBack = null;
    target.planReadContent = null;
    target.planReadLl = null;

    // Detaching the listeners stops retained views from calling back into a finished activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    planReadLlView.setOnClickListener(null);
    planReadLlView = null;
  }
}
