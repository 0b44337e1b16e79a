/*
 * Builds a full-screen loading dialog from the common_progress_view layout, with its LoadingView
 * tinted to the common colour and a text line that starts hidden. Only instance() sets mInfo, so
 * dialogs meant for bindContent must come from there. bindContent and setShowInfo then show or
 * hide that text, which is also held in the static tvinfo until release clears it.
 */
package com.zaldevex.reader.view.loadding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldevex.reader.R;

/**
 * 自定义等待对话框
 */

public class CustomDialog extends Dialog {

    /**
     * Shared by all dialogs: each instance() call overwrites it with the newest dialog's text
     * view.
     */
    static TextView tvinfo = null;

    private TextView mInfo;

    public CustomDialog(Context context) {
        this(context, 0);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 绑定内容View并返回加载对话框
     */
    public static CustomDialog instance(Activity mActivity) {
        View view = View.inflate(mActivity, R.layout.common_progress_view, null);
        tvinfo = (TextView) view.findViewById(R.id.tv_info);
        tvinfo.setVisibility(View.GONE);
        LoadingView v = (LoadingView) view.findViewById(R.id.loading);
        v.setColor(ContextCompat.getColor(mActivity, R.color.common));
        CustomDialog dialog = new CustomDialog(mActivity, R.style.loading_dialog);
        // bindContent dereferences mInfo without a null check, so it relies on this assignment.
        dialog.mInfo = tvinfo;
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return dialog;
    }

    /**
     * 显示文字信息
     */
    public void bindContent(String content) {
        // Null or empty hides the line instead of showing blank text.
        if (TextUtils.isEmpty(content)) {
            mInfo.setVisibility(View.GONE);
        } else {
            mInfo.setVisibility(View.VISIBLE);
            mInfo.setText(content);
        }
    }

    /**
     * 是否显示文字信息
     */
    public void setShowInfo(boolean b) {
        if (mInfo != null) {
            if (b) {
                mInfo.setVisibility(View.VISIBLE);
            } else {
                mInfo.setVisibility(View.GONE);
            }
        }
    }

    // 释放资源，否则会造成内存泄露
    public void release() {
        // Clears only the static reference; this dialog's mInfo still points at the view.
        tvinfo = null;
    }


}
