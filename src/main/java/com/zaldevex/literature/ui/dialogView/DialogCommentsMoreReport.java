/*
 * Shows a bottom-styled dialog that offers either deleting or reporting a comment, plus a cancel
 * button. newInstance stores the comment id and the author id as arguments. onCreateDialog reads
 * them, builds and configures the dialog, binds the views, and then chooses which action to show
 * by comparing the author id with the logged-in user. Each click passes the comment id to the
 * registered listener when needed and then dismisses the dialog, and onDestroyView releases the
 * bindings.
 */
package com.zaldevex.literature.ui.dialogView;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;

/**
 *
 * 评论更多操作
 */
public class DialogCommentsMoreReport extends DialogFragment {

    /**
     * Argument keys shared by newInstance and initBundle, so both must use the same strings.
     */
    private static final String COMMENTS_ID = "comments_id";

    private static final String USER_ID = "user_id";

    private Unbinder unbinder;

    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.tv_report)
    TextView tv_report;

    private DialogConfirmListener dialogConfirmListener;

    /**
     * Empty defaults mean a dialog with no arguments is treated as someone else's comment, so
     * initUI shows report.
     */
    private String commentsId = "";//评论id
    private String userId = "";//评论用户id

    public DialogCommentsMoreReport() {
    }

    /**
     * Values go into the arguments bundle, which the fragment framework keeps when it recreates
     * the fragment, rather than into fields.
     */
    public static DialogCommentsMoreReport newInstance(String comments_id, String user_id) {
        DialogCommentsMoreReport commentsMoreReport = new DialogCommentsMoreReport();
        Bundle bundle = new Bundle();
        bundle.putString(COMMENTS_ID, comments_id);
        bundle.putString(USER_ID, user_id);
        commentsMoreReport.setArguments(bundle);
        return commentsMoreReport;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Must run before initUI, which depends on userId.
        initBundle();
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        configDialog(dialog);
        // Needs the content view set by configDialog, and must come before initUI, which uses the
        // bound TextViews.
        unbinder = ButterKnife.bind(this, dialog);
        initUI();
        return dialog;
    }


    private void initBundle() {
        if (getArguments() != null) {
            commentsId = getArguments().getString(COMMENTS_ID);
            userId = getArguments().getString(USER_ID);
        }
    }

    private void configDialog(Dialog dialog) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.dialog_comments_more_report_layout, null));
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;

    }

    /**
     * Exactly one of delete or report is visible. Example: with userId "42" and a logged-in user
     * whose id is 42, delete shows; with another user, no user, or an empty or null id, report
     * shows. A non-numeric id makes parseInt throw NumberFormatException.
     */
    private void initUI() {
        if (TextUtils.isEmpty(userId)) {
            tv_delete.setVisibility(View.GONE);
            tv_report.setVisibility(View.VISIBLE);
        } else {
            if (MyApp.user != null && MyApp.user.getUserid() == Integer.parseInt(userId)) {
                tv_delete.setVisibility(View.VISIBLE);
                tv_report.setVisibility(View.GONE);
            } else {
                tv_delete.setVisibility(View.GONE);
                tv_report.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the field and listener bindings made in onCreateDialog.
        unbinder.unbind();
    }


    @OnClick({R.id.tv_delete,
            R.id.tv_report, R.id.tv_cancle})
    public void onClick(View view) {
        // Delete and report call the listener only if one is set, and cancel does nothing extra;
        // every branch falls through to dismiss, after any callback.
        switch (view.getId()) {
            case R.id.tv_delete:
                if (dialogConfirmListener != null) {
                    dialogConfirmListener.clickDelete(commentsId);
                }
                break;
            case R.id.tv_report:
                if (dialogConfirmListener != null) {
                    dialogConfirmListener.clickReport(commentsId);
                }
                break;
            case R.id.tv_cancle:
                break;
        }
        dismiss();
    }

    /**
     * 删除评论和举报监听器
     */
    public interface DialogConfirmListener {
        void clickDelete(String commentsId);

        void clickReport(String commentsId);
    }

    /**
     * Set this before the user clicks. The listener is not part of the arguments, so only this
     * instance holds it.
     */
    public void setDialogConfirmListener(DialogConfirmListener dialogConfirmListener) {
        this.dialogConfirmListener = dialogConfirmListener;
    }

}
