/*
 * Builds the account tab. It inflates one of two layouts, binds every row and counter, and fills
 * them from the shared CommonApp.user, or with guest values when that is null. Clicks open another
 * activity, or send guests through goLoginAndBack to the login screen. AccountPresenter runs the
 * sign-in request and the version check, then calls back into signSuccess, signFailure and
 * getLoadingInfo, which show a reward dialog, a toast, or an update popup. While its view exists
 * the fragment is registered with ObservableManager, and those notifications, like closing the
 * sign dialog, make MainActivity reload user info; updateUserInfo and setLogin redraw the header
 * from CommonApp.user.
 */
package com.zaldevex.literature.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.AboutActivity;
import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.activity.BookRollActivity;
import com.zaldevex.literature.activity.HelpActivity;
import com.zaldevex.literature.activity.LoginActivity;
import com.zaldevex.literature.activity.MainActivity;
import com.zaldevex.literature.activity.MonthlyActivity;
import com.zaldevex.literature.activity.MyBalanceActivity;
import com.zaldevex.literature.activity.MyGradleActivity;
import com.zaldevex.literature.activity.MyInformationActivity;
import com.zaldevex.literature.activity.MySerenaActivity;
import com.zaldevex.literature.activity.MySubActivity;
import com.zaldevex.literature.activity.OptionsActivity;
import com.zaldevex.literature.activity.PlanReadActivity;
import com.zaldevex.literature.activity.RecentReadActivity;
import com.zaldevex.literature.activity.SettingActivity;
import com.zaldevex.literature.activity.SignActivity;
import com.zaldevex.literature.activity.StartRechageActivity;
import com.zaldevex.literature.activity.TaskCenterActivity;
import com.zaldevex.literature.activity.UpdateInfoActivity;
import com.zaldevex.literature.bean.LoadingBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.IAccountView;
import com.zaldevex.literature.presenter.AccountPresenter;
import com.zaldevex.literature.presenter.BalancePresenter;
import com.zaldevex.literature.uiview.DownLoadView;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

/**
 * One object serves as the click listener for most rows, the presenter's view, the back-key
 * listener of the sign dialog, and an ObservableManager observer, so all of these callbacks land
 * on the same fields.
 */
