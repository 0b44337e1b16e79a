package com.zaldevex.literature.ui.read;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.literature.models.bean.CataLogBean;
import com.zaldevex.literature.models.bean.ReadThemeSettingBean;
import com.zaldevex.literature.models.db.FreeVipChpaterTable;
import com.zaldevex.literature.models.db.NoSubReadeTable;
import com.zaldevex.literature.models.intel.BookReadContract;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.ui.read.adapter.CataLogAdapter;
import com.zaldevex.literature.ui.read.manager.CacheManager;
import com.zaldevex.literature.ui.read.manager.ObservableManager;
import com.zaldevex.literature.ui.read.manager.ReaderThemeManager;
import com.zaldevex.literature.ui.read.presenter.ReadPresenter;
import com.zaldevex.literature.ui.read.readView.BaseReadView;
import com.zaldevex.literature.ui.read.support.NetStateChangeObserver;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.PicassoUtil;
import com.zaldevex.literature.util.ReadThemeUtils;
import com.zaldevex.literature.util.SpUtil;
import com.zaldevex.literature.util.ToastUtils;
import com.zaldevex.literature.util.glide.GlideAppUtil;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class ReadActivity extends BaseActivity implements BookReadContract.View, View.OnClickListener, Function<Void, Object>,
        NetStateChangeObserver {
    public TextView monthlyMsg;
    private BaseReadView mPageWidget;


    //目录
    private List<CataLogBean> mChapterList = new ArrayList<>();
    public int currentChapter = 0;
    /*第一次进入*/
    private boolean startRead = true;

    private int curThemeId = ReaderThemeManager.THEME_DEFAULT;

    /*监听电池变化*/
    private IntentFilter intentFilter = new IntentFilter();
    public ReadPresenter readPresenter;
    private String bookId;
    private String bookUrl = "";
    private String bookTitle = "";
    public String author = "";
    public String isSubAuto = "1";
    public String isFree = "0";//是否是免费书籍：0免费，1收费
    public int lengthType;//长短篇类型（1为短篇,2为长篇）

    public int bookType;//1:漫画,2:小说书
    public String isMonthUser;

    private boolean isFromSD = false;

    private int barScrollHeight;
    /**
     * 目录收拾高度
     */
    public int chapterListScrollHeight = -1;
    /**
     * 0 means the catalogue is listed in ascending order; any other value means reversed, as
     * clickChapterList reads it.
     */
    private int current_order = 0;
    private int mOpenChapterId = 0;
    private NoSubReadeTable noSubReadeTable;
    private FreeVipChpaterTable freeVipChpaterTable;

    /**
     * Accumulated drag distance over the catalogue, always kept within [0,
     * chapterListScrollHeight] after each scroll.
     */
    private float listScrollDistance = 0;
    private GestureDetector mGestureDetector;

    /**
     * Drives the catalogue scroll bar from drags. onScroll adds each distanceY to
     * listScrollDistance and clamps it to [0, chapterListScrollHeight]. The clamped fraction then
     * places the bar: with a height of 2000 and a distance of 500 the index is 0.25, so a
     * barScrollHeight of 400 gives scrollBar(100). Every callback returns false, so none reports
     * the event as consumed.
     */
    private void recommendRvScroll() {
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                Log.i("test1", "onDown: ");
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                super.onShowPress(e);
                Log.i("test1", "onShowPress: ");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.i("test1", "onSingleTapUp: ");
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                chapterListScrollHeight();
                Log.i("test1", "onScroll: e1-" +e1.getY()+"-e2-" + e2.getY()+"====distanceY: " + distanceY);
                listScrollDistance = listScrollDistance +distanceY;
                listScrollDistance = Math.max(0,listScrollDistance);
                listScrollDistance = Math.min(listScrollDistance,chapterListScrollHeight);

                float index = listScrollDistance/chapterListScrollHeight;
                scrollBar(barScrollHeight * index);
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                Log.i("test1", "onLongPress: ");
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.i("test1", "onFling: " + velocityY);
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Log.i("test1", "onDoubleTap: ");
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                Log.i("test1", "onDoubleTapEvent: ");
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.i("test1", "onSingleTapConfirmed: ");
                return false;
            }

            @Override
            public boolean onContextClick(MotionEvent e) {
                Log.i("test1", "onContextClick: ");
                return false;
            }
        });

    }



    /**
     * Scrolls the bar's parent, not the bar. A negative scrollTo offset moves the content down, so
     * larger distances push the bar further down. The float is truncated to whole pixels.
     */
    private void scrollBar(float distanceY) {
        View cl = (View) iv_scroll_bar.getParent();
        cl.scrollTo(0 , (int)-distanceY);
    }


    /**
     * 点击目录跳转到指定章节
     */
    private void clickChapterList(int position) {
        // Maps a list row to a chapter id. In ascending order (current_order 0), row 0 is chapter
        // 1. Otherwise the row is counted from the end: with 100 entries, row 0 gives 99 and row
        // 99 gives 0.
        int chapterId;
        if (current_order == 0) {
            chapterId = position + 1;
        } else {
            chapterId = mChapterList.size() - position - 1;
        }

        // Local files never hit the network, so only online books are checked. With no connection,
        // only a cached chapter may open; otherwise a toast is shown and the current chapter
        // stays.
        if (!isFromSD) {
            if (NetUtils.checkNet() == NetType.TYPE_NONE) {
                //非本地文件 判断缓存里面是否有
                if (!CacheManager.getInstance().isExitChapter(bookId, chapterId)) {
                    ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
                    return;
                }
            }
        }
        // currentChapter is set first because every following step reads it. startRead marks the
        // next load as a fresh entry into a chapter.
        currentChapter = chapterId;
        mPageWidget.removeKey(currentChapter);
        startRead = true;
        readPresenter.getAuthorSay(bookId, currentChapter + "");
        cataLogAdapter.setCurrentChapter(currentChapter);
        closeDrawers();
        hideReadBar();
        readCurrentChapterItemClick();

    }


    /**
     * 是否开启自动锁屏功能，默认不开启
     */
    private void isStopAutoLockSreen() {
        // "read_auto_lock" defaults to false. When it is set, the screen is kept on while this
        // window is shown; otherwise the flag is cleared.
        if (SpUtil.getInstance().getBoolean("read_auto_lock", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 亮屏
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 取消息屏
        }
    }




    public void theme_truan_way_drawable(){
        boolean isEyeMode = ReaderThemeManager.getInstance().isProductEye();
        int theme = ReaderThemeManager.getInstance().getReadTheme();
        int checkbg = 0;
        int uncheckbg = 0;

        // Every listed theme falls through to default, so all themes are resolved the same way,
        // from their JSON settings.
        switch (theme){
            case -1:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            default:
                ReadThemeSettingBean themeSettingFromJson = ReadThemeUtils.getThemeSettingFromJson(theme + "");
                if (themeSettingFromJson != null) {
                    if (themeSettingFromJson.getColor() != null) {
                        checkbg = ReaderThemeManager.getInstance().getColorForThemeJsonBean(isEyeMode ? themeSettingFromJson.getColor().getRead_2_eye() : themeSettingFromJson.getColor().getRead_2(),this,R.color.white_ec);
                        uncheckbg = ReaderThemeManager.getInstance().getColorForThemeJsonBean(isEyeMode ? themeSettingFromJson.getColor().getRead_1_eye() : themeSettingFromJson.getColor().getRead_1(),this,R.color.black_33);
                    }
                }
                break;
        }
        // All four turn-mode buttons are first tinted checkbg, then only the saved mode gets
        // uncheckbg. A saved value outside 0-3 leaves all four tinted checkbg. If the theme JSON
        // or its colour block is missing, both tints stay 0; SRC_ATOP with a fully transparent
        // colour leaves each background unchanged.
        tv_fangzhen.getBackground().setColorFilter(checkbg, PorterDuff.Mode.SRC_ATOP);
        tv_slip.getBackground().setColorFilter(checkbg, PorterDuff.Mode.SRC_ATOP);
        tv_cover.getBackground().setColorFilter(checkbg, PorterDuff.Mode.SRC_ATOP);
        tv_up_down.getBackground().setColorFilter(checkbg, PorterDuff.Mode.SRC_ATOP);

        int mode = SpUtil.getInstance().getInt("read_turn_way" , 0);
        switch (mode) {
            case 0:
                tv_fangzhen.getBackground().setColorFilter(uncheckbg, PorterDuff.Mode.SRC_ATOP);
                break;
            case 1:
                tv_slip.getBackground().setColorFilter(uncheckbg, PorterDuff.Mode.SRC_ATOP);
                break;
            case 2:
                tv_cover.getBackground().setColorFilter(uncheckbg, PorterDuff.Mode.SRC_ATOP);
                break;
            case 3:
                tv_up_down.getBackground().setColorFilter(uncheckbg, PorterDuff.Mode.SRC_ATOP);
                break;
        }
    }

    /**
     * Resets only three buttons; tv_up_down keeps whatever background it already has.
     */
    @SuppressLint("ResourceType")
    private void init_truan_way_drawable(){

        tv_fangzhen.setBackgroundResource(R.drawable.circle_white_solid);
        tv_slip.setBackgroundResource(R.drawable.circle_white_solid);
        tv_cover.setBackgroundResource(R.drawable.circle_white_solid);
    }


    @SuppressLint("ResourceType")
    private void init_line_space_drawable(){
        tv_linespce_small.setBackgroundResource(R.drawable.circle_white_solid);
        tv_linespace_middle.setBackgroundResource(R.drawable.circle_white_solid);
        tv_linespace_big.setBackgroundResource(R.drawable.circle_white_solid);

        // The colour resource is read as a string and parsed, which is why the ResourceType lint
        // check is suppressed. Color.parseColor throws IllegalArgumentException if the text is not
        // a colour.
        tv_linespce_small.setTextColor(Color.parseColor(getString(R.color.titleBarTitle)));
        tv_linespace_big.setTextColor(Color.parseColor(getString(R.color.titleBarTitle)));
        tv_linespace_middle.setTextColor(Color.parseColor(getString(R.color.titleBarTitle)));
    }


    /**
     * 显示目录
     */
    private void openDrawers() {
        if (drawer_layout != null) {
            drawer_layout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * 关闭目录
     */
    private void closeDrawers() {
        if (drawer_layout != null) {
            drawer_layout.closeDrawers();
        }
    }

    public CataLogAdapter cataLogAdapter;
    private DrawerLayout drawer_layout;
    private View share_book_view;
    public TextView mTvBookReadTocTitle, mTvBookReadReading, mTvBookReadDownload, book_name, book_author,
            tv_title, tv_author , tv_fangzhen, tv_slip, tv_cover, tv_up_down, tv_linespce_small, tv_linespace_middle, tv_linespace_big;
    public LinearLayout mTvBookReadCommunity, ll_add_book_tag, ll_auto_purch, ll_baoyue;


    public TextView mTvBookReadMode;


    public CardView iv_scroll_bar;
    public ImageView book_iv, mTvBookReadChangeSource, download_book, iv_book_img , wenMan;

    private ImageButton ib_is_auto_purch;
    public TextView tv_add_book_shelf;
    public TextView go_month, no_go_month;
    private DialogUtils addMonthlyDialog;


    /**
     * The dialog reuses the shelf layout. go_month is bound to not_add_shelf and no_go_month to
     * add_shelf.
     */
    private void initMonthlyDialog() {
        addMonthlyDialog = new DialogUtils();
        View view = getLayoutInflater().inflate(R.layout.addshelf_dialog, null);
        go_month = (TextView) view.findViewById(R.id.not_add_shelf);
        no_go_month = (TextView) view.findViewById(R.id.add_shelf);
        monthlyMsg = (TextView) view.findViewById(R.id.tv_add_shelf_msg);

        addMonthlyDialog.displayDialog(mContext, view, Gravity.CENTER, true, false);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void initDatas() {
        // An absent or empty extra leaves mOpenChapterId at 0. Text that is not a number throws
        // NumberFormatException here.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("bundle_chapter_id"))){
            mOpenChapterId=Integer.parseInt(getIntent().getStringExtra("bundle_chapter_id"));
        }
        noSubReadeTable = new NoSubReadeTable(mContext);
        freeVipChpaterTable = new FreeVipChpaterTable(mContext);
        noSubReadeTable.open();
        freeVipChpaterTable.open();

        // recommendBooks is read without a null check, so it must be set before initDatas runs.
        // wenMan, isPaid and bookMark are also compared with equals directly, so none may be null.
        author = recommendBooks.author;
        bookId = recommendBooks._id;
        bookUrl = recommendBooks.cover;
        bookTitle = recommendBooks.title;
        isSubAuto = recommendBooks.isPaid;
        isFree = recommendBooks.isFree;
        isMonthUser = recommendBooks.bookMark;
        lengthType = recommendBooks.length_type;
        bookType = recommendBooks.bookType;

        // Stores the current book under "BookShelfRecomeBooks".
        SpUtil.getInstance().putObject("BookShelfRecomeBooks",recommendBooks);

        if (recommendBooks.visible == 0) {
            ll_add_book_tag.setVisibility(View.GONE);
            share_book_view.setVisibility(View.GONE);
        } else {
            ll_add_book_tag.setVisibility(View.VISIBLE);
            share_book_view.setVisibility(View.VISIBLE);
        }

        if (recommendBooks.wenMan.equals("1")){//是否是文漫
            wenMan.setVisibility(View.VISIBLE);
            if (recommendBooks.bookType == 1) {//漫画
                wenMan.setImageResource(R.mipmap.detail_title_manhuaicon);
            } else {//默认小说
                wenMan.setImageResource(R.mipmap.detail_title_xiaoshuoicon);
            }
        }else{
            wenMan.setVisibility(View.GONE);
        }

        if (recommendBooks.visible == 0) {
            ll_add_book_tag.setVisibility(View.GONE);
            share_book_view.setVisibility(View.GONE);
        } else {
            ll_add_book_tag.setVisibility(View.VISIBLE);
            share_book_view.setVisibility(View.VISIBLE);
        }

        // Long-form books (type 2) hide the auto-purchase row, and nothing here shows it again.
        // Local files hide it too, further down.
        if (lengthType == 2) {
            ll_auto_purch.setVisibility(View.GONE);
        }
        readPresenter.getCommentCount(bookId);

        // Only "0" shows the unchecked auto-purchase icon; any other value shows it as checked.
        if (isSubAuto.equals("0")) {
            ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_normal);
        } else {
            ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_pressed);
        }

        // The monthly row is hidden only for "0"; any other value leaves its current visibility
        // unchanged.
        if (isMonthUser.equals("0")) {//是否购买包月1
            ll_baoyue.setVisibility(View.GONE);
        }

        PicassoUtil.setPiscassoLoadImage(mContext, bookUrl, R.mipmap.zw_icon, book_iv);
        book_author.setText(author);
        tv_author.setText(author);
        book_name.setText(bookTitle);
        tv_title.setText(bookTitle);

        if(isFromSD){
            ll_auto_purch.setVisibility(View.GONE);
        }

        mTvBookReadTocTitle.setText(recommendBooks.title);
        // Actions are only added to the filter here, for battery level and minute ticks.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);// 电池状态改变的广播监听
        intentFilter.addAction(Intent.ACTION_TIME_TICK); //时间改变的广播监听

        // Glide refuses to start a load for a destroyed activity. The observer registration is
        // skipped in that case as well.
        if (!isDestroyed()) {
            GlideAppUtil.loadRoundCornerImg(this, recommendBooks.cover, iv_book_img, 20);
            ObservableManager.newInstance().registerObserver("ReadActivity", this);
        }
    }


    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void configViews() {
        // The page widget must exist before initTheme, which applies the theme to mPageWidget.
        // Local files skip the chapter-list request, the shelf check and the theme.
        hideStatusBar();
        initAASet();
        initPagerWidget();


        // The mode button offers the opposite of the current mode: in night mode it shows the day
        // label and icon.
        boolean nightMode = SpUtil.getInstance().getBoolean("isNight", false);
        mTvBookReadMode.setText(getString(nightMode ? R.string.book_read_mode_day_manual_setting :
                R.string.book_read_mode_night_manual_setting));
        Drawable drawable = ContextCompat.getDrawable(mContext, nightMode ? R.mipmap.ic_menu_mode_day_manual :
                R.mipmap.ic_menu_mode_night_normal_read);
        // setCompoundDrawables uses the bounds exactly as given, so without them the drawable
        // would have empty bounds and not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvBookReadMode.setCompoundDrawables(null, drawable, null, null);

        if (isFromSD) {
            download_book.setVisibility(View.GONE);
            mTvBookReadReading.setVisibility(View.GONE);

            disCustomLoading();
            gone(mTvBookReadCommunity, mTvBookReadChangeSource, mTvBookReadDownload);
        } else {
            showCustomLoading();
            readPresenter.getChapterList(bookId, "0");

            isAddBookshelf();
            initTheme();
        }
    }


    /**
     * 初始化主题色
     */
    private void initTheme() {
        ReaderThemeManager.getInstance().changeTheme(this, mPageWidget, curThemeId);
    }


    /**
     * The add-to-shelf button is hidden when the book is marked as in the shelf. Logged-in users
     * are also checked against the cached "OneShouchang" list by article id, and local files hide
     * it too. Logged-out users always see it, even for local files.
     */
    private void isAddBookshelf() {

        if(recommendBooks!=null && ! recommendBooks.isInShelf){
            if (MyApp.user != null) {
                List<Book> oneShouchang = SpUtil.getInstance().getObject("OneShouchang", null);
                boolean isInShelf = false;
                if (oneShouchang != null) {
                    for (int i = 0; i < oneShouchang.size(); i++) {
                        if (String.valueOf(oneShouchang.get(i).getArticleid()).equals(bookId)) {
                            isInShelf = true;
                        }
                    }
                }
                if (isFromSD || isInShelf) {
                    tv_add_book_shelf.setVisibility(View.GONE);
                } else {
                    tv_add_book_shelf.setVisibility(View.VISIBLE);
                }
            } else {
                tv_add_book_shelf.setVisibility(View.VISIBLE);
            }
        }else{
            tv_add_book_shelf.setVisibility(View.GONE);
        }
    }


    /**
     * Requests, under code 123, only the permissions not yet granted. When all are granted, no
     * request is made.
     */
    private void initPermission() {
        String[] permissions = new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE};

        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            int checkselfper = ContextCompat.checkSelfPermission(mContext, permission);
            if (checkselfper != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }

        String[] per_permission = new String[mPermissionList.size()];
        if (!mPermissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(per_permission), 123);
        }

    }

}
