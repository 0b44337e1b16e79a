/*
 * Builds signed requests to a book-detail HTTP service and turns each JSON reply into calls on a
 * presenter or listener. Each method follows the same path: check connectivity, collect the
 * request parameters in a map from MapUtil.getSortMap, compute an MD5 signature with
 * MapUtil.getValueKeyStringMd5, format that signature into the base URL, then send the request
 * through the OkHttpClientManager singleton. Read-style calls send a GET with the parameters
 * appended to the query string. Write-style calls send a POST whose body is the map after
 * MapUtil.removeBaseKey. Replies are branched on the string or integer "code" field, where "200"
 * means success.
 */
package com.zaldevex.literature.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zaldevex.literature.bean.Comment;
import com.zaldevex.literature.bean.CommentList;
import com.zaldevex.literature.bean.ReplyCommentBean;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.intel.BookCommentAllPresenterListener;
import com.zaldevex.literature.intel.BookDetailPresenterListener;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.presenter.BookCommentPresenter;
import com.zaldevex.literature.presenter.BookDetailPresenter;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.FirstPayUserBean;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state, so one instance can serve many overlapping calls. The only field is
 * the shared Gson used by the response callbacks.
 */
public class BookDetailExecuteImpl implements IBookDetailExecute {

    /**
     * Created once per instance in the initializer below and reused by every callback that maps
     * JSON onto Book, Comment, CommentList or FirstPayUserBean. Gson instances can be shared
     * across threads.
     */
    private Gson gson;

    {
        gson = new Gson();
    }

