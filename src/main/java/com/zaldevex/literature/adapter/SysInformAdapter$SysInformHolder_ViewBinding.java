/*
 * Binds the five views of a system-notice row to the matching fields of a
 * SysInformAdapter.SysInformHolder, and clears them again. The constructor looks up each view by
 * id inside the row's root view, so the holder's fields can be used only after it has run. unbind
 * nulls the same fields and drops the holder, which makes a second unbind call throw.
 */
package com.zaldevex.literature.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;
import com.zaldevex.literature.uiview.CircleImageView;
import com.zaldevex.literature.uiview.EditTextView;

public class SysInformAdapter$SysInformHolder_ViewBinding implements Unbinder {
  private SysInformAdapter.SysInformHolder target;

  @UiThread
  public SysInformAdapter$SysInformHolder_ViewBinding(SysInformAdapter.SysInformHolder target,
      View source) {
    this.target = target;

    // If an id is missing from the layout, or its view has the wrong type, the lookup fails with
    // an error that names the field quoted here.
    target.sysInformCiv = Utils.findRequiredViewAsType(source, R.id.sysInform_civ, "field 'sysInformCiv'", CircleImageView.class);
    target.sysInformTvTitle = Utils.findRequiredViewAsType(source, R.id.sysInform_tv_title, "field 'sysInformTvTitle'", EditTextView.class);
    target.view = Utils.findRequiredView(source, R.id.sysInform_view, "field 'view'");
    target.sysInformTvGet = Utils.findRequiredViewAsType(source, R.id.sysInform_tv_get, "field 'sysInformTvGet'", TextView.class);
    target.sysInformTvTime = Utils.findRequiredViewAsType(source, R.id.sysInform_tv_time, "field 'sysInformTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysInformAdapter.SysInformHolder target = this.target;
    // target becomes null after the first call, so this check makes a repeated unbind fail instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sysInformCiv = null;
    target.sysInformTvTitle = null;
    target.view = null;
    target.sysInformTvGet = null;
    target.sysInformTvTime = null;
  }
}
