/*
 * Sends signed requests to the reader API to subscribe to chapters, load chapter text, download
 * comic chapter pages and refresh the user's account info. Every result goes to the IBatchDownView
 * given to the constructor. Each request method builds a sorted parameter map and signs it with
 * MapUtil's MD5 helper. It puts the signature into the URL template that getSortMap hands back
 * through a callback, then sends either a GET with the same parameters appended or a POST with the
 * map as the body. Chapter and comic responses go to DownLoadRunnable on ThreadManager's pool; for
 * comics it fetches each page image in turn through downloadImage, which notifies the view after
 * the last page.
 */
package com.zaldevex.literature.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zaldevex.literature.bean.CartoonBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.IBatchDownView;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.base.ThreadManager;
import com.zaldevex.reader.view.bean.MyInfo;
import com.zaldevex.reader.view.bean.NoSubReaderBean;
import com.zaldevex.reader.view.bean.RederBookBean;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.FileUtils;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchDownPresenter {
    private static ExecutorService mCacheThreadExecutor = null;
    /**
     * Shared by the response callbacks and DownLoadRunnable to map JSON onto beans.
     */
    private Gson gson = new Gson();
    /**
     * Receives every outcome, both from the OkHttp callbacks and from DownLoadRunnable.run, so
     * these view methods are invoked on whatever thread those run on.
     */
    private IBatchDownView iBatchDownView;
    private int cartoonDataSum = 0;
    private List<CartoonBean.DataBean.ContentBean> allList = new ArrayList<>();

    public BatchDownPresenter(IBatchDownView iBatchDownView) {
        this.iBatchDownView = iBatchDownView;
        mCacheThreadExecutor = Executors.newCachedThreadPool();
    }


    /**
     * 批量订阅章节
     */
    public void goRechage(String bookid, String userid, String chapterids, String totalprice) {
        // When there is no network, the request is skipped and only logged; the view gets no
        // callback.
        NetType netType = NetUtils.checkNet();
        // A one-element array lets the anonymous ParameterCallBack write the URL template into a
        // local that the outer method reads afterwards.
        final String[] checkurl = {""};
        if (netType == NetType.TYPE_NONE) {
            Log.i("BatchDown", "网络连接错误");
        } else {
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/chapter/subChapters?");
            // chapterids carries the whole batch in one parameter. These four keys are signed and,
            // after removeBaseKey, posted as the form body.
            com.zaldevex.literature.util.MapUtil.putKeyValue(checkMap, "articleid", bookid, "userid", userid, "chapterid", chapterids, "totalPrice", totalprice);
            String md5Secreate = com.zaldevex.literature.util.MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SECRET", "chapter/subChapters");
            // The template received through the callback contains a format slot, and String.format
            // places the MD5 signature there, so this must come after both getSortMap and the
            // signing.
            checkurl[0] = String.format(checkurl[0], md5Secreate);
            // Batch purchases switch the shared OkHttpClientManager singleton to its longer
            // timeout before posting.
            OkHttpClientManager.getInstance().setTimeOutLong();
            OkHttpClientManager.getInstance().postAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Log.e("BatchDown", "goRechage:" + e.getMessage());
                    iBatchDownView.showFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // data is read only to check that it is present: a response missing data,
                        // msg or code throws JSONException, which is only printed, so neither
                        // purchase callback fires.
                        obj.get("data").toString();
                        String msg = obj.get("msg").toString();
                        String code = obj.get("code").toString();
                        // Only code 200 counts as a purchase; any other code passes the server's
                        // msg to purchFailure.
                        if (code.equals("200")) {

                            iBatchDownView.purchSuccess(msg);
                        } else {
                            iBatchDownView.purchFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }, com.zaldevex.literature.util.MapUtil.removeBaseKey(checkMap));

        }
    }


    /**
     * 订阅章节
     */
    public void purchCurrentArticle(String userid, String articleid, String chapterid, String totalPrice, String ispaid) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            // Unlike goRechage, an offline call here reports showFailure to the view.
            iBatchDownView.showFailure("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/chapter/subChapter?");
            // ispaid is signed and posted together with the single chapter and its price.
            MapUtil.putKeyValue(checkMap, "userid", userid, "articleid", articleid, "chapterid", chapterid, "totalPrice", totalPrice, "ispaid", ispaid);
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SECRET", "chapter/subChapter");
            checkurl[0] = String.format(checkurl[0], md5Secreate);

            OkHttpClientManager.getInstance().postAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A transport failure is only logged; the view gets no callback.
                    Log.i("BatchDown", "订阅失败...");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        object.getString("data");
                        String msg = object.getString("msg");
                        if (code.equals("200")) {
                            iBatchDownView.purchSuccess(msg);
                        } else {
                            iBatchDownView.purchFailure(msg);
                        }
                    } catch (Exception e) {

                    }
                }
            }, MapUtil.removeBaseKey(checkMap));


        }

    }


    public void getChapter(final String chapterid, final String bookid) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            Log.i("BatchDown", "网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/chapter/getContent?");
            // The signature covers articleid, chapterid and, when a user is logged in, userid. The
            // same values are appended by hand to the GET query below, so the two lists must stay
            // matched.
            MapUtil.putKeyValue(checkMap, "articleid", bookid);
            MapUtil.putKeyValue(checkMap, "chapterid", chapterid);
            if (ReaderApplication.user != null)
                MapUtil.putKeyValue(checkMap, "userid", ReaderApplication.user.getUserid() + "");
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SECRET", "chapter/getContent");
            // For bookid 12 and chapterid 34 with no user, the URL is the template with its
            // signature slot filled, followed by &articleid=12&chapterid=34.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + bookid + "&chapterid=" + chapterid;
            if (ReaderApplication.user != null)
                checkurl[0] += "&userid=" + ReaderApplication.user.getUserid();
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Log.e("BatchDown", "getChapter error:" + e.getMessage());
                    iBatchDownView.showFailure("网络连接错误");
                }

                // Parsing and bean mapping run in DownLoadRunnable with type "1", the text-chapter
                // branch, not in this callback.
                @Override
                public void onResponse(final String response) {
                    //子线程解析
                    DownLoadRunnable downLoadRunnable = new DownLoadRunnable(chapterid, bookid, response, "1");
                    //开启线程池管理
                    ThreadManager.getInstance().ExecutorServiceThread(downLoadRunnable);
                }
            });

        }

    }


    /**
     * 仅供漫画内部使用
     */
    public void getCartoonData(final int chapterid, final String bookid, final int size) {
        if (gson == null)
            gson = new Gson();
        // This method uses the literature-module network check and CommonApp.user rather than the
        // reader-module ones. When offline, nothing is sent and nothing is reported.
        com.zaldevex.literature.common.NetType netType = com.zaldevex.literature.util.NetUtils.checkNet();
        if (netType != com.zaldevex.literature.common.NetType.TYPE_NONE) {
            final String[] checkurl = {""};
            Map<String, String> checkMap = com.zaldevex.literature.util.MapUtil.getSortMap(new com.zaldevex.literature.listener.ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/chapter/getCartoonContent?");
            // Without a logged-in user, only articleid and chapterid are signed and sent. With
            // one, userid is added to both the signature and the query.
            if (CommonApp.user == null) {
                com.zaldevex.literature.util.MapUtil.putKeyValue(checkMap, "articleid", bookid, "chapterid", chapterid + "");
                String md5Secreate = com.zaldevex.literature.util.MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SECRET", "chapter/getCartoonContent");
                checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + bookid + "&chapterid=" + chapterid;

            } else {
                com.zaldevex.literature.util.MapUtil.putKeyValue(checkMap, "articleid", bookid, "chapterid", chapterid + "", "userid", CommonApp.user.getUserid() + "");
                String md5Secreate = com.zaldevex.literature.util.MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SECRET", "chapter/getCartoonContent");
                checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + bookid + "&chapterid=" + chapterid + "&userid=" + CommonApp.user.getUserid();

            }

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A failed fetch shows the request as a toast and increments cartoonDataSum.
                    // No view callback follows, so showChapterCartoonRead is never reached for
                    // this chapter.
                    ToastUtils.showSingleToast(request.toString());
                    cartoonDataSum++;
                }

                @Override
                public void onResponse(final String response) {
                    try {

                        //子线程解析
                        DownLoadRunnable downLoadRunnable = new DownLoadRunnable(String.valueOf(chapterid), bookid, response, "2");
                        //开启线程池管理
                        ThreadManager.getInstance().ExecutorServiceThread(downLoadRunnable);

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                }
            });

        }

    }



    /**
     * Holds one raw response with its chapter and book ids. Type "1" means a text chapter and any
     * other value a comic, and run picks the view callback from the response's code field.
     */
    class DownLoadRunnable implements Runnable {
        private String chapterid;
        private String bookid;
        private String response;
        private String type;

        public DownLoadRunnable(String chapterid, String bookid, String response, String type) {
            this.chapterid = chapterid;
            this.bookid = bookid;
            this.response = response;
            this.type = type;
        }

        @Override
        public void run() {
            try {
                org.json.JSONObject object = new org.json.JSONObject(response);
                String code = object.getString("code");
                // getString returns the data object as JSON text, so it can be mapped with Gson
                // below or compared with the string recharge.
                String data = object.getString("data");
                String msg = object.getString("msg");
                if (type.equals("1")) {
                    if (code.equals("200")) {
                        RederBookBean readerBookBean = gson.fromJson(data, RederBookBean.class);
                        // Two leading newlines are added to the chapter body before it reaches the
                        // reader view.
                        readerBookBean.setContent("\n\n" + readerBookBean.getContent());
                        iBatchDownView.showChapterRead(readerBookBean, chapterid, bookid);
                    } else if (code.equals("500")) {
                        // A 500 whose msg mentions subscribing (订阅) is treated as a locked
                        // chapter: data becomes a NoSubReaderBean tagged with the requested
                        // chapterid through setDisplayorder. Any other 500 is a plain failure.
                        if (msg.contains("订阅")) {
                            Log.i("BatchDown", "getChpater111:" + msg);
                            NoSubReaderBean noSubReaderBean = gson.fromJson(data, NoSubReaderBean.class);
                            noSubReaderBean.setDisplayorder(chapterid);
                            iBatchDownView.noSubChapter(noSubReaderBean);
                        } else {
                            iBatchDownView.showFailure(msg);
                        }
                    } else if (code.equals("201")) {
                        // Code 201 calls the low-balance callback only when data is exactly
                        // recharge. Other 201 payloads, and codes other than 200, 500 and 201,
                        // produce no callback.
                        if (data.equals("recharge")) {
                            iBatchDownView.autoMoneyNotEnough();
                        }
                    }
                } else {
                    if (code.equals("200")) {
                        // The comic branch maps the whole response, not just data, onto
                        // CartoonBean.
                        CartoonBean cartoonBean = gson.fromJson(response, CartoonBean.class);
                        List<CartoonBean.DataBean.ContentBean> content = cartoonBean.getData().getContent();
                        // Images download one after another on this same thread, and passing i and
                        // the list size lets downloadImage recognise the last page. An empty list
                        // downloads nothing and never notifies the view.
                        for (int i = 0; i < content.size(); i++) {
                            downloadImage(content.get(i).getImg_path(),bookid,Integer.parseInt(chapterid), i,content.size());
                        }
                    }
                }

            } catch (JSONException e) {
                // Missing code, data or msg keys, or text that is not JSON, end here and call
                // showExection.
                iBatchDownView.showExection();
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取网络图片并保存，最后一张图片处理完后通知界面
     */
    private void downloadImage(String imageurl, String bookid, int chapter, int imgPosition, int imgSize) {
        // This is a blocking download of one page. It fetches the URL built by
        // OkHttpClientManager.apiUrl over HttpURLConnection, decodes it to a Bitmap, and
        // re-encodes it as JPEG into the file that FileUtils.saveCartoonImageFile picks from book,
        // chapter and position.
        URL url;
        HttpURLConnection con = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            url = new URL(OkHttpClientManager.apiUrl(imageurl));   //创建URL，
            con = (HttpURLConnection) url.openConnection();   //获得HttpURLConnection

            con.setRequestMethod("GET");//设置请求方式
            // A read that stalls for more than 5 seconds (5 * 1000 ms) fails with an IOException
            // and lands in the catch.
            con.setReadTimeout(5 * 1000);

            con.setDoInput(true);   //准备拿东西
            inputStream = con.getInputStream(); //从网络获取
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);    //创建Bitmap，从数据流中创建Bitmap
            // decodeStream returns null for data that is not an image. Turning that into an
            // IOException skips creating the file and goes straight to the catch.
            if (bitmap == null) {
                throw new IOException("bitmap decode failed");
            }
            File file = FileUtils.saveCartoonImageFile(bookid, chapter, imgPosition);
            System.out.println("file---ss-" + file);
            fileOutputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, so re-encoding loses as little as the
            // format allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (final IOException e) {
            e.printStackTrace();

        }finally {
            FileUtils.close(inputStream);
            FileUtils.close(fileOutputStream);
            if (con != null) {
                con.disconnect();
            }
            // The notification sits in finally, so it fires even when the last page fails. With 5
            // pages at positions 0 to 4, only position 4 meets 4 >= 5 - 1, so the view is told
            // once, after the earlier four have finished in the sequential loop.
            if (imgSize > 0 && imgPosition >= imgSize - 1){
                iBatchDownView.showChapterCartoonRead(String.valueOf(chapter), bookid);
            }
        }

    }


    public void getMyInfo(int userid, boolean isBuyNow) {
        // Refreshes the logged-in user's balance fields. isBuyNow is passed unchanged to
        // updateMyInfoSuccess.
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            // Offline calls report through netError rather than showFailure.
            iBatchDownView.netError("网络错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/my/getMyInfo?");
            MapUtil.putKeyValue(checkMap, "userid", userid + "");
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SECRET", "my/getMyInfo");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + userid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        String data = object.getString("data");
                        String msg = object.getString("msg");
                        if (code.equals("200")) {
                            MyInfo myInfo = gson.fromJson(data, MyInfo.class);
                            // Only remain, remain2, vip_level, is_year_payment and badge are
                            // copied into ReaderApplication.user, updating it in place. This needs
                            // a logged-in user: if user is null, the exception is swallowed and no
                            // callback runs.
                            ReaderApplication.user.setRemain(myInfo.getRemain());
                            ReaderApplication.user.setRemain2(myInfo.getRemain2());
                            ReaderApplication.user.setVip_level(myInfo.getVip_level());
                            ReaderApplication.user.setIs_year_payment(myInfo.getIs_year_payment());
                            ReaderApplication.user.setBadge(myInfo.getBadge());
                            iBatchDownView.updateMyInfoSuccess(isBuyNow);
                        } else {
                            iBatchDownView.showFailure(msg);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }

    }


}
