/*
 * Rotating text list. setData turns each item into a string through text, then showLines rebuilds
 * up to SHOW_LINES TextViews starting at index and wrapping round the list. The tick runnable runs
 * on a main-thread handler: it redraws, advances index and reposts itself every PERIOD ms until
 * stop or detachment removes it.
 */
package com.zaldevex.reader.view.readView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevex.reader.view.bean.ReWardListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏弹框里滚动显示的打赏记录：每 2 秒换一条，最多同时显示 3 条。
 * 子类只改每一条显示的文字。
 */
public class BulletView extends LinearLayout {

    private static final int SHOW_LINES = 3;
    private static final long PERIOD = 2000;

    private final List<String> lines = new ArrayList<>();
    private int index = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showLines();
            // index is never reset here; showLines takes it modulo the list size.
            index++;
            handler.postDelayed(this, PERIOD);
        }
    };

    public BulletView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public BulletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<?> list) {
        lines.clear();
        if (list != null) {
            for (Object item : list) {
                lines.add(text(item));
            }
        }
        index = 0;
        // Redraws at once from the first line but does not start the timer.
        showLines();
    }

    /**
     * 一条记录显示的文字
     */
    protected String text(Object item) {
        ReWardListBean.DataBean.RewardlistBean bean = (ReWardListBean.DataBean.RewardlistBean) item;
        return bean.getSender_username() + " 打赏了" + bean.getNum() + "个" + bean.getItem();
    }

    /**
     * 从第一条开始滚动
     */
    public void startTimer() {
        index = 0;
        startShow();
    }

    /**
     * 从当前位置继续滚动
     */
    public void startShow() {
        // Removing first keeps only one tick chain posted, so repeated calls do not speed up the
        // rotation.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    private void showLines() {
        removeAllViews();
        if (lines.isEmpty()) {
            return;
        }
        int count = Math.min(SHOW_LINES, lines.size());
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setSingleLine(true);
            textView.setText(lines.get((index + i) % lines.size()));
            addView(textView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting tick so the handler stops redrawing this view after it leaves
        // the window.
        stop();
    }
}
