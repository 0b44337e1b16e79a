/*
 * Lays out one chapter of a book as pages and paints them onto a Canvas. openBook loads the
 * chapter's bytes into the memory map mbBuff, either mapping the file directly or first decrypting
 * it and writing the plain text to a temporary file. pageDown, pageUp and pageLast cut that buffer
 * into paragraphs at newline bytes and wrap them into the line vector mLines, moving the byte
 * offsets curBeginPos and curEndPos as they go. nextPage, prePage and cancelPage step between
 * pages and chapters and report through OnReadStateChangeListener. onDraw paints mLines with a
 * header, footer, progress, a bookmark tag and, for chapters that must be bought, a purchase panel
 * whose tap areas onTouchEvent tests again. Nearly all of this state lives in shared mutable
 * fields, so the font size, line spacing and visible height must be settled before paging.
 */
package com.zaldevex.reader.view.readView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zaldevex.reader.R;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.base.Constant;
import com.zaldevex.reader.view.base.ThreadManager;
import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.bean.NoSubReaderBean;
import com.zaldevex.reader.view.db.BookTable;
import com.zaldevex.reader.view.manager.CacheManager;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.manager.ThemeManager;
import com.zaldevex.reader.view.support.BookMark;
import com.zaldevex.reader.view.thread.AESThrad;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.AESUtil;
import com.zaldevex.reader.view.util.AppUtils;
import com.zaldevex.reader.view.util.FileUtils;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The class-level SuppressLint covers the integer constants passed to drawing-cache and layout
 * calls further down.
 */
@SuppressLint("WrongConstant")
public class PageFactory {
    /**
     * The view that owns this factory; nextPage and prePage set its allowToRigh and allowToLeft
     * flags, onTouchEvent clears its isDealTouch flag on a hit, and drawCheckBox paints onto its
     * mCurrentPageCanvas.
     */
    public BaseReadView baseReadView;
    /**
     * Set only through setAuthor and used only in the licensing line of the cover page; the byline
     * under the cover image reads activity.author instead.
     */
    private String author = "";

    /**
     * Byte offset in mbBuff just past the last byte placed on the current page; pageDown advances
     * it, never beyond mbBufferLen, and saverRead and the progress percent are computed from it.
     */
    private int curEndPos = 0;
    /**
     * Byte offset in mbBuff where the current page starts; 0 marks the first page of a chapter, on
     * which onDraw adds the bold chapter heading.
     */
    private int curBeginPos = 0;
    private int marginWidth; // 左右与边缘的距离
    private int marginHeight; // 上下与边缘的距离
    private int mLineSpace; // 两行字之间的距离
    private int mNumFontSize;
    private Paint mPaint; // 画笔对象
    private Paint mPaintAuthorEnd;
    private Paint mPaintAuthorEndKeyWord;//关键字
    private String bookTitle = "";
    private int mWidth; // 控件宽度
    private int mHeight; // 控件高度
    private int mFontSize; // 文字字体大小
    private int mVisibleHeight; // 绘制内容的高
    /**
     * Keeps the visible height computed in the constructor before setLineSpace runs; onDraw copies
     * it back into mVisibleHeight at the start of every draw.
     */
    private int tempVisibleHeight; // 绘制内容的高
    private int mVisibleWidth; // 绘制内容的宽
    /**
     * Each paging method recomputes it: the first paragraph may fill mVisibleHeight / (mFontSize +
     * mLineSpace) lines and later ones use (mVisibleHeight - mLineSpace) / (mFontSize +
     * mLineSpace), so one line space is held back per page after the first paragraph.
     */
    private int mPageLineCount; // 可显示的行数
    /**
     * When true, chapters are mapped straight from their files with no decryption step, and
     * setFromSdCard creates no AESThrad.
     */
    private boolean isFromSdcard = false;
    /**
     * Background decryption worker whose map holds decrypted chapter text keyed by chapter index;
     * it stays null for SD-card books, and every use below checks for null.
     */
    private AESThrad aesThrad = null;
    /**
     * Set by AuthorEndPage when a keyword is drawn on an author-note line and cleared when it
     * examines a line outside the note; onTouchEvent tests the keyword tap boxes only while it is
     * true.
     */
    private boolean isReward = false;
    /**
     * The constructor casts the context to ReadActivity, so building a factory with any other
     * context throws ClassCastException.
     */
    public ReadActivity activity;

    /**
     * Page background stretched over rectF; when it is null onDraw fills the page with white
     * instead.
     */
    private Bitmap mBookPageBg;
    /**
     * Rectangle covering the whole control; used as the destination for the page background and
     * the cover theme bitmap.
     */
    private Rect rectF;
    /**
     * Reset to 0 each time openBook loads a chapter.
     */
    public int rewardI = 0;

    /**
     * Lines of the current page. A line ending in "@" is the last line taken from its paragraph;
     * an empty vector makes the next onDraw lay out a page from curBeginPos.
     */
    private Vector<String> mLines = new Vector<String>();

    private OnReadStateChangeListener listener;
    private Context mContext;
    /**
     * Size of the auto-buy checkbox tap area: draw4 stores the icon height and finally the label's
     * text width, and onTouchEvent builds its checkbox rectangle from both.
     */
    private float checkheith = 0;
    private float checkwidth = 0;
    /**
     * Header colour saved by setChapterTitleColor when switching to night and put back when
     * switching to day.
     */
    private int tempcolor = 0;
    /**
     * Body text colour; onDraw resets mPaint to it before each ordinary line, because author-note
     * headings recolour and resize mPaint.
     */
    private int mTextColor = Color.parseColor("#2c2c2c");


    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm"); // 时间格式
    private String time;//记录的时间
    /**
     * timeLen and percentLen are widths of fixed-width samples measured with the header paint;
     * percentLen right-aligns the footer percent. battery is the level fed to the battery
     * ProgressBar and stays at 40 until setBattery is called.
     */
    private int timeLen = 0, percentLen = 0, battery = 40;
    /**
     * Page number within the chapter, passed to onPageChanged. nextPage increments it, the
     * mid-chapter branch of prePage decrements it, pageLast recounts it, and opening the next
     * chapter resets it to 0 so that the first page is reported as 1.
     */
    private int currentPage = 1;//当前页 在章节中的第一页
    /**
     * Overwritten by getBookFile with the encoding FileUtils detects for the chapter file.
     */
    private String charset = "UTF-8";
    /**
     * Index into chaptersList; index 0 is the cover, which onDraw paints with drawFirstpage
     * instead of text.
     */
    private int currentChapter;//当前章节
    /**
     * Read-only map of the current chapter's bytes, taken from the raw file for the cover or
     * SD-card books and from the decrypted temporary file otherwise; mbBufferLen is its length and
     * bounds every read.
     */
    private MappedByteBuffer mbBuff;
    private int mbBufferLen;//数据量
    /**
     * Chapter metadata indexed like currentChapter; its subhead, paid, vip and price fields drive
     * the header and the purchase rules.
     */
    private List<CataLogBean> chaptersList;
    private String bookId;
    /**
     * Snapshot of the position taken by nextPage and prePage before they move, so that cancelPage
     * can go back to it.
     */
    private int tempBeginPos;
    private int tempChapter;
    /**
     * Baselines where AuthorEndPage drew each keyword on this page: the X/Y pair is the whole word
     * or its second half, the Start pair is a first character left at the end of a line. onDraw
     * zeroes them on every text page and onTouchEvent builds tap boxes around them.
     */
    private float rewardStartX, rewardStartY, rewardX, rewardY;
    private float commentStartX, commentStartY, commentX, commentY;
    private float leaveStartX, leaveStartY, leaveX, leaveY;
    private float startStartX, startStartY, startX, startY;
    private float reCommendStartX, reCommendStartY, reCommendX, reCommendY;
    /**
     * Left edge and width of the monthly-plan text, written by draw5; onTouchEvent starts the
     * monthly tap box at monthLeft.
     */
    private float monthLeft, monthWidth = 0;
    /**
     * templeft is the left edge of the draw1 message, reused as the x of the checkbox in draw4 and
     * onTouchEvent; tempTop is a dp offset added to the y of every purchase panel item.
     */
    private float templeft = 0, tempTop = 100;

