/*
 * An abstract page-turning reader view. It owns two full-screen offscreen bitmaps, one for the
 * current page and one for the page being turned to, and a PageFactory draws book text into them.
 * Public methods open saved progress or a chapter, change fonts, colors and status values, and
 * redraw both canvases once the view is prepared. Touch handling records the down point, refuses
 * turns past the first or last page and tracks the drag distance. When model is 1 it hands moves
 * and lifts to subclass animation hooks. Subclasses supply the geometry and the four drawing
 * passes that onDraw runs in a fixed order.
 */
package com.zaldevex.reader.view.readView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.contract.BookReadContract;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.manager.ThemeManager;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.zaldevex.reader.view.util.ToastUtils;

import java.util.List;

public abstract class BaseReadView extends View {
    protected boolean allowToRigh = true;
    protected boolean allowToLeft = true;
    protected float actiondownX;
    protected float actiondownY;
    protected PointF mTouch = new PointF();
    protected float touch_down = 0;
    protected PageFactory pagefactory = null;
    public int count = 0;
    /**
     * Set to true only at the end of a successful init. Until then, touch events are swallowed and
     * the page, font and color changes skip their redraws.
     */
    public boolean isPrepared = false;
    public boolean isDealTouch = true;
    public boolean isShowFirstPage=false;
    protected int moveX = 0;
    protected int moveY = 0;
    protected Boolean isRuning = false;
    protected Boolean isMove = false;
    /***
     * 我是否允许滑动的参数
     */
    private int model = 0;
    public boolean isFirstTouch = true;
    protected Bitmap mCurPageBitmap;
    protected Bitmap mNextPageBitmap;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected int mBgColor = 0xFFFFFF;
    protected Canvas mCurrentPageCanvas;
    protected Canvas mNextPageCanvas;
    protected Boolean noNext = false;
    protected Boolean isNext = false;
    public boolean isFromSdCard = false;
    /**
     * Holds the direction of the most recent leftTurn or rightTurn call, and stays NONE until one
     * of them runs.
     */
    public TURN_WAY turn_way = TURN_WAY.NONE;

    public enum TURN_WAY {
        NONE,
        LEFT,
        RIGHT
    }

    private long et = 0;
    private boolean cancel = false;
    public boolean center = false;
    Scroller mScroller;
    private ReadActivity readActivity;
    protected OnReadStateChangeListener listener;
    protected String bookId;

    public BaseReadView(Context context, String bookId,List<CataLogBean> chaptersList, OnReadStateChangeListener listener, String bookName, String totalword, int model) {
        super(context);
        // The context must be a ReadActivity, or this cast throws ClassCastException. The activity
        // is later used for the recommend screen and the current chapter number.
        this.readActivity= (ReadActivity) context;
        this.model=model;
        // Clears the flag that would let the framework skip onDraw for this View, so the subclass
        // drawing passes actually run.
        setWillNotDraw(false);
        this.listener = listener;
        this.bookId=bookId;
        mScreenWidth = ScreenUtils.getScreenWidth();
        mScreenHeight = ScreenUtils.getScreenHeight();
        // The two ARGB_8888 bitmaps are screen-sized and each backs one of the canvases below. The
        // factory renders pages into them offscreen, and the subclass composites them in onDraw.
        mCurPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        mNextPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);

