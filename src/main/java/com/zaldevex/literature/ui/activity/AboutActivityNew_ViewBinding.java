/*
 * Connects an AboutActivityNew's annotated fields to views found by id, and forwards clicks on
 * four rows to its onViewClicked. The constructor does the lookups and installs the listeners,
 * keeping each clickable view so that unbind can later clear both the target's fields and those
 * listeners. unbind may run only once per binding.
 */
package com.zaldevex.literature.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

public class AboutActivityNew_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind is detected.
   */
  private AboutActivityNew target;

  /**
   * Clickable views are held here so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View rlBackView;

  private View rlUserAgreementView;

  private View rlSecrecyView;

  private View rlToEvaluationView;

  @UiThread
  public AboutActivityNew_ViewBinding(AboutActivityNew target) {
    // Without an explicit root, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivityNew_ViewBinding(final AboutActivityNew target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when an id is absent, naming the field in the message, and
    // castView throws when the view has the wrong type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // DebouncingOnClickListener suppresses repeated clicks that come in quick succession before
    // passing the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.titleBarRl = Utils.findRequiredViewAsType(source, R.id.titleBar_Rl, "field 'titleBarRl'", RelativeLayout.class);
    // This field needs no cast, so it is stored as a plain View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_user_agreement, "field 'rlUserAgreement' and method 'onViewClicked'");
    target.rlUserAgreement = Utils.castView(view, R.id.rl_user_agreement, "field 'rlUserAgreement'", RelativeLayout.class);
    rlUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSecrecy = Utils.findRequiredViewAsType(source, R.id.tv_secrecy, "field 'tvSecrecy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_secrecy, "field 'rlSecrecy' and method 'onViewClicked'");
    target.rlSecrecy = Utils.castView(view, R.id.rl_secrecy, "field 'rlSecrecy'", RelativeLayout.class);
    rlSecrecyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvToEvaluation = Utils.findRequiredViewAsType(source, R.id.tv_to_evaluation, "field 'tvToEvaluation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_to_evaluation, "field 'rlToEvaluation' and method 'onViewClicked'");
    target.rlToEvaluation = Utils.castView(view, R.id.rl_to_evaluation, "field 'rlToEvaluation'", RelativeLayout.class);
    rlToEvaluationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivityNew target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.rlBack = null;
    target.relativeLayout = null;
    target.titleBarRl = null;
    target.view = null;
    target.ivLogo = null;
    target.tvVersion = null;
    target.tvUserAgreement = null;
    target.rlUserAgreement = null;
    target.tvSecrecy = null;
    target.rlSecrecy = null;
    target.tvToEvaluation = null;
    target.rlToEvaluation = null;

    // Listeners are removed so the retained views no longer call into the activity after
    // unbinding.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlUserAgreementView.setOnClickListener(null);
    rlUserAgreementView = null;
    rlSecrecyView.setOnClickListener(null);
    rlSecrecyView = null;
    rlToEvaluationView.setOnClickListener(null);
    rlToEvaluationView = null;
  }
}
