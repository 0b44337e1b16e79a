/*
 * Page turning built on BaseReadView's touch callbacks. On the first move past touchSlop, or on a
 * side tap, direction is fixed by asking rightTurn or leftTurn whether a page exists. On release,
 * mScroller animates either a full screen width onward or back to the start. computeScroll copies
 * the scroller position into mTouch.x, calcPoints clamps it into offset, and the draw methods
 * paint the lower page, the upper page and the shadow from offset according to pageMode. When a
 * turn completes, finishTurn redraws the current page canvas and puts direction back to
 * DIRECTION_NONE.
 */
package com.zaldevex.reader.view.readView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.manager.ThemeManager;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;

import java.util.List;

/**
 * 翻页视图：拖动或点击屏幕左右三分之一翻页，点击中间三分之一呼出菜单。
 * 当前页画在 mCurPageBitmap，要翻到的页画在 mNextPageBitmap；
 * 滑动模式两页一起移动，仿真和覆盖模式上层的页移开、露出下层的页。
 */
public class PageWidget extends BaseReadView {

    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_NEXT = 1;
    private static final int DIRECTION_PRE = 2;
    /**
     * 没有上一页/下一页，本次拖动不翻页
     */
    private static final int DIRECTION_BLOCKED = 3;

    /**
     * Fixed once per gesture and kept until the animation ends or is aborted; DIRECTION_NONE means
     * the view is at rest.
     */
    private int direction = DIRECTION_NONE;
    /**
     * True when the release undid the drag, so finishTurn must not redraw the current page.
     */
    private boolean turnCancel = false;
    /**
     * 0 仿真，1 滑动，2 覆盖（与 read_turn_way 相同）
     */
    private int pageMode;
    /**
     * Horizontal shift of the moving page: mTouch.x - dx, clamped by calcPoints.
     */
    private float offset;
    /**
     * System distance below which a movement counts as a tap, not a drag.
     */
    private final int touchSlop;
    private final GradientDrawable shadow;

