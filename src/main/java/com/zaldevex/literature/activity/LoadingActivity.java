/*
 * Splash screen that shows a background or advert image, restores the saved login, and then routes
 * to a guide or the main screen. onCreate sets up the full-screen window, the hidden notice dialog
 * and the advert click, and on first run starts a background cache wipe. onResume either sends the
 * user to PermissionsActivity or reads the device id, starts the loading-info request and the
 * saved login, and schedules a 3000 ms message. The shared handler turns these messages into
 * navigation, and CountThread ticks down the advert countdown through the same handler.
 * getFiveCome cancels all pending messages and shows the dialog, whose "i_know" button leads to
 * LoginActivity.
 */
package com.zaldevex.literature.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.LoadingBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.ILoadingView;
import com.zaldevex.literature.listener.IUserView;
import com.zaldevex.literature.presenter.LoadingPresenter;
import com.zaldevex.literature.presenter.UserLoginPresenter;
import com.zaldevex.literature.util.IntentActivityUtil;
import com.zaldevex.literature.util.LocalStore;
import com.zaldevex.literature.util.PermissionsChecker;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.base.Constant;
import com.zaldevex.reader.view.bean.LoginWay;
import com.zaldevex.reader.view.bean.User;
import com.zaldevex.reader.view.db.LoginWayTable;
import com.zaldevex.reader.view.db.UserTable;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.DialogUtils;
import com.zaldevex.reader.view.util.FileUtils;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.zaldevex.reader.view.util.SystemBarTintFactory;
import com.baidu.soleagencysdk.api.CheckCompletion;
import com.baidu.soleagencysdk.api.SoleAgencySDK;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:启动页
 */
@SuppressLint("WrongConstant")
public class LoadingActivity extends BaseAppActivity implements IUserView, ILoadingView,View.OnClickListener {

    /**
     * Passed to PermissionsActivity and matched in onActivityResult to tell its result apart from
     * others.
     */
    private final static int REQUEST_CODE = 0;
    /**
     * Checked on every onResume; while any of these is reported missing, the rest of the startup
     * is skipped.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE
    };
    /**
     * 默认停留时间
     */
    private static final int SHOW_LOADING_DEFAULT_TIME = 3000;

    /**
     * LoadingActivity 默认消息
     */
    private static final int LOADING_DEFAULT_CODE = 1;

    /**
     * LoadingActivity 广告
     */
    private static final int LOADING_CONTENT_ADVERTISE = 2;

    /**
     * LoadingActivity 正常结束
     */
    private static final int LOADING_END_CODE = 3;
    private LoadingPresenter loadingPresenter;
    private LoginWayTable loginWayTable;
    private UserTable userTable;
    private PermissionsChecker mPermissionsChecker;
    private RelativeLayout rl;
    private UserLoginPresenter userLoginPresenter;
    private String loadingMsg;
    private DialogUtils loadingDialog;
    private TextView tvmessage;
    private ImageView mImageAvd;
    private TextView count_tv;
    private RelativeLayout rl_adv_notice;
    /**
     * Written on the UI thread and read by the CountThread loop, hence volatile; it is true only
     * while the advert countdown runs, and the advert image click only acts while it is true.
     */
    private volatile boolean runningFlag = false;

    /**
     * Seconds left on the advert countdown; each tick lowers it by one, so from 3 the text reads
     * 2, then 1, and the third tick sends LOADING_DEFAULT_CODE.
     */
    private int current_time = 3;
    private boolean isOtherLogin = false;

