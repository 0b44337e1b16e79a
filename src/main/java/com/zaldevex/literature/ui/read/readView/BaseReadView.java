/*
 * Abstract Android reader view that draws book pages into two screen-sized offscreen bitmaps
 * through a PageFactory and leaves the turn animation between them to subclasses. The constructor
 * allocates the bitmaps and canvases and builds the factory. init must succeed once before touches
 * or most page commands redraw anything, because isPrepared gates them. A touch first passes edge
 * checks; ACTION_DOWN then redraws the current page and hands both bitmaps to the subclass, and
 * MOVE and UP call the subclass animation hooks when model is 1. Setting changes and jumps reset
 * the touch point, redraw through the factory and post an invalidate.
 */
package com.zaldevex.literature.ui.read.readView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.zaldevex.literature.models.bean.CataLogBean;
import com.zaldevex.literature.ui.read.ReadActivity;
import com.zaldevex.literature.ui.read.manager.ReaderThemeManager;
import com.zaldevex.literature.ui.read.manager.SettingManager;
import com.zaldevex.reader.view.readView.BookStatus;
import com.zaldevex.literature.util.LogUtil;
import com.zaldevex.literature.util.ToastUtils;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.List;

@SuppressLint("WrongConstant")
public abstract class BaseReadView extends View {

    //Animation Properties
    protected int moveX = 0;
    protected int moveY = 0;
    protected Boolean isRuning = false;
    //touch down
    protected float actiondownX;
    protected float actiondownY;
    /**
     * Current and next page images, filled through the two canvases below and passed to the
     * subclass by setBitmaps on each ACTION_DOWN.
     */
    protected Bitmap mCurPageBitmap, mNextPageBitmap;
    protected Canvas mCurrentPageCanvas, mNextPageCanvas;
    protected PageFactory pagefactory;
    protected int mScreenWidth = 0;
    protected int mScreenHeight = 0;
    public boolean isPrepared = false;
    public boolean isShowFirstPage = false;
    protected int mBgColor = 0xFFFFFF;
    /**
     * Down coordinates of the current gesture; ACTION_MOVE compares the new x with dx to detect a
     * rightward drag.
     */
    protected int dx, dy;
    protected Boolean noNext = false;
    protected Boolean isNext = false;
    protected PointF mTouch = new PointF(); //当前触摸点
    protected float touch_down = 0; //手指按下后的横向滑动距离
    protected boolean allowToRigh = true; //判断是否可以向右翻页的限定变量
    protected boolean allowToLeft = true; //判断是否可以向左翻页的限定变量

    /**
     * Direction of the last turn request: leftTurn sets LEFT and rightTurn sets RIGHT.
     */
    public enum TURN_WAY{
        NONE,LEFT,RIGHT
    }

    protected OnReadStateChangeListener listener;
    protected String bookId;
    private ReadActivity readActivity;
    /**
     * While true, every touch is reported as a center click and no page gesture starts.
     */
    public boolean isSpeech = false;

    Scroller mScroller;

    /**
     * Page mode from the constructor: 1 sends MOVE and UP to the animation hooks, 0 only
     * invalidates on MOVE, and any other value does neither.
     */
    private int model = 0;
    protected Boolean isMove = false;
    public boolean isFromSdCard = false;
    public TURN_WAY turn_way = TURN_WAY.NONE;
    /**
     * Set when a touch is swallowed as a center click, cleared again on ACTION_DOWN.
     */
    public boolean center = false;

    public BaseReadView(Context context, String bookId, List<CataLogBean> chapterList, final OnReadStateChangeListener listener, String sdcardPath, String encoding, int mode, PageFactory.PageNumberChangeListener pageNumberChangeListener){

        super(context);
        // The context must be a ReadActivity, otherwise this cast throws ClassCastException.
        readActivity = (ReadActivity) context;
        model = mode;

        // Makes sure onDraw is called, so onDrawCurrentBackArea can paint the page.
        this.setWillNotDraw(false);
        this.listener = listener;
        this.bookId = bookId;

        // Full-screen ARGB_8888 bitmaps take 4 bytes per pixel, so at 1080x1920 each is about 8.3
        // MB, or about 16.6 MB for the pair.
        mScreenWidth = ScreenUtils.getScreenWidth();
        mScreenHeight = ScreenUtils.getScreenHeight();

        try {
            mCurPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
            mNextPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError it requests a GC, recycles whichever bitmap was already made,
            // and retries once; a second failure propagates out of the constructor.
            System.gc();
            if (mCurPageBitmap != null) {
                mCurPageBitmap.recycle();
            }
            if (mNextPageBitmap != null) {
                mNextPageBitmap.recycle();
            }
            mCurPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
            mNextPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        }

        // Drawing into these canvases writes straight into the two bitmaps that the subclass
        // animates.
        mCurrentPageCanvas = new Canvas(mCurPageBitmap);
        mNextPageCanvas = new Canvas(mNextPageBitmap);

        mScroller = new Scroller(getContext());

        pagefactory = new PageFactory(getContext(), bookId, chapterList, sdcardPath, encoding, this);
        pagefactory.setOnReadStateChangeListener(listener);
        pagefactory.setPageNumberChangeListener(pageNumberChangeListener);
    }

