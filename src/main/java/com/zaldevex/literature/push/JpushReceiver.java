/*
 * Receives push SDK callbacks. Connection, alias, arrival, registration and custom-message events
 * are only logged, while opening a notification reports the open and then routes the user. Routing
 * reads the JSON notification extras: with the app in the background it only brings up
 * MainActivity. Otherwise the type field picks the book detail page, the bookshelf in
 * MainActivity, or the in-app web page, and each choice is logged as an analytics event first.
 */
package com.zaldevex.literature.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.activity.MainActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.literature.util.AppTask;
import com.zaldevex.literature.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends JPushMessageReceiver {
    @Override
    public void onConnected(Context context, boolean isConnected) {
        super.onConnected(context, isConnected);

        LogUtil.i("2333", "连接极光服务器:" + isConnected);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);

        LogUtil.i("2333", "注册以及解除注册别名时回调:" + jPushMessage.toString());
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage msg) {
        super.onNotifyMessageArrived(context, msg);

        LogUtil.i("2333", "接收到推送下来的通知:" + msg.toString());
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);

        LogUtil.i("2333", "注册极光时的回调" + registrationId);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        LogUtil.i("2333", "打开了通知: " + message.toString());

        try {
            String notificationExtras = message.notificationExtras;
            LogUtil.i("2333", "打开了通知notificationExtras" + notificationExtras);
            // Extras that are not valid JSON throw JSONException, which is caught below, so the
            // open is neither reported nor routed.
            JSONObject jsonObject = new JSONObject(notificationExtras);
            // optInt yields 0 when rom_type is absent; the value is narrowed to a byte for the
            // open report.
            int romType = jsonObject.optInt("rom_type");
            //点击了通知  统计一下
            JPushInterface.reportNotificationOpened(context, message.msgId, (byte) (romType));

            // From the background only MainActivity is started, and the type, articleid and link
            // fields are ignored.
            if (AppTask.isAppIsInBackground(context)) {
                Intent mStartActivity = new Intent(context, MainActivity.class);
                // NEW_TASK is required because a receiver context has no activity task; CLEAR_TOP
                // reuses an existing MainActivity by clearing the activities above it.
                mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mStartActivity);
                LogUtil.i("2333", "打开了通知 to mainactivity");
            } else {
                if (!TextUtils.isEmpty(notificationExtras)) {
                    String type = jsonObject.optString("type");
                    String articleid = jsonObject.optString("articleid");
                    String link = jsonObject.optString("link");

                    LogUtil.i("2333", "打开了通知type:" + type);
                    LogUtil.i("2333", "打开了通知articleid:" + articleid);
                    LogUtil.i("2333", "打开了通知link:" + link);
                    //消息推送中去书籍详情页
                    if ("bookDetails".equals(type) && !TextUtils.isEmpty(articleid)) {
                        MobclickAgent.onEvent(context, "push_notification_bookdetails");
                        Intent intent = new Intent();
                        //传本书的id，给详情页面
                        Book book = new Book();
                        // The Book passed under the key book carries only the article id.
                        book.setArticleid(Integer.parseInt(articleid));
                        intent.putExtra("book", book);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(context, DetailActivity.class);
                        context.startActivity(intent);
                    } else if ("bookShelf".equals(type)) {
                        //跳转到书架
                        MobclickAgent.onEvent(context, "push_notification_bookshelf");
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // setFlags replaces the value set on the line above, leaving NEW_TASK with
                        // CLEAR_TOP.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(context, MainActivity.class);
                        // ObservableManager is given "MainActivity" and true before MainActivity
                        // is started.
                        ObservableManager.newInstance().notify("MainActivity", true);
                        context.startActivity(intent);
                    } else if ("webActivity".equals(type) && !TextUtils.isEmpty(link)) {
                        //跳转内部web 页 AdvActivity
                        MobclickAgent.onEvent(context, "push_notification_webactivity");
                        // A webActivity push needs a non-empty link, which reaches AdvActivity as
                        // the url extra; a type matching no branch does nothing.
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("url", link);
                        intent.setClass(context, AdvActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogUtil.i("2333", "接收到推送下来的自定义消息" + customMessage.toString());
    }

}
