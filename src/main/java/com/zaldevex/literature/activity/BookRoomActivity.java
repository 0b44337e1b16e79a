/*
 * Shows a paged list of library books that the user narrows with four drop-down tags (channel,
 * sort, order, finish filter) and a filter panel of four chip groups (production type, vip, word,
 * update date). Each choice writes a string query field such as sortid, order, word, vip,
 * productionValue, update_date, finish or channelValue. It then asks BookRoomPresenter for page 1.
 * The presenter's results come back through the IBookRoomView callbacks getCategory, getFilter,
 * getBookLibrary, netError and failure. Pull-to-refresh reloads page 1 and load-more increments
 * currentpage, so every request shares the same query fields. The filter0 to filter3 labels
 * remember picked items so setTextTo can put them back on the tag titles whenever a popup opens,
 * switches or closes.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.BookRoomRecyViewAdapter;
import com.zaldevex.literature.bean.BookRoomCategory;
import com.zaldevex.literature.bean.BookRoomData;
import com.zaldevex.literature.bean.BookRoomSelect;
import com.zaldevex.literature.bean.PopViewBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.intel.PopDismallListener;
import com.zaldevex.literature.intel.SlideViewOnItemClick;
import com.zaldevex.literature.listener.IBookRoomView;
import com.zaldevex.literature.presenter.BookRoomPresenter;
import com.zaldevex.literature.uiview.FlowLayout;
import com.zaldevex.literature.uiview.PopupWindowView;
import com.zaldevex.literature.util.ToastUtil;
import com.zaldevex.literature.util.ViewUtils;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jdsjlzx.interfaces.OnLoadMoreListener;
import jdsjlzx.interfaces.OnRefreshListener;
import jdsjlzx.recyclerview.LRecyclerView;
import jdsjlzx.recyclerview.LRecyclerViewAdapter;
import jdsjlzx.util.RecyclerViewStateUtils;
import jdsjlzx.view.LoadingFooter;

/**
 * The activity is its own listener for several roles: header and panel clicks (onClick), outside
 * dismissal of the tag popup (OnMyDismiss), item picks in that popup (onItemClick) and book taps
 * in the list adapter (onSlidItemClick).
 */
public class BookRoomActivity extends BaseAppActivity implements IBookRoomView, View.OnClickListener, PopDismallListener, AdapterView.OnItemClickListener, SlideViewOnItemClick {
    private ImageView iv_search;
    /**
     * Filled by getCategory from entry 0 of the category data; shown in tagListPopView when the
     * first tag is tapped.
     */
    private List<PopViewBean> tag_class_list;//分类列表
    private List<PopViewBean> tag_sort_list;//排序列表
    private List<PopViewBean> tag_progress_list;//进度列表
    private List<PopViewBean> tag_filter_list;//过滤列表
    /**
     * This list and the next three feed the filter panel's FlowLayouts; getFilter fills each one
     * only while it is still empty.
     */
    private List<PopViewBean> productionType;//类型列表
    private List<PopViewBean> free_list;//是否免费列表
    private List<PopViewBean> book_nums;//部作品列表
    private List<PopViewBean> update_time;//更新时间列表
    private RelativeLayout rl_class_tag;
    private RelativeLayout rl_sort_tag;
    private RelativeLayout rl_progress_tag;
    private RelativeLayout rl_filter_tag;
    private RelativeLayout rl_filter_tag1;//筛选
    private TextView tv_class_tag;
    private TextView tv_sort_tag;
    private TextView tv_progress_tag;
    private TextView tv_filter_tag;//顶部过滤
    private TextView tv_filter_tag1;//更多过滤
    private TextView back_iv;
    private ImageButton ib_tag1;
    private ImageButton ib_tag2;
    private ImageButton ib_tag3;
    private ImageButton ib_tag4;
    private ImageButton ib_tag5;
    /**
     * One popup instance serves all four drop-down tags; its filter type (0 to 3, or 4 for the
     * panel tag) tells showPop and onItemClick which tag's list it currently holds.
     */
    private PopupWindowView tagListPopView;
    private LinearLayout select_filter;
    private View filterView;
    /**
     * Second popup holding filterView; onClick closes it before a drop-down tag opens, so the two
     * popups are not both showing.
     */
    private PopupWindow popupWindowFilter;
    private TextView tv_clear_filterpop;
    private TextView tv_finish_filterpop;
    private String class_title;
    private String sort_title;
    private String progress_title;
    private String filter_title;
    /**
     * Overlay made visible while either popup is open; tapping it closes whichever popup is
     * showing.
     */
    private View book_roll_view;
    private String production;
    private String is_free;
    private String bookNums;
    private String updateTimes;
    private FlowLayout fl_booknum;
    private FlowLayout fl_freeType;
    private FlowLayout fl_free;
    private FlowLayout fl_updatetime;
    /**
     * filter0 to filter3 hold the label picked in tags 0 to 3; an empty string means the tag shows
     * its default title and is not highlighted.
     */
    private String filter0 = "";
    private String filter1 = "";
    private String filter2 = "";
    private String filter3 = "";
    /**
     * Index of the tag tapped before the current click (-1 before any tap); onClick updates it
     * only after showPop, so showPop can compare old and new.
     */
    private int lastClickItem = -1;
    private BookRoomPresenter bookRoomPresenter;
    private String filterTitle;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private BookRoomRecyViewAdapter bookRoomRecyViewAdapter;
    private LRecyclerView book_room_recycleView;
    /**
     * Shared with bookRoomRecyViewAdapter through its constructor, so the list is changed in place
     * with clear/addAll and then notifyDataSetChanged, never replaced.
     */
    private List<Book> bookList = new ArrayList<>();
    /**
     * 1-based page sent to the presenter; getData and getFirstPage reset it to 1, getBook
     * increments it before each load-more request.
     */
    private int currentpage = 1;//当前页面
    /**
     * Passed to the footer helper when load-more starts.
     */
    private static final int REQUEST_COUNT = 20;
    /**
     * Channel query value; set from the stored preference in onCreate and from the first tag's
     * picked item in onItemClick.
     */
    private String channelValue = "0";
    /**
     * This field and the ones below are the request query values, all starting at "0"; tag picks
     * and panel chips overwrite them as decimal strings of the picked item's value.
     */
    String sortid = "0";
    String order = "0";
    String word = "0";
    String vip = "0";
    String productionValue = "0";
    String update_date = "0";
    String finish = "0";
    String page = "0";
    /**
     * Set to 0 by load-more and to 1 after a tag pick or the panel's finish button.
     */
    int mScreenType;
    LinearLayout mZwLinear;
    /**
     * Created by getData each time it runs; getBookLibrary, netError and failure cancel it, and
     * the panel's finish button shows it again.
     */
    private ProgressDialog progressDialog;
    private ImageView mZwLinearImg;
    private TextView mZwLinearTv;
    View mLineView;
    /**
     * The last picked tag item's value as a string, written in onItemClick.
     */
    private String value = "";

