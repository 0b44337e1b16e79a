/*
 * Runs under Robolectric with the application context and initialises AppUtils and a private
 * SharedPreferences file before each test. The first test saves the same chapter text for two
 * books, one with the last argument false and one with true, and reads both files straight from
 * disk. The second test writes font size, theme and progress, initialises the preferences again
 * under the same name, and reads the settings back through SettingManager.
 */
package com.zaldevex.reader.view.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.zaldevex.reader.view.util.AESUtil;
import com.zaldevex.reader.view.util.AppUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * What the reader keeps between sessions: chapter files (stored the way PageFactory and AESThrad
 * read them back) and the reading settings (font size, theme, progress per book).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadingDataTest {
    private static final String PREFS = "reading_data_test";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        AppUtils.init(context);
        SharedPreferencesUtil.init(context, PREFS, Context.MODE_PRIVATE);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void savedChapterIsReadBackAndMissingChapterIsAbsent() throws Exception {
        // Leading blank lines and a \r\n break are included so that the round trip is shown to
        // keep every character, whitespace included.
        String text = "\n\n第三章 夜雨\r\n灯下读书。";
        CacheManager.getInstance().saveChapterFile("501", 3, text, false);
        CacheManager.getInstance().saveChapterFile("777", 3, text, true);

        String stored = read(CacheManager.getInstance().getChapterFile("501", 3));
        // The stored file must differ from the plain text, yet decrypt with "key" back to exactly
        // that text.
        assertNotEquals(text, stored);
        assertEquals(text, AESUtil.decrypt("key", stored));
        // chapters of a book from the SD card are read as they are
        assertEquals(text, read(CacheManager.getInstance().getChapterFile("777", 3)));
        // Chapter 4 was never saved, so getChapterFile gives null rather than a File for a path
        // that does not exist, and isExitChapter reports false for it.
        assertNull(CacheManager.getInstance().getChapterFile("501", 4));
        assertFalse(CacheManager.getInstance().isExitChapter("501", 4));
    }

    @Test
    public void readingSettingsAreKeptPerBookAcrossReopening() {
        SharedPreferencesUtil.getInstance().putBoolean("isNight", false);
        SettingManager.getInstance().saveFontSize("88", 54);
        SettingManager.getInstance().saveReadTheme(ThemeManager.THEM3);
        SettingManager.getInstance().saveReadProgress("88", 5, 1200, 2400);

        // Initialising again under the same name stands for reopening the app, and all the values
        // below are read after it.
        SharedPreferencesUtil.init(context, PREFS, Context.MODE_PRIVATE);

        assertEquals(54, SettingManager.getInstance().getReadFontSize("88"));
        assertEquals(ThemeManager.THEM3, SettingManager.getInstance().getReadTheme());
        assertArrayEquals(new int[]{5, 1200, 2400}, SettingManager.getInstance().getReadProgress("88"));
        // A book with no saved progress reads as three zeros, not as null.
        assertArrayEquals(new int[]{0, 0, 0}, SettingManager.getInstance().getReadProgress("89"));
    }
}
