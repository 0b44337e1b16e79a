/*
 * Lists the special-topic entries for the "count_source" extra, grouped into two sections.
 * SpecialZtPresenter fetches the data and calls getAuthorDateSuc, which splits entries into
 * oneList for type "1" and twoList for any other type, rebuilds specialZtBean's combined list with
 * a header item before each non-empty group, and sets a fresh adapter. The second group appears
 * only when PackageNameUtils.getPackageNames returns true. Pull-to-refresh clears both lists
 * before refetching, because the success callback only appends to them.
 */
package com.zaldevex.literature.activity;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.SpecialZtAdapter;
import com.zaldevex.literature.bean.SpecialMoreBean;
import com.zaldevex.literature.bean.SpecialZtBean;
import com.zaldevex.literature.listener.SpecialZtView;
import com.zaldevex.literature.model.SpecialZtPresenter;
import com.zaldevex.literature.uiview.MSwipeRefreshLayout;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialZtActivity extends BaseAppActivity  implements SpecialZtView {
    @BindView(R.id.speciazt_rl_back)
    RelativeLayout speciaztRlBack;
    @BindView(R.id.speciazt_rv)
    RecyclerView speciaztRv;
    @BindView(R.id.swiperefreshlayout)
    MSwipeRefreshLayout swiperefreshlayout;
    private SpecialZtPresenter presenter;
    private SpecialZtBean specialZtBean;
    private String count_source;
    private SpecialZtAdapter specialZtAdapter;
    /**
     * These lists grow on every success callback and are emptied only by the refresh listener.
     */
    private List<SpecialZtBean.DataBean>oneList=new ArrayList<>();
    private List<SpecialZtBean.DataBean>twoList=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_zt);
        ButterKnife.bind(this);
        count_source=getIntent().getStringExtra("count_source");
        specialZtBean = new SpecialZtBean();
        presenter=new SpecialZtPresenter(this);
        presenter.getSpecialData(count_source);
        // All four colours are the same, so the refresh spinner stays one colour.
        swiperefreshlayout.setColorSchemeResources(R.color.common, R.color.common, R.color.common,
                R.color.common);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                oneList.clear();
                twoList.clear();
                presenter.getSpecialData(count_source);
            }
        });
    }

    @OnClick(R.id.speciazt_rl_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.speciazt_rl_back:
                finish();
                break;
        }
    }

    @Override
    public void getAuthorDateSuc(List<SpecialZtBean.DataBean> books) {
        // Empties the combined list so it is rebuilt from oneList and twoList each time.
        if (specialZtBean.getAllData() != null) {
            specialZtBean.getAllData().clear();
        }
        if (books!=null&&books.size()>0){
            for (SpecialZtBean.DataBean bean : books) {
                // Any type other than "1" lands in the second group.
                if (bean.getType().equals("1")) {
                    oneList.add(bean);
                } else {
                    twoList.add(bean);
                }
            }
        }
        if (oneList!=null&&oneList.size()>0){
            // A bare DataBean with only viewType set acts as the section header: 2 type-1 and 3
            // other entries give 7 items in order: header 1, two entries, header 2, three entries.
            SpecialZtBean.DataBean dataBeanOne = new SpecialZtBean.DataBean();
            dataBeanOne.setViewType(1);
            specialZtBean.getAllData().add(dataBeanOne);
            specialZtBean.getAllData().addAll(oneList);
        }
        if (PackageNameUtils.getPackageNames(this)&&twoList!=null&&twoList.size() > 0) {
            SpecialZtBean.DataBean dataBeantwo = new SpecialZtBean.DataBean();
            dataBeantwo.setViewType(2);
            specialZtBean.getAllData().add(dataBeantwo);
            specialZtBean.getAllData().addAll(twoList);
        }
        // A new adapter and layout manager are set on each delivery; this local shadows the
        // specialZtAdapter field.
        SpecialZtAdapter specialZtAdapter = new SpecialZtAdapter(this,specialZtBean);
        speciaztRv.setLayoutManager(new LinearLayoutManager(this));
        speciaztRv.setAdapter(specialZtAdapter);
        // The spinner is stopped on success and on failure alike.
        swiperefreshlayout.setRefreshing(false);
    }

    @Override
    public void getAuthorDateFul(String info) {
        // An empty message shows no toast, but the spinner still stops.
        if(!TextUtils.isEmpty(info)){
       ToastUtils.showSingleToast(info);
        }
        swiperefreshlayout.setRefreshing(false);
    }

    @Override
    public void getSpecialDateSuc(List<SpecialMoreBean.DataBean> books) {

    }

}
