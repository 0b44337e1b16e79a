/*
 * Lays out and paints one page of a chapter for a reader view. openBook loads the chapter text
 * into a read-only memory-mapped byte buffer, and the layout routines split that buffer into
 * paragraphs at LF bytes and wrap each one with Paint.breakText into lines that fit the content
 * width. onDraw paints those lines together with the header, the footer clock and battery, the
 * cover page, and the purchase or recharge panels. nextPage, prePage, cancelPage and setPercent
 * move the byte window curBeginPos..curEndPos and rebuild mLines, and onDraw lays out a page
 * itself when mLines is empty. onTouchEvent tests taps against rectangles and keyword positions
 * recorded by the last onDraw, so a draw has to happen before taps mean anything. A trailing "@"
 * marks the last line of a paragraph, and layout, painting and the speech text in vector() all
 * rely on it.
 */
package com.zaldevex.literature.ui.read.readView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.Constants;
import com.zaldevex.literature.models.bean.BookInfoBean;
import com.zaldevex.literature.models.bean.CataLogBean;
import com.zaldevex.literature.models.bean.NoSubReaderBean;
import com.zaldevex.literature.models.bean.ReadThemeSettingBean;
import com.zaldevex.literature.ui.read.ReadActivity;
import com.zaldevex.literature.ui.read.manager.CacheManager;
import com.zaldevex.literature.ui.read.manager.ReaderThemeManager;
import com.zaldevex.literature.ui.read.manager.SettingManager;
import com.zaldevex.reader.view.readView.BookStatus;
import com.zaldevex.literature.ui.read.support.BookMark;
import com.zaldevex.literature.ui.view.FlowLayout;
import com.zaldevex.literature.util.ACache;
import com.zaldevex.literature.util.AESThrad;
import com.zaldevex.literature.util.FileUtils;
import com.zaldevex.literature.util.LogUtil;
import com.zaldevex.literature.util.PackageNameUtils;
import com.zaldevex.literature.util.PicassoUtil;
import com.zaldevex.literature.util.ReadThemeUtils;
import com.zaldevex.literature.util.ScreenUtils;
import com.zaldevex.literature.util.SpUtil;
import com.zaldevex.literature.util.ThreadManager;
import com.baidu.mobstat.StatService;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;

/**
 * 自定义排版类
 */
@SuppressLint("WrongConstant")
public class PageFactory {
    /**
     * View this factory drives. nextPage and prePage set its allowToRigh and allowToLeft flags to
     * allow or block a swipe after a chapter load succeeds or fails.
     */
    public BaseReadView baseReadView;
    private Context mContext;
    /**
     * The context cast to ReadActivity. Drawing reads its author, authorsay, payMoney, lengthType,
     * isMonthUser and rechargeType fields, and touch handling calls back into it for purchase,
     * login and dialogs.
     */
    public ReadActivity activity;
    /**
     * Chapter text as openBook assembles it, including the appended author note and marker. For
     * online chapters it is written to a temporary file that is then memory-mapped.
     */
    String realContent = "";
    private String author = "";
    /**
     * Both positions are byte offsets into mbBuff, not char indexes, so a three-byte UTF-8
     * character advances them by 3. curEndPos is the first byte after the page, which is why
     * pageDown resumes reading exactly there.
     */
    private int curEndPos = 0;       //当前页在当前章节中的结束位置
    private int curBeginPos = 0;         //当前页在当前章节中的起始位置
    private String bookTitle = "";
    /**
     * When true, openBook maps the chapter file as stored, setFromSdCard starts no AESThrad, and
     * hasPrePage treats chapter 1 as the first page.
     */
    private boolean isFromSdcard = false;
    /**
     * Created only by setFromSdCard(false). openBook takes a chapter's text from its map, keyed by
     * chapter index, before falling back to reading the file.
     */
    private AESThrad aesThrad = null;
    /**
     * Set by AuthorEndPage while painting, when an author-note line holds a keyword whole or split
     * across two lines. initAuthorSpeak tests the keyword tap boxes only while it is true.
     */
    private boolean isReward = false;
    public int rewardI = 0;
    /**
     * Marker that openBook appends after the author note. A laid-out line containing it is not
     * painted as text; it sets isComment instead, which makes onDraw add the discussion button
     * below the text.
     */
    private String isCommentStr = "超牛的判断";
    private int mWidth; //屏幕宽度
    private int mHeight; //屏幕高度
    private List<CataLogBean> chaptersList;//章节列表
    private int mFontSize; //字体大小
    private int mLineSpace;//行间距
    private int mNumFontSize;//标题字体大小
    private int mBookTitleSize;
    private int marginWidth; // 左右与边缘的距离
    private int marginHeight; // 上下与边缘的距离
    /**
     * Reset from tempVisibleHeight at the start of every onDraw. Every layout routine divides it
     * by font size plus line spacing to get the number of lines per page.
     */
    private int mVisibleHeight; // 绘制内容的高
    /**
     * Unchanged copy of the content height computed in the constructor.
     */
    private int tempVisibleHeight;
    private int mVisibleWidth; // 绘制内容的宽
    /**
     * Number of lines that fit on a page. pageDown and pageUp overwrite it during layout and use
     * one line fewer on a chapter's first page to leave room for the title.
     */
    private int mPageLineCount; // 每页可以显示的行数
    private String bookId;

    /**
     * Lines of the page on screen. Layout appends "@" to the last line of each paragraph, and also
     * to a line cut off by the page limit; painting, speech extraction and punctuation fixing all
     * depend on that marker.
     */
    private Vector<String> mLines = new Vector<>();
    /**
     * Destination rectangle for stretched background bitmaps. Its right and bottom are overwritten
     * with the bitmap or canvas size just before each drawBitmap.
     */
    private Rect rectF;
    /**
     * True while the cover chapter (index 0) is shown. It limits the swipe hint toast to the first
     * cover draw and keeps the footer off the cover.
     */
    boolean isFristPage = false;
    private Paint firstPagePaint = new Paint();
    /**
     * Header colour saved by setChapterTitleColor when it switches to the night colour, and put
     * back when it switches away.
     */
    private int tempcolor = 0;
    private Paint mPaint, mPaintAuthorEnd, mPaintAuthorEndKeyWord;
    private Paint mTitlePaint;
    private Paint mTopBottomPaint;
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
    /**
     * Read-only mapping of the current chapter's bytes. Every paragraph read goes through it, so
     * openBook must have succeeded before any layout call.
     */
    private MappedByteBuffer mbBuff;
    /**
     * Number of bytes layout may read from mbBuff. For online chapters it is the temporary file's
     * length, so it includes the appended author note.
     */
    private int mbBufferLen;
    private int percentLen = 0;
    /**
     * Keyword list read from preferences under "key_word". Each entry is handed to AuthorEndPage
     * for every author-note line on a free chapter page; a null list skips keyword highlighting.
     */
    private ArrayList<String> keyWord;
    private Paint mBatteryPaint;
    /**
     * Battery level in percent, used to scale the fill of the footer icon. It stays 40 until
     * setBattery is called.
     */
    private int battery = 40;
    private int chapterSize = 0;
    private int currentPage = 1;
    /**
     * Index into chaptersList. Index 0 is drawn as the book cover rather than as text.
     */
    private int currentChapter;
    /**
     * Word count of the chapters before the current one, read in onChapterChanged. onDraw adds the
     * current page position to it to derive the reading percentage.
     */
    private int preChapterFontNums = 0;
    /**
     * Price of the paid chapter, captured by draw2 and passed to the activity when the buy button
     * is tapped.
     */
    private String currentPrice = "0";
    /**
     * Left x of the centred purchase heading, assigned by draw1 or drawNoMoney. draw4 places the
     * auto-buy checkbox at this x, so draw1 must run before draw4 in the same pass.
     */
    private float templeft = 0;
    /**
     * Extra vertical offset in dp. drawNoMoney, drawline and the monthly-link hit test all add it,
     * which keeps painted items and tap areas aligned.
     */
    private float tempTop = 100;
    private float checkheith = 0;
    private float checkwidth = 0;
    /**
     * Tap areas of the three recharge tiers and the recharge button. drawNoMoney recreates them on
     * each call and onTouchEvent tests taps against them.
     */
    private RectF rectf;
    private RectF rectf2;
    private RectF rectf3;
    /**
     * Baseline of the price line in drawNoMoney. onTouchEvent derives the payment-method row from
     * it, 98 to 120 dp below.
     */
    private float top2;
    private RectF rectfBtn;
    private Bitmap bookBitmap = null;
    /**
     * Spacing mode 0, 1 or 2, which setLineSpace maps to 15, 25 or 35 dp.
     */
    private int lineSpaceModel = 2;
    String m_title = "";
    /**
     * Total word count of the book as a string. "0" turns the percentage calculation off, and
     * onDraw turns null or empty into "0".
     */
    String wordTotal = "0";
    /**
     * Set while painting a page whose lines include the marker isCommentStr. It gates both the
     * discussion button and its tap target.
     */
    private boolean isComment = false;
    private OnReadStateChangeListener listener;
    private PageNumberChangeListener mPageNumberChangeListener;
    /**
     * Page totals filled in by pageNumber and getLinesToChangeTextSize. mCurPageNum stays 0 when
     * no page matches the current position, and onDraw hides the "current/total" footer while
     * either value is 0.
     */
    private int mChapterPageNum;
    private int mCurPageNum;
    /**
     * Reloaded from ACache under "nosub" + bookId + chapter on every onDraw. When it lists at
     * least three recharge tiers, the recharge panel replaces the plain buy panel.
     */
    private NoSubReaderBean moneyShoretBean;
    /**
     * Chapter and start offset saved at the start of nextPage and prePage. cancelPage restores
     * them when a page turn is abandoned.
     */
    private int tempChapter;
    private int tempBeginPos;
    /**
     * Guards that keep each keyword to one whole match painted and recorded per page. onDraw
     * clears them before painting each text page.
     */
    private boolean isOneReward = false;
    private boolean isOneLevae = false;
    private boolean isOneComment = false;
    private boolean isOneStart = false;
    private boolean isOneReCommend = false;
    /**
     * Left x and baseline y of each highlighted keyword, or of its second half when the keyword is
     * split across two lines. initAuthorSpeak builds tap boxes from them.
     */
    private float rewardX;
    private float rewardY;
    private float leaveX;
    private float leaveY;
    private float commentX;
    private float commentY;
    private float startX;
    private float startY;
    private float reCommendX;
    private float reCommendY;
    /**
     * Position of a split keyword's first character at the end of the preceding line. It gives
     * initAuthorSpeak a second tap box for the same keyword.
     */
    private float rewardStartX;
    private float rewardStartY;
    private float leaveStartX;
    private float leaveStartY;
    private float commentStartX;
    private float commentStartY;
    private float startStartX;
    private float startStartY;
    private float reCommendStartX;
    private float reCommendStartY;
    private Paint discussPaint = new Paint();
    /**
     * Tap area of the discussion button. drawComment records it, and initAuthorSpeak tests it
     * together with isComment.
     */
    private float cmLeft;
    private float cmTop;
    private float cmRigth;
    private float cmBottom;
    /**
     * Inflated cover-info view filled from the activity's book info. firstPageTextColor colours it
     * and renders it into the cover as a bitmap.
     */
    private View mBookFirstPageInfo;
    private TextView mCoverAuthor, mCoverState, mCoverTotal_char;
    private TextView mCoverIntroduct;
    private TextView mCoverPingfenNum;
    private TextView mCovertv1;
    private FlowLayout mCoverFlowlayout;
    /**
     * Cut of the page background under the footer clock and battery. It is painted before them so
     * the previous time and level are covered.
     */
    private Bitmap bitmapBatteryTimeBg;
    private float draLineTop;
    /**
     * Left x of the monthly-subscription text, used as the left edge of its tap area in
     * onTouchEvent.
     */
    private float monthLeft;
    /**
     * Tap areas of the buy and auto-buy buttons. onDraw nulls them on each pass, and draw3 and
     * draw4 recreate them only when the buy panel is drawn.
     */
    private RectF mRectfBuyChapter;
    private RectF mRectfAutoBuyNextChapter;
    /**
     * Page background supplied by setBgBitmap. onDraw stretches it over the page, and the footer
     * patch is cut from it.
     */
    private Bitmap mBookPageBg;

    public int getCurEndPos() {
        return curEndPos;
    }

    public int getCurrentChapter() {
        return currentChapter;
    }

