/*
 * Sends the user account requests to the reader API (password login, verification code, username
 * check, registration and the three third-party logins) and reports each outcome to an
 * ICommonListener. Every method first returns through netError when NetUtils reports no
 * connection. Otherwise it builds a sorted map with MapUtil.getSortMap, whose callback hands back
 * the URL pattern, adds its own values, computes a digest from the map, the constant string and
 * the endpoint path, and formats that digest into the URL. The request then runs asynchronously
 * through the shared OkHttpClientManager: a POST carrying the map after removeBaseKey, except for
 * the username check, which uses a GET. Replies are parsed as JSON with code, msg and data fields;
 * code 200 leads to callBackSuccess, and anything else leads to callBackFaile.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ICommonListener;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.LogUtils;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.bean.User;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于用户的处理
 */

public class UserExecuteImpl implements IUserExecute {

    /**
     * Used by the login and registration response handlers to map the data field of a 200 reply
     * onto User.
     */
    private Gson gson = new Gson();

    /**
     * Password login. loginWay is not put into the map, so it is neither signed nor sent; it is
     * only handed back unchanged as the second callBackSuccess argument together with the User.
     */
    @Override
    public void login(String username, String password, String readTime, final int loginWay, final ICommonListener loginListener) {
        //检测网络连接
        NetType netType = NetUtils.checkNet();
        // With no connection the listener gets netError and nothing else: no map is built, no
        // request is sent, and neither callBackSuccess nor callBackFaile is called on this path.
        if (netType == NetType.TYPE_NONE) {
            loginListener.netError("网络连接错误");
            return;
        }

        // A one-element array, because the anonymous ParameterCallBack cannot assign a local
        // variable of this method but can write into an array it captures; commonUrlParameter
        // stores the URL pattern here.
        final String[] loginurl = {""};
        //得到排序的map
        Map<String, String> loginMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String s) {
               loginurl[0] = s;
            }
        },"https://api.reader.example/user/login?");
        //可变参数设置
        MapUtil.putKeyValue(loginMap, "username", username, "password", password
        , "readTime", readTime);
        //得到md5的值
        String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "SIGN_SECRET_PLACEHOLDER", "user/login");

        // The pattern from the callback is used as a format string with the digest as its only
        // argument, so the digest lands wherever the pattern puts its specifier. This step reads
        // the holder after getSortMap has returned, so it relies on the callback having run by
        // then. The digest is computed from the map as it stands, so every parameter must be put
        // before that call.
        loginurl[0] = String.format(loginurl[0],md5Secreate);
        //开始服务器请求
        OkHttpClientManager.getInstance().postAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures pass on the IOException message rather than a fixed text.
                loginListener.callBackFaile(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // obj.get throws JSONException when a key is missing, so a reply lacking data,
                    // msg or code ends in the catch below rather than in either branch. Because
                    // data is read before code is checked, even a failure reply must carry a data
                    // field.
                    String data = obj.get("data").toString();
                    String msg = obj.get("msg").toString();
                    // The code is compared as text, so a numeric 200 and the string "200" both
                    // match. For example, {"code":200,"msg":"ok","data":{...}} takes the success
                    // branch, while {"code":500,"msg":"x","data":""} sends "x" to callBackFaile.
                    if (obj.get("code").toString().equals("200")){
                        // data holds the toString of the nested JSON value, which Gson parses
                        // again into User; Gson ignores JSON fields that User does not declare.
                        User user = gson.fromJson(data, User.class);
                        loginListener.callBackSuccess(user, loginWay);
                    }else{
                        loginListener.callBackFaile(msg);
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks a required key is reported with a
                    // fixed message instead of the server's text.
                    loginListener.callBackFaile("网络连接失败");
                    e.printStackTrace();
                }


            }
        }, MapUtil.removeBaseKey(loginMap));
    }

    /*
     * 获取验证码
     *
     * @param phoneUnm
     * @param registerVerifyCode
     */
    @Override
    public void getVerfiyCode(String phoneUnm, final ICommonListener registerVerifyCode) {
        //检测网络连接
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            registerVerifyCode.netError("网络连接错误");
            return;
        }

        // Same holder technique as in login; here it receives the sendVerifyCode URL pattern.
        final String[] loginurl = {""};
        //得到排序的map
        Map<String, String> loginMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String s) {
                loginurl[0] = s;
            }
        },"https://api.reader.example/user/sendVerifyCode?");
        //可变参数设置
        MapUtil.putKeyValue(loginMap, "mobile", phoneUnm);
        //得到md5的值
        String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "SIGN_SECRET_PLACEHOLDER", "user/sendVerifyCode");

        // Only mobile is added to the map, so the digest here covers that single value besides any
        // entries getSortMap itself added.
        loginurl[0] = String.format(loginurl[0],md5Secreate);
        //开始服务器请求
        OkHttpClientManager.getInstance().postAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                registerVerifyCode.callBackFaile(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // The raw reply is logged before parsing, so it appears in the log even when it is
                // not valid JSON.
                LogUtils.info("resposeVerify:" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Reading data here makes a reply without a data key throw JSONException and
                    // end in the catch, matching the other handlers.
                    obj.get("data").toString();
                    String msg = obj.get("msg").toString();
                    if (obj.get("code").toString().equals("200")) {
                        registerVerifyCode.callBackSuccess("");
                    }else{
                        // A non-200 reply and a parse error reach the listener through
                        // callBackFaile, as a transport failure does; the view shows the message.
                        // On success it gets callBackSuccess with an empty string.
                        registerVerifyCode.callBackFaile(msg);
                    }

                } catch (JSONException e) {
                    // Parse errors get a fixed message here, not the server's msg.
                    registerVerifyCode.callBackFaile("发送失败");
                    e.printStackTrace();
                }


            }
        }, MapUtil.removeBaseKey(loginMap));
    }

    /**
     * Asks the server about a username and passes the reply's data to callBackSuccess as text.
     * Unlike the other calls it sends a GET without a parameter map, so the username has to travel
     * in the query string appended below.
     */
    @Override
    public void checkUserNmae(String username, final ICommonListener checkUser) {
        //检测网络连接
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            checkUser.netError("网络连接错误");
            return;
        }
        final String[] checkurl = {""};
        //得到排序的map
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String s) {
                checkurl[0] = s;
            }
        },"https://api.reader.example/user/checkUsername?");
        //可变参数设置
        MapUtil.putKeyValue(checkMap, "username", username);
        //得到md5的值
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER", "user/checkUsername");

        // Formatting happens before the username is appended, so characters such as % in a
        // username never reach String.format as part of the pattern.
        checkurl[0] = String.format(checkurl[0],md5Secreate);
        //用户名需编码后再拼接到url
        try {
            // URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c" and a space or & in the
            // name cannot break the query. String.valueOf turns a null username into the text
            // null.
            checkurl[0] += "&username=" + URLEncoder.encode(String.valueOf(username), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, the name would be appended unencoded.
            checkurl[0] += "&username=" + username;
        }
        //开始服务器请求
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                checkUser.callBackFaile(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String data = obj.get("data").toString();
                    String msg = obj.get("msg").toString();
                    if (obj.get("code").toString().equals("200")){
                        // data is passed on as its toString text without further parsing, so the
                        // listener receives the server's raw value.
                        checkUser.callBackSuccess(data);
                    }else{
                        checkUser.callBackFaile(msg);
                    }

                } catch (JSONException e) {
                    // A parse error gives callBackFaile an empty string here rather than a fixed
                    // text.
                    checkUser.callBackFaile("");
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Registration signs and sends username, password, mobile, code, sex and ip. On success,
     * loginType is returned unchanged with the User, as loginWay is in login.
     */
    @Override
    public void register(String username, String password, String mobile, String code,
                         String sex, String ip, final int loginType, final ICommonListener registerListener) {
        //检测网络连接
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            registerListener.netError("网络连接错误");
            return;
        }
        final String[] registerUrl = {""};
        //得到排序的map
        Map<String, String> registerMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String s) {
                registerUrl[0] = s;
            }
        },"https://api.reader.example/user/register?");
        //可变参数设置
        MapUtil.putKeyValue(registerMap, "username", username, "password", password, "mobile",
                mobile, "code", code, "sex", sex, "ip", ip);
        //得到md5的值
        String md5Secreate = MapUtil.getValueKeyStringMd5(registerMap, "SIGN_SECRET_PLACEHOLDER", "user/register");

        registerUrl[0] =String.format(registerUrl[0],md5Secreate);
        //开始服务器请求
        OkHttpClientManager.getInstance().postAsyn(registerUrl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                registerListener.callBackFaile(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // Logged before parsing, as the verification reply is, so the text of a failed
                // registration can be inspected in the log.
                LogUtils.info("registerResponse:" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String data = obj.get("data").toString();
                    String msg = obj.get("msg").toString();
                    if (obj.get("code").toString().equals("200")){
                        User user = gson.fromJson(data, User.class);
                        registerListener.callBackSuccess(user, loginType);
                    }else{
                        registerListener.callBackFaile(msg);
                    }

                } catch (JSONException e) {
                    // Registration parse errors are reported with their own fixed message.
                    registerListener.callBackFaile("注册失败");
                    e.printStackTrace();
                }


            }
        }, MapUtil.removeBaseKey(registerMap));
    }

    /**
     * 微信登陆
     *
     * @param openid
     * @param nickname
     * @param logo
     * @param sex
     * @param readTime
     * @param unionid
     * @param iCommonListener
     */
    @Override
    public void loginWeixin(String openid, String nickname, String logo, String sex, String
            readTime, String unionid, final ICommonListener iCommonListener) {
        //检测网络连接
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            iCommonListener.netError("网络连接错误");
            return;
        }
        // Besides the profile fields shared with loginQq and sinaLogin, this call also signs and
        // sends unionid.
        final String[] registerUrl = {""};
        //得到排序的map
        Map<String, String> registerMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String s) {
                registerUrl[0] = s;
            }
        },"https://api.reader.example/user/weixinLogin?");
        //可变参数设置
        MapUtil.putKeyValue(registerMap, "openid", openid, "nickname", nickname, "logo",
                logo, "sex", sex, "readTime", readTime,"unionid", unionid);
        //得到md5的值
        String md5Secreate = MapUtil.getValueKeyStringMd5(registerMap, "SIGN_SECRET_PLACEHOLDER", "user/weixinLogin");

        registerUrl[0] =String.format(registerUrl[0],md5Secreate);
        //开始服务器请求
        OkHttpClientManager.getInstance().postAsyn(registerUrl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                iCommonListener.callBackFaile(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
               try {
                    JSONObject obj = new JSONObject(response);
                    String data = obj.get("data").toString();
                    String msg = obj.get("msg").toString();
                    if (obj.get("code").toString().equals("200")){
                        User user = gson.fromJson(data, User.class);
                        // The constant 2 is handed back here, where login and register pass the
                        // caller's value; loginQq passes 3 and sinaLogin passes 4.
                        iCommonListener.callBackSuccess(user, 2);
                    }else{
                        iCommonListener.callBackFaile(msg);
                    }

                } catch (JSONException e) {
                    // As in the username check, a parse error reaches callBackFaile with an empty
                    // string.
                    iCommonListener.callBackFaile("");
                    e.printStackTrace();
                }


            }
        }, MapUtil.removeBaseKey(registerMap));
    }


    /*
     * 登录QQ
     *
     * @param openid
     * @param nickname
     * @param logo
     * @param sex
     * @param readTime
     * @param token
     * @param iCommonListener
     */
    @Override
    public void loginQq(String openid, String nickname, String logo, String sex,
                        String readTime, String token, final ICommonListener iCommonListener) {
        //检测网络连接
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            iCommonListener.netError("网络连接错误");
            return;
        }
        final String[] registerUrl = {""};
        //得到排序的map
        Map<String, String> registerMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String s) {
                registerUrl[0] = s;
            }
        },"https://api.reader.example/user/qqLogin?");
        //可变参数设置
        MapUtil.putKeyValue(registerMap, "openid", openid, "nickname", nickname, "logo",
                logo, "sex", sex, "readTime", readTime, "access_token", token);
        //得到md5的值
        String md5Secreate = MapUtil.getValueKeyStringMd5(registerMap, "SIGN_SECRET_PLACEHOLDER", "user/qqLogin");

        // The digest includes the access_token entry, which carries the token argument under a
        // different key from its parameter name.
        registerUrl[0] =String.format(registerUrl[0],md5Secreate);
        //开始服务器请求
        OkHttpClientManager.getInstance().postAsyn(registerUrl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                iCommonListener.callBackFaile(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String data = obj.get("data").toString();
                    String msg = obj.get("msg").toString();
                    if (obj.get("code").toString().equals("200")){
                        User user = gson.fromJson(data, User.class);
                        // Fixed second argument 3, in contrast to 2 in loginWeixin and 4 in
                        // sinaLogin.
                        iCommonListener.callBackSuccess(user, 3);
                    }else{
                        iCommonListener.callBackFaile(msg);
                    }

                } catch (JSONException e) {
                    // Parse errors here report the same text that netError receives for a missing
                    // connection, but through callBackFaile.
                    iCommonListener.callBackFaile("网络连接错误");
                    e.printStackTrace();
                }


            }
        }, MapUtil.removeBaseKey(registerMap));
    }

    /**
     * Login with the same profile fields as loginQq and loginWeixin, but with no token or unionid,
     * so only openid, nickname, logo, sex and readTime are signed and sent.
     */
    @Override
    public void sinaLogin(String openid, String nickname, String logo, String sex,
                          String readTime, final ICommonListener iCommonListener) {
        //检测网络连接
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            iCommonListener.netError("网络连接错误");
            return;
        }
        final String[] registerUrl = {""};
        //得到排序的map
        Map<String, String> registerMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String s) {
                registerUrl[0] = s;
            }
        },"https://api.reader.example/user/weiboLogin?");
        //可变参数设置
        MapUtil.putKeyValue(registerMap, "openid", openid, "nickname",
                nickname, "logo", logo, "sex", sex, "readTime", readTime);
        //得到md5的值
        String md5Secreate = MapUtil.getValueKeyStringMd5(registerMap, "SIGN_SECRET_PLACEHOLDER", "user/weiboLogin");

        registerUrl[0] =String.format(registerUrl[0],md5Secreate);
        //开始服务器请求
        OkHttpClientManager.getInstance().postAsyn(registerUrl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                iCommonListener.callBackFaile(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String data = obj.get("data").toString();
                    String msg = obj.get("msg").toString();
                    if (obj.get("code").toString().equals("200")){
                        User user = gson.fromJson(data, User.class);
                        // The listener receives 4 here, where loginQq passes 3 and loginWeixin
                        // passes 2.
                        iCommonListener.callBackSuccess(user, 4);
                    }else{
                        iCommonListener.callBackFaile(msg);
                    }

                } catch (JSONException e) {
                    // As in loginQq, a reply that cannot be parsed goes to callBackFaile with the
                    // connection-error text.
                    iCommonListener.callBackFaile("网络连接错误");
                    e.printStackTrace();
                }


            }
        }, MapUtil.removeBaseKey(registerMap));
    }
}