        mCurrentPageCanvas = new Canvas(mCurPageBitmap);
        mNextPageCanvas = new Canvas(mNextPageBitmap);
        mScroller = new Scroller(getContext());
        // The factory receives this view and the same listener, so load failures can be reported
        // from both places.
        pagefactory = new PageFactory(getContext(), bookId,chaptersList, bookName, totalword,this);
        pagefactory.setOnReadStateChangeListener(listener);

    }

    public void setBgColor(int color) {

        mBgColor = color;

    }

    public void setFromSdCard(boolean isFromSdCard) {

        this.isFromSdCard = isFromSdCard;
        pagefactory.setFromSdCard(isFromSdCard);

    }

    public void setCurrentChapter(int chapter) {

        pagefactory.setCurrentChapter(chapter);

    }

    public void stopThread() {

        pagefactory.setopThread();

    }

    public void clearReTry() {
        pagefactory.clearReTry();
    }

    public void clearMap() {
        pagefactory.clearMap();
    }

    public void setAuthor(String author) {
        pagefactory.setAuthor(author);
    }

    /**
     * 跳转到保存的阅读进度
     */
    public void jumpToChapterA(int chapter,int preChapterTotal) {
        // The saved progress is read as chapter, then two offsets. The chapter and preChapterTotal
        // arguments are not used in this method.
        int[] pos = SettingManager.getInstance().getReadProgress(bookId);
        Log.e("ReadDebug","jumpToChapterA ："+"chapter="+pos[0]+" startPos="+pos[1]+" endPos="+pos[2]);
        setPosition(new int[]{pos[0], pos[1], pos[2]});
        resetTouchPoint();
    }

    /**
     * Runs only while isPrepared is false. The early returns for jumpToRechage and openBook leave
     * it false, so a later call tries again. An exception is reported like a failed openBook.
     */
    public synchronized void init(int theme,int preChapterTotal,BookReadContract.View view) {
        if (!isPrepared) {
            int[] pos = SettingManager.getInstance().getReadProgress(bookId);
            try{
                pagefactory.setBgBitmap(ThemeManager.getThemeDrawable(theme));
                // If the contract view takes over for this saved position, init returns here
                // before anything is opened or drawn.
                boolean flag = view.jumpToRechage(pos);
                if (flag) {
                    return;
                }
                // The chapter is pos[0], and the two offsets are passed as a pair. A return of 0
                // is treated as a failed open.
                int ret = pagefactory.openBook(pos[0], new int[]{pos[1], pos[2]});
                if (ret==0) {
                    listener.onLoadChapterFailure(pos[0]);
                    return;
                }
                pagefactory.setPreChapterFontNum(preChapterTotal);
                // Only the current-page canvas is drawn here. The next-page canvas is filled later
                // by a turn or by a refresh.
                pagefactory.onDraw(mCurrentPageCanvas);
                postInvalidate();
            }catch (Exception e){
                e.printStackTrace();
                listener.onLoadChapterFailure(pos[0]);
                return;
            }
            isPrepared = true;
        }
    }

    public int getCurEnds() {

        return pagefactory.getCurEndPos();

    }

    public int leftTurn() {
        turn_way = TURN_WAY.LEFT;
        // On LOAD_SUCCESS the new page is rendered into the next-page canvas, so the turn
        // animation can reveal it over the current one. The method returns 1 only in that case and
        // 0 otherwise.
        BookStatus mBookStatus = pagefactory.prePage();
        if (mBookStatus == BookStatus.NO_PRE_PAGE) {
            ToastUtils.showSingleToast("没有上一页啦");
            isShowFirstPage=true;
            return 0;
        }
        if (mBookStatus == BookStatus.LOAD_SUCCESS) {
            pagefactory.onDraw(mNextPageCanvas);
            return 1;
        }
        return 0;
    }

    public void goRecommend() {
        readActivity.goRecommend();
    }

    public int rightTurn() {
        turn_way = TURN_WAY.RIGHT;
        // Reaching the end opens the recommend screen, except for books loaded from the SD card.
        // In that case the method still returns 0.
        BookStatus mBookStatus = pagefactory.nextPage();
        if (mBookStatus == BookStatus.NO_NEXT_PAGE) {

            if (!isFromSdCard) {
                goRecommend();
            }

        }
        if (mBookStatus == BookStatus.LOAD_SUCCESS) {

            pagefactory.onDraw(mNextPageCanvas);

            return 1;

        }
        return 0;
    }


    /**
     * 判断view是否长按
     *
     * @param x0
     * @param y0
     * @param x1
     * @param y1
     * @param t0 上次事件触发的时间long,调用event.getDownTime()获得
     * @param t1 此次事件触发时间long，使用event.getEventTime()获得
     * @return
     */
    private boolean
    isLongPressed(float x0, float y0, float x1, float y1, long t0, long t1, long longPressTime) {
        // Both axes must stay within 10 px and the duration must reach longPressTime. For example,
        // a move from (100,100) to (106,95) after 600 ms counts as a long press when longPressTime
        // is 500.
        float xDiff = Math.abs(x1 - x0);
        float yDiff = Math.abs(y1 - y0);
        long timeDiff = t1 - t0;

        if (xDiff <= 10 && yDiff <= 10 && timeDiff >= longPressTime)
            return true;
        return false;
    }

    public boolean mIsLongPressed = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        // Returning true while touch is disabled or the view is unprepared consumes the gesture
        // without acting on it.
        if (!isDealTouch) {
            return true;
        }
        if (!isPrepared) {
            return true;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        // The subclass gets every event's point, including the down, before the action-specific
        // handling below.
        setTouchPoint(x, y);
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                et = System.currentTimeMillis();

                dx = (int) event.getX();
                dy = (int) event.getY();
                moveX = 0;
                moveY = 0;
                isMove = false;
                isRuning = false;
                setStartPoint(dx, dy);
                // Any running turn animation is stopped, so a new gesture starts from a still
                // page.
                abortAnimation();
                mTouch.x = dx;
                mTouch.y = dy;
                actiondownX = mTouch.x;
                actiondownY = mTouch.y;

                touch_down = 0;
                noNext = false;
                isNext = false;
                // The current page is redrawn into its bitmap before setBitmaps hands both bitmaps
                // to the subclass for this gesture.
                pagefactory.onDraw(mCurrentPageCanvas);
                center = false;
                ret = true;

                calcCornerXY(actiondownX, actiondownY);

                // The screen is split into zones by integer math. With a width of 1080, a down at
                // x < 540 checks for a previous page and a down at x >= 864 checks for a next
                // page. Between those values, neither check runs.
                if (actiondownX < mScreenWidth / 2) {
                    if (!pagefactory.hasPrePage()) {
                        ToastUtils.showSingleToast("没有上一页啦");
                        // Returning false from ACTION_DOWN makes Android stop sending the rest of
                        // this gesture to the view.
                        ret = false;
                        break;
                    }
                } else if (actiondownX >= mScreenWidth * 4 / 5) {
                    if (!pagefactory.hasNextPage()) {
                        if (!isFromSdCard) {
                            goRecommend();
                        }
                        ret = false;
                        break;
                    }
                }
                setBitmaps(mCurPageBitmap, mNextPageBitmap);
                break;
            case MotionEvent.ACTION_MOVE:
                int mx = (int) event.getX();
                int my = (int) event.getY();
                // In chapter 0 with no previous page, a drag to the right of the down point is not
                // consumed.
                if (readActivity.getCurrentChapter() == 0 && mx > dx && !pagefactory.hasPrePage()) {
                    ret = false;
                    break;
                }
                // mTouch still holds the previous move point here. cancel becomes true when the
                // finger moves back toward the side it started on. A down exactly at mid-width
                // always leaves cancel false.
                if (actiondownX < mScreenWidth / 2 && mx < mTouch.x) {
                    cancel = true;
                } else if (actiondownX > mScreenWidth / 2 && mx > mTouch.x) {
                    cancel = true;
                } else {
                    cancel = false;
                }
                mTouch.x = mx;
                mTouch.y = my;
                // This is the signed horizontal drag from the down point. For example, a down at
                // 900 followed by a move to 700 gives -200.
                touch_down = mTouch.x - actiondownX;

                if (model == 1) {
                    onTouchMoveAnim(x, y);
                } else if (model == 0) {
                    postInvalidate();
                }
                ret = true;
                break;
            case MotionEvent.ACTION_UP:
                if (model == 1) {
                    onTouchUpAnim(x, y);
                }
                ret = true;

                break;

        }

        return ret;
    }

    /**
     * The down point as integers. The chapter-0 check in ACTION_MOVE compares against dx.
     */
    protected int dx;
    protected int dy;

    abstract void setStartPoint(int x, int y);

    abstract void setTouchPoint(int x, int y);

    abstract int onTouchUpAnim(int x, int y);

    abstract int onTouchMoveAnim(int x, int y);


    protected abstract void restoreAnimation();

    protected abstract void abortAnimation();

    protected abstract void startAnimation();

    protected abstract void setBitmaps(final Bitmap bm1, final Bitmap bm2);

    protected abstract void calcCornerXY(float x, float y);

    protected abstract void calcPoints();


    protected abstract void drawCurrentPageArea(Canvas canvas);

    protected abstract void drawNextPageAreaAndShadow(Canvas canvas);

    protected abstract void drawCurrentPageShadow(Canvas canvas);

    protected abstract void drawCurrentBackArea(Canvas canvas);

    public void resetTouchPoint() {
        // Moves the touch point near the top-left and clears the drag distance. The subclass then
        // recalculates its corner from that resting point.
        mTouch.x = 0.1f;
        mTouch.y = 0.1f;
        touch_down = 0;
        calcCornerXY(mTouch.x, mTouch.y);
    }

    public void jumpToChapter(int chapter,int preChapterTotal) {
        resetTouchPoint();
        // Opens the chapter at offsets {0,0} and ignores the result. Both canvases are then drawn,
        // so the current and next bitmaps start out identical.
        pagefactory.openBook(chapter, new int[]{0, 0});
        pagefactory.setPreChapterFontNum(preChapterTotal);
        pagefactory.onDraw(mCurrentPageCanvas);
        pagefactory.onDraw(mNextPageCanvas);
        postInvalidate();
    }
    public void setPreChapterFontNum(int nums) {
        pagefactory.setPreChapterFontNum(nums);
    }

    public void nextPage() {
        // Advances with no animation. If the view is not yet prepared, the factory still moves
        // forward but nothing is redrawn.
        BookStatus mBookStatus = pagefactory.nextPage();
        if (mBookStatus == BookStatus.NO_NEXT_PAGE) {
            if (!isFromSdCard) {
                goRecommend();
            }
        } else if (mBookStatus == BookStatus.LOAD_SUCCESS) {
            if (!isPrepared) {
                return;
            }
            pagefactory.onDraw(mCurrentPageCanvas);
            pagefactory.onDraw(mNextPageCanvas);
            postInvalidate();

        }

    }

    public void prePage() {

        // Steps back with no animation, under the same preparation rule as nextPage.
        BookStatus mBookStatus = pagefactory.prePage();
        if (mBookStatus == BookStatus.NO_PRE_PAGE) {
            ToastUtils.showSingleToast("没有上一页啦");
        } else if (mBookStatus == BookStatus.LOAD_SUCCESS) {
            if (!isPrepared) {
                return;
            }
            pagefactory.onDraw(mCurrentPageCanvas);
            pagefactory.onDraw(mNextPageCanvas);
            postInvalidate();

        }

    }
    public synchronized void setFontSize(int fontSizePx) {
        resetTouchPoint();
        // The new size is applied to the factory at once. It is saved to settings only when the
        // view is prepared and the pages are redrawn.
        pagefactory.setTextFont(fontSizePx);
        if (isPrepared) {
            pagefactory.onDraw(mCurrentPageCanvas);
            pagefactory.onDraw(mNextPageCanvas);
            SettingManager.getInstance().saveFontSize(fontSizePx);
            postInvalidate();
        }
    }

    public synchronized void setTextColor(int textColor, int titleColor) {
        resetTouchPoint();
        pagefactory.setTextColor(textColor, titleColor);
        if (isPrepared) {
            pagefactory.onDraw(mCurrentPageCanvas);
            pagefactory.onDraw(mNextPageCanvas);
            postInvalidate();
        }
    }

    public synchronized void restRefresh() {
        resetTouchPoint();
        if (isPrepared) {
            pagefactory.onDraw(mCurrentPageCanvas);
            pagefactory.onDraw(mNextPageCanvas);
            postInvalidate();
        }
    }

    public synchronized void clearLine() {
        pagefactory.clearLine();
    }

    public abstract void setLineSpace(int spacel);

    /**
     * 设置显示模式
     */
    public abstract void setPageMode(int mode);

    /**
     * 设置主题
     */
    public abstract void setTheme(int index);

    public abstract void setTitlePaintTheme(int color);

    public abstract void removeKey(Integer key);

    public void setBattery(int power) {
        pagefactory.setBattery(power);
    }

    public void setTime(String time) {
        pagefactory.setTime(time);
    }

    public void setPosition(int[] pos) {
        // pos holds the chapter followed by two offsets. On failure the listener is told and the
        // canvas keeps its old page.
        int ret = pagefactory.openBook(pos[0], new int[]{pos[1], pos[2]});
        if (ret==0) {
            listener.onLoadChapterFailure(pos[0]);
            return;
        }
        pagefactory.onDraw(mCurrentPageCanvas);
        postInvalidate();
    }

    public int[] getReadPos() {
        return pagefactory.getPosition();

    }

    public String getHeadLine() {
        // Every '@' is stripped from the factory's headline text.
        return pagefactory.getHeadLineStr().replaceAll("@", "");
    }

    public void setChapterTitleColor(int color, boolean isNight) {
        pagefactory.setChapterTitleColor(color, isNight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // calcPoints must run first, because each later pass uses the points it computes. The
        // passes then draw in order, so later ones paint over earlier ones.
        calcPoints();
        drawCurrentPageArea(canvas);
        drawNextPageAreaAndShadow(canvas);
        drawCurrentPageShadow(canvas);
        drawCurrentBackArea(canvas);
    }

}
