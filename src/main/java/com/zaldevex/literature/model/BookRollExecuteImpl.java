/*
 * Lists the current user's book-roll entries and redeems a code for them, each with one signed GET
 * request. Both methods check the network, put parameters into MapUtil's sorted map, sign them
 * with getValueKeyStringMd5, then append the same values to the URL by hand. BookRollListener is
 * called only when the response code is 200. It has no failure callback here, so no-network,
 * transport and non-200 outcomes are shown as toasts.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.bean.BookRollBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.intel.BookRollListener;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class BookRollExecuteImpl implements BookRollExecute {
    /**
     * Shared by both response callbacks for JSON parsing.
     */
    private Gson gson;

    public BookRollExecuteImpl(){
        gson = new Gson();
    }

    /**
     * isConvert is sent as is_expire and count_source is fixed to bookshelfexchange.
     * CommonApp.user must be non-null, since getUserid is called on it without a check.
     */
    @Override
    public void getBookRoll(String isConvert, final BookRollListener bookRolllistener) {
        NetType netType = NetUtils.checkNet();
        if(netType == NetType.TYPE_NONE){
            ToastUtils.showSingleToast("请检查网络是否正常..");
            return;
        }
        // Holder array lets the callback publish the URL, which String.format then fills with the
        // signature.
        final String[] checkurl = {""};
        Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/my/getMyXsbList?");

        // Entries are listed as key, value pairs; they must be in the map before signing.
        MapUtil.putKeyValue(checkMap,new String[]{"userid",CommonApp.user.getUserid()+"","is_expire",isConvert,"count_source","bookshelfexchange"});
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"YOUR_SIGN_KEY", "my/getMyXsbList");
        // The query string repeats exactly the signed values; none of them are URL-encoded here.
        checkurl[0] = String.format(checkurl[0],md5Secreate)+"&userid=" +CommonApp.user.getUserid()+"&is_expire="+isConvert+"&count_source=bookshelfexchange";

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showSingleToast("获取内容失败..");
            }

            @Override
            public void onResponse(String response) {
                BookRollBean bookRollBean = gson.fromJson(response,BookRollBean.class);
                // A non-200 code shows the server's msg instead of calling the listener.
                if(bookRollBean.getCode() == 200){
                    List<BookRollBean.DataBean> list = bookRollBean.getData();
                    bookRolllistener.getBookRoll(list);
                }else{
                    ToastUtils.showSingleToast(bookRollBean.getMsg());
                }

            }
        });
    }

    /**
     * Redeems a code for the current user; this also requires a non-null CommonApp.user.
     */
    @Override
    public void getXsbByCode(String code, final BookRollListener bookRolllistener) {
        NetType netType = NetUtils.checkNet();
        if(netType == NetType.TYPE_NONE){
            ToastUtils.showSingleToast("请检查网络是否正常..");
            return;
        }
        final String[] checkurl = {""};
        Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/activity/getXsbByCode?");

        MapUtil.putKeyValue(checkMap,new String[]{"userid",CommonApp.user.getUserid()+"","code",code});
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"YOUR_SIGN_KEY", "activity/getXsbByCode");
        // The code is signed raw but sent through Uri.encode, so a space, for example, goes out as
        // %20 while the signature covers the unescaped text.
        checkurl[0] = String.format(checkurl[0],md5Secreate)+"&userid=" +CommonApp.user.getUserid()+"&code="+Uri.encode(code);

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showSingleToast("网络请求失败..");
            }

            @Override
            public void onResponse(String response) {
                try{
                    BookRollBean bookRollBean = gson.fromJson(response,BookRollBean.class);
                    if(bookRollBean.getCode() == 200){
                        List<BookRollBean.DataBean> list = bookRollBean.getData();
                        bookRolllistener.getXsbByCode(list);
                    }else{
                        ToastUtils.showSingleToast(bookRollBean.getMsg());
                    }
                }catch (Exception e){
                    // Any parse or listener exception is reported as a wrong code, not as a
                    // network error.
                    ToastUtils.showSingleToast("兑换码错误!");
                    e.printStackTrace();
                }

            }
        });

    }
}
