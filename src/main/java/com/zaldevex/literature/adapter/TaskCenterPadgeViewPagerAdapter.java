/*
 * Pager adapter for the task center that reports three pages and builds a custom view for each
 * tab. getTabItemView copies the title from the TabLayout tab at the same position and shows or
 * hides a badge anchor view.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldevex.literature.R;

public class TaskCenterPadgeViewPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    /**
     * Must already hold a tab with text at every position passed to getTabItemView; otherwise
     * getTabAt returns null.
     */
    private TabLayout mPageTitleList;


    public TaskCenterPadgeViewPagerAdapter(Context context, FragmentManager fm, TabLayout pageTitleList) {
        super(fm);
        this.mContext = context;
        this.mPageTitleList = pageTitleList;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    public View getTabItemView(int position, int startVisi, int endVisi) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_activity_taskcenter_pager, null);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mPageTitleList.getTabAt(position).getText().toString());
        View targetView = view.findViewById(R.id.badgeview_target);
        // The badge anchor is hidden at position 1 and at the two given positions. For example,
        // startVisi 0 and endVisi 2 hide it on all three tabs, while -1 for both shows it only at
        // positions 0 and 2.
        if (position == 1 || position == startVisi || position == endVisi) {
            targetView.setVisibility(View.GONE);
        } else {
            targetView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
