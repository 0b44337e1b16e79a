/*
 * Shows the recommendation records the current user has sent, using the same layout and presenter
 * as the received-records screen. The title and count_source come from the arguments. initView
 * attaches a MyStarRecordAdapter tagged "Send", and initData requests the records with direction
 * "1". starRecommendRecordSuc rebinds the adapter. starRecommendRecordFul stores the data, builds
 * a grid header of recommended books from getRec() and adds it above the records. Error only shows
 * a toast.
 */
package com.zaldevex.literature.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.BestChoiceGridViewAdapter;
import com.zaldevex.literature.adapter.MyStarRecordAdapter;
import com.zaldevex.literature.bean.MyStartRecordGridViewBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.StarRecommendRecordView;
import com.zaldevex.literature.presenter.CarfullyPresenter;
import com.zaldevex.literature.presenter.StarRecommendRecordPresenter;
import com.zaldevex.literature.uiview.XCRecyclerView;
import com.zaldevex.reader.view.util.ToastUtils;

/**
 * 我送出的推荐记录
 */
@SuppressLint("ValidFragment")
public class MySerenaSendFragment extends Fragment implements StarRecommendRecordView {

    @BindView(R.id.recyclerView)
    XCRecyclerView recyclerView;
    private CarfullyPresenter carfullyPresenter;
    private MyStarRecordAdapter myStarRecordAdapter;
    private StarRecommendRecordPresenter presenter;
    private MyStartRecordGridViewBean.DataBean dataBean;
    private GridView gridView;
    private LinearLayout li;
    private String titleName;
    private String count_source;

    public MySerenaSendFragment() {
    }

    /**
     * Both values go into the arguments so a recreated fragment keeps them. titleName decides the
     * record type requested.
     */
    public MySerenaSendFragment(String titleName,String count_source) {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", titleName);
        bundle.putString("count_source", count_source);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_my_serenaorvoctor, null);
        ButterKnife.bind(this, inflate);
        // Requires arguments, which only the two-argument constructor or setArguments provides.
        titleName = getArguments().getString("titleName");
        count_source = getArguments().getString("count_source");
        presenter = new StarRecommendRecordPresenter(this);
        initView();
        initData();
        return inflate;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        // dataBean is null when the view is first built. Data reaches the adapter later through
        // boundData.
        myStarRecordAdapter = new MyStarRecordAdapter(getActivity(), dataBean, titleName, "Send");
        recyclerView.setAdapter(myStarRecordAdapter);
    }

    private void initData() {
        // A title equal to the vote_month string plus "记录" requests type "1", and any other title
        // requests type "2". The third argument "1" marks sent records, where the received screen
        // passes "0". This needs CommonApp.user and an attached context.
        if (titleName.equals(getContext().getString(R.string.vote_month) + "记录")) {
            presenter.getMyStarRecord("" + CommonApp.user.getUserid(), "1", "1",count_source);
        } else {
            presenter.getMyStarRecord("" + CommonApp.user.getUserid(), "2", "1",count_source);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void starRecommendRecordSuc(MyStartRecordGridViewBean.DataBean dataBean) {
        this.dataBean = dataBean;
        // Only rebinds; no header is added on this path.
        myStarRecordAdapter.boundData(dataBean);
    }

    @Override
    public void starRecommendRecordFul(MyStartRecordGridViewBean myStartRecordGridViewBean) {
        // The full data is stored first so dataBean matches what the adapter is bound to below.
        this.dataBean = myStartRecordGridViewBean.getData();
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_serenasend_gridview, null);
        gridView = (GridView) headView.findViewById(R.id.serenaorvoctor_gridview);
        // The grid shows the recommended books from getRec(), with the fixed source tag
        // "starrecommend_booksdetail".
        BestChoiceGridViewAdapter bestChoiceGridViewAdapter = new BestChoiceGridViewAdapter(myStartRecordGridViewBean.getData().getRec(), getActivity(),
                "starrecommend_booksdetail", "");
        gridView.setAdapter(bestChoiceGridViewAdapter);
        li = (LinearLayout) headView.findViewById(R.id.serenaorvoctor_Ll);

        // Each call to this method adds one header above the records.
        recyclerView.addHeaderView(headView);
        myStarRecordAdapter.boundData(myStartRecordGridViewBean.getData());
        // A redraw after boundData, so the new header and records appear together.
        myStarRecordAdapter.notifyDataSetChanged();

    }

    @Override
    public void Error(String msg) {
        ToastUtils.showSingleToast(msg);
    }
}
