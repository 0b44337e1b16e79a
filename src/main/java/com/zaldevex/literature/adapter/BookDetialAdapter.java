/*
 * Drives a book detail screen as a RecyclerView whose rows come from a list of DetailItem, with
 * each item's type field choosing one of three layouts: the book introduction, the comment block,
 * or a recommendation grid. onBindViewHolder fills each row from the matching part of the item.
 * The comment block builds its nested comment adapter on the first bind that has comments, and the
 * recommendation grid gets its own adapter plus a computed fixed height. Taps in the introduction
 * row go out through listeners the host sets, while tag and banner taps start search or detail
 * screens directly. Writing a comment opens a bottom dialog built by initCommentDialog, whose
 * views are kept in shared fields, and sending it posts a signed request through addCommentReply.
 */
package com.zaldevex.literature.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.AllCommentActivity;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.activity.SearchResultActivity;
import com.zaldevex.literature.bean.DetailItem;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.intel.DetailChoiceClickListener;
import com.zaldevex.literature.intel.JumpToReadListener;
import com.zaldevex.literature.intel.RewardClickListener;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.uiview.FlowLayout;
import com.zaldevex.literature.uiview.XCRecyclerView;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the "look at all comments" footer of the comment block,
 * which is the only place this adapter registers itself as a listener.
 */
