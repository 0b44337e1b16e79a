/*
 * Base class for the app's screens. On create it adds itself to MyApp's screen list, lets the
 * window draw under the status bar, builds two loading dialogs and a presenter, registers a
 * phone-binding observer, and reads the isFirstYs preference. A subclass can return a presenter
 * from getPresenter; it is attached at the end of onCreate and detached in onDestroy. onResume
 * adds or removes a dimming overlay according to the stored isNight flag and, when isFirstYs was
 * true, reports the page to two analytics SDKs, which onPause closes. The remaining helpers start
 * other screens with fixed intent extra keys, gate actions on login state, and hide the keyboard
 * when a touch lands outside the focused field.
 */
package com.zaldevex.literature.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.zaldevex.literature.R;
import com.zaldevex.literature.common.base.BaseContract;
import com.zaldevex.literature.common.base.BasePresenter;
import com.zaldevex.literature.comstant.Constants;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.models.presenter.BaseAppPresenter;
import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.ui.activity.CartoonActivity;
import com.zaldevex.literature.ui.activity.CommentsActivity;
import com.zaldevex.literature.ui.activity.DetailActivity;
import com.zaldevex.literature.activity.LoginActivity;
import com.zaldevex.literature.ui.activity.ReportCommentsActivity;
import com.zaldevex.literature.ui.dialogView.DialogTouristsLogin;
import com.zaldevex.reader.view.loadding.CustomDialog;
import com.zaldevex.literature.ui.loadding.DialogLoadingView;
import com.zaldevex.literature.ui.read.ReadActivity;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.literature.util.BaseAppUtil;
import com.zaldevex.literature.util.ChannelUtil;
import com.zaldevex.literature.util.EditTextChineseEngLengthFilter;
import com.zaldevex.literature.util.LogUtil;
import com.zaldevex.literature.util.ScreenUtils;
import com.zaldevex.literature.util.SpUtil;
import com.baidu.mobstat.StatService;
import com.noober.background.BackgroundLibrary;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("WrongConstant")
public class BaseAppActivity extends AppCompatActivity implements BaseContract.BaseView{
    /**
     * Built in onCreate and shown or dismissed through showCustomLoading and disCustomLoading;
     * onDestroy sets it to null, so both calls do nothing after that.
     */
    private CustomDialog customDialog;
    /**
     * The instance only gates the calls: showPgsLoading and disPgsLoading check its isShowing
     * state but show and hide through DialogLoadingView's static methods.
     */
    private DialogLoadingView dialogLoadingView;
    /**
     * Serves the counter, activity and profile requests below; onDestroy sets it to null, so those
     * requests must be made before the screen is destroyed.
     */
    private BaseAppPresenter presenter;
    /**
     * Non-null only while the night overlay is attached; setDaytime uses it as the signal that
     * there is something to remove.
     */
    private WindowManager mWindowManager;
    private View mNightView;
    /**
     * The subclass's presenter from getPresenter, or null when the screen has none.
     */
    private BasePresenter mPresenter;
    /**
     * Read once in onCreate, so a later change to the isFirstYs preference only affects screens
     * created after it; gates every analytics call in onResume and onPause.
     */
    private boolean isYinsi;
    private boolean isHuawei;
    private Function bindPhoneObserver;
    /**
     * When true, setNight and setDaytime return without touching the overlay.
     */
    public boolean isReadAcitivty;
    protected String activityName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackgroundLibrary.inject2(this);
        // The matching removal is the last step of onDestroy; MyApp.closeAll finishes every screen
        // still in this list.
        MyApp.activityList.add(this);
        activityName=getClass().getSimpleName();
        // Drops the window's background drawable, so each layout has to paint its own background.
        this.getWindow().setBackgroundDrawable(null);
        this.appFullScreen();
        // Both dialogs are created up front, so the show and dismiss helpers only have to check
        // for null after onDestroy.
        this.customDialog = CustomDialog.instance(this);
        this.dialogLoadingView=DialogLoadingView.instance(this);
        this.presenter = new BaseAppPresenter();
        // objects[0] carries a status code string. "401" asks the user to bind a phone, and "402"
        // also needs objects[1]. Other codes are ignored, and a null first element throws. The
        // screen last resumed holds the observer, and onDestroy lets it go.
        bindPhoneObserver = new Function() {
            @Override
            public Object function(Object[] objects) {
                if (objects[0].equals("401")) {
                    BaseAppUtil.initlBoundPhone(BaseAppActivity.this.getApplicationContext(), "为了您账户安全,请绑定手机号!");
                } else if (objects[0].equals("402")) {
                    BaseAppUtil.hindeBookDialog(BaseAppActivity.this.getApplicationContext(), String.valueOf(objects[1]));
                }
                return null;
            }
        };
        ObservableManager.newInstance().registerObserver("BaseAppActivity", bindPhoneObserver);
        // Missing key reads as false, which keeps analytics off until the preference is written.
        this.isYinsi = SpUtil.getInstance().getBoolean("isFirstYs", false);
        // Case-sensitive substring test, so a channel named "HUAWEI" gives false.
        this.isHuawei = ChannelUtil.getChannel(this).contains("huawei");
        // Runs last, so the subclass's presenter is attached only after the base setup above is
        // done.
        this.initPresenter();
    }

    /**
     * Attaches the subclass's presenter to this view; a null presenter skips attachview here and
     * destroyview in onDestroy.
     */
    private void initPresenter() {
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachview(this);
        }
    }

    /**
     * Default returns null; subclasses override it to supply their presenter, which initPresenter
     * then attaches.
     */
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * On API 23 and up, content is laid out under a transparent status bar with dark status icons,
     * and on API 28 and up it also extends into a display cutout on the short edges. On API 21 and
     * 22 the light-icon flag does not exist, so the tinted transparent_22 colour is used instead.
     * Below API 21 nothing is changed.
     */
    public void appFullScreen() {
        if (Build.VERSION.SDK_INT >= 23) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // The attributes are read, changed and written back with setAttributes, because
            // changing the returned object alone does not update the window.
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            if (Build.VERSION.SDK_INT >= 28) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            this.getWindow().setAttributes(params);
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.transparent));
        } else if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent_22));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    /**
     * Adds a full-screen, semi-transparent black view on top of this window to dim it. Skipped
     * when isReadAcitivty is true.
     */
    public void setNight() {
        if (!this.isReadAcitivty) {
            // Removes any overlay that is already attached first; otherwise each onResume with the
            // isNight flag on would stack another dimming view.
            this.setDaytime();
            // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let taps and keys pass through to the
            // activity below, and PixelFormat.TRANSPARENT lets the tint blend with the content.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
            this.mWindowManager = this.getWindowManager();
            this.mNightView = new View(this);
            int brightness = ScreenUtils.getScreenBrightness(this);
            LogUtil.i(brightness + "");
            // Brightness 100 gives the lighter tint #11000000 (alpha 17 of 255); brightness 200
            // gives #60000000 (alpha 96 of 255).
            if (brightness <= 150) {
                this.mNightView.setBackgroundColor(Color.parseColor("#11000000"));
            } else {
                this.mNightView.setBackgroundColor(Color.parseColor("#60000000"));
            }

            if (Build.VERSION.SDK_INT >= 23) {
                this.mNightView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                if (Build.VERSION.SDK_INT >= 21) {
                    this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.transparent));
                }
            } else if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor));
                this.mNightView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            // Attached to this activity's window manager; setDaytime is the only place that
            // removes it.
            this.mWindowManager.addView(this.mNightView, params);
        }
    }

    /**
     * removeViewImmediate detaches the overlay synchronously, which is why onDestroy calls this
     * before super.onDestroy. Setting mWindowManager to null makes a second call a no-op.
     */
    public void setDaytime() {
        if (!this.isReadAcitivty && this.mWindowManager != null && this.mNightView != null) {
            this.mWindowManager.removeViewImmediate(this.mNightView);
            this.mWindowManager = null;
        }
    }

    /**
     * The isShowing check keeps a dialog that is already visible from being shown again.
     */
    public void showCustomLoading() {
        if (this.customDialog != null && !this.customDialog.isShowing()) {
            this.customDialog.show();
        }

    }

    public void disCustomLoading() {
        if (this.customDialog != null && this.customDialog.isShowing()) {
            this.customDialog.dismiss();
        }

    }

    /**
     * Shows the static loading dialog only when this screen's instance exists and reports it is
     * not showing.
     */
    public void showPgsLoading() {
        if (this.dialogLoadingView!=null)
        {
            if (!this.dialogLoadingView.isShowing())
            {
                DialogLoadingView.showLoadingDialog();
            }
        }
    }

    public void disPgsLoading() {
        if (this.dialogLoadingView!=null)
        {
            if (this.dialogLoadingView.isShowing())
            {
                DialogLoadingView.disLoadingDialog();
            }
        }
    }

    /**
     * Empty BaseView callbacks; subclasses override the ones they need.
     */
    @Override
    public void showSuccess() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showEmpty() {
    }

    /**
     * Hands the counter JSON to the presenter, which onDestroy sets to null.
     */
    public void addCounter(String json) {
        this.presenter.addCounter(json);
    }

    /**
     * Silently does nothing when no user is logged in, the id is null, or the screen has been
     * destroyed.
     */
    public void getactivity(String articleid) {
        if (MyApp.user != null && articleid != null && this.presenter!=null) {
            this.presenter.getActivity(articleid);
        }
    }

    public void toActivityReportComments(String commentid) {
        Intent intent = new Intent(this, ReportCommentsActivity.class);
        intent.putExtra("comments_id", commentid);
        this.startActivity(intent);
    }

    /**
     * Returns true only if a user exists and either mergeState is false or the user type is not 1.
     * With no user it opens login; with mergeState true and user type 1 it shows the merge dialog.
     * Example: a type-1 user with mergeState true gets the dialog and false; the same user with
     * mergeState false gets true.
     */
    public boolean isLogin(boolean mergeState) {
        if (MyApp.user == null) {
            this.goLoginAll();
            return false;
        } else if (mergeState && MyApp.user.getUserType() == 1) {
            this.showDialogMergeAccount();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both buttons open the login screen; they differ only in the value stored in
     * Constants.LOGIN_TOURISTS_MERGE beforehand, "no_merge" for the left button and "merge" for
     * the right.
     */
    private void showDialogMergeAccount() {
        DialogTouristsLogin touristsLogin = DialogTouristsLogin.newInstance();
        touristsLogin.setDialogConfirmListener(new DialogTouristsLogin.DialogConfirmListener() {
            @Override
            public void clickLeft() {
                Constants.LOGIN_TOURISTS_MERGE = "no_merge";
                BaseAppActivity.this.goLoginAll();
            }

            @Override
            public void clickRight() {
                Constants.LOGIN_TOURISTS_MERGE = "merge";
                BaseAppActivity.this.goLoginAll();
            }
        });
        touristsLogin.show(this.getSupportFragmentManager(), "");
    }

    /**
     * Duplicates are kept on purpose: MyApp's timer counts each occurrence of an id, so adding
     * "u1" twice reports a count of 2.
     */
    public void addAcctorList(String userid) {
        MyApp.acctorList.add(userid);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the down event is filtered; later events of the same gesture still reach super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Swallow fast double taps, except in the cartoon reader
            if (MyApp.getCurrentActivity() != null && !TextUtils.isEmpty(MyApp.getCurrentActivity().getLocalClassName())
                    && !MyApp.getCurrentActivity().getLocalClassName().contains("CartoonActivity")
                    && BaseAppUtil.isFastDoubleClick()) {
                // Consuming the down event here means no view receives it.
                return true;
            }

            // The keyboard is hidden when BaseAppUtil decides the touch fell outside the focused
            // view. This is skipped when the current screen is a comments screen, as
            // isIgnorActivity reports.
            View v = this.getCurrentFocus();
            if (BaseAppUtil.isShouldHideInput(v, event) && !this.isIgnorActivity()) {
                BaseAppUtil.hideSoftInput(this, v.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Checks MyApp's current screen, not necessarily this one. The check is a substring match, so
     * ReportCommentsActivity also counts.
     */
    private boolean isIgnorActivity() {
        return MyApp.getCurrentActivity() != null && !TextUtils.isEmpty(MyApp.getCurrentActivity().getLocalClassName()) && MyApp.getCurrentActivity().getLocalClassName().contains("CommentsActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ObservableManager.newInstance().registerObserver("BaseAppActivity", bindPhoneObserver);

        // Read on every resume, so a change to the isNight flag made on another screen takes
        // effect when this one returns.
        if (SpUtil.getInstance().getBoolean("isNight", false)) {
            this.setNight();
        } else {
            this.setDaytime();
        }

        if (this.isYinsi) {
            StatService.onResume(this);
            // The page name is the simple class name on both start and end, so onPageStart and
            // onPageEnd pair up.
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
            MobclickAgent.onResume(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same gate as onResume, so end reports are sent only when start reports were.
        if (this.isYinsi) {
            StatService.onPause(this);
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
            MobclickAgent.onPause(this);
        }

    }

    /**
     * Skipped when no user is logged in. Unlike getactivity, it does not check for a destroyed
     * presenter.
     */
    public void getMyInfo(String userid) {
        if (MyApp.user != null) {
            this.presenter.getMyInfo(userid);
        }

    }

    public void goLoginAll() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        this.startActivity(intent);
    }

    /**
     * Three of the keys come from CommentsActivity constants; "replay_touserid" is a literal key.
     */
    public void commentsUser(String articleid, String commentid, String nickname, String replay_touserid) {
        Intent intent = new Intent(this, CommentsActivity.class);
        intent.putExtra(CommentsActivity.BUNDLE_ARTICLE_ID, articleid);
        intent.putExtra(CommentsActivity.BUNDLE_COMMENTS_ID, commentid);
        intent.putExtra(CommentsActivity.BUNDLE_COMMENTS_USER_NAME, nickname);
        intent.putExtra("replay_touserid", replay_touserid);
        this.startActivity(intent);
    }

    public void commentsBook(String articleid) {
        Intent intent = new Intent(this, CommentsActivity.class);
        intent.putExtra(CommentsActivity.BUNDLE_ARTICLE_ID, articleid);
        this.startActivity(intent);
    }

    /**
     * Opens the detail screen with the book id under the extra key "articleid".
     */
    public void goDetilsBookAll(String articleid) {
        Intent intent = new Intent();
        intent.putExtra("articleid", articleid);
        intent.setClass(this, DetailActivity.class);
        this.startActivity(intent);
    }

    /**
     * The source goes under the key "count_source", which differs from the parameter name.
     */
    public void goDetilsBookAll(String articleid, String counter_source) {
        Intent intent = new Intent();
        intent.putExtra("articleid", articleid);
        intent.putExtra("count_source", counter_source);
        intent.setClass(this, DetailActivity.class);
        this.startActivity(intent);
    }

    public void goReadBookAll(String articleid) {
        Intent intent = new Intent();
        intent.putExtra("articleid", articleid);
        intent.setClass(this, ReadActivity.class);
        this.startActivity(intent);
    }

    /**
     * The chapter goes under the key "bundle_chapter_id", as a String.
     */
    public void goReadBookAll(String articleid, String chapterid) {
        Intent intent = new Intent();
        intent.putExtra("articleid", articleid);
        intent.putExtra("bundle_chapter_id", chapterid);
        intent.setClass(this, ReadActivity.class);
        this.startActivity(intent);
    }

    /**
     * Unlike goReadBookAll, the chapter is passed as an int under the key "chapterid".
     */
    public void goCartoonBookAll(String articleid, String counter_source, int chapterid) {
        Intent intent = new Intent();
        intent.putExtra("articleid", articleid);
        intent.putExtra("count_source", counter_source);
        intent.putExtra("chapterid", chapterid);
        intent.setClass(this, CartoonActivity.class);
        this.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The overlay is removed while the window is still valid, before super.onDestroy.
        this.setDaytime();
        super.onDestroy();
        // Unregistering keeps the observer holding this screen from outliving it.
        ObservableManager.newInstance().removeObserver("BaseAppActivity", bindPhoneObserver);
        this.presenter = null;
        // Must run before dialogLoadingView is set to null below, or the null check would skip the
        // dismissal.
        this.disPgsLoading();
        this.disCustomLoading();
        if (this.customDialog != null) {
            this.customDialog.dismiss();
            this.customDialog = null;
        }
        if (mPresenter != null) {
            mPresenter.destroyview();
        }
        this.dialogLoadingView=null;
        // Removed last, so closeAll can still reach this screen until teardown is done.
        MyApp.activityList.remove(this);
    }

    /**
     * Opens AdvActivity with the address under the extra key "url".
     */
    public void startWeb(String urlStr) {
        Intent intent = new Intent(this, AdvActivity.class);
        intent.putExtra("url", urlStr);
        this.startActivity(intent);
    }

    /**
     * Replaces every filter already on the EditText with this single length filter.
     */
    public void setEtInputMaxLength(EditText editText, int maxInput) {
        editText.setFilters(new InputFilter[]{new EditTextChineseEngLengthFilter(maxInput)});
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));

    }
}
