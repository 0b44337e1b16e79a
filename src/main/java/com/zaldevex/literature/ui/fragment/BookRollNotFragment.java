/*
 * Shows the user's usable book rolls and lets the user redeem a code for new ones. onCreateView
 * binds the layout, builds a bottom dialog for typing a code, wires click handling and asks
 * BookRollPresenter for the list with argument "0", but only when MyApp.user is set. The presenter
 * answers through the BookRollListener callbacks. getBookRoll shows either a hint text or a
 * freshly built list. A successful redeem arrives in getXsbByCode, which reloads the whole list.
 */
package com.zaldevex.literature.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.BookRollBean;
import com.zaldevex.literature.models.intel.BookRollListener;
import com.zaldevex.literature.models.presenter.BookRollPresenter;
import com.zaldevex.literature.ui.adapter.BookRollAdapter;
import com.zaldevex.literature.ui.loadding.DialogLoadingView;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BookRollNotFragment extends Fragment implements BookRollListener,View.OnClickListener {


    @BindView(R.id.rv_bookroll)
    RecyclerView rvBookroll;
    /**
     * Replaced with a new instance on every getData call, so the redeem request in onClick uses
     * whichever presenter was created most recently.
     */
    private BookRollPresenter presenter;
    private List<com.zaldevex.literature.models.bean.BookRollBean.DataBean> list;
    private BookRollAdapter bookRollAdapter;


    @BindView(R.id.bt_bookroll_convert)
    Button btBookrollConvert;
    @BindView(R.id.tv_oo_convert)
    TextView noConvery;
    private DialogUtils loadingDialog;
    private EditText dialogEt;
    private Button dialogOk;
    private Button dialogDis;
    private DialogLoadingView dialogLoadingView;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding has to happen before initView and getData, because both use the bound views and
        // the presenter's callbacks write into them.
        View view = inflater.inflate(R.layout.fragment_book_roll, null);
        unbinder = ButterKnife.bind(this,view);
        dialogLoadingView = DialogLoadingView.instance(getActivity());
        initloading();
        initView();
        getData();
        return view;
    }



    /**
     * "0" selects this screen's list; BookRollYetFragment runs the same request with "1". When no
     * user is logged in, no request is sent, so neither the list nor the hint text ever appears.
     */
    private void getData() {
        presenter = new BookRollPresenter(this);
        if(MyApp.user != null){
            presenter.getBookRoll("0");
        }else {
            ToastUtils.showSingleToast("请先登入..");
        }
    }
    //输入兑换码 的loading 布局
    private void initloading() {
        // The code-entry dialog is built once per view creation and stays hidden until
        // showLoading, so one dialog instance and one EditText are reused for every redeem
        // attempt.
        View view = View.inflate(getActivity(), R.layout.dialog_convert_bookroll, null);
        dialogEt = view.findViewById(R.id.et_dialog_converNumber);
        dialogOk = view.findViewById(R.id.bt_dialog_ok);
        dialogDis = view.findViewById(R.id.bt_dialog_dis);
        dialogOk.setOnClickListener(this);
        dialogDis.setOnClickListener(this);
        loadingDialog = new DialogUtils();
        loadingDialog.displayDialog(getActivity(), view, Gravity.BOTTOM, false, true);
    }

    private void showLoading() {
        loadingDialog.showDialog();
    }
    /**
     * The input is reset only if the dialog is showing. The next time the dialog opens, it starts
     * empty with the hint restored.
     */
    private void dismiss(){
        if (loadingDialog.isShowing()) {
            dialogEt.setText("");
            dialogEt.setHint("  请输入您的兑换码");
            loadingDialog.dismissDialog();
        }
    }


    private void initView() {
        // Tapping the list itself closes the code dialog through the shared onClick.
        rvBookroll.setOnClickListener(this);
        btBookrollConvert.setOnClickListener(this);

    }

    /**
     * unbinder is nulled after use because the ButterKnife unbinder throws if it is unbound twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Called by the presenter with the book rolls it loaded. It first closes the shared loading
     * view. An empty or null list shows the hint text. Otherwise a new layout manager and adapter
     * replace any earlier ones, which is how the list refreshes after a redeem. The null checks
     * skip updates that arrive after onDestroyView has cleared the bound views.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void getBookRoll(List<BookRollBean.DataBean> list) {
        this.list = list;
        DialogLoadingView.disLoadingDialog();
        if (list == null || list.size() == 0) {
            //如果没有可用书券  显示提示文字
            if (noConvery != null) {
                noConvery.setVisibility(View.VISIBLE);
                noConvery.setText("您还没有可用书券,快去兑换吧!");
            }
        }else {
            //设置布局
            if (rvBookroll != null) {
                noConvery.setVisibility(View.GONE);
                rvBookroll.setLayoutManager(new LinearLayoutManager(getActivity()));
                bookRollAdapter = new BookRollAdapter(getActivity(), list,true);
                rvBookroll.setAdapter(bookRollAdapter);
            }
        }
    }

    /**
     * The returned list is not used; a full getData reload is what brings the redeemed book roll
     * onto the screen.
     */
    @Override
    public void getXsbByCode(List<BookRollBean.DataBean> list) {
        //获得兑换回来的数据
        ToastUtils.showSingleToast("兑换书券成功");
        getData();
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the fragment's views and the dialog's buttons, so the cases are
        // chosen by view id.
        switch (v.getId()) {
            case R.id.bt_bookroll_convert:
                showLoading();
                break;
                //开始兑换
            case R.id.bt_dialog_ok:
                String trim = dialogEt.getText().toString().trim();
                // Input that is empty or only whitespace is rejected with a toast, and the dialog
                // stays open for another try.
                if (trim == null || TextUtils.isEmpty(trim)) {
                    dialogEt.setText("");
                    ToastUtils.showSingleToast("请输入正确的兑换口令!");
                } else {
                        // 统计 兑换情况
                        MobclickAgent.onEvent(getActivity(), "exchage");
                        //  兑换
                        if (MyApp.user != null) {
                            // The code is read from the field before dismiss runs, because dismiss
                            // empties the field. If the user is logged out, nothing is sent, but
                            // the dialog still closes.
                            presenter.getXsbbyCode(dialogEt.getText().toString().trim());
                        }
                        //清空输入并隐藏 loading
                        dismiss();
                }
                break;
            case R.id.bt_dialog_dis:
                dismiss();
                break;
            case R.id.rv_bookroll:
                dismiss();
                break;
            default:
                break;
        }
    }

}
