/*
 * Runs the app's home screen: a bottom bar of four tabs that swaps four fragments inside one
 * container, each fragment created the first time its tab is chosen, plus start-up work done once
 * in onCreate. onCreate binds views, picks a starting tab from intent extras, shows any pending
 * registration, login or stored message dialogs, offers an update when a newer version is stored,
 * and asks the server whether a book should open at once. A MainPresenter fetches banner, read
 * length, login days, task counts and profile data and answers through the IMainView callbacks,
 * which refresh the fragments and the red-dot badges. Other code reaches this activity through the
 * static instance, the ObservableManager function hook and EventBus logout events.
 */
package com.zaldevex.literature.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.BannerNewsBean;
import com.zaldevex.literature.models.bean.EbLoginOut;
import com.zaldevex.literature.models.bean.ReadLengthBean;
import com.zaldevex.literature.models.db.UserTable;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.models.intel.IMainView;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.models.presenter.MainPresenter;
import com.zaldevex.literature.ui.dialogView.DialogChoiceView;
import com.zaldevex.literature.ui.dialogView.DialogConfirmView;
import com.zaldevex.literature.ui.dialogView.DialogStartMaxView;
import com.zaldevex.literature.ui.fragment.AccountFragmentNew;
import com.zaldevex.literature.ui.fragment.BookShelfFragment;
import com.zaldevex.literature.ui.fragment.CarfullyChoiceNewsFragment;
import com.zaldevex.literature.ui.fragment.MainFindFragment;
import com.zaldevex.literature.ui.read.manager.ObservableManager;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.ui.view.DownLoadView;
import com.zaldevex.literature.util.IntentActivityUtil;
import com.zaldevex.literature.util.LogUtil;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.PackageNameUtils;
import com.zaldevex.literature.util.SpUtil;
import com.zaldevex.literature.util.ToastUtils;
import com.bytedance.applog.AppLog;
import com.microquation.linkedme.android.LinkedME;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 底部tab fragment
 */
@SuppressLint("WrongConstant")
public class MainActivity extends BaseAppActivity implements View.OnClickListener, IMainView, Function<Void, Object> {

    /**
     * Assigned in onCreate before any dialog is built, because initloading and the confirm dialogs
     * pass this static reference as their context rather than this.
     */
    public static MainActivity instance = null;

    private ImageView iv_tab_self, iv_tab_choice, iv_tab_find, iv_tab_account,ivBookShelfIcon,iv_accountIcon,iv_bookzuijinyuedu;
    private TextView tv_tab_self, tv_tab_choice, tv_tab_find, tv_tab_account;
    private RelativeLayout tab_self_layout, tab_normal_choice_layout, tab_discover_layout, tab_usercenter_layout, rl_pop_tm,main2_rl;
    private BookShelfFragment bookShelfFragment;
    private CarfullyChoiceNewsFragment carfullyChoiceFragment;
    private MainFindFragment findFragment;
    private AccountFragmentNew accountFragment;
    private FragmentManager mFragmentManager;
    /**
     * msg1 holds the registration message and loginMsg the login message; both are reset to ""
     * once shown so each appears only once. loadingMsg is the text of the choice dialog.
     */
    private String msg1, msg, loginMsg, loadingMsg;
    private DialogChoiceView dialogChoiceView;
    MainPresenter mainPresenter = null;
    private DialogStartMaxView dialogStartMaxView;
    /**
     * Login-day count as received from the presenter; stays "0" until getLoginDays is called.
     */
    public String loginDay = "0";
    private ImageView guideMainClose,mainTaskIv,mainMessageIv;
    private String lastVersion = "";
    private String update_msg = "";
    private DownLoadView downLoadView;
    private long firstTime = 0;
    @Override
    public void getBannerImg(BannerNewsBean bean) {
        if(dialogStartMaxView == null){
            dialogStartMaxView = new DialogStartMaxView(this,"MainActivity");
        }
        boolean isShow  = dialogStartMaxView.setImageView(bean.getData().getImage());
        if(isShow){
            MobclickAgent.onEvent(this, "launch_alertview_clickaction");
            dialogStartMaxView.setSkipPosition(bean.getData().getPosition(),bean.getData().getArticleid(),bean.getData().getLink());
            dialogStartMaxView.show();
        }
    }

