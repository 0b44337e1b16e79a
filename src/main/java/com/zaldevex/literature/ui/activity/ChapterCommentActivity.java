/*
 * Shows one chapter's comments as a paged list under a header that holds a rating, a comment count
 * and a blurred copy of the book cover. onCreate reads the article id, chapter id, cover URL and
 * title from the intent, creates the presenter and asks for page 1. The presenter answers through
 * getChapterCommentSuc or getChapterCommentFul. Pull-to-refresh sets currentpage back to 1, and
 * load-more raises it. A page-1 answer replaces the list and the header, and later pages are
 * appended. The activity registers under the key "ChapterCommentActivity" so that function() can
 * reload page 1 after a rating or comment is posted, and the key is removed in onDestroy.
 */
package com.zaldevex.literature.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.models.bean.ChapterCommentBean;
import com.zaldevex.literature.models.bean.CommentList;
import com.zaldevex.literature.models.bean.Reply;
import com.zaldevex.literature.models.intel.ChapterCommentView;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.models.intel.ItemRelyListener;
import com.zaldevex.literature.models.presenter.ChapterCommentPresenter;
import com.zaldevex.literature.ui.adapter.AllCommentRecyViewAdapter;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.literature.uiview.XCRecyclerView;
import com.zaldevex.literature.util.BitmapUtil;
import com.zaldevex.literature.util.PicassoUtil;
import com.zaldevex.literature.util.ToastUtils;
import com.commit451.nativestackblur.NativeStackBlur;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view through ChapterCommentView, as the adapter's item listener through
 * ItemRelyListener, and as the observer callback through Function.
 */
