// Stand-in for IndicatorSeekBar 1.x (com.warkiz.widget), which no registry serves: a SeekBar with
// evenly spaced ticks that reports progress and the tick the thumb is on.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    // Ticks from the layout's isb_tick_num (0: no ticks); the range from isb_max.
    private int mTickNum;
    private int mThumbPosOnTick;
    private OnSeekBarChangeListener mListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Only isb_max and isb_tick_num are read here, matched by name alone. Other isb_
            // attributes such as isb_progress are ignored, unlike in the library.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("isb_max".equals(attrs.getAttributeName(i))) {
                    setMax((int) Float.parseFloat(attrs.getAttributeValue(i)));
                } else if ("isb_tick_num".equals(attrs.getAttributeName(i))) {
                    mTickNum = Integer.parseInt(attrs.getAttributeValue(i));
                }
            }
        }
        mThumbPosOnTick = tickOf(getProgress());
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener == null) {
                    return;
                }
                mListener.onProgressChanged(IndicatorSeekBar.this, progress, progress, fromUser);
                int tick = tickOf(progress);
                if (mTickNum > 1 && tick != mThumbPosOnTick) {
                    mThumbPosOnTick = tick;
                    // The text below the tick is always empty here, where the library passes the
                    // tick's own text.
                    mListener.onSectionChanged(IndicatorSeekBar.this, tick, "", fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(IndicatorSeekBar.this, mThumbPosOnTick);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The thumb settles on the nearest tick.
                if (mTickNum > 1) {
                    setProgress(Math.round(tickOf(getProgress()) * getMax() / (float) (mTickNum - 1)));
                }
                if (mListener != null) {
                    mListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    private int tickOf(int progress) {
        if (mTickNum <= 1 || getMax() == 0) {
            return 0;
        }
        return Math.round(progress * (mTickNum - 1) / (float) getMax());
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch);

        void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick);

        void onStopTrackingTouch(IndicatorSeekBar seekBar);
    }
}
