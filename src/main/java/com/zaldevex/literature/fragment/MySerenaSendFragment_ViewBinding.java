/*
 * Butter Knife view binding for MySerenaSendFragment: the constructor finds the list in the
 * inflated layout and stores it in the fragment's recyclerView field, and unbind sets that field
 * back to null. unbind works once per binding, and a second call throws.
 */
package com.zaldevex.literature.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;
import com.zaldevex.literature.uiview.XCRecyclerView;

/**
 * Binds the views of MySerenaSendFragment.
 */
public class MySerenaSendFragment_ViewBinding implements Unbinder {
  private MySerenaSendFragment target;

  @UiThread
  public MySerenaSendFragment_ViewBinding(MySerenaSendFragment target, View source) {
    this.target = target;

    // Throws at bind time if R.id.recyclerView is missing or is not an XCRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XCRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySerenaSendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