    /**
     * Fetches one book's details. Offline, it reports netError at once and sends nothing.
     * Otherwise the reply's "data" object is mapped to a Book for getBookDetail, and a non-200
     * code or unparsable body ends in getFailure.
     */
    @Override
    public void getDetailById(final String bookid, String userid, String source, String count_source, final BookDetailPresenterListener presenterListener) {

        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            presenterListener.netError("网络连接错误");
        } else {
            // A one-element array lets the anonymous callback write the URL that getSortMap hands
            // it. The formatting step further down reads it, so it relies on getSortMap having
            // invoked the callback before returning.
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap((new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }), "https://api.bookreader.example/bookDetails/getBookDetails?");
            // Every pair put into checkMap here is also appended to sb, so the signed map and the
            // query string carry the same pairs. Keep both in step when adding a parameter.
            MapUtil.putKeyValue(checkMap, new String[]{"articleid", bookid});
            final StringBuilder sb = new StringBuilder();
            sb.append("&articleid=" + bookid);
            // isBlank skips null, empty and whitespace-only values. For example, userid "  " is
            // neither signed nor sent.
            if (!StringUtils.isBlank(userid)) {
                MapUtil.putKeyValue(checkMap, new String[]{"userid", userid});
                sb.append("&userid=" + userid);
            }
            if (!StringUtils.isBlank(source)) {
                MapUtil.putKeyValue(checkMap, new String[]{"source", source});
                sb.append("&source=" + source);
            }
            // Unlike the two checks above, TextUtils.isEmpty only skips null and "". A
            // count_source of " " is therefore signed and appended as "&count_source= ".
            if (!TextUtils.isEmpty(count_source)) {
                MapUtil.putKeyValue(checkMap, new String[]{"count_source", count_source});
                sb.append("&count_source=" + count_source);
            }
            // The signature is computed after every optional key is in the map. Adding a key later
            // would leave it out of the signed set.
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "bookDetails/getBookDetails");
            // String.format places the MD5 signature wherever the stored URL has a format
            // specifier. The collected "&key=value" pairs are then appended, giving the base URL
            // with the signature followed by "&articleid=…" and any optional parameters.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + sb.toString();
            // The callback fires later and may run after this method has returned. All results
            // reach the caller only through presenterListener.
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    presenterListener.getFailure("加载失败");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // data and msg are read before code is checked. If either key is absent,
                        // JSONException is thrown, caught below, and getFailure is called.
                        String data = obj.get("data").toString();
                        String msg = obj.get("msg").toString();
                        if (obj.get("code").toString().equals("200")) {
                            // "data" was taken as raw JSON text above, so Gson parses it a second
                            // time into a Book.
                            Book book = gson.fromJson(data, Book.class);
                            presenterListener.getBookDetail(book);
                        } else {
                            presenterListener.getFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        presenterListener.getFailure("加载失败");
                    }
                }
            });
        }
    }

    /**
     * Requests the recommendation list with no parameters beyond what getSortMap supplies. On a
     * 200 reply, each element of the "data" array is converted to a Book and the whole list goes
     * to getRecommand.
     */
    @Override
    public void getRecommand(final BookDetailPresenterListener presenterListener) {

        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            presenterListener.netError("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.bookreader.example/bookDetails/getRecommend?");
            // The map is signed as returned by getSortMap, since no keys are added for this
            // endpoint.
            final String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "bookDetails/getRecommend");
            checkurl[0] = String.format(checkurl[0], md5Secreate);

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    presenterListener.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // Two parsers are used. org.json reads the code as a string, and Gson's
                        // tree API walks the data array. getString would fail if "code" were
                        // absent.
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");

                        JsonParser toJson = new JsonParser();
                        JsonObject obj = toJson.parse(response).getAsJsonObject();
                        // "data" is read as an array before the code is checked. A reply whose
                        // data is not an array throws here, before either listener branch runs.
                        JsonArray array = obj.getAsJsonArray("data");
                        List<Book> books = new ArrayList<>();
                        if (code.equals("200")) {
                            // A TypeToken of a plain, non-generic class resolves to the same Type
                            // as Book.class.
                            Type type = new TypeToken<Book>() {
                            }.getType();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                Book book = gson.fromJson(j, type);
                                books.add(book);
                            }
                            presenterListener.getRecommand(books);
                        } else {
                            presenterListener.noComment("暂无评论");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Loads the comment summary for a book. The total post count is reported first, then either
     * the parsed comments or noComment. Any exception in the handler also ends in noComment.
     */
    @Override
    public void getBookComment(String bookid, final BookDetailPresenterListener presenterListener) {

        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            presenterListener.netError("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.bookreader.example/bookDetails/getBookComment?");
            MapUtil.putKeyValue(checkMap, new String[]{"articleid", bookid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "bookDetails/getBookComment");
            // Only articleid is signed and appended here. Compare getAllCommentList, which calls
            // the same endpoint but also signs and sends page.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + bookid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    presenterListener.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        JsonParser toJson = new JsonParser();
                        JsonObject obj = toJson.parse(response).getAsJsonObject();
                        JsonObject jsonData = obj.getAsJsonObject("data");

                        JsonArray commentList = jsonData.getAsJsonArray("commentList");

                        // The count is pushed to getTotalComment before the code is checked, so it
                        // is reported even when the comment list then falls into the noComment
                        // branch.
                        JsonPrimitive postsCount = jsonData.getAsJsonPrimitive("postsCount");
                        Log.i("BookDetailLog", "postsCount:" + postsCount);
                        // JsonPrimitive.toString gives the JSON form. A numeric 12 becomes "12",
                        // but a string "12" keeps its quotes and becomes "\"12\"".
                        presenterListener.getTotalComment(postsCount.toString());
                        List<Comment> list = new ArrayList<>();
                        // A non-200 code still requires "data" and "commentList" to be present.
                        // Otherwise the lines above throw and the catch reports noComment.
                        if (code.equals("200")) {
                            Type type = new TypeToken<Comment>() {
                            }.getType();
                            for (int i = 0; i < commentList.size(); i++) {
                                JsonElement j = commentList.get(i);
                                Comment comment = gson.fromJson(j, type);
                                list.add(comment);
                            }
                            presenterListener.getComment(list);
                        } else {
                            presenterListener.noComment("暂无评论");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        presenterListener.noComment("暂无评论");
                    }
                }
            });
        }
    }

    /**
     * Pages through all comments of a book on the same endpoint as getBookComment, adding a page
     * parameter. A 500 code means the list is exhausted, and the parsed page of CommentList
     * objects goes to getAllComment.
     */
    @Override
    public void getAllCommentList(String articleid, final String all, final BookCommentAllPresenterListener presenterListener, int page) {

        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            presenterListener.netError("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.bookreader.example/bookDetails/getBookComment?");
            MapUtil.putKeyValue(checkMap, new String[]{"articleid", articleid});
            // The page is sent as its decimal text. Page 3 is signed as "3" and appended as
            // "&page=3".
            MapUtil.putKeyValue(checkMap, new String[]{"page", page + ""});
            final String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "bookDetails/getBookComment");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + articleid + "&page=" + page;

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    presenterListener.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        // A 500 code is handled before the body is parsed, so a terminal reply
                        // with no "data" still produces the end-of-list message and not the
                        // generic failure.
                        if (code.equals("500")) {
                            //没有更多数据了
                            presenterListener.failure("没有更多评论了");
                        } else {
                            JsonParser toJson = new JsonParser();
                            JsonObject obj = toJson.parse(response).getAsJsonObject();
                            JsonObject jsonData = obj.getAsJsonObject("data");
                            JsonArray commentList = jsonData.getAsJsonArray("commentList");
                            // postsCount is looked up here but not passed on. Only the commentList
                            // array feeds the listener.
                            JsonPrimitive postsCount = jsonData.getAsJsonPrimitive("postsCount");
                            List<CommentList> list = new ArrayList<>();
                            // Codes other than 200 and 500 report failure. Exceptions in this
                            // handler report failure as well.
                            if (code.equals("200")) {
                                Type type = new TypeToken<CommentList>() {
                                }.getType();
                                for (int i = 0; i < commentList.size(); i++) {
                                    JsonElement j = commentList.get(i);
                                    CommentList commentlist = gson.fromJson(j, type);
                                    list.add(commentlist);
                                }
                                presenterListener.getAllComment(list);
                            } else {
                                presenterListener.failure("加载失败");
                            }
                        }
                    } catch (Exception e) {
                        presenterListener.failure("加载失败");
                    }
                }
            });
        }

    }

    /**
     * Fetches one page of replies under the comment with id pid. Unlike the other handlers, it
     * maps the whole reply onto a ReplyCommentBean with fastjson.
     */
    @Override
    public void getAllCommentReply(String pid, int page, final BookCommentAllPresenterListener presenterListener) {

        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            presenterListener.netError("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.bookreader.example/bookDetails/getBookOneComment?");
            MapUtil.putKeyValue(checkMap, new String[]{"pid", pid});
            MapUtil.putKeyValue(checkMap, new String[]{"page", page + ""});
            final String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "bookDetails/getBookOneComment");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&pid=" + pid + "&page=" + page;

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    presenterListener.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // fastjson binds "code", "msg" and "data" in one pass. If the body cannot
                        // be parsed, or the result is null, the exception lands in the catch
                        // below.
                        ReplyCommentBean replyCommentBean = JSON.parseObject(response, ReplyCommentBean.class);
                        int code = replyCommentBean.getCode();
                        ReplyCommentBean.DataBean data = replyCommentBean.getData();
                        String msg = replyCommentBean.getMsg();

                        // Here code is an int, so the comparison is numeric and not a string
                        // comparison.
                        if (code == 200) {
                            presenterListener.getAllCommentReply(data);
                        }else{
                            // Every non-200 code and every exception yields the same replyFailure
                            // message. A caller cannot tell an empty page from a server error.
                            presenterListener.replyFailure("没有更多评论了");
                        }

                    } catch (Exception e) {
                        presenterListener.replyFailure("没有更多评论了");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Posts a new comment or a reply, choosing the signed parameter set by which optional ids are
     * non-blank. A 200 reply reports the message and the "money" field of "data" through
     * addCommentSuccess, and other codes go to addCommentFailure.
     */
    @Override
    public void addComment(String userid, String articleid, String username, String message, String reply_id, String money, String toUserid, final BookCommentPresenter bookCommentPresenter) {

        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            bookCommentPresenter.netError("网络连接错误");
        } else {
            final String[] loginurl = {""};
            Map<String, String> loginMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    loginurl[0] = url;
                }
            }, "https://api.bookreader.example/bookDetails/addComment?");
            // The branches are checked in order. A non-blank toUserid sends all seven keys,
            // including reply_id as given. Otherwise a non-blank reply_id sends six keys.
            // Otherwise reply_id is left out and five keys are sent.
            if (!StringUtils.isBlank(toUserid)) {
                MapUtil.putKeyValue(loginMap, new String[]{
                        "userid", userid,
                        "articleid", articleid,
                        "username", username,
                        "message", message,
                        "reply_id", reply_id,
                        "money", money,
                        "touserid", toUserid});
            } else if (!StringUtils.isBlank(reply_id)) {
                // Example: toUserid blank and reply_id "42" land here, so the map holds userid,
                // articleid, username, message, reply_id=42 and money, with no touserid.
                MapUtil.putKeyValue(loginMap, new String[]{
                        "userid", userid,
                        "articleid", articleid,
                        "username", username,
                        "message", message,
                        "reply_id", reply_id,
                        "money", money
                });
            } else {
                MapUtil.putKeyValue(loginMap, new String[]{
                        "userid", userid,
                        "articleid", articleid,
                        "username", username,
                        "message", message,
                        "money", money
                });
            }
            String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "YOUR_SIGN_KEY", "bookDetails/addComment");
            // Only the signature goes into the URL. The comment fields travel in the POST body
            // built from the same map, so nothing is appended to the query string.
            loginurl[0] = String.format(loginurl[0], md5Secreate);
            OkHttpClientManager.getInstance().postAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    bookCommentPresenter.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String msg = object.getString("msg");
                        if (object.getString("code").equals("200")) {
                            // "money" is read from the nested data object only on success. A
                            // non-200 reply needs nothing but msg and code.
                            String moneySuc = object.getJSONObject("data").getString("money");
                            bookCommentPresenter.addCommentSuccess(msg, moneySuc);
                        } else {
                            bookCommentPresenter.addCommentFailure(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, MapUtil.removeBaseKey(loginMap));
        }
    }

    /**
     * Sends to the same addComment endpoint, with the same three-way parameter choice as
     * addComment. It differs only in the presenter callbacks it fires on success and failure.
     */
    @Override
    public void addCommentReply(String userid, String articleid, String username, String message, String reply_id, String money, String toUserId, final BookCommentPresenter bookCommentPresenter) {

        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            bookCommentPresenter.netError("网络连接错误");
        } else {
            final String[] loginurl = {""};
            Map<String, String> loginMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    loginurl[0] = url;
                }
            }, "https://api.bookreader.example/bookDetails/addComment?");
            // The order of precedence matches addComment: touserid first, then reply_id, then
            // neither.
            if (!StringUtils.isBlank(toUserId)) {
                MapUtil.putKeyValue(loginMap, new String[]{"userid", userid, "articleid", articleid, "username", username, "message", message, "reply_id", reply_id, "money", money, "touserid", toUserId});
            } else if (!StringUtils.isBlank(reply_id)) {
                MapUtil.putKeyValue(loginMap, new String[]{"userid", userid, "articleid", articleid, "username", username, "message", message, "reply_id", reply_id, "money", money});
            } else {
                MapUtil.putKeyValue(loginMap, new String[]{"userid", userid, "articleid", articleid, "username", username, "message", message, "money", money});
            }
            String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "YOUR_SIGN_KEY", "bookDetails/addComment");
            loginurl[0] = String.format(loginurl[0], md5Secreate);
            OkHttpClientManager.getInstance().postAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    bookCommentPresenter.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // msg is read before the code is checked, so a reply without "msg" throws
                        // even when the code is 200.
                        String msg = obj.get("msg").toString();
                        if (obj.get("code").toString().equals("200")) {
                            String moneySuc = obj.getJSONObject("data").getString("money");
                            bookCommentPresenter.addCommentReplySuccess(msg, moneySuc);
                        } else {
                            bookCommentPresenter.addCommentReplyFailure(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }, MapUtil.removeBaseKey(loginMap));
        }
    }

    /**
     * Sends a reward for a book as a signed POST. A 200 reply with non-empty data is mapped to
     * FirstPayUserBean for rewardSuccess. Every other outcome, including a thrown exception, is
     * reported through rewardFailure.
     */
    @Override
    public void reward(String articleid, String userid, String num, String comment, String itemid, final BookDetailPresenterListener bookDetailPresenter) {

        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            bookDetailPresenter.netError("网络连接错误");
        } else {
            final String[] loginurl = {""};
            Map<String, String> loginMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    loginurl[0] = url;
                }
            }, "https://api.bookreader.example/bookDetails/reward?");
            // All five pairs are always signed, including blank or null ones. There is no isBlank
            // filtering as in getDetailById.
            MapUtil.putKeyValue(loginMap, new String[]{"articleid", articleid, "userid", userid, "num", num, "comment", comment, "itemid", itemid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "YOUR_SIGN_KEY", "bookDetails/reward");
            loginurl[0] = String.format(loginurl[0], md5Secreate);
            OkHttpClientManager.getInstance().postAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    bookDetailPresenter.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // data and msg must both be present before code is checked. If either is
                        // missing, the handler throws and rewardFailure is reported.
                        String data = obj.get("data").toString();
                        String msg = obj.get("msg").toString();
                        if (obj.get("code").toString().equals("200")) {
                            // The three tests all reduce to "data is not the empty string". A JSON
                            // null in "data" turns into the text "null", which passes, and Gson
                            // then returns null for FirstPayUserBean, so rewardSuccess receives a
                            // null bean.
                            if (!data.equals("") && data.length() != 0 && !TextUtils.isEmpty(data)) {
                                FirstPayUserBean myInfo = gson.fromJson(data, FirstPayUserBean.class);
                                bookDetailPresenter.rewardSuccess(msg, myInfo);
                            } else {
                                // A 200 code with an empty data string is still reported as a
                                // failure, using the server's msg.
                                bookDetailPresenter.rewardFailure(msg);
                            }
                        } else {
                            bookDetailPresenter.rewardFailure(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        bookDetailPresenter.rewardFailure("加载失败");
                    }
                }
            }, MapUtil.removeBaseKey(loginMap));
        }
    }

    /**
     * 收藏
     *
     * @param userid
     * @param articleid
     * @param bookDetailPresenter
     */
    @Override
    public void collectBook(String userid, String articleid, final BookDetailPresenter bookDetailPresenter) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            bookDetailPresenter.netError("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.bookreader.example/bookDetails/addMyCollect?");
            MapUtil.putKeyValue(checkMap, new String[]{"userid", userid, "articleid", articleid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "bookDetails/addMyCollect");
            // The appended pairs repeat the two keys put into checkMap, in the same order.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + userid + "&articleid=" + articleid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    bookDetailPresenter.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {

                        JSONObject obj = new JSONObject(response);
                        // The value is read but not used. Reading it still requires "data" to
                        // exist, because get throws if the key is absent.
                        String date = obj.get("data").toString();
                        String msg = obj.get("msg").toString();
                        if (obj.get("code").toString().equals("200")) {
                            bookDetailPresenter.collectSuccess(msg);
                        } else {
                            bookDetailPresenter.collectFailure(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Turns on automatic subscription for a book with a signed GET of userid and articleid.
     * Success and failure go to addSubAutoSuccess and addSubAutoFailure with the server's msg.
     */
    @Override
    public void addSubAuto(String userid, String articleid, final BookDetailPresenterListener bookDetailPresenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            bookDetailPresenterListener.netError("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.bookreader.example/bookDetails/addAutoSub?");
            MapUtil.putKeyValue(checkMap, new String[]{"userid", userid, "articleid", articleid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "bookDetails/addAutoSub");
            // The query string repeats exactly the two signed pairs, userid then articleid.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + userid + "&articleid=" + articleid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    bookDetailPresenterListener.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {

                        JSONObject obj = new JSONObject(response);
                        // As in collectBook, "data" is only looked up. Its absence makes get throw
                        // before the code is examined.
                        String date = obj.get("data").toString();
                        String msg = obj.get("msg").toString();
                        if (obj.get("code").toString().equals("200")) {
                            bookDetailPresenterListener.addSubAutoSuccess(msg);
                        } else {
                            bookDetailPresenterListener.addSubAutoFailure(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sends a signed GET with articleid and userid to the addPaArticlerate endpoint. The result
     * goes to addPaArticleSuccess or addPaArticleFailure with the server's msg.
     */
    @Override
    public void addPaArticlerate(String bookid, String userid, final BookDetailPresenterListener bookDetailPresenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            bookDetailPresenterListener.netError("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.bookreader.example/bookDetails/addPaArticlerate?");
            // The parameter bookid is sent under the key "articleid", both in the signed map and
            // in the query string below.
            MapUtil.putKeyValue(checkMap, new String[]{"articleid", bookid, "userid", userid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "bookDetails/addPaArticlerate");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + bookid + "&userid=" + userid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    bookDetailPresenterListener.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {

                        JSONObject obj = new JSONObject(response);
                        String date = obj.get("data").toString();
                        String msg = obj.get("msg").toString();
                        if (obj.get("code").toString().equals("200")) {
                            bookDetailPresenterListener.addPaArticleSuccess(msg);
                        } else {
                            bookDetailPresenterListener.addPaArticleFailure(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Casts a monthly-ticket vote for a book with a signed GET. On a 200 reply, the "num" field of
     * the data object goes to voteMonthSuccess along with msg. Other codes go to voteMonthFailure.
     */
    @Override
    public void voteMonth(String bookid, String userid, final BookDetailPresenterListener bookDetailPresenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            bookDetailPresenterListener.netError("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.bookreader.example/bookDetails/voteMonthTicket?");
            MapUtil.putKeyValue(checkMap, new String[]{"articleid", bookid, "userid", userid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "bookDetails/voteMonthTicket");
            // As in addPaArticlerate, bookid travels under the "articleid" key, so both appended
            // pairs match the signed map.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + bookid + "&userid=" + userid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    bookDetailPresenterListener.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {

                        JSONObject obj = new JSONObject(response);
                        String msg = obj.get("msg").toString();
                        if (obj.get("code").toString().equals("200")) {
                            // "data" must be an object holding "num" only when the code is 200.
                            // Failure replies are handled from msg alone.
                            String num = obj.getJSONObject("data").getString("num");
                            bookDetailPresenterListener.voteMonthSuccess(msg, num);
                        } else {
                            bookDetailPresenterListener.voteMonthFailure(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
