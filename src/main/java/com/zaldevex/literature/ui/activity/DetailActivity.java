/*
 * Shows one book's detail screen and keeps its header views and a sectioned list in step with
 * presenter callbacks. onCreate reads the intent extras and binds the views, then getData shows
 * either the offline layout or creates a BookDetailPresenter and requests the detail.
 * getDetailBook fills the header, appends the intro item and asks for comments. getComment or
 * noComment appends the comment item and asks for recommendations, and getRecommand appends them
 * last, so the shared detailItems list normally runs intro, comments, recommendations. Clicks go
 * through onClick, and other screens reach this one through function() while it is registered with
 * ObservableManager between onCreate and onDestroy.
 */
package com.zaldevex.literature.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.literature.models.bean.Comment;
import com.zaldevex.literature.models.bean.DetailItem;
import com.zaldevex.literature.models.intel.DetailChoiceClickListener;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.models.intel.IBookDetailView;
import com.zaldevex.literature.models.intel.ICollectView;
import com.zaldevex.literature.models.intel.IRecommandView;
import com.zaldevex.literature.models.intel.JumpToReadListener;
import com.zaldevex.literature.models.intel.RewardClickListener;
import com.zaldevex.literature.models.presenter.BookDetailPresenter;
import com.zaldevex.literature.ui.adapter.BookDetialAdapter;
import com.zaldevex.literature.ui.dialogView.DialogDaShangView;
import com.zaldevex.literature.ui.dialogView.DialogRecommendPiaoView;
import com.zaldevex.literature.ui.dialogView.DialogStar1View;
import com.zaldevex.literature.ui.read.ReadActivity;
import com.zaldevex.literature.ui.read.manager.ObservableManager;
import com.zaldevex.literature.ui.read.manager.SettingManager;
import com.zaldevex.literature.ui.view.CustomToolbar;
import com.zaldevex.literature.util.BitmapUtil;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.ToastUtils;
import com.zaldevex.literature.util.glide.GlideAppUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.commit451.nativestackblur.NativeStackBlur;
import com.google.android.material.appbar.AppBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页
 */
@SuppressLint("NonConstantResourceId")
public class DetailActivity extends BaseAppActivity implements IBookDetailView, IRecommandView, ICollectView, RewardClickListener, View.OnClickListener, Function, JumpToReadListener, DetailChoiceClickListener {

    /**
     * Set to this activity in onCreate and used as the context for every dialog and intent built
     * here.
     */
    private Context mContext;
    /**
     * Created only in the online branch of getData, so it stays null while the offline layout is
     * shown; each successful retry builds a new one.
     */
    private BookDetailPresenter presenter;
    /**
     * Taken from the "articleid" extra; read-progress lookup, sharing, reward and recommend
     * dialogs use this value rather than detailsBook.
     */
    private String bookid;
    /**
     * The same list instance is handed to BookDetialAdapter, so callbacks append to it and then
     * only notify the adapter; getDetailBook puts the intro item in before the other items, and
     * the vote and star updates read it back at index 0.
     */
    private List<DetailItem> detailItems = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;

    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private BookDetialAdapter bookDetialAdapter;

    private CustomToolbar mCustomToolbar;
    private AppBarLayout appBarLayout;

    private ImageView wenMan;

    private ImageView iv_book_img;
    private ImageView ivBookStatus;
    private ImageView baoyue;
    private ImageView iv_bg;
    private ImageView iv_book_bg;

    private RelativeLayout rl_listen_book;
    private TextView tv_title, detail_class, tv_author;

    private TextView tv_read_start;

    private RelativeLayout rl_collect;
    private TextView tv_add_book_shelf;

    private TextView titleTv;

    //分享图标
    private ImageView mShareImag;

    //评分
    private LinearLayout rlLl;
    private RatingBar ratingBar;
    //评分数字
    private TextView pfNum, pfCount;
    private TextView shareTitle;
    private TextView no_comment_now;

    /**
     * Passed through unchanged as the last argument of presenter.getDetail.
     */
    private String count_source;
    /**
     * The "" default is replaced in onCreate by getStringExtra, which yields null when the extra
     * is absent.
     */
    private String source = "";
    /**
     * Offline placeholder shown instead of coordinatorLayout when there is no network; its retry
     * button reruns getData.
     */
    private LinearLayout loadingFul;

    Handler handler = new Handler();

