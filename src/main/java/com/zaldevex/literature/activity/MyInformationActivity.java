package com.zaldevex.literature.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.InformationPagerAdapter;
import com.zaldevex.literature.fragment.ReplyCommentFragment;
import com.zaldevex.literature.fragment.SysInformFragment;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的消息：评论回复、系统通知两页。评论回复页带回未读系统通知数，显示在系统通知标签上；
 * 打开系统通知页时才加载通知，读过后由 SysInformFragment 把数字清零。
 */
public class MyInformationActivity extends BaseAppActivity implements Function, View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
    private ReplyCommentFragment replyCommentFragment;
    private SysInformFragment sysInformFragment;
    private InformationPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        // 两个 fragment 以 "MyInformationActivity" 通知未读系统通知数
        ObservableManager.newInstance().registerObserver("MyInformationActivity", this);
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.information_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.information_viewPager);

        // 标签要先有文字，getTabItemView 用它做标题
        tabLayout.addTab(tabLayout.newTab().setText("评论回复"));
        tabLayout.addTab(tabLayout.newTab().setText("系统通知"));

        fragmentList = new ArrayList<>();
        replyCommentFragment = new ReplyCommentFragment();
        sysInformFragment = new SysInformFragment();
        fragmentList.add(replyCommentFragment);
        fragmentList.add(sysInformFragment);
        pagerAdapter = new InformationPagerAdapter(this, getSupportFragmentManager(), fragmentList, tabLayout);
        viewPager.setAdapter(pagerAdapter);
        for (int i = 0; i < fragmentList.size(); i++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabItemView(i, "0"));
        }

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // 系统通知在切到这一页时加载（ReplyCommentFragment 在创建时就加载）
                if (tab.getPosition() == 1) {
                    sysInformFragment.initData();
                }
            }
        });
    }

    /**
     * objects[0] 是发来通知的页面，objects[1] 是系统通知的未读数，"0" 时隐藏数字
     */
    @Override
    public Object function(Object[] objects) {
        if ("SysInformFragment".equals(objects[0])) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            // 先去掉旧的标签视图，TabLayout 换新视图时不会移除旧的
            tab.setCustomView(null);
            tab.setCustomView(pagerAdapter.getTabItemView(1, String.valueOf(objects[1])));
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
