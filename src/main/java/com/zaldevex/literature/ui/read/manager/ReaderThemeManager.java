/*
 * Turns a numeric reading-theme id into colours and a page background for the reading screen. It
 * stores the chosen theme, the night flag and the eye-care flag through SpUtil. Ids -1 to 5 read
 * their colour settings through ReadThemeUtils.getThemeSettingFromAssets, and any other id reads a
 * downloaded theme through getThemeSettingFromJson. A missing setting falls back to resource
 * colours or to another theme id. changeTheme saves the id and then recolours the drawer, the
 * menus and the page view of a ReadActivity, in that order. getBgThemeBitmap paints one static
 * screen-sized bitmap and passes text colours to a PageFactory, while getReaderThemeData merges
 * built-in and downloaded ids into one list with one entry marked as selected.
 */
package com.zaldevex.literature.ui.read.manager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.core.content.ContextCompat;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.ReadThemeSettingBean;
import com.zaldevex.literature.ui.read.ReadActivity;
import com.zaldevex.literature.ui.read.readView.BaseReadView;
import com.zaldevex.literature.ui.read.readView.PageFactory;
import com.zaldevex.literature.ui.read.support.ReadTheme;
import com.zaldevex.literature.util.ReadThemeUtils;
import com.zaldevex.literature.util.SpUtil;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Used as a process-wide singleton through getInstance. The background bitmap is static, and the
 * night and eye-care flags are read from SpUtil on each call rather than cached, so values stored
 * elsewhere take effect on the next call.
 */
public class ReaderThemeManager {
    /**
     * Created lazily under the class lock in getInstance and never reset afterwards.
     */
    private static ReaderThemeManager instance;
    /**
     * Shared by every call to getBgThemeBitmap. It is created once at screen size, swapped for
     * decoded theme images, and released by closeBitmap or when a new image replaces it.
     */
    private static Bitmap bmp = null;
    /**
     * Night mode has its own id. getReadTheme returns -1 while the "isNight" flag is set, and
     * setReadThemeNightBefor never stores -1 as the theme to return to.
     */
    public static final int THEME_NIGHT = -1;
    public static final int THEME1 = 1;
    public static final int THEME2 = 2;
    public static final int THEME3 = 3;
    public static final int THEME4 = 4;
    public static final int THEME5 = 5;



    /**
     * Resolves to THEME5 (5). THEME5 is a compile-time constant, so it is already set when this
     * static initialiser runs. Most fallbacks in this class land on this id.
     */
    public static int THEME_DEFAULT = getDefReadTheme();


    /**
     * 应用内置的阅读固定主题
     */
    public int[] app_themes = {
            THEME5,
            THEME1,
            THEME3,
            THEME4
    };

    /**
     * The class lock lets concurrent first calls create only one instance; every later call
     * returns that same object.
     */
    public static ReaderThemeManager getInstance() {
        synchronized (ReaderThemeManager.class) {
            if (instance == null) {
                instance = new ReaderThemeManager();
            }
        }
        return instance;
    }


    /**
     * 根据主题id生成阅读页背景图，并设置正文、顶部底部和评论区的文字颜色
     */
    public Bitmap getBgThemeBitmap(int themeId, PageFactory pageFactory) {
        // The bitmap is sized to the screen on first use only. RGB_565 has no alpha channel, so
        // backgrounds painted into it are opaque.
        if (null == bmp) {
            bmp = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.RGB_565);
        }

        // Eye-care mode selects the *_eye variant of every colour read below.
        boolean isEye = SpUtil.getInstance().getBoolean("read_theme_eye", false);

        // Starting values that remain wherever a branch sets only some of the four colours. For
        // example, a built-in solid theme whose settings are found keeps the THEME1 status-bar and
        // comment colours.
        int bgcolor = ContextCompat.getColor(MyApp.appContext, R.color.theme1_bg_eye);

        int textColor = ContextCompat.getColor(MyApp.appContext, R.color.theme1_text_color);
        int top_bottom = ContextCompat.getColor(MyApp.appContext, R.color.theme1_text_top_bottom_color);
        int text_discuss= ContextCompat.getColor(MyApp.appContext, R.color.taolunba1);

