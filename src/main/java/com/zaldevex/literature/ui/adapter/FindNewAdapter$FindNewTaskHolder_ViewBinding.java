/*
 * Connects the icon, title and nested RecyclerView fields of the task-group holder to the views of
 * an inflated row, and clears them again on unbind. Each lookup is by id with a type check.
 */
package com.zaldevex.literature.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

public class FindNewAdapter$FindNewTaskHolder_ViewBinding implements Unbinder {
  private FindNewAdapter.FindNewTaskHolder target;

  @UiThread
  public FindNewAdapter$FindNewTaskHolder_ViewBinding(FindNewAdapter.FindNewTaskHolder target,
      View source) {
    this.target = target;

    target.taskIv = Utils.findRequiredViewAsType(source, R.id.task_iv, "field 'taskIv'", ImageView.class);
    target.taskTv = Utils.findRequiredViewAsType(source, R.id.task_tv, "field 'taskTv'", TextView.class);
    // The nested list is looked up under the id recyclerview.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindNewAdapter.FindNewTaskHolder target = this.target;
    // A second unbind fails, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskIv = null;
    target.taskTv = null;
    target.recyclerView = null;
  }
}
