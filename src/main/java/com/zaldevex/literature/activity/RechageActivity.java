/*
 * Lets the user buy a coin pack or a monthly or yearly subscription, then pay through Alipay or
 * WeChat. Tapping a price tile sets money and order_type, and tapping a payment row sets
 * rechageWay; these three fields are read only when confirm asks PayPresenter to create an order.
 * careteOrderSuccess passes the returned order string either to Alipay's payV2 on a worker thread,
 * with the result posted back through handler, or parses it as JSON into a WeChat PayReq. The
 * activity registers with ObservableManager as "RechageActivity", so a notify of "ok" from
 * elsewhere closes it, and on Alipay success it notifies "ReadActivity" and "AccountFragment"
 * itself.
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
import com.zaldevex.literature.listener.FirstPatUserView;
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

public class RechageActivity extends BaseAppActivity implements View.OnClickListener, IPayView, Function,FirstPatUserView {


    /**
     * what-code of the Message that carries the Alipay result map from the pay thread to handler,
     * which acts on no other code.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    TextView tvmessage;
    private TextView btn_ok_rechage;
    private CustomDialog dialog;

    /**
     * Amount sent to createOrder; every tile click rewrites it together with order_type, so the
     * two always describe the same tile.
     */
    String money = "20";
    //20,30,50,100,200金额初始化
    private TextView gold_num_20, gold_num_30, gold_num_50, gold_num_100, gold_num_200;

    /**
     * The five coin tiles plus ll_36 and ll_365, the two subscription tiles, which also show the
     * notice dialog.
     */
    private RelativeLayout ll_20, ll_30, ll_50, ll_100, ll_200, ll_36, ll_365;
    //支付宝微信支付
    private CheckBox cb_zhifubao, cb_wechat;
    private RelativeLayout rl_back, rl_zhifubao, rl_weichat;

    private PayPresenter payPresenter;

    //支付方式不同传给服务端的参数
    private String rechageWay = "alipay";
    //订单类型，7包月，8包年
    private String order_type = "1";

    /**
     * Notice text for the dialog built in initloading; the subscription tiles set it and call
     * updateMessage before showing the dialog.
     */
    private String loadingMsg = "";
    /**
     * One-shot flags: the notice pops up automatically at most once per activity instance for the
     * monthly tile and once for the yearly tile.
     */
    private boolean isMonShow = true;
    private boolean isYearNian = true;
    private DialogUtils loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the notice dialog, whose i_know button is wired to onClick; showMonLoading and
        // showYearLoading show it later.
        initloading();
        setContentView(R.layout.activity_rechage);
        //注册观察者，关闭界面时用
        ObservableManager.newInstance().registerObserver("RechageActivity", this);
        payPresenter = new PayPresenter(this);
        // initView must run first, because initBack and the next lines use the tile fields it
        // assigns.
        initView();
        initBack();
        // Preselects the 20 tile to match the default money "20" and order_type "1".
        ll_20.setBackgroundResource(R.drawable.popview_item_selected);
        ll_20.setBackgroundResource(R.drawable.popview_item_selected);
        money = "20";
    }

    /**
     * 初始化loading
     */
    private void initloading() {
        View loaingview = View.inflate(this, R.layout.loadinginfo_dialog, null);
        tvmessage = (TextView) loaingview.findViewById(R.id.tv_message);
        tvmessage.setText(loadingMsg);
        TextView tvknow = (TextView) loaingview.findViewById(R.id.i_know);
        tvknow.setOnClickListener(this);
        loadingDialog = new DialogUtils();
        loadingDialog.displayDialog(this, loaingview, Gravity.CENTER, true, false);
    }

    /**
     * 更新文字
     */
    private void updateMessage() {
        // tvmessage is assigned in initloading and stays null until then.
        if (tvmessage != null)
            tvmessage.setText(loadingMsg);
    }

    /**
     * 显示包月
     */
    private void showMonLoading() {
        // Clears the flag after the first show, so later taps on the monthly tile only change
        // money and order_type.
        if (isMonShow) {
            loadingDialog.showDialog();
            isMonShow = false;
        }
    }

    /**
     * 显示包年
     */
    private void showYearLoading() {
        if (isYearNian){
            loadingDialog.showDialog();
            isYearNian = false;
        }
    }

    /**
     * loading消失
     */
    private void dismiss() {
        // Called from the dialog's i_know button; the isShowing check stops a dismiss on an
        // already hidden dialog.
        if (loadingDialog.isShowing())
            loadingDialog.dismissDialog();
    }
    /**
     * Resets all seven tiles to the unselected background so that a click can then highlight only
     * the chosen one.
     */
    private void initBack() {
        ll_20.setBackgroundResource(R.drawable.money_selected);
        ll_30.setBackgroundResource(R.drawable.money_selected);
        ll_50.setBackgroundResource(R.drawable.money_selected);
        ll_100.setBackgroundResource(R.drawable.money_selected);
        ll_200.setBackgroundResource(R.drawable.money_selected);
        ll_36.setBackgroundResource(R.drawable.money_selected);
        ll_365.setBackgroundResource(R.drawable.money_selected);
    }

    private void initView() {
        ll_20 = (RelativeLayout) findViewById(R.id.ll_20);
        ll_30 = (RelativeLayout) findViewById(R.id.ll_30);
        ll_50 = (RelativeLayout) findViewById(R.id.ll_50);
        ll_100 = (RelativeLayout) findViewById(R.id.ll_100);
        ll_200 = (RelativeLayout) findViewById(R.id.ll_200);
        ll_36 = (RelativeLayout) findViewById(R.id.ll_36);
        ll_365 = (RelativeLayout) findViewById(R.id.ll_365);

        ll_36.setOnClickListener(this);
        ll_365.setOnClickListener(this);
        ll_20.setOnClickListener(this);
        ll_30.setOnClickListener(this);
        ll_50.setOnClickListener(this);
        ll_100.setOnClickListener(this);
        ll_200.setOnClickListener(this);
        btn_ok_rechage = (TextView) findViewById(R.id.btn_ok_rechage);
        btn_ok_rechage.setOnClickListener(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        cb_zhifubao = (CheckBox) findViewById(R.id.cb_zhifubao);
        //默认支付宝支付
        cb_zhifubao.setChecked(true);
        cb_wechat = (CheckBox) findViewById(R.id.cb_wechat);
        rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_clean);
        rl_zhifubao.setOnClickListener(this);
        rl_weichat = (RelativeLayout) findViewById(R.id.rl_weichat);
        rl_weichat.setOnClickListener(this);

        gold_num_20 = (TextView) findViewById(R.id.gold_num_20);
        gold_num_30 = (TextView) findViewById(R.id.gold_num_30);
        gold_num_50 = (TextView) findViewById(R.id.gold_num_50);
        gold_num_100 = (TextView) findViewById(R.id.gold_num_100);
        gold_num_200 = (TextView) findViewById(R.id.gold_num_200);

        // Labels show coins as 100 times the price, so the 20 tile reads 2000 and the 200 tile
        // reads 20000.
        gold_num_20.setText(2000 + getString(R.string.gold_name));
        gold_num_30.setText(3000 + getString(R.string.gold_name));
        gold_num_50.setText(5000 + getString(R.string.gold_name));
        gold_num_100.setText(10000 + getString(R.string.gold_name));
        gold_num_200.setText(20000 + getString(R.string.gold_name));
    }

    /**
     * 去登陆
     */
    public void goLogin() {
        Intent intent = new Intent();
        intent.putExtra("isOtherLogin", false);
        // Targets LoginActivity by class name; isback is true, and this screen is not finished, so
        // the user can come back to it.
        intent.setClassName(this, "com.zaldevex.literature.activity.LoginActivity");
        intent.putExtra("isback", true);
        startActivity(intent);
    }


    /**
     * Creates the progress dialog lazily; dismissDialog releases it and sets it to null, so the
     * next call builds a fresh one.
     */
    public CustomDialog getDialog() {
        if (dialog == null) {
            dialog = CustomDialog.instance(this);
            dialog.setCancelable(true);
        }
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Hides the dialog but keeps the instance for reuse, unlike dismissDialog.
     */
    public void hideDialog() {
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

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;

            // rl_clean is the Alipay row (field rl_zhifubao); the two checkboxes are kept mutually
            // exclusive by hand.
            case R.id.rl_clean://支付宝点击，微信取消
                MobclickAgent.onEvent(getApplicationContext(), "count_recharge_alipay");
                cb_zhifubao.setChecked(true);
                cb_wechat.setChecked(false);
                //设置支付宝支付
                rechageWay = "alipay";
                break;

            case R.id.rl_weichat://微信点击，支付宝取消
                MobclickAgent.onEvent(getApplicationContext(), "count_recharge_wechat");
                cb_wechat.setChecked(true);
                cb_zhifubao.setChecked(false);
                //设置微信支付
                rechageWay = "wechat";
                break;
            //确认支付
            case R.id.btn_ok_rechage:
                //未登陆
                if (CommonApp.user == null) {
                    //去登陆
                    goLogin();
                    // Returns before showing the progress dialog, so no order is created while
                    // logged out.
                    return;
                }
                //确认支付
                MobclickAgent.onEvent(getApplicationContext(), "count_recharge_confirm");
                //显示dialog
                showDialog();
                // The user id is concatenated with "" to make a string. Example: monthly tile,
                // WeChat row, then confirm calls createOrder(id, "36", "wechat", "7").
                payPresenter.createOrder("" + CommonApp.user.getUserid(), money, rechageWay, order_type);
                break;

            //选择20
            case R.id.ll_20:
                //点击次数统计
                MobclickAgent.onEvent(this, "count_recharge_20");
                // Clears every tile before highlighting this one; the same reset-then-highlight
                // step is repeated in each tile case.
                initBack();
                ll_20.setBackgroundResource(R.drawable.popview_item_selected);
                money = "20";
                order_type = "1";
                break;

            case R.id.ll_30:
                //点击次数统计
                MobclickAgent.onEvent(this, "count_recharge_30");
                initBack();
                ll_30.setBackgroundResource(R.drawable.popview_item_selected);

                money = "30";
                order_type = "1";
                break;
            case R.id.ll_50:
                MobclickAgent.onEvent(this, "count_recharge_50");
                initBack();
                ll_50.setBackgroundResource(R.drawable.popview_item_selected);
                money = "50";
                order_type = "1";
                break;

            case R.id.ll_100:
                MobclickAgent.onEvent(this, "count_recharge_100");
                initBack();
                ll_100.setBackgroundResource(R.drawable.popview_item_selected);
                money = "100";
                order_type = "1";
                break;
            case R.id.ll_200:
                MobclickAgent.onEvent(this, "count_recharge_200");
                initBack();
                ll_200.setBackgroundResource(R.drawable.popview_item_selected);
                money = "200";
                order_type = "1";
                break;
            // Besides setting price and type, fills the notice text and shows the dialog the first
            // time only.
            case R.id.ll_36://包月
                MobclickAgent.onEvent(this, "baoyue");
                initBack();
                ll_36.setBackgroundResource(R.drawable.popview_item_selected);
                money = "36";
                order_type = "7";
                loadingMsg = "仅限包月专区书籍当月周期免费观看，系统每月1号换书，请慎重购买！";
                updateMessage();
                showMonLoading();
                break;
            case R.id.ll_365://包年
                MobclickAgent.onEvent(this, "baonian");
                initBack();
                ll_365.setBackgroundResource(R.drawable.popview_item_selected);
                money = "365";
                order_type = "8";
                loadingMsg = "仅限包年专区书籍当年周期免费观看";
                updateMessage();
                showYearLoading();
                break;
            // The i_know button lives in the notice dialog view inflated in initloading, not in
            // the activity layout.
            case R.id.i_know:
                dismiss();
                break;
        }
    }

    @Override
    public void careteOrderSuccess(String order) {
        //支付宝支付
        if (rechageWay == "alipay") {
            dismissDialog();
            goPay(order);
        }
        //微信支付
        else if (rechageWay == "wechat") {
            Gson gson = new Gson();
            WeChatBean weChatBean = gson.fromJson(order, WeChatBean.class);
            goWechatPay(weChatBean);
            dismissDialog();
        }
    }

    private void goWechatPay(WeChatBean weChatBean) {
        // registerApp runs before the install check; when WeChat is missing only a toast appears
        // and no PayReq is built.
        String wechat_appid = getString(R.string.wechat_appid);
        //判断是否安装微信
        IWXAPI api = WXAPIFactory.createWXAPI(this, wechat_appid, false);
        api.registerApp(wechat_appid);
        boolean isPaySupported = api.isWXAppInstalled();
        if (!isPaySupported) {
            ToastUtils.showSingleToast("需要安装微信客户端后才能进行支付");
        } else {
            // Every request field except packageValue comes from the server JSON parsed in
            // careteOrderSuccess.
            PayReq req = new PayReq();
            //应用id
            req.appId = weChatBean.getAppid();
            //商户号
            req.partnerId = weChatBean.getMch_id();
            //预支付交易会话ID
            req.prepayId = weChatBean.getPrepay_id();
            //随机字符串
            req.nonceStr = weChatBean.getNonce_str();
            //时间戳
            req.timeStamp = weChatBean.getTime();
            //拓展字段
            req.packageValue = "Sign=anyewPay";
            //签名
            req.sign = weChatBean.getSign();
            //调用sdk
            api.sendReq(req);
        }
    }

    @Override
    public void netError(String msg) {}

    @Override
    public void failure(String msg) {
        // 下单失败：关掉等待框，提示服务端给的原因
        dismissDialog();
        ToastUtils.showSingleToast(msg);
    }

    /**
     * 实现真正的支付
     *
     * @param order
     */
    private void goPay(final String order) {
        // With no network the user only gets a toast; the progress dialog has already been closed
        // by the caller.
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
        } else {
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its
            // result map to handler, which does the UI work on the main thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask payTask = new PayTask(RechageActivity.this);
                    Map<String, String> result = payTask.payV2(order, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it; this field is set
     * while the activity is being constructed on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    // TextUtils.equals returns false for a null status, so a missing status goes
                    // to the failure branch.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(RechageActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Tells the reader and account screens to react to a completed payment
                        // before this screen closes.
                        ObservableManager.newInstance().notify("ReadActivity", "ok");
                        ObservableManager.newInstance().notify("AccountFragment", "ok");
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(RechageActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // On failure only the reader screen is told, and this screen stays open so
                        // the user can retry.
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
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the key used in onCreate, so no notification reaches this activity after it
        // is destroyed.
        ObservableManager.newInstance().removeObserver("RechageActivity");
    }

    @Override
    public void getIsTop(int msg) {

    }

    /**
     * Receives ObservableManager notifications for "RechageActivity"; only a first element equal
     * to "ok" shows a toast and closes the screen, and any other value is ignored.
     */
    @Override
    public Object function(Object[] objects) {
        if (objects[0] instanceof String) {
            if (objects[0].equals("ok")) {
                ToastUtils.showLongToast("充值成功");
                finish();
            }
        }
        return null;
    }
}
