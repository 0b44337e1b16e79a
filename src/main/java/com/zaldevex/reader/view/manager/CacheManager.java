/*
 * Singleton over FileUtils for chapter files. Lookups use the non-creating path, and saves encrypt
 * online chapters before writing. clearCache walks the book directories and skips any book whose
 * cached catalogue marks it as local. For the rest it can drop reading progress and bookmarks
 * through SettingManager before deleting the directory.
 */
package com.zaldevex.reader.view.manager;

import com.zaldevex.reader.view.base.Constant;
import com.zaldevex.reader.view.bean.ChapterList;
import com.zaldevex.reader.view.bean.RederBookBean;
import com.zaldevex.reader.view.util.AESUtil;
import com.zaldevex.reader.view.util.AppUtils;
import com.zaldevex.reader.view.util.FileUtils;

import java.io.File;

/**
 * 章节缓存：一章一个文件（FileUtils.getChapterFile）。网络章节加密保存，
 * 第 0 章和本地书（SD 卡）保存原文，与 PageFactory、AESThrad 的读取方式对应。
 */
public class CacheManager {

    private static CacheManager manager;

    public static CacheManager getInstance() {
        return manager == null ? (manager = new CacheManager()) : manager;
    }

    /**
     * 已缓存的章节文件，没有缓存时返回 null
     */
    public File getChapterFile(String bookId, int chapter) {
        // Uses the non-creating lookup, unlike saveChapterFile, which goes through
        // FileUtils.getChapterFile.
        return FileUtils.getChapterFileNoCreate(bookId, chapter);
    }

    public boolean isExitChapter(String bookId, int chapter) {
        // A cached chapter counts as present exactly when the lookup returns a file rather than
        // null.
        return getChapterFile(bookId, chapter) != null;
    }

    public void saveChapterFile(String bookId, int chapter, RederBookBean data, boolean isFromSD) {
        saveChapterFile(bookId, chapter, data.getContent(), isFromSD);
    }

    public void saveChapterFile(String bookId, int chapter, String content, boolean isFromSD) {
        // A null body writes nothing, so any existing cached file is left as it was.
        if (content == null) {
            return;
        }
        String text = content;
        // Chapter 0 and local-book text are written as is; any other chapter is encrypted. For an
        // online book, chapter 3 is encrypted and chapter 0 is not.
        if (chapter != 0 && !isFromSD) {
            try {
                text = AESUtil.encrypt("key", content);
            } catch (Exception e) {
                e.printStackTrace();
                // If encryption fails, nothing is written, so ciphertext is never swapped for
                // plain text where readers expect it.
                return;
            }
        }
        File file = FileUtils.getChapterFile(bookId, chapter);
        FileUtils.writeFile(file.getAbsolutePath(), text, false, "");
    }

    /**
     * 删除网络书的章节缓存（本地书的章节是从原文件拆出来的，保留）；clearReadPos、clearBookMarks
     * 为 true 时同时删除这些书的阅读进度、书签
     */
    public synchronized void clearCache(boolean clearReadPos, boolean clearBookMarks) {
        File[] books = new File(Constant.PATH_TXT).listFiles();
        // listFiles returns null when the directory is missing or unreadable, and then there is
        // nothing to clear.
        if (books == null) {
            return;
        }
        for (File book : books) {
            String bookId = book.getName();
            ChapterList chapterList = SettingManager.getInstance().getChapterList(AppUtils.getAppContext(), bookId);
            // 本地书的目录由 BookUtil 生成：带原文件路径，或整本一章（不画标题）
            if (chapterList != null && chapterList.mChapterList != null && chapterList.mChapterList.size() > 0
                    && (chapterList.mChapterList.get(0).getBookpath() != null || chapterList.mChapterList.get(0).isNoDrawTitle())) {
                // Local books are skipped completely, progress and bookmarks included, even when
                // the flags ask for clearing.
                continue;
            }
            // Progress and bookmarks are removed before the files, and only for books whose
            // directory is then deleted.
            if (clearReadPos) {
                SettingManager.getInstance().removeReadProgress(bookId);
            }
            if (clearBookMarks) {
                SettingManager.getInstance().clearBookMarks(bookId);
            }
            try {
                // A failed delete is logged, and the loop moves on to the next book.
                FileUtils.deleteFileOrDirectory(book);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
