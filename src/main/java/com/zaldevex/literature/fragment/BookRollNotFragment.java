/*
 * Shows the signed-in user's unexpired coupons and lets them redeem a code. onCreateView binds the
 * views, builds the bottom redeem dialog once, wires the clicks and requests list type "0" through
 * BookRollPresenter. The presenter answers through the BookRollListener callbacks: getBookRoll
 * fills the list, and getXsbByCode reports a redemption and then fetches the list again. No
 * request is sent unless CommonApp.user is set, and getData shows a login toast in that case.
 */
package com.zaldevex.literature.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.BookRollAdapter;
import com.zaldevex.literature.bean.BookRollBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.intel.BookRollListener;
import com.zaldevex.literature.presenter.BookRollPresenter;
import com.zaldevex.reader.view.util.DialogUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 类功能描述：书卷，未过期
 *
 */
public class BookRollNotFragment extends Fragment implements BookRollListener, View.OnClickListener {
    @BindView(R.id.rv_bookroll)
    RecyclerView rvBookroll;
    @BindView(R.id.bt_bookroll_convert)
    Button btBookrollConvert;
    @BindView(R.id.tv_oo_convert)
    TextView noConvery;
    private List<BookRollBean.DataBean> list;
    private Button dialogOk;
    private Button dialogDis;
    private EditText dialogEt;
    private DialogUtils loadingDialog;
    private BookRollPresenter presenter;
    private BookRollAdapter bookRollAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_book_roll, null);
        // Binding must come before initView and getData, because they use the fields that
        // ButterKnife fills here.
        ButterKnife.bind(this, inflate);
        initloading();
        initView();
        getData();
        return inflate;
    }

    /**
     * 获取Data
     */
    private void getData() {
        // A new presenter is made on every fetch, including the one that follows a successful
        // redemption.
        presenter = new BookRollPresenter(this);
        if (CommonApp.user != null) {
            presenter.getBookRoll("0");
        } else {
            ToastUtils.showSingleToast("请先登入..");
        }
    }


    /**
     * 初始化弹框
     */
    private void initloading() {
        View loaingview = View.inflate(getActivity(), R.layout.dialog_convert_bookroll, null);
        dialogEt = (EditText) loaingview.findViewById(R.id.et_dialog_converNumber);
        dialogOk = (Button) loaingview.findViewById(R.id.bt_dialog_ok);
        dialogDis = (Button) loaingview.findViewById(R.id.bt_dialog_dis);
        dialogOk.setOnClickListener(this);
        dialogDis.setOnClickListener(this);
        loadingDialog = new DialogUtils();
        // The redeem dialog is built once per view creation; the convert button shows it and
        // dismiss() hides it.
        loadingDialog.displayDialog(getActivity(), loaingview, Gravity.BOTTOM, false, true);
    }

    /**
     * 显示dialog
     */
    private void showLoading() {
        loadingDialog.showDialog();
    }

    /**
     * 关闭兑换弹框并清空输入
     */
    private void dismiss() {
        // Clearing the text and restoring the hint only while the dialog is showing means it
        // reopens empty after both OK and cancel.
        if (loadingDialog.isShowing()) {
            dialogEt.setText("");
            dialogEt.setHint("  请输入您的兑换码");
            loadingDialog.dismissDialog();
        }
    }


    /**
     * 初试化View
     */
    private void initView() {
        // A tap on the list area also closes the redeem dialog, through the rv_bookroll case in
        // onClick.
        rvBookroll.setOnClickListener(this);
        btBookrollConvert.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void getBookRoll(List<BookRollBean.DataBean> list) {
        this.list = list;
        // A null or empty list shows the empty message. Otherwise the message is hidden (a list
        // fetched after a redemption) and a new adapter replaces any earlier one.
        if (list != null && list.size() != 0) {
            noConvery.setVisibility(View.GONE);
            if (rvBookroll != null) {
                rvBookroll.setLayoutManager(new LinearLayoutManager(getActivity()));
                // Passes true to the adapter, while the expired tab passes false for the same
                // layout.
                bookRollAdapter = new BookRollAdapter(getActivity(), list, true);
                rvBookroll.setAdapter(bookRollAdapter);
            }
        } else {
            noConvery.setVisibility(View.VISIBLE);
            noConvery.setText("您还没有可用书券,快去兑换吧!");
        }
    }

    @Override
    public void getXsbByCode(List<BookRollBean.DataBean> list) {
        ToastUtils.showSingleToast("兑换书券成功");
        // Fetches list type "0" again so that the newly redeemed coupon appears.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_dialog_ok:
                // The code is sent trimmed, so "  abc " becomes "abc". Whitespace-only input is
                // rejected, and the field is cleared.
                if (dialogEt.getText().toString().trim() != null && !TextUtils.isEmpty(dialogEt.getText().toString().trim())) {
                    MobclickAgent.onEvent(getActivity(),"exchage");
                    if (CommonApp.user != null) {
                        presenter.getXsbbyCode(dialogEt.getText().toString().trim());
                    }
                    // The dialog closes even when no user is set and no request is made.
                    dismiss();
                } else {
                    dialogEt.setText("");
                    ToastUtils.showSingleToast("请输入正确的兑换口令!");
                }
                break;
            case R.id.bt_dialog_dis:
                dismiss();
                break;
            case R.id.rv_bookroll:
                dismiss();
                break;
            case R.id.bt_bookroll_convert:
                showLoading();
                break;
        }

    }
}
