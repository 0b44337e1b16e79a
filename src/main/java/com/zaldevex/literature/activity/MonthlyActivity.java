/*
 * Shows the monthly and yearly membership plans as two pages of a ViewPager, with tab buttons, a
 * banner and a buy or renew button. onCreate reads the count_source extra, asks PackYearPresenter
 * for the banner and BalancePresenter for the signed-in user's balance, and then builds the pager.
 * Page swipes and tab clicks both refresh the header texts, icon and button from the isMonth flag
 * and the last Balance received. The button then opens the payment page for the selected plan, or
 * the login screen if no user is signed in.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.BookRollPagerAdapter;
import com.zaldevex.literature.bean.Balance;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.fragment.MonthLyFragment;
import com.zaldevex.literature.fragment.YearLyFragment;
import com.zaldevex.literature.listener.MyBalanceView;
import com.zaldevex.literature.listener.PackYearView;
import com.zaldevex.literature.presenter.BalancePresenter;
import com.zaldevex.literature.presenter.PackYearPresenter;
import com.zaldevex.literature.util.TimeUtil;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.BannerLink;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the view for both presenters, so their replies (banner, balance, errors) arrive on this
 * activity as the callbacks below.
 */
public class MonthlyActivity extends BaseAppActivity implements PackYearView,MyBalanceView {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.monthly_month)
    RadioButton month;
    @BindView(R.id.monthly_year)
    RadioButton year;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.vp_monthly)
    ViewPager vpMonthly;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.iv_monthly)
    ImageView ivMonthly;
    @BindView(R.id.tv_monthly_msg)
    TextView tvMonthlyMsg;
    @BindView(R.id.tv_month_content)
    TextView tvMonthContent;
    @BindView(R.id.bt_Away_money)
    Button btAwayMoney;
    private MonthLyFragment monthFragment;
    private YearLyFragment yearFragment;
    private ArrayList<Fragment> fragmentList;
    /**
     * True while the month page or tab is active. It decides which vip time getRemainder shows and
     * which source extra the buy button sends.
     */
    private boolean isMonth = true;
    @BindView(R.id.monthly_banner)
    ImageView monthlyBanner;
    private PackYearPresenter packYearPresenter;
    /**
     * Value of the count_source intent extra, or null when the extra is absent. It is passed to
     * the banner request and to both fragment constructors.
     */
    private String count_soucre;
    private BalancePresenter balancePresenter;
    @BindView(R.id.tv_montly_time)
    TextView tvMontlyTime;
    /**
     * Last Balance delivered to getRemainder, and null until that reply arrives. Every status
     * update skips the button and expiry views while it is null.
     */
    private Balance balance;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly);
        // Binding must come before getData and initView, because both of them, and the presenter
        // callbacks they trigger, write into the annotated views.
        ButterKnife.bind(this);
        count_soucre = getIntent().getStringExtra("count_source");
        getData();
        initView();
    }

    private void getData() {

        if (packYearPresenter == null) {
            packYearPresenter = new PackYearPresenter(this);
        }
        // The reply to this banner request arrives in getCenterBanner.
        packYearPresenter.requestBanner(1,count_soucre);

        if (balancePresenter == null) {
            balancePresenter = new BalancePresenter(this);
        }
        // Without a signed-in user no balance is requested, so balance stays null and the button
        // keeps its layout text.
        if (CommonApp.user != null) {
            balancePresenter.getMyreminder("" + CommonApp.user.getUserid());
        }
    }

    private void initView() {
        // ViewPager raises limits below 1 up to 1, so with only two pages both fragments stay
        // loaded.
        vpMonthly.setOffscreenPageLimit(0);
        //切换监听
        vpMonthly.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onPageSelected(int i) {
                // Page 0 is the month plan and page 1 is the year plan, matching the order in
                // which the fragments are added below.
                switch (i) {
                    case 0:
                        isMonth = true;
                        month.setTextColor(Color.parseColor("#D24100"));
                        year.setTextColor(Color.parseColor("#333333"));
                        tvMonth.setText("包月专区");
                        tvMonthlyMsg.setText("8本最精彩的小说");
                        ivMonthly.setImageResource(R.mipmap.monly_baoyue);
                        tvMonthContent.setVisibility(View.VISIBLE);
                        if (balance!=null){
                            // A vip time of "0" is treated as no active membership: the button
                            // offers to open the plan and the expiry line is hidden. Any other
                            // value is converted by TimeUtil and shown as the expiry date, and the
                            // button offers renewal.
                            if(!balance.getMonth_vip_time().equals("0")){
                                btAwayMoney.setText("续费");
                                tvMontlyTime.setVisibility(View.VISIBLE);
                                tvMontlyTime.setText("到期时间" + TimeUtil.serverToClientTime(balance.getMonth_vip_time()));
                            } else{
                                btAwayMoney.setText("立即开通");
                                tvMontlyTime.setVisibility(View.GONE);
                            }
                        }
                        month.setChecked(true);
                        year.setChecked(false);
                        img1.setVisibility(View.VISIBLE);
                        img2.setVisibility(View.INVISIBLE);
                        // This page is already current, so the call does not fire onPageSelected a
                        // second time.
                        vpMonthly.setCurrentItem(0);
                        break;
                    case 1:
                        isMonth = false;
                        year.setTextColor(Color.parseColor("#D24100"));
                        month.setTextColor(Color.parseColor("#333333"));
                        tvMonth.setText("包年专区");
                        tvMonthlyMsg.setText("最经典最精彩的小说");
                        ivMonthly.setImageResource(R.mipmap.monly_baonian);
                        tvMonthContent.setVisibility(View.INVISIBLE);
                        if (balance!=null){
                            if(!balance.getYear_vip_time().equals("0")){
                                btAwayMoney.setText("续费");
                                tvMontlyTime.setVisibility(View.VISIBLE);
                                tvMontlyTime.setText("到期时间" + TimeUtil.serverToClientTime(balance.getYear_vip_time()));
                            } else{
                                btAwayMoney.setText("立即开通");
                                tvMontlyTime.setVisibility(View.GONE);
                            }
                        }
                        month.setChecked(false);
                        year.setChecked(true);
                        img1.setVisibility(View.INVISIBLE);
                        img2.setVisibility(View.VISIBLE);
                        vpMonthly.setCurrentItem(1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //创建fragment
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            if (monthFragment == null) {
                monthFragment = new MonthLyFragment(count_soucre);
            }
            if (yearFragment == null) {
                yearFragment = new YearLyFragment(count_soucre);
            }
            fragmentList.add(monthFragment);
            fragmentList.add(yearFragment);
        }
        //创建适配器
        BookRollPagerAdapter pagerAdapter = new BookRollPagerAdapter(getSupportFragmentManager(), fragmentList);
        vpMonthly.setAdapter(pagerAdapter);
    }

    @SuppressLint("WrongConstant")
    @OnClick({R.id.rl_back, R.id.monthly_month, R.id.monthly_year, R.id.bt_Away_money})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.monthly_month:
                isMonth = true;
                // Changing the page also runs onPageSelected, which repeats these updates. If the
                // month page is already shown, no page event fires, so the updates below are still
                // needed.
                vpMonthly.setCurrentItem(0);
                tvMonth.setText("包月专区");
                tvMonthlyMsg.setText("8本最精彩的小说");
                ivMonthly.setImageResource(R.mipmap.monly_baoyue);
                tvMonthContent.setVisibility(View.VISIBLE);
                if (balance!=null){
                    if(!balance.getMonth_vip_time().equals("0")){
                        btAwayMoney.setText("续费");
                        tvMontlyTime.setVisibility(View.VISIBLE);
                        tvMontlyTime.setText("到期时间" + TimeUtil.serverToClientTime(balance.getMonth_vip_time()));
                    } else{
                        btAwayMoney.setText("立即开通");
                        tvMontlyTime.setVisibility(View.GONE);
                    }
                }
                month.setTextColor(Color.parseColor("#D24100"));
                year.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.monthly_year:
                isMonth = false;
                // Mirrors the month tab, using page 1 and the yearly vip time.
                vpMonthly.setCurrentItem(1);
                tvMonth.setText("包年专区");
                tvMonthlyMsg.setText("最经典最精彩的小说");
                ivMonthly.setImageResource(R.mipmap.monly_baonian);
                tvMonthContent.setVisibility(View.INVISIBLE);
                if (balance!=null){
                    if(!balance.getYear_vip_time().equals("0")){
                        btAwayMoney.setText("续费");
                        tvMontlyTime.setVisibility(View.VISIBLE);
                        tvMontlyTime.setText("到期时间" + TimeUtil.serverToClientTime(balance.getYear_vip_time()));
                    } else{
                        btAwayMoney.setText("立即开通");
                        tvMontlyTime.setVisibility(View.GONE);
                    }
                }
                year.setTextColor(Color.parseColor("#D24100"));
                month.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.bt_Away_money:
                // Signed-in users go to AdvActivity with the payment URL, and the two branches
                // differ only in the source extra (monthpay or yearpay). Users who are not signed
                // in are sent to LoginActivity instead.
                if (CommonApp.user != null) {
                    if (isMonth) {
                        Intent intent = new Intent();
                        intent.putExtra("url","https://api.novelapp.example/pay/payIndexH5");
                        intent.putExtra("source", "monthpay");
                        intent.putExtra("title","充值");
                        intent.setClass(MonthlyActivity.this, AdvActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("url","https://api.novelapp.example/pay/payIndexH5");
                        intent.putExtra("source", "yearpay");
                        intent.putExtra("title","充值");
                        intent.setClass(MonthlyActivity.this, AdvActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("isOtherLogin", false);
                    intent.setClass(MonthlyActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getRemainder(Balance balance) {
        this.balance = balance;
        if (balance!=null){
            String vipTime = isMonth ? balance.getMonth_vip_time() : balance.getYear_vip_time();
            if(!vipTime.equals("0")){
                btAwayMoney.setText("续费");
                tvMontlyTime.setVisibility(View.VISIBLE);
                tvMontlyTime.setText("到期时间" + TimeUtil.serverToClientTime(vipTime));
            } else{
                btAwayMoney.setText("立即开通");
                tvMontlyTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * netError, getFailure and noData all just show the message in a single toast.
     */
    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getPackYearMonth(List<Book> list, int section) {

    }

    @Override
    public void getPackYearPage(List<Book> books, int page) {

    }

    @Override
    public void noData(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getCenterBanner(final BannerLink bannerLink) {
        // A blank cover URL skips loading and leaves the layout's image in place, but the click
        // listener below is still attached.
        if (!StringUtils.isBlank(bannerLink.getCoverimg())) {
            // The header_baoyue image is shown while loading and when Picasso fails. onError then
            // hands a retry to PicassoUtil.loadErrorReload.
            Picasso.with(MonthlyActivity.this).load(bannerLink.getCoverimg()).placeholder(R.mipmap.header_baoyue).error(R.mipmap.header_baoyue).into(monthlyBanner, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    PicassoUtil.loadErrorReload(MonthlyActivity.this, monthlyBanner, bannerLink.getCoverimg(), 4);
                }
            });
        }
        // Tapping the banner opens AdvActivity with the banner's link as the url extra.
        monthlyBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("url",bannerLink.getLink());
                intent.setClass(MonthlyActivity.this,AdvActivity.class);
                startActivity(intent);
            }
        });
    }
}
