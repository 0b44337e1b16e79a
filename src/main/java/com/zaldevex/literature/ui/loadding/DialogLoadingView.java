package com.zaldevex.literature.ui.loadding;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.zaldevex.literature.R;
import com.zaldevex.reader.view.loadding.LoadingView;

/**
 * 加载中对话框：instance 为页面建好它，showLoadingDialog / disLoadingDialog 显示、关闭最近建的那个
 */
public class DialogLoadingView extends Dialog {

    private static DialogLoadingView dialogLoadingView;

    public DialogLoadingView(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static DialogLoadingView instance(Activity mActivity) {
        View view = View.inflate(mActivity, R.layout.common_progress_view, null);
        view.findViewById(R.id.tv_info).setVisibility(View.GONE);
        ((LoadingView) view.findViewById(R.id.loading)).setColor(ContextCompat.getColor(mActivity, R.color.common));
        final DialogLoadingView dialog = new DialogLoadingView(mActivity, R.style.loading_dialog);
        dialogLoadingView = dialog;
        final Activity owner = mActivity;
        final Application app = mActivity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                if (a == owner) {
                    if (dialogLoadingView == dialog) {
                        dialogLoadingView = null;
                    }
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        dialogLoadingView.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return dialogLoadingView;
    }

    public static void showLoadingDialog() {
        if (dialogLoadingView != null && !dialogLoadingView.isShowing()) {
            dialogLoadingView.show();
        }
    }

    public static void disLoadingDialog() {
        if (dialogLoadingView != null && dialogLoadingView.isShowing()) {
            dialogLoadingView.dismiss();
        }
    }
}