    /**
     * Sets the static reference as well as returning it, so calling this on any MainActivity
     * object repoints instance to that object.
     */
    public MainActivity getInstance() {
        instance = this;
        return instance;
    }

    /**
     * Counts taps on the guide overlay: the first tap swaps the guide icons and every later tap
     * hides the overlay.
     */
    private int accountFuCengCount = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initId touches only AppLog ids and MyApp statics, not views, so it can run before the
        // layout is set.
        initId();

        instance = this;

        setContentView(R.layout.content_main2);
        disPgsLoading();
        MyApp.closeMainAll(MainActivity.class);
        mainPresenter = new MainPresenter(this);
        mFragmentManager = getSupportFragmentManager();
        // Builds the choice dialog now, while loadingMsg is still null; updateMessage sets its
        // text later if a stored message exists.
        initloading();
        // Must run before any setNavigationByUserType call, since initDrawable in that method uses
        // the tab views bound here.
        initView2();
        // Lets other code call function(...) under the "MainActivity" key; the registration is
        // removed in onDestroy.
        ObservableManager.newInstance().registerObserver("MainActivity", this);
        // When launched from a clicked ad, the target and bourn saved in preferences pick the
        // screen to open, and an event counter is incremented.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("clickAd"))) {
            String target = SpUtil.getInstance().getString("target", "");
            String bourn = SpUtil.getInstance().getString("bourn", "");
            addCounter("loading_advertisement_jump");
            IntentActivityUtil.intentActivity(this, target, bourn);

        }
        // The answer arrives in getBannerImg.
        mainPresenter.getBannerImg();
        /**
         *  带 shujia 参数时打开书架，否则打开精选
         */
        if (TextUtils.isEmpty(getIntent().getStringExtra("shujia"))) {
            setNavigationByUserType(1);//精选
        } else {
            setNavigationByUserType(0);//书架
        }

        // Runs after the shujia choice, so a non-empty intentActivity wins: "0" to "3" select
        // those tabs, and any other non-empty value, such as "7", falls back to tab 1.
        String intentActivity = getIntent().getStringExtra("intentActivity");
        if (!TextUtils.isEmpty(intentActivity)) {
            if (intentActivity.equals("0")) {
                setNavigationByUserType(0);//书架
            } else if (intentActivity.equals("1")) {
                setNavigationByUserType(1);//精选
            } else if (intentActivity.equals("2")) {
                setNavigationByUserType(2);//发现
            } else if (intentActivity.equals("3")) {
                setNavigationByUserType(3);//我的
            } else {
                setNavigationByUserType(1);//精选
            }
        }
        msg1 = getIntent().getStringExtra("msg1");
        // True only when the extra is absent (null); the user's stored registration message is
        // then shown instead. An empty-string extra leaves msg1 as "".
        if (msg1 == null && TextUtils.isEmpty(msg1)) {
            msg1 = "";
            if (MyApp.user != null) {
                loadingDialogRecMsg1(MyApp.user.getRegMsg());
            }
        }
        // Same rule as msg1: a missing extra falls back to the stored login message.
        loginMsg = getIntent().getStringExtra("loginMsg");
        if (loginMsg == null && TextUtils.isEmpty(loginMsg)) {
            loginMsg = "";
            if (MyApp.user != null) {
                loadingDialogLoginMsg(MyApp.user.getLoginMsg());
            }
        }
        // A non-empty stored message becomes loadingMsg and is shown at once in the choice dialog
        // built earlier.
        msg = SpUtil.getInstance().getString("msg");
        if (msg != null && !TextUtils.isEmpty(msg)) {
            loadingMsg = msg;
            updateMessage();
            dialogChoiceView.showDialog();
        }
        /**
         *   获取阅读时长、本周登录天数和用户信息
         */
        if (MyApp.user != null) {
            // Appending "" turns the user id into the string the presenter expects.
            mainPresenter.getUserReadLength(MyApp.user.getUserid() + "");
            mainPresenter.getUserLoginDaysThisWeek(MyApp.user.getUserid() + "");
            getUserInfo();
        }

        lastVersion = SpUtil.getInstance().getString("latest_version", "");
        update_msg = SpUtil.getInstance().getString("update_msg", "");
        String forcibly_update = SpUtil.getInstance().getString("forcibly_update", "");
        // The download view is built even when no update is needed; it is only shown when the
        // stored version is newer.
        downLoadView = new DownLoadView(this, lastVersion, update_msg, forcibly_update);
        // Dot-separated parts are compared as numbers, so "2.10" sorts above "2.9".
        if (lastVersion != null && !lastVersion.equals("")) {
            if (PackageNameUtils.compareVersion(lastVersion, MyApp.version) > 0) {
                //需要更新
                if (iv_tab_self.getWindowToken() != null) {
                    downLoadView.showPo();
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (iv_tab_self.getWindowToken() != null) {
                                downLoadView.showPo();
                            }
                        }
                    }, 500);
                }
            }
        }

        // Shows a registration message that came in the intent. If the stored message was already
        // shown above, msg1 is now "" and this does nothing.
        loadingDialogRecMsg1(msg1);
        loadingDialogLoginMsg(loginMsg);
        JPushInterface.setAlias(this, 0, "test");
        initGuide();
        // Needed for onMessageEvent to receive EbLoginOut; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        //查询是否有需直接打开的书籍
        toReadNow();

    }

    /**
     * byte Danceid
     */
    private void initId(){
        String sz_did = AppLog.getDid();
        String sz_iid = AppLog.getIid();
        String sz_ssid = AppLog.getSsid();
        LogUtil.i("byteDanceId",sz_did +"---"+ sz_iid +"---"+ sz_ssid);
        MyApp._ocena_did = sz_did;
        MyApp._ocena_iid = sz_iid;
        MyApp._ocena_ssid = sz_ssid;

        if(MyApp.szImei.isEmpty()){
            MyApp.szImei = sz_did;
        }
    }




    /*
     * 请求需直接打开的书籍，有章节则进入阅读，否则进入详情
     * */
    private void toReadNow() {
        /**
         * 没网就不进入阅读
         */
        if (NetUtils.checkNet() == NetType.TYPE_NONE) {
            return;
        }
        String url = UrlConstant.IMMEDIATELY_READ;
        // A one-element array lets the anonymous callback hand back the URL template, since a
        // local variable cannot be reassigned from inside it.
        final String[] checkurl = {""};
        Map<String, String> encryption = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, url);
        // The MD5 signature is built from the sorted parameter map; the template's format
        // placeholder then receives it on the next line.
        String sign = MapUtil.getValueKeyStringMd5(encryption, "YOUR_SIGN_KEY", "backend/ocena/user-read");
        checkurl[0] = String.format(checkurl[0], sign);
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {

            @Override
            public void onResponse(String response_str) {
                try {
                    final JSONObject response = new JSONObject(response_str);
                    // The value is discarded, but get() throws JSONException when "msg" is
                    // missing, which ends processing in the catch below.
                    response.get("msg").toString();
                    // The code is read through toString(), so both a numeric 200 and the string
                    // "200" match.
                    String code = response.get("code").toString();
                    if (code.equals("200")) {
                        JSONObject data = response.getJSONObject("data");
                        if (data != null) {
                            // book_id is required and get() throws if it is absent; chapter_id is
                            // optional. Example: book_id "12" with no chapter opens the detail
                            // page, and book_id "12" with chapter "3" opens the reader at that
                            // chapter.
                            String bookID = data.get("book_id").toString();
                            String chapter_id = data.optString("chapter_id");
                            if (!TextUtils.isEmpty(bookID)) {
                                if(TextUtils.isEmpty(chapter_id)){
                                    goDetilsBookAll(bookID);
                                }else {
                                    goReadBookAll(bookID,chapter_id);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored; the user stays on the home screen.
            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The first launch clears the "mainyindao" flag; the overlay ends up hidden on both branches.
     */
    private void initGuide() {
        if (SpUtil.getInstance().getBoolean("mainyindao", true)) {
            SpUtil.getInstance().putBoolean("mainyindao",false);
            main2_rl.setVisibility(View.GONE);
        } else {
            main2_rl.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a one-button dialog whose button switches to the bookshelf tab and closes it. msg must
     * not be null. Clearing the user's regMsg and msg1 afterwards keeps onRestart and the later
     * call in onCreate from showing the same message again.
     */
    private void loadingDialogRecMsg1(String msg) {
        if (!msg.equals("")) {
            final DialogConfirmView dialogConfirmViewRec = new DialogConfirmView(MainActivity.instance);
            dialogConfirmViewRec.setDialogMsg(msg);
            dialogConfirmViewRec.setDialogConfirmListener(new DialogConfirmView.DialogConfirmListener() {
                @Override
                public void onBtnClick() {
                    setNavigationByUserType(0);
                    dialogConfirmViewRec.disDialog();
                }
            });
            dialogConfirmViewRec.showDialog();

            if (MyApp.user != null) {
                MyApp.user.setRegMsg("");
            }
            msg1 = "";
        }
    }

    /**
     * Same pattern as the registration message, for the login message; clears the user's loginMsg
     * and the loginMsg field after showing it.
     */
    private void loadingDialogLoginMsg(String msg) {
        if (!msg.equals("")) {
            final DialogConfirmView dialogConfirmView = new DialogConfirmView(MainActivity.instance);
            dialogConfirmView.setDialogMsg(msg);
            dialogConfirmView.setDialogConfirmListener(new DialogConfirmView.DialogConfirmListener() {
                @Override
                public void onBtnClick() {
                    setNavigationByUserType(0);
                    dialogConfirmView.disDialog();
                }
            });
            dialogConfirmView.showDialog();
            if (MyApp.user != null) {
                MyApp.user.setLoginMsg("");
            }
            loginMsg = "";
        }
    }

    /**
     * 变换书城主页面
     *
     * @param tabIndex tab 下标 0书架 1精选 2发现 3我的
     */
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    public void setNavigationByUserType(int tabIndex) {
        LogUtil.i("tabclick", tabIndex + "");
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        initDrawable();
        hideFragments(transaction, tabIndex);
        switch (tabIndex) {
            case 0:
                //书架
                iv_tab_self.setImageResource(R.mipmap.bottom_nav_bar_icon_bookshelves_pressed);
                if (PackageNameUtils.getPackageNames(this)) {
                    tv_tab_self.setTextColor(ContextCompat.getColor(this, R.color.red_FB544A));
                } else {
                    // Reads the color resource in its text form and parses it into a color int.
                    tv_tab_self.setTextColor(Color.parseColor(getString(R.color.common)));

                }

                if (bookShelfFragment == null) {
                    bookShelfFragment = new BookShelfFragment();
                    transaction.add(R.id.content, bookShelfFragment, "bookShelfFragment");
                } else {
                    // An existing bookshelf reloads its collection on each visit, not only when
                    // first created.
                    bookShelfFragment.getCollect();
                    if (bookShelfFragment.isHidden()) {
                        transaction.show(bookShelfFragment);
                    }
                }
                // Every tab switch refreshes the task and message counts, which come back through
                // getUserTaskFin.
                if (MyApp.user != null) {
                    mainPresenter.getUserTaskFin(MyApp.user.getUserid() + "");
                }
                break;
            case 1:

                iv_tab_choice.setImageResource(R.mipmap.bottom_nav_bar_icon_choice_pressed);
                if (PackageNameUtils.getPackageNames(this)) {
                    tv_tab_choice.setTextColor(ContextCompat.getColor(this, R.color.red_FB544A));
                } else {
                    tv_tab_choice.setTextColor(Color.parseColor(getString(R.color.common)));
                }
                if (carfullyChoiceFragment==null){
                    carfullyChoiceFragment = new CarfullyChoiceNewsFragment();
                    transaction.add(R.id.content, carfullyChoiceFragment, "carfullyChoiceFragment");
                }else if (carfullyChoiceFragment.isHidden()){
                    transaction.show(carfullyChoiceFragment);
                }
                if (MyApp.user != null) {
                    mainPresenter.getUserTaskFin(MyApp.user.getUserid() + "");
                }
                break;

            case 2:
                iv_tab_find.setImageResource(R.mipmap.bottom_nav_bar_icon_discover_pressed);
                if (PackageNameUtils.getPackageNames(this)) {
                    tv_tab_find.setTextColor(ContextCompat.getColor(this, R.color.red_FB544A));
                } else {
                    tv_tab_find.setTextColor(Color.parseColor(getString(R.color.common)));
                }
                if (findFragment == null) {
                    findFragment = new MainFindFragment();
                    transaction.add(R.id.content, findFragment, "findFragment");
                } else if (findFragment.isHidden()) {
                    transaction.show(findFragment);
                }
                if (MyApp.user != null) {
                    mainPresenter.getUserTaskFin(MyApp.user.getUserid() + "");
                }

                break;
            case 3:

                iv_tab_account.setImageResource(R.mipmap.bottom_nav_bar_icon_account_pressed);
                if (PackageNameUtils.getPackageNames(this)) {
                    tv_tab_account.setTextColor(ContextCompat.getColor(this, R.color.red_FB544A));
                } else {
                    tv_tab_account.setTextColor(Color.parseColor(getString(R.color.common)));
                }

                if (accountFragment == null) {
                    accountFragment = new AccountFragmentNew();
                    transaction.add(R.id.content, accountFragment, "accountFragment");
                } else {
                    // An existing account fragment re-initialises its view on each visit; on this
                    // tab the profile is also fetched again.
                    accountFragment.initView();
                    if (accountFragment.isHidden()) {
                        transaction.show(accountFragment);
                    }
                }

                if (MyApp.user != null) {
                    mainPresenter.getUserTaskFin(MyApp.user.getUserid() + "");
                    getUserInfo();
                }

                break;

        }
        transaction.commitAllowingStateLoss();
    }

    //去掉账户的 小红点
    public void getUserTaskInfu(){
        if(mainTaskIv != null){
            mainTaskIv.setVisibility(View.INVISIBLE);
        }
        if(mainMessageIv != null){
            mainMessageIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides only fragments that exist, are currently visible and do not belong to the target tab;
     * fragments not created yet are skipped.
     */
    private void hideFragments(FragmentTransaction transaction, int tabIndex) {
        if (bookShelfFragment != null && bookShelfFragment.isVisible() && tabIndex != 0) {
            transaction.hide(bookShelfFragment);
        }
        if (carfullyChoiceFragment != null && carfullyChoiceFragment.isVisible() && tabIndex !=1){
            transaction.hide(carfullyChoiceFragment);
        }
        if (findFragment != null && findFragment.isVisible() && tabIndex != 2) {
            transaction.hide(findFragment);
        }
        if (accountFragment != null && accountFragment.isVisible() && tabIndex != 3) {
            transaction.hide(accountFragment);
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_self_layout:
                setNavigationByUserType(0);
                break;
            case R.id.tab_normal_choice_layout:
                setNavigationByUserType(1);
                break;

            case R.id.tab_discover_layout:
                setNavigationByUserType(2);
                break;
            // Opening the account tab also moves the account guide forward through
            // initAccountGuide.
            case R.id.tab_usercenter_layout:
                setNavigationByUserType(3);
                initAccountGuide();
                break;
            //遮罩
            case R.id.guide_main_close1:
                SpUtil.getInstance().putBoolean("mainyindao", false);
                SpUtil.getInstance().getBoolean("isaccountchongzhi", false);
                main2_rl.setVisibility(View.GONE);
                break;
            // Example: the first tap, while "isaccountchongzhi" is still true (its default), hides
            // the bookshelf guide icon and shows the account one; the second and later taps hide
            // the overlay and clear "mainyindao".
            case R.id.main2_rl:
                accountFuCengCount++;
                if (accountFuCengCount == 1) {
                    if (SpUtil.getInstance().getBoolean("isaccountchongzhi", true)) {
                        ivBookShelfIcon.setVisibility(View.GONE);
                        iv_accountIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    main2_rl.setVisibility(View.GONE);
                    SpUtil.getInstance().putBoolean("mainyindao", false);
                }
                break;
            // Tapping the translucent layer closes the bookshelf popup and hides the layer, but
            // only once the bookshelf fragment exists.
            case R.id.rl_pop_tm:
                if (bookShelfFragment != null) {
                    bookShelfFragment.dismissPop();
                    rl_pop_tm.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * The first visit to the account tab clears "isaccountchongzhi"; later visits hide the
     * overlay.
     */
    private void initAccountGuide() {
        if (SpUtil.getInstance().getBoolean("isaccountchongzhi", true)) {
            SpUtil.getInstance().putBoolean("isaccountchongzhi", false);
        } else {
            main2_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every tab and overlay view, routes their clicks to onClick and starts with all tabs in
     * the normal state. It also sets the "OneLinkView" preference to true.
     */
    private void initView2() {
        SpUtil.getInstance().putBoolean("OneLinkView", true);
        iv_tab_self = (ImageView) findViewById(R.id.tab_bookself_img);
        iv_tab_choice = (ImageView) findViewById(R.id.tab_normal_choice_img);
        iv_tab_find = (ImageView) findViewById(R.id.tab_discover_img);
        iv_tab_account = (ImageView) findViewById(R.id.tab_mine_img);

        tv_tab_self = (TextView) findViewById(R.id.tab_self_text);
        tv_tab_choice = (TextView) findViewById(R.id.tab_normal_choice_text);
        tv_tab_find = (TextView) findViewById(R.id.tab_discover_text);
        tv_tab_account = (TextView) findViewById(R.id.tab_usercenter_text);

        tab_self_layout = findViewById(R.id.tab_self_layout);
        tab_normal_choice_layout = findViewById(R.id.tab_normal_choice_layout);
        tab_discover_layout = findViewById(R.id.tab_discover_layout);
        tab_usercenter_layout = findViewById(R.id.tab_usercenter_layout);

        rl_pop_tm = findViewById(R.id.rl_pop_tm);

        main2_rl = findViewById(R.id.main2_rl);
        mainTaskIv = findViewById(R.id.main_task_iv);
        mainMessageIv = findViewById(R.id.main_message_iv);
        guideMainClose = findViewById(R.id.guide_main_close1);
        ivBookShelfIcon = findViewById(R.id.iv_bookshelfIcon);
        iv_accountIcon = findViewById(R.id.iv_accountIcon);
        iv_bookzuijinyuedu = findViewById(R.id.iv_bookzuijinyuedu);
        guideMainClose.setOnClickListener(this);
        main2_rl.setOnClickListener(this);
        rl_pop_tm.setOnClickListener(this);
        tab_self_layout.setOnClickListener(this);
        tab_normal_choice_layout.setOnClickListener(this);
        tab_discover_layout.setOnClickListener(this);
        tab_usercenter_layout.setOnClickListener(this);
        initDrawable();
    }

    @SuppressLint("WrongConstant")
    public void showPopTm() {
        rl_pop_tm.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void hidePopTm() {
        rl_pop_tm.setVisibility(View.GONE);
    }

    /**
     * Baseline state that setNavigationByUserType applies before highlighting one tab.
     */
    private void initDrawable() {
        iv_tab_self.setImageResource(R.mipmap.bottom_nav_bar_icon_bookshelves_normal);
        iv_tab_choice.setImageResource(R.mipmap.bottom_nav_bar_icon_choice_normal);
        iv_tab_find.setImageResource(R.mipmap.bottom_nav_bar_icon_discover_normal);
        iv_tab_account.setImageResource(R.mipmap.bar_icon_account_normal);
        tv_tab_self.setTextColor(ContextCompat.getColor(this, R.color.black_97));
        tv_tab_choice.setTextColor(ContextCompat.getColor(this, R.color.black_97));
        tv_tab_find.setTextColor(ContextCompat.getColor(this, R.color.black_97));
        tv_tab_account.setTextColor(ContextCompat.getColor(this, R.color.black_97));
    }

    /**
     * Does nothing while no user is logged in.
     */
    public void getUserInfo() {
        if (MyApp.user != null) {
            mainPresenter.getMyInfo(MyApp.user.getUserid());
        }
    }

    /**
     * Saves the current user to the local table before teardown, then undoes both registrations
     * made in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (MyApp.user != null) {
            new UserTable(this).insertUser(MyApp.user);
        }
        EventBus.getDefault().unregister(this);
        ObservableManager.newInstance().removeObserver("MainActivity", this);
        super.onDestroy();
    }

    /**
     * Only refreshes the account fragment's view, and only once that fragment has been created.
     */
    public void setReadLength(String readLength) {
        if (accountFragment != null) {
            accountFragment.initView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Errors from LinkedME are caught so they cannot interrupt onResume.
        try {
            if (LinkedME.getInstance() != null) {
                LinkedME.getInstance().setImmediate(true);
            }
        } catch (Exception e) {

        }
        if (MyApp.user != null)
            getMyInfo(MyApp.user.getUserid() + "");
    }

    /**
     * Shows again any registration or login messages stored on the user while the activity was
     * away, refreshes the account view and task counts, and switches to the bookshelf when the
     * intent carries "bookid". getIntent still returns the intent that created the activity unless
     * it has been replaced.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getUserInfo();
        if (MyApp.user != null) {
            loadingDialogRecMsg1(MyApp.user.getRegMsg());
            loadingDialogLoginMsg(MyApp.user.getLoginMsg());
        }
        if (accountFragment != null) {
            accountFragment.initView();
        }
        //intent 带有 bookid 时切到书架
        if (getIntent().getStringExtra("bookid") != null) {
            setNavigationByUserType(0);
        }
        if (MyApp.user != null && mainPresenter != null) {
            mainPresenter.getUserTaskFin("" + MyApp.user.getUserid());
        }

    }

    /**
     * Public entry point for refreshing the task and message counts without going through a
     * lifecycle callback.
     */
    public void getUserTaskFinFragment(){
        if (MyApp.user != null && mainPresenter != null) {
            mainPresenter.getUserTaskFin("" + MyApp.user.getUserid());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: CancelAppActivity is opened instead of this activity
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            mCancelDilog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void mCancelDilog() {
        Intent intent = new Intent(this, CancelAppActivity.class);
        startActivity(intent);
    }

    @Override
    public void getLoginDays(String loginDays) {
        this.loginDay = loginDays;
    }

    @Override
    public void getFailure(String message) {

    }

    @Override
    public void netError(String message) {
        ToastUtils.showSingleToast(message);
    }

    /**
     * Refreshes the account view and the bookshelf sign-in info, each only if that fragment has
     * been created.
     */
    @Override
    public void updateUserInfoSucess() {
        if (accountFragment != null) {
            accountFragment.initView();
        }
        if (bookShelfFragment != null) {
            bookShelfFragment.updateSignInfo();
        }
    }

    @Override
    public void getReadLengthSuccess(ReadLengthBean readLength) {
        setReadLength(readLength.getReadlength());
    }

    @Override
    public void getReadLengthFailure(String message) {
    }

    /**
     * The task dot is only ever hidden here, when the count is "0"; the message dot is hidden on
     * "0" and shown otherwise. The counts are compared as strings, so "00" counts as non-zero.
     * Both arguments must be non-null.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void getUserTaskFin(String must_task_num, String have_message_num) {
        if(must_task_num.equals("0")){
            if(mainTaskIv != null){
                mainTaskIv.setVisibility(View.INVISIBLE);
            }
        }
        if(have_message_num.equals("0")){
            if(mainMessageIv != null){
                mainMessageIv.setVisibility(View.INVISIBLE);
            }
        }else {
            if(mainMessageIv != null){
                mainMessageIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dispatches on object[0], which must exist and be non-null: "ss" shows the choice dialog and
     * builds it first if needed; "my" opens the account tab and "find" the discover tab; any other
     * string, "netok" included, changes nothing; a Boolean opens the bookshelf and an Integer the
     * choice tab. Example: function(new Object[]{1}) autoboxes to Integer and selects tab 1.
     */
    @Override
    public Void function(Object[] object) {
        if (object[0].equals("ss")) {
            if (dialogChoiceView != null) {
                dialogChoiceView.showDialog();
            } else {
                initloading();
                dialogChoiceView.showDialog();
            }
        }
        if (object[0].equals("my")) {
            setNavigationByUserType(3);
        } else if (object[0].equals("find")) {
            setNavigationByUserType(2);
        } else if (object[0] instanceof String) {
            if (((String) object[0]).equals("netok")) {

            }
        } else if (object[0] instanceof Boolean) {
            setNavigationByUserType(0);
        } else if (object[0] instanceof Integer) {
            setNavigationByUserType(1);
        }
        return null;
    }

    /**
     * Replaces any earlier choice dialog. Its save button switches to the bookshelf tab and its
     * close button only dismisses it.
     */
    private void initloading() {
        dialogChoiceView = new DialogChoiceView(MainActivity.instance);
        dialogChoiceView.setDialogMsg(loadingMsg);
        dialogChoiceView.setDialogSave("去看书");
        dialogChoiceView.setDialogChoiceListener(new DialogChoiceView.DialogChoiceListener() {
            @Override
            public void shuangSaveListener() {
                setNavigationByUserType(0);
                dialogChoiceView.disDialog();
            }

            @Override
            public void shuangCloseListener() {
                dialogChoiceView.disDialog();
            }
        });

    }

    /**
     * Passes the current loadingMsg to the dialog when it exists.
     */
    private void updateMessage() {
        if (dialogChoiceView != null)
            dialogChoiceView.setDialogMsg(loadingMsg);
    }

    /**
     * Delivered on the main thread, so the badge views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EbLoginOut ebLoginOut) {
        getUserTaskInfu();
    }
}
