/*
 * Shows ranking lists for one channel (boy, girl or comic) as tabs over a ViewPager. onCreate
 * reads the saved channel code, builds the channel popup and calls getData. getData signs a
 * request for the ranking menu and, on a code 200 reply, passes the entries to initView, which
 * rebuilds the tabs and RankingFragment pages. Picking a channel in the popup saves its code under
 * AppBean.ISWOMAN, updates both titles and calls getData again, so the same tab layout and pager
 * are refilled in place. The popup's check images are fields shared by onCreate and the popup
 * handlers.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.BookRollPagerAdapter;
import com.zaldevex.literature.bean.RankingBean;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.fragment.RankingFragment;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.ViewUtils;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 排行榜
 */
@SuppressLint("WrongConstant")
public class Ranking2Activity extends BaseAppActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.randingTitle)
    TextView randingTitle;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ranking2_title_iv)
    ImageView ranking2TitleIv;
    @BindView(R.id.ranking2_title_tv)
    TextView ranking2TitleTv;
    @BindView(R.id.ranking2_title_Ll)
    LinearLayout ranking2TitleLl;
    @BindView(R.id.rankingTabLayout)
    TabLayout rankingTabLayout;
    @BindView(R.id.rankingViewPager)
    ViewPager rankingViewPager;

    /**
     * Shown at the start of each getData call and dismissed on each exit path: no network, request
     * failure, and the finally block after a response.
     */
    private ProgressDialog progressDialog;

    /**
     * Created lazily on the first getData call and reused to parse every later response.
     */
    private Gson gson;

    /**
     * Pages for the pager, one RankingFragment per menu entry; initView clears it together with
     * the tabs so tab i and page i always describe the same entry.
     */
    private ArrayList<Fragment> listFragment;

    /**
     * Optional source tag from the launching intent; only the first request uses it, because
     * channel switches pass rank_selectchannel instead.
     */
    private String count_source;

    private PopupWindow popupWindow;//排行榜选择男生还是女生

    private RelativeLayout relativeLayout;

    /**
     * Check marks inside the popup, one per channel; they stay null until initShowPopuWindow has
     * inflated the popup.
     */
    private ImageView nanImage, nvImage, cartoonImage;

    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking2);
        ButterKnife.bind(this);
        progressDialog = ViewUtils.progressLoading(this);
        count_source = getIntent().getStringExtra("count_source");

        // Channel code written by the popup handlers: 1 boy, 2 girl, 3 comic; defaults to 1 when
        // nothing is saved.
        String isWoman = SharedPreferencesUtil.getInstance().getString(AppBean.ISWOMAN, "1");
        // The same PackageNameUtils check also chooses the popup arrow drawable in
        // initShowPopuWindow.
        if (PackageNameUtils.getPackageNames(this)) {
            ranking2TitleTv.setTextColor(Color.parseColor(getString(R.color.titleBarTitle)));
        } else {
            ranking2TitleTv.setTextColor(Color.parseColor(getString(R.color.common)));
        }
        // 初始化排行榜弹框界面
        initShowPopuWindow();
        // initShowPopuWindow must run first because it assigns the check images made visible here;
        // calling it later would throw a NullPointerException. An unknown code falls back to the
        // boy channel, the same as the default of 1.
        if (isWoman.equals("1")) {
            randingTitle.setText("男生排行榜");
            ranking2TitleTv.setText("男生");
            nanImage.setVisibility(View.VISIBLE);
        } else if (isWoman.equals("2")) {
            randingTitle.setText("女生排行榜");
            ranking2TitleTv.setText("女生");
            nvImage.setVisibility(View.VISIBLE);
        } else if (isWoman.equals("3")) {
            randingTitle.setText("漫画排行榜");
            ranking2TitleTv.setText("漫画");
            cartoonImage.setVisibility(View.VISIBLE);
        } else {
            randingTitle.setText("男生排行榜");
            ranking2TitleTv.setText("男生");
            nanImage.setVisibility(View.VISIBLE);
        }
        // The first load carries the intent's count_source, which may be null; getData then leaves
        // that parameter out of both the signature and the URL.
        getData(count_source);
    }

    /**
     * 开启网络请求
     */
    private void getData(String count_source) {
        // The loader is shown before the network check so that the offline branch and both async
        // callbacks can each dismiss it.
        progressDialog.show();
        if (gson == null) {
            gson = new Gson();
        }
        // When offline, no request is sent and the tabs from any earlier load stay as they are.
        NetType netType = NetUtils.checkNet();
        if (NetType.TYPE_NONE == netType) {
            progressDialog.dismiss();
            ToastUtils.showSingleToast("请检查网络是否连接正常!");
        } else {
            // A one-element array lets the anonymous callback hand back the base URL, because an
            // inner class may only capture effectively final locals.
            final String[] checkurl = {""};
            //      /bookTop/getTopMenu    获取排行榜标签列表
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {//得到公共参数map
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.bookapp.example/bookTop/getTopMenu?");
            // count_source goes into the signed map only when it is non-empty, so the signature
            // covers it in exactly the cases where it is appended to the URL below.
            if (!TextUtils.isEmpty(count_source)) {
                MapUtil.putKeyValue(checkMap, new String[]{"count_source", count_source});
            }
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "bookTop/getTopMenu");

            // The base URL from the callback is used as a format string, and the signature fills
            // its placeholder.
            checkurl[0] = String.format(checkurl[0], md5Secreate);//把sign的值放进去

            // Appended after formatting, so a % sign in count_source is never read as a format
            // specifier.
            if (!TextUtils.isEmpty(count_source)) {
                checkurl[0] = checkurl[0] + "&count_source=" + count_source;
            }

            // The request runs asynchronously; the loader stays up until one of the two callbacks
            // dismisses it.
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    progressDialog.dismiss();
                    ToastUtils.showSingleToast("请求失败,请重新请求!");
                }

                @Override
                public void onResponse(String response) {
                    // A parse error or a null field, such as a null data list reaching initView,
                    // falls into the catch and shows a generic toast; finally dismisses the loader
                    // in every case.
                    try {
                        RankingBean rankingBean = gson.fromJson(response, RankingBean.class);
                        // Only code 200 rebuilds the pager; any other code shows the server's msg
                        // and keeps the current tabs.
                        if (rankingBean.getCode() == 200) {
                            List<RankingBean.DataBean> listData = rankingBean.getData();
                            initView(listData);
                        } else {
                            ToastUtils.showSingleToast(rankingBean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showSingleToast("请求数据异常,请重新请求!");
                    } finally {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 初始化
     */
    private void initView(List<RankingBean.DataBean> listData) {
        // Rebuilds tabs and pages from scratch on each successful load; tabs and fragments are
        // cleared together so their indexes stay matched.
        if (listFragment == null) {
            listFragment = new ArrayList<>();
        }
        if (rankingTabLayout.getTabCount() > 0) {
            rankingTabLayout.removeAllTabs();
            listFragment.clear();
        }
        // Each menu entry gives a tab labelled with its name and a RankingFragment built from its
        // type and is_show; for example, three entries yield tabs 0 to 2 and pages 0 to 2 in the
        // same order.
        for (int i = 0; i < listData.size(); i++) {
            rankingTabLayout.addTab(rankingTabLayout.newTab().setText(listData.get(i).getName()));
            listFragment.add(new RankingFragment(listData.get(i).getType(), listData.get(i).getIs_show()));
        }

        // A new adapter is built over the refilled list and set on the pager on every rebuild.
        BookRollPagerAdapter adapter = new BookRollPagerAdapter(getSupportFragmentManager(), listFragment);
        rankingViewPager.setAdapter(adapter);
        rankingViewPager.setOffscreenPageLimit(0);
        // Pager swipes select the matching tab, and the tab listener below moves the pager, so the
        // two follow each other in both directions.
        rankingViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                rankingTabLayout.getTabAt(position).select();
                rankingViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rankingTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                rankingViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Back closes the screen; the title row toggles the channel popup.
     */
    @OnClick({R.id.rl_back, R.id.ranking2_title_Ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ranking2_title_Ll:
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // Opens below the title row, shifted left by 200dp converted to pixels and
                        // down by 45 pixels.
                        popupWindow.showAsDropDown(view, -ScreenUtils.dpToPxInt(200.0F), 45);
                    }
                } else {
                    // If the popup was never built it is created here, and the next click on the
                    // title shows it.
                    initShowPopuWindow();
                }
                break;
        }
    }

    /**
     * Inflates the channel popup, sets the visibility of the comic row, picks the arrow drawable,
     * stores the three check images in fields and wires the background and the three channel rows.
     */
    private void initShowPopuWindow() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.activity_ranking_popuwindows, null);
        // 漫画 隐藏入口
        if (SharedPreferencesUtil.getInstance().getString(AppBean.CARTOON_STATUS, "1").equals("0")) {

            // The comic row is hidden only when CARTOON_STATUS is 0; a missing value defaults to
            // 1, so the row shows.
            popupView.findViewById(R.id.ranking2_popowindows_cartoonLl).setVisibility(View.GONE);

        } else {
            popupView.findViewById(R.id.ranking2_popowindows_cartoonLl).setVisibility(View.VISIBLE);
        }

        nanImage = (ImageView) popupView.findViewById(R.id.ranking2_popowindows_nan);
        nvImage = (ImageView) popupView.findViewById(R.id.ranking2_popowindows_nv);


        View view = popupView.findViewById(R.id.sanjiao);
        if (PackageNameUtils.getPackageNames(this)) {
            view.setBackgroundResource(R.drawable.sanjiao_black);
        } else {
            view.setBackgroundResource(R.drawable.sanjiao);
        }
        cartoonImage = (ImageView) popupView.findViewById(R.id.ranking2_popowindows_cartoon);


        // Full width and content height; taps on the popup's root layout, handled below, dismiss
        // it.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置动画
        popupWindow.setAnimationStyle(R.style.popmenu_animation);
        // 监听 点击空白处 隐藏菜单
        popupView.findViewById(R.id.popuwindwos_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Each row handler shows only its own check mark, updates both titles, closes the popup,
        // saves its code (1, 2 or 3) under ISWOMAN so the next launch opens on it, and reloads
        // with source rank_selectchannel.
        popupView.findViewById(R.id.ranking2_popowindows_nanLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nanImage.setVisibility(View.VISIBLE);
                nvImage.setVisibility(View.GONE);
                cartoonImage.setVisibility(View.GONE);
                ranking2TitleTv.setText("男生");
                randingTitle.setText("男生排行榜");
                popupWindow.dismiss();
                // Saved before the reload, so the choice persists even if the request fails.
                SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "1");
                getData("rank_selectchannel");
            }
        });
        popupView.findViewById(R.id.ranking2_popowindows_nvLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nanImage.setVisibility(View.GONE);
                nvImage.setVisibility(View.VISIBLE);
                cartoonImage.setVisibility(View.GONE);
                ranking2TitleTv.setText("女生");
                randingTitle.setText("女生排行榜");
                popupWindow.dismiss();
                SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "2");
                getData("rank_selectchannel");
            }
        });
        popupView.findViewById(R.id.ranking2_popowindows_cartoonLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nanImage.setVisibility(View.GONE);
                nvImage.setVisibility(View.GONE);
                cartoonImage.setVisibility(View.VISIBLE);
                ranking2TitleTv.setText("漫画");
                randingTitle.setText("漫画排行榜");
                popupWindow.dismiss();
                SharedPreferencesUtil.getInstance().putString(AppBean.ISWOMAN, "3");
                getData("rank_selectchannel");
            }
        });
    }
}
