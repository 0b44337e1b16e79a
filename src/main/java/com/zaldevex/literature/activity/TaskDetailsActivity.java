/*
 * Shows one task's details and lets the user act on it. On each resume, if a user is logged in, it
 * asks TaskDetailsPresenter for the task chosen by the "type" intent extra and asks
 * CheckFirstPayUserPresenter for pay-user status. The presenters answer through the view callbacks
 * here: getTaskDetailsSuc parses the JSON into taskDetailsBean, and initContent fills the title,
 * reward, progress, logs and action button. The button either claims the reward through a signed
 * completeTask request or passes the task's target to another screen. A sign-in task goes through
 * AccountPresenter, and its success opens a reward dialog; closing that dialog updates
 * MainActivity and reloads.
 */
package com.zaldevex.literature.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.TaskCenterDetailsLogsAdapter;
import com.zaldevex.literature.bean.LoadingBean;
import com.zaldevex.literature.bean.TaskDetailsBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.FirstPatUserView;
import com.zaldevex.literature.listener.IAccountView;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.listener.TaskDetailsView;
import com.zaldevex.literature.model.TaskDetailsPresenter;
import com.zaldevex.literature.presenter.AccountPresenter;
import com.zaldevex.literature.presenter.CheckFirstPayUserPresenter;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class TaskDetailsActivity extends BaseAppActivity implements TaskDetailsView, FirstPatUserView, IAccountView, DialogInterface.OnKeyListener,Function {
    /**
     * Handles the "sign" target; its result comes back through signSuccess or signFailure.
     */
    private AccountPresenter presenter;
    private CheckFirstPayUserPresenter checkFirstPayUserPresenter;
    /**
     * Loads the task; its result arrives in getTaskDetailsSuc or getTaskDetailsFul.
     */
    private TaskDetailsPresenter taskDetailsPresenter;
    //返回键
    @BindView(R.id.taskCenter_iv_back)
    ImageView taskCenterIvBack;
    //返回键
    @BindView(R.id.taskCenter_tv_back)
    TextView taskCenterTvBack;
    //任务进度
    @BindView(R.id.taskDetails_pb)
    ProgressBar taskDetailsPb;
    //任务进度百分比
    @BindView(R.id.taskDetails_tv_pb)
    TextView taskDetailsTvPb;
    //领取按钮
    @BindView(R.id.email_sign_in_button)
    Button emailSignInButton;
    //任务名称
    @BindView(R.id.taskDetails_tv_title)
    TextView taskDetailsTvTitle;
    //奖励说明
    @BindView(R.id.taskDetails_tv_awardMsg)
    TextView taskDetailsTvAwardMsg;
    //任务说明
    @BindView(R.id.taskDetails_tv_con)
    TextView taskDetailsTvCon;
    //完成条件
    @BindView(R.id.taskCenter_tv_exc)
    TextView taskCenterTvExc;
    @BindView(R.id.ll)
    LinearLayout linearLayout;
    //进入类型
    private String type;
    //实体类
    private TaskDetailsBean.DataBean taskDetailsBean;
    //弹框
    private DialogUtils dialogUtils;
    /**
     * Lives inside sign_dialog; signSuccess writes the styled coupon count into it.
     */
    private TextView get_book_coups;
    private View sign_dialog;

    @BindView(R.id.taskCenterDetailsRv)
    RecyclerView taskCenterDetailsRv;
    @BindView(R.id.taskDetails_jilu)
    LinearLayout taskDetailsJiLu;
    private TaskCenterDetailsLogsAdapter adapter;
    /**
     * Taken from MainActivity's static instance, so it can be null; updateSignUi reads it again
     * before using it.
     */
    private MainActivity mainActivity;
    /**
     * Set from getIsTop with whatever the pay-user check returns.
     */
    private int isPatUser = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);
        ButterKnife.bind(this);
        // The static instance may be null here if MainActivity does not exist.
        mainActivity = MainActivity.instance;
        ObservableManager.newInstance().removeObserver("TaskDetailsActivity",this);
        taskDetailsPresenter = new TaskDetailsPresenter(this);
        checkFirstPayUserPresenter = new CheckFirstPayUserPresenter(this);
        presenter = new AccountPresenter(this);
        type = getIntent().getStringExtra("type");
        initView();
        // The dialog is built once here and only shown later by signSuccess.
        initDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate means the details refresh after returning from
        // login, payment or any other screen opened from here.
        initData();
    }

    private void initView() {
        taskCenterDetailsRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TaskCenterDetailsLogsAdapter(this);
        taskCenterDetailsRv.setAdapter(adapter);
    }

    private void initData() {
        // With no logged-in user nothing is requested, so the content and logs are never filled
        // in.
        if (CommonApp.user != null) {
            taskDetailsPresenter.getTaskDetails(type);
            checkFirstPayUserPresenter.getPayUserInfo(CommonApp.user.getUserid());
        }
    }

    private void initDialog() {
        dialogUtils = new DialogUtils();
        sign_dialog = getLayoutInflater().inflate(
                R.layout.sign_dialogview, null);
        get_book_coups = (TextView) sign_dialog.findViewById(R.id.get_book_coups);
        dialogUtils.displayDialogIsCancel(this, sign_dialog,
                Gravity.CENTER, 0, true, false);
        // Passes this activity, which implements OnKeyListener, so onKey below can react to the
        // back key while the dialog is open.
        dialogUtils.setKeyBack(this);
        Button sign_in_button = (Button) sign_dialog.findViewById(R.id.sign_in_button);
        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing by this button and closing by the back key in onKey both run
                // updateSignUi before dismissing.
                if (dialogUtils.isShowing()) {
                    updateSignUi();
                    dialogUtils.dismissDialog();
                }
            }
        });
    }

    @OnClick({R.id.email_sign_in_button, R.id.taskCenter_tv_back, R.id.taskCenter_iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taskCenter_tv_back:
            case R.id.taskCenter_iv_back:
                finish();
                break;
            case R.id.email_sign_in_button:
                if (taskDetailsBean != null) {
                    // Routes by the task's target: "selected", "shelf", "my" and "find" notify
                    // MainActivity with a different argument (1, true, "my", "find"), then open it
                    // and close this screen. Any target not handled here does nothing.
                    if (taskDetailsBean.getTarget().equals("selected")) {
                        Intent intent = new Intent();
                        intent.setClass(this, MainActivity.class);
                        ObservableManager.newInstance().notify("MainActivity", 1);
                        startActivity(intent);
                        finish();
                    } else if (taskDetailsBean.getTarget().equals("shelf")) {
                        Intent intent = new Intent();
                        intent.setClass(this, MainActivity.class);
                        ObservableManager.newInstance().notify("MainActivity", true);
                        startActivity(intent);
                        finish();
                    } else if (taskDetailsBean.getTarget().equals("my")) {
                        Intent intent = new Intent();
                        intent.setClass(this, MainActivity.class);
                        ObservableManager.newInstance().notify("MainActivity", "my");
                        startActivity(intent);
                        finish();
                    } else if (taskDetailsBean.getTarget().equals("find")) {
                        Intent intent = new Intent();
                        intent.setClass(this, MainActivity.class);
                        ObservableManager.newInstance().notify("MainActivity", "find");
                        startActivity(intent);
                        finish();
                    } else if (taskDetailsBean.getTarget().equals("pay")) {
                        // Payment and sign-in need a logged-in user; without one, goLogin opens
                        // the login screen and this screen stays open.
                        if (CommonApp.user == null) {
                            goLogin();
                        } else {
                            MobclickAgent.onEvent(getApplicationContext(), "count_recharge_immediately");
                            Intent intent = new Intent();
                            intent.putExtra("url", "https://api.reader.example/pay/payIndexH5");
                            intent.putExtra("source", "pay");
                            intent.setClass(this, AdvActivity.class);
                            startActivity(intent);
                        }

                    } else if (taskDetailsBean.getTarget().equals("sign")) {
                        if (CommonApp.user == null) {
                            goLogin();
                        } else {
                            // The user id is turned into a string by concatenation.
                            presenter.userSign("" + CommonApp.user.getUserid());
                        }
                    }
                }
                break;
        }
    }

    private void goLogin() {
        Intent intent = new Intent();
        intent.setClassName(this,"com.zaldevex.literature.activity.LoginActivity");
        // Tells the login screen it was opened with "isback" set to true.
        intent.putExtra("isback",true);
        startActivity(intent);
    }

    //初始化内容
    private void initContent(final TaskDetailsBean.DataBean taskDetailsBean) {
        taskDetailsTvTitle.setText(taskDetailsBean.getTitle());
        taskDetailsTvAwardMsg.setText(taskDetailsBean.getReward());
        if (!TextUtils.isEmpty(taskDetailsBean.getRate())) {
            // The rate is a fraction, so it is scaled by 100. For example, "0.4567" gives progress
            // 45, because the int cast drops the fraction, and the text "45.67%", because
            // BigDecimal rounds half-up to two decimals.
            taskDetailsPb.setProgress((int) (Double.parseDouble(taskDetailsBean.getRate()) * 100));
            taskDetailsTvPb.setText(new BigDecimal(Double.parseDouble(taskDetailsBean.getRate()) * 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
            taskDetailsTvPb.setVisibility(View.VISIBLE);
            taskDetailsPb.setVisibility(View.VISIBLE);
        }else {
            taskDetailsTvPb.setVisibility(View.GONE);
            taskDetailsPb.setVisibility(View.GONE);
        }
        taskDetailsTvCon.setText(taskDetailsBean.getReminder());
        taskCenterTvExc.setText(taskDetailsBean.getCondition());
        // Status "2" shows a grey, disabled claimed button. Status "1" shows an enabled orange
        // claim button. Any other status shows the "go do the task" style with orange text.
        if (taskDetailsBean.getStatus().equals("2")) {
            emailSignInButton.setBackgroundResource(R.drawable.circle_ret_orage_sel_gary);
            emailSignInButton.setText("已领取");
            emailSignInButton.setTextColor(Color.parseColor("#FFFFFF"));
            emailSignInButton.setEnabled(false);
        } else if (taskDetailsBean.getStatus().equals("1")) {
            emailSignInButton.setBackgroundResource(R.drawable.circle_ret_orange);
            emailSignInButton.setText("领取");
            emailSignInButton.setTextColor(Color.parseColor("#FFFFFF"));
            emailSignInButton.setEnabled(true);
        } else {
            emailSignInButton.setBackgroundResource(R.drawable.circle_ret_orage_sel);
            emailSignInButton.setText("立即去做任务");
            emailSignInButton.setTextColor(Color.parseColor("#D24100"));
            emailSignInButton.setEnabled(true);
        }

        // This replaces the click listener that the view binding put on the button, so after the
        // first load, taps go here instead of to onClick's target switch. The inner
        // taskDetailsBean is the method parameter, not the field.
        emailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (taskDetailsBean != null) {
                    // Only status "1" claims the reward. Any other enabled status tells
                    // TaskCenterActivity to go complete the task, passing its target and link, and
                    // then closes.
                    if (taskDetailsBean.getStatus().equals("1")) {
                        getcompleteTask(taskDetailsBean.getType());
                    } else {
                        ObservableManager.newInstance().notify("TaskCenterActivity", "goComplete", taskDetailsBean.getTarget(), taskDetailsBean.getLink());
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 领取奖励
     */
    public void getcompleteTask(String type) {
        // With no network the request is skipped entirely and only a toast is shown.
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("请检查网络是否连接..");
            return;
        }
        //签名
        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/task/completeTask?");

        if (CommonApp.user != null) {
            String userId = "" + CommonApp.user.getUserid();
            // The user id and task type go into the sorted parameter map before the MD5 signature
            // is computed from it. The same two values are then appended to the query string so
            // the request matches what was signed.
            MapUtil.putKeyValue(checkMap, new String[]{"userid", userId, "type", type});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER", "task/completeTask");
            // String.format puts the signature into the URL that the callback supplied.
            checkurl[0] = String.format(checkurl[0], md5Secreate);
            // Without a logged-in user, no signature or parameters are added and the request goes
            // to the URL as the callback left it.
            checkurl[0] = checkurl[0] + "&userid=" + CommonApp.user.getUserid()
                    + "&type=" + type;
        }
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showSingleToast("网络连接错误,请稍后重试.");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    // Code 200 shows the server message and reloads so the button moves to the
                    // claimed state. Any other code only shows the message. A body that is not
                    // JSON or lacks "code" or "msg" falls into the catch.
                    if (code == 200) {
                        ToastUtils.showSingleToast(msg);
                        initData();
                    } else {
                        ToastUtils.showSingleToast(msg);
                    }
                } catch (Exception e) {
                    ToastUtils.showSingleToast("请求异常,请稍后重试.");
                }
            }
        });
    }

    @Override
    public void getTaskDetailsSuc(String bean) {
        Gson gson = new Gson();
        // Only the "data" part of the parsed response is kept.
        taskDetailsBean = gson.fromJson(bean, TaskDetailsBean.class).getData();
        linearLayout.setVisibility(View.VISIBLE);
        emailSignInButton.setVisibility(View.VISIBLE);

        initContent(taskDetailsBean);
        // The record section is shown only when the logs list exists and is not empty. A null list
        // or an empty list both hide it.
        if (taskDetailsBean.getLogs() == null) {
            taskDetailsJiLu.setVisibility(View.GONE);
        } else {
            if (taskDetailsBean.getLogs().size() > 0) {
                taskDetailsJiLu.setVisibility(View.VISIBLE);
                adapter.boundData(taskDetailsBean.getLogs());
            } else {
                taskDetailsJiLu.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void getTaskDetailsFul(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void Error(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getIsTop(int msg) {
        isPatUser = msg;
    }

    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void failure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Highlights the coupon count inside the message. The prefix is two characters long, so the
     * span runs from index 2 to 2 plus the length of data. For example, with data "5" the span
     * covers only "5", which gets a 60-pixel size and the common color.
     */
    @Override
    public void signSuccess(String msg,String data) {
        ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.common));
        String  _msg = "获取"+data+"张书券";
        SpannableStringBuilder builder = new SpannableStringBuilder(_msg);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(60);
        builder.setSpan(absoluteSizeSpan,2,data.length()+2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(contentColorSpan, 2,data.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        get_book_coups.setText(builder);
        // The dialog is shown only after the text is set. Closing it triggers updateSignUi.
        dialogUtils.showDialog();
    }

    @Override
    public void signFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getLoadingInfo(LoadingBean loadingBean) {

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (dialogUtils.isShowing()) {
                    updateSignUi();
                    dialogUtils.dismissDialog();
                }
                break;
        }
        // Returning false leaves the back key unconsumed, so the dialog still handles it in its
        // usual way after the sign-in UI update.
        return false;
    }

    private void updateSignUi() {
        // The stored login day count is a string and goes up by one: "6" becomes "7". A blank
        // value is left as it is. MainActivity.instance is read again and skipped when it is null.
        mainActivity = MainActivity.instance;
        if (mainActivity != null && !StringUtils.isBlank(mainActivity.loginDay)){
            int day = Integer.parseInt(mainActivity.loginDay) + 1;
            mainActivity.loginDay = day + "";
        }
        // Reloads the task so a finished sign-in task shows its new status. MainActivity then
        // refreshes its shelf and user info when it exists.
        initData();
        if (mainActivity != null) {
            mainActivity.updateShelf();
            mainActivity.getUserInfo();
        }
    }

    @Override
    public Object function(Object[] objects) {
        // Only the "shardSuc" message triggers a reload; any other first element is ignored. The
        // return value is always null.
        if (objects[0].equals("shardSuc")){
            initData();
        }
        return null;
    }
}
