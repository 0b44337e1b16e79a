/*
 * Application class that holds process-wide state: the logged-in user, the list of live screens, a
 * weak reference to the current screen, device id strings, and a per-user counter tally. A static
 * initializer installs default refresh headers and footers for every SmartRefreshLayout. onCreate
 * configures Baidu statistics before super.onCreate, then sets up preferences, lifecycle
 * callbacks, a repeating five-minute timer, the version name and Umeng pre-initialization. Screens
 * append ids to acctorList. Each time the timer fires, a background thread folds that list into
 * counts in acctorMap, sends them as JSON through addCounter, and clears both collections; the
 * timer then restarts.
 */
package com.zaldevex.literature.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.StrictMode;

import androidx.fragment.app.FragmentActivity;

import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.User;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.ui.loadding.DidiReadHeader;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.ui.read.readView.LifeCycleMgr;
import com.zaldevex.reader.view.netdetector.NetStateChangeReceiver;
import com.zaldevex.literature.util.ChannelUtil;
import com.zaldevex.literature.util.CountDownTimerUtils;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.MyLifecycleHandler;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.SpUtil;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MyApp extends com.zaldevex.literature.common.CommonApp {
    /**
     * Held weakly, so this does not keep a finished screen alive; getCurrentActivity can return
     * null once the screen has been collected.
     */
    private static WeakReference<FragmentActivity> CUR_ACTIVITY;
    public static Context appContext;
    public static User user;
    /**
     * A plain ArrayList filled and emptied by BaseAppActivity's onCreate and onDestroy, which run
     * on the main thread.
     */
    public static List<Activity> activityList = new ArrayList();
    /**
     * Maps a user id to its count stored as a decimal string; the timer thread updates it while
     * holding acctorList's lock.
     */
    private static HashMap<String, String> acctorMap = new HashMap();
    /**
     * Collections.synchronizedList locks on the list itself, so the timer's synchronized block on
     * it makes adds from screens wait until the tally is taken and cleared.
     */
    public static List<String> acctorList = Collections.synchronizedList(new ArrayList());
    private CountDownTimerUtils countDownTimer;
    private LifeCycleMgr lifeCycleMgr = new LifeCycleMgr();
    private Gson gson = null;
    public static HashMap<String, Integer> mReaderScreenBrightness = new HashMap();
    public static boolean isDebug = false;
    public static String mac = "";
    public static String szImei = "0000000000000";
    public static String androidId = "";
    public static String _ocena_did = "";
    public static String _ocena_iid = "";
    public static String _ocena_ssid = "";
    public static String _oaid = "";
    /**
     * Set in onCreate from the package's versionName; stays null if the package lookup fails.
     */
    public static String version;

    static {
        // Runs once when the class loads, before any layout exists, so every SmartRefreshLayout
        // without its own header or footer uses these.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new DidiReadHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Footer with a 20-unit icon and white primary and background colours.
                ClassicsFooter footerView = new ClassicsFooter(context);
                footerView.setDrawableSize(20.0F);
                footerView.setPrimaryColor(Color.parseColor("#FFFFFF"));
                footerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                return footerView;
            }
        });
    }

    @Override
    public void onCreate() {
        // Baidu statistics are configured before super.onCreate.
        StatService.setDebugOn(false);
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);

        super.onCreate();
        appContext = this.getApplicationContext();

        // Preferences are set up here, in Application.onCreate, which runs before any screen's
        // onCreate; BaseAppActivity depends on this because it reads SpUtil in its onCreate.
        this.initPrefs();
        this.registerActivityLifecycleCallbacks(this.lifeCycleMgr);
        this.initCountDownTimer();

        try {
            PackageManager manager = this.getPackageManager();
            // If the package cannot be found, the error is only printed and version stays null.
            version = manager.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.initSDK();
    }

    private void initCompatible() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void initSDK() {
        // Reports authorization as false to Baidu stats and pre-initializes Umeng with this
        // build's channel name.
        StatService.setAuthorizedState(this, false);
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(appContext));
        this.registerActivityLifecycleCallbacks(new MyLifecycleHandler());
    }

    /**
     * finish only schedules each screen's onDestroy, so the list is not changed while this loop
     * walks it. The process is then killed after Umeng is told.
     */
    public static void closeAll() {

        for (int i = 0; i < activityList.size(); ++i) {
            activityList.get(i).finish();
        }

        MobclickAgent.onKillProcess(appContext);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Compares exact classes, so a subclass of aclass is still finished.
     */
    public static void closeMainAll(Class<?> aclass) {

        for (int i = 0; i < activityList.size(); ++i) {
            if (!activityList.get(i).getClass().equals(aclass)) {
                activityList.get(i).finish();
            }
        }

    }

    /**
     * Exact class match; a subclass instance does not count.
     */
    public static boolean isActivityExist(Class clazz) {
        boolean state = false;

        for (int i = 0; i < activityList.size(); ++i) {
            if (activityList.get(i).getClass() == clazz) {
                state = true;
                break;
            }
        }

        return state;
    }

    /**
     * Drops matching entries without finishing those screens. Stepping i back rechecks the slot
     * the next element moved into. Example: removing B from [A,B,B,C] removes index 1, giving
     * [A,B,C], then checks index 1 again and removes the second B.
     */
    public static void removeActivity(Class clazz) {
        for (int i = 0; i < activityList.size(); ++i) {
            if (activityList.get(i).getClass() == clazz) {
                activityList.remove(i);
                --i;
            }
        }

    }

    public static FragmentActivity getCurrentActivity() {
        return CUR_ACTIVITY != null ? CUR_ACTIVITY.get() : null;
    }

    /**
     * Passing null clears the reference, so getCurrentActivity returns null.
     */
    public static void setCurrentActivity(FragmentActivity activity) {
        if (activity != null) {
            CUR_ACTIVITY = new WeakReference<>(activity);
        } else {
            CUR_ACTIVITY = null;
        }

    }

    // Every five minutes, report the collected counters and restart the timer
    private void initCountDownTimer() {
        // The timer object is reused, so each restart after a tick configures the same instance
        // again.
        if (this.countDownTimer == null) {
            this.countDownTimer = CountDownTimerUtils.getCountDownTimer();
        }

        this.countDownTimer.setMillisInFuture(300000L);
        this.countDownTimer.setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Because addHasMap returns the shared acctorMap, map ends up as the full
                        // tally. Example: [u1,u2,u1] gives {"u1":"2","u2":"1"}. When the list is
                        // empty, nothing is sent.
                        Map<String, String> map = null;
                        synchronized (MyApp.acctorList) {
                        if (MyApp.acctorList.size() > 0) {
                            for (int i = 0; i < MyApp.acctorList.size(); ++i) {
                                map = MyApp.this.addHasMap(MyApp.acctorList.get(i));
                            }

                            MyApp.this.addCounter(map);
                        }

                        // Cleared under the lock even when nothing was sent, so ids added
                        // afterwards start a new tally.
                        MyApp.acctorList.clear();
                        MyApp.acctorMap.clear();
                        }
                    }
                })).start();
                // Restarts straight away on the timer's thread while the tally thread runs in
                // parallel; initCountDownTimer sets the duration, the delegate and start again.
                MyApp.this.countDownTimer.cancel();
                MyApp.this.initCountDownTimer();
            }
        });
        this.countDownTimer.start();
    }

    /**
     * Increments the count for an id already present, or stores "1" for a new id, then returns the
     * shared map itself rather than a copy.
     */
    public Map<String, String> addHasMap(String userid) {
        boolean state = false;
        Iterator<Map.Entry<String, String>> iterator = acctorMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey().equals(userid)) {
                // Counts are stored as strings, so "2" is parsed, raised to 3, and stored back as
                // "3".
                int counter = Integer.parseInt(entry.getValue()) + 1;
                acctorMap.put(userid, String.valueOf(counter));
                state = true;
            }
        }

        if (!state) {
            acctorMap.put(userid, "1");
        }

        return acctorMap;
    }

    /**
     * Serializes the tally to JSON and sends it as one signed GET request. With no network nothing
     * is sent, and because the caller clears the tally anyway, those counts are not kept.
     */
    public void addCounter(Map<String, String> maplist) {
        if (this.gson == null) {
            this.gson = new Gson();
        }

        String json = this.gson.toJson(maplist);
        NetType state = NetUtils.checkNet();
        if (state != NetType.TYPE_NONE) {
            // A one-element array lets the anonymous callback hand back the URL template, since
            // captured locals must be effectively final.
            final String[] checkurl = new String[]{""};
            Map<String, String> map = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, UrlConstant.ADDCOUNTER);
            MapUtil.putKeyValue(map, new String[]{"data", json});
            // The signature is an MD5 over the sorted parameters plus salt and path; it fills the
            // template's format placeholder, and the JSON is then appended as the data parameter.
            String md5 = MapUtil.getValueKeyStringMd5(map, "YOUR_SIGN_SALT", "function/addCounter");
            checkurl[0] = String.format(checkurl[0], md5) + "&data=" + json;

            try {
                // Both callbacks are empty, so a failed send is neither retried nor logged.
                OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                    }

                    @Override
                    public void onResponse(String response) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    protected void initPrefs() {
        // The preferences file is named after the package name plus "_preference" and opened with
        // MODE_MULTI_PROCESS.
        SpUtil.init(this.getApplicationContext(), this.getPackageName() + "_preference", Context.MODE_MULTI_PROCESS);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so on a device this
        // unregistration does not run.
        super.onTerminate();
        NetStateChangeReceiver.unregisterReceiver(this);
    }

}