    /**
     * Runs once per install. The preference flag is cleared before this starts, so a failed run is
     * not retried. For each book folder, every file name up to its first '.' is used as a chapter
     * name, and the matching "nosub" cache entry is removed. Then all of Constant.PATH_DATA is
     * deleted. A file name without '.' is used whole. Any exception ends the whole pass, including
     * the final delete.
     */
    private void clear(){
        // The folder walk and delete run off the main thread so that onCreate is not held up by
        // disk work.
        new Thread(){
            @Override
            public void run() {
                try {
                    File root = new File(Constant.PATH_DATA+"/book");
                    if (root.isDirectory()) {

                        File[] files = root.listFiles();
                        for (final File file1 : files) {
                            if (file1.isDirectory()) {
                                File[] files1 = file1.listFiles();
                                for (final File file2 : files1) {
                                    int dot = file2.getName().indexOf('.');
                                    String chapternaem = dot < 0 ? file2.getName() : file2.getName().substring(0, dot);
                                    // Called once per file with the book folder name, so a folder
                                    // with five files makes five identical calls.
                                    SettingManager.getInstance().remoeNeedMoneyChapter(file1.getName());
                                    // The key joins the folder and chapter names; for example,
                                    // folder "12" with file "5.txt" removes "nosub125".
                                    ACache.get(LoadingActivity.this).remove("nosub" + file1.getName() + chapternaem);
                                }
                            }
                        }
                    }
                    // Runs after the loop because the cache keys above are built from names of the
                    // files this deletes.
                    FileUtils.deleteFileOrDirectory(new File(Constant.PATH_DATA));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        SystemBarTintFactory.getInstance().initSystemBarTint(LoadingActivity.this,R.color.transparent);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //隐藏导航栏
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);

        // The check's completion callback clears every pending handler message, which cancels the
        // timed navigation that onResume schedules.
        initBaiDuOne();
        mImageAvd = (ImageView) findViewById(R.id.image_avd);
        mImageAvd.setImageResource(R.mipmap.loading_bj);
        // A click only counts during the countdown: it stops the countdown, drops queued ticks and
        // timers, and opens the target and bourn saved by getLoadingInfo; this activity stays
        // alive, and onRestart decides what happens on return.
        mImageAvd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runningFlag){
                    runningFlag = false;
                    //移出Handler所有的消息和回调
                    handler.removeCallbacksAndMessages(null);
                    String target = SharedPreferencesUtil.getInstance().getString(AppBean.TARGET, "");
                    String bourn = SharedPreferencesUtil.getInstance().getString(AppBean.BOURN, "");
                    addCounter("loading_advertisement_jump");
                    IntentActivityUtil.intentActivity(LoadingActivity.this,target,bourn);
                }
            }
        });
        userTable = new UserTable(this);
        loginWayTable = new LoginWayTable(this);
        // The table must be open before onResume and the presenters read it or write to it.
        userTable.open();
        // The dialog is built here so that the handler's isShowing check and getFiveCome's
        // showLoading always find loadingDialog set.
        initloading();
        // The flag defaults to true and is set to false before clear starts, so the wipe runs on
        // the first launch only, even if it fails.
        if (SharedPreferencesUtil.getInstance().getBoolean("isFirstClear_nosub",true)) {
            SharedPreferencesUtil.getInstance().putBoolean("isFirstClear_nosub",false);
            clear();
        }
        // onResume creates both presenters again, so these instances are replaced before any login
        // or request is made.
        loadingPresenter = new LoadingPresenter();
        userLoginPresenter = new UserLoginPresenter(LoadingActivity.this);
        rl = (RelativeLayout) findViewById(R.id.loading_rl);
        count_tv = (TextView) findViewById(R.id.count_tv);
        mPermissionsChecker = new PermissionsChecker(this);

        rl_adv_notice = (RelativeLayout) findViewById(R.id.rl_adv_notice);
        // The skip notice stays hidden until the advert image has loaded.
        rl_adv_notice.setVisibility(View.INVISIBLE);
        rl_adv_notice.setOnClickListener(this);
    }


    /**
     * Acts only when PackageNameUtils.getPackageNames is true and the analytics channel is exactly
     * "baidu"; otherwise it does nothing.
     */
    private void initBaiDuOne(){

        String channel_source = AnalyticsConfig.getChannel(LoadingActivity.this);
        if(PackageNameUtils.getPackageNames(LoadingActivity.this)) {
            if (channel_source.equals("baidu")) {
                SoleAgencySDK.version();
                SoleAgencySDK.startToCheckShouzhu(LoadingActivity.this,new CheckCompletion() {
                    @Override
                    public void checkDidComplete() {
                        //移出Handler所有的消息和回调
                        handler.removeCallbacksAndMessages(null);
                    }

                });
            }
        }

    }

    /**
     * On return to this screen (for example from an advert target), it opens MainActivity if that
     * is not live, and it finishes in both cases.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!ReaderApplication.isActivityExist(MainActivity.instance)){
            rl.setVisibility(View.GONE);
            final Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }else{
            finish();
        }
    }

    /**
     * Scales by independent x and y factors, so the aspect ratio is not kept. For example,
     * 1080x1920 to 540x480 gives 0.5 and 0.25. The input bitmap is recycled unless it is itself
     * returned, so callers must not use it afterwards.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                height, matrix, true);
        // The identity check keeps the result from being recycled when createBitmap returns its
        // source object.
        if (resizedBitmap != bitmap) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }


    @Override
    public void userSuccess(User user) {
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Page start and end are keyed by the same class name, so the pair in onResume and onPause
        // marks one visit.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // Returning from PermissionsActivity calls onResume again, so this check repeats until it
        // passes.
        if (mPermissionsChecker.lacksPermissions(permissions)){
            startPermissionsActivity();
        }else {
            TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // A null device id is stored as "_", so CommonApp.szImei is never null after this
            // branch.
            CommonApp.szImei = TelephonyMgr.getDeviceId();
            if (CommonApp.szImei == null) {
                CommonApp.szImei = "_";
            }
            loadingPresenter = new LoadingPresenter();
            userLoginPresenter = new UserLoginPresenter(LoadingActivity.this);

            // The table value comes first; the cached "loginType" is a fallback that is removed
            // once read, so it is used at most once.
            LoginWay loginWay = loginWayTable.getLoginWay();
            if (loginWay == null) {
                loginWay = (LoginWay) ACache.get(this).getAsObject("loginType");
                ACache.get(this).remove("loginType");
            }

            String readmin = ACache.get(this).getAsString("readmin");
            // Whatever the cache held, every login call below receives "0".
            readmin="0";
            // With no saved login, the stored user is wiped after 3000 ms before loading info is
            // requested; with one, the request goes out at once and the login matching the type
            // runs: 1 account, 2 WeChat, 3 QQ, 4 Sina; any other value logs nothing in.
            if (loginWay == null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        userTable.delete("user_table", null, null);
                        CommonApp.user = null;
                        loadingPresenter.getLoadingInfo(LoadingActivity.this,userTable);
                    }
                },3000);
            } else {
                loadingPresenter.getLoadingInfo(LoadingActivity.this,userTable);
                if (loginWay.getLoginWay() == 1) {
                    userLoginPresenter.login(loginWay.getUsername(), loginWay.getPassword(), readmin, 1);
                } else if (loginWay.getLoginWay() == 2) {
                    // WeChat login is sent only when every field it needs is non-null; otherwise
                    // no login is attempted.
                    if (loginWay.getOpenid() == null || loginWay.getNickname() == null || loginWay.getLogo() == null || loginWay.getSex() == null || readmin == null || loginWay.getUnionid() == null) {
                    } else {
                        userLoginPresenter.weixinLogin(loginWay.getOpenid(), loginWay.getNickname(), loginWay.getLogo(), loginWay.getSex(), readmin, loginWay.getUnionid());
                    }
                } else if (loginWay.getLoginWay() == 3) {
                    userLoginPresenter.qqLogin(loginWay.getOpenid(), loginWay.getNickname(), loginWay.getLogo(), loginWay.getSex(), readmin, loginWay.getToken());
                } else if (loginWay.getLoginWay() == 4) {
                    userLoginPresenter.sinaLogin(loginWay.getOpenid(), loginWay.getNickname(), loginWay.getLogo(), loginWay.getSex(), readmin);
                }
            }
            PackageManager manager = getPackageManager();
            PackageInfo info;
            try {
                info = manager.getPackageInfo(getPackageName(), 0);
                String versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // onActivityResult may already have queued a timer before this onResume; removing both
            // kinds first leaves one timer, not two.
            handler.removeMessages(LOADING_END_CODE);
            handler.removeMessages(LOADING_CONTENT_ADVERTISE);
            // The choice reads whatever advert URL is stored now; in the no-login path the loading
            // request is sent 3000 ms later, so a value stored on an earlier launch decides it.
            if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(AppBean.ADVERTISE,""))){
                //3秒后跳转
                handler.sendEmptyMessageDelayed(LOADING_END_CODE, SHOW_LOADING_DEFAULT_TIME);
            }else{
                //请求广告图片
                handler.sendEmptyMessageDelayed(LOADING_CONTENT_ADVERTISE, SHOW_LOADING_DEFAULT_TIME);
            }
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, permissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the permission result, a timer is queued here; the onResume that follows
        // removes it and queues its own if permissions are granted.
        if (requestCode == REQUEST_CODE) {
            if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(AppBean.ADVERTISE,""))){
                //3秒后跳转
                handler.sendEmptyMessageDelayed(LOADING_END_CODE, SHOW_LOADING_DEFAULT_TIME);
            }else{
                //请求广告图片
                handler.sendEmptyMessageDelayed(LOADING_CONTENT_ADVERTISE, SHOW_LOADING_DEFAULT_TIME);
            }
        }
    }

    /**
     * Built on the main thread, so every message and posted tick runs on the UI thread;
     * removeCallbacksAndMessages(null) on it cancels timers and countdown ticks alike.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        private Intent intent1;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOADING_DEFAULT_CODE:
                    // While the notice dialog shows, this message does nothing, which keeps
                    // getFiveCome's dialog on screen until the user presses it.
                    if(!loadingDialog.isShowing()){
                        // The OneLinkView preference picks MainActivity when true and
                        // LinkReadGuideActivity otherwise, defaulting to the guide.
                        if (SharedPreferencesUtil.getInstance().getBoolean(AppBean.OneLinkView, false)) {
                            Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(LoadingActivity.this, LinkReadGuideActivity.class);
                            startActivity(intent);
                        }
                        LoadingActivity.this.finish();
                    }
                    break;
                case LOADING_END_CODE:
                    // "0" marks the first launch; writing "1" first means the guide screen is
                    // shown once, then later launches fall through to LOADING_DEFAULT_CODE.
                    if (LocalStore.getfirstload(LoadingActivity.this).equals("0")) {
                        LocalStore.setfirstload(LoadingActivity.this,"1");
                        if (PackageNameUtils.getPackageNames(LoadingActivity.this)){
                            intent1 = new Intent(LoadingActivity.this, GuideActivity.class);
                        }else {
                            intent1 = new Intent(LoadingActivity.this, GuideTwoActivity.class);
                        }
                        // Pending messages are dropped before leaving, so no later timer or tick
                        // starts a second screen.
                        handler.removeCallbacksAndMessages(null);
                        startActivity(intent1);
                        LoadingActivity.this.finish();
                    } else {
                        handler.sendEmptyMessage(LOADING_DEFAULT_CODE);
                    }
                    break;
                case LOADING_CONTENT_ADVERTISE:
                    // Reads the literal "advertise" key; an empty value keeps the default
                    // background and starts no countdown.
                    if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("advertise", ""))) {
                        Picasso.with(LoadingActivity.this).load(SharedPreferencesUtil.getInstance().getString("advertise", ""))
                                .placeholder(R.mipmap.loading_bj).error(R.mipmap.loading_bj).into(mImageAvd, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                // On success the countdown flag, thread and skip notice are set up
                                // on the UI thread; on error only the default image is restored
                                // and no countdown starts.
                                LoadingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        runningFlag = true;
                                        new Thread(new CountThread()).start();
                                        rl_adv_notice.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                            @Override
                            public void onError() {
                                mImageAvd.setImageResource(R.mipmap.loading_bj);
                            }
                        });
                    } else {
                        mImageAvd.setImageResource(R.mipmap.loading_bj);
                    }
                    break;
            }
        }
    };

    /**
     * After a successful login the cached "readmin" is removed and the user is kept both in
     * CommonApp and in the table.
     */
    @Override
    public void userSuccess(User user, int loginType) {
        ACache.get(this).remove("readmin");
        CommonApp.user = user;
        userTable.insertUser(user);
        userTable.getUserFromDb();
    }

    @Override
    public void userFail(String msg) {

        // Falls back from the table to the cached "user_login" object; if both are null,
        // CommonApp.user is left as it was.
        User user = userTable.getUserFromDb();
        if (user == null) {
            user = (User) ACache.get(this).getAsObject("user_login");
        }
        if (user != null) {
            CommonApp.user = user;
        }

    }

    @Override
    public void netError(String ms) {
        // Same fallback as userFail: the table first, then the cache, and no change when both are
        // empty.
        User user = userTable.getUserFromDb();
        if (user == null) {
            user = (User) ACache.get(this).getAsObject("user_login");
        }
        if (user != null) {
            CommonApp.user = user;
        }
    }

    @Override
    public void failure(String msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_adv_notice:
                // Skipping the advert sends LOADING_DEFAULT_CODE at once; the countdown thread
                // keeps its flag until onDestroy clears it.
                addCounter("loading_advertisement_click");
                handler.sendEmptyMessage(LOADING_DEFAULT_CODE);
                break;
            case R.id.i_know:
                // The "i_know" button is inside the notice dialog; it opens login with isback
                // false and isOtherLogin true, closes the dialog and finishes this screen.
                isOtherLogin = true;
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), LoginActivity.class);
                intent.putExtra("isback", false);
                intent.putExtra("isOtherLogin", true);
                startActivity(intent);
                dismiss();
                finish();
                break;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getLoadingInfo(LoadingBean loadingBean) {
        // Server settings are saved to preferences; TARGET and BOURN are read by the advert click,
        // and ADVERTISE by onResume and onActivityResult when the timer is chosen.
        if (loadingBean != null) {
            //加载广告，敏感词渠道码
            List<LoadingBean.KeyWordBean> key_word = loadingBean.getKey_word();
            List<String> strings = new ArrayList<String>();
            // Only the key strings are kept, in server order, and stored as a single list object.
            for (int i = 0; i < key_word.size(); i++) {
                String key = key_word.get(i).getKey();
                strings.add(key);
            }
            SharedPreferencesUtil.getInstance().putString(AppBean.CHANNEL_SOURCE,loadingBean.getChannel_source());
            SharedPreferencesUtil.getInstance().putObject(AppBean.KEYWORLD,strings);
            SharedPreferencesUtil.getInstance().putString(AppBean.FORCIBLY_UPDATE,loadingBean.getForcibly_update());
            SharedPreferencesUtil.getInstance().putString(AppBean.LATEST_VERSION,loadingBean.getLatest_version());
            SharedPreferencesUtil.getInstance().putString(AppBean.MESSAGE,loadingBean.getMessage());
            SharedPreferencesUtil.getInstance().putString(AppBean.UPDATE_MSG,loadingBean.getUpdate_msg());
            SharedPreferencesUtil.getInstance().putString(AppBean.CARTOON_STATUS,loadingBean.getCartoon_status());


            SharedPreferencesUtil.getInstance().putString(AppBean.TARGET,loadingBean.getJump().getTarget());
            SharedPreferencesUtil.getInstance().putString(AppBean.BOURN,loadingBean.getJump().getBourn());
            SharedPreferencesUtil.getInstance().putString(AppBean.ADVERTISE,loadingBean.getJump().getAdvertise());
        }

    }

    @Override
    public void getFiveCome(String msg) {
        // Both the user and the login-way tables are emptied, so the next launch takes the
        // no-login path.
        userTable.delete("user_table", null, null);
        loginWayTable.delete("login_table", null, null);
        CommonApp.user = null;
        loadingMsg = msg;
        updateMessage();

        // All timers and ticks are dropped, so the dialog's "i_know" button is the only way on
        // from here.
        handler.removeCallbacksAndMessages(null);
        showLoading();

    }

    private void initloading(){
        // tvmessage is kept in a field so that updateMessage can change the text after the dialog
        // is built.
        View loaingview = View.inflate(this, R.layout.loadinginfo_dialog, null);
        tvmessage = (TextView) loaingview.findViewById(R.id.tv_message);
        tvmessage.setText(loadingMsg);
        TextView tvknow = (TextView) loaingview.findViewById(R.id.i_know);
        tvknow.setOnClickListener(this);
        loadingDialog = new DialogUtils();
        loadingDialog.displayDialog(this,loaingview,Gravity.CENTER,true,false);
    }

    private void updateMessage(){
        if (tvmessage!=null) {
            tvmessage.setText(loadingMsg);
        }
    }

    private void showLoading(){
        // Sets the app-wide AppBean.isOtherLogin flag before the dialog is shown.
        AppBean.isOtherLogin = true;
        loadingDialog.showDialog();
    }

    private void dismiss(){
        if (loadingDialog.isShowing()){
            loadingDialog.dismissDialog();
        }
    }
    @Override
    protected void onDestroy() {
        // Clearing the flag ends the CountThread loop within about one second, and removing
        // messages stops any navigation after destroy.
        runningFlag = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Loops on a background thread, sleeping one second and posting a tick each time, so the UI
     * changes happen on the handler's thread.
     */
    class CountThread implements Runnable{

        @Override
        public void run() {
            while (runningFlag){
                SystemClock.sleep(1000);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag can be cleared between the post and the run, for example by a
                        // click or onDestroy, so each tick checks it again before counting.
                        if (!runningFlag) {
                            return;
                        }
                        current_time --;
                        if (current_time == 0){
                            runningFlag = false;
                            handler.sendEmptyMessage(LOADING_DEFAULT_CODE);
                        }else{
                            count_tv.setText(current_time+"");
                        }
                    }
                });
            }
        }
    }
}
