/*
 * Exit confirmation page with two buttons: exit closes the activities tracked by CommonApp and
 * then this one, while stay reopens MainActivity if its instance no longer exists and closes this
 * page.
 */
package com.zaldevex.literature.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.base.BaseAppActivity;

/**
 * 退出确认：首页按返回键时打开。退出关闭所有页面，留下回到首页。
 */
public class CancelAppActivity extends BaseAppActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_app);
        findViewById(R.id.cancel_app_exit).setOnClickListener(this);
        findViewById(R.id.cancel_app_stay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_app_exit:
                CommonApp.closeAll();
                finish();
                break;
            case R.id.cancel_app_stay:
                // 返回键同时关掉了首页，留下时重新打开
                if (!CommonApp.isActivityExist(MainActivity.instance)) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                // Finished in both branches, so this page never stays above the home page.
                finish();
                break;
        }
    }
}
