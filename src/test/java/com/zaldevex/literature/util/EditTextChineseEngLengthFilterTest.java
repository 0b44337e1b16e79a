package com.zaldevex.literature.util;

import static org.junit.Assert.assertEquals;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The nickname and comment boxes count a Chinese character as two and an ASCII one as one. */
@RunWith(RobolectricTestRunner.class)
public class EditTextChineseEngLengthFilterTest {

    private CharSequence type(int max, String already, String typed) {
        return new EditTextChineseEngLengthFilter(max)
                .filter(typed, 0, typed.length(), new SpannedString(already), already.length(), already.length());
    }

    @Test
    public void chineseWeighsTwiceAsMuchAsAscii() {
        assertEquals("abcd", type(2, "", "abcdef").toString());
        assertEquals("书本", type(2, "", "书本书").toString());
        assertEquals("ab", type(2, "书", "abc").toString());
    }

    @Test
    public void overflowingCharacterIsDropped() {
        // budget 4, 3 used: one more Chinese character would make 5
        assertEquals("", type(2, "书a", "书").toString());
    }
}
