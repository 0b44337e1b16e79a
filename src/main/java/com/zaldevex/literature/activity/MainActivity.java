/*
 * Hosts the app's four bottom tabs (bookshelf, choice, discover, account) as fragments in one
 * container. It switches between them by hiding every existing fragment and then showing or lazily
 * adding the chosen one in a single transaction. onCreate binds the views, builds the loading
 * dialog, registers with ObservableManager under "MainActivity", asks MainPresenter for the
 * banner, reading time, login days and user info, and picks the starting tab from the launch
 * extras. The IMainView callbacks receive the presenter's results, which update the badge icons
 * and push data into whichever fragments already exist. Guide overlays and stored messages are
 * one-shot flags kept in SharedPreferencesUtil, while registration and login prompts are cleared
 * on CommonApp.user once they have been shown.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.BannerNewsBean;
import com.zaldevex.literature.bean.ReadLengthBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.dialogView.DialogStartMaxView;
import com.zaldevex.literature.fragment.AccountFragment;
import com.zaldevex.literature.fragment.BookShelfFragment;
import com.zaldevex.literature.fragment.CarfullyChoiceNewsFragment;
import com.zaldevex.literature.fragment.FindFragment;
import com.zaldevex.literature.listener.IMainView;
import com.zaldevex.literature.presenter.MainPresenter;
import com.zaldevex.literature.uiview.DownLoadView;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.db.UserTable;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.util.DialogUtils;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("WrongConstant")
public class MainActivity extends BaseAppActivity implements View.OnClickListener, IMainView, Function<Void, Object> {

    private RelativeLayout tab_self_layout;
    private RelativeLayout tab_normal_choice_layout;
    private RelativeLayout tab_discover_layout;
    private RelativeLayout tab_usercenter_layout;
    private RelativeLayout rl_pop_tm;


    /**
     * Assigned in onCreate before the first setNavigationByUserType call, which needs it to begin
     * every tab transaction.
     */
    private FragmentManager mFragmentManager;
    /**
     * Each of the four tab fragments stays null until its tab is first chosen. After that the same
     * instance is hidden and shown again, never replaced.
     */
    private BookShelfFragment bookShelfFragment;
    private CarfullyChoiceNewsFragment carfullyChoiceFragment;
    private FindFragment findFragment;
    private AccountFragment accountFragment;
    private ImageView iv_tab_self, iv_tab_choice, iv_tab_find, iv_tab_account;
    private TextView tv_tab_self, tv_tab_choice, tv_tab_find, tv_tab_account;
    // 下载进度
    private DownLoadView downLoadView;

    private String loadingMessage = "";

    private DialogUtils loadingDialogRecMsg;
    private String msg1;
    private RelativeLayout main2_rl;
    private ImageView guideMainClose;
    private ImageView ivBookShelfIcon;
    private ImageView iv_accountIcon;
    private ImageView accountChongzhi;
    private ImageView iv_bookzuijinyuedu;
    private int fuceng = 0;
    MainPresenter mainPresenter = null;
    /**
     * Stays "0" until getReadLengthSuccess stores the server value through setReadLength.
     */
    private String readLength = "0";

    public String getReadLength() {
        return readLength;
    }

    private ImageView mainMessageIv;
    private ImageView mainTaskIv;

    /**
     * Overwritten by getLoginDays once the presenter answers the request made in onCreate for a
     * logged-in user.
     */
    public String loginDay = "0";
    private DialogUtils loadingDialogLoginMsg;
    private String loginMsg;

    public String vip_level = "";

    /**
     * Must run before any tab switch, because setNavigationByUserType calls initDrawable on the
     * tab views bound here. It also wires every tappable area to this activity's onClick.
     */
    private void initView2() {

        SharedPreferencesUtil.getInstance().putBoolean(AppBean.OneLinkView, true);
        JPushInterface.isPushStopped(this);

        iv_tab_self = (ImageView) findViewById(R.id.tab_bookself_img);
        iv_tab_choice = (ImageView) findViewById(R.id.tab_normal_choice_img);
        iv_tab_find = (ImageView) findViewById(R.id.tab_discover_img);
        iv_tab_account = (ImageView) findViewById(R.id.tab_mine_img);
        tv_tab_self = (TextView) findViewById(R.id.tab_self_text);
        tv_tab_choice = (TextView) findViewById(R.id.tab_normal_choice_text);
        tv_tab_find = (TextView) findViewById(R.id.tab_discover_text);
        tv_tab_account = (TextView) findViewById(R.id.tab_usercenter_text);

        tab_self_layout = (RelativeLayout) findViewById(R.id.tab_self_layout);
        tab_normal_choice_layout = (RelativeLayout) findViewById(R.id.tab_normal_choice_layout);
        tab_discover_layout = (RelativeLayout) findViewById(R.id.tab_discover_layout);
        tab_usercenter_layout = (RelativeLayout) findViewById(R.id.tab_usercenter_layout);
        rl_pop_tm = (RelativeLayout) findViewById(R.id.rl_pop_tm);
        main2_rl = (RelativeLayout) findViewById(R.id.main2_rl);
        mainTaskIv = (ImageView) findViewById(R.id.main_task_iv);
        mainMessageIv = (ImageView) findViewById(R.id.main_message_iv);
        guideMainClose = (ImageView) findViewById(R.id.guide_main_close1);
        accountChongzhi = (ImageView) findViewById(R.id.iv_accountchongzhi);
        ivBookShelfIcon = (ImageView) findViewById(R.id.iv_bookshelfIcon);
        iv_accountIcon = (ImageView) findViewById(R.id.iv_accountIcon);
        iv_bookzuijinyuedu = (ImageView) findViewById(R.id.iv_bookzuijinyuedu);
        guideMainClose.setOnClickListener(this);
        main2_rl.setOnClickListener(this);
        rl_pop_tm.setOnClickListener(this);
        tab_self_layout.setOnClickListener(this);
        tab_normal_choice_layout.setOnClickListener(this);
        tab_discover_layout.setOnClickListener(this);
        tab_usercenter_layout.setOnClickListener(this);

        // Starts with all four tabs unhighlighted. The tab chosen later in onCreate then
        // highlights one of them.
        initDrawable();

    }

    /**
     * rl_pop_tm is a full-screen catcher shown while the bookshelf popup is open. Tapping it
     * dismisses that popup through onClick.
     */
    @SuppressLint("WrongConstant")
    public void showPopTm() {
        rl_pop_tm.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void hidePopTm() {
        rl_pop_tm.setVisibility(View.GONE);
    }

    /**
     * Resets all four tab icons and labels to their unselected look, so that only the tab picked
     * afterwards appears highlighted.
     */
    private void initDrawable() {
        iv_tab_self.setImageResource(R.mipmap.bottom_nav_bar_icon_bookshelves_normal);
        iv_tab_choice.setImageResource(R.mipmap.bottom_nav_bar_icon_choice_normal);
        iv_tab_find.setImageResource(R.mipmap.bottom_nav_bar_icon_discover_normal);
        iv_tab_account.setImageResource(R.mipmap.bar_icon_account_normal);

        tv_tab_self.setTextColor(Color.GRAY);
        tv_tab_choice.setTextColor(Color.GRAY);
        tv_tab_find.setTextColor(Color.GRAY);
        tv_tab_account.setTextColor(Color.GRAY);
    }

    // 记录当前activity
    public static MainActivity instance = null;

    public MainActivity getInstance() {
        instance = this;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The order matters here. initloading must build loadingDialog before showLoading can use
        // it, and initView2 must bind the tab views before setNavigationByUserType touches them.
        super.onCreate(savedInstanceState);
        instance = this;
        ReaderApplication.activityList.add(this);
        setContentView(R.layout.content_main2);
        mainPresenter = new MainPresenter(this);
        mFragmentManager = getSupportFragmentManager();

        initloading();
        initView2();

        ObservableManager.newInstance().registerObserver("MainActivity", this);

        mainPresenter.getBannerImg();

        // Picks the first tab. An empty "shujia" extra opens choice (1) and any non-empty value
        // opens the bookshelf (0).
        String shujia = getIntent().getStringExtra("shujia");
        if (TextUtils.isEmpty(shujia)) {
            setNavigationByUserType(1);
        } else {
            setNavigationByUserType(0);
        }
        // 注册跳转过来要默认的button
        String intentActivity = getIntent().getStringExtra("intentActivity");
        // A non-empty "intentActivity" overrides that choice. "0" to "3" select that tab and any
        // other value falls back to 1. For example, shujia="x" with intentActivity="2" first adds
        // the bookshelf, and a second transaction then hides it and shows discover.
        if (!TextUtils.isEmpty(intentActivity)) {
            if (intentActivity.equals("0")) {
                setNavigationByUserType(0);
            } else if (intentActivity.equals("1")) {
                setNavigationByUserType(1);
            } else if (intentActivity.equals("2")) {
                setNavigationByUserType(2);
            } else if (intentActivity.equals("3")) {
                setNavigationByUserType(3);
            } else {
                setNavigationByUserType(1);

            }
        }
        // 登录提示
        msg1 = getIntent().getStringExtra("msg1");
        // Since a null string is also empty, this holds only when no "msg1" extra was passed. In
        // that case the logged-in user's pending registration message is shown instead.
        if (msg1 == null && TextUtils.isEmpty(msg1)) {
            msg1 = "";
            if (CommonApp.user != null) {
                loadingDialogRecMsg1(CommonApp.user.getRegMsg());
            }
        }
        loginMsg = getIntent().getStringExtra("loginMsg");
        if (loginMsg == null && TextUtils.isEmpty(loginMsg)) {
            loginMsg = "";
            if (CommonApp.user != null) {
                loadingDialogLoginMsg(CommonApp.user.getLoginMsg());// 登录签到提示
            }
        }
        // A non-empty stored "msg" is copied into loadingMsg, written into the loading dialog's
        // text view, and shown at once.
        this.msg = SharedPreferencesUtil.getInstance().getString("msg");
        if (this.msg != null && !TextUtils.isEmpty(this.msg)) {
            this.loadingMsg = msg;
            updateMessage();
            showLoading();
        }
        // User-specific requests are made only when logged in. Their results arrive later through
        // getReadLengthSuccess, getLoginDays and updateUserInfoSucess.
        if (CommonApp.user != null) {
            mainPresenter.getUserReadLength(CommonApp.user.getUserid() + "");
            mainPresenter.getUserLoginDaysThisWeek(CommonApp.user.getUserid() + "");
            getUserInfo();
        }
        // Reads the update fields that DownLoadView needs, each defaulting to an empty string when
        // missing from preferences.
        this.loadingMessage = SharedPreferencesUtil.getInstance().getString(AppBean.MESSAGE, "");
        this.lastVersion = SharedPreferencesUtil.getInstance().getString(AppBean.LATEST_VERSION, "");
        this.update_msg = SharedPreferencesUtil.getInstance().getString(AppBean.UPDATE_MSG, "");
        String forcibly_update = SharedPreferencesUtil.getInstance().getString(AppBean.FORCIBLY_UPDATE, "");
        // The view is always built, but showPo runs only when a non-empty stored version is
        // newer than the running one.
        downLoadView = new DownLoadView(MainActivity.this, lastVersion, update_msg, forcibly_update);
        if (lastVersion != null && !lastVersion.equals("")) {

            // Versions are compared component by component as numbers. For example, "2.10"
            // against "2.9" is greater, so the update view is shown.
            if (PackageNameUtils.compareVersion(lastVersion, CommonApp.version) > 0) {
                downLoadView.showPo();
            }
        }
        // When the fallback above already showed a prompt, msg1 and loginMsg were reset to "", so
        // these calls show nothing. Otherwise they show the text passed in the launch extras.
        loadingDialogRecMsg1(msg1);
        loadingDialogLoginMsg(loginMsg);
        // Sets the push alias with sequence 0. A logged-in user is addressed by user id, with a
        // "dev" prefix when the API address string contains "dev". A guest is addressed by
        // ReaderApplication.szImei.
        if (CommonApp.user != null) {
            if ("https://api.reader.example".contains("dev")) {
                JPushInterface.setAlias(this, 0, "dev" + CommonApp.user.getUserid());
            }else {
                JPushInterface.setAlias(this, 0, CommonApp.user.getUserid() + "");
            }
        } else {
            // 设置别名
            JPushInterface.setAlias(this, 0, ReaderApplication.szImei);
        }

        // 引导页只显示一次
        initGuide();

    }

    /**
     * MAINYINDAO defaults to true, so the main guide overlay appears until a later click in
     * onClick stores false.
     */
    private void initGuide() {
        if (SharedPreferencesUtil.getInstance().getBoolean(AppBean.MAINYINDAO, true)) {
            main2_rl.setVisibility(View.VISIBLE);
        } else {
            main2_rl.setVisibility(View.GONE);

        }
    }

    /**
     * Expects a non-null argument, since equals is called on it directly. An empty string shows
     * nothing. A non-empty one is shown once and then cleared both on CommonApp.user and in msg1,
     * so onRestart and the second call in onCreate do not show it again.
     */
    private void loadingDialogRecMsg1(final String recmsg1) {
        if (recmsg1.equals("")) {
            // 已经不再提示
        } else {
            View loaingview = View.inflate(this, R.layout.loadinginfo_dialog, null);
            TextView tvmessage = (TextView) loaingview.findViewById(R.id.tv_message);

            tvmessage.setText(recmsg1);

            TextView tvknow = (TextView) loaingview.findViewById(R.id.i_know);
            tvknow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismissing this prompt also switches to the bookshelf tab.
                    if (loadingDialogRecMsg != null) {
                        setNavigationByUserType(0);
                        loadingDialogRecMsg.dismissDialog();
                    }
                }
            });

            loadingDialogRecMsg = new DialogUtils();
            // The flags passed to displayDialog come from DialogUtils, whose code is not shown
            // here, so their meaning is not assumed in this file.
            loadingDialogRecMsg.displayDialog(MainActivity.this, loaingview, Gravity.CENTER, true, false);
            loadingDialogRecMsg.showDialog();
            // 提示完就清零
            if (CommonApp.user != null) {
                CommonApp.user.setRegMsg("");
            }
            msg1 = "";
        }
    }

    /**
     * Public hook for refreshing the task and message badges. It does nothing when the presenter
     * is missing or no user is logged in, and otherwise the answer arrives in getUserTaskFin.
     */
    public void notifyButtomIcon() {
        if (mainPresenter != null) {
            if (CommonApp.user != null) {
                mainPresenter.getUserTaskFin(CommonApp.user.getUserid() + "");
            }
        }
    }

    /**
     * Works like loadingDialogRecMsg1 for the login prompt. A non-empty message is shown once and
     * then cleared on CommonApp.user and in loginMsg.
     */
    private void loadingDialogLoginMsg(String loadingMsg) {
        if (loadingMsg.equals("")) {
            // 已经不再提示
        } else {
            View loaingview = View.inflate(this, R.layout.loadinginfo_dialog, null);
            TextView tvmessage = (TextView) loaingview.findViewById(R.id.tv_message);

            tvmessage.setText(loadingMsg);

            TextView tvknow = (TextView) loaingview.findViewById(R.id.i_know);
            tvknow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    setNavigationByUserType(0);
                    loadingDialogLoginMsg.dismissDialog();
                }
            });

            loadingDialogLoginMsg = new DialogUtils();
            loadingDialogLoginMsg.displayDialog(MainActivity.this, loaingview, Gravity.CENTER, true, false);
            loadingDialogLoginMsg.showDialog();
            // 登录完提示的消息就清零
            if (CommonApp.user != null) {
                CommonApp.user.setLoginMsg("");
            }
            loginMsg = "";
        }
    }

    /**
     * Each call builds one transaction. It unhighlights all tabs, hides every fragment created so
     * far, highlights and shows the requested one (adding it on first use), and commits. A value
     * outside 0 to 3 leaves every tab hidden and unhighlighted. commitAllowingStateLoss lets the
     * switch happen even after the state has been saved, at the cost of the switch being lost on
     * restore.
     */
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    public void setNavigationByUserType(int userType) {

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        initDrawable();
        hideFragments(transaction);
        switch (userType) {
            case 0:// SELF
                iv_tab_self.setImageResource(R.mipmap.bottom_nav_bar_icon_bookshelves_pressed);
                // The highlight colour depends on PackageNameUtils.getPackageNames. One of two
                // colour resources, each holding a colour string, is parsed at runtime.
                if (PackageNameUtils.getPackageNames(MainActivity.this)) {
                    tv_tab_self.setTextColor(Color.parseColor(MainActivity.this.getString(R.color.anyecommon)));
                } else {
                    tv_tab_self.setTextColor(Color.parseColor(MainActivity.this.getString(R.color.common)));
                }

                if (bookShelfFragment == null) {
                    bookShelfFragment = new BookShelfFragment();
                    transaction.add(R.id.content, bookShelfFragment, "bookShelfFragment");
                } else {
                    // The bookshelf is the only tab that reloads its data when shown again. The
                    // other tabs just reappear as they were left.
                    bookShelfFragment.getData();
                    transaction.show(bookShelfFragment);
                }
                // Every tab switch also refreshes the badges, but only for a logged-in user.
                if (CommonApp.user != null) {
                    mainPresenter.getUserTaskFin(CommonApp.user.getUserid() + "");
                }

                break;
            case 1:// CHOICE
                iv_tab_choice.setImageResource(R.mipmap.bottom_nav_bar_icon_choice_pressed);
                if (PackageNameUtils.getPackageNames(MainActivity.this)) {
                    tv_tab_choice.setTextColor(Color.parseColor(MainActivity.this.getString(R.color.anyecommon)));
                } else {
                    tv_tab_choice.setTextColor(Color.parseColor(MainActivity.this.getString(R.color.common)));
                }

                if (carfullyChoiceFragment == null) {
                    carfullyChoiceFragment = new CarfullyChoiceNewsFragment();
                    transaction.add(R.id.content, carfullyChoiceFragment, "carfullyChoiceFragment");
                } else {
                    transaction.show(carfullyChoiceFragment);
                }
                if (CommonApp.user != null) {
                    mainPresenter.getUserTaskFin(CommonApp.user.getUserid() + "");
                }

                break;
            case 2:// FIND
                iv_tab_find.setImageResource(R.mipmap.bottom_nav_bar_icon_discover_pressed);
                if (PackageNameUtils.getPackageNames(MainActivity.this)) {
                    tv_tab_find.setTextColor(Color.parseColor(MainActivity.this.getString(R.color.anyecommon)));
                } else {
                    tv_tab_find.setTextColor(Color.parseColor(MainActivity.this.getString(R.color.common)));
                }

                if (findFragment == null) {
                    findFragment = new FindFragment();
                    transaction.add(R.id.content, findFragment, "findFragment");
                } else {
                    transaction.show(findFragment);
                }
                if (CommonApp.user != null) {
                    mainPresenter.getUserTaskFin(CommonApp.user.getUserid() + "");
                }

                break;
            case 3:// ACCOUNT
                iv_tab_account.setImageResource(R.mipmap.bottom_nav_bar_icon_account_pressed);
                if (PackageNameUtils.getPackageNames(MainActivity.this)) {
                    tv_tab_account.setTextColor(Color.parseColor(MainActivity.this.getString(R.color.anyecommon)));
                } else {
                    tv_tab_account.setTextColor(Color.parseColor(MainActivity.this.getString(R.color.common)));
                }

                // 首次进入时新建账户页
                // The instance is created once and reused; it is reached by setReadLength,
                // onRestart and updateUserInfoSucess.
                if (accountFragment == null) {
                    accountFragment = new AccountFragment();
                    transaction.add(R.id.content, accountFragment, "accountFragment");
                } else {
                    transaction.show(accountFragment);
                }
                if (CommonApp.user != null) {
                    mainPresenter.getUserTaskFin(CommonApp.user.getUserid() + "");
                }

                break;

        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fragments that have not been created yet are skipped, so hiding in a new transaction never
     * touches a null fragment.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (bookShelfFragment != null) {
            transaction.hide(bookShelfFragment);
        }
        if (carfullyChoiceFragment != null) {
            transaction.hide(carfullyChoiceFragment);
        }
        if (findFragment != null) {
            transaction.hide(findFragment);
        }
        if (accountFragment != null) {
            transaction.hide(accountFragment);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_self_layout: // 书架
                setNavigationByUserType(0);
                break;
            case R.id.tab_normal_choice_layout:
                setNavigationByUserType(1);
                break;
            case R.id.tab_discover_layout:
                setNavigationByUserType(2);
                break;
            case R.id.tab_usercenter_layout:
                setNavigationByUserType(3);
                // Opening the account tab may also show its one-time guide overlay, see
                // initAccountGuide.
                initAccountGuide();
                break;
            case R.id.rl_pop_tm:
                // The catcher hides itself only when a bookshelf fragment exists to dismiss its
                // popup. Otherwise the tap is ignored.
                if (bookShelfFragment != null) {
                    bookShelfFragment.dismissPop();
                    rl_pop_tm.setVisibility(View.GONE);
                }
                break;
            case R.id.main2_rl: // 切换主页引导
                // The main guide advances one step per tap. On the first tap, if the account hint
                // is still pending, the bookshelf hint is swapped for the account hint. From the
                // second tap on, the overlay hides and MAINYINDAO is stored as false, so initGuide
                // keeps it hidden on later launches.
                accountFuCengCount++;
                switch (accountFuCengCount) {
                    case 1:
                        if (SharedPreferencesUtil.getInstance().getBoolean(AppBean.ISACCOUNTCHONGZHI, true)) {
                            ivBookShelfIcon.setVisibility(View.GONE);
                            iv_accountIcon.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        main2_rl.setVisibility(View.GONE);
                        SharedPreferencesUtil.getInstance().putBoolean(AppBean.MAINYINDAO, false);
                        break;
                }
                break;
            // Closing the guide explicitly turns off both the main guide and the account-tab
            // guide.
            case R.id.guide_main_close1:
                SharedPreferencesUtil.getInstance().putBoolean(AppBean.MAINYINDAO, false);
                SharedPreferencesUtil.getInstance().putBoolean(AppBean.ISACCOUNTCHONGZHI, false);
                main2_rl.setVisibility(View.GONE);
                break;
            // The "i_know" button of every dialog built with this activity as its listener lands
            // here, and this branch acts on loadingDialog only.
            case R.id.i_know:// 关闭欢迎加载中
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismissDialog();
                }

                break;
        }
    }

    /**
     * The account guide shows once. The first account-tab visit while ISACCOUNTCHONGZHI is true
     * clears the flag and shows the overlay with the account hints. Any later visit just hides the
     * overlay.
     */
    private void initAccountGuide() {
        if (SharedPreferencesUtil.getInstance().getBoolean(AppBean.ISACCOUNTCHONGZHI, true)) {
            SharedPreferencesUtil.getInstance().putBoolean(AppBean.ISACCOUNTCHONGZHI, false);
            main2_rl.setVisibility(View.VISIBLE);
            iv_accountIcon.setVisibility(View.GONE);
            ivBookShelfIcon.setVisibility(View.GONE);
            accountChongzhi.setVisibility(View.VISIBLE);
            iv_bookzuijinyuedu.setVisibility(View.VISIBLE);
        } else {
            main2_rl.setVisibility(View.GONE);

        }
    }

    private String msg;

    /**
     * The current user is saved to the local UserTable before teardown. The observer registered in
     * onCreate is removed under the same "MainActivity" key.
     */
    @Override
    protected void onDestroy() {
        if (CommonApp.user != null) {
            UserTable userTable = new UserTable(this);
            userTable.insertUser(CommonApp.user);
        }
        ObservableManager.newInstance().removeObserver("MainActivity", this);
        super.onDestroy();
        ReaderApplication.activityList.remove(this);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Stores the value that getReadLength returns, then asks whichever account and bookshelf
     * fragments exist to refresh through setLogin.
     */
    public void setReadLength(String readlength) {
        this.readLength = readlength;
        if (accountFragment != null) {
            accountFragment.setLogin();
        }
        if (bookShelfFragment != null) {
            bookShelfFragment.setLogin();
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        // Coming back to this activity refetches the user info and shows any registration or login
        // prompt that arrived while it was stopped.
        getUserInfo();
        if (CommonApp.user != null) {
            loadingDialogRecMsg1(CommonApp.user.getRegMsg());
            loadingDialogLoginMsg(CommonApp.user.getLoginMsg());
        }
        if (accountFragment != null) {
            if (CommonApp.user != null) {
                accountFragment.setLogin();

            }

        }
        // getIntent still returns the launching intent here, so if it carried a "bookid" extra,
        // every restart returns to the bookshelf.
        String bookid = getIntent().getStringExtra("bookid");
        if (bookid != null) {
            setNavigationByUserType(0);
        }
    }

    // -- 控制统计开始
    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens CancelAppActivity and consumes the event, so the default back
        // handling does not run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mCancelDilog();
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Instead of finishing, the back key hands off to CancelAppActivity, which is left to decide
     * whether the app exits.
     */
    private void mCancelDilog() {
        startActivity(new Intent(MainActivity.this, CancelAppActivity.class));
    }

    @Override
    public void getLoginDays(String loginDays) {
        this.loginDay = loginDays;
    }


    @Override
    public void getFailure(String msg) {

    }

    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void updateUserInfoSucess() {

        if (accountFragment != null) {
            accountFragment.updateUserInfo();
        }

    }

    /**
     * Forwards the server's reading length into setReadLength so the open fragments refresh.
     */
    @Override
    public void getReadLengthSuccess(ReadLengthBean readLengthBean) {
        String readlength = readLengthBean.getReadlength();
        setReadLength(readlength);
    }

    @Override
    public void getReadLengthFailure(String msg) {

    }

    /**
     * Both arguments must be non-null. "0" hides a badge with INVISIBLE, which keeps its layout
     * space, and any other value shows it. The same pair is forwarded to the discover fragment if
     * it exists.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void getUserTaskFin(String userTask, String messageFin) {
        if (userTask.equals("0")) {
            if (mainTaskIv != null) {
                mainTaskIv.setVisibility(View.INVISIBLE);
            }

        } else {
            if (mainTaskIv != null) {
                mainTaskIv.setVisibility(View.VISIBLE);
            }
        }
        if (messageFin.equals("0")) {
            if (mainMessageIv != null) {
                mainMessageIv.setVisibility(View.INVISIBLE);
            }
        } else {
            // 新消息通知
            if (mainMessageIv != null) {
                mainMessageIv.setVisibility(View.VISIBLE);
            }
        }
        if (findFragment != null) {
            findFragment.getUserTaskFin(userTask, messageFin);
        }

    }

    /**
     * The start dialog is created once and reused. It is shown, and the event logged, only when
     * setImageView reports that the banner image was set. Its tap target comes from the banner's
     * position, article id and link.
     */
    @Override
    public void getBannerImg(BannerNewsBean banner) {
        if (dialogStartMaxView == null) {
            dialogStartMaxView = new DialogStartMaxView(this, "MainActivity");
        }
        boolean isImageSuc = dialogStartMaxView.setImageView(banner.getData().getImage());// 加载图片
        if (isImageSuc) {
            // 事件统计
            MobclickAgent.onEvent(this, "launch_alertview_clickaction");
            dialogStartMaxView.setSkipPosition(banner.getData().getPosition(), banner.getData().getArticleid(),
                    banner.getData().getLink());
            dialogStartMaxView.show();
        }
    }

    private DialogUtils addMonthlyDialog;
    private DialogStartMaxView dialogStartMaxView;

    /**
     * Forwards to the bookshelf's updateSign, and does nothing before the bookshelf tab has been
     * opened.
     */
    public void updateShelf() {
        if (bookShelfFragment != null) {
            bookShelfFragment.updateSign();
        }

    }

    /**
     * Without a logged-in user no request is made. Otherwise the presenter's result is delivered
     * through updateUserInfoSucess, which refreshes the account fragment.
     */
    public void getUserInfo() {
        if (CommonApp.user != null) {
            mainPresenter.getMyInfo(CommonApp.user.getUserid());
        }
    }

    private DialogUtils loadingForErrorDialog;
    /**
     * Builds a dialog with the current loadingMsg text and sends its "i_know" taps to this
     * activity's onClick. This method only builds it and does not show it.
     */
    private void initForEorrLoding() {
        View loaingview = View.inflate(MainActivity.this, R.layout.loadinginfo_dialog, null);
        TextView tvmessage = (TextView) loaingview.findViewById(R.id.tv_message);
        tvmessage.setText(loadingMsg);

        TextView tvknow = (TextView) loaingview.findViewById(R.id.i_know);
        tvknow.setOnClickListener(this);

        loadingForErrorDialog = new DialogUtils();
        loadingForErrorDialog.displayDialog(MainActivity.this, loaingview, Gravity.CENTER, true, false);
    }

    /**
     * Null until onCreate copies the stored "msg" into it. Both loading dialogs read it when
     * built, and updateMessage reads it later.
     */
    private String loadingMsg;

    /**
     * ObservableManager callback. args[0] must be present and non-null. "ss" rebuilds and shows
     * the loading dialog. "my" opens account and "find" opens discover, while other strings change
     * no tab. A Boolean opens the bookshelf and an Integer opens choice.
     */
    @Override
    public Void function(Object[] args) {
        if (args[0].equals("ss")) {
            initloading();
            loadingDialog.showDialog();
        }
        if (args[0].equals("my")) {
            setNavigationByUserType(3);
        } else if (args[0].equals("find")) {
            setNavigationByUserType(2);
        } else if (args[0] instanceof String) {
            if (args[0].equals("netok")) {

            }
        } else if (args[0] instanceof Boolean) {
            setNavigationByUserType(0);
        } else if (args[0] instanceof Integer) {
            setNavigationByUserType(1);
        }
        return null;
    }

    private DialogUtils loadingDialog;
    private String lastVersion = "";
    private String update_msg = "";
    private TextView tvmessage;

    /**
     * The view is inflated with the application context but shown on this activity. tvmessage is
     * kept so that updateMessage can change the text later, and each rebuild replaces both
     * loadingDialog and tvmessage.
     */
    private void initloading() {
        View loaingview = View.inflate(ReaderApplication.getsInstance(), R.layout.loadingmsg_dialog, null);
        tvmessage = (TextView) loaingview.findViewById(R.id.tv_message);
        tvmessage.setText(loadingMsg);

        TextView tvknow = (TextView) loaingview.findViewById(R.id.i_know);
        TextView look_book = (TextView) loaingview.findViewById(R.id.look_book);
        tvknow.setOnClickListener(this);
        look_book.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // "look_book" switches to the bookshelf before closing the dialog.
                setNavigationByUserType(0);
                loadingDialog.dismissDialog();// 这里切换到书架

            }
        });

        loadingDialog = new DialogUtils();
        loadingDialog.displayDialog(MainActivity.this, loaingview, Gravity.CENTER, true, false);
    }

    /**
     * The null check covers calls made before initloading has bound the text view.
     */
    private void updateMessage() {
        if (tvmessage != null) {
            tvmessage.setText(loadingMsg);
        }
    }

    /**
     * Requires initloading to have run, since loadingDialog is created there.
     */
    private void showLoading() {
        loadingDialog.showDialog();
    }

    /**
     * 主页引导层的点击次数
     */
    private int accountFuCengCount = 0;

}
