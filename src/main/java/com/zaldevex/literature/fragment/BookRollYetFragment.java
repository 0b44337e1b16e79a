/*
 * Shows the expired coupon list as read-only. onCreateView hides the redeem button and view22,
 * creates the presenter, clears the adapter and makes the single fetch, and getBookRoll fills the
 * RecyclerView when the presenter answers. getXsbByCode has nothing to do here.
 */
package com.zaldevex.literature.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.BookRollAdapter;
import com.zaldevex.literature.bean.BookRollBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.intel.BookRollListener;
import com.zaldevex.literature.presenter.BookRollPresenter;
import com.zaldevex.reader.view.util.ToastUtils;

import java.util.List;

/**
 * 类功能描述：书卷，已过期
 *
 */
public class BookRollYetFragment extends Fragment implements BookRollListener {
    /**
     * Lists expired coupons (request type "1") using the same layout as the unexpired tab.
     */
    @BindView(R.id.rv_bookroll)
    RecyclerView rvBookroll;
    @BindView(R.id.view22)
    View view22;
    @BindView(R.id.bt_bookroll_convert)
    Button btBookrollConvert;
    private List<BookRollBean.DataBean> list;
    private BookRollPresenter presenter;
    private BookRollAdapter bookRollAdapter;
    @BindView(R.id.tv_oo_convert)
    TextView noConvery;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_book_roll, null);
        ButterKnife.bind(this, inflate);
        btBookrollConvert.setVisibility(View.GONE);
        view22.setVisibility(View.GONE);
        presenter = new BookRollPresenter(this);
        // Fragment fields outlive a destroyed view, so resetting the adapter makes a recreated
        // view get a new adapter on its new RecyclerView.
        bookRollAdapter = null;
        getData();
        return inflate;
    }

    /**
     * 获取数据
     */
    private void getData() {
        if (CommonApp.user != null) {
            presenter.getBookRoll("1");
        } else {
            ToastUtils.showSingleToast("请先登入..");
        }
    }

    @Override
    public void getBookRoll(List<BookRollBean.DataBean> list) {
        this.list = list;
        if (list != null && list.size() != 0) {
            if (rvBookroll != null) {
                rvBookroll.setVisibility(View.VISIBLE);
            }
            // The first non-empty list builds the adapter. Later lists only notify the existing
            // adapter, which keeps the list object it was built with.
            if (bookRollAdapter == null) {
                if (rvBookroll != null) {
                    rvBookroll.setLayoutManager(new LinearLayoutManager(getActivity()));
                    bookRollAdapter = new BookRollAdapter(getActivity(), list, false);
                    rvBookroll.setAdapter(bookRollAdapter);
                }
            } else {
                if (bookRollAdapter != null) {
                    bookRollAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // The empty message is set only in this branch; a non-empty result never hides it.
            if (noConvery != null) {
                noConvery.setVisibility(View.VISIBLE);
                noConvery.setText("您还没有过期书券,祝您阅读愉快!");
            }
        }
    }

    /**
     * Left empty, because redemption cannot start from this tab while its convert button is
     * hidden.
     */
    @Override
    public void getXsbByCode(List<BookRollBean.DataBean> list) {

    }
}
