/*
 * Loads a user's star recommendation record for StarRecommendRecordView. getMyStarRecord signs
 * userid, channel_type, expend_type and an optional count_source with MapUtil, then sends the
 * signed GET request. It sorts the reply by its numeric code: 200 goes to a success callback, 500
 * goes to a separate callback with the whole bean, and any other code becomes a toast. Network and
 * parse failures go to the view's Error callback.
 */
package com.zaldevex.literature.presenter;

import android.text.TextUtils;

import com.zaldevex.literature.bean.MyStartRecordGridViewBean;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.listener.StarRecommendRecordView;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

public class StarRecommendRecordPresenter {

    private       StarRecommendRecordView starRecommendRecordView;
    /**
     * One Gson instance serves every response parsed by this presenter.
     */
    private final Gson                    gson = new Gson();

    public StarRecommendRecordPresenter(StarRecommendRecordView starRecommendRecordView) {

        this.starRecommendRecordView = starRecommendRecordView;
    }


    public void getMyStarRecord(String userid, String channel_type, String expend_type, String count_source) {

        NetType netType = NetUtils.checkNet();
        // Offline only shows a toast; the view gets no callback.
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("请检查网络是否正常..");
        } else {
            // A one-element array so the anonymous callback can return the base URL.
            final String[] checkurl  = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String common_url) {
                    checkurl[0] = common_url;
                }
            }, "https://api.reader.example/my/getMyStarRecord?");

            MapUtil.putKeyValue(checkMap, new String[]{"userid", userid, "channel_type", channel_type, "expend_type", expend_type});
            // count_source is optional and signed only when it is non-empty. The matching check
            // further down appends it under the same condition, so the sent parameters equal the
            // signed ones.
            if (!TextUtils.isEmpty(count_source)) {
                MapUtil.putKeyValue(checkMap, new String[]{"count_source", count_source});
            }

            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "my/getMyStarRecord");

            // Example: userid 42, channel_type 1 and expend_type 2 give
            // "&userid=42&channel_type=1&expend_type=2" after the formatted base URL, with
            // "&count_source=..." added only when one was given.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + userid + "&channel_type=" + channel_type

                    + "&expend_type=" + expend_type;

            if (!TextUtils.isEmpty(count_source)) {
                checkurl[0] = checkurl[0] + "&count_source=" + count_source;
            }

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    // A transport failure goes to the view's Error callback with a retry message.
                    starRecommendRecordView.Error("请求失败,请重新请求!");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // Gson returns null for an empty body. A null bean and malformed JSON both
                        // end in the catch below.
                        MyStartRecordGridViewBean myStarRecordBean = gson.fromJson(response, MyStartRecordGridViewBean.class);
                        // getCode is compared as an int; on 200 only the data part is passed on.
                        if (myStarRecordBean.getCode() == 200) {
                               MyStartRecordGridViewBean.DataBean data = myStarRecordBean.getData();
                                starRecommendRecordView.starRecommendRecordSuc(data);
                        } else if (myStarRecordBean.getCode() == 500) {
                            // For 500 the response is parsed a second time, and the whole bean,
                            // including msg and code, goes to the view.
                            MyStartRecordGridViewBean myStartRecordGridViewBean = gson.fromJson(response, MyStartRecordGridViewBean.class);
                            starRecommendRecordView.starRecommendRecordFul(myStartRecordGridViewBean);
                        } else {
                            // Any other code only shows the server's msg; the view is not told.
                            ToastUtils.showSingleToast(myStarRecordBean.getMsg());
                        }
                    } catch (Exception e) {
                            // Covers parse errors, the null-bean case and exceptions thrown by the
                            // view callbacks.
                            starRecommendRecordView.Error("请求数据错误,请重新请求!");
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
