/*
 * Redirects every activity start from the inherited guide page: unless the OneLinkView preference
 * is true, the intent is retargeted to LinkReadGuideActivity, keeping its extras and flags.
 */
package com.zaldevex.literature.activity;

import android.content.Intent;

import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;

/**
 * 首次启动的引导页（启动页已记下首次启动）。页面同 GuideMainActivity；看完后和启动页一样：
 * 还没选过频道先去选频道，选过的进首页。
 */
public class GuideActivity extends GuideMainActivity {

    @Override
    public void startActivity(Intent intent) {
        if (!SharedPreferencesUtil.getInstance().getBoolean(AppBean.OneLinkView, false)) {
            intent.setClass(this, LinkReadGuideActivity.class);
        }
        super.startActivity(intent);
    }
}