    private ToastUtil toastUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initPopList and initView must run before the preference branch below, because that
        // branch writes to tv_class_tag, which initView looks up.
        super.onCreate(savedInstanceState);
        // Registered in the app-wide activity list; onDestroy removes it again.
        CommonApp.activityList.add(this);
        bookRoomPresenter = new BookRoomPresenter(this);
        // Forwarded only to the first request; refresh and load-more send an empty count_source
        // instead.
        String count_source = getIntent().getStringExtra("count_source");

        toastUtil = new ToastUtil();

        // Built before setContentView because initView wraps this adapter in the
        // LRecyclerViewAdapter.
        bookRoomRecyViewAdapter = new BookRoomRecyViewAdapter(bookList, this);
        bookRoomRecyViewAdapter.setSlideViewOnItemClick(this);
        setContentView(R.layout.activity_book_room);
        initPopList();
        initView();

        // The stored channel preference defaults to "1" when unset. "2", "1" and "3" become
        // channelValue with a matching label; any other stored value, for example "5", falls
        // through to "0" and the unlimited label. Each branch also highlights the class tag.
        if (SharedPreferencesUtil.getInstance().getString(AppBean.ISWOMAN, "1").equals("2")) {
            channelValue = "2";
            tv_class_tag.setText("女生");
            tv_class_tag.setSelected(true);
        } else if (SharedPreferencesUtil.getInstance().getString(AppBean.ISWOMAN, "1").equals("1")) {
            channelValue = "1";
            tv_class_tag.setSelected(true);
            tv_class_tag.setText("男生");
        } else if (SharedPreferencesUtil.getInstance().getString(AppBean.ISWOMAN, "1").equals("3")) {
            channelValue = "3";
            tv_class_tag.setSelected(true);
            tv_class_tag.setText("漫画");
        } else {
            channelValue = "0";
            tv_class_tag.setSelected(true);
            tv_class_tag.setText("不限");
        }
        // Loads the category lists for the drop-down tags, passing the channel value in both
        // argument slots.
        bookRoomPresenter.getCatagory(channelValue, channelValue);

