/*
 * Butter Knife binding for TaskCenterActivity. It looks up 21 views under a root and writes each
 * one into a field of the activity. Five of them also get a listener that forwards clicks to the
 * activity's single onClick, which tells them apart by view id. unbind clears those fields,
 * detaches the five listeners and can run only once.
 */
package com.zaldevex.literature.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;
import com.zaldevex.literature.uiview.MSwipeRefreshLayout;
import com.zaldevex.literature.uiview.NoScrollViewPager;
import com.zaldevex.literature.uiview.SaundProgressBar;
import com.zaldevex.literature.uiview.XCRecyclerView;

public class TaskCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the sign that the bindings are already cleared.
   */
  private TaskCenterActivity target;

  /**
   * This and the next four fields keep the clickable views separately, so unbind can still reach
   * them after the target's fields are nulled.
   */
  private View taskCenterIvBackView;

  private View taskCenterTvBackView;

  private View taskCenterTvHuatiView;

  private View taskCenterWenhaoView;

  private View taskCenterTvGuizeView;

  @UiThread
  public TaskCenterActivity_ViewBinding(TaskCenterActivity target) {
    // With no root view given, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskCenterActivity_ViewBinding(final TaskCenterActivity target, View source) {
    this.target = target;

    // One untyped variable is reused for each clickable lookup before it is cast and saved.
    View view;
    // The lookup and the cast are two steps here because the untyped view is also needed for the
    // listener; castView throws if the view is not of the expected class.
    view = Utils.findRequiredView(source, R.id.taskCenter_iv_back, "field 'taskCenterIvBack' and method 'onClick'");
    target.taskCenterIvBack = Utils.castView(view, R.id.taskCenter_iv_back, "field 'taskCenterIvBack'", ImageView.class);
    taskCenterIvBackView = view;
    // Every clickable view forwards to the same onClick method, so adding a new clickable id also
    // needs a new case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler use a single call that finds and casts together; a missing id
    // or a wrong type throws.
    target.taskCenterTvTitleName = Utils.findRequiredViewAsType(source, R.id.taskCenter_tv_titleName, "field 'taskCenterTvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.taskCenter_tv_back, "field 'taskCenterTvBack' and method 'onClick'");
    target.taskCenterTvBack = Utils.castView(view, R.id.taskCenter_tv_back, "field 'taskCenterTvBack'", TextView.class);
    taskCenterTvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.taskCenterTvEveydayLv = Utils.findRequiredViewAsType(source, R.id.taskCenter_tv_eveydayLv, "field 'taskCenterTvEveydayLv'", TextView.class);
    target.taskCenterTvDes = Utils.findRequiredViewAsType(source, R.id.taskCenter_tv_des, "field 'taskCenterTvDes'", TextView.class);
    target.taskCenterTvTishi = Utils.findRequiredViewAsType(source, R.id.taskCenter_tv_tishi, "field 'taskCenterTvTishi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.taskCenter_tv_huati, "field 'taskCenterTvHuati' and method 'onClick'");
    target.taskCenterTvHuati = Utils.castView(view, R.id.taskCenter_tv_huati, "field 'taskCenterTvHuati'", TextView.class);
    taskCenterTvHuatiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.taskCenterRv = Utils.findRequiredViewAsType(source, R.id.taskCenter_rv, "field 'taskCenterRv'", XCRecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.taskCenterSrl = Utils.findRequiredViewAsType(source, R.id.taskCenter_srl, "field 'taskCenterSrl'", MSwipeRefreshLayout.class);
    target.proBar = Utils.findRequiredViewAsType(source, R.id.regularprogressbar, "field 'proBar'", SaundProgressBar.class);
    target.tvLvStart = Utils.findRequiredViewAsType(source, R.id.taskCenter_tv_lv_start, "field 'tvLvStart'", TextView.class);
    target.tvLvEnd = Utils.findRequiredViewAsType(source, R.id.taskCenter_tv_lv_end, "field 'tvLvEnd'", TextView.class);
    // The field is spelled taskCnetrWenHao here exactly as in the activity, so renaming it there
    // needs the same change in this binder.
    view = Utils.findRequiredView(source, R.id.taskCenter_wenhao, "field 'taskCnetrWenHao' and method 'onClick'");
    target.taskCnetrWenHao = Utils.castView(view, R.id.taskCenter_wenhao, "field 'taskCnetrWenHao'", ImageView.class);
    taskCenterWenhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.taskCenter_tv_guize, "field 'taskCenterTvGuize' and method 'onClick'");
    target.taskCenterTvGuize = Utils.castView(view, R.id.taskCenter_tv_guize, "field 'taskCenterTvGuize'", TextView.class);
    taskCenterTvGuizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.taskCenter_viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.tvOver = Utils.findRequiredViewAsType(source, R.id.taskCenter_tv_over, "field 'tvOver'", TextView.class);
    target.reProbar = Utils.findRequiredViewAsType(source, R.id.rl_probar, "field 'reProbar'", RelativeLayout.class);
    // This one is bound as a plain View with no cast, so any view class in the layout fits.
    target.task_title_view = Utils.findRequiredView(source, R.id.task_title_view, "field 'task_title_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskCenterActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views; the list matches the fields
    // assigned in the constructor.
    target.taskCenterIvBack = null;
    target.taskCenterTvTitleName = null;
    target.taskCenterTvBack = null;
    target.taskCenterTvEveydayLv = null;
    target.taskCenterTvDes = null;
    target.taskCenterTvTishi = null;
    target.taskCenterTvHuati = null;
    target.taskCenterRv = null;
    target.tabLayout = null;
    target.appBarLayout = null;
    target.rlBack = null;
    target.taskCenterSrl = null;
    target.proBar = null;
    target.tvLvStart = null;
    target.tvLvEnd = null;
    target.taskCnetrWenHao = null;
    target.taskCenterTvGuize = null;
    target.viewPager = null;
    target.tvOver = null;
    target.reProbar = null;
    target.task_title_view = null;

    // Listeners are removed through the saved references, which stay valid even though the
    // target's fields were cleared just above.
    taskCenterIvBackView.setOnClickListener(null);
    taskCenterIvBackView = null;
    taskCenterTvBackView.setOnClickListener(null);
    taskCenterTvBackView = null;
    taskCenterTvHuatiView.setOnClickListener(null);
    taskCenterTvHuatiView = null;
    taskCenterWenhaoView.setOnClickListener(null);
    taskCenterWenhaoView = null;
    taskCenterTvGuizeView.setOnClickListener(null);
    taskCenterTvGuizeView = null;
  }
}
