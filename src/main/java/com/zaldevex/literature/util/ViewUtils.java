/*
 * Shows and dismisses a blocking "loading" progress dialog.
 */
package com.zaldevex.literature.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ViewUtils {
    // 显示加载中对话框
    public static ProgressDialog progressLoading(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        // Touching outside does not close it, but the back key still can.
        progressDialog.setCanceledOnTouchOutside(false);
        // Shown as soon as it is created; the caller keeps the returned dialog to close it later.
        progressDialog.show();
        return progressDialog;
    }

    public static void cancelProgressDialog(ProgressDialog progressDialog) {
        // A null or already hidden dialog is ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
