/*
 * Shows the current user's check-in page. onCreate requests sign info for MyApp.user through
 * SignPresenter, and only when getSignDetail delivers it does initview bind the views, fill the
 * calendar and reveal the scroll view. The signed days arrive as day-of-month strings that are
 * placed in the current year and month, and their count is shown with the digits highlighted. A
 * recommended banner can load at the bottom. The stored response is what later banner clicks read,
 * opening either a web page in AdvActivity or a book detail page.
 */
package com.zaldevex.literature.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.MonthSignData;
import com.zaldevex.literature.models.bean.SignInfoBean;
import com.zaldevex.literature.models.intel.ISignDetailView;
import com.zaldevex.literature.models.presenter.SignPresenter;
import com.zaldevex.literature.ui.view.CircleImageView;
import com.zaldevex.literature.ui.view.ObservableScrollView;
import com.zaldevex.literature.ui.view.ScrollViewListener;
import com.zaldevex.literature.ui.view.SignCalendars;
import com.zaldevex.literature.util.PackageNameUtils;
import com.zaldevex.literature.util.PicassoUtil;
import com.zaldevex.literature.util.ToastUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 签到页
 */
@SuppressLint("WrongConstant")
public class SignActivity extends BaseAppActivity implements ISignDetailView,View.OnClickListener {
    private RelativeLayout rlBack;
    private RelativeLayout rl_back;
    private View sign_titlebar_view;
    private RelativeLayout titleLayout1;
    private ImageView bottomImg;
    private ImageView bottomImgClose;
    private RelativeLayout bottomRl;
    private SignPresenter signPresenter;
    private ObservableScrollView scrollView;
    private SignCalendars calendar;
    private TextView date_tv;
    private TextView book_coupons;
    private CircleImageView user_photo;
    private TextView user_name;
    private TextView sign_days;

