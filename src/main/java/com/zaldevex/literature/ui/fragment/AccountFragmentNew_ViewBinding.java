/*
 * Connects the views of the account screen's layout to the matching fields of AccountFragmentNew
 * and sends every click on fifteen of those views to the fragment's single onViewClicked method.
 * The constructor must run first, on the UI thread, with the inflated layout root as source. It
 * looks each id up, casts it to the field's type, stores it on the fragment and, for clickable
 * views, keeps its own reference and attaches a listener. unbind reverses this exactly once: it
 * clears the fragment's fields, then detaches each listener, and a second call throws.
 */
package com.zaldevex.literature.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;
import com.zaldevex.literature.uiview.CircleImageView;

public class AccountFragmentNew_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is set back to null in unbind, and that null is how a repeated
   * unbind is detected.
   */
  private AccountFragmentNew target;

  /**
   * Each view-typed field here holds one clickable view so that unbind can remove its listener
   * even after the fragment's own field for that view has been cleared.
   */
  private View viewLlToLogin;

  private View viewTvRecharge;

  private View viewRlMyInfo;

  private View viewStartReacngeRl;

  private View viewBookRoll;

  private View viewXingzuan;

  private View viewTuijian;

  private View viewIvNotification;

  private View viewIvModelNight;

  private View viewLlRecendyRead;

  private View viewLlMySubscription;

  private View viewLlBaoshu;

  private View viewLlInvit;

  private View viewLlEvaluatePlatform;

  private View viewLlSetting;

  /**
   * Every lookup uses the required form of ButterKnife's Utils, so a missing id or a view of the
   * wrong class stops binding with an exception whose message includes the quoted description
   * string.
   */
  @UiThread
  public AccountFragmentNew_ViewBinding(final AccountFragmentNew target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it is found once, cast into the fragment
    // field, copied into the matching field here, and then given a listener.
    View view;
    target.ivAvatarDef = Utils.findRequiredViewAsType(source, R.id.iv_avatar_def, "field 'ivAvatarDef'", CircleImageView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    // Clickable views are found untyped first, because the same instance has to be kept both in
    // this class and in the fragment's typed field.
    view = Utils.findRequiredView(source, R.id.ll_to_login, "field 'llToLogin' and method 'onViewClicked'");
    target.llToLogin = Utils.castView(view, R.id.ll_to_login, "field 'llToLogin'", LinearLayout.class);
    viewLlToLogin = view;
    // The debouncing listener drops clicks that arrive in quick succession, and each listener only
    // forwards the view, so onViewClicked must tell the fifteen sources apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.llLevel = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'llLevel'", LinearLayout.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvReadTime = Utils.findRequiredViewAsType(source, R.id.tv_read_time, "field 'tvReadTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    viewTvRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_info, "field 'rlMyInfo' and method 'onViewClicked'");
    target.rlMyInfo = Utils.castView(view, R.id.rl_my_info, "field 'rlMyInfo'", RelativeLayout.class);
    viewRlMyInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound without a click handler are only filled in, so unbind needs nothing more than
    // nulling their fragment fields.
    target.anyeGoldNum = Utils.findRequiredViewAsType(source, R.id.anye_gold_num, "field 'anyeGoldNum'", TextView.class);
    target.anyeGold = Utils.findRequiredViewAsType(source, R.id.anye_gold, "field 'anyeGold'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_reacnge_rl, "field 'startReacngeRl' and method 'onViewClicked'");
    target.startReacngeRl = Utils.castView(view, R.id.start_reacnge_rl, "field 'startReacngeRl'", RelativeLayout.class);
    viewStartReacngeRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.anyeBookVolumeNum = Utils.findRequiredViewAsType(source, R.id.anye_book_volume_num, "field 'anyeBookVolumeNum'", TextView.class);
    target.anyeBookVolume = Utils.findRequiredViewAsType(source, R.id.anye_book_volume, "field 'anyeBookVolume'", TextView.class);
    view = Utils.findRequiredView(source, R.id.book_roll, "field 'bookRoll' and method 'onViewClicked'");
    target.bookRoll = Utils.castView(view, R.id.book_roll, "field 'bookRoll'", RelativeLayout.class);
    viewBookRoll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.xiangzuanNum = Utils.findRequiredViewAsType(source, R.id.xiangzuan_num, "field 'xiangzuanNum'", TextView.class);
    target.xiangzuanTv = Utils.findRequiredViewAsType(source, R.id.xiangzuan_tv, "field 'xiangzuanTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.xingzuan, "field 'xingzuan' and method 'onViewClicked'");
    target.xingzuan = Utils.castView(view, R.id.xingzuan, "field 'xingzuan'", RelativeLayout.class);
    viewXingzuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tuijianNum = Utils.findRequiredViewAsType(source, R.id.tuijian_num, "field 'tuijianNum'", TextView.class);
    target.anyeCollection = Utils.findRequiredViewAsType(source, R.id.anye_collection, "field 'anyeCollection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tuijian, "field 'tuijian' and method 'onViewClicked'");
    target.tuijian = Utils.castView(view, R.id.tuijian, "field 'tuijian'", RelativeLayout.class);
    viewTuijian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_notification, "field 'ivNotification' and method 'onViewClicked'");
    target.ivNotification = Utils.castView(view, R.id.iv_notification, "field 'ivNotification'", ImageView.class);
    viewIvNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The notification count text is bound separately from the notification icon; only the icon
    // reacts to clicks.
    target.informationNum = Utils.findRequiredViewAsType(source, R.id.informationNum, "field 'informationNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_model_night, "field 'ivModelNight' and method 'onViewClicked'");
    target.ivModelNight = Utils.castView(view, R.id.iv_model_night, "field 'ivModelNight'", ImageView.class);
    viewIvModelNight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recendy_read, "field 'llRecendyRead' and method 'onViewClicked'");
    target.llRecendyRead = Utils.castView(view, R.id.ll_recendy_read, "field 'llRecendyRead'", LinearLayout.class);
    viewLlRecendyRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_subscription, "field 'llMySubscription' and method 'onViewClicked'");
    target.llMySubscription = Utils.castView(view, R.id.ll_my_subscription, "field 'llMySubscription'", LinearLayout.class);
    viewLlMySubscription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_baoshu, "field 'llBaoshu' and method 'onViewClicked'");
    target.llBaoshu = Utils.castView(view, R.id.ll_baoshu, "field 'llBaoshu'", LinearLayout.class);
    viewLlBaoshu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invit, "field 'llInvit' and method 'onViewClicked'");
    target.llInvit = Utils.castView(view, R.id.ll_invit, "field 'llInvit'", LinearLayout.class);
    viewLlInvit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_evaluate_platform, "field 'llEvaluatePlatform' and method 'onViewClicked'");
    target.llEvaluatePlatform = Utils.castView(view, R.id.ll_evaluate_platform, "field 'llEvaluatePlatform'", LinearLayout.class);
    viewLlEvaluatePlatform = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onViewClicked'");
    target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    viewLlSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Marked CallSuper, so any subclass that overrides unbind has to call this version to clear the
   * fields and listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and this.target is nulled before any clearing happens. If
    // clearing then fails partway, a later call still throws instead of running again.
    AccountFragmentNew target = this.target;
    // A second unbind, for example from both a destroy callback and a manual call, ends here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field leaves the fragment holding no views from a destroyed layout, so
    // it cannot touch them afterwards.
    target.ivAvatarDef = null;
    target.tvLogin = null;
    target.llToLogin = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvLevel = null;
    target.llLevel = null;
    target.tvId = null;
    target.tvReadTime = null;
    target.tvRecharge = null;
    target.rlMyInfo = null;
    target.anyeGoldNum = null;
    target.anyeGold = null;
    target.startReacngeRl = null;
    target.anyeBookVolumeNum = null;
    target.anyeBookVolume = null;
    target.bookRoll = null;
    target.xiangzuanNum = null;
    target.xiangzuanTv = null;
    target.xingzuan = null;
    target.tuijianNum = null;
    target.anyeCollection = null;
    target.tuijian = null;
    target.ivNotification = null;
    target.informationNum = null;
    target.ivModelNight = null;
    target.llRecendyRead = null;
    target.llMySubscription = null;
    target.llBaoshu = null;
    target.llInvit = null;
    target.llEvaluatePlatform = null;
    target.llSetting = null;

    // Each anonymous listener captures target, so removing them stops the old views from keeping
    // the fragment reachable. Each call needs its matching field to be non-null, and only the
    // constructor sets these fields.
    viewLlToLogin.setOnClickListener(null);
    viewLlToLogin = null;
    viewTvRecharge.setOnClickListener(null);
    viewTvRecharge = null;
    viewRlMyInfo.setOnClickListener(null);
    viewRlMyInfo = null;
    viewStartReacngeRl.setOnClickListener(null);
    viewStartReacngeRl = null;
    viewBookRoll.setOnClickListener(null);
    viewBookRoll = null;
    viewXingzuan.setOnClickListener(null);
    viewXingzuan = null;
    viewTuijian.setOnClickListener(null);
    viewTuijian = null;
    viewIvNotification.setOnClickListener(null);
    viewIvNotification = null;
    viewIvModelNight.setOnClickListener(null);
    viewIvModelNight = null;
    viewLlRecendyRead.setOnClickListener(null);
    viewLlRecendyRead = null;
    viewLlMySubscription.setOnClickListener(null);
    viewLlMySubscription = null;
    viewLlBaoshu.setOnClickListener(null);
    viewLlBaoshu = null;
    viewLlInvit.setOnClickListener(null);
    viewLlInvit = null;
    viewLlEvaluatePlatform.setOnClickListener(null);
    viewLlEvaluatePlatform = null;
    viewLlSetting.setOnClickListener(null);
    viewLlSetting = null;
  }
}
