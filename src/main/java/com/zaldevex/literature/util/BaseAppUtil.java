package com.zaldevex.literature.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.reader.view.util.DialogEnableUtils;

/**
 * BaseAppActivity 用到的工具：服务器返回 401/402 时的提示框、防止连点、点输入框外面时收起键盘
 */
public class BaseAppUtil {
    private static DialogEnableUtils dialogEnableUtils;
    private static long lastClickTime;

    /**
     * 401：提示绑定手机号，"去绑定" 打开绑定手机号的页面。阅读页和漫画页上取消会关闭该页面
     */
    public static void initlBoundPhone(final Context context, String msg) {
        final Activity activity = MyApp.getCurrentActivity();
        if (activity == null) {
            return;
        }
        dismiss();
        dialogEnableUtils = new DialogEnableUtils();
        View view = View.inflate(activity, R.layout.addshelf_dialog, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_add_shelf_msg);
        tvMessage.setText(msg);
        TextView tvCancel = (TextView) view.findViewById(R.id.not_add_shelf);
        tvCancel.setText("取消");
        TextView tvBound = (TextView) view.findViewById(R.id.add_shelf);
        tvBound.setText("去绑定");
        tvBound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEnableUtils.dismissDialog();
                activity.startActivity(new Intent().setClassName(context, "com.zaldevex.literature.activity.PhoneUpdateActivity"));
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEnableUtils.dismissDialog();
                String name = activity.getLocalClassName();
                if (name.contains("ReadActivity") || name.contains("CartoonActivity")) {
                    activity.finish();
                }
            }
        });
        dialogEnableUtils.displayDialog(activity, view, Gravity.CENTER, true, true);
        if (!dialogEnableUtils.isShowing()) {
            dialogEnableUtils.showDialog();
        }
    }

    /**
     * 402：书已下架等，提示 msg，"我知道了" 关闭当前页面
     */
    public static void hindeBookDialog(Context context, String msg) {
        final Activity activity = MyApp.getCurrentActivity();
        if (activity == null) {
            return;
        }
        dismiss();
        dialogEnableUtils = new DialogEnableUtils();
        View view = View.inflate(activity, R.layout.loadinginfo_dialog, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setText(msg);
        TextView tvKnow = (TextView) view.findViewById(R.id.i_know);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEnableUtils.dismissDialog();
                activity.finish();
            }
        });
        dialogEnableUtils.displayDialog(activity, view, Gravity.CENTER, true, true);
        if (!dialogEnableUtils.isShowing()) {
            dialogEnableUtils.showDialog();
        }
    }

    private static void dismiss() {
        if (dialogEnableUtils != null) {
            dialogEnableUtils.dismissDialog();
        }
    }

    /**
     * 距上一次被接受的点击不到 500 毫秒时返回 true（这次点击不算）
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 焦点在输入框上，且点在输入框外面时返回 true
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public static void hideSoftInput(Context context, IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