public class AccountFragment extends Fragment implements View.OnClickListener, IAccountView, DialogInterface.OnKeyListener,
        Function {

    /**
     * Row containers bound in onActivityCreated; most are wired to this fragment, so onClick tells
     * them apart by view id.
     */
    private RelativeLayout out_login, albumlayout, updatelayout, aboutlayout, optionslayout, rl_title, rl_information,
            rl_consume_detail,
            rl_monthly, rechage_record, bookRoll, rl_balance, help_rl;
    /**
     * Mirrors whether CommonApp.user was non-null the last time sheAccount ran; nothing else in
     * this class writes it.
     */
    public boolean isLogin = false;
    private TextView anye_gold, tv_chaged, tv_current_version,
            user_id, user_nick, no_user;
    private ImageView user_iv, iv_year_vip, iv_dushi, vipYonghu;
    private TextView anye_book_volume_num;//书券
    private TextView anye_collection_num;
    private TextView sign_tv;
    private TextView tuijian_num;//推荐票
    private TextView xiangzuan_num;//钻石
    private AccountPresenter presenter;
    private View view;
    /**
     * Owns the sign reward dialog created in onActivityCreated; onClick and onKey check isShowing
     * before acting on it.
     */
    DialogUtils dialogUtils;
    private Button sign_in_button;
    /**
     * Created on the first newer-version result in getLoadingInfo and reused by later checks, so
     * it keeps the message and flags of that first result.
     */
    private DownLoadView downLoadView;
    /**
     * Read from shared preferences in onCreateView, with no network request, and compared with
     * CommonApp.version in onActivityCreated to choose the version label.
     */
    private String lastVersion;
    private TextView informationNum;//消息提醒
    private BalancePresenter balancePresenter;
    /**
     * Holds the latest version from the most recent getLoadingInfo call; it stays empty until the
     * first version check answers.
     */
    String latest_version = "";
    /**
     * Lives in the sign dialog's own view, not in the fragment layout; signSuccess writes the
     * reward text into it.
     */
    TextView get_book_coups = null;
    private TextView vip_level_user;
    private TextView readTimeTv;
    /**
     * Null until onActivityCreated casts the host activity; updateSignUi and function call into it
     * to refresh the shelf and user data.
     */
    private MainActivity mainActivity;

    /**
     * No arguments bundle is set, so the fragment needs no saved state to be rebuilt.
     */
    public static AccountFragment newInstance() {
        AccountFragment fragment = new AccountFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The observer is registered under the key "AccountFragment", which must match the key removed
     * in onDestroyView. Registration happens before onActivityCreated assigns mainActivity, so a
     * notification can arrive while mainActivity is still null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //注册观察者
        ObservableManager.newInstance().registerObserver("AccountFragment", this);
        //直接从本地获取数据，不做网络请求
        lastVersion = SharedPreferencesUtil.getInstance().getString(AppBean.LATEST_VERSION, "");
        // Both layouts must contain every id that onActivityCreated looks up, because the found
        // views are used without null checks and a missing id would throw.
        if (PackageNameUtils.getPackageNames(getActivity())) {
            view = inflater.inflate(R.layout.fragment_account, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_account_didi, container, false);
        }
        // Kept in the field view because onActivityCreated and sheAccount find their children
        // through it, so they depend on this method having run first.
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println();
        // The cast throws ClassCastException if the host is not MainActivity; the result is needed
        // later by updateSignUi and function.
        mainActivity = (MainActivity) getActivity();
        tv_current_version = (TextView) view.findViewById(R.id.tv_current_version);
        readTimeTv = (TextView) view.findViewById(R.id.read_time_tv);
        //判断是否是测试服
        if ("https://api.anye.example".contains("dev")) {// 测试版
            tv_current_version.setText("当前版本:" + CommonApp.version + " dev");
        } else if (!lastVersion.equals("") || !TextUtils.isEmpty(lastVersion)) {

            // Versions are compared part by part as numbers, so the notice appears only when the
            // stored version is above CommonApp.version.
            if (PackageNameUtils.compareVersion(lastVersion, CommonApp.version) > 0) {//本地记录的最新版本号大于当前版本号
                tv_current_version.setText("发现新版本,请更新");
            } else {
                //如果没有新版本，显示当前版本
                tv_current_version.setText("当前版本:" + CommonApp.version);
            }
        } else {
            //没有记录最新版本，显示当前版本
            tv_current_version.setText("当前版本:" + CommonApp.version);
        }
        /*阅读时长*/
        view.findViewById(R.id.timeleng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as in onClick: a signed-in user opens the target page with a
                // count_source extra naming this entry, and a guest goes to login with the flag to
                // return here.
                if (CommonApp.user != null) {
                    Intent planIntent = new Intent(getActivity(), PlanReadActivity.class);
                    planIntent.putExtra("count_source", "account_readlength");
                    startActivity(planIntent);
                } else {
                    goLoginAndBack();
                }
            }
        });
        view.findViewById(R.id.start_reacnge_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonApp.user != null) {
                    startActivity(new Intent(getActivity(), StartRechageActivity.class));
                } else {
                    goLoginAndBack();
                }
            }
        });
        /*星钻数量*/
        xiangzuan_num = (TextView) view.findViewById(R.id.xiangzuan_num);
        view.findViewById(R.id.xingzuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonApp.user != null) {
                    MobclickAgent.onEvent(getActivity(), "myremain_allstarsrecord");
                    Intent serebaIntent = new Intent();
                    serebaIntent.putExtra("count_source", "account_starrecord");
                    // The page title comes from the vote_month string resource plus "记录"; the
                    // recommend-vote row below opens the same activity with a fixed title and a
                    // different count_source.
                    serebaIntent.putExtra("titleName", getString(R.string.vote_month) + "记录");
                    serebaIntent.setClass(getActivity(), MySerenaActivity.class);
                    startActivity(serebaIntent);
                } else {
                    goLoginAndBack();
                }
            }
        });
        /*推荐票*/
        view.findViewById(R.id.tuijian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonApp.user != null) {
                    MobclickAgent.onEvent(getActivity(), "myremain_allrecommendrecord");
                    Intent voctorIntent = new Intent();
                    voctorIntent.putExtra("count_source", "account_recommendrecord");
                    voctorIntent.putExtra("titleName", "推荐票记录");
                    voctorIntent.setClass(getActivity(), MySerenaActivity.class);
                    startActivity(voctorIntent);
                } else {
                    goLoginAndBack();
                }
            }
        });
        tuijian_num = (TextView) view.findViewById(R.id.tuijian_num);
        informationNum = (TextView) view.findViewById(R.id.informationNum);
        iv_year_vip = (ImageView) view.findViewById(R.id.iv_year_vip);
        no_user = (TextView) view.findViewById(R.id.no_user);
        user_iv = (ImageView) view.findViewById(R.id.user_iv);
        user_nick = (TextView) view.findViewById(R.id.user_nick);
        user_id = (TextView) view.findViewById(R.id.user_id);
        rl_monthly = (RelativeLayout) view.findViewById(R.id.rl_monthly);
        rl_information = (RelativeLayout) view.findViewById(R.id.information);
        rl_monthly.setOnClickListener(this);//月票
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        tv_chaged = (TextView) view.findViewById(R.id.tv_chaged);
        anye_gold = (TextView) view.findViewById(R.id.anye_gold_num);//可乐豆
        bookRoll = (RelativeLayout) view.findViewById(R.id.book_roll);//卷
        anye_book_volume_num = (TextView) view.findViewById(R.id.anye_book_volume_num);//书卷数量
        anye_collection_num = (TextView) view.findViewById(R.id.anye_collection_num);
        rechage_record = (RelativeLayout) view.findViewById(R.id.rl_clean);
        rl_consume_detail = (RelativeLayout) view.findViewById(R.id.rl_weichat);
        albumlayout = (RelativeLayout) view.findViewById(R.id.albumlayout);//系统设置
        optionslayout = (RelativeLayout) view.findViewById(R.id.optionslayout);
        optionslayout.setOnClickListener(this);
        albumlayout.setOnClickListener(this);
        rl_information.setOnClickListener(this);
        out_login = (RelativeLayout) view.findViewById(R.id.out_login);
        out_login.setOnClickListener(this);
        rl_consume_detail.setOnClickListener(this);
        rechage_record.setOnClickListener(this);
        sign_tv = (TextView) view.findViewById(R.id.sign_tv);
        sign_tv.setOnClickListener(this);
        tv_chaged.setOnClickListener(this);
        rl_title.setOnClickListener(this);
        bookRoll.setOnClickListener(this);
        updatelayout = (RelativeLayout) view.findViewById(R.id.updatelayout);
        updatelayout.setOnClickListener(this);
        vip_level_user = (TextView) view.findViewById(R.id.vip_level_user);
        vipYonghu = (ImageView) view.findViewById(R.id.vip_yonghu);
        // No login check here; sheAccount hides this icon for guests and when the VIP level is not
        // one of the known values, so it can only be tapped in the signed-in case.
        vipYonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", "https://api.anye.example/task/vipLevelExplain");
                intent.setClass(getActivity(), AdvActivity.class);
                startActivity(intent);
            }
        });
        vip_level_user.setOnClickListener(this);
        iv_dushi = (ImageView) view.findViewById(R.id.iv_dushi);
        // Runs only after every view it touches has been bound above; called any earlier, it would
        // dereference null fields.
        sheAccount();
        dialogUtils = new DialogUtils();
        // Inflated with no parent because it becomes the dialog's content; get_book_coups and
        // sign_in_button are therefore looked up on sign_dialog rather than on view.
        View sign_dialog = getActivity().getLayoutInflater().inflate(R.layout.sign_dialogview, null);
        get_book_coups = (TextView) sign_dialog.findViewById(R.id.get_book_coups);
        //点击屏幕区域外不能取消弹出框
        dialogUtils.displayDialogIsCancel(getActivity(), sign_dialog, Gravity.CENTER, 0, true, false);
        //返回键由 onKey 处理
        dialogUtils.setKeyBack(this);
        help_rl = (RelativeLayout) view.findViewById(R.id.help_rl);
        help_rl.setOnClickListener(this);
        aboutlayout = (RelativeLayout) view.findViewById(R.id.aboutlayout);
        aboutlayout.setOnClickListener(this);
        sign_in_button = (Button) sign_dialog.findViewById(R.id.sign_in_button);
        sign_in_button.setOnClickListener(this);
        // The presenter is created here, so the sign and version-update branches of onClick can
        // only work after onActivityCreated has finished.
        presenter = new AccountPresenter(this);
        rl_balance = (RelativeLayout) view.findViewById(R.id.rl_balance);//账户余额
        rl_balance.setOnClickListener(this);
    }

    /**
     * Redraws the whole header from CommonApp.user. The guest branch hides the personal fields and
     * shows locally stored reading minutes. The signed-in branch fills counters, badges and the
     * avatar, choosing icons from string codes.
     */
    @SuppressLint("WrongConstant")
    private void sheAccount() {
        if (CommonApp.user == null) {
            isLogin = false;
            user_id.setText("");
            readTimeTv.setVisibility(View.GONE);
            if (user_id != null)
                user_id.setVisibility(View.GONE);
            user_nick.setVisibility(View.GONE);
            // Guests have no server data, so reading minutes come from the ACache entry "readmin";
            // a blank or missing entry is shown as 0.
            String readmin =ACache.get( getActivity()).getAsString("readmin");
            if(StringUtils.isBlank(readmin)){
                readmin ="0";
            }

            // The same minute count feeds both the weekly slot and the total line, although the
            // total line is hidden in this branch.
            anye_collection_num.setText(readmin+"分钟");
            readTimeTv.setText("累计时长: "+readmin+"分钟");
            no_user.setText("游客");
            no_user.setVisibility(View.VISIBLE);
            out_login.setVisibility(View.GONE);
            vip_level_user.setText("");
            vip_level_user.setVisibility(View.GONE);
            vipYonghu.setVisibility(View.GONE);
            iv_year_vip.setVisibility(View.GONE);
            informationNum.setVisibility(View.GONE);
        } else {
            user_id.setVisibility(View.VISIBLE);
            readTimeTv.setVisibility(View.VISIBLE);
            user_nick.setVisibility(View.VISIBLE);
            no_user.setVisibility(View.GONE);
            isLogin = true;
            user_nick.setText(CommonApp.user.getUsername());
            user_id.setText("ID:  " + CommonApp.user.getUserid());
            // Remain, diamond and recommended-vote values are shown exactly as received, without a
            // fallback; only the book-ticket count below substitutes "0" for null or empty.
            anye_gold.setText(CommonApp.user.getRemain());
            xiangzuan_num.setText(CommonApp.user.getDiamond());
            tuijian_num.setText(CommonApp.user.getRecommendedVotes());
            if (CommonApp.user.getRemain2() != null && !CommonApp.user.getRemain2().equals("")) {
                anye_book_volume_num.setText(CommonApp.user.getRemain2());
            } else {
                anye_book_volume_num.setText("0");
            }
            vip_level_user.setVisibility(View.VISIBLE);
            vipYonghu.setVisibility(View.VISIBLE);
           //读士勋章
                if (CommonApp.user.getBadge() != null  && CommonApp.user!=null) {
                    iv_dushi.setVisibility(View.VISIBLE);
                    if (CommonApp.user.getBadge().equals("1")) {
                        iv_dushi.setImageResource(R.mipmap.dushi1);
                    } else if (CommonApp.user.getBadge().equals("2")) {
                        iv_dushi.setImageResource(R.mipmap.dushi2);
                    } else if (CommonApp.user.getBadge().equals("3")) {
                        iv_dushi.setImageResource(R.mipmap.dushi3);
                    } else if (CommonApp.user.getBadge().equals("4")) {
                        iv_dushi.setImageResource(R.mipmap.dushi4);
                    } else {
                        iv_dushi.setVisibility(View.GONE);
                    }
                }
                /*等级图标1-7*/
            if (CommonApp.user.getVip_level() != null && CommonApp.user!=null) {
                vipYonghu.setVisibility(View.VISIBLE);
                if (CommonApp.user.getVip_level().equals("1")) {
                    vipYonghu.setImageResource(R.mipmap.dengji_vip1);
                } else if (CommonApp.user.getVip_level().equals("2")) {
                    vipYonghu.setImageResource(R.mipmap.dengji_vip2);
                } else if (CommonApp.user.getVip_level().equals("3")) {
                    vipYonghu.setImageResource(R.mipmap.dengji_vip3);
                } else if (CommonApp.user.getVip_level().equals("4")) {
                    vipYonghu.setImageResource(R.mipmap.dengji_vip4);
                } else if (CommonApp.user.getVip_level().equals("5")) {
                    vipYonghu.setImageResource(R.mipmap.dengji_vip5);
                } else if (CommonApp.user.getVip_level().equals("6")) {
                    vipYonghu.setImageResource(R.mipmap.dengji_vip6);
                } else if (CommonApp.user.getVip_level().equals("7")) {
                    vipYonghu.setImageResource(R.mipmap.dengji_vip7);
                } else {
                    vipYonghu.setVisibility(View.GONE);
                }
            }

            // The unread-message counter appears only for a non-empty value other than "0"; both
            // empty and "0" hide it.
            if (!TextUtils.isEmpty(CommonApp.user.getMsgnum()) && !CommonApp.user.getMsgnum().equals("0")) {
                informationNum.setVisibility(View.VISIBLE);
                informationNum.setText(CommonApp.user.getMsgnum());
            } else {
                informationNum.setVisibility(View.GONE);

            }
            // 等级
            if (CommonApp.user.getLevel() != null) {
                if (CommonApp.user.getLevel().equals("0")) {
                    vip_level_user.setVisibility(View.GONE);
                } else {
                    vip_level_user.setText("LV." + CommonApp.user.getLevel());
                    vip_level_user.setVisibility(View.VISIBLE);
                }
            }

            // The weekly reading time goes into the collection counter, and the total reading time
            // goes into the line under the name; both are formatted by getRemindStr.
            anye_collection_num.setText(getRemindStr(CommonApp.user.getWeekReadTime()));
            readTimeTv.setText("累计时长: "+getRemindStr(CommonApp.user.getReadTime()));

            // Loads the avatar from the user's logo, with the default avatar resource as the
            // fallback image.
            PicassoUtil.setPiscassoLoadImage(getActivity(), CommonApp.user.getLogo(), R.mipmap.icon_default_avatar, user_iv);
            out_login.setVisibility(View.VISIBLE);
            // Only the exact value "1" shows the yearly-payment icon; every other value hides it.
            if (CommonApp.user.getIs_year_payment().equals("1")) {
                iv_year_vip.setVisibility(View.VISIBLE);
            } else {
                iv_year_vip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns a minute count held as a string into hours and minutes. For example, "135" gives 2 and
     * 15, so "2小时15分钟"; "120" gives "2小时"; "45" gives "45分钟"; blank or "0" gives "0分钟".
     */
    private String getRemindStr(String remind) {
        String s;
        if(StringUtils.isBlank(remind)){
            s="0分钟";
        }else {
            // A non-numeric value makes Integer.parseInt throw NumberFormatException, which is not
            // caught here or by the callers shown.
            int intRemind=Integer.parseInt(remind);
            int hour = intRemind/60;
            int hour_remain = intRemind%60;
            if(hour_remain==0){
                if(hour==0){
                    s="0分钟";
                }else {
                    s=hour+"小时";
                }
            }else{
                if(hour>0){
                    s=hour+"小时"+hour_remain+"分钟";
                }else {
                    // Reached only with negative input. Java division truncates toward zero, so
                    // "-30" gives hour 0 and remainder -30, producing "-30分钟", while "-90" gives
                    // hour -1 and falls through to "0分钟".
                    if(hour==0){
                        s=hour_remain+"分钟";
                    }else {
                        s="0分钟";
                    }
                }
            }
        }
        return s;
    }



    /**
     * Shared by every guest-gated action and by the switch-account row. It opens LoginActivity
     * with isOtherLogin false and isback true.
     */
    private void goLoginAndBack() {
        Intent intent1 = new Intent();
        intent1.putExtra("isOtherLogin", false);
        intent1.setClass(getActivity(), LoginActivity.class);
        intent1.putExtra("isback", true);
        startActivity(intent1);
    }

    /**
     * Dispatches by view id. The profile, recent-read, subscription, book-ticket, sign, balance,
     * recharge and message entries require CommonApp.user and send guests to login. The level,
     * monthly, settings, help, options, about and update entries open without that check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title:
                if (CommonApp.user == null) {
                    goLoginAndBack();
                } else {
                    MobclickAgent.onEvent(getActivity(), "count_datum");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UpdateInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_clean:
                if (CommonApp.user != null) {
                    Intent intent3 = new Intent();
                    intent3.setClass(getActivity(), RecentReadActivity.class);
                    startActivity(intent3);
                } else {
                    goLoginAndBack();
                }
                break;
            case R.id.rl_weichat:
                if (CommonApp.user != null) {
                    Intent intent3 = new Intent();
                    intent3.setClass(getActivity(), MySubActivity.class);
                    startActivity(intent3);
                } else {
                    goLoginAndBack();
                }
                break;
            case R.id.vip_level_user:
                MobclickAgent.onEvent(getActivity(), "account_mygrowlevel_clicktodetail");
                Intent gradleIntent = new Intent();
                gradleIntent.setClass(getActivity(), MyGradleActivity.class);
                startActivity(gradleIntent);
                break;
            case R.id.book_roll:
                if (CommonApp.user != null) {
                    MobclickAgent.onEvent(getActivity(), "count_shuquan");
                    Intent intent7 = new Intent();
                    intent7.setClass(getActivity(), BookRollActivity.class);
                    startActivity(intent7);
                } else {
                    goLoginAndBack();
                }
                break;
            case R.id.sign_tv:
                MobclickAgent.onEvent(getActivity(), "count_sign");
                if (CommonApp.user == null) {
                    goLoginAndBack();
                } else {
                    // Disabled before the request so repeated taps do not send several sign
                    // requests; signSuccess and signFailure make it clickable again.
                    sign_tv.setClickable(false);
                    presenter.userSign("" + CommonApp.user.getUserid());
                }
                break;
            case R.id.rl_balance:
                if (CommonApp.user != null) {
                    Intent intent6 = new Intent();
                    intent6.setClass(getActivity(), MyBalanceActivity.class);
                    startActivity(intent6);
                } else {
                    goLoginAndBack();
                }
                break;
            case R.id.tv_chaged:
                if (CommonApp.user != null) {//充值
                    MobclickAgent.onEvent(getActivity(), "count_recharge");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), StartRechageActivity.class);
                    startActivity(intent);
                } else {
                    goLoginAndBack();
                }
                break;
            case R.id.rl_monthly: //月票
                Intent intentMonthly = new Intent();
                intentMonthly.setClass(getActivity(), MonthlyActivity.class);
                startActivity(intentMonthly);
                break;
            // 系统设置
            case R.id.albumlayout:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), SettingActivity.class);
                startActivity(intent2);
                break;
            case R.id.information:
                if (CommonApp.user != null) {
                    MobclickAgent.onEvent(getActivity(), "count_messagenotification");
                    Intent intent7 = new Intent();
                    intent7.setClass(getActivity(), MyInformationActivity.class);
                    startActivity(intent7);
                } else {
                    goLoginAndBack();
                }
                break;
            //帮助中心
            case R.id.help_rl:
                Intent intent4 = new Intent();
                intent4.setClass(getActivity(), HelpActivity.class);
                startActivity(intent4);
                break;
            case R.id.optionslayout:
                Intent intent3 = new Intent();
                intent3.setClass(getActivity(), OptionsActivity.class);
                startActivity(intent3);
                break;

            //关于
            case R.id.aboutlayout:
                Intent intent5 = new Intent();
                intent5.setClass(getActivity(), AboutActivity.class);
                startActivity(intent5);
                break;
            //版本更新
            case R.id.updatelayout:
                // The version result comes back asynchronously through getLoadingInfo, which
                // decides between the up-to-date toast and the update popup.
                presenter.checkVersion();
                break;
            case R.id.out_login:
                MobclickAgent.onEvent(getActivity(), "count_recharge_switch_count");
                // Switching accounts reuses the plain login route; this fragment does not clear
                // CommonApp.user before leaving.
                goLoginAndBack();
                break;
            case R.id.sign_in_button:
                // The button lives inside the dialog, so it acts only while the dialog is showing.
                // The sign UI is refreshed before dismissal, and the task center opens afterwards.
                if (dialogUtils.isShowing()) {
                    updateSignUi();
                    dialogUtils.dismissDialog();
                    startActivity(new Intent(getActivity(), TaskCenterActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Network errors and other presenter failures only show the message as a single toast; no view
     * state is changed.
     */
    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void failure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    /**
     * 签到成功回调
     */
    @Override
    public void signSuccess(String msg, String data) {
        // Builds the text "获取" + data + "张书券" and styles only the count: the span starts after the
        // two-character prefix and ends at data.length() + 2, so data "5" gives the range 2 to 3,
        // covering just "5".
        sign_tv.setClickable(true);
        ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(Color.parseColor(getString(com.zaldevex.literature.R.color.common)));
        String _msg = "获取" + data + "张书券";
        SpannableStringBuilder builder = new SpannableStringBuilder(_msg);
        // The single-argument constructor measures 60 in pixels, so the count's size does not
        // scale with screen density.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(60);
        builder.setSpan(absoluteSizeSpan, 2, data.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(contentColorSpan, 2, data.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        get_book_coups.setText(builder);
        // The dialog opens only after the reward text is set, so it never shows the text of an
        // earlier sign.
        dialogUtils.showDialog();
    }

    /**
     * 签到失败回调
     */
    @Override
    public void signFailure(String msg) {
        sign_tv.setClickable(true);
        // Only the already-signed message opens the sign page. Any other failure re-enables the
        // entry and shows the message.
        if (msg.contains("签过到了")) {
            ToastUtils.showSingleToast(msg);
            Intent intent = new Intent();
            intent.setClass(getActivity(), SignActivity.class);
            startActivity(intent);
        } else {
            ToastUtils.showSingleToast(msg);
        }
    }

    @Override
    public void getLoadingInfo(LoadingBean loadingBean) {
        // A null result is ignored, so no toast or popup appears.
        if (loadingBean != null) {
            // The channel source is saved on every non-null result, before and regardless of the
            // version comparison.
            SharedPreferencesUtil.getInstance().putString(AppBean.CHANNEL_SOURCE, loadingBean.getChannel_source());
            latest_version = loadingBean.getLatest_version();
            // Versions are compared part by part as numbers, so "1.10.0" sorts above "1.9.0".
            if (latest_version.equals(CommonApp.version) || PackageNameUtils.compareVersion(latest_version, CommonApp.version) < 0) {//现网版本低于当前版本,如同一版本
                ToastUtils.showSingleToast("当前是最新版本");
            } else if (PackageNameUtils.compareVersion(latest_version, CommonApp.version) > 0) {// 现网版本高于当前版本
                // The view is built once with the fetched latest_version, and later
                // checks reuse it. dismiss comes before showPo so the same popup isn't shown on
                // top of itself.
                if (downLoadView == null) {
                    downLoadView = new DownLoadView(getActivity(), latest_version, loadingBean.getUpdate_msg(), loadingBean.getForcibly_update());
                }
                downLoadView.dismiss();
                downLoadView.showPo();
            }
        }
    }

    /**
     * Public entry for other code to redraw the header after a login state change; it simply
     * re-runs sheAccount.
     */
    public void setLogin() {
        sheAccount();
    }

    /**
     * 签到后更新签到天数及用户信息
     */
    private void updateSignUi() {
        //签到天数加1
        if (!StringUtils.isBlank(mainActivity.loginDay)) {
            // Adds one to the stored count of signed days, for example "6" becomes "7"; a blank
            // value is left untouched, and a non-numeric one makes parseInt throw.
            int day = Integer.parseInt(mainActivity.loginDay) + 1;
            mainActivity.loginDay = day + "";
        }
        // After the day count changes, the shelf and the user data are reloaded through
        // MainActivity.
        mainActivity.updateShelf();

        mainActivity.getUserInfo();
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key is handled: if the sign dialog is open, the same refresh as the dialog
        // button runs and the dialog is dismissed, without opening the task center.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (dialogUtils.isShowing()) {
                    updateSignUi();
                    dialogUtils.dismissDialog();
                }
                break;
        }
        // Returning false leaves the key event unconsumed, so the dialog's own key handling still
        // receives it.
        return false;
    }

    /**
     * Refreshes the counters after user data has been reloaded. With no user, only the two
     * reading-minute texts are reset from the cached "readmin" value, and visibility is left
     * unchanged.
     */
    public void updateUserInfo() {
        if (CommonApp.user != null) {
            anye_gold.setText(CommonApp.user.getRemain());
            xiangzuan_num.setText(CommonApp.user.getDiamond());
            tuijian_num.setText(CommonApp.user.getRecommendedVotes());
            anye_book_volume_num.setText(CommonApp.user.getRemain2());
            anye_collection_num.setText(getRemindStr(CommonApp.user.getWeekReadTime()));
            readTimeTv.setText("累计时长: "+getRemindStr(CommonApp.user.getReadTime()));
            // setLogin re-runs sheAccount, which writes these same counters again along with
            // visibility and icons; for example, an empty book-ticket value set above ends up
            // shown as "0".
            setLogin();
        }else {
            String readmin =ACache.get( getActivity()).getAsString("readmin");
            if(StringUtils.isBlank(readmin)){
                readmin ="0";
            }
            anye_collection_num.setText(readmin+"分钟");
            readTimeTv.setText("累计时长: "+readmin+"分钟");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The key must match the one registered in onCreateView, or the observer would stay
        // registered after the view is gone.
        ObservableManager.newInstance().removeObserver("AccountFragment");
    }

    /*
     * 观察者模式
     */
    @Override
    public Object function(Object[] objects) {
        // Reads only the first element. The String "ok" or any Boolean value makes MainActivity
        // reload user info, any other value is ignored, and the method returns null in every case.
        if (objects[0] instanceof String) {
            if (objects[0].equals("ok")) {
                mainActivity.getUserInfo();
            }
        } else if (objects[0] instanceof Boolean) {
            if (mainActivity != null)
                mainActivity.getUserInfo();
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are reported under the same simple class name, so onResume and
        // onPause together mark one visit for the Umeng analytics agent.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