    /**
     * Kept from getSignDetail so onClick can read the recommend entry. It stays null until the
     * presenter responds.
     */
    private SignInfoBean signInfoBean;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disPgsLoading();
        signPresenter = new SignPresenter(this);
        setContentView(R.layout.activity_sign);
        // No views are bound here. The whole layout is wired only in initview after a successful
        // response, so a failure leaves just a toast.
        signPresenter.getSignInfo(MyApp.user.getUserid()+"");

    }

    /**
     * Reads the response from its parameter rather than the field, and hooks up every listener on
     * the page, so nothing is clickable until data has arrived.
     */
    private void initview(final SignInfoBean signInfoBean1){
        rlBack = (RelativeLayout) findViewById(R.id.rl_back1);//标题返回
        rlBack.setOnClickListener(this);
        sign_titlebar_view = findViewById(R.id.sign_titlebar_view);//背景图
        titleLayout1 = (RelativeLayout) findViewById(R.id.title_layout1);//展开后bar
        bottomRl = (RelativeLayout) findViewById(R.id.sign_bottom_rl);//底部广告
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);//全屏滚动页
        bottomImg = (ImageView) findViewById(R.id.sign_bottom_img);//底部广告图片
        bottomImg.setOnClickListener(this);
        bottomImgClose = (ImageView) findViewById(R.id.sign_bottom_img_close);//底部广告关闭按钮
        bottomImgClose.setOnClickListener(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);//栏目底部返回
        rl_back.setOnClickListener(this);
        user_photo = (CircleImageView) findViewById(R.id.user_photo);
        user_name = (TextView) findViewById(R.id.user_name);
        if (MyApp.user!= null)
            user_name.setText(MyApp.user.getUsername());
        // Whether the bottom banner container shows depends on PackageNameUtils.getPackageNames,
        // independently of whether a banner image is loaded.
        if (PackageNameUtils.getPackageNames(this)){
            bottomRl.setVisibility(View.VISIBLE);//显示底部广告
        }else{
            bottomRl.setVisibility(View.GONE);//隐藏底部广告
        }

        book_coupons = (TextView) findViewById(R.id.book_coupons);//可用书券
        book_coupons.setText("可用书券: " + MyApp.user.getRemain2() + "张");

        calendar = (SignCalendars) findViewById(R.id.calender);//日历控件
        date_tv = (TextView) findViewById(R.id.date_tv);//日历年月
        sign_days = (TextView) findViewById(R.id.sign_days);//签到天数

        // The total is the number of returned dates, not a separate count from the response.
        String str = "您已累计签到" + signInfoBean1.getData().getDates().size() + "天";
        // Holds the number of digits, so the colour span covers exactly the count after the
        // six-character prefix. For example, 12 dates gives "您已累计签到12天" with indices 6 and 7
        // coloured.
        int datesize = (signInfoBean1.getData().getDates().size() + "").length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.common));
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        ssb.setSpan(foregroundColorSpan, 6, 6+datesize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sign_days.setText(ssb);

        Calendar c = Calendar.getInstance();
        String year = c.get(Calendar.YEAR)+"";
        // Calendar.MONTH is zero-based, so one is added for the label only. monthInt below keeps
        // the zero-based value that Date and MonthSignData receive.
        String month = (c.get(Calendar.MONTH)+1)+"";

        date_tv.setText(year+"年"+month+"月");


        ArrayList<MonthSignData> monthSigns = new ArrayList<MonthSignData>();
        int yearInt = c.get(Calendar.YEAR);
        int monthInt = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        MonthSignData monthSignData = new MonthSignData();
        monthSignData.setYear(yearInt);
        monthSignData.setMonth(monthInt);
        ArrayList<Date> signDates = new ArrayList<Date>();
        for (int i=0;i<signInfoBean1.getData().getDates().size();i++){
            // The Date constructor takes years since 1900 and a zero-based month, so a day string
            // of "5" becomes the 5th of the current month. Every returned day is placed in this
            // month.
            Date date = new Date(yearInt-1900,monthInt,Integer.parseInt(signInfoBean1.getData().getDates().get(i)));
            signDates.add(date);
        }
        monthSignData.setSignDates(signDates);
        monthSigns.add(monthSignData);

        // Built the same way as the sign dates, so it carries midnight rather than the current
        // time.
        Date today = new Date(yearInt-1900, monthInt, day); //今天

        calendar.setToday(today); // 标记今天
        calendar.setSignDatas(monthSigns); // 标记签到
        // The scroll view becomes visible only here, after the calendar data is set.
        scrollView.setVisibility(View.VISIBLE);
        // The banner image is requested only when a recommend entry with a cover exists. Otherwise
        // bottomImg keeps whatever the layout gives it.
        if (signInfoBean1.getData().getRecommend()!=null && signInfoBean1.getData().getRecommend().getCoverimg()!=null){
            Picasso.with(this).load(signInfoBean1.getData().getRecommend().getCoverimg()).
                    placeholder(R.mipmap.smallbanner_bj).error(R.mipmap.smallbanner_bj).into(bottomImg, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // On load failure, the same cover URL is handed to PicassoUtil.loadErrorReload
                    // with the value 4.
                    PicassoUtil.loadErrorReload(SignActivity.this, bottomImg, signInfoBean1.getData().getRecommend().getCoverimg(), 4);
                }
            });
        }

        PicassoUtil.setPiscassoLoadImage(this, MyApp.user.getLogo(), R.mipmap.icon_default_avatar, user_photo);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

                // Past 200 the expanded title bar and its background appear, and below 200 they
                // hide. At exactly 200 neither branch runs, so the previous state stays.
                if (y>200){
                    titleLayout1.setVisibility(View.VISIBLE);//展开后的整个自定义标题bar
                    sign_titlebar_view.setVisibility(View.VISIBLE);
                }
                if (y<200){
                    titleLayout1.setVisibility(View.GONE);//展开后的整个自定义标题bar
                    sign_titlebar_view.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    public void getSignDetail(SignInfoBean signInfoBean1) {
        signInfoBean = signInfoBean1;
        initview(signInfoBean1);
    }

    @Override
    public void getSignFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
            case R.id.rl_back1:
                finish();
                break;
            case R.id.sign_bottom_img_close:
                bottomRl.setVisibility(View.GONE);
                break;
            case R.id.sign_bottom_img:
                // A recommend articleid of "0" is treated as a web banner and opens AdvActivity
                // with its link and title. Any other id opens that book through goDetilsBookAll.
                if (signInfoBean.getData().getRecommend()!=null){
                    Intent i = new Intent();
                    if (signInfoBean.getData().getRecommend().getArticleid().equals("0")) {
                        i.putExtra("url", signInfoBean.getData().getRecommend().getLink());
                        i.putExtra("title", signInfoBean.getData().getRecommend().getTitle());
                        i.setClass(this, AdvActivity.class);
                        startActivity(i);
                    }else{
                        goDetilsBookAll(signInfoBean.getData().getRecommend().getArticleid()+"");
                    }
                }
                break;
            default:
                break;
        }
    }
}
