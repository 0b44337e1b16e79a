/*
 * Connects the four view fields of the reward-dialog row holder to the views in an inflated row,
 * and later clears them. The constructor fills every field by id from the given root view. unbind
 * releases the holder and nulls the same fields.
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
import com.zaldevex.literature.uiview.CircleImageView;

public class DialogDaShang1VerAdapter$DialogDaShangViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private DialogDaShang1VerAdapter.DialogDaShangViewHolder target;

  @UiThread
  public DialogDaShang1VerAdapter$DialogDaShangViewHolder_ViewBinding(DialogDaShang1VerAdapter.DialogDaShangViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or has another type, and the quoted field
    // name is used in that error.
    target.bulletViewCiv = Utils.findRequiredViewAsType(source, R.id.bulletView_civ, "field 'bulletViewCiv'", CircleImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.bulletViewTvSongli = Utils.findRequiredViewAsType(source, R.id.bulletView_tv_songli, "field 'bulletViewTvSongli'", TextView.class);
    target.bulletViewIvHuo = Utils.findRequiredViewAsType(source, R.id.bulletView_iv_huo, "field 'bulletViewIvHuo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogDaShang1VerAdapter.DialogDaShangViewHolder target = this.target;
    // Unbinding twice is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bulletViewCiv = null;
    target.textView = null;
    target.bulletViewTvSongli = null;
    target.bulletViewIvHuo = null;
  }
}
