/*
 * Maps an integer theme id to the colors and background resources of a reading screen. The
 * switches take the ids 0 to 7 held in the constants, and any other value matches no case. The
 * setter methods push title colors, background colors and drawables onto a BaseReadView, its root
 * View or a ZLAndroidWidget. The getter methods return a plain color or a full-screen bitmap
 * filled with a theme color. The last two methods build and reset the selection state of the
 * ReadTheme list that a theme picker shows.
 */
package com.zaldevex.reader.view.manager;

import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.zaldevex.reader.R;
import com.zaldevex.reader.view.readView.BaseReadView;
import com.zaldevex.reader.view.support.ReadTheme;
import com.zaldevex.reader.view.util.AppUtils;
import com.zaldevex.reader.view.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

public class ThemeManager {

    /**
     * Theme ids run 0 to 6 for the seven day themes; each switch below matches against these
     * constants.
     */
    public static final int THEM1 = 0;
    public static final int THEM2 = 1;
    public static final int THEM3 = 2;
    public static final int THEM4 = 3;
    public static final int THEM5 = 4;
    public static final int THEM6 = 5;
    public static final int THEM7 = 6;
    /**
     * NIGHT is 7, which sits outside the range getReaderThemeData offers.
     */
    public static final int NIGHT = 7;

    /**
     * Sets only the title paint color and the root background, leaving the read view's own
     * background color untouched; setReaderTheme also sets that color. For THEM7 the title color
     * here is #BDDFBD, while setReaderTheme uses #7BA27B.
     */
    public static void setReaderThemeInit(int theme, View rootView, BaseReadView baseReadView) {
        switch (theme) {
            case THEM1:
                baseReadView.setTitlePaintTheme(Color.parseColor("#837B63"));
                rootView.setBackgroundResource(R.drawable.theme_white_bg1);
                break;
            case THEM2:
                baseReadView.setTitlePaintTheme(Color.parseColor("#837B63"));
                rootView.setBackgroundResource(R.drawable.theme_yellow_bg2);
                break;
            case THEM3:
                baseReadView.setTitlePaintTheme(Color.parseColor("#608F8E"));
                rootView.setBackgroundResource(R.drawable.theme_green_bg3);
                break;
            case THEM4:
                baseReadView.setTitlePaintTheme(Color.parseColor("#2D5D5C"));
                rootView.setBackgroundResource(R.drawable.theme_bg4);
                break;
            case THEM5:
                baseReadView.setTitlePaintTheme(Color.parseColor("#7A4863"));
                rootView.setBackgroundResource(R.drawable.theme_gray_bg5);
                break;
            case THEM6:
                baseReadView.setTitlePaintTheme(Color.parseColor("#485C74"));
                rootView.setBackgroundResource(R.drawable.theme_night_bg6);
                break;
            case THEM7:
                baseReadView.setTitlePaintTheme(Color.parseColor("#BDDFBD"));
                rootView.setBackgroundResource(R.drawable.theme_night_bg7);
                break;
            case NIGHT:
                baseReadView.setTitlePaintTheme(Color.parseColor("#414548"));
                // NIGHT reuses the THEM6 background drawable and changes only the title color.
                rootView.setBackgroundResource(R.drawable.theme_night_bg6);
                break;
        }
    }

    /**
     * For each theme, sets the read view's background color, its title paint color and the root
     * background drawable. THEM1 to THEM5 use the same background colors that getThemeColor
     * returns. THEM6, THEM7 and NIGHT all use black here, although getThemeColor returns other
     * values for THEM6 and THEM7.
     */
    public static void setReaderTheme(int theme, View rootView, BaseReadView baseReadView) {
        switch (theme) {
            case THEM1:
                baseReadView.setBgColor(Color.parseColor("#f9f5ee"));
                baseReadView.setTitlePaintTheme(Color.parseColor("#837B63"));
                rootView.setBackgroundResource(R.drawable.theme_white_bg1);
                break;
            case THEM2:
                baseReadView.setBgColor(Color.parseColor("#ffffff"));
                baseReadView.setTitlePaintTheme(Color.parseColor("#837B63"));
                rootView.setBackgroundResource(R.drawable.theme_yellow_bg2);
                break;
            case THEM3:
                baseReadView.setBgColor(Color.parseColor("#c2fcfb"));
                baseReadView.setTitlePaintTheme(Color.parseColor("#608F8E"));
                rootView.setBackgroundResource(R.drawable.theme_green_bg3);
                break;
            case THEM4:
                baseReadView.setBgColor(Color.parseColor("#728d8c"));
                baseReadView.setTitlePaintTheme(Color.parseColor("#2D5D5C"));
                rootView.setBackgroundResource(R.drawable.theme_bg4);
                break;
            case THEM5:
                baseReadView.setBgColor(Color.parseColor("#e9889a"));
                baseReadView.setTitlePaintTheme(Color.parseColor("#7A4863"));
                rootView.setBackgroundResource(R.drawable.theme_gray_bg5);
                break;
            case THEM6:
                baseReadView.setBgColor(Color.parseColor("#000000"));
                baseReadView.setTitlePaintTheme(Color.parseColor("#485C74"));
                rootView.setBackgroundResource(R.drawable.theme_night_bg6);
                break;
            case THEM7:
                baseReadView.setBgColor(Color.parseColor("#000000"));
                baseReadView.setTitlePaintTheme(Color.parseColor("#7BA27B"));
                rootView.setBackgroundResource(R.drawable.theme_night_bg7);
                break;
            case NIGHT:
                baseReadView.setBgColor(Color.parseColor("#000000"));
                baseReadView.setTitlePaintTheme(Color.parseColor("#414548"));
                rootView.setBackgroundResource(R.drawable.theme_night_bg6);
                break;
        }
    }

