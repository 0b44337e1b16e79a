/*
 * Wires Ranking2Activity's layout to its fields. The constructor finds each view by id under a
 * source view, casts it and stores it on the activity. The back row and the title row get
 * debouncing listeners that forward to target.onClick. Those two views are kept here so unbind can
 * remove the listeners. unbind clears every bound field and must run once, after construction; a
 * second call throws.
 */
package com.zaldevex.literature.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

/**
 * Binds the views and clicks of Ranking2Activity.
 */
public class Ranking2Activity_ViewBinding implements Unbinder {
  private Ranking2Activity target;

  /**
   * Held so unbind can clear the listeners after the activity's own fields are nulled.
   */
  private View rlBackView;

  private View ranking2TitleLlView;

  @UiThread
  public Ranking2Activity_ViewBinding(Ranking2Activity target) {
    // Defaults the search root to the window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Ranking2Activity_ViewBinding(final Ranking2Activity target, View source) {
    this.target = target;

    View view;
    // A lookup throws an exception naming the quoted field when the id is absent or the class
    // differs.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.randingTitle = Utils.findRequiredViewAsType(source, R.id.randingTitle, "field 'randingTitle'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.ranking2TitleIv = Utils.findRequiredViewAsType(source, R.id.ranking2_title_iv, "field 'ranking2TitleIv'", ImageView.class);
    target.ranking2TitleTv = Utils.findRequiredViewAsType(source, R.id.ranking2_title_tv, "field 'ranking2TitleTv'", TextView.class);
    // The title row and the back row share target.onClick, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.ranking2_title_Ll, "field 'ranking2TitleLl' and method 'onClick'");
    target.ranking2TitleLl = Utils.castView(view, R.id.ranking2_title_Ll, "field 'ranking2TitleLl'", LinearLayout.class);
    ranking2TitleLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rankingTabLayout = Utils.findRequiredViewAsType(source, R.id.rankingTabLayout, "field 'rankingTabLayout'", TabLayout.class);
    target.rankingViewPager = Utils.findRequiredViewAsType(source, R.id.rankingViewPager, "field 'rankingViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Ranking2Activity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.randingTitle = null;
    target.back = null;
    target.ranking2TitleIv = null;
    target.ranking2TitleTv = null;
    target.ranking2TitleLl = null;
    target.rankingTabLayout = null;
    target.rankingViewPager = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
    ranking2TitleLlView.setOnClickListener(null);
    ranking2TitleLlView = null;
  }
}
