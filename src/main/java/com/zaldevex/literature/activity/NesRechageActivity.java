/*
 * Runs a recharge screen: tapping a tile picks an amount (six coin top-ups, or a monthly or yearly
 * package), tapping a row picks Alipay or WeChat, and confirm asks PayPresenter to create an
 * order. The choice lives in the shared fields money, order_type and rechageWay, which onClick
 * writes and createOrder reads. On success, careteOrderSuccess hands the order either to the
 * Alipay PayTask on a worker thread, whose result comes back through handler, or to the WeChat SDK
 * as a PayReq. Outcomes go out through ObservableManager, and the activity listens under
 * "RechageActivity" so function() can close it.
 */
package com.zaldevex.literature.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.IPayView;
import com.zaldevex.literature.presenter.PayPresenter;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.alipay.PayResult;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.WeChatBean;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.loadding.CustomDialog;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.util.DialogUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

//新充值页面
public class NesRechageActivity extends BaseAppActivity implements View.OnClickListener, IPayView,Function {
    /**
     * Created in onCreate with this activity as the IPayView, so createOrder results come back
     * through careteOrderSuccess or failure.
     */
    private PayPresenter payPresenter;
    private RelativeLayout rl30;//充值30
    private RelativeLayout rl50;
    private RelativeLayout rl100;
    private RelativeLayout rl500;
    private RelativeLayout rl1000;
    private RelativeLayout rl5000;
    /**
     * Package tiles: selecting rlYue or rlYear switches order_type from the coin value "1" to "7"
     * or "8" and opens the notice dialog.
     */
    private RelativeLayout rlYue;
    private RelativeLayout rlYear;
    /**
     * Text view inside the notice dialog, kept as a field so updateMessage can change its text
     * after the dialog has been built.
     */
    TextView tvmessage;

    private RelativeLayout rl_zhifubao;
    private RelativeLayout rl_weichat;
    private CheckBox cb_zhifubao;
    private CheckBox cb_wechat;

    private TextView btn_ok_rechage;
    private RelativeLayout rl_back;
    /**
     * Coin labels filled in initView; each shows the tile's amount times 100, e.g. the 30 tile
     * reads "3000" followed by the coin name.
     */
    private TextView gold_num_30;
    private TextView gold_num_50;
    private TextView gold_num_100;
    private TextView gold_num_500;
    private TextView gold_num_1000;
    private TextView gold_num_5000;

    /**
     * Amount sent to createOrder as a string; every tile click overwrites it together with
     * order_type so the two stay paired.
     */
    String money = "30";//默认是30元
    private CustomDialog dialog;//充值等待框
    /**
     * Payment channel read by careteOrderSuccess; the two channel rows set it to "alipay" or
     * "wechat" and flip the checkboxes to match.
     */
    private String rechageWay = "alipay";//默认是支付宝支付，
    private String order_type = "1";//默认是充值；小说包月是7   小说包年是8

