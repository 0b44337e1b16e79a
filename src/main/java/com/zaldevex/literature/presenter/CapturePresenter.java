/*
 * Fetches one book's details for the capture screen by building a signed URL and parsing the JSON
 * reply into a Book. With no network the view gets netError at once and no request is sent.
 * Otherwise the request runs through OkHttpClientManager's asynchronous get. Its outcome reaches
 * the view as getBook on code 200 and as getFailure in every other case.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.CaptureView;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CapturePresenter {

    private CaptureView captureView;

    private Gson gson = new Gson();

    public CapturePresenter(CaptureView captureView) {
        this.captureView = captureView;
    }

    /**
     * 获取书籍详情
     *
     * @param bookId
     */
    public void getBookDetail(String bookId, String userid) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            captureView.netError("网络连接错误");
        } else {
            // A one-element array lets the anonymous callback write the common parameter string
            // into a local variable. getSortMap must have filled it before the String.format below
            // reads it.
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String commonParam) {
                    checkurl[0] = commonParam;
                }
            }, "https://api.reader.example/bookDetails/getBookDetails?");
            MapUtil.putKeyValue(checkMap, "articleid", bookId);
            StringBuilder constantBookInfo = new StringBuilder();
            constantBookInfo.append("&articleid=" + bookId);
            // userid is added to both the signed map and the appended query text only when it is
            // not blank, so the signature and the sent parameters stay in step. A null, empty or
            // whitespace userid is left out of both.
            if (!StringUtils.isBlank(userid)) {
                MapUtil.putKeyValue(checkMap, "userid", userid);
                constantBookInfo.append("&userid=" + userid);
            }
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER", "bookDetails/getBookDetails");
            // The signature is formatted into the common string and the plain pairs are appended.
            // For book 42 and user 7 the URL ends in &articleid=42&userid=7.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + constantBookInfo.toString();

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    captureView.getFailure("加载失败");
                }

                @Override
                public void onResponse(String response) {
                    // Missing "data", "msg" or "code" throws JSONException. That is printed,
                    // and the view gets getFailure.
                    try {
                        JSONObject object = new JSONObject(response);
                        String data = object.get("data").toString();
                        String msg = object.get("msg").toString();
                        String code = object.get("code").toString();
                        // code is compared as text, so a numeric 200 in the JSON also matches,
                        // because get("code").toString() yields "200".
                        if (code.equals("200")) {
                            Book book = gson.fromJson(data, Book.class);
                            captureView.getBook(book);
                        } else {
                            captureView.getFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        captureView.getFailure("加载失败");
                    }
                }
            });
        }

    }
}
