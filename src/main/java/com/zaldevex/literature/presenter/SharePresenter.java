/*
 * Requests shareable content from the reader API, hands it to a ShareSDK platform (WeChat chat,
 * WeChat Moments, Sina Weibo or QQ), and reports share events back to the server. Each network
 * method checks connectivity first, then builds a signed GET URL. MapUtil.getSortMap returns a
 * base URL through a callback, the query parameters go into the sorted map, and
 * getValueKeyStringMd5 signs them. The signature is formatted into the base URL, and the same
 * parameters are then appended by hand. getShareContent delivers a ShareBean to IShareDetailView;
 * the caller then passes it into one of the share methods, whose outcomes come back through the
 * same view.
 */
package com.zaldevex.literature.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.IShareDetailView;
import com.zaldevex.reader.view.bean.ShareBean;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePresenter {
    private IShareDetailView mIShareDetailView;
    private Gson gson ;
    /**
     * Shared by every getShareContent call, while the other request methods use their own local
     * array. It is a one-element array so the anonymous callback can write the base URL into it.
     */
    final String[] checkurl = {""};
    /**
     * Holds the sorted parameter map of the latest getShareContent call and is replaced on each
     * call.
     */
    private Map<String,String> checkMap;

    /**
     * The view receives every content result and share outcome; the Gson instance parses the
     * ShareBean payload in getShareContent.
     */
    public SharePresenter(IShareDetailView iShareDetailView){
        this.mIShareDetailView = iShareDetailView;
        this.gson = new Gson();
    }

    /**
     * 分享后请求记录数
     * @param userid
     * @param articleid
     */
    public void addShareView(String userid, String articleid) {
        // With no network the report is dropped after the toast; nothing is retried or passed to
        // the view.
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            ToastUtils.showSingleToast("网络连接错误");
        }else{
            // A final one-element array because an anonymous class can only capture effectively
            // final locals; the callback stores the base URL in its only slot.
            final String[] checkurl = {""};
            // getSortMap must call the callback before it returns. If it does not, checkurl[0]
            // stays empty, String.format of an empty pattern gives an empty string, and the
            // request URL would begin at "&userid=".
            Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String common_url) {
                    checkurl[0] = common_url;
                }
            }, "https://api.reader.example/function/addShareView?");
            // Keys and values alternate in the array. userid+"" turns a null userid into the text
            // "null", which is then both signed and sent.
            MapUtil.putKeyValue(checkMap, new String[]{"userid", userid+"","articleid",articleid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "function/addShareView");

            // The base URL is used as a format pattern, and the signature fills its format
            // specifier. The appended pairs carry the same values that were signed: userid 42 and
            // articleid 7 add "&userid=42&articleid=7".
            checkurl[0] = String.format(checkurl[0], md5Secreate)+"&userid="+userid+"&articleid="+articleid;
            // The server reply is not read; neither success nor failure reaches the view or the
            // user.
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(String response) {

                }
            });
        }
    }

    /**
     * 分享完成后上报
     * @param userid
     */
    public void addShareFinish(String userid) {
        // Same offline rule as addShareView: toast only, no request.
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            ToastUtils.showSingleToast("网络连接错误");
        }else{
            final String[] checkurl = {""};
            Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String common_url) {
                    checkurl[0] = common_url;
                }
            }, "https://api.reader.example/function/addShareFinish?");
            // Only userid is signed and sent to this endpoint.
            MapUtil.putKeyValue(checkMap, new String[]{"userid", userid+""});

            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "function/addShareFinish");

            // Example: userid 42 gives the formatted base URL followed by "&userid=42".
            checkurl[0] = String.format(checkurl[0], md5Secreate)+"&userid="+userid;
            // As in addShareView, the outcome of the request is not read.
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(String response) {

                }
            });
        }
    }
    /**
     * 分享成功提示语
     * @param userid
     */
    public void addshareFinishSuc(String userid){
        // Same signing pattern as addShareFinish, but against the activity endpoint, and the reply
        // is shown to the user.
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            ToastUtils.showSingleToast("网络连接错误");
        }else{
            final String[] checkurl = {""};
            Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String common_url) {
                    checkurl[0] = common_url;
                }
            }, "https://api.reader.example/activity/shareFinish?");
            MapUtil.putKeyValue(checkMap, new String[]{"userid", userid+""});

            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "activity/shareFinish");

            checkurl[0] = String.format(checkurl[0], md5Secreate)+"&userid="+userid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                // Network failures are not shown here.
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(String response) {
                    // The server's msg is toasted whatever the code is. A reply that is not JSON,
                    // or that lacks msg, only prints the stack trace and shows nothing.
                    try {
                        JSONObject object = new JSONObject(response);
                        String msg = object.getString("msg");
                        ToastUtils.showSingleToast(msg);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 获取分享内容
     * @param shareType 文章id,或者share、lottery
     * @param type 原样回传给回调
     */
    public void getShareContent(final String shareType, final int type){
        // Unlike the report methods, a missing network is passed to the view through netError
        // rather than a toast.
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            mIShareDetailView.netError("网络错误");
        }else{
            // shareType picks the endpoint. The literal values share and lottery go to the
            // activity share endpoint as "type"; any other value is taken as an article id for the
            // book share endpoint. A null shareType throws NullPointerException here.
            if (shareType.equals("share")||shareType.equals("lottery")){
                checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                    @Override
                    public void commonUrlParameter(String common_url) {
                        checkurl[0] = common_url;
                    }
                }, "https://api.reader.example/activity/activityShare?");
                // CommonApp.user decides whether userid is signed and appended; a guest request
                // carries only type.
                if (CommonApp.user != null) {
                    MapUtil.putKeyValue(checkMap, new String[]{"type", shareType,"userid", CommonApp.user.getUserid()+""});

                    String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "activity/activityShare");
                    // Example: shareType "lottery" with user id 42 appends
                    // "&type=lottery&userid=42" after the formatted base URL.
                    checkurl[0] = String.format(checkurl[0], md5Secreate)+"&type="+shareType+"&userid="+CommonApp.user.getUserid();
                }else {
                    MapUtil.putKeyValue(checkMap, new String[]{"type", shareType});

                    String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "activity/activityShare");

                    checkurl[0] = String.format(checkurl[0], md5Secreate)+"&type="+shareType;
                }


            }else{
                checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                    @Override
                    public void commonUrlParameter(String common_url) {
                        checkurl[0] = common_url;
                    }
                }, "https://api.reader.example/function/shareBook?");
                if (CommonApp.user != null) {
                    // Here shareType travels as the articleid parameter, both in the signature and
                    // in the query.
                    MapUtil.putKeyValue(checkMap, new String[]{"articleid", shareType, "userid", CommonApp.user.getUserid()+""});

                    String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "function/shareBook");
                    checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + shareType + "&userid=" + CommonApp.user.getUserid();
                }else {
                    MapUtil.putKeyValue(checkMap, new String[]{"articleid", shareType});

                    String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "function/shareBook");
                    checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + shareType ;
                }
            }

            // Both branches leave the finished URL in the shared checkurl field, and this request
            // reads it from there.
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A transport failure only shows a toast; the view gets no failure callback in
                    // this case.
                    ToastUtils.showSingleToast("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try{

                        JSONObject object = new JSONObject(response);
                        // code, data and msg are all read before the branch. A reply missing any
                        // of them throws, even a successful one without msg, and ends in the
                        // generic failure below.
                        String code = object.getString("code");
                        String data = object.getString("data");

                        String msg = object.getString("msg");

                        // code is compared as text, so only the string "200" counts as success.
                        if (code.equals("200")){
                            //获取分享内容
                            ShareBean shareBean = gson.fromJson(data, ShareBean.class);

                            // shareType and type are passed back unchanged, so the view can tell
                            // which request this answers.
                            mIShareDetailView.getShareContet(shareType,shareBean,type);
                        }else{
                            //获取失败
                            mIShareDetailView.getShareContentFailure(msg);
                        }
                    }catch (Exception e){
                        // Besides JSON and Gson errors, this also catches any exception thrown by
                        // the view's success callback.
                        mIShareDetailView.getShareContentFailure("获取失败");
                    }
                }
            });
        }

    }


    /**
     * 分享给微信
     */
    public void shareWechat(final String shareType, ShareBean shareBean, Context context) {
        //初始化SDK
        ShareSDK.initSDK(context);
        // initSDK must run before getPlatform. The listener is attached before share() so that
        // every outcome reaches the view.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // shareType is echoed back only on success; errors and cancels carry just a message.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                mIShareDetailView.shareFriendSuccess(shareType,"分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                mIShareDetailView.shareFriendFailure("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                mIShareDetailView.cancelShare("取消分享");
            }
        });
        //设置分享需要的内容
        wechat.share(getWeChatMomentsPararms(shareBean));
    }


    /**
     * 分享朋友圈
     */
    public void shareWechatFriend(final String shareType, ShareBean shareBean, Context context) {
        //初始化SDK
        ShareSDK.initSDK(context);
        // Moments uses the same Wechat.ShareParams builder as the chat share, so both receive the
        // same title, text, image and link.
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                mIShareDetailView.shareFriendSuccess(shareType,"分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                mIShareDetailView.shareFriendFailure("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                mIShareDetailView.cancelShare("取消分享");
            }
        });
        //设置分享需要的内容
        wechatMoments.share(getWeChatMomentsPararms(shareBean));
    }


    /**
     * 分享微博
     */
    public void shareWeiBo(final String shareType, ShareBean shareBean, Context context) {
        //初始化SDK
        ShareSDK.initSDK(context);
        // The listener wiring matches the WeChat methods; only the platform and the parameter
        // builder differ.
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                mIShareDetailView.shareFriendSuccess(shareType,"分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                mIShareDetailView.shareFriendFailure("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                mIShareDetailView.cancelShare("取消分享");
            }
        });
        //设置分享需要的内容
        weibo.share(getWeiboParams(shareBean));
    }

    /**
     * 分享到qq
     */
    public void shareQQ(final String shareType, ShareBean shareBean, Context context) {
        ShareSDK.initSDK(context);
        // Same order as the other platforms: init, get platform, attach listener, then share with
        // the QQ parameters.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                mIShareDetailView.shareFriendSuccess(shareType,"分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                mIShareDetailView.shareFriendFailure("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                mIShareDetailView.cancelShare("取消分享");
            }
        });
        //设置分享需要的内容
        qq.share(getQqParams(shareBean));
    }

    /**
     * qq分享参数
     */
    private QQ.ShareParams getQqParams(ShareBean shareBean) {
        // The ShareBean getters supply title, content, image URL and link; a null shareBean throws
        // NullPointerException.
        String mShareTitle = shareBean.getTitle();
        String mShareContent = shareBean.getContent();
        String mSharePicUrl = shareBean.getImg();
        String mShareUrl = shareBean.getUrl();
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.text = "";
        // The link goes into the title URL and is also part of the text below.
        sp.setTitleUrl(mShareUrl);
        if (!TextUtils.isEmpty(mShareContent)) {
            // Content and link are joined with no separator: content "New chapter " and link "U"
            // give "New chapter U". A null link would append the text "null".
            sp.setText(mShareContent + mShareUrl);
        } else {
            // Without content, the text is the link alone.
            sp.setText(mShareUrl);
        }
        sp.imagePath = "";
        sp.setImagePath("");
        sp.imageUrl = "";
        // An empty or null image URL is replaced by "".
        if (!TextUtils.isEmpty(mSharePicUrl)) {
            sp.setImageUrl(mSharePicUrl);
        } else {
            sp.setImageUrl("");
        }
        // Without a title, no title is set on the params.
        if (!TextUtils.isEmpty(mShareTitle)) {
            sp.setTitle(mShareTitle);
        }
        return sp;
    }

    /**
     * 微博分享参数
     */
    private SinaWeibo.ShareParams getWeiboParams(ShareBean shareBean) {
        String mShareTitle = shareBean.getTitle();
        String mShareContent = shareBean.getContent();
        String mSharePicUrl = shareBean.getImg();
        String mShareUrl = shareBean.getUrl();
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.text = "";

        // Same text rule as QQ: the content followed directly by the link, or the link alone when
        // there is no content.
        if (!TextUtils.isEmpty(mShareContent)) {
            sp.setText(mShareContent + mShareUrl);
        } else {
            sp.setText(mShareUrl);
        }
        sp.imagePath = "";
        sp.setImagePath("");

        // The title is set only when it is non-empty; unlike QQ, no title URL is set for Weibo.
        if (!TextUtils.isEmpty(mShareTitle)) {
            sp.setTitle(mShareTitle);
        }
        sp.imageUrl = "";
        // An empty or null image URL becomes "".
        if (!TextUtils.isEmpty(mSharePicUrl)) {
            sp.setImageUrl(mSharePicUrl);
        } else {
            sp.setImageUrl("");
        }
        return sp;
    }

    /**
     * 微信及朋友圈分享参数
     */
    private Wechat.ShareParams getWeChatMomentsPararms(ShareBean shareBean) {
        String mShareTitle = shareBean.getTitle();
        String mShareContent = shareBean.getContent();
        String mSharePicUrl = shareBean.getImg();
        String mShareUrl = shareBean.getUrl();
        Wechat.ShareParams sp = new Wechat.ShareParams();
        // The web-page type goes with the url set at the end; when the link is empty, no url is
        // set.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // The title is the share title followed directly by the content: "Book" and "Ch 3" give
        // "BookCh 3". When both are empty, the title is "".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mShareTitle)) {
            sb.append(mShareTitle);
        }
        if (!TextUtils.isEmpty(mShareContent)) {
            sb.append(mShareContent);
        } else {
            sb.append("");
        }
        if (!TextUtils.isEmpty(mShareUrl)) {
        }
        sp.title = "";
        sp.setTitle(sb.toString());

        sp.text = "";
        // The text is the content only when a link also exists; with no link the text is "" even
        // if there is content.
        if (!TextUtils.isEmpty(mShareContent) && !TextUtils.isEmpty(mShareUrl)) {
            sp.setText(mShareContent);
        } else {
            sp.setText("");
        }

        sp.url = "";
        // The image URL falls back to "" when it is empty or null.
        if (!TextUtils.isEmpty(mSharePicUrl)) {
            sp.setImageUrl(mSharePicUrl);
        } else {
            sp.setImageUrl("");
        }

        sp.url = "";
        // The link is set only when it is non-empty; otherwise url keeps the "" assigned above.
        if (!TextUtils.isEmpty(mShareUrl)) {
            sp.setUrl(mShareUrl);
        }

        return sp;

    }


}
