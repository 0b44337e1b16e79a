/*
 * Loads remote images into ImageViews with Picasso in one of two ways: showing a placeholder on
 * failure, or retrying a failed load a given number of times.
 */
package com.zaldevex.reader.view.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Picasso 加载图片
 */
public class PicassoUtil {

    /**
     * 加载图片，加载中和失败时显示 placeholder；地址为空时直接显示 placeholder
     */
    public static void setPiscassoLoadImage(Context context, String url, int placeholder, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        Picasso.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 加载图片，失败时再试，最多再试 times 次
     */
    public static void loadErrorReload(final Context context, final ImageView imageView, final String url, final int times) {
        // An empty URL leaves the view as it is, unlike setPiscassoLoadImage, which shows the
        // placeholder.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // No placeholder is set, so the view keeps its current image while loading and after the
        // last failure.
        Picasso.with(context).load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                // Each retry passes times - 1, so times = 2 allows up to three attempts in total;
                // zero or a negative count means no retry.
                if (times > 0) {
                    loadErrorReload(context, imageView, url, times - 1);
                }
            }
        });
    }
}
