/*
 * Binds Comment objects to ListView rows: a Picasso-loaded avatar, nickname, date, level, badge,
 * top and elite tags, reward, a collapsible message, and the replies the comment carries inline.
 * Rows are recycled through a ViewHolder in the view tag, so each bind sets badge visibility again
 * and rebuilds the reply container from scratch. The expand state of each message is kept per
 * position in mPositionsAndStates, and a width measured from the first bound message is passed to
 * updateForRecyclerView. Tapping the reply count or the footer for more replies opens
 * AllCommentReplyActivity with the comment's pid, author id, reply total and the bookid given to
 * setBookid. measureListViewHeight sizes a ListView to fit all its rows.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.AllCommentReplyActivity;
import com.zaldevex.literature.bean.Comment;
import com.zaldevex.literature.bean.Reply;
import com.zaldevex.literature.util.DensityUtil;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 *
 *评论的listview的adapter
 */
public class CommentDetailLvAdapter extends BaseAdapter {
	private List<Comment> list;
	private Context context;
	private ListView listView;
	/**
	 * Sent with the reply-screen intents. It stays empty until setBookid is called.
	 */
	private String bookid="";

	public CommentDetailLvAdapter(List<Comment> list, Context context, ListView listView) {
		this.list = list;
		this.context = context;
		this.listView = listView;
	}

	/**
	 * Empties the backing list in place without calling notifyDataSetChanged, so the caller has to
	 * trigger the refresh.
	 */
	public void clear() {
		if (list != null) {
			list.clear();
		}
	}

	RecyclerView recyclerView;

