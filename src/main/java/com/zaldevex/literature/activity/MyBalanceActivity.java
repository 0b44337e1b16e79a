/*
 * Shows the signed-in user's balances and their monthly and yearly membership status, and routes
 * taps on its rows to other screens. onCreate finds the views, then asks BalancePresenter for the
 * balance and CheckFirstPayUserPresenter for the pay-user value, each only when CommonApp.user is
 * set. The balance reply fills the counters and chooses the membership texts. Clicks open record
 * lists, the book voucher screen, or the payment page in AdvActivity with a source extra. onResume
 * and onPause report page visits to MobclickAgent analytics.
 */
package com.zaldevex.literature.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.Balance;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.FirstPatUserView;
import com.zaldevex.literature.listener.MyBalanceView;
import com.zaldevex.literature.presenter.BalancePresenter;
import com.zaldevex.literature.presenter.CheckFirstPayUserPresenter;
import com.zaldevex.literature.util.TimeUtil;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.umeng.analytics.MobclickAgent;

public class MyBalanceActivity extends BaseAppActivity implements MyBalanceView,FirstPatUserView,View.OnClickListener {
    private TextView tv_anye_gold;
    private TextView my_voucher;
    private TextView tv_my_serena;
    private TextView tv_my_recommend_voctor;
    private RelativeLayout rl_back;
    private BalancePresenter balancePresenter;
    private RelativeLayout my_book_voucher,myVoctorRl,mySerenaRl;
    private RelativeLayout my_pack_month,my_pack_year;
    private TextView tv_my_month;
    private TextView tv_my_year;
    private TextView tv_order_pack_year_month;
    private CheckFirstPayUserPresenter checkFirstPayUserPresenter;
    private int isPayUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        // initview must run first because the presenter replies write into the views it looks up.
        initview();
        getData();
        getDataPayUser();
    }

    private void getDataPayUser() {
        checkFirstPayUserPresenter = new CheckFirstPayUserPresenter(this);
        if(CommonApp.user!=null){
            checkFirstPayUserPresenter.getPayUserInfo(CommonApp.user.getUserid());
        }
    }

    private void initview() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        mySerenaRl = (RelativeLayout) findViewById(R.id.my_serena);
        myVoctorRl = (RelativeLayout) findViewById(R.id.my_recommend_voctor);
        mySerenaRl.setOnClickListener(this);
        myVoctorRl.setOnClickListener(this);

        // The title joins a fixed prefix with the vote_month string resource.
        TextView title = (TextView) findViewById(R.id.textViewxingzuan);
        title.setText("我的"+getString(R.string.vote_month));
        tv_anye_gold = (TextView) findViewById(R.id.tv_anye_gold);
        my_voucher = (TextView) findViewById(R.id.my_voucher);
        tv_my_serena = (TextView) findViewById(R.id.tv_my_serena);
        tv_my_recommend_voctor = (TextView) findViewById(R.id.tv_my_recommend_voctor);
        my_book_voucher = (RelativeLayout) findViewById(R.id.my_book_voucher);
        tv_my_month = (TextView) findViewById(R.id.tv_my_month);
        tv_my_year = (TextView) findViewById(R.id.tv_my_year);
        tv_order_pack_year_month = (TextView) findViewById(R.id.tv_order_pack_year_month);
        my_pack_month = (RelativeLayout) findViewById(R.id.my_pack_month);
        my_pack_year = (RelativeLayout) findViewById(R.id.my_pack_year);
        // tv_my_month and tv_my_year get no listener here; setBlueTv attaches one when the balance
        // arrives.
        tv_order_pack_year_month.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        my_book_voucher.setOnClickListener(this);
    }


    private void getData() {
        if (balancePresenter == null) {
            balancePresenter = new BalancePresenter(this);
        }
        if (CommonApp.user != null) {
            // The user id is turned into a String by concatenation, and the reply comes back in
            // getRemainder.
            balancePresenter.getMyreminder("" + CommonApp.user.getUserid());
        }
    }

    /**
     * Sets the text with all Linkify auto-link kinds enabled and routes taps to this activity's
     * onClick. setOnClickListener also makes the view clickable, so callers that want the view
     * inert must call setClickable(false) afterwards, as the no-membership branch does.
     */
    private void setBlueTv(TextView tv,String text){
        tv.setAutoLinkMask(Linkify.ALL);
        tv.setText(text);
        tv.setOnClickListener(this);
    }

    @Override
    public void getRemainder(Balance balance) {
        // Expects a non-null balance. The counts are shown as returned, each with a unit suffix
        // except the gold remainder.
        tv_anye_gold.setText(balance.getRemain());
        my_voucher.setText(balance.getRemain2() +"张");//书劵

        tv_my_serena.setText(balance.getDiamond()+"枚");
        tv_my_recommend_voctor.setText(balance.getRecommendedVotes() + "张");

        // Four cases on the two vip times, where "0" means no membership: neither, both, month
        // only, year only. Example: a month time of "0" with a non-zero year time reaches the last
        // branch, which hides the month row and shows the year expiry date.
        if (balance.getMonth_vip_time().equals("0") && balance.getYear_vip_time().equals("0")) {
            my_pack_month.setVisibility(View.VISIBLE);
            my_pack_year.setVisibility(View.VISIBLE);
            setBlueTv(tv_my_year,"您还不是包年用户");
            setBlueTv(tv_my_month,"您还不是包月用户");
            tv_my_month.setClickable(false);
            tv_my_year.setClickable(false);

        }else if(!balance.getMonth_vip_time().equals("0") && !balance.getYear_vip_time().equals("0")){
            my_pack_month.setVisibility(View.VISIBLE);
            my_pack_year.setVisibility(View.VISIBLE);
            tv_my_month.setText(TimeUtil.serverToClientTime(balance.getMonth_vip_time())+"到期");
            tv_my_year.setText(TimeUtil.serverToClientTime(balance.getYear_vip_time())+"到期");
            tv_my_month.setClickable(true);
            tv_my_year.setClickable(true);

        } else if(!balance.getMonth_vip_time().equals("0")){
            my_pack_month.setVisibility(View.VISIBLE);
            my_pack_year.setVisibility(View.VISIBLE);
            // Month-only members still see both rows, with the year row offering membership.
            setBlueTv(tv_my_year,"您还不是成为包年用户");
            tv_my_month.setText(TimeUtil.serverToClientTime(balance.getMonth_vip_time())+"到期");
            tv_my_month.setClickable(true);

        } else if(!balance.getYear_vip_time().equals("0")){
            my_pack_year.setVisibility(View.VISIBLE);
            my_pack_month.setVisibility(View.GONE);
            setBlueTv(tv_my_month,"您还不是包月用户");
            tv_my_year.setText(TimeUtil.serverToClientTime(balance.getYear_vip_time())+"到期");
            tv_my_year.setClickable(true);
        }
    }

    @Override
    public void netError(String msg) {



    }

    @Override
    public void getFailure(String msg) {



    }



    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the class's simple name, and onPageEnd in onPause must receive the same
        // name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //手动统计页面
        MobclickAgent.onResume(this);//页面统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Returning to the screen refreshes only gold and vouchers, read from CommonApp.user rather
     * than the presenter. The other counters and the membership rows keep the last reply.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (CommonApp.user != null) {
            tv_anye_gold.setText(CommonApp.user.getRemain());
            my_voucher.setText(CommonApp.user.getRemain2() + "张");
        }
    }

    @Override
    public void onClick(View v) {
        // tv_my_month and tv_my_year only reach this method after setBlueTv has set this activity
        // as their listener.
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.my_book_voucher:
                MobclickAgent.onEvent(this,"count_wodeyue_wodeshuquan");
                startActivity(new Intent(this,BookRollActivity.class));
                break;
            // Both record rows open MySerenaActivity and differ only in the titleName extra, and
            // each logs its own analytics event.
            case R.id.my_serena:
            {
                MobclickAgent.onEvent(this,"myremain_allstarsrecord");
                Intent serebaIntent = new Intent();
                serebaIntent.putExtra("titleName",getString(R.string.vote_month)+"记录");
                serebaIntent.setClass(getApplicationContext(), MySerenaActivity.class);
                startActivity(serebaIntent);
            }
                break;
            case R.id.my_recommend_voctor:
            {
                MobclickAgent.onEvent(this,"myremain_allrecommendrecord");
                Intent voctorIntent = new Intent();
                voctorIntent.putExtra("titleName","推荐票记录");
                voctorIntent.setClass(getApplicationContext(), MySerenaActivity.class);
                startActivity(voctorIntent);
            }
                break;
            case R.id.tv_my_month:
                Intent intent2 = new Intent();
                intent2.putExtra("url", "https://api.novelapp.example/pay/payIndexH5");
                intent2.putExtra("source", "monthpay");
                intent2.putExtra("title","充值");
                intent2.setClass(MyBalanceActivity.this, AdvActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_my_year:
                Intent intent = new Intent();
                intent.putExtra("url", "https://api.novelapp.example/pay/payIndexH5");
                intent.putExtra("source", "yearpay");
                intent.putExtra("title","充值");
                intent.setClass(MyBalanceActivity.this, AdvActivity.class);
                startActivity(intent);
                break;
            // Opens the payment page with source pay and, unlike the month and year rows, with no
            // title extra.
            case R.id.tv_order_pack_year_month:
                Intent orderIntent = new Intent();
                orderIntent.putExtra("url", "https://api.novelapp.example/pay/payIndexH5");
                orderIntent.putExtra("source", "pay");
                orderIntent.setClass(MyBalanceActivity.this, AdvActivity.class);
                startActivity(orderIntent);
                break;
        }
    }

    /**
     * Keeps the value reported by CheckFirstPayUserPresenter in isPayUser.
     */
    @Override
    public void getIsTop(int msg) {
        this.isPayUser = msg;
    }
}
