/*
 * Butter Knife binding for SpecialZtMoreActivity. It finds the back layout and the list view under
 * a root view, stores them in the activity's fields and sends back-layout clicks to the activity's
 * onClick. unbind undoes all of this, and only once.
 */
package com.zaldevex.literature.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

import jdsjlzx.recyclerview.LRecyclerView;

public class SpecialZtMoreActivity_ViewBinding implements Unbinder {
  private SpecialZtMoreActivity target;

  private View speciaztRlBackView;

  @UiThread
  public SpecialZtMoreActivity_ViewBinding(SpecialZtMoreActivity target) {
    // With no root view given, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialZtMoreActivity_ViewBinding(final SpecialZtMoreActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing; the message names the field and the method for that
    // error.
    view = Utils.findRequiredView(source, R.id.speciazt_rl_back, "field 'speciaztRlBack' and method 'onClick'");
    target.speciaztRlBack = Utils.castView(view, R.id.speciazt_rl_back, "field 'speciaztRlBack'", RelativeLayout.class);
    speciaztRlBackView = view;
    // The debouncing listener suppresses rapid repeat clicks before it forwards one to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.specialZtMore_lv, "field 'recyclerView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialZtMoreActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speciaztRlBack = null;
    target.recyclerView = null;

    // The listener is detached from the saved view and the reference is dropped, so the view no
    // longer holds the binding.
    speciaztRlBackView.setOnClickListener(null);
    speciaztRlBackView = null;
  }
}