        // First page load; getData also opens the progress dialog that getBookLibrary later
        // cancels.
        getData(channelValue, count_source);

    }

    /**
     * 初始化popViewlist
     */
    private void initPopList() {
        // All lists start empty. getCategory clears and refills the four tag lists; getFilter
        // fills the four panel lists only once.
        tag_class_list = new ArrayList<>();
        tag_sort_list = new ArrayList<>();
        tag_progress_list = new ArrayList<>();
        tag_filter_list = new ArrayList<>();
        productionType = new ArrayList<>();
        free_list = new ArrayList<>();
        book_nums = new ArrayList<>();
        update_time = new ArrayList<>();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The line view is the anchor below which both popups drop down.
        mLineView = findViewById(R.id.line);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        back_iv = (TextView) findViewById(R.id.back_iv);
        book_roll_view = findViewById(R.id.book_roll_view);
        book_roll_view.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        rl_class_tag = (RelativeLayout) findViewById(R.id.rl_class_tag);
        rl_sort_tag = (RelativeLayout) findViewById(R.id.rl_sort_tag);
        rl_progress_tag = (RelativeLayout) findViewById(R.id.rl_progress_tag);
        rl_filter_tag = (RelativeLayout) findViewById(R.id.rl_filter_tag);
        rl_filter_tag1 = (RelativeLayout) findViewById(R.id.rl_filter_tag1);
        rl_filter_tag1.setOnClickListener(this);
        rl_class_tag.setOnClickListener(this);
        rl_sort_tag.setOnClickListener(this);
        rl_progress_tag.setOnClickListener(this);
        rl_filter_tag.setOnClickListener(this);
        tv_class_tag = (TextView) findViewById(R.id.tv_class_tag);
        tv_sort_tag = (TextView) findViewById(R.id.tv_sort_tag);
        tv_progress_tag = (TextView) findViewById(R.id.tv_progress_tag);
        tv_filter_tag = (TextView) findViewById(R.id.tv_filter_tag);
        tv_filter_tag1 = (TextView) findViewById(R.id.tv_filter_tag1);
        ib_tag1 = (ImageButton) findViewById(R.id.ib_tag1);
        ib_tag2 = (ImageButton) findViewById(R.id.ib_tag2);
        ib_tag3 = (ImageButton) findViewById(R.id.ib_tag3);
        ib_tag4 = (ImageButton) findViewById(R.id.ib_tag4);
        ib_tag5 = (ImageButton) findViewById(R.id.ib_tag5);
        // initView runs before onCreate reads the preference, so the popup is built with the field
        // default "0" as the channel.
        tagListPopView = new PopupWindowView(this, channelValue);
        tagListPopView.setPopDismallListener(this);
        select_filter = (LinearLayout) findViewById(R.id.select_filter);
        // Inflated with no parent; it becomes the content of popupWindowFilter and owns the four
        // chip FlowLayouts and the clear and finish buttons.
        filterView = getLayoutInflater().inflate(R.layout.book_room_filter_popview, null);
        View filterpoproot = filterView.findViewById(R.id.filter_pop);
        //筛选pop框filter_pop
        filterpoproot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                book_roll_view.setVisibility(View.GONE);
                popupWindowFilter.dismiss();
                setTitleColorRed(tv_filter_tag1, false);
                setImBtnChange(ib_tag5, false);
            }
        });
        fl_freeType = (FlowLayout) filterView.findViewById(R.id.fl_freeType);
        fl_free = (FlowLayout) filterView.findViewById(R.id.fl_free);
        fl_booknum = (FlowLayout) filterView.findViewById(R.id.fl_booknum);
        fl_updatetime = (FlowLayout) filterView.findViewById(R.id.fl_updatetime);
        tv_clear_filterpop = (TextView) filterView.findViewById(R.id.tv_clear_filterpop);
        tv_finish_filterpop = (TextView) filterView.findViewById(R.id.tv_finish_filterpop);
        tv_clear_filterpop.setOnClickListener(this);
        tv_finish_filterpop.setOnClickListener(this);
        // Full width, content height and not focusable.
        popupWindowFilter = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindowFilter.setBackgroundDrawable(new BitmapDrawable());

        book_room_recycleView = (LRecyclerView) findViewById(R.id.book_room_recycleView);
        book_room_recycleView.setLayoutManager(new LinearLayoutManager(book_room_recycleView.getContext()));

        // The outer adapter wraps the book adapter so the LRecyclerView can add its refresh header
        // and loading footer.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(bookRoomRecyViewAdapter);
        book_room_recycleView.setAdapter(mLRecyclerViewAdapter);
        book_room_recycleView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The footer goes back to Normal first, so a footer left in TheEnd by a short last
                // page allows loading more after the refresh.
                RecyclerViewStateUtils.setFooterViewState(book_room_recycleView, LoadingFooter.State.Normal);
                // Reloads page 1 with the current query fields and no progress dialog.
                getFirstPage("");
            }
        });
        book_room_recycleView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While the footer is still Loading, a new load-more is ignored, so only one
                // next-page request runs at a time.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(book_room_recycleView);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                mScreenType = 0;
                // getBook increments currentpage before asking, so after page 1 this requests page
                // 2.
                getBook("");
                RecyclerViewStateUtils.setFooterViewState(BookRoomActivity.this, book_room_recycleView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            }
        });
        initTag();
        // Empty-state view shown by getBookLibrary and failure; the image and text are swapped per
        // channel.
        mZwLinear = (LinearLayout) findViewById(R.id.zw_liner);
        mZwLinearImg = (ImageView) findViewById(R.id.zw_liner_iv);
        mZwLinearTv = (TextView) findViewById(R.id.zw_liner_tv);
        // The click listener does nothing but makes the view consume taps, so they do not fall
        // through to views beneath it.
        mZwLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    protected void onResume() {
        // Analytics page tracking; onPause ends the same page name.
        super.onResume();
        MobclickAgent.onPageStart("BookRoomActivity");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BookRoomActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 新建/更新 PopView
     */
    private void createPopViewOrUpdate(List<PopViewBean> data, AdapterView.OnItemClickListener itemClickListener) {
        // The first call creates the popup content with the listener; later calls only swap the
        // data and pass null. onClick passes this activity every time.
        if (tagListPopView.isCreate()) {
            tagListPopView.update(data, null);
        } else {
            tagListPopView.onCreate(data, itemClickListener);
        }
    }

    /**
     * 切换popView中的数据
     */
    private void updatePop(int type) {
        // Types 0 to 3 load the matching tag list into the shared popup; any other type leaves the
        // popup's data unchanged.
        if (type == 0) {
            tagListPopView.update(tag_class_list, "");
        } else if (type == 1) {
            tagListPopView.update(tag_sort_list, "");
        } else if (type == 2) {
            tagListPopView.update(tag_progress_list, "");
        } else if (type == 3) {
            tagListPopView.update(tag_filter_list, "");
        }
    }

    /**
     * 切换导航栏的tagtitle
     */
    private void changedTagStyle(int type, boolean isShow) {
        // Only the show case does anything: for types 0 to 2 it highlights that tag's title
        // through initTagClass, initTagSort or initTagProgress. Type 3 and isShow false leave the
        // titles alone.
        if (isShow) {
            if (type == 0) {
                initTagClass(true, tv_class_tag.getText().toString());
            } else if (type == 1) {
                initTagSort(true, tv_sort_tag.getText().toString());
            } else if (type == 2) {
                initTagProgress(true, tv_progress_tag.getText().toString());
            }
        }
    }

    /**
     * 改变btn的背景样式
     */
    private void setImBtnStyle(int type, boolean flag) {
        // Maps tag types 0 to 3 to ib_tag1 to ib_tag4; any other type, such as the panel's 4, maps
        // to ib_tag5.
        if (flag) {
            if (type == 0) {
                setImBtnChange(ib_tag1, true);
            } else if (type == 1) {
                setImBtnChange(ib_tag2, true);
            } else if (type == 2) {
                setImBtnChange(ib_tag3, true);
            } else if (type == 3) {
                setImBtnChange(ib_tag4, true);
            } else {
                setImBtnChange(ib_tag5, true);
            }
        } else {
            if (type == 0) {
                setImBtnChange(ib_tag1, flag);
            } else if (type == 1) {
                setImBtnChange(ib_tag2, flag);
            } else if (type == 2) {
                setImBtnChange(ib_tag3, flag);
            } else if (type == 3) {
                setImBtnChange(ib_tag4, flag);
            } else {
                setImBtnChange(ib_tag5, true);
            }
        }
    }

    /**
     * 显示pop
     *
     * @param v    传入PopupWindow锚点view
     * @param type 用于区分不同的tag
     */
    @SuppressLint("WrongConstant")
    private void showPop(View v, int type) {
        // onClick calls setFilterType with the new tag before this method, while lastClickItem
        // still holds the previous tag. So the check is true only when the same tag is tapped
        // twice. Example: tap tag 0, the popup opens; tap tag 0 again, both values are 0 and the
        // popup closes. Tap tag 1 next instead, 0 differs from 1 and the popup switches to the
        // sort list.
        if (tagListPopView.isShowing()) {//pop已显示
            if (lastClickItem == tagListPopView.getFilterType()) {//上次显示==当前类型？
                book_roll_view.setVisibility(View.GONE);
                tagListPopView.dismiss();
                setImBtnStyle(lastClickItem, false);
                // Restores the picked labels or removes the highlight from unpicked tags after
                // closing.
                setTextTo(type);
            } else {//切换
                updatePop(type);
                setTextTo(type);
                setImBtnStyle(type, true);
                changedTagStyle(type, true);
            }
        } else {
            // Not showing yet: open below the anchor, show the overlay, then load the list and
            // style the tags the same way as in the switch branch.
            tagListPopView.show(v);
            book_roll_view.setVisibility(View.VISIBLE);

            updatePop(type);
            setTextTo(type);
            setImBtnStyle(type, true);
            changedTagStyle(type, true);
        }
    }

    /**
     * 将textView变红色
     *
     * @param textView
     */
    @SuppressLint("ResourceType")
    private void setTitleColorRed(TextView textView, boolean isChange) {
        // true uses the app's common color resource, parsed from its string form; false uses a
        // fixed #333333.
        if (isChange) {
            textView.setTextColor(Color.parseColor(getString(R.color.common)));
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * 将imgbtn背景变为向上箭头
     *
     * @param imageBtn
     */
    private void setImageBtnUp(ImageButton imageBtn) {
        // Same arrow as setImBtnChange with true.
        imageBtn.setBackgroundResource(R.mipmap.new_practitivomer_screen_top);
    }

    /**
     * clickTag1 to clickTag5 highlight one tag title and raise its arrow; onClick first lowers all
     * arrows, so only the tapped tag keeps an up arrow.
     */
    private void clickTag1() {
        setTitleColorRed(tv_class_tag, true);
        setImageBtnUp(ib_tag1);
    }

    private void clickTag2() {
        setTitleColorRed(tv_sort_tag, true);
        setImageBtnUp(ib_tag2);
    }

    private void clickTag3() {
        setTitleColorRed(tv_progress_tag, true);
        setImageBtnUp(ib_tag3);
    }

    private void clickTag4() {
        setTitleColorRed(tv_filter_tag, true);
        setImageBtnUp(ib_tag4);
    }

    private void clickTag5() {
        setTitleColorRed(tv_filter_tag1, true);
        setImageBtnUp(ib_tag5);
    }

    private void initTag() {
        // The panel tag's title is fixed; getCategory never rewrites it.
        tv_filter_tag1.setText("筛选");
    }

    /**
     * 初始化页面的数据加载
     */
    private void getData(String value, String count_source) {
        // Resets to page 1 and opens a new progress dialog before the request; the value argument
        // is sent as the channel in place of channelValue.
        currentpage = 1;
        progressDialog = ViewUtils.progressLoading(this);
        bookRoomPresenter.getBookLibrary(sortid, order, word, update_date, finish, vip, currentpage + "", value, productionValue, count_source);
    }

    /**
     * 上拉加载更多
     */
    private void getBook(String count_source) {
        // Increments before the request, so currentpage holds the page just asked for and
        // getBookLibrary appends its result rather than replacing the list.
        currentpage++;
        bookRoomPresenter.getBookLibrary(sortid, order, word, update_date, finish, vip, currentpage + "", channelValue, productionValue, count_source);

    }

    /**
     * 下拉刷新
     *
     * @param count_source
     */
    private void getFirstPage(String count_source) {
        // Same request as getData but without a progress dialog, since the refresh header already
        // shows progress.
        currentpage = 1;
        bookRoomPresenter.getBookLibrary(sortid, order, word, update_date, finish, vip, currentpage + "", channelValue, productionValue, count_source);
    }

    @SuppressLint("ResourceType")
    private void updateUi(final FlowLayout flowLayout, List<PopViewBean> list, final int index) {
        if (null == list || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final PopViewBean bean = list.get(i);
            String data = list.get(i).getData();
            final TextView view = new TextView(this);
            view.setText(data);
            view.setTag(bean);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            // lp is the object already given to the view, so these margins still apply at layout.
            lp.setMargins(15, 10, 15, 10);
            view.setPadding(18, 10, 18, 10);
            if (i == 0) {
                view.setTextColor(Color.parseColor(getString(R.color.common)));
                view.setBackgroundResource(R.drawable.popview_item_selected);
            } else {
                view.setBackgroundResource(R.drawable.popview_item_no_selected);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value is read from the view's tag, the PopViewBean stored when the chip
                    // was built.
                    int item_value = ((PopViewBean) view.getTag()).getValue();
                    // Greys every chip in this group first, so only the tapped chip is shown as
                    // selected.
                    initFlowBack(flowLayout);
                    v.setBackgroundResource(R.drawable.popview_item_selected);
                    TextView tv = (TextView) v;
                    tv.setTextColor(Color.parseColor(getString(R.color.common)));
                    if (index == 0) {
                        productionValue = item_value + "";
                    } else if (index == 1) {
                        vip = item_value + "";
                    } else if (index == 2) {
                        word = item_value + "";
                    } else if (index == 3) {
                        update_date = item_value + "";
                    }
                }
            });
            // Chips are added without clearing the layout; getFilter calls this only while a
            // group's list is empty, so chips are not added twice.
            flowLayout.addView(view);
        }

    }

    /**
     * 还原各个item的样式
     */
    private void initFlowBack(FlowLayout flowLayout) {
        // Every child is cast to TextView, so the layout must hold only the chips built by
        // updateUi.
        int childCount = flowLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView tv = (TextView) flowLayout.getChildAt(i);
            flowLayout.getChildAt(i).setBackgroundResource(R.drawable.popview_item_no_selected);
            tv.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 点击清除按钮后 还原flowLayout中item的样式
     *
     * @param flowLayout
     */
    @SuppressLint("ResourceType")
    private void initFlowBackOnClick(FlowLayout flowLayout) {
        // Brings a group back to the look updateUi gave it at build time, first chip selected and
        // the rest grey; the clear button calls this right after resetting the four panel query
        // fields to "0".
        int childCount = flowLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView tv = (TextView) flowLayout.getChildAt(i);
            if (i == 0) {
                tv.setTextColor(Color.parseColor(getString(R.color.common)));
                flowLayout.getChildAt(i).setBackgroundResource(R.drawable.popview_item_selected);
            } else {
                flowLayout.getChildAt(i).setBackgroundResource(R.drawable.popview_item_no_selected);
                tv.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    @Override
    public void getFilter(List<BookRoomData> bookRoomDatas) {
        for (int i = 0; i < bookRoomDatas.size(); i++) {
            BookRoomData data = bookRoomDatas.get(i);
            if (i == 0) {//类别
                if (productionType.size() == 0) {
                    production = data.getTitle();
                    for (BookRoomSelect select_free : data.getSelect()) {
                        PopViewBean popViewBean = new PopViewBean();
                        popViewBean.setValue(select_free.getVal());
                        popViewBean.setData(select_free.getKey());
                        productionType.add(popViewBean);
                    }
                    updateUi(fl_freeType, productionType, i);

                }
            } else if (i == 1) {//是否免费
                if (free_list.size() == 0) {
                    is_free = data.getTitle();
                    for (BookRoomSelect select_free : data.getSelect()) {
                        PopViewBean popViewBean = new PopViewBean();
                        popViewBean.setValue(select_free.getVal());
                        popViewBean.setData(select_free.getKey());
                        free_list.add(popViewBean);
                    }
                    updateUi(fl_free, free_list, i);
                }
            } else if (i == 2) {//部作品
                if (book_nums.size() == 0) {
                    bookNums = data.getTitle();
                    for (BookRoomSelect select_nums : data.getSelect()) {
                        PopViewBean popViewBean = new PopViewBean();
                        popViewBean.setValue(select_nums.getVal());
                        popViewBean.setData(select_nums.getKey());
                        book_nums.add(popViewBean);
                    }
                    updateUi(fl_booknum, book_nums, i);
                }
            } else if (i == 3) {//更新时间
                if (update_time.size() == 0) {
                    updateTimes = data.getTitle();
                    for (BookRoomSelect select_update : data.getSelect()) {
                        PopViewBean popViewBean = new PopViewBean();
                        popViewBean.setValue(select_update.getVal());
                        popViewBean.setData(select_update.getKey());
                        update_time.add(popViewBean);
                    }
                    updateUi(fl_updatetime, update_time, i);
                }
            }

        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void getBookLibrary(List<Book> list) {
        // Cancels whichever dialog getData last created; the dialog is not cleared afterwards, so
        // later loads cancel it again.
        if (progressDialog != null) {
            ViewUtils.cancelProgressDialog(progressDialog);
        }
        // An empty first page shows the empty-state view, empties bookList and ends the refresh; an
        // empty later page only ends the paging. Channel "3" uses the comic image and hides the text.
        if (list.size() <= 0 && currentpage == 1) {
            mZwLinear.setVisibility(View.VISIBLE);
            bookList.clear();
            bookRoomRecyViewAdapter.notifyDataSetChanged();
            book_room_recycleView.refreshComplete();
            if (channelValue.equals("3")) {
                mZwLinearImg.setImageResource(R.mipmap.cartoon_error);
                mZwLinearTv.setVisibility(View.GONE);
            } else {
                mZwLinearImg.setImageResource(R.mipmap.bg_noinformation);
                mZwLinearTv.setVisibility(View.VISIBLE);
            }
        } else {
            mZwLinear.setVisibility(View.GONE);
            if (list.size() == 0) {
                // A later page that comes back empty marks the footer TheEnd; the later-page
                // branch leaves that state in place.
                RecyclerViewStateUtils.setFooterViewState(book_room_recycleView, LoadingFooter.State.TheEnd);
            }
            // Page 1 replaces the list, ends the refresh animation and puts the footer back to
            // Normal. Later pages append and do the same, unless they are empty.
            if (currentpage == 1) {//第一次加载
                bookList.clear();
                bookList.addAll(list);
                RecyclerViewStateUtils.setFooterViewState(book_room_recycleView, LoadingFooter.State.Normal);
                book_room_recycleView.refreshComplete();
                bookRoomRecyViewAdapter.notifyDataSetChanged();
            } else {

                bookList.addAll(list);
                if (list.size() > 0) {
                    RecyclerViewStateUtils.setFooterViewState(book_room_recycleView, LoadingFooter.State.Normal);
                }
                bookRoomRecyViewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getCategory(BookRoomCategory bookRoomCategory, String position) {
        // The four tag lists are cleared on each call, so each category response replaces them.
        // The loop reads entries 0 to length minus 2 and only indexes 0 to 3 fill a list. Example:
        // five entries give i = 0 to 3; four entries give i = 0 to 2 and leave the finish-filter
        // list empty.
        tag_class_list.clear();
        tag_sort_list.clear();
        tag_progress_list.clear();
        tag_filter_list.clear();
        int length = bookRoomCategory.getData().size();
        for (int i = 0; i < length - 1; i++) {
            BookRoomData bookRoomData = bookRoomCategory.getData().get(i);
            if (i == 0) {//类别
                class_title = bookRoomData.getTitle();
                List<BookRoomSelect> select1 = bookRoomData.getSelect();
                for (BookRoomSelect data : select1) {
                    final PopViewBean popViewBean = new PopViewBean();
                    popViewBean.setData(data.getKey());
                    popViewBean.setValue(data.getVal());
                    tag_class_list.add(popViewBean);
                }
                // A non-empty position is parsed as an index into tag_class_list and that item is
                // marked selected; it must be a number within the list's size, or parseInt or get
                // throws. An empty position selects the first item when there is one.
                if (!TextUtils.isEmpty(position)) {
                    tag_class_list.get(Integer.parseInt(position)).setSelect(true);
                } else {
                    if (tag_class_list.size() > 0) {
                        tag_class_list.get(0).setSelect(true);
                    }
                }

            } else if (i == 1) {//种类
                sort_title = bookRoomData.getTitle();
                // The sort title from the data is shown only while the tag text is empty, so a
                // label the user picked is not overwritten by a later category response.
                if (TextUtils.isEmpty(tv_sort_tag.getText().toString())) {
                    tv_sort_tag.setText(bookRoomData.getTitle());
                }
                List<BookRoomSelect> select2 = bookRoomData.getSelect();
                for (BookRoomSelect data : select2) {
                    final PopViewBean popViewBean = new PopViewBean();
                    popViewBean.setData(data.getKey());
                    popViewBean.setValue(data.getVal());
                    tag_sort_list.add(popViewBean);
                }
                if (tag_sort_list.size() > 0) {
                    tag_sort_list.get(0).setSelect(true);
                }

            } else if (i == 2) {//热推
                progress_title = bookRoomData.getTitle();
                if (TextUtils.isEmpty(tv_progress_tag.getText().toString())) {
                    tv_progress_tag.setText(bookRoomData.getTitle());
                }
                List<BookRoomSelect> select3 = bookRoomData.getSelect();
                for (BookRoomSelect data : select3) {
                    final PopViewBean popViewBean = new PopViewBean();
                    popViewBean.setData(data.getKey());
                    popViewBean.setValue(data.getVal());
                    tag_progress_list.add(popViewBean);
                }
                if (tag_progress_list.size() > 0) {
                    tag_progress_list.get(0).setSelect(true);
                }

            } else if (i == 3) {
                filterTitle = bookRoomData.getTitle();
                // Unlike the sort and order tags, this title is also replaced when the tag shows
                // the 不限 label.
                if (TextUtils.isEmpty(tv_filter_tag.getText().toString()) || tv_filter_tag.getText().toString().equals("不限")) {
                    tv_filter_tag.setText(bookRoomData.getTitle());
                }
                List<BookRoomSelect> select4 = bookRoomData.getSelect();
                for (BookRoomSelect data : select4) {
                    final PopViewBean popViewBean = new PopViewBean();
                    popViewBean.setData(data.getKey());
                    popViewBean.setValue(data.getVal());
                    tag_filter_list.add(popViewBean);
                }
                if (tag_filter_list.size() > 0) {
                    tag_filter_list.get(0).setSelect(true);
                }
            }
        }

    }

    @Override
    public void netError(String msg) {
        // The toast and cancel run only when a progress dialog exists; getData in onCreate always
        // creates one, so after start-up this branch is taken.
        if (progressDialog != null) {
            toastUtil.showTextToast(msg, this);
            ViewUtils.cancelProgressDialog(progressDialog);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void failure(String msg) {
        {
            // Shows the empty state with the per-channel image, as an empty first page does, and
            // marks the footer TheEnd; bookList is not cleared here.
            mZwLinear.setVisibility(View.VISIBLE);
            if (channelValue.equals("3")) {
                mZwLinearImg.setImageResource(R.mipmap.cartoon_error);
                mZwLinearTv.setVisibility(View.GONE);
            } else {
                mZwLinearImg.setImageResource(R.mipmap.bg_noinformation);
                mZwLinearTv.setVisibility(View.VISIBLE);
            }
            RecyclerViewStateUtils.setFooterViewState(book_room_recycleView, LoadingFooter.State.TheEnd);
            if (progressDialog != null) {
                ViewUtils.cancelProgressDialog(progressDialog);
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        // Every arrow is lowered first; the case for the tapped tag raises its own arrow again
        // through clickTag1 to clickTag5.
        setImBtnChange(ib_tag1, false);
        setImBtnChange(ib_tag2, false);
        setImBtnChange(ib_tag3, false);
        setImBtnChange(ib_tag4, false);
        setImBtnChange(ib_tag5, false);
        switch (v.getId()) {
            case R.id.back_iv://后退
                this.finish();
                break;
            case R.id.iv_search:
                Intent intent = new Intent();
                intent.setClass(BookRoomActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_class_tag:
                // Closes the filter panel first so only one popup is open at a time.
                if (popupWindowFilter.isShowing()) {
                    book_roll_view.setVisibility(View.GONE);
                    popupWindowFilter.dismiss();
                    setTitleColorRed(tv_filter_tag1, false);
                }
                // The filter type is set before showPop, which compares it with lastClickItem;
                // lastClickItem is updated only after showPop.
                tagListPopView.setFilterType(0);
                clickTag1();
                createPopViewOrUpdate(tag_class_list, this);
                showPop(mLineView, 0);
                lastClickItem = 0;
                break;
            case R.id.rl_sort_tag:
                if (popupWindowFilter.isShowing()) {
                    book_roll_view.setVisibility(View.GONE);
                    popupWindowFilter.dismiss();
                    setTitleColorRed(tv_filter_tag1, false);
                }
                tagListPopView.setFilterType(1);
                clickTag2();
                createPopViewOrUpdate(tag_sort_list, this);
                showPop(mLineView, 1);
                lastClickItem = 1;
                break;
            case R.id.rl_progress_tag:
                if (popupWindowFilter.isShowing()) {
                    book_roll_view.setVisibility(View.GONE);
                    popupWindowFilter.dismiss();
                    setTitleColorRed(tv_filter_tag1, false);
                }
                tagListPopView.setFilterType(2);
                clickTag3();
                createPopViewOrUpdate(tag_progress_list, this);
                showPop(mLineView, 2);
                lastClickItem = 2;
                break;
            case R.id.rl_filter_tag:
                if (popupWindowFilter.isShowing()) {
                    book_roll_view.setVisibility(View.GONE);
                    popupWindowFilter.dismiss();
                    setTitleColorRed(tv_filter_tag1, false);
                }
                tagListPopView.setFilterType(3);
                clickTag4();
                createPopViewOrUpdate(tag_filter_list, this);
                showPop(mLineView, 3);
                lastClickItem = 3;
                break;
            case R.id.rl_filter_tag1:
                // Type 4 marks the panel tag; it closes the drop-down popup if open and then
                // toggles the panel.
                tagListPopView.setFilterType(4);
                clickTag5();
                if (tagListPopView.isShowing()) {
                    book_roll_view.setVisibility(View.GONE);
                    tagListPopView.dismiss();
                }
                if (popupWindowFilter.isShowing()) {
                    book_roll_view.setVisibility(View.GONE);
                    popupWindowFilter.dismiss();
                    setTitleColorRed(tv_filter_tag1, false);
                    setImBtnChange(ib_tag5, false);
                } else {
                    book_roll_view.setVisibility(View.VISIBLE);
                    popupWindowFilter.showAsDropDown(mLineView);
                    setTitleColorRed(tv_filter_tag1, true);
                    // While the panel is open, tags without a picked label lose their highlight;
                    // tags with a picked label keep it.
                    if (filter0.equals("")) {
                        setTitleColorRed(tv_class_tag, false);
                    }
                    if (filter1.equals("")) {
                        setTitleColorRed(tv_sort_tag, false);
                    }
                    if (filter2.equals("")) {
                        setTitleColorRed(tv_progress_tag, false);
                    }
                    if (filter3.equals("")) {
                        setTitleColorRed(tv_filter_tag, false);
                    }
                }
                lastClickItem = 4;
                break;
            case R.id.book_roll_view:
                if (tagListPopView.isShowing()) {
                    book_roll_view.setVisibility(View.GONE);
                    tagListPopView.dismiss();
                }
                if (popupWindowFilter.isShowing()) {
                    book_roll_view.setVisibility(View.GONE);
                    popupWindowFilter.dismiss();
                    setTitleColorRed(tv_filter_tag1, false);
                }
                break;
            case R.id.tv_clear_filterpop://清除
                // Resets the four panel query fields and the chip styles only; no request is made
                // until the finish button is tapped.
                vip = "0";
                word = "0";
                update_date = "0";
                productionValue = "0";
                initFlowBackOnClick(fl_freeType);
                initFlowBackOnClick(fl_free);
                initFlowBackOnClick(fl_booknum);
                initFlowBackOnClick(fl_updatetime);
                break;
            case R.id.tv_finish_filterpop:
                if (popupWindowFilter.isShowing()) {
                    book_roll_view.setVisibility(View.GONE);
                    popupWindowFilter.dismiss();
                    // The panel tag stays highlighted when vip, word or update_date differs from
                    // "0"; productionValue is not part of this check.
                    if (vip.equals("0") && word.equals("0") && update_date.equals("0")) {
                        setTitleColorRed(tv_filter_tag1, false);
                    } else {
                        setTitleColorRed(tv_filter_tag1, true);
                    }
                    setImBtnChange(ib_tag5, false);
                }
                mScreenType = 1;
                // Re-shows the dialog getData last created; getBookLibrary cancels it when page 1
                // arrives.
                progressDialog.show();
                // Reloads page 1 with the panel values now stored in vip, word, update_date and
                // productionValue.
                getFirstPage("");
                break;
            default:
                break;
        }
    }

    /**
     * 恢复标题的值
     */
    private void setTextTo(int type) {
        // type is not read. For each drop-down tag, a picked label goes back on its title; a tag
        // with no pick loses its highlight.
        if (filter0 != "") {
            tv_class_tag.setText(filter0);
        } else {
            setTitleColorRed(tv_class_tag, false);
        }
        if (filter1 != "") {
            tv_sort_tag.setText(filter1);
        } else {
            setTitleColorRed(tv_sort_tag, false);
        }
        if (filter2 != "") {
            tv_progress_tag.setText(filter2);
        } else {
            setTitleColorRed(tv_progress_tag, false);
        }
        if (filter3 != "") {
            tv_filter_tag.setText(filter3);
        } else {
            setTitleColorRed(tv_filter_tag, false);
        }
    }

    /**
     * 当popView点击外部dismiss时的回调
     */
    @Override
    public void OnMyDismiss() {
        // Lowers the arrows of the first three tags and restores the titles when the drop-down
        // popup closes.
        setImBtnChange(ib_tag1, false);
        setImBtnChange(ib_tag2, false);
        setImBtnChange(ib_tag3, false);
        setTextTo(-1);
    }

    /**
     * 初始化tag标题文字
     *
     * @param popisShow
     * @param title
     */
    private void initTagClass(boolean popisShow, String title) {
        // true only highlights the title. false with a null or empty title puts the default
        // category title back and clears filter0, then removes the highlight and lowers the arrow.
        // onItemClick passes null when the unlimited item is picked.
        if (popisShow) {
            setTitleColorRed(tv_class_tag, popisShow);
        } else {
            if (title == null || title.equals("")) {
                tv_class_tag.setText(class_title);
                filter0 = "";
            }
            setTitleColorRed(tv_class_tag, false);
            ib_tag1.setBackgroundResource(R.mipmap.down_arrow);
        }
    }

    /**
     * Same pattern as initTagClass for the sort tag, using sort_title and filter1.
     */
    private void initTagSort(boolean popisShow, String title) {
        if (popisShow) {
            setTitleColorRed(tv_sort_tag, popisShow);
        } else {
            if (title == null || "".equals(title)) {
                tv_sort_tag.setText(sort_title);
                filter1 = "";
            }
            setTitleColorRed(tv_sort_tag, false);
            ib_tag2.setBackgroundResource(R.mipmap.down_arrow);
        }
    }

    /**
     * Same pattern for the order tag, using progress_title and filter2.
     */
    private void initTagProgress(boolean popisShow, String title) {
        if (popisShow) {
            setTitleColorRed(tv_progress_tag, popisShow);
        } else {
            if (title == null || "".equals(title)) {
                tv_progress_tag.setText(progress_title);
                filter2 = "";
            }
            setTitleColorRed(tv_progress_tag, false);
            ib_tag3.setBackgroundResource(R.mipmap.down_arrow);
        }
    }

    /**
     * Same pattern for the finish-filter tag, using filterTitle and filter3.
     */
    private void initTFilter(boolean popisShow, String title) {
        if (popisShow) {
            setTitleColorRed(tv_filter_tag, popisShow);
        } else {
            if (title == null || "".equals(title)) {
                tv_filter_tag.setText(filterTitle);
                filter3 = "";
            }
            setTitleColorRed(tv_filter_tag, false);
            ib_tag4.setBackgroundResource(R.mipmap.down_arrow);
        }
    }

    /**
     * Clears every flag so that, once onItemClick marks the picked item, exactly one item in the
     * list is selected.
     */
    private void initTagSelect(List<PopViewBean> list) {
        for (PopViewBean bean : list) {
            bean.setSelect(false);
        }
    }

    /**
     * 改变 imagbutton 右边小箭头方向
     */
    private void setImBtnChange(ImageButton ib, boolean isChanged) {
        // true shows the up arrow, false the down arrow.
        if (isChanged) {
            ib.setBackgroundResource(R.mipmap.new_practitivomer_screen_top);
        } else {
            ib.setBackgroundResource(R.mipmap.down_arrow);
        }
    }

    /**
     * 图书分类选择回掉
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is closed first. The tapped item is read from the popup's current list, which
        // showPop last set to the list of the open tag.
        if (tagListPopView.isShowing()) {
            book_roll_view.setVisibility(View.GONE);
            tagListPopView.dismiss();
        }

        String item = tagListPopView.getList().get(position).getData();
        int value = tagListPopView.getList().get(position).getValue();
        this.value = String.valueOf(value);
        if (tagListPopView.getFilterType() == 0) {
            // Position 0 or the 不限 label counts as no pick: the title goes back to its default and
            // the tag's filter label is cleared.
            if (position == 0 || item.equals("不限")) {
                initTagClass(false, null);
            } else {
                filter0 = item;
                setTitleColorRed(tv_class_tag, true);
                tv_class_tag.setText(item);
            }
            initTagSelect(tag_class_list);
            // Picking in the first tag changes the channel and asks for the categories again with
            // this position, so the rebuilt list can mark the same item selected.
            channelValue = tag_class_list.get(position).getValue() + "";
            tag_class_list.get(position).setSelect(true);
            bookRoomPresenter.getCatagory(channelValue, position + "");
        } else if (tagListPopView.getFilterType() == 1) {
            if (position == 0 || item.equals("不限")) {
                initTagSort(false, null);
            } else {
                filter1 = item;
                setTitleColorRed(tv_sort_tag, true);
                tv_sort_tag.setText(item);
            }
            // Tags 1 to 3 write sortid, order and finish. Example: picking a sort item at position
            // 2 with value 5 sets sortid to "5", stores its label in filter1, shows it on the tag
            // and marks tag_sort_list item 2 as selected.
            sortid = value + "";
            initTagSelect(tag_sort_list);
            tag_sort_list.get(position).setSelect(true);
        } else if (tagListPopView.getFilterType() == 2) {
            if (position == 0 || item.equals("不限")) {
                initTagProgress(false, null);
            } else {
                filter2 = item;
                setTitleColorRed(tv_progress_tag, true);
                tv_progress_tag.setText(item);
            }
            order = value + "";
            initTagSelect(tag_progress_list);
            tag_progress_list.get(position).setSelect(true);
        } else if (tagListPopView.getFilterType() == 3) {
            if (position == 0 || item.equals("不限")) {
                initTFilter(false, null);
            } else {
                filter3 = item;
                setTitleColorRed(tv_filter_tag, true);
                tv_filter_tag.setText(item);
            }
            finish = value + "";
            initTagSelect(tag_filter_list);
            tag_filter_list.get(position).setSelect(true);
        }
        setImBtnChange(ib_tag1, false);
        setImBtnChange(ib_tag2, false);
        setImBtnChange(ib_tag3, false);
        setImBtnChange(ib_tag4, false);
        setImBtnChange(ib_tag5, false);

        // After any pick all arrows are lowered and page 1 is reloaded with a progress dialog,
        // tagged with the booklibrary_select count source.
        mScreenType = 1;
        getData(channelValue, "booklibrary_select");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added to CommonApp.activityList in onCreate.
        CommonApp.activityList.remove(this);
    }

    @Override
    public void onSlidItemClick(Book book, Bitmap bitmap) {
        // Opens DetailActivity with the tapped Book stored under the extra key "book".
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra("book", book);
        intent.putExtras(bundle);
        intent.setClass(BookRoomActivity.this, DetailActivity.class);
        startActivity(intent);
    }

}
