/*
 * Connects LinkReadGuideActivity to its layout. The constructor looks up each required view by id,
 * casts it to the field's type and stores it on the activity. It also gives the four clickable
 * views a debouncing listener that forwards to the activity's onClick. Those views are kept in
 * this object's own fields so unbind can detach their listeners. unbind clears both the activity's
 * fields and these references, and a second unbind call throws IllegalStateException.
 */
package com.zaldevex.literature.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

public class LinkReadGuideActivity_ViewBinding implements Unbinder {
  private LinkReadGuideActivity target;

  private View view2131755419;

  private View view2131755424;

  private View view2131755429;

  private View view2131755434;

  @UiThread
  public LinkReadGuideActivity_ViewBinding(LinkReadGuideActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set;
    // LinkReadGuideActivity binds after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkReadGuideActivity_ViewBinding(LinkReadGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // description string names the field in that error.
    target.guideNanIb = Utils.findRequiredViewAsType(source, R.id.guide_nan_ib, "field 'guideNanIb'", ImageButton.class);
    target.guideNvIb = Utils.findRequiredViewAsType(source, R.id.guide_nv_ib, "field 'guideNvIb'", ImageButton.class);
    target.guideCartoonIb = Utils.findRequiredViewAsType(source, R.id.guide_cartoon_ib, "field 'guideCartoonIb'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.guide_nan_RLAll, "field 'guide_nan_RLAll' and method 'onClick'");
    target.guide_nan_RLAll = Utils.castView(view, R.id.guide_nan_RLAll, "field 'guide_nan_RLAll'", RelativeLayout.class);
    view2131755419 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a burst of rapid taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_nv_RLAll, "field 'guide_nv_RLAll' and method 'onClick'");
    target.guide_nv_RLAll = Utils.castView(view, R.id.guide_nv_RLAll, "field 'guide_nv_RLAll'", RelativeLayout.class);
    view2131755424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_cartoon_RLAll, "field 'guide_cartoon_RLAll' and method 'onClick'");
    target.guide_cartoon_RLAll = Utils.castView(view, R.id.guide_cartoon_RLAll, "field 'guide_cartoon_RLAll'", RelativeLayout.class);
    view2131755429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.link_read_guide_btn, "field 'linkReadGuideBtn' and method 'onClick'");
    target.linkReadGuideBtn = Utils.castView(view, R.id.link_read_guide_btn, "field 'linkReadGuideBtn'", Button.class);
    view2131755434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkReadGuideActivity target = this.target;
    // Clearing target first makes any later unbind fail at once instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideNanIb = null;
    target.guideNvIb = null;
    target.guideCartoonIb = null;
    target.guide_nan_RLAll = null;
    target.guide_nv_RLAll = null;
    target.guide_cartoon_RLAll = null;
    target.linkReadGuideBtn = null;

    // Removing the listeners means these views no longer hold references to this binding or the
    // activity.
    view2131755419.setOnClickListener(null);
    view2131755419 = null;
    view2131755424.setOnClickListener(null);
    view2131755424 = null;
    view2131755429.setOnClickListener(null);
    view2131755429 = null;
    view2131755434.setOnClickListener(null);
    view2131755434 = null;
  }
}
