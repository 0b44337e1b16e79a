/*
 * Connects SysInformFragment to its layout. The constructor looks up the list and the text view by
 * id in the given root view and writes them into the fragment's fields. unbind nulls those fields
 * and drops the fragment.
 */
package com.zaldevex.literature.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

import jdsjlzx.recyclerview.LRecyclerView;

public class SysInformFragment_ViewBinding implements Unbinder {
  private SysInformFragment target;

  @UiThread
  public SysInformFragment_ViewBinding(SysInformFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listViewForScrollView, "field 'recyclerView'", LRecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysInformFragment target = this.target;
    // A second unbind call throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textView = null;
  }
}
