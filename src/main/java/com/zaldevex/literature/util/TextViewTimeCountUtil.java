/*
 * Countdown timer that writes the remaining time to a TextView on each tick and stores it in a
 * static AppBean field. The type given at construction selects which field is written, so a list
 * that rebinds its rows can start a new timer from the stored remainder. On finish it stores 0 and
 * shows an end message.
 */
package com.zaldevex.literature.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.zaldevex.reader.view.base.AppBean;

/**
 * 限时免费倒计时：每次跳动把剩余时间写到 TextView 上，并记到 AppBean，
 * 列表重新绑定时从剩余时间接着倒数（精选页记在 recyclerViewTime，书架 "shujia" 记在 time）。
 */
public class TextViewTimeCountUtil extends CountDownTimer {
    private TextView textView;
    /**
     * "shujia" selects AppBean.time; null or any other value selects AppBean.recyclerViewTime.
     */
    private String type;

    public TextViewTimeCountUtil(long millisInFuture, long countDownInterval, TextView textView) {
        this(millisInFuture, countDownInterval, textView, null);
    }

    public TextViewTimeCountUtil(long millisInFuture, long countDownInterval, TextView textView, String type) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.type = type;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The stored remainder is updated before the text, so a rebinding row reads the same value
        // that is shown.
        saveTime(millisUntilFinished);
        textView.setText("剩余" + formatTime(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        // Storing 0 lets a rebinding row see that the countdown is over.
        saveTime(0);
        textView.setText("已结束");
    }

    private void saveTime(long time) {
        if ("shujia".equals(type)) {
            AppBean.time = time;
        } else {
            AppBean.recyclerViewTime = time;
        }
    }

    // 毫秒转成 时:分:秒，如 3723000 为 "01:02:03"
    private static String formatTime(long millis) {
        // Hours are not wrapped at 24: 90061000 ms gives 25 hours, 1 minute and 1 second, shown as
        // "25:01:01".
        long second = millis / 1000;
        long hour = second / 3600;
        long minute = second % 3600 / 60;
        second = second % 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }
}
