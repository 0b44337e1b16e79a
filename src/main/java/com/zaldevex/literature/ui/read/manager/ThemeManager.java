/*
 * Supplies the reader's page background and colour scheme for a theme index, plus the entries of
 * the theme picker. getThemeDrawable lazily creates one screen-sized bitmap kept in a static
 * field. Each call fills that bitmap with the theme's background colour, pushes the text, paint
 * and discussion colours into the given PageFactory, and returns the same bitmap.
 * getReaderThemeData lists the seven day themes with the stored preference marked, and
 * initReaderThrme clears those marks. closeBitmap recycles the shared bitmap, so the next
 * getThemeDrawable call allocates a new one.
 */
package com.zaldevex.literature.ui.read.manager;

import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.ui.read.readView.PageFactory;
import com.zaldevex.literature.ui.read.support.ReadTheme;
import com.zaldevex.literature.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题管理工具类，返回背景图
 */
public class ThemeManager {


    /**
     * Indices 0 to 6 are the day themes, and this order is the order of entries built by
     * getReaderThemeData.
     */
    public static final int THEM1 = 0;
    public static final int THEM2 = 1;
    public static final int THEM3 = 2;
    public static final int THEM4 = 3;
    public static final int THEM5 = 4;
    public static final int THEM6 = 5;
    public static final int THEM7 = 6;

    /**
     * Handled by getThemeDrawable but absent from getReaderThemeData, so it never appears as a
     * picker entry.
     */
    public static final int NIGHT = 7;

    /**
     * Every getThemeDrawable call repaints and returns this one instance, so references returned
     * earlier change colour as well.
     */
    private static Bitmap bmp;

    public static Bitmap getThemeDrawable(int index, PageFactory pageFactory) {
        if (bmp == null) {
            // Sized once from the screen and kept at that size until closeBitmap. RGB_565 uses two
            // bytes per pixel and has no alpha, which suits a flat fill; a 1080x1920 screen costs
            // 1080*1920*2 = 4,147,200 bytes.
            bmp = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.RGB_565);
        }

        // THEM1 to THEM4 share taolunba1 for the discussion colour, while THEM5 to NIGHT use
        // taolunba2. An unknown index changes neither the bitmap nor pageFactory, so the bitmap
        // comes back with whatever it last held.
        switch (index) {
            case THEM1:
                bmp.eraseColor(ContextCompat.getColor(MyApp.appContext, R.color.bgtherme1));
                pageFactory.setTextColor(ContextCompat.getColor(MyApp.appContext, R.color.content1));
                pageFactory.setPaintColor(ContextCompat.getColor(MyApp.appContext, R.color.titlebar1));
                pageFactory.setTextDiscussColor(ContextCompat.getColor(MyApp.appContext, R.color.taolunba1));
                break;
            case THEM2:
                bmp.eraseColor(ContextCompat.getColor(MyApp.appContext, R.color.bgtherme2));
                pageFactory.setTextColor(ContextCompat.getColor(MyApp.appContext, R.color.content2));
                pageFactory.setPaintColor(ContextCompat.getColor(MyApp.appContext, R.color.titlebar2));
                pageFactory.setTextDiscussColor(ContextCompat.getColor(MyApp.appContext, R.color.taolunba1));
                break;
            case THEM3:
                bmp.eraseColor(ContextCompat.getColor(MyApp.appContext, R.color.bgtherme3));
                pageFactory.setTextColor(ContextCompat.getColor(MyApp.appContext, R.color.content3));
                pageFactory.setPaintColor(ContextCompat.getColor(MyApp.appContext, R.color.titlebar3));
                pageFactory.setTextDiscussColor(ContextCompat.getColor(MyApp.appContext, R.color.taolunba1));
                break;
            case THEM4:
                bmp.eraseColor(ContextCompat.getColor(MyApp.appContext, R.color.bgtherme4));
                pageFactory.setTextColor(ContextCompat.getColor(MyApp.appContext, R.color.content4));
                pageFactory.setPaintColor(ContextCompat.getColor(MyApp.appContext, R.color.titlebar4));
                pageFactory.setTextDiscussColor(ContextCompat.getColor(MyApp.appContext, R.color.taolunba1));
                break;
            case THEM5:
                bmp.eraseColor(ContextCompat.getColor(MyApp.appContext, R.color.bgtherme5));
                pageFactory.setTextColor(ContextCompat.getColor(MyApp.appContext, R.color.content5));
                pageFactory.setPaintColor(ContextCompat.getColor(MyApp.appContext, R.color.titlebar5));
                pageFactory.setTextDiscussColor(ContextCompat.getColor(MyApp.appContext, R.color.taolunba2));
                break;
            case THEM6:
                bmp.eraseColor(ContextCompat.getColor(MyApp.appContext, R.color.bgtherme6));
                pageFactory.setTextColor(ContextCompat.getColor(MyApp.appContext, R.color.content6));
                pageFactory.setPaintColor(ContextCompat.getColor(MyApp.appContext, R.color.titlebar6));
                pageFactory.setTextDiscussColor(ContextCompat.getColor(MyApp.appContext, R.color.taolunba2));
                break;
            case THEM7:
                bmp.eraseColor(ContextCompat.getColor(MyApp.appContext, R.color.bgtherme7));
                pageFactory.setTextColor(ContextCompat.getColor(MyApp.appContext, R.color.content7));
                pageFactory.setPaintColor(ContextCompat.getColor(MyApp.appContext, R.color.titlebar7));
                pageFactory.setTextDiscussColor(ContextCompat.getColor(MyApp.appContext, R.color.taolunba2));
                break;
            case NIGHT:
                bmp.eraseColor(ContextCompat.getColor(MyApp.appContext, R.color.bgtherme8));
                pageFactory.setTextColor(ContextCompat.getColor(MyApp.appContext, R.color.content8));
                pageFactory.setPaintColor(ContextCompat.getColor(MyApp.appContext, R.color.titlebar8));
                pageFactory.setTextDiscussColor(ContextCompat.getColor(MyApp.appContext, R.color.taolunba2));
                break;
            default:
                break;
        }

        // The shared instance is returned, not a copy, so callers must not keep using it after
        // closeBitmap.
        return bmp;
    }


    /**
     * 获得阅读器主题配置数据
     */
    public static List<ReadTheme> getReaderThemeData(int prefTheme) {
        // NIGHT is left out, so only the seven day themes become entries.
        int[] ids = new int[]{THEM1, THEM2, THEM3, THEM4, THEM5, THEM6, THEM7};
        List<ReadTheme> themes = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            ReadTheme theme = new ReadTheme();
            theme.theme = ids[i];
            // The ids are distinct, so at most one entry is selected; a prefTheme outside 0 to 6,
            // such as NIGHT, leaves every entry unselected.
            if (prefTheme == ids[i]) {
                theme.isSelect = true;
            }
            themes.add(theme);
        }
        return themes;
    }


    /**
     * Resets isSelect on each entry in place, and the list's size and order stay unchanged.
     */
    public static void initReaderThrme(List<ReadTheme> themes) {
        for (int i = 0; i < themes.size(); i++) {
            themes.get(i).isSelect = false;
        }
    }

    /**
     * 释放背景图
     */
    public static void closeBitmap() {
        // The null check makes repeated calls harmless. Clearing the field afterwards makes
        // getThemeDrawable create a new bitmap instead of erasing a recycled one, which Android
        // does not allow.
        if (bmp != null) {
            bmp.recycle();
            bmp = null;
        }
    }

}
