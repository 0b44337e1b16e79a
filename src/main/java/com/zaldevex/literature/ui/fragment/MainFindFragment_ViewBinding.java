/*
 * Connects MainFindFragment's annotated fields and its search click handler to views in an
 * inflated layout, and undoes that in unbind. The constructor looks up each view by id. unbind
 * clears the fields and the listener, after which the object can't be used again.
 */
package com.zaldevex.literature.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;
import com.zaldevex.literature.ui.view.SlidingTabLayout;

public class MainFindFragment_ViewBinding implements Unbinder {
  private MainFindFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View view7f09028b;

  @UiThread
  public MainFindFragment_ViewBinding(final MainFindFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout, and uses the quoted text to name the field in
    // the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view7f09028b = view;
    // The debouncing listener guards against rapid repeated clicks before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFindFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.ivSearch = null;
    target.viewPager = null;

    view7f09028b.setOnClickListener(null);
    view7f09028b = null;
  }
}
