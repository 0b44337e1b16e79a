/*
 * Binds BookRollActivity's views and click handlers from a root view, and unbind releases them.
 * Each clickable view (back, not, yet, the sign-in text and the back row) routes to target.onClick
 * through a DebouncingOnClickListener, and its View is kept in a field so unbind can remove the
 * listener later. Every lookup is required, so a layout missing one of these ids fails while
 * binding rather than leaving a null field.
 */
package com.zaldevex.literature.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

/**
 * Binds the views and clicks of BookRollActivity.
 */
public class BookRollActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private BookRollActivity target;

  private View rlBackView;

  private View backView;

  private View bookRollSinginView;

  private View notView;

  private View yetView;

  @UiThread
  public BookRollActivity_ViewBinding(BookRollActivity target) {
    // Uses the window's decor view as the root, so the ids are searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookRollActivity_ViewBinding(final BookRollActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent, and castView throws
    // if the view is not of the expected class.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // Debouncing drops rapid repeat clicks, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.not, "field 'not' and method 'onClick'");
    target.not = Utils.castView(view, R.id.not, "field 'not'", RadioButton.class);
    notView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yet, "field 'yet' and method 'onClick'");
    target.yet = Utils.castView(view, R.id.yet, "field 'yet'", RadioButton.class);
    yetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_bookRoll, "field 'viewPager'", ViewPager.class);
    target.notImg = Utils.findRequiredViewAsType(source, R.id.img1, "field 'notImg'", ImageView.class);
    target.yetImg = Utils.findRequiredViewAsType(source, R.id.img2, "field 'yetImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.book_roll_singin, "field 'bookRollSingin' and method 'onClick'");
    target.bookRollSingin = Utils.castView(view, R.id.book_roll_singin, "field 'bookRollSingin'", TextView.class);
    bookRollSinginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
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
    BookRollActivity target = this.target;
    // Calling unbind a second time throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.not = null;
    target.yet = null;
    target.radioGroup = null;
    target.viewPager = null;
    target.notImg = null;
    target.yetImg = null;
    target.bookRollSingin = null;
    target.rlBack = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which capture the
    // activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    backView.setOnClickListener(null);
    backView = null;
    bookRollSinginView.setOnClickListener(null);
    bookRollSinginView = null;
    notView.setOnClickListener(null);
    notView = null;
    yetView.setOnClickListener(null);
    yetView = null;
  }
}