    /**
     * Snapshot of the battery ProgressBar; null until convertBetteryBitmap has run, and while it
     * is null onDraw draws neither the battery nor the clock.
     */
    private Bitmap batteryBitmap;
    private ProgressBar batteryView;
    private Bitmap bookCoverBitmap;
    private Bitmap firstBitmap = null;
    /**
     * Cover snapshot built lazily by getFristBitmap for the cover page; onChapterChanged recycles
     * it and sets it to null once a chapter of 2 or higher is opened.
     */
    private Bitmap bookBitmap = null;
    /**
     * Total word count of the book as text; "0" or empty makes onDraw look it up in BookTable, and
     * while it stays "0" the percent is left at 0.
     */
    String wordTotal = "0";
    private boolean isEndPage = false;
    private int counter = 0;
    ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    // 构造方法
    @SuppressLint("ResourceType")
    public PageFactory(Context context, int width, int height, int fontSize, String bookId, List<CataLogBean> chaptersList, String title, String totalword, BaseReadView baseReadView) {
        // Fields are assigned in dependency order: sizes and margins first, then the heights and
        // line counts derived from them, then the paints, and setLineSpace last because it
        // overwrites mLineSpace and mVisibleHeight.
        this.baseReadView = baseReadView;
        mContext = context;
        // Every later use of activity (author, authorsay, purchase flags, dialogs) relies on this
        // cast.
        activity = (ReadActivity) mContext;
        mWidth = width;
        mHeight = height;
        mFontSize = fontSize;
        bookTitle = title;
        totlaWord = totalword;
        mLineSpace = ScreenUtils.dpToPxInt(15);
        mNumFontSize = ScreenUtils.dpToPxInt(18);
        mBookTitleSize = ScreenUtils.dpToPxInt(12);
        marginWidth = ScreenUtils.dpToPxInt(25);
        marginHeight = ScreenUtils.dpToPxInt(15);
        // Text area height is the full height minus the top and bottom margins, two header or
        // footer font heights and two line spaces; at 3x density on a 1920 px screen that is 1920
        // - 90 - 108 - 90 = 1632 px.
        mVisibleHeight = mHeight - marginHeight * 2 - mNumFontSize * 2 - mLineSpace * 2;
        tempVisibleHeight = mVisibleHeight;

        mVisibleWidth = mWidth - (marginWidth * 2);
        // First estimate of lines per page, one font height plus one line space each; with a 54 px
        // font, 1632 / (54 + 45) = 16 lines.
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace);
        rectF = new Rect(0, 0, mWidth, mHeight);
        // Keywords highlighted in author notes are loaded from preferences and may be null; onDraw
        // checks for null before looping over them.
        keyWord = SharedPreferencesUtil.getInstance().getObject(AppBean.KEYWORLD, null);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mFontSize);


        // The second setColor replaces the resource colour, so body text starts in the same fixed
        // dark grey that mTextColor holds.
        mPaint.setColor(ContextCompat.getColor(context, R.color.chapter_content_day));
        mPaint.setColor(Color.parseColor("#2c2c2c"));


        mPaintAuthorEnd = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintAuthorEnd.setTextSize(mFontSize);
        mPaintAuthorEnd.setColor(ContextCompat.getColor(context, R.color.chapter_content_day));

        mPaintAuthorEndKeyWord = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintAuthorEndKeyWord.setTextSize(mFontSize);
        mPaintAuthorEndKeyWord.setColor(ContextCompat.getColor(context, R.color.chapter_content_day));
        // Author-note colours depend on the night flag; onDraw repeats this choice on every draw
        // so a theme switch takes effect without rebuilding the factory.
        if (SharedPreferencesUtil.getInstance().getBoolean("isNight")) {
            mPaintAuthorEndKeyWord.setColor(Color.parseColor("#7D544D"));
            mPaintAuthorEnd.setColor(Color.parseColor("#2c2c2c"));
        } else {
            mPaintAuthorEnd.setColor(Color.parseColor("#666666"));
            mPaintAuthorEndKeyWord.setColor(Color.parseColor(context.getString(R.color.common)));
        }


        mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setTextSize(mNumFontSize);
        mTitlePaint.setColor(Color.parseColor("#2c2c2c"));
        // The clock and percent sample widths are measured with the header paint at the heading
        // size.
        timeLen = (int) mTitlePaint.measureText("00:00");
        percentLen = (int) mTitlePaint.measureText("00.00%");
        mBookTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBookTitlePaint.setTextSize(mBookTitleSize);
        mBookTitlePaint.setColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.chapter_title_day));

        this.bookId = bookId;
        this.chaptersList = chaptersList;

        time = dateFormat.format(new Date());//时间
        // Line spacing mode comes from preferences and defaults to 2, the widest; setLineSpace
        // turns it into mLineSpace and mVisibleHeight.
        lineSpaceModel = SharedPreferencesUtil.getInstance().getInt("line_space", 2);
        this.setLineSpace(lineSpaceModel);

    }

    /**
     * Byte offset just past the current page in the chapter buffer.
     */
    public int getCurEndPos() {
        return curEndPos;
    }


    /**
     * Index of the chapter currently loaded; 0 is the cover.
     */
    public int getCurrentChapter() {
        return currentChapter;
    }

    /**
     * 获取下一章的info
     */
    public CataLogBean getNextCataLog() {
        // Returns null on the last chapter, which also keeps the get below within the list bounds.
        if (currentChapter >= chaptersList.size() - 1) {//没有下一章 return
            return null;
        }
        return chaptersList.get(currentChapter + 1);
    }

    /**
     * 获取上一章的info
     */
    public CataLogBean getPreCataLog() {
        // Chapter 0 is the cover and chapter 1 is also treated as having no predecessor, so both
        // return null; otherwise the entry at currentChapter - 1 is returned.
        if (currentChapter == 0 || currentChapter == 1) {//没有上一章 return
            return null;
        }
        return chaptersList.get(currentChapter - 1);
    }

    /**
     * Uses the full screen size and the stored reading font size for the page geometry.
     */
    public PageFactory(Context context, String bookId, List<CataLogBean> chaptersList, String title, String totalword, BaseReadView baseReadView) {
        this(context, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(),
                SettingManager.getInstance().getReadFontSize(), bookId, chaptersList, title, totalword, baseReadView);
    }

    /**
     * 获取章节的文件 本地缓存的章节地址
     */
    public File getBookFile(int chapter) {
        // Besides returning the cached chapter file, records its detected encoding in charset as a
        // side effect.
        File file = FileUtils.getChapterFile(bookId, chapter);
        charset = FileUtils.getCharset(file.getAbsolutePath());
        return file;
    }

    /**
     * 默认打开第一页
     */
    public void openBook() {
        // Opens at byte offset 0 through openBook(int[]), which always loads chapter 1.
        openBook(new int[]{0, 0});
    }

    /**
     * Opens chapter 1 regardless of currentChapter; position holds the begin and end byte offsets.
     */
    public void openBook(int[] position) {
        // The chapter index passed on is always 1 here.
        openBook(1, position);
    }

    /**
     * 打开书籍对应章节
     * 参数1 需要打开的章节数
     * 成功返回1 失败返回0
     */
    public int openBook(int chapter, int[] position) {
        // Loads a chapter into mbBuff and places the page at position {begin, end}, both byte
        // offsets. It returns 1 on success. It returns 0 if the file is missing, is at most 10
        // bytes long, cannot be decrypted, or an IOException occurs. The context must be a ReadActivity, because
        // authorsay and author are read from it.
        File file;
        // Per-chapter state is reset before loading so a failed load does not leave the reward
        // counter from the previous chapter.
        rewardI = 0;
        // The author note is stored per book and chapter; the activity gets an empty string when
        // none exists, so later contains checks on activity.authorsay never meet null.
        String is_authorsay = SettingManager.getInstance().getIs_authorsay(bookId, "" + chapter);
        if (!TextUtils.isEmpty(is_authorsay)) {
            activity.authorsay = is_authorsay;
        } else {
            activity.authorsay = "";
        }

        // currentChapter changes before the load can fail; nextPage, prePage and cancelPage
        // restore or report it themselves when 0 comes back.
        currentChapter = chapter;
        // An index above the list size is capped to the size itself before the chapter file is
        // looked up.
        chapterSize = chaptersList.size();
        if (currentChapter > chapterSize)
            currentChapter = chapterSize;
        // getBookFile also refreshes charset for this chapter.
        String path = getBookFile(currentChapter).getPath();
        try {
            // 获得文件名
            file = new File(path);
            // 获得文件长度
            long length = file.length();
            // A missing or empty chapter file returns 0 before any state other than the chapter
            // index and author note has changed.
            if (!file.exists() || length == 0) {
                return 0;
            }

            // tempFile stays null for the cover and SD-card paths; realContent gets the plain text
            // to write in the other two paths.
            File tempFile = null;
            String realContent = "";
            // Keeps the worker's current chapter and last chapter index in step with the chapter
            // being opened.
            if (aesThrad != null) {
                aesThrad.setCurrentChapter(currentChapter);
                aesThrad.totalChapter = chaptersList.size() - 1;
            }
            // One temporary file per book is reused for every chapter and deleted after each
            // successful load.
            String tempPath = Constant.PATH_TXT + bookId + File.separator + "temp.txt";

            // Cover and SD-card chapters need no decryption; the raw file is mapped directly
            // further down.
            if (chapter == 0 || isFromSdcard) {
            } else if (aesThrad != null && aesThrad.getMap().containsKey(currentChapter)) {
                // Text already decrypted by the worker is taken from its map. When an author note
                // exists and the chapter is paid or non-VIP, the note is appended after blank
                // lines under a heading made of the author's name and "说", which onDraw recognises
                // and centres.
                if (!TextUtils.isEmpty(activity.authorsay) && (chaptersList.get(chapter).getIs_paid().equals("1") || chaptersList.get(chapter).getIs_vip().equals("0"))) {
                    realContent = aesThrad.getMap().get(currentChapter) + "\r\n \r\n \r\n " + activity.author + "说 \r\n" + activity.authorsay;
                } else {
                    realContent = aesThrad.getMap().get(currentChapter);
                }
                tempFile = new File(tempPath);
                if (!tempFile.exists()) {
                    tempFile.createNewFile();
                }

            } else {
                // Without cached text, the encrypted file is read whole, decoded as UTF-8 and
                // decrypted here; any decryption exception returns 0 before mbBuff or the offsets
                // are touched.
                MappedByteBuffer tempBuff = FileUtils.mapReadOnly(file, length);
                byte[] b = new byte[(int) length];
                tempBuff.get(b);
                String str = new String(b, "utf-8");
                try {
                    // Same author-note rule as the cached branch, so both paths produce identical
                    // text for a chapter.
                    if (!TextUtils.isEmpty(activity.authorsay) && (chaptersList.get(chapter).getIs_paid().equals("1") || chaptersList.get(chapter).getIs_vip().equals("0"))) {
                        realContent = new String(AESUtil.decrypt("key", str).getBytes("utf-8")) + "\r\n \r\n \r\n " + activity.author + "说 \r\n" + activity.authorsay;
                    } else {
                        realContent = new String(AESUtil.decrypt("key", str).getBytes("utf-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            // 当文件大于10个字节时 临时文件的处理
            if (length > 10) {
                // Starts as the source file length; the temp path replaces it with the decrypted
                // length, because offsets must index the text that is actually mapped.
                mbBufferLen = (int) length;

                // Cover and SD-card chapters map the source file itself.
                if (chapter == 0 || isFromSdcard) {

                    mbBuff = FileUtils.mapReadOnly(file, length);
                } else {
                    // The decrypt path may reach here without a temp file; it is created so the
                    // plain text has somewhere to go.
                    if (tempFile == null) {
                        tempFile = new File(tempPath);
                        if (!tempFile.exists()) {
                            tempFile.createNewFile();
                        }
                    }
                    //保存的是临时的文件
                    FileUtils.writeFile(tempFile.getAbsolutePath(), realContent, false, "");

                    // The plain text is written over the temp file first. Its length, not the
                    // encrypted length, is saved per chapter and becomes mbBufferLen, because
                    // saverRead and isLastPage compare curEndPos against that saved value.
                    long length1 = tempFile.length();
                    SettingManager.getInstance().saveCurrentChapterLength(length1, bookId, "" + chapter);
                    mbBufferLen = (int) length1;
                    mbBuff = FileUtils.mapReadOnly(tempFile, length1);

                }

                // The offsets are taken as given; since mLines is cleared below, the next onDraw
                // resets curEndPos to curBeginPos and lays out the page from there.
                curBeginPos = position[0];
                curEndPos = position[1];

                // Loads the word count before this chapter, may recycle the cover bitmap, and
                // notifies the listener, all before the page is laid out.
                onChapterChanged(chapter);
                // 开启异步解密线程
                if (aesThrad != null) {
                    // The worker is told the book id and started on every successful load.
                    aesThrad.bookid = bookId;
                    aesThrad.startRunning();

                }
                // Clearing the lines forces the next onDraw or pageDown call to lay out from the
                // new offsets instead of showing the old chapter's page.
                mLines.clear();
                // The temporary file is removed once mapped; from here on only mbBuff is read.
                if (tempFile != null) {
                    FileUtils.deleteFile(tempFile);
                }
                return 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 重新加载
     */

    public void clearReTry() {
        // Asks the decryption worker to clear and retry; nothing happens for SD-card books, which
        // have no worker.
        if (aesThrad != null) {
            aesThrad.clearAndReTry();
        }
    }

    /**
     * Sets the paint's size as a side effect, then returns descent minus top rounded up plus 2 px;
     * for a top of -50.2 and descent of 13.1 that is ceil(63.3) + 2 = 66.
     */
    private int getFontHeight(Paint paint, float fontsize) {
        // 重置字体大小
        paint.setTextSize(fontsize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * Total word count passed to the constructor.
     */
    private String totlaWord;

    /**
     * Reads the stored purchase record for the current chapter; a non-null record means the
     * chapter must be bought, so onDraw shows the purchase panel and half a page of text.
     */
    private NoSubReaderBean juedeIsShowPurch() {
        return SettingManager.getInstance().getNosubReaderBeanDb(mContext, bookId, "" + currentChapter);
    }

    //绘制重新加载按钮
    @SuppressLint("ResourceAsColor")
    private void drawReLoadBtn(Canvas canvas) {
        // Draws a 200 x 40 dp rounded button centred on the screen with a white bold label.
        int roundwidth = 200, roundheight = 40;
        // Centring subtracts half the button size from half the screen size; at 3x density on a
        // 1080 px screen the left edge is 540 - 300 = 240 px.
        float left = (0 + ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPx(roundwidth) / 2);
        float top = (0 + ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(roundheight) / 2);
        float right = (0 + ScreenUtils.getScreenWidth() / 2 + ScreenUtils.dpToPx(roundwidth) / 2);
        float bottom = top + ScreenUtils.dpToPx(roundheight);
        RectF rectf = new RectF(left, top, right, bottom);
        Paint paint = new Paint();
        paint.setFakeBoldText(true);
        paint.setTextSize(ScreenUtils.spToPx(17));
        paint.setAntiAlias(true);
        paint.setColor(R.color.common);
        canvas.drawRoundRect(rectf, 60, 60, paint);

        paint.setColor(Color.WHITE);
        String str = "重新加载";
        float widhtStr = paint.measureText(str);
        float leftFont = (0 + ScreenUtils.getScreenWidth() / 2 - widhtStr / 2);
        canvas.drawText(str, leftFont, top + ScreenUtils.dpToPx(25), paint);


    }


    /**
     * Paints the current page: lays out lines if mLines is empty, then draws background, header,
     * bookmark tag, heading, body or cover, battery, clock and percent, and finally saves the
     * reading position. Synchronized so paging from another thread cannot replace mLines in the
     * middle of a draw.
     */
    @SuppressLint("ResourceType")
    public synchronized void onDraw(Canvas canvas) {

        // Undoes any change setLineSpace made to the visible height, so layout during this draw
        // uses the constructor's value.
        mVisibleHeight = tempVisibleHeight;

        // The purchase record is read on every draw; a non-null record switches the page to
        // purchase mode.
        NoSubReaderBean nosubReaderBean = juedeIsShowPurch();
        if (SharedPreferencesUtil.getInstance().getBoolean("isNight")) {
            mPaintAuthorEndKeyWord.setColor(Color.parseColor("#7D544D"));
            mPaintAuthorEnd.setColor(Color.parseColor("#2c2c2c"));
        } else {
            mPaintAuthorEnd.setColor(Color.parseColor("#666666"));
            mPaintAuthorEndKeyWord.setColor(Color.parseColor(mContext.getString(R.color.common)));
        }
        // Adding 0 changes nothing, so only a negative chapter index skips drawing.
        if (currentChapter + 0 >= 0) {
            // An empty page, after openBook, clearLine or a failed layout, is laid out here from
            // curBeginPos.
            if (mLines.size() == 0) {
                curEndPos = curBeginPos;
                mLines = pageDown();
            }
            // If layout still yields no lines, such as at the end of the buffer, nothing is drawn,
            // not even the background; the header baseline below is 25 dp plus the header font
            // height.
            if (mLines.size() > 0) {
                //第一行的高度
                int y = ScreenUtils.dpToPxInt(25)
                        + getFontHeight(mBookTitlePaint, mBookTitleSize);

                // Without a background bitmap the page is cleared to white so the previous frame
                // does not show through.
                if (mBookPageBg != null) {//如果没有装载就不显示
                    canvas.drawBitmap(mBookPageBg, null, rectF, null);
                } else {
                    canvas.drawColor(Color.WHITE);
                }


                // The header title is computed once and cached in m_title: titles longer than 8
                // characters keep 7 and gain "...", so a 10-character title shows 7 characters
                // plus the ellipsis.
                if ((m_title == null || m_title.equals("")) && bookTitle != null) {
                    m_title = bookTitle;
                    if (bookTitle.length() > 8) {
                        m_title = bookTitle.substring(0, 7) + "...";
                    }


                }

                // 书名
                canvas.drawText(m_title, marginWidth, y, mBookTitlePaint);

                // Describes the current page as a bookmark so the stored marks can be checked for
                // it.
                BookMark bookMark = new BookMark();

                int[] readPos = getPosition();

                bookMark.chapter = readPos[0];
                bookMark.startPos = readPos[1];
                bookMark.endPos = readPos[2];

                // An index past the end is pulled back to the last chapter before its subhead is
                // read.
                if (currentChapter >= chaptersList.size()) {
                    currentChapter = chaptersList.size() - 1;
                }
                // Subheads longer than 18 characters are cut to 17 plus "..." so they fit in the
                // header.
                String subhead = chaptersList.get(currentChapter).getSubhead();
                if (subhead.length() > 18) {
                    subhead = subhead.substring(0, 17) + "...";
                }

                // The subhead is right-aligned, leaving 10 dp for the bookmark icon between it and
                // the right margin.
                int txtLenth = (int) mBookTitlePaint.measureText(subhead);
                int leftBitmap = (int) ScreenUtils.dpToPx(10);
                int widthText = txtLenth;

                // 右上角的章节标题
                canvas.drawText(subhead, ScreenUtils.getScreenWidth() - marginWidth - widthText - leftBitmap, y, mBookTitlePaint);
                // The purchase panel is a separator, a message, the price line and the buy button,
                // plus the auto-buy checkbox unless lengthType is 2 and the monthly link when
                // isMonthUser is "1"; draw1 must run before draw4 because draw4 reads templeft.
                if (nosubReaderBean != null) {
                    drawline(canvas);
                    draw1(canvas);
                    draw2(canvas, nosubReaderBean);
                    draw3(canvas);//绘制购买该章
                    if (activity.lengthType != 2) {
                        draw4(canvas);
                    }
                    if (activity.isMonthUser.equals("1")) {
                        draw5(canvas);
                    }

                }

                // The tag icon is drawn and the activity set to mode 1 when isBookMarkExit returns
                // false; a true result sets mode 0 and draws nothing.
                boolean isNotExit = SettingManager.getInstance().isBookMarkExit(bookId, bookMark);

                // The icon is decoded from resources on every draw that shows it.
                if (!isNotExit) {
                    Bitmap bitmapTag = BitmapFactory.decodeResource(
                            mContext.getResources(), R.mipmap.icon_book_tag);
                    //绘制书签
                    canvas.drawBitmap(bitmapTag, (float) ScreenUtils.getScreenWidth() - marginWidth - leftBitmap, -5, mBookTitlePaint);
                    activity.setAddTagModel(1);
                } else {
                    activity.setAddTagModel(0);
                }


                // The first page of a chapter gets the subhead as a bold heading one heading
                // height plus 25 dp below the header baseline.
                if (curBeginPos == 0) {//对其中第一页的第一行做特殊处理
                    //章节标题
                    int n = ScreenUtils.dpToPxInt(25) + getFontHeight(mTitlePaint, mNumFontSize);

                    // mPaint is switched to the heading size and bold only for this call and then
                    // restored, because all body lines share it.
                    mPaint.setTextSize(mNumFontSize);
                    mPaint.setFakeBoldText(true);
                    canvas.drawText(subhead, marginWidth, y + n, mPaint);
                    mPaint.setFakeBoldText(false);
                    //恢复内文的字体
                    mPaint.setTextSize(mFontSize);
                }

                // 正文距离标题的高度 随行距模式变化
                if (lineSpaceModel == 2) {
                    // The body starts one line space plus the heading size below the header in
                    // mode 2; modes 1 and 0 push it a further 10 or 20 dp down.
                    y += mLineSpace + mNumFontSize;
                } else if (lineSpaceModel == 1) {
                    y += mLineSpace + mNumFontSize + ScreenUtils.dpToPxInt(10);
                } else if (lineSpaceModel == 0) {
                    y += mLineSpace + mNumFontSize + ScreenUtils.dpToPxInt(20);
                }

                // 绘制正文
                boolean isFristPage = false;//因为第一页 没有百分比和 电池，所以需要标记下

                // Chapter 0 paints the cover instead of text and skips the battery, clock and
                // percent in the footer.
                if (currentChapter == 0) {//是封面的情况 画 封面

                    isFristPage = true;
                    drawFirstpage(canvas);  //画 封面
                } else {
                    isFristPage = false;
                    // Keyword flags and positions are cleared on every text page, so taps can only
                    // hit keywords drawn on the page now shown.
                    isOneReward = false;
                    isOneLevae = false;
                    isOneComment = false;
                    isOneReCommend = false;
                    isOneStart = false;
                    // Zeroed positions leave tap boxes near the top-left corner until
                    // AuthorEndPage records real ones.
                    rewardX = rewardY = rewardStartX = rewardStartY = 0;
                    leaveX = leaveY = leaveStartX = leaveStartY = 0;
                    commentX = commentY = commentStartX = commentStartY = 0;
                    startX = startY = startStartX = startStartY = 0;
                    reCommendX = reCommendY = reCommendStartX = reCommendStartY = 0;
                    // Without a purchase record every laid-out line is drawn.
                    if (nosubReaderBean == null) {

                        // Each line adds one line space before its baseline and one font size
                        // after it, matching the mFontSize + mLineSpace per line used by the line
                        // count.
                        for (int i = 0; i < mLines.size(); i++) {
                            String line = mLines.get(i);
                            System.out.println("mLines---" + mLines.get(0));
                            y += mLineSpace;
                            // "@" marks a paragraph's last line and is cut off before drawing.
                            if (line.endsWith("@")) {//段落的最后一行
                                // A line that is only "@" after trimming is the empty end of a
                                // paragraph and draws nothing.
                                if (line.trim().length() != 1) {
                                    // The author-note heading ("<author>说") is centred, bold and 5
                                    // px larger, with rules on both sides; the rules sit 14 px
                                    // above the baseline so they cross the text's middle.
                                    if (line.substring(0, line.length() - 1).trim().toString().equals(activity.author + "说")) {
                                        mPaint.setTextSize(mFontSize + 5);
                                        mPaint.setStyle(Paint.Style.FILL);
                                        if (!SharedPreferencesUtil.getInstance().getBoolean("isNight")) {
                                            mPaint.setColor(Color.parseColor("#666666"));
                                        }
                                        mPaint.setFakeBoldText(true);
                                        float widhtStr = mPaint.measureText(line.substring(0, line.length() - 1).trim());
                                        drawline2(canvas, (ScreenUtils.getScreenWidth() / 2 + widhtStr / 2 + 45), y - 14, widhtStr);
                                        float leftFont = (0 + ScreenUtils.getScreenWidth() / 2 - widhtStr / 2);
                                        canvas.drawText(line.substring(0, line.length() - 1), leftFont, y, mPaint);

                                    } else {
                                        // Ordinary text is drawn with the body paint and the body
                                        // colour restored, since a heading may have changed them.
                                        mPaint.setTextSize(mFontSize);
                                        mPaint.setColor(mTextColor);
                                        mPaint.setFakeBoldText(false);
                                        canvas.drawText(line.substring(0, line.length() - 1), marginWidth, y, mPaint);
                                        // Lines that belong to the author note are drawn again on
                                        // top in the author-note colour.
                                        if (activity.authorsay.contains(line.substring(0, line.length() - 1))) {
                                            if (line.substring(0, line.length()).contains("@")) {
                                                canvas.drawText(line.substring(0, line.length() - 1), marginWidth, y, mPaintAuthorEnd);
                                            } else {
                                                canvas.drawText(line.substring(0, line.length()), marginWidth, y, mPaintAuthorEnd);
                                            }
                                        }

                                        /**
                                         * 对关键字进行颜色更改 打赏 评论 推荐 星钻
                                         */
                                        if (null != keyWord) {
                                            // Each keyword is checked against this line;
                                            // AuthorEndPage recolours matches and records where
                                            // they sit for onTouchEvent.
                                            for (int j = 0; j < keyWord.size(); j++) {
                                                AuthorEndPage(canvas, line, y, i, keyWord.get(j));
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Lines without "@" lie inside a paragraph and are drawn whole;
                                // the heading check is the same as for last lines.
                                if (line.substring(0, line.length() - 1).trim().toString().equals(activity.author + "说")) {
                                    mPaint.setTextSize(mFontSize + 5);
                                    if (!SharedPreferencesUtil.getInstance().getBoolean("isNight")) {
                                        mPaint.setColor(Color.parseColor("#666666"));
                                    }
                                    mPaint.setFakeBoldText(true);
                                    float widhtStr = mPaint.measureText(line.substring(0, line.length() - 1).trim());
                                    drawline2(canvas, (ScreenUtils.getScreenWidth() / 2 + widhtStr / 2 + 45), y - 14, widhtStr);
                                    float leftFont = (0 + ScreenUtils.getScreenWidth() / 2 - widhtStr / 2);
                                    canvas.drawText(line, leftFont, y, mPaint);
                                } else {
                                    // Same ordinary-line handling as above, but the full line is
                                    // drawn since it carries no marker.
                                    mPaint.setTextSize(mFontSize);
                                    mPaint.setColor(mTextColor);
                                    mPaint.setFakeBoldText(false);
                                    canvas.drawText(line, marginWidth, y, mPaint);
                                    // Author-note lines are drawn again in the author-note colour,
                                    // as for paragraph ends.
                                    if (activity.authorsay.contains(line.substring(0, line.length() - 1))) {
                                        if (line.substring(0, line.length()).contains("@")) {
                                            canvas.drawText(line.substring(0, line.length() - 1), marginWidth, y, mPaintAuthorEnd);
                                        } else {
                                            canvas.drawText(line.substring(0, line.length()), marginWidth, y, mPaintAuthorEnd);
                                        }
                                    }

                                    // Keywords in mid-paragraph lines are handled the same way,
                                    // including words split across a line break.
                                    if (null != keyWord) {
                                        for (int j = 0; j < keyWord.size(); j++) {
                                            AuthorEndPage(canvas, line, y, i, keyWord.get(j));
                                        }
                                    }


                                }
                            }
                            // Advances past the text height; the next line adds its own line space
                            // first.
                            y += mFontSize;
                        }

                    } else {
                        // 需要购买时只绘制上半页的内容
                        float readTop = (int) (ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(200) / 2) + ScreenUtils.dpToPx(60) + ScreenUtils.dpToPx(tempTop) - ScreenUtils.dpToPx(80);
                        // In purchase mode only the lines fitting in half of the base text height
                        // are drawn: (1632 / 2 - 45) / (54 + 45) = 7 lines in the worked numbers,
                        // leaving the lower half for the panel.
                        int temptop = (mHeight - marginHeight * 2 - mNumFontSize * 2 - mLineSpace * 2) / 2;
                        int tempParaSpace = mLineSpace;
                        int line_ = (temptop - tempParaSpace) / (mFontSize + mLineSpace);
                        int templine;
                        // A short page draws all its lines rather than reading past the end of
                        // mLines.
                        if (line_ <= mLines.size()) {
                            templine = line_;
                        } else {
                            templine = mLines.size();
                        }
                        // The line drawing below repeats the full-page rules for headings, author
                        // notes and keywords.
                        for (int i = 0; i < templine; i++) {
                            String line = mLines.get(i);
                            System.out.println("line----" + line);
                            y += mLineSpace;
                            // Paragraph-end lines have the "@" removed before drawing, as on full
                            // pages.
                            if (line.endsWith("@")) {
                                if (line.substring(0, line.length() - 1).trim().toString().equals(activity.author + "说")) {
                                    mPaint.setTextSize(mFontSize + 5);
                                    if (!SharedPreferencesUtil.getInstance().getBoolean("isNight")) {
                                        mPaint.setColor(Color.parseColor("#666666"));
                                    }
                                    mPaint.setFakeBoldText(true);
                                    float widhtStr = mPaint.measureText(line.substring(0, line.length() - 1).trim());
                                    drawline2(canvas, (ScreenUtils.getScreenWidth() / 2 + widhtStr / 2 + 45), y - 14, widhtStr);
                                    float leftFont = (0 + ScreenUtils.getScreenWidth() / 2 - widhtStr / 2);
                                    canvas.drawText(line.substring(0, line.length() - 1), leftFont, y, mPaint);

                                } else {
                                    mPaint.setTextSize(mFontSize);
                                    mPaint.setColor(mTextColor);
                                    mPaint.setFakeBoldText(false);
                                    canvas.drawText(line.substring(0, line.length() - 1), marginWidth, y, mPaint);
                                    if (activity.authorsay.contains(line.substring(0, line.length() - 1))) {
                                        if (line.substring(0, line.length()).contains("@")) {
                                            canvas.drawText(line.substring(0, line.length() - 1), marginWidth, y, mPaintAuthorEnd);
                                        } else {
                                            canvas.drawText(line.substring(0, line.length()), marginWidth, y, mPaintAuthorEnd);
                                        }
                                    }

                                    if (null != keyWord) {
                                        for (int j = 0; j < keyWord.size(); j++) {
                                            AuthorEndPage(canvas, line, y, i, keyWord.get(j));
                                        }
                                    }
                                }
                            } else {
                                if (line.substring(0, line.length() - 1).trim().toString().equals(activity.author + "说")) {
                                    mPaint.setTextSize(mFontSize + 5);
                                    if (!SharedPreferencesUtil.getInstance().getBoolean("isNight")) {
                                        mPaint.setColor(Color.parseColor("#666666"));
                                    }
                                    mPaint.setFakeBoldText(true);
                                    float widhtStr = mPaint.measureText(line.substring(0, line.length() - 1).trim());
                                    drawline2(canvas, (ScreenUtils.getScreenWidth() / 2 + widhtStr / 2 + 45), y - 14, widhtStr);
                                    float leftFont = (0 + ScreenUtils.getScreenWidth() / 2 - widhtStr / 2);
                                    canvas.drawText(line, leftFont, y, mPaint);
                                } else {
                                    mPaint.setTextSize(mFontSize);
                                    mPaint.setColor(mTextColor);
                                    mPaint.setFakeBoldText(false);
                                    canvas.drawText(line, marginWidth, y, mPaint);
                                    if (activity.authorsay.contains(line.substring(0, line.length() - 1))) {
                                        if (line.substring(0, line.length()).contains("@")) {
                                            canvas.drawText(line.substring(0, line.length() - 1), marginWidth, y, mPaintAuthorEnd);
                                        } else {
                                            canvas.drawText(line.substring(0, line.length()), marginWidth, y, mPaintAuthorEnd);
                                        }
                                    }

                                    if (null != keyWord) {
                                        for (int j = 0; j < keyWord.size(); j++) {
                                            AuthorEndPage(canvas, line, y, i, keyWord.get(j));
                                        }
                                    }


                                }
                            }
                            y += mFontSize;


                        }
                    }

                }
                // The battery sits at the bottom-left margin on every page except the cover.
                if (!isFristPage) {
                    // Skipped until convertBetteryBitmap has produced a bitmap.
                    if (batteryBitmap != null) {
                        canvas.drawBitmap(batteryBitmap, marginWidth + 2, mHeight - marginHeight - ScreenUtils.dpToPxInt(12), mBookTitlePaint);

                    }


                }

                // 绘制底部提示栏

                if (wordTotal == null || wordTotal.equals("0") || wordTotal.equals("")) {
                    // The total is fetched from the database only while it is unknown; once
                    // non-zero it is cached in the field.
                    BookTable bookTable = new BookTable(mContext);
                    wordTotal = bookTable.getWordTotal(bookId);
                }

                // A null or empty result becomes "0", which keeps the percent at 0 and avoids
                // parsing an empty string.
                if (wordTotal == null || wordTotal.equals("")) {
                    wordTotal = "0";
                }
                // Progress starts at 0 when the total word count is unknown.
                float percent = 0f;
                if (!wordTotal.equals("0")) {
                    // Percent is (words before this chapter + curEndPos / 3) / total * 100; with
                    // 20000 earlier words, curEndPos 3000 and a total of 100000 that gives 21000 /
                    // 100000 * 100 = 21%.
                    percent = (preChapterFontNums + curEndPos / 3) / (float) Integer.parseInt(wordTotal) * 100;
                }
                // Rounding in the estimate can pass the total near the end, so the value is capped
                // at 100.
                if (percent >= 100) {
                    percent = 100;
                }
                // The computed percent is stored in preferences on every draw.
                SharedPreferencesUtil.getInstance().putFloat("percent", percent);
                if (!isFristPage) {
                    // Purchase pages show no percent; the clock is still drawn.
                    if (nosubReaderBean == null) {
                        canvas.drawText(decimalFormat.format(percent) + "%", mWidth - percentLen, mHeight - marginHeight, mBookTitlePaint);
                    }

                    // The clock text is formatted at draw time, so the value stored by setTime is
                    // not used here.
                    String mTime = dateFormat.format(new Date());

                    // The time is placed to the right of the battery icon and only when that icon
                    // exists.
                    if (batteryBitmap != null) {
                        canvas.drawText(mTime, marginWidth + 6 + batteryBitmap.getWidth(), mHeight - marginHeight, mBookTitlePaint);
                    }
                }
                // The reading position is saved after every drawn page, including purchase pages.
                saverRead(nosubReaderBean);
            }
        }
    }

    /**
     * Recolours one keyword inside author-note lines and records where it was drawn. The keyword
     * is handled as its first character plus the rest: whole on this line, first character at this
     * line's end with the rest starting the next line, or the rest at this line's start after a
     * previous line ending in the first character. Only the five known keywords have branches; any
     * other entry in keyWord is ignored.
     */
    private void AuthorEndPage(Canvas canvas, String line, int y, int i, String msg) {
        // Only lines whose text, without the last character, occurs in the author note are
        // handled; any other line clears isReward.
        if (activity.authorsay.contains(line.substring(0, line.length() - 1))) {//属于作者说的内容才处理关键字

            float widhtStr;
            // Whole-word case: the x is the width of the text before the last occurrence of the
            // keyword's first character.
            if (line.trim().toString().contains(msg)) {//关键字整个在本行
                isReward = true;
                // Measuring up to the last occurrence means that, if the first character appears
                // twice in the line, the keyword is assumed to be the later one.
                widhtStr = mPaint.measureText(line.toString().substring(0, line.lastIndexOf(msg.substring(0, 1))));

                if (msg.equals("打赏")) {

                    if (!isOneReward) {
                        isOneReward = true;
                        // The reward keyword's recorded x is 20 px left of where it is drawn,
                        // widening its tap box to the left; the other keywords record the drawn x.
                        rewardX = marginWidth + widhtStr - 20;
                        rewardY = y;
                        canvas.drawText(msg, marginWidth + widhtStr, y, mPaintAuthorEndKeyWord);
                    }
                } else if (msg.equals("留言")) {
                    if (!isOneLevae) {
                        isOneLevae = true;
                        leaveX = marginWidth + widhtStr;
                        leaveY = y;
                        canvas.drawText(msg, marginWidth + widhtStr, y, mPaintAuthorEndKeyWord);
                    }
                } else if (msg.equals("评论")) {
                    if (!isOneComment) {
                        isOneComment = true;
                        commentX = marginWidth + widhtStr;
                        commentY = y;
                        canvas.drawText(msg, marginWidth + widhtStr, y, mPaintAuthorEndKeyWord);
                    }
                } else if (msg.equals("星钻")) {
                    if (!isOneStart) {
                        isOneStart = true;
                        startX = marginWidth + widhtStr;
                        startY = y;
                        canvas.drawText(msg, marginWidth + widhtStr, y, mPaintAuthorEndKeyWord);
                    }
                } else if (msg.equals("推荐")) {
                    if (!isOneReCommend) {
                        isOneReCommend = true;
                        reCommendX = marginWidth + widhtStr;
                        reCommendY = y;
                        canvas.drawText(msg, marginWidth + widhtStr, y, mPaintAuthorEndKeyWord);
                    }
                }
            } else {
                // 关键字的第一个字在本行末尾
                if (line.trim().toString().endsWith(msg.substring(0, 1)) && i + 1 < mLines.size() && mLines.get(i + 1).trim().toString().startsWith(msg.substring(1, msg.length()))) {
                    // Split case, first half: this line ends with the keyword's first character
                    // and the next line starts with the rest.
                    isReward = true;
                    // The measure uses the trimmed line, while the cut index comes from the
                    // untrimmed one.
                    widhtStr = mPaint.measureText(line.trim().toString().substring(0, line.lastIndexOf(msg.substring(0, 1))));

                    // First halves record only the Start position and leave the isOne flag unset,
                    // so the second half on the next line is still drawn.
                    if (msg.substring(0, 1).equals("打")) {
                        if (!isOneReward) {
                            rewardStartX = marginWidth + widhtStr;
                            rewardStartY = y;
                            canvas.drawText(msg.substring(0, 1), marginWidth + widhtStr, y, mPaintAuthorEndKeyWord);
                        }
                    } else if (msg.substring(0, 1).equals("留")) {
                        if (!isOneLevae) {
                            leaveStartX = marginWidth + widhtStr;
                            leaveStartY = y;
                            canvas.drawText(msg.substring(0, 1), marginWidth + widhtStr, y, mPaintAuthorEndKeyWord);
                        }

                    } else if (msg.substring(0, 1).equals("评")) {
                        if (!isOneComment) {
                            commentStartX = marginWidth + widhtStr;
                            commentStartY = y;
                            canvas.drawText(msg.substring(0, 1), marginWidth + widhtStr, y, mPaintAuthorEndKeyWord);
                        }

                    } else if (msg.substring(0, 1).equals("星")) {
                        if (!isOneStart) {
                            startStartX = marginWidth + widhtStr;
                            startStartY = y;
                            canvas.drawText(msg.substring(0, 1), marginWidth + widhtStr, y, mPaintAuthorEndKeyWord);
                        }
                    } else if (msg.substring(0, 1).equals("推")) {
                        if (!isOneReCommend) {
                            reCommendStartX = marginWidth + widhtStr;
                            reCommendStartY = y;
                            canvas.drawText(msg.substring(0, 1), marginWidth + widhtStr, y, mPaintAuthorEndKeyWord);
                        }
                    }
                }


                // 关键字的后半部分在本行开头 上一行的最后一个字是关键字的第一个字
                if (i > 0 && line.trim().toString().startsWith(msg.substring(1, msg.length())) && mLines.get(i - 1).trim().toString().endsWith(msg.substring(0, 1))) {
                    // Split case, second half: this line starts with the rest of the keyword and
                    // the previous line ended with its first character.
                    isReward = true;
                    // The x is measured up to the last occurrence of the keyword's second
                    // character.
                    widhtStr = mPaint.measureText(line.trim().toString().substring(0, line.lastIndexOf(msg.substring(1, 2))));

                    if (msg.substring(1, msg.length()).equals("赏")) {
                        if (!isOneReward) {
                            rewardX = marginWidth + widhtStr;
                            rewardY = y;
                            canvas.drawText(msg.substring(1, msg.length()), marginWidth + widhtStr, y, mPaintAuthorEndKeyWord);
                        }
                    } else if (msg.substring(1, msg.length()).equals("言")) {
                        if (!isOneLevae) {
                            leaveX = marginWidth + widhtStr;
                            leaveY = y;
                            canvas.drawText(msg.substring(1, msg.length()), marginWidth + widhtStr, y, mPaintAuthorEndKeyWord);
                        }
                    } else if (msg.substring(1, msg.length()).equals("论")) {
                        if (!isOneComment) {
                            commentX = marginWidth + widhtStr;
                            commentY = y;
                            canvas.drawText(msg.substring(1, msg.length()), marginWidth + widhtStr, y, mPaintAuthorEndKeyWord);
                        }
                    } else if (msg.substring(1, msg.length()).equals("钻")) {
                        if (!isOneStart) {
                            startX = marginWidth + widhtStr;
                            startY = y;
                            canvas.drawText(msg.substring(1, msg.length()), marginWidth + widhtStr, y, mPaintAuthorEndKeyWord);
                        }
                    } else if (msg.substring(1, msg.length()).equals("荐")) {
                        if (!isOneReCommend) {
                            reCommendX = marginWidth + widhtStr;
                            reCommendY = y;
                            canvas.drawText(msg.substring(1, msg.length()), marginWidth + widhtStr, y, mPaintAuthorEndKeyWord);
                        }
                    }
                }
            }
        } else {
            // A line outside the author note turns off keyword tap handling until a later keyword
            // match turns it back on.
            isReward = false;
        }
    }

    /**
     * 保存阅读进度
     */
    private void saverRead(NoSubReaderBean nosubReaderBean) {
        // Saves chapter, begin and end offsets for resuming, and a chapter percent of curEndPos
        // over the saved decrypted length times 100; 1500 of 6000 bytes gives 25. The cover saves
        // nothing.
        File file = CacheManager.getInstance().getChapterFile(bookId, currentChapter);
        if (file != null && currentChapter != 0) {
            long file_length = SettingManager.getInstance().getCurrentChapterLength(bookId, "" + currentChapter);
            // The denominator is the length openBook saved for the temporary plain-text file.
            float finalPercent = (float) (curEndPos * 1.0 / file_length * 100);
            // Purchase pages store the position but a percent of 0.
            if (nosubReaderBean != null) {
                SettingManager.getInstance().saveReadProgress(bookId, currentChapter, curBeginPos, curEndPos);
                SettingManager.getInstance().saveReadPercent(bookId, 0);
            } else {
                SettingManager.getInstance().saveReadProgress(bookId, currentChapter, curBeginPos, curEndPos);
                SettingManager.getInstance().saveReadPercent(bookId, finalPercent);
            }

        } else if (currentChapter == 0) {//封面不需保存百分比

        }
    }

    /**
     * 绘制线
     */
    private void drawline(Canvas canvas) {
        // A full-width separator 10 dp below the panel's top reference, which is half the screen
        // height minus 100 dp plus tempTop dp.
        float top = (int) (ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(200) / 2) + ScreenUtils.dpToPx(10) + ScreenUtils.dpToPx(tempTop);
        float left = ScreenUtils.dpToPx(20);
        float right = ScreenUtils.getScreenWidth() - left;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(mBookTitlePaint.getColor());
        canvas.drawLine(left, top, right, top, paint);


    }

    /**
     * Draws rules on both sides of a centred heading: the left one from 20 dp to 19 px before the
     * text, the right one from rightLength to 30 dp short of the right edge. leftLength is the
     * heading's text width.
     */
    private void drawline2(Canvas canvas, float rightLength, float top, float leftLength) {
        float left = ScreenUtils.dpToPx(20);
        float right = rightLength;
        float rightStart = ScreenUtils.getScreenWidth() / 2 - leftLength / 2 - 19;
        float rightEnd = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30);
        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setColor(mPaintAuthorEnd.getColor());
        canvas.drawLine(right, top, rightEnd, top, paint);
        canvas.drawLine(left, top, rightStart, top, paint);

    }

    /**
     * Draws the monthly-plan text centred 260 dp below the panel reference and records its left
     * edge and width for the monthly tap box in onTouchEvent.
     */
    private void draw5(Canvas canvas) {

        float left = (0 + ScreenUtils.getScreenWidth() / 2);
        float top = (int) (0 + ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(200) / 2) + ScreenUtils.dpToPx(260) + ScreenUtils.dpToPx(tempTop);
        float right = (int) (0 + ScreenUtils.getScreenWidth() / 2 + ScreenUtils.dpToPx(100));
        float bottom = (int) (0 + ScreenUtils.getScreenHeight() / 2 + ScreenUtils.dpToPx(30)) + ScreenUtils.dpToPx(tempTop);
        RectF rectf = new RectF(left, top, right, bottom);
        String str = "开通包月,免费阅读,专区每月1日换书>>";
        Paint paint = new Paint();
        paint.setTextSize(ScreenUtils.spToPx(16));
        paint.setAntiAlias(true);

        float textWidth = paint.measureText(str);

        paint.setColor(Color.parseColor("#D24100"));
        left = left - (textWidth / 2f);
        monthLeft = left;
        monthWidth = textWidth;
        canvas.drawText(str, left, top, paint);
    }

    /**
     * Draws the auto-buy checkbox at templeft, so draw1 must already have run for this page, with
     * the pressed icon when activity.isPaid is "1". The label starts 13 dp right of the computed
     * left; checkwidth ends up as the label width, which onTouchEvent uses for the tap box.
     */
    private void draw4(Canvas canvas) {
        float left = (0 + ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPx(100) + ScreenUtils.dpToPx(40));
        float top = (int) (0 + ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(200) / 2) + ScreenUtils.dpToPx(200) + ScreenUtils.dpToPx(tempTop);
        float right = left + ScreenUtils.dpToPx(20);
        float bottom = (int) top + ScreenUtils.dpToPx(20) + ScreenUtils.dpToPx(tempTop);
        RectF rectf = new RectF(left, top, right, bottom);
        Paint paint = new Paint();
        paint.setTextSize(ScreenUtils.spToPx(15));
        paint.setAntiAlias(true);

        if (activity.isPaid.equals("1")) {
            Bitmap bitmapCheck = BitmapFactory.decodeResource(
                    mContext.getResources(), R.mipmap.button_choose1_pressed);

            canvas.drawBitmap(bitmapCheck, templeft, top, paint);

            checkheith = bitmapCheck.getHeight();
            checkwidth = bitmapCheck.getWidth();
        } else {
            Bitmap bitmapCheck = BitmapFactory.decodeResource(
                    mContext.getResources(), R.mipmap.button_choose1_normal);
            canvas.drawBitmap(bitmapCheck, templeft, top, paint);
            checkheith = bitmapCheck.getHeight();
            checkwidth = bitmapCheck.getWidth();

        }
        paint.setColor(mBookTitlePaint.getColor());
        String str = "自动购买下一章";
        checkwidth = paint.measureText(str);
        canvas.drawText("自动购买下一章", left + ScreenUtils.dpToPx(13), top + ScreenUtils.dpToPx(18), paint);
    }

    /**
     * Draws the buy button, labelled "buy book" when lengthType is 2 and "buy chapter" otherwise.
     * onTouchEvent rebuilds the same rectangle for its hit test, so any change in position or size
     * must be made in both places.
     */
    @SuppressLint("ResourceType")
    private void draw3(Canvas canvas) {
        int roundwidth = 200, roundheight = 40;
        float left = (0 + ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPx(roundwidth) / 2);
        float top = (ScreenUtils.getScreenHeight() / 2 + ScreenUtils.dpToPx(40) + ScreenUtils.dpToPx(tempTop));
        float right = (0 + ScreenUtils.getScreenWidth() / 2 + ScreenUtils.dpToPx(roundwidth) / 2);
        float bottom = top + ScreenUtils.dpToPx(roundheight);
        RectF rectf = new RectF(left, top, right, bottom);
        Paint paint = new Paint();
        paint.setTextSize(ScreenUtils.spToPx(16));
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(mContext.getString(R.color.common)));
        canvas.drawRoundRect(rectf, 60, 60, paint);

        paint.setColor(Color.WHITE);
        String str;
        if (activity.lengthType == 2) {
            str = "购买本书";
        } else {
            str = "购买本章";
        }
        float widhtStr = paint.measureText(str);
        float leftFont = (0 + ScreenUtils.getScreenWidth() / 2 - widhtStr / 2);
        canvas.drawText(str, leftFont, top + ScreenUtils.dpToPx(25), paint);
    }

    /**
     * Draws the centred price and balance line and stores the chapter's price in currentPrice,
     * which the buy tap passes on. The balance is 0 when no user is signed in, and per-chapter
     * pricing adds the book-voucher suffix.
     */
    private void draw2(Canvas canvas, NoSubReaderBean nosubReaderBean) {
        currentPrice = nosubReaderBean.getTotalPrice();
        float left = 0 + ScreenUtils.getScreenWidth() / 2;
        float top = (int) (0 + ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(200) / 2) + ScreenUtils.dpToPx(110) + ScreenUtils.dpToPx(tempTop);
        float right = (int) (0 + ScreenUtils.getScreenWidth() / 2 + ScreenUtils.dpToPx(100));
        float bottom = (int) (0 + ScreenUtils.getScreenHeight() / 2 + ScreenUtils.dpToPx(30)) + ScreenUtils.dpToPx(tempTop);
        String str;
        if (ReaderApplication.user != null) {
            if (activity.lengthType == 2) {
                str = "价格: " + nosubReaderBean.getTotalPrice() + mContext.getString(R.string.gold_name)
                        + "   " + "余额: " + ReaderApplication.user.getRemain() + mContext.getString(R.string.gold_name);
            } else {
                str = "价格: " + nosubReaderBean.getTotalPrice() + mContext.getString(R.string.gold_name)
                        + "/书券" + "   " + "余额: " + ReaderApplication.user.getRemain() + mContext.getString(R.string.gold_name);
            }

        } else {
            if (activity.lengthType == 2) {
                str = "价格: " + nosubReaderBean.getTotalPrice() + mContext.getString(R.string.gold_name)
                        + "   " + "余额: 0" + mContext.getString(R.string.gold_name);
            } else {
                str = "价格: " + nosubReaderBean.getTotalPrice() + mContext.getString(R.string.gold_name) + "/书券"
                        + "   " + "余额: 0" + mContext.getString(R.string.gold_name);

            }
        }
        Paint paint = new Paint();
        paint.setTextSize(ScreenUtils.spToPx(14));
        paint.setAntiAlias(true);
        paint.setColor(mBookTitlePaint.getColor());
        float widhtStr = paint.measureText(str);
        float leftFont = left - widhtStr / 2;
        canvas.drawText(str, leftFont, top, paint);
    }

    /**
     * Draws the centred purchase message 70 dp below the panel reference and stores its left edge
     * in templeft, which draw4, drawCheckBox and onTouchEvent reuse as the checkbox x.
     */
    private void draw1(Canvas canvas) {

        float left = 0 + ScreenUtils.getScreenWidth() / 2;
        float top = (int) (0 + ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(200) / 2) + ScreenUtils.dpToPx(70) + ScreenUtils.dpToPx(tempTop);
        float right = (int) (0 + ScreenUtils.getScreenWidth() / 2 + ScreenUtils.dpToPx(100));
        float bottom = (int) (0 + ScreenUtils.getScreenHeight() / 2 + ScreenUtils.dpToPx(30)) + ScreenUtils.dpToPx(tempTop);
        RectF rectf = new RectF(left, top, right, bottom);
        String str = "需要购买后阅读哦~";
        Paint paint = new Paint();
        paint.setTextSize(ScreenUtils.spToPx(16));
        paint.setAntiAlias(true);

        float textWidth = paint.measureText(str);

        paint.setColor(mBookTitlePaint.getColor());
        left = left - (textWidth / 2f);
        templeft = left;
        canvas.drawText(str, left, top, paint);
    }

    private void drawFirstpage(Canvas canvas) {
        try {
            canvas.drawBitmap(ThemeManager.getFirstPageThemeDrawable(), null, rectF, null);
            float left = 0 + ScreenUtils.dpToPx(5);
            float top = 0 + ScreenUtils.dpToPx(5);
            float right = 0 + ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(5);
            float bottom = 0 + ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(5);
            RectF rectf = new RectF(left, top, right, bottom);

            Paint paint = new Paint();
            paint.setTextSize(ScreenUtils.spToPx(15));
            paint.setAntiAlias(true);
            int maxWidth = (int) (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(10));
            int maxHeight = (int) (ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(10));
            // A border cached under "first_border" is drawn as is; otherwise the resource is
            // decoded and scaled to the screen less 5 dp on each side on every cover draw.
            Bitmap bitmap_first_border = ACache.get(mContext).getAsBitmap("first_border");
            if (bitmap_first_border == null) {
                Bitmap bitmapSource = BitmapFactory.decodeResource(
                        mContext.getResources(), R.mipmap.first_page);
                Bitmap resizeBit = resizeImage(bitmapSource, (int) (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(10)), (int) (ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(10)));
                canvas.drawBitmap(resizeBit, left, top, paint);
            } else {
                canvas.drawBitmap(bitmap_first_border, left, top, paint);
            }
            try {
                // The cover snapshot is built on first use; any exception in this block, such as a
                // missing snapshot, skips the title and author but not the lines after it.
                if (bookBitmap == null) {
                    getFristBitmap();
                }
                // The cover image is centred horizontally 100 dp from the top, with the title 38
                // dp below it and the author 31 dp below the title.
                float leftBook = ScreenUtils.getScreenWidth() / 2 - bookBitmap.getWidth() / 2;
                float topBook = ScreenUtils.dpToPx(100);
                canvas.drawBitmap(bookBitmap, leftBook, topBook, paint);
                paint.setFakeBoldText(true);
                float leftTitle = (ScreenUtils.getScreenWidth() / 2);
                float topTitle = bookBitmap.getHeight() + topBook + ScreenUtils.dpToPx(38);
                paint.setColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.black));
                paint.setTextSize(ScreenUtils.spToPx(20));
                leftTitle = leftTitle - paint.measureText(bookTitle) / 2;
                canvas.drawText(bookTitle, leftTitle, topTitle, paint);
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.commonfont));

                paint.setTextSize(ScreenUtils.spToPx(12));
                float authorWith = paint.measureText(activity.author);
                float authorLeft = ScreenUtils.getScreenWidth() / 2 - authorWith / 2;
                float authorTop = topTitle + ScreenUtils.dpToPx(31);
                canvas.drawText(activity.author, authorLeft, authorTop, paint);

            } catch (Exception e) {

            }
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.commonfont2));

            paint.setTextSize(ScreenUtils.spToPx(12));
            String issue = "本书由【" + this.author + "】授权" + mContext.getString(R.string.web_name) + "制作发行";
            float issueWidth = paint.measureText(issue);
            float leftIssue = ScreenUtils.getScreenWidth() / 2 - issueWidth / 2;
            float topIssue = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(80);

            if (!(PackageNameUtils.getPackageNames(mContext))) {
                canvas.drawText(issue, leftIssue, topIssue, paint);
            }
            String copyright = "版权所有 • 侵权必究";
            float copyWidth = paint.measureText(copyright);
            float leftCopy = ScreenUtils.getScreenWidth() / 2 - copyWidth / 2;
            float topCopy = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(56);
            canvas.drawText(copyright, leftCopy, topCopy, paint);
            // Requests a garbage collection after the cover's bitmaps have been decoded.
            System.gc();

        } catch (Exception e) {

        }
    }

    /**
     * Scales a bitmap to exactly w x h with independent x and y factors, so the aspect ratio is
     * not kept, then recycles the input; callers must not use the source bitmap afterwards. For
     * example 720 x 1280 to 1050 x 1890 uses factors 1.458 and 1.477.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;

        // The float casts keep fractional scale factors; integer division would give 1 for 1050 /
        // 720.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                height, matrix, true);
        // The source is recycled only after createBitmap has produced the scaled copy.
        bitmap.recycle();
        return resizedBitmap;
    }

    /**
     * Words in all chapters before the current one, loaded by onChapterChanged and used as the
     * base of the progress percent.
     */
    private int preChapterFontNums = 0;

    /**
     * Sets the base directly; the next openBook overwrites it through onChapterChanged.
     */
    public void setPreChapterFontNum(int nums) {
        this.preChapterFontNums = nums;

    }


    /**
     * Moves curBeginPos back by about one page, reading whole paragraphs backwards and wrapping
     * each one. Lines are prepended, and while there are too many the top lines are dropped and
     * their byte length added back to curBeginPos. It leaves curEndPos equal to curBeginPos and
     * builds no page, so prePage calls pageDown next.
     */
    private void pageUp() {
        String strParagraph = "";
        Vector<String> lines = new Vector<String>();
        byte[] parabuffer = new byte[0];
        // The first paragraph read back may fill the whole visible height; after each paragraph
        // the limit is recomputed with one line space held back.
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace);

        // Stops at the chapter start, so on the first page it leaves everything unchanged.
        while (lines.size() < mPageLineCount && curBeginPos > 0) {
            Vector<String> paraLines = new Vector<String>();
            if (curBeginPos > 0) {
                parabuffer = readParagraphBack(curBeginPos);
            }

            // The start moves back by the whole paragraph before its lines are trimmed.
            curBeginPos -= parabuffer.length;
            try {
                strParagraph = new String(parabuffer);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // CRLF becomes two spaces and LF one, so the string keeps one character per line-break
            // byte and byte counts of dropped lines still match the buffer.
            strParagraph = strParagraph.replaceAll("\r\n", "  ");
            strParagraph = strParagraph.replaceAll("\n", " ");

            while (strParagraph.length() > 0) {
                // 估测一行能绘制的文字数量
                int paintSize = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
                // breakText gives how many characters fit in mVisibleWidth; that prefix becomes
                // one line.
                paraLines.add(strParagraph.substring(0, paintSize));
                strParagraph = strParagraph.substring(paintSize);
            }
            // The paragraph's lines go in front, because paragraphs are read in reverse order.
            lines.addAll(0, paraLines);
            // Top lines beyond the page are dropped and their bytes given back; with 3 lines over
            // the limit of 20 bytes each, curBeginPos rises by 60.
            while (lines.size() > mPageLineCount) {
                try {
                    curBeginPos += lines.get(0).getBytes().length;
                    lines.remove(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The end is reset to the new start so the following pageDown lays the page out
            // forward from it.
            curEndPos = curBeginPos;
            int paraSpace = mLineSpace;
            // Later paragraphs hold back one line space, as in pageDown.
            mPageLineCount = (mVisibleHeight - paraSpace) / (mFontSize + mLineSpace);
        }
    }

    /**
     * 从curEndPos向后排出一页的行
     */

    private Vector<String> pageDown() {
        // Lays out one page forward from curEndPos and returns its lines; curEndPos ends just past
        // the last placed byte, and curBeginPos is left for the caller to set.
        String strParagraph = "";
        Vector<String> lines = new Vector<String>();
        // The first paragraph may use the whole visible height.
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace);
        // Stops when the page is full or the chapter buffer is used up; at the buffer end an empty
        // vector is returned.
        while (lines.size() < mPageLineCount && curEndPos < mbBufferLen) {//当前字节长度
            byte[] parabuffer = readParagraphForward(curEndPos);//找到段落对应的字节的byte[] 数组

            // The whole paragraph is counted as consumed first; any unplaced tail is given back
            // below.
            curEndPos += parabuffer.length;
            try {
                strParagraph = new String(parabuffer);
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Line breaks become one space per byte, keeping character counts in step with byte
            // counts for the break characters.
            strParagraph = strParagraph.replaceAll("\r\n", "  ");//替换成 2个空格
            strParagraph = strParagraph.replaceAll("\n", " ");

            System.out.println("pageDown--33" + strParagraph);

            while (strParagraph.length() > 0) {//每个段落里文
                // breakText gives how many characters of the remaining paragraph fit on one line.
                int paintSize = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
                lines.add(strParagraph.substring(0, paintSize));
                strParagraph = strParagraph.substring(paintSize);
                // A full page stops wrapping in the middle of a paragraph; the rest is left for
                // the next page.
                if (lines.size() >= mPageLineCount) {//达到可显示的行数就跳出
                    break;
                }
            }

            // 段落的最后一行以@标记
            lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "@");

            // Unplaced text is subtracted so the next page resumes inside the paragraph; for a
            // 300-byte paragraph with 40 bytes left over, curEndPos moves forward by 260.
            if (strParagraph.length() != 0) {
                //段落剩下未排的文字 结束位置回退
                try {
                    // The tail is counted with String.getBytes, matching the buffer bytes only
                    // when both use the same encoding.
                    curEndPos -= strParagraph.getBytes().length;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            int paraSpace = mLineSpace;
            // After the first paragraph, one line space is held back from the height available for
            // lines.
            mPageLineCount = (mVisibleHeight - paraSpace) / (mFontSize + mLineSpace);
        }

        // Punctuation is moved off line starts before the page is returned; the byte offsets are
        // not changed by it.
        dealPunctuation(lines);

        return lines;
    }

    /**
     * 处理标点符号 避免行首出现标点
     */
    private void dealPunctuation(Vector<String> lines) {
        // When a line starts with a full-width comma, question mark, full stop, colon or
        // exclamation mark, the previous line's last character moves down in front of it; on the
        // first line the punctuation is removed. For example ["他说", "，好"] becomes ["他", "说，好"].
        for (int i = 0; i < lines.size(); i++) {
            String strline = lines.get(i);
            String preLine = "";
            if (i != 0) {
                preLine = lines.get(i - 1);
            }

            strline.substring(0, 1);

            // Only these five full-width marks are handled; other punctuation may still start a
            // line.
            if (strline.startsWith("，") || strline.startsWith("？") || strline.startsWith("。") || strline.startsWith("：") || strline.startsWith("！")) {

                int prelength = preLine.length();

                // Moving one character can make the previous line shorter than the width allows,
                // but never longer than the line it joins.
                if (prelength != 0) {
                    String substring = preLine.substring(0, prelength - 1);
                    lines.set(i - 1, substring);
                    String sub2 = preLine.substring(prelength - 1, prelength);

                    strline = sub2 + strline;

                    lines.set(i, strline);
                } else {
                    // The first line has no predecessor, so the mark is dropped from the displayed
                    // text only; the underlying bytes stay as they are.
                    String mystr = strline.substring(1, strline.length());
                    lines.set(i, mystr);
                }

            }

        }
    }


    /**
     * Lays out the chapter forward from curEndPos one page at a time until the buffer ends and
     * returns only the final page. curBeginPos ends at that page's start and currentPage counts
     * the pages; prePage calls it right after openBook with offsets 0, so the count covers the
     * whole chapter.
     */
    public Vector<String> pageLast() {

        System.out.println("进入到了PageLast");

        String strParagraph = "";
        Vector<String> lines = new Vector<String>();
        // Counting starts at 0 and rises once per page laid out.
        currentPage = 0;

        // Each outer pass builds one page starting where the previous one ended.
        while (curEndPos < mbBufferLen) {
            mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace);
            // Each pass records its start, so after the last pass curBeginPos is the start of the
            // final page.
            curBeginPos = curEndPos;
            while (lines.size() < mPageLineCount && curEndPos < mbBufferLen) {//当前字节长度
                byte[] parabuffer = readParagraphForward(curEndPos);//找到段落对应的字节的byte[] 数组

                curEndPos += parabuffer.length;
                try {
                    strParagraph = new String(parabuffer);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                strParagraph = strParagraph.replaceAll("\r\n", "  ");//替换成 2个空格
                strParagraph = strParagraph.replaceAll("\n", " ");

                while (strParagraph.length() > 0) {//每个段落里文
                    int paintSize = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
                    lines.add(strParagraph.substring(0, paintSize));
                    strParagraph = strParagraph.substring(paintSize);
                    if (lines.size() >= mPageLineCount) {//达到可显示的行数就跳出
                        break;
                    }
                }

                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "@");

                if (strParagraph.length() != 0) {
                    //段落剩下未排的文字 结束位置回退
                    try {
                        curEndPos -= strParagraph.getBytes().length;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                int paraSpace = mLineSpace;
                mPageLineCount = (mVisibleHeight - paraSpace) / (mFontSize + mLineSpace);
            }

            // Every page except the last is discarded; the last keeps its lines for display.
            if (curEndPos < mbBufferLen) {
                lines.clear();
            }
            // A chapter that fills 5 pages leaves currentPage at 5.
            currentPage++;
        }
        dealPunctuation(lines);
        return lines;
    }

    /**
     * 向前读取一个段落
     */
    private byte[] readParagraphForward(int nFromPos) {
        // Returns the bytes from nFromPos up to and including the next LF (0x0a), or up to the
        // buffer end; "ab\ncd" read from 0 gives 3 bytes. A start at or past mbBufferLen gives an
        // empty array.
        int nStart = nFromPos;
        int i = nStart;
        byte b0;
        while (i < mbBufferLen) {
            b0 = mbBuff.get(i++);
            // The LF byte is included, so the caller's offset moves past it and the next paragraph
            // starts after it.
            if (b0 == 0x0a) {
                break;
            }
        }
        // The size counts every byte scanned, including the stopping LF.
        int nParaSize = i - nStart;
        byte[] buf = new byte[nParaSize];
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < nParaSize; j++) {
            buf[j] = mbBuff.get(nFromPos + j);
            sb.append((char) (buf[j]));
        }
        return buf;
    }

    /**
     * 向后读取一个段落
     */

    private byte[] readParagraphBack(int nFromPos) {
        // Returns the bytes of the paragraph that ends just before nFromPos. From "ab\ncd\n" with
        // nFromPos 6, the LF at index 5 is skipped as the end of this paragraph, the LF at 2 stops
        // the scan, and "cd\n" is returned.
        int nEnd = nFromPos;
        int i;
        byte b0;

        // Scanning starts at the byte just before the current start.
        i = nEnd - 1;
        // A start beyond the mapped data is clamped to its last byte.
        if (i >= mbBuff.limit())
            i = mbBuff.limit() - 1;
        while (i > 0) {
            b0 = mbBuff.get(i);
            // An LF at the very first position scanned is this paragraph's own end and is skipped;
            // the next earlier LF belongs to the previous paragraph, so the result starts one byte
            // after it.
            if (b0 == 0x0a && i != nEnd - 1) {
                i++;
                break;
            }
            i--;
        }

        // Without an earlier LF the scan ends at index 0 and the result reaches back to the start
        // of the buffer.
        int nParaSize = nEnd - i;
        int j;
        byte[] buf = new byte[nParaSize];
        for (j = 0; j < nParaSize; j++) {
            // Bytes past the mapped limit are left as 0 instead of being read.
            if (mbBuff.limit() > i + j) {
                buf[j] = mbBuff.get(i + j);
            }

        }
        return buf;
    }

    /**
     * 判断是不是还有下一页
     */
    public boolean hasNextPage() {
        // True while a later chapter exists or the current page does not reach the end of the
        // buffer.
        return (currentChapter < chaptersList.size() - 1) || curEndPos < mbBufferLen;
    }


    /**
     * For SD-card books, chapter 1 counts as the first page only at its start and lower chapters
     * have nothing before them; otherwise every chapter except the cover has a previous page, and
     * from chapter 1 that page is the cover.
     */
    public boolean hasPrePage() {
        if (isFromSdcard) {
            // On the first page of chapter 1 an SD-card book reports no previous page.
            return (currentChapter > 1) || currentChapter == 1 && curBeginPos > 0;
        } else {
            // The inner test reduces to currentChapter > 0 once chapter 0 is excluded.
            return (currentChapter != 0 && ((currentChapter > 0) || (currentChapter == 0 && curBeginPos > 0)));
        }
    }

    /**
     * Chapters 0 and 1 report true without checking the cache; later chapters check whether the
     * previous chapter file is cached.
     */
    public boolean isExitPreChapterFile() {
        if (currentChapter == 0 || currentChapter == 1) {
            return true;
        } else {
            if (CacheManager.getInstance().isExitChapter(bookId, currentChapter - 1)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * True only when the next chapter's file is in the cache.
     */
    public boolean isExitNextChapterFile() {
        if (CacheManager.getInstance().isExitChapter(bookId, currentChapter + 1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前章节是否需要购买
     */

    public boolean isNeedPurChapter() {
        // Same lookup as juedeIsShowPurch: a stored purchase record means the chapter must be
        // bought.
        NoSubReaderBean nosubReaderBean;
        nosubReaderBean = SettingManager.getInstance().getNosubReaderBeanDb(mContext, bookId, "" + currentChapter);
        if (nosubReaderBean != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Advances one page. At the end of a chapter it opens the next chapter at offset 0; if that
     * fails it restores the chapter index, blocks turning right and returns
     * NEXT_CHAPTER_LOAD_FAILURE. Otherwise the new page starts at the old curEndPos and the
     * listener is told the new page number.
     */
    public BookStatus nextPage() {
        BookStatus bookStatus;
        // Nothing moves and no snapshot is taken when there is no next page.
        if (!hasNextPage()) {
            bookStatus = BookStatus.NO_NEXT_PAGE;
        } else {
            tempChapter = currentChapter;
            tempBeginPos = curBeginPos;


            //到了章节末尾 直接进入下一章
            if (curEndPos >= mbBufferLen) {
                // The index is advanced before openBook, which reads it to find the file.
                currentChapter++;

                int ret = openBook(currentChapter, new int[]{0, 0});
                // openBook returns 0 on failure, so the index is rolled back and the listener told
                // which chapter failed.
                if (ret == 0) {//打开失败
                    onLoadChapterFailure(currentChapter, 1);
                    baseReadView.allowToRigh = false;
                    currentChapter--;
                    return BookStatus.NEXT_CHAPTER_LOAD_FAILURE;
                }
                // Set to 0 so the increment below reports page 1 of the new chapter.
                currentPage = 0;

            }
            // A successful move re-enables turning right after an earlier failure.
            baseReadView.allowToRigh = true;
            mLines.clear();
            // The new page begins where the old one ended; after a chapter change both are 0.
            curBeginPos = curEndPos;
            mLines = pageDown();
            // currentPage is incremented before it is reported.
            onPageChanged(currentChapter, ++currentPage);
            bookStatus = BookStatus.LOAD_SUCCESS;

        }


        return bookStatus;
    }

    /**
     * Goes back one page. At the start of a chapter it opens the previous chapter and shows its
     * last page through pageLast; otherwise pageUp finds the previous page's start and pageDown
     * lays it out again.
     */
    public BookStatus prePage() {

        BookStatus bookStatus;
        if (!hasPrePage()) {
            bookStatus = BookStatus.NO_PRE_PAGE;
        } else {
            tempChapter = currentChapter;
            tempBeginPos = curBeginPos;

            // A start at offset 0 means the previous page is in the previous chapter.
            if (curBeginPos <= 0) {


                // The index is moved before openBook and restored if loading fails.
                currentChapter--;

                int ret = openBook(currentChapter, new int[]{0, 0});
                // On failure the index is restored, turning left is blocked, and the listener is
                // told which chapter failed.
                if (ret == 0) {
                    onLoadChapterFailure(currentChapter, 0);
                    currentChapter++;
                    baseReadView.allowToLeft = false;
                    bookStatus = BookStatus.PRE_CHAPTER_LOAD_FAILURE;
                } else {
                    mLines.clear();
                    // pageLast also sets currentPage to the chapter's page count, which is then
                    // reported.
                    mLines = pageLast();
                    baseReadView.allowToLeft = true;
                    onPageChanged(currentChapter, currentPage);
                    bookStatus = BookStatus.LOAD_SUCCESS;
                }

            } else {
                mLines.clear();
                // pageUp only moves curBeginPos back; pageDown then builds the lines from that
                // start.
                pageUp();
                mLines = pageDown();
                onPageChanged(currentChapter, --currentPage);
                bookStatus = BookStatus.LOAD_SUCCESS;
            }


        }
        return bookStatus;
    }

    /**
     * Returns to the snapshot taken by the last nextPage or prePage: it reopens that chapter at
     * the saved start and lays out a page from there. Reopening repeats the full load, including
     * decryption and the chapter-change callback.
     */
    public void cancelPage() {
        currentChapter = tempChapter;
        curBeginPos = tempBeginPos;
        curEndPos = curBeginPos;
        // Both offsets are the saved start, so the page is rebuilt from that byte onward.
        int ret = openBook(currentChapter, new int[]{curBeginPos, curEndPos});
        if (ret == 0) {
            onLoadChapterFailure(currentChapter, 2);
        } else {
            mLines.clear();
            mLines = pageDown();
        }
    }

    /**
     * Returns {chapter, begin, end}; onDraw uses it to describe the page as a bookmark.
     */
    public int[] getPosition() {
        return new int[]{currentChapter, curBeginPos, curEndPos};
    }

    /**
     * The first line is returned only when the page has more than one line; otherwise an empty
     * string.
     */
    public String getHeadLineStr() {
        if (mLines != null && mLines.size() > 1)
            return mLines.get(0);
        else
            return "";
    }

    /**
     * Updates the body and author-note paints and the line count, then calls nextPage from
     * curEndPos = curBeginPos so the current page is laid out again from its start at the new
     * size; this also advances currentPage and notifies the listener.
     */
    public void setTextFont(int fontSize) {
        mFontSize = fontSize;
        mPaint.setTextSize(mFontSize);
        mPaintAuthorEndKeyWord.setTextSize(mFontSize);
        mPaintAuthorEnd.setTextSize(mFontSize);
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace);
        // Pulling the end back to the start makes nextPage rebuild this page instead of moving to
        // the next one.
        curEndPos = curBeginPos;
        nextPage();
    }


    /**
     * Stores the colour for onDraw, which resets mPaint to mTextColor before each ordinary line.
     */
    public void setTextColor(int textColor, int titleColor) {
        mTextColor = textColor;
        mPaint.setColor(textColor);
    }


    public int getTextFont() {
        return mFontSize;
    }

    /**
     * Jumps to a percentage of the chapter bytes: 40% of 5000 bytes is offset 2000. nextPage then
     * lays a page from that offset; for a nonzero offset prePage and nextPage follow, so the final
     * page is the one after the page prePage produced.
     */
    public void setPercent(int persent) {
        // mbBufferLen * persent is multiplied as ints before dividing by 100f.
        float position = (mbBufferLen * persent / 100f);
        curEndPos = (int) position;
        if (curEndPos == 0) {
            nextPage();
        } else {
            // Both branches begin with the same nextPage call.
            nextPage();
            prePage();
            nextPage();
        }
    }

    /**
     * The bitmap is stretched over the whole page on the next draw; null gives a white page.
     */
    public void setBgBitmap(Bitmap BG) {
        mBookPageBg = BG;
    }

    public void setOnReadStateChangeListener(OnReadStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Runs from openBook after a successful load: loads the word count of all earlier chapters,
     * releases the cover snapshot once past the first chapters of a downloaded book, and tells the
     * listener.
     */
    void onChapterChanged(int chapter) {
        // The count is stored as text under "words_until" plus the book id and chapter number; a
        // missing or empty value gives 0.
        String preNum = SharedPreferencesUtil.getInstance().getString("words_until" + bookId + chapter);
        if (preNum != null && !"".equals(preNum)) {
            this.preChapterFontNums = Integer.parseInt(preNum);
        } else {
            this.preChapterFontNums = 0;
        }

        // The cover snapshot is recycled and nulled so drawFirstpage builds a fresh one if the
        // cover is shown again.
        if (isFromSdcard == false && chapter >= 2 && bookBitmap != null) {
            if (bookBitmap != null) {
                this.bookBitmap.recycle();
                this.bookBitmap = null;
            }

        }


        if (listener != null) {
            listener.onChapterChanged(chapter);
        }
    }

    /**
     * Forwards the chapter and page to the listener when one is set.
     */
    void onPageChanged(int chapter, int page) {
        if (listener != null) {
            listener.onPageChanged(chapter, page);
        }
        if (curBeginPos == 0) {
        }
    }


    /**
     * Only the chapter index reaches the listener; nothing happens without one.
     */
    void onLoadChapterFailure(int chapter, final int action) {
        if (listener != null) {
            listener.onLoadChapterFailure(chapter);
        }
    }

    @SuppressLint("WrongConstant")
    public void getFristBitmap() {
        ImageView book_cover_iv = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.layout_first_image, null);
        // Whatever the view holds when the cache is built below is what the cover page shows.
        PicassoUtil.setPiscassoLoadImage(mContext, activity.getBookCover(), R.mipmap.zw_icon, book_cover_iv);

        book_cover_iv.setDrawingCacheEnabled(true);
        // Measuring and laying out by hand is needed because the view is never attached to a
        // window.
        book_cover_iv.measure(

                View.MeasureSpec.makeMeasureSpec(
                        ScreenUtils.dpToPxInt(90 + 45),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(
                        ScreenUtils.dpToPxInt(160 + 20),
                        View.MeasureSpec.EXACTLY)
        );
        book_cover_iv.layout(0, 0, book_cover_iv.getMeasuredWidth(),
                book_cover_iv.getMeasuredHeight());
        book_cover_iv.buildDrawingCache();
        // The bitmap belongs to the view's drawing cache; onChapterChanged recycles it later.
        this.bookBitmap = book_cover_iv.getDrawingCache();


    }

    //绘制电池
    public void convertBetteryBitmap() {

        // Builds the battery icon: inflates a ProgressBar, chooses its drawable from the saved
        // reading theme, sets the level and keeps a 26 x 14 dp snapshot as batteryBitmap.
        batteryView = (ProgressBar) LayoutInflater.from(mContext).inflate(R.layout.layout_battery_progress, null);
        // Themes 1 and 2 share one drawable, theme 7 uses the night drawable, and an unknown theme
        // keeps the layout's own drawable.
        int readTheme = SettingManager.getInstance().getReadTheme();
        switch (readTheme) {
            case ThemeManager.THEM1:
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_bg));
                break;
            case ThemeManager.THEM2:
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_bg));
                break;
            case ThemeManager.THEM3:
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_bg3));
                break;
            case ThemeManager.THEM4:
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_bg4));
                break;
            case ThemeManager.THEM5:
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_bg5));
                break;
            case ThemeManager.THEM6:
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_bg6));
                break;
            case ThemeManager.THEM7:
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_night_bg));
                break;
            default:
                break;


        }

        // The level is whatever setBattery last stored, or 40 before that.
        batteryView.setProgress(battery);
        batteryView.setDrawingCacheEnabled(true);
        // Manual measure and layout let an unattached view be drawn into its cache.
        batteryView.measure(

                View.MeasureSpec.makeMeasureSpec(
                        ScreenUtils.dpToPxInt(12 + 14),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(
                        ScreenUtils.dpToPxInt(10 + 4),
                        View.MeasureSpec.EXACTLY)
        );
        batteryView.layout(0, 0, batteryView.getMeasuredWidth(),
                batteryView.getMeasuredHeight());
        batteryView.buildDrawingCache();
        // onDraw draws the battery and clock only once this is non-null.
        this.batteryBitmap = batteryView.getDrawingCache();


    }

    /**
     * Same as the no-argument version but with the theme given explicitly, for use before the new
     * theme has been saved.
     */
    public void convertBetteryBitmap(int theme) {

        batteryView = (ProgressBar) LayoutInflater.from(mContext).inflate(R.layout.layout_battery_progress, null);
        switch (theme) {
            case ThemeManager.THEM1:
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_bg));
                break;
            case ThemeManager.THEM2:
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_bg));
                break;
            case ThemeManager.THEM3:
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_bg3));
                break;
            case ThemeManager.THEM4:
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_bg4));
                break;
            case ThemeManager.THEM5:
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_bg5));
                break;
            case ThemeManager.THEM6:
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_bg6));
                break;
            case ThemeManager.THEM7:
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_night_bg));
                break;
            default:
                break;


        }

        batteryView.setProgress(battery);
        batteryView.setDrawingCacheEnabled(true);
        batteryView.measure(

                View.MeasureSpec.makeMeasureSpec(
                        ScreenUtils.dpToPxInt(12 + 14),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(
                        ScreenUtils.dpToPxInt(10 + 4),
                        View.MeasureSpec.EXACTLY)
        );
        batteryView.layout(0, 0, batteryView.getMeasuredWidth(),
                batteryView.getMeasuredHeight());
        batteryView.buildDrawingCache();
        this.batteryBitmap = batteryView.getDrawingCache();


    }


    /**
     * Stores the level and rebuilds the battery icon with the saved theme; the icon changes on the
     * next draw.
     */
    public void setBattery(int battery) {
        this.battery = battery;
        convertBetteryBitmap();
    }

    /**
     * Stored only; the footer clock is formatted from the current time at each draw.
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Handles only ACTION_DOWN on non-cover chapters. When a keyword was drawn, it first tests a
     * box around each recorded keyword position and opens the matching dialog; then, for chapters
     * that are neither paid nor free, it tests the purchase panel's button, checkbox and monthly
     * link. Any hit clears baseReadView.isDealTouch.
     */
    public void onTouchEvent(MotionEvent event) {
        // Moves and releases are ignored, as are taps on the cover.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        } else if (currentChapter <= 0) {
            return;
        }
        CataLogBean cataLogBean;
        // An index past the end falls back to the last chapter, as in onDraw.
        if (currentChapter >= chaptersList.size()) {//当前章节超过总章节时 取最后一章
            currentChapter = chaptersList.size() - 1;
        }

        cataLogBean = chaptersList.get(currentChapter);
        if (cataLogBean == null) {
            return;
        }


        // The action was already checked above, so this test rests on isReward alone.
        int rewardaction = event.getAction();//打赏等事件
        // The empty branch means the keyword boxes are tested only while isReward is set.
        if (rewardaction != MotionEvent.ACTION_DOWN || !isReward) {
        } else {
            float dashang = mPaintAuthorEndKeyWord.measureText("打赏");
            float rewardLeft = rewardX;
            // Each keyword box spans its measured width horizontally and runs from the baseline
            // minus half the width minus 25 px down to the baseline; for a 100 px word at y = 800
            // that is y 725 to 800.
            float rewardTop = rewardY - dashang / 2 - 25;
            float rewardRigth = rewardX + dashang;
            // The bottom works out to the baseline itself, since the half width and the 25 px
            // cancel.
            float rewardBottom = dashang / 2 + rewardTop + 25;
            System.out.println("rewardTop==" + rewardTop + "---" + rewardBottom);
            RectF rewardRectf = new RectF(rewardLeft, rewardTop, rewardRigth, rewardBottom);

            // The first-half box covers a keyword split across lines; a zeroed position puts it
            // near the page's top-left corner.
            float rewardStartLeft = this.rewardStartX;
            float rewardStartTop = this.rewardStartY - dashang / 2 - 25;
            float rewardStartRigth = this.rewardStartX + dashang;
            float rewardStartBottom = dashang / 2 + rewardStartTop + 25;
            RectF rewardStartRectf = new RectF(rewardStartLeft, rewardStartTop, rewardStartRigth, rewardStartBottom);

            // Reward opens the reward dialog; leave-message and comment both open the comment
            // dialog, and star-diamond and recommend have their own dialogs.
            if (rewardRectf.contains(event.getX(), event.getY()) || rewardStartRectf.contains(event.getX(), event.getY())) {
                baseReadView.isDealTouch = false;
                activity.dialogReWard("reward");
            }

            //留言
            float liuyan = mPaintAuthorEndKeyWord.measureText("留言");

            float leaveLeft = leaveX;
            float leaveTop = leaveY - liuyan / 2 - 25;
            float leaveRigth = leaveX + liuyan;
            float leaveBottom = liuyan / 2 + leaveTop + 25;
            RectF leaveRectf = new RectF(leaveLeft, leaveTop, leaveRigth, leaveBottom);

            float leaveStartLeft = this.leaveStartX;
            float leaveStartTop = this.leaveStartY - liuyan / 2 - 25;
            float leaveStartRigth = this.leaveStartX + liuyan;
            float leaveStartBottom = liuyan / 2 + leaveStartTop + 25;
            RectF leaveStartRectf = new RectF(leaveStartLeft, leaveStartTop, leaveStartRigth, leaveStartBottom);
            if (leaveRectf.contains(event.getX(), event.getY()) || leaveStartRectf.contains(event.getX(), event.getY())) {
                baseReadView.isDealTouch = false;
                activity.dialogComment();
            }
            //评论
            float pinglun = mPaintAuthorEndKeyWord.measureText("评论");
            float commentLeft = commentX;
            float commentTop = commentY - pinglun / 2 - 25;
            float commentRigth = commentX + pinglun;
            float commentBottom = pinglun / 2 + commentTop + 25;
            RectF commentRectf = new RectF(commentLeft, commentTop, commentRigth, commentBottom);

            float commentStartLeft = commentStartX;
            float commenStarttTop = commentStartY - pinglun / 2 - 25;
            float commentStartRigth = commentStartX + pinglun;
            float commentStartBottom = pinglun / 2 + commenStarttTop + 25;
            RectF commentStartRectf = new RectF(commentStartLeft, commenStarttTop, commentStartRigth, commentStartBottom);
            if (commentRectf.contains(event.getX(), event.getY()) || commentStartRectf.contains(event.getX(), event.getY())) {
                baseReadView.isDealTouch = false;
                activity.dialogComment();
            }


            //星钻

            float xingzuan = mPaintAuthorEndKeyWord.measureText("星钻");
            float startLeft = startX;
            float startTop = startY - xingzuan / 2 - 25;
            float startRigth = startX + xingzuan;
            float startBottom = xingzuan / 2 + startTop + 25;
            RectF startRectf = new RectF(startLeft, startTop, startRigth, startBottom);

            float startStartLeft = this.startStartX;
            float startStarttTop = this.startStartY - xingzuan / 2 - 25;
            float startStartRigth = this.startStartX + xingzuan;
            float startStartBottom = xingzuan / 2 + startStarttTop + 25;
            RectF startStartRectf = new RectF(startStartLeft, startStarttTop, startStartRigth, startStartBottom);

            if (startRectf.contains(event.getX(), event.getY()) || startStartRectf.contains(event.getX(), event.getY())) {
                baseReadView.isDealTouch = false;
                activity.dialogStarReWard("start");
            }


            //推荐

            float tuijian = mPaintAuthorEndKeyWord.measureText("推荐");

            float reCommendLeft = reCommendX;
            float reCommendTop = reCommendY - tuijian / 2 - 25;
            float reCommendRigth = reCommendX + tuijian;
            float reCommendBottom = tuijian / 2 + reCommendTop + 25;
            RectF reCommendRectf = new RectF(reCommendLeft, reCommendTop, reCommendRigth, reCommendBottom);

            float reCommendStartLeft = this.reCommendStartX;
            float reCommendStarttTop = this.reCommendStartY - tuijian / 2 - 25;
            float reCommendStartRigth = this.reCommendStartX + tuijian;
            float reCommendStartBottom = tuijian / 2 + reCommendStarttTop + 25;
            RectF reCommendStartRectf = new RectF(reCommendStartLeft, reCommendStarttTop, reCommendStartRigth, reCommendStartBottom);

            if (reCommendRectf.contains(event.getX(), event.getY()) || reCommendStartRectf.contains(event.getX(), event.getY())) {
                baseReadView.isDealTouch = false;
                activity.dialogReCommendReWard("reCommend");
            }

        }

        // Paid or non-VIP chapters have no purchase panel, so taps there do nothing further.
        if (cataLogBean.getIs_paid().equals("1") || cataLogBean.getIs_vip().equals("0")) {//已经付费 或者 免费的 点击无效
            return;
        } else if (cataLogBean.getPrice().equals("0")) {//这章价格为0
            // Zero-price chapters react only when no user is signed in and a purchase record
            // exists.
            NoSubReaderBean nosubReaderBean = juedeIsShowPurch();
            // In that case any of the button, checkbox or monthly areas sends the user to sign in.
            if (ReaderApplication.user == null && nosubReaderBean != null) {//未登录 点击后去登录

                int roundwidth = 200, roundheight = 40;
                float left = (0 + ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPx(roundwidth) / 2);
                float top = (ScreenUtils.getScreenHeight() / 2 + ScreenUtils.dpToPx(40) + ScreenUtils.dpToPx(tempTop));
                float right = (0 + ScreenUtils.getScreenWidth() / 2 + ScreenUtils.dpToPx(roundwidth) / 2);
                float bottom = top + ScreenUtils.dpToPx(roundheight);
                RectF rectf = new RectF(left, top, right, bottom);

                // The checkbox box uses draw4's top minus 3 dp with templeft, checkwidth and
                // checkheith, so it depends on draw1 and draw4 having run for this page.
                float checktop = (int) (0 + ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(200) / 2) + ScreenUtils.dpToPx(200) + ScreenUtils.dpToPx(tempTop);
                float checkleft = templeft;
                checktop = checktop - ScreenUtils.dpToPx(3);
                float checkright = checkleft + checkwidth;
                float checkbottom = checktop + checkheith;
                RectF rectfcheck = new RectF(checkleft, checktop, checkright, checkbottom);

                // The monthly box starts 250 dp below the panel reference at monthLeft and is 50
                // dp tall.
                float monthtop = 0 + ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(200) / 2 + ScreenUtils.dpToPx(250) + ScreenUtils.dpToPx(tempTop);
                float monthright = (0 + ScreenUtils.getScreenWidth() / 2 + ScreenUtils.dpToPx(100));
                float monthbottom = monthtop + ScreenUtils.dpToPx(50);
                RectF rectfMonthly = new RectF(monthLeft, monthtop, monthright, monthbottom);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (rectf.contains(event.getX(), event.getY())) {
                        baseReadView.isDealTouch = false;
                        activity.goLogin();

                        // 500 ms after the login screen opens, the activity's centre tap and the
                        // view's touch handling are turned back on.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.isDealCenter = true;
                                baseReadView.isDealTouch = true;

                            }
                        }, 500);

                    } else if (rectfcheck.contains(event.getX(), event.getY())) {
                        activity.goLogin();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.isDealCenter = true;
                                baseReadView.isDealTouch = true;

                            }
                        }, 500);

                    } else if (rectfMonthly.contains(event.getX(), event.getY()) && activity.isMonthUser.equals("1")) {
                        activity.goLogin();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.isDealCenter = true;
                                baseReadView.isDealTouch = true;

                            }
                        }, 500);

                    }
                }

            }

        } else {//非免费且没有付费


            // Chapters already paid, or free under the activity's isFree codes "1", "3" and "4",
            // or under "2" for monthly users, ignore panel taps.
            if (cataLogBean.getIs_paid().equals("1") || (activity.isFree.equals("2") && activity.isMonthUser.equals("1")) || activity.isFree.equals("1") || activity.isFree.equals("4") || activity.isFree.equals("3")) {
                return;
            }


            // The rectangles below are built exactly as in the zero-price branch and match draw3,
            // draw4 and draw5.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int roundwidth = 200, roundheight = 40;
                float left = (0 + ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPx(roundwidth) / 2);
                float top = (ScreenUtils.getScreenHeight() / 2 + ScreenUtils.dpToPx(40) + ScreenUtils.dpToPx(tempTop));
                float right = (0 + ScreenUtils.getScreenWidth() / 2 + ScreenUtils.dpToPx(roundwidth) / 2);
                float bottom = top + ScreenUtils.dpToPx(roundheight);
                RectF rectf = new RectF(left, top, right, bottom);

                float checktop = (int) (0 + ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(200) / 2) + ScreenUtils.dpToPx(200) + ScreenUtils.dpToPx(tempTop);
                float checkleft = templeft;
                checktop = checktop - ScreenUtils.dpToPx(3);
                float checkright = checkleft + checkwidth;
                float checkbottom = checktop + checkheith;
                RectF rectfcheck = new RectF(checkleft, checktop, checkright, checkbottom);

                float monthtop = 0 + ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(200) / 2 + ScreenUtils.dpToPx(250) + ScreenUtils.dpToPx(tempTop);
                float monthright = (0 + ScreenUtils.getScreenWidth() / 2 + ScreenUtils.dpToPx(100));
                float monthbottom = monthtop + ScreenUtils.dpToPx(50);
                RectF rectfMonthly = new RectF(monthLeft, monthtop, monthright, monthbottom);


                // The buy button buys the current chapter at the price draw2 last stored.
                if (rectf.contains(event.getX(), event.getY())) {
                    baseReadView.isDealTouch = false;
                    activity.purchCurrentChapter(currentChapter, currentPrice);
                } else if (rectfcheck.contains(event.getX(), event.getY())) {
                    baseReadView.isDealTouch = false;
                    // The checkbox toggles auto-buy: with isPaid "1" it is removed, otherwise
                    // added.
                    if (activity.isPaid.equals("1")) {
                        activity.deleteAutoSuc();
                    } else {
                        activity.addSubAutoSuc();
                    }
                } else if (rectfMonthly.contains(event.getX(), event.getY()) && activity.isMonthUser.equals("1")) {
                    baseReadView.isDealTouch = false;
                    // A signed-in monthly user gets the payment page opened by class name with the
                    // monthly source; others are sent to sign in.
                    if (ReaderApplication.user != null) {
                        activity.advBack = true;
                        Intent i = new Intent();
                        i.putExtra("url", "https://api.bookapp.example/pay/payIndexH5");
                        i.putExtra("source", "monthpay");
                        i.setClassName(mContext, "com.zaldevex.literature.activity.AdvActivity");
                        mContext.startActivity(i);
                    } else {
                        activity.goLogin();
                    }

                }
            }


        }
    }

    /**
     * Draws the auto-buy checkbox straight onto the view's current page canvas at the same spot as
     * draw4 minus 3 dp, and updates the checkbox size used by onTouchEvent.
     */
    private void drawCheckBox(boolean isCheck) {
        float checktop = (int) (0 + ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(200) / 2) + ScreenUtils.dpToPx(200) + ScreenUtils.dpToPx(tempTop);

        Paint paint = new Paint();
        paint.setTextSize(ScreenUtils.spToPx(15));
        paint.setAntiAlias(true);
        if (isCheck) {

            Bitmap bitmapCheck = BitmapFactory.decodeResource(
                    mContext.getResources(), R.mipmap.button_choose1_pressed);

            baseReadView.mCurrentPageCanvas.drawBitmap(bitmapCheck, templeft, checktop - ScreenUtils.dpToPx(3), paint);
            checkheith = bitmapCheck.getHeight();
            checkwidth = bitmapCheck.getWidth();
        } else {
            Bitmap bitmapCheck = BitmapFactory.decodeResource(
                    mContext.getResources(), R.mipmap.button_choose1_normal);
            baseReadView.mCurrentPageCanvas.drawBitmap(bitmapCheck, templeft, checktop - ScreenUtils.dpToPx(3), paint);
            checkheith = bitmapCheck.getHeight();
            checkwidth = bitmapCheck.getWidth();
        }
    }

    /**
     * Does nothing; the cover is painted by onDraw through drawFirstpage.
     */
    public void onDrawFirstPage(Canvas mCurrentPageCanvas) {

    }

    /**
     * Changes the header paint, which also colours the panel text and separator since those copy
     * its colour.
     */
    public void setPaintColor(int color) {
        mBookTitlePaint.setColor(color);
    }

    /**
     * Night mode saves the current header colour in tempcolor before applying chapterTitlecolor;
     * day mode restores tempcolor, so the calls must alternate for the day colour to come back.
     */
    public void setChapterTitleColor(int chapterTitlecolor, boolean isNight) {
        if (isNight) {
            tempcolor = mBookTitlePaint.getColor();
            mBookTitlePaint.setColor(chapterTitlecolor);
        } else {
            mBookTitlePaint.setColor(tempcolor);

        }
    }

    /**
     * The next onDraw lays out a fresh page from curBeginPos.
     */
    public void clearLine() {
        mLines.clear();
    }

    /**
     * Current line spacing mode (0, 1 or 2); onDraw uses it for the gap between the header and the
     * body.
     */
    private int lineSpaceModel = 2;

    /**
     * Sets the gap between lines and the text height: mode 0 gives a 5 dp gap, mode 1 10 dp and
     * mode 2 15 dp, with 10 or 5 dp more taken from the height in modes 0 and 1. Any other value
     * changes nothing.
     */
    public void setLineSpace(int mode) {
        switch (mode) {
            case 0:
                mLineSpace = ScreenUtils.dpToPxInt(5);
                // At 3x density on a 1920 px screen, mode 0 gives 1920 - 90 - 108 - 30 - 30 = 1662
                // px.
                mVisibleHeight = mHeight - marginHeight * 2 - mNumFontSize * 2 - mLineSpace * 2 - ScreenUtils.dpToPxInt(10);
                lineSpaceModel = 0;
                break;
            case 1:
                mLineSpace = ScreenUtils.dpToPxInt(10);
                mVisibleHeight = mHeight - marginHeight * 2 - mNumFontSize * 2 - mLineSpace * 2 - ScreenUtils.dpToPxInt(5);
                lineSpaceModel = 1;
                break;
            case 2:
                mLineSpace = ScreenUtils.dpToPxInt(15);
                mVisibleHeight = mHeight - marginHeight * 2 - mNumFontSize * 2 - mLineSpace * 2;
                lineSpaceModel = 2;
                break;
            default:
                break;
        }

    }

    /**
     * Keywords from preferences that AuthorEndPage looks for in author-note lines; null means none
     * are highlighted.
     */
    private ArrayList<String> keyWord;
    /**
     * Each isOne flag marks that a keyword was already drawn whole on this page, so later matches
     * are not drawn and do not move its tap position; onDraw clears them on every text page.
     */
    private boolean isOneReward = false;

    private boolean isOneLevae = false;

    private boolean isOneComment = false;
    private boolean isOneStart = false;
    private boolean isOneReCommend = false;

    /**
     * Created on the thread that builds the factory and used only to re-enable touch 500 ms after
     * opening the login screen.
     */
    Handler handler = new Handler();
    private Paint mTitlePaint;
    private Paint mBookTitlePaint;
    private int mBookTitleSize;
    /**
     * Price of the current chapter as text, written by draw2 and passed to purchCurrentChapter.
     */
    private String currentPrice = "0";
    /**
     * Header title cache, filled on first draw from bookTitle.
     */
    String m_title = "";

    /**
     * Changes only the index; no chapter is loaded and no layout is redone.
     */
    public void setCurrentChapter(int currentChapter) {
        this.currentChapter = currentChapter;

    }


    /**
     * Choosing a downloaded book creates and starts a new decryption worker on every call;
     * choosing SD card leaves any existing worker alone.
     */
    public void setFromSdCard(boolean fromSdCard) {
        this.isFromSdcard = fromSdCard;
        // The worker must exist before openBook for its cache to be used and for openBook to start
        // it.
        if (!fromSdCard) {
            aesThrad = new AESThrad();
            ThreadManager.getInstance().ExecutorServiceThread(aesThrad);
        }

    }


    /**
     * Chapter count captured by openBook, used to cap currentChapter.
     */
    private int chapterSize = 0;

    /**
     * Drops one decrypted chapter from the worker's cache so it is decrypted again on the next
     * load.
     */
    public void removeKey(Integer key) {
        if (aesThrad != null) {
            aesThrad.getMap().remove(key);
        }

    }

    /**
     * Stops the decryption worker when one exists.
     */
    public void setopThread() {
        if (aesThrad != null) {
            aesThrad.stopThread();
        }
    }

    /**
     * Compares curEndPos with the length openBook saved for this chapter's decrypted text, not
     * with mbBufferLen.
     */
    public boolean isLastPage() {
        // The stored length is what openBook saved for this chapter's temporary file.
        long file_length = SettingManager.getInstance().getCurrentChapterLength(bookId, "" + currentChapter);
        if (curEndPos >= file_length) {//最后一页
            return true;
        } else {
            return false;
        }
    }

    /**
     * Offset 0 is the chapter's first page.
     */
    public boolean isFirstPage() {
        if (curBeginPos == 0) {//第一页
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empties the worker's whole cache of decrypted chapters.
     */
    public void clearMap() {
        if (aesThrad != null) {
            aesThrad.getMap().clear();
        }

    }

    /**
     * Sets the name used in the cover page's licensing line.
     */
    public void setAuthor(String author) {
        this.author = author;
    }
}