    public void setBgColor(int color) {
        mBgColor = color;
    }

    public void setFromSdCard(boolean isFromSdCard) {
        this.isFromSdCard = isFromSdCard;
        pagefactory.setFromSdCard(isFromSdCard);
    }

    public void setCurrentChapter(int currentChapter) {
        pagefactory.setCurrentChapter(currentChapter);
    }

    public List<SpeechSynthesizeBag> getVector() {
        return pagefactory.vector();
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

    public void onClose() {
        // Recycles both bitmaps and drops the canvases; updateTime and setBattery test the
        // canvases for null before drawing.
        if (mCurPageBitmap != null) {
            mCurPageBitmap.recycle();
            mCurPageBitmap = null;
        }
        if (mNextPageBitmap != null) {
            mNextPageBitmap.recycle();
            mNextPageBitmap = null;
        }
        if (mCurrentPageCanvas != null) {
            mCurrentPageCanvas = null;
        }
        if (mNextPageCanvas != null) {
            mNextPageCanvas = null;
        }

        if (pagefactory != null) {
            pagefactory.onCloseBitmap();
        }
    }

    /**
     * 初始化时候使用的方法
     */
    public synchronized void init(int chapter,int themeIndex,int preCount) {
        // isPrepared becomes true only after a successful open, so a failed init can be called
        // again.
        if(isPrepared)
            return;

        if(pagefactory != null){
            try {
                pagefactory.setBgBitmap(ReaderThemeManager.getInstance().getBgThemeBitmap(themeIndex,pagefactory));
                // Saved progress for this book: the chapter first, then two offsets inside it.
                int[] positon = SettingManager.getInstance().getReadProgress(bookId);
                int status;
                // If the saved chapter is past the requested one, the requested chapter opens with
                // the saved offsets; otherwise the saved chapter opens. Example: chapter 3 with
                // saved {5,10,20} gives openBook(3,{10,20}), while chapter 7 gives
                // openBook(5,{10,20}).
                if(  positon[0] > chapter){
                    status = pagefactory.openBook(chapter, new int[]{positon[1],positon[2]});
                }else {
                    status = pagefactory.openBook(positon[0], new int[]{positon[1],positon[2]});
                }
                // A status of 0 reports the saved chapter as failed and leaves isPrepared false.
                if(status == 0){
                    //加载失败
                    listener.onLoadChapterFailure(positon[0]);
                    return;
                }
                pagefactory.setPreChapterFontNum(preCount);
                pagefactory.onDraw(mCurrentPageCanvas);
                postInvalidate();
                readActivity.disDialogReadInit();
                LogUtil.i("2333","postInvalidate");
            }catch( Exception e){
                e.printStackTrace();
                listener.onLoadChapterFailure(chapter);
                return;
            }
            isPrepared = true;
        }
    }

    public int getCurEnds() {
        return pagefactory.getCurEndPos();
    }

    /**
     * 左翻页
     */
    public int leftTurn() {
        // Returns 1 when the previous page loaded and was drawn into the next-page canvas; any
        // other status returns 0, and only NO_PRE_PAGE shows a toast and sets isShowFirstPage.
        turn_way = TURN_WAY.LEFT;
        BookStatus result = pagefactory.prePage();
        if(result == BookStatus.NO_PRE_PAGE){
            ToastUtils.showSingleToast("没有上一页啦");
            isShowFirstPage = true;

            return 0;
        }else if(result == BookStatus.LOAD_SUCCESS){
            pagefactory.onDraw(mNextPageCanvas);

            return 1;
        }
        return 0;
    }

    public void goRecommend() {
        readActivity.goRecommend();
    }


    /**
     * 右翻页
     */
    public int rightTurn() {
        // Returns 1 when the next page loaded and was drawn into the next-page canvas; at
        // NO_NEXT_PAGE the recommendation screen opens unless the book comes from the SD card.
        turn_way = TURN_WAY.RIGHT;
        BookStatus result = pagefactory.nextPage(true);
        if(result == BookStatus.NO_NEXT_PAGE){
            //这里应该能提前预测书籍结束位置
            if (!isFromSdCard) {
                goRecommend();
            }

            return 0;
        }else if(result == BookStatus.LOAD_SUCCESS){
            pagefactory.onDraw(mNextPageCanvas);

            return 1;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false for ACTION_DOWN means this view gets no more events of that gesture.
        if(!isPrepared || isSpeech){
            if(listener != null){
                center = true;
                listener.onCenterClick();
            }
            return false;
        }else {
            // 拦截左滑和右滑
            if (event.getX() < mScreenWidth / 2) {
                if (!pagefactory.hasPrePage()) {
                    ToastUtils.showSingleToast("没有上一页啦");
                    return false;
                }
            } else if (event.getX() >= mScreenWidth * 4 / 5) {
                if (!pagefactory.hasNextPage()) {
                    //这里应该能提前预测书籍结束位置
                    if (!isFromSdCard) {
                        goRecommend();
                    }
                    return false;
                }
            }
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The subclass gets the touch point for every action, before the switch.
            setTouchPoint(x,y);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dx = (int) event.getX();
                    dy = (int) event.getY();
                    moveX = 0;
                    moveY = 0;
                    isMove = false;
                    isRuning = false;
                    setStartPoint(dx, dy);
                    // A running animation is stopped first, and the current canvas is redrawn so
                    // the bitmap shows the present page before the subclass receives it.
                    abortAnimation();
                    mTouch.x = dx;
                    mTouch.y = dy;
                    actiondownX = dx;
                    actiondownY = dy;
                    touch_down = 0; //重置滑动距离
                    noNext = false; //进入下一页开关
                    isNext = false;
                    pagefactory.onDraw(mCurrentPageCanvas); //先执行一次onDraw

                    center = false;

                    // The subclass computes the page corner from where the finger went down.
                    calcCornerXY(actiondownX, actiondownY);
                    setBitmaps(mCurPageBitmap, mNextPageBitmap);
                    break;

                case MotionEvent.ACTION_MOVE:

                    // 第一章时向右滑动不处理
                    int x1 = (int) event.getX();
                    int y1 = (int) event.getY();
                    // On the first page of chapter 0, a drag to the right of the down point is rejected.
                    if (readActivity.currentChapter == 0
                            && x1 > dx && !pagefactory.hasPrePage()) {
                        // 拦截事件
                        return false;
                    }

                    mTouch.x = x1;
                    mTouch.y = y1;
                    // Signed horizontal drag distance: positive when dragging right, negative when
                    // dragging left.
                    touch_down = mTouch.x - actiondownX;

                    if (model == 1){
                        // When a hook returns 1, the method returns true at once and skips the
                        // remaining steps.
                        if(onTouchMoveAnim(x,y) == 1)
                            return true;
                    }else if(model == 0){
                        postInvalidate();
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    // Only mode 1 reacts to the finger lifting; other modes do nothing on
                    // ACTION_UP.
                    if(model == 1)
                    if(onTouchUpAnim(x,y) == 1)
                        return true;
                    break;
            }
        }
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }

    /**
     * 覆写此方法实现自己的动画
     */
    abstract int onTouchUpAnim(int x, int y);

    /**
     * 覆写此方法实现自己的动画
     */
    abstract int onTouchMoveAnim(int x, int y);

    @Override
    protected void onDraw(Canvas canvas) {
        // All painting is left to the subclass.
        onDrawCurrentBackArea(canvas);
    }

    /**
     * 覆写改方法实现自己的动画特效
     *
     * @param canvas
     */
    protected abstract void onDrawCurrentBackArea(Canvas canvas);

    abstract void setStartPoint(int x, int y);

    abstract void setTouchPoint(int x, int y);

    protected abstract void startAnimation();

    protected abstract void abortAnimation();

    protected abstract void restoreAnimation();

    protected abstract void calcCornerXY(float x, float y);

    protected abstract void setBitmaps(Bitmap curPageBitmap, Bitmap nextPageBitmap);

    /**
     * 重置点击位置
     */
    public void resetTouchPoint() {
        // Moves the touch point to near the top-left, clears the drag distance and recomputes the
        // corner from that point.
        mTouch.x = 0.1f;
        mTouch.y = 0.1f;
        touch_down = 0;
        calcCornerXY(mTouch.x, mTouch.y);
    }

    public void jumpToChapter(int chapter, int preCount){
        resetTouchPoint();
        // The chapter always opens with both offsets at zero, and the returned status is not read
        // here.
        pagefactory.openBook(chapter,new int[]{0,0});
        pagefactory.setPreChapterFontNum(preCount);
        pagefactory.onDraw(mCurrentPageCanvas);
        pagefactory.onDraw(mNextPageCanvas);
        postInvalidate();
        LogUtil.i("2333","jumpToChapter");
    }

    public void setPreChapterFontNum(int preCount){
        pagefactory.setPreChapterFontNum(preCount);
    }

    /**
     * 模拟一次向后翻页
     */
    public void nextPage() {
        // On success both canvases are redrawn only after init has succeeded, so a call made
        // earlier changes no canvas.
        BookStatus result = pagefactory.nextPage(true);
        if(result == BookStatus.NO_NEXT_PAGE){
            if (!isFromSdCard) {
                goRecommend();
            }
        }else if(result == BookStatus.LOAD_SUCCESS){
            if(isPrepared){
                pagefactory.onDraw(mCurrentPageCanvas);
                pagefactory.onDraw(mNextPageCanvas);
                postInvalidate();
            }
        }
    }

    public void prePage(){
        BookStatus result = pagefactory.prePage();
        if(result == BookStatus.NO_PRE_PAGE){
            ToastUtils.showSingleToast("没有上一页啦");
        }else if(result == BookStatus.LOAD_SUCCESS){
            if(isPrepared){
                pagefactory.onDraw(mCurrentPageCanvas);
                pagefactory.onDraw(mNextPageCanvas);
                postInvalidate();
            }
        }
    }

    /**
     * The new size is saved to SettingManager only when the view is prepared.
     */
    public synchronized void setFontSizePx(int px){
        this.resetTouchPoint();
        pagefactory.setTextFontPx(px);
        if(isPrepared){
            pagefactory.onDraw(mCurrentPageCanvas);
            pagefactory.onDraw(mNextPageCanvas);
            SettingManager.getInstance().saveFontSizePx(px);
            postInvalidate();
        }
    }

    public synchronized void setTextColor(int color){
        this.resetTouchPoint();
        pagefactory.setTextColor(color);
        if(isPrepared){
            pagefactory.onDraw(mCurrentPageCanvas);
            pagefactory.onDraw(mNextPageCanvas);
            postInvalidate();
        }
    }

    public synchronized void restRefresh() {
        this.resetTouchPoint();
        if(isPrepared){
            pagefactory.onDraw(mCurrentPageCanvas);
            pagefactory.onDraw(mNextPageCanvas);
            postInvalidate();
        }
    }

    public void updateTime() {
        // The battery and time overlay is redrawn only when the view is prepared, both canvases
        // still exist, and the factory is not on its first page.
        if(isPrepared && null != mCurrentPageCanvas && null != mNextPageCanvas&&!pagefactory.isFristPage){
            pagefactory.drawBatteryTime(mCurrentPageCanvas);
            pagefactory.drawBatteryTime(mNextPageCanvas);
            postInvalidate();
        }
    }

    public void setBattery(int level) {
        // The battery level is always stored, but drawing follows the same conditions as
        // updateTime.
        pagefactory.setBattery(level);
        if(isPrepared && null != mCurrentPageCanvas && null != mNextPageCanvas&&!pagefactory.isFristPage){
            pagefactory.drawBatteryTime(mCurrentPageCanvas);
            pagefactory.drawBatteryTime(mNextPageCanvas);
            postInvalidate();
        }
    }


    public abstract void setPageMode(int mode);
    public abstract void setLineSpace(int lineSpace);
    public abstract void setTheme(int theme);
    public abstract void setTitlePaintTheme(int theme);
    public abstract void removeKey(Integer key);

    public void setPosition(int[] pos){
        // pos needs at least three entries: the chapter, then two offsets.
        int status = pagefactory.openBook(pos[0],new int[]{pos[1],pos[2]});
        if(status == 0){
            //加载失败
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
        // Every '@' is removed from the headline.
        return pagefactory.getHeadLineStr().replaceAll("@","");
    }

    public void setChapterTitleColor(int color, boolean isNightMode) {
        pagefactory.setChapterTitleColor(color, isNightMode);
    }
}
