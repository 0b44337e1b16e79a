/*
 * Builds a book-detail screen as a RecyclerView whose rows are picked by each DetailItem's type: 0
 * is the intro block, 1 is the comment list and 2 is the recommendation grid. Row views are
 * created in onCreateViewHolder, filled in onBindViewHolder, and their clicks go either to
 * listeners the host sets or to activities started straight from the adapter context, which must
 * be a BaseAppActivity. The comment and grid rows each get a nested adapter that is built on the
 * first bind and only notified after that. The book id, comment total and grade flag are fields
 * that must be set before those rows are first bound.
 */
package com.zaldevex.literature.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.literature.models.bean.DetailItem;
import com.zaldevex.literature.models.intel.DetailChoiceClickListener;
import com.zaldevex.literature.models.intel.JumpToReadListener;
import com.zaldevex.literature.models.intel.RewardClickListener;
import com.zaldevex.literature.ui.activity.AllCommentActivity;
import com.zaldevex.literature.ui.activity.DetailActivity;
import com.zaldevex.literature.ui.activity.EvaluateBookActivity;
import com.zaldevex.literature.ui.activity.LoginActivity;
import com.zaldevex.literature.ui.activity.SearchResultActivity;
import com.zaldevex.literature.ui.view.FlowLayout;
import com.zaldevex.literature.ui.view.MyTextViewPostImage;
import com.zaldevex.literature.ui.view.XCRecyclerView;
import com.zaldevex.literature.util.PackageNameUtils;
import com.zaldevex.literature.util.PicassoUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BookDetialAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Rows in display order; getItemViewType reads each item's type from here, so it decides both
     * the holder class and which DetailItem fields are read.
     */
    private List<DetailItem> detailItems;
    private Context context;
    /**
     * Built on the first bind of a type-2 row and reused after that, so it keeps the
     * recommendation list it was built with.
     */
    private RecommandGridViewAdapter recommandGridViewAdapter;
    /**
     * Built on the first bind of a type-1 row; later binds only call notifyDataSetChanged on it
     * and never give it a new list.
     */
    private BookDetailCommentDetailRvAdapter commentDetailRvAdapter;
    /**
     * Shown in the comment header as "(N条评论)", but only when the nested comment adapter is first
     * created; a value set after that bind is not displayed.
     */
    private String totalComment = "0";  //全部评论
    private String bookid = "";
    public DetailChoiceClickListener detailChoiceClickListener;
    private JumpToReadListener jumpToReadListener;
    public RewardClickListener rewardClickListener;
    /**
     * Holds the last star animation so it stays reachable while it runs; each call to
     * setStarAnimator replaces it.
     */
    private AnimatorSet set;
    /**
     * Set by the InTroViewHolder constructor, so setStarAnimator does nothing until the intro row
     * has been created at least once.
     */
    private TextView vote_month_tv_num;
    /**
     * Passed to the evaluate screen as "is_grade"; if it was never set, the string concatenation
     * sends "null".
     */
    private String isGrade;

    public BookDetialAdapter(List<DetailItem> detailItems, Context context) {
        this.detailItems = detailItems;
        this.context = context;
    }

    public void setJumpToReadListener(JumpToReadListener jumpToReadListener) {
        this.jumpToReadListener = jumpToReadListener;
    }

    public void setRewardClickListener(RewardClickListener rewardClickListener) {
        this.rewardClickListener = rewardClickListener;
    }

    public void setChoiceClickListener(DetailChoiceClickListener detailChoiceClickListener) {
        this.detailChoiceClickListener = detailChoiceClickListener;
    }

    public void setIsGrade(String isGrade) {
        this.isGrade = isGrade;
    }

    /**
     * Swaps in a new row list and redraws every row; the nested comment and grid adapters still
     * point at the lists they were first given.
     */
    public void boundData(List<DetailItem> detailItems) {
        this.detailItems = detailItems;
        notifyDataSetChanged();
    }

    /**
     * Flashes "+amount" over the monthly-vote counter. Because setDuration on the set applies to
     * every child, the scale-up from 0.4 to 1 and the fade-in run together for 1000 ms, then the
     * fade-out runs for another 1000 ms. For amount "5" the view shows "+5" for about two seconds
     * and ends at alpha 0 while its visibility stays VISIBLE.
     */
    @SuppressLint("WrongConstant")
    public void setStarAnimator(String amount) {
        if (vote_month_tv_num != null) {
            vote_month_tv_num.setVisibility(View.VISIBLE);
            vote_month_tv_num.setText("+" + amount);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(vote_month_tv_num, "alpha", 0f, 1f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(vote_month_tv_num, "scaleY", 0.4f, 1f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(vote_month_tv_num, "scaleX", 0.4f, 1f);
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(vote_month_tv_num, "alpha", 1f, 0f);
            set = new AnimatorSet();
            set.play(animator2).with(animator3).with(animator1).before(animator4);
            set.setDuration(1000);
            set.start();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types other than 0, 1 and 2 leave this null, so DetailItem.type must only hold
        // those values.
        RecyclerView.ViewHolder viewHolder = null;
        // 0: book intro, 1: comments, 2: recommendations
        if (viewType == 0) {
            // The intro layout is inflated with no root, and the parent is handed to the holder
            // separately as mParent.
            View view = LayoutInflater.from(context).inflate(R.layout.detial_book_brief, null);
            viewHolder = new InTroViewHolder(view, parent);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.detail_comm_item, parent, false);
            viewHolder = new CommentViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.detail_recommand_item, parent, false);
            viewHolder = new RecommandViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * 刷新ui
     *
     * @param keywordBeans
     */
    private void updateUi(List<String> keywordBeans, final InTroViewHolder inTroViewHolder) {
        //清空所有的子控件
        inTroViewHolder.flowLayout.removeAllViews();
        // With a null or empty keyword list the tag area is simply left empty.
        if (keywordBeans == null || keywordBeans.size() == 0) {
            return;
        }
        //限制添加标签的最多数量
        int maxCount = keywordBeans.size();
        // Caps the chips at three: a list of five keywords shows only the first three, in list
        // order.
        if (maxCount > 3) {
            maxCount = 3;
        }
        //循环添加标签
        for (int i = 0; i < maxCount; i++) {
            // Captured as final so each chip's click handler searches for its own keyword and not
            // the loop's last one.
            final String tagText = keywordBeans.get(i);
            TextView child = new TextView(context);
            child.setText(tagText);
            child.setTextSize(12);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(params);
            // The margins are set on the same params object already given to the child, so they
            // still take effect.
            params.setMargins(0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(15));
            child.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(5), SizeUtils.dp2px(10), SizeUtils.dp2px(5));
            child.setTextColor(Color.parseColor("#999999"));
            child.setBackgroundResource(R.drawable.red_sold_round);
            inTroViewHolder.flowLayout.addView(child);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseAppActivity) context).addCounter("bookdetail_bookTag");
                    Intent intent = new Intent();
                    intent.setClass(context, SearchResultActivity.class);
                    intent.putExtra("keyword", tagText);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Fills a row according to its holder class; the intro and comment rows read book_intor and
     * commentList from the DetailItem at this position.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DetailItem detailItem = detailItems.get(position);
        if (holder instanceof InTroViewHolder) {
            final InTroViewHolder inTroViewHolder = (InTroViewHolder) holder;
            // Toggles the description between three lines and 150 lines and swaps the arrow icon
            // to match; the three-line state is detected by getMaxLines returning exactly 3.
            inTroViewHolder.tv_content_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (inTroViewHolder.tv_content_more.getVisibility() == View.VISIBLE) {
                        if (inTroViewHolder.tv_content.getMaxLines() == 3) {
                            inTroViewHolder.tv_content_more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_up_preview, 0);
                            inTroViewHolder.tv_content.setMaxLines(150);
                        } else {
                            inTroViewHolder.tv_content_more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_down_preview, 0);
                            inTroViewHolder.tv_content.setMaxLines(3);
                        }
                        // The text is set again after the line limit changes so the view lays out
                        // once more under the new limit.
                        inTroViewHolder.tv_content.setText(detailItem.book_intor.getDescription());
                    }
                }
            });
            inTroViewHolder.tv_content.setText(detailItem.book_intor.getDescription());
            // A Boolean under the R.id.tv_content tag marks that the draw listener has been added,
            // so rebinding the same view does not register it again.
            if (inTroViewHolder.tv_content.getTag(R.id.tv_content) == null) {
                inTroViewHolder.tv_content.setTag(R.id.tv_content, Boolean.TRUE);
                // On every draw, the "more" control is shown only while the content view's
                // isTextMore reports true, so it follows the current text and line limit.
                inTroViewHolder.tv_content.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        if (inTroViewHolder.tv_content.isTextMore()) {
                            inTroViewHolder.tv_content_more.setVisibility(View.VISIBLE);
                        } else {
                            inTroViewHolder.tv_content_more.setVisibility(View.GONE);
                        }
                    }
                });
            }
            //月票
            inTroViewHolder.month_vector.setText(detailItem.book_intor.star + "枚");
            //最新章节
            inTroViewHolder.chapter_detail.setText("最新章节:" + detailItem.book_intor.getSubhead());
            //更新时间
            inTroViewHolder.update_time_tv.setText("更新于" + detailItem.book_intor.getUpdate_time());
            //推荐票数
            inTroViewHolder.tv_remmend_num.setText(detailItem.book_intor.getVoters() + "票");
            //打赏
            inTroViewHolder.tv_reward_num.setText(detailItem.book_intor.getReceive() + "人打赏");
            // The related-book banner is hidden when the related book has no article id and shown
            // with its details otherwise.
            if (TextUtils.isEmpty(detailItem.book_intor.getRelatebook().getArticleid())) {
                inTroViewHolder.bannerRl.setVisibility(View.GONE);
                inTroViewHolder.bannerView.setVisibility(View.GONE);
            } else {
                inTroViewHolder.bannerRl.setVisibility(View.VISIBLE);
                inTroViewHolder.bannerView.setVisibility(View.VISIBLE);
                inTroViewHolder.bannerContent.setText("更新至：" + detailItem.book_intor.getRelatebook().getSubhead() + "");

                // Book type 1 gets the "(同名漫画)" label; every other type gets "(同名小说)".
                if (detailItem.book_intor.getBookType() == 1) {
                    inTroViewHolder.bannerNameRight.setText("(同名漫画)");
                } else {
                    inTroViewHolder.bannerNameRight.setText("(同名小说)");
                }

                inTroViewHolder.bannerName.setText(detailItem.book_intor.getRelatebook().getTitle());
                PicassoUtil.setPiscassoLoadImage(context, detailItem.book_intor.getRelatebook().getImagefname(), R.mipmap.zw_icon, inTroViewHolder.bannerIcon);
                // The Target sets the banner's background to the loaded bitmap, or to a bundled
                // fallback image if loading fails.
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        inTroViewHolder.bannerRl.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        inTroViewHolder.bannerRl.setBackgroundResource(R.mipmap.adapter_bookdetails_img);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                // A background is fetched only when the related book gives a URL. The target is
                // stored as the view's tag because Picasso holds targets only weakly, and without
                // another reference it could be collected before the load finishes.
                if (!TextUtils.isEmpty(detailItem.book_intor.getRelatebook().getBackground())) {
                    inTroViewHolder.bannerRl.setTag(target);
                    Picasso.with(context).load(detailItem.book_intor.getRelatebook().getBackground()).into(target);
                }
            }
            // The listener is set even when the banner is hidden, so the article id is checked
            // again before the click is counted and the related book is opened.
            inTroViewHolder.bannerRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The counter name depends on the book type, the same way the banner label
                    // does.
                    if (!TextUtils.isEmpty(detailItem.book_intor.getRelatebook().getArticleid())) {
                        if (detailItem.book_intor.getBookType() == 1) {
                            ((BaseAppActivity) context).addCounter("bookdetail_samecomic_bannerguidance");
                        } else {
                            ((BaseAppActivity) context).addCounter("bookdetail_samebook_bannerguidance");
                        }
                        ((BaseAppActivity) context).goDetilsBookAll("" + detailItem.book_intor.getRelatebook().getArticleid());
                    }
                }
            });
            // Chips are rebuilt on every bind from the book's keyword list.
            updateUi(detailItem.book_intor.getKeyword(), inTroViewHolder);
        } else if (holder instanceof CommentViewHolder) {
            CommentViewHolder commHolder = (CommentViewHolder) holder;
            // A new footer is inflated on every bind, but it is attached only when the list has no
            // footer yet, so later copies are dropped.
            View footerView = LayoutInflater.from(context).inflate(R.layout.comment_footview, null);
            TextView look_all_comment = footerView.findViewById(R.id.look_all_comment);
            // The "look all" footer click goes to this adapter's own onClick, which opens the full
            // comment list for bookid.
            look_all_comment.setOnClickListener(this);
            // The header, layout manager, adapter and comment total are set up only on this first
            // pass; bookid is copied into the nested adapter here, so setBookId must be called
            // before this bind.
            if (commentDetailRvAdapter == null) {
                commentDetailRvAdapter = new BookDetailCommentDetailRvAdapter(detailItem.commentList, context, commHolder.listview);
                commentDetailRvAdapter.setBookid(bookid);

                View headerView = LayoutInflater.from(context).inflate(R.layout.comment_detail_lv_header, null);
                headerView.findViewById(R.id.detailHeader_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the comment screen only if the login check passes; the true
                        // argument is passed on to isLogin.
                        if (((BaseAppActivity) context).isLogin(true)) {
                            MobclickAgent.onEvent(context, "bookdetail_newscomments_comment");
                            ((BaseAppActivity) context).commentsBook(bookid);
                        }
                    }
                });
                final TextView comment_total_tv = headerView.findViewById(R.id.comment_total_tv);
                // Header and footer counts are checked so a recycled list never gets a second
                // header or footer.
                if (commHolder.listview.getHeaderViewsCount() == 0) {
                    commHolder.listview.addHeaderView(headerView);
                }
                // Nested scrolling is turned off so the inner comment list moves with the outer
                // detail list.
                commHolder.listview.setNestedScrollingEnabled(false);
                commHolder.listview.setLayoutManager(new LinearLayoutManager(context));
                commHolder.listview.setAdapter(commentDetailRvAdapter);
                comment_total_tv.setText("(" + totalComment + "条评论)");
            } else {//刷新数据
                commentDetailRvAdapter.notifyDataSetChanged();
            }
            // With comments, the empty-state panel is hidden and the footer attached; with none,
            // the panel is shown, and any footer added earlier is left in place.
            if (detailItem.commentList.size() != 0) {//有评论
                commHolder.tv_no_comment.setVisibility(View.GONE);
                if (commHolder.listview.getFooterViewsCount() == 0) {
                    commHolder.listview.addFooterView(footerView);
                }
            } else {
                commHolder.tv_no_comment.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof RecommandViewHolder) {
            RecommandViewHolder viewHolder = (RecommandViewHolder) holder;
            // The grid adapter and the grid height are set only the first time; later binds just
            // refresh the items.
            if (recommandGridViewAdapter == null) {
                recommandGridViewAdapter = new RecommandGridViewAdapter(detailItem.recommandList);
                viewHolder.gridview.setAdapter(recommandGridViewAdapter);
                if (viewHolder.gridview != null && detailItem.recommandList != null) {
                    // The height helper casts the layout params, and any exception it throws is
                    // printed and ignored so the bind still finishes.
                    try {
                        setListViewHeightBasedOnChildren(viewHolder.gridview);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                recommandGridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the intro row's views and handles its reward, table-of-contents, recommend-vote and
     * monthly-vote clicks.
     */
    class InTroViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ExpandableTextView introduction_brief_ext;//简介
        private final MyTextViewPostImage tv_content;// 简介
        private final TextView tv_content_more;// 简介——更多
        public TextView chapter_detail;//最新章节
        public TextView reward_rl;//打赏
        public TextView month_vector;//月票数量
        public TextView vote_month_tv;//"投"月票
        public TextView tv_remmend_num;//推荐数量
        public TextView tv_reammend;
        public TextView tv_reward_num;//打赏数量
        public TextView update_time_tv;//更新时间
        public RelativeLayout detail_chapter_rl;//章节目录
        public FlowLayout flowLayout;//标签容器
        public View mParent;//父布局
        private final View bannerView;
        private final RelativeLayout bannerRl;
        private final ImageView bannerIcon;
        private final TextView bannerName;
        private final TextView bannerNameRight;
        private final TextView bannerContent;

        @SuppressLint("WrongConstant")
        public InTroViewHolder(View itemView, View mParent) {
            super(itemView);
            this.mParent = mParent;
            introduction_brief_ext = (ExpandableTextView) itemView.findViewById(R.id.introduction_brief_ext);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_content_more = itemView.findViewById(R.id.tv_content_more);
            chapter_detail = (TextView) itemView.findViewById(R.id.chapter_detail);
            reward_rl = (TextView) itemView.findViewById(R.id.reward_rl);
            reward_rl.setOnClickListener(this);
            month_vector = (TextView) itemView.findViewById(R.id.month_vector);

            // The same PackageNameUtils check decides whether each of the three counters is shown:
            // monthly votes, recommend votes and reward count.
            if (PackageNameUtils.getPackageNames(context)) {
                month_vector.setVisibility(View.VISIBLE);
            } else {
                month_vector.setVisibility(View.GONE);
            }

            vote_month_tv = (TextView) itemView.findViewById(R.id.vote_month_tv);

            vote_month_tv.setText("投" + context.getString(R.string.vote_month));
            vote_month_tv.setOnClickListener(this);
            tv_remmend_num = (TextView) itemView.findViewById(R.id.tv_remmend_num);

            if (PackageNameUtils.getPackageNames(context)) {
                tv_remmend_num.setVisibility(View.VISIBLE);
            } else {
                tv_remmend_num.setVisibility(View.GONE);
            }

            tv_reammend = (TextView) itemView.findViewById(R.id.tv_reammend);
            tv_reammend.setOnClickListener(this);
            tv_reward_num = (TextView) itemView.findViewById(R.id.tv_reward_num);

            if (PackageNameUtils.getPackageNames(context)) {
                tv_reward_num.setVisibility(View.VISIBLE);
            } else {
                tv_reward_num.setVisibility(View.GONE);
            }

            detail_chapter_rl = (RelativeLayout) itemView.findViewById(R.id.detail_chapter_rl);
            detail_chapter_rl.setOnClickListener(this);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.fl);
            update_time_tv = (TextView) itemView.findViewById(R.id.update_time_tv);
            // Stores the animated "+N" label in the adapter field that setStarAnimator uses; with
            // several intro holders, the most recently created one wins.
            vote_month_tv_num = (TextView) itemView.findViewById(R.id.vote_month_tv_Num);
            bannerView = itemView.findViewById(R.id.detial_book_brief_bannerView);
            bannerRl = itemView.findViewById(R.id.detial_book_brief_banner);
            bannerIcon = itemView.findViewById(R.id.detial_book_brief_img_icon);
            bannerName = itemView.findViewById(R.id.detial_book_brief_img_bookName);
            bannerNameRight = itemView.findViewById(R.id.detial_book_brief_img_bookName_right);
            bannerContent = itemView.findViewById(R.id.detial_book_brief_img_content);
        }

        /**
         * Routes by view id: each action logs an analytics event and calls its listener only when
         * that listener is set, otherwise the click does nothing.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == reward_rl.getId()) {
                if (rewardClickListener != null) {
                    MobclickAgent.onEvent(context, "details_reward");
                    rewardClickListener.rewardClick();
                }
            } else if (v.getId() == detail_chapter_rl.getId()) {
                if (jumpToReadListener != null) {
                    MobclickAgent.onEvent(context, "details_mulu");
                    jumpToReadListener.jumpToRead();
                }
            } else if (v.getId() == tv_reammend.getId()) {
                if (jumpToReadListener != null) {
                    MobclickAgent.onEvent(context, "details_tuijianpiao");
                    // The recommend-vote button goes through the jump-to-read listener too, not
                    // through a separate listener.
                    jumpToReadListener.addPaArticlerate();
                }
            } else if (v.getId() == vote_month_tv.getId()) {
                if (jumpToReadListener != null) {
                    MobclickAgent.onEvent(context, "details_yuepiao");
                    jumpToReadListener.voteMonth();
                }
            }
        }
    }


    /**
     * Opens the login screen from the adapter context; the no-comment panel uses this when no user
     * is signed in.
     */
    public void goLogin() {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Holds the nested comment list and the empty-state panel shown when there are no comments.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        public XCRecyclerView listview;
        public LinearLayout tv_no_comment;

        public CommentViewHolder(View itemView) {
            super(itemView);
            listview = (XCRecyclerView) itemView.findViewById(R.id.comment_recyview);
            tv_no_comment = (LinearLayout) itemView.findViewById(R.id.tv_no_comment);
            tv_no_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A signed-in user is sent to the evaluate screen with is_grade and articleid;
                    // the "" + prefix turns a null value into the text "null" and not a null
                    // extra.
                    if (MyApp.user != null) {
                        Intent intent = new Intent(context, EvaluateBookActivity.class);
                        intent.putExtra("is_grade", "" + isGrade);
                        intent.putExtra("articleid", "" + bookid);
                        context.startActivity(intent);
                    } else {
                        goLogin();
                    }
                }
            });
        }
    }

    /**
     * Holds the grid that shows recommended books.
     */
    class RecommandViewHolder extends RecyclerView.ViewHolder {
        private GridView gridview;

        public RecommandViewHolder(View itemView) {
            super(itemView);
            gridview = (GridView) itemView.findViewById(R.id.gridview);
        }
    }

    /**
     * Sizes the grid so it shows all rows without scrolling, taking four items per row and adding
     * one measured height per row. For 10 items, positions 0, 4 and 8 are measured, so the height
     * is their sum plus 80 pixels. measure(0, 0) passes UNSPECIFIED for both sides, so each item
     * reports its natural size. Margins of 40, 10, 10 and 40 pixels are set, which needs the
     * params to be MarginLayoutParams.
     */
    public static void setListViewHeightBasedOnChildren(GridView gridView) {
        if (gridView == null) {
            return;
        }
        ListAdapter gridViewAdapter = gridView.getAdapter();  //得到adapter
        if (gridViewAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Only the first item of each four-item row is measured, on the assumption that every item
        // in a row has the same height.
        for (int i = 0; i < gridViewAdapter.getCount(); i = i + 4) {
            View listItem = gridViewAdapter.getView(i, null, gridView);
            if (listItem != null) {
                listItem.measure(0, 0);    //计算子项View 的宽高
                totalHeight = totalHeight + listItem.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + 80;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((ViewGroup.MarginLayoutParams) params).setMargins(40, 10, 10, 40);
        gridView.setLayoutParams(params);
    }

    /**
     * Feeds recommended books to the grid; a tap opens that book's detail screen.
     */
    public class RecommandGridViewAdapter extends BaseAdapter {
        private List<Book> bookList;

        public RecommandGridViewAdapter(List<Book> bookList) {
            this.bookList = bookList;
        }

        @Override
        public int getCount() {
            // A null list would throw here, so recommandList must be set before the grid row is
            // bound.
            return bookList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("WrongConstant")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated on every call and convertView is never reused, so each
            // item's click listener is tied to its own book.
            View view = View.inflate(context, R.layout.boutique_gridview_item, null);
            ImageView photo = view.findViewById(R.id.iv_book_photo);
            TextView name = view.findViewById(R.id.tv_book_name);
            final Book book = bookList.get(position);
            ImageView baoyue_icon = (ImageView) view.findViewById(R.id.baoyue_icon);
            // The badge is hidden only when the book mark is "1"; for any other value it keeps
            // whatever visibility the layout gives it.
            if (book.getBookMark().equals("1")) {
                baoyue_icon.setVisibility(View.GONE);
            }
            PicassoUtil.setPiscassoLoadImage(context, book.getImagefname(), R.mipmap.zw_icon, photo);
            name.setText(book.getTitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "details_recommendation");
                    // The detail screen opens only when a choice listener has been set, though the
                    // listener itself is never called; the article id goes as a string extra.
                    if (detailChoiceClickListener != null) {
                        Intent intent = new Intent();
                        intent.putExtra("articleid", "" + book.getArticleid());
                        intent.setClass(context, DetailActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            return view;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is what onCreateViewHolder receives as viewType.
        return detailItems.get(position).type;
    }

    @Override
    public int getItemCount() {
        return detailItems.size();
    }

    /**
     * Removes every double quote before storing, so an input of "12" wrapped in quotes is stored
     * as 12.
     */
    public void setTotalComment(String total) {
        totalComment = total.replaceAll("\"", "");
    }

    /**
     * Only the "look all" footer in the comment row registers this listener; it opens every
     * comment for the current bookid.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(context, AllCommentActivity.class);
        intent.putExtra("bookid", "" + bookid);
        context.startActivity(intent);
    }

    /**
     * The book id used by the comment header, the empty-state panel and the full comment list; it
     * must be set before the comment row is first bound.
     */
    public void setBookId(String bookId) {
        bookid = bookId;
    }
}
