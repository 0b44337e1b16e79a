/*
 * Base activity that runs a fixed setup sequence in onCreate and undoes it in onDestroy: layout,
 * view binding, status bar tint, the subclass hooks, presenter attach and optional EventBus
 * registration. Subclasses supply the layout id and three init hooks. A presenter placed in
 * mPresenter by initLoadBefore or initView is attached to this view before initData runs, and is
 * released on destroy. bindAutoDispose gives request pipelines a converter that disposes them at
 * ON_DESTROY.
 */
package com.zaldevex.literature.common.base;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaldevex.literature.R;
import com.zaldevex.literature.util.EventBusUtil;
import com.jaeger.library.StatusBarUtil;
import com.noober.background.BackgroundLibrary;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivtiy<T extends BaseContract.BasePresenter> extends AppCompatActivity implements BaseContract.BaseView {
    private Unbinder unbinder;
    @Nullable
    protected T mPresenter;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        //背景库
        BackgroundLibrary.inject2(this);
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView, leaving the subclass to set its own content.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // Binding must follow setContentView so the annotated views exist; the Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);
        // Unless a subclass returns true from isChangeStatusBar, the status bar is tinted with
        // titleBar at alpha 30.
        if (!isChangeStatusBar()) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.titleBar), 30);
        }
        initLoadBefore();
        initView();
        // Runs after initLoadBefore and initView, so mPresenter must be assigned in one of them to
        // be attached; assigning it in initData is too late.
        attachView();
        initData();
        // isRegisterEventBus is asked again in onDestroy, so it must return the same value both
        // times for registration and unregistration to match.
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }

    /**
     * 设置会否透明
     */
    protected boolean isChangeStatusBar() {
        return false;
    }

    protected abstract int getLayoutId();


    protected abstract void initLoadBefore();

    protected abstract void initView();

    protected abstract void initData();

    public void startLogin() {

    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String[] message) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showSuccess() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        destroyView();
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
    }

    private void attachView() {
        if (mPresenter != null) {
            mPresenter.attachview(this);
        }
    }

    private void destroyView() {
        if (mPresenter != null) {
            mPresenter.destroyview();
        }
    }

    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(BaseActivtiy.this, Lifecycle.Event.ON_DESTROY));
    }

}
