/*
 * Abstract base activity. On creation it runs a channel-specific SDK check, keeps references to
 * itself and the application, and registers an observer that raises a phone-binding prompt. The
 * prompt's button closes it and opens PhoneUpdateActivity through the class-based startActivity
 * helpers, which wrap a class and an optional Bundle in an explicit Intent. A separate loading
 * dialog is built on first use and then driven by show, text-update and dismiss calls.
 */
package com.zaldevex.literature.base;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.PhoneUpdateActivity;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.loadding.CustomDialog;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.util.DialogEnableUtils;
import com.baidu.soleagencysdk.api.CheckCompletion;
import com.baidu.soleagencysdk.api.SoleAgencySDK;
import com.umeng.analytics.AnalyticsConfig;

public abstract class BaseAppActivity extends AppCompatActivity {
    protected BaseAppActivity activity;
    protected CommonApp application;
    /**
     * Progress dialog, created on the first showLoadingDialog call and reused after that.
     */
    private CustomDialog loadingDialog;
    /**
     * Holds the phone-binding prompt currently on screen; it is replaced each time initloadingss
     * runs.
     */
    private DialogEnableUtils loadingDialog1;
    private Function bindPhoneObserver;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK check starts only when the analytics channel matches this one value. Its
        // completion callback is empty, so the result changes nothing here.
        if (AnalyticsConfig.getChannel(CommonApp.getInstance().getApplicationContext()).equals("baidu")) {

            SoleAgencySDK.version();
            SoleAgencySDK.startToCheckShouzhu(this, new CheckCompletion() {
                //授权验证完成回调
                @Override
                public void checkDidComplete() {

                }

            });

        }

        // Kept so the dialog code and subclasses can reach this activity as a BaseAppActivity.
        activity = this;
        // The cast requires the app's Application class to be CommonApp; any other class throws
        // ClassCastException.
        application = (CommonApp) getApplication();
        // The observer reacts only when the first argument equals "ss", and then shows the
        // phone-binding prompt. The screen last resumed holds it, and onDestroy lets it go.
        bindPhoneObserver = new Function() {
            @Override
            public Object function(Object[] obj) {
                // Callers must pass at least one non-null argument: an empty array or a null first
                // element throws instead of being ignored.
                if (obj[0].equals("ss")) {
                    initloadingss("为了您账户安全,请绑定手机号!");
                }

                return null;
            }
        };
        ObservableManager.newInstance().registerObserver("BaseAppActivity", bindPhoneObserver);

    }

    protected void onResume() {
        super.onResume();
        // Registers the same observer again under the same key each time this screen comes back to
        // the foreground.
        ObservableManager.newInstance().registerObserver("BaseAppActivity", bindPhoneObserver);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        ObservableManager.newInstance().removeObserver("BaseAppActivity", bindPhoneObserver);
    }

    //登录升级提示
    public void initloadingss(String loadingMsg) {
        // Closes any earlier prompt before a new one is built, so a repeated "ss" event leaves
        // only one prompt open.
        if (loadingDialog1 != null) {
            loadingDialog1.dismissDialog();
        }
        loadingDialog1 = new DialogEnableUtils();
        // The layout is inflated against the app's current activity, not this instance, and the
        // dialog is attached to that same activity below.
        View loaingview = View.inflate(CommonApp.getCurrentActivity(), R.layout.loadinginfo_dialog, null);
        TextView tvmessage = (TextView) loaingview.findViewById(R.id.tv_message);
        tvmessage.setText(loadingMsg);
        TextView tvknow = (TextView) loaingview.findViewById(R.id.i_know);
        tvknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog1.dismissDialog();
                // Goes through the class-only helper, so PhoneUpdateActivity starts with no
                // extras.
                startActivity(PhoneUpdateActivity.class);
            }
        });
        loadingDialog1.displayDialog(CommonApp.getCurrentActivity(), loaingview, Gravity.CENTER, true, true);
        // showDialog is called only if displayDialog has not already left the prompt showing.
        if (!loadingDialog1.isShowing())
            loadingDialog1.showDialog();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // With a null bundle the Intent carries no extras.
        if (bundle != null) {
            intent.putExtras(bundle);

        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }


    public void showLoadingDialog(String content) {
        if (loadingDialog == null) {
            // Built only once. Later calls just change its text.
            loadingDialog = new CustomDialog(activity);
        }
        loadingDialog.bindContent(content);
        // The text is bound even when the dialog is already showing, so calling this again while
        // it is open only updates the message.
        if (activity != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    public void setLoadingText(String content) {
        // Does nothing before showLoadingDialog has created the dialog; it never creates or shows
        // one itself.
        if (loadingDialog != null) {
            loadingDialog.bindContent(content);
        }

    }

    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