public class BookDetialAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Points at the vote-count label of the most recently created introduction holder, because
     * each InTroViewHolder constructor overwrites it. It stays null until an introduction row has
     * been created, and setStarAnimator then does nothing.
     */
    private TextView vote_month_tv_num;
    /**
     * Replaced by a new AnimatorSet on each setStarAnimator call; the earlier set is not cancelled
     * first.
     */
    private AnimatorSet set;
    private List<DetailItem> detailItems;
    private Context context;
    /**
     * Shown in the comment header as the total count once the comment adapter is built;
     * setTotalComment strips quote characters before storing it.
     */
    private String totalComment = "";

    /**
     * Built at most once per adapter life: while it is non-null, later binds of the comment row
     * change nothing, and clearMemory resets it so the next bind builds a new one.
     */
    private CommentDetailRvAdapter commentDetailRvAdapter;//评论
    private RecommandGridViewAdapter recommandGridViewAdapter;//推荐
    private BotuiqueGridViewAdapter botuiqueGridViewAdapter;//精品推荐

    /**
     * Passed to the comment adapter at build time, to the all-comments screen, and as the article
     * id when a comment is submitted; set it with setBookId before the comment row is bound.
     */
    private String bookid = "";

    /**
     * The list is kept by reference, not copied. The context must be a BaseAppActivity, because
     * the tag and banner click handlers cast it to call addCounter.
     */
    public BookDetialAdapter(List<DetailItem> detailItems, Context context) {
        this.detailItems = detailItems;
        this.context = context;
    }

    private JumpToReadListener jumpToReadListener;

    public JumpToReadListener getJumpToReadListener() {
        return jumpToReadListener;
    }

    public void setJumpToReadListener(JumpToReadListener jumpToReadListener) {
        this.jumpToReadListener = jumpToReadListener;
    }
    public RewardClickListener rewardClickListener;

    public RewardClickListener getRewardClickListener() {
        return rewardClickListener;
    }

    public void setRewardClickListener(RewardClickListener rewardClickListener) {
        this.rewardClickListener = rewardClickListener;
    }

    /**
     * Called when a recommendation grid item is tapped; if it is null, taps only send the
     * analytics event.
     */
    public DetailChoiceClickListener detailChoiceClickListener;

    /**
     * 设置精品推荐点击监听
     *
     * @param detailChoiceClickListener
     */
    public void setChoiceClickListener(DetailChoiceClickListener detailChoiceClickListener) {
        this.detailChoiceClickListener = detailChoiceClickListener;
    }


    /**
     * Swaps the whole item list and redraws every row. The recommendation grid is rebuilt when the
     * new item holds a different list object, but the comment block keeps its cached adapter
     * unless clearMemory has been called first.
     */
    public void boundData(List<DetailItem> detailItems) {
        this.detailItems = detailItems;
        notifyDataSetChanged();
    }

    /**
     * 投评分显示动画
     */
    @SuppressLint("WrongConstant")
    public void setStarAnimator(String num) {
        if (vote_month_tv_num != null) {
            vote_month_tv_num.setVisibility(View.VISIBLE);
            vote_month_tv_num.setText("+" + num);
            // 动画集合
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(vote_month_tv_num, "alpha", 0.0F, 1.0F);
            ObjectAnimator animator = ObjectAnimator.ofFloat(vote_month_tv_num, "scaleY", 0.4F, 1.0F);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(vote_month_tv_num, "scaleX", 0.4F, 1.0F);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(vote_month_tv_num, "alpha", 1.0F, 0.0F);
            set = new AnimatorSet();
            // scaleY, scaleX and the fade-in run together, and the fade-out starts only after all
            // three finish.
            set.play(animator).with(animator1).with(animator3).before(animator2);
            set.setDuration(1000);
            set.start();
        }
    }

    //item的三个type
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0, 1 and 2 create a holder; the type comes from DetailItem.type through
        // getItemViewType.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {//书籍简介
            // Unlike the other two types, the introduction layout is inflated without a parent, so
            // the layout_ attributes of its root are not applied. The parent is handed to the
            // holder separately.
            holder = new InTroViewHolder(LayoutInflater.from(context).inflate(R.layout.detial_book_brief, null), parent);
        } else if (viewType == 1) {//评论
            holder = new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_comm_item, parent, false));
        } else if (viewType == 2) {//推荐
            holder = new RecommandViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_recommand_item, parent, false));
        }
        return holder;
    }

    /**
     * 添加热文搜索
     *
     * @param keyword
     */
    private void updateUi(List<String> keyword, InTroViewHolder itemViewHolder) {
        itemViewHolder.flowLayout.removeAllViews();
        if (keyword != null && keyword.size() != 0) {
            int length = keyword.size();
            if (length > 3)
                length = 3;
            for (int i = 0; i < length; i++) {
                final String data = keyword.get(i);
                final TextView view = new TextView(context);
                view.setText(data);
                view.setTextSize(13);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(lp);
                // The margins are set on the same params object already given to the view, so they
                // still apply when it is laid out. All sizes here are raw pixels.
                lp.setMargins(26, 0, 26, 0);
                view.setPadding(26, 10, 26, 10);
                view.setTextColor(Color.parseColor("#d24100"));
                view.setBackgroundResource(R.drawable.red_sold_round);

                //文字监听,点击打开搜索列表
                itemViewHolder.flowLayout.addView(view);
                // Each tag's listener captures its own keyword. A tap counts the event through the
                // hosting BaseAppActivity and opens the search results with that keyword.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseAppActivity) context).addCounter("bookdetail_bookTag");
                        Intent intent = new Intent();
                        intent.setClass(context, SearchResultActivity.class);
                        intent.putExtra("keyword", data);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides which part of the item is read: book_intor for the
        // introduction, commentList for comments, and recommandList for the grid.
        final DetailItem item = detailItems.get(position);
        if (holder instanceof InTroViewHolder) {
            final InTroViewHolder mHolder = (InTroViewHolder) holder;
            //介绍详情
            mHolder.introduction_brief_ext.setText(item.book_intor.getDescription());

            // The star count gets the "枚" suffix; the next lines add fixed Chinese prefixes and
            // suffixes to the chapter, time, vote and reward values.
            mHolder.month_vector.setText(item.book_intor.star + "枚");
            mHolder.chapter_detail.setText("最新章节:" + item.book_intor.getSubhead());
            mHolder.update_time_tv.setText("更新于" + item.book_intor.getUpdate_time());
            mHolder.tv_remmend_num.setText(item.book_intor.getVoters() + "票");
            mHolder.tv_reward_num.setText(item.book_intor.getReceive() + "人打赏");

            // The related-book banner and its divider view are shown only when the related book
            // has a non-empty article id; getRelatebook() must not return null for any
            // introduction item.
            if (TextUtils.isEmpty(item.book_intor.getRelatebook().getArticleid())) {
                mHolder.bannerRl.setVisibility(View.GONE);
                mHolder.bannerView.setVisibility(View.GONE);
            } else {
                mHolder.bannerRl.setVisibility(View.VISIBLE);
                mHolder.bannerView.setVisibility(View.VISIBLE);
                mHolder.bannerContent.setText("更新至：" + item.book_intor.getRelatebook().getSubhead());
                // A book type of 1 labels the related title as the same-name comic; any other type
                // labels it as the same-name novel.
                if (item.book_intor.getBookType() == 1) {
                    mHolder.bannerNameRight.setText("(同名漫画)");
                } else {
                    mHolder.bannerNameRight.setText("(同名小说)");
                }
                mHolder.bannerName.setText(item.book_intor.getRelatebook().getTitle());
                PicassoUtil.setPiscassoLoadImage(context, item.book_intor.getRelatebook().getImagefname(), R.mipmap.zw_icon, mHolder.bannerIcon);

                // Loads the related book's background image into the banner container. On failure
                // a fixed drawable is used, and onPrepareLoad does nothing, so the old background
                // stays while the image loads.
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        mHolder.bannerRl.setBackground(new BitmapDrawable(
                                CommonApp.getInstance().getApplicationContext().getResources(), bitmap));
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        mHolder.bannerRl.setBackgroundResource(R.mipmap.adapter_bookdetails_img);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                // With no background URL no request is made, and the banner keeps whatever
                // background it already has.
                if (!TextUtils.isEmpty(item.book_intor.getRelatebook().getBackground())) {
                    // Picasso holds Targets only weakly, so the view's tag keeps this anonymous
                    // target strongly reachable until the bitmap arrives.
                    mHolder.bannerRl.setTag(target);
                    Picasso.with(context).load(item.book_intor.getRelatebook().getBackground()).into(target);
                }

            }
            // The listener is set even when the banner is hidden, so the article id is checked
            // again at tap time. The id must be numeric, or parseInt throws. The event counter's
            // name depends on the book type.
            mHolder.bannerRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到另一本书详情
                    if (!TextUtils.isEmpty(item.book_intor.getRelatebook().getArticleid())) {
                        if (item.book_intor.getBookType() == 1) {
                            ((BaseAppActivity) context).addCounter("bookdetail_samecomic_bannerguidance");
                        } else {
                            ((BaseAppActivity) context).addCounter("bookdetail_samebook_bannerguidance");
                        }
                        Book bookIcon = new Book();
                        bookIcon.setArticleid(Integer.parseInt(item.book_intor.getRelatebook().getArticleid()));
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.putExtra("book", bookIcon);
                        intent.putExtras(bundle);
                        intent.setClass(context, DetailActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            //填充内容
            updateUi(item.book_intor.getKeyword(), mHolder);
        } else if (holder instanceof CommentViewHolder) {
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;

            // Runs only while no comment adapter exists. With an empty list it shows the
            // no-comment view and leaves the adapter null, so a later bind that has comments still
            // builds it. commentList must not be null.
            if (commentDetailRvAdapter == null) {
                if (item.commentList.size() != 0) {
                    commentViewHolder.tv_no_comment.setVisibility(View.GONE);
                    commentDetailRvAdapter = new CommentDetailRvAdapter(item.commentList, context, commentViewHolder.listview);
                    commentDetailRvAdapter.setBookid(bookid);
                    // The header and footer are inflated anew each time the comment adapter is
                    // built.
                    View headerView = LayoutInflater.from(context).inflate(R.layout.comment_detail_lv_header, null);
                    View commentFootView = LayoutInflater.from(context).inflate(R.layout.comment_footview, null);
                    TextView tv_all_comment = (TextView) commentFootView.findViewById(R.id.look_all_comment);
                    // Tapping the header opens the comment dialog for a logged-in user
                    // (CommonApp.user non-null) and the login screen otherwise.
                    headerView.findViewById(R.id.detailHeader_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonApp.user != null) {
                                MobclickAgent.onEvent(context, "bookdetail_newscomments_comment");
                                initCommentDialog();
                                // initCommentDialog must run first: it creates editDialog and
                                // assigns comment_content_edit, which the next calls use.
                                editDialog.showDialog();
                                comment_content_edit.setFocusable(true);
                                comment_content_edit.setFocusableInTouchMode(true);
                                comment_content_edit.requestFocus();
                                // The keyboard toggle is posted so it runs after the focus request
                                // has been processed. toggleSoftInput shows the keyboard when it
                                // is hidden.
                                comment_content_edit.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                    }
                                });
                            } else {
                                goLogin();
                            }
                        }
                    });
                    TextView tv_total = (TextView) headerView.findViewById(R.id.comment_total_tv);
                    tv_all_comment.setOnClickListener(this);
                    // Header and footer are added only when the list has no footer yet, so
                    // rebuilding the adapter on the same XCRecyclerView after clearMemory does not
                    // stack a second pair.
                    if (commentViewHolder.listview.getFooterViewsCount() == 0) {
                        commentViewHolder.listview.addHeaderView(headerView);
                        commentViewHolder.listview.addFooterView(commentFootView);
                    }
                    // Turning off nested scrolling keeps the inner comment list from scrolling on
                    // its own inside the outer detail list.
                    commentViewHolder.listview.setNestedScrollingEnabled(false);
                    commentViewHolder.listview.setLayoutManager(new LinearLayoutManager(context));
                    commentViewHolder.listview.setAdapter(commentDetailRvAdapter);
                    // totalComment is read only here, so a count set after the adapter is built
                    // does not reach the header until the adapter is built again.
                    tv_total.setText(totalComment + "条评论");
                } else {
                    commentViewHolder.tv_no_comment.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof RecommandViewHolder) {
            RecommandViewHolder recommandViewHoder = (RecommandViewHolder) holder;
            // The recommendation grid adapter and its fixed height are set up again when the list
            // or the grid changes. Other binds only refresh the data.
            if (recommandGridViewAdapter == null || recommandGridViewAdapter.bookList != item.recommandList
                    || recommandViewHoder.gridview.getAdapter() != recommandGridViewAdapter) {//推荐
                recommandGridViewAdapter = new RecommandGridViewAdapter(item.recommandList);
                recommandViewHoder.gridview.setAdapter(recommandGridViewAdapter);
                // The grid height is fixed only when a list is present. Any exception from
                // measuring is printed, and the grid keeps its previous layout params.
                if ((recommandViewHoder.gridview != null) && (item.recommandList != null)) {
                    try {
                        setListViewHeightBasedOnChildren(recommandViewHoder.gridview);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Same list object and same adapter: only the grid items are refreshed, and the
                // height is not recomputed.
                recommandGridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * These dialog views are reassigned on every initCommentDialog call, so they always refer to
     * the most recently built dialog.
     */
    private TextView cancle_comment;
    private TextView send_comment;
    private ImageView img_jian;
    private ImageView img_zeng;

    /**
     * Null until the first initCommentDialog call; dismissDialog relies on it having been created.
     */
    private DialogUtils editDialog;
    /**
     * Holds the amount entered in the dialog. The minus and plus buttons adjust it, and its
     * trimmed text is sent as money.
     */
    private EditText editText;
    private EditText comment_content_edit;
    private TextView residue;

    /**
     * Builds a new bottom-gravity dialog on every call and wires its buttons; callers then show
     * it. The button listeners read editText and comment_content_edit through fields that are
     * assigned further down, so they must not fire before this method returns, which taps cannot
     * do.
     */
    private void initCommentDialog() {
        View edit_comment_layout = View.inflate(context, R.layout.edit_comment_layout, null);
        editDialog = new DialogUtils();
        editDialog.displayDialog(context, edit_comment_layout, Gravity.BOTTOM);

        cancle_comment = (TextView) edit_comment_layout.findViewById(R.id.cancle_comment);
        send_comment = (TextView) edit_comment_layout.findViewById(R.id.send_comment);
        img_jian = (ImageView) edit_comment_layout.findViewById(R.id.etit_comment_jian);
        img_zeng = (ImageView) edit_comment_layout.findViewById(R.id.etit_comment_zeng);

        img_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount goes down by 10 only while it is positive, and not below 0. For
                // example, 30 becomes 20 and 5 becomes 0. Text that is not an integer makes
                // parseInt throw.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    if (Integer.parseInt(editText.getText().toString()) > 0) {
                        editText.setText(Math.max(0, Integer.parseInt(editText.getText().toString()) - 10) + "");
                    }
                }
            }
        });

        // Below 100 the amount rises by 10, otherwise by 50; for example 90 becomes 100 and 100
        // becomes 150. Empty text is left alone, and text that is not an integer makes parseInt
        // throw.
        img_zeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    if (Integer.parseInt(editText.getText().toString()) < 100) {
                        editText.setText(Integer.parseInt(editText.getText().toString()) + 10 + "");
                    } else {
                        editText.setText(Integer.parseInt(editText.getText().toString()) + 50 + "");
                    }
                }
            }
        });
        editText = (EditText) edit_comment_layout.findViewById(R.id.editText);
        residue = (TextView) edit_comment_layout.findViewById(R.id.residue);
        // The remaining balance is shown only when a user is logged in.
        if (CommonApp.user != null)
            residue.setText("剩余: " + CommonApp.user.getRemain());
        //监听事件
        cancle_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消,点击后消失
                dismissDialog();
            }
        });


        send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank content, including only whitespace, shows a prompt and keeps the dialog
                // open.
                if (StringUtils.isBlank(comment_content_edit.getText().toString())) {
                    ToastUtils.showSingleToast("请输入内容");
                } else {
                    // A non-empty amount is compared as a double with the user's remaining
                    // balance; for example 30 against 20 shows the low-balance message and sends
                    // nothing. An empty amount skips the check. CommonApp.user is dereferenced
                    // here, so this relies on the dialog being opened only for a logged-in user.
                    if (editText.getText().toString() != null && !TextUtils.isEmpty(editText.getText().toString()) &&
                            Double.parseDouble(editText.getText().toString()) > Double.parseDouble(CommonApp.user.getRemain())) {
                        ToastUtils.showSingleToast("抱歉,您的余额不足..");
                    } else {
                        // The dialog is closed before the request, and the views' text is still
                        // read after closing it.
                        dismissDialog();
                        if (CommonApp.user != null) {
                            // pid is passed as reply_id, and addCommentReply picks the parameter
                            // set based on whether it is blank.
                            addCommentReply(CommonApp.user.getUserid() + "", bookid, CommonApp.user.getUsername(), comment_content_edit.getText().toString(), pid, editText.getText().toString().trim());
                        }
                    }
                }
            }
        });

        // Assigned last, but before any caller uses it; each open starts with empty content and
        // the hint text.
        comment_content_edit = (EditText) edit_comment_layout.findViewById(R.id.comment_content_edit);
        comment_content_edit.setText("");
        comment_content_edit.setHint("我也来说两句");
    }

    /**
     * 去登陆
     */
    public void goLogin() {
        Intent intent = new Intent();
        intent.putExtra("isOtherLogin", false);
        intent.setClassName(context, "com.zaldevex.literature.activity.LoginActivity");
        intent.putExtra("isback", true);
        context.startActivity(intent);
    }


    /**
     * 隐藏提示框
     */
    private void dismissDialog() {
        if (editDialog.isShowing()) {
            editDialog.dismissDialog();
        }
    }


    /**
     * Clears the cached comment adapter and drops it, so the next bind of the comment row builds a
     * fresh one from that item's current list.
     */
    public void clearMemory() {
        if (commentDetailRvAdapter != null) {
            commentDetailRvAdapter.clear();
            commentDetailRvAdapter = null;
        }
    }

    /**
     * The holder is itself the click listener for its reward, catalogue, recommend and
     * monthly-vote views.
     */
    class InTroViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ExpandableTextView introduction_brief_ext;//文本
        public TextView chapter_detail;//最新章节
        public TextView reward_rl;//打赏
        public TextView vote_month_tv;//月票
        public TextView tv_reammend;//推荐
        public TextView tv_reward_num;//打赏人数
        public RelativeLayout detail_chapter_rl;//目录
        public FlowLayout flowLayout;
        public TextView update_time_tv;//更新时间

        public TextView month_vector;//月票数
        public TextView tv_remmend_num;//推荐票票数

        public View mParent;

        private final View bannerView;
        private final RelativeLayout bannerRl;
        private final ImageView bannerIcon;
        private final TextView bannerName;
        private final TextView bannerNameRight;
        private final TextView bannerContent;

        /**
         * Each construction also points the adapter's vote_month_tv_num at this holder's label,
         * replacing any earlier one.
         */
        @SuppressLint("WrongConstant")
        public InTroViewHolder(View itemView, View parent) {
            super(itemView);
            mParent = parent;
            introduction_brief_ext = (ExpandableTextView) itemView.findViewById(R.id.introduction_brief_ext);
            chapter_detail = (TextView) itemView.findViewById(R.id.chapter_detail);
            reward_rl = (TextView) itemView.findViewById(R.id.reward_rl);
            reward_rl.setOnClickListener(this);
            month_vector = (TextView) itemView.findViewById(R.id.month_vector);
            // The month, recommend and reward count labels are shown only when
            // PackageNameUtils.getPackageNames(context) returns true; the same check is repeated
            // for each.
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
            vote_month_tv_num = (TextView) itemView.findViewById(R.id.vote_month_tv_Num);

            bannerView = itemView.findViewById(R.id.detial_book_brief_bannerView);
            bannerRl = (RelativeLayout) itemView.findViewById(R.id.detial_book_brief_banner);
            bannerIcon = (ImageView) itemView.findViewById(R.id.detial_book_brief_img_icon);
            bannerName = (TextView) itemView.findViewById(R.id.detial_book_brief_img_bookName);
            bannerNameRight = (TextView) itemView.findViewById(R.id.detial_book_brief_img_bookName_right);
            bannerContent = (TextView) itemView.findViewById(R.id.detial_book_brief_img_content);
        }

        /**
         * Dispatches by view id. Each action runs, and sends its analytics event, only when its
         * listener is set; otherwise the tap does nothing. The recommend and monthly-vote buttons
         * also go through jumpToReadListener.
         */
        @Override
        public void onClick(View v) {

            if (v.getId() == reward_rl.getId()) {//打赏
                if (rewardClickListener != null) {
                    //打赏友盟统计
                    MobclickAgent.onEvent(context, "details_reward");
                    rewardClickListener.rewardClick();
                }

            } else if (v.getId() == detail_chapter_rl.getId()) {//目录

                //跳转阅读界面
                if (jumpToReadListener != null) {
                    //目录友盟统计
                    MobclickAgent.onEvent(context, "details_mulu");
                    jumpToReadListener.jumpToRead();
                }

            } else if (v.getId() == tv_reammend.getId()) {//推荐

                if (jumpToReadListener != null) {
                    //推荐票友盟统计
                    MobclickAgent.onEvent(context, "details_tuijianpiao");
                    jumpToReadListener.addPaArticlerate();
                }
            } else if (v.getId() == vote_month_tv.getId()) {
                if (jumpToReadListener != null) {
                    //月票友盟统计
                    MobclickAgent.onEvent(context, "details_yuepiao");
                    jumpToReadListener.voteMonth();
                }
            }
        }
    }


    /**
     * 设置gridview不滚动解决问题
     *
     * @param gridView
     */
    public static void setListViewHeightBasedOnChildren(GridView gridView) {
        // 获取ListView对应的Adapter
        if (gridView == null)
            return;

        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;

        // Assumes four items per row; only every fourth item is measured, one per row.
        int col = 4;

        for (int i = 0, len = listAdapter.getCount(); i < len; i = i + col) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, gridView);
            if (listItem != null) {
                // 计算子项View 的宽高
                listItem.measure(0, 0);
                // 统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }

        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // 80 pixels are added to the summed row heights. The width is set to match the parent
        // (FILL_PARENT), and the margins are fixed pixel values.
        params.height = totalHeight + 80;
        params.width = LinearLayout.LayoutParams.FILL_PARENT;
        ((ViewGroup.MarginLayoutParams) params).setMargins(40, 10, 10, 40);
        gridView.setLayoutParams(params);
    }

    /**
     * Tapping the no-comment view runs the same open-dialog-or-login flow as the comment header,
     * but without the analytics event.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        public XCRecyclerView listview;
        public LinearLayout tv_no_comment;//没评论


        public CommentViewHolder(View itemView) {
            super(itemView);
            listview = (XCRecyclerView) itemView.findViewById(R.id.comment_recyview);
            tv_no_comment = (LinearLayout) itemView.findViewById(R.id.tv_no_comment);
            tv_no_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //评论
                    if (CommonApp.user != null) {
                        initCommentDialog();
                        editDialog.showDialog();
                        comment_content_edit.setFocusable(true);
                        comment_content_edit.setFocusableInTouchMode(true);
                        comment_content_edit.requestFocus();
                        comment_content_edit.post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        });

                    } else {
                        goLogin();
                    }
                }
            });

        }
    }

    class RecommandViewHolder extends RecyclerView.ViewHolder {
        private GridView gridview;

        public RecommandViewHolder(View itemView) {
            super(itemView);
            gridview = (GridView) itemView.findViewById(R.id.gridview);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type field must be 0, 1 or 2 to match a holder in onCreateViewHolder.
        return detailItems.get(position).type;
    }

    @Override
    public int getItemCount() {
        return detailItems.size();
    }

    /**
     * The regex matches a literal double quote and removes all of them, so "\"12\"" is stored as
     * 12 and the header reads "12条评论". A null total throws.
     */
    public void setTotalComment(String total) {
        totalComment = total.replaceAll("\\\"", "");
    }

    //查看全部评论
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(context, AllCommentActivity.class);
        intent.putExtra("bookid", bookid + "");
        context.startActivity(intent);
    }

    /**
     * Sent as reply_id by the send button; when it is blank the request is built without a
     * reply_id parameter.
     */
    private String pid;

    public void setBookId(String articleid) {
        this.bookid = articleid;
    }
    public int top1=0;

    /**
     * Backs the recommendation grid. getItem and getItemId return fixed placeholders, and getView
     * inflates a new view on every call without reusing convertView. The outer adapter reads
     * bookList directly to tell whether a bind brings a different list.
     */
    public class RecommandGridViewAdapter extends BaseAdapter {
        private List<Book> bookList;

        public RecommandGridViewAdapter(List<Book> bookList) {
            this.bookList = bookList;
        }

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, R.layout.boutique_gridview_item, null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.iv_book_photo);
            TextView tvName = (TextView) view.findViewById(R.id.tv_book_name);
            final Book book = bookList.get(position);
            ImageView baoyue = (ImageView) view.findViewById(R.id.baoyue_icon);
            // A book mark of "1" hides the monthly icon; getBookMark() must not be null. Each view
            // is inflated fresh, so the icon never needs to be shown again explicitly.
            if(book.getBookMark().equals("1")){
                baoyue.setVisibility(View.GONE);
            }
            // With a blank image name no request is made, and the layout's default image stays.
            if (!StringUtils.isBlank(book.getImagefname())) {
                Picasso.with(context)
                        .load(book.getImagefname())
                        .placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon)
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                //加载错误，重新加载
                                PicassoUtil.loadErrorReload(context, imageView, book.getImagefname(), 4);
                            }
                        });
            }
            tvName.setText(book.getTitle());
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
            if (bitmapDrawable != null) {
                Bitmap bitmap = bitmapDrawable.getBitmap();

            }

            // The tap sends an analytics event and hands the tapped Book to
            // detailChoiceClickListener, if one is set.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(context, "details_recommendation");

                    if (detailChoiceClickListener != null) {
                        detailChoiceClickListener.startDetailActivity(book);
                    }
                }
            });
            return view;
        }
    }

    /***************************************提交评论******************************/
    public void addCommentReply(String userid, String articleid, String username,
                                String message, String reply_id, String money) {
        NetType type = NetUtils.checkNet();
        if (type == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络错误");
        } else {
            final String getTmpUrl = "bookDetails/addComment";
            // The single-element array lets the anonymous callback write the URL it receives into
            // a variable of this method.
            final String[] loginurl = {""};
            Map<String, String> loginMap = MapUtil.getSortMap(
                    new ParameterCallBack() {
                        @Override
                        public void commonUrlParameter(String url) {
                            loginurl[0] = url;
                        }
                    },
                    "https://api.reader.example/bookDetails/addComment?"
            );
            // reply_id is added only when it is non-blank, so a top-level comment sends five
            // fields and a reply sends six.
            if (StringUtils.isBlank(reply_id)) {
                String[] array = {"userid", userid,
                        "articleid", articleid,
                        "username", username,
                        "message", message,
                        "money", money};
                MapUtil.putKeyValue(loginMap, array);
            } else {
                String[] array = {"userid", userid,
                        "articleid", articleid,
                        "username", username,
                        "message", message,
                        "reply_id", reply_id,
                        "money", money};
                MapUtil.putKeyValue(loginMap, array);
            }

            String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "YOUR_SIGN_SECRET", getTmpUrl);
            // String.format puts the signature into the URL's format specifier; Java ignores extra
            // arguments, so a template without a specifier is left unchanged.
            loginurl[0] = String.format(loginurl[0], md5Secreate);
            OkHttpClientManager.postAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showSingleToast("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    // Both success (code "200") and failure show the server's msg. A response that
                    // is not JSON, or lacks code or msg, throws inside the try, and only a stack
                    // trace is printed.
                    try {
                        JSONObject obj = new JSONObject(response);
                        String msg = obj.get("msg").toString();
                        if (obj.get("code").toString().equals("200")) {
                            ToastUtils.showSingleToast(msg);
                        } else {
                            ToastUtils.showSingleToast(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, MapUtil.removeBaseKey(loginMap));
        }
    }
}
