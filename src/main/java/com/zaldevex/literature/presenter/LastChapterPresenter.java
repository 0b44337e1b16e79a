/*
 * Drives the screen shown after a book's last chapter. It loads recommended books and new-book
 * recommendations, fetches share content for a book, records share completion and best-choice
 * views on the server, and posts share content to Wechat, Wechat Moments, Sina Weibo or QQ through
 * ShareSDK. Each network method checks connectivity, builds a sorted parameter map and signs it
 * over the map, the sign key and the endpoint path. It then issues an asynchronous GET with the
 * parameters appended to the URL by hand. getShareContent delivers the ShareBean that the share
 * methods take.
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

import com.zaldevex.literature.bean.LastChapterNewRecBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ILastChapterView;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.ShareBean;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LastChapterPresenter {

    /**
     * Receives every result, error and share outcome; it is set once in the constructor.
     */
    private ILastChapterView iLastChapterView;
    /**
     * Shared Gson instance that maps recommendation items, the new-rec reply and share data onto
     * beans.
     */
    private Gson gson = new Gson();

    public LastChapterPresenter(ILastChapterView iLastChapterView){
        this.iLastChapterView = iLastChapterView;
    }

    /**
     * 获取最后一章推荐的内容
     * @param bookId
     */
    public void getLastChapterRecommendList(String bookId) {
        // Unlike the other requests, a missing network ends this call with no view callback and no
        // toast.
        NetType netType = NetUtils.checkNet();
        if(netType == NetType.TYPE_NONE){
            return;
        }

        // A one-element array lets the anonymous callback store the URL. It is read right after
        // getSortMap returns, so the callback must have run by then.
        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/bestChoice/getLastChapterRecommend?");

        // With a logged-in user, userid and articleid are both signed and appended to the query.
        // Without one, neither is, so bookId is not sent and the signature covers only what
        // getSortMap put in the map.
        if(CommonApp.user != null){
            MapUtil.putKeyValue(checkMap,new String[]{"userid"
                    ,""+CommonApp.user.getUserid()});

            MapUtil.putKeyValue(checkMap,new String[]{"articleid"
                    ,bookId});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"YOUR_API_SIGN_KEY","bestChoice/getLastChapterRecommend");
            // The URL from the callback is used as a format string, with the signature as its only
            // argument.
            checkurl[0] = String.format(checkurl[0], md5Secreate);
            // GET requests carry their parameters in the URL, so each signed key is appended after
            // the signature. Names and values must match what was signed.
            checkurl[0] = checkurl[0] + "&userid=" + CommonApp.user.getUserid() + "&articleid=" + bookId;
        }else{
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"YOUR_API_SIGN_KEY","bestChoice/getLastChapterRecommend");
            checkurl[0] = String.format(checkurl[0], md5Secreate);
        }

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A transport failure reaches the view through the same getFailure used for server
                // error messages.
                iLastChapterView.getFailure("网络连接错误");
            }

            @Override
            public void onResponse(String response) {
                try{
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    String msg = object.getString("msg");

                    // code is read with getString, so both 200 and "200" in the reply pass the
                    // check.
                    if(code.equals("200")){
                        //处理内容
                        JsonParser parser = new JsonParser();
                        // The reply is parsed a second time with JsonParser to reach the data
                        // array. Each element becomes one Book, in the server's order. A data
                        // value that is not an array throws and lands in the catch.
                        JsonArray array = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                        List<Book> books = new ArrayList<Book>();
                        // A TypeToken for a single Book, because the array elements are mapped one
                        // at a time.
                        Type type = new TypeToken<Book>(){}.getType();
                        for(int i = 0;i < array.size();i++){
                            JsonElement j = array.get(i);
                            Book book = gson.fromJson(j,type);
                            books.add(book);
                        }
                        iLastChapterView.getRecommendList(books);
                    }else{
                        iLastChapterView.getFailure(msg);
                    }
                }catch (Exception e){
                    // Any parse failure, including a missing code or msg, is reported as the
                    // no-suitable-book message rather than a network error.
                    iLastChapterView.getFailure("没有合适的书");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取最后一章新书推荐的内容
     */
    public void getLastChapterNewRec() {
        // This method, addShareFinish and getShareContent use the NetUtils, NetType and MapUtil
        // from the reader.view packages, not the literature ones imported above. Here and in
        // addShareFinish a missing network only shows a toast.
        com.zaldevex.reader.view.support.NetType netType = com.zaldevex.reader.view.util.NetUtils.checkNet();
        if(netType == com.zaldevex.reader.view.support.NetType.TYPE_NONE){
            ToastUtils.showSingleToast("网络连接错误");
            return;
        }
        final String[] checkurl = {""};
        Map<String, String> checkMap = com.zaldevex.reader.view.util.MapUtil.getSortMap(new com.zaldevex.reader.view.inter.ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/bestChoice/getLastChapterNewRec?");
        // An empty pair array adds no parameters, so the signature covers only the map from
        // getSortMap and nothing is appended to the URL.
        com.zaldevex.reader.view.util.MapUtil.putKeyValue(checkMap,new String[]{});
        String md5Secreate = com.zaldevex.reader.view.util.MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SIGN_KEY", "bestChoice/getLastChapterNewRec");
        checkurl[0] = String.format(checkurl[0], md5Secreate);

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures and malformed replies both reach the view as the same
                // network-error text through getLastChapterNewRecFul.
                iLastChapterView.getLastChapterNewRecFul("网络连接错误");
            }

            @Override
            public void onResponse(String response) {
                try{
                    // The whole reply maps onto LastChapterNewRecBean. A body that is not valid
                    // JSON throws into the catch, and if Gson returns null for an empty body, the
                    // getCode call throws there as well.
                    LastChapterNewRecBean lastChapterNewRecBean = gson.fromJson(response, LastChapterNewRecBean.class);
                    if (lastChapterNewRecBean.getCode() == 200) {
                        iLastChapterView.getLastChapterNewRecSuc(lastChapterNewRecBean);
                    } else {
                        iLastChapterView.getLastChapterNewRecFul(lastChapterNewRecBean.getMsg());
                    }
                }catch (Exception e){
                    iLastChapterView.getLastChapterNewRecFul("网络连接错误");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 增加分享完成接口前台主动调用
     * @param userid
     */
    public void addShareFinish(String userid) {

        com.zaldevex.reader.view.support.NetType netType = com.zaldevex.reader.view.util.NetUtils.checkNet();
        if(netType == com.zaldevex.reader.view.support.NetType.TYPE_NONE){
            ToastUtils.showSingleToast("网络连接错误");
            return;
        }
        final String[] checkurl = {""};
        Map<String, String> checkMap = com.zaldevex.reader.view.util.MapUtil.getSortMap(new com.zaldevex.reader.view.inter.ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/function/addShareFinish?");

        // Only userid is signed and appended. Both callbacks below are empty, so the caller gets
        // no report of success or failure.
        com.zaldevex.reader.view.util.MapUtil.putKeyValue(checkMap,new String[]{"userid",userid});
        String md5Secreate = com.zaldevex.reader.view.util.MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SIGN_KEY", "function/addShareFinish");
        checkurl[0] = String.format(checkurl[0], md5Secreate);
        checkurl[0] = checkurl[0] + "&userid=" + userid;

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
            }
        });
    }

    /**
     * 获取分享内容
     * @param bookId
     */
    public void getShareContent(String bookId, final int type) {
        com.zaldevex.reader.view.support.NetType netType = com.zaldevex.reader.view.util.NetUtils.checkNet();
        if(netType == com.zaldevex.reader.view.support.NetType.TYPE_NONE){
            iLastChapterView.netError("网络错误");
            return;
        }
        final String[] checkurl = {""};
        Map<String, String> checkMap = com.zaldevex.reader.view.util.MapUtil.getSortMap(new com.zaldevex.reader.view.inter.ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/function/shareBook?");

        // articleid is signed first and then appended, in the same order as the other GET
        // requests.
        com.zaldevex.reader.view.util.MapUtil.putKeyValue(checkMap,new String[]{"articleid",bookId});
        String md5Secreate = com.zaldevex.reader.view.util.MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SIGN_KEY", "function/shareBook");
        checkurl[0] = String.format(checkurl[0], md5Secreate);
        checkurl[0] = checkurl[0] + "&articleid=" + bookId;

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                iLastChapterView.getFailure("网络连接错误");
            }

            @Override
            public void onResponse(String response) {
                try{
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    // data is read as a string and decoded again by Gson into ShareBean. A missing
                    // code, data or msg sends the call to the catch.
                    String data = object.getString("data");
                    String msg = object.getString("msg");

                    if(code.equals("200")){
                        ShareBean shareBean = gson.fromJson(data,ShareBean.class);
                        // type is passed back to the view untouched, alongside the ShareBean.
                        iLastChapterView.getShareContet(shareBean,type);
                    }else{
                        iLastChapterView.getFailure(msg);
                    }

                }catch (Exception e){
                    iLastChapterView.getFailure("网络连接错误");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shares to the Wechat chat platform. shareWechatFriend is the one that
     * posts to WechatMoments; both build Wechat.ShareParams.
     */
    public void shareWechat(ShareBean shareBean,final Context context){
        // The listener is attached before share is called, so completion, error and cancel each
        // reach the view. All four share methods report through the same shareFriendSuccess,
        // shareFriendFailure and cancelShare calls with identical messages.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                iLastChapterView.shareFriendSuccess("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                iLastChapterView.shareFriendFailure("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                iLastChapterView.cancelShare("取消分享");
            }
        }); // 设置分享事件回调
        // 执行图文分享
        wechat.share(getWeChatMomentsPararms(shareBean));
    }

    /**
     * Records a best-choice view for a user, article and source. All three are signed and then
     * appended to the query, and the reply is never read. Concatenating with "" turns a null
     * userid into the text null instead of throwing.
     */
    public void getBestChoiceView(String userid,String articleid,String source){
        NetType netType = NetUtils.checkNet();
        if(netType == NetType.TYPE_NONE){
            ToastUtils.showSingleToast("网络连接错误");
            return;
        }

        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/bestChoice/addBestChoiceView?");

        MapUtil.putKeyValue(checkMap,new String[]{"userid",""+userid,"articleid",articleid,"source",source});
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SIGN_KEY", "bestChoice/addBestChoiceView");
        checkurl[0] = String.format(checkurl[0], md5Secreate);
        checkurl[0] = checkurl[0] + "&userid=" + userid + "&articleid=" + articleid +"&source=" + source;

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(String response) {

            }
        });

    }

    /**
     * Uses the same getWeChatMomentsPararms parameters and view callbacks as shareWechat; only the
     * platform differs.
     */
    public void shareWechatFriend(ShareBean shareBean, final Context context){
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                iLastChapterView.shareFriendSuccess("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                iLastChapterView.shareFriendFailure("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                iLastChapterView.cancelShare("取消分享");
            }
        }); // 设置分享事件回调
        // 执行图文分享
        wechatMoments.share(getWeChatMomentsPararms(shareBean));
    }

    /**
     * Sina Weibo receives the text and image built by getWeiboParams; the link travels only inside
     * the text.
     */
    public void shareWeiBo(ShareBean shareBean, final Context context){
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                iLastChapterView.shareFriendSuccess("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                iLastChapterView.shareFriendFailure("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                iLastChapterView.cancelShare("取消分享");
            }
        }); // 设置分享事件回调
        // 执行图文分享
        weibo.share(getWeiboParams(shareBean));
    }


    /**
     * QQ receives the link both as the title URL and inside the text, as built by getQqParams.
     */
    public void shareQQ(ShareBean shareBean, final Context context){
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                iLastChapterView.shareFriendSuccess("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                iLastChapterView.shareFriendFailure("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                iLastChapterView.cancelShare("取消分享");
            }
        }); // 设置分享事件回调
        // 执行图文分享
        qq.share(getQqParams(shareBean));
    }



    /**
     * The text is the content followed directly by the URL with no separator, or the URL alone
     * when the content is empty. For example, content "Read now" and URL "U" give "Read nowU". The
     * image URL is the picture address, or an empty string when there is none.
     */
    private QQ.ShareParams getQqParams(ShareBean shareBean){
        String mShareTitle = shareBean.getTitle();
        String mShareContent = shareBean.getContent();
        String mSharePicUrl = shareBean.getImg();
        String mShareUrl = shareBean.getUrl();
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setText("");
        // The share link is also set as the title URL, which the Weibo parameters do not do.
        sp.setTitleUrl(mShareUrl);
        if(!TextUtils.isEmpty(mShareContent)){
            sp.setText(mShareContent + mShareUrl);
        }else{
            sp.setText(mShareUrl);
        }
        sp.setImagePath("");
        sp.setImagePath("");
        sp.setImageUrl("");
        if(!TextUtils.isEmpty(mSharePicUrl)){
            sp.setImageUrl(mSharePicUrl);
        }else{
            sp.setImageUrl("");
        }
        return sp;

    }

    /**
     * Follows the same text and image rules as getQqParams, but sets no title URL.
     */
    private SinaWeibo.ShareParams getWeiboParams(ShareBean shareBean){
        String mShareTitle = shareBean.getTitle();
        String mShareContent = shareBean.getContent();
        String mSharePicUrl = shareBean.getImg();
        String mShareUrl = shareBean.getUrl();
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText("");
        if(!TextUtils.isEmpty(mShareContent)){
            sp.setText(mShareContent + mShareUrl);
        }else{
            sp.setText(mShareUrl);
        }
        sp.setImagePath("");
        sp.setImagePath("");
        sp.setImageUrl("");
        if(!TextUtils.isEmpty(mSharePicUrl)){
            sp.setImageUrl(mSharePicUrl);
        }else{
            sp.setImageUrl("");
        }
        return sp;
    }

    /**
     * Builds a webpage share. The title is the title and the content joined with no separator,
     * skipping empty parts. The text is the content only when both the content and the URL are
     * present. The image and URL are set only when non-empty. For title "T", content "C" and no
     * URL, the result has title "TC", empty text and an empty URL.
     */
    private Wechat.ShareParams getWeChatMomentsPararms(ShareBean shareBean){
        String mShareTitle = shareBean.getTitle();
        String mShareContent = shareBean.getContent();
        String mSharePicUrl = shareBean.getImg();
        String mShareUrl = shareBean.getUrl();
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(mShareTitle)){
            sb.append(mShareTitle);
        }
        if(!TextUtils.isEmpty(mShareContent)){
            sb.append(mShareContent);
        }else{
            sb.append("");
        }
        if(!TextUtils.isEmpty(mShareUrl)){
        }
        sp.setText("");
        sp.setTitle(sb.toString());
        sp.setText("");

        // The content becomes the text only when a URL is also present; with content but no URL,
        // the text stays empty.
        if(!TextUtils.isEmpty(mShareContent) && !TextUtils.isEmpty(mShareUrl)){
            sp.setText(mShareContent);
        }else{
            sp.setText("");
        }

        sp.setUrl("");

        if(!TextUtils.isEmpty(mSharePicUrl)){
            sp.setImageUrl(mSharePicUrl);
        }else{
            sp.setImageUrl("");
        }
        sp.setUrl("");
        // A later empty check keeps the URL as an empty string when the bean has no link.
        if(!TextUtils.isEmpty(mShareUrl)){
            sp.setUrl(mShareUrl);
        }
        return sp;
    }
}
