/*
 * Hosts three child list fragments in a ViewPager under a sliding tab strip. It opens on the tab
 * that matches the stored gender preference, and the search icon starts the search screen. Tab
 * titles, child fragments and the selected index all line up by position, so changing one tab
 * means changing all three together.
 */
package com.zaldevex.literature.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.ui.activity.FindListChildFragment;
import com.zaldevex.literature.activity.SearchActivity;
import com.zaldevex.literature.adapter.BookRollPagerAdapter;
import com.zaldevex.literature.ui.view.SlidingTabLayout;
import com.zaldevex.literature.util.SpUtil;

import java.util.ArrayList;

public class MainFindFragment extends  BaseFragment {

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private BookRollPagerAdapter pagerAdapter;
    /**
     * Each position here matches the child fragment built at the same index in initView and the
     * index chosen by the switch.
     */
    private String[] titles = {"男生", "女生", "漫画"};
    private int mShowType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_find_list_layout, container, false);
        ButterKnife.bind(this,view);
        initView();
        return view;
    }
    private void initView() {

        // Map the stored gender to a tab title, then select that tab
        String gender = "woman".equals(SpUtil.getInstance().getString("sp_gender")) ? "女生" : "男生";

        // Turns the title into its index in titles. Any stored value other than the one checked
        // above ends on index 0.
        switch (gender) {
            case "男生":
                mShowType = 0;
                break;
            case "女生":
                mShowType = 1;
                break;
            case "漫画":
                mShowType = 2;
                break;
            default:
                mShowType = 0;
                break;
        }

        ArrayList<Fragment> fragmentsList = new ArrayList<>();
        // Each child gets its position plus one, so index 0 gets 1 and index 2 gets 3.
        fragmentsList.add(FindListChildFragment.getInstance(1));
        fragmentsList.add(FindListChildFragment.getInstance(2));
        fragmentsList.add(FindListChildFragment.getInstance(3));

        pagerAdapter = new BookRollPagerAdapter(getChildFragmentManager() , fragmentsList);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive whichever tab is shown, because
        // each page is at most two positions from any other.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager,titles);
        // The tab strip and the pager are set to the same index, so the highlighted tab matches
        // the page shown.
        tabLayout.onPageSelected(mShowType);
        viewPager.setCurrentItem(mShowType);

    }

    /**
     * The ViewBinding class wires this to the search icon; it starts SearchActivity through the
     * host activity.
     */
    @OnClick(R.id.iv_search)
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.setClass(getContext(), SearchActivity.class);
        getActivity().startActivity(intent);
    }
}
