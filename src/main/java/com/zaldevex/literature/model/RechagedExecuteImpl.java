/*
 * Implements RechagedExecute by sending signed GET requests to the reader API and turning the JSON
 * replies into listener calls. Each method follows the same path. It checks the network, obtains a
 * parameter map from MapUtil.getSortMap, which passes the URL template back through a
 * ParameterCallBack, adds the request parameters, gets a signature from getValueKeyStringMd5, and
 * appends the same parameters to the formatted URL. OkHttpClientManager runs the request
 * asynchronously, so apart from the no-network case every outcome, parse errors included, reaches
 * the listener from the HTTP callback.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.bean.ConsumeBean;
import com.zaldevex.literature.bean.RechagedRecordBean;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.intel.PayPresenterListener;
import com.zaldevex.literature.intel.RechagedPresenterListener;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RechagedExecuteImpl implements RechagedExecute {
     /**
      * Shared by both record callbacks to turn each element of the data array into a bean.
      */
     private Gson gson = new Gson();
    @Override
    public void getRechgedRecord(final String userid, final RechagedPresenterListener rechagedPresenterListener) {
        // With no network, netError is called at once and no request is sent.
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            rechagedPresenterListener.netError("网络连接错误");
        } else {
            // A one-element array, because the anonymous ParameterCallBack can only capture
            // effectively final locals; the callback's write to index 0 is how this method
            // receives its URL template.
            String loginurl[] = {""};
            Map<String, String> loginMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    loginurl[0] = url;
                }
            }, "https://api.reader.example/my/getMyRecRecord?");
            // userid must be in the map before the signature is computed, and the same value is
            // appended to the URL below, so the signed parameters and the query string match.
            MapUtil.putKeyValue(loginMap, new String[]{"userid", userid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "YOUR_SIGN_KEY", "my/getMyRecRecord");
            // The template is used as a format string with the signature as its one argument, then
            // the query is appended; for userid 42 the URL ends with &userid=42.
            loginurl[0] = String.format(loginurl[0], md5Secreate) + "&userid=" + userid;
            // getAsyn returns at once; the listener is called later from one of the two callbacks
            // below.
            OkHttpClientManager.getInstance().getAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Transport failures go to failure, separate from netError, which covers only
                    // the no-network check.
                    rechagedPresenterListener.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // The reply is parsed twice: org.json reads code and msg, and Gson's
                        // JsonParser reads the data array. A missing code or msg makes getString
                        // throw, which ends in the catch.
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        String msg = object.getString("msg");
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(response);
                        JsonObject obj = el.getAsJsonObject();
                        // data is read before the code check, so a reply whose data is not an
                        // array throws here even when code is not 200, and noRecord then gets the
                        // fixed text from the catch instead of msg.
                        JsonArray array = obj.getAsJsonArray("data");
                        List<RechagedRecordBean> recordBeanList = new ArrayList<>();
                        // Only the exact string 200 counts as success; any other code passes the
                        // server's msg to noRecord.
                        if (code.equals("200")) {
                            Type type = new TypeToken<RechagedRecordBean>() {
                            }.getType();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                RechagedRecordBean record = gson.fromJson(j, type);
                                recordBeanList.add(record);
                            }
                            // An empty data array still reaches getRecord, with an empty list; a
                            // missing data field leaves array null, so size() throws and the catch
                            // reports noRecord.
                            rechagedPresenterListener.getRecord(recordBeanList);
                        } else {
                            rechagedPresenterListener.noRecord(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        rechagedPresenterListener.noRecord("暂无充值记录");
                    }
                }
            });
        }
    }

    /**
     * Same flow as getRechgedRecord against my/getMyRecord, but elements become ConsumeBean
     * objects and the outcome goes to getConsumeRecord or noConsumeRecord, while netError and
     * failure are shared.
     */
    @Override
    public void getCosumeRecord(String userid, final RechagedPresenterListener rechagedPresenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            rechagedPresenterListener.netError("网络连接错误");
        } else {
            String loginurl[] = {""};
            Map<String, String> loginMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    loginurl[0] = url;
                }
            }, "https://api.reader.example/my/getMyRecord?");
            MapUtil.putKeyValue(loginMap, new String[]{"userid", userid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "YOUR_SIGN_KEY", "my/getMyRecord");
            loginurl[0] = String.format(loginurl[0], md5Secreate) + "&userid=" + userid;
            OkHttpClientManager.getInstance().getAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    rechagedPresenterListener.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        String msg = object.getString("msg");
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(response);
                        JsonObject obj = el.getAsJsonObject();
                        JsonArray array = obj.getAsJsonArray("data");
                        List<ConsumeBean> recordBeanList = new ArrayList<>();
                        if (code.equals("200")) {
                            Type type = new TypeToken<ConsumeBean>() {
                            }.getType();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                ConsumeBean consumeBean = gson.fromJson(j, type);
                                recordBeanList.add(consumeBean);
                            }
                            rechagedPresenterListener.getConsumeRecord(recordBeanList);
                        } else {
                            rechagedPresenterListener.noConsumeRecord(msg);
                        }
                    } catch (Exception e) {
                        // Here a parse failure is logged and reported as noConsumeRecord with a
                        // fixed text.
                        e.printStackTrace();
                        rechagedPresenterListener.noConsumeRecord("暂无消费记录");
                    }
                }
            });
        }
    }

    @Override
    public void createOrder(String userid, String money,String source, String orderType,final PayPresenterListener payPresenter) {
        NetType netType = NetUtils.checkNet();
        if(netType == NetType.TYPE_NONE){
            payPresenter.netError("网络连接错误");
        }else {
            String loginurl[] = {""};
            Map<String, String> loginMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    loginurl[0] = url;
                }
            }, "https://api.reader.example/pay/newOrder?");
            // orderType must not be null: equals is called on it before any request, so a null
            // throws from createOrder itself instead of reaching the listener.
            if(orderType.equals("1")){
                MapUtil.putKeyValue(loginMap, new String[]{"userid", userid, "money", money,"source",source});
            }else{
                MapUtil.putKeyValue(loginMap, new String[]{"userid", userid, "money",  money,"source",source, "order_type",orderType});
            }
            String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "YOUR_SIGN_KEY", "pay/newOrder");
            // This branch repeats the one above so the query string carries exactly the signed
            // parameters; for orderType 2 both the map and the URL gain order_type=2, while for 1
            // neither does.
            if(orderType.equals("1")){
                loginurl[0] = String.format(loginurl[0], md5Secreate) + "&userid=" + userid+"&money=" + money+"&source=" + source;
            }else{
                loginurl[0] = String.format(loginurl[0], md5Secreate) + "&userid=" + userid  + "&money=" + money+"&source=" + source + "&order_type="+orderType;
            }
            OkHttpClientManager.getInstance().getAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    payPresenter.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // getString throws if code, msg or data is absent. The catch then
                        // reports it to payPresenter as a failure.
                        JSONObject object=new JSONObject(response);
                        String code = object.getString("code");
                        String msg = object.getString("msg");
                        String data = object.getString("data");
                        // Success is the string 200; any other code sends data, not msg, to
                        // CreateOrderFailure.
                        if(code.equals("200")){
                            payPresenter.CreateOrderSuccess(data);
                        }else{
                            payPresenter.CreateOrderFailure(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure reports the same text as onFailure, so the listener
                        // cannot tell the two apart.
                        payPresenter.failure("网络连接错误");
                    }
                }
            });
        }
    }
}
