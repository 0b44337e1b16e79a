/*
 * Shows a task center: the user's level and points with an animated progress bar, three tabs of
 * tasks, and a list whose footer holds a claim-all button. Loading starts in onResume through
 * initData, which asks TaskCenterPresenter for the task data when a user is logged in.
 * getTaskCenterSuc parses the JSON into bean, which then drives the header text, progress bar, tab
 * badges, footer button and the adapter rows for the selected tab. Claiming a reward goes through
 * getcompleteTask and reloads on success. Other screens send string commands through
 * ObservableManager to function(); a sign-in there leads to signSuccess, whose dialog refreshes
 * data when it closes.
 */
package com.zaldevex.literature.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.TaskCenterAdapter;
import com.zaldevex.literature.adapter.TaskCenterPadgeViewPagerAdapter;
import com.zaldevex.literature.bean.LoadingBean;
import com.zaldevex.literature.bean.TaskCenterBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.intel.RecyclerItemBtClickListener;
import com.zaldevex.literature.listener.FirstPatUserView;
import com.zaldevex.literature.listener.IAccountView;
import com.zaldevex.literature.listener.TaskCenterView;
import com.zaldevex.literature.model.TaskCenterPresenter;
import com.zaldevex.literature.presenter.AccountPresenter;
import com.zaldevex.literature.presenter.CheckFirstPayUserPresenter;
import com.zaldevex.literature.uiview.MSwipeRefreshLayout;
import com.zaldevex.literature.uiview.NoScrollViewPager;
import com.zaldevex.literature.uiview.SaundProgressBar;
import com.zaldevex.literature.uiview.XCRecyclerView;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.Logger;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.Timer;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the callbacks of three presenters, the ObservableManager Function hook, the key
 * listener given to the sign dialog's setKeyBack, and the row button listener passed to
 * TaskCenterAdapter.
 */