    /**
     * When this equals "ReadActivity", the read and listen buttons finish this screen before
     * opening the reader.
     */
    private String flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        mContext = this;
        // Registered under "DetailActivity" so other screens can call function() on it; onDestroy
        // removes the same key.
        initHwPush();
        ObservableManager.newInstance().registerObserver("DetailActivity", this);
        bookid = getIntent().getStringExtra("articleid");
        count_source = getIntent().getStringExtra("count_source");
        String activity = getIntent().getStringExtra("activity");
        source = getIntent().getStringExtra("source");
        flag = getIntent().getStringExtra("flag");
        // initView must run before getData, because getData toggles coordinatorLayout and
        // loadingFul, which are null until bound.
        initView();
        getData();
        // Opening from the "advactivity" source with a book id immediately shows the reward dialog
        // with type "1".
        if (!TextUtils.isEmpty(bookid) && !TextUtils.isEmpty(activity)) {
            if (activity.equals("advactivity")) {
                new DialogDaShangView(mContext, bookid, "1").showDialog();
            }
        }
    }

    private void initHwPush() {
        if (getIntent().getData() != null) {
            getIntent().getData().toString();
        }
    }

    @SuppressLint("WrongConstant")
    private void getData() {

        // Without a network the content is hidden, the offline layout is shown and the loading
        // indicator is dismissed, and no presenter is created.
        if (NetUtils.checkNet() == NetType.TYPE_NONE) {
            coordinatorLayout.setVisibility(View.GONE);
            loadingFul.setVisibility(View.VISIBLE);
            disPgsLoading();
        } else {
            coordinatorLayout.setVisibility(View.VISIBLE);
            loadingFul.setVisibility(View.GONE);
            // The activity passes itself for all three callback arguments, since it implements
            // every callback interface the presenter reports to.
            presenter = new BookDetailPresenter(this, this, this);
            // A logged-out user is sent as an empty user id string.
            if (MyApp.user != null) {
                presenter.getDetail(bookid, MyApp.user.getUserid() + "", source, count_source);
            } else {
                presenter.getDetail(bookid, "", source, count_source);
            }
        }
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        loadingFul = (LinearLayout) findViewById(R.id.loadingFul);
        findViewById(R.id.tv_loading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        rlLl = (LinearLayout) findViewById(R.id.rb_ll);
        ratingBar = findViewById(R.id.ratingBar);
        pfNum = findViewById(R.id.pingfenNum);
        pfCount = findViewById(R.id.pingfenCount);
        wenMan = findViewById(R.id.wenmanIcon);
        wenMan.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        shareTitle = findViewById(R.id.share);
        shareTitle.setOnClickListener(this);
        tv_add_book_shelf = (TextView) findViewById(R.id.tv_add_book_shelf);
        tv_add_book_shelf.setOnClickListener(this);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        coordinatorLayout = (CoordinatorLayout) findViewById((R.id.topCoordinatorLayout));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        iv_book_img = (ImageView) findViewById(R.id.iv_book_img);
        ivBookStatus = (ImageView) findViewById(R.id.iv_bookStatus);
        baoyue = (ImageView) findViewById(R.id.baoyue_icon);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        iv_book_bg = (ImageView) findViewById(R.id.iv_book_bg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        detail_class = (TextView) findViewById(R.id.detail_class);
        tv_author = (TextView) findViewById(R.id.tv_author);
        tv_read_start = (TextView) findViewById(R.id.tv_read_start);
        tv_read_start.setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // Three listeners route adapter row actions back here: rewards to rewardClick, catalogue
        // jumps to jumpToRead, and vote or star choices to addPaArticlerate, voteMonth and
        // startDetailActivity.
        bookDetialAdapter = new BookDetialAdapter(   detailItems, this);
        bookDetialAdapter.setRewardClickListener(this);
        bookDetialAdapter.setJumpToReadListener(this);
        bookDetialAdapter.setChoiceClickListener(this);
        recyclerView.setAdapter(bookDetialAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        rl_listen_book = (RelativeLayout) findViewById(R.id.rl_listen_book);
        rl_listen_book.setOnClickListener(this);
        rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
        rl_collect.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.title_toolbar);
        // Draws the transparent_66 colour over the background image with SRC_OVER, which dims
        // whatever image Glide puts there.
        iv_bg.setColorFilter(ContextCompat.getColor(mContext, R.color.transparent_66), PorterDuff.Mode.SRC_OVER);
    }

    /**
     * 绘制Blur模糊效果
     */
    private void NativeStackBlurBitmap(Book book) {
        // Does nothing when the book has no image name, so the header keeps its default images.
        if (!TextUtils.isEmpty(book.getImagefname())) {
            GlideAppUtil.loadBlurRoundImage(this,book.getImagefname(),iv_bg,0,100,1);
            GlideAppUtil.loadCenterCropAndRoundCornerImg(this, book.getImagefname(), iv_book_img, SizeUtils.dp2px(5f), 0);
            // The blur runs on a worker thread and reads whatever drawable iv_book_img holds at
            // that moment. If it is not a BitmapDrawable, the cast throws, the exception is caught
            // and printed, and iv_book_bg keeps its old background.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The cover is compressed through BitmapUtil before NativeStackBlur blurs
                        // it with a radius of 80.
                        final Bitmap rs = NativeStackBlur.process(BitmapUtil.compressImage(((BitmapDrawable) iv_book_img.getDrawable()).getBitmap()), 80);
                        // The result is applied through runOnUiThread because the view may only be
                        // changed on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //使用BitmapDrawable将bitmap转成Drawable,设为封面背景
                                iv_book_bg.setBackground(new BitmapDrawable(rs));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the label switches from start to continue after the user
        // returns from the reader; a first progress value of 0 counts as never read.
        if (SettingManager.getInstance().getReadProgress(bookid)[0] == 0) {
            tv_read_start.setText("开始阅读");
        } else {
            tv_read_start.setText("继续阅读");
        }
    }

    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void failure(String msg) {
        // Unlike netError, a failure also dismisses the loading indicator so the screen does not
        // stay blocked.
        disPgsLoading();
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void collectSuccess(String msg) {
        ToastUtils.showSingleToast(msg);
        tv_add_book_shelf.setText("已加入书架");
        detailsBook.setIs_collect("1");
        ObservableManager.newInstance().notify("BookShelfFragment", 1);
        ObservableManager.newInstance().notify("ReadActivity", "1");
        ObservableManager.newInstance().notify("AuthorDateActivity", "1",bookid); //作者主页
    }

    @Override
    public void cloolectFailure(String msg) {

    }

    /**
     * Null until getDetailBook runs; the click branches that check it do nothing before the detail
     * arrives.
     */
    private Book detailsBook;

    @Override
    public void addSubAutoSuccess(String msg) {
        ToastUtils.showSingleToast(msg);
        detailsBook.setIs_paid("1");
    }

    @Override
    public void addSubAutoFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getRecommand(List<Book> list) {
        // Recommendations are appended as item type 2; getComment and noComment request them only
        // after adding the comment item, so they end up last.
        DetailItem detailItem = new DetailItem();
        detailItem.recommandList = list;
        detailItem.type = 2;

        detailItems.add(detailItem);
        bookDetialAdapter.boundData(detailItems);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void getDetailBook(Book book) {
        detailsBook = book;
        disPgsLoading();
        bookDetialAdapter.setIsGrade(book.getIs_grade());
        // A grade of "" or "0" hides the rating row. Otherwise it is parsed as a float: "4.5"
        // gives 4.5 stars and the text "4.5", while "4" is shown as "4.0".
        if (!TextUtils.isEmpty(book.getGrade()) && !book.getGrade().equals("0")) {
            rlLl.setVisibility(View.VISIBLE);
            ratingBar.setRating(Float.parseFloat(book.getGrade()));
            pfNum.setText(Float.parseFloat(book.getGrade()) + "");
            pfCount.setText(book.getGradenum() + "人评分");
        } else {
            rlLl.setVisibility(View.GONE);
        }

        // The wenMan icon appears only when a related book id exists; book type 1 gets one icon
        // and every other type gets the other. The same check guards its click handler.
        if (!TextUtils.isEmpty(book.getRelatebook().getArticleid())) {
            wenMan.setVisibility(View.VISIBLE);
            if (book.getBookType() == 1) {
                wenMan.setImageResource(R.mipmap.detail_title_manhuaicon);
            } else {
                wenMan.setImageResource(R.mipmap.detail_title_xiaoshuoicon);
            }
        } else {
            wenMan.setVisibility(View.GONE);
        }
        // A visible value of 0 hides the share button, and any other value shows it.
        if (book.getVisible() == 0) shareTitle.setVisibility(View.GONE);
        else shareTitle.setVisibility(View.VISIBLE);

        if (detailsBook != null && detailsBook.getBookMark() != null && detailsBook.getBookMark().equals("1")) {
            baoyue.setVisibility(View.GONE);
        }
        NativeStackBlurBitmap(book);
        DetailItem detailItem = null;
        // Statuses "2" and "3" show the status badge; goBatchDownLoad refuses downloads for the
        // same two values.
        if (book.getBookStatus().equals("2") || book.getBookStatus().equals("3")) {
            ivBookStatus.setVisibility(View.VISIBLE);
        } else {
            ivBookStatus.setVisibility(View.GONE);
        }
        // The intro item, type 0, is appended before the comment request below, so it comes ahead
        // of the comment and recommendation items.
        detailItem = new DetailItem();
        detailItem.type = 0;
        detailItem.book_intor = book;
        detailItems.add(detailItem);
        bookDetialAdapter.setBookId(book.getArticleid() + "");
        bookDetialAdapter.notifyDataSetChanged();

        tv_title.setText(book.getTitle());
        String finished, words;
        if (book.getFinishflag().equals("1")) {
            finished = "已完结";
        } else {
            finished = "连载中";
        }
        // Type 2 books show the latest chapter subtitle instead of a word count.
        if (book.getBookType() == 2) {
            words = "更新章节:" + book.getSubhead();
        } else {
            // Counts above 10000 are shown in units of 10000 with one truncated decimal: 123456
            // gives a = 12 and b = 3456 / 1000 = 3, so "12.3万". Exactly 10000 is not above the
            // limit and prints as "10000".
            if (book.getWordtotal() > 10000) {
                int a = book.getWordtotal() / 10000;
                // 万字后一位小数
                String b = String.valueOf(book.getWordtotal() % 10000 / 1000);
                words = a + "." + b + "万";
            } else {
                words = book.getWordtotal() + "";
            }
        }

        // Category title, serial state and size are joined with single spaces into one line.
        detail_class.setText(book.getSortTitle() + " " + finished + " " + words);
        tv_author.setText("作者:" + book.getAuthor());

        // Starts the comment request; the comment callbacks then chain the recommendation request,
        // so the three list sections load one after another.
        presenter.getComment(book.getArticleid() + "");
        if (book.getIs_collect().equals("1")) {
            tv_add_book_shelf.setText("已加入书架");
        } else {
            tv_add_book_shelf.setText("加入书架");
        }
        if (book.getBookMark().equals("1")) {
            baoyue.setVisibility(View.GONE);
        }
        GlideAppUtil.loadCenterCropAndRoundCornerImg(this, book.getImagefname(), iv_book_img, SizeUtils.dp2px(5f), 0);
        if (book.getBookMark().equals("1")) {
            baoyue.setVisibility(View.GONE);
        }
        // Type 2 books hide the listen entry; every other type shows it.
        if (detailsBook.getBookType() == 2) {
            rl_listen_book.setVisibility(View.GONE);
        } else {
            rl_listen_book.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getComment(List<Comment> list) {
        // Comments are appended as item type 1 after the intro, and only then are recommendations
        // requested, which keeps the list order fixed.
        DetailItem detailItem = new DetailItem();
        detailItem.commentList = list;
        detailItem.type = 1;

        detailItems.add(detailItem);

        bookDetialAdapter.boundData(detailItems);
        presenter.getRecommand();
    }

    @Override
    public void noComment(String msg) {
        // An empty comment list is still appended as type 1 so the recommendations requested next
        // land in the same position as when comments exist.
        DetailItem detailItem = new DetailItem();
        detailItem.commentList = new ArrayList<>();
        detailItem.type = 1;

        detailItems.add(detailItem);
        bookDetialAdapter.notifyDataSetChanged();

        presenter.getRecommand();
    }

    @Override
    public void getTotalComment(String totalCount) {
        // Only hands the count string to the adapter; the list items are not changed.
        bookDetialAdapter.setTotalComment(totalCount);
    }

    @Override
    public void addPaArticleSuccess(String msg) {
        ToastUtils.showSingleToast(msg);
        // Adds one vote to the intro item at index 0 and redraws, so the count updates without
        // reloading the detail.
        int totalCount = detailItems.get(0).book_intor.getVoters();
        totalCount++;
        detailItems.get(0).book_intor.setVoters(totalCount);
        bookDetialAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the given count instead of one: 10 voters plus "3" gives 13, and an empty count leaves
     * the total as it is.
     */
    public void addPaArticleSuccess(String msg, String count) {
        ToastUtils.showSingleToast(msg);
        int totalCount = detailItems.get(0).book_intor.getVoters();
        if (!TextUtils.isEmpty(count)) {
            totalCount = totalCount + Integer.parseInt(count);
        }
        detailItems.get(0).book_intor.setVoters(totalCount);
        bookDetialAdapter.notifyDataSetChanged();
    }

    @Override
    public void addPaArticleFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void voteMonthSuccess(String msg, String s) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void voteMonthFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void rewardClick() {
        // A logged-out user is sent to login. Book type 1 opens the reward dialog with type "1",
        // every other type with "4", and nothing happens before the detail has loaded.
        if (MyApp.user == null) {
            goLogin();
        } else if (detailsBook != null) {
            if (detailsBook.getBookType() == 1) {
                new DialogDaShangView(mContext, bookid, "1").showDialog();
            } else {
                new DialogDaShangView(mContext, bookid, "4").showDialog();
            }
        }
    }

    private void goBatchDownLoad() {
        // Statuses "2", "3" and "0" each get their own refusal toast; any other status opens the
        // batch download screen with the id, type and length type passed as strings.
        if (detailsBook.getBookStatus().equals("2")) {
            ToastUtils.showSingleToast("抱歉，该书籍暂时下架");
        } else if (detailsBook.getBookStatus().equals("3")) {
            ToastUtils.showSingleToast("抱歉，该书籍永久下架");
        } else if (detailsBook.getBookStatus().equals("0")) {
            ToastUtils.showSingleToast("抱歉，该书籍不支持下载");
        } else {
            Intent intent = new Intent();
            intent.putExtra("bookid", detailsBook.getArticleid() + "");
            intent.putExtra("fromflag", "detail");
            intent.putExtra("booktype", detailsBook.getBookType() + "");
            intent.putExtra("lengthtype", detailsBook.getLength_type() + "");
            intent.setClass(mContext, BatchDownLoadActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_book_shelf:
                // Adding to the shelf needs a logged-in user and a loaded detail; otherwise it
                // opens login or does nothing.
                if (MyApp.user != null) {
                    MobclickAgent.onEvent(mContext, "details_add_bookshelf");
                    if (detailsBook != null) {
                        presenter.collectBook(MyApp.user.getUserid() + "", detailsBook.getArticleid() + "");
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_listen_book:
                MobclickAgent.onEvent(mContext, "details_read");
                // The reader is notified with 1L before this screen possibly finishes. When opened
                // from the reader this screen finishes first, but a new ReadActivity is still
                // started with AUTO_LISTEN set.
                ObservableManager.newInstance().notify("ReadActivity", 1L);
                if (!TextUtils.isEmpty(flag) && flag.equals("ReadActivity")) {
                    finish();
                }
                if (detailsBook != null) {
                    Intent intent = new Intent();
                    intent.putExtra("articleid", "" + detailsBook.getArticleid());
                    intent.putExtra(ReadActivity.AUTO_LISTEN, true);
                    intent.setClass(this, ReadActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_read_start:
                MobclickAgent.onEvent(mContext, "details_read");
                ObservableManager.newInstance().notify("ReadActivity", 1L);
                if (!TextUtils.isEmpty(flag) && flag.equals("ReadActivity")) {
                    finish();
                }
                if (detailsBook != null) {
                    // Type 1 books open through the inherited goReadBookAll; all other types go
                    // through goCartoonBookAll with an empty second argument and 0.
                    if (detailsBook.getBookType() == 1) {

                        goReadBookAll(detailsBook.getArticleid() + "");
                    } else {
                        goCartoonBookAll(detailsBook.getArticleid() + "", "", 0);
                    }
                }
                break;
            case R.id.wenmanIcon:
                // Records a counter whose name depends on the book type, then opens the detail
                // screen of the related book.
                if (!TextUtils.isEmpty(detailsBook.getRelatebook().getArticleid())) {
                    if (detailsBook.getBookType() == 1) {
                        addCounter("bookdetail_samecomic_guidance");
                    } else {
                        addCounter("bookdetail_samebook_guidance");
                    }
                    goDetilsBookAll(detailsBook.getRelatebook().getArticleid());
                }
                break;
            case R.id.share:
                MobclickAgent.onEvent(mContext, "details_share");
                Intent intent = new Intent(mContext, ShareActivity.class);
                intent.putExtra("bookId", bookid);
                startActivity(intent);
                break;
            case R.id.rl_collect:
                // Batch download needs login and is refused for any is_free value other than "0";
                // only "0" reaches goBatchDownLoad and its status checks.
                if (MyApp.user == null) {
                    goLogin();
                } else if (detailsBook != null) {
                    if (!detailsBook.getIs_free().equals("0")) {
                        ToastUtils.showSingleToast("极品好书，不支持批量下载呢！");
                    } else {
                        goBatchDownLoad();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the key registered in onCreate so the manager no longer calls back into this
        // activity.
        ObservableManager.newInstance().removeObserver("DetailActivity");
    }

    /**
     * objects[0] selects the action. The named String keys ("ispaid", "reward",
     * "EvaluateBookActivity", "打赏", "推荐") must be kept out of the general instanceof String
     * branch, or they would fall into it.
     */
    @Override
    public Void function(Object... objects) {
        if (objects[0].equals("ispaid")) {
            // objects[1] is stored as text through String.valueOf, so any type can be passed as
            // the paid flag.
            detailsBook.setIs_paid(String.valueOf(objects[1]));
        } else if (objects[0].equals("reward")) {
            if (detailsBook != null) {
                if (detailsBook.getBookType() == 1) {
                    new DialogDaShangView(mContext, bookid, "1").showDialog();
                } else {
                    new DialogDaShangView(mContext, bookid, "4").showDialog();
                }
            }
        } else if (objects[0].equals("EvaluateBookActivity")) {
            // A grade that is non-empty and not "0" marks the book as graded in the adapter and
            // redraws the list.
            if (!TextUtils.isEmpty((String) objects[1]) && !objects[1].equals("0")) {
                bookDetialAdapter.setIsGrade("1");
                bookDetialAdapter.notifyDataSetChanged();
            }
        } else if (objects[0] instanceof String && !objects[0].equals("打赏") && !objects[0].equals("推荐")) {
            // For any other String, "1" marks the book paid and every other value marks it unpaid.
            if (((String) objects[0]).equals("1")) {
                detailsBook.setIs_paid("1");
            } else {
                detailsBook.setIs_paid("0");
            }
        } else if (objects[0] instanceof Boolean) {
            // A Boolean triggers a collect request with the logged-in user's id and this screen's
            // bookid, so it requires MyApp.user to be set.
            presenter.collectBook(MyApp.user.getUserid() + "", bookid);

        } else if (objects[0] instanceof Integer) {
            // An Integer only marks the book collected locally and notifies the shelf; unlike
            // collectSuccess it does not notify the reader or author page.
            tv_add_book_shelf.setText("已加入书架");
            detailsBook.setIs_collect("1");
            ObservableManager.newInstance().notify("BookShelfFragment", 1);
        } else if (objects[0].equals("打赏")) {
            // The star count on the intro item is kept as a string, so it is parsed, increased by
            // one and written back: "5" becomes "6".
            int count = Integer.parseInt(detailItems.get(0).book_intor.star) + 1;//用户打赏加一
            detailItems.get(0).book_intor.star = count + "";
            bookDetialAdapter.notifyDataSetChanged();
        } else if (objects[0].equals("推荐")) {
            // Adds the recommended count in objects[1] to the intro item's voters, as the
            // two-argument addPaArticleSuccess does.
            int totalCount = detailItems.get(0).book_intor.getVoters();
            if (!TextUtils.isEmpty(String.valueOf(objects[1]))) {
                totalCount = totalCount + Integer.parseInt(String.valueOf(objects[1]));
            }
            detailItems.get(0).book_intor.setVoters(totalCount);
            bookDetialAdapter.notifyDataSetChanged();
        }
        return null;
    }

    @Override
    public void jumpToRead() {
        // Opens the catalogue screen and passes the loaded Book object as the "book" extra.
        Intent intent = new Intent();
        intent.setClass(mContext, CatologActivity.class);
        intent.putExtra("book", detailsBook);
        startActivity(intent);
    }

    public void goLogin() {
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void addPaArticlerate() {
        // A logged-in user gets the recommend dialog for this bookid; otherwise login opens.
        if (MyApp.user != null) {
            new DialogRecommendPiaoView(mContext, bookid).showDialog();
        } else {
            goLogin();
        }

    }

    @Override
    public void voteMonth() {
        // A logged-in user triggers the analytics event and constructs a DialogStar1View for this
        // bookid; otherwise login opens.
        if (MyApp.user != null) {
            MobclickAgent.onEvent(mContext, "read_authorsay_star");
            new DialogStar1View(mContext, bookid);
        } else {
            goLogin();
        }

    }

    @Override
    public void startDetailActivity() {
        // Opens a detail screen for this same bookid through the inherited goDetilsBookAll.
        goDetilsBookAll(bookid);
    }
}
