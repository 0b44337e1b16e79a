/*
 * Shows one ranking list. onCreateView reads the type and is_show arguments, sets up the
 * RecyclerView and its adapter, and asks RankingPresneter for that type's ranking; the result
 * comes back through getBook. A non-empty list is handed to the adapter and shown. A null or empty
 * list hides the list and shows an error picture, whose image and caption depend on the stored
 * ISWOMAN preference. Tapping a book opens DetailActivity, and onResume and onPause report page
 * start and end to MobclickAgent.
 */
package com.zaldevex.literature.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.adapter.RankingRecyclerViewAdapter;
import com.zaldevex.literature.intel.RecycleItemClickListener;
import com.zaldevex.literature.listener.IRankingView;
import com.zaldevex.literature.presenter.RankingPresneter;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 说明： 排行版 那个fragment里面内容
 */
@SuppressLint("ValidFragment")
public class RankingFragment extends Fragment implements IRankingView, RecycleItemClickListener {
    private String type;
    private View mView;
    RankingPresneter rankingPresneter;
    private RecyclerView recycleview_ranking;
    private RankingRecyclerViewAdapter rankingRecyclerViewAdapter;
    private ImageView cartoonError;
    private TextView cartoonErrorTv;
    private String is_show;

    public RankingFragment() {
    }

    /**
     * @param type 标记为什么排行榜 网络请求用的
     */
    public RankingFragment(String type, String is_show) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("is_show", is_show);
        setArguments(bundle);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching; the fragment manager adds the view
        // itself.
        mView = inflater.inflate(R.layout.ranking_list_layou, container, false);
        // Requires arguments, so the fragment must have been created through the two-argument
        // constructor or given arguments.
        type = getArguments().getString("type");
        is_show = getArguments().getString("is_show");
        rankingPresneter = new RankingPresneter(this);
        // initView must run before getRank, because getBook uses the views and adapter that
        // initView sets up.
        initView();
        rankingPresneter.getRank(type);
        return mView;
    }

    private void initView() {
        cartoonErrorTv = (TextView) mView.findViewById(R.id.cartoon_error_tv);
        cartoonError = (ImageView) mView.findViewById(R.id.cartoon_error);
        rankingRecyclerViewAdapter = new RankingRecyclerViewAdapter(getActivity(), this, is_show);
        recycleview_ranking = (RecyclerView) mView.findViewById(R.id.recycleview_ranking);
        recycleview_ranking.setLayoutManager(new LinearLayoutManager(recycleview_ranking.getContext()));
        recycleview_ranking.setAdapter(rankingRecyclerViewAdapter);

    }

    @SuppressLint("WrongConstant")
    @Override
    public void getBook(String type, List<Book> bookList) {
        // A null list and an empty list lead to the same error display.
        if (bookList != null) {
            // The list replaces the adapter's contents. A full redraw follows because the whole
            // list changes at once.
            if (bookList.size() > 0) {
                recycleview_ranking.setVisibility(View.VISIBLE);
                cartoonError.setVisibility(View.GONE);
                cartoonErrorTv.setVisibility(View.GONE);
                rankingRecyclerViewAdapter.setBookList(bookList);
                rankingRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                recycleview_ranking.setVisibility(View.GONE);
                cartoonError.setVisibility(View.VISIBLE);
                // ISWOMAN falls back to "1" when nothing is stored. Only "3" shows the
                // cartoon_error image with its caption hidden. Any other value, such as "1" or
                // "2", shows the caption with bg_noinformation.
                if (SharedPreferencesUtil.getInstance().getString(AppBean.ISWOMAN, "1").equals("3")) {
                    cartoonErrorTv.setVisibility(View.GONE);
                    cartoonError.setImageResource(R.mipmap.cartoon_error);
                } else {
                    cartoonErrorTv.setVisibility(View.VISIBLE);
                    cartoonError.setImageResource(R.mipmap.bg_noinformation);
                }
            }
        } else {
            // Same display as for an empty list.
            recycleview_ranking.setVisibility(View.GONE);
            cartoonError.setVisibility(View.VISIBLE);
            if (SharedPreferencesUtil.getInstance().getString(AppBean.ISWOMAN, "1").equals("3")) {
                cartoonErrorTv.setVisibility(View.GONE);
                cartoonError.setImageResource(R.mipmap.cartoon_error);
            } else {
                cartoonErrorTv.setVisibility(View.VISIBLE);
                cartoonError.setImageResource(R.mipmap.bg_noinformation);
            }
        }
    }

    @Override
    public void failure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void onRecycleItemClick(Book bookBean, Bitmap img, String pd) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Only the book is passed, under the key "book". img and pd are ignored, and the added
        // bundle is empty.
        intent.putExtra("book", bookBean);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), DetailActivity.class);
        startActivity(intent);
    }

    /**
     * Not used here; the interface requires it.
     */
    @Override
    public void onTitleClick(List<Book> bookList, String name) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // The simple class name, "RankingFragment", is the page name. onPause must end the page
        // with the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
