/*
 * Drives the last-chapter screen: it fetches recommended books, a newer recommendation bean and
 * share content from the server, sends two reports whose replies are ignored, and posts a
 * ShareBean to WeChat, WeChat Moments, Weibo or QQ through ShareSDK. Each request method checks
 * the network, lets MapUtil build a parameter map and hand back a URL template, adds parameters,
 * computes a value from the map, formats it into the template, appends the same parameters as
 * query text, and sends an asynchronous GET through OkHttpClientManager. Results reach the
 * ILastChapterView given to the constructor.
 */
package com.zaldevex.literature.models.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.literature.models.bean.LastChapterNewRecBean;
import com.zaldevex.literature.models.bean.ShareBean;
import com.zaldevex.literature.models.intel.ILastChapterView;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class LastChapterPresenter {
    /**
     * Receives every result and error from this presenter; it is assigned only in the constructor.
     */
    private ILastChapterView iLastChapterView;
  /**
   * One Gson instance shared by all response callbacks to map JSON into Book,
   * LastChapterNewRecBean and ShareBean objects.
   */
  private Gson gson;
    public LastChapterPresenter(ILastChapterView ilcv){
        iLastChapterView=ilcv;
        gson=new Gson();
    }


    //获取小说末章节的相关推荐书籍列表
    public void getLastChapterRecommendList(String articleid){
        // With no network the method returns without telling the view, unlike the other request
        // methods, which show a toast or call netError.
        if (NetUtils.checkNet()==NetType.TYPE_NONE)return;
        // A one-element array lets the anonymous callback below store the URL template, since
        // captured locals must be effectively final while an array slot may still change.
        final String[] checkurl = {""};
        // The code right after this reads checkurl[0], so it relies on getSortMap having called
        // commonUrlParameter by the time it returns.
        Map sortMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String urlParameter) {
                checkurl[0] = urlParameter;
            }
        }, UrlConstant.GET_LAST_CHAPTER_RECOMMEND);
        // Logged-in users send userid and articleid, both in the map and in the query string;
        // guests send neither, so articleid is left out for them.
        if (MyApp.user!=null){
            MapUtil.putKeyValue(sortMap , new String[]{"userid","" + MyApp.user.getUserid()});
            MapUtil.putKeyValue(sortMap , new String[]{"articleid",articleid});
            // The value is computed only after the puts, so the map it reads already holds userid
            // and articleid.
            String valueMd5 = MapUtil.getValueKeyStringMd5(sortMap, "huiwenanye", "bestChoice/getLastChapterRecommend");
            // String.format puts the computed value into the template before the plain parameters
            // are appended. For example, userid 5 and articleid 12 give the formatted template
            // followed by &userid=5&articleid=12.
            checkurl[0] = String.format(checkurl[0], valueMd5)+"&userid="+MyApp.user.getUserid()+"&articleid="+articleid;
        }else {
            String valueMd5 = MapUtil.getValueKeyStringMd5(sortMap, "huiwenanye", "bestChoice/getLastChapterRecommend");
            checkurl[0] = String.format(checkurl[0], valueMd5);

        }

        // The GET is asynchronous, so this method returns at once and the view hears back only
        // through the callbacks below.
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures reach the view as the fixed network-error message.
                iLastChapterView.getFailure("天呐！网络不给力，检查网络重试~");
            }

            @Override
            public void onResponse(String json) {
                try {

                    // org.json's getString throws when code or msg is absent, which sends such a
                    // reply to the catch below. A numeric code comes back as its text, so 200
                    // still matches "200".
                    JSONObject jo=new JSONObject(json);
                    String code=jo.getString("code");
                    String msg=jo.getString("msg");
                   if (code.equals("200")){
                       // The body is parsed a second time with Gson so the data array can be
                       // mapped one item at a time.
                       JsonObject jsonObject=new JsonParser().parse(json).getAsJsonObject();
                       // getAsJsonArray returns null when data is absent, and data.size() then
                       // throws into the catch. A data value that is not an array throws a
                       // ClassCastException the same way.
                       JsonArray data = jsonObject.getAsJsonArray("data");
                       List<Book> list = new ArrayList<>();
                       // The TypeToken describes a single Book. Each element is converted on its
                       // own and appended in server order.
                       Type type=new TypeToken<Book>(){}.getType();
                       for (int j=0;j<data.size();j++){
                           JsonElement jsonElement=data.get(j);
                           Book m=gson.fromJson(jsonElement,type);
                           list.add(m);
                       }
                       // An empty data array still counts as success and delivers an empty list.
                       iLastChapterView.getRecommendList(list);
                   }else {
                       iLastChapterView.getFailure(msg);
                   }
                } catch (Exception e) {
                    // Any parse or mapping error is reported with the no-suitable-book message
                    // instead of the server's msg.
                    iLastChapterView.getFailure("没有合适的书");

                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches one LastChapterNewRecBean with no extra parameters and passes it whole to the view.
     */
    public void getLastChapterNewRec() {
        if (NetUtils.checkNet()==NetType.TYPE_NONE){
            // When offline, a toast is shown and no view callback runs.
            ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
            return;
        }
        final String[] checkurl = {""};
        Map sortMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String urlParameter) {
                checkurl[0] = urlParameter;
            }
        }, UrlConstant.GETLASTCHAPTERNEWREC);
        // No key-value pairs are added, and no query text is appended below either.
        MapUtil.putKeyValue(sortMap, new String[0]);
        String valueMd5 = MapUtil.getValueKeyStringMd5(sortMap, "huiwenanye", "bestChoice/getLastChapterNewRec");
        checkurl[0]=String.format(checkurl[0], valueMd5);
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                iLastChapterView.getLastChapterNewRecFul("天呐！网络不给力，检查网络重试~");
            }

            @Override
            public void onResponse(String json) {
                try {
                    // Gson maps the whole body. A malformed body throws, and an empty body yields
                    // null, which then fails at getCode; both cases reach the catch.
                    LastChapterNewRecBean bean = gson.fromJson(json,LastChapterNewRecBean.class);
                    // Only code 200 counts as success. Any other code shows the server's msg
                    // through getLastChapterNewRecFul.
                    if (bean.getCode()==200){
                        iLastChapterView.getLastChapterNewRecSuc(bean);
                    }else {
                        iLastChapterView.getLastChapterNewRecFul(bean.getMsg());
                    }
                } catch (Exception e) {
                    iLastChapterView.getLastChapterNewRecFul("天呐！网络不给力，检查网络重试~");
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Reports a finished share for userid. Both callbacks are empty, so neither success nor
     * failure reaches the view.
     */
    public void addShareFinish(String userid) {
        if(NetUtils.checkNet()==NetType.TYPE_NONE){
            ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
            return;
        }
        final String[] checkurl = {""};
        Map sortMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String urlParameter) {
                checkurl[0] = urlParameter;
            }
        }, UrlConstant.ADDSHAREFINISH);
        MapUtil.putKeyValue(sortMap,new String[]{"userid",userid});
        String valueMd5 = MapUtil.getValueKeyStringMd5(sortMap, "huiwenanye", "function/addShareFinish");
        // Example: userid "7" gives the formatted template plus &userid=7.
        checkurl[0] =String.format(checkurl[0] , valueMd5)+"&userid="+userid;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String json) {

            }
        });
    }


    //得到分享的内容
    public void getShareContent(String articleid, int type) {
        // When offline, the view is told through netError, a different callback from the
        // getFailure used for request errors.
        if(NetUtils.checkNet()==NetType.TYPE_NONE){
            iLastChapterView.netError("天呐！网络不给力，检查网络重试~");
            return;
        }
        final String[] checkurl = {""};
        Map sortMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String urlParameter) {
                checkurl[0] = urlParameter;
            }
        }, UrlConstant.GET_SHARE_CONTENT);
        MapUtil.putKeyValue(sortMap , new String[]{"articleid",articleid});
        String valueMd5 = MapUtil.getValueKeyStringMd5(sortMap, "huiwenanye", "function/shareBook");
        checkurl[0] = String.format(checkurl[0], valueMd5)+"&articleid="+articleid;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                iLastChapterView.getFailure("天呐！网络不给力，检查网络重试~");
            }

            @Override
            public void onResponse(String json) {
                try {

                    JSONObject jo=new JSONObject(json);
                    String code=jo.getString("code");
                    // data is read before code is checked. A response without data throws, and the
                    // catch then reports the failure to the view through getFailure.
                    String data = jo.getString("data");
                    String msg=jo.getString("msg");
                    if (code.equals("200")){
                        // data holds the share object's JSON text, which Gson maps to a ShareBean.
                        // The type argument is never sent to the server and is handed back
                        // unchanged with the bean.
                        ShareBean shareBean = gson.fromJson(data, ShareBean.class);
                        //得到分享内容后交给界面处理
                        iLastChapterView.getShareContet(shareBean,type);
                    }else {
                        iLastChapterView.getFailure(msg);
                    }
                } catch (Exception e) {
                    iLastChapterView.getFailure("天呐！网络不给力，检查网络重试~");
                    e.printStackTrace();
                }
            }
        });

    }

    //微信分享
    public void shareWechat(ShareBean sb, Context con){
        // The listener is attached before share() so the platform's outcome reaches the view:
        // complete goes to shareFriendSuccess, error to shareFriendFailure and cancel to
        // cancelShare.
        Platform platform= ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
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
        });
        // Parameters come from getWeChatMomentsPararms, which builds a webpage-type share.
        Wechat.ShareParams params= getWeChatMomentsPararms(sb);
        platform.share(params);
    }




        //微信朋友圈分享
    public void shareWechatFriend(ShareBean sb, Context con){
        // Targets the WechatMoments platform, using the same parameter builder and the same view
        // callbacks as shareWechat.
        Platform platform= ShareSDK.getPlatform(WechatMoments.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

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
        });
        Wechat.ShareParams params=getWeChatMomentsPararms(sb);
        platform.share(params);
    }
    //微博
    public void shareWeiBo(ShareBean sb, Context con){
        // Same listener wiring as shareWechat, with parameters from getWeiboParams.
        Platform platform= ShareSDK.getPlatform(SinaWeibo.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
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
        });
        SinaWeibo.ShareParams params=getWeiboParams(sb);
        platform.share(params);
    }

    //QQ分享
    public void shareQQ(ShareBean sb, Context con){
        // Same listener wiring as shareWechat, with parameters from getQqParams.
        Platform platform= ShareSDK.getPlatform(QQ.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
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
        });
        QQ.ShareParams params=getQqParams(sb);
        platform.share(params);
    }




    /**
     * Records a view of articleid for userid, with type sent as source. Both callbacks are empty,
     * so the outcome is not reported.
     */
    public void getBestChoiceView(String userid,String articleid,String type){
        if(NetUtils.checkNet()==NetType.TYPE_NONE){
            ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
            return;
        }
        final String[] checkurl = {""};
        Map sortMap=MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String urlParameter) {
                checkurl[0]=urlParameter;
            }
        },UrlConstant.GETBESTCHOICEVIEW);
        MapUtil.putKeyValue(sortMap,new String[]{"userid",userid+"","articleid",articleid,"source",type});
        String valueMd5 = MapUtil.getValueKeyStringMd5(sortMap, "huiwenanye", "bestChoice/addBestChoiceView");
        // Example: userid 5, articleid 12 and type "2" append &userid=5&articleid=12&source=2
        // after the formatted template.
        checkurl[0]=String.format(checkurl[0], valueMd5)+"&userid="+userid+"&articleid="+articleid+"&source="+type;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }
            @Override
            public void onResponse(String json) {

            }
        });

    }

    /**
     * Builds QQ parameters. The title URL is the share url, and the text is content directly
     * followed by url, or url alone when content is empty.
     */
    private QQ.ShareParams getQqParams(ShareBean sb){

        String title=sb.getTitle();
        String content=sb.getContent();
        String img=sb.getImg();
        String url=sb.getUrl();
        QQ.ShareParams qqParams = new QQ.ShareParams();
        qqParams.setText("");
        qqParams.setTitleUrl(url);
        // Example: content "New book " and url "u" give the text "New book u"; an empty content
        // gives just "u".
        if (!TextUtils.isEmpty(content)) {
            qqParams.setText(content + url);
        } else {
            qqParams.setText(url);
        }
        qqParams.setImagePath("");
        qqParams.setImagePath("");
        //设置网络图片链接
        qqParams.setImageUrl("");


        // The image URL is img when present and empty otherwise. The image path stays empty.
        if (!TextUtils.isEmpty(img)) {
            qqParams.setImageUrl(img);
        } else {
            qqParams.setImageUrl("");
        }
        return qqParams;
    }

    //分享微博
    private SinaWeibo.ShareParams getWeiboParams(ShareBean sb) {

        String title=sb.getTitle();
        String content=sb.getContent();
        String img=sb.getImg();
        String url=sb.getUrl();

        SinaWeibo.ShareParams weiboParams = new SinaWeibo.ShareParams();
        weiboParams.setText("");
        // The text follows the same rule as QQ, content then url or url alone. Weibo gets no title
        // URL.
        if (!TextUtils.isEmpty(content) ) {
            weiboParams.setText(content + url);
        } else {
            weiboParams.setText(url);
        }
        weiboParams.setImagePath("");
        weiboParams.setImagePath("");
        weiboParams.setImageUrl("");

        // Only a network image URL is set, taken from img when present.
        if (!TextUtils.isEmpty(img)) {
            weiboParams.setImageUrl(img);
        } else {
            weiboParams.setImageUrl("");
        }
        return weiboParams;
    }


    //微信分享参数
    private Wechat.ShareParams getWeChatMomentsPararms(ShareBean sb){

        String title=sb.getTitle();
        String content=sb.getContent();
        String img=sb.getImg();
        String url=sb.getUrl();

        Wechat.ShareParams wechatParams = new Wechat.ShareParams();
        // Sets the webpage share type. Title, text, image URL and url are then filled from the
        // ShareBean.
        wechatParams.setShareType(Platform.SHARE_WEBPAGE);
        StringBuilder st=new StringBuilder();
        // The title is title and content joined with no separator. Title "T" and content "C" give
        // "TC", and an empty part is skipped.
        if (!TextUtils.isEmpty(title)){
            st.append(title);
        }
        if (!TextUtils.isEmpty(content)) {
            st.append(content);
        } else {
            st.append("");
        }

        if (TextUtils.isEmpty(url)){

        }
        wechatParams.setText("");
        wechatParams.setTitle(st.toString());
        wechatParams.setText("");
        // The text is content only when both content and url are present; otherwise it stays
        // empty.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(url)) {
            wechatParams.setText(content);
        } else {
            wechatParams.setText("");
        }

        wechatParams.setUrl("");
        if (!TextUtils.isEmpty(img)) {
            wechatParams.setImageUrl(img);
        } else {
            wechatParams.setImageUrl("");
        }
        wechatParams.setUrl("");
        // url is set only when it is non-empty; otherwise the earlier empty value stays.
        if (!TextUtils.isEmpty(url)) {
            wechatParams.setUrl(url );
        }
        return wechatParams;

    }

}
