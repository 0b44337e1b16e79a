/*
 * Turns a local text file into chapters and a character cursor. openBook reuses a saved chapter
 * list or, for a new path, cacheBook decodes the file in cachedSize-char blocks, normalises line
 * breaks, keeps each block behind a weak reference in myArray and writes it to a UTF-16LE file so
 * block can reload it. A worker thread then runs getChapter, which splits the text at title lines,
 * saves each chapter through CacheManager, records offsets and the byte total, persists the list
 * and messages handler to show the catalogue. next, pre, nextLine, preLine and current move
 * position over the blocks.
 */
package com.zaldevex.reader.view.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zaldevex.reader.view.base.Constant;
import com.zaldevex.reader.view.base.ThreadManager;
import com.zaldevex.reader.view.bean.Cache;
import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.bean.ChapterList;
import com.zaldevex.reader.view.bean.Recommend;
import com.zaldevex.reader.view.contract.BookReadContract;
import com.zaldevex.reader.view.db.BookTable;
import com.zaldevex.reader.view.manager.CacheManager;
import com.zaldevex.reader.view.manager.SettingManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BookUtil {

    private Context context;
    private BookReadContract.View view;

    private String bookid;

    public BookUtil(String bookid, BookReadContract.View view, Context context) {
        this.context = context;
        this.bookid = bookid;
        this.view = view;
    }

    /**
     * Puts \r\n in front of the existing content of the file.
     */
    public void writeLine(File file) {
        // Loads the whole file into memory, rewinds and writes the two bytes before the old
        // content, so a file holding "ab" becomes "\r\nab"; failures are only printed.
        try {
            RandomAccessFile raf = new RandomAccessFile(file.getAbsoluteFile(), "rw");
            byte[] rest = new byte[(int) raf.length()];
            raf.readFully(rest);
            raf.seek(0);
            raf.write("\r\n".getBytes());
            raf.write(rest);
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //每次缓存的字符数
    public static final int cachedSize = 30000;

    //缓存的目录
    private static final String cachedPath = Environment.getExternalStorageDirectory() + "/aaaaa/";

    //线程数
    private static int threadCount = 4;


    private long bookLen; // 文件的总长度(字符)

    /**
     * One Cache per block in text order; current sums sizes along it to locate position, and an
     * entry's index is also its cache file's index.
     */
    protected final ArrayList<Cache> myArray = new ArrayList<Cache>();

    private List<CataLogBean> directoryList = new CopyOnWriteArrayList<>();

    private String bookPath;
    private String bookName;

    private long position;

    // 文件的编码方式
    private String m_strCharsetName;
    private Recommend.RecommendBooks bookList;

    /**
     * Created with no Looper argument, so messages are handled on the thread that constructs
     * BookUtil; 0 comes from getChapter, 1 and 2 show and hide the analysis dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (view != null) {
                    //显示目录
                    Log.i("BookUtil", "showBookToc:" + directoryList.size());
                    // No title line was found or splitting failed: the source file is copied as
                    // chapter 1 with \r\n put in front, one entry named after the book is added
                    // with its title not drawn, and wordtotal becomes the copy's byte length.
                    if (directoryList.size() == 0) {
                        //没有目录，直接拷贝
                        File sourceFile = new File(bookPath);
                        File destFile = new File(Constant.PATH_TXT + bookid + File.separator + "1.txt");
                        FileUtils.fileChannelCopy(sourceFile, destFile);
                        writeLine(destFile);
                        //目录
                        CataLogBean catalogue = new CataLogBean();
                        catalogue.setDisplayorder("1");
                        catalogue.setSubhead(bookName);
                        catalogue.setNoDrawTitle(true);
                        directoryList.add(0, catalogue);
                        //存入数据库
                        BookTable table = new BookTable(context);
                        ContentValues cv = new ContentValues();
                        cv.put("wordtotal", destFile.length() + "");//本书总字数（字节）
                        table.update(bookid, cv);
                    }
                    view.showBookToc(directoryList);
                }
            } else if (msg.what == 1) {
                view.showAnalysisDialog();
            } else if (msg.what == 2) {
                view.cancelAnalysisDialog();
            }
        }
    };

    /**
     * A saved, non-empty chapter list for bookid is appended and shown at once, without reading
     * the file or using bookList; otherwise the file is decoded and split. Being synchronized, it
     * cannot overlap getChapter on the same instance.
     */
    public synchronized void openBook(final Recommend.RecommendBooks bookList) throws IOException {
        ChapterList chapterList = SettingManager.getInstance().getChapterList(context, bookid);
        if (chapterList != null && chapterList.mChapterList != null && chapterList.mChapterList.size() != 0) {
            directoryList.addAll(chapterList.mChapterList);
            view.showBookToc(directoryList);
        } else {
            this.bookList = bookList;
            // Calling again with the loaded path does nothing; a new path first empties the shared
            // cache directory.
            if (bookPath == null || !bookPath.equals(bookList.path)) {
                cleanCacheFile();
                bookPath = bookList.path;
                bookName = bookList.title;
                cacheBook();//开始缓存文件
            }
        }

    }

    private void cleanCacheFile() {
        File file = new File(cachedPath);
        if (!file.exists()) {
            file.mkdir();
        } else {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * Moves position forward one and returns the char at the new index; with incrementPosition
     * true the move is undone, making it a peek. Reaching bookLen clamps there and returns -1:
     * with position 9 and bookLen 10, the increment gives 10 and -1 comes back.
     */
    public int next(boolean incrementPosition) {
        if (++position >= bookLen) {
            position = bookLen;
            return -1;
        }
        final int result = current();
        if (incrementPosition) {
            --position;
        }
        return result;
    }

    /**
     * Collects chars forward until a \r\n pair, which is consumed but left out; a lone \r is kept.
     * Returns null only when already at bookLen, and at the end of the text returns what was
     * gathered.
     */
    public char[] nextLine() {
        if (position >= bookLen) {
            return null;
        }
        String line = "";
        while (position < bookLen) {
            int i = next(false);//当前的char
            if (i == -1) {
                break;
            }
            char ch = (char) i;
            //判断是否是rn
            String r = "" + ch;
            if (r.equals("\r")) {
                r = "" + (char) next(true);
                if (r.equals("\n")) {
                    next(false);//游标向后移动一位
                    break;
                }
            }
            line = line + ch;
        }
        return line.toCharArray();
    }

    /**
     * Mirror of nextLine walking backwards: chars are prepended until a \n preceded by \r, which
     * is consumed; a lone \n is kept. Returns null at position 0.
     */
    public char[] preLine() {
        if (position <= 0) {
            return null;
        }
        String line = "";
        while (position >= 0) {
            int i = pre(false);
            if (i == -1) {
                break;
            }
            char ch = (char) i;
            //判断是否是rn
            String r = "" + ch;
            if (r.equals("\n")) {
                r = "" + (char) pre(true);
                if (r.equals("\r")) {
                    pre(false);//游标向前移动一位
                    break;
                }
            }
            line = ch + line;
        }
        return line.toCharArray();
    }

    /**
     * Locates position by summing block sizes. With blocks of 30000 and 25000 chars, position
     * 31000 fails the first test (29999 < 31000), n becomes 30000 and the second passes (54999 >=
     * 31000), giving block 1, offset 1000. If no block qualifies, p and tempLen stay 0 and block
     * 0's first char is returned.
     */
    public char current() {
        int tempLen = 0;
        int p = 0;
        int n = 0;
        //找到position所在的缓存块
        for (int i = 0; i < myArray.size(); i++) {
            final long l = myArray.get(i).getSize();
            if (n + l - 1 >= position) {
                p = i;
                tempLen = (int) (position - n);
                break;
            }
            n += l;
        }
        char[] charCache = block(p);
        return charCache[tempLen];
    }

    /**
     * Moves back one; below 0 it clamps to 0 and returns -1. With incrementPosition true the move
     * is undone, giving a peek.
     */
    public int pre(boolean incrementPosition) {
        if (--position < 0) {
            position = 0;
            return -1;
        }
        final int result = current();
        if (incrementPosition) {
            ++position;
        }
        return result;
    }

    public long getPosition() {
        return position;
    }

    public void setPostition(long position) {
        this.position = position;
    }

    /**
     * 用来缓存文章 将阅读的标记点转换成char字符，
     */
    private void cacheBook() throws IOException {
        // 判断文章编码
        if (TextUtils.isEmpty(bookList.charset)) {
            // 判断编码方式
            m_strCharsetName = FileUtils.getCharset(bookPath);
            if (m_strCharsetName == null) {
                m_strCharsetName = "utf-8";
            }
            ContentValues cv = new ContentValues();
            cv.put("charset", m_strCharsetName);
            new BookTable(context).update(bookid, cv);
        } else {
            m_strCharsetName = bookList.charset;
        }

        File f = new File(bookPath);
        final InputStreamReader reader = new InputStreamReader(new FileInputStream(f), m_strCharsetName);
        int index = 0;
        bookLen = 0;
        directoryList.clear();
        myArray.clear();
        //cachedSize的缓存大小
        try {
        // Each read fills up to cachedSize chars of a zero-initialised array; a shorter read
        // leaves a '\0' tail that the replacement below strips, so a final read of 12000 chars
        // does not yield a 30000-char block.
        while (true) {
            char[] cache = new char[cachedSize];
            if (reader.read(cache) == -1) {
                break;
            }
            //替换符号
            cache = new String(cache).replaceAll("\r\n+\\s*", "\r\n　　").replaceAll("\0", "").toCharArray();
            bookLen += cache.length;
            Cache c = new Cache();
            c.setSize(cache.length);
            c.setData(new WeakReference<>(cache));//这里使用WeakReference，防止内存溢出
            myArray.add(c);
            try {
                // index advances only after a successful write, so each file name matches its
                // block's position in myArray; a write failure aborts with RuntimeException.
                File file = new File(fileName(index));
                if (!file.exists()) {
                    file.createNewFile();
                }
                OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(fileName(index)), "UTF-16LE");
                try {
                    writer.write(cache);
                } finally {
                    writer.close();
                }
                index++;
            } catch (IOException e) {
                throw new RuntimeException("Error during writing " + fileName(index));
            }
        }
        } finally {
            reader.close();
        }
        final int size = myArray.size();

        Log.i("BookUtil", "size:" + size);

        // 获得章节：章节名称，章节的起始位置
        new Thread() {
            public void run() {
                getChapter();
            }
        }.start();
    }

    /**
     * Splits every block on \r\n. A line of at most 30 chars containing 第, one to eight chars,
     * then 章, 节 or 回 starts an entry whose start position is the running verylong count; the text
     * gathered since the previous title is saved as the next chapter file, numbered from 1, with a
     * leading "\n\n", unless that file exists.
     */
    public synchronized void getChapter() {
        long verylong = 0;
        int num = 1;

        int chapter = 0;
        StringBuilder content = null;
        try {
            // 遍历所有缓存文件
            for (int i = 0; i < myArray.size(); i++) {
                // 获得文章内容
                char[] charCache = block(i);
                String text = new String(charCache);
                String[] strs = text.split("\r\n");
                boolean isFrstLine = false;
                for (String str : strs) {
                    // 是否为仅有章节名的字符串
                    if (str.length() <= 30 && (str.matches(".*第.{1,8}章.*") || str.matches(".*第.{1,8}节.*") || str.matches(".*第.{1,8}回.*"))) {
                        final CataLogBean directory = new CataLogBean();
                        directory.setBookCatalogueStartPos(verylong);
                        directory.setDisplayorder((num++) + "");
                        directory.setBookpath(bookPath);
                        directoryList.add(directory);
                        //保存一整个章节
                        if (content != null) {
                            chapter++;
                            final String destInfo = "\n\n" + content.toString();
                            //存入文件里
                            if (CacheManager.getInstance().getChapterFile(bookid, chapter) == null) {
                                CacheManager.getInstance().saveChapterFile(bookid, chapter, destInfo, true);
                            }
                        }

                        isFrstLine = true;
                        content = new StringBuilder();
                        //去掉开头的两个全角空格
                        if (str.startsWith("　　")) {
                            str = str.substring(2, str.length());
                        }
                        directory.setSubhead(str);
                        if (str.contains("　　")) {
                            verylong += str.length() + 2 * 1;
                        } else if (str.contains("　")) {
                            verylong += str.length() + 1 * 1;
                        } else {
                            verylong += str.length();
                        }

                        continue;
                    } else {
                        //----------------------这里下一行的时候加入\r\n-------------------------------
                        if (str.startsWith("　　")) {
                            str = str.substring(2, str.length());
                        }
                        if (str.contains("　　")) {
                            verylong += str.length() + 2 * 1;
                        } else if (str.contains("　")) {
                            verylong += str.length() + 1 * 1;
                        } else {
                            verylong += str.length();
                        }
                        //保存一整个章节内容
                        if (content != null) {
                            if (isFrstLine) {
                                content.append(str);
                                isFrstLine = false;
                            } else {
                                content.append("\r\n" + str);
                            }
                        }

                    }
                }
            }
            //保存最后一个章节
            chapter++;
            if (CacheManager.getInstance().getChapterFile(bookid, chapter) == null && content != null) {
                final String destInfo = "\n\n" + content.toString();
                CacheManager.getInstance().saveChapterFile(bookid, chapter, destInfo, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            directoryList.clear();
        }
        //分割全文后保存相关信息
        for (int i = 1; i <= directoryList.size(); i++) {
            final CataLogBean bean = directoryList.get(i - 1);
            if (i == 1) {
                //将开始点的记录点保存
                SettingManager.getInstance().saveCurrentChapterUntilCount(bookid, i + "", 0 + "");
            } else {
                long currentLen = 0;
                for (int j = 1; j <= i - 1; j++) {
                    final File file = FileUtils.getChapterFile(bookid, j);
                    long beforeLength = file.length();
                    currentLen += file.length();
                }
                SettingManager.getInstance().saveCurrentChapterUntilCount(bookid, i + "", currentLen + "");
                if (i == directoryList.size()) {
                    long lastbookLength = FileUtils.getChapterFile(bookid, i).length();
                    long finalbookLength = currentLen + lastbookLength;
                    BookTable table = new BookTable(context);
                    ContentValues cv = new ContentValues();
                    cv.put("wordtotal", finalbookLength + "");//本书总字数（字节）
                    table.update(bookid, cv);
                }
            }

        }
        ChapterList chapterList = new ChapterList();
        chapterList.mChapterList = directoryList;
        // Only a non-empty list is saved, so after a title-less or failed split the next openBook
        // splits the file again.
        if (directoryList.size() != 0) {
            SettingManager.getInstance().saveChapterList(context, bookid, chapterList);
        }

        handler.sendEmptyMessage(0);

    }

    /**
     * Copies the file from offset fileLength into file_i.tmp in 1024-byte reads while the pointer
     * is at most len, returning the pointer afterwards or 0 on error. The check precedes each
     * read, so with fileLength 0 and len 2048 on a long file three reads end at 3072.
     */
    private long write(String file, int i, long fileLength, long len) {
        long lastOffSet = 0;
        try {
            // 分段读取原始文件
            RandomAccessFile rFile = new RandomAccessFile(new File(file), "r");
            RandomAccessFile wFile = new RandomAccessFile(new File(file + "_" + i + ".tmp"), "rw");
            byte[] b = new byte[1024];
            rFile.seek(fileLength);
            while (rFile.getFilePointer() <= len) {
                int l = rFile.read(b);
                if (l == -1) {
                    break;
                }
                wFile.write(b, 0, l);
            }
            lastOffSet = rFile.getFilePointer();
            rFile.close();
            wFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            lastOffSet = 0;
        }
        return lastOffSet;
    }

    public List<CataLogBean> getDirectoryList() {
        return directoryList;
    }

    public long getBookLen() {
        return bookLen;
    }

    protected String fileName(int index) {
        return cachedPath + bookName + "" + index;
    }

    /**
     * Reloads a cleared block from its UTF-16LE file at two bytes per char, so 60000 bytes give
     * 30000 chars; a short read throws, and the array goes into a fresh weak reference. With no
     * blocks it returns a one-element array holding '\0'.
     */
    public char[] block(int index) {
        //如果缓存序列为空
        if (myArray.size() == 0) {
            return new char[1];
        }
        //从数组中获取缓存作为WeakReference引用
        char[] b = myArray.get(index).getData().get();
        if (b == null) {
            //如果已经被内存回收   重新缓存一次文件
            try {
                File file = new File(fileName(index));
                int size = (int) file.length();
                if (size < 0) {
                    throw new RuntimeException("Error during reading " + fileName(index));
                }
                b = new char[size / 2];
                final InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-16LE");
                try {
                    if (reader.read(b) != b.length) {
                        throw new RuntimeException("Error during reading " + fileName(index));
                    }
                } finally {
                    reader.close();
                }
            } catch (IOException e) {
                throw new RuntimeException("Error during reading " + fileName(index));
            }
            Cache c = myArray.get(index);
            c.setData(new WeakReference<>(b));
        }
        return b;
    }
}
