/*
 * Builds a full-screen loading dialog for an activity and keeps the newest one in a static field,
 * which the static show and dismiss calls act on. Each call to instance replaces that field, so
 * show and dismiss reach only the dialog built last. release drops the dialog only when the given
 * activity owns it, so a later page's dialog is kept.
 */
package com.zaldevex.literature.ui.loadding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

    private Activity owner;

    public DialogLoadingView(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static DialogLoadingView instance(Activity mActivity) {
        View view = View.inflate(mActivity, R.layout.common_progress_view, null);
        // The info text is hidden, leaving only the spinner, which is tinted with the common
        // colour.
        view.findViewById(R.id.tv_info).setVisibility(View.GONE);
        ((LoadingView) view.findViewById(R.id.loading)).setColor(ContextCompat.getColor(mActivity, R.color.common));
        dialogLoadingView = new DialogLoadingView(mActivity, R.style.loading_dialog);
        dialogLoadingView.owner = mActivity;
        dialogLoadingView.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return dialogLoadingView;
    }

    public static void showLoadingDialog() {
        // A call while the dialog is already showing does nothing, as does any call before
        // instance or after release.
        if (dialogLoadingView != null && !dialogLoadingView.isShowing()) {
            dialogLoadingView.show();
        }
    }

    /**
     * 页面销毁时调用：它建的对话框不再由静态字段留住
     */
    public static void release(Activity activity) {
        if (dialogLoadingView != null && dialogLoadingView.owner == activity) {
            dialogLoadingView = null;
        }
    }

    public static void disLoadingDialog() {
        if (dialogLoadingView != null && dialogLoadingView.isShowing()) {
            dialogLoadingView.dismiss();
        }
    }
}
