/*
 * Connects SpecialZtActivity's three @BindView fields and the back-button click to views found
 * under a layout root, and undoes that in unbind. The one-argument constructor uses the window's
 * decor view as root, so it only works after setContentView, as onCreate does. Each lookup is
 * required: a missing id or a view of the wrong type throws, with the quoted field name in the
 * message.
 */
package com.zaldevex.literature.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;
import com.zaldevex.literature.uiview.MSwipeRefreshLayout;

public class SpecialZtActivity_ViewBinding implements Unbinder {
  private SpecialZtActivity target;

  /**
   * Keeps the back view so unbind can remove the click listener set on it.
   */
  private View view2131755698;

  @UiThread
  public SpecialZtActivity_ViewBinding(SpecialZtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialZtActivity_ViewBinding(final SpecialZtActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.speciazt_rl_back, "field 'speciaztRlBack' and method 'onClick'");
    target.speciaztRlBack = Utils.castView(view, R.id.speciazt_rl_back, "field 'speciaztRlBack'", RelativeLayout.class);
    view2131755698 = view;
    // DebouncingOnClickListener filters rapid repeat clicks and forwards the rest to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.speciaztRv = Utils.findRequiredViewAsType(source, R.id.speciazt_rv, "field 'speciaztRv'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", MSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialZtActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to the views after unbinding.
    target.speciaztRlBack = null;
    target.speciaztRv = null;
    target.swiperefreshlayout = null;

    view2131755698.setOnClickListener(null);
    view2131755698 = null;
  }
}
