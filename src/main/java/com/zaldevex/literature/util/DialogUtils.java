/*
 * Wraps one Dialog per instance that is rebuilt on each displayDialog call and then shown, hidden
 * or queried through the same field. The public overloads differ only in the background colour,
 * animation and cancel flags they pass to one private builder. That builder styles the window with
 * the given gravity, background and optional pop animation, and sets its width to the full display
 * width. Listener setters and showDialog act on whichever dialog was built last, so a
 * displayDialog overload has to run before any of them.
 */
package com.zaldevex.literature.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zaldevex.literature.R;

/**
 * DialogUtil 自定义弹出框工具
 * 每个实例只管一个对话框：先 displayDialog… 建好，再 showDialog() 弹出。
 */
public class DialogUtils {
    /**
     * Only the most recently built dialog; null until a displayDialog overload has built one.
     */
    private Dialog mDialog;

    public void displayDialog(Context context, View view, int gravity) {
        // Animated, cancellable by the back key and by touching outside.
        displayDialog(context, view, gravity, Color.TRANSPARENT, true, true, true);
    } // 其他位置部分透明 且有动画

    public void displayDialog(Context context, View view, int gravity, String full) {
        // Same as the animated version except that no animation is set.
        displayDialog(context, view, gravity, Color.TRANSPARENT, false, true, true);
    } // 其他位置 无动画

    public void displayDialog(Context context, View view, int gravity,
                              boolean isAnim, boolean isCancelOnTouchOutside) {
        // The back key always cancels here; only the outside touch is configurable.
        displayDialog(context, view, gravity, Color.TRANSPARENT, isAnim, isCancelOnTouchOutside, true);
    } // 指定位置全透明 是否有动画 点击外部是否取消

    public void displayDialogIsCancel(Context context, View view, int gravity,
                                      int backGround, boolean isAnim, boolean isCancel) {
        // One flag drives both the back key and the outside touch, so they are either both allowed
        // or both blocked.
        displayDialog(context, view, gravity, backGround, isAnim, isCancel, isCancel);
    } // 指定位置指定透明 是否有动画 isCancel 为 false 时返回键和点击外部都不关闭（返回键交给 setKeyBack）

    public void displayDialogNormal(Context context, View view, int gravity) {
        // The back key still cancels, but touching outside does not.
        displayDialog(context, view, gravity, Color.TRANSPARENT, false, false, true);
    } // 无动画 点击外部不取消

    public void displayDialogNormalCancle(Context context, View view, int gravity, boolean isCancel) {
        displayDialog(context, view, gravity, Color.TRANSPARENT, false, isCancel, isCancel);
    } // 无动画 isCancel 决定能否取消（取消时回调 setCancle 的监听）

    /**
     * cancelable controls the back key and isCancelOnTouchOutside controls touches outside the
     * window; every public overload funnels into this method.
     */
    private void displayDialog(Context context, View view, int gravity, int backGround,
                               boolean isAnim, boolean isCancelOnTouchOutside, boolean cancelable) {
        // A finishing Activity gets no new dialog, and the previous mDialog, if any, is left
        // untouched; any non-Activity context always builds one.
        if (!(context instanceof Activity)  //判断是否为Acitvity  || 该Activity  是否在finish
                || !((Activity) context).isFinishing()) {
            // 先释放对话框
            dismissDialog();
            mDialog = new Dialog(context, R.style.MenuDialog);
            mDialog.setContentView(view);
            mDialog.setCancelable(cancelable);
            mDialog.setCanceledOnTouchOutside(isCancelOnTouchOutside);
            Window window = mDialog.getWindow();
            // Gravity places the window, for example at the bottom for a menu sliding up.
            window.setGravity(gravity);
            // The colour fills the area behind the content view; Color.TRANSPARENT leaves only the
            // view itself visible.
            window.setBackgroundDrawable(new ColorDrawable(backGround));
            if (isAnim)
                window.setWindowAnimations(R.style.PopMenuAnimation);
            WindowManager.LayoutParams mParams = window.getAttributes();
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Stretches the window to the full display width so the content spans edge to edge.
            mParams.width = display.getWidth();
            window.setAttributes(mParams);
        }
    }

    // 用户返回按钮监听事件
    public void setKeyBack(DialogInterface.OnKeyListener keyListener) {
        // Needs a dialog from a displayDialog overload; the listener attaches only to that dialog
        // and is lost when the next displayDialog call replaces it.
        mDialog.setOnKeyListener(keyListener);
    }

    // 对话框被取消（返回键或点击外部）时的监听
    public void setCancle(DialogInterface.OnCancelListener cancelListener) {
        // Runs only when cancelling is allowed, that is when the back key or an outside touch is
        // enabled for this dialog.
        mDialog.setOnCancelListener(cancelListener);
    }

    public void showDialog() {
        // Does nothing when no dialog has been built yet or it is already on screen.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        // The dialog object is kept after dismissing, so showDialog can show it again.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
