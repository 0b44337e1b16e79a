/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with page count and
 * page order taken straight from that list. getTabItemView builds a custom tab view whose title is
 * copied from the tab already present in the given TabLayout at the same position, plus a count
 * badge.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldevex.literature.R;

import java.util.ArrayList;

public class InformationPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragmentList;
    private Context             context;
    private TabLayout           tabLayout;
    private              FragmentManager      fm;
    public InformationPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragmentList, TabLayout tabLayout) {
        super(fm);
        this.fm =fm;
        this.context = context;
        this.fragmentList = fragmentList;
        this.tabLayout = tabLayout;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    public View getTabItemView(int position, String num) {
        // Inflated without a parent, so the returned view is unattached.
        View rootView = LayoutInflater.from(context).inflate(R.layout.adapter_activity_information, null);
        TextView  mTextView         = rootView.findViewById(R.id.adapterInformation_tv_title);
        // getTabAt returns null for a position with no tab, so the TabLayout must already hold a
        // tab at this index.
        mTextView.setText(tabLayout.getTabAt(position).getText().toString());
        TextView mTextNum = rootView.findViewById(R.id.adapterInformation_tv_circle);
        // The first tab never shows the badge; others show num unless it is empty or "0", e.g. "5"
        // on tab 2 shows 5 while "0" hides it.
        if (position == 0) {
            mTextNum.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(num) && !num.equals("0")) {
                mTextNum.setVisibility(View.VISIBLE);
                mTextNum.setText(num);
            } else {
                mTextNum.setVisibility(View.GONE);
            }
        }
        return rootView;
    }
}
