/*
 * Shows the signed-in user's recently read books as a swipe-to-delete list, with a header carousel
 * of free books grouped four to a page. onCreate builds the views first, then asks
 * RecentReadPresenter and FindPresenter for data, and the results return through the view
 * callbacks (readRecent, noRecent, getFreeBook, getFailure, netError, failure). A delete removes
 * the row at once and keeps the book and its index in pendingBook/pendingPos; the delete callbacks
 * then either drop it for good or put it back through restorePending. A Handler moves the carousel
 * forward every 3 seconds while it has more than one page; dragging and onDestroy clear its queue.
 * Tapping a row opens DetailActivity with that book.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.BannerAdapterFourFind;
import com.zaldevex.literature.adapter.SlideAdapter;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.intel.SlideViewDeleteListener;
import com.zaldevex.literature.intel.SlideViewOnItemClick;
import com.zaldevex.literature.listener.IFindView;
import com.zaldevex.literature.model.IRecentReadView;
import com.zaldevex.literature.presenter.FindPresenter;
import com.zaldevex.literature.presenter.RecentReadPresenter;
import com.zaldevex.literature.swipe.SwipeMenu;
import com.zaldevex.literature.swipe.SwipeMenuCreator;
import com.zaldevex.literature.swipe.SwipeMenuItem;
import com.zaldevex.literature.swipe.SwipeMenuListView;
import com.zaldevex.literature.uiview.CustomViewPager;
import com.zaldevex.literature.util.DensityUtil;
import com.zaldevex.literature.util.ToastUtil;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecentReadActivity extends BaseAppActivity implements IRecentReadView,SlideViewDeleteListener,View.OnClickListener,SlideViewOnItemClick,IFindView {

    /**
     * Backing list shared with SlideAdapter: readRecent appends to it, deletes remove from it,
     * restorePending reinserts, and the adapter is notified after each change.
     */
    private List<Book> bookList = new ArrayList<>();
    private SlideAdapter slideAdapter;
    private RecentReadPresenter presenter;

    private LinearLayout llJingPin, llYeuDuTitle;
    private RelativeLayout rl_back;
    private SwipeMenuListView sliderView;
    private ToastUtil toastUtil;

    private RelativeLayout no_recent_read;

    private FindPresenter presenterList;

    private CustomViewPager viewPager;

    private BannerAdapterFourFind bannerAdapterFour;

    /**
     * Message code the Handler uses to turn the carousel one page forward.
     */
    private final int HOME_AD_RESULT = 1;

    private Handler mHandler;

    private LinearLayout ll_index_container;
    /**
     * Free books split into pages of up to four; its size decides the number of indicator dots,
     * whether paging is enabled and whether autoplay is scheduled.
     */
    private List<List<Book>> listListBook = new ArrayList<>();
    /**
     * One slot for the row removed while its server delete is pending; pendingBook is null when
     * nothing is pending, so a second delete before the reply replaces the first.
     */
    private Book pendingBook;
    private int pendingPos;

    public RecentReadActivity() {
        // On HOME_AD_RESULT the pager scrolls smoothly to the next position; the page change
        // reaches onPageSelected, which queues the next message, so the two form the 3-second
        // loop.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HOME_AD_RESULT:
                        // 把当前的页面设置成下一个页面
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                        break;
                }
            }
        };
    }

    private int localWigth = 0;
    private int localHeigth = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in the app-wide activity list here and removed again in onDestroy.
        CommonApp.activityList.add(this);
        // Created before initView and getData because getData calls getFreeBook on it.
        presenterList = new FindPresenter(this);
        setContentView(R.layout.activity_recent_read);
        toastUtil = new ToastUtil();
        // Views and slideAdapter must exist before getData, since the presenter callbacks write to
        // them.
        initView();
        getData();
    }

    private void getData() {
        // The delete handlers reuse this presenter, so it has to be created before any row can be
        // deleted.
        presenter = new RecentReadPresenter(this);
        // With no logged-in user nothing is requested. The login screen opens with the "isback"
        // extra instead, and both lists stay empty.
        if(CommonApp.user != null){
            // The user id is passed as a string; the answer arrives in readRecent or noRecent.
            presenter.getRecentRead(CommonApp.user.getUserid() + "", "recentRead");
            presenterList.getFreeBook(13);
        }else{
            Intent intent = new Intent();
            intent.setClass(this,LoginActivity.class);
            intent.putExtra("isback",true);
            startActivity(intent);
        }

    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        no_recent_read = (RelativeLayout) findViewById(R.id.no_recent_read);

        sliderView = (SwipeMenuListView) findViewById(R.id.list);

        // The header holds the list title, the free-book section, the carousel and its dots; once
        // added to the list it takes position 0, which is why the row click subtracts one.
        View headView = View.inflate(this, R.layout.adapter_activity_recentread_head, null);
        llYeuDuTitle = (LinearLayout) headView.findViewById(R.id.ll1);
        llJingPin = (LinearLayout) headView.findViewById(R.id.llJingPin);
        ll_index_container = (LinearLayout) headView.findViewById(R.id.ll_index_container);

        viewPager = (CustomViewPager) headView.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Each selection restarts autoplay, and removing any queued message first keeps just
            // one advance pending.
            @Override
            public void onPageSelected(int position) {
                // The pager position is reduced modulo the page count, so positions past the last
                // page still light the matching dot.
                refreshPoint(position % listListBook.size());
                // 首先判断是否有数据
                if (listListBook.size() > 1) {
                    //判断当前是否有没处理的消息
                    if (mHandler.hasMessages(HOME_AD_RESULT)) {
                        //如果有就移除
                        mHandler.removeMessages(HOME_AD_RESULT);
                    }
                    // 给一个延时消息,3秒轮播功能
                    mHandler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listListBook.size() > 1) {
                    switch (state) {
                        // 表示没有滚动 静止状态
                        case ViewPager.SCROLL_STATE_IDLE:
                            break;
                        // 表示触摸滚动 拖动状态
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            //判断当前是否有没处理的消息
                            if (mHandler.hasMessages(HOME_AD_RESULT)) {
                                //如果有就移除
                                mHandler.removeMessages(HOME_AD_RESULT);
                            }
                            break;
                        // 表示松开后还没有完全停下来的释放状态
                        case ViewPager.SCROLL_STATE_SETTLING:
                            break;
                    }
                }
            }
        });

        // Returning false leaves every touch to the pager's own scrolling.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // 首先判断是否有数据
        if (listListBook.size() > 1) {
            //给一个延时,开启轮播功能
            mHandler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);
        }

        rl_back.setOnClickListener(this);

        slideAdapter = new SlideAdapter(bookList, this);
        slideAdapter.setSlideViewDeleteListener(this);
        slideAdapter.setSlideViewOnItemClick(this);
        // The guard keeps the header from being added twice, and it is added before setAdapter.
        if (sliderView.getHeaderViewsCount() == 0) {
            sliderView.addHeaderView(headView);
        }
        sliderView.setAdapter(slideAdapter);


        // Each row's menu gets one delete item, which is menu index 0 and matches case 0 in the
        // click listener below.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(ScreenUtils.dpToPxInt(100));
                // set a icon
                deleteItem.setIcon(R.mipmap.del_icon_normal);
                // set item title
                deleteItem.setTitle("删除");
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        // set creator
        sliderView.setMenuCreator(creator);
        sliderView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The row is removed locally, then the server delete is requested; a
                        // failure puts it back. Here position is used directly as the bookList index.
                        pendingPos = position;
                        pendingBook = bookList.remove(position);
                        slideAdapter.notifyDataSetChanged();
                        // The reply arrives in deleteRecentReadSuccess or deleteRecentReadFailure;
                        // netError and failure also restore the pending row.
                        presenter.deleteRecentRead(CommonApp.user.getUserid()+ "", pendingBook.getArticleid() + "");
                        break;
                }
            }
        });

        sliderView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                Book book = bookList.get(position - 1);//因为有一个headView
                intent.putExtra("book", book);
                // If the stored progress starts with 0 while the server reports a page, the server
                // page is saved as local progress first; for example pagenum 5 with stored [0, …]
                // saves (articleid, 5, 0, 0), so the reader resumes on page 5.
                int[] currentPosition = SettingManager.getInstance().getReadProgress(book.getArticleid() + "");
                if (currentPosition[0] == 0 && book.getPagenum() > 0) {
                    SettingManager.getInstance().saveReadProgress(book.getArticleid() + "", book.getPagenum(), 0, 0);
                }
                intent.putExtras(bundle);
                intent.setClass(RecentReadActivity.this, DetailActivity.class);
                startActivity(intent);
            }

        });
    }

    // 设置ViewPager对应的索引灯
    private void refreshPoint(int pos) {
        // Every dot is disabled, then only the one at pos is enabled; a pos outside the range
        // leaves all dots disabled.
        if (ll_index_container != null) {
            for (int i = 0; i < ll_index_container.getChildCount(); i++) {
                ll_index_container.getChildAt(i).setEnabled(false);
                if (i == pos) {
                    ll_index_container.getChildAt(i).setEnabled(true);
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void readRecent(List<Book> list) {
        // The empty-state view is hidden on any reply; the title shows only when at least one book
        // came back, and the books are appended to the current list.
        no_recent_read.setVisibility(View.GONE);
        if(list != null && list.size() >= 1){
            llYeuDuTitle.setVisibility(View.VISIBLE);
            bookList.addAll(list);
        }else{
            llYeuDuTitle.setVisibility(View.GONE);
        }
        slideAdapter.notifyDataSetChanged();
    }

    @Override
    public void getFreeBook(List<Book> list) {
        llJingPin.setVisibility(View.VISIBLE);
        listListBook.clear();
        if (list.size() != 0) {
            //取到分页数
            int pageCount = (list.size() + 3) / 4;
            for (int page = 1; page <= pageCount; page++) {
                List<Book> pageList = new ArrayList<>();
                //将数据按每页四条分页
                for (int i = (page - 1) * 4 + 1; i <= page * 4; i++) {
                    if (i <= list.size()) {
                        pageList.add(list.get(i - 1));
                    }
                }
                if (null != pageList && 0 != pageList.size()) {
                    listListBook.add(pageList);
                }
            }
        }
            // The adapter is built even when there are no pages, so the pager always receives one.
            bannerAdapterFour = new BannerAdapterFourFind(this, listListBook, "RecentReadActivity");

        // Dots are added only for two or more pages; with one page or none, swiping is turned off
        // instead.
        if (listListBook.size() > 1) {
            //添加索引灯
            addIndicatorImageViews(listListBook.size(), ll_index_container);
        }
        if (listListBook.size() <= 1) {
            viewPager.setPagingEnabled(false);
        }
        viewPager.setAdapter(bannerAdapterFour);

    }

    // 在指定的容器里面添加索引imageView对象，设置对应的背景选择器
    private void addIndicatorImageViews(int imageViewsSize, LinearLayout ll_index_container) {
        // 首先清空父容器
        ll_index_container.removeAllViews();
        for (int i = 0; i < imageViewsSize; i++) {
            // 创建对象
            ImageView iv = new ImageView(this);
            // 设置布局参数
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 7), DensityUtil.dip2px(this, 7));
            // 设置外边距
            if (i != 0) {// 因为第一个不需要留出left距离
                lp.leftMargin = DensityUtil.dip2px(this, 7);
            }
            // 给imageview设置布局参数
            iv.setLayoutParams(lp);
            // 给imageView对象设置选择器
            iv.setBackgroundResource(R.drawable.xml_round_orange_grey_sel);
            // 设置默认不可用
            iv.setEnabled(false);
            // 设置scaleType
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // 初始化第一条可用
            if (i == 0) {
                iv.setEnabled(true);
            }
            // 添加到父容器
            ll_index_container.addView(iv);
        }
    }

    @Override
    public void netError(String error) {
        // Any pending delete is put back first; with nothing pending, restorePending returns at
        // once and the list is unchanged.
        restorePending();
        toastUtil.showTextToast(error,this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getFailure(String error) {
        // Only the free-book section is hidden; the recent-read list is untouched.
        llJingPin.setVisibility(View.GONE);
        toastUtil.showTextToast(error,this);
    }

    @Override
    public void getUserTaskFin(String task, String awardNum) {
    }

    @Override
    public void failure(String message) {
        // Same restore as netError, so a failure reply also returns a pending row to the list.
        restorePending();
        toastUtil.showTextToast(message,this);
    }

    @Override
    public void noRecent(String message) {
            // The list title is hidden and the empty-state view is shown; the header carousel
            // stays.
            llYeuDuTitle.setVisibility(View.GONE);
            no_recent_read.setVisibility(View.VISIBLE);
    }

    @Override
    public void deleteRecentReadSuccess(String resultString) {
        // Clearing the pending slot makes the removal final, so a later error does not reinsert
        // it.
        pendingBook = null;
        ToastUtils.showSingleToast(resultString);
    }

    @Override
    public void deleteRecentReadFailure(String resultString) {
        restorePending();
        ToastUtils.showSingleToast(resultString);
    }

    /**
     * Puts the removed book back at its old index, capped at the current size: pendingPos 5 in a
     * list now 3 long inserts it at index 3, the end.
     */
    private void restorePending() {
        if (pendingBook == null) {
            return;
        }
        bookList.add(Math.min(pendingPos, bookList.size()), pendingBook);
        pendingBook = null;
        slideAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        CommonApp.activityList.remove(this);
        // Removes queued carousel messages so the Handler does not touch viewPager after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDeleteListener(int pos) {
       // Same order as the swipe-menu delete: the local row is removed and the list refreshed,
       // then the server request is sent; a failure puts the row back.
       pendingPos = pos;
       pendingBook = bookList.remove(pos);
      slideAdapter.notifyDataSetChanged();
       presenter.deleteRecentRead(CommonApp.user.getUserid()+ "", pendingBook.getArticleid() + "");
    }

    @Override
    public void onClick(View v) {
        // Only rl_back registers this listener; it closes the screen.
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onSlidItemClick(Book book, Bitmap imageBitmap) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra("book",book);
        intent.putExtras(bundle);
        intent.setClass(this,DetailActivity.class);
        startActivity(intent);
    }
}