public class TaskCenterActivity extends BaseAppActivity implements TaskCenterView, Function, FirstPatUserView, IAccountView, DialogInterface.OnKeyListener, RecyclerItemBtClickListener {
    @BindView(R.id.taskCenter_viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.taskCenter_rv)
    XCRecyclerView taskCenterRv;
    @BindView(R.id.taskCenter_srl)
    MSwipeRefreshLayout taskCenterSrl;
    private TaskCenterAdapter taskCenterAdapter;
    /**
     * Inflated once in initView and added to the list as a footer, at most once, by
     * getTaskCenterSuc.
     */
    private View tasjCenterFooterView;
    @BindView(R.id.taskCenter_tv_back)
    TextView taskCenterTvBack;
    @BindView(R.id.taskCenter_tv_huati)
    TextView taskCenterTvHuati;
    @BindView(R.id.taskCenter_tv_eveydayLv)
    TextView taskCenterTvEveydayLv;
    @BindView(R.id.regularprogressbar)
    SaundProgressBar proBar;
    @BindView(R.id.taskCenter_tv_tishi)
    TextView taskCenterTvTishi;
    @BindView(R.id.taskCenter_tv_des)
    TextView taskCenterTvDes;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.taskCenter_tv_lv_start)
    TextView tvLvStart;
    @BindView(R.id.taskCenter_tv_lv_end)
    TextView tvLvEnd;
    @BindView(R.id.taskCenter_tv_over)
    TextView tvOver;
    @BindView(R.id.taskCenter_iv_back)
    ImageView taskCenterIvBack;
    @BindView(R.id.taskCenter_tv_guize)
    TextView taskCenterTvGuize;
    @BindView(R.id.taskCenter_wenhao)
    ImageView taskCnetrWenHao;
    @BindView(R.id.taskCenter_tv_titleName)
    TextView taskCenterTvTitleName;
    @BindView(R.id.task_title_view)
    View task_title_view;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.rl_probar)
    RelativeLayout reProbar;
    /**
     * Last parsed task data. It is null until the first successful load and is read by the tab
     * listener, onTitleClick and adapter binding.
     */
    private TaskCenterBean bean;
    private RelativeLayout footerView;
    private TextView footerTvHint;
    private TextView footerTvMsg;
    private Button allLingquAll;
    private TaskCenterPadgeViewPagerAdapter mPagerAdapter;
    /**
     * Created lazily in initData and then reused for every load and claim.
     */
    private TaskCenterPresenter taskCenterPresenter;
    private CheckFirstPayUserPresenter checkFirstPayUserPresenter;
    /**
     * Taken from the launch intent and sent with every getTaskCenter request.
     */
    private String count_source;
    private MainActivity mainActivity;
    /**
     * Launch intent extra. The value "2" opens the activity tab on the first load; it is then
     * cleared, so later reloads keep the current tab.
     */
    private String typeName;
    private TextView get_book_coups;
    private DialogUtils dialogUtils;
    private View sign_dialog;
    private int nextIntegral;
    private LinearLayout linearLayout;
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        // Registers under the key "TaskCenterActivity" so other screens can call function();
        // onDestroy removes the same key.
        ObservableManager.newInstance().registerObserver("TaskCenterActivity", this);
        // May be null. updateSignUi and function() read the static instance again before use.
        mainActivity = MainActivity.instance;
        // Must run before any @BindView field is touched, starting with the icon choice just
        // below.
        ButterKnife.bind(this);
        // Picks the dark or light help icon from this check. The collapsed-toolbar branch in
        // initView uses the opposite mapping.
        if (PackageNameUtils.getPackageNames(this)) {
            taskCnetrWenHao.setImageResource(R.mipmap.chengzhangdengji_img_black);
        } else {
            taskCnetrWenHao.setImageResource(R.mipmap.chengzhangdengji_img);
        }
        presenter = new AccountPresenter(this);
        // initloadingMsg has to run before initView, because initView sets a click listener on
        // tvknow, which initloadingMsg creates.
        initloadingMsg();
        initProgress();
        initView();
    }

    /**
     * Does nothing without a logged-in user, so no request is sent and any refresh spinner stays
     * on. Called from onResume, pull-to-refresh, function("ok"), claim success and updateSignUi.
     */
    private void initData() {
        if (CommonApp.user != null) {
            if (taskCenterPresenter == null) {
                taskCenterPresenter = new TaskCenterPresenter(this);
            }
            taskCenterPresenter.getTaskCenter("task", count_source);
            if (checkFirstPayUserPresenter == null) {
                checkFirstPayUserPresenter = new CheckFirstPayUserPresenter(this);
            }
            // Its result arrives in getIsTop, which only stores it in isPatUser.
            checkFirstPayUserPresenter.getPayUserInfo(CommonApp.user.getUserid());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private ValueAnimator animator;

    @SuppressLint("WrongConstant")
    private void initProgress() {
        Drawable indicator = getResources().getDrawable(R.mipmap.dengjijifen_bg);
        // Indicator bitmap bounds
        Rect bounds = new Rect(0, 0,
                indicator.getIntrinsicWidth(), indicator.getIntrinsicHeight());
        indicator.setBounds(bounds);

// Create and set progress drawable
        proBar.setTextColor(Color.parseColor("#FF8A55"));
        proBar.setProgressIndicator(indicator);
        proBar.setTextSize(24);
        proBar.setTextAlign(Paint.Align.CENTER);
        proBar.setVisibility(View.VISIBLE);
    }

    private DialogUtils loadingDialog;
    private TextView tvmessage;
    private TextView tvknow;
    /**
     * Builds the loading dialog once. Its message and "know" views are kept so later claims can
     * change the text and close it.
     */
    private void initloadingMsg() {
        View loaingview = View.inflate(this, R.layout.loadinginfo_dialog, null);
        tvmessage = loaingview.findViewById(R.id.tv_message);
        tvknow = loaingview.findViewById(R.id.i_know);
        loadingDialog = new DialogUtils();
        loadingDialog.displayDialog(this, loaingview, Gravity.CENTER, true,false);
    }
    private void showLoading() {

        loadingDialog.showDialog();
    }

    /**
     * 关闭dialog
     */
    private void dismiss() {
        // Guards against dismissing a dialog that is not showing.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismissDialog();
        }
    }
    /**
     * 更新dialog的消息
     *
     * @param loadingMsg
     */
    private void updateMsg(String loadingMsg) {
        // An empty message leaves the previous text in place.
        if (!TextUtils.isEmpty(loadingMsg) && tvmessage != null) {
            tvmessage.setText(loadingMsg);
        }
    }

    /**
     * Position of the tab most recently unselected. The reading-plan tab uses it to go back to
     * where the user was.
     */
    private int tabStartPosition = 0;

    /**
     * Holds the value delivered to getIsTop.
     */
    private int isPatUser = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from PlanReadActivity skips one reload. The flag is set when that tab is
        // tapped and cleared right after the check.
        if(!isPlanRead){
            initData();
        }
        isPlanRead = false;
    }

    private int tabEndPosition = 0;
    /**
     * True when some activity task has status "1". It decides the second badge argument in
     * getTaskCenterSuc.
     */
    private boolean isActivityBage = false;
    /**
     * Analytics event names indexed by daily task type minus one. Type "1" gives index 0, the
     * login event, and type "7" gives index 6, the recharge event.
     */
    private String[] array = new String[]{
            "missioncenter_login_getreward",
            "missioncenter_reward_getreward",
            "missioncenter_pinglun_getreward",
            "missioncenter_share_getreward",
            "missioncenter_order_getreward",
            "missioncenter_sign_getreward",
            "missioncenter_recharge_getreward"
    };

    private void initView() {
        typeName = getIntent().getStringExtra("typeName");
        count_source = getIntent().getStringExtra("count_source");
        // The footer is inflated with the application context, not the activity.
        tasjCenterFooterView = LayoutInflater.from(TaskCenterActivity.this.getApplicationContext()).inflate(R.layout.activity_task_center_footer, null);
        footerView = tasjCenterFooterView.findViewById(R.id.taskCenterFooter);
        footerTvHint = tasjCenterFooterView.findViewById(R.id.task_center_footer_tv_hint);
        footerTvMsg = tasjCenterFooterView.findViewById(R.id.task_center_footer_tv_msg);
        allLingquAll = tasjCenterFooterView.findViewById(R.id.email_sign_in_button);
        taskCenterRv.setLayoutManager(new LinearLayoutManager(this));
        taskCenterAdapter = new TaskCenterAdapter(this,0,this);
        taskCenterRv.setAdapter(taskCenterAdapter);
        // Claim-all sends type "0" to the presenter instead of a single task type.
        allLingquAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "missioncenter_getallreward");
                taskCenterPresenter.getcompleteTask("0");
            }
        });
        // Tab order is fixed: 0 daily, 1 reading plan, 2 activity. onTitleClick and the typeName
        // check in getTaskCenterSuc rely on position 2.
        TabLayout.Tab firstTab = tabLayout.newTab().setText("日常任务");
        tabLayout.addTab(firstTab);
        tabLayout.addTab(tabLayout.newTab().setText("阅读计划"));
        tabLayout.addTab(tabLayout.newTab().setText("活动任务"));
        mPagerAdapter = new TaskCenterPadgeViewPagerAdapter(this, getSupportFragmentManager(), tabLayout);
        viewPager.setAdapter(mPagerAdapter);
        // Posted so the reflection in setIndicator runs after the tabs have been added.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 20, 20);
            }
        });

        // The adapter rows change with the selected tab. The view pager is not switched here.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CharSequence text = tab.getText();
                tabEndPosition = tab.getPosition();
                if(!TextUtils.isEmpty(text)){
                    // Reading plan opens its own screen and is never shown as a tab page.
                    // Reselecting tabStartPosition runs this listener again for that tab: for
                    // example, from tab 0, tapping tab 1 first unselects 0 (tabStartPosition = 0),
                    // then selects 0 again, which sets tabEndPosition back to 0 and rebinds the
                    // daily rows.
                    if(text.equals("阅读计划")){
                        isPlanRead = true;
                        MobclickAgent.onEvent(getApplicationContext(), "missioncenter_readplans");
                        tabLayout.getTabAt(tabStartPosition).select();
                        startActivity(new Intent(getApplicationContext(), PlanReadActivity.class));
                    }else {
                        if (text.equals("活动任务")) {
                            MobclickAgent.onEvent(getApplicationContext(), "missioncenter_activitymissio");
                            // bean stays null until the first successful load. Any exception in
                            // this block, including that case, is printed and the rows are still
                            // bound below.
                            try {
                                if (bean.getReminder() != null) {
                                    if (!TextUtils.isEmpty(bean.getReminder())) {
                                        footerTvHint.setVisibility(View.VISIBLE);
                                        footerTvMsg.setVisibility(View.VISIBLE);
                                    } else {
                                        footerTvHint.setVisibility(View.GONE);
                                        footerTvMsg.setVisibility(View.GONE);
                                    }
                                }
                                // For activity tasks, the footer is hidden when the list is
                                // present and shown when it is null.
                                if (bean.getActivitytask() != null) {
                                    footerView.setVisibility(View.GONE);
                                } else {
                                    footerView.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            MobclickAgent.onEvent(getApplicationContext(), "missioncenter_daysmission");
                            if (bean != null) {
                                // For daily tasks, the footer is shown when the list is present.
                                // Reminder lines are always hidden on this tab.
                                if (bean.getDaytask() == null) {
                                    footerView.setVisibility(View.GONE);
                                } else {
                                    footerView.setVisibility(View.VISIBLE);
                                }
                                footerTvHint.setVisibility(View.GONE);
                                footerTvMsg.setVisibility(View.GONE);
                            }
                        }
                        // bean may still be null here; the adapter receives it unchanged with the
                        // tab position.
                        taskCenterAdapter.boundData(bean, tab.getPosition());
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Runs before onTabSelected for the new tab, so the reading-plan branch sees the
                // tab the user came from.
                tabStartPosition = tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Closes the loading dialog opened after a claim.
        tvknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        taskCenterSrl.setColorSchemeResources(R.color.common, R.color.common, R.color.common, R.color.common);
        // A pull-to-refresh reloads through initData, the same path used by onResume.
        taskCenterSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0).
                // Otherwise a downward drag on a collapsed bar would start a refresh.
                if (verticalOffset == 0) {//展开
                    taskCenterSrl.setEnabled(true);
                } else {//折叠
                    taskCenterSrl.setEnabled(false);
                }
                // Past 120 px of collapse, the title bar gets its solid background, dark back icon
                // and title colors. At 120 px or less it goes back to the transparent, white
                // style.
                if (Math.abs(verticalOffset) > 120) {
                    // The color resource is read as a string and parsed, so it must be stored in a
                    // form Color.parseColor accepts.
                    rlBack.setBackgroundColor(Color.parseColor(TaskCenterActivity.this.getString(R.color.titleBar)));
                    taskCenterIvBack.setImageResource(R.mipmap.titlebar_back);
                    taskCenterTvBack.setTextColor(Color.parseColor(TaskCenterActivity.this.getString(R.color.titleBarTitle)));
                    taskCenterTvGuize.setTextColor(Color.parseColor(TaskCenterActivity.this.getString(R.color.titleBarTitle)));
                    taskCenterTvTitleName.setTextColor(Color.parseColor(TaskCenterActivity.this.getString(R.color.titleBarTitle)));
                    if (PackageNameUtils.getPackageNames(TaskCenterActivity.this)) {
                        taskCnetrWenHao.setImageResource(R.mipmap.chengzhangdengji_img);
                    } else {
                        taskCnetrWenHao.setImageResource(R.mipmap.chengzhangdengji_img_black);
                    }
                    task_title_view.setVisibility(View.VISIBLE);
                } else {
                    taskCenterIvBack.setImageResource(R.mipmap.back);
                    taskCenterTvBack.setTextColor(Color.parseColor(TaskCenterActivity.this.getString(R.color.white)));
                    taskCenterTvGuize.setTextColor(Color.parseColor(TaskCenterActivity.this.getString(R.color.white)));
                    taskCenterTvTitleName.setTextColor(Color.parseColor(TaskCenterActivity.this.getString(R.color.white)));
                    taskCnetrWenHao.setImageResource(R.mipmap.chengzhangdengji_img);
                    rlBack.setBackground(null);
                    task_title_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds every tab's custom view from mPagerAdapter, passing startVisi and endVisi through
     * unchanged.
     */
    private void setUpTabBadge(int startVisi,int endVisi) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customView = tab.getCustomView();
            if (customView != null) {
                // The old custom view is detached first because a view that still has a parent
                // cannot be added to another layout.
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
           tab.setCustomView(mPagerAdapter.getTabItemView(i,startVisi,endVisi));
        }
        // The new custom view of the selected tab must be marked selected again, or it shows in
        // the unselected style.
        tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getCustomView().setSelected(true);
    }

    /**
     * Reads TabLayout's private "slidingTabIndicator" by reflection. Each tab is given equal weight with
     * width 0, and the dp margins narrow the space the indicator spans. Example: 20 dp at density
     * 3.0 gives 60 px on each side.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Looked up on the runtime class, so a TabLayout subclass would not declare this field
            // and the method would return with no change.
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        // Converted with the system display metrics rather than the activity's resources.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives each tab an equal share of the strip, and the margins
            // then take space from that share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    /**
     * Both back views close the screen. Both rules views open the growth-rules page in
     * AdvActivity. The topic view opens TopicHotActivity.
     */
    @OnClick({R.id.taskCenter_iv_back, R.id.taskCenter_tv_huati, R.id.taskCenter_wenhao, R.id.taskCenter_tv_guize, R.id.taskCenter_tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.taskCenter_iv_back:
            case R.id.taskCenter_tv_back:
            	finish();
                break;
            case R.id.taskCenter_tv_guize:
            case R.id.taskCenter_wenhao:
                MobclickAgent.onEvent(getApplicationContext(), "missioncenter_growrules");
                Intent intent = new Intent();
                intent.putExtra("url", "https://api.novel.example/task/growUpExplain");
                intent.setClass(getApplicationContext(), AdvActivity.class);
                startActivity(intent);
                break;
            case R.id.taskCenter_tv_huati:
                MobclickAgent.onEvent(getApplicationContext(), "missioncenter_hottopics");
                startActivity(new Intent(getApplicationContext(), TopicHotActivity.class));
                break;
        }
    }






    /**
     * position indexes the activity task list on tab 2 and the daily task list otherwise. The
     * chosen task's type string is sent to getcompleteTask.
     */
    @Override
    public void onTitleClick(View view, int position) {
        MobclickAgent.onEvent(this, "missioncenter_getmissionreward");
        if (tabEndPosition == 2) {
            taskCenterPresenter.getcompleteTask(bean.getActivitytask().get(position).getType());
        } else if (bean != null) {
            // Types 1 to 7 send their matching event from array. For example, type "3" gives index
            // 2, the comment event. Larger types send none but are still completed.
            if(Integer.parseInt(bean.getDaytask().get(position).getType())-1<array.length){
                MobclickAgent.onEvent(this, array[Integer.parseInt(bean.getDaytask().get(position).getType()) - 1]);
            }
            taskCenterPresenter.getcompleteTask(bean.getDaytask().get(position).getType());
        }
    }

    /**
     * 对话框初始化
     */
    private void initDialog() {
        dialogUtils = new DialogUtils();
        sign_dialog = View.inflate(this, R.layout.sign_dialogview, null);
        get_book_coups = sign_dialog.findViewById(R.id.get_book_coups);
        dialogUtils.displayDialogIsCancel(this, sign_dialog, Gravity.CENTER, 0, true, false);
        dialogUtils.setKeyBack(this);
        Button sign_in_button = sign_dialog.findViewById(R.id.sign_in_button);
        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateSignUi runs before the dismiss, and only while the dialog is showing.
                if (dialogUtils.isShowing()) {
                    updateSignUi();
                    dialogUtils.dismissDialog();
                }
            }
        });
    }

    private AccountPresenter presenter;

    /**
     * After changing loginDay, it reloads the task data and asks MainActivity to refresh the shelf
     * and user info.
     */
    private void updateSignUi() {
        Logger.d("这里--", "走到了UpdateSingUi");
        // loginDay is stored as text. "4" becomes "5". Blank values are left unchanged.
        // MainActivity.instance is read again and skipped when it is null.
        mainActivity = MainActivity.instance;
        if (mainActivity != null && !StringUtils.isBlank(mainActivity.loginDay)) {
            int dayInt = Integer.parseInt(mainActivity.loginDay) + 1;
            mainActivity.loginDay = "" + dayInt;
        }
        initData();
        if (mainActivity != null) {
            mainActivity.updateShelf();
            mainActivity.getUserInfo();
        }

    }

    /**
     * Shares the closing logic of the sign button. The isShowing guard limits updateSignUi to
     * presses that reach an open dialog.
     */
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
        // Returns false, so the dialog still gets its default handling of the key.
        return false;
    }

    /**
     * 去登录界面
     */
    public void goLogin() {
        // The login screen is addressed by class name string, with "isback" set to true.
        Intent intent = new Intent();
        intent.setClassName(this, "com.zaldevex.literature.activity.LoginActivity");
        intent.putExtra("isback",true);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so ObservableManager no longer calls into this destroyed activity.
        ObservableManager.newInstance().removeObserver("TaskCenterActivity");


    }

    /**
     * Set by the reading-plan tab branch and consumed by the next onResume.
     */
    private boolean isPlanRead = false;
    @Override
    public Object function(Object[] objects) {
        if (objects[0].equals("ok")) {
            initData();
        }else if(objects[0].equals("goComplete")) {
            MobclickAgent.onEvent(this, "missioncenter_gotodomissions");
            // MainActivity.instance is read again; when it is null the tab is not switched.
            mainActivity = MainActivity.instance;
            // The navigation targets map selected to 1, shelf to 0, find to 2 and my to 3, and
            // each one closes this screen.
            if(objects[1].equals("selected")) {
                System.out.println("-----每次都进入到了点击精选界面");
                if (mainActivity != null) {
                    mainActivity.setNavigationByUserType(1);
                }
                finish();
            }else if(objects[1].equals("shelf")) {
                if (mainActivity != null) {
                    mainActivity.setNavigationByUserType(0);
                }
                finish();
            }else if(objects[1].equals("my")) {
                if (mainActivity != null) {
                    mainActivity.setNavigationByUserType(3);
                }
                finish();
            }else if(objects[1].equals("find")){
                if (mainActivity != null) {
                    mainActivity.setNavigationByUserType(2);
                }
                finish();
            }else if(objects[1].equals("pay")) {
                // Pay and sign both send a logged-out user to the login screen first.
                if (CommonApp.user==null){
                    goLogin();
                }else {
                    MobclickAgent.onEvent(getApplicationContext(), "count_recharge_immediately");
                    Intent intent = new Intent();
                    intent.putExtra("url", "https://api.novel.example/pay/payIndexH5");
                    intent.putExtra("source", "pay");
                    intent.setClass(this, AdvActivity.class);
                    startActivity(intent);
                }
            }else if(objects[1].equals("sign")) {
                if(CommonApp.user==null){
                    goLogin();
                }else {
                    // The result returns through signSuccess or signFailure.
                    presenter.userSign(CommonApp.user.getUserid() + "");
                }
            }else if(objects[1].equals("link")) {
                Intent intent = new Intent();
                intent.putExtra("url", String.valueOf(objects[2]));
                intent.setClass(this, AdvActivity.class);
                startActivity(intent);
            }else if(objects[1].equals("bindPhone")) {
                Intent intent = new Intent();
                intent.setClass(this, PhoneUpdateActivity.class);
                startActivity(intent);
            }
        }else if(objects[0].equals("ActivityTask")) {
            MobclickAgent.onEvent(getApplicationContext(), "missioncenter_missiondetails");
            Intent intent = new Intent();
            intent.putExtra("type", String.valueOf(objects[1]));
            intent.setClass(getApplicationContext(), TaskDetailsActivity.class);
            startActivity(intent);
        }else if(objects[0].equals("shardSuc")){
           Logger.d("TaskCenter--",objects[0]+"");
        }
        return null;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void getTaskCenterSuc(String respoonse) {
        Gson gson = new Gson();
        TaskCenterBean bean = gson.fromJson(respoonse, TaskCenterBean.class);
        this.bean = bean;
        if (!TextUtils.isEmpty(bean.getReminder())) {
            footerTvHint.setVisibility(View.VISIBLE);
            footerTvMsg.setVisibility(View.VISIBLE);
            footerTvMsg.setText(bean.getReminder());
        } else {
            footerTvHint.setVisibility(View.GONE);
            footerTvMsg.setVisibility(View.GONE);
        }
        // Equal level and next level mean the top level. The progress row is hidden, and the text
        // shows only the current points.
        if((Integer.parseInt(bean.getUserinfo().getNextlevel())-Integer.parseInt(bean.getUserinfo().getLevel()))==0) {
            tvOver.setVisibility(View.VISIBLE);
            reProbar.setVisibility(View.GONE);
            taskCenterTvDes.setText("当前积分: " + bean.getUserinfo().getIntegral());
        }else {
            tvOver.setVisibility(View.GONE);
            reProbar.setVisibility(View.VISIBLE);
            // Remaining points are next minus current. For example, integral 350 and nextintergral
            // 500 give "再获取150".
            taskCenterTvDes.setText("当前积分: " + bean.getUserinfo().getIntegral() + "," + "再获取" + (Integer.parseInt(bean.getUserinfo().getNextintergral()) - Integer.parseInt(bean.getUserinfo().getIntegral()))
                    + "积分即可升级");
        }
        // The bar spans one level: with lastintergral 200 and nextintergral 500, the max is 300.
        proBar.setMax(Integer.parseInt(bean.getUserinfo().getNextintergral()) - Integer.parseInt(bean.getUserinfo().getLastintergral()));
        tvLvStart.setText("Lv" + bean.getUserinfo().getLevel());
        tvLvEnd.setText("Lv" + bean.getUserinfo().getNextlevel());
        taskCenterTvEveydayLv.setText("Lv" + bean.getUserinfo().getLevel());
        Logger.d("这里---", "当前积分: " + bean.getUserinfo().getIntegral() + "," + "再获取" + (Integer.parseInt(bean.getUserinfo().getNextintergral()) - Integer.parseInt(bean.getUserinfo().getIntegral()))
                + "积分即可升级");
        Logger.d("这里---", "获取积分: " + taskCenterTvDes.getText().toString());
        // Animates from the bar's current progress to integral minus lastintergral over 500 ms.
        // With integral 350 and last 200, it moves linearly to 150.
        animator = ValueAnimator.ofInt(proBar.getProgress(), Integer.parseInt(bean.getUserinfo().getIntegral()) - Integer.parseInt(bean.getUserinfo().getLastintergral()));
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        proBar.setLastIntergral(Integer.parseInt(bean.getUserinfo().getLastintergral()));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                proBar.setProgress(value);
            }
        });
        animator.start();
        taskCenterSrl.setRefreshing(false);
        // Checked so repeated loads do not add the footer more than once.
        if (taskCenterRv.getFooterViewsCount()==0) {
            taskCenterRv.addFooterView(tasjCenterFooterView);
        }
        if(bean!=null) {
            for (int i = 0; i < bean.getActivitytask().size(); i++) {
                if (bean.getActivitytask().get(i).getStatus().equals("1")) {
                    allLingquAll.setBackgroundResource(R.drawable.circle_ret_orange);
                    allLingquAll.setEnabled(true);
                    break;
                } else {
                    allLingquAll.setBackgroundResource(R.drawable.circle_ret_orage_sel_gary);
                    allLingquAll.setEnabled(false);
                }
            }
        }
        // Captures the activity-task result before the daily loop overwrites the button state.
        if(allLingquAll.isEnabled()) {
            isActivityBage = true;
            setUpTabBadge(6,6);
        }else {
            isActivityBage = false;
            setUpTabBadge(6,2);
        }
        if(bean.getActivitytask().size()==0){
            isActivityBage = false;
            setUpTabBadge(6,2);
        }
        if(bean!=null) {
            // Reruns the same check on daily tasks. If that list is not empty, the final button
            // state reflects daily tasks only.
            for (int i = 0; i < bean.getDaytask().size(); i++) {
                if (bean.getDaytask().get(i).getStatus().equals("1")) {
                    allLingquAll.setBackgroundResource(R.drawable.circle_ret_orange);
                    allLingquAll.setEnabled(true);
                    break;
                } else {
                    allLingquAll.setBackgroundResource(R.drawable.circle_ret_orage_sel_gary);
                    allLingquAll.setEnabled(false);
                }
            }
        }
        // The last badge call wins: the first argument is 6 when a daily task is claimable and 0
        // otherwise, and the second is 6 when an activity task is claimable and 2 otherwise.
        if(allLingquAll.isEnabled()){
            if(isActivityBage) {
                setUpTabBadge(6,6);
            }else {
                setUpTabBadge(6,2);
            }
        }else {
            if(isActivityBage) {
                setUpTabBadge(0,6);
            }else {
                setUpTabBadge(0,2);
            }
        }

        // An empty typeName, or any value other than "2", reselects the current tab. "2" opens the
        // activity tab.
        if (TextUtils.isEmpty(typeName)) { //为空
            tabLayout.getTabAt(tabEndPosition).select();
            taskCenterAdapter.boundData(bean, tabEndPosition);
        } else if(typeName.equals("2")){
            tabLayout.getTabAt(2).select();
            taskCenterAdapter.boundData(bean, 2);
        }else {
            tabLayout.getTabAt(tabEndPosition).select();
            taskCenterAdapter.boundData(bean, tabEndPosition);
        }
        // Cleared so only the first load follows the launch extra.
        typeName = "";
    }

    @Override
    public void getTaskCenterFul(String msg) {
        // Stops the refresh spinner and shows the server message.
        taskCenterSrl.setRefreshing(false);
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getcompleteTaskSuc(String msg) {
        // Reloads to refresh statuses and points, then shows the returned message in the loading
        // dialog if it is not empty.
        initData();
        if(!TextUtils.isEmpty(msg)) {
            showLoading();
            updateMsg(msg);
        }
    }

    @Override
    public void getcompleteTaskFul(String msg) {
        taskCenterSrl.setRefreshing(false);
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void Error(String msg) {
        taskCenterSrl.setRefreshing(false);
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getIsTop(int msg) {
        this.isPatUser = msg;
    }

    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void failure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getLoadingInfo(LoadingBean loadingBean) {

    }

    @Override
    public void signSuccess(String msg, String data) {
        // Colors and enlarges only the count in "获取N张书券". The span starts at index 2, after the
        // two leading characters. For example, data "5" covers [2, 3).
        ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(Color.parseColor(getString(R.color.common)));
        String _msg = "获取" + data + "张书券";
        SpannableStringBuilder builder = new SpannableStringBuilder(_msg);
        // AbsoluteSizeSpan(60) without the dip flag sets a size of 60 pixels.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(60);
        builder.setSpan(absoluteSizeSpan, 2, data.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(contentColorSpan, 2, data.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Must run before the text is set, since it creates get_book_coups and dialogUtils.
        initDialog();
        get_book_coups.setText(builder);
        dialogUtils.showDialog();
    }

    @Override
    public void signFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }
}
