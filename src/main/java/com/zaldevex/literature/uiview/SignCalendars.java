/*
 * Draws a month grid for the month containing today: one header row of weekday names, then each
 * day number placed by its weekday. onMeasure sizes the view as square cells, each a seventh of
 * the width, times rowCount(). onDraw derives the cell height from the actual height, so cells may
 * be non-square if the parent fixes the height. setToday can change the number of weeks, so it
 * requests a new layout. setSignDatas only repaints, and onDraw asks isSigned about every day of
 * the month.
 */
package com.zaldevex.literature.uiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.MonthSignData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The sign-in calendar: a row of weekday names, then the days of today's month in weeks starting
 * on Sunday. Each day signed in one of the MonthSignData is drawn white on a filled circle; today,
 * if not signed, is drawn in the theme colour inside a ring.
 */
public class SignCalendars extends View {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * isSigned iterates this list directly, so it must not be null by the time the view draws.
     */
    private ArrayList<MonthSignData> signDatas = new ArrayList<>();
    private Date today = new Date();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read once in the constructor and used for the filled circle, today's ring and today's text.
     */
    private final int commonColor;

    public SignCalendars(Context context) {
        this(context, null);
    }

    public SignCalendars(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignCalendars(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commonColor = context.getResources().getColor(R.color.common);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Converts 14sp to pixels for the current display, so the text follows the user's font
        // scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        circlePaint.setColor(commonColor);
        // The 1dp stroke width only shows in the STROKE style used for today's ring.
        circlePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    /**
     * The month shown is the month of this day.
     */
    public void setToday(Date today) {
        this.today = today;
        // A new month can have a different number of weeks, and so a different measured height.
        // The view therefore needs a layout pass and not just a repaint.
        requestLayout();
        invalidate();
    }

    public void setSignDatas(ArrayList<MonthSignData> signDatas) {
        this.signDatas = signDatas;
        // Sign data never changes the row count, so a repaint is enough.
        invalidate();
    }

    /**
     * Calendar set to the first day of today's month.
     */
    private Calendar firstDayOfMonth() {
        // Uses the default time zone and locale, so the day and weekday follow the device
        // settings.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    /**
     * Weekday name row plus the weeks the month touches (4 to 6).
     */
    private int rowCount() {
        Calendar calendar = firstDayOfMonth();
        // Number of blank cells before the 1st: 0 when the month starts on Sunday, 6 when it
        // starts on Saturday.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rounds up to whole weeks. A 31-day month starting on Saturday gives (6 + 31 + 6) / 7 = 6
        // weeks, so 7 rows. A 28-day February starting on Sunday gives 34 / 7 = 4 weeks, so 5
        // rows.
        return 1 + (offset + days + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Square cells, a seventh of the width each.
        int cellSize = (width - getPaddingLeft() - getPaddingRight()) / 7;
        // For example, a width of 700 with no padding gives cells of 100, and 7 rows give a height
        // of 700. resolveSize then fits that into the parent's height constraint.
        int height = cellSize * rowCount() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    /**
     * month is the zero-based Calendar.MONTH value from onDraw and is compared unchanged with
     * getMonth(). For each matching entry, only the day of month of each sign date is checked.
     * Entries with a null date list are skipped.
     */
    private boolean isSigned(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        for (MonthSignData monthData : signDatas) {
            if (monthData.getYear() != year || monthData.getMonth() != month || monthData.getSignDates() == null) {
                continue;
            }
            for (Date date : monthData.getSignDates()) {
                // One Calendar is reused for every date, which avoids creating one per comparison.
                calendar.setTime(date);
                if (calendar.get(Calendar.DAY_OF_MONTH) == day) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        // Uses the real height rather than the square cell size from onMeasure, so rows still fill
        // the view when the parent forces a different height.
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) rowCount();
        // The radius is 80% of half the smaller cell side, so circles fit non-square cells with a
        // margin. A 100 × 90 cell gives a radius of 36.
        float radius = Math.min(cellWidth, cellHeight) / 2f * 0.8f;
        // Vertical offset that centres the text on a cell's middle line
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2f;

        // The weekday header sits in row 0, centred in each column.
        textPaint.setColor(Color.parseColor("#999999"));
        for (int i = 0; i < 7; i++) {
            float cx = getPaddingLeft() + cellWidth * (i + 0.5f);
            float cy = getPaddingTop() + cellHeight * 0.5f;
            canvas.drawText(WEEK_DAYS[i], cx, cy + textOffset, textPaint);
        }

        Calendar calendar = firstDayOfMonth();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Same offset formula as rowCount(), so drawing and measuring agree on the number of
        // weeks.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(today);
        // Only the day of month is needed, because the grid always shows today's own month.
        int todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH);

        for (int day = 1; day <= days; day++) {
            // index is the grid cell counting from the first cell of the first week. With offset 3
            // and day 5, index 7 gives column 0. Its row is 7 / 7 + 1.5, which is 2.5 cell heights
            // down, past the header row.
            int index = offset + day - 1;
            float cx = getPaddingLeft() + cellWidth * (index % 7 + 0.5f);
            float cy = getPaddingTop() + cellHeight * (index / 7 + 1.5f);
            // The signed check comes first, so a signed today gets the filled circle and not the
            // ring.
            if (isSigned(year, month, day)) {
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx, cy, radius, circlePaint);
                // textPaint is shared, so every branch sets its colour before the day is drawn.
                textPaint.setColor(Color.WHITE);
            } else if (day == todayDay) {
                circlePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, radius, circlePaint);
                textPaint.setColor(commonColor);
            } else {
                textPaint.setColor(Color.parseColor("#333333"));
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, textPaint);
        }
    }
}
