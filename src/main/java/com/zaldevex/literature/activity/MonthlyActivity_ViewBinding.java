/*
 * Wires MonthlyActivity's layout to its fields. The constructor finds each view by id under a
 * source view, casts it to the field's type and stores it on the activity. Four views get a
 * debouncing listener that forwards to target.onClick: the back row, the month and year radio
 * buttons and the money button. Those four views are also kept here so unbind can take the
 * listeners off. unbind must follow the constructor exactly once; it clears every bound field,
 * drops the target and throws on a second call.
 */
package com.zaldevex.literature.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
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
 * Binds the views and clicks of MonthlyActivity.
 */
public class MonthlyActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private MonthlyActivity target;

  /**
   * Clickable views are held here, apart from the activity's fields, so their listeners can still
   * be removed after those fields are nulled.
   */
  private View rlBackView;

  private View monthlyMonthView;

  private View monthlyYearView;

  private View btAwayMoneyView;

  @UiThread
  public MonthlyActivity_ViewBinding(MonthlyActivity target) {
    // With no source given, lookup runs over the window's decor view. The activity's content view
    // must already be set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonthlyActivity_ViewBinding(final MonthlyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is of another class. The
    // quoted text names the field in that error message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // Views that also take clicks are fetched untyped first. The same View can then get a listener
    // after castView has filled the typed field.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The month and year radio buttons both route to the same onClick, which must tell them apart
    // by the view passed in.
    view = Utils.findRequiredView(source, R.id.monthly_month, "field 'month' and method 'onClick'");
    target.month = Utils.castView(view, R.id.monthly_month, "field 'month'", RadioButton.class);
    monthlyMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.monthly_year, "field 'year' and method 'onClick'");
    target.year = Utils.castView(view, R.id.monthly_year, "field 'year'", RadioButton.class);
    monthlyYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.vpMonthly = Utils.findRequiredViewAsType(source, R.id.vp_monthly, "field 'vpMonthly'", ViewPager.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.ivMonthly = Utils.findRequiredViewAsType(source, R.id.iv_monthly, "field 'ivMonthly'", ImageView.class);
    target.tvMonthlyMsg = Utils.findRequiredViewAsType(source, R.id.tv_monthly_msg, "field 'tvMonthlyMsg'", TextView.class);
    target.tvMonthContent = Utils.findRequiredViewAsType(source, R.id.tv_month_content, "field 'tvMonthContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_Away_money, "field 'btAwayMoney' and method 'onClick'");
    target.btAwayMoney = Utils.castView(view, R.id.bt_Away_money, "field 'btAwayMoney'", Button.class);
    btAwayMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.monthlyBanner = Utils.findRequiredViewAsType(source, R.id.monthly_banner, "field 'monthlyBanner'", ImageView.class);
    target.tvMontlyTime = Utils.findRequiredViewAsType(source, R.id.tv_montly_time, "field 'tvMontlyTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthlyActivity target = this.target;
    // A second unbind finds target already null and fails here instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.rlBack = null;
    target.month = null;
    target.year = null;
    target.radioGroup = null;
    target.img1 = null;
    target.img2 = null;
    target.vpMonthly = null;
    target.tvMonth = null;
    target.ivMonthly = null;
    target.tvMonthlyMsg = null;
    target.tvMonthContent = null;
    target.btAwayMoney = null;
    target.monthlyBanner = null;
    target.tvMontlyTime = null;

    // Listeners are removed through the views held here, because the activity's own references
    // were nulled above.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    monthlyMonthView.setOnClickListener(null);
    monthlyMonthView = null;
    monthlyYearView.setOnClickListener(null);
    monthlyYearView = null;
    btAwayMoneyView.setOnClickListener(null);
    btAwayMoneyView = null;
  }
}
