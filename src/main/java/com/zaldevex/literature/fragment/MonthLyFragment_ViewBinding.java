/*
 * Butter Knife view binding for MonthLyFragment: the constructor finds the list in the inflated
 * layout and stores it in the fragment's recyclerView field, and unbind sets that field back to
 * null. unbind works once per binding, and a second call throws.
 */
package com.zaldevex.literature.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;
import jdsjlzx.recyclerview.LRecyclerView;

/**
 * Binds the views of MonthLyFragment.
 */
public class MonthLyFragment_ViewBinding implements Unbinder {
  private MonthLyFragment target;

  @UiThread
  public MonthLyFragment_ViewBinding(MonthLyFragment target, View source) {
    this.target = target;

    // Throws at bind time if listViewForScrollView is missing or is not an LRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listViewForScrollView, "field 'recyclerView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthLyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
