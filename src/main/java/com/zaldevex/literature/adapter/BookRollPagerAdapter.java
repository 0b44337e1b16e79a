/*
 * Serves ViewPager pages from a list of fragments that the caller builds. The page count is the
 * list's size.
 */
package com.zaldevex.literature.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 书卷、包月包年、排行等页面的 ViewPager 适配器：第 i 页就是 fragmentList.get(i)
 */
public class BookRollPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragmentList;

    public BookRollPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        // The list is kept by reference, so its order must match any tab titles the caller adds.
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }
}
