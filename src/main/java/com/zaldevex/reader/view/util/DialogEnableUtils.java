/*
 * Builds one dialog at a time around a caller-supplied view, placed by gravity, as wide as the
 * screen, over a chosen background colour and with an optional pop animation. The short overloads
 * fill in defaults and end in displayDialogFull, the six-argument displayDialog or downLoadDialog.
 * Unless the context is a finishing Activity, each of those three dismisses the current dialog and
 * stores a new one in mDialog. The first two leave it hidden until showDialog(), while
 * downLoadDialog shows it at once. setKeyBack, showDialog, dismissDialog and isShowing act on the
 * dialog stored last.
 */
package com.zaldevex.reader.view.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zaldevex.reader.R;

/**
 * DialogUtil 自定义弹出框工具
 */
public class DialogEnableUtils {
	/**
	 * Static and created lazily, so all callers share one mDialog: opening a dialog anywhere
	 * through this class replaces one opened elsewhere.
	 */
	private static DialogEnableUtils mInstance = null;
	private Dialog mDialog;

	public static DialogEnableUtils getInstance() {
		if (mInstance == null) {
			mInstance = new DialogEnableUtils();
		}
		return mInstance;
	}

	public void displayDialog(Context context, View view) {
		// Passes through the five-argument overload to the six-argument displayDialog, so the true
		// given for outside touch still yields a non-cancelable dialog.
		displayDialog(context, view, Gravity.BOTTOM, Color.TRANSPARENT, true);
	}// 底部 部分透明 且有动画

	public void displayDialog(Context context, View view, int gravity) {
		displayDialog(context, view, gravity, Color.TRANSPARENT, true);
	} // 其他位置部分透明 且有动画

	public void displayDialog(Context context, View view, int gravity,
			String full) {
		// Only the String type selects this overload. Its value is never read, and the call ends
		// in displayDialogFull with outside-touch cancel on.
		displayDialog(context, view, gravity, Color.TRANSPARENT, false, full);
	} // 其他位置 无动画

	public void displayDialogCancel(Context context, View view, int gravity,
			boolean iscancel) {
		// Outside-touch cancelling is not set by iscancel: the five-argument overload supplies
		// true.
		displayDialog(context, view, gravity, Color.TRANSPARENT, iscancel);
	} // 其他位置部分透明 iscancel 决定是否有动画

	public void displayDialog(Context context, View view, int gravity,
			boolean isAnim, boolean isCancelOnTouchOutside) {
		displayDialog(context, view, gravity, Color.TRANSPARENT, isAnim, isCancelOnTouchOutside);
	} // 指定位置全透明 是否有动画 点击外部是否取消

	public void displayDialog(Context context, View view, int gravity,
			boolean isAnim) {
		displayDialog(context, view, gravity, Color.TRANSPARENT, isAnim);
	} // 指定位置透明 是否有动画

	public void displayDialog(Context context, View view, int gravity,
			int backGround, boolean isAnim) {
		displayDialog(context, view, gravity, backGround, isAnim, true);
	} // 指定位置指定透明 是否有动画

	public void displayDialog(Context context, View view, int gravity,
			int backGround, boolean isAnim, String full) {
		displayDialogFull(context, view, gravity, backGround, isAnim, true);
	} // 指定位置指定透明 是否有动画

	public void downLoadDialog(Context context, View view, int gravity) {
		downLoadDialog(context, view, gravity, Color.TRANSPARENT);
	}// 指定位置 全透明

	public void displayDialogFull(Context context, View view, int gravity,
			int backGround, boolean isAnim, boolean isCancelOnTouchOutside) {
		// A context that is not an Activity always passes. A finishing Activity skips the whole
		// method and leaves the previous dialog in mDialog as it was.
		if (!(context instanceof Activity)  //判断是否为Acitvity  || 该Activity  是否在finish 
                || !((Activity) context).isFinishing()) {
		// 先释放对话框
		dismissDialog();
		mDialog = new Dialog(context, R.style.MenuDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(isCancelOnTouchOutside);
		Window window = mDialog.getWindow();
		window.setGravity(gravity);
		window.setBackgroundDrawable(new ColorDrawable(backGround));
		if (isAnim)
			window.setWindowAnimations(R.style.PopMenuAnimation);
		WindowManager.LayoutParams mParams = mDialog.getWindow()
				.getAttributes();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		mParams.gravity = gravity;
		// Width becomes the full display width in pixels, e.g. 1080 on a 1080-pixel-wide screen.
		// The 1.0 factor leaves the value unchanged, and the height is left as the style and
		// content set it.
		mParams.width = (int) (1.0 * display.getWidth());
		mDialog.getWindow().setAttributes(mParams);
		}
	}

	/**
	 * Same as displayDialogFull except that nothing cancels the dialog, neither the back key nor
	 * an outside touch: the 401/402 prompts close only through their own buttons. It is not shown
	 * until showDialog() is called.
	 */
	public void displayDialog(Context context, View view, int gravity,
			int backGround, boolean isAnim, boolean isCancelOnTouchOutside) {
		if (!(context instanceof Activity)  //判断是否为Acitvity  || 该Activity  是否在finish 
                || !((Activity) context).isFinishing()) {
		// 先释放对话框
		dismissDialog();
		mDialog = new Dialog(context, R.style.MenuDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(isCancelOnTouchOutside);
		// Comes after setCanceledOnTouchOutside, which turns cancelable on when passed true. In
		// this order neither the back key nor an outside touch can cancel the dialog.
		mDialog.setCancelable(false);
		Window window = mDialog.getWindow();
		window.setGravity(gravity);
		window.setBackgroundDrawable(new ColorDrawable(backGround));
		if (isAnim)
			window.setWindowAnimations(R.style.PopMenuAnimation);
		WindowManager.LayoutParams mParams = mDialog.getWindow()
				.getAttributes();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		mParams.width = display.getWidth();
		mDialog.getWindow().setAttributes(mParams);
		}
	}

	public void downLoadDialog(Context context, View view, int gravity,
			int backGround) {
		if (!(context instanceof Activity)  //判断是否为Acitvity  || 该Activity  是否在finish 
                || !((Activity) context).isFinishing()) {
			// 先释放对话框
			dismissDialog();
			mDialog = new Dialog(context, R.style.MenuDialog);
			mDialog.setContentView(view);
			// No animation is applied here, and only outside touches are blocked. The back key can
			// still cancel, since cancelable keeps the Dialog default of true.
			mDialog.setCanceledOnTouchOutside(false);
			Window window = mDialog.getWindow();
			window.setGravity(gravity);
			window.setBackgroundDrawable(new ColorDrawable(backGround));
			WindowManager.LayoutParams mParams = mDialog.getWindow()
					.getAttributes();
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			mParams.width = (int) (1.0 * display.getWidth());
			mDialog.getWindow().setAttributes(mParams);
			// This is the only builder that shows the dialog itself, so no showDialog() call is
			// needed afterwards.
			mDialog.show();
		}

	}

	// 用户返回按钮监听事件
	public void setKeyBack(DialogInterface.OnKeyListener keyListener) {
		// Attaches only to the dialog built last. Before any display call mDialog is null and this
		// throws. A later display call creates a new Dialog without this listener.
		mDialog.setOnKeyListener(keyListener);
	}

	public void showDialog() {
		// Does nothing when no dialog exists or it is already visible.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public void dismissDialog() {
		// mDialog is kept after dismissal, so showDialog() can bring the same dialog back.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public boolean isShowing() {
		return mDialog != null ? mDialog.isShowing() : false;
	}
	
}
