package com.zaldevex.literature.ui.dialogView;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaldevex.literature.R;

/**
 *
 * 游客登录：登录时是否把游客账号的数据合并到登录的账号
 */
public class DialogTouristsLogin extends DialogFragment {

    private DialogConfirmListener dialogConfirmListener;

    public DialogTouristsLogin() {
    }

    public static DialogTouristsLogin newInstance() {
        return new DialogTouristsLogin();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MenuDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.addshelf_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_add_shelf_msg);
        tvMessage.setText("您当前是游客身份，登录后是否把游客账号的数据合并到登录的账号？");
        TextView tvLeft = (TextView) view.findViewById(R.id.not_add_shelf);
        tvLeft.setText("不合并");
        TextView tvRight = (TextView) view.findViewById(R.id.add_shelf);
        tvRight.setText("合并");
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogConfirmListener != null) {
                    dialogConfirmListener.clickLeft();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogConfirmListener != null) {
                    dialogConfirmListener.clickRight();
                }
            }
        });
        return dialog;
    }

    /**
     * 左边按钮：不合并；右边按钮：合并
     */
    public interface DialogConfirmListener {
        void clickLeft();

        void clickRight();
    }

    public void setDialogConfirmListener(DialogConfirmListener dialogConfirmListener) {
        this.dialogConfirmListener = dialogConfirmListener;
    }

}