        /**
         * 固定主题：背景为纯色
         */
        if (themeId == THEME_NIGHT || themeId == THEME1 || themeId == THEME2 || themeId == THEME3 || themeId == THEME4) {
            //固定样式，先获取背景颜色，再获取文字颜色
            ReadThemeSettingBean themeSettingBean = ReadThemeUtils.getThemeSettingFromAssets(themeId + "");
            // Covers built-in solid themes, including night (-1) and THEME2. An empty colour
            // string in the settings falls back to the resource passed as the third argument, as
            // getColorForThemeJsonBean shows.
            if ((themeSettingBean != null) && (themeSettingBean.getColor() != null)) {
                bgcolor = getInstance().getColorForThemeJsonBean(isEye ? themeSettingBean.getColor().getBg_1_eye() : themeSettingBean.getColor().getBg_1(),
                        MyApp.appContext, R.color.theme1_bg);
                //阅读行文字颜色
                textColor = getInstance().getColorForThemeJsonBean(isEye ? themeSettingBean.getColor().getRead_1_eye() : themeSettingBean.getColor().getRead_1(),
                        MyApp.appContext, R.color.theme1_text_drawerlayout_tag_list_def);
            } else {
                // With no usable settings, all four values come from the THEME4 resource colours.
                if (isEye) {
                    bgcolor = ContextCompat.getColor(MyApp.appContext, R.color.theme4_bg_eye);
                    textColor = ContextCompat.getColor(MyApp.appContext, R.color.theme4_text_color_eye);
                } else {
                    bgcolor = ContextCompat.getColor(MyApp.appContext, R.color.theme4_bg);
                    textColor = ContextCompat.getColor(MyApp.appContext, R.color.theme4_text_color);
                }

                top_bottom = ContextCompat.getColor(MyApp.appContext, R.color.theme4_text_top_bottom_color);
                text_discuss = ContextCompat.getColor(MyApp.appContext, R.color.taolunba1);
            }

            // Painting in place reuses the shared bitmap. setBgPic2Color may first swap bmp for a
            // mutable copy.
            setBgPic2Color(bmp, bgcolor);

        }  else if (themeId == THEME5) {//THEME5
            Bitmap mBitmap ;
            // The background image is requested scaled to the current bitmap's size. After an
            // earlier image theme, that size is the size of that earlier image.
            if (isEye) {
                mBitmap = ReadThemeUtils.getAppThemeBgBitmap(R.mipmap.bg_main_eye, bmp.getWidth(), bmp.getHeight());
            } else {
                mBitmap = ReadThemeUtils.getAppThemeBgBitmap(R.mipmap.bg_main, bmp.getWidth(), bmp.getHeight());
            }

            ReadThemeSettingBean themeSettingBean = ReadThemeUtils.getThemeSettingFromAssets(themeId + "");
            // Both the image and the colour settings are required. Only then is the old shared
            // bitmap recycled and replaced, so a failed load leaves the old bitmap in place for
            // the THEME1 repaint.
            if ((mBitmap != null) && ((themeSettingBean != null) && (themeSettingBean.getColor() != null))) {
                // Recycling frees the old pixels before the reference moves. A caller still
                // holding a bitmap from an earlier call must not draw it after this point.
                bmp.recycle();
                bmp = mBitmap;
                //阅读行文字颜色
                textColor = (isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1_eye(), MyApp.appContext, R.color.theme1_text_color_eye)
                        : getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1(), MyApp.appContext, R.color.theme1_text_color));
                //顶部底部状态栏文字颜色
                top_bottom = (isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_3_eye(), MyApp.appContext, R.color.theme1_text_top_bottom_color)
                        : getColorForThemeJsonBean(themeSettingBean.getColor().getRead_3(), MyApp.appContext, R.color.theme1_text_top_bottom_color));
                //评论区字体颜色

                text_discuss = (isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_3_eye(), MyApp.appContext, R.color.taolunba1)
                        : getColorForThemeJsonBean(themeSettingBean.getColor().getRead_3(), MyApp.appContext, R.color.taolunba1));
            } else {
                // If the image or the settings are missing, the shared bitmap is repainted with
                // THEME1 instead, and that call's bitmap and colours are used as they are.
                return getBgThemeBitmap(THEME1, pageFactory);
            }

        } else {
            //从下载的主题文件取
            Bitmap mBitmap = ReadThemeUtils.getDownloadThemeBgBitmap(themeId + "", bmp.getWidth(), bmp.getHeight(), isEye);
            // Downloaded themes read both the image and the colours from the theme's local files,
            // keyed by the id as a string.
            ReadThemeSettingBean themeSettingBean = ReadThemeUtils.getThemeSettingFromJson(themeId + "");
            if (mBitmap != null && (themeSettingBean != null) && (themeSettingBean.getColor() != null)) {
                bmp.recycle();
                bmp = mBitmap;
                //阅读行文字颜色
                textColor = (isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1_eye(), MyApp.appContext, R.color.theme1_text_color_eye)
                        : getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1(), MyApp.appContext, R.color.theme1_text_color));
                //顶部底部状态栏文字颜色
                top_bottom = (isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_3_eye(), MyApp.appContext, R.color.theme1_text_top_bottom_color)
                        : getColorForThemeJsonBean(themeSettingBean.getColor().getRead_3(), MyApp.appContext, R.color.theme1_text_top_bottom_color));
                //评论区字体颜色
                text_discuss = (isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_3_eye(), MyApp.appContext, R.color.taolunba1)
                        : getColorForThemeJsonBean(themeSettingBean.getColor().getRead_3(), MyApp.appContext, R.color.taolunba1));
            } else {
                // Falls back to THEME_DEFAULT (THEME5). That in turn falls back to THEME1 if its
                // image or settings are missing, and THEME1 never recurses, so the chain ends
                // after at most two further calls.
                return getBgThemeBitmap(THEME_DEFAULT, pageFactory);
            }
        }


        // Applied on every path; a recursive fallback applies its own colours.
        pageFactory.setTextColor(textColor);

        pageFactory.setTopBottomPaintColor(top_bottom);
        pageFactory.setTextDiscussColor(text_discuss);
        return bmp;
    }

    /**
     * Fills the whole bitmap with one colour, which requires a mutable bitmap. The static bmp is
     * updated here because getBgThemeBitmap returns bmp, not this parameter.
     */
    private void setBgPic2Color(Bitmap bitmap, int colorId) {
        // 如果是non-mutable的  则需要调用copy把该bitmap设置为mutable的
        if (!bitmap.isMutable()) {
            // bmp may be a decoded theme image from an earlier call. The copy keeps its size and
            // config, and the original is recycled only after the copy exists.
            Bitmap oldBitmap = bitmap;
            bitmap = bitmap.copy(bitmap.getConfig(), true);
            bmp = bitmap;
            oldBitmap.recycle();
        }
        // Every pixel is set to colorId, overwriting any image that was previously in the bitmap.
        bitmap.eraseColor(colorId);

    }

    /**
     * Scans the local theme root for downloaded themes whose id can be read from the file name and
     * whose theme still exists. An empty or unreadable directory yields an empty list, never null.
     */
    public List<ReadTheme> initReaderThemeFile() {

        List<ReadTheme> list = new ArrayList<>();
        String themeDir = ReadThemeUtils.getLocalThemeRootPath();
        File themeRootFile = new File(themeDir);
         // listFiles returns null when the path is not a directory or cannot be read, and the next
         // check treats that like an empty folder.
         File[] themeFileArr = themeRootFile.listFiles();
        if ((null == themeFileArr) || (themeFileArr.length <= 0)) {
            return list;
        }

        for (File file : themeFileArr) {
            // contains matches the marker anywhere in the name, so the split below still decides
            // whether an id can be read.
            if (file.getName().contains(ReadThemeUtils.THEME_FILE_NAME)) {
                // The id is the second "_"-separated part. A name splitting into parts like [x,
                // "12", y] gives id 12, while a name without "_" has one part and is skipped.
                String[] theme_arr = file.getName().split("_");
                if (theme_arr.length > 1) {
                    //文件名中第二段为主题id
                    if (StringUtils.isNumeric(theme_arr[1])) {
                        // A numeric part alone is not enough: the theme must also pass
                        // ReadThemeUtils.themeExists, the same check that getReadTheme and
                        // saveThemeId use.
                        if(ReadThemeUtils.themeExists(theme_arr[1])){
                            ReadTheme readTheme = new ReadTheme();
                            readTheme.theme_id = Integer.parseInt(theme_arr[1]);
                            list.add(readTheme);
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Returns a fresh list in app_themes order (5, 1, 3, 4) with nothing selected. THEME2 and
     * night are not offered.
     */
    public List<ReadTheme> initReaderThemeApp() {
        List<ReadTheme> list = new ArrayList<>();
        for (int i = 0; i < app_themes.length; i++) {
            ReadTheme readTheme = new ReadTheme();
            readTheme.theme_id = app_themes[i];
            list.add(readTheme);
        }
        return list;
    }

    /**
     * 合并应用内置主题与本地下载的主题，并标记选中的主题
     */
    public List<ReadTheme> getReaderThemeData(int themeId) {
        // Built-in themes come first and downloaded ones follow, except that the selected
        // downloaded theme is moved to the front.
        List<ReadTheme> list = new ArrayList<>();
        List<ReadTheme> themeFileList = initReaderThemeFile();
        //高亮状态
        boolean selected_ = false;
        // Only the first built-in match is marked, because the break stops the scan.
        list.addAll(initReaderThemeApp());

        //根据用户设置的阅读主题来更改高亮
        for (ReadTheme theme : list) {
            if (theme.theme_id == themeId) {
                theme.isSelect = true;
                selected_ = true;
                break;
            }
        }

        //本地下载的主题，选中的排在最前
        if (themeFileList != null && themeFileList.isEmpty() == false) {

            // Worked example with themeId 12 and downloaded ids 7 and 12: the list starts as 5, 1,
            // 3, 4. Then 7 is appended and 12 is inserted at index 0, giving 12, 5, 1, 3, 4, 7
            // with 12 marked.
            for (ReadTheme theme : themeFileList) {
                if (theme.theme_id == themeId) {
                    theme.isSelect = true;
                    selected_ = true;
                    list.add(0, theme);
                } else {
                    list.add(theme);
                }
            }
        }

        // When nothing matched, the THEME_DEFAULT entry is marked instead, so the picker still
        // shows a selection. This happens for night (-1), THEME2, or an id whose files are gone.
        if(selected_==false){//默认高亮显示
            for (ReadTheme theme : list) {
                if (theme.theme_id == THEME_DEFAULT) {
                    theme.isSelect = true;
                    break;
                }
            }
        }

        return list;
    }


    /**
     * Clears the selection flag on every entry of the given list in place. A null list throws
     * NullPointerException.
     */
    public void resetReaderThemeData(List<ReadTheme> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelect = false;
        }
    }

    /**
     * Recycles the shared background and clears the reference, so the next getBgThemeBitmap call
     * creates a new screen-sized bitmap.
     */
    public void closeBitmap() {
        if (null != bmp) {
            bmp.recycle();
            bmp = null;
        }
    }

    /**
     * Writes only the flag. After this, getReadTheme stops returning THEME_NIGHT and reads the
     * stored theme again.
     */
    public void setDay() {
        SpUtil.getInstance().putBoolean("isNight", false);
    }

    public void setNight() {
        SpUtil.getInstance().putBoolean("isNight", true);
    }

    /**
     * Defaults to day when the flag was never stored.
     */
    public boolean isNight() {
        return SpUtil.getInstance().getBoolean("isNight", false);
    }

    /**
     * Reads the same preference key that getBgThemeBitmap and the recolouring methods use to
     * choose eye-care colours.
     */
    public boolean isProductEye() {
        return SpUtil.getInstance().getBoolean("read_theme_eye", false);
    }

    /**
     * 夜间模式返回-1；无效的主题id重置为默认主题
     */
    public int getReadTheme() {
        // Night mode takes precedence over the stored theme, which is left untouched.
        if (isNight()) {
            return THEME_NIGHT;
        }

        // THEME_DEFAULT is used when nothing has been stored yet.
        int read_theme = SpUtil.getInstance().getInt("readTheme", THEME_DEFAULT);

        // THEME2 is not kept as a stored choice. It is mapped to THEME_DEFAULT and the mapping is
        // written back, so the next call reads 5 directly.
        if (read_theme == THEME2) {
            read_theme = THEME_DEFAULT;
            saveThemeId(THEME_DEFAULT);
        }

        /**
         * 下载的主题不存在时重置为默认主题
         */
        if (read_theme > THEME5) {
            // Ids above THEME5 are downloaded themes. If their files are gone, the stored id is
            // reset to THEME_DEFAULT, and the deleted theme is forgotten here.
            if (ReadThemeUtils.themeExists(read_theme + "") == false) {
                read_theme = THEME_DEFAULT;
                saveThemeId(THEME_DEFAULT);
            }
        }


        return read_theme;
    }

    /**
     * Returns the theme to restore when leaving night mode, or THEME_DEFAULT if none was saved.
     */
    public int getReadThemeNightBefor() {
        return SpUtil.getInstance().getInt("read_night_before_theme", THEME_DEFAULT);
    }

    /**
     * Night (-1) is replaced by THEME_DEFAULT, so this method never stores -1 as the theme to
     * return to.
     */
    public void setReadThemeNightBefor(int theme) {
        SpUtil.getInstance().putInt("read_night_before_theme", theme == THEME_NIGHT ? THEME_DEFAULT : theme);
    }


    /**
     * 切换为本地保存的主题
     */
    public void changeTheme(ReadActivity activity, BaseReadView bookReadView) {
        changeTheme(activity, bookReadView,getReadTheme());
    }

    /**
     * A null activity aborts before saving, so the stored theme changes only when there is a
     * screen to recolour.
     */
    public void changeTheme(ReadActivity activity, BaseReadView bookReadView,int theme_id) {
        if (activity == null) {
            return;
        }

        // saveThemeId may store THEME_DEFAULT in place of an id whose files are gone, while the
        // steps below still use theme_id as passed in.
        saveThemeId(theme_id);


        // The drawer, the menus and the page are recoloured in this order, each with the same id.
        // The night id -1 is handled like a built-in theme.
        changeThemeDrawerLayout(activity,theme_id);
        changeThemePopuwindow(activity,theme_id);
        changeThemeReader(bookReadView,theme_id);
    }



    /**
     * Ids above the last app_themes entry (4) are checked against the theme files. THEME5 passes
     * that test too, but its fallback is THEME_DEFAULT, which is 5 itself, so 5 is stored
     * unchanged. Example: 12 with no files stores 5, while -1 to 4 are stored as given.
     */
    public void saveThemeId(int theme_id) {

        if (theme_id > app_themes[app_themes.length - 1]) {
            if (ReadThemeUtils.themeExists(theme_id + "") == false) {
                theme_id = THEME_DEFAULT;
            }
            SpUtil.getInstance().putInt("readTheme", theme_id);
            return;
        }
        SpUtil.getInstance().putInt("readTheme", theme_id);
    }

    /**
     * A null view skips only the page step; the drawer and menus have already been recoloured by
     * then.
     */
    private void changeThemeReader(BaseReadView bookReadView, int theme) {
        if (null == bookReadView) {
            return;
        }
        bookReadView.setTheme(theme);
    }

    /**
     * 阅读页顶部、底部菜单和设置面板的主题颜色
     */
    private void changeThemePopuwindow(ReadActivity activity,int theme_id){

        // Each colour below comes from the eye-care or normal slot of the theme's settings, or
        // from a resource colour when that slot is empty.
        boolean isEye = SpUtil.getInstance().getBoolean("read_theme_eye", false);

        // Only these two and nightIconColor get values before the settings branch. Every other
        // colour is assigned inside that branch, and the else branch returns, so all of them are
        // set before use.
        int iconBtnTextAddColor=ContextCompat.getColor(activity, R.color.white);
        int iconBtnTextListenColor=ContextCompat.getColor(activity, R.color.white);
        int main_bg;
        int backIconColor;
        int downloadIconColor;
        int moreIconColor;
        int iconBtnAddColor;
        int iconBtnListenColor;
        int bottomTextColor;
        int directoryIconColor;
        // Stays 0 in night mode. A colour filter of 0 with SRC_ATOP leaves the drawable's own
        // colours, so the night icon is not tinted then.
        int nightIconColor=0;
        int settingIconColor;

        int read_seekbar_thumb_color;
        int read_chapter_next_progress_color_1;
        int read_chapter_next_progress_color_2;
        int read_chapter_progress_text_color1;
        int read_chapter_progress_text_color2;
        int read_font_size_bg;

        int drawerLayoutTagTextColor;
        int drawerLayoutTabLineColor;
        int drawerLayoutContentMainColor;

        ReadThemeSettingBean themeSettingBean;
        // The built-in ids, including night and THEME5, read settings from assets; any other id
        // reads the downloaded theme's JSON.
        if (theme_id == THEME_NIGHT || theme_id == THEME1 || theme_id == THEME2 || theme_id == THEME3 || theme_id == THEME4
                || theme_id==  THEME5
        ) {
            themeSettingBean = ReadThemeUtils.getThemeSettingFromAssets(theme_id + "");
        } else {
            themeSettingBean = ReadThemeUtils.getThemeSettingFromJson(theme_id + "");
        }

        // Slot usage: read_1 tints icons, bottom texts and seek bar thumbs, and read_2 colours
        // seek bar tracks and the font-size buttons. read_5 colours button texts and the chapter
        // progress text, and read_6 colours button fills and the progress bubble.
        if (themeSettingBean != null && (themeSettingBean.getColor() != null)) {
            main_bg=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getBg_1_eye(),
                    activity, R.color.theme1_bg_eye) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getBg_1(),
                            activity, R.color.theme1_bg);

            backIconColor=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1_eye(),
                    activity, R.color.theme1_icon_back) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1(),
                            activity, R.color.theme1_icon_back);

            downloadIconColor=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1_eye(),
                    activity, R.color.theme1_icon_download) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1(),
                            activity, R.color.theme1_icon_download);

            moreIconColor=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1_eye(),
                    activity, R.color.theme1_icon_more) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1(),
                            activity, R.color.theme1_icon_more);


            iconBtnTextAddColor=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_5_eye(),
                    activity, R.color.white) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_5(),
                            activity, R.color.white);

            iconBtnTextListenColor=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_5_eye(),
                    activity, R.color.white) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_5(),
                            activity, R.color.white);

            iconBtnAddColor=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_6_eye(),
                    activity, R.color.theme1_icon_add_bookshelf) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_6(),
                            activity, R.color.theme1_icon_add_bookshelf);

            iconBtnListenColor=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_6_eye(),
                    activity, R.color.theme1_icon_listen) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_6(),
                            activity, R.color.theme1_icon_listen);


            bottomTextColor=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1_eye(),
                    activity, R.color.theme1_text_bottom) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1(),
                            activity, R.color.theme1_text_bottom);


            directoryIconColor=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1_eye(),
                    activity, R.color.theme1_icon_directory) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1(),
                            activity, R.color.theme1_icon_directory);

            // Checks the stored night flag rather than theme_id, so passing -1 while the flag is
            // off still tints the icon.
            if(!SpUtil.getInstance().getBoolean("isNight", false)){

                nightIconColor=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1_eye(),
                        activity, R.color.theme1_icon_night) :
                        getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1(),
                                activity, R.color.theme1_icon_night);

            }

            settingIconColor=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1_eye(),
                    activity, R.color.theme1_icon_setting) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1(),
                            activity, R.color.theme1_icon_setting);

            read_seekbar_thumb_color=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1_eye(),
                    activity, R.color.theme1_text_bottom_chapter_next) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1(),
                            activity, R.color.theme1_text_bottom_chapter_next);



            read_chapter_next_progress_color_1=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_2_eye(),
                    activity, R.color.theme1_bg_seekbar_progress_def_color) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_2(),
                            activity, R.color.theme1_bg_seekbar_progress_def_color);

            read_chapter_next_progress_color_2=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1_eye(),
                    activity, R.color.theme1_text_bottom_chapter_next) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1(),
                            activity, R.color.theme1_text_bottom_chapter_next);



            read_chapter_progress_text_color1=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_5_eye(),
                    activity, R.color.theme1_text_bottom_chapter_progress_color) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_5(),
                            activity, R.color.theme1_text_bottom_chapter_progress_color);

            read_chapter_progress_text_color2=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_6_eye(),
                    activity, R.color.theme1_bg_bottom_chapter_progress_color) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_6(),
                            activity, R.color.theme1_bg_bottom_chapter_progress_color);


            read_font_size_bg=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_2_eye(),
                    activity, R.color.theme1_bg_bottom_font_size_color) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_2(),
                            activity, R.color.theme1_bg_bottom_font_size_color);



            // These three use the application context, unlike the colours above, and colour the
            // pull-to-refresh header and frame.
            drawerLayoutTagTextColor = getInstance().getColorForThemeJsonBean(isEye ? themeSettingBean.getColor().getDirectory_1_eye()
                            : themeSettingBean.getColor().getDirectory_1(), MyApp.appContext,
                    R.color.theme1_text_drawerlayout_tag_list_name);

            drawerLayoutTabLineColor = getInstance().getColorForThemeJsonBean(isEye ? themeSettingBean.getColor().getDirectory_1_eye()
                            : themeSettingBean.getColor().getDirectory_1(), MyApp.appContext,
                    R.color.theme1_text_drawerlayout_tag_list_def);

            drawerLayoutContentMainColor = getInstance().getColorForThemeJsonBean(isEye ? themeSettingBean.getColor().getBg_1_eye()
                            : themeSettingBean.getColor().getBg_1(), MyApp.appContext,
                    R.color.theme1_bg);

        } else {
            // Missing settings rerun the whole method with THEME_DEFAULT. That rerun also passes
            // THEME_DEFAULT to changeNextPreTextColor.
            changeThemePopuwindow(activity,THEME_DEFAULT);
            return;
        }

        // The top bar, the bottom bar and rlReadAaSet below all share main_bg.
        activity.mLlBookReadTop.setBackgroundColor(main_bg);
        activity.ll_bottom_setting_1.setBackgroundColor(main_bg);

        // SRC_ATOP keeps each icon's shape and alpha and replaces its colour with the given one.
        activity.ivBack.getDrawable().setColorFilter(backIconColor, PorterDuff.Mode.SRC_ATOP);
        activity.download_book.getDrawable().setColorFilter(downloadIconColor, PorterDuff.Mode.SRC_ATOP);
        activity.mTvBookReadChangeSource.getDrawable().setColorFilter(moreIconColor, PorterDuff.Mode.SRC_ATOP);

        // The chapter navigation colours depend on the seek bar position as well as the theme, so
        // the activity computes them from both.
        activity.changeNextPreTextColor(activity.seekbar_chapter.getProgress(), theme_id);


        //目录
        activity.mTvBookReadToc.setTextColor(bottomTextColor);
        // getCompoundDrawables returns left, top, right and bottom drawables, so index 1 is the
        // icon drawn above the text.
        Drawable[] bookReadTocCompoundDrawable1s = activity.mTvBookReadToc.getCompoundDrawables();
        if (bookReadTocCompoundDrawable1s != null
                && bookReadTocCompoundDrawable1s.length > 0
                && bookReadTocCompoundDrawable1s[1] != null) {

            bookReadTocCompoundDrawable1s[1].setColorFilter(directoryIconColor, PorterDuff.Mode.SRC_ATOP);

        }
        //夜间模式
        activity.mTvBookReadMode.setTextColor(bottomTextColor);
        Drawable[] modeDrawables = activity.mTvBookReadMode.getCompoundDrawables();
        if (modeDrawables != null
                && modeDrawables.length > 0
                && modeDrawables[1] != null) {

            modeDrawables[1].setColorFilter(nightIconColor, PorterDuff.Mode.SRC_ATOP);

        }
        //设置
        activity.mTvBookReadSettings.setTextColor(bottomTextColor);
        Drawable[] settingDrawables = activity.mTvBookReadSettings.getCompoundDrawables();
        if (settingDrawables != null
                && settingDrawables.length > 0
                && settingDrawables[1] != null) {

            settingDrawables[1].setColorFilter(settingIconColor, PorterDuff.Mode.SRC_ATOP);

        }

        //阅读界面设置
        activity.seekbar_chapter.getThumb().setColorFilter(read_seekbar_thumb_color,PorterDuff.Mode.SRC_ATOP);
        // The progress part takes the read_1 colour and the remaining track takes the read_2
        // colour. The brightness seek bar below uses the same three colours.
        activity.seekbar_chapter.setProgressTintList(ColorStateList.valueOf(read_chapter_next_progress_color_2));
        activity.seekbar_chapter.setProgressBackgroundTintList(ColorStateList.valueOf(read_chapter_next_progress_color_1));

        activity.tv_chapter_progress.setTextColor(read_chapter_progress_text_color1);
        activity.tv_chapter_progress.getBackground().setColorFilter(read_chapter_progress_text_color2, PorterDuff.Mode.SRC_ATOP);


        activity.seekbarLightness.getThumb().setColorFilter(read_seekbar_thumb_color,PorterDuff.Mode.SRC_ATOP);
        activity.seekbarLightness.setProgressTintList(ColorStateList.valueOf(read_chapter_next_progress_color_2));
        activity.seekbarLightness.setProgressBackgroundTintList(ColorStateList.valueOf(read_chapter_next_progress_color_1));


        activity.rlReadAaSet.setBackgroundColor(main_bg);
        activity.ivBrightnessMinus.setTextColor(bottomTextColor);
        activity.tvFontsize_.setTextColor(bottomTextColor);

        activity.tvTheme.setTextColor(bottomTextColor);
        activity.tuan_page.setTextColor(bottomTextColor);
        activity.tv_auto_read.setTextColor(bottomTextColor);
        activity.tv_more_setting.setTextColor(bottomTextColor);

        activity.tv_protect_eyes.setTextColor(bottomTextColor);
        activity.tv_text_size.setTextColor(bottomTextColor);

        activity.tv_small_font.setTextColor(bottomTextColor);
        // These buttons tint their background drawables instead of setting a background colour,
        // which keeps the drawable's shape.
        activity.tv_small_font.getBackground().setColorFilter(read_font_size_bg, PorterDuff.Mode.SRC_ATOP);
        activity.tv_big_font.setTextColor(bottomTextColor);
        activity.tv_big_font.getBackground().setColorFilter(read_font_size_bg, PorterDuff.Mode.SRC_ATOP);
        activity.tv_more_theme.setTextColor(bottomTextColor);
        activity.tv_more_theme.getBackground().setColorFilter(read_font_size_bg, PorterDuff.Mode.SRC_ATOP);

        activity.tv_1.setTextColor(bottomTextColor);
        activity.tv_2.setTextColor(bottomTextColor);
        activity.tv_fangzhen.setTextColor(bottomTextColor);
        activity.tv_cover.setTextColor(bottomTextColor);
        activity.tv_slip.setTextColor(bottomTextColor);
        activity.tv_up_down.setTextColor(bottomTextColor);

        // The activity recolours the page-turn option drawables itself, after the texts above.
        activity.theme_truan_way_drawable();

        activity.tv_add_book_shelf.setTextColor(iconBtnTextAddColor);
        activity.tv_add_book_shelf.getBackground().setColorFilter(iconBtnAddColor, PorterDuff.Mode.SRC_ATOP);

        // The listen button is an image tinted through its view filter, unlike the bookshelf
        // button, whose background drawable is tinted.
        activity.iv_listen_bg.setColorFilter(iconBtnListenColor, PorterDuff.Mode.SRC_ATOP);
        activity.iv_listen_text.setTextColor(iconBtnTextListenColor);
        //其它

        activity.ptrClassicFrameLayout.setHeaderTextColor(drawerLayoutTagTextColor);
        // Both header colours come from the directory_1 slot. The frame background uses the same
        // bg_1 slot as main_bg but with its own fallback resource.
        activity.ptrClassicFrameLayout.setHeaderIvColor(drawerLayoutTabLineColor);
        activity.ptrClassicFrameLayout.setBackgroundColor(drawerLayoutContentMainColor);
    }


    /**
     * 目录、书签侧栏的主题颜色
     */
    private void changeThemeDrawerLayout(ReadActivity activity,int theme_id){
        // Colours the catalogue and bookmark drawer, choosing the settings source the same way
        // changeThemePopuwindow does.
        boolean isEye = SpUtil.getInstance().getBoolean("read_theme_eye", false);

        // These three defaults are overwritten in the settings branch, and the else branch
        // returns, so their initial values are never applied.
        int drawerLayoutTabSelectColor=ContextCompat.getColor(activity, R.color.black_33);
        int drawerLayoutTabNormalColor=ContextCompat.getColor(activity, R.color.black_99);
        int drawerLayoutContentColor=ContextCompat.getColor(activity, R.color.theme1_bg);
        int drawerLayoutTitleColor;
        int drawerLayoutLayoutBgColor;
        int drawerLayoutListBgColor;
        int drawerLayoutLayoutLineColor;

        ReadThemeSettingBean themeSettingBean;
        if (theme_id == THEME_NIGHT || theme_id == THEME1 || theme_id == THEME2 || theme_id == THEME3 || theme_id == THEME4
                || theme_id==  THEME5
        ) {
            themeSettingBean = ReadThemeUtils.getThemeSettingFromAssets(theme_id + "");
        } else {
            themeSettingBean = ReadThemeUtils.getThemeSettingFromJson(theme_id + "");
        }

        if (themeSettingBean != null && (themeSettingBean.getColor() != null)) {
            drawerLayoutTitleColor= isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1_eye(),
                    activity, R.color.theme1_text_drawerlayout_top_title) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getRead_1(),
                            activity, R.color.theme1_text_drawerlayout_top_title);

            drawerLayoutContentColor=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getDirectory_1_eye(),
                    activity, R.color.theme1_text_drawerlayout_top_author_desc) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getDirectory_1(),
                            activity, R.color.theme1_text_drawerlayout_top_author_desc);

            // In eye-care mode both the header and the list fall back to theme1_bg_eye, while
            // normal mode has a separate fallback for each.
            if(isEye){
                drawerLayoutLayoutBgColor= getColorForThemeJsonBean(themeSettingBean.getColor().getDirectory_4_eye(),
                        activity, R.color.theme1_bg_eye);
                drawerLayoutListBgColor= getColorForThemeJsonBean(themeSettingBean.getColor().getBg_1_eye(),
                        activity, R.color.theme1_bg_eye);
            }else{
                drawerLayoutLayoutBgColor = getColorForThemeJsonBean(themeSettingBean.getColor().getDirectory_4(),
                        activity, R.color.theme1_bg_drawerlayout_top_bottom);
                drawerLayoutListBgColor= getColorForThemeJsonBean(themeSettingBean.getColor().getBg_1(),
                        activity, R.color.theme1_bg_drawerlayout_list);
            }

            drawerLayoutTabSelectColor=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getDirectory_2_eye(),
                    activity, R.color.theme1_text_drawerlayout_top_author_desc) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getDirectory_2(),
                            activity, R.color.theme1_text_drawerlayout_top_author_desc);


            drawerLayoutTabNormalColor=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getDirectory_1_eye(),
                    activity, R.color.theme1_text_drawerlayout_top_author_desc) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getDirectory_1(),
                            activity, R.color.theme1_text_drawerlayout_top_author_desc);

            drawerLayoutLayoutLineColor=isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getLine_1_eye(),
                    activity, R.color.theme1_listview_divider) :
                    getColorForThemeJsonBean(themeSettingBean.getColor().getLine_1(),
                            activity, R.color.theme1_listview_divider);

        } else {
            // With no settings, the method reruns with THEME_DEFAULT, which also passes
            // THEME_DEFAULT to the adapters below.
            changeThemeDrawerLayout(activity,THEME_DEFAULT);
            return;
        }

        activity.iv_list_empty_bg.setColorFilter(drawerLayoutContentColor);
        activity.tv_order.setColorFilter(drawerLayoutContentColor);

        activity.rl_top.setBackgroundColor(drawerLayoutLayoutBgColor);
        activity.dialog_dir_tag.setBackgroundColor(drawerLayoutLayoutBgColor);
        activity.dialog_lv_dir.setBackgroundColor(drawerLayoutListBgColor);
        activity.iv_scroll_bar.setCardBackgroundColor(drawerLayoutLayoutBgColor);
        // The divider height is set to 1 dp converted to pixels, e.g. 3 px on a screen with
        // density 3.
        activity.dialog_lv_dir.getDivider().setColorFilter(drawerLayoutLayoutLineColor, PorterDuff.Mode.SRC_ATOP);
        activity.dialog_lv_dir.setDividerHeight(SizeUtils.dp2px(1));

        activity.dialog_lv_tag.setBackgroundColor(drawerLayoutListBgColor);
        activity.dialog_lv_tag.getDivider().setColorFilter(drawerLayoutLayoutLineColor, PorterDuff.Mode.SRC_ATOP);
        activity.dialog_lv_tag.setDividerHeight(SizeUtils.dp2px(1));
        activity.ll_book_tag_empty.setBackgroundColor(drawerLayoutListBgColor);

        activity.tv_list_empty_desc.setTextColor(drawerLayoutContentColor);
        activity.tv_title.setTextColor(drawerLayoutTitleColor);
        activity.tv_author.setTextColor(drawerLayoutContentColor);
        activity.tv_num.setTextColor(drawerLayoutContentColor);

        // Tab colours follow the selected state at the moment of this call; a later tab switch
        // must recolour the tabs itself.
        if(activity.dir_iv.isSelected()){//目录
            activity.dir_iv.setTextColor(drawerLayoutTabSelectColor);
        }else{
            activity.dir_iv.setTextColor(drawerLayoutTabNormalColor);
        }

        if(activity.tag_iv.isSelected()){//书签
            activity.tag_iv.setTextColor(drawerLayoutTabSelectColor);
        }else{
            activity.tag_iv.setTextColor(drawerLayoutTabNormalColor);
        }

        // Adapters that do not exist yet are skipped. initThemColor receives the id, and
        // notifyDataSetChanged redraws the rows with the new colours.
        if(activity.cataLogAdapter!=null){//目录列表
            activity.cataLogAdapter.initThemColor(theme_id);
            activity.cataLogAdapter.notifyDataSetChanged();
        }
        if(activity.bookMarkAdapter!=null){//书签列表
            activity.bookMarkAdapter.initThemColor(theme_id);
            activity.bookMarkAdapter.notifyDataSetChanged();
        }
    }



    /**
     * TextUtils.isEmpty covers both null and "", which fall back to the resource colour. Otherwise
     * Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB", e.g. "#FF0000" gives
     * 0xFFFF0000. It throws IllegalArgumentException for text it cannot parse, and that exception
     * propagates to the caller.
     */
    @ColorInt
    public int getColorForThemeJsonBean(@Size(min = 1) String jsonColor_id, @NonNull Context context, @ColorRes int color_res) {
        if (TextUtils.isEmpty(jsonColor_id)) {
            return ContextCompat.getColor(context, color_res);
        } else {
            return Color.parseColor(jsonColor_id);

        }
    }

    /**
     * 初始化启动页背景颜色
     */
    public void initStartBgColor(View view) {
        int bg_color;
        boolean isEye = getInstance().isProductEye();
        // getReadTheme may rewrite the stored theme as a side effect, e.g. a stored 2 becomes 5.
        int theme_id = getInstance().getReadTheme();
        if (theme_id == THEME_NIGHT || theme_id == THEME1 || theme_id == THEME2 || theme_id == THEME3 || theme_id == THEME4
                || theme_id==  THEME5
        ) {
            ReadThemeSettingBean themeSettingBean = ReadThemeUtils.getThemeSettingFromAssets(theme_id + "");
            if (themeSettingBean != null && (themeSettingBean.getColor() != null)) {
                bg_color = getInstance().getColorForThemeJsonBean(isEye ? themeSettingBean.getColor().getBg_1_eye() : themeSettingBean.getColor().getBg_1(),
                        MyApp.appContext, R.color.theme1_bg);
            } else {
                bg_color = isEye ?ContextCompat.getColor(MyApp.appContext, R.color.theme1_bg_eye) :
                        ContextCompat.getColor(MyApp.appContext, R.color.theme1_bg);
            }
        } else {
            // Downloaded themes use fixed theme2 resource colours here; their JSON settings are
            // not read.
            bg_color = isEye ? ContextCompat.getColor(MyApp.appContext, R.color.theme2_bg_eye) :
                    ContextCompat.getColor(MyApp.appContext, R.color.theme2_bg);

        }

        view.setBackgroundColor(bg_color);
    }

    /**
     * Writes THEME_DEFAULT directly, skipping the checks in saveThemeId and leaving the night flag
     * as it is.
     */
    public void resetTheme() {
        SpUtil.getInstance().putInt("readTheme", THEME_DEFAULT);
    }

    /**
     * 封面页文字颜色
     */
    public int getFirstPageTextPaintMainColor() {
        // The THEME1 text colour is the starting value, and every branch below reassigns it.
        int text_color = ContextCompat.getColor(MyApp.appContext, R.color.theme1_text_color);

        // In night mode getReadTheme returns -1, which takes the assets branch below.
        int theme_id = getReadTheme();
        boolean isEye = SpUtil.getInstance().getBoolean("read_theme_eye", false);

        if (theme_id == THEME_NIGHT || theme_id == THEME1 || theme_id == THEME2 || theme_id == THEME3 || theme_id == THEME4
                || theme_id==  THEME5
        ) {
            ReadThemeSettingBean themeSettingBean = ReadThemeUtils.getThemeSettingFromAssets(theme_id + "");
            if (themeSettingBean != null && (themeSettingBean.getColor() != null)) {
                text_color = isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getCover_2_eye(),
                        MyApp.appContext, R.color.theme1_text_color_eye) :
                        getColorForThemeJsonBean(themeSettingBean.getColor().getCover_2(),
                                MyApp.appContext, R.color.theme1_text_color);
            } else {
                text_color = isEye ? ContextCompat.getColor(MyApp.appContext, R.color.theme1_text_color_eye)
                        : ContextCompat.getColor(MyApp.appContext, R.color.theme1_text_color);
            }
        }else {
            // Cover text uses the cover_2 slot of a downloaded theme's JSON. A missing file gives
            // the THEME1 resource colours, not THEME_DEFAULT's settings.
            ReadThemeSettingBean themeSettingBean = ReadThemeUtils.getThemeSettingFromJson(theme_id + "");
            if (themeSettingBean != null && (themeSettingBean.getColor() != null)) {
                  text_color = isEye ? getColorForThemeJsonBean(themeSettingBean.getColor().getCover_2_eye(),
                        MyApp.appContext, R.color.theme1_text_color_eye) :
                        getColorForThemeJsonBean(themeSettingBean.getColor().getCover_2(),
                                MyApp.appContext, R.color.theme1_text_color);
            } else {
                text_color = isEye ? ContextCompat.getColor(MyApp.appContext, R.color.theme1_text_color_eye)
                        : ContextCompat.getColor(MyApp.appContext, R.color.theme1_text_color);
            }
        }

        return text_color;
    }


    /**
     * 获取图片边框颜色
     */
    public int getFirstPageBorderColor(int theme_id) {
        // Unlike getFirstPageTextPaintMainColor, the theme id is passed in rather than read from
        // storage. The black_bf starting value is replaced on every path below.
        boolean isEye = getInstance().isProductEye();
        int border_color =  ContextCompat.getColor(MyApp.appContext, R.color.black_bf);
        if (theme_id == THEME_NIGHT || theme_id == THEME1 || theme_id == THEME2 || theme_id == THEME3 || theme_id == THEME4
                || theme_id==  THEME5
        ) {
            ReadThemeSettingBean themeSettingBean = ReadThemeUtils.getThemeSettingFromAssets(theme_id + "");
            if (themeSettingBean != null && (themeSettingBean.getColor() != null)) {
                border_color = getInstance().getColorForThemeJsonBean(isEye ? themeSettingBean.getColor().getCover_1_eye() : themeSettingBean.getColor().getCover_1(),
                        MyApp.appContext, R.color.theme1_cover_border_line);
            } else {
                // Missing settings take THEME_DEFAULT's border colour through a recursive call
                // with that id.
                border_color = getFirstPageBorderColor(THEME_DEFAULT);
            }
        } else {
            ReadThemeSettingBean themeSettingBean = ReadThemeUtils.getThemeSettingFromJson(theme_id + "");
            if (themeSettingBean != null && (themeSettingBean.getColor() != null)) {
                border_color = getInstance().getColorForThemeJsonBean(isEye ? themeSettingBean.getColor().getCover_1_eye() : themeSettingBean.getColor().getCover_1(),
                        MyApp.appContext, R.color.theme1_cover_border_line);
            } else {
                border_color = getFirstPageBorderColor(THEME_DEFAULT);
            }
        }
        return border_color;
    }

    /**
     * Supplies THEME_DEFAULT when the class loads and returns THEME5 (5).
     */
    private static int getDefReadTheme() {
        return THEME5;
    }
}
