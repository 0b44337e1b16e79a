/*
 * Handles the push SDK's notification-opened broadcast, matched by its action string. If the app
 * is in the background, MainActivity is first started with the broadcast extras. The JSON extra is
 * then parsed, and its type opens the book detail page, the bookshelf or the in-app web page.
 */
package com.zaldevex.literature.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.activity.MainActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.literature.util.AppTask;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Any failure, such as missing extras, a missing type, articleid or link key, bad JSON or
        // a non-numeric articleid, ends in the catch below and leaves only what was already
        // started.
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                // Routing still runs after this block, so a background open starts MainActivity
                // and then the typed screen as well.
                if (AppTask.isAppIsInBackground(context)) {
                    Intent mStartActivity = new Intent(context, MainActivity.class);
                    mStartActivity.putExtras(bundle);
                    mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mStartActivity);
                }
                String data = bundle.getString("cn.jpush.android.EXTRA");
                JSONObject jObj = new JSONObject(data);
                // getString throws JSONException when a key is missing, so each branch needs its
                // own key present.
                String type = jObj.getString("type");
                if (type.equals("bookDetails")) {
                    String articleid = jObj.getString("articleid");
                    MobclickAgent.onEvent(context, "push_notification_bookdetails");
                    //跳转去详情页
                    Intent intent2 = new Intent();
                    Book book = new Book();
                    book.setArticleid(Integer.parseInt(articleid));
                    intent2.putExtra("book", book);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.setClass(context, DetailActivity.class);
                    context.startActivity(intent2);
                } else if (type.equals("bookShelf")) {
                    //书架，主页面
                    MobclickAgent.onEvent(context, "push_notification_bookshelf");

                    Intent intent2 = new Intent();
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The second setFlags replaces the first, leaving NEW_TASK with CLEAR_TOP.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.setClass(context, MainActivity.class);
                    // ObservableManager receives "MainActivity" and true before the bookshelf
                    // launch.
                    ObservableManager.newInstance().notify("MainActivity", true);
                    context.startActivity(intent2);
                } else if (type.equals("webActivity")) {
                    //拉起内部浏览器
                    String link = jObj.getString("link");
                    MobclickAgent.onEvent(context, "push_notification_webactivity");

                    Intent intent2 = new Intent();
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.putExtra("url", link);
                    intent2.setClass(context, AdvActivity.class);
                    context.startActivity(intent2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
