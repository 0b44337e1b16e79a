/*
 * Wires MyGradleActivity's annotated fields to views in its layout. The constructor looks up every
 * required view under source (the window's decor view by default), casts it to the field's type
 * and stores it in the activity. The two back views also get debounced click listeners that
 * forward to the activity's onClick. unbind reverses this once: it nulls every field, detaches
 * both listeners and drops the target, so a second call throws.
 */
package com.zaldevex.literature.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;
import com.zaldevex.literature.uiview.SaundProgressBar;

public class MyGradleActivity_ViewBinding implements Unbinder {
  private MyGradleActivity target;

  /**
   * Holds the image back view so unbind can detach its click listener.
   */
  private View view2131755489;

  /**
   * Same for the text back view.
   */
  private View view2131755490;

  @UiThread
  public MyGradleActivity_ViewBinding(MyGradleActivity target) {
    // Defaults the search root to the decor view, so it only finds views after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGradleActivity_ViewBinding(final MyGradleActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.taskCenter_iv_back, "field 'taskCenterIvBack' and method 'onClick'");
    target.taskCenterIvBack = Utils.castView(view, R.id.taskCenter_iv_back, "field 'taskCenterIvBack'", ImageView.class);
    view2131755489 = view;
    // Forwards to onClick, which tells the two back views apart by id; the debouncing base class
    // ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.taskCenter_tv_back, "field 'taskCenterTvBack' and method 'onClick'");
    target.taskCenterTvBack = Utils.castView(view, R.id.taskCenter_tv_back, "field 'taskCenterTvBack'", TextView.class);
    view2131755490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.taskCenterTvEveydayLv = Utils.findRequiredViewAsType(source, R.id.taskCenter_tv_eveydayLv, "field 'taskCenterTvEveydayLv'", TextView.class);
    target.llDengji = Utils.findRequiredViewAsType(source, R.id.ll_dengji, "field 'llDengji'", LinearLayout.class);
    target.taskCenterTvLvStart = Utils.findRequiredViewAsType(source, R.id.taskCenter_tv_lv_start, "field 'taskCenterTvLvStart'", TextView.class);
    target.proBar = Utils.findRequiredViewAsType(source, R.id.regularprogressbar, "field 'proBar'", SaundProgressBar.class);
    target.taskCenterTvLvEnd = Utils.findRequiredViewAsType(source, R.id.taskCenter_tv_lv_end, "field 'taskCenterTvLvEnd'", TextView.class);
    target.rlProbar = Utils.findRequiredViewAsType(source, R.id.rl_probar, "field 'rlProbar'", RelativeLayout.class);
    target.taskCenterTvDes = Utils.findRequiredViewAsType(source, R.id.taskCenter_tv_des, "field 'taskCenterTvDes'", TextView.class);
    // Bound without a cast because the field is declared as a plain View.
    target.iv = Utils.findRequiredView(source, R.id.iv, "field 'iv'");
    target.taskCenterTvTishi = Utils.findRequiredViewAsType(source, R.id.taskCenter_tv_tishi, "field 'taskCenterTvTishi'", TextView.class);
    target.myGradleWebView = Utils.findRequiredViewAsType(source, R.id.myGradle_webView, "field 'myGradleWebView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGradleActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskCenterIvBack = null;
    target.taskCenterTvBack = null;
    target.rlBack = null;
    target.taskCenterTvEveydayLv = null;
    target.llDengji = null;
    target.taskCenterTvLvStart = null;
    target.proBar = null;
    target.taskCenterTvLvEnd = null;
    target.rlProbar = null;
    target.taskCenterTvDes = null;
    target.iv = null;
    target.taskCenterTvTishi = null;
    target.myGradleWebView = null;

    // Listeners are removed so the views stop holding the anonymous listeners that reference
    // target.
    view2131755489.setOnClickListener(null);
    view2131755489 = null;
    view2131755490.setOnClickListener(null);
    view2131755490 = null;
  }
}
