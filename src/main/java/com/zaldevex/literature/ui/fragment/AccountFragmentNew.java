/*
 * Renders the account screen from the global logged-in user, refreshes that user's name and avatar
 * with a signed asynchronous request, and routes each tapped entry to its screen. When the view is
 * created, initView fills the header, counters and badge from MyApp.user, and initData starts the
 * refresh whose reply calls initView again. A logout event delivered on the main thread, and the
 * observer callback `function`, also re-render or ask the host activity to reload user info. Most
 * entries open LoginActivity instead of their target while MyApp.user is null.
 */
package com.zaldevex.literature.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.EbLoginOut;
import com.zaldevex.literature.models.bean.LoadingBean;
import com.zaldevex.literature.models.bean.PhoneUserBean;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.models.intel.IAccountView;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.models.presenter.AccountPresenter;
import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.ui.activity.BookCommentSquareActivity;
import com.zaldevex.literature.activity.BookRollActivity;
import com.zaldevex.literature.activity.LoginActivity;
import com.zaldevex.literature.activity.MainActivity;
import com.zaldevex.literature.activity.MonthlyActivity;
import com.zaldevex.literature.activity.MyInformationActivity;
import com.zaldevex.literature.activity.MySubActivity;
import com.zaldevex.literature.activity.RecentReadActivity;
import com.zaldevex.literature.activity.SettingActivity;
import com.zaldevex.literature.activity.StartRechageActivity;
import com.zaldevex.literature.activity.UpdateInfoActivity;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.ui.read.manager.ReaderThemeManager;
import com.zaldevex.literature.uiview.CircleImageView;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.PicassoUtil;
import com.zaldevex.literature.util.SpUtil;
import com.zaldevex.literature.util.ToastUtils;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are bound by ButterKnife in onCreateView, so every bound field is null before that call.
 */
