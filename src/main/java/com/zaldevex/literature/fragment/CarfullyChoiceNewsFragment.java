/*
 * Builds a tabbed page whose tab labels depend on the stored CARTOON_STATUS flag, with one
 * CarfulltChoiceNewsRecyclerFragment per label inside a NoPreloadViewPager. onCreateView picks the
 * labels. initInflate wires the search and scan buttons and finds the tab bar and pager, then
 * initView fills both and links them. Tab and page selection follow each other in both directions,
 * and a change to positions 0 to 2 is saved under ISWOMAN, which also picks the tab shown first
 * the next time the view is built. After layout, setIndicator narrows the indicator by giving each
 * tab view side margins.
 */
package com.zaldevex.literature.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.CaptureActivity;
import com.zaldevex.literature.activity.SearchActivity;
import com.zaldevex.literature.adapter.BookRollPagerAdapter;
import com.zaldevex.literature.common.PermissionUtils;
import com.zaldevex.literature.uiview.NoPreloadViewPager;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CarfullyChoiceNewsFragment extends Fragment {

    private TabLayout jingxuanTabLayout;
    private NoPreloadViewPager jingxuanViewPager;
    private BookRollPagerAdapter pagerAdapter;
    private String[] strings;
    private ArrayList<Fragment> listFragment;
    private ImageView share;
    private boolean isRunnThread = false;

    public static CarfullyChoiceNewsFragment newInstance() {
        CarfullyChoiceNewsFragment fragment = new CarfullyChoiceNewsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void stopThread() {
        isRunnThread = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_carfully_choice_news, container, false);
        // With a stored CARTOON_STATUS of "0" there are four labels. Any other value, including
        // the default "1" when nothing is stored, inserts an extra label third, so every tab index
        // above 1 refers to a different label in the two cases.
        if (SharedPreferencesUtil.getInstance().getString(AppBean.CARTOON_STATUS, "1").equals("0")) {
            strings = new String[]{"男生", "女生", "短篇","包书"};
        } else {
            strings = new String[]{"男生", "女生", "漫画", "短篇", "包书"};
        }
        // initInflate must run first, because initView uses the jingxuanTabLayout and
        // jingxuanViewPager fields that it looks up.
        initInflate(inflate);
        initView();
        return inflate;
    }

    private void initInflate(View inflate) {
        inflate.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });


        inflate.findViewById(R.id.scan_iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(),"jingxuan_scan");
                // The capture screen opens only when requestCameraPermission returns true;
                // otherwise the tap ends after the analytics event.
                if(PermissionUtils.requestCameraPermission(getActivity())){
                    Log.d("devuser","跳转");
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CaptureActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            }
        });
        jingxuanTabLayout = (TabLayout)inflate.findViewById(R.id.jingxuan_tabLayout);
        jingxuanViewPager = (NoPreloadViewPager)inflate.findViewById(R.id.jingxuan_viewPager);
        // This is posted rather than called at once because the tabs are only added later, in
        // initView. The queued runnable runs after the view is attached, when the tab views exist
        // for setIndicator to adjust.
        jingxuanTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(jingxuanTabLayout, 15, 15);
            }
        });
    }

    private void initView() {
        // The list is reused and cleared, so a rebuilt view ends up with exactly one fragment per
        // label.
        if(listFragment==null){
            listFragment = new ArrayList<>();
        }
        listFragment.clear();
        // Tabs and fragments are added in the same order, so tab index i and page index i always
        // refer to the same label.
        for (int i = 0; i < strings.length; i++) {
            jingxuanTabLayout.addTab(jingxuanTabLayout.newTab().setText(strings[i]));
            listFragment.add(new CarfulltChoiceNewsRecyclerFragment(strings[i]));
        }

        pagerAdapter = new BookRollPagerAdapter(getChildFragmentManager(), listFragment);

        jingxuanViewPager.setAdapter(pagerAdapter);

        jingxuanViewPager.setOffscreenPageLimit(5);

        // A stored "1" opens tab 0 and "2" opens tab 1. Any other value, including "3", opens tab
        // 2. With nothing stored, the default "1" opens tab 0.
        if (SharedPreferencesUtil.getInstance().getString(AppBean.ISWOMAN, "1").equals("1")) {
            jingxuanTabLayout.getTabAt(0).select();
            jingxuanViewPager.setCurrentItem(0);
        } else if (SharedPreferencesUtil.getInstance().getString(AppBean.ISWOMAN, "1").equals("2")) {
            jingxuanTabLayout.getTabAt(1).select();
            jingxuanViewPager.setCurrentItem(1);
        } else {
            jingxuanTabLayout.getTabAt(2).select();
            jingxuanViewPager.setCurrentItem(2);
        }

        // Both listeners are attached after the initial selection, so restoring the saved tab does
        // not write ISWOMAN back.
        jingxuanViewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe selects the matching tab. Because that tab changes, onTabSelected below
                // also fires and stores the same value again.
                jingxuanTabLayout.getTabAt(position).select();
                jingxuanViewPager.setCurrentItem(position);
                // Positions 0, 1 and 2 are stored as "1", "2" and "3". Higher positions leave the
                // stored value unchanged; for example, swiping to position 3 keeps whatever was
                // saved before.
                if (position == 0) {
                    SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "1");
                } else if (position == 1) {
                    SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "2");
                } else {
                    if (position == 2) {
                        SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "3");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //对TabLayout添加监听
        jingxuanTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {//选中某一个Tab时调用
                // A tab tap moves the pager, and the value is stored by the same rule as in
                // onPageSelected.
                jingxuanViewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                    SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "1");
                } else if (tab.getPosition() == 1) {
                    SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "2");
                } else {
                    if (tab.getPosition() == 2) {
                        SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "3");
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {//选中某一个Tab后，其他Tab被反选时调用

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {//重复选中某一个Tab时调用

            }
        });
    }

    /**
     * Shrinks the tab indicator by giving every tab view side margins. This depends on the support
     * TabLayout's private "slidingTabIndicator" field. Dip values are converted with system display metrics
     * and truncated: 15 dip at density 2.0 gives 30 px.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // getDeclaredField searches only this exact runtime class, so the lookup finds the field
        // only when tabs is not a subclass. When a lookup fails, the method returns and leaves the
        // tabs unchanged.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            // The field's value is cast to LinearLayout, and its children are the individual tab
            // views.
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip, and the margins
            // are taken out of each share. With the padding cleared, the margins alone set each
            // tab's inset.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
