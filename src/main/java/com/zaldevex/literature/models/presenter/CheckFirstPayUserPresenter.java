/*
 * Loads ranking lists and comment lists for a book and reports them to a FirstPatUserView.
 * getRewardList picks one of three endpoints by its type string, signs each over the same userid
 * and articleid pair, and decodes every answer as ReWardListBean. getBookCommentList uses the book
 * comment endpoint and decodes DialogCommentBean. Both read MyApp.user for the user id and report
 * no connectivity or a network error with a toast rather than through the view. Non-200 codes and
 * parse failures go to the view's failure methods.
 */
package com.zaldevex.literature.models.presenter;

import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.DialogCommentBean;
import com.zaldevex.literature.models.bean.ReWardListBean;
import com.zaldevex.literature.models.intel.FirstPatUserView;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class CheckFirstPayUserPresenter {
    private Gson gson = new Gson();
    private FirstPatUserView firstPatUserView;

    public CheckFirstPayUserPresenter(FirstPatUserView firstPatUserView) {
        this.firstPatUserView = firstPatUserView;
    }

    /**
     * 获取作品榜单列表
     * @param articleId 作品id
     * @param type reward（打赏榜单） start(五星榜单) reCommend（推荐榜单）
     */
    public void getRewardList(String articleId, final String type){
        if(NetUtils.checkNet()== NetType.TYPE_NONE){
            ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
            return;
        }
        // One-element array so the anonymous ParameterCallBack in whichever branch runs can hand
        // the URL template back to this method.
        final String[] checkurl = {""};
        if(type.equals("reward")){
            Map<String, String> parameter = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, UrlConstant.GETREWARDLIST);
            // The same userid and articleid go into the signed map and, after the signature is
            // formatted in, onto the query; for example, user 7 and article 42 give
            // &userid=7&articleid=42.
            MapUtil.putKeyValue(parameter,"userid", MyApp.user.getUserid()+"","articleid",articleId);
            String sign = MapUtil.getValueKeyStringMd5(parameter, "huiwenanye", "bookDetails/getRewardList");
            checkurl[0] = String.format(checkurl[0], sign)+"&userid="+MyApp.user.getUserid()+"&articleid="+articleId;
        }
        else if(type.equals("start")){
            Map<String, String> parameter = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, UrlConstant.GETSTARLIST);
            MapUtil.putKeyValue(parameter,"userid",MyApp.user.getUserid()+"","articleid",articleId);
            String sign = MapUtil.getValueKeyStringMd5(parameter, "huiwenanye", "bookDetails/getStarList");
            checkurl[0] = String.format(checkurl[0], sign)+"&userid="+MyApp.user.getUserid()+"&articleid="+articleId;
        }
        else if(type.equals("reCommend")){
            Map<String, String> parameter = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, UrlConstant.GETRECLIST);
            MapUtil.putKeyValue(parameter,"userid",MyApp.user.getUserid()+"","articleid",articleId);
            String sign = MapUtil.getValueKeyStringMd5(parameter, "huiwenanye", "bookDetails/getRecList");
            checkurl[0] = String.format(checkurl[0], sign)+"&userid="+MyApp.user.getUserid()+"&articleid="+articleId;
        }

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    String msg = json.getString("msg");
                    // code and msg are read with org.json first, and a missing msg throws into the
                    // parse-failure branch; Gson decodes the body only for code 200.
                    if (code.equals("200")) {
                        // All three list types are decoded into ReWardListBean and delivered
                        // through getReWardListSuc.
                        ReWardListBean rewardListBean = gson.fromJson(response, ReWardListBean.class);
                        ReWardListBean.DataBean data = rewardListBean.getData();
                        firstPatUserView.getReWardListSuc(data);
                    }else {
                        firstPatUserView.getReWardListFul(msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    firstPatUserView.getReWardListFul("数据解析失败");
                }
            }
        });

    }


    //获取评论
    public void getBookCommentList(String articleId){
        if(NetUtils.checkNet()== NetType.TYPE_NONE){
            ToastUtils.showSingleToast("网络错误");
            return;
        }
        final String[] checkurl = {""};
        Map<String, String> parameter = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.GETBOOKCOMMENTLIST);
        // The signed map and the query both carry userid and then articleid, as in getRewardList.
        MapUtil.putKeyValue(parameter,"userid",MyApp.user.getUserid()+"","articleid",articleId);
        String sign = MapUtil.getValueKeyStringMd5(parameter, "huiwenanye", "bookDetails/getBookCommentList");
        checkurl[0] = String.format(checkurl[0], sign)+"&userid="+MyApp.user.getUserid()+"&articleid="+articleId;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showSingleToast("网络连接错误");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    String msg = json.getString("msg");
                    if (code.equals("200")) {
                        DialogCommentBean dialogCommentBean = gson.fromJson(response, DialogCommentBean.class);
                        DialogCommentBean.DataBean data = dialogCommentBean.getData();
                        firstPatUserView.getCommentListSuc(data);
                    }else {
                        firstPatUserView.getCommentListFul(msg);
                    }
                }catch (Exception e){
                    firstPatUserView.getCommentListFul("数据解析失败");

                }
            }
        });

    }
}
