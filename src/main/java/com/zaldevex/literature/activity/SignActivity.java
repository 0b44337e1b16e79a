/*
 * Shows the current user's check-in calendar for the current month. onCreate asks SignPresenter
 * for sign info by user id, and the screen is built only when getSignDetail delivers the result,
 * so views and signInfoBean stay unset until then. initview fills the header with name, avatar and
 * coupon count, highlights the number of signed days, turns the day numbers in the response into
 * Dates for this month for SignCalendars, and loads an optional recommendation banner. Tapping the
 * banner opens a web page or a book detail, and scrolling toggles a compact title bar.
 */
package com.zaldevex.literature.activity;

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
import com.zaldevex.literature.bean.MonthSignData;
import com.zaldevex.literature.bean.SignInfoBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.ISignDetailView;
import com.zaldevex.literature.presenter.SignPresenter;
import com.zaldevex.literature.uiview.CircleImageView;
import com.zaldevex.literature.uiview.ObservableScrollView;
import com.zaldevex.literature.uiview.ScrollViewListener;
import com.zaldevex.literature.uiview.SignCalendars;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("WrongConstant")
public class SignActivity extends BaseAppActivity implements ISignDetailView, View.OnClickListener{
    private RelativeLayout rl_back;
    private TextView book_coupons,sign_days;
    private TextView user_name,date_tv;
    private SignCalendars calendar;
    private CircleImageView user_photo;
    private RelativeLayout rlBack;
    private RelativeLayout titleLayout1;
    private ObservableScrollView scrollView;
    private View sign_titlebar_view;
    private ImageView bottomImg,bottomImgClose;
    private RelativeLayout bottomRl;
    /**
     * Kept for onClick, which reads the recommendation from it; null until getSignDetail has run.
     */
    private SignInfoBean signInfoBean;
    private SignPresenter signPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signPresenter=new SignPresenter(this);
        setContentView(R.layout.activity_sign);
        // Reads CommonApp.user without a null check, so this screen expects a logged-in user; the
        // id is turned into a string by concatenation.
        signPresenter.getSignInfo(""+CommonApp.user.getUserid());
    }

    /**
     * Runs once for each result delivered by the presenter; looks up views and binds listeners
     * each time it runs.
     */
    private void initview(final SignInfoBean signInfoBean){
        rlBack = (RelativeLayout) findViewById(R.id.rl_back1);
        rlBack.setOnClickListener(this);
        sign_titlebar_view = findViewById(R.id.sign_titlebar_view);
        titleLayout1 = (RelativeLayout) findViewById(R.id.title_layout1);
        bottomRl = (RelativeLayout) findViewById(R.id.sign_bottom_rl);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        bottomImg = (ImageView) findViewById(R.id.sign_bottom_img);
        bottomImg.setOnClickListener(this);
        bottomImgClose = (ImageView) findViewById(R.id.sign_bottom_img_close);
        bottomImgClose.setOnClickListener(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        user_photo = (CircleImageView) findViewById(R.id.user_photo);
        user_name = (TextView) findViewById(R.id.user_name);
        if (CommonApp.user!=null) {
            user_name.setText(CommonApp.user.getUsername());
        }
        // The bottom recommendation area is shown only when PackageNameUtils.getPackageNames
        // returns true; it can also be hidden later by its close button.
        if (PackageNameUtils.getPackageNames(this)){
            bottomRl.setVisibility(View.VISIBLE);
        }else {
            bottomRl.setVisibility(View.GONE);
        }

        book_coupons = (TextView) findViewById(R.id.book_coupons);
        book_coupons.setText("可用书券: "+CommonApp.user.getRemain2() + "张");
        calendar= (SignCalendars) findViewById(R.id.calender);
        date_tv =  findViewById(R.id.date_tv);
        sign_days =  findViewById(R.id.sign_days);
        // The signed-day count is just the size of the dates list returned by the server.
        String zoneString="您已累计签到"+signInfoBean.getData().getDates().size()+"天";
        String signDays=signInfoBean.getData().getDates().size()+"";
        int spanLength=signDays.length();
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.common));
        SpannableStringBuilder stringBuilder=new SpannableStringBuilder(zoneString);
        // The span starts at 6, the length of the text before the number, and covers only the
        // digits: 12 days gives "12" of length 2, so characters 6 to 8 are coloured.
        stringBuilder.setSpan(foregroundColorSpan,6,spanLength+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sign_days.setText(stringBuilder);

        Calendar calendars = Calendar.getInstance();
        String year=calendars.get(Calendar.YEAR)+"";
        // Calendar.MONTH is zero-based, so one is added for display; month2 below stays zero-based
        // because Date and MonthSignData use it that way.
        String month=(calendars.get(Calendar.MONTH)+1)+"";
        date_tv.setText(year+"年"+month+"月");

        ArrayList<MonthSignData> monthDatas = new ArrayList<>();
        MonthSignData monthData = new MonthSignData();
        int year2 = calendars.get(Calendar.YEAR);
        int month2 = calendars.get(Calendar.MONTH);
        int day2 = calendars.get(Calendar.DAY_OF_MONTH);
        //set current sign date
        monthData.setYear(year2);
        monthData.setMonth(month2);
        ArrayList<Date> signDates = new ArrayList<>();
        for (int i = 0; i < signInfoBean.getData().getDates().size(); i++) {
            // The deprecated Date(int,int,int) takes years since 1900 and a zero-based month, and
            // each entry is parsed as a day of the current month: "5" becomes the 5th of this
            // month. An entry that is not a number makes parseInt throw NumberFormatException.
            Date date=new Date(year2-1900, month2,Integer.parseInt(signInfoBean.getData().getDates().get(i)));
            signDates.add(date);
        }
        monthData.setSignDates(signDates);
        monthDatas.add(monthData);
        // Built the same way as the sign dates, with no time of day, so the calendar can compare
        // today with them directly.
        Date today = new Date(year2-1900, month2,day2);
        calendar.setToday(today);
        // Only one MonthSignData is passed, so the calendar gets sign dates for the current month
        // only.
        calendar.setSignDatas(monthDatas);
        scrollView.setVisibility(View.VISIBLE);
        // The banner image loads only when a recommendation with a cover image exists; the same
        // drawable serves as placeholder and error image.
        if (signInfoBean.getData().getRecommend()!=null && signInfoBean.getData().getRecommend().getCoverimg()!=null) {
            Picasso.with(this).load(signInfoBean.getData().getRecommend().getCoverimg()).
                    placeholder(R.mipmap.smallbanner_bj).error(R.mipmap.smallbanner_bj).
                    into(bottomImg, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // On failure PicassoUtil.loadErrorReload gets the same cover URL again
                            // with the argument 4.
                            PicassoUtil.loadErrorReload(SignActivity.this, bottomImg, signInfoBean.getData().getRecommend().getCoverimg(), 4);
                        }
                    });
        }

        Picasso.with(this).load(CommonApp.user.getLogo()).placeholder(R.mipmap.icon_default_avatar).error(R.mipmap.icon_default_avatar).into(user_photo, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                PicassoUtil.loadErrorReload(SignActivity.this,user_photo,CommonApp.user.getLogo(),4);
            }
        });

        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The two checks are strict, so at exactly y = 200 neither branch runs and the
                // title bar keeps its previous visibility.
                if (y>200){
                    titleLayout1.setVisibility(View.VISIBLE);
                    sign_titlebar_view.setVisibility(View.VISIBLE);
                }
                if (y<200){
                    titleLayout1.setVisibility(View.GONE);
                    sign_titlebar_view.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    public void getSignDetail(SignInfoBean signInfoBean) {
    // Stored before initview so onClick can use it once the views exist.
    this.signInfoBean=signInfoBean;
        initview(signInfoBean);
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
            case R.id.sign_bottom_img:
                // Does nothing when there is no recommendation.
                if (signInfoBean.getData().getRecommend()!=null) {
                    Intent intent = new Intent();
                    // An articleid of "0" means the recommendation is a link, opened in
                    // AdvActivity with its url and title; any other value is parsed as a book id
                    // and opens DetailActivity with a Book that carries only that id.
                    if ((signInfoBean.getData().getRecommend().getArticleid().equals("0"))) {
                        intent.putExtra("url", signInfoBean.getData().getRecommend().getLink());
                        intent.putExtra("title", signInfoBean.getData().getRecommend().getTitle());
                        intent.setClass(this, AdvActivity.class);
                        startActivity(intent);
                    } else {
                        Book bookBean =new Book();
                        bookBean.setArticleid(Integer.parseInt(signInfoBean.getData().getRecommend().getArticleid()));
                        Bundle bundle=new Bundle();
                        intent.putExtra("book",bookBean);
                        intent.putExtras(bundle);
                        intent.setClass(this, DetailActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.sign_bottom_img_close:
                bottomRl.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //友盟页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Pairs with onResume, closing the page timing that onPageStart opened under the same
        // class name.
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName()); //友盟页面统计
        MobclickAgent.onPause(this);
    }
}