    /**
     * Sets only the title paint color, using the same colors as setReaderThemeInit. Each call is
     * logged under the "readerdev" tag, including ids that match no case.
     */
    public static void setFbReaderTheme(int theme, ZLAndroidWidget zlAndroidWidget) {
        Log.i("readerdev", "setFbReaderTheme:" + theme);
        switch (theme) {
            case THEM1:
                zlAndroidWidget.setTitlePaintColor(Color.parseColor("#837B63"));
                break;
            case THEM2:
                zlAndroidWidget.setTitlePaintColor(Color.parseColor("#837B63"));
                break;
            case THEM3:
                zlAndroidWidget.setTitlePaintColor(Color.parseColor("#608F8E"));
                break;
            case THEM4:
                zlAndroidWidget.setTitlePaintColor(Color.parseColor("#2D5D5C"));
                break;
            case THEM5:
                zlAndroidWidget.setTitlePaintColor(Color.parseColor("#7A4863"));
                break;
            case THEM6:
                zlAndroidWidget.setTitlePaintColor(Color.parseColor("#485C74"));
                break;
            case THEM7:
                zlAndroidWidget.setTitlePaintColor(Color.parseColor("#BDDFBD"));
                break;
            case NIGHT:
                zlAndroidWidget.setTitlePaintColor(Color.parseColor("#414548"));
                break;
        }
    }

    /**
     * Starts at 0, so an id outside 0..7 returns 0, which as an ARGB int is fully transparent
     * black. Example: theme 4 (THEM5) returns the parsed value of #e9889a.
     */
    public static int getThemeColor(int theme) {
        int themecoclor = 0;
        switch (theme) {
            case THEM1:
                themecoclor = Color.parseColor("#f9f5ee");
                break;
            case THEM2:
                themecoclor = Color.parseColor("#ffffff");
                break;
            case THEM3:
                themecoclor = Color.parseColor("#c2fcfb");
                break;
            case THEM4:
                themecoclor = Color.parseColor("#728d8c");
                break;
            case THEM5:
                themecoclor = Color.parseColor("#e9889a");
                break;
            case THEM6:
                themecoclor = Color.parseColor("#8897a8");
                break;
            case THEM7:
                themecoclor = Color.parseColor("#BDDFBD");
                break;
            case NIGHT:
                themecoclor = Color.parseColor("#000000");
                break;
        }
        return themecoclor;
    }


    /**
     * Sets the background of one swatch view in the theme picker. NIGHT gets the THEM6 page
     * drawable rather than a circle shape.
     */
    public static void setReaderThemeAdapter(int theme, View view) {
        switch (theme) {
            case THEM1:
                view.setBackgroundResource(R.drawable.circle_shape1);
                break;
            case THEM2:
                view.setBackgroundResource(R.drawable.circle_shape2);
                break;
            case THEM3:
                view.setBackgroundResource(R.drawable.circle_shape3);
                break;
            case THEM4:
                view.setBackgroundResource(R.drawable.circle_shape4);
                break;
            case THEM5:
                view.setBackgroundResource(R.drawable.circle_shape5);
                break;
            case THEM6:
                view.setBackgroundResource(R.drawable.circle_shape6);
                break;
            case THEM7:
                view.setBackgroundResource(R.drawable.circle_shape7);
                break;
            case NIGHT:
                view.setBackgroundResource(R.drawable.theme_night_bg6);
                break;
        }
    }

    /**
     * Allocates a new bitmap the size of the screen on every call. RGB_565 takes 2 bytes per pixel
     * and has no alpha, so a 1080×1920 screen needs 4,147,200 bytes. Colors are read from
     * resources through the application context.
     */
    public static Bitmap getThemeDrawable(int theme) {

        Bitmap bmp = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(),
                Bitmap.Config.RGB_565);
        // An id that matches no case returns the bitmap without calling eraseColor on it.
        switch (theme) {
            case THEM1:
                bmp.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.bgtherme1));
                break;
            case THEM2:
                bmp.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.bgtherme2));
                break;
            case THEM3:
                bmp.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.bgtherme3));
                break;
            case THEM4:
                bmp.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.bgtherme4));
                break;
            case THEM5:
                bmp.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.bgtherme5));
                break;
            case THEM6:
                bmp.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.bgtherme6));
                break;
            case THEM7:
                bmp.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.bgtherme7));
                break;
            case NIGHT:
                bmp.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.read_theme_night));
                break;
        }
        return bmp;
    }

    /**
     * Always fills the bitmap with the THEM1 color, whatever theme is current.
     */
    public static Bitmap getFirstPageThemeDrawable() {
        Bitmap bmp = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(),
                Bitmap.Config.RGB_565);
        bmp.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.bgtherme1));
        return bmp;
    }

    /**
     * Builds seven entries, THEM1 to THEM7, in id order, and NIGHT is never among them. Because
     * the ids are distinct, at most one entry is marked selected. For example, curTheme 2 marks
     * the third entry, and curTheme NIGHT or an unknown id marks none.
     */
    public static List<ReadTheme> getReaderThemeData(int curTheme) {
        int[] themes = {THEM1, THEM2, THEM3, THEM4, THEM5, THEM6, THEM7};
        List<ReadTheme> list = new ArrayList<>();
        for (int i = 0; i < themes.length; i++) {
            ReadTheme readTheme = new ReadTheme();
            readTheme.theme = themes[i];
            if (curTheme == themes[i]) {
                readTheme.isSelect = true;
            }
            list.add(readTheme);
        }
        return list;
    }

    /**
     * Clears isSelect on every entry in place, so a caller can then mark the new choice. An empty
     * list is left as it is.
     */
    public static void initReaderThrme(List<ReadTheme> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelect = false;
        }
    }
}
