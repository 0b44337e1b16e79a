/*
 * Limits an EditText by weighted length: a character below 0x80 counts 1 and any other counts 2,
 * against a budget of twice the max given. Text being replaced is left out of the count, an edit
 * is rejected if the rest is already over budget, and otherwise the longest fitting prefix of the
 * insertion is kept.
 */
package com.zaldevex.literature.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 功能：EditText 字数限制 实现中文英文一起限制
 */

public class EditTextChineseEngLengthFilter implements InputFilter {
    private int maxLenChar = 40;

    public EditTextChineseEngLengthFilter(int max) {
        maxLenChar = max * 2;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int countChar = 0;
        int i, j;
        for (i = 0; countChar <= maxLenChar && i < dest.length(); i++) {
            if (i >= dstart && i < dend) continue;
            if (((int) dest.charAt(i)) < 0x80) {//如果不够128，是英文字符那就加的时候记做1
                countChar++;
            } else {
                countChar += 2;
            }
        }
        if (countChar > maxLenChar) {//目标字符数已大于最大长度
            return "";
        }
        for (j = 0; countChar <= maxLenChar && j < source.length(); j++) {
            if (((int) source.charAt(j)) < 0x80) {
                countChar++;
            } else {
                countChar += 2;
            }
        }
        // With max 5 (budget 10) and "abc" kept, inserting 你好世界 counts 5, 7, 9, 11; the loop stops
        // at j = 4, and 你好世 is returned.
        return source.subSequence(0, (countChar > maxLenChar ? j - 1 : j));
    }
}