@SuppressLint("WrongConstant")
public class ChapterCommentActivity
        extends BaseAppActivity
        implements ChapterCommentView,
        ItemRelyListener,
        Function
{

    /**
     * URL of the cover image; when it is null the blurred header background is never built.
     */
    private String bookUrl;
    @BindView(R.id.bg_imagview)
    ImageView imageView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.all_comment_lv)
    XCRecyclerView all_comment_lv;
    private AllCommentRecyViewAdapter allCommentRecyViewAdapter;
    @BindView(R.id.rl_edit_comment)
    RelativeLayout xiepinglun;
    @BindView(R.id.pingfen_tvfen)
    TextView pingfenTvFen;
    /**
     * The 1-based page number sent to the presenter. It is reset to 1 by refresh and by
     * function(), raised by load-more, and lowered again by a failed load-more.
     */
    private int currentpage = 1;
    @BindView(R.id.pingfen_tv)
    TextView pingfenTv;
    @BindView(R.id.jitiaopinglun)
    TextView numComment;
    private String articleid;
    private String chapterid;
    @BindView(R.id.titleBar_Rl)
    RelativeLayout titlBar;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.mSwLayout)
    SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * The list instance given to the adapter; it is cleared or appended to in place, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<CommentList> allCommentList = new ArrayList<>();
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.chapterComment_conver)
    ImageView chapterCommentConver;
    @BindView(R.id.chapterComment_bookName)
    TextView chapterCommentBookName;
    private String title;
    private Context mContext;
    /**
     * The most recent successful response. It stays null until the first page arrives, and the
     * write-comment button does nothing while it is null.
     */
    private ChapterCommentBean.DataBean dataBean;
    private ChapterCommentPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_comment);
        mContext = this;
        ButterKnife.bind(this);

        // Registered under the same key that CommentsActivity passes to notify after a book
        // comment succeeds.
        ObservableManager.newInstance().registerObserver("ChapterCommentActivity", this);

        // The extras must be read before getData below, because the request is built from
        // articleid and chapterid.
        articleid = this.getIntent().getStringExtra("articleid");
        chapterid = this.getIntent().getStringExtra("chapterid");
        bookUrl = this.getIntent().getStringExtra("bookUrl");
        title = this.getIntent().getStringExtra("title");

        presenter = new ChapterCommentPresenter(this);
        getData();
        initView();
    }

    private void initView() {
        // The title bar appears only once the scroll passes 300 px: scrollY 301 shows it, and 300
        // or less hides it.
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 300) {
                    titlBar.setVisibility(View.VISIBLE);
                } else {
                    titlBar.setVisibility(View.GONE);
                }
            }
        });

        if (!TextUtils.isEmpty(title)) {
            chapterCommentBookName.setText(title);
        }
        // Loads the cover into the small cover view, with zw_icon as the placeholder.
        PicassoUtil.setPiscassoLoadImage(mContext, bookUrl, R.mipmap.zw_icon, chapterCommentConver);

        if (bookUrl != null) {
            // Blur the cover off the UI thread and use it as the header background
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Uses whatever drawable the cover view holds when the thread runs. If
                        // that is not a BitmapDrawable, the cast throws and the catch below
                        // swallows it, so no background is set.
                        Bitmap bitmap = BitmapUtil.compressImage(((BitmapDrawable) chapterCommentConver.getDrawable()).getBitmap());

                        // Blur radius is 80.
                        Bitmap blurBitmap = NativeStackBlur.process(bitmap, 80);

                        // Views may only be changed on the UI thread, so the blurred bitmap is
                        // handed back through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setBackground(new BitmapDrawable(blurBitmap));
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }

        allCommentRecyViewAdapter = new AllCommentRecyViewAdapter(this, allCommentList, articleid, all_comment_lv,this);
        // Item callbacks from the adapter come back to onItemCommentClick and reply in this class.
        allCommentRecyViewAdapter.setItemRelyListener(this);
        all_comment_lv.setLayoutManager(new LinearLayoutManager(mContext));
        all_comment_lv.setAdapter(allCommentRecyViewAdapter);


        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts again from the first page, and the response will replace
                // the list.
                currentpage = 1;
                getData();
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page counter is advanced before the request is sent. getChapterCommentFul
                // steps it back so the same page is requested again.
                currentpage++;
                getData();
            }
        });
    }

    private void getData() {
        // The page number is sent as text; for example, page 2 becomes "2".
        presenter.getChapterComment(articleid, chapterid, currentpage + "");
    }

    /**
     * Stops both the refresh and load-more indicators, whichever one started the request, and
     * hides the loading dialog. Page 1 replaces the list and refills the header from this
     * response. Later pages are only appended.
     */
    @Override
    public void getChapterCommentSuc(ChapterCommentBean.DataBean dataBean) {
        this.dataBean = dataBean;
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
        disPgsLoading();
        if (currentpage == 1) {
            allCommentList.clear();
            List<CommentList> commentList = dataBean.getCommentList();
            allCommentList.addAll(commentList);
            // The grade arrives as a string; for example, "4.5" sets 4.5 stars, and the same
            // string is shown below with "分" after it.
            ratingBar.setRating(Float.parseFloat(dataBean.getGrade()));
            // An empty or "0" gradenum shows a prompt inviting a rating; for example, "25" shows
            // "25人评分".
            if (TextUtils.isEmpty(dataBean.getGradenum()) || dataBean.getGradenum().equals("0")) {
                pingfenTv.setText("期待您的评分");
            } else {
                pingfenTv.setVisibility(View.VISIBLE);
                pingfenTv.setText(dataBean.getGradenum() + "人评分");
            }
            pingfenTvFen.setText(dataBean.getGrade() + "分  ");
            // For example, a postsCount of 12 shows "(12条评论)".
            numComment.setText("(" + dataBean.getPostsCount() + "条评论)");

        } else {
            // A later page with a null or empty list adds nothing and leaves the adapter
            // un-notified.
            if (dataBean.getCommentList() == null || dataBean.getCommentList().size() == 0) {
                return;
            }
            allCommentList.addAll(dataBean.getCommentList());

        }
        allCommentRecyViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void getChapterCommentFul(String s) {
        // Only a failed load-more steps the page back. For example, if going from page 2 to page 3
        // fails, currentpage returns to 2. A failed refresh stays at 1.
        if (currentpage > 1) {
            currentpage--;
        }
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
        disPgsLoading();
        ToastUtils.showSingleToast(s);
    }

    @Override
    public void Error(String e) {

    }

    @OnClick({R.id.rl_edit_comment, R.id.iv_back, R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_edit_comment:
                // Requires a loaded response, because the rating screen needs its is_grade value.
                if (dataBean != null) {
                    addAcctorList("read_chaptercommentpage_bottomcommentbtn");
                    Intent intent = new Intent(mContext, EvaluateBookActivity.class);
                    intent.putExtra("is_grade", dataBean.getIs_grade());
                    intent.putExtra("articleid", articleid + "");
                    intent.putExtra("chapterid", chapterid + "");
                    startActivity(intent);
                }
                break;
        }
    }


    @Override
    public void onItemCommentClick(View v, int position, Reply beanList) {

    }

    /**
     * Opens the reply list for one comment. It passes the comment's pid, author id and reply
     * count, the book id, and a "money" extra of "true".
     */
    @Override
    public void reply(CommentList beanList) {
        String pid = beanList.getPid();
        String replaytotal = beanList.getReplyNum();
        Intent intent = new Intent();
        intent.setClass(mContext, AllCommentReplyActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("bookid", articleid);
        intent.putExtra("puid", beanList.getAuthorid());
        intent.putExtra("replaytotal", replaytotal);
        intent.putExtra("money", "true");
        startActivity(intent);

    }

    /**
     * Acts only when aobj[0] is "EvaluateBookActivity", and returns null in every case. A
     * non-empty aobj[1] other than "0" marks the book as graded, so the next rating screen gets
     * is_grade "1". Page 1 is then requested again. For example, {"EvaluateBookActivity","1"}
     * marks the book graded and reloads, while {"EvaluateBookActivity","0"} only reloads.
     */
    @Override
    public Object function(Object[] aobj) {
        if (aobj[0].equals("EvaluateBookActivity")) {
            if (dataBean != null && !TextUtils.isEmpty((String) aobj[1]) && !aobj[1].equals("0")) {
                dataBean.setIs_grade("1");
            }
            currentpage = 1;
            getData();
            // These run right after the request is sent, not when it completes.
            mSwipeRefreshLayout.finishRefresh();
            disPgsLoading();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer key so later notifications do not reach this destroyed activity.
        ObservableManager.newInstance().removeObserver("ChapterCommentActivity");
    }
}
