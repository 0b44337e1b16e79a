/*
 * Builds a tabbed page whose header gradient, search icon and tab text colors change per tab. It
 * creates one child list fragment per tab and saves the chosen tab in preferences. Children report
 * their banner colors through setTopBgColor and their scroll offsets through setScrollViewScrollY;
 * these decide between a banner gradient and a plain light header. On creation it also fetches
 * store popups and fills a recently-read card, from a cached book when there is no user or no
 * network and from a signed server request otherwise. The card appears after a delay and is
 * highlighted for a few seconds by a countdown timer.
 */
package com.zaldevex.literature.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.literature.models.bean.RecommendBooks;
import com.zaldevex.literature.models.bean.StoreActivityBean;
import com.zaldevex.literature.models.bean.TopBanner;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.ui.activity.SearchActivity;
import com.zaldevex.literature.ui.adapter.BookRollPagerAdapter;
import com.zaldevex.literature.ui.dialogView.DialogActvityMainView;
import com.zaldevex.literature.ui.dialogView.DialogNewBookView;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.ui.read.manager.SettingManager;
import com.zaldevex.literature.ui.view.SlidingTabLayout;
import com.zaldevex.literature.util.CountDownTimerUtils;
import com.zaldevex.literature.util.LogUtil;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.SpUtil;
import com.zaldevex.literature.util.ToastUtils;
import com.zaldevex.literature.util.glide.GlideAppUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.noober.background.view.BLRelativeLayout;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精选二级页面
 */
public class CarfullyChoiceNewsFragment extends BaseFragment {
    private BookRollPagerAdapter pagerAdapter;
    private ArrayList<Fragment> listFragment;
    private ViewPager jingxuanViewPager;

