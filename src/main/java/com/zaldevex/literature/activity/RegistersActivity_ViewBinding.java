/*
 * Connects RegistersActivity's annotated fields to views inside a root view, and routes clicks on
 * six of them to target.onClick. The one-argument constructor uses the activity window's decor
 * view as that root. Each lookup is required, so a missing id or a view of the wrong type fails at
 * once, and the message quotes the field name. unbind undoes all of this and may run only once: it
 * clears every target field and removes the six click listeners.
 */
package com.zaldevex.literature.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldevex.literature.R;

public class RegistersActivity_ViewBinding implements Unbinder {
    private RegistersActivity target;

    /**
     * These are the six clickable views. They are kept only so that unbind can detach their
     * listeners after the target's fields are cleared.
     */
    private View view2131493114;
    private View view2131493103;
    private View view2131493113;
    private View view2131493117;
    private View view2131493121;
    private View view2131493110;

    @UiThread
    public RegistersActivity_ViewBinding(RegistersActivity target) {
        // Looks up views from the whole window content of the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegistersActivity_ViewBinding(final RegistersActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: the view is found untyped, cast into its field, saved
        // for unbind, then given a listener.
        View view;
        target.manBg = Utils.findRequiredViewAsType(source, R.id.man_bg, "field 'manBg'", ImageView.class);
        target.womanBg = Utils.findRequiredViewAsType(source, R.id.woman_bg, "field 'womanBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.man, "field 'man' and method 'onClick'");
        target.man = Utils.castView(view, R.id.man, "field 'man'", ImageView.class);
        view2131493114 = view;
        // DebouncingOnClickListener ignores clicks that arrive before an earlier click has been
        // handled. Rapid taps therefore reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.woman, "field 'woman' and method 'onClick'");
        target.woman = Utils.castView(view, R.id.woman, "field 'woman'", ImageView.class);
        view2131493121 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.Gender = Utils.findRequiredViewAsType(source, R.id.register_new_gender, "field 'Gender'", RelativeLayout.class);
        target.Username = Utils.findRequiredViewAsType(source, R.id.register_new_et_username, "field 'Username'", EditText.class);
        target.NewLy = Utils.findRequiredViewAsType(source, R.id.register_new_ly, "field 'NewLy'", LinearLayout.class);
        // Plain View fields need no cast, so only the untyped lookup is used.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.EtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.register_new_et_phoneNumber, "field 'EtPhoneNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.register_new_tv_auto, "field 'TvAuto' and method 'onClick'");
        target.TvAuto = Utils.castView(view, R.id.register_new_tv_auto, "field 'TvAuto'", TextView.class);
        view2131493117 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.registerNew1 = Utils.findRequiredViewAsType(source, R.id.register_new_1, "field 'registerNew1'", LinearLayout.class);
        target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
        target.EtAutoNumber = Utils.findRequiredViewAsType(source, R.id.register_new_et_autoNumber, "field 'EtAutoNumber'", EditText.class);
        target.registerNew2 = Utils.findRequiredViewAsType(source, R.id.register_new_2, "field 'registerNew2'", LinearLayout.class);
        target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
        target.EtPwd = Utils.findRequiredViewAsType(source, R.id.register_new_et_pwd, "field 'EtPwd'", EditText.class);
        target.registerNew3 = Utils.findRequiredViewAsType(source, R.id.register_new_3, "field 'registerNew3'", LinearLayout.class);
        target.IvSure = Utils.findRequiredViewAsType(source, R.id.register_new_iv_sure, "field 'IvSure'", ImageView.class);
        target.shengming = Utils.findRequiredViewAsType(source, R.id.shengming, "field 'shengming'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.register_new_openPwd, "field 'openPwd' and method 'onClick'");
        target.openPwd = Utils.castView(view, R.id.register_new_openPwd, "field 'openPwd'", ImageView.class);
        view2131493113 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.email_sign_in_button, "field 'emailSignInButton' and method 'onClick'");
        target.emailSignInButton = Utils.castView(view, R.id.email_sign_in_button, "field 'emailSignInButton'", TextView.class);
        view2131493103 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_new_rl, "field 'relativeLayout' and method 'onClick'");
        target.relativeLayout = Utils.castView(view, R.id.register_new_rl, "field 'relativeLayout'", RelativeLayout.class);
        view2131493110 = view;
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
        RegistersActivity target = this.target;
        // A second call fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the views once bindings end.
        target.manBg = null;
        target.womanBg = null;
        target.man = null;
        target.woman = null;
        target.Gender = null;
        target.Username = null;
        target.NewLy = null;
        target.view = null;
        target.EtPhoneNumber = null;
        target.TvAuto = null;
        target.registerNew1 = null;
        target.view1 = null;
        target.EtAutoNumber = null;
        target.registerNew2 = null;
        target.view2 = null;
        target.EtPwd = null;
        target.registerNew3 = null;
        target.IvSure = null;
        target.shengming = null;
        target.openPwd = null;
        target.emailSignInButton = null;
        target.relativeLayout = null;

        // Removing the listeners lets the views stop calling into the activity after unbind.
        view2131493114.setOnClickListener(null);
        view2131493114 = null;
        view2131493121.setOnClickListener(null);
        view2131493121 = null;
        view2131493117.setOnClickListener(null);
        view2131493117 = null;
        view2131493113.setOnClickListener(null);
        view2131493113 = null;
        view2131493103.setOnClickListener(null);
        view2131493103 = null;
        view2131493110.setOnClickListener(null);
        view2131493110 = null;
    }
}
