/*
 * Binds the two views of a SearcyLishiAdapter.SearchViewHolder in the ButterKnife style. The
 * constructor looks up lishiTxt and del in the row view and assigns them to the holder, and unbind
 * clears both fields. unbind can run only once; a second call throws IllegalStateException because
 * target is already null.
 */
package com.zaldevex.literature.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

public class SearcyLishiAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private SearcyLishiAdapter.SearchViewHolder target;

  @UiThread
  public SearcyLishiAdapter$SearchViewHolder_ViewBinding(SearcyLishiAdapter.SearchViewHolder target,
      View source) {
    this.target = target;

    target.lishiTxt = Utils.findRequiredViewAsType(source, R.id.lishiTxt, "field 'lishiTxt'", TextView.class);
    target.del = Utils.findRequiredViewAsType(source, R.id.del, "field 'del'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearcyLishiAdapter.SearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lishiTxt = null;
    target.del = null;
  }
}
