/*
 * Calls three kinds of signed GET endpoints and passes the results to a FirstPatUserView. Each
 * public method follows the same steps. It checks connectivity, then collects query parameters
 * into a map from MapUtil.getSortMap, whose callback returns the URL template. It then signs the
 * map with an MD5 from MapUtil, puts that signature into the template and appends the plain
 * parameters. Finally it sends the request through OkHttpClientManager. The asynchronous callbacks
 * read the JSON "code" field, treat the text "200" as success and hand either a Gson-parsed bean
 * or an error message to the view.
 */
package com.zaldevex.reader.view.presenter;

import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.bean.DialogCommentBean;
import com.zaldevex.reader.view.bean.FirstPayUserBean;
import com.zaldevex.reader.view.bean.ReWardListBean;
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

    /**
     * Receives every result, and the request callbacks keep this reference until they finish.
     */
    private FirstPatUserView firstPatUserView;

    public CheckFirstPayUserPresenter(FirstPatUserView firstPatUserView) {
        this.firstPatUserView = firstPatUserView;
    }

    /**
     * A single Gson instance is shared by all response callbacks of this presenter.
     */
    private Gson gson = new Gson();

    /**
     * Reports only the is_first flag of the user to the view through getIsTop.
     */
    public void getPayUserInfo(final int userid) {
        NetType type = NetUtils.checkNet();
        // When there is no network, only a toast is shown; no request is sent and the view
        // receives no callback.
        if (type == NetType.TYPE_NONE){
            ToastUtils.showSingleToast("网络错误");
        }else {
            // A one-element array is used because an anonymous class can capture only effectively
            // final locals, yet the callback must store the URL it is given.
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String urlParmeter) {
                    checkurl[0] = urlParmeter;
                }
            }, "https://api.reader.example/pay/checkFirstPayUser?");
            MapUtil.putKeyValue(checkMap, "userid", userid + "");
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SECRET", "pay/checkFirstPayUser");
            // The URL from the callback is used as a format pattern with the signature as its one
            // argument. This relies on the callback having run before getSortMap returned. The
            // userid is then appended again as a plain query parameter.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + userid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showSingleToast("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws when a key is missing, which sends control to the catch
                        // block. Android's JSONObject coerces values to text, so a numeric 200 in
                        // the JSON also equals "200".
                        String code = jsonObject.getString("code");
                        String data = jsonObject.getString("data");
                        String msg = jsonObject.getString("msg");
                        if (code.equals("200")) {
                            // Only the "data" field is parsed into the bean here; the other two
                            // methods parse the whole response instead.
                            FirstPayUserBean firstPayUserBean = gson.fromJson(data, FirstPayUserBean.class);
                            firstPatUserView.getIsTop(firstPayUserBean.getIs_first());
                        } else {
                            ToastUtils.showSingleToast("网络错误");
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * 获取打赏或者推荐或者投票列表
     */
    public void getRewardList(String articleid,String source) {
        // The source value chooses the endpoint: "reward", "start" or "reCommend". All three
        // branches send the same userid and articleid parameters and differ only in the base URL
        // and in the path passed to the signature.
        NetType type = NetUtils.checkNet();
        if (type == NetType.TYPE_NONE){
            ToastUtils.showSingleToast("网络错误");
        }else {
            final String[] checkurl = {""};
            if (source.equals("reward")){//打赏
                Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                    @Override
                    public void commonUrlParameter(String urlParmeter) {
                        checkurl[0] = urlParmeter;
                    }
                }, "https://api.reader.example/bookDetails/getRewardList?");
                // The arguments after the map are key, value pairs; the user id is read from
                // ReaderApplication.user, which must be non-null.
                MapUtil.putKeyValue(checkMap, "userid", ReaderApplication.user.getUserid() + "","articleid",articleid);
                String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SECRET", "bookDetails/getRewardList");
                // The same two values are appended in plain form after the formatted signature,
                // matching the signed parameters.
                checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + ReaderApplication.user.getUserid()+ "&articleid=" + articleid;
            }else if (source.equals("start")){//投票
                Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                    @Override
                    public void commonUrlParameter(String urlParmeter) {
                        checkurl[0] = urlParmeter;
                    }
                }, "https://api.reader.example/bookDetails/getStarList?");
                MapUtil.putKeyValue(checkMap, "userid", ReaderApplication.user.getUserid() + "","articleid",articleid);
                String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SECRET", "bookDetails/getStarList");
                checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + ReaderApplication.user.getUserid()+ "&articleid=" + articleid;
            }else if (source.equals("reCommend")){//推荐
                Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                    @Override
                    public void commonUrlParameter(String urlParmeter) {
                        checkurl[0] = urlParmeter;
                    }
                }, "https://api.reader.example/bookDetails/getRecList?");
                MapUtil.putKeyValue(checkMap, "userid", ReaderApplication.user.getUserid() + "","articleid",articleid);
                String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SECRET", "bookDetails/getRecList");
                checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + ReaderApplication.user.getUserid()+ "&articleid=" + articleid;
            }
            // A single request is sent for whichever branch filled checkurl[0].
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showSingleToast("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        if (code.equals("200")) {
                            // The full response is parsed into ReWardListBean, and only its data
                            // part is passed to the view.
                            ReWardListBean reWardListBean = gson.fromJson(response, ReWardListBean.class);
                            ReWardListBean.DataBean dataBean = reWardListBean.getData();
                            firstPatUserView.getReWardListSuc(dataBean);
                        } else {
                            // A non-200 code passes the server's msg text to the view as the
                            // failure reason.
                            firstPatUserView.getReWardListFul(msg);
                        }
                    } catch (Exception e) {
                        // A parse failure is logged and reported to the view as a failure.
                        e.printStackTrace();
                        firstPatUserView.getReWardListFul("数据解析失败");
                    }
                }
            });
        }
    }
    /**
     * 获取评论
     */
    public void getBookCommentList(String articleid) {
        // Requests the comment list for one article, using the same signing and URL steps as
        // getRewardList with a single fixed endpoint.
        NetType type = NetUtils.checkNet();
        if (type == NetType.TYPE_NONE){
            ToastUtils.showSingleToast("网络错误");
        }else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String urlParmeter) {
                    checkurl[0] = urlParmeter;
                }
            }, "https://api.reader.example/bookDetails/getBookCommentList?");
            MapUtil.putKeyValue(checkMap, "userid", ReaderApplication.user.getUserid() + "","articleid",articleid);
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SECRET", "bookDetails/getBookCommentList");
            // The signed URL carries the current user's id and the article id, as in the reward
            // list request.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + ReaderApplication.user.getUserid()+ "&articleid=" + articleid;

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showSingleToast("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        if (code.equals("200")) {
                            // The whole response is parsed into DialogCommentBean, and its data
                            // part goes to getCommentListSuc.
                            DialogCommentBean dialogCommentBean = gson.fromJson(response, DialogCommentBean.class);
                            DialogCommentBean.DataBean dataBean = dialogCommentBean.getData();
                            firstPatUserView.getCommentListSuc(dataBean);
                        } else {
                            // Non-200 codes pass the server's msg; parse errors below report
                            // their own failure text.
                            firstPatUserView.getCommentListFul(msg);
                        }
                    } catch (Exception e) {
                        firstPatUserView.getCommentListFul("数据解析失败");
                    }
                }
            });
        }
    }

}
