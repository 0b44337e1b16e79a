/*
 * Looks up MonthLyFragment's list view and refresh layout by id and stores them in its fields,
 * failing if either view is missing. unbind clears both fields and throws if it is called a second
 * time.
 */
package com.zaldevex.literature.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;
import com.zaldevex.literature.ui.view.XCRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MonthLyFragment_ViewBinding implements Unbinder {
  private MonthLyFragment target;

  @UiThread
  public MonthLyFragment_ViewBinding(MonthLyFragment target, View source) {
    this.target = target;

    // The layout id and the field name differ; the quoted text names the field in the error when
    // the view is absent.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listViewForScrollView, "field 'recyclerView'", XCRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthLyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
