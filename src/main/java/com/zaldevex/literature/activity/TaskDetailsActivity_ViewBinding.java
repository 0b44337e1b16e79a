/*
 * Connects the activity's annotated fields and click handler to the views in its layout. The
 * one-argument constructor uses the window's decor view as the root, and the two-argument
 * constructor does the lookups. Each view is found by id and cast to the field's type, and a
 * missing view makes the lookup throw. The back icon, the back text and the action button also get
 * a click listener that sends the click to the activity's onClick. unbind reverses all of this and
 * may run only once.
 */
package com.zaldevex.literature.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

public class TaskDetailsActivity_ViewBinding implements Unbinder {
  private TaskDetailsActivity target;

  /**
   * These keep the three clickable views so unbind can remove their listeners after the activity's
   * own fields are cleared.
   */
  private View ivBackView;
  private View tvBackView;
  private View signInButtonView;

  @UiThread
  public TaskDetailsActivity_ViewBinding(TaskDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskDetailsActivity_ViewBinding(final TaskDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.taskCenter_iv_back, "field 'taskCenterIvBack' and method 'onClick'");
    target.taskCenterIvBack = Utils.castView(view, R.id.taskCenter_iv_back, "field 'taskCenterIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before they reach the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.taskCenter_tv_back, "field 'taskCenterTvBack' and method 'onClick'");
    target.taskCenterTvBack = Utils.castView(view, R.id.taskCenter_tv_back, "field 'taskCenterTvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This listener stays in place only until the activity's initContent sets its own listener on
    // the same button.
    view = Utils.findRequiredView(source, R.id.email_sign_in_button, "field 'emailSignInButton' and method 'onClick'");
    target.emailSignInButton = Utils.castView(view, R.id.email_sign_in_button, "field 'emailSignInButton'", Button.class);
    signInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.taskDetailsTvTitle = Utils.findRequiredViewAsType(source, R.id.taskDetails_tv_title, "field 'taskDetailsTvTitle'", TextView.class);
    target.taskDetailsTvAwardMsg = Utils.findRequiredViewAsType(source, R.id.taskDetails_tv_awardMsg, "field 'taskDetailsTvAwardMsg'", TextView.class);
    target.taskDetailsPb = Utils.findRequiredViewAsType(source, R.id.taskDetails_pb, "field 'taskDetailsPb'", ProgressBar.class);
    target.taskDetailsTvPb = Utils.findRequiredViewAsType(source, R.id.taskDetails_tv_pb, "field 'taskDetailsTvPb'", TextView.class);
    target.taskDetailsTvCon = Utils.findRequiredViewAsType(source, R.id.taskDetails_tv_con, "field 'taskDetailsTvCon'", TextView.class);
    target.taskCenterTvExc = Utils.findRequiredViewAsType(source, R.id.taskCenter_tv_exc, "field 'taskCenterTvExc'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll, "field 'linearLayout'", LinearLayout.class);
    target.taskCenterDetailsRv = Utils.findRequiredViewAsType(source, R.id.taskCenterDetailsRv, "field 'taskCenterDetailsRv'", RecyclerView.class);
    target.taskDetailsJiLu = Utils.findRequiredViewAsType(source, R.id.taskDetails_jilu, "field 'taskDetailsJiLu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailsActivity target = this.target;
    // A second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskCenterIvBack = null;
    target.taskCenterTvBack = null;
    target.emailSignInButton = null;
    target.taskDetailsTvTitle = null;
    target.taskDetailsTvAwardMsg = null;
    target.taskDetailsPb = null;
    target.taskDetailsTvPb = null;
    target.taskDetailsTvCon = null;
    target.taskCenterTvExc = null;
    target.linearLayout = null;
    target.taskCenterDetailsRv = null;
    target.taskDetailsJiLu = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
  }
}
