/*
 * Saves a new email for the logged-in user. A tap on confirm checks the address format and the
 * login state, then updateMail signs the userid and email parameters into the setMyInfo url and
 * posts them with OkHttpClientManager. The reply's msg is always shown; on code "200"
 * UpdateInfoActivity is notified through ObservableManager with the new address and this page
 * closes.
 */
package com.zaldevex.literature.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.ObservableManager;
import com.zaldevex.literature.util.Validator;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.constant.UrlConstant;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * 绑定/更换邮箱：通过 my/setMyInfo 保存，成功后通知个人资料页（UpdateInfoActivity）显示新邮箱
 */
public class MailUpdateActivity extends BaseAppActivity implements View.OnClickListener {

    private EditText etMail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_update);
        etMail = (EditText) findViewById(R.id.mail_update_et_mail);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.mail_update_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.mail_update_sure:
                String mail = etMail.getText().toString().trim();
                // Format is checked before login, so a signed-out user with a bad address sees the
                // format message.
                if (!Validator.isEmail(mail)) {
                    ToastUtils.showSingleToast("邮箱格式错误,请重新输入");
                    return;
                }
                if (CommonApp.user == null) {
                    ToastUtils.showSingleToast("请先登录");
                    return;
                }
                updateMail(mail, "" + CommonApp.user.getUserid());
                break;
        }
    }

    private void updateMail(final String mail, String userid) {
        NetType netType = NetUtils.checkNet();
        // With no network the request is never built and only a toast is shown.
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
            return;
        }
        final String[] checkurl = {""};
        // getSortMap hands back the url template through the callback and returns the parameter
        // map; the one-element array lets the anonymous callback write the template.
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.UPDATE_USER_INFO);
        MapUtil.putKeyValue(checkMap, new String[]{"userid", userid, "email", mail});
        // The signature is computed after userid and email are added, so both are covered, and
        // String.format then puts it into the template's placeholder.
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "my/setMyInfo");
        checkurl[0] = String.format(checkurl[0], md5Secreate);
        // The parameters sent are the map after removeBaseKey, while the url already carries the
        // signature.
        OkHttpClientManager.postAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showSingleToast("网络连接错误");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String msg = obj.get("msg").toString();
                    ToastUtils.showSingleToast(msg);
                    // Comparing the code's string form accepts both a number 200 and a string
                    // "200".
                    if (obj.get("code").toString().equals("200")) {
                        ObservableManager.newInstance().notify("UpdateInfoActivity", "update_e-mail", mail);
                        finish();
                    }
                } catch (JSONException e) {
                    // A missing msg or code key, or a reply that is not JSON, makes JSONObject
                    // throw and ends here as a request error toast.
                    ToastUtils.showSingleToast("网络请求异常");
                }
            }
        }, MapUtil.removeBaseKey(checkMap));
    }
}
