/*
 * Maps a destination key and an optional data string to a screen change. The four tab keys, and
 * any unknown key, switch tabs on the running MainActivity through its static instance. When there
 * is no instance, they launch MainActivity with the tab index in the "intentActivity" extra. Other
 * keys start one activity, passing data as a URL or a book id, and the logged-in-only keys check
 * CommonApp.user first. Each call starts at most one activity.
 */
package com.zaldevex.literature.util;

import android.content.Context;
import android.content.Intent;

import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.activity.AuthorDateActivity;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.activity.MainActivity;
import com.zaldevex.literature.activity.MonthlyActivity;
import com.zaldevex.literature.activity.PlanReadActivity;
import com.zaldevex.literature.activity.SpecialZtActivity;
import com.zaldevex.literature.activity.TaskCenterActivity;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.constant.UrlConstant;

public class IntentActivityUtil {

    //0-书架 1-精选 2-排行 3-我的
    public static void intentActivity(Context context, String activityTypeStr, String data) {
        Intent intent = new Intent();
        switch (activityTypeStr) {
            case "bookshelf"://书架
                // A live MainActivity only switches to tab 0 instead of a second MainActivity
                // being started; the next three keys repeat this with indexes 1, 2 and 3.
                if (null != MainActivity.instance) {
                    MainActivity.instance.setNavigationByUserType(0);
                } else {
                    intent.setClass(context, MainActivity.class);
                    // The index travels as a String, "0" to "3", not as an int, so whoever reads
                    // this extra must fetch it as a String.
                    intent.putExtra("intentActivity", "0");
                    context.startActivity(intent);
                }
                break;
            case "bestselect": //精选
                if (null != MainActivity.instance) {
                    MainActivity.instance.setNavigationByUserType(1);
                } else {
                    intent.setClass(context, MainActivity.class);
                    intent.putExtra("intentActivity", "1");
                    context.startActivity(intent);
                }
                break;
            case "discover"://排行
                if (null != MainActivity.instance) {
                    MainActivity.instance.setNavigationByUserType(2);
                } else {
                    intent.setClass(context, MainActivity.class);
                    intent.putExtra("intentActivity", "2");
                    context.startActivity(intent);
                }
                break;
            case "account"://我的
                if (null != MainActivity.instance) {
                    MainActivity.instance.setNavigationByUserType(3);
                } else {
                    intent.setClass(context, MainActivity.class);
                    intent.putExtra("intentActivity", "3");
                    context.startActivity(intent);
                }
                break;
            case "link":
                // data is passed as the url extra unchanged, with no check that it is a URL.
                intent.putExtra("url", data);
                intent.setClass(context, AdvActivity.class);
                context.startActivity(intent);
                break;
            case "detail":
                Book book = new Book();
                // data must be a decimal integer: Integer.parseInt throws NumberFormatException
                // for null, empty or non-numeric text, and the exception reaches the caller. Only
                // the article id is set on the Book.
                book.setArticleid(Integer.parseInt(data));
                intent.putExtra("book", book);
                intent.setClass(context, DetailActivity.class);
                context.startActivity(intent);
                break;
            case "activity":
                intent.setClass(context, SpecialZtActivity.class);
                context.startActivity(intent);
                break;
            case "readplan":
                // When CommonApp.user is null, readplan, task, taskactivity and pay do nothing and no
                // screen opens.
                if (null != CommonApp.user) {
                    intent.setClass(context, PlanReadActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "task":
                if (null != CommonApp.user) {
                    // The two task keys differ only in this typeName extra, "0" here and "2" for
                    // taskactivity.
                    intent.putExtra("typeName", "0");
                    intent.setClass(context, TaskCenterActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "taskactivity":
                if (null != CommonApp.user) {
                    intent.putExtra("typeName", "2");
                    intent.setClass(context, TaskCenterActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "bag"://礼包
                intent.setClass(context, MonthlyActivity.class);
                context.startActivity(intent);
                break;
            case "dateauthor"://每日作者
                intent.setClass(context, AuthorDateActivity.class);
                context.startActivity(intent);
                break;
            case "pay":
                if (null != CommonApp.user) {
                    // The pay page is the payIndexH5 path on the reader package's UrlConstant.URL,
                    // opened in AdvActivity with source "pay" and PAGE_SOURCE_2.
                    intent.putExtra("url", UrlConstant.URL + "/pay/payIndexH5");
                    intent.putExtra("source", "pay");
                    intent.putExtra(AdvActivity.BUNDLE_PAGE_SOURCE, AdvActivity.PAGE_SOURCE_2);
                    intent.setClass(context, AdvActivity.class);
                    context.startActivity(intent);
                }
                break;
            // Any unrecognised key, including an empty one, falls back to the same tab as
            // bestselect, index 1.
            default:
                if (null != MainActivity.instance) {
                    MainActivity.instance.setNavigationByUserType(1);
                } else {
                    intent.setClass(context, MainActivity.class);
                    intent.putExtra("intentActivity", "1");
                    context.startActivity(intent);
                }
                break;
        }
    }
}
