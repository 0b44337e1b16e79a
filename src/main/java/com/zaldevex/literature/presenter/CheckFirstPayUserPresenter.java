/*
 * Asks the server whether a user is making a first payment and hands the flag to a
 * FirstPatUserView. The userid is signed into the request the same way as for the other endpoints
 * and sent with an asynchronous get. Only a code-200 reply reaches the view, through getIsTop with
 * the bean's is_first value. Offline cases, transport failures and non-200 replies show a toast
 * instead, and parse errors are only printed.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.listener.FirstPatUserView;
import com.zaldevex.reader.view.bean.FirstPayUserBean;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class CheckFirstPayUserPresenter {
    private Gson gson = new Gson();
    private FirstPatUserView firstPatUserView;

    public CheckFirstPayUserPresenter(FirstPatUserView firstPatUserView) {
        this.firstPatUserView = firstPatUserView;
    }

    /**
     * 查询用户是否首次充值
     */
    public void getPayUserInfo(int userId) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            // Offline, the user sees a toast and the view is never called, so a caller waiting on
            // getIsTop gets no reply.
            ToastUtils.showSingleToast("网络错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String commonParam) {
                    checkurl[0] = commonParam;
                }
            }, "https://api.reader.example/pay/checkFirstPayUser?");
            MapUtil.putKeyValue(checkMap, "userid", "" + userId);
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER", "pay/checkFirstPayUser");
            // userId is an int, so it is always present. For example, 15 appends &userid=15 after
            // the formatted signature string.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + userId;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showSingleToast("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        // code, data and msg must all be present. getString throws on any missing
                        // key, and the catch only prints the trace, with no toast and no view
                        // call.
                        String data = object.getString("data");
                        object.getString("msg");
                        if (code.equals("200")) {
                            FirstPayUserBean myInfo = gson.fromJson(data, FirstPayUserBean.class);
                            // Only is_first is forwarded; the rest of the parsed bean goes no
                            // further.
                            firstPatUserView.getIsTop(myInfo.getIs_first());
                        }else {
                            ToastUtils.showSingleToast("网络错误");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }
}