    /**
     * 构造方法
     */
    @SuppressLint("ResourceType")
    public PageFactory(Context mContext, int w, final int h, int fontSizePx, String bookId, List<CataLogBean> chapters, String bookTitle, String wordTotal, BaseReadView baseReadView) {
        this.baseReadView = baseReadView;
        this.mContext = mContext;
        // The context must be a ReadActivity, otherwise this cast throws ClassCastException.
        activity = (ReadActivity) this.mContext;
        this.mWidth = w;
        // Subtracts the navigation bar height when the bar is visible, so the footer is not laid
        // out under it.
        if (BarUtils.isNavBarVisible(activity)) {
            this.mHeight = h - BarUtils.getNavBarHeight();
        } else {
            this.mHeight = h;
        }
        this.mFontSize = fontSizePx;
        this.bookTitle = bookTitle;
        this.wordTotal = wordTotal;
        // Default spacing of 35 dp. setLineSpace at the end of the constructor replaces it with
        // the saved preference.
        mLineSpace = SizeUtils.dp2px(35);
        mNumFontSize = SizeUtils.sp2px(24);
        mBookTitleSize = ScreenUtils.dpToPxInt(12);
        marginWidth = SizeUtils.dp2px(20);
        marginHeight = SizeUtils.dp2px(15);
        // Content height is the page minus two margins, two title-size lines and two 15 dp gaps.
        // At density 3 with a 2000 px page: 2000 - 90 - 144 - 90 = 1676 px.
        mVisibleHeight = mHeight - marginHeight * 2 - mNumFontSize * 2 - ScreenUtils.dpToPxInt(15) * 2;
        tempVisibleHeight = mVisibleHeight;
        mVisibleWidth = mWidth - marginWidth * 2;
        // With a 48 px font and 105 px spacing this gives 1676 / 153 = 10 lines; integer division
        // drops the remainder.
        mPageLineCount = tempVisibleHeight / (mFontSize + mLineSpace);
        rectF = new Rect(0, 0, mWidth, mHeight);
        keyWord = SpUtil.getInstance().getObject("key_word", null);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mFontSize);
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.chapter_content_day));

        mPaintAuthorEnd = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintAuthorEnd.setTextSize(mFontSize);
        mPaintAuthorEnd.setColor(ContextCompat.getColor(mContext, R.color.chapter_content_day));

        mPaintAuthorEndKeyWord = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintAuthorEndKeyWord.setTextSize(mFontSize);
        mPaintAuthorEndKeyWord.setColor(ContextCompat.getColor(mContext, R.color.chapter_content_day));
        // The author-note text colour and the keyword colour depend on the night flag. onDraw
        // repeats this choice on each pass, so a theme change takes effect without building a new
        // factory.
        if (SpUtil.getInstance().getBoolean("isNight")) {
            mPaintAuthorEndKeyWord.setColor(Color.parseColor("#7D544D"));
            mPaintAuthorEnd.setColor(Color.parseColor("#2c2c2c"));
        } else {
            mPaintAuthorEnd.setColor(Color.parseColor("#666666"));
            mPaintAuthorEndKeyWord.setColor(Color.parseColor(mContext.getString(R.color.common)));
        }
        mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setTextSize(mNumFontSize);
        mTitlePaint.setColor(Color.parseColor("#2c2c2c"));
        percentLen = (int) mTitlePaint.measureText("00.00%");

        mTopBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopBottomPaint.setTextSize(mBookTitleSize);

        mTopBottomPaint.setColor(ContextCompat.getColor(MyApp.appContext, R.color.theme1_text_top_bottom_color));
        mBatteryPaint = new Paint();
        mBatteryPaint.setAntiAlias(true);
        mBatteryPaint.setDither(true);
        if (ReaderThemeManager.getInstance().isNight()) {
            mBatteryPaint.setColor(Color.WHITE);
        } else {
            mBatteryPaint.setColor(Color.BLACK);

        }
        this.bookId = bookId;
        this.chaptersList = chapters;

        // Saved spacing mode, 2 by default. A value outside 0 to 2 leaves the 35 dp set above,
        // because setLineSpace ignores it.
        lineSpaceModel = SpUtil.getInstance().getInt("read_line_space", 2);
        setLineSpace(lineSpaceModel);
    }


    public PageFactory(Context context, String bookId, List<CataLogBean> chapters, String bookTitle, String wordTotal, BaseReadView baseReadView) {
        // Uses the full screen size and the saved font size.
        this(context, com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), SettingManager.getInstance().getReadFontSizePx(), bookId, chapters, bookTitle, wordTotal, baseReadView);
    }

    public File getBookFile(int chapter) {
        return FileUtils.getChapterFile(bookId, chapter);
    }

    public void openBook() {
        // Opens chapter 1 at byte 0 through the overload below, which fixes the chapter at 1.
        openBook(new int[]{0, 0});
    }

    public void openBook(int[] startCurrents) {
        // startCurrents supplies the begin and end byte offsets; the chapter is always 1 here.
        openBook(1, startCurrents);
    }

    /**
     * 加载小说章节
     */
    public int openBook(int mCurChapterPos, int[] startCurrent) {
        // Returns 1 once the chapter is mapped and positioned. Returns 0 when the file is missing,
        // empty, 10 bytes or shorter, or an IOException occurs, and in those cases mbBuff and the
        // positions keep their previous values. startCurrent holds {begin, end} byte offsets.
        rewardI = 0;
        // Fetches this chapter's author note and stores it on the activity, where drawing and
        // vector() compare lines against it. An empty note clears the previous one.
        String authorsay = SettingManager.getInstance().getIs_authorsay(bookId, mCurChapterPos + "");
        if (!TextUtils.isEmpty(authorsay)) {

            activity.authorsay = authorsay;
        } else {
            activity.authorsay = "";
        }
        this.currentChapter = mCurChapterPos;
        chapterSize = chaptersList.size();
        // An index above the list size is lowered to the size before the file path is built.
        if (currentChapter > chapterSize) {
            currentChapter = chapterSize;
        }
        String path = getBookFile(currentChapter).getPath();

        try {
            File file = new File(path);

            //分章节进行读取
            long lLen = file.length();
            // A missing or zero-length file returns 0 before any buffer is touched, and the
            // callers then roll back their chapter change.
            if (!file.exists() || lLen == 0) {
                return 0;
            }

            realContent = "";

            File path2 = null;
            // Keeps the worker informed of the chapter in view and of the last chapter index.
            if (aesThrad != null) {
                aesThrad.setCurrentChapter(currentChapter);
                aesThrad.totalChapter = chaptersList.size() - 1;
            }

            // One temporary file per book, rewritten for each online chapter and deleted once it
            // is mapped.
            String tempPath = Constants.PATH_TXT + bookId + File.separator + "temp.txt";


            // The cover (chapter 0) and local files are mapped directly further down, so no text
            // is assembled here for them.
            if (mCurChapterPos == 0 || isFromSdcard) {

            } else {
                ConcurrentMap<Integer, String> map = aesThrad != null ? aesThrad.getMap() : null;
                // Prefers text the worker already holds for this chapter; otherwise the chapter
                // file is read whole below.
                if (map != null && map.containsKey(currentChapter)) {//判断map是否包括这个key
                    //如果当前章节存在作者说
                    if (!TextUtils.isEmpty(activity.authorsay) && (chaptersList.get(mCurChapterPos).getIs_paid().equals("1") || chaptersList.get(mCurChapterPos).getIs_vip().equals("0"))) {
                        // The author-note block is appended only when the chapter is paid ("1") or
                        // not VIP ("0"). It consists of blank lines, the author name plus "说" as a
                        // heading line, the note, and then the marker that later triggers the
                        // discussion button.
                        realContent = aesThrad.getMap().get(currentChapter) + "\r\n" + " " + "\r\n" + " \r\n " + activity.author + "说" + " \r\n" + activity.authorsay + "\r\n" + "\r\n" + isCommentStr;
                    } else {
                        realContent = aesThrad.getMap().get(currentChapter);
                    }

                    path2 = new File(tempPath);
                    if (!path2.exists()) {

                        path2.createNewFile();
                    }
                } else {
                    // Reads every byte of the file through a read-only mapping and decodes the
                    // bytes as UTF-8.
                    MappedByteBuffer buff = FileUtils.mapReadOnly(file, lLen);
                    byte[] buttx = new byte[(int) lLen];

                    buff.get(buttx);
                    String content = new String(buttx, "utf-8");

                    try {
                        //如果当前章节存在作者说
                        if (!TextUtils.isEmpty(activity.authorsay) && (chaptersList.get(mCurChapterPos).getIs_paid().equals("1") || chaptersList.get(mCurChapterPos).getIs_vip().equals("0"))) {
                            // Same author-note rule as in the map branch above, applied to the
                            // text read from disk.
                            realContent = new String(content.getBytes("utf-8")) + "\r\n" + " " + "\r\n" + " \r\n " + activity.author + "说" + " \r\n" + activity.authorsay + "\r\n" + "\r\n" + isCommentStr;
                        } else {
                            realContent = new String(content.getBytes("utf-8"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            // Only files longer than 10 bytes are opened; shorter ones fall through to return 0.
            if (lLen > 10) {
                mbBufferLen = (int) lLen;

                // Local and cover files are mapped as stored. Online chapters map the temporary
                // file holding realContent, so the offsets and the length include the appended
                // note.
                if (mCurChapterPos == 0 || isFromSdcard) { //本地文件
                    mbBuff = FileUtils.mapReadOnly(file, lLen);
                } else { //在线文件
                    if (null == path2) {
                        path2 = new File(tempPath);
                        if (!path2.exists()) {

                            path2.createNewFile();
                        }
                    }
                    FileUtils.writeFile(path2.getAbsolutePath(), realContent, false, "");
                    long lengths = path2.length();

                    // saverRead and isLastPage compare curEndPos against this saved length.
                    SettingManager.getInstance().saveCurrentChapterLength(lengths, bookId, mCurChapterPos + "");
                    mbBufferLen = (int) lengths;
                    mbBuff = FileUtils.mapReadOnly(path2, lengths);

                }

                // Restores the saved window. pageDown lays out forward from curEndPos, so callers
                // pass equal values to start a page at that offset.
                curBeginPos = startCurrent[0];
                curEndPos = startCurrent[1];
                LogUtil.i("todo", "curBeginPos:" + curBeginPos + " curEndPos:" + curEndPos);
                // Loads the word count before this chapter, releases the cover bitmap from chapter
                // 2 onward and notifies the listener.
                onChapterChanged(mCurChapterPos);
                if (aesThrad != null) {
                    aesThrad.bookid = bookId;
                }
                // Clearing the lines makes the next onDraw or page turn lay the page out again
                // from the new buffer.
                mLines.clear();
                // A MappedByteBuffer stays usable until it is garbage-collected, so deleting the
                // file here does not invalidate mbBuff.
                if (null != path2) {
                    //删除临时创建的文件
                    FileUtils.deleteFile(path2);
                }
                return 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void clearReTry() {
        if (aesThrad != null) aesThrad.clearAndReTry();
    }

    //    获取Paint对象的高度
    private int getFontHeight(Paint p, float fontsizee) {
        // Sets the paint's text size as a side effect, so callers reset the size afterwards. The
        // height is ceil(descent - top) + 2: with top -50 and descent 12 that gives 62 + 2 = 64
        // px.
        p.setTextSize(fontsizee);
        Paint.FontMetrics fm = p.getFontMetrics();

        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * Non-null means the current chapter must be bought; null means it can be read. It queries
     * SettingManager on every call, and onDraw and onTouchEvent call it once per frame and once
     * per tap.
     */
    private NoSubReaderBean juedeIsShowPurch() {
        //章节额度查询
        return SettingManager.getInstance().getNosubReaderBeanDb(mContext, bookId, currentChapter + "");
    }

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void drawReLoadBtn(Canvas canvas) {

        // Centres a 200 by 40 dp pill on the screen, with its label baseline 25 dp below the
        // pill's top.
        float left = ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPx(200) / 2;
        float top = ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(40) / 2;
        float right = ScreenUtils.getScreenWidth() / 2 + ScreenUtils.dpToPx(200) / 2;
        float bottom = top + ScreenUtils.dpToPx(40);
        RectF ff2 = new RectF(left, top, right, bottom);
        Paint newAPPpaint = new Paint();
        newAPPpaint.setFakeBoldText(true);
        newAPPpaint.setTextSize(ScreenUtils.spToPx(17));
        newAPPpaint.setAntiAlias(true);

        newAPPpaint.setColor(Color.parseColor(mContext.getString(R.color.common)));
        canvas.drawRoundRect(ff2, 60, 60, newAPPpaint);
        newAPPpaint.setColor(Color.WHITE);
        float len4 = newAPPpaint.measureText("重新加载");
        canvas.drawText("重新加载", ScreenUtils.getScreenWidth() / 2 - len4 / 2, top + ScreenUtils.dpToPx(25), newAPPpaint);
    }


    @SuppressLint("ResourceType")
    public synchronized void onDraw(Canvas canvas) {
        mVisibleHeight = tempVisibleHeight;//设置绘画高度为未经改变的全高 防止侵占底部高度
        // Purchase state and recharge tiers are fetched on each frame, so a completed purchase
        // shows on the next draw.
        final NoSubReaderBean bean = juedeIsShowPurch();
        moneyShoretBean = (NoSubReaderBean) ACache.get(mContext).getAsObject("nosub" + bookId + currentChapter);

        if (SpUtil.getInstance().getBoolean("isNight")) {
            mPaintAuthorEndKeyWord.setColor(Color.parseColor("#7D544D"));
            mPaintAuthorEnd.setColor(Color.parseColor("#2c2c2c"));
        } else {
            mPaintAuthorEnd.setColor(Color.parseColor("#666666"));
            mPaintAuthorEndKeyWord.setColor(Color.parseColor(mContext.getString(R.color.common)));
        }
        // A negative chapter index draws nothing, not even the footer.
        if (currentChapter < 0) {
            return;
        }
        // Lays out from curBeginPos when no lines are held, for example right after openBook
        // cleared them.
        if (mLines.size() == 0) {
            curEndPos = curBeginPos;
            mLines = pageDown();
        }

        if (mLines.size() > 0) {
            int y = 0;
            // y becomes the header baseline: 20 dp plus the header font height. getFontHeight also
            // sets the header paint to the book-title size.
            y = y + ScreenUtils.dpToPxInt(20) + getFontHeight(mTopBottomPaint, mBookTitleSize);
            // A usable page background is stretched to its own size through rectF; otherwise the
            // theme colour or theme bitmap is painted.
            if (mBookPageBg != null && !mBookPageBg.isRecycled()) {
                rectF.right = mBookPageBg.getWidth();
                rectF.bottom = mBookPageBg.getHeight();
                canvas.drawBitmap(mBookPageBg, null, rectF, null);
            } else {
                setFitstPageBgCanvasColor(canvas);
            }
            if (m_title.equals("") && m_title == null) {
                m_title = bookTitle;
                if (bookTitle.length() > 8) {
                    m_title = bookTitle.substring(0, 7) + "...";
                }
            }
            canvas.drawText(m_title, marginWidth, y, mTopBottomPaint);
            // Builds a bookmark for the current window to learn whether it is saved. An unsaved
            // page shows the bookmark icon and reports mode 1 to the activity; a saved one reports
            // mode 0.
            BookMark bookMark = new BookMark();
            int[] pos = getPosition();
            bookMark.chapter = pos[0];
            bookMark.startPos = pos[1];
            bookMark.endPos = pos[2];

            // Keeps the index inside the chapter list before the title is read.
            if (currentChapter >= chaptersList.size()) {
                currentChapter = chaptersList.size() - 1;
            }
            String subhead = "";
            if (currentChapter < chaptersList.size()) {
                subhead = chaptersList.get(currentChapter).getSubhead();
                // Titles longer than 18 characters are cut to 17 characters plus "...".
                if (subhead.length() > 18) {
                    subhead = subhead.substring(0, 17) + "...";
                }
            }


            mTopBottomPaint.measureText(subhead);
            int i1 = (int) ScreenUtils.dpToPx(10);
            mTopBottomPaint.setTextSize(ScreenUtils.spToPx(12));
            mTopBottomPaint.setAntiAlias(true);

            canvas.drawText(subhead, marginWidth, y, mTopBottomPaint);
            if (!SettingManager.getInstance().isBookMarkExit(bookId, bookMark)) {//本地暂未添加该阅读书签
                // The bookmark icon is decoded on every draw and placed at the top right, 10 dp in
                // from the margin.
                canvas.drawBitmap(decodeBitmapFromRes(mContext, R.mipmap.icon_book_tag), (float) ScreenUtils.getScreenWidth() - marginWidth - i1, -5, mTopBottomPaint);
                activity.setAddTagModel(1);
            } else {
                activity.setAddTagModel(0);
            }
            int titleAndContentDistance = 0;
            // On a chapter's first page the title is painted wrapped to the content width, bold,
            // at the body size plus 2 sp. It sits 25 dp plus one title-line height below the
            // header.
            if (curBeginPos == 0) {//章节标题
                titleAndContentDistance = ScreenUtils.dpToPxInt(25) + getFontHeight(mTitlePaint, mNumFontSize);
                int subheadsize = mFontSize + SizeUtils.sp2px(2);//标题字号
                this.mPaint.setTextSize(subheadsize);//设置标题
                this.mPaint.setFakeBoldText(true);
                y = y + titleAndContentDistance;

                // Each pass paints the longest prefix that fits mVisibleWidth. Each further title
                // line moves down by one spacing plus its own line height.
                while (subhead.length() > 0) {
                    //获取画笔能显示长度
                    int nSize = this.mPaint.breakText(subhead, true, mVisibleWidth, null);
                    canvas.drawText(subhead.substring(0, nSize), marginWidth, y, this.mPaint);
                    subhead = subhead.substring(nSize);
                    if (subhead.length() > 0) {
                        titleAndContentDistance = getFontHeight(this.mPaint, subheadsize);//获取并设置标题的字体大小
                        y = y + this.mLineSpace + titleAndContentDistance;
                    }
                }
                // Restores the body paint so the lines below are not bold or enlarged, and leaves
                // a one-font-size gap before the text.
                this.mPaint.setFakeBoldText(false);
                this.mPaint.setTextSize(mFontSize);//重置
                titleAndContentDistance = mFontSize;
            } else {
                // Later pages start one spacing plus one font size below the header.
                titleAndContentDistance = mLineSpace + mFontSize;
            }
            // m_lineCount is a running baseline y in pixels, not a count of lines.
            int m_lineCount = titleAndContentDistance + y;
            if (currentChapter == 0) { //封面页
                // Shows the swipe hint once; isFristPage then stays true while the cover is drawn.
                if (!isFristPage) {
                    ToastUtils.showLong("左滑开始阅读");
                }
                isFristPage = true;
                drawFirstpage(canvas);
            } else {
                isFristPage = false;
                isOneReward = false;
                isOneLevae = false;
                isOneComment = false;
                isOneReCommend = false;
                isOneStart = false;
                // Free or owned chapter: every line is painted. The baseline moves down by the
                // line spacing before a line and by the font size after it, so from 300 with
                // spacing 105 and font 48 the baselines fall at 405, 558 and 711.
                if (null == bean) {//章节无需购买直接渲染文本内容
                    isReward = false;
                    for (int j = 0; j < mLines.size(); j++) {
                        String strLine = mLines.get(j);
                        m_lineCount += mLineSpace;
                        // A trailing "@" marks the end of a paragraph and is cut off before
                        // painting.
                        if (strLine.endsWith("@")) {//段落结尾行
                            // A line that is only "@", a blank paragraph, paints nothing but still
                            // takes up its height.
                            if (strLine.trim().length() == 1) {
                            } else if (strLine.substring(0, strLine.length() - 1).trim().toString().equals(activity.author + "说")) { //判断是否为作者说标题
                                // The author heading line is centred, drawn 5 px larger and bold,
                                // with a rule on each side from drawline2.
                                mPaint.setTextSize(mFontSize + 5);
                                mPaint.setStyle(Paint.Style.FILL);
                                mPaint.setFakeBoldText(true);
                                float len1 = mPaint.measureText(strLine.substring(0, strLine.length() - 1).trim());
                                float center = ScreenUtils.getScreenWidth() / 2;
                                center = center + len1 / 2;
                                drawline2(canvas, center + 45, m_lineCount - 14, len1);
                                float start = ScreenUtils.getScreenWidth() / 2 - len1 / 2;
                                // Heading lines that carry the marker are not painted; they only
                                // switch isComment on.
                                if (!strLine.contains(isCommentStr)) {
                                    isComment = false;
                                    canvas.drawText(strLine.substring(0, strLine.length() - 1), start, m_lineCount, mPaint);
                                } else {
                                    isComment = true;
                                }
                            } else {
                                mPaint.setTextSize(mFontSize);
                                mPaint.setFakeBoldText(false);
                                if (!strLine.contains(isCommentStr)) {
                                    isComment = false;
                                    String line = strLine.substring(0, strLine.length() - 1);
                                    // A non-blank first line on the page is pushed down by one
                                    // more font size, leaving room under the page header.
                                    if (j == 0) {//如果是首行并且不是空字符串那么 加一行距适配作者说标题
                                        if (!isEmptyStr(line)) {
                                            m_lineCount = m_lineCount + mFontSize;
                                        }
                                    }
                                    canvas.drawText(line, marginWidth, m_lineCount, mPaint);
                                } else {
                                    isComment = true;
                                }
                                // 匹配作者关键字
                                if (this.activity.authorsay.contains(strLine.substring(0, strLine.length() - 1)) || this.activity.authorsay.contains(strLine.substring(0, strLine.length() - 1).trim())) {
                                    // Reached for lines whose text occurs in the author note. Such
                                    // a line is painted again in the author-note colour, with "@"
                                    // stripped when present, and then each configured keyword is
                                    // checked for highlighting.
                                    if (strLine.substring(0, strLine.length()).contains("@")) {
                                        canvas.drawText(strLine.substring(0, strLine.length() - 1), marginWidth, m_lineCount, mPaintAuthorEnd);
                                    } else {
                                        canvas.drawText(strLine.substring(0, strLine.length()), marginWidth, m_lineCount, mPaintAuthorEnd);
                                    }

                                    if (keyWord != null) {
                                        for (int k = 0; k < keyWord.size(); k++) {
                                            AuthorEndPage(canvas, strLine, m_lineCount, j, keyWord.get(k));
                                        }
                                    }
                                }
                            }
                        } else {
                            //是否是作者说标题
                            if (strLine.substring(0, strLine.length() - 1).trim().toString().equals(activity.author + "说")) {
                                // Same centred heading style as in the paragraph-end branch, but
                                // the whole line is painted because it has no "@".
                                mPaint.setTextSize(mFontSize + 5);
                                mPaint.setFakeBoldText(true);
                                float len1 = mPaint.measureText(strLine.substring(0, strLine.length() - 1).trim());
                                float center = ScreenUtils.getScreenWidth() / 2;
                                center = center + len1 / 2;
                                drawline2(canvas, center + 45, m_lineCount - 14, len1);
                                float start = ScreenUtils.getScreenWidth() / 2 - len1 / 2;//居中写
                                if (!strLine.contains(isCommentStr)) {
                                    isComment = false;
                                    canvas.drawText(strLine, start, m_lineCount, mPaint);
                                } else {
                                    isComment = true;
                                }
                            } else {
                                // Ordinary wrapped line inside a paragraph, painted at the left
                                // margin with no character removed.
                                mPaint.setTextSize(mFontSize);
                                mPaint.setFakeBoldText(false);
                                if (!strLine.contains(isCommentStr)) {
                                    isComment = false;
                                    canvas.drawText(strLine, marginWidth, m_lineCount, mPaint);
                                } else {
                                    isComment = true;
                                }
                                // 匹配作者关键字
                                if (this.activity.authorsay.contains(strLine.substring(0, strLine.length() - 1)) || this.activity.authorsay.contains(strLine.substring(0, strLine.length() - 1).trim())) {
                                    // As above, a line holding "@" loses it before the
                                    // author-colour overpaint.
                                    if (strLine.substring(0, strLine.length()).contains("@")) {
                                        canvas.drawText(strLine.substring(0, strLine.length() - 1), marginWidth, m_lineCount, mPaintAuthorEnd);
                                    } else {
                                        canvas.drawText(strLine.substring(0, strLine.length()), marginWidth, m_lineCount, mPaintAuthorEnd);
                                    }
                                    if (keyWord != null) {
                                        for (int k = 0; k < keyWord.size(); k++) {
                                            AuthorEndPage(canvas, strLine, m_lineCount, j, keyWord.get(k));
                                        }
                                    }
                                }
                            }
                        }
                        // Adds the line height after painting, completing the spacing-plus-font
                        // step for each line.
                        m_lineCount += mFontSize;
                    }
                } else {//章节需要购买
                    // Paid chapter: only a preview filling about half the free height is painted.
                    // At 2000 px, 45 px margins, 72 px title font and 105 px spacing: (2000 - 90 -
                    // 144 - 210) / 2 = 778, minus 105 gives 673, and 673 / 153 gives 4 lines.
                    int halfFreeHeight = (mHeight - marginHeight * 2 - mNumFontSize * 2 - mLineSpace * 2) / 2;

                    int previewHeight = halfFreeHeight - mLineSpace;
                    int previewLineCount = previewHeight / (mFontSize + mLineSpace);

                    int paintTwo;
                    // A page with fewer lines than the preview limit paints all of them.
                    if (previewLineCount > mLines.size()) {
                        paintTwo = mLines.size();
                    } else {
                        paintTwo = previewLineCount;
                    }

                    // Preview lines use the plain body style. Author heading styling and keyword
                    // highlighting are skipped, and marker lines are not painted.
                    for (int j = 0; j < paintTwo; j++) {
                        String strLine = mLines.get(j);
                        m_lineCount = m_lineCount + mLineSpace;
                        if (strLine.endsWith("@")) {
                            mPaint.setTextSize(mFontSize);
                            mPaint.setFakeBoldText(false);
                            if (!strLine.contains(isCommentStr)) {
                                canvas.drawText(strLine.substring(0, strLine.length() - 1), marginWidth, m_lineCount, mPaint);
                            }
                        } else {
                            mPaint.setTextSize(mFontSize);
                            mPaint.setFakeBoldText(false);
                            if (!strLine.contains(isCommentStr)) {
                                canvas.drawText(strLine, marginWidth, m_lineCount, mPaint);
                            }
                        }
                        m_lineCount = m_lineCount + mFontSize;
                    }
                }
            }
            //在所有页面显示 加入讨论吧 逻辑 并且判断是否显示了充值界面
            if (isComment && juedeIsShowPurch() == null) {
                // Drawn below the last line only when the marker was seen and the chapter needs no
                // purchase.
                drawComment(canvas, m_lineCount);
            }
            // Cleared on every frame so taps cannot hit buy buttons left over from an earlier paid
            // page; draw3 and draw4 set them again.
            mRectfBuyChapter = null;
            mRectfAutoBuyNextChapter = null;
            //如果为章节购买
            if (null != bean) {
                //充值页面
                if (m_lineCount > mHeight / 5 * 3) {
                    // The purchase panel starts no lower than three fifths of the page: with
                    // mHeight 2000 that is 400 * 3 = 1200 px.
                    m_lineCount = mHeight / 5 * 3;
                }
                // Three or more recharge tiers mean the recharge panel at its fixed position.
                // Otherwise the buy panel stacks below the preview in 30 dp steps: heading, price,
                // buy button, then auto-buy 60 dp lower unless lengthType is 2, then the monthly
                // link when isMonthUser is "1".
                if (null != moneyShoretBean && moneyShoretBean.getConfig().size() >= 3) {
                    drawNoMoney(canvas);
                } else {
                    m_lineCount = m_lineCount + SizeUtils.dp2px(30);
                    draw1(canvas, m_lineCount);
                    m_lineCount = m_lineCount + SizeUtils.dp2px(30);
                    draw2(canvas, bean, m_lineCount);
                    m_lineCount = m_lineCount + SizeUtils.dp2px(30);
                    draw3(canvas, m_lineCount);
                    if (activity.lengthType != 2) {
                        m_lineCount = m_lineCount + SizeUtils.dp2px(60);
                        draw4(canvas, m_lineCount);
                    }
                    if (activity.isMonthUser.equals("1")) {
                        m_lineCount = m_lineCount + SizeUtils.dp2px(30);
                        draw5(canvas, m_lineCount);
                    }
                }
            }
            // Normalises a missing total so that the division below is skipped.
            if (wordTotal == null || wordTotal.equals("0") || wordTotal.equals("")) {
                wordTotal = "0";

            }
            float percent = 0;
            if (!wordTotal.equals("0")) {
                // Bytes are turned into characters by dividing by 3, as for UTF-8 CJK text. For
                // example, 10000 earlier words, curEndPos 3000 and a 220000-word book give (10000
                // + 1000) / 220000 * 100 = 5.0.
                percent = (float) (preChapterFontNums + curEndPos / 3) / Integer.parseInt(wordTotal) * 100;
            }
            // Capped at 100, then saved under "percent".
            if (percent >= 100) {
                percent = 100;
            }
            SpUtil.getInstance().putFloat("percent", percent);
            //绘制页码
            if (bean == null) {
                // The "current/total" page number is shown on free, non-cover pages once both
                // numbers are known.
                if (!isFristPage) {
                    mTopBottomPaint.setTextSize(ScreenUtils.spToPx(12));
                    mTopBottomPaint.setAntiAlias(true);
                    if (mChapterPageNum != 0 && mCurPageNum != 0) {
                        canvas.drawText(mCurPageNum + "/" + mChapterPageNum, marginWidth, mHeight - SizeUtils.dp2px(22), mTopBottomPaint);
                    }
                }

            }
            // Saves the reading position on every frame that has lines.
            saverRead(bean);
        } else {
            // With no lines, only the cover flag is updated and no content is painted.
            if (currentChapter > 0) {//如果不是书籍封面
                isFristPage = false;
            } else {
                if (!isFristPage) {
                    ToastUtils.showLong("左滑开始阅读");
                }
                isFristPage = true;
            }
        }

        // Clock and battery are painted last, on every non-cover chapter, whether or not there are
        // lines.
        if (!isFristPage && currentChapter != 0) {
            drawBatteryTime(canvas);
        }
    }

    /**
     * Needs mBookPageBg from setBgBitmap, because it reads that bitmap and cuts the footer patch
     * from it when none exists yet.
     */
    public void drawBatteryTime(Canvas canvas) {
        if (!isFristPage && currentChapter != 0) {
            int color = mTopBottomPaint.getColor();
            if (!mBookPageBg.isRecycled()) {
                mBookPageBg.getPixel(0, 0);//第一个像素点颜色
            }
            // The patch is a 90 dp by 46 dp strip at the bottom right, drawn over the old time and
            // battery before the new ones are painted.
            if (bitmapBatteryTimeBg == null) {
                getBatteryTimeBgBitmap();
            }
            //绘制时间电量区域背景
            canvas.drawBitmap(bitmapBatteryTimeBg, mWidth - SizeUtils.dp2px(90), mHeight - SizeUtils.dp2px(24) - SizeUtils.dp2px(22), null);
            this.mTopBottomPaint.setColor(color);
            Date date = new Date(System.currentTimeMillis());
            // Time in 24-hour "HH:mm", right-aligned to the margin with its baseline 22 dp above
            // the bottom; the battery goes to its left.
            String format = new SimpleDateFormat("HH:mm").format(date);
            mTopBottomPaint.setTextSize(ScreenUtils.spToPx(12));
            mTopBottomPaint.setAntiAlias(true);
            float pageNumWidth = mTopBottomPaint.measureText(format);
            canvas.drawText(format, mWidth - marginWidth - pageNumWidth, mHeight - SizeUtils.dp2px(22), mTopBottomPaint);
            drawBatter(canvas, format);
        }
    }

    private void getBatteryTimeBgBitmap() {
        // The rectangle must lie inside mBookPageBg, otherwise Bitmap.createBitmap throws
        // IllegalArgumentException; a background at least mWidth by mHeight satisfies this.
        bitmapBatteryTimeBg = Bitmap.createBitmap(mBookPageBg, mWidth - SizeUtils.dp2px(90), mHeight - SizeUtils.dp2px(24) - SizeUtils.dp2px(22), SizeUtils.dp2px(90), SizeUtils.dp2px(24) + SizeUtils.dp2px(22));
    }

    private void drawBatter(Canvas canvas, String format) {
        // The battery takes the header text colour, and its right edge sits 8 dp left of the clock
        // text.
        mBatteryPaint.setColor(mTopBottomPaint.getColor());
        int left = (int) (mWidth - marginWidth - mTopBottomPaint.measureText(format) - SizeUtils.dp2px(8));
        int bottom = mHeight - SizeUtils.dp2px(20);

        int width = SizeUtils.dp2px(22);
        int height = SizeUtils.dp2px(10);

        //画电池头
        int batteryHeadHeight = SizeUtils.dp2px(4);
        // The terminal is a small filled block 2 dp wide on the right side of the body, near its
        // vertical middle.
        Rect rect = new Rect(left - SizeUtils.dp2px(2), bottom - (height + batteryHeadHeight) / 2, left, bottom - (height + batteryHeadHeight) / 2 + batteryHeadHeight - SizeUtils.dp2px(2));
        mBatteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, mBatteryPaint);

        //画电池外框
        Rect rect1 = new Rect(left - width - SizeUtils.dp2px(2), bottom - height, left - SizeUtils.dp2px(2), bottom - SizeUtils.dp2px(2));
        // The body outline is 22 dp wide, ends where the terminal starts, and is drawn with a 1 px
        // stroke.
        mBatteryPaint.setStyle(Paint.Style.STROKE);
        mBatteryPaint.setStrokeWidth(1);
        canvas.drawRect(rect1, mBatteryPaint);

        //画电量
        float margin = 1;
        // The fill width is the inner width times battery / 100: with a 66 px outline and battery
        // 40, (66 - 2 - 1) * 0.4 = 25.2 px, inset 2 px from the outline.
        float v = (rect1.width() - (margin + margin) - 1) * ((float) battery / 100);
        RectF rectF = new RectF(rect1.left + 1 + margin, rect1.top + 1 + margin, rect1.left + 1 + margin + v, rect1.bottom - 1 - margin);
        mBatteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectF, mBatteryPaint);
    }


    /**
     * Removes every whitespace character, including tabs, CR and LF; null comes back as null. It
     * is used only to decide whether a line is blank.
     */
    private String strTrim(String str) {
        String newStr = str;
        if (str != null) {
            Pattern patternStr = Pattern.compile("\\s*|\t|\r|\n");
            java.util.regex.Matcher matcherStr = patternStr.matcher(str);
            newStr = matcherStr.replaceAll("");
        }
        return newStr;
    }

    /**
     * True for null, empty or whitespace-only text, such as a first page line made only of
     * indentation.
     */
    private boolean isEmptyStr(String str) {
        boolean isEmpty = true;
        String newStr = strTrim(str);
        if (newStr != null) {
            isEmpty = TextUtils.isEmpty(newStr);
        }
        return isEmpty;
    }

    @SuppressLint("ResourceType")
    private void drawNoMoney(Canvas canvas) {
        // Recharge panel: heading, price and balance, three equal tier tiles, a payment-method row
        // and a recharge button. It records rectf, rectf2, rectf3, rectfBtn, top2 and templeft for
        // tap handling, and reads the first three tiers of moneyShoretBean.
        float center2 = ScreenUtils.getScreenWidth() / 2;
        // The panel top is fixed on screen rather than tied to the text: at 2000 px height and
        // density 3, 1000 - 300 + 150 + 300 = 1150 px.
        float top1 = (int) (ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(200) / 2) + ScreenUtils.dpToPx(50) + ScreenUtils.dpToPx(tempTop);


        Paint rezhiPaint = new Paint();
        rezhiPaint.setTextSize(ScreenUtils.spToPx(16));
        rezhiPaint.setAntiAlias(true);
        float len2 = rezhiPaint.measureText("需要购买后阅读哦~");
        String word = "需要购买后阅读哦~";

        rezhiPaint.setColor(mTopBottomPaint.getColor());
        canvas.drawText(word, templeft = center2 - len2 / 2, top1, rezhiPaint);

        float center3 = ScreenUtils.getScreenWidth() / 2;
        String word2 = "";
        top2 = top1 + ScreenUtils.dpToPx(30);
        // A signed-out reader sees a balance of 0. The "/书券" suffix is left out when lengthType is
        // 2.
        if (MyApp.user != null) {
            if (activity.lengthType == 2) {
                word2 = "价格: " + moneyShoretBean.getTotalPrice() + mContext.getString(R.string.gold_name) + "   余额: " + MyApp.user.getRemain() + mContext.getString(R.string.gold_name);
            } else {
                word2 = "价格: " + moneyShoretBean.getTotalPrice() + mContext.getString(R.string.gold_name) + "/书券   余额: " + MyApp.user.getRemain() + mContext.getString(R.string.gold_name);
            }

        } else {
            if (activity.lengthType == 2) {
                word2 = "价格: " + moneyShoretBean.getTotalPrice() + mContext.getString(R.string.gold_name) + "   余额: 0" + mContext.getString(R.string.gold_name);
            } else {
                word2 = "价格: " + moneyShoretBean.getTotalPrice() + mContext.getString(R.string.gold_name) + "/书券   余额: 0" + mContext.getString(R.string.gold_name);
            }
        }

        Paint rezhiPaint2 = new Paint();
        rezhiPaint2.setTextSize(ScreenUtils.spToPx(14));
        rezhiPaint2.setAntiAlias(true);
        rezhiPaint2.setColor(mTopBottomPaint.getColor());
        float len3 = rezhiPaint2.measureText(word2);
        float questionx2 = center3 - len3 / 2;
        canvas.drawText(word2, questionx2, top2, rezhiPaint2);

        float margin = ScreenUtils.dpToPx(15);//间隔
        float top3 = top2 + ScreenUtils.dpToPx(15);
        // Three tiles share the width with four 15 dp gaps: on a 1080 px screen at density 3 each
        // is (1080 - 180) / 3 = 300 px wide and 73 dp tall.
        float width = (ScreenUtils.getScreenWidth() - margin * 4) / 3;
        float height = ScreenUtils.dpToPx(73);
        float bottom = top3 + height;
        float left = ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPx(200) / 2;//200为充值按钮长度
        // The recharge button is 200 dp wide and 40 dp tall, centred, 55 dp below the tiles.
        float top = bottom + ScreenUtils.dpToPx(55);
        float right = ScreenUtils.getScreenWidth() / 2 + ScreenUtils.dpToPx(200) / 2;//200为充值按钮长度
        float jumpHeight = 40;//按钮高度
        float bottom2 = top + ScreenUtils.dpToPx(jumpHeight);
        rectf = new RectF(margin, top3, margin + width, bottom);//支付按钮1
        rectfBtn = new RectF(left, top, right, bottom2);
        rectf2 = new RectF(rectf.right + margin, top3, 2 * margin + 2 * width, bottom);
        rectf3 = new RectF(rectf2.right + margin, top3, 3 * margin + 3 * width, bottom);


        Paint rectPaint2 = new Paint();
        rectPaint2.setColor(Color.parseColor("#FDEDE4"));
        rectPaint2.setAntiAlias(true);

        Paint rectPaint = new Paint();
        rectPaint.setColor(Color.WHITE);
        rectPaint.setAntiAlias(true);

        canvas.drawRoundRect(rectf, 10, 10, rectPaint);//绘制背景充值
        float start2 = rectf.right + margin;
        canvas.drawRoundRect(rectf2, 10, 10, rectPaint);
        float start3 = rectf2.right + margin;
        canvas.drawRoundRect(rectf3, 10, 10, rectPaint);

        // An explicit choice in payMoney ("0", "1" or "2") gets the highlight. Otherwise the first
        // of the three tiers flagged defaultX "1" gets it.
        if (activity.payMoney.equals("0")) {
            canvas.drawRoundRect(rectf, 10, 10, rectPaint2);//绘制背景充值
        } else if (activity.payMoney.equals("1")) {
            canvas.drawRoundRect(rectf2, 10, 10, rectPaint2);//绘制背景充值
        } else if (activity.payMoney.equals("2")) {
            canvas.drawRoundRect(rectf3, 10, 10, rectPaint2);//绘制背景充值
        } else {
            //默认选中
            if (moneyShoretBean.getConfig().get(0).getDefaultX().equals("1")) {
                canvas.drawRoundRect(rectf, 10, 10, rectPaint2);//绘制背景充值
            } else if (moneyShoretBean.getConfig().get(1).getDefaultX().equals("1")) {
                canvas.drawRoundRect(rectf2, 10, 10, rectPaint2);//绘制背景充值
            } else if (moneyShoretBean.getConfig().get(2).getDefaultX().equals("1")) {
                canvas.drawRoundRect(rectf3, 10, 10, rectPaint2);//绘制背景充值
            }
        }
        // The default tier gets the first-charge badge when is_first is "1", otherwise the
        // recommended badge, at its top-left corner.
        Bitmap read_shouchong = decodeBitmapFromRes(mContext, R.mipmap.read_shouchong);
        if (moneyShoretBean.getConfig().get(0).getDefaultX().equals("1") && moneyShoretBean.getIs_first().equals("1")) {
            canvas.drawBitmap(read_shouchong, margin - ScreenUtils.dpToPx(15), top3 - ScreenUtils.dpToPx(10), null);
        } else if (moneyShoretBean.getConfig().get(1).getDefaultX().equals("1") && moneyShoretBean.getIs_first().equals("1")) {
            canvas.drawBitmap(read_shouchong, rectf.right + margin - ScreenUtils.dpToPx(15), top3 - ScreenUtils.dpToPx(10), null);
        } else if (moneyShoretBean.getConfig().get(2).getDefaultX().equals("1") && moneyShoretBean.getIs_first().equals("1")) {
            canvas.drawBitmap(read_shouchong, rectf2.right + margin - ScreenUtils.dpToPx(15), top3 - ScreenUtils.dpToPx(10), null);
        } else {

            Bitmap read_tuijian = decodeBitmapFromRes(mContext, R.mipmap.read_tuijian);
            if (moneyShoretBean.getConfig().get(0).getDefaultX().equals("1")) {
                canvas.drawBitmap(read_tuijian, margin - ScreenUtils.dpToPx(15), top3 - ScreenUtils.dpToPx(10), null);
            } else if (moneyShoretBean.getConfig().get(1).getDefaultX().equals("1")) {
                canvas.drawBitmap(read_tuijian, rectf.right + margin - ScreenUtils.dpToPx(15), top3 - ScreenUtils.dpToPx(10), null);
            } else if (moneyShoretBean.getConfig().get(2).getDefaultX().equals("1")) {
                canvas.drawBitmap(read_tuijian, rectf2.right + margin - ScreenUtils.dpToPx(15), top3 - ScreenUtils.dpToPx(10), null);
            }
        }
        Paint textShoucho = new Paint();
        textShoucho.setAntiAlias(true);
        textShoucho.setTextSize(ScreenUtils.dpToPx(6));
        textShoucho.setColor(Color.WHITE);
        Bitmap pageBg = decodeBitmapFromRes(mContext, R.mipmap.page_bg);

        //多送
        if (!moneyShoretBean.getConfig().get(0).getRatio().equals("0")) {
            // Tiers whose ratio is not "0" get a corner ribbon showing the ratio as a whole number
            // plus "%", with the text rotated 45 degrees; a ratio of "10.5" shows as 10.
            canvas.drawBitmap(pageBg, rectf.right - ScreenUtils.dpToPx(22), top3, null);
            drawTextRotate(canvas, "多送" + (int) Double.parseDouble(moneyShoretBean.getConfig().get(0).getRatio()) + "%", rectf.right - ScreenUtils.dpToPx(15), top3 + 7, textShoucho, 45);

        }

        if (!moneyShoretBean.getConfig().get(1).getRatio().equals("0")) {
            canvas.drawBitmap(pageBg, rectf2.right - ScreenUtils.dpToPx(22), top3, null);
            drawTextRotate(canvas, "多送" + (int) Double.parseDouble(moneyShoretBean.getConfig().get(1).getRatio()) + "%", rectf2.right - ScreenUtils.dpToPx(15), top3 + 7, textShoucho, 45);
        }
        if (!moneyShoretBean.getConfig().get(2).getRatio().equals("0")) {
            canvas.drawBitmap(pageBg, rectf3.right - ScreenUtils.dpToPx(22), top3, null);
            drawTextRotate(canvas, "多送" + (int) Double.parseDouble(moneyShoretBean.getConfig().get(2).getRatio()) + "%", rectf3.right - ScreenUtils.dpToPx(15), top3 + 7, textShoucho, 45);
        }


        Paint price1 = new Paint();
        price1.setColor(Color.parseColor("#FF333333"));
        price1.setTextSize(ScreenUtils.dpToPx(12));
        price1.setAntiAlias(true);


        Paint price2 = new Paint();
        price2.setColor(Color.parseColor("#FF333333"));
        price2.setTextSize(ScreenUtils.dpToPx(12));
        price2.setAntiAlias(true);


        Paint price3 = new Paint();
        price3.setColor(Color.parseColor("#FF333333"));
        price3.setTextSize(ScreenUtils.dpToPx(12));
        price3.setAntiAlias(true);

        // Gold is shown as amount times 100 in double format, so an amount of "6" gives "600.0"
        // plus the gold name.
        String gold1 = Double.parseDouble(moneyShoretBean.getConfig().get(0).getAmount()) * 100 + mContext.getString(R.string.gold_name);
        String gold2 = Double.parseDouble(moneyShoretBean.getConfig().get(1).getAmount()) * 100 + mContext.getString(R.string.gold_name);
        String gold3 = Double.parseDouble(moneyShoretBean.getConfig().get(2).getAmount()) * 100 + mContext.getString(R.string.gold_name);

        canvas.drawText(gold1, margin + ScreenUtils.dpToPx(15), top3 + ScreenUtils.dpToPx(20), price1);
        canvas.drawText(gold2, start2 + ScreenUtils.dpToPx(15), top3 + ScreenUtils.dpToPx(20), price2);
        canvas.drawText(gold3, start3 + ScreenUtils.dpToPx(15), top3 + ScreenUtils.dpToPx(20), price3);

        Paint shuju11 = new Paint();

        shuju11.setColor(Color.parseColor("#F29508"));
        shuju11.setTextSize(ScreenUtils.dpToPx(10));
        shuju11.setAntiAlias(true);

        Paint shuju21 = new Paint();
        shuju21.setColor(Color.parseColor("#F29508"));
        shuju21.setTextSize(ScreenUtils.dpToPx(10));
        shuju21.setAntiAlias(true);


        Paint shuju31 = new Paint();
        shuju31.setColor(Color.parseColor("#F29508"));
        shuju31.setTextSize(ScreenUtils.dpToPx(10));
        shuju31.setAntiAlias(true);

        // The bonus is amount times ratio and is drawn only when positive.
        String shuju1 = "送" + Double.parseDouble(moneyShoretBean.getConfig().get(0).getAmount()) * Double.parseDouble(moneyShoretBean.getConfig().get(0).getRatio()) + "书卷";
        String shuju2 = "送" + Double.parseDouble(moneyShoretBean.getConfig().get(1).getAmount()) * Double.parseDouble(moneyShoretBean.getConfig().get(1).getRatio()) + "书卷";
        String shuju3 = "送" + Double.parseDouble(moneyShoretBean.getConfig().get(2).getAmount()) * Double.parseDouble(moneyShoretBean.getConfig().get(2).getRatio()) + "书卷";
        if (Double.parseDouble(moneyShoretBean.getConfig().get(0).getAmount()) * Double.parseDouble(moneyShoretBean.getConfig().get(0).getRatio()) > 0) {
            canvas.drawText(shuju1, margin + ScreenUtils.dpToPx(15), top3 + ScreenUtils.dpToPx(35), shuju11);
        }
        if (Double.parseDouble(moneyShoretBean.getConfig().get(1).getAmount()) * Double.parseDouble(moneyShoretBean.getConfig().get(1).getRatio()) > 0) {
            canvas.drawText(shuju2, start2 + ScreenUtils.dpToPx(15), top3 + ScreenUtils.dpToPx(35), shuju21);
        }
        if (Double.parseDouble(moneyShoretBean.getConfig().get(2).getAmount()) * Double.parseDouble(moneyShoretBean.getConfig().get(2).getRatio()) > 0) {
            canvas.drawText(shuju3, start3 + ScreenUtils.dpToPx(15), top3 + ScreenUtils.dpToPx(35), shuju31);
        }


        Paint jiage11 = new Paint();

        jiage11.setColor(Color.parseColor("#A6A6A6"));
        jiage11.setTextSize(ScreenUtils.dpToPx(10));
        jiage11.setAntiAlias(true);

        Paint jiage21 = new Paint();
        jiage21.setColor(Color.parseColor("#A6A6A6"));
        jiage21.setTextSize(ScreenUtils.dpToPx(10));
        jiage21.setAntiAlias(true);


        Paint jiage31 = new Paint();
        jiage31.setColor(Color.parseColor("#A6A6A6"));
        jiage31.setTextSize(ScreenUtils.dpToPx(10));
        jiage31.setAntiAlias(true);

        // Price in yuan at the bottom of each tile, again printed as a double, for example "6.0元".
        String jiage1 = Double.parseDouble(moneyShoretBean.getConfig().get(0).getAmount()) + "元";
        String jiage2 = Double.parseDouble(moneyShoretBean.getConfig().get(1).getAmount()) + "元";
        String jiage3 = Double.parseDouble(moneyShoretBean.getConfig().get(2).getAmount()) + "元";
        canvas.drawText(jiage1, margin + ScreenUtils.dpToPx(15), bottom - ScreenUtils.dpToPx(10), jiage11);
        canvas.drawText(jiage2, start2 + ScreenUtils.dpToPx(15), bottom - ScreenUtils.dpToPx(10), jiage21);
        canvas.drawText(jiage3, start3 + ScreenUtils.dpToPx(15), bottom - ScreenUtils.dpToPx(10), jiage31);

        String word3 = "支付方式";
        Paint zfb = new Paint();
        zfb.setColor(Color.parseColor("#A6A6A6"));
        zfb.setTextSize(ScreenUtils.dpToPx(14));
        zfb.setAntiAlias(true);

        canvas.drawText(word3 + "：", margin + ScreenUtils.dpToPx(8), bottom + ScreenUtils.dpToPx(30), zfb);
        // The activity's recharge type picks the icon and label of the payment row; a tap on that
        // row opens the payment-method dialog in onTouchEvent.
        Bitmap zfbBitmap = null;
        if (activity.rechargeType.equals("wechat")) {
            zfbBitmap = decodeBitmapFromRes(mContext, R.mipmap.read_wxicon);
        } else {
            zfbBitmap = decodeBitmapFromRes(mContext, R.mipmap.zfb);
        }
        canvas.drawBitmap(zfbBitmap, margin + zfb.measureText(word3) + ScreenUtils.dpToPx(30), bottom + ScreenUtils.dpToPx(14), null);
        zfb.setTextSize(ScreenUtils.dpToPx(16));
        if (activity.rechargeType.equals("wechat")) {
            canvas.drawText("微信支付", margin + zfb.measureText(word3) + ScreenUtils.dpToPx(65), bottom + ScreenUtils.dpToPx(30), price1);
        } else {
            canvas.drawText("支付宝支付", margin + zfb.measureText(word3) + ScreenUtils.dpToPx(65), bottom + ScreenUtils.dpToPx(30), price1);
        }
        zfb.setTextSize(ScreenUtils.dpToPx(14));
        Bitmap moreBitmap = decodeBitmapFromRes(mContext, R.mipmap.icon_arrow_down);

        canvas.drawBitmap(moreBitmap, (float) ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(40), bottom + ScreenUtils.dpToPx(18), null);

        /**
         * 按钮部分
         */
        Paint newAPPpaint = new Paint();
        newAPPpaint.setTextSize(ScreenUtils.spToPx(16));
        newAPPpaint.setAntiAlias(true);
        newAPPpaint.setColor(Color.parseColor(mContext.getString(R.color.common)));
        // Rounded recharge button; its tap area rectfBtn was set above.
        canvas.drawRoundRect(rectfBtn, 60, 60, newAPPpaint);
        newAPPpaint.setColor(Color.WHITE);
        float len4 = newAPPpaint.measureText("立即充值");
        canvas.drawText("立即充值", ScreenUtils.getScreenWidth() / 2 - len4 / 2, top + ScreenUtils.dpToPx(25), newAPPpaint);


    }

    /**
     * 从资源解码bitmap
     */
    public Bitmap decodeBitmapFromRes(Context context, int resId) {
        // RGB_565 uses 2 bytes per pixel instead of 4 but has no alpha channel. Each call decodes
        // the resource again, and onDraw calls this for icons on every frame.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            // The stream is closed even when decoding throws.
            FileUtils.close(is);
        }
    }

    /**
     * Rotates the canvas around the text origin and back again, so later drawing is not tilted; an
     * angle of 0 draws straight.
     */
    private void drawTextRotate(Canvas canvas, String str, float x, float y, Paint paint, float angle) {
        if (angle != 0) {
            canvas.rotate(angle, x, y);
        }
        canvas.drawText(str, x, y, paint);
        if (angle != 0) {
            canvas.rotate(-angle, x, y);
        }

    }

    /**
     * Highlights one keyword on an author-note line. A whole match records the keyword's x and
     * baseline and paints over it in the keyword colour. A split keyword is handled from both
     * sides: its first character ending this line, checked against the next line, and the rest
     * starting this line, checked against the previous line. Only the five listed words record
     * positions, and split matches do not set the once-per-page guards.
     */
    private void AuthorEndPage(Canvas canvas, String strLine, int m_lineCount, int j, String keyword) {
        if (!this.activity.authorsay.contains(strLine.substring(0, strLine.length() - 1)) && !this.activity.authorsay.contains(strLine.substring(0, strLine.length() - 1).trim())) {
            // Lines outside the author note clear isReward.
            isReward = false;
        } else if (strLine.trim().toString().contains(keyword)) {
            isReward = true;
            // x comes from the width of the text before the last occurrence of the keyword's first
            // character. For "欢迎打赏@" and "打赏" that index is 2, so the width of "欢迎" is added to
            // the margin.
            int i = strLine.toString().lastIndexOf(keyword.substring(0, 1));
            String substring = strLine.toString().substring(0, i);
            float len1 = mPaint.measureText(substring);
            if (keyword.equals("打赏")) {
                if (!isOneReward) {
                    isOneReward = true;
                    // The reward box starts 20 px left of the word, unlike the other keywords.
                    rewardX = marginWidth + len1 - 20;
                    rewardY = m_lineCount;
                    canvas.drawText(keyword, marginWidth + len1, m_lineCount, mPaintAuthorEndKeyWord);

                }
            } else if (keyword.equals("留言")) {
                if (!isOneLevae) {
                    isOneLevae = true;
                    leaveX = marginWidth + len1;
                    leaveY = m_lineCount;
                    canvas.drawText(keyword, marginWidth + len1, m_lineCount, mPaintAuthorEndKeyWord);
                }
            } else if (keyword.equals("评论")) {
                if (!isOneComment) {
                    isOneComment = true;
                    commentX = marginWidth + len1;
                    commentY = m_lineCount;
                    canvas.drawText(keyword, marginWidth + len1, m_lineCount, mPaintAuthorEndKeyWord);
                }
            } else if (keyword.equals("星钻")) {
                if (!isOneStart) {
                    isOneStart = true;
                    startX = marginWidth + len1;
                    startY = m_lineCount;
                    canvas.drawText(keyword, marginWidth + len1, m_lineCount, mPaintAuthorEndKeyWord);
                }
            } else if (keyword.equals("推荐")) {
                if (!isOneReCommend) {
                    isOneReCommend = true;
                    reCommendX = marginWidth + len1;
                    reCommendY = m_lineCount;
                    canvas.drawText(keyword, marginWidth + len1, m_lineCount, mPaintAuthorEndKeyWord);
                }
            }
        } else {
            //关键字被拆到两行：本行是关键字的第一个字
            if (strLine.trim().toString().endsWith(keyword.substring(0, 1))) {
                // The following line must exist on this page and start with the keyword's
                // remaining characters.
                if (j + 1 < mLines.size() && mLines.get(j + 1).trim().toString().startsWith(keyword.substring(1, keyword.length()))) {
                    isReward = true;
                    int i = strLine.lastIndexOf(keyword.substring(0, 1));
                    String substring = strLine.substring(0, i);
                    float len1 = mPaint.measureText(substring);
                    if (keyword.substring(0, 1).equals("打")) {
                        if (!isOneReward) {
                            rewardStartX = marginWidth + len1;
                            rewardStartY = m_lineCount;
                            canvas.drawText(keyword.substring(0, 1), marginWidth + len1, m_lineCount, mPaintAuthorEndKeyWord);
                        }
                    } else if (keyword.substring(0, 1).equals("留")) {
                        if (!isOneLevae) {
                            leaveStartX = marginWidth + len1;
                            leaveStartY = m_lineCount;
                            canvas.drawText(keyword.substring(0, 1), marginWidth + len1, m_lineCount, mPaintAuthorEndKeyWord);
                        }
                    } else if (keyword.substring(0, 1).equals("评")) {
                        if (!isOneComment) {
                            commentStartX = marginWidth + len1;
                            commentStartY = m_lineCount;
                            canvas.drawText(keyword.substring(0, 1), marginWidth + len1, m_lineCount, mPaintAuthorEndKeyWord);
                        }
                    } else if (keyword.substring(0, 1).equals("星")) {
                        if (!isOneStart) {
                            startStartX = marginWidth + len1;
                            startStartY = m_lineCount;
                            canvas.drawText(keyword.substring(0, 1), marginWidth + len1, m_lineCount, mPaintAuthorEndKeyWord);
                        }
                    } else if (keyword.substring(0, 1).equals("推")) {
                        if (!isOneReCommend) {
                            reCommendStartX = marginWidth + len1;
                            reCommendStartY = m_lineCount;
                            canvas.drawText(keyword.substring(0, 1), marginWidth + len1, m_lineCount, mPaintAuthorEndKeyWord);
                        }
                    }

                }

            }
            //关键字被拆到两行：本行以关键字的后半部分开头
            if (j > 0) {
                // j > 0 ensures that a previous line exists on this page.
                if (strLine.trim().toString().startsWith(keyword.substring(1, keyword.length()))) {
                    if (mLines.get(j - 1).trim().toString().endsWith(keyword.substring(0, 1))) {
                        isReward = true;
                        int i = strLine.lastIndexOf(keyword.substring(1, 2));
                        String substring = strLine.trim().toString().substring(0, i);
                        float len1 = mPaint.measureText(substring);
                        if (keyword.substring(1, keyword.length()).equals("赏")) {
                            if (!isOneReward) {
                                rewardX = marginWidth + len1;
                                rewardY = m_lineCount;
                                canvas.drawText(keyword.substring(1, keyword.length()), marginWidth + len1, m_lineCount, mPaintAuthorEndKeyWord);
                            }
                        } else if (keyword.substring(1, keyword.length()).equals("言")) {
                            if (!isOneLevae) {
                                leaveX = marginWidth + len1;
                                leaveY = m_lineCount;
                                canvas.drawText(keyword.substring(1, keyword.length()), marginWidth + len1, m_lineCount, mPaintAuthorEndKeyWord);
                            }
                        } else if (keyword.substring(1, keyword.length()).equals("论")) {
                            if (!isOneComment) {
                                commentX = marginWidth + len1;
                                commentY = m_lineCount;
                                canvas.drawText(keyword.substring(1, keyword.length()), marginWidth + len1, m_lineCount, mPaintAuthorEndKeyWord);
                            }
                        } else if (keyword.substring(1, keyword.length()).equals("钻")) {
                            if (!isOneStart) {
                                startX = marginWidth + len1;
                                startY = m_lineCount;
                                canvas.drawText(keyword.substring(1, keyword.length()), marginWidth + len1, m_lineCount, mPaintAuthorEndKeyWord);
                            }
                        } else if (keyword.substring(1, keyword.length()).equals("荐")) {
                            if (!isOneReCommend) {
                                reCommendX = marginWidth + len1;
                                reCommendY = m_lineCount;
                                canvas.drawText(keyword.substring(1, keyword.length()), marginWidth + len1, m_lineCount, mPaintAuthorEndKeyWord);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Saves the position after each drawn page, except for the cover and for chapters with no
     * cached file. The percent is curEndPos against the saved chapter length, so 4500 of 9000
     * bytes gives 50.
     */
    private void saverRead(NoSubReaderBean bean) {
        if (null != CacheManager.getInstance().getChapterFile(bookId, currentChapter) && currentChapter != 0) {
            long currentChapterLength = SettingManager.getInstance().getCurrentChapterLength(bookId, "" + currentChapter);
            float percent = (float) (curEndPos * 1.0 / currentChapterLength * 100);
            if (null != bean) { // 需要付费的章节页进度存为0
                SettingManager.getInstance().saveReadProgress(bookId, currentChapter, curBeginPos, curEndPos);
                SettingManager.getInstance().saveReadPercent(bookId, 0);
            } else {
                // 存储阅读记录
                SettingManager.getInstance().saveReadProgress(bookId, currentChapter, curBeginPos, curEndPos);
                SettingManager.getInstance().saveReadPercent(bookId, percent);
            }
        }
    }

    /**
     * Draws a horizontal rule at y top2, 20 dp from both sides, and also stores draLineTop.
     */
    private void drawline(Canvas canvas, int top2) {
        draLineTop = (int) (ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(200) / 2) + ScreenUtils.dpToPx(10) + ScreenUtils.dpToPx(tempTop);
        float margin = ScreenUtils.dpToPx(20);
        float right = ScreenUtils.getScreenWidth() - margin;
        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);//抗锯齿
        linePaint.setStrokeWidth(2);
        linePaint.setColor(mTopBottomPaint.getColor());
        canvas.drawLine(margin, top2, right, top2, linePaint);
    }

    /**
     * Draws two rules beside the centred author heading: one from start to 30 dp before the right
     * edge, and one from 20 dp to 19 px before the heading. onDraw passes start as the heading's
     * right end plus 45 px.
     */
    private void drawline2(Canvas canvas, float start, float top2, float len1) {
        float margin = ScreenUtils.dpToPx(20);
        float endeight2 = ScreenUtils.getScreenWidth() / 2 - len1 / 2 - 19;
        float right = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30);
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(3);
        linePaint.setColor(mPaintAuthorEnd.getColor());
        canvas.drawLine(start, top2, right, top2, linePaint);
        canvas.drawLine(margin, top2, endeight2, top2, linePaint);

    }


    /**
     * Centred monthly-subscription text; its left x is saved as the left edge of the tap area.
     */
    private void draw5(Canvas canvas, int baseLine) {
        float center2 = ScreenUtils.getScreenWidth() / 2;
        Paint rezhiPaint = new Paint();
        rezhiPaint.setTextSize(ScreenUtils.spToPx(16));
        rezhiPaint.setAntiAlias(true);
        String word2 = "开通包月,免费阅读,专区每月1日换书>>";
        float len2 = rezhiPaint.measureText(word2);
        rezhiPaint.setColor(Color.parseColor("#D24100"));
        monthLeft = center2 - len2 / 2;
        canvas.drawText(word2, monthLeft, baseLine, rezhiPaint);
    }

    /**
     * 自动购买下一章按钮
     */
    private void draw4(Canvas canvas, int top2) {
        // The checkbox image is chosen by pageFactoryIsSubAuto "1" and drawn at templeft from
        // draw1. The label starts 13 dp right of a point 60 dp left of centre, and
        // mRectfAutoBuyNextChapter spans from templeft to the label's end, as tall as the image.
        float left = ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPx(100) + ScreenUtils.dpToPx(40);
        Paint paint = new Paint();
        paint.setTextSize(ScreenUtils.spToPx(15));
        paint.setAntiAlias(true);
        if (activity.pageFactoryIsSubAuto.equals("1")) {
            Bitmap normalBitmap = decodeBitmapFromRes(mContext, R.mipmap.button_choose1_pressed);

            canvas.drawBitmap(normalBitmap, templeft, top2, paint);
            checkheith = normalBitmap.getHeight();
            checkwidth = normalBitmap.getWidth();
        } else {
            Bitmap normalBitmap = decodeBitmapFromRes(mContext, R.mipmap.button_choose1_normal);
            canvas.drawBitmap(normalBitmap, templeft, top2, paint);
            checkheith = normalBitmap.getHeight();
            checkwidth = normalBitmap.getWidth();
        }

        String auto = "自动购买下一章";
        paint.setColor(mTopBottomPaint.getColor());
        // checkwidth is replaced by the label width, which sizes the tap rectangle.
        checkwidth = paint.measureText(auto);
        canvas.drawText(auto, left + ScreenUtils.dpToPx(13), top2 + ScreenUtils.dpToPx(14), paint);
        mRectfAutoBuyNextChapter = new RectF(templeft, top2, left + ScreenUtils.dpToPx(13) + checkwidth, top2 + checkheith);
        Paint checkPaint = new Paint();
        checkPaint.setAntiAlias(true);
        checkPaint.setColor(ContextCompat.getColor(mContext, R.color.transparent));
        canvas.drawRoundRect(mRectfAutoBuyNextChapter, 0, 0, checkPaint);

    }

    @SuppressLint("ResourceType")
    private void drawComment(Canvas canvas, float top2) {
        // Discussion button showing the chapter's post count from SettingManager. Its tap area
        // starts 10 dp left of the icon's anchor, is as wide as the label text and is 14 dp tall.
        float left = ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPx(100) + ScreenUtils.dpToPx(40);
        discussPaint.setTextSize(ScreenUtils.spToPx(15));
        discussPaint.setAntiAlias(true);
        Bitmap normalBitmap = decodeBitmapFromRes(mContext, R.mipmap.read_pinglun);
        canvas.drawBitmap(normalBitmap, left - ScreenUtils.dpToPx(10), top2, discussPaint);
        checkheith = normalBitmap.getHeight();
        checkwidth = normalBitmap.getWidth();
        String auto = "加入讨论吧 ("
                + SettingManager.getInstance().getChapterpostscount(bookId, currentChapter + "") + ")";
        discussPaint.setColor(Color.parseColor(mContext.getString(R.color.common)));
        checkwidth = discussPaint.measureText(auto);
        cmLeft = left - ScreenUtils.dpToPx(10);
        cmTop = top2;
        cmRigth = cmLeft + checkwidth;
        cmBottom = cmTop + ScreenUtils.dpToPx(14);
        canvas.drawText(auto, left + ScreenUtils.dpToPx(13), top2 + ScreenUtils.dpToPx(14), discussPaint);
    }

    @SuppressLint("ResourceType")
    private void draw3(Canvas canvas, int top2) {
        // Buy button, 200 by 40 dp, centred at top2; its rectangle is the tap area. The label
        // reads buy book when lengthType is 2 and buy chapter otherwise.
        float center = ScreenUtils.getScreenWidth() / 2;
        float left = center - ScreenUtils.dpToPx(200) / 2;//200为充值按钮长度
        float right = ScreenUtils.getScreenWidth() / 2 + ScreenUtils.dpToPx(200) / 2;//200为充值按钮长度
        float jumpHeight = 40;//按钮高度
        float bottom2 = top2 + ScreenUtils.dpToPx(jumpHeight);
        mRectfBuyChapter = new RectF(left, top2, right, bottom2);
        Paint newAPPpaint = new Paint();
        newAPPpaint.setTextSize(ScreenUtils.spToPx(16));
        newAPPpaint.setAntiAlias(true);

        newAPPpaint.setColor(Color.parseColor(mContext.getString(R.color.common)));
        canvas.drawRoundRect(mRectfBuyChapter, 60, 60, newAPPpaint);
        newAPPpaint.setColor(Color.WHITE);
        String chapter;
        if (activity.lengthType == 2) {
            chapter = "购买本书";
        } else {
            chapter = "购买本章";
        }
        float len4 = newAPPpaint.measureText(chapter);
        canvas.drawText(chapter, ScreenUtils.getScreenWidth() / 2 - len4 / 2, top2 + ScreenUtils.dpToPx(25), newAPPpaint);
    }

    private void draw2(Canvas canvas, NoSubReaderBean bean, int top2) {
        // Saves the price for the buy tap.
        currentPrice = bean.getTotalPrice();
        float center2 = ScreenUtils.getScreenWidth() / 2;
        String word2 = "";
        if (MyApp.user != null) {
            if (activity.lengthType == 2) {
                word2 = "价格: " + bean.getTotalPrice() + mContext.getString(R.string.gold_name) + "   余额: " + MyApp.user.getRemain() + mContext.getString(R.string.gold_name);
            } else {
                word2 = "价格: " + bean.getTotalPrice() + mContext.getString(R.string.gold_name) + "/书券   余额: " + MyApp.user.getRemain() + mContext.getString(R.string.gold_name);
            }

        } else {
            if (activity.lengthType == 2) {
                word2 = "价格: " + bean.getTotalPrice() + mContext.getString(R.string.gold_name) + "   余额: 0" + mContext.getString(R.string.gold_name);
            } else {
                word2 = "价格: " + bean.getTotalPrice() + mContext.getString(R.string.gold_name) + "/书券   余额: 0" + mContext.getString(R.string.gold_name);
            }
        }

        Paint rezhiPaint2 = new Paint();
        rezhiPaint2.setTextSize(ScreenUtils.spToPx(14));
        rezhiPaint2.setAntiAlias(true);
        rezhiPaint2.setColor(mTopBottomPaint.getColor());
        float len3 = rezhiPaint2.measureText(word2);
        float questionx2 = center2 - len3 / 2;
        canvas.drawText(word2, questionx2, top2, rezhiPaint2);
    }

    private void draw1(Canvas canvas, int top) {
        float center2 = ScreenUtils.getScreenWidth() / 2;
        Paint rezhiPaint = new Paint();
        rezhiPaint.setTextSize(ScreenUtils.spToPx(16));
        rezhiPaint.setAntiAlias(true);
        String rezhi = "需要购买后阅读哦~";
        float len2 = rezhiPaint.measureText(rezhi);
        rezhiPaint.setColor(mTopBottomPaint.getColor());

        // Saving templeft here lets draw4 align the checkbox with this heading.
        canvas.drawText(rezhi, templeft = center2 - len2 / 2, top, rezhiPaint);
    }

    /**
     * 封面绘制
     *
     * @param canvas1
     */
    private void drawFirstpage(Canvas canvas1) {
        SpUtil.getInstance().getBoolean("isNight", false);
        try {
            this.firstPagePaint.reset();
            this.firstPagePaint.setTextSize(ScreenUtils.spToPx(15));
            firstPagePaint.setAntiAlias(true);
            try {
                // The cover bitmap and info view are built on first use, and rebuilt after
                // onChapterChanged or onCloseBitmap has recycled them.
                if (bookBitmap == null) {
                    getFristBitmap();
                }
                /**
                 * 绘制书籍阴影
                 */
                float bitmapLeftX = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() / 2 - bookBitmap.getWidth() / 2;
                // The cover is centred horizontally, 63 dp from the top, with a grey shadowed
                // rectangle slightly inset behind it.
                float bitmapTopY = SizeUtils.dp2px(63);
                firstPagePaint.setStyle(Paint.Style.FILL);
                firstPagePaint.setColor(Color.GRAY);
                firstPagePaint.setShadowLayer(SizeUtils.dp2px(10), 0, 0, ContextCompat.getColor(mContext, R.color.shadow));
                canvas1.drawRect(new RectF(bitmapLeftX, bitmapTopY + SizeUtils.dp2px(5), bitmapLeftX + bookBitmap.getWidth() - SizeUtils.dp2px(3), bitmapTopY + bookBitmap.getHeight() - SizeUtils.dp2px(5)), this.firstPagePaint);
                firstPagePaint.clearShadowLayer();
                firstPagePaint.reset();
                canvas1.drawBitmap(bookBitmap, bitmapLeftX, bitmapTopY, this.firstPagePaint);
                this.firstPagePaint.setFakeBoldText(true);
                float name_x = 0;
                float name_center = ScreenUtils.getScreenWidth() / 2;
                // The book title is centred 38 dp below the cover, in the theme's main cover
                // colour.
                float name_y = bitmapTopY + bookBitmap.getHeight() + ScreenUtils.dpToPx(38);

                this.firstPagePaint.setColor(ReaderThemeManager.getInstance().getFirstPageTextPaintMainColor());
                this.firstPagePaint.setTextSize(ScreenUtils.spToPx(18));
                name_x = name_center - this.firstPagePaint.measureText(bookTitle) / 2;

                canvas1.drawText(bookTitle, name_x, name_y, this.firstPagePaint);
                this.firstPagePaint.reset();
                this.firstPagePaint.setAntiAlias(true);
                int firstPageTheme = ReaderThemeManager.getInstance().getReadTheme();
                /**
                 * 书籍信息位置
                 */
                float appendmark_y = name_y + ScreenUtils.dpToPx(20);
                // The info block (author, status, word count, rating, intro, tags) is placed 20 dp
                // under the title.
                firstPageTextColor(canvas1, appendmark_y, firstPageTheme);

                /**
                 * 绘制边框
                 */
                this.firstPagePaint.reset();
                // Frame: four 1 dp edges 15 to 16 dp from the sides, each stopping 30 dp short of
                // the corners. Four quarter arcs of 30 dp ovals then bow inward, each joining the
                // ends of two edges.
                this.firstPagePaint.setAntiAlias(true);
                this.firstPagePaint.setStyle(Paint.Style.STROKE);
                this.firstPagePaint.setStrokeWidth(SizeUtils.dp2px(1));
                this.firstPagePaint.setColor(ReaderThemeManager.getInstance().getFirstPageBorderColor(ReaderThemeManager.getInstance().getReadTheme()));
                int drawLeft2Right1X = SizeUtils.dp2px(15);
                int drawLeft2Right1Y = SizeUtils.dp2px(30);
                int drawRight2Left1X = SizeUtils.dp2px(16);
                int drawRight2Left1Y = mHeight - SizeUtils.dp2px(30);
                canvas1.drawLine(drawLeft2Right1X, drawLeft2Right1Y, drawRight2Left1X, drawRight2Left1Y, this.firstPagePaint);
                int drawLeft2Right2X = SizeUtils.dp2px(30);
                int drawLeft2Right2Y = SizeUtils.dp2px(15);
                int drawRight2Left2X = mWidth - SizeUtils.dp2px(30);
                int drawRight2Left2Y = SizeUtils.dp2px(16);
                canvas1.drawLine(drawLeft2Right2X, drawLeft2Right2Y, drawRight2Left2X, drawRight2Left2Y, this.firstPagePaint);
                int drawLeft2Right3X = mWidth - SizeUtils.dp2px(16);
                int drawLeft2Right3Y = SizeUtils.dp2px(30);
                int drawRight2Left3X = mWidth - SizeUtils.dp2px(15);
                int drawRight2Left3Y = mHeight - SizeUtils.dp2px(30);
                canvas1.drawLine(drawLeft2Right3X, drawLeft2Right3Y, drawRight2Left3X, drawRight2Left3Y, this.firstPagePaint);
                int drawLeft2Right4X = SizeUtils.dp2px(30);
                int drawLeft2Right4Y = mHeight - SizeUtils.dp2px(16);
                int drawRight2Left4X = mWidth - SizeUtils.dp2px(30);
                int drawRight2Left4Y = mHeight - SizeUtils.dp2px(15);
                canvas1.drawLine(drawLeft2Right4X, drawLeft2Right4Y, drawRight2Left4X, drawRight2Left4Y, this.firstPagePaint);
                //绘制4个角上的边框
                RectF oval = new RectF(0, 0, SizeUtils.dp2px(30), SizeUtils.dp2px(30));
                canvas1.drawArc(oval, 0, 90, false, this.firstPagePaint);
                RectF oval2 = new RectF(com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(30), 0, com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth(), SizeUtils.dp2px(30));
                canvas1.drawArc(oval2, 90, 90, false, this.firstPagePaint);
                RectF oval3 = new RectF(0, mHeight - SizeUtils.dp2px(30), SizeUtils.dp2px(30), mHeight);
                canvas1.drawArc(oval3, 0, -90, false, this.firstPagePaint);
                RectF oval4 = new RectF(mWidth - SizeUtils.dp2px(30), mHeight - SizeUtils.dp2px(30), mWidth, mHeight);
                canvas1.drawArc(oval4, 180, 90, false, this.firstPagePaint);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //版权声明
            this.firstPagePaint.reset();
            this.firstPagePaint.setAntiAlias(true);
            this.firstPagePaint.setColor(getFirstPageCopyrightTextColor());
            this.firstPagePaint.setTextSize(ScreenUtils.spToPx(12));
            String myCopyRight = "本书由【" + author + "】授权" + mContext.getString(R.string.web_name) + "制作发行";
            float copyright1X = 0;
            float my_len = this.firstPagePaint.measureText(myCopyRight);
            float copyright1Y;

            copyright1X = mWidth / 2 - my_len / 2;
            copyright1Y = mHeight - ScreenUtils.dpToPx(55) - SizeUtils.dp2px(22);
            if (PackageNameUtils.getPackageNames(mContext)) {
                canvas1.drawText(myCopyRight, copyright1X, copyright1Y, this.firstPagePaint);
            }
            String copyright2 = "版权所有 • 侵权必究";
            float copyright2X = 0;
            float copyright2len = this.firstPagePaint.measureText(copyright2);
            copyright2X = mWidth / 2 - copyright2len / 2;
            float copyright2Y = mHeight - ScreenUtils.dpToPx(40) - SizeUtils.dp2px(22);
            canvas1.drawText(copyright2, copyright2X, copyright2Y, firstPagePaint);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks three cover colours from the theme settings: built-in themes come from assets and any
     * other theme from a downloaded JSON, using the eye-care variants when "read_theme_eye" is on.
     * Missing settings recurse with THEME_DEFAULT. The colours are applied to the info view, which
     * is rendered to a bitmap at appendmark_y.
     */
    private void firstPageTextColor(Canvas canvas1, float appendmark_y, int firstPageTheme) {
        SpUtil spUtil = SpUtil.getInstance();
        boolean isproductEyeOn = spUtil.getBoolean("read_theme_eye", false);

        int tagTextColor = 0;
        int tagTextBackgroundColor = 0;

        GradientDrawable tagBackground = new GradientDrawable();
        tagBackground.setShape(GradientDrawable.RECTANGLE);
        tagBackground.setCornerRadius(SizeUtils.dp2px(60));
        tagBackground.setSize(-2, -2);
        //内置主题
        if (firstPageTheme == ReaderThemeManager.THEME_NIGHT || firstPageTheme == ReaderThemeManager.THEME1 || firstPageTheme == ReaderThemeManager.THEME2 || firstPageTheme == ReaderThemeManager.THEME3 || firstPageTheme == ReaderThemeManager.THEME4 || firstPageTheme == ReaderThemeManager.THEME5) {
            /**
             * 读取assets中的主题配置
             */
            ReadThemeSettingBean themeSetting = ReadThemeUtils.getThemeSettingFromAssets(firstPageTheme + "");
            //未找到时使用默认主题
            if (themeSetting == null || themeSetting.getColor() == null) {
                firstPageTextColor(canvas1, appendmark_y, ReaderThemeManager.THEME_DEFAULT);
            } else {
                if (isproductEyeOn) {
                    tagTextColor = ReaderThemeManager.getInstance().getColorForThemeJsonBean(themeSetting.getColor().getCover_2_eye(), MyApp.appContext, R.color.theme1_text_color_eye);
                } else {
                    tagTextColor = ReaderThemeManager.getInstance().getColorForThemeJsonBean(themeSetting.getColor().getCover_2(), MyApp.appContext, R.color.theme1_text_color);
                }
                if (isproductEyeOn) {
                    tagTextBackgroundColor = ReaderThemeManager.getInstance().getColorForThemeJsonBean(themeSetting.getColor().getCover_3_eye(), mContext, R.color.theme1_text_top_bottom_color);
                } else {
                    tagTextBackgroundColor = ReaderThemeManager.getInstance().getColorForThemeJsonBean(themeSetting.getColor().getCover_3(), mContext, R.color.theme1_text_top_bottom_color);
                }
                if (isproductEyeOn) {
                    tagBackground.setColor(ReaderThemeManager.getInstance().getColorForThemeJsonBean(themeSetting.getColor().getCover_4_eye(), mContext, R.color.theme1_text_top_bottom_color));
                } else {
                    tagBackground.setColor(ReaderThemeManager.getInstance().getColorForThemeJsonBean(themeSetting.getColor().getCover_4(), mContext, R.color.theme1_text_top_bottom_color));
                }
            }
        } else {
            /**
             * 读取下载的主题配置
             */
            ReadThemeSettingBean themeSetting = ReadThemeUtils.getThemeSettingFromJson(firstPageTheme + "");
            //未找到时使用默认主题
            if (themeSetting == null || themeSetting.getColor() == null) {
                firstPageTextColor(canvas1, appendmark_y, ReaderThemeManager.THEME_DEFAULT);

            } else {
                if (isproductEyeOn) {
                    tagTextColor = ReaderThemeManager.getInstance().getColorForThemeJsonBean(themeSetting.getColor().getCover_2_eye(), MyApp.appContext, R.color.theme1_text_color_eye);
                } else {
                    tagTextColor = ReaderThemeManager.getInstance().getColorForThemeJsonBean(themeSetting.getColor().getCover_2(), MyApp.appContext, R.color.theme1_text_color);
                }
                if (isproductEyeOn) {
                    tagTextBackgroundColor = ReaderThemeManager.getInstance().getColorForThemeJsonBean(themeSetting.getColor().getCover_3_eye(), mContext, R.color.theme1_text_top_bottom_color);

                } else {
                    tagTextBackgroundColor = ReaderThemeManager.getInstance().getColorForThemeJsonBean(themeSetting.getColor().getCover_3(), mContext, R.color.theme1_text_top_bottom_color);
                }
                if (isproductEyeOn) {
                    tagBackground.setColor(ReaderThemeManager.getInstance().getColorForThemeJsonBean(themeSetting.getColor().getCover_4_eye(), mContext, R.color.theme1_text_top_bottom_color));
                } else {
                    tagBackground.setColor(ReaderThemeManager.getInstance().getColorForThemeJsonBean(themeSetting.getColor().getCover_4(), mContext, R.color.theme1_text_top_bottom_color));
                }
            }
        }
        // Runs only once getFristBitmap has inflated the info view.
        if (mBookFirstPageInfo != null) {
            mCoverAuthor.setTextColor(tagTextBackgroundColor);//第一排字色
            mCoverState.setTextColor(tagTextBackgroundColor);
            mCoverTotal_char.setTextColor(tagTextBackgroundColor);
            mCoverPingfenNum.setTextColor(tagTextBackgroundColor);//评分
            mCoverIntroduct.setTextColor(tagTextColor);//简介
            mCovertv1.setTextColor(tagTextColor);
            for (int i = 0; i < mCoverFlowlayout.getChildCount(); i++) {
                TextView childAt = (TextView) mCoverFlowlayout.getChildAt(i);
                childAt.setTextColor(tagTextBackgroundColor);
                childAt.setBackground(tagBackground);//标签背景
            }
            this.firstPagePaint.reset();
            Bitmap bookfullBitMapForMeasure = ImageUtils.view2Bitmap(mBookFirstPageInfo);
            canvas1.drawBitmap(bookfullBitMapForMeasure, 0, appendmark_y, this.firstPagePaint);
        }
    }

    /**
     * Uses the theme's cover_3 colour, in its eye-care form when that mode is on, and falls back
     * to a fixed resource colour when no settings are found.
     */
    private int getFirstPageCopyrightTextColor() {
        int readTheme = ReaderThemeManager.getInstance().getReadTheme();
        boolean isproductEyeOn = ReaderThemeManager.getInstance().isProductEye();
        int copyrightTextcolor = 0;
        if (readTheme == ReaderThemeManager.THEME_NIGHT || readTheme == ReaderThemeManager.THEME1 || readTheme == ReaderThemeManager.THEME2 || readTheme == ReaderThemeManager.THEME3 || readTheme == ReaderThemeManager.THEME4 || readTheme == ReaderThemeManager.THEME5) {
            /**
             * 读取assets中的主题配置
             */
            ReadThemeSettingBean themeSetting = ReadThemeUtils.getThemeSettingFromAssets(readTheme + "");
            if (themeSetting == null || themeSetting.getColor() == null) {
                copyrightTextcolor = ContextCompat.getColor(mContext, R.color.theme2_text_top_bottom_color);
            } else {
                copyrightTextcolor = ReaderThemeManager.getInstance().getColorForThemeJsonBean(isproductEyeOn ? themeSetting.getColor().getCover_3_eye() : themeSetting.getColor().getCover_3(), MyApp.appContext, R.color.theme2_text_top_bottom_color);
            }
        } else {
            /**
             * 读取下载的主题配置
             */
            ReadThemeSettingBean themeSetting = ReadThemeUtils.getThemeSettingFromJson(readTheme + "");
            if (themeSetting == null || themeSetting.getColor() == null) {
                copyrightTextcolor = ContextCompat.getColor(mContext, R.color.theme2_text_top_bottom_color);
            } else {
                copyrightTextcolor = ReaderThemeManager.getInstance().getColorForThemeJsonBean(isproductEyeOn ? themeSetting.getColor().getCover_3_eye() : themeSetting.getColor().getCover_3(), MyApp.appContext, R.color.theme2_text_top_bottom_color);
            }
        }
        return copyrightTextcolor;
    }

    /**
     * Background when no page bitmap is set: a solid colour for the night theme and THEME1 to
     * THEME4, a bundled bitmap for THEME5, and a downloaded bitmap otherwise. A null bitmap paints
     * nothing.
     */
    private void setFitstPageBgCanvasColor(Canvas canvas1) {
        int mreadTheme = ReaderThemeManager.getInstance().getReadTheme();
        boolean isRead_theme_eye = SpUtil.getInstance().getBoolean("read_theme_eye", false);
        //内置纯色主题
        if (mreadTheme == ReaderThemeManager.THEME_NIGHT || mreadTheme == ReaderThemeManager.THEME1 || mreadTheme == ReaderThemeManager.THEME2 || mreadTheme == ReaderThemeManager.THEME3 || mreadTheme == ReaderThemeManager.THEME4) {
            /**
             * 读取assets中的主题配置
             */
            ReadThemeSettingBean themeSetting = ReadThemeUtils.getThemeSettingFromAssets(mreadTheme + "");
            if (themeSetting == null || themeSetting.getColor() == null) {
                if (isRead_theme_eye) {
                    canvas1.drawColor(ContextCompat.getColor(MyApp.appContext, R.color.theme1_bg_eye));
                } else {
                    canvas1.drawColor(ContextCompat.getColor(MyApp.appContext, R.color.theme1_bg));
                }
            } else {
                canvas1.drawColor(ReaderThemeManager.getInstance().getColorForThemeJsonBean(isRead_theme_eye ? themeSetting.getColor().getBg_1_eye() : themeSetting.getColor().getBg_1(), MyApp.appContext, R.color.theme1_bg));
            }
        } else if (mreadTheme == ReaderThemeManager.THEME5) {
            rectF.right = canvas1.getWidth();
            rectF.bottom = canvas1.getHeight();
            Bitmap readThemeBitmap = null;
            if (isRead_theme_eye) {
                readThemeBitmap = ReadThemeUtils.getAppThemeBgBitmap(R.mipmap.bg_main_eye, canvas1.getWidth(), canvas1.getHeight());
            } else {
                readThemeBitmap = ReadThemeUtils.getAppThemeBgBitmap(R.mipmap.bg_main, canvas1.getWidth(), canvas1.getHeight());
            }
            if (null != readThemeBitmap) {
                canvas1.drawBitmap(readThemeBitmap, null, rectF, null);
            }
        } else {
            /**
             * 下载的主题背景图
             */
            rectF.right = canvas1.getWidth();
            rectF.bottom = canvas1.getHeight();
            Bitmap readThemeBitmap = ReadThemeUtils.getDownloadThemeBgBitmap(mreadTheme + "", canvas1.getWidth(), canvas1.getHeight(), isRead_theme_eye);
            if (null != readThemeBitmap) {
                canvas1.drawBitmap(readThemeBitmap, null, rectF, null);
            }
        }
    }


    public void setPreChapterFontNum(int preChapterFontNums) {
        this.preChapterFontNums = preChapterFontNums;
    }

    /**
     * 获取当前页面用于朗读的文本
     */
    public List<SpeechSynthesizeBag> vector() {
        // Builds speech units for the page. Wrapped lines are joined until a line ending in "@",
        // and each paragraph becomes one bag whose utterance id is the index of its last line on
        // the page, which keeps ids unique within a page. Author-note lines are read only when
        // "is_read_author_say" is "1"; marker lines are skipped in both modes.
        if (mLines == null) {
            return null;
        }
        List<SpeechSynthesizeBag> list = new ArrayList<>();
        //段落被拆成多行时先拼接
        String treatLineString = "";
        String is_read_author_say = SpUtil.getInstance().getString("is_read_author_say", "0");
        for (int j = 0; j < mLines.size(); j++) {
            String strLine = mLines.get(j);//当前页面第n行
            // Drops the last character for matching only. That character is the "@" on paragraph
            // ends but a real character on other lines, and the full line is still used for
            // speech.
            String substring = strLine.substring(0, strLine.length() - 1);
            if (is_read_author_say.equals("1")) { //开启作者说内容朗读
                if (substring.contains(isCommentStr)) { //包含了评论
                    continue;
                }
            } else {//未开启作者说内容朗读
                //只取非作者说
                if (substring.contains(activity.author)
                        || this.activity.authorsay.contains(substring)
                        || this.activity.authorsay.contains(substring.trim())
                        || substring.contains(isCommentStr)) {
                    continue;
                }
            }
            // A line without "@" is carried over and joined to the next line of the paragraph.
            if (!strLine.endsWith("@")) {//没有段落尾部标识
                treatLineString += strLine;//加入当前treatLineString
                continue;
            }

            list.add(getSpeechSynthesizeBag(treatLineString + strLine.substring(0, strLine.length() - 1), j + ""));//把文本添加到list，为了防止utterId重复，单独编个号
            treatLineString = "";
        }

        return list;
    }

    private SpeechSynthesizeBag getSpeechSynthesizeBag(String conent, String uuid) {
        SpeechSynthesizeBag speechSynthesizeBag = new SpeechSynthesizeBag();
        speechSynthesizeBag.setText(conent); //设置要被合成的文本
        speechSynthesizeBag.setUtteranceId(uuid);
        return speechSynthesizeBag;
    }

    /**
     * 上一页用
     */
    private synchronized void pageUp() {
        // Walks backwards from curBeginPos one paragraph at a time, wrapping each and putting it
        // in front, then trims lines off the top until the page fits. It ends with curEndPos equal
        // to curBeginPos so that pageDown can lay the page out forwards.
        curEndPos = curBeginPos;
        String strParagraph = "";
        Vector<String> prelines = new Vector<>();
        byte[] param = new byte[0];

        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace);
        while (prelines.size() < mPageLineCount && curBeginPos > 0) {
            Vector<String> lines = new Vector<>();
            if (curBeginPos > 0) {
                param = readParagraphBack(curBeginPos);
            }
            // Moves the start back by the paragraph's byte length; trimmed lines add their bytes
            // back later.
            curBeginPos -= param.length;
            //获取每段文体
            try {
                strParagraph = new String(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // CRLF becomes two spaces and LF becomes one, so each wrapped line keeps the byte
            // length of its source bytes and the offset arithmetic stays in step with the buffer.
            strParagraph = strParagraph.replaceAll("\r\n", "  ");
            strParagraph = strParagraph.replaceAll("\n", " ");

            while (strParagraph.length() > 0) {
                int nSize = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
                lines.add(strParagraph.substring(0, nSize));
                strParagraph = strParagraph.substring(nSize);
            }

            prelines.addAll(0, lines);
            while (prelines.size() > mPageLineCount) {
                try {
                    // Each dropped top line returns its byte count to curBeginPos.
                    curBeginPos += prelines.get(0).getBytes().length;
                    prelines.remove(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // After the first paragraph the capacity drops by one spacing, and by one more line
            // once the start of the chapter is reached, to leave room for the title.
            mPageLineCount = (mVisibleHeight - mLineSpace) / (mFontSize + mLineSpace);
            if (curBeginPos == 0) {
                mPageLineCount -= 1;
            }
        }
        curEndPos = curBeginPos;
    }

    /**
     * Replays pagination from byte 0 to the end of the buffer with pageDown's rules and counts the
     * pages; the current page is the one that ends at curEndPos. The results go to
     * mChapterPageNum, mCurPageNum and the page-number listener. It runs after each pageDown, so
     * each page turn lays out the whole chapter again.
     */
    private synchronized void pageNumber() {
        Vector<String> lines = new Vector<>();

        byte[] param = new byte[0];
        String strParagraph = "";

        int pageLineCount = (mVisibleHeight) / (mFontSize + mLineSpace) - 1;
        int count = 0;
        int currentPageIndex = 0;
        int tempStart = 0;


        for (tempStart = 0; tempStart < mbBufferLen; ) {
            lines.clear();
            int tempEnd = tempStart;
            while (lines.size() < pageLineCount && tempEnd < mbBufferLen) {
                param = readParagraphForward(tempEnd);
                tempEnd += param.length;
                try {
                    strParagraph = new String(param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                strParagraph = strParagraph.replaceAll("\r\n", "  ");
                strParagraph = strParagraph.replaceAll("\n", " ");

                while (strParagraph.length() > 0) {
                    int leftBS = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
                    lines.add(strParagraph.substring(0, leftBS));
                    strParagraph = strParagraph.substring(leftBS);
                    if (lines.size() >= pageLineCount) {
                        break;
                    }
                }
                // "@" is appended even when the page limit cut the paragraph, so the last line of
                // each page carries one.
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "@"); //每段结尾补个@标示
                // Unused text is pushed back: if 240 bytes of a 300-byte paragraph fit, tempEnd
                // moves back 60 and the next page starts mid-paragraph.
                if (strParagraph.length() != 0) {
                    try {
                        tempEnd -= strParagraph.getBytes().length;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Same capacity rule as in pageUp: one spacing is removed after the first
                // paragraph, and a chapter's first page has one line fewer.
                pageLineCount = (mVisibleHeight - mLineSpace) / (mFontSize + mLineSpace);
                if (tempStart == 0) {
                    pageLineCount -= 1;
                }
            }
            dealPunctuation(lines);

            if (!lines.isEmpty()) {
                count++;
                // A page ending at curEndPos marks the current page; pages are counted from 1.
                if (tempEnd == curEndPos) {
                    currentPageIndex = count;
                }
            }
            tempStart = tempEnd;
        }
        mChapterPageNum = count;
        mCurPageNum = currentPageIndex;
        LogUtil.i("todo", "allpagesize:" + count + " curPage:" + currentPageIndex + " mbBufferLen:" + mbBufferLen + "currentChapter:" + currentChapter);

        if (null != mPageNumberChangeListener) {
            mPageNumberChangeListener.onPageNumberChange(currentChapter, mChapterPageNum, mCurPageNum);
        }
    }

    /**
     * Same pagination as pageNumber, but it selects the page whose byte range holds curBeginPos,
     * snaps curBeginPos and curEndPos to that page and returns its lines. nextPage(false) uses it
     * after a font change so the reader stays in the same passage. When no page matches, the
     * positions stay as they were and the list is empty.
     */
    private Vector<String> getLinesToChangeTextSize() {
        Vector<String> lines = new Vector<>();
        Vector<String> cacheLines = new Vector<>();
        byte[] param = new byte[0];
        String strParagraph = "";

        int pageLineCount = (mVisibleHeight) / (mFontSize + mLineSpace) - 1;
        int count = 0;
        int currentPageIndex = 0;
        int tempStart = 0;


        for (tempStart = 0; tempStart < mbBufferLen; ) {
            lines.clear();
            int tempEnd = tempStart;
            while (lines.size() < pageLineCount && tempEnd < mbBufferLen) {
                param = readParagraphForward(tempEnd);
                tempEnd += param.length;
                try {
                    strParagraph = new String(param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                strParagraph = strParagraph.replaceAll("\r\n", "  ");
                strParagraph = strParagraph.replaceAll("\n", " ");

                while (strParagraph.length() > 0) {
                    int leftBS = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
                    lines.add(strParagraph.substring(0, leftBS));
                    strParagraph = strParagraph.substring(leftBS);
                    if (lines.size() >= pageLineCount) {
                        break;
                    }
                }
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "@"); //每段结尾补个@标示
                if (strParagraph.length() != 0) {
                    try {
                        tempEnd -= strParagraph.getBytes().length;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                pageLineCount = (mVisibleHeight - mLineSpace) / (mFontSize + mLineSpace);
                if (tempStart == 0) {
                    pageLineCount -= 1;
                }
            }
            dealPunctuation(lines);

            if (!lines.isEmpty()) {
                count++;
                // A start offset inside [tempStart, tempEnd) picks this page.
                if (tempStart <= curBeginPos && curBeginPos < tempEnd) {
                    cacheLines.clear();
                    cacheLines.addAll(lines);

                    curBeginPos = tempStart;
                    curEndPos = tempEnd;
                    currentPageIndex = count;
                }
            }
            tempStart = tempEnd;
        }
        mChapterPageNum = count;
        mCurPageNum = currentPageIndex;
        LogUtil.i("todo2", "allpagesize:" + count + " curPage:" + currentPageIndex + " mbBufferLen:" + mbBufferLen);

        if (null != mPageNumberChangeListener) {
            mPageNumberChangeListener.onPageNumberChange(currentChapter, mChapterPageNum, mCurPageNum);
        }

        return cacheLines;
    }

    /**
     * 下一页用
     */
    private Vector<String> pageDown() {
        // Lays out one page forward from curEndPos; callers set curEndPos to curBeginPos first. It
        // stops at the end of the buffer, possibly with fewer lines, and refreshes the page
        // numbers through pageNumber.
        Vector<String> lines = new Vector<>();
        String strParagraph = "";
        // The first pass uses the full height, and the first page of a chapter gives one line to
        // the title.
        mPageLineCount = (mVisibleHeight) / (mFontSize + mLineSpace);
        if (curBeginPos == 0) {
            mPageLineCount -= 1;
        }
        while (lines.size() < mPageLineCount) {
            if (curEndPos >= mbBufferLen) {
                break;
            }
            byte[] param = readParagraphForward(curEndPos);

            curEndPos += param.length;

            try {
                strParagraph = new String(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same byte-preserving replacements as in pageUp.
            strParagraph = strParagraph.replaceAll("\r\n", "  ");
            strParagraph = strParagraph.replaceAll("\n", " ");

            while (strParagraph.length() > 0) {
                int nSize = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
                lines.add(strParagraph.substring(0, nSize));
                strParagraph = strParagraph.substring(nSize);
                if (lines.size() >= mPageLineCount) {
                    break;
                }
            }
            lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "@");
            if (strParagraph.length() != 0) {
                try {
                    // Text that does not fit this page goes back to the buffer by moving curEndPos
                    // back by its byte length.
                    curEndPos -= (strParagraph).getBytes().length;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mPageLineCount = (mVisibleHeight - mLineSpace) / (mFontSize + mLineSpace);
            if (curBeginPos == 0) {
                mPageLineCount -= 1;
            }
        }

        dealPunctuation(lines);
        pageNumber();

        return lines;
    }


    /**
     * 处理标点，标点不能出现在行首
     *
     * @param lines
     */
    private void dealPunctuation(Vector<String> lines) {
        // Keeps "，", "？", "。", "：" and "！" from starting a line by moving the previous line's last
        // character down, so "他说" and "，好" become "他" and "说，好". On the first line of the page the
        // punctuation mark is removed instead. Only the displayed strings change; the byte offsets
        // do not.
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            String preLine = "";
            if (i != 0) {
                preLine = lines.get(i - 1);
            }
            if (line.startsWith("，") || line.startsWith("？")
                    || line.startsWith("。") || line.startsWith("：") || line.startsWith("！")) {
                int len = preLine.length();
                if (len != 0) {
                    lines.set(i - 1, preLine.substring(0, len - 1));
                    lines.set(i, preLine.substring(len - 1, len) + line);
                } else {
                    lines.set(i, line.substring(1, line.length()));
                }
            }
        }
    }

    /**
     * 上一章用，定位到章节最后一页
     */
    public Vector<String> pageLast() {
        // Paginates the whole chapter to find the last page, then leaves curBeginPos at its start
        // with curEndPos equal, so prePage can call pageDown to lay out that page. It also returns
        // that page's lines.
        Vector<String> lines = new Vector<>();

        int tempStart = 0;
        int lastStart = 0;
        byte[] param = new byte[0];
        String strParagraph = "";

        int pageLineCount = (mVisibleHeight) / (mFontSize + mLineSpace) - 1;

        for (tempStart = 0; tempStart < mbBufferLen; ) {
            lines.clear();
            int tempEnd = tempStart;
            while (lines.size() < pageLineCount && tempEnd < mbBufferLen) {
                param = readParagraphForward(tempEnd);
                tempEnd += param.length;
                try {
                    strParagraph = new String(param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                strParagraph = strParagraph.replaceAll("\r\n", "  ");
                strParagraph = strParagraph.replaceAll("\n", " ");

                while (strParagraph.length() > 0) {
                    int leftBS = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
                    lines.add(strParagraph.substring(0, leftBS));
                    strParagraph = strParagraph.substring(leftBS);
                    if (lines.size() >= pageLineCount) {
                        break;
                    }
                }
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "@"); //每段结尾补个@标示
                if (strParagraph.length() != 0) {
                    try {
                        tempEnd -= strParagraph.getBytes().length;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                pageLineCount = (mVisibleHeight - mLineSpace) / (mFontSize + mLineSpace);
                if (tempStart == 0) {
                    pageLineCount -= 1;
                }
            }

            dealPunctuation(lines);
            lastStart = tempStart;
            tempStart = tempEnd;
        }
        curBeginPos = lastStart;
        curEndPos = curBeginPos;
        return lines;
    }

    /**
     * 下一段
     */
    private byte[] readParagraphForward(int curEndPos) {
        // Returns the bytes from curEndPos up to and including the next LF (0x0a), or up to the
        // buffer end. For "ab\ncd" it returns "ab\n" from 0 and "cd" from 3. The parameter hides
        // the field of the same name.
        int i;
        byte b0;
        for (i = curEndPos; i < mbBufferLen; ) {
            b0 = mbBuff.get(i++);
            if (b0 == 0x0a) break;

        }
        int nParaSize = i - curEndPos;
        byte[] buf = new byte[nParaSize];
        StringBuilder sb = new StringBuilder();
        for (i = 0; i < nParaSize; ) {
            buf[i] = mbBuff.get(curEndPos + i);
            sb.append((char) buf[i]);
            i++;
        }

        return buf;
    }

    public void setTextDiscussColor(int color) {
        discussPaint.setColor(color);

    }

    /**
     * 上一段
     */
    private byte[] readParagraphBack(int nFromPos) {
        // Returns the paragraph that ends just before nFromPos. The LF at nFromPos - 1 is skipped,
        // the scan stops just after the previous LF, and reaching index 0 takes everything from
        // the buffer start. For "ab\ncd\n" from 6 it returns bytes 3 to 5, "cd\n".
        int nEnd = nFromPos - 1;
        int i = nEnd;
        // A start past the buffer is clamped, and array slots whose positions lie beyond the limit
        // stay 0.
        if (nEnd >= mbBuff.limit()) {
            i = mbBuff.limit() - 1;
        }
        byte b0;
        for (; i > 0; i--) {
            b0 = mbBuff.get(i);
            if (b0 == 0x0a && i != nEnd) {
                i++;
                break;
            }
        }
        int nParaSize = nFromPos - i;
        byte[] buf = new byte[nParaSize];
        for (int t = 0; t < nParaSize; t++) {
            if (mbBuff.limit() > i + t) {
                buf[t] = mbBuff.get(i + t);
            }
        }
        return buf;
    }

    /**
     * 是否有下一页
     */
    public boolean hasNextPage() {
        // True while later chapters exist or the current chapter still has bytes after this page.
        return currentChapter < chaptersList.size() - 1 || curEndPos < mbBufferLen;
    }

    /**
     * 是否有上一页
     */
    public boolean hasPrePage() {
        // Local books start at chapter 1. Online books start at the cover, which has no previous
        // page, and any later chapter can step back to a previous page or chapter.
        if (isFromSdcard) {
            return currentChapter > 1 || (currentChapter == 1 && curBeginPos > 0);
        } else {
            //封面页没有上一页
            if (currentChapter == 0){
                return false;
            }
            return currentChapter > 0 || (currentChapter == 0 && curBeginPos > 0);
        }
    }

    public boolean isExitPreChapterFile() {
        // The first two chapters are reported as present without checking the cache.
        if (currentChapter == 0 || currentChapter == 1) {
            return true;
        } else {
            return CacheManager.getInstance().isExitChapter(bookId, currentChapter - 1);
        }
    }

    public boolean isExitNextChapterFile() {
        return CacheManager.getInstance().isExitChapter(bookId, currentChapter + 1);
    }

    /**
     * 是否需要购买本章
     */
    public boolean isNeedPurChapter() {
        // Same query as juedeIsShowPurch.
        NoSubReaderBean bean = SettingManager.getInstance().getNosubReaderBeanDb(mContext, bookId, "" + currentChapter);
        return bean != null;
    }

    /**
     * 跳转下一页
     *
     * @param changePagetapFlag true为翻页，false为按当前位置重新排版
     */
    public BookStatus nextPage(boolean changePagetapFlag) {
        // Returns NO_NEXT_PAGE at the end of the book. With changePagetapFlag true it turns a
        // page; with false it lays out the current position again, as after a font change.
        if (!hasNextPage()) {
            return BookStatus.NO_NEXT_PAGE;
        }

        // Snapshot that cancelPage uses if the turn is abandoned.
        tempChapter = currentChapter;
        tempBeginPos = curBeginPos;

        // At the chapter end the next chapter opens at byte 0. A failure notifies the listener,
        // blocks the right swipe, restores the index and returns NEXT_CHAPTER_LOAD_FAILURE.
        if (curEndPos >= mbBufferLen) {
            currentChapter++;
            if (openBook(currentChapter, new int[]{0, 0}) == 0) {
                onLoadChapterFailure(currentChapter, 1);
                baseReadView.allowToRigh = false;
                currentChapter--;
                return BookStatus.NEXT_CHAPTER_LOAD_FAILURE;
            }
            // The counter is reset so that the increment below makes it 1 on the new chapter's
            // first page.
            currentPage = 0;
        }
        baseReadView.allowToRigh = true;

        mLines.clear();
        if (changePagetapFlag) {
            currentPage++;

            // The next page starts where this one ended.
            curBeginPos = curEndPos;
            mLines = pageDown();
        } else {
            mLines = getLinesToChangeTextSize();
        }
        onPageChanged(currentChapter, currentPage);

        return BookStatus.LOAD_SUCCESS;
    }

    /**
     * 跳转上一页
     *
     * @return BookStatus
     */
    public BookStatus prePage() {
        // Returns NO_PRE_PAGE on the first page of the book.
        if (!hasPrePage()) {
            return BookStatus.NO_PRE_PAGE;
        }

        tempChapter = currentChapter;
        tempBeginPos = curBeginPos;

        //跳转前一章
        if (curBeginPos <= 0) {
            // At the start of a chapter, steps back one chapter and opens it at byte 0. A failed
            // open is rolled back unless the target is the cover (chapter 0), which is drawn
            // without chapter text.
            currentChapter--;
            if (openBook(currentChapter, new int[]{0, 0}) == 0) {
              if(currentChapter!=0) {
                  onLoadChapterFailure(currentChapter, 0);
                  currentChapter++;
                  baseReadView.allowToLeft = false;
                  return BookStatus.PRE_CHAPTER_LOAD_FAILURE;
              }
            }

            mLines.clear();
            // pageLast moves the window to the last page, which pageDown then lays out.
            pageLast();

            mLines = pageDown();
            baseReadView.allowToLeft = true;
            onPageChanged(currentChapter, currentPage);
            return BookStatus.LOAD_SUCCESS;
        }

        mLines.clear();
        // Within a chapter, pageUp finds the previous page's start and pageDown lays that page
        // out.
        pageUp();

        currentPage--;

        mLines = pageDown();
        onPageChanged(currentChapter, currentPage);
        return BookStatus.LOAD_SUCCESS;
    }

    public void cancelPage() {
        // Restores the snapshot from the last nextPage or prePage, reopens that chapter at the
        // saved start and lays out the page. A failed open notifies the listener and leaves mLines
        // as it was.
        currentChapter = tempChapter;
        curBeginPos = tempBeginPos;
        curEndPos = curBeginPos;

        if (openBook(currentChapter, new int[]{curBeginPos, curEndPos}) == 0) {
            onLoadChapterFailure(currentChapter, 2);
            return;
        }

        mLines.clear();
        mLines = pageDown();
    }

    public int[] getPosition() {
        // Chapter, start offset and end offset; onDraw builds its bookmark from this.
        return new int[]{currentChapter, curBeginPos, curEndPos};
    }


    /**
     * 添加书签专用方法
     */
    public String getHeadLineStr() {

        // Returns the first line, which may still end with "@", only when the page has more than
        // one line; otherwise returns "".
        if (mLines != null && mLines.size() > 1) {
            // 第一行文字是作为书签使用
            return mLines.get(0);
        }

        return "";

    }

    /**
     * 字体大小
     *
     * @param fontSize
     */
    public void setTextFontPx(int fontSize) {
        // Updates all three text paints and lays out again around curBeginPos through
        // nextPage(false), so the same passage stays on screen.
        mFontSize = fontSize;
        mPaint.setTextSize(mFontSize);
        mPaintAuthorEndKeyWord.setTextSize(mFontSize);
        mPaintAuthorEnd.setTextSize(mFontSize);
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace);
        nextPage(false);
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
    }

    public void setTopBottomPaintColor(int color) {
        mTopBottomPaint.setColor(color);
    }

    public void setChapterTitleColor(int color, boolean isNightMode) {
        // Night mode saves the current header colour and applies the given one. Day mode restores
        // the saved colour, which is 0 (transparent) if night mode was never set first.
        if (isNightMode) {
            tempcolor = mTopBottomPaint.getColor();
            mTopBottomPaint.setColor(color);
        } else {
            mTopBottomPaint.setColor(tempcolor);
        }
    }

    public void clearLine() {
        mLines.clear();
    }

    public void setLineSpace(int readFontSpace) {
        // Changes only the spacing, which takes effect at the next pagination; values other than 0
        // to 2 are ignored.
        switch (readFontSpace) {
            case 0:
                mLineSpace = ScreenUtils.dpToPxInt(15.0f);
                lineSpaceModel = 0;
                break;
            case 1:
                mLineSpace = ScreenUtils.dpToPxInt(25.0f);
                lineSpaceModel = 1;
                break;
            case 2:
                mLineSpace = ScreenUtils.dpToPxInt(35.0f);
                lineSpaceModel = 2;
                break;
            default:
                break;
        }
    }

    public void setPercent(int progress) {
        // Moves to a proportion of the chapter's bytes: progress 50 of 9000 bytes gives 4500. At 0
        // a single nextPage starts from the top. Otherwise the following prePage and nextPage
        // rebuild the window through pageUp's paragraph walk instead of the raw offset. At 100,
        // curEndPos equals the length, so the first nextPage opens the next chapter.
        curEndPos = (int) (mbBufferLen * progress / 100f);
        if (curEndPos == 0) {
            nextPage(true);
        } else {
            nextPage(true);
            prePage();
            nextPage(true);
        }

    }

    public void setBgBitmap(Bitmap BG) {
        // Also cuts the footer patch from the new background, so the bitmap has to cover the
        // footer area.
        mBookPageBg = BG;
        getBatteryTimeBgBitmap();
    }

    public void setCurrentChapter(int curChapterPos) {
        this.currentChapter = curChapterPos;
    }

    public void setOnReadStateChangeListener(OnReadStateChangeListener listener) {
        this.listener = listener;
    }

    void onChapterChanged(int chapter) {

        //到当前章节的字数
        String wordTotal = SpUtil.getInstance().getString("words_until" + bookId + chapter);
        // Words before this chapter are stored per book and chapter under "words_until"; a missing
        // value counts as 0.
        if (TextUtils.isEmpty(wordTotal)) {
            preChapterFontNums = 0;
        } else {
            preChapterFontNums = Integer.parseInt(wordTotal);
        }

        // Online books free the cover bitmap once chapter 2 or later opens; drawFirstpage rebuilds
        // it if the cover is shown again.
        if (!isFromSdcard && chapter >= 2) {
            //销毁封面bitmap
            if (bookBitmap != null) {
                bookBitmap.recycle();
                bookBitmap = null;
            }
        }

        if (listener != null) {
            listener.onChapterChanged(chapter);
        }

    }

    void onPageChanged(int chapter, int page) {
        if (listener != null) {
            // The listener receives the page numbers computed during layout, not the page
            // argument.
            listener.onPageChanged(chapter, mCurPageNum, mChapterPageNum, mLines);
        }
    }

    void onLoadChapterFailure(int chapter, int flag) {
        // Callers pass flag 1 for the next chapter, 0 for the previous chapter and 2 from
        // cancelPage; only the chapter reaches the listener.
        if (listener != null) {
            listener.onLoadChapterFailure(chapter);
        }
    }

    @SuppressLint("WrongConstant")
    public void getFristBitmap() {//第一页 书籍封面
        // Inflates an ImageView, loads the cover into it with a placeholder through PicassoUtil,
        // measures it to exactly 95 by 131 dp, lays it out and keeps its drawing cache as
        // bookBitmap. The info view is built alongside.
        ImageView bookCover = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.layout_first_image, null);
        PicassoUtil.setPiscassoLoadImage(mContext, activity.getBookCover(), R.mipmap.zw_icon, bookCover);
        bookCover.setDrawingCacheEnabled(true);
        bookCover.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPxInt(95), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPxInt(131), View.MeasureSpec.EXACTLY));

        bookCover.layout(0, 0, bookCover.getMeasuredWidth(), bookCover.getMeasuredHeight());
        bookCover.buildDrawingCache();
        bookBitmap = bookCover.getDrawingCache();


        initBookFirstPageInfo();

    }

    private void initBookFirstPageInfo() {
        // Fills the cover info view from the activity's book info. Without book info only the
        // layout width is set and the text-view fields stay unassigned.
        mBookFirstPageInfo = LayoutInflater.from(mContext).inflate(R.layout.view_read_book_first_page, null);
        LinearLayout ll1 = (LinearLayout) mBookFirstPageInfo.findViewById(R.id.ll_1);
        ll1.setLayoutParams(new LinearLayout.LayoutParams(com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - SizeUtils.dp2px(50), ViewGroup.LayoutParams.WRAP_CONTENT));

        if (null != activity.getBookInfo()) {
            BookInfoBean bookInfoBean = activity.getBookInfo();

            mCoverAuthor = (TextView) mBookFirstPageInfo.findViewById(R.id.tv_author);
            mCoverAuthor.setText(bookInfoBean.getAuthor());

            mCoverState = (TextView) mBookFirstPageInfo.findViewById(R.id.tv_state);
            if (bookInfoBean.getFinishflag().equals("1")) {
                mCoverState.setText("已完结");
            } else {
                mCoverState.setText("连载中");
            }
            mCoverTotal_char = (TextView) mBookFirstPageInfo.findViewById(R.id.tv_textNum);

            int wordCount = Integer.parseInt(bookInfoBean.getWordtotal());
            // Counts above 10000 are shown in units of 10000 with one truncated decimal, so 123456
            // becomes "12.3万"; smaller counts are shown as they are.
            String words = wordCount > 10000 ? wordCount / 10000 + "." + (wordCount % 10000 / 1000) + "万" : wordCount + "";
            mCoverTotal_char.setText(words + "字");

            mCoverPingfenNum = (TextView) mBookFirstPageInfo.findViewById(R.id.pingfenNum);
            RatingBar ratingBar = (RatingBar) mBookFirstPageInfo.findViewById(R.id.ratingBar);
            // The rating is hidden when it is empty or "0".
            if (TextUtils.isEmpty(bookInfoBean.getGrade()) || bookInfoBean.getGrade().equals("0")) {
                mCoverPingfenNum.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
            } else {
                mCoverPingfenNum.setVisibility(View.VISIBLE);
                ratingBar.setVisibility(View.VISIBLE);
                mCoverPingfenNum.setText(Float.parseFloat(bookInfoBean.getGrade()) + "");
                ratingBar.setRating(Float.parseFloat(bookInfoBean.getGrade()));
            }

            mCovertv1 = (TextView) mBookFirstPageInfo.findViewById(R.id.tv1);

            mCoverIntroduct = (TextView) mBookFirstPageInfo.findViewById(R.id.tv_introduct);
            mCoverIntroduct.setLayoutParams(new LinearLayout.LayoutParams(com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - SizeUtils.dp2px(50), ViewGroup.LayoutParams.WRAP_CONTENT));

            mCoverIntroduct.setText(bookInfoBean.getDescription());
            mCoverFlowlayout = (FlowLayout) mBookFirstPageInfo.findViewById(R.id.fl);
            List<String> keyword = bookInfoBean.getKeyword();
            if (keyword != null && keyword.size() != 0) {
                int size = keyword.size();
                // Shows at most three keyword tags.
                if (size > 3) {
                    size = 3;
                }
                for (int j = 0; j < size; j++) {
                    String s = keyword.get(j);
                    TextView textView = new TextView(mContext);
                    textView.setText(s);
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(22));
                    textView.setLayoutParams(layoutParams);
                    layoutParams.setMargins(SizeUtils.dp2px(5), 0, SizeUtils.dp2px(5), 0);
                    textView.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
                    textView.setTextColor(Color.parseColor("#999999"));
                    textView.setBackgroundResource(R.drawable.shape_theme1_reader_tag);
                    mCoverFlowlayout.addView(textView);
                }
            }
        }
    }


    public void setBattery(int battery) {

        this.battery = battery;
    }


    /**
     * Handles only ACTION_DOWN on chapters after the cover. Author-note keyword and discussion
     * taps are checked first; after that only pages needing purchase respond, using rectangles
     * recorded by the last onDraw. Returns true when the tap was used.
     */
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN && currentChapter > 0) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                if (initAuthorSpeak(event)) {
                    return true;
                }
            }
            if (juedeIsShowPurch() == null) {
                return false;
            }
            if (null != this.moneyShoretBean && this.moneyShoretBean.getConfig().size() >= 3) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Payment-method row: from x 60 to the screen edge, 98 to 120 dp below the
                    // price line.
                    float y = top2 + ScreenUtils.dpToPx(98);
                    float x = (float) ScreenUtils.getScreenWidth();
                    float y2 = top2 + ScreenUtils.dpToPx(120);
                    RectF ff = new RectF(60, y, x, y2);
                    //第一个充值档位
                    if (rectf != null && rectf.contains(event.getX(), event.getY())) {
                        // Signed-out readers are sent to login instead of selecting a tier.
                        if (MyApp.user == null) {
                            activity.goLogin();
                        } else {
                            activity.payMoney = "0";
                            activity.notifyPageFactory("0"); //选中第一个
                        }
                        return true;
                    }
                    if (rectf2 != null && rectf2.contains(event.getX(), event.getY())) {
                        if (MyApp.user == null) {
                            activity.goLogin();
                        } else {
                            activity.payMoney = "1";
                            activity.notifyPageFactory("1"); //选中第二个
                        }
                        return true;
                    }
                    if (rectf3 != null && rectf3.contains(event.getX(), event.getY())) {
                        if (MyApp.user == null) {
                            activity.goLogin();
                        } else {
                            activity.payMoney = "2";
                            activity.notifyPageFactory("2"); //选中第三个
                        }
                        return true;
                    }
                    //支付方式更改
                    if (ff.contains(event.getX(), event.getY())) {
                        if (MyApp.user == null) {
                            activity.goLogin();
                        } else {
                            activity.dialogRedPay();
                        }
                        return true;
                    }
                    //立即充值
                    if (rectfBtn != null && rectfBtn.contains(event.getX(), event.getY())) {
                        if (MyApp.user == null) {
                            activity.goLogin();
                        } else {
                            // Pays the explicitly chosen tier's amount, or else the first tier
                            // flagged defaultX "1". With neither, the tap falls through and the
                            // method returns false.
                            if (activity.payMoney.equals("0") || activity.payMoney.equals("1") || activity.payMoney.equals("2")) {
                                activity.goWebViewPay(moneyShoretBean.getConfig().get(Integer.parseInt(activity.payMoney)).getAmount()
                                );
                                return true;
                            } else {
                                //默认选中
                                for (int i = 0; i < moneyShoretBean.getConfig().size(); i++) {
                                    if (moneyShoretBean.getConfig().get(i).getDefaultX().equals("1")) {
                                        activity.goWebViewPay(moneyShoretBean.getConfig().get(i).getAmount()
                                        );
                                        return true;
                                    }
                                }

                            }
                        }
                    }
                }
            } else {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The monthly-link tap area has a fixed screen position: at 2000 px and
                    // density 3 it runs from 1000 - 300 + 750 + 300 = 1750 to 1900 px, starting at
                    // monthLeft. It responds only when isMonthUser is "1".
                    float top1 = ScreenUtils.getScreenHeight() / 2 - ScreenUtils.dpToPx(200) / 2 + ScreenUtils.dpToPx(250) + ScreenUtils.dpToPx(tempTop);

                    float y = top1;
                    float y2 = top1 + ScreenUtils.dpToPx(50);
                    RectF pureChapterRect = new RectF(monthLeft, y, ScreenUtils.getScreenWidth() / 2 + ScreenUtils.dpToPx(100), y2);
                    if (mRectfBuyChapter != null && mRectfBuyChapter.contains(event.getX(), event.getY())) {
                        //购买按钮
                        StatService.onEvent(activity, "1", "阅读器 - 充值按钮", 1);
                        // A statistics event has been recorded through StatService just before the
                        // purchase starts.
                        activity.purchCurrentChapter(currentChapter, currentPrice);
                        return true;
                    } else if (mRectfAutoBuyNextChapter != null && mRectfAutoBuyNextChapter.contains(event.getX(), event.getY())) {
                        //自动购买 按钮
                        if (activity.pageFactoryIsSubAuto.equals("1")) {
                            //取消订阅
                            activity.deleteAutoSuc();
                        } else {//设置订阅
                            activity.addSubAutoSuc();
                        }

                        return true;
                    } else if (pureChapterRect.contains(event.getX(), event.getY()) && activity.isMonthUser.equals("1")) { //包月入口

                        if (MyApp.user != null) {
                            activity.goRechageMonthPay();
                        } else {
                            activity.goLogin();
                        }

                        return true;

                    }
                }
            }

        }
        return false;
    }

    /**
     * 当前屏幕是否有作者简语并且点击打赏留言等按钮做对应处理
     *
     * @param event
     * @return 是否已处理
     */
    private boolean initAuthorSpeak(MotionEvent event) {
        // Each keyword gets two boxes as wide as the word: one at its recorded position and one at
        // the split first character's position. A box spans from half the word width plus 25 px
        // above the baseline down to the baseline, so a 96 px word at baseline 800 covers y 727 to
        // 800. The positions persist from earlier draws.
        if (isReward) {
            //打赏
            float rewardLen = mPaintAuthorEndKeyWord.measureText("打赏");
            float rewardHalf = rewardLen / 2;
            float rewardTop = rewardY - rewardHalf - 25;
            float rewardBottom = rewardTop + rewardHalf + 25;
            System.out.println("rewardTop==" + rewardTop + "---" + rewardBottom);
            RectF fFReward = new RectF(rewardX, rewardTop, rewardX + rewardLen, rewardBottom);
            float rewardStartTop = rewardStartY - rewardHalf - 25;
            RectF fFReward2 = new RectF(rewardStartX, rewardStartTop, rewardLen + rewardStartX, rewardHalf + rewardStartTop + 25);
            if (fFReward.contains(event.getX(), event.getY()) || fFReward2.contains(event.getX(), event.getY())) {
                activity.dialogReWard("reward");
                return true;
            }

            //留言
            float leaveLen = mPaintAuthorEndKeyWord.measureText("留言");
            float leaveHalf = leaveLen / 2;
            float leaveTop = leaveY - leaveHalf - 25;
            RectF fFReward3 = new RectF(leaveX, leaveTop, leaveX + leaveLen, leaveTop + leaveHalf + 25);
            float leaveStartTop = leaveStartY - leaveHalf - 25;
            RectF fFReward4 = new RectF(leaveStartX, leaveStartTop, leaveLen + leaveStartX, leaveHalf + leaveStartTop + 25);
            if (fFReward3.contains(event.getX(), event.getY()) || fFReward4.contains(event.getX(), event.getY())) {
                // The leave-message and comment keywords open the same comment dialog.
                activity.dialogComment();
                return true;
            }

            //评论
            float commentLen = mPaintAuthorEndKeyWord.measureText("评论");
            float commentHalf = commentLen / 2;
            float commentTop = commentY - commentHalf - 25;
            RectF fFReward5 = new RectF(commentX, commentTop, commentX + commentLen, commentTop + commentHalf + 25);
            float commentStartTop = commentStartY - commentHalf - 25;
            RectF fFReward6 = new RectF(commentStartX, commentStartTop, commentLen + commentStartX, commentHalf + commentStartTop + 25);
            if (fFReward5.contains(event.getX(), event.getY()) || fFReward6.contains(event.getX(), event.getY())) {
                activity.dialogComment();
                return true;
            }

            //星钻
            float startLen = mPaintAuthorEndKeyWord.measureText("星钻");
            float startHalf = startLen / 2;
            float startTop = startY - startHalf - 25;
            RectF fFReward7 = new RectF(startX, startTop, startX + startLen, startTop + startHalf + 25);
            float startStartTop = startStartY - startHalf - 25;
            RectF fFReward8 = new RectF(startStartX, startStartTop, startLen + startStartX, startHalf + startStartTop + 25);
            if (fFReward7.contains(event.getX(), event.getY()) || fFReward8.contains(event.getX(), event.getY())) {
                activity.dialogStarReWard("start");
                return true;
            }

            //推荐
            float reCommendLen = mPaintAuthorEndKeyWord.measureText("推荐");
            float reCommendHalf = reCommendLen / 2;
            float reCommendTop = reCommendY - reCommendHalf - 25;
            RectF fFReward9 = new RectF(reCommendX, reCommendTop, reCommendX + reCommendLen, reCommendTop + reCommendHalf + 25);
            float reCommendStartTop = reCommendStartY - reCommendHalf - 25;
            RectF fFReward10 = new RectF(reCommendStartX, reCommendStartTop, reCommendLen + reCommendStartX, reCommendHalf + reCommendStartTop + 25);
            if (fFReward9.contains(event.getX(), event.getY()) || fFReward10.contains(event.getX(), event.getY())) {
                activity.dialogReCommendReWard("reCommend");
                return true;
            }
        }
        //加入讨论吧点击 跳转
        RectF fc = new RectF(cmLeft, cmTop, cmRigth, cmBottom);
        // The discussion area counts only while the current page holds the marker.
        if (fc.contains(event.getX(), event.getY()) && isComment) {
            activity.IntentChapterDetail();
            return true;
        }
        return false;
    }


    public void setTime(String time) {
    }

    public void clearMap() {
        // clearMap, removeKey and setopThread act only when the worker exists, which is the case
        // for online books.
        if (aesThrad != null) aesThrad.getMap().clear();
    }

    public void removeKey(Integer i) {
        if (aesThrad != null) aesThrad.getMap().remove(i);
    }

    public void setopThread() {
        if (aesThrad != null) aesThrad.stopThread();
    }

    public boolean isLastPage() {
        // Compares curEndPos with the chapter length saved by openBook.
        long currentChapterLength = SettingManager.getInstance().getCurrentChapterLength(bookId, "" + currentChapter);
        return curEndPos >= currentChapterLength;
    }

    public boolean isFirstPage() {
        return curBeginPos == 0;
    }


    public void setFromSdCard(boolean isSdcard) {
        this.isFromSdcard = isSdcard;
        // Each call with false creates another AESThrad and submits it to ThreadManager.
        if (!isFromSdcard) {
            aesThrad = new AESThrad();
            ThreadManager.getInstance().ExecutorServiceThread(aesThrad);

        }
    }

    public void setAuthor(String author) {
        this.author = author;
    }


    public void onCloseBitmap() {
        // After this, setBgBitmap must be called again before the footer is drawn, because
        // drawBatteryTime reads mBookPageBg.
        if (bookBitmap != null) {
            bookBitmap.recycle();
            bookBitmap = null;
        }
        if (mBookPageBg != null) {
            mBookPageBg.recycle();
            mBookPageBg = null;
        }
    }

    public void setPageNumberChangeListener(PageNumberChangeListener listener) {
        mPageNumberChangeListener = listener;
    }

    public interface PageNumberChangeListener {
        /**
         * Receives the chapter index, the total page count and the current page, counted from 1,
         * or 0 when the current page was not found.
         */
        void onPageNumberChange(int currentChapterPosition, int chapterPageNumSize, int currentPageNum);
    }
}