	void setFView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The message view's width in pixels, shared by all rows. It stays 0 until the first posted
	 * measurement runs.
	 */
	private int etvWidth;
	/**
	 * Maps row position to ExpandableTextView expand state, and a missing entry means collapsed
	 * (0). It is keyed by position, so it follows row order at the time of storing, not the
	 * comments themselves.
	 */
	private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Comment comment = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.detail_comment_item, null);
			holder.useriv = (ImageView) convertView
					.findViewById(R.id.best_choice_book_iv);
			holder.username = (TextView) convertView
					.findViewById(R.id.tv_user_name_item);
			holder.reward = (TextView) convertView
					.findViewById(R.id.comment_reward);
			holder.choice_vip_tv_item = (TextView) convertView
					.findViewById(R.id.choice_vip_tv_item);
			holder.tv_date_item = (TextView) convertView
					.findViewById(R.id.tv_date_item);
			holder.comment_content_item = (ExpandableTextView) convertView
					.findViewById(R.id.comment_content_item);
			holder.reply = (TextView) convertView.findViewById(R.id.reply);
			holder.iv_dushi = (ImageView) convertView
					.findViewById(R.id.iv_dushi);
			holder.iv_tag_zhiding = (ImageView) convertView
					.findViewById(R.id.iv_tag_zhiding);
			holder.iv_tag_jinghua = (ImageView) convertView
					.findViewById(R.id.iv_tag_jinghua);
			holder.year_vip=(ImageView)convertView.findViewById(R.id.vip_year);
			holder.ll_replay = (LinearLayout) convertView
					.findViewById(R.id.ll_replay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind, so a recycled row opens the replies of the
		// comment it now shows, captured through the final comment.
		holder.reply.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String pid = comment.getPid();
				String replaytotal = comment.getReplyNum();
				Log.i("xxl", replaytotal+"条");
				Intent it = new Intent();
				it.setClass(context, AllCommentReplyActivity.class);
				it.putExtra("pid", pid);
				it.putExtra("bookid", bookid);
				it.putExtra("puid",comment.getAuthorid());
				it.putExtra("replaytotal", replaytotal);
				context.startActivity(it);

			}
		});
		//判断年度会员显示
		if(comment.getIs_year_payment().equals("1")){
			holder.year_vip.setVisibility(View.VISIBLE);
		}else{
			holder.year_vip.setVisibility(View.GONE);
		}
		// Both tags are hidden first and shown again only when flagged, so recycled rows don't
		// keep stale tags.
		holder.iv_tag_zhiding.setVisibility(View.GONE);
		holder.iv_tag_jinghua.setVisibility(View.GONE);
		if(comment.getTop().equals("1")){
			holder.iv_tag_zhiding.setVisibility(View.VISIBLE);
		}
		if(comment.getElite().equals("1")){
			holder.iv_tag_jinghua.setVisibility(View.VISIBLE);
		}

		// With a logo URL, Picasso loads it with the default avatar as placeholder and error
		// image. On failure the URL is handed to PicassoUtil.loadErrorReload.
		if (!StringUtils.isBlank(comment.getLogo())) {
			final ViewHolder finalHolder = holder;
			Picasso.with(context).load(comment.getLogo())
					.placeholder(R.mipmap.icon_default_avatar)
					.error(R.mipmap.icon_default_avatar)
					.into(holder.useriv, new Callback() {
						@Override
						public void onSuccess() {

						}

						@Override
						public void onError() {
							PicassoUtil.loadErrorReload(context, finalHolder.useriv,
									comment.getLogo(), 4);
						}
					});
		} else {
			// Without a logo, any pending load for this recycled ImageView is cancelled first, so
			// a late image from the previous comment can't replace the default avatar.
			Picasso.with(context).cancelRequest(holder.useriv);
			holder.useriv
					.setImageResource(R.mipmap.icon_default_avatar);
		}
		holder.username.setText(comment.getNickname());
		holder.tv_date_item.setText(comment.getDateline());
		// The width is unknown before layout, so the read is posted to run after the view is laid
		// out. Rows bound before it runs pass 0 to updateForRecyclerView.
		if (etvWidth == 0) {
			final ViewHolder finalHolder1 = holder;
			holder.comment_content_item.post(new Runnable() {
				@Override
				public void run() {
					etvWidth = finalHolder1.comment_content_item.getWidth();
				}
			});
		}
		Integer statea = mPositionsAndStates.get(position);
		// Tagging the view with its position lets the listeners below find which map entry to
		// update.
		holder.comment_content_item.setTag(position);

		holder.comment_content_item.setText(comment.getMessage());
		holder.comment_content_item
				.setExpandListener(new ExpandableTextView.OnExpandListener() {
					@Override
					public void onExpand(ExpandableTextView view) {
						Object obj = view.getTag();
						if (null != obj && obj instanceof Integer) {
							// Expanding records the view's current expand state under the tagged
							// position.
							mPositionsAndStates.put((Integer) obj,
									view.getExpandState());
						}
					}

					@Override
					public void onShrink(ExpandableTextView view) {
						Object obj = view.getTag();
						if (null != obj && obj instanceof Integer) {
							// Collapsing records state 0 and scrolls the list so the shrunk row is
							// in view.
							mPositionsAndStates.put((Integer) obj, 0);
							listView.smoothScrollToPosition((Integer) obj);
						}
					}
				});
		// Applies the stored state, or 0 when none, with the measured width, so a recycled view
		// shows this row's own expand state.
		holder.comment_content_item.updateForRecyclerView(
				comment.getMessage().toString(), etvWidth,
				statea == null ? 0 : statea);
		//vip评论标识
		if (comment.getVip_level().equals("0")) {
			holder.choice_vip_tv_item.setVisibility(View.GONE);
		} else {
			holder.choice_vip_tv_item.setVisibility(View.VISIBLE);
			holder.choice_vip_tv_item.setText("LV." + comment.getVip_level());
		}
		// Reply views from the previous bind are removed before this comment's replies are added.
		holder.ll_replay.removeAllViews();
		// The reply count arrives as a string and must parse as an int, or parseInt throws
		// NumberFormatException. It is both displayed and compared with the inline reply list
		// size.
		int remind_reply=Integer.parseInt(comment.getReplyNum());
		holder.reply.setText(remind_reply + "");
		holder.reward.setText(comment.getMoney());
		// Badge values "1" to "4" pick one of four images, and any other value hides the badge.
		holder.iv_dushi.setVisibility(View.VISIBLE);
		if (comment.getBadge().equals("1")) {
			holder.iv_dushi.setImageResource(R.mipmap.dushi1);
		} else if (comment.getBadge().equals("2")) {
			holder.iv_dushi.setImageResource(R.mipmap.dushi2);
		} else if (comment.getBadge().equals("3")) {
			holder.iv_dushi.setImageResource(R.mipmap.dushi3);
		} else if (comment.getBadge().equals("4")) {
			holder.iv_dushi.setImageResource(R.mipmap.dushi4);
		} else {
			holder.iv_dushi.setVisibility(View.GONE);
		}
		// Each inline reply gets a freshly inflated reply_item appended to ll_replay. These item
		// views are not recycled.
		for (int i = 0; i < comment.getReply().size(); i++) {
			Reply reply = comment.getReply().get(i);
			View view_item = LayoutInflater.from(context).inflate(
					R.layout.reply_item, null);
			TextView tv_content = (TextView) view_item
					.findViewById(R.id.replyContent);
			TextView tv_author = (TextView) view_item
					.findViewById(R.id.replyNickname);
			ImageView iv_dushi = (ImageView) view_item
					.findViewById(R.id.iv_dushi);
			TextView reply_money=(TextView)view_item.findViewById(R.id.reply_money);
			// Reward text shows only when money is non-empty and not "0". INVISIBLE keeps its
			// space in the layout.
			if (reply.getMoney() == null||TextUtils.isEmpty(reply.getMoney())||reply.getMoney().equals("0")) {
				reply_money.setVisibility(View.INVISIBLE);
			}else{
				reply_money.setText("已收到"+reply.getMoney()+context.getString(R.string.gold_name));
			}
			tv_author.setText(reply.getNickname());
			tv_content.setText(reply.getMessage());
			// A null badge leaves the icon at the layout's default visibility. Otherwise the same
			// "1" to "4" mapping as for the comment applies.
			if(reply.getBadge()!=null){
				iv_dushi.setVisibility(View.VISIBLE);
				if (reply.getBadge().equals("1")) {
					iv_dushi.setImageResource(R.mipmap.dushi1);
				} else if (reply.getBadge().equals("2")) {
					iv_dushi.setImageResource(R.mipmap.dushi2);
				} else if (reply.getBadge().equals("3")) {
					iv_dushi.setImageResource(R.mipmap.dushi3);
				} else if (reply.getBadge().equals("4")) {
					iv_dushi.setImageResource(R.mipmap.dushi4);
				} else {
					iv_dushi.setVisibility(View.GONE);
				}
			}
			String datetime=reply.getDateline();
			TextView tv_datatime=(TextView)view_item.findViewById(R.id.reply_time);
			tv_datatime.setText(datetime);
			holder.ll_replay.addView(view_item);
		}
		// When the total exceeds the inline replies, a footer reports the rest. For example, 7
		// total with 3 inline puts 4 in the footer text.
		if(remind_reply >comment.getReply().size()){
			View view = LayoutInflater.from(context).inflate(R.layout.all_comment_footview, null);
			holder.ll_replay.addView(view);
			TextView tv_more=(TextView)view.findViewById(R.id.look_all_comment);
			tv_more.setText("查看剩余"+(remind_reply -comment.getReply().size())+"条回复");
			view.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String pid = comment.getPid();
					// Reads the field at tap time, not at bind time, so a later setBookid is
					// picked up.
					String bookid=CommentDetailLvAdapter.this.bookid;
					Intent it = new Intent();
					it.setClass(context, AllCommentReplyActivity.class);
					it.putExtra("replaytotal", comment.getReplyNum());//回复的总数量
					it.putExtra("pid", pid);
					it.putExtra("puid",comment.getAuthorid());
					it.putExtra("bookid",bookid);
					context.startActivity(it);
				}
			});
			
		}

		return convertView;
	}

	public void setBookid(String bookid){
		this.bookid=bookid;
	}
	/**
	 * Holds the row's child views, found once when the row is inflated.
	 */
	class ViewHolder {
		ImageView useriv;
		TextView username;
		TextView reward;
		TextView choice_vip_tv_item;
		TextView tv_date_item;// 时间
		TextView reply;// 回复
		ImageView iv_dushi;
		ImageView iv_tag_zhiding;
		ImageView iv_tag_jinghua;
		ExpandableTextView comment_content_item;
		LinearLayout ll_replay;
		ImageView year_vip;
	}
	/**
	 * 重置listview高度
	 *
	 * @param listView
	 */
	public void measureListViewHeight(ListView listView) {
		// Sums the measured height of every adapter row plus the dividers between them and sets
		// that as the ListView's fixed height. Rows are measured AT_MOST the screen width minus
		// 10dp, with unspecified height. For example, 3 rows of 100px with a 2px divider give 300
		// + 2*2 = 304.
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			int width = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth()-DensityUtil.dip2px(context, 10), View.MeasureSpec.AT_MOST);
			for (int i = 0; i < adapter.getCount(); i++) {
				// Each row is built with a null convertView, so getView runs its full inflate path
				// for every item.
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(width, View.MeasureSpec.UNSPECIFIED);
				int height = listItem.getMeasuredHeight();
				totalHeight += height;
			}
			// Dividers sit only between rows, so their count is the row count minus one.
			int historyHeight= totalHeight +(listView.getDividerHeight() * (adapter.getCount() -1));
			// The params must be MarginLayoutParams for the cast below. Margins are set as 10 raw
			// pixels, not dp, on every side.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = historyHeight;
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			listView.setLayoutParams(params);
		}
	}
}