    /**
     * what-code posted by goPay's worker thread; it is the only case handleMessage acts on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * One notice dialog, built in initloading and reused for both package notices by swapping its
     * text.
     */
    private DialogUtils loadingDialog;
    private String loadingMsg = "";
    /**
     * Cleared on the first show, so each package notice appears at most once per activity instance
     * however often its tile is tapped.
     */
    private boolean isMonShow = true;//只弹一次
    private boolean isYearNian = true;//只弹一次


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there,
     * where toasts and finish() are allowed.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj carries the Map returned by payV2 in goPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(NesRechageActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success both ReadActivity and AccountFragment observers are told "ok"
                        // before the screen closes; on failure only ReadActivity hears "failure"
                        // and the screen stays open.
                        ObservableManager.newInstance().notify("ReadActivity", "ok");
                        ObservableManager.newInstance().notify("AccountFragment", "ok");
                        NesRechageActivity.this.finish();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(NesRechageActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        ObservableManager.newInstance().notify("ReadActivity", "failure");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initloading inflates its own layout, so it does not depend on setContentView; loadingMsg
        // is still empty at this point.
        initloading();
        setContentView(R.layout.activity_new_rechage);
        // Lets other code push results into function(); the same key is removed in onDestroy.
        ObservableManager.newInstance().registerObserver("RechageActivity", this);
        payPresenter = new PayPresenter(this);
        // Must run before initBack and the highlight below, because the tile fields are null until
        // findViewById fills them.
        initView();
        initBack();
        // After initBack clears every tile, the 30 tile is highlighted to match the defaults money
        // "30" and order_type "1".
        rl30.setBackgroundResource(R.mipmap.chongzhimoren_sel);
        money = "30";
    }

    //初始化loading框
    private void initloading() {
        View loaingview = View.inflate(this, R.layout.loadinginfo_dialog, null);

        tvmessage = (TextView) loaingview.findViewById(R.id.tv_message);
        tvmessage.setText(loadingMsg);
        TextView tvknow = (TextView) loaingview.findViewById(R.id.i_know);
        tvknow.setOnClickListener(this);

        loadingDialog = new DialogUtils();
        loadingDialog.displayDialog(this, loaingview, Gravity.CENTER, true, false);
    }

    private void updateMessage() {
        // Guards against a call before initloading has created the view.
        if (tvmessage != null) {
            tvmessage.setText(loadingMsg);
        }
    }

    //显示
    private void showMonLoading() {
        // Shows the dialog only if the monthly notice has not appeared yet on this screen.
        if (isMonShow) {
            loadingDialog.showDialog();
            isMonShow = false;
        }
    }

    private void showYearLoading() {
        if (isYearNian) {
            loadingDialog.showDialog();
            isYearNian = false;
        }
    }

    private void dismiss() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    private void initBack() {
        // Resets all eight tiles to the unselected background; each tile click calls this first,
        // so only one tile looks selected.
        rl30.setBackgroundResource(R.mipmap.chongzhimoren);
        rl50.setBackgroundResource(R.mipmap.chongzhimoren);
        rl100.setBackgroundResource(R.mipmap.chongzhimoren);
        rl500.setBackgroundResource(R.mipmap.chongzhimoren);
        rl1000.setBackgroundResource(R.mipmap.chongzhimoren);
        rl5000.setBackgroundResource(R.mipmap.chongzhimoren);
        rlYue.setBackgroundResource(R.mipmap.chongzhimoren);
        rlYear.setBackgroundResource(R.mipmap.chongzhimoren);
    }


    private void initView() {
        rl30 = (RelativeLayout) findViewById(R.id.rl30);
        rl50 = (RelativeLayout) findViewById(R.id.rl50);
        rl100 = (RelativeLayout) findViewById(R.id.rl100);
        rl500 = (RelativeLayout) findViewById(R.id.rl500);
        rl1000 = (RelativeLayout) findViewById(R.id.rl1000);
        rl5000 = (RelativeLayout) findViewById(R.id.rl5000);
        rlYue = (RelativeLayout) findViewById(R.id.rlYue);
        rlYear = (RelativeLayout) findViewById(R.id.rlYear);


        rl30.setOnClickListener(this);
        rl50.setOnClickListener(this);
        rl100.setOnClickListener(this);
        rl500.setOnClickListener(this);
        rl1000.setOnClickListener(this);
        rl5000.setOnClickListener(this);
        rlYue.setOnClickListener(this);
        rlYear.setOnClickListener(this);

        btn_ok_rechage = (TextView) findViewById(R.id.btn_ok_rechage);
        btn_ok_rechage.setOnClickListener(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        cb_zhifubao = (CheckBox) findViewById(R.id.cb_zhifubao);
        // Alipay starts checked, matching the default rechageWay "alipay".
        cb_zhifubao.setChecked(true);
        cb_wechat = (CheckBox) findViewById(R.id.cb_wechat);
        // The Alipay row has the id rl_clean, which is why onClick handles Alipay under that case.
        rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_clean);
        rl_zhifubao.setOnClickListener(this);
        rl_weichat = (RelativeLayout) findViewById(R.id.rl_weichat);
        rl_weichat.setOnClickListener(this);

        gold_num_30 = (TextView) findViewById(R.id.gold_num_30);
        gold_num_50 = (TextView) findViewById(R.id.gold_num_50);
        gold_num_100 = (TextView) findViewById(R.id.gold_num_100);
        gold_num_500 = (TextView) findViewById(R.id.gold_num_500);
        gold_num_1000 = (TextView) findViewById(R.id.gold_num_1000);
        gold_num_5000 = (TextView) findViewById(R.id.gold_num_5000);

        gold_num_30.setText("3000" + getString(R.string.gold_name));
        gold_num_50.setText("5000" + getString(R.string.gold_name));
        gold_num_100.setText("10000" + getString(R.string.gold_name));
        gold_num_500.setText("50000" + getString(R.string.gold_name));
        gold_num_1000.setText("100000" + getString(R.string.gold_name));
        gold_num_5000.setText("500000" + getString(R.string.gold_name));
    }

    //NoLogin
    public void goLogin() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.zaldevex.literature.activity.LoginActivity");
        intent.putExtra("isOtherLogin", false);
        intent.putExtra("isback", true);
        startActivity(intent);
    }