    /**
     * Tab titles chosen in onCreateView, three or four entries; the array length sets how many
     * child fragments and tabs initView builds.
     */
    private String[] strings;
    @BindView(R.id.tb_bookstore_fragment)
    SlidingTabLayout tabLayout;
    @BindView(R.id.v_top_bg)
    View v_top_bg;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.rl_top_bg)
    RelativeLayout rl_top_bg;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_capter)
    TextView tvCapter;
    @BindView(R.id.tv_book_title)
    TextView tvBookTitle;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_continuance_read)
    TextView tvContinuanceRead;
    @BindView(R.id.rl_recendy_reading)
    BLRelativeLayout rlRecendyReading;

    /**
     * Released in onDestroy; after unbind, ButterKnife sets the bound view fields to null, which
     * is why the async callbacks check rlRecendyReading for null.
     */
    private Unbinder unbinder;
    /**
     * One Gson instance serves both the recently-read parsing and the store activity parsing.
     */
    private Gson gson = new Gson();
    /**
     * Set only once startAnimRecendyRead's delayed runnable fires, so it is null until then and
     * every cancel site checks it first.
     */
    private CountDownTimerUtils countDownTimer;

    public static CarfullyChoiceNewsFragment newInstance() {
        return new CarfullyChoiceNewsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carfully_choice_news, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A stored cartoon_status of "0" drops the comics tab; when the key is unset the default
        // "1" gives four tabs.
        if (SpUtil.getInstance().getString("cartoon_status", "1").equals("0")) {
            strings = new String[]{"男生", "女生", "短篇"};
        } else {
            strings = new String[]{"男生", "女生", "漫画", "短篇"};
        }
        // Order matters: initInflate stores jingxuanViewPager, which initView then needs, and
        // strings must already be chosen before initView reads its length.
        initInflate(view);
        initView();
        initDialogData();
        initRecendyReading();
        return view;
    }

    /**
     * The card is filled from a locally cached book only when nobody is logged in or the device
     * has no network; otherwise the server's recently-read list is used.
     */
    private void initRecendyReading() {
        NetType type = NetUtils.checkNet();
        if (MyApp.user == null || type == NetType.TYPE_NONE) {
            // Returns null when nothing was cached, and then the card is hidden instead of being
            // filled.
            RecommendBooks bookShelfRecomeBooks = SpUtil.getInstance().getObject("BookShelfRecomeBooks", null);
            if (bookShelfRecomeBooks != null) {
                GlideAppUtil.loadCenterCropAndRoundCornerImg(getContext(), bookShelfRecomeBooks.cover, ivBookCover, SizeUtils.dp2px(8), 0);
                tvBookTitle.setText(bookShelfRecomeBooks.title);
                // Only the first element of the saved progress array is shown as the chapter
                // number; with no saved progress the text shows chapter 0.
                int[] last = SettingManager.getInstance().getReadProgress(bookShelfRecomeBooks._id);
                if (last != null) {
                    tvCapter.setText(String.format("上次阅读到第%s章", last[0]));
                } else {
                    tvCapter.setText(String.format("上次阅读到第%s章", 0));
                }
                tvContinuanceRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        rlRecendyReading.setSelected(false);
                        // A bookType of 1 opens the text reader; any other value opens the comic
                        // reader with the bookshelf tag and 0 as extra arguments.
                        if (bookShelfRecomeBooks.bookType == 1) {
                            if (getActivity() != null)
                                ((BaseAppActivity) getActivity()).goReadBookAll(bookShelfRecomeBooks._id);
                        } else {
                            if (getActivity() != null)
                                ((BaseAppActivity) getActivity()).goCartoonBookAll(bookShelfRecomeBooks._id, "tab_bookshelf_last_cartoon", 0);
                        }
                    }
                });
                startAnimRecendyRead();
            } else {
                rlRecendyReading.setVisibility(View.GONE);
            }
        } else {
            // The numeric user id is turned into a string by concatenating it with an empty
            // string.
            getRecendyReadBookData(MyApp.user.getUserid()+"");
        }
    }

    private void getRecendyReadBookData(String userID) {
        // Checks the network again, because this method can be reached on its own; with no network
        // it shows a toast and sends no request.
        if (NetUtils.checkNet() == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
            return;
        }
        // A one-element array lets the anonymous callback store the URL template. After getSortMap
        // returns it must hold a format string with one placeholder, because the signature is
        // formatted into it below.
        String[] checkurl = {""};
        Map map = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.RECENTLYREAD);
        MapUtil.putKeyValue(map,"userid",""+userID);
        // The signature is computed over the sorted parameter map and the endpoint path. It is put
        // into the URL template, and userid is then appended as a plain query parameter.
        String key = MapUtil.getValueKeyStringMd5(map, "YOUR_SIGN_KEY", "bookshelf/recentlyRead");
        checkurl[0] = String.format(checkurl[0],key)+"&userid="+userID;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // The request may finish after the views were unbound; a null card means the
                // fragment is gone, so nothing is touched.
                if (rlRecendyReading == null) {
                    return;
                }
                rlRecendyReading.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) {
                if (rlRecendyReading == null) {
                    return;
                }
                try {
                    // org.json reads only the status. A body without "code" or "msg" throws
                    // JSONException, which is printed, and the card stays as it was.
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    jsonObject.getString("msg");
                    if (code.equals("200")) {//获取数据接口，成功
                        // Gson reparses the whole response to turn the "data" array into Book
                        // objects.
                        JsonParser jp = new JsonParser();
                        JsonElement je = jp.parse(response);
                        JsonObject jobj = je.getAsJsonObject();
                        JsonArray jsonArray = jobj.getAsJsonArray("data");

                        List<Book> novelsList = new ArrayList<>();
                        // TypeToken<Book> yields plain Book.class here, because Book takes no type
                        // arguments.
                        Type type = new TypeToken<Book>() {
                        }.getType();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonElement userElement = jsonArray.get(i);
                            Book novels = gson.fromJson(userElement, type);
                            novelsList.add(novels);
                        }
                        // Receives the full list, but getBestChoiceViewSuc uses only its first
                        // book.
                        getBestChoiceViewSuc(novelsList);

                    } else {
                        rlRecendyReading.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the first book of the list on the card. An empty or null list, or a first book whose
     * status is "2" or "3", hides the card instead.
     */
    public void getBestChoiceViewSuc(List<Book> list) {
        if (list == null || list.isEmpty()) {
            rlRecendyReading.setVisibility(View.GONE);
            return;
        }
        if (list.get(0).getBookStatus().equals("2") || list.get(0).getBookStatus().equals("3")) {
            rlRecendyReading.setVisibility(View.GONE);
            return;
        }

        GlideAppUtil.loadCenterCropAndRoundCornerImg(getContext(), list.get(0).getImagefname(), ivBookCover, SizeUtils.dp2px(8), 0);
        tvBookTitle.setText(list.get(0).getTitle());
        // The chapter text comes from the book's recentlyRead field rather than from local reading
        // progress.
        tvCapter.setText(String.format("上次阅读到第%s章", list.get(0).recentlyRead));
        tvContinuanceRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                rlRecendyReading.setSelected(false);
                // Same reader choice as the cached path, but the id is the numeric article id
                // turned into a string.
                if (list.get(0).getBookType() == 1) {
                    if (getActivity() != null)
                        ((BaseAppActivity) getActivity()).goReadBookAll(list.get(0).getArticleid() + "");
                } else {
                    if (getActivity() != null)
                        ((BaseAppActivity) getActivity()).goCartoonBookAll(list.get(0).getArticleid() + "", "tab_bookshelf_last_cartoon", 0);
                }
            }
        });
        startAnimRecendyRead();
    }

    /**
     * Waits 800 ms, then shows the card and marks it selected. A countdown of 6000 ms with 1000 ms
     * ticks then clears the selected state. Both steps check that the card still exists, and
     * onFinish also checks isAdded, since the fragment can leave before either fires.
     */
    private void startAnimRecendyRead() {
        rlRecendyReading.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rlRecendyReading != null) {
                    rlRecendyReading.setVisibility(View.VISIBLE);
                    rlRecendyReading.setSelected(true);
                    countDownTimer = CountDownTimerUtils.getCountDownTimer();
                    countDownTimer.setCountDownInterval(1000);
                    countDownTimer.setMillisInFuture(6000);
                    countDownTimer.setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                        @Override
                        public void onFinish() {
                            if (rlRecendyReading != null && isAdded()) {
                                rlRecendyReading.setSelected(false);
                            }
                        }
                    });
                    countDownTimer.start();
                }
            }
        }, 800);
    }

    /**
     * Opens SearchActivity from the search icon and keeps the ViewPager found in the inflated
     * layout.
     */
    private void initInflate(View view) {
        view.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CarfullyChoiceNewsFragment.this.getContext(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        jingxuanViewPager = (ViewPager) view.findViewById(R.id.jingxuan_viewPager);
    }

    /**
     * Last banner reported per tab position, filled by setTopBgColor and read by setPicTheme. A
     * child with no banner stores null, which later gives the plain white header.
     */
    private Map<Integer, TopBanner> colorMap = new HashMap<Integer, TopBanner>();

    private void initView() {
        if (listFragment == null) {
            listFragment = new ArrayList<>();
        }
        // Cleared so that a second call rebuilds the list rather than appending duplicate
        // children.
        listFragment.clear();
        for (int i = 0; i < strings.length; i++) {
            // Each child gets its index and title plus a reference back to this fragment. That
            // reference lets it call setTopBgColor and setScrollViewScrollY with the same index.
            CarfulltChoiceNewsRecyclerFragment fragment = new CarfulltChoiceNewsRecyclerFragment(i, strings[i]);
            fragment.setParentFragment(this);
            listFragment.add(fragment);
        }
        pagerAdapter = new BookRollPagerAdapter(getChildFragmentManager(), listFragment);
        jingxuanViewPager.setAdapter(pagerAdapter);
        // A limit of 5 is at least the tab count, so all children stay alive, and their stored
        // scroll and banner state stays valid when the user swipes between tabs.
        jingxuanViewPager.setOffscreenPageLimit(5);
        tabLayout.setViewPager(jingxuanViewPager, strings);
        // On each page change it records selectPosition and saves ISWOMAN as position plus one, so
        // tab 2 saves "3". A tab whose scroll flag is set gets the white header; otherwise its
        // stored banner colors are used.
        jingxuanViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPosition = position;
                if (position == 0) {
                    SpUtil.getInstance().putString("ISWOMAN", "1");
                    if (firstScrolled) {
                        setWhiteTheme(position);
                    } else {
                        setPicTheme(position);
                    }
                } else if (position == 1) {
                    SpUtil.getInstance().putString("ISWOMAN", "2");
                    if (secondScrolled) {
                        setWhiteTheme(position);
                    } else {
                        setPicTheme(position);
                    }
                } else if (position == 2) {
                    SpUtil.getInstance().putString("ISWOMAN", "3");
                    if (thirdScrolled) {
                        setWhiteTheme(position);
                    } else {
                        setPicTheme(position);
                    }
                } else if (position == 3) {
                    SpUtil.getInstance().putString("ISWOMAN", "4");
                    if (fourScrolled) {
                        setWhiteTheme(position);
                    } else {
                        setPicTheme(position);
                    }
                } else if (position == 4) {
                    SpUtil.getInstance().putString("ISWOMAN", "5");
                    if (fiveScrolled) {
                        setWhiteTheme(position);
                    } else {
                        setPicTheme(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Restores the saved tab: "1" to "4" select indexes 0 to 3, any other value selects index
        // 4, and a missing key defaults to "1", the first tab.
        if (SpUtil.getInstance().getString("ISWOMAN", "1").equals("1")) {
            tabLayout.onPageSelected(0);
            jingxuanViewPager.setCurrentItem(0);
        } else if (SpUtil.getInstance().getString("ISWOMAN", "1").equals("2")) {
            tabLayout.onPageSelected(1);
            jingxuanViewPager.setCurrentItem(1);
        } else if (SpUtil.getInstance().getString("ISWOMAN", "1").equals("3")) {
            tabLayout.onPageSelected(2);
            jingxuanViewPager.setCurrentItem(2);
        } else if (SpUtil.getInstance().getString("ISWOMAN", "1").equals("4")) {
            tabLayout.onPageSelected(3);
            jingxuanViewPager.setCurrentItem(3);
        } else {
            tabLayout.onPageSelected(4);
            jingxuanViewPager.setCurrentItem(4);
        }
    }

    /**
     * Both gradient stops get the same light color, giving a flat header with a dark search icon
     * and dark tab text. The cast needs v_top_bg's background to be a GradientDrawable.
     */
    private void setWhiteTheme(int position) {
        ((GradientDrawable) v_top_bg.getBackground()).setColors(new int[]{ContextCompat.getColor(mContext, R.color.white_f5),
                ContextCompat.getColor(mContext, R.color.white_f5)});
        iv_search.setImageResource(R.mipmap.ic_search);
        tabLayout.setTextSelectColor(getResources().getColor(R.color.black_33));
        tabLayout.setTextUnselectColor(getResources().getColor(R.color.black_33));

        tabLayout.onPageSelected(position);
    }

    /**
     * Looks up the banner stored for this position. Two non-empty colors give a top-to-bottom
     * gradient with a white icon and white tab text. A missing banner or an empty color falls back
     * to plain white with dark text; for example, no entry for position 2 leaves both colors null.
     * Color strings must be in a form Color.parseColor accepts, such as "#RRGGBB".
     */
    private void setPicTheme(int position) {
        TopBanner topBanner = colorMap.get(position);
        String color_top = null;
        String color_down;
        if (topBanner != null) {
            color_top = Objects.requireNonNull(colorMap.get(position)).getColor_top();
            color_down = Objects.requireNonNull(colorMap.get(position)).getColor_down();
        } else {
            color_down = null;
        }
        if (TextUtils.isEmpty(color_top) || TextUtils.isEmpty(color_down)) {
            ((GradientDrawable) v_top_bg.getBackground()).setColors(new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
            iv_search.setImageResource(R.mipmap.ic_search);
            tabLayout.setTextSelectColor(getResources().getColor(R.color.black_33));
            tabLayout.setTextUnselectColor(getResources().getColor(R.color.black_33));
            tabLayout.onPageSelected(position);
        } else {
            ((GradientDrawable) v_top_bg.getBackground()).setColors(new int[]{Color.parseColor(color_top), Color.parseColor(color_down)});
            iv_search.setImageResource(R.mipmap.search_icon);
            tabLayout.setTextSelectColor(getResources().getColor(R.color.white));
            tabLayout.setTextUnselectColor(getResources().getColor(R.color.white));
            tabLayout.onPageSelected(position);
        }
    }

    /**
     * Called by a child with its banner, possibly null. rl_top_bg visibility follows whichever
     * position reported last, selected or not. The banner is stored for every position, but the
     * header is repainted only when the position is the selected tab and that tab has not scrolled
     * past the threshold.
     */
    public void setTopBgColor(int position, TopBanner topBanner) {
        if (topBanner != null) {
            rl_top_bg.setVisibility(View.VISIBLE);
        } else {
            rl_top_bg.setVisibility(View.GONE);
        }
        colorMap.put(position, topBanner);
        // selectPosition starts at 0, so before any page change only position 0 can repaint here.
        if (selectPosition == position) {
            if (position == 0) {
                if (!firstScrolled) {
                    setBannerColorTheme(topBanner, position);
                }
            } else if (position == 1) {
                if (!secondScrolled) {
                    setBannerColorTheme(topBanner, position);
                }
            } else if (position == 2) {
                if (!thirdScrolled) {
                    setBannerColorTheme(topBanner, position);
                }
            } else if (position == 3) {
                if (!fourScrolled) {
                    setBannerColorTheme(topBanner, position);
                }
            } else if (position == 4) {
                if (!fiveScrolled) {
                    setBannerColorTheme(topBanner, position);
                }
            }
        }
    }

    /**
     * One flag per tab position, set when that child's scroll reached 35 and cleared when it drops
     * below. They select the white header in place of the banner colors.
     */
    private boolean firstScrolled;
    private boolean secondScrolled;
    private boolean thirdScrolled;
    private boolean fourScrolled;
    private boolean fiveScrolled;
    private int selectPosition;

    /**
     * Repaints only when a tab crosses the 35 threshold. For example, scrollY going 10 to 40 sets
     * the flag and applies the white header, 40 to 60 returns early, and 60 to 20 clears the flag
     * and restores the banner theme. The theme is applied for the reporting position whether or
     * not it is the selected tab.
     */
    public void setScrollViewScrollY(int position, int scrollY) {
        if (scrollY >= 35) {
            if (position == 0) {
                if (firstScrolled) {
                    return;
                }
                firstScrolled = true;
            } else if (position == 1) {
                if (secondScrolled) {
                    return;
                }
                secondScrolled = true;
            } else if (position == 2) {
                if (thirdScrolled) {
                    return;
                }
                thirdScrolled = true;
            } else if (position == 3) {
                if (fourScrolled) {
                    return;
                }
                fourScrolled = true;
            } else if (position == 4) {
                if (fiveScrolled) {
                    return;
                }
                fiveScrolled = true;
            }
            setWhiteTheme(position);
        } else {
            if (position == 0) {
                if (!firstScrolled) {
                    return;
                }
                firstScrolled = false;
            } else if (position == 1) {
                if (!secondScrolled) {
                    return;
                }
                secondScrolled = false;
            } else if (position == 2) {
                if (!thirdScrolled) {
                    return;
                }
                thirdScrolled = false;
            } else if (position == 3) {
                if (!fourScrolled) {
                    return;
                }
                fourScrolled = false;
            } else if (position == 4) {
                if (!fiveScrolled) {
                    return;
                }
                fiveScrolled = false;
            }
            setPicTheme(position);
        }
    }

    /**
     * Same color rules as setPicTheme, but it takes the banner passed in instead of reading
     * colorMap. That covers a banner that has just arrived for the visible tab.
     */
    private void setBannerColorTheme(TopBanner topBanner, int position) {
        String color_top = null;
        String color_down;
        if (topBanner != null) {
            color_top = topBanner.getColor_top();
            color_down = topBanner.getColor_down();
        } else {
            color_down = null;
        }
        if (TextUtils.isEmpty(color_top) || TextUtils.isEmpty(color_down)) {
            ((GradientDrawable) v_top_bg.getBackground()).setColors(new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
            iv_search.setImageResource(R.mipmap.ic_search);
            tabLayout.setTextSelectColor(getResources().getColor(R.color.black_33));
            tabLayout.setTextUnselectColor(getResources().getColor(R.color.black_33));
            tabLayout.onPageSelected(position);
        } else {
            ((GradientDrawable) v_top_bg.getBackground()).setColors(new int[]{Color.parseColor(color_top), Color.parseColor(color_down)});
            iv_search.setImageResource(R.mipmap.search_icon);
            tabLayout.setTextSelectColor(getResources().getColor(R.color.white));
            tabLayout.setTextUnselectColor(getResources().getColor(R.color.white));
            tabLayout.onPageSelected(position);
        }
    }

    /**
     * 设置间隔
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reflection reads the private field mTabStrip from the runtime class of the given tab
        // layout. getDeclaredField does not search superclasses, so a subclass without that field
        // prints the exception and returns unchanged.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
            return;
        }
        assert tabStrip != null;
        tabStrip.setAccessible(true);

        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        // Converts dips to pixels with the system display metrics, truncating toward zero; 10 dp
        // at density 3.0 gives 30 px.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        assert llTab != null;
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the row equally among the tabs, and the converted
            // margins are then applied on each side of every tab.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * 弹窗
     */
    private void initDialogData() {
        // Requests store popups with a signed URL. A logged-in user adds userid to both the
        // signature and the query; otherwise the map is signed with no extra pairs. A failed
        // request is ignored, so no popup shows.
        String[] checkurl = {""};
        Map map = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.STOREACTIVITY);
        if (null != MyApp.user) {
            MapUtil.putKeyValue(map, "userid", "" + MyApp.user.getUserid());
            String key = MapUtil.getValueKeyStringMd5(map, "YOUR_SIGN_KEY", "activity/storeActivity");
            checkurl[0] = String.format(checkurl[0], key) + "&userid=" + MyApp.user.getUserid();
        } else {
            MapUtil.putKeyValue(map);
            String key = MapUtil.getValueKeyStringMd5(map, "YOUR_SIGN_KEY", "activity/storeActivity");
            checkurl[0] = String.format(checkurl[0], key);
        }
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    // Any parse problem, including a missing data list, lands in the catch and is
                    // only printed.
                    StoreActivityBean activityBean = gson.fromJson(response, StoreActivityBean.class);
                    if (activityBean.getCode() == 200) {
                        for (int i = 0; i < activityBean.getData().size(); i++) {
                            StoreActivityBean.DataBean infoBean = activityBean.getData().get(i);
                            // Type "1" shows the new-book dialog and "2" the activity dialog;
                            // other types are skipped, and several matching items each open their
                            // own dialog in list order.
                            if (infoBean.getType().equals("1")) {
                                new DialogNewBookView(getActivity(), infoBean).showDialog();
                            } else if (infoBean.getType().equals("2")) {
                                new DialogActvityMainView(getActivity(), infoBean).showDialog();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Closing stops the highlight timer and clears the card's selected state; the card itself
     * stays visible.
     */
    @OnClick(R.id.iv_close)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                rlRecendyReading.setSelected(false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lifecycle overrides here only log; they change no state.
        LogUtil.i("onResume2");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i("setUserVisibleHint2_" + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i("onHiddenChanged2_" + hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens in onDestroy, and afterwards bound fields are null, which pending
        // network callbacks and the delayed runnable check for.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


}
