/*
 * Binds Comment objects into RecyclerView rows showing avatar, name, date, badges, an expandable
 * message and a block of reply views that is rebuilt on every bind. Each row's expand state lives
 * in mPositionsAndStates, keyed by adapter position. The ViewHolderItem listener callbacks write
 * it, and setData reads it back so a recycled row restores its expansion. Several click targets
 * open AllCommentReplyActivity with the comment's pid, author id, reply count and the bookid set
 * through setBookid. The message width is measured once after the first layout and then passed to
 * every later bind.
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
import com.zaldevex.literature.bean.Comment;
import com.zaldevex.literature.bean.Reply;
import com.zaldevex.literature.util.SpannableStringUtils;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CommentDetailRvAdapter extends RecyclerView.Adapter {
	private Context context;
	private List<Comment> list;
	/**
	 * Stays at its initial value until setBookid is called, and is sent as the bookid extra on
	 * every reply-screen launch.
	 */
	private String bookid = "";
	/**
	 * Used only by onShrink, to scroll a collapsed row back into view.
	 */
	private RecyclerView listView;
	/**
	 * Zero until the first message view has been laid out and measured; every bind after that
	 * passes the measured width.
	 */
	private int etvWidth;
	 public CommentDetailRvAdapter(List<Comment> list, Context context, RecyclerView listView) {
		this.list = list;
		this.context = context;
		this.listView = listView;
	}

	/**
	 * Empties the backing list in place. No change notification is sent here.
	 */
	public void clear() {
		if (list != null) {
			list.clear();
		}
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolderItem holder = new ViewHolderItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false));
		return holder;
	}

	/**
	 * Replaces the list reference and redraws all rows. mPositionsAndStates is not cleared, so
	 * saved expand states now apply to whatever comment sits at each position.
	 */
	public void boundData(List<Comment> commentList) {
		this.list = commentList;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((ViewHolderItem) holder).setData(list.get(position), position);
	}

	@Override
	public int getItemCount() {
		// The list must be non-null when the RecyclerView asks for the count.
		return list.size();
	}

	/**
	 * Inner, not static, so it can reach context, bookid, listView and mPositionsAndStates of the
	 * enclosing adapter.
	 */
	public class ViewHolderItem extends RecyclerView.ViewHolder implements ExpandableTextView.OnExpandListener {
		private View convertView;
		private ViewHolder viewHolder;

		/**
		 * Looks up every child view once and caches it in ViewHolder, so binds avoid repeated
		 * findViewById calls.
		 */
		public ViewHolderItem(View inflate) {
			super(inflate);
			convertView = inflate;
			viewHolder = new ViewHolder();
			viewHolder.useriv = (ImageView) convertView.findViewById(R.id.best_choice_book_iv);
			viewHolder.username = (TextView) convertView.findViewById(R.id.tv_user_name_item);
			viewHolder.reward = (TextView) convertView.findViewById(R.id.comment_reward);
			viewHolder.choice_vip_tv_item = (TextView) convertView.findViewById(R.id.choice_vip_tv_item);
			viewHolder.tv_date_item = (TextView) convertView.findViewById(R.id.tv_date_item);
			viewHolder.comment_content_item = (ExpandableTextView) convertView.findViewById(R.id.comment_content_item);
			viewHolder.reply = (TextView) convertView.findViewById(R.id.reply);
			viewHolder.iv_dushi = (ImageView) convertView.findViewById(R.id.iv_dushi);
			viewHolder.iv_tag_zhiding = (ImageView) convertView.findViewById(R.id.iv_tag_zhiding);
			viewHolder.iv_tag_jinghua = (ImageView) convertView.findViewById(R.id.iv_tag_jinghua);
			viewHolder.year_vip = (ImageView) convertView.findViewById(R.id.vip_year);
			viewHolder.vipYonghu = (ImageView) convertView.findViewById(R.id.iv_vip);
			viewHolder.ll_replay = (LinearLayout) convertView.findViewById(R.id.ll_replay);

		}

		/**
		 * Holders are recycled, so every part of the row is set or reset here. The click listeners
		 * capture this comment, which replaces whatever the previous bind captured.
		 */
		public void setData(final Comment comment, int position) {
			// The reward and reply buttons open the same screen with the same extras; only the
			// money extra differs, "true" here and "false" below.
			viewHolder.reward.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String pid = comment.getPid();
					String replaytotal = comment.getReplyNum();
					Log.i("xxl", replaytotal + "条");
					Intent intent = new Intent();
					intent.setClass(context, AllCommentReplyActivity.class);
					intent.putExtra("pid", pid);
					intent.putExtra("bookid", bookid);
					intent.putExtra("puid", comment.getAuthorid());
					intent.putExtra("replaytotal", replaytotal);
					intent.putExtra("money", "true");
					context.startActivity(intent);
				}
			});
			viewHolder.reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String pid = comment.getPid();
					String replaytotal = comment.getReplyNum();
					Log.i("xxl", replaytotal + "条");
					Intent intent = new Intent();
					intent.setClass(context, AllCommentReplyActivity.class);
					intent.putExtra("pid", pid);
					intent.putExtra("bookid", bookid);
					intent.putExtra("puid", comment.getAuthorid());
					intent.putExtra("replaytotal", replaytotal);
					intent.putExtra("money", "false");
					context.startActivity(intent);
				}
			});
			if (comment.getIs_year_payment().equals("1")) {
				viewHolder.year_vip.setVisibility(View.VISIBLE);
			} else {
				viewHolder.year_vip.setVisibility(View.GONE);
			}
			// Both tags are hidden first so that a recycled row cannot keep the previous comment's
			// tags.
			viewHolder.iv_tag_zhiding.setVisibility(View.GONE);
			viewHolder.iv_tag_jinghua.setVisibility(View.GONE);
			if (comment.getTop().equals("1")) {
				viewHolder.iv_tag_zhiding.setVisibility(View.VISIBLE);
			}
			if (comment.getElite().equals("1")) {
				viewHolder.iv_tag_jinghua.setVisibility(View.VISIBLE);
			}
			if (!StringUtils.isBlank(comment.getLogo())) {
				Picasso.with(context).load(comment.getLogo())
						.placeholder(R.mipmap.icon_default_avatar)
						.error(R.mipmap.icon_default_avatar).into(viewHolder.useriv, new Callback() {
					@Override
					public void onSuccess() {
					}

					@Override
					public void onError() {
						// On a load failure the same URL is handed to PicassoUtil.loadErrorReload
						// for another attempt.
						PicassoUtil.loadErrorReload(context, viewHolder.useriv, comment.getLogo(), 4);
					}
				});
			} else {
				// Cancelling any pending request keeps an earlier load into this recycled
				// ImageView from overwriting the default avatar.
				Picasso.with(context).cancelRequest(viewHolder.useriv);
				viewHolder.useriv.setImageResource(R.mipmap.icon_default_avatar);
			}
			viewHolder.username.setText(comment.getNickname());
			viewHolder.tv_date_item.setText(comment.getDateline());
			// On the first bind the width is still 0. The posted runnable runs after layout, so
			// only binds after it get the real width.
			if (etvWidth == 0) {
				viewHolder.comment_content_item.post(new Runnable() {
					@Override
					public void run() {
						etvWidth = viewHolder.comment_content_item.getWidth();
					}
				});
			}
			// Null means the row was never toggled, and it is passed on as state 0.
			Integer state = mPositionsAndStates.get(position);
			// The position stored in the tag is the key that onExpand and onShrink use.
			viewHolder.comment_content_item.setTag(position);
			viewHolder.comment_content_item.setExpandListener(this);
			viewHolder.comment_content_item.updateForRecyclerView(SpannableStringUtils.addImageViewSpan(context, comment.getMessage(), comment.getJoin_type()), etvWidth, state == null ? 0 : state);

			// Level "0" hides the label. Any other value is shown with a prefix, e.g. "3" becomes
			// "LV.3".
			if (comment.getLevel().equals("0")) {
				viewHolder.choice_vip_tv_item.setVisibility(View.GONE);
			} else {
				viewHolder.choice_vip_tv_item.setVisibility(View.VISIBLE);
				viewHolder.choice_vip_tv_item.setText("LV." + comment.getLevel());
			}
			// Without clearing, a recycled row would keep the previous comment's replies and
			// append new ones after them.
			viewHolder.ll_replay.removeAllViews();
			// The reply count must be a numeric string, or parseInt throws NumberFormatException.
			// It also decides whether the footer is added below.
			int replyNum = Integer.parseInt(comment.getReplyNum());
			viewHolder.reply.setText(replyNum + "");
			viewHolder.reward.setText(comment.getMoney());
			viewHolder.iv_dushi.setVisibility(View.VISIBLE);
			// Badge values "1" to "4" pick an image; any other value hides the view, which was
			// made visible just above.
			if (comment.getBadge().equals("1")) {
				viewHolder.iv_dushi.setImageResource(R.mipmap.dushi1);
			} else if (comment.getBadge().equals("2")) {
				viewHolder.iv_dushi.setImageResource(R.mipmap.dushi2);
			} else if (comment.getBadge().equals("3")) {
				viewHolder.iv_dushi.setImageResource(R.mipmap.dushi3);
			} else if (comment.getBadge().equals("4")) {
				viewHolder.iv_dushi.setImageResource(R.mipmap.dushi4);
			} else {
				viewHolder.iv_dushi.setVisibility(View.GONE);
			}
			// Hidden first, so a null vip_level leaves it hidden. Values "1" to "7" pick an image,
			// and anything else hides it again.
			viewHolder.vipYonghu.setVisibility(View.GONE);
			if (comment.getVip_level() != null) {
				viewHolder.vipYonghu.setVisibility(View.VISIBLE);
				if (comment.getVip_level().equals("1")) {
					viewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip1);
				} else if (comment.getVip_level().equals("2")) {
					viewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip2);
				} else if (comment.getVip_level().equals("3")) {
					viewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip3);
				} else if (comment.getVip_level().equals("4")) {
					viewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip4);
				} else if (comment.getVip_level().equals("5")) {
					viewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip5);
				} else if (comment.getVip_level().equals("6")) {
					viewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip6);
				} else if (comment.getVip_level().equals("7")) {
					viewHolder.vipYonghu.setImageResource(R.mipmap.dengji_vip7);
				} else {
					viewHolder.vipYonghu.setVisibility(View.GONE);
				}
			}
			// Each preview reply gets a freshly inflated view, so its fields need no reset from an
			// earlier bind.
			for (int i = 0; i < comment.getReply().size(); i++) {
				Reply reply = comment.getReply().get(i);
				// init replay view
				View viewReply = LayoutInflater.from(context).inflate(R.layout.reply_item, null, true);
				TextView tv_content = (TextView) viewReply.findViewById(R.id.replyContent);
				TextView nameTv = (TextView) viewReply.findViewById(R.id.replyNickname);
				ImageView dushi = (ImageView) viewReply.findViewById(R.id.iv_dushi);
				TextView reply_money = (TextView) viewReply.findViewById(R.id.reply_money);
				// Opens the reply screen without a money extra, unlike the two buttons above.
				viewReply.findViewById(R.id.allComment_ll).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String pid = comment.getPid();
						String bookid1 = bookid;
						Intent intent = new Intent();
						intent.setClass(context, AllCommentReplyActivity.class);
						intent.putExtra("replaytotal", comment.getReplyNum());
						intent.putExtra("pid", pid);
						intent.putExtra("puid", comment.getAuthorid());
						intent.putExtra("bookid", bookid1);
						context.startActivity(intent);
					}
				});

				// Null, empty or "0" money makes the label INVISIBLE, so it still keeps its space
				// in the layout.
				if (reply.getMoney() == null || TextUtils.isEmpty(reply.getMoney()) || reply.getMoney().equals("0")) {
					reply_money.setVisibility(View.INVISIBLE);
				} else {
					reply_money.setText("已收到" + reply.getMoney() + context.getString(R.string.gold_name));
				}
				nameTv.setText(reply.getNickname());
				tv_content.setText(reply.getMessage());

				// A null badge skips this block, leaving the icon at its layout default.
				if (reply.getBadge() != null) {
					dushi.setVisibility(View.VISIBLE);
					if (reply.getBadge().equals("1")) {
						dushi.setImageResource(R.mipmap.dushi1);
					} else if (reply.getBadge().equals("2")) {
						dushi.setImageResource(R.mipmap.dushi2);
					} else if (reply.getBadge().equals("3")) {
						dushi.setImageResource(R.mipmap.dushi3);
					} else if (reply.getBadge().equals("4")) {
						dushi.setImageResource(R.mipmap.dushi4);
					} else {
						dushi.setVisibility(View.GONE);
					}
				}
				TextView tv_datatime = (TextView) viewReply.findViewById(R.id.reply_time);
				tv_datatime.setText(reply.getDateline());
				viewHolder.ll_replay.addView(viewReply);
			}
			// The footer appears only when more replies exist than were sent inline. For example,
			// replyNum 10 with 3 inline replies shows a remaining count of 7.
			if (replyNum > comment.getReply().size()) {
				View footerView = LayoutInflater.from(context).inflate(R.layout.all_comment_footview, null);
				viewHolder.ll_replay.addView(footerView);
				TextView look_all_comment = (TextView) footerView.findViewById(R.id.look_all_comment);
				look_all_comment.setText("查看剩余" + (replyNum - comment.getReply().size()) + "条回复");
				footerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String pid = comment.getPid();
						String bookid1 = bookid;
						Intent intent = new Intent();
						intent.setClass(context, AllCommentReplyActivity.class);
						intent.putExtra("replaytotal", comment.getReplyNum());
						intent.putExtra("pid", pid);
						intent.putExtra("puid", comment.getAuthorid());
						intent.putExtra("bookid", bookid1);
						context.startActivity(intent);
					}
				});
			}
		}

		@Override
		public void onExpand(ExpandableTextView view) {
			// setData sets the tag to the adapter position. A state is stored only when the tag
			// holds an Integer, which is used as the position key.
			Object obj = view.getTag();
			if (obj != null && (obj instanceof Integer)) {
				mPositionsAndStates.put((Integer) obj, view.getExpandState());
			}
		}

		/**
		 * Stores state 0 for the position, then scrolls the list so the shrunken row is visible
		 * again.
		 */
		@Override
		public void onShrink(ExpandableTextView view) {
			Object obj = view.getTag();
			if (obj != null && (obj instanceof Integer)) {
				mPositionsAndStates.put((Integer) obj, 0);
				listView.smoothScrollToPosition((Integer) obj);
			}
		}
	}

	/**
	 * Maps adapter position to expand state. It is initialised at construction even though it is
	 * declared after the inner class.
	 */
	private SparseArray<Integer> mPositionsAndStates = new SparseArray<Integer>();

	/**
	 * Plain holder of the view references looked up in the ViewHolderItem constructor.
	 */
	class ViewHolder {
		ImageView useriv;
		TextView username;
		TextView reward;
		TextView choice_vip_tv_item;
		TextView tv_date_item;
		ExpandableTextView comment_content_item;
		TextView reply;
		ImageView iv_dushi;
		ImageView iv_tag_jinghua;
		ImageView iv_tag_zhiding;
		ImageView year_vip;
		ImageView vipYonghu;
		LinearLayout ll_replay;
	}

	/**
	 * Must be called before the rows are clicked for a real book id to reach the reply screen.
	 */
	public void setBookid(String bookid) {
		this.bookid = bookid;
	}
}
