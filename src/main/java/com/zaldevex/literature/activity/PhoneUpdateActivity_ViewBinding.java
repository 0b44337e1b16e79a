/*
 * Connects PhoneUpdateActivity's annotated fields to views found under a source view, and routes
 * clicks on its four clickable views to the activity's onClick. The constructor fills the fields
 * and keeps each clickable view. unbind may run only once; it clears the fields and detaches those
 * listeners.
 */
package com.zaldevex.literature.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

public class PhoneUpdateActivity_ViewBinding implements Unbinder {
  private PhoneUpdateActivity target;

  private View rlBackView;

  private View tvAutoView;

  private View anyeSendButtonView;

  private View sendButtonView;

  @UiThread
  public PhoneUpdateActivity_ViewBinding(PhoneUpdateActivity target) {
    // When only the activity is given, lookups search its whole window, starting at the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneUpdateActivity_ViewBinding(final PhoneUpdateActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: a missing id fails here with a message naming the field and method, rather
    // than leaving RlBack null.
    view = Utils.findRequiredView(source, R.id.phone_update_rl_back, "field 'RlBack' and method 'onClick'");
    target.RlBack = Utils.castView(view, R.id.phone_update_rl_back, "field 'RlBack'", RelativeLayout.class);
    rlBackView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text fields get no click handler, so they only need a typed lookup and no view is kept for
    // unbind.
    target.EtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_update_et_phoneNumber, "field 'EtPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_update_tv_auto, "field 'TvAuto' and method 'onClick'");
    target.TvAuto = Utils.castView(view, R.id.phone_update_tv_auto, "field 'TvAuto'", TextView.class);
    tvAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.EtAutoNumber = Utils.findRequiredViewAsType(source, R.id.phone_update_et_autoNumber, "field 'EtAutoNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.email_sign_in_anye_button, "field 'anyeSendButton' and method 'onClick'");
    target.anyeSendButton = Utils.castView(view, R.id.email_sign_in_anye_button, "field 'anyeSendButton'", TextView.class);
    anyeSendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_sign_in_button, "field 'sendButton' and method 'onClick'");
    target.sendButton = Utils.castView(view, R.id.email_sign_in_button, "field 'sendButton'", Button.class);
    sendButtonView = view;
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
    PhoneUpdateActivity target = this.target;
    // A second call throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.RlBack = null;
    target.EtPhoneNumber = null;
    target.TvAuto = null;
    target.EtAutoNumber = null;
    target.anyeSendButton = null;
    target.sendButton = null;

    // Listeners are detached too, so views that outlive the activity no longer call into it.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    tvAutoView.setOnClickListener(null);
    tvAutoView = null;
    anyeSendButtonView.setOnClickListener(null);
    anyeSendButtonView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
