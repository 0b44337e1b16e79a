/*
 * Shows the replies under one comment as RecyclerView rows built from the single_reply_item
 * layout. The adapter reads from one of two lists, picked by the moneyBoolean string: exactly
 * "true" selects moneyListBeanList, and any other value selects replyList. getItemCount and
 * onBindViewHolder make that same choice, so the chosen list must be non-null and sized to match
 * the row count. Each row binds an avatar, nickname, time, text, received amount, badge image, VIP
 * image, level text and year-payment icon. A tap on the row's allReplyLl is passed to the shared
 * RecyclerItemBtClickListener with the bound position. A second, inner holder type binds one
 * DataBean into its own set of views.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.bean.ReplyCommentBean;
import com.zaldevex.literature.intel.RecyclerItemBtClickListener;
import com.zaldevex.literature.uiview.CircleImageView;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Description:
 * ｛评论回复列表的适配器
 ***/

public class SingleCommentRecyViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ReplyCommentBean.DataBean.ReplyBean> replyList;
    private List<ReplyCommentBean.DataBean.MoneyListBean> moneyListBeanList;
    private Context context;
    private RecyclerItemBtClickListener recyclerItemBtClickListener;
    private String moneyBoolean;

    /**
     * Stores both lists and the flag as given. moneyBoolean is later compared with equals, so it
     * must not be null.
     */
    public SingleCommentRecyViewAdapter(String moneyBoolean, List<ReplyCommentBean.DataBean
            .MoneyListBean> moneyListBeanList, List<ReplyCommentBean.DataBean.ReplyBean> replyList, Context context, RecyclerItemBtClickListener recyclerItemBtClickListener) {
        this.moneyBoolean = moneyBoolean;
        this.replyList = replyList;
        this.moneyListBeanList = moneyListBeanList;
        this.context = context;
        this.recyclerItemBtClickListener = recyclerItemBtClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent but without attaching (false), so RecyclerView can attach the
        // row itself. Every holder gets the same listener, whatever the viewType.
        RecyclerView.ViewHolder holder = new ViewHolderItem(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.single_reply_item,
                        parent, false), recyclerItemBtClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolderItem itemViewHolder;

        // Compares against the literal "true", so "TRUE" or "1" falls through to the reply list.
        if (moneyBoolean.equals("true")) {
            final ReplyCommentBean.DataBean.MoneyListBean bean = moneyListBeanList.get(position);


            //不为空得考虑 没有为零 得考虑
            itemViewHolder = (ViewHolderItem) holder;
            // An amount shows only when it is non-null, non-empty and not the exact string "0".
            // For example, "50" gives "已收到50" followed by the gold_name string. "0" or "" makes
            // the view INVISIBLE, which keeps its space in the layout, unlike GONE.
            if (bean.getMoney() != null && !TextUtils.isEmpty(bean.getMoney()) && !bean.getMoney().equals("0")) {
                itemViewHolder.commentItemMoney.setText("已收到" + bean.getMoney() + context.getString(R.string.gold_name));
                itemViewHolder.commentItemMoney.setVisibility(View.VISIBLE);

            } else {
                itemViewHolder.commentItemMoney.setVisibility(View.INVISIBLE);
            }

            itemViewHolder.commentNickname.setText(bean.getNickname());
            itemViewHolder.commentItemTime.setText(bean.getDateline());
            itemViewHolder.commentItemContent.setText(bean.getMessage());

            if (!StringUtils.isBlank(bean.getLogo())) {
                // The anonymous Callback below needs an effectively final reference to the holder.
                final ViewHolderItem item = itemViewHolder;
                // Shows the default avatar while loading and if loading fails. onError then hands
                // the same URL to PicassoUtil.loadErrorReload for another attempt.
                Picasso.with(context).load(bean.getLogo()).placeholder(R.mipmap.icon_default_avatar).error(R.mipmap.icon_default_avatar).into(itemViewHolder.commentItemImg, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        PicassoUtil.loadErrorReload(context, item.commentItemImg, bean.getLogo(), 4);
                    }
                });
            } else {
                // A blank logo still goes through Picasso, so a load started for this view in an
                // earlier binding is replaced by the default avatar.
                Picasso.with(context).load(R.mipmap.icon_default_avatar).placeholder(R.mipmap.icon_default_avatar).error(R.mipmap.icon_default_avatar).into(itemViewHolder.commentItemImg);
            }
            // The badge view is touched only when a badge is present. "1" to "4" pick dushi1 to
            // dushi4. Any other value hides the view. A null badge leaves the view as the previous
            // binding set it.
            if (bean.getBadge() != null) {
                itemViewHolder.iv_dushi.setVisibility(View.VISIBLE);
                if (bean.getBadge().equals("1")) {
                    itemViewHolder.iv_dushi.setImageResource(R.mipmap.dushi1);
                } else if (bean.getBadge().equals("2")) {
                    itemViewHolder.iv_dushi.setImageResource(R.mipmap.dushi2);
                } else if (bean.getBadge().equals("3")) {
                    itemViewHolder.iv_dushi.setImageResource(R.mipmap.dushi3);
                } else if (bean.getBadge().equals("4")) {
                    itemViewHolder.iv_dushi.setImageResource(R.mipmap.dushi4);
                } else {
                    itemViewHolder.iv_dushi.setVisibility(View.GONE);
                }
            }
            // Hidden first, so a null vip_level ends up GONE. A value from "1" to "7" shows the
            // matching dengji_vip image; for example, "3" shows dengji_vip3 and "9" hides the view
            // again.
            itemViewHolder.vipYonghu.setVisibility(View.GONE);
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
                } else if (bean.getVip_level().equals("6")) {
                    itemViewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip6);
                } else if (bean.getVip_level().equals("7")) {
                    itemViewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip7);
                } else {
                    itemViewHolder.vipYonghu.setVisibility(View.GONE);
                }
            }

            // In this branch the level must be non-null. "0" hides the label, and any other value
            // is shown with a prefix; for example, "5" becomes "LV.5".
            if (bean.getLevel().equals("0")) {
                itemViewHolder.user_level.setVisibility(View.GONE);
            } else {
                itemViewHolder.user_level.setVisibility(View.VISIBLE);
                itemViewHolder.user_level.setText("LV." + bean.getLevel());
            }
            // is_year_payment must be non-null here. Only the exact "1" shows the year_vip icon.
            if (bean.getIs_year_payment().equals("1")) {
                itemViewHolder.year_vip.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.year_vip.setVisibility(View.GONE);
            }


        } else {
            // Binds the same fields as the money branch, with two differences: the avatar has no
            // retry callback, and a null level is tolerated.
            final ReplyCommentBean.DataBean.ReplyBean bean = replyList.get(position);



            itemViewHolder = (ViewHolderItem) holder;
            if (bean.getMoney() != null && !TextUtils.isEmpty(bean.getMoney()) && !bean.getMoney().equals("0")) {
                itemViewHolder.commentItemMoney.setText("已收到" + bean.getMoney() + context.getString(R.string.gold_name));
                itemViewHolder.commentItemMoney.setVisibility(View.VISIBLE);

            } else {
                itemViewHolder.commentItemMoney.setVisibility(View.INVISIBLE);
            }

            itemViewHolder.commentNickname.setText(bean.getNickname());
            itemViewHolder.commentItemTime.setText(bean.getDateline());
            itemViewHolder.commentItemContent.setText(bean.getMessage());

            if (!StringUtils.isBlank(bean.getLogo())) {

                // Failed loads just show the default avatar through error(); no reload is tried
                // here.
                Picasso.with(context).load(bean.getLogo()).placeholder(R.mipmap.icon_default_avatar).error(R.mipmap.icon_default_avatar).into(itemViewHolder.commentItemImg);
            } else {
                Picasso.with(context).load(R.mipmap.icon_default_avatar).placeholder(R.mipmap.icon_default_avatar).error(R.mipmap.icon_default_avatar).into(itemViewHolder.commentItemImg);
            }
            if (bean.getBadge() != null) {
                itemViewHolder.iv_dushi.setVisibility(View.VISIBLE);
                if (bean.getBadge().equals("1")) {
                    itemViewHolder.iv_dushi.setImageResource(R.mipmap.dushi1);
                } else if (bean.getBadge().equals("2")) {
                    itemViewHolder.iv_dushi.setImageResource(R.mipmap.dushi2);
                } else if (bean.getBadge().equals("3")) {
                    itemViewHolder.iv_dushi.setImageResource(R.mipmap.dushi3);
                } else if (bean.getBadge().equals("4")) {
                    itemViewHolder.iv_dushi.setImageResource(R.mipmap.dushi4);
                } else {
                    itemViewHolder.iv_dushi.setVisibility(View.GONE);
                }
            }
            itemViewHolder.vipYonghu.setVisibility(View.GONE);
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
                } else if (bean.getVip_level().equals("6")) {
                    itemViewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip6);
                } else if (bean.getVip_level().equals("7")) {
                    itemViewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip7);
                } else {
                    itemViewHolder.vipYonghu.setVisibility(View.GONE);
                }
            }
            // A null level skips this block, so user_level keeps whatever the previous binding
            // set.
            if (bean.getLevel() != null) {
                if (bean.getLevel().equals("0")) {
                    itemViewHolder.user_level.setVisibility(View.GONE);
                } else {
                    itemViewHolder.user_level.setVisibility(View.VISIBLE);
                    itemViewHolder.user_level.setText("LV." + bean.getLevel());
                }
            }
            if (bean.getIs_year_payment().equals("1")) {
                itemViewHolder.year_vip.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.year_vip.setVisibility(View.GONE);
            }

        }
        // Copied into a final local so the click listener can reach the holder's listener.
        final ViewHolderItem item = itemViewHolder;
        itemViewHolder.allReplyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, not a position read when the click
                // happens.
                item.recyclerItemBtClickListener.onTitleClick(v, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Makes the same flag choice as onBindViewHolder, so the count always comes from the list
        // being bound.
        return moneyBoolean.equals("true") ? moneyListBeanList.size() : replyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type. RecyclerView pools holders by type, so a holder
        // is reused only for the same position.
        return position;
    }


    /**
     * Static, so it holds no adapter reference. It keeps the listener so the click handler can
     * reach it through the holder.
     */
    static class ViewHolderItem extends RecyclerView.ViewHolder {
        private LinearLayout allReplyLl;
        private ImageView commentItemImg;
        private TextView commentItemMoney;
        private TextView commentNickname;
        private TextView replyText;
        private TextView commentItemTime;
        private TextView commentItemContent;
        private TextView user_level;
        private ImageView year_vip;
        private ImageView vipYonghu;
        private ImageView iv_dushi;
        private RecyclerItemBtClickListener recyclerItemBtClickListener;

        public ViewHolderItem(View itemView, RecyclerItemBtClickListener recyclerItemBtClickListener) {
            super(itemView);
            this.recyclerItemBtClickListener = recyclerItemBtClickListener;

            allReplyLl = (LinearLayout) itemView.findViewById(R.id.allReplyll);
            commentItemImg = (ImageView) itemView.findViewById(R.id.best_choice_book_iv);
            commentItemMoney = (TextView) itemView.findViewById(R.id.commentItemMoney);
            commentNickname = (TextView) itemView.findViewById(R.id.tv_title);
            replyText = (TextView) itemView.findViewById(R.id.replyText);
            commentItemTime = (TextView) itemView.findViewById(R.id.commentItemTime);
            commentItemContent = (TextView) itemView.findViewById(R.id.commentItemContent);
            user_level = (TextView) itemView.findViewById(R.id.user_level);
            year_vip = (ImageView) itemView.findViewById(R.id.year_vip);
            vipYonghu = (ImageView) itemView.findViewById(R.id.iv_vip);
            iv_dushi = (ImageView) itemView.findViewById(R.id.iv_dushi);
        }
    }

    /**
     * Non-static, so setData can use the adapter's context for Picasso.
     */
    private class ViewHeaderHolderItem extends RecyclerView.ViewHolder {
        private CircleImageView logo;
        private TextView nickname;
        private TextView vip_level;
        private ExpandableTextView message;//内容
        private TextView dateline;//时间~
        private TextView money;//钻石收到的数量
        private TextView replyNum;//回复数量
        private ReplyCommentBean.DataBean data;
        private View view;

        public ViewHeaderHolderItem(View itemView) {
            super(itemView);
            view = itemView;

            logo = (CircleImageView) view.findViewById(R.id.best_choice_book_iv);
            nickname = (TextView) view.findViewById(R.id.tv_user_name_item);
            vip_level = (TextView) view.findViewById(R.id.choice_vip_tv_item);
            message = (ExpandableTextView) view.findViewById(R.id.comment_content_item);
            dateline = (TextView) view.findViewById(R.id.tv_date_item);
            money = (TextView) view.findViewById(R.id.comment_reward);
            replyNum = (TextView) view.findViewById(R.id.reply);
        }

        /**
         * A null dataBean leaves every view unchanged. A null level leaves the vip_level text as
         * it was.
         */
        public void setData(final ReplyCommentBean.DataBean    dataBean) {
            data=dataBean;

            if (data != null) {

                if (!StringUtils.isBlank(data.getLogo())) {

                    // Loads the avatar into the circular logo view. On failure it retries with the
                    // URL from dataBean, which is the same object as data.
                    Picasso.with(context).load(data.getLogo()).placeholder(R.mipmap.icon_default_avatar).error(R.mipmap.icon_default_avatar).into(logo, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            PicassoUtil.loadErrorReload(context, logo, dataBean.getLogo(), 4);
                        }
                    });
                } else {
                    Picasso.with(context).load(R.mipmap.icon_default_avatar).placeholder(R.mipmap.icon_default_avatar).error(R.mipmap.icon_default_avatar).into(logo);
                }
                nickname.setText(data.getNickname());//用户名

                if (data.getLevel() != null) {//vip登记
                    vip_level.setText("LV." + data.getLevel());
                }
                message.setText(data.getMessage());
                // The amount is set as the raw string, with no "0" or empty check like the one
                // used for rows.
                money.setText(data.getMoney());//收到宝石的数量
                replyNum.setText(data.getReplyNum());//回复数量
                dateline.setText(data.getDateline());//时间
            }

        }

    }


}
