/*
 * Stores reader settings and per-book reading state. Most methods read or write
 * SharedPreferencesUtil under keys built by joining a book id, and sometimes a chapter or user id,
 * with a fixed prefix or suffix, so each setter and its getter must build the identical key.
 * Chapter lists go to ACache, unsubscribed-chapter records to NoSubReadeTable, and one method also
 * deletes a book's chapter directories. Bookmarks are kept as one list object per book that is
 * loaded, changed and written back whole. Getters fall back to defaults when a key is absent.
 */
package com.zaldevex.reader.view.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zaldevex.reader.view.base.Constant;
import com.zaldevex.reader.view.bean.ChapterList;
import com.zaldevex.reader.view.bean.NoSubReaderBean;
import com.zaldevex.reader.view.db.NoSubReadeTable;
import com.zaldevex.reader.view.support.BookMark;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.AppUtils;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingManager {

    /**
     * The only field; every setting lives in the backing stores.
     */
    private volatile static SettingManager manager;

    /**
     * Creates the instance on first call and returns that same one afterwards.
     */
    public static SettingManager getInstance() {
        if (manager == null) {
            manager = new SettingManager();
        }
        return manager;
    }

    /**
     * 保存字体大小
     */
    public void saveFontSize(String bookid, int fontSizePx) {
        // Each book has its own key, e.g. bookid "42" is stored under "42-readFontSize".
        SharedPreferencesUtil.getInstance().putInt(getFontSizeKey(bookid), fontSizePx);
    }

    /**
     * 保存字体大小
     */
    public void saveFontSize(int fontSizePx) {
        // An empty id puts the value under "-readFontSize", separate from every per-book key.
        saveFontSize("", fontSizePx);
    }

    /**
     * 获取配置的字体大小
     */
    public int getReadFontSize(String bookid) {
        // With nothing saved under this key the result is 16dp converted to pixels; a per-book
        // lookup does not fall back to the "-readFontSize" entry.
        return SharedPreferencesUtil.getInstance().getInt(getFontSizeKey(bookid), ScreenUtils.dpToPxInt(16));
    }

    /**
     * 获取配置的字体大小
     */
    public int getReadFontSize() {
        return getReadFontSize("");
    }

    private String getFontSizeKey(String bookid) {
        return bookid + "-readFontSize";
    }

    /**
     * 获取配置的亮度
     */
    public int getReadBrightness() {
        // Falls back to the device's current screen brightness when no value was saved.
        return SharedPreferencesUtil.getInstance().getInt(getLightnessKey(),
                ScreenUtils.getScreenBrightness(AppUtils.getAppContext()));
    }

    /**
     * 保存配置的亮度
     */
    public void saveReadBrightness(int progress) {
        SharedPreferencesUtil.getInstance().putInt(getLightnessKey(), progress);
    }

    private String getLightnessKey() {
        return "readLightness";
    }

    /**
     * 保存书籍阅读进度
     */
    public synchronized void saveReadProgress(String bookId, int currentChapter, int currentPos, int endPos) {
        // The puts can be chained because each returns the preferences helper; synchronized stops
        // two concurrent saves from interleaving their chapter and position values.
        SharedPreferencesUtil.getInstance().
                putInt(getChapterKey(bookId), currentChapter).
                putInt(getStartPosKey(bookId), currentPos).
                putInt(getEndPosKey(bookId), endPos);
    }

    /**
     * 获取书籍阅读进度
     */
    public int[] getReadProgress(String bookId) {
        // Result is {chapter, startPos, endPos}, each 0 when absent, so an unread book reads as
        // chapter 0 at position 0.
        int lastChapter = SharedPreferencesUtil.getInstance().getInt(getChapterKey(bookId), 0);
        int startPos = SharedPreferencesUtil.getInstance().getInt(getStartPosKey(bookId), 0);
        int endPos = SharedPreferencesUtil.getInstance().getInt(getEndPosKey(bookId), 0);
        return new int[]{lastChapter, startPos, endPos};
    }

    /**
     * 移除当前书籍阅读进度
     */
    public void removeReadProgress(String bookId) {
        // Removes the three keys saveReadProgress writes, after which getReadProgress returns all
        // zeros.
        SharedPreferencesUtil.getInstance().remove(getChapterKey(bookId)).
                remove(getStartPosKey(bookId)).
                remove(getEndPosKey(bookId));
    }

    private String getChapterKey(String bookId) {
        return bookId + "-chapter";
    }

    private String getStartPosKey(String bookId) {
        return bookId + "-startPos";
    }

    private String getEndPosKey(String bookId) {
        return bookId + "-endPos";
    }

    /**
     * 保存书签
     */
    public boolean addBookMark(String bookId, BookMark bookMark) {
        // Two marks count as the same when chapter and startPos are both equal; a match returns
        // false without writing anything.
        List<BookMark> bookMarks = SharedPreferencesUtil.getInstance().getObject(getBookMarksKey(bookId), ArrayList.class);
        if (bookMarks != null && bookMarks.size() > 0) {
            for (BookMark mark : bookMarks) {
                if (mark.chapter == bookMark.chapter && mark.startPos == bookMark.startPos) {
                    return false;
                }
            }
            // The updated list replaces the stored one, so every add rewrites all of the book's
            // marks.
            bookMarks.add(bookMark);
            SharedPreferencesUtil.getInstance().putObject(getBookMarksKey(bookId), bookMarks);
            return true;
        } else {
            //如果该书籍的书签从未被存储过，则新建
            bookMarks = new ArrayList<BookMark>();
            // An empty stored list is handled like a missing one: a fresh list holding only this
            // mark is written.
            bookMarks.add(bookMark);
            SharedPreferencesUtil.getInstance().putObject(getBookMarksKey(bookId), bookMarks);
            return true;
        }
    }

    /**
     * 判断是否是书签
     */
    public boolean isBookMarkExit(String bookId, BookMark bookMark) {
        // Returns false as soon as a stored mark has the same chapter and startPos, and true when
        // none matches or nothing is stored.
        List<BookMark> bookMarks = SharedPreferencesUtil.getInstance().getObject(getBookMarksKey(bookId), ArrayList.class);
        if (bookMarks != null && bookMarks.size() > 0) {
            for (BookMark mark : bookMarks) {
                if (mark.chapter == bookMark.chapter && mark.startPos == bookMark.startPos) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取所有书签
     */
    public List<BookMark> getBookMarks(String bookId) {
        return SharedPreferencesUtil.getInstance().getObject(getBookMarksKey(bookId), ArrayList.class);
    }

    /**
     * 删除书签
     */
    public void clearBookMarks(String bookId) {
        // Drops the book's whole list under bookId + "-marks".
        SharedPreferencesUtil.getInstance().remove(getBookMarksKey(bookId));
    }

    /**
     * Matches like addBookMark, removes the first match and writes the list back; returning right
     * after the removal means the loop never resumes over the changed list. Returns false when
     * nothing matched or no list exists.
     */
    public boolean deleteBookMarks(String bookid, BookMark bookMark) {
        List<BookMark> bookMarks = SharedPreferencesUtil.getInstance().getObject(getBookMarksKey(bookid), ArrayList.class);
        if (bookMarks != null && bookMarks.size() > 0) {
            for (BookMark mark : bookMarks) {
                if (mark.chapter == bookMark.chapter && mark.startPos == bookMark.startPos) {
                    bookMarks.remove(mark);
                    SharedPreferencesUtil.getInstance().putObject(getBookMarksKey(bookid), bookMarks);
                    return true;
                }
            }
        }
        return false;
    }

    private String getBookMarksKey(String bookId) {
        return bookId + "-marks";
    }

    public void saveReadTheme(int theme) {
        SharedPreferencesUtil.getInstance().putInt("readTheme", theme);
    }

    public int getReadTheme() {
        // The "isNight" flag overrides any saved theme; otherwise the saved value is used, or
        // THEM1 if none was saved.
        if (SharedPreferencesUtil.getInstance().getBoolean("isNight", false)) {
            return ThemeManager.NIGHT;
        } else {
            return SharedPreferencesUtil.getInstance().getInt("readTheme", ThemeManager.THEM1);
        }
    }

    public void saveVolumeFlipEnable(boolean enable) {
        SharedPreferencesUtil.getInstance().putBoolean("volumeFlip", enable);
    }

    public boolean isVolumeFlipEnable() {
        // Volume-key page turning is on unless false was saved.
        return SharedPreferencesUtil.getInstance().getBoolean("volumeFlip", true);
    }

    public void saveAutoBrightness(boolean enable) {
        SharedPreferencesUtil.getInstance().putBoolean("autoBrightness", enable);
    }

    public boolean isAutoBrightness() {
        return SharedPreferencesUtil.getInstance().getBoolean("autoBrightness", false);
    }

    /**
     * 保存用户选择的性别频道
     */
    public void saveUserChooseSex(String sex) {
        SharedPreferencesUtil.getInstance().putString("userChooseSex", sex);
    }

    public String getUserChooseSex() {
        // Returns "male" when nothing was saved, so isUserChooseSex is needed to tell a real
        // choice from the default.
        return SharedPreferencesUtil.getInstance().getString("userChooseSex", "male");
    }

    public boolean isUserChooseSex() {
        // Checks only that the key exists, whatever value it holds.
        return SharedPreferencesUtil.getInstance().exists("userChooseSex");
    }

    public boolean isNoneCover() {
        return SharedPreferencesUtil.getInstance().getBoolean("isNoneCover", false);
    }

    public void saveNoneCover(boolean isNoneCover) {
        SharedPreferencesUtil.getInstance().
                putBoolean("isNoneCover", isNoneCover);
    }

    public void saveCurrentChapterUntilCount(String bookid, String chapterid, String words_until) {
        // Key form is "words_until-<bookid>-<chapterid>", e.g. book "b1", chapter "c2" gives
        // "words_until-b1-c2".
        SharedPreferencesUtil.getInstance().putString("words_until" + "-" + bookid + "-" + chapterid, words_until);
    }

    public String getCurrentChapterUnitlCount(String bookid, String chapterid) {
        String count = SharedPreferencesUtil.getInstance().getString("words_until" + "-" + bookid + "-" + chapterid);
        // Null or empty comes back as "0", so callers always get a value.
        if (count == null || "".equals(count)) {
            count = "0";
        }
        return count;
    }

    public void saveIs_redpacket(int currentUid, String bookid, String chapterid, String is_redpacket) {
        // No dash follows the prefix: uid 7, book "b", chapter "c" gives "hongbao7-b-c", the same
        // key getIs_redpacket builds.
        SharedPreferencesUtil.getInstance().putString("hongbao" + currentUid + "-" + bookid + "-" + chapterid, is_redpacket);
    }

    public void removeAuthorSay(String bookid, String chapterid) {
        SharedPreferencesUtil.getInstance().remove("authorsay" + "-" + bookid + "-" + chapterid);
    }

    public void saveIs_authorsay(String bookid, String chapterid, String is_authorsay) {
        SharedPreferencesUtil.getInstance().putString("authorsay" + "-" + bookid + "-" + chapterid, is_authorsay);
    }

    public String getIs_authorsay(String bookid, String chapterid) {
        String start = SharedPreferencesUtil.getInstance().getString("authorsay" + "-" + bookid + "-" + chapterid);
        // Null or empty both come back as "", never null.
        if (start == null || "".equals(start) || TextUtils.isEmpty(start)) {
            start = "";
        }
        return start;
    }

    public String getIs_redpacket(int currentUid, String bookid, String chapterid) {
        String start = SharedPreferencesUtil.getInstance().getString("hongbao" + currentUid + "-" + bookid + "-" + chapterid);
        // A missing value defaults to "0".
        if (start == null || "".equals(start)) {
            start = "0";
        }
        return start;
    }

    public void saveReadPercent(String bookid, float percent) {
        // The float is kept as its string form, e.g. 0.25f becomes "0.25"; getReadPercent returns
        // that text unparsed.
        SharedPreferencesUtil.getInstance().putString("percent-" + bookid, percent + "");
    }

    public String getReadPercent(String bookid) {
        return SharedPreferencesUtil.getInstance().getString("percent-" + bookid);

    }

    /**
     * Empty body, so calling it changes nothing.
     */
    @Deprecated
    public void remoeAllNosubean(String bookid, String chapterid, Context context) {
    }

    public void remoeAllNosubeanDb(final String bookid, String chapterid, Context context) {
        // Each chapter of the book has its own entry inside this directory.
        File bookDir = new File(Constant.PATH_DATA + "/book/" + bookid);
        if (bookDir.exists() && bookDir.isDirectory()) {
            File[] chapterDirs = bookDir.listFiles();
            for (File chapterDir : chapterDirs) {
                Log.i("SettingManager", "remove:bookid:" + bookid + ":chapter:" + chapterDir.getName());
                File sourceFile = chapterDir;
                // 先重命名再删除，避免删除后立即重建同名文件时出错
                File targetFile = new File(chapterDir.getAbsolutePath() + System.currentTimeMillis());
                // The new name is the old absolute path with the current millisecond time
                // appended, so after a successful rename the original path is free at once.
                sourceFile.renameTo(targetFile);
                // If the rename succeeded the original path no longer exists, and only the
                // following delete of targetFile removes anything.
                sourceFile.delete();
                targetFile.delete();
            }
        }
        // Runs even when the book directory does not exist, calling deleteAll on the table
        // regardless of bookid.
        NoSubReadeTable nosbuTable = new NoSubReadeTable(context);
        nosbuTable.deleteAll();
    }


    @Deprecated
    public void removeCurrentNosubean(String bookid, String chapterid, Context context) {
    }

    /**
     * Removes only the record for this book and chapter.
     */
    public void removeCurrentNosubeanDb(String bookid, String chapterid, Context context) {
        NoSubReadeTable noSubReadeTable = new NoSubReadeTable(context);
        noSubReadeTable.deleteBookChapter(bookid, chapterid);
    }

    @Deprecated
    public void remoeAllNosubeanExit(String bookid, String chapterid, Context context) {
    }

    public void saveAutoNeedMoneyChapter(String chapterid, String bookid) {
        // Ids are kept as one comma-separated string per book: "c1" after the first save, "c1,c2"
        // after the second. An id already present is appended again.
        String needmoneychapter = SharedPreferencesUtil.getInstance().getString("needmoneychapter-" + bookid, "");
        if (needmoneychapter.equals("")) {
            needmoneychapter = chapterid;
        } else {
            needmoneychapter = needmoneychapter + "," + chapterid;
        }
        SharedPreferencesUtil.getInstance().putString("needmoneychapter-" + bookid, needmoneychapter);
    }

    public boolean isAutoNeedMoneyChapter(String chatperid, String bookid) {
        boolean isdown = false;
        String needmoneychapter = SharedPreferencesUtil.getInstance().getString("needmoneychapter-" + bookid, "");
        // Compares whole elements, so with "1,11" stored, "1" matches the first element and never
        // a partial "11".
        String[] chatperids = needmoneychapter.split(",");
        for (int i = 0; i < chatperids.length; i++) {
            if (chatperids[i].equals(chatperid)) {
                isdown = true;
                return isdown;
            }
        }
        return isdown;
    }

    /**
     * Clears the book's whole comma list at once.
     */
    public void remoeNeedMoneyChapter(String bookid) {
        SharedPreferencesUtil.getInstance().remove("needmoneychapter-" + bookid);
    }

    public void saveChapterList(Context mContext, String bookid, ChapterList chapterList) {
        ACache aCache = ACache.get(mContext);
        // Kept in ACache rather than SharedPreferences, under "mchapterlist-" + bookid.
        aCache.put("mchapterlist-" + bookid, chapterList);
    }

    public ChapterList getChapterList(Context mcontext, String bookid) {
        ACache aCache = ACache.get(mcontext);
        // Casts whatever ACache returns for the key to ChapterList.
        return (ChapterList) aCache.getAsObject("mchapterlist-" + bookid);
    }

    public void removeChapterList(Context mContext, String bookId) {
        ACache aCache = ACache.get(mContext);
        aCache.remove("mchapterlist-" + bookId);
    }

    @Deprecated
    public NoSubReaderBean getNosubReaderBean(Context mContext, String bookId, String currentChapter) {
        // Always returns null; getNosubReaderBeanDb does the table lookup.
        return null;
    }

    public NoSubReaderBean getNosubReaderBeanDb(Context mContext, String bookId, String currentChapter) {
        NoSubReadeTable noSubReadeTable = new NoSubReadeTable(mContext);
        return noSubReadeTable.getNoSubreaderBean(bookId, currentChapter);
    }

    public void saveUnReadEpub(String bookid, int mutlreaderstart, int mutlread, String chapterid) {
        // Packs three values into one "_"-joined string, e.g. start 3, count 5, chapter "c9" gives
        // "3_5_c9"; getUnReadEpub returns it unsplit.
        SharedPreferencesUtil.getInstance().putString("epub_" + bookid + "_unread", mutlreaderstart + "_" + mutlread + "_" + chapterid);
    }

    public String getUnReadEpub(String bookid) {
        return SharedPreferencesUtil.getInstance().getString("epub_" + bookid + "_unread");
    }

    public void clearUnReadEpub(String bookid) {
        SharedPreferencesUtil.getInstance().remove("epub_" + bookid + "_unread");
    }

    public void saveLastReadTime(String bookid) {
        long currenttime = System.currentTimeMillis();
        // 去掉毫秒部分，以秒保存
        String time = currenttime + "";
        // Cutting the last three digits truncates rather than rounds, e.g. 12345678 ms becomes
        // "12345".
        time = time.substring(0, time.length() - 3);
        SharedPreferencesUtil.getInstance().
                putString("lastreadtime_" + bookid, time + "");
    }

    public String getLastReadTime(String bookid) {
        return SharedPreferencesUtil.getInstance().getString("lastreadtime_" + bookid);
    }

    public void saveCurrentChapterLength(long chapterlength, String bookid, String chapterid) {
        // Stored as decimal text under "chapter_length" + bookid + "_" + chapterid, with no
        // separator after the prefix.
        SharedPreferencesUtil.getInstance().putString("chapter_length" + bookid + "_" + chapterid, chapterlength + "");
    }

    public long getCurrentChapterLength(String bookid, String chapterid) {
        String lenghth = SharedPreferencesUtil.getInstance().getString("chapter_length" + bookid + "_" + chapterid);
        long len = 0;
        // Missing or empty gives 0; other text goes through Long.parseLong, which throws
        // NumberFormatException if it is not a whole number.
        if (lenghth != null && !lenghth.equals("")) {
            len = Long.parseLong(lenghth);
        }
        return len;
    }
}
