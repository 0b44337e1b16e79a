/*
 * Sends the user to a screen chosen by a short string key. Some keys start an activity, adding
 * extras taken from the parameter or fixed in the code. Others switch the main screen's navigation
 * by casting the context to MainActivity. A key not listed falls back to navigation type 1.
 */
package com.zaldevex.literature.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.activity.AuthorDateActivity;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.activity.MainActivity;
import com.zaldevex.literature.activity.MonthlyActivity;
import com.zaldevex.literature.activity.PlanReadActivity;
import com.zaldevex.literature.activity.SpecialZtActivity;
import com.zaldevex.literature.activity.TaskCenterActivity;
import com.zaldevex.reader.view.bean.Book;

public class IntentActtivityUtil {

    public static void intentActivity(Context context, String name, String parameter) {
        Intent intent = new Intent();
        // A null name throws NullPointerException, because switching on a String needs a non-null
        // value.
        switch (name) {
            case "detail":
                Bundle bundle = new Bundle();
                Book _book = new Book();
                // The parameter must be a decimal article id. For example "1024" gives articleid
                // 1024, while a non-numeric or null value throws NumberFormatException.
                _book.setArticleid(Integer.parseInt(parameter));
                intent.putExtra("book", _book);
                intent.putExtras(bundle);
                intent.setClass(context, DetailActivity.class);
                context.startActivity(intent);
                break;
            case "link":
                // The parameter is passed on unchanged as the page address for AdvActivity.
                intent.putExtra("url", parameter);
                intent.setClass(context, AdvActivity.class);
                context.startActivity(intent);
                break;
            // These cases and the default need the context to be a MainActivity, or the cast
            // throws ClassCastException. The mapping is bookshelf 0, bestselect 1, discover 2.
            case "bestselect":
                ((MainActivity) context).setNavigationByUserType(1);
                break;
            case "discover":
                ((MainActivity) context).setNavigationByUserType(2);
                break;
            case "bookshelf":
                ((MainActivity) context).setNavigationByUserType(0);
                break;
            case "activity":
                intent.setClass(context, SpecialZtActivity.class);
                context.startActivity(intent);
                break;
            case "dateauthor":
                intent.setClass(context, AuthorDateActivity.class);
                context.startActivity(intent);
                break;
            case "bag":
                intent.setClass(context, MonthlyActivity.class);
                context.startActivity(intent);
                break;
            case "readplan":
                intent.setClass(context, PlanReadActivity.class);
                context.startActivity(intent);
                break;
            case "pay":
                // Opens a fixed payment page in AdvActivity and tags the launch with source "pay".
                intent.putExtra("url", "https://api.novelapp.example/pay/payIndexH5");
                intent.putExtra("source", "pay");
                intent.setClass(context, AdvActivity.class);
                context.startActivity(intent);
                break;
            case "task":
                // Both task keys open TaskCenterActivity: "task" passes typeName "0" and
                // "taskactivity" passes "2".
                intent.putExtra("typeName", "0");
                intent.setClass(context, TaskCenterActivity.class);
                context.startActivity(intent);
                break;
            case "taskactivity":
                intent.putExtra("typeName", "2");
                intent.setClass(context, TaskCenterActivity.class);
                context.startActivity(intent);
                break;
            // An unknown key such as "abc" behaves like "bestselect" and selects navigation type
            // 1.
            default:
                ((MainActivity) context).setNavigationByUserType(1);
                break;

        }

    }

}