public class AccountFragmentNew extends BaseFragment implements Function, IAccountView {
    private Unbinder unbinder;
    @BindView(R.id.ll_to_login)
    LinearLayout llToLogin;
    @BindView(R.id.iv_notification)
    ImageView ivNotification;
    @BindView(R.id.iv_model_night)
    ImageView ivModelNight;
    @BindView(R.id.start_reacnge_rl)
    RelativeLayout startReacngeRl;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.iv_avatar_def)
    CircleImageView ivAvatarDef;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ll_level)
    LinearLayout llLevel;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.rl_my_info)
    RelativeLayout rlMyInfo;
    @BindView(R.id.ll_my_subscription)
    LinearLayout llMySubscription;
    @BindView(R.id.ll_recendy_read)
    LinearLayout llRecendyRead;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_evaluate_platform)
    LinearLayout llEvaluatePlatform;
    @BindView(R.id.ll_invit)
    LinearLayout llInvit;
    @BindView(R.id.book_roll)
    RelativeLayout bookRoll;
    @BindView(R.id.anye_book_volume)
    TextView anyeBookVolume;
    @BindView(R.id.anye_book_volume_num)
    TextView anyeBookVolumeNum;
    @BindView(R.id.anye_collection)
    TextView anyeCollection;
    @BindView(R.id.anye_gold)
    TextView anyeGold;
    @BindView(R.id.anye_gold_num)
    TextView anyeGoldNum;
    @BindView(R.id.tv_read_time)
    TextView tvReadTime;
    @BindView(R.id.xingzuan)
    RelativeLayout xingzuan;
    @BindView(R.id.xiangzuan_num)
    TextView xiangzuanNum;
    @BindView(R.id.xiangzuan_tv)
    TextView xiangzuanTv;
    @BindView(R.id.tuijian)
    RelativeLayout tuijian;
    @BindView(R.id.tuijian_num)
    TextView tuijianNum;
    @BindView(R.id.informationNum)
    TextView informationNum;
    @BindView(R.id.ll_baoshu)
    LinearLayout llBaoshu;

    /**
     * Created in onActivityCreated, which runs after onCreateView, and never read elsewhere in
     * this class.
     */
    private AccountPresenter presenter;
    private View view;

    /**
     * Created on first use in getUserData and then reused for every response.
     */
    private Gson gson;
    /**
     * Set in onActivityCreated by casting the host, so the host must be a MainActivity or the cast
     * throws; `function` checks it for null because it may be invoked before that point.
     */
    private MainActivity mainActivity;

    public static AccountFragmentNew newInstance() {

        return new AccountFragmentNew();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment with the observer manager under the key "AccountFragment", which
        // makes `function` reachable by whoever posts to that key.
        ObservableManager.newInstance().registerObserver("AccountFragment", this);
        View view = inflater.inflate(R.layout.fragment_account_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initView must run before initData, because the network reply calls initView again and
        // needs the bound views and the first render in place.
        initView();
        initData();
        return view;
    }

    /**
     * Skips the refresh entirely when nobody is logged in; the id is turned into a string by
     * concatenation.
     */
    private void initData() {
        if (MyApp.user != null)
            getUserData(MyApp.user.getUserid() + "");

    }

    /**
     * Public and idempotent: it overwrites every field it touches, so calling it again after
     * MyApp.user changes fully re-renders both the logged-in and the logged-out layouts.
     */
    public void initView() {
        // The night toggle's selected state mirrors the "isNight" preference, which defaults to
        // false.
        ivModelNight.setSelected(SpUtil.getInstance().getBoolean("isNight", false));
        if (MyApp.user != null) {
            llToLogin.setVisibility(View.GONE);
            rlMyInfo.setVisibility(View.VISIBLE);
            PicassoUtil.setPiscassoLoadImage(getActivity(), MyApp.user.getLogo(), R.mipmap.icon_default_avatar, ivAvatar);
            tvNickname.setText(MyApp.user.getUsername());
            // The level is hidden when it is null or "0"; a level of "3" is shown as "LV3".
            if (MyApp.user.getLevel() != null && !MyApp.user.getLevel().equals("0")) {
                tvLevel.setVisibility(View.VISIBLE);
                tvLevel.setText(String.format("LV%s", MyApp.user.getLevel()));
            } else {
                tvLevel.setVisibility(View.GONE);
            }

            tvId.setText("ID:" + MyApp.user.getUserid());
            // The stored reading time is a whole number of minutes passed through getRemindStr.
            tvReadTime.setText("累计时长: " + getRemindStr(MyApp.user.getReadTime()));

            // The unread-message badge appears only for a non-empty value other than "0", and
            // shows that value unchanged.
            if (!TextUtils.isEmpty(MyApp.user.getMsgnum()) && !MyApp.user.getMsgnum().equals("0")) {
                informationNum.setVisibility(View.VISIBLE);
                informationNum.setText(MyApp.user.getMsgnum());
            } else {
                informationNum.setVisibility(View.GONE);
            }

            // The balance string is parsed as a double and truncated toward zero, so "12.9" is
            // shown as 12; a null or non-numeric value makes parseDouble throw.
            anyeGoldNum.setText(((int) Double.parseDouble(MyApp.user.getRemain())) + "");
            xiangzuanNum.setText(MyApp.user.getDiamond());
            tuijianNum.setText(MyApp.user.getRecommendedVotes());
            // Null or empty values fall back to "0" so the counter never goes blank.
            if (MyApp.user.getRemain2() != null && !MyApp.user.getRemain2().equals(""))
                anyeBookVolumeNum.setText(MyApp.user.getRemain2());
            else anyeBookVolumeNum.setText("0");
        } else {
            llToLogin.setVisibility(View.VISIBLE);
            rlMyInfo.setVisibility(View.GONE);

            anyeGoldNum.setText("0");
            anyeBookVolumeNum.setText("0");
            xiangzuanNum.setText("0");
            tuijianNum.setText("0");

            informationNum.setVisibility(View.GONE);
        }
        // A recharge label saved under "init_recharge_text" replaces the layout's text; when it is
        // empty, the layout text stays.
        String text = SpUtil.getInstance().getString("init_recharge_text", "");
        if (!TextUtils.isEmpty(text)) {
            tvRecharge.setText(text);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        presenter = new AccountPresenter(getActivity(), this);
        // Registration here pairs with the unregister in onDestroyView, so each view lifetime
        // registers exactly once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the superclass call stops logout events from reaching views that
        // are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * Builds a signed GET URL for the user-data endpoint and updates only the username and logo of
     * MyApp.user when the server answers with code 200.
     */
    private void getUserData(String userId) {
        if (gson == null) gson = new Gson();
        // With no network, a toast is shown and no request is made.
        if (NetUtils.checkNet() == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
            return;
        }
        // A one-element array lets the anonymous callback store the URL template that getSortMap
        // reports, since a plain local cannot be assigned from inside it.
        final String[] checkurl = {""};
        Map<String, String> map = MapUtil.getSortMap(
                new ParameterCallBack() {
                    @Override
                    public void commonUrlParameter(String url) {
                        checkurl[0] = url;
                    }
                }, UrlConstant.GETUSERDATA);
        String[] strings = {"userid", userId};
        MapUtil.putKeyValue(map, strings);
        // The MD5 signature covers the sorted map, including "userid", together with the key
        // string and the "user/getUserData" path, so the userid must be added to the map before
        // this line.
        String md5 = MapUtil.getValueKeyStringMd5(map, "YOUR_SIGN_KEY", "user/getUserData");
        // The template's format slot receives the signature, and the userid is then appended as a
        // query parameter.
        checkurl[0] = String.format(checkurl[0], md5) + "&userid=" + userId;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String o) {
                try {
                    PhoneUserBean phoneUserBean = gson.fromJson(o, PhoneUserBean.class);
                    // Any other code leaves the user untouched, and a malformed body or null data
                    // ends in the catch below.
                    if (phoneUserBean.getCode() == 200) {
                        // 修改用户名称和头像。
                        MyApp.user.setUsername(phoneUserBean.getData().getUsername());
                        MyApp.user.setLogo(phoneUserBean.getData().getLogo());
                        initView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures are silently dropped, so the screen keeps its last render.
            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EbLoginOut exitBean) {
        loginOut();
    }

    private void loginOut() {
        initView();
    }


    /**
     * Callers must pass at least one element, because index 0 is read without a length check.
     */
    @Override
    public Object function(Object[] postObjects) {
        // A String payload, including "ok", does nothing, while a Boolean payload of either value
        // asks the host activity to reload user info.
        if (postObjects[0] instanceof String) {
            if (postObjects[0].equals("ok")) {

            }
        } else if (postObjects[0] instanceof Boolean) {
            if (mainActivity != null)
                mainActivity.getUserInfo();
        }
        return null;
    }

    @Override
    public void getLoadingInfo(LoadingBean loadingBean) {
    }

    @Override
    public void signSuccess(String msg, String des) {
    }

    @Override
    public void signFailure(String msg) {
    }

    @Override
    public void netError(String error) {
        ToastUtils.showSingleToast(error);
    }

    @Override
    public void failure(String error) {
        ToastUtils.showSingleToast(error);
    }

    /**
     * Formats a minute count as hours and minutes, for example "125" gives 2 hours and 5 minutes,
     * "120" gives 2 hours only, "45" gives 45 minutes, and blank or "0" gives 0 minutes.
     */
    private String getRemindStr(String shiChang) {
        if (StringUtils.isBlank(shiChang)) {
            return "0分钟";
        }
        // The input must be an integer string; anything else makes parseInt throw.
        int mShiChang = Integer.parseInt(shiChang);
        int hour = mShiChang / 60;
        int min = mShiChang % 60;
        if (min == 0) {
            if (hour == 0) {
                return "0分钟";
            } else {
                return hour + "小时";
            }
        } else {
            if (hour > 0) {
                return hour + "小时" + min + "分钟";
            } else if (hour == 0) {
                return min + "分钟";
            }
        }
        // Reached only when minutes are non-zero and the hour is negative, which only a negative
        // input can produce.
        return "0分钟";
    }

    @OnClick({R.id.rl_my_info, R.id.ll_to_login, R.id.tv_recharge, R.id.start_reacnge_rl, R.id.book_roll,
            R.id.xingzuan, R.id.tuijian, R.id.iv_notification, R.id.iv_model_night, R.id.ll_my_subscription,
            R.id.ll_invit, R.id.ll_baoshu, R.id.ll_evaluate_platform, R.id.ll_recendy_read, R.id.ll_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_baoshu:
                Intent intentMonthly = new Intent();
                intentMonthly.setClass(getActivity(), MonthlyActivity.class);
                startActivity(intentMonthly);
                break;
            case R.id.iv_model_night:
                // Flips the stored flag first, then resets the reader theme only when leaving
                // night mode, then applies the matching theme through the host activity, which
                // must be a BaseAppActivity.
                boolean isSelected = SpUtil.getInstance().getBoolean("isNight", false);
                SpUtil.getInstance().putBoolean("isNight", !isSelected);
                if (isSelected) ReaderThemeManager.getInstance().resetTheme();
                ivModelNight.setSelected(!isSelected);
                if (ivModelNight.isSelected())
                    ((BaseAppActivity) getActivity()).setNight();
                else
                    ((BaseAppActivity) getActivity()).setDaytime();
                break;
            case R.id.iv_notification:
                if (MyApp.user != null) {
                    MobclickAgent.onEvent(getActivity(), "count_messagenotification");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyInformationActivity.class);
                    startActivity(intent);
                } else goLogin();
                break;
            case R.id.start_reacnge_rl:
                if (MyApp.user != null) {
                    startActivity(new Intent(getActivity(), StartRechageActivity.class));
                } else goLogin();
                break;
            case R.id.tv_recharge:
                if (MyApp.user != null) {
                    TCAgent.onEvent(getActivity(), "账户顶部充值");
                    Intent intent = new Intent();
                    // Opens the recharge page inside AdvActivity, tagged with page source 14 and
                    // the "pay" source so that screen can tell where it was opened from.
                    intent.putExtra("url", UrlConstant.URL + "/pay/payIndexH5");
                    intent.putExtra(AdvActivity.BUNDLE_PAGE_SOURCE, AdvActivity.PAGE_SOURCE_14);
                    intent.putExtra("source", "pay");
                    intent.setClass(getActivity(), AdvActivity.class);
                    startActivity(intent);
                } else {
                    goLogin();
                }
                break;
            case R.id.ll_to_login:
                goLogin();
                break;
            case R.id.rl_my_info:
                // This entry asks the host activity to check login, unlike most entries here,
                // which test MyApp.user directly.
                if (((BaseAppActivity) mContext).isLogin(true)) {
                    ((BaseAppActivity) getContext()).addAcctorList("account_go_editmyinfo");
                    MobclickAgent.onEvent(getActivity(), "count_datum");//个人资料
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UpdateInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_my_subscription:
                if (MyApp.user != null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MySubActivity.class);
                    startActivity(intent);
                } else goLogin();
                break;
            case R.id.ll_recendy_read:
                if (MyApp.user != null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RecentReadActivity.class);
                    startActivity(intent);
                } else goLogin();
                break;
            case R.id.ll_setting:
                Intent intentSetting = new Intent();
                intentSetting.setClass(getActivity(), SettingActivity.class);
                startActivity(intentSetting);
                break;
            case R.id.ll_evaluate_platform:
                Intent intentThree = new Intent(getActivity(), BookCommentSquareActivity.class);
                startActivity(intentThree);
                break;
            // Settings, the review square, the invite page and the monthly pass open without any
            // login check.
            case R.id.ll_invit:
                ((BaseAppActivity) getContext()).addAcctorList("account_invitereward_click");
                Intent intent = new Intent();
                intent.putExtra("url", UrlConstant.INVITE);
                intent.setClass(getActivity(), AdvActivity.class);
                startActivity(intent);
                break;
            case R.id.book_roll:
                if (MyApp.user != null) {
                    MobclickAgent.onEvent(getActivity(), "count_shuquan");
                    Intent book_cuan = new Intent();
                    book_cuan.setClass(getActivity(), BookRollActivity.class);
                    startActivity(book_cuan);
                } else goLogin();
                break;
        }
    }

    /**
     * Only opens the login screen; the page is re-rendered later by the logout event or by an
     * explicit initView call.
     */
    private void goLogin() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivity(intent);
    }
}
