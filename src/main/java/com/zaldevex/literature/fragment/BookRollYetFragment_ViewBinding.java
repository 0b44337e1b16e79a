/*
 * Connects BookRollYetFragment's four view fields, including view22, to views found by id in the
 * shared coupon layout, and clears them in unbind. Each lookup is required, so a missing id throws
 * during construction.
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

public class BookRollYetFragment_ViewBinding implements Unbinder {
  private BookRollYetFragment target;

  @UiThread
  public BookRollYetFragment_ViewBinding(BookRollYetFragment target, View source) {
    this.target = target;

    target.rvBookroll = Utils.findRequiredViewAsType(source, R.id.rv_bookroll, "field 'rvBookroll'", RecyclerView.class);
    target.btBookrollConvert = Utils.findRequiredViewAsType(source, R.id.bt_bookroll_convert, "field 'btBookrollConvert'", Button.class);
    // view22 is declared as a plain View, so it is looked up without a type cast, unlike the typed
    // lookups around it.
    target.view22 = Utils.findRequiredView(source, R.id.view22, "field 'view22'");
    target.noConvery = Utils.findRequiredViewAsType(source, R.id.tv_oo_convert, "field 'noConvery'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookRollYetFragment target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBookroll = null;
    target.btBookrollConvert = null;
    target.view22 = null;
    target.noConvery = null;
  }
}
