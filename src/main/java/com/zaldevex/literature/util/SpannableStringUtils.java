/*
 * Puts an icon chosen by participation type in front of a comment's text.
 */
package com.zaldevex.literature.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import androidx.core.content.res.ResourcesCompat;

import com.zaldevex.literature.R;

public class SpannableStringUtils {
    /**
     * 评论内容前加参与方式的图标：join_type 为空或 "0" 时原样返回，
     * "2" 为投推荐票（推荐票图标），其他为打赏（打赏图标）。
     */
    public static SpannableString addImageViewSpan(Context context, String message, String joinType) {
        if (TextUtils.isEmpty(joinType) || joinType.equals("0")) {
            return new SpannableString(message);
        }
        // The leading character is a placeholder covered by the image span below; the space keeps
        // the icon apart from the text.
        SpannableString spanText = new SpannableString("哈 " + message);
        int res = joinType.equals("2") ? R.mipmap.tuijianpiao : R.mipmap.default_dashang;
        Drawable icon = ResourcesCompat.getDrawable(context.getResources(), res, null);
        // ImageSpan 需要 drawable 有边界才会画出来
        icon.setBounds(0, 0, 65, 65);
        // Covers only index 0, the placeholder, so the message text after it is left unstyled.
        spanText.setSpan(new ImageSpan(icon), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;
    }
}
