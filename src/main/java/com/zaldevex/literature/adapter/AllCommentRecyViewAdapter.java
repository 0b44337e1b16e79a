/*
 * Binds each CommentList entry to a comment row, filling in author info, badge and level icons, an
 * expandable message body and an inline list of reply rows that is rebuilt on every bind. The
 * expand state of each message is kept in a SparseArray keyed by adapter position. The
 * OnExpandListener callbacks write it, using the position stored in the view's tag, and the next
 * bind reads it back so a recycled row shows the state the user left. Taps on the reward text, the
 * remaining-replies footer and the reply count either open other screens or forward to the
 * ItemRelyListener. The message view's measured width is cached once and passed to later binds.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.AllCommentReplyActivity;
import com.zaldevex.literature.activity.LoginActivity;
import com.zaldevex.literature.bean.CommentList;
import com.zaldevex.literature.bean.Reply;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.intel.ItemRelyListener;
import com.zaldevex.literature.intel.LookAllCommentListener;
import com.zaldevex.literature.util.SpannableStringUtils;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import jdsjlzx.recyclerview.LRecyclerView;

import org.apache.commons.lang3.StringUtils;

public class AllCommentRecyViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandableTextView.OnExpandListener {

    private List<CommentList> list;
    private String bookid;
    private Context context;
    private LinearLayout allll;
    private ItemRelyListener itemRelyListener;
    private LookAllCommentListener lookAllCommentListener;
    /**
     * Maps an adapter position to the expand state reported by ExpandableTextView. A missing key
     * is read as 0 in onBindViewHolder, and onShrink stores 0 explicitly.
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();
    /**
     * Read only by onShrink, to scroll back to a row that was collapsed; it may be null.
     */
    private LRecyclerView recyclerView;
    /**
     * Message view width in pixels. It stays 0 until a posted Runnable measures a bound row after
     * layout, so rows bound before that pass 0 to updateForRecyclerView.
     */
    private int etvWidth;
    private View footerView;

    public AllCommentRecyViewAdapter(Context context, List<CommentList> list, String bookid, LRecyclerView recyclerView, ItemRelyListener itemRelyListener) {
        this.bookid = bookid;
        this.context = context;
        this.list = list;
        this.itemRelyListener = itemRelyListener;
        this.recyclerView = recyclerView;
        footerView = LayoutInflater.from(context).inflate(R.layout.all_comment_footview, null);
    }

    public ItemRelyListener getItemRelyListener() {
        return itemRelyListener;
    }

    public void setItemRelyListener(ItemRelyListener itemRelyListener) {
        this.itemRelyListener = itemRelyListener;
    }

    public void setLookAllCommentListener(LookAllCommentListener lookAllCommentListener){
        this.lookAllCommentListener = lookAllCommentListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses this one layout whatever the viewType. The reply-count click uses the
        // listener captured here, while reply-row clicks read the adapter's current field, so a
        // later setItemRelyListener reaches only the second path on existing holders.
        RecyclerView.ViewHolder holder = new ViewHolderItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false), itemRelyListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CommentList bean = list.get(position);

        final ViewHolderItem itemViewHolder = (ViewHolderItem) holder;
        // The read is posted because getWidth() returns 0 before the view has been laid out; once
        // a width is stored, later binds skip this.
        if (etvWidth == 0) {
            itemViewHolder.commentItemContent.post(new Runnable() {
                @Override
                public void run() {
                    etvWidth = itemViewHolder.commentItemContent.getWidth();
                }
            });
        }
        // The position is carried in the tag because onExpand and onShrink receive only the view
        // and need it as the key into mPositionsAndStates.
        itemViewHolder.commentItemContent.setTag(position);
        itemViewHolder.commentItemContent.setExpandListener(this);

        itemViewHolder.replyText.setText(bean.getReplyNum());
        itemViewHolder.reward.setText(bean.getMoney());

        // The listener is replaced on every bind so it captures this row's bean. The extra "money"
        // set to "true" is what sets this launch apart from the footer's launch, which omits it.
        itemViewHolder.reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pid = bean.getPid();
                String replaytotal = bean.getReplyNum();
                Log.i("xxl",replaytotal+"条");
                Intent intent = new Intent();
                intent.setClass(context, AllCommentReplyActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("bookid", bookid);
                intent.putExtra("puid", bean.getAuthorid());
                intent.putExtra("replaytotal", replaytotal);
                intent.putExtra("money","true");
                context.startActivity(intent);
            }
        });

        itemViewHolder.commentNickname.setText(bean.getNickname());
        itemViewHolder.commentItemTime.setText(bean.getDateline());

        Integer state = mPositionsAndStates.get(position);
        // The message span is rebuilt on each bind, and the stored state, defaulting to 0, tells
        // the view whether to show this row expanded or shrunk.
        itemViewHolder.commentItemContent.updateForRecyclerView(SpannableStringUtils.addImageViewSpan(context, bean.getMessage().toString(), bean.getJoin_type()), etvWidth, state == null ? 0 : state);

        if (bean.getIs_year_payment().equals("1")) {
            itemViewHolder.vip_year.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.vip_year.setVisibility(View.GONE);
        }
        //获取徽章等级 用来设置图片
        itemViewHolder.iv_dushi.setVisibility(View.VISIBLE);
        if (bean.getBadge().equals("1")){
            itemViewHolder.iv_dushi.setImageResource(R.mipmap.dushi1);
        } else if (bean.getBadge().equals("2")){
            itemViewHolder.iv_dushi.setImageResource(R.mipmap.dushi2);
        } else if (bean.getBadge().equals("3")){
            itemViewHolder.iv_dushi.setImageResource(R.mipmap.dushi3);
        } else if (bean.getBadge().equals("4")){
            itemViewHolder.iv_dushi.setImageResource(R.mipmap.dushi4);
        }else {
            itemViewHolder.iv_dushi.setVisibility(View.GONE);
        }


        // Levels "1" to "7" pick an image, and any other value, null included, hides the icon.
        if (bean.getVip_level() != null) {
            itemViewHolder.vipYonghu.setVisibility(View.VISIBLE);
            if (bean.getVip_level().equals("1")) {
                itemViewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip1);
            } else if (bean.getVip_level().equals("2")) {
                itemViewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip2);
            } else if (bean.getVip_level().equals("3")) {
                itemViewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip3);
            } else if (bean.getVip_level().equals("4")) {
                itemViewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip4);
            } else if (bean.getVip_level().equals("5")) {
                itemViewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip5);
            }  else if (bean.getVip_level().equals("6")) {
                itemViewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip6);
            } else if (bean.getVip_level().equals("7")) {
                itemViewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip7);
            } else {
                itemViewHolder.vipYonghu.setVisibility(View.GONE);
            }
        } else {
            itemViewHolder.vipYonghu.setVisibility(View.GONE);
        }

        //加载头像，失败时重新加载
        if (!StringUtils.isBlank(bean.getLogo())) {
            Picasso.with(context).load(bean.getLogo()).placeholder(R.mipmap.icon_default_avatar).error(R.mipmap.icon_default_avatar).into(itemViewHolder.commentItemImg, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // On a failed load, the same URL and target view go to
                    // PicassoUtil.loadErrorReload with 4 as the last argument.
                    PicassoUtil.loadErrorReload(context, itemViewHolder.commentItemImg, bean.getLogo(), 4);
                }
            });
        } else {
            Picasso.with(context).load(R.mipmap.icon_default_avatar).placeholder(R.mipmap.icon_default_avatar).error(R.mipmap.icon_default_avatar).into(itemViewHolder.commentItemImg);
        }

        // Level "0" hides the label; any other value is shown raw after "LV.", so "3" becomes
        // "LV.3".
        if (bean.getLevel().equals("0")) {
            itemViewHolder.item_vip.setVisibility(View.GONE);
        } else {
            itemViewHolder.item_vip.setVisibility(View.VISIBLE);
            itemViewHolder.item_vip.setText("LV." + bean.getLevel());
        }

        // Both tag icons are hidden before the checks below so a recycled row does not keep the
        // previous comment's tags.
        itemViewHolder.iv_tag_zhiding.setVisibility(View.GONE);
        itemViewHolder.iv_tag_jinghua.setVisibility(View.GONE);

        if (bean.getTop().equals("1")) {  //置顶
            itemViewHolder.iv_tag_zhiding.setVisibility(View.VISIBLE);

        }
        if (bean.getElite().equals("1")) {//精华
            itemViewHolder.iv_tag_jinghua.setVisibility(View.VISIBLE);

        }

        // Without clearing, a recycled row would append this comment's replies after the ones it
        // showed before.
        itemViewHolder.replyList.removeAllViews();
        // getReplyNum must hold a decimal integer string, otherwise parseInt throws here.
        int replyNum = Integer.parseInt(bean.getReplyNum());
        for (int i = 0; i < bean.getReply().size(); i++) {
            final Reply reply = bean.getReply().get(i);
            View viewReply = View.inflate(context, R.layout.reply_item, null);
            allll = (LinearLayout) viewReply.findViewById(R.id.allComment_ll);
            TextView tv_content = (TextView) viewReply.findViewById(R.id.replyContent);
            TextView nameTv = (TextView) viewReply.findViewById(R.id.replyNickname);
            TextView reply_money = (TextView)viewReply.findViewById(R.id.reply_money);

            // The amount is shown only for a non-null, non-empty value other than "0"; "0" or ""
            // make the label INVISIBLE, so it keeps its space. Each reply view is freshly
            // inflated, so nothing needs resetting to VISIBLE.
            if (reply.getMoney() != null && !TextUtils.isEmpty(reply.getMoney()) && !reply.getMoney().equals("0")){
                reply_money.setText("已收到" + reply.getMoney() + context.getString(R.string.gold_name));
            }else {
                reply_money.setVisibility(View.INVISIBLE);
            }

            nameTv.setText(reply.getNickname());
            tv_content.setText(reply.getMessage());

            TextView tv_datatime = (TextView) viewReply.findViewById(R.id.reply_time);
            tv_datatime.setText(reply.getDateline());
            itemViewHolder.replyList.addView(viewReply);
            // The click passes the outer row's position, captured at bind time, together with this
            // Reply.
            allll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemRelyListener.onItemCommentClick(v,position,reply);
                }
            });
        }

        //当评论条数大于显示的回复列表条数，添加底部的footView，用于显示剩下的回复条数
        if (replyNum > bean.getReply().size()) {
            View footerView = LayoutInflater.from(context).inflate(R.layout.all_comment_footview, null);
            itemViewHolder.replyList.addView(footerView);

            TextView lookRemindReplyTv = (TextView)footerView.findViewById(R.id.look_all_comment);
            // With getReplyNum "10" and 3 inline replies, the footer reports 7 remaining.
            lookRemindReplyTv.setText("查看剩余" + (replyNum - bean.getReply().size()) + "条回复");
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pid = bean.getPid();
                    String bookid = AllCommentRecyViewAdapter.this.bookid;
                    Intent intent = new Intent();
                    intent.setClass(context, AllCommentReplyActivity.class);
                    intent.putExtra("replaytotal", bean.getReplyNum());
                    intent.putExtra("pid", pid);
                    intent.putExtra("puid",bean.getAuthorid());
                    intent.putExtra("bookid", bookid);
                    context.startActivity(intent);
                }
            });

        }

    }

    /**
     * A non-static inner class, so onClick can read the adapter's list and context.
     */
    class ViewHolderItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView commentItemImg, vip_year, iv_dushi;
        private TextView commentNickname, replyText, commentItemTime, item_vip, reward;
        private ExpandableTextView commentItemContent;
        private LinearLayout replyList;
        private ItemRelyListener itemRelyListener;
        private ImageView iv_tag_zhiding, iv_tag_jinghua;
        private ImageView vipYonghu;

        public ViewHolderItem(View itemView, ItemRelyListener itemRelyListener) {
            super(itemView);
            this.itemRelyListener = itemRelyListener;
            this.vipYonghu = (ImageView) itemView.findViewById(R.id.iv_vip);
            this.commentItemImg = (ImageView) itemView.findViewById(R.id.best_choice_book_iv);
            this.commentNickname = (TextView) itemView.findViewById(R.id.tv_user_name_item);
            this.replyText = (TextView) itemView.findViewById(R.id.reply);
            this.commentItemTime = (TextView) itemView.findViewById(R.id.tv_date_item);
            this.commentItemContent = (ExpandableTextView) itemView.findViewById(R.id.comment_content_item);
            this.replyList = (LinearLayout) itemView.findViewById(R.id.ll_replay);
            this.item_vip = (TextView) itemView.findViewById(R.id.choice_vip_tv_item);
            this.reward = (TextView) itemView.findViewById(R.id.comment_reward);

            // Only replyText is wired to this holder; every other click listener is set in
            // onBindViewHolder.
            replyText.setOnClickListener(this);

            this.iv_tag_zhiding = (ImageView) itemView.findViewById(R.id.iv_tag_zhiding);
            this.iv_tag_jinghua = (ImageView) itemView.findViewById(R.id.iv_tag_jinghua);
            this.vip_year = (ImageView) itemView.findViewById(R.id.vip_year);
            this.iv_dushi = (ImageView) itemView.findViewById(R.id.iv_dushi);
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == replyText.getId()) {
                if(CommonApp.user != null){
                    // The list is indexed with the adapter position minus one, so adapter position
                    // 1 reads list item 0. With no logged-in user, the login screen opens instead.
                    itemRelyListener.reply(list.get(this.getAdapterPosition()-1));
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("isOtherLogin", false);
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);

                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onExpand(ExpandableTextView view) {
        // Only views tagged with an Integer in onBindViewHolder are tracked, and the state is
        // stored exactly as getExpandState reports it.
        Object obj = view.getTag();
        if (obj != null && obj instanceof Integer) {
            mPositionsAndStates.put((Integer) obj, view.getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView view) {
        Object obj = view.getTag();
        if (obj != null && obj instanceof Integer) {
            // Collapsing stores 0, the same value a missing key defaults to. The list then scrolls
            // to that position so the shortened row stays in view.
            mPositionsAndStates.put((Integer) obj, 0);
            if (recyclerView != null) {
                recyclerView.getLayoutManager().scrollToPosition((Integer) obj);
            }
        }
    }

}
