/*
 * Base for the app's activities. On creation it tints the system bar, may switch the MIUI
 * status-bar text to dark, and registers a shared observer that turns the server codes "401" and
 * "402" into blocking dialogs. It swallows a touch-down that comes within 500 ms of the last
 * accepted one, except on cartoon screens. It also offers class-based startActivity helpers, a
 * reusable loading dialog and a signed counter request. onDestroy removes the observer and drops
 * both dialog references.
 */
package com.zaldevex.reader.view.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaldevex.reader.R;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.loadding.CustomDialog;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.DialogEnableUtils;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.SystemBarTintFactory;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Map;

/*
 * -------------------基类Activity扩展-------------------
 */
@SuppressLint("WrongConstant")
public abstract class BaseAppActivity extends AppCompatActivity {
    /**
     * 当前activity对象
     */
    protected BaseAppActivity activity;
    /**
     * The cast in onCreate throws ClassCastException if the running application is not a
     * ReaderApplication.
     */
    protected ReaderApplication application;

    /**
     * The binding dialog, shared by initloadingss and initloadingss1; each of them may replace it
     * with a new instance.
     */
    private DialogEnableUtils loadingDialog1;
    /**
     * Kept in a field so that onDestroy can remove this exact instance.
     */
    private Function bindPhoneObserver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintFactory.getInstance().initSystemBarTint(this, R.color.transparent);
        // The MIUI status-bar call runs only when PackageNameUtils.getPackageNames returns false.
        if (!PackageNameUtils.getPackageNames(this)) {
            MIUISetStatusBarLightMode(getWindow(), true);
        }
        activity = this;
        application = (ReaderApplication) getApplication();
        // Every subclass registers under the same key. objects must hold at least one element, and
        // objects[0] must be a non-null code. "402" also needs the message in objects[1]. Other
        // codes are ignored. The screen last resumed holds the observer, and onDestroy lets it go.
        bindPhoneObserver = new Function() {
            @Override
            public Object function(Object[] objects) {
                if (objects[0].equals("401")) {
                    initloadingss("为了您账户安全,请绑定手机号!", "401");
                } else if (objects[0].equals("402")) {
                    initloadingss1(String.valueOf(objects[1]), "402");
                }
                return null;
            }
        };
        ObservableManager.newInstance().registerObserver(BaseAppActivity.class.getSimpleName(), bindPhoneObserver);
    }

    /**
     * Sends key as JSON with the value "1", so the key "share" gives {"share":"1"}. With no
     * network it only shows a toast and sends nothing. The response and any failure are both
     * ignored.
     */
    public void addCounter(String key) {
        String params = "{\"" + key + "\":\"1\"}";
        String param = URLEncoder.encode(params);
        NetType type = NetUtils.checkNet();
        if (type == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
        } else {
            String[] checkurl = new String[]{""};

            // getSortMap hands back the URL template through this callback; the one-element array
            // lets the anonymous class write the template out.
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/" + "function" + "/" + "addCounter" + "?");

            MapUtil.putKeyValue(checkMap, new String[]{"data", params});
            // The signature covers the sorted map, which includes the raw JSON under "data",
            // together with the path "function/addCounter".
            String keyStringMd5 = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "function" + "/" + "addCounter");
            // The MD5 fills the template's format placeholder. The URL-encoded JSON is appended
            // afterwards, so the value that was signed is the raw form while the URL carries the
            // encoded form.
            checkurl[0] = String.format(checkurl[0], keyStringMd5) + "&" + "data" + "=" + param;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(String response) {
                }
            });
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is throttled, and the cartoon check uses the activity recorded in
        // ReaderApplication rather than this one. With downs 300 ms apart, the second returns true
        // without being dispatched.
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && ReaderApplication.getCurrentActivity() != null
                && !TextUtils.isEmpty(ReaderApplication.getCurrentActivity().getLocalClassName())) {
            if (!ReaderApplication.getCurrentActivity().getLocalClassName().contains("CartoonActivity")
                    && isFastDoubleClick()) {
                return true;
            } else {
                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts at construction time, so a touch-down within 500 ms of the activity being created is
     * also swallowed.
     */
    private long lastClickTime = System.currentTimeMillis();

    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A rejected down does not move lastClickTime, so the window is measured from the last
        // accepted one. Downs at 0, 400 and 800 ms give: 400 rejected, 800 accepted (800 − 0). A
        // gap of 0 counts as slow and resets the time.
        if (0 < timeD && timeD < 500) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    /**
     * Uses reflection on a MIUI-only class. Any exception, such as the class being absent on other
     * systems, leaves result false, so true means the flag was actually applied. dark sets the
     * flag within the mask; false clears it.
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ObservableManager.newInstance().registerObserver(BaseAppActivity.class.getSimpleName(), bindPhoneObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private CustomDialog loadingDialog;

    /**
     * Builds a two-button dialog on the activity recorded as current, not necessarily this one.
     * The bind button opens PhoneUpdateActivity for "401" and finishes the current activity for
     * "402". Cancel finishes reader and cartoon screens, but elsewhere only dismisses the dialog.
     */
    public void initloadingss(String loadingMsg, String type) {
        if ((ReaderApplication.getsInstance().getApplicationContext() instanceof ReadActivity) && loadingDialog1 != null && !loadingDialog1.isShowing()) {
            loadingDialog1.showDialog();
        } else {
            loadingDialog1 = new DialogEnableUtils();
            View loaingview = View.inflate(ReaderApplication.getCurrentActivity(), R.layout.addshelf_dialog, null);
            TextView tvmessage = (TextView) loaingview.findViewById(R.id.tv_add_shelf_msg);
            tvmessage.setText(loadingMsg);
            TextView noAddShelf = (TextView) loaingview.findViewById(R.id.not_add_shelf);
            noAddShelf.setText("取消");
            TextView addShelf = (TextView) loaingview.findViewById(R.id.add_shelf);
            addShelf.setText("去绑定");
            addShelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingDialog1.dismissDialog();
                    if (type.equals("401")) {
                        // The target is given by class name as a string, so it must match a
                        // declared activity at run time.
                        startActivity(new Intent().setClassName(ReaderApplication.getsInstance().getApplicationContext(), "com.zaldevex.literature.activity.PhoneUpdateActivity"));
                    } else if (type.equals("402")) {
                        ReaderApplication.getCurrentActivity().finish();
                    }
                }
            });
            noAddShelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReaderApplication.getCurrentActivity() instanceof ReadActivity || ReaderApplication.getCurrentActivity().getLocalClassName().contains("CartoonActivity")) {
                        ReaderApplication.getCurrentActivity().finish();
                    } else {
                        loadingDialog1.dismissDialog();
                    }
                }
            });
            // displayDialog is followed by showDialog only when the dialog is not already showing,
            // so it is never shown twice.
            loadingDialog1.displayDialog(ReaderApplication.getCurrentActivity(), loaingview, Gravity.CENTER, true, true);
            if (!loadingDialog1.isShowing()) {
                loadingDialog1.showDialog();
            }
        }
    }

    /**
     * A single-button message dialog, used for "402" with the server's text. On a ReadActivity the
     * previous binding dialog is dismissed before its reference is replaced.
     */
    public void initloadingss1(String loadingMsg, String type) {
        if ((ReaderApplication.getCurrentActivity() instanceof ReadActivity) && loadingDialog1 != null) {
            loadingDialog1.dismissDialog();
        }
        // Always replaces the shared reference, so an earlier dialog opened elsewhere can no
        // longer be dismissed through loadingDialog1.
        loadingDialog1 = new DialogEnableUtils();
        View loaingview = View.inflate(ReaderApplication.getCurrentActivity(), R.layout.loadinginfo_dialog, null);
        TextView tvmessage = (TextView) loaingview.findViewById(R.id.tv_message);
        tvmessage.setText(loadingMsg);
        TextView tvknow = (TextView) loaingview.findViewById(R.id.i_know);
        tvknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog1.dismissDialog();
                if (type.equals("401")) {
                    startActivity(new Intent().setClassName(ReaderApplication.getsInstance().getApplicationContext(), "com.zaldevex.literature.activity.PhoneUpdateActivity"));
                } else if (type.equals("402")) {
                    ReaderApplication.getCurrentActivity().finish();
                }
            }
        });
        loadingDialog1.displayDialog(ReaderApplication.getCurrentActivity(), loaingview, Gravity.CENTER, true, true);
        if (!loadingDialog1.isShowing()) {
            loadingDialog1.showDialog();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * A null bundle starts the activity with no extras; the no-bundle overload passes null here.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    /**
     * Same intent building as startActivity(Class, Bundle), but the result is returned under
     * requestCode.
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Created once, then reused; each call rebinds the text and shows the dialog only if it is not
     * already visible.
     */
    public void showLoadingDialog(String content) {
        if (loadingDialog == null) {
            loadingDialog = new CustomDialog(activity);
        }
        loadingDialog.bindContent(content);
        if (activity != null) {
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        }
    }

    /**
     * Does nothing until showLoadingDialog has created the dialog.
     */
    public void setLoadingText(String content) {
        if (loadingDialog != null) {
            loadingDialog.bindContent(content);
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same instance registered in onCreate and onResume. The dialog references are
        // only dropped here, not dismissed.
        ObservableManager.newInstance().removeObserver(BaseAppActivity.class.getSimpleName(), bindPhoneObserver);
        loadingDialog1 = null;
        loadingDialog = null;
    }
}
