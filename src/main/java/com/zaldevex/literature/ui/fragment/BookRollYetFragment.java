/*
 * Shows the user's book rolls for the "1" request, reusing the redeem screen's layout with the
 * redeem button and view22 hidden. onCreateView binds the views, creates one presenter and
 * requests the list if a user is logged in. The presenter replies through getBookRoll. The first
 * non-empty reply builds the adapter, and later replies only ask the existing adapter to refresh.
 * The redeem callback does nothing here.
 */
package com.zaldevex.literature.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.BookRollBean;
import com.zaldevex.literature.models.intel.BookRollListener;
import com.zaldevex.literature.models.presenter.BookRollPresenter;
import com.zaldevex.literature.ui.adapter.BookRollAdapter;
import com.zaldevex.literature.util.ToastUtils;

import java.util.List;

public class BookRollYetFragment extends Fragment implements BookRollListener {

    @BindView(R.id.rv_bookroll)
    RecyclerView rvBookroll;
    private BookRollPresenter presenter;
    private List<com.zaldevex.literature.models.bean.BookRollBean.DataBean> list;
    private BookRollAdapter bookRollAdapter;
    @BindView(R.id.bt_bookroll_convert)
    Button btBookrollConvert;
    @BindView(R.id.tv_oo_convert)
    TextView noConvery;
    @BindView(R.id.view22)
    View view22;

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_roll, null);
        ButterKnife.bind(this,view);
        // The shared layout's redeem controls are hidden because this screen offers no code entry.
        btBookrollConvert.setVisibility(View.GONE);
        view22.setVisibility(View.GONE);
        // Resetting the adapter each time the view is created makes getBookRoll build a new
        // adapter for the new RecyclerView instead of reusing one tied to an old view.
        bookRollAdapter = null;
        presenter = new BookRollPresenter(this);
        getData();
        return view;
    }

    private void getData() {

        // Without a logged-in user, no request is made, so the list stays hidden and no hint text
        // is shown.
        if(MyApp.user != null){
            presenter.getBookRoll("1");
        }else {
            ToastUtils.showSingleToast("请先登入..");
        }

    }

    /**
     * An empty or null list shows the hint. A non-empty list makes the RecyclerView visible and
     * either creates the adapter, passing false unlike the redeem screen's true, or notifies the
     * one that already exists.
     */
    @Override
    public void getBookRoll(List<BookRollBean.DataBean> list) {
        this.list = list;
        if (list == null || list.size() == 0) {
            if (noConvery != null) {
                //如果没有过期书券  显示提示文字
                noConvery.setVisibility(View.VISIBLE);
                noConvery.setText("您还没有过期书券,祝您阅读愉快!");
            }
        }else {
            if (rvBookroll != null) {
                rvBookroll.setVisibility(View.VISIBLE);
            }
            if (bookRollAdapter == null) {
                if (rvBookroll != null) {
                    //设置布局
                    rvBookroll.setLayoutManager(new LinearLayoutManager(getActivity()));
                    bookRollAdapter = new BookRollAdapter(getActivity(), list, false);
                    rvBookroll.setAdapter(bookRollAdapter);
                }
            } else if(bookRollAdapter != null){
                bookRollAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Left empty because this fragment never sends a redeem request, so the presenter has no
     * result to deliver here.
     */
    @Override
    public void getXsbByCode(List<BookRollBean.DataBean> list) {

    }
}
