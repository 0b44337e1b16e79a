/*
 * Shows two pages, received and sent, for one kind of ticket. onCreate reads titleName and
 * count_source from the intent, then initView sets the title, adds two tabs and gives both page
 * fragments the two extras. A BookRollPagerAdapter serves the fragments by index, and two
 * listeners keep the tab bar and the pager in step. Back finishes the activity, and onResume and
 * onPause report the page to the analytics agent.
 */
package com.zaldevex.literature.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.BookRollPagerAdapter;
import com.zaldevex.literature.fragment.MySerenaGainFragment;
import com.zaldevex.literature.fragment.MySerenaSendFragment;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 月票记录 / 推荐票记录：获得和送出两页。titleName 是标题，也决定两页查哪种票
 * （月票 vote_month+"记录"，其他为推荐票）；count_source 随请求发出，可以没有。
 */
public class MySerenaActivity extends BaseAppActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
    private String titleName;
    private String count_source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_serena);
        // Both extras are read before initView because the title text and both fragments are built
        // from them. A missing extra gives null.
        titleName = getIntent().getStringExtra("titleName");
        count_source = getIntent().getStringExtra("count_source");
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.serena_tv_title);
        tvTitle.setText(titleName);
        tabLayout = (TabLayout) findViewById(R.id.serena_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.serena_viewPager);

        // Tab order must match fragmentList order, because the page listener selects tabs by
        // index: tab 0 is the received page and tab 1 the sent page.
        tabLayout.addTab(tabLayout.newTab().setText("获得记录"));
        tabLayout.addTab(tabLayout.newTab().setText("送出记录"));

        fragmentList = new ArrayList<>();
        fragmentList.add(new MySerenaGainFragment(titleName, count_source));
        fragmentList.add(new MySerenaSendFragment(titleName, count_source));
        viewPager.setAdapter(new BookRollPagerAdapter(getSupportFragmentManager(), fragmentList));

        // The first listener moves the tab highlight when the pager is swiped. The second turns
        // the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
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
        // The page is reported under the simple class name, so renaming the class changes what the
        // analytics shows.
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
