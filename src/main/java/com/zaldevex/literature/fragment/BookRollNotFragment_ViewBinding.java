/*
 * Connects BookRollNotFragment's three package-private view fields to views found by id in the
 * inflated layout, and releases them again. The constructor fails if any id is missing or has the
 * wrong type. unbind nulls the fields so the fragment no longer holds the views.
 */
package com.zaldevex.literature.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

public class BookRollNotFragment_ViewBinding implements Unbinder {
  private BookRollNotFragment target;

  @UiThread
  public BookRollNotFragment_ViewBinding(BookRollNotFragment target, View source) {
    this.target = target;

    target.rvBookroll = Utils.findRequiredViewAsType(source, R.id.rv_bookroll, "field 'rvBookroll'", RecyclerView.class);
    target.btBookrollConvert = Utils.findRequiredViewAsType(source, R.id.bt_bookroll_convert, "field 'btBookrollConvert'", Button.class);
    target.noConvery = Utils.findRequiredViewAsType(source, R.id.tv_oo_convert, "field 'noConvery'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookRollNotFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBookroll = null;
    target.btBookrollConvert = null;
    target.noConvery = null;
  }
}
