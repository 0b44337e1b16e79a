/*
 * Binds ReplyCommentFragment's recyclerView and textView to the views with ids
 * listViewForScrollView and tv under the given root view. It throws if either view is missing or
 * has the wrong type. unbind clears both fields and the stored target, so a second unbind throws
 * IllegalStateException.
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

public class ReplyCommentFragment_ViewBinding implements Unbinder {
  private ReplyCommentFragment target;

  @UiThread
  public ReplyCommentFragment_ViewBinding(ReplyCommentFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listViewForScrollView, "field 'recyclerView'", LRecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyCommentFragment target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textView = null;
  }
}
