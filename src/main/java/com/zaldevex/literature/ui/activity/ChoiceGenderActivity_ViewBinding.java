/*
 * Binds ChoiceGenderActivity's two gender images. It finds each image by id under a root view,
 * stores it in the activity's field, and sends its clicks to the activity's onClick through a
 * debouncing listener. unbind nulls both fields, detaches both listeners, and may run only once.
 */
package com.zaldevex.literature.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

public class ChoiceGenderActivity_ViewBinding implements Unbinder {
  private ChoiceGenderActivity target;

  /**
   * Keeps the man image so that unbind can detach its listener; the next field does the same for
   * the woman image.
   */
  private View view7f0901e6;

  private View view7f0901e7;

  @UiThread
  public ChoiceGenderActivity_ViewBinding(ChoiceGenderActivity target) {
    // The window's decor view serves as the root when only the activity is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceGenderActivity_ViewBinding(final ChoiceGenderActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an error naming genderMan and onClick if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.gender_man, "field 'genderMan' and method 'onClick'");
    target.genderMan = Utils.castView(view, R.id.gender_man, "field 'genderMan'", ImageView.class);
    view7f0901e6 = view;
    // Rapid repeat taps are filtered before onClick runs, which limits duplicate launches of the
    // next screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_woman, "field 'genderWoman' and method 'onClick'");
    target.genderWoman = Utils.castView(view, R.id.gender_woman, "field 'genderWoman'", ImageView.class);
    view7f0901e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceGenderActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.genderMan = null;
    target.genderWoman = null;

    // Listeners are cleared because they capture the activity.
    view7f0901e6.setOnClickListener(null);
    view7f0901e6 = null;
    view7f0901e7.setOnClickListener(null);
    view7f0901e7 = null;
  }
}
