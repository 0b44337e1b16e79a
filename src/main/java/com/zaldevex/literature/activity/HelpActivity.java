/*
 * Opens the help page inside AdvActivity by filling its "url" and "title" extras before
 * AdvActivity.onCreate reads them. helpUrl gets the help url template from MapUtil, signs the
 * sorted parameters into it with an MD5, and for a logged-in user adds the userid both to the
 * signed parameters and to the query.
 */
package com.zaldevex.literature.activity;

import android.os.Bundle;

import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.reader.view.constant.UrlConstant;
import com.zaldevex.reader.view.inter.ParameterCallBack;

import java.util.Map;

/**
 * 帮助中心：在 AdvActivity 的网页里打开帮助页 my/help，签名方式同关于页 my/about
 */
public class HelpActivity extends AdvActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", helpUrl());
        getIntent().putExtra("title", "帮助中心");
        super.onCreate(savedInstanceState);
    }

    private String helpUrl() {
        final String[] checkurl = {""};
        Map<String, String> map = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.HELP_PAGE);
        // 登录时带上 userid
        if (CommonApp.user != null) {
            MapUtil.putKeyValue(map, new String[]{"userid", CommonApp.user.getUserid() + ""});
            String md5 = MapUtil.getValueKeyStringMd5(map, "SIGN_KEY_PLACEHOLDER", "my/help");
            // The userid joins the map before signing and is appended after formatting, so the
            // signature covers the value that is sent.
            return String.format(checkurl[0], md5) + "&userid=" + CommonApp.user.getUserid();
        }
        String md5 = MapUtil.getValueKeyStringMd5(map, "SIGN_KEY_PLACEHOLDER", "my/help");
        return String.format(checkurl[0], md5);
    }
}
