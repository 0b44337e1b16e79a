/*
 * Shows a discovery screen with a banner ViewPager of free books grouped four to a page, one
 * indicator dot per page, and buttons that open search, book room, ranking, task center and
 * pack_year_month screens. FindPresenter is created with this fragment as its IFindView. getData
 * asks it for books. The callbacks getFreeBook, netError and getFailure each stop the
 * swipe-refresh spinner, and getUserTaskFin shows or hides the task badge. mHandler drives
 * auto-scrolling: each HOME_AD_RESULT message advances the banner one page, and each page
 * selection posts the next message three seconds later. onCreateView must inflate view before
 * onActivityCreated runs initView against it.
 */
package com.zaldevex.literature.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.BookRoomActivity;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.activity.LoginActivity;
import com.zaldevex.literature.activity.MainActivity;
import com.zaldevex.literature.activity.PackYearMonthActivity;
import com.zaldevex.literature.activity.Ranking2Activity;
import com.zaldevex.literature.activity.SearchActivity;
import com.zaldevex.literature.activity.TaskCenterActivity;
import com.zaldevex.literature.adapter.AudienceAdapter;
import com.zaldevex.literature.adapter.BannerAdapterFourFind;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.IFindView;
import com.zaldevex.literature.presenter.FindPresenter;
import com.zaldevex.literature.uiview.MSwipeRefreshLayout;
import com.zaldevex.literature.util.DensityUtil;
import com.zaldevex.literature.util.ToastUtil;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends Fragment implements IFindView, View.OnClickListener, AdapterView.OnItemClickListener {

    private View view;
    private ImageView iv_search;
    private RelativeLayout book_room_layout;
    private RelativeLayout taskcenter_layout;
    private RelativeLayout rl_ranking;
    private RelativeLayout pack_year_month;
    private FindPresenter presenter;
    private AudienceAdapter adapter;
    private List<Book> bookList = new ArrayList<>();
    private ToastUtil toastUtil;
    private LinearLayout ll_index_container;
    private BannerAdapterFourFind bannerAdapterFour;
    /**
     * These are the banner pages, each holding up to four books. getFreeBook rebuilds them on
     * every result.
     */
    List<List<Book>> listListBook = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * This is the message code that mHandler reacts to by advancing the banner one page.
     */
    private final int HOME_AD_RESULT = 1;

    private OnFragmentInteractionListener mListener;
    private MSwipeRefreshLayout swiperefreshlayout;
    private MainActivity mainActivity;
    private ImageView rlTaskIv;
    /**
     * It is set when the task center opens, so that the next onStart asks for the task count once
     * and then clears it.
     */
    private boolean isTaskCenter = false;

    public FindFragment() {
        // Required empty public constructor
    }

    public static FindFragment newInstance() {
        FindFragment fragment = new FindFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        mainActivity = MainActivity.instance;
        presenter = new FindPresenter(this);
        // The task count is requested only for a logged-in user, with the numeric user id passed
        // as a string.
        if(CommonApp.user != null){
            presenter.getUserTaskFin(""+ CommonApp.user.getUserid());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView runs first because it needs the inflated view. The adapter must exist before
        // getFreeBook calls notifyDataSetChanged on it. The presenter made in onCreate is replaced
        // here by a new one.
        initView();
        presenter = new FindPresenter(this);
        toastUtil = new ToastUtil();
        adapter = new AudienceAdapter(getActivity(), bookList);
        getData();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs only after a visit to the task center and refreshes the badge count once. A
        // presenter is created if none exists yet.
        if(CommonApp.user != null && isTaskCenter){
            isTaskCenter = false;
            if(presenter == null) presenter = new FindPresenter(this);
            presenter.getUserTaskFin(""+ CommonApp.user.getUserid());
        }
    }

    private void getData() {
        presenter.getFreeBook(5);
    }

    /**
     * All dots are disabled and only the one at pos is enabled. A pos outside the range leaves
     * every dot disabled.
     */
    private void refreshPoint(int pos) {
        if (ll_index_container != null) {
            for (int i = 0; i < ll_index_container.getChildCount(); i++) {
                ll_index_container.getChildAt(i).setEnabled(false);
                if (i == pos) {
                    ll_index_container.getChildAt(i).setEnabled(true);
                }
            }
        }
    }

    /**
     * It builds size dots, each 7 dip square with a 7 dip gap before every dot but the first. Only
     * the first starts enabled, matching page 0. Old dots are removed first so that a refresh does
     * not stack them.
     */
    private void addIndicatorImageViews(int size, LinearLayout llIndexContainer) {
        llIndexContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(this.getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 7), DensityUtil.dip2px(getActivity(), 7));
            if (i != 0)
                lp.leftMargin = DensityUtil.dip2px(getActivity(), 7);
            iv.setLayoutParams(lp);
            iv.setBackgroundResource(R.drawable.xml_round_orange_grey_sel);
            iv.setEnabled(false);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            if (i == 0) {
                iv.setEnabled(true);
            }
            llIndexContainer.addView(iv);
        }
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HOME_AD_RESULT:
                    // Each message moves the banner one page forward with animation. The resulting
                    // onPageSelected posts the next message, which keeps the loop going.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("WrongConstant")
    private void initView() {
        swiperefreshlayout = (MSwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        swiperefreshlayout.setColorSchemeResources(R.color.common, R.color.common, R.color.common, R.color.common);
        ll_index_container = (LinearLayout) view.findViewById(R.id.ll_index_container);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        rlTaskIv = (ImageView) view.findViewById(R.id.rl_task_iv);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //更新指示点
                refreshPoint(position % listListBook.size());
                //将当前的消息移除
                if (mHandler.hasMessages(HOME_AD_RESULT)) {
                    mHandler.removeMessages(HOME_AD_RESULT);
                }
                mHandler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging cancels the pending advance. Auto-scrolling resumes when the drag lands
                // on a page and onPageSelected posts again.
                if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                    if (mHandler.hasMessages(HOME_AD_RESULT)) {
                        mHandler.removeMessages(HOME_AD_RESULT);
                    }
                }
            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // This starts the loop. Without it, the banner would not move until the user selects a
        // page.
        mHandler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);
        iv_search = (ImageView) view.findViewById(R.id.back);
        iv_search.setOnClickListener(this);
        book_room_layout = (RelativeLayout) view.findViewById(R.id.rl_weichat);
        book_room_layout.setOnClickListener(this);
        taskcenter_layout = (RelativeLayout) view.findViewById(R.id.rl_task);
        taskcenter_layout.setOnClickListener(this);
        rl_ranking = (RelativeLayout) view.findViewById(R.id.rl_clean);
        rl_ranking.setOnClickListener(this);
        pack_year_month = (RelativeLayout) view.findViewById(R.id.pack_year_month);
        pack_year_month.setOnClickListener(this);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // bookList is emptied before the reload, so the new result does not add to old
                // entries.
                bookList.clear();
                getData();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Either layout may be used, so both must contain every id that initView looks up, or
        // findViewById returns null there.
        if (PackageNameUtils.getPackageNames(getActivity())) {
            view = inflater.inflate(R.layout.fragment_find, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_find_didi, container, false);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void getFreeBook(List<Book> list) {
        // Old pages are cleared so that a refresh rebuilds the banner instead of appending to it.
        listListBook.clear();
        swiperefreshlayout.setRefreshing(false);
        //处理成一页4个的数据
        if (list.size() != 0) {
            // Books are grouped four to a page and the remainder makes a last, shorter page. For
            // example, 10 books make 3 pages and 3 books make 1 page. The index j is 1-based,
            // hence get(j - 1).
            int size = (list.size() + 3) / 4;
            // For 10 books, page 1 takes j = 1 to 4, page 2 takes j = 5 to 8, and page 3 checks j
            // = 9 to 12 but keeps only 9 and 10. An empty list makes no pages.
            for (int i = 1; i <= size; i++) {
                List<Book> list1 = new ArrayList<>();
                for (int j = (i - 1) * 4 + 1; j <= i * 4; j++) {
                    if (j <= list.size()) {
                        list1.add(list.get(j - 1));
                    }
                }
                if (list1 != null && list1.size() != 0)
                    listListBook.add(list1);
            }
        }
        // A new adapter is made for every result, and the dots are rebuilt to the same page count,
        // so dot i matches page i.
        bannerAdapterFour = new BannerAdapterFourFind(getActivity(), listListBook, "FindFragment");
        int childCount = ll_index_container.getChildCount();
        //轮播图点的加载
        addIndicatorImageViews(listListBook.size(), ll_index_container);
        viewPager.setAdapter(bannerAdapterFour);
        // This notifies the list adapter over bookList, the list that onItemClick indexes into.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void netError(String msg) {
        // A network error stops the spinner and shows msg as a toast. getFailure below only stops
        // the spinner.
        swiperefreshlayout.setRefreshing(false);
        toastUtil.showTextToast(msg, getActivity());
    }

    @Override
    public void getFailure(String msg) {
        swiperefreshlayout.setRefreshing(false);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void getUserTaskFin(String task, String message) {
        // An empty task value leaves the badge as it is. A count above zero shows it, and zero or
        // below hides it.
        if(!TextUtils.isEmpty(task)) {
            if(Integer.parseInt(task) > 0) {
                if (rlTaskIv != null) rlTaskIv.setVisibility(View.VISIBLE);
            }else {
                if (rlTaskIv != null) rlTaskIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_clean:
                MobclickAgent.onEvent(getActivity(),"discover_ranking");
                Intent intent2 = new Intent();
                // The ranking screen always opens with type "man" from here.
                intent2.putExtra("type","man");
                intent2.setClass(getActivity(), Ranking2Activity.class);
                startActivity(intent2);
                break;
            case R.id.rl_weichat:
                MobclickAgent.onEvent(getActivity(), "discover_bookstore");
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), BookRoomActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_task:
                MobclickAgent.onEvent(getActivity(),"discover_missioncenter");
                // A logged-in user gets the badge hidden at once and the taskCenter preference
                // set, and isTaskCenter makes onStart refresh the count on return. Otherwise the
                // login screen opens with isOtherLogin false.
                if (CommonApp.user != null){
                    isTaskCenter = true;
                    SharedPreferencesUtil.getInstance().putBoolean("taskCenter",true);
                    rlTaskIv.setVisibility(View.GONE);
                    Intent intent4 = new Intent();
                    intent4.setClass(getActivity(), TaskCenterActivity.class);
                    startActivity(intent4);
                }else {
                    Intent intent5 = new Intent();
                    intent5.putExtra("isOtherLogin", false);
                    intent5.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent5);
                }
                break;
            case R.id.pack_year_month:
                Intent intent3 = new Intent();
                intent3.setClass(getActivity(), PackYearMonthActivity.class);
                startActivity(intent3);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // position indexes bookList directly, so it must match the order of the list being shown.
        // The bundle added below is empty.
        Book book = bookList.get(position);
        intent.putExtra("book", book);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), DetailActivity.class);
        startActivity(intent);
    }



    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending advances are dropped with the view, so no message reaches a pager that is gone.
        // initView posts a fresh one when the view is built again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause, with both keyed by the class's simple name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