    //getProgressDialog
    public CustomDialog getDialog() {
        // Created lazily; dismissDialog releases it and sets it to null, so the next showDialog
        // builds a new one.
        if (dialog == null) {
            dialog = CustomDialog.instance(this);
            dialog.setCancelable(true);
        }
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page and duration tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }


    public void hideDialog() {
        // Only hides, keeping the instance for the next showDialog.
        if (dialog != null) {
            dialog.hide();
        }
    }

    public void showDialog() {
        getDialog().show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.release();
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            //30
            case R.id.rl30:
                MobclickAgent.onEvent(this, "count_recharge_30");
                initBack();
                rl30.setBackgroundResource(R.mipmap.chongzhimoren_sel);
                money = "30";
                order_type = "1";
                break;
            //50
            case R.id.rl50:
                MobclickAgent.onEvent(this, "count_recharge_50");
                initBack();
                rl50.setBackgroundResource(R.mipmap.chongzhimoren_sel);
                money = "50";
                order_type = "1";
                break;
            //100
            case R.id.rl100:
                MobclickAgent.onEvent(this, "count_recharge_100");
                initBack();
                rl100.setBackgroundResource(R.mipmap.chongzhimoren_sel);
                money = "100";
                order_type = "1";
                break;
            //500
            case R.id.rl500:
                MobclickAgent.onEvent(this, "count_recharge_500");
                initBack();
                rl500.setBackgroundResource(R.mipmap.chongzhimoren_sel);
                money = "500";
                order_type = "1";
                break;
            //1000
            case R.id.rl1000:
                MobclickAgent.onEvent(this, "count_recharge_1000");
                initBack();
                rl1000.setBackgroundResource(R.mipmap.chongzhimoren_sel);
                money = "1000";
                order_type = "1";
                break;
            //5000
            case R.id.rl5000:
                MobclickAgent.onEvent(this, "count_recharge_5000");
                initBack();
                rl5000.setBackgroundResource(R.mipmap.chongzhimoren_sel);
                money = "5000";
                order_type = "1";
                break;
            //包月
            case R.id.rlYue:
                MobclickAgent.onEvent(this, "baoyue");
                initBack();
                rlYue.setBackgroundResource(R.mipmap.chongzhimoren_sel);
                // Monthly package sends 36 with type 7; the notice text is set and pushed to the
                // view before the dialog is shown, because the dialog is shared with the yearly
                // notice.
                money = "36";
                order_type = "7";
                loadingMsg = "仅限包月专区书籍当月周期免费观看，系统每月1号换书，请慎重购买！";
                updateMessage();
                showMonLoading();
                break;
            //包年
            case R.id.rlYear:
                MobclickAgent.onEvent(this, "baonian");
                initBack();
                rlYear.setBackgroundResource(R.mipmap.chongzhimoren_sel);
                money = "365";
                order_type = "8";
                loadingMsg = "仅限包年专区书籍当年周期免费观看";
                updateMessage();
                showYearLoading();
                break;
            //支付宝
            case R.id.rl_clean:
                MobclickAgent.onEvent(getApplicationContext(), "count_recharge_alipay");
                cb_zhifubao.setChecked(true);
                cb_wechat.setChecked(false);
                rechageWay = "alipay";
                break;
            //微信
            case R.id.rl_weichat:
                MobclickAgent.onEvent(getApplicationContext(), "count_recharge_wechat");
                cb_wechat.setChecked(true);
                cb_zhifubao.setChecked(false);
                rechageWay = "wechat";
                break;
            //充值
            case R.id.btn_ok_rechage:
                // Confirm needs a logged-in user; without one it redirects and creates no order.
                if (CommonApp.user == null) {
                    goLogin();
                    return;
                }
                MobclickAgent.onEvent(getApplicationContext(), "count_recharge_confirm");
                // Progress dialog covers the asynchronous order request and is closed in
                // careteOrderSuccess or failure.
                showDialog();
                // Concatenating with "" turns the user id into a string for createOrder.
                payPresenter.createOrder(CommonApp.user.getUserid() + "", money, rechageWay, order_type);
                break;
            //包月提示框的"知道了"
            case R.id.i_know:
                dismiss();
                break;
        }
    }


    // IPayView 创建订单成功要进行充值
    @Override
    public void careteOrderSuccess(String order) {

        // For Alipay the order string goes to payV2 unchanged; for WeChat it is parsed as JSON
        // into a WeChatBean.
        if (rechageWay == "alipay") {
            // Closed before goPay starts its thread, so the progress dialog is not left on screen
            // during payment.
            dismissDialog();
            goPay(order);
        } else if (rechageWay == "wechat") {
            Gson gson = new Gson();
            WeChatBean weChatBean = gson.fromJson(order, WeChatBean.class);
            goWechatPay(weChatBean);
            dismissDialog();
        }
    }

    //微信支付
    private void goWechatPay(WeChatBean weChatBean) {
        String wechat_appid = getString(R.string.wechat_appid);
        // The same resource app id is used to create and to register the API instance.
        IWXAPI api = WXAPIFactory.createWXAPI(this, wechat_appid, false);
        api.registerApp(wechat_appid);
        // Without the WeChat client only a toast appears; careteOrderSuccess still dismisses the
        // progress dialog afterwards.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showSingleToast("需要安装微信客户端后才能进行支付");
        } else {
            PayReq req = new PayReq();
            // Every field except packageValue comes from the server's WeChatBean, including appId,
            // not from the resource id.
            req.appId = weChatBean.getAppid();
            req.partnerId = weChatBean.getMch_id();
            req.prepayId = weChatBean.getPrepay_id();
            req.nonceStr = weChatBean.getNonce_str();
            req.timeStamp = weChatBean.getTime();
            req.packageValue = "Sign=anyewPay";
            req.sign = weChatBean.getSign();
            api.sendReq(req);
        }
    }


    @Override
    public void netError(String msg) {

    }

    @Override
    public void failure(String msg) {
        // 下单失败：关掉等待框，提示服务端给的原因
        dismissDialog();
        // Shows the server's failure message after the progress dialog is closed, so the user can
        // pick again and retry.
        ToastUtils.showSingleToast(msg);
    }

    //支付宝支付
    private void goPay(final String order) {
        NetType netType = NetUtils.checkNet();
        // With no network only a toast appears: no thread starts and nothing reaches handler.
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
        } else {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until payment ends, so it runs on a new thread and the result
                    // goes back to the main thread through handler.
                    PayTask alipay = new PayTask(NesRechageActivity.this);
                    Map<String, String> result = alipay.payV2(order, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration key used in onCreate.
        ObservableManager.newInstance().removeObserver("RechageActivity");
    }

    @Override
    public Object function(Object[] objects) {

        // Only the first element is checked: the string "ok" shows success and closes the screen,
        // any other string shows failure, and a non-string is ignored.
        if (objects[0] instanceof String) {
            if (objects[0].equals("ok")) {
                ToastUtils.showLongToast("充值成功");
                finish();
            } else {
                ToastUtils.showLongToast("充值失败");
            }
        }

        return null;
    }

}
