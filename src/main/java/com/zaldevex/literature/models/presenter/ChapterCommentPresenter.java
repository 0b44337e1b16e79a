/*
 * Loads one page of comments for a chapter and passes the result to a ChapterCommentView. The
 * request needs a logged-in user and a network connection; if either is missing, the call returns
 * without any view callback. Otherwise the parameter map is built and signed through MapUtil, the
 * signature is formatted into the returned URL template, and the body of the asynchronous GET is
 * decoded into ChapterCommentBean.
 */
package com.zaldevex.literature.models.presenter;

import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.ChapterCommentBean;
import com.zaldevex.literature.models.intel.ChapterCommentView;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;

public class ChapterCommentPresenter {

    private Gson gson = null;
    private ChapterCommentView chapterCommentView;

    public ChapterCommentPresenter( ChapterCommentView chapterCommentView) {
        this.chapterCommentView = chapterCommentView;
        gson = new Gson();
    }

    /**
     * userid, articleid, chapterid and page all enter the signed map and are appended to the query
     * in that order; page is passed through as given, so "1" gives &page=1.
     */
    public void getChapterComment(String articleId,String chapterId,String page){
        if(MyApp.user == null) return;
        String userId = MyApp.user.getUserid()+"";
        if(NetUtils.checkNet()== NetType.TYPE_NONE){
            return;
        }
        // One-element array so the anonymous ParameterCallBack can hand the URL template back
        // before String.format fills in the signature.
        final String[] checkurl = {""};

        Map<String, String> parameter = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.GETCHAPTERCOMMENT);
        MapUtil.putKeyValue(parameter,"userid",userId,"articleid",articleId,"chapterid",chapterId,"page",page);
        String sign = MapUtil.getValueKeyStringMd5(parameter, "huiwenanye", "bookDetails/getChapterComment");
        checkurl[0] = String.format(checkurl[0], sign)+"&userid="+userId+"&articleid="+articleId+"&chapterid="+chapterId+"&page="+page;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure is printed and passed to the view.
                e.printStackTrace();
                // The exception message is forwarded as is and may be null.
                chapterCommentView.getChapterCommentFul(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try{
                    // A non-200 code forwards the server's msg; a body that Gson cannot decode
                    // goes through the catch block with the exception message instead.
                    ChapterCommentBean bean = gson.fromJson(response,ChapterCommentBean.class);
                    if (bean.getCode()==200){
                        ChapterCommentBean.DataBean data = bean.getData();
                        chapterCommentView.getChapterCommentSuc(data);
                    }else {
                        chapterCommentView.getChapterCommentFul(bean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    chapterCommentView.getChapterCommentFul(e.getMessage());
                }
            }
        });
    }
}