    public PageWidget(Context context, String bookId, List<CataLogBean> chaptersList, OnReadStateChangeListener listener, String bookName, String totalword) {
        super(context, bookId, chaptersList, listener, bookName, totalword, 1);
        pageMode = SharedPreferencesUtil.getInstance().getInt("read_turn_way", 1);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Fades from translucent black to transparent, left to right; drawn 15dp wide beside the
        // moving page's edge.
        shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x55000000, 0x00000000});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 页面上的按钮（购买、打赏、留言等）先处理
        if (isDealTouch && isPrepared) {
            pagefactory.onTouchEvent(event);
        }
        // The event is always passed on to the base class too, even after the page factory has
        // seen it.
        return super.onTouchEvent(event);
    }

    /**
     * Left empty because all positions come from dx and mTouch.x instead.
     */
    @Override
    void setStartPoint(int x, int y) {
    }

    @Override
    void setTouchPoint(int x, int y) {
    }

    @Override
    int onTouchMoveAnim(int x, int y) {
        // The first move beyond touchSlop fixes the direction for the whole gesture. Example: dx
        // 500, slop 16. x 490 is still undecided; x 470 (leftward) asks rightTurn for a next page,
        // and if there is none the gesture is BLOCKED.
        if (direction == DIRECTION_NONE) {
            if (Math.abs(x - dx) < touchSlop) {
                return 0;
            }
            if (x < dx) {
                direction = rightTurn() == 1 ? DIRECTION_NEXT : DIRECTION_BLOCKED;
            } else {
                direction = leftTurn() == 1 ? DIRECTION_PRE : DIRECTION_BLOCKED;
            }
        }
        // A blocked gesture is never redrawn, so the page stays still when there is nothing to
        // turn to.
        if (direction == DIRECTION_NEXT || direction == DIRECTION_PRE) {
            postInvalidate();
        }
        return 0;
    }

    @Override
    int onTouchUpAnim(int x, int y) {
        // direction still NONE means no move passed the horizontal slop. A release more than
        // touchSlop away on either axis, such as a vertical swipe, is ignored.
        if (direction == DIRECTION_NONE) {
            if (Math.abs(x - dx) > touchSlop || Math.abs(y - dy) > touchSlop) {
                return 0;
            }
            // 点击
            if (x > mScreenWidth / 3 && x < mScreenWidth * 2 / 3) {
                listener.onCenterClick();
                return 0;
            }
            // While the menu is shown, a side tap only reports onFlip and does not turn.
            if (listener.isshowReadBar()) {
                listener.onFlip();
                return 0;
            }
            if (x <= mScreenWidth / 3) {
                direction = leftTurn() == 1 ? DIRECTION_PRE : DIRECTION_BLOCKED;
            } else {
                direction = rightTurn() == 1 ? DIRECTION_NEXT : DIRECTION_BLOCKED;
            }
            if (direction == DIRECTION_BLOCKED) {
                return 0;
            }
            // A tap turn is never cancelled.
            turnCancel = false;
        } else if (direction == DIRECTION_NEXT) {
            // A forward drag turns only if the finger ends at least touchSlop left of the start.
            // With dx 500 and slop 16, a release at 485 cancels and one at 484 turns.
            turnCancel = x > dx - touchSlop;
        } else if (direction == DIRECTION_PRE) {
            // Mirror of the forward rule. With dx 500 and slop 16, a release at 515 cancels and
            // one at 516 turns.
            turnCancel = x < dx + touchSlop;
        } else {
            // Blocked gesture: nothing to animate.
            return 0;
        }
        if (turnCancel) {
            // The page factory is told to cancel before the slide back starts.
            pagefactory.cancelPage();
            restoreAnimation();
        } else {
            startAnimation();
            listener.onFlip();
        }
        // Returns 1 only on the paths that start an animation.
        return 1;
    }

    /**
     * 翻到底
     */
    @Override
    protected void startAnimation() {
        // The end point is one full screen width past the start. Example: dx 800, width 1080 gives
        // -280 for a forward turn, so offset reaches -1080 and the old page is fully off screen.
        int target = direction == DIRECTION_NEXT ? dx - mScreenWidth : dx + mScreenWidth;
        // Starts from the finger's current position, so the 300 ms slide covers only the remaining
        // distance.
        mScroller.startScroll((int) mTouch.x, 0, target - (int) mTouch.x, 0, 300);
        postInvalidate();
    }

    /**
     * 回到原位（取消翻页）
     */
    @Override
    protected void restoreAnimation() {
        // Animates mTouch.x back to dx, where offset is 0.
        mScroller.startScroll((int) mTouch.x, 0, dx - (int) mTouch.x, 0, 200);
        postInvalidate();
    }

    @Override
    protected void abortAnimation() {
        // A running animation jumps to its end, and finishTurn applies its result before direction
        // is cleared.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            finishTurn();
        }
        direction = DIRECTION_NONE;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs only while the scroller is active; its position becomes mTouch.x, which calcPoints
        // reads to compute offset.
        if (mScroller.computeScrollOffset()) {
            mTouch.x = mScroller.getCurrX();
            // finishTurn runs on the last step; after that, computeScrollOffset returns false and
            // this block is skipped.
            if (mScroller.isFinished()) {
                finishTurn();
            }
            postInvalidate();
        }
    }

    /**
     * 动画结束：翻过去的页成为当前页
     */
    private void finishTurn() {
        // Only a completed turn redraws mCurrentPageCanvas; a cancelled one leaves the current
        // page as it was.
        if (direction != DIRECTION_NONE && !turnCancel) {
            pagefactory.onDraw(mCurrentPageCanvas);
        }
        direction = DIRECTION_NONE;
        turnCancel = false;
    }

    @Override
    protected void setBitmaps(Bitmap bm1, Bitmap bm2) {
        mCurPageBitmap = bm1;
        mNextPageBitmap = bm2;
    }

    @Override
    protected void calcCornerXY(float x, float y) {
        // 重画时（resetTouchPoint）回到静止状态
        if (mScroller.isFinished()) {
            // direction is left alone while an animation runs, so a redraw does not cut a turn
            // short.
            direction = DIRECTION_NONE;
        }
    }

    @Override
    protected void calcPoints() {
        // Clamping keeps the page within one screen width in the turning direction. With width
        // 1080, a forward drag moved back to +50 gives 0, and one at -1200 gives -1080.
        offset = mTouch.x - dx;
        if (direction == DIRECTION_NEXT) {
            offset = Math.max(-mScreenWidth, Math.min(0, offset));
        } else if (direction == DIRECTION_PRE) {
            offset = Math.max(0, Math.min(mScreenWidth, offset));
        }
    }

    /**
     * 下层：静止时为当前页；向后翻时为下一页，向前翻时为当前页
     */
    @Override
    protected void drawCurrentPageArea(Canvas canvas) {
        if (direction == DIRECTION_NEXT) {
            // In slide mode the next page rides just right of the moving current page; in the
            // other modes it lies still underneath. Offset -300 with width 1080 puts it at 780.
            canvas.drawBitmap(mNextPageBitmap, pageMode == 1 ? offset + mScreenWidth : 0, 0, null);
        } else if (direction == DIRECTION_PRE) {
            // Going back, the current page stays put in the non-slide modes and moves right by
            // offset in slide mode.
            canvas.drawBitmap(mCurPageBitmap, pageMode == 1 ? offset : 0, 0, null);
        } else {
            canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
        }
    }

    /**
     * 上层：向后翻时当前页向左移开，向前翻时上一页从左边移进来
     */
    @Override
    protected void drawNextPageAreaAndShadow(Canvas canvas) {
        if (direction == DIRECTION_NEXT) {
            canvas.drawBitmap(mCurPageBitmap, offset, 0, null);
        } else if (direction == DIRECTION_PRE) {
            // The previous page starts one width to the left. Offset 300 with width 1080 places it
            // at -780, so its right 300 px show.
            canvas.drawBitmap(mNextPageBitmap, offset - mScreenWidth, 0, null);
        }
    }

    /**
     * 仿真和覆盖模式在上层页的右边缘画阴影
     */
    @Override
    protected void drawCurrentPageShadow(Canvas canvas) {
        // No shadow in slide mode, and none while the view is at rest.
        if (pageMode == 1 || (direction != DIRECTION_NEXT && direction != DIRECTION_PRE)) {
            return;
        }
        // Forward offset -300 with width 1080 gives 780; backward offset 300 gives 300.
        int edge = (int) (direction == DIRECTION_NEXT ? offset + mScreenWidth : offset);
        shadow.setBounds(edge, 0, edge + ScreenUtils.dpToPxInt(15), mScreenHeight);
        shadow.draw(canvas);
    }

    /**
     * Empty: no page back is drawn in any mode.
     */
    @Override
    protected void drawCurrentBackArea(Canvas canvas) {
    }

    @Override
    public void setLineSpace(int spacel) {
        pagefactory.setLineSpace(spacel);
        // Resets touch state before both canvases are redrawn with the new spacing.
        resetTouchPoint();
        pagefactory.setTextFont(pagefactory.getTextFont());
        // Canvases are redrawn only once the view is prepared; before that, only the factory
        // settings change.
        if (isPrepared) {
            pagefactory.onDraw(mCurrentPageCanvas);
            pagefactory.onDraw(mNextPageCanvas);
            postInvalidate();
        }
    }

    @Override
    public void setPageMode(int mode) {
        pageMode = mode;
        // Takes effect on the next draw, even in the middle of a turn.
        postInvalidate();
    }

    /**
     * 换背景和电池图标并重画；日间主题记入设置，夜间不记
     */
    @Override
    public void setTheme(int theme) {
        resetTouchPoint();
        Bitmap bg = ThemeManager.getThemeDrawable(theme);
        if (bg != null) {
            pagefactory.setBgBitmap(bg);
            pagefactory.convertBetteryBitmap(theme);
            if (isPrepared) {
                pagefactory.onDraw(mCurrentPageCanvas);
                pagefactory.onDraw(mNextPageCanvas);
                postInvalidate();
            }
        }
        // The setting is saved even when no background bitmap was found for the theme.
        if (theme < ThemeManager.NIGHT) {
            SettingManager.getInstance().saveReadTheme(theme);
        }
    }

    @Override
    public void setTitlePaintTheme(int color) {
        pagefactory.setPaintColor(color);
    }

    @Override
    public void removeKey(Integer key) {
        pagefactory.removeKey(key);
    }
}
