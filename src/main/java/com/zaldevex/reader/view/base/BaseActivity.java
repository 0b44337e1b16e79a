/*
 * Base activity for reader pages that builds the screen in a fixed order of abstract steps and
 * manages one loading dialog. onCreate sets the layout, then calls initViewId, initToolBar,
 * initDatas and configViews. The loading dialog is created lazily, reused across show and hide,
 * and dropped by dismissDialog and onDestroy. Subclasses react to the dialog through showDialogDo
 * and dismissDialogDo, and get helpers for view visibility and the status bar.
 */
package com.zaldevex.reader.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.zaldevex.reader.view.loadding.CustomDialog;

/**
 * 阅读页的基类：按 getLayoutId、initViewId、initToolBar、initDatas、configViews 的顺序建立界面，
 * 并管理加载中的对话框
 */
public abstract class BaseActivity extends BaseAppActivity {

    protected Context mContext;

    private CustomDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViewId, whose lookups otherwise find no views.
        setContentView(getLayoutId());
        // Set before the init steps so each of them can use it.
        mContext = this;
        initViewId();
        initToolBar();
        initDatas();
        configViews();
    }

    public abstract int getLayoutId();

    public abstract void initViewId();

    public abstract void initToolBar();

    public abstract void initDatas();

    /**
     * 对各种控件进行设置、适配、填充数据
     */
    public abstract void configViews();

    /**
     * 加载对话框显示时调用
     */
    public void showDialogDo() {
    }

    /**
     * 加载对话框关闭时调用
     */
    public void dismissDialogDo() {
    }

    /**
     * 重新加载
     */
    public void reload() {
    }

    /**
     * Built on first use and kept until dismissDialog sets it back to null.
     */
    public CustomDialog getDialog() {
        if (dialog == null) {
            dialog = CustomDialog.instance(this);
            dialog.setCancelable(true);
        }
        return dialog;
    }

    public void showDialog() {
        getDialog().show();
        showDialogDo();
    }

    /**
     * 显示带文字信息的加载对话框
     */
    public void showTextInfoDialog() {
        // The info flag stays set on the shared dialog for later showDialog calls until it is
        // dismissed.
        getDialog().setShowInfo(true);
        showDialog();
    }

    public void hideDialog() {
        if (dialog != null) {
            // hide keeps the instance for reuse, while dismissDialog discards it.
            dialog.hide();
            dismissDialogDo();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Nulling the field makes the next getDialog build a fresh dialog.
            dialog = null;
            dismissDialogDo();
        }
    }

    /**
     * A null array and null entries are skipped, so optional views can be passed as they are.
     */
    protected void gone(final View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Null-safe in the same way as gone.
     */
    protected void visible(final View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    protected void hideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing on destroy keeps the dialog window from outliving the activity.
        dismissDialog();
    }
}
