/*
 * Shows one of two kinds of record for the signed-in user, chosen by comparing its title with a
 * string resource. The title and a source key arrive through the constructor and are kept in the
 * arguments bundle. onCreateView creates StarRecommendRecordPresenter, builds the list adapter and
 * then requests the records. The presenter answers through StarRecommendRecordView: one callback
 * binds the data, another also adds a header grid built from the data's rec list, and errors
 * become toasts.
 */
package com.zaldevex.literature.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.MyStartRecordGridViewBean;
import com.zaldevex.literature.models.intel.StarRecommendRecordView;
import com.zaldevex.literature.models.presenter.CarfullyPresenter;
import com.zaldevex.literature.models.presenter.StarRecommendRecordPresenter;
import com.zaldevex.literature.ui.adapter.BestChoiceGridViewAdapter;
import com.zaldevex.literature.ui.adapter.MyStarRecordAdapter;
import com.zaldevex.literature.ui.view.XCRecyclerView;
import com.zaldevex.literature.util.ToastUtils;

/**
 * 月票/推荐获得
 */
@SuppressLint("ValidFragment")
public  class MySerenaGainFragment extends Fragment implements StarRecommendRecordView {

    @BindView(R.id.recyclerView)
    XCRecyclerView recyclerView;
    private LinearLayout li;
    private CarfullyPresenter carfullyPresenter;
    private GridView gridView;
    private StarRecommendRecordPresenter presenter;
    private MyStarRecordAdapter myStarRecordAdapter;
    private String count_source;
    private String titleName;
    private MyStartRecordGridViewBean.DataBean dataBean;

    public MySerenaGainFragment() {
    }

    /**
     * Both values go into the arguments bundle, so they survive recreation through the empty
     * constructor.
     */
    public MySerenaGainFragment(String titleName,String count_source) {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", titleName);
        bundle.putString("count_source", count_source);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_serenaorvoctor, null);
        ButterKnife.bind(this, view);
        titleName = getArguments().getString("titleName");
        count_source = getArguments().getString("count_source");
        presenter = new StarRecommendRecordPresenter(this);
        initView();
        initData();
        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        // dataBean is still null on the first view, so records reach the adapter later through
        // boundData.
        myStarRecordAdapter = new MyStarRecordAdapter(getActivity(),dataBean,titleName,"Gain");
        recyclerView.setAdapter(myStarRecordAdapter);
    }


    private void initData() {
        // The title is compared with the string resource plus a fixed suffix: a match requests
        // kind "1" and anything else kind "2". A null titleName throws here.
        if(titleName.equals(getString(R.string.vote_month)+"记录")){
            presenter.getMyStarRecord(MyApp.user.getUserid() + "", "1", "0",count_source);
        }else{
            presenter.getMyStarRecord(MyApp.user.getUserid() + "", "2", "0",count_source);
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void starRecommendRecordSuc(MyStartRecordGridViewBean.DataBean dataBean) {
        // Kept in the field so that an adapter built for a later view starts from the last result.
        this.dataBean = dataBean;
        myStarRecordAdapter.boundData(dataBean);
    }

    @Override
    public void starRecommendRecordFul(MyStartRecordGridViewBean myStartRecordGridViewBean) {
        // Each call inflates a new header, puts a grid over getData().getRec() above the list,
        // then binds the same data to the adapter and refreshes it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_serenasend_gridview, null);
        gridView = (GridView) view.findViewById(R.id.serenaorvoctor_gridview);
        BestChoiceGridViewAdapter adapter = new BestChoiceGridViewAdapter(myStartRecordGridViewBean.getData().getRec(), getActivity(), "starrecommend_booksdetail","");
        gridView.setAdapter(adapter);
        li = (LinearLayout) view.findViewById(R.id.serenaorvoctor_Ll);
        recyclerView.addHeaderView(view);
        myStarRecordAdapter.boundData(myStartRecordGridViewBean.getData());
        myStarRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void Error(String str) {
        ToastUtils.showSingleToast(str);
    }

}
