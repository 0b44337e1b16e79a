/*
 * Binds a list of Comment objects to comment_item rows in a RecyclerView: avatar, name, date,
 * level, badges, expandable text, like state and count, and the replies held in each comment, plus
 * a footer for any not held. Taps on the reward text, the reply count, any reply row or the footer
 * open AllCommentReplyActivity with the comment's pid, author id, reply total and the adapter's
 * bookid. A tap on the like icon calls praiseBook, which sends an OkHttpClientManager request and
 * flips the local like state when the response code is "200". Two pieces of state are shared by
 * all rows: etvWidth, measured once from a laid-out text view, and mPositionsAndStates. Each bind
 * reads mPositionsAndStates, and onExpand and onShrink write it, so a recycled row shows the
 * expansion state its position last had. bookid is read when a row is tapped, not when it is
 * bound, so setBookid must run before the user taps.
 */
package com.zaldevex.literature.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.Comment;
import com.zaldevex.literature.models.bean.Reply;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.ui.activity.AllCommentReplyActivity;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.PicassoUtil;
import com.zaldevex.literature.util.SpannableStringUtils;
import com.zaldevex.literature.util.ToastUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 评论适配器
 */
@SuppressLint("WrongConstant")
public class CommentDetailRvAdapter extends RecyclerView.Adapter {
    /**
     * Backing list shared with the caller. clear() empties it in place, and boundData swaps the
     * reference. getItemCount dereferences it directly, so it must be non-null once the adapter is
     * attached.
     */
    private List<Comment> list;
    /**
     * Used to inflate reply rows, read resources and start activities. When no user is logged in,
     * the like handler casts it to BaseAppActivity, so at that point it must be one.
     */
    private Context context;
    /**
     * Used only by onShrink, to scroll the collapsed row back into view.
     */
    private RecyclerView listView;

    /**
     * Pixel width of the comment text view, 0 until a posted runnable reads it. Every bind passes
     * it to updateForRecyclerView, so rows bound before the measurement get 0.
     */
    private int etvWidth;
    /**
     * Defaults to empty. Click handlers read the field when tapped, so a later setBookid also
     * affects rows that are already bound.
     */
    private String bookid = "";
    /**
     * 存放各item的position及其展开、收起状态
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<Integer>();

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up here once the adapter is notified.
     */
    public CommentDetailRvAdapter(List<Comment> list, Context context, RecyclerView listView) {
        this.list = list;
        this.context = context;
        this.listView = listView;
    }

    /**
     * Does not notify the RecyclerView; the caller must call a notify method afterward, or the
     * view keeps stale rows while getItemCount reports the new size.
     */
    public void clear() {
        if (list != null) list.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the row gets the parent's layout params but is attached by
        // RecyclerView, as it requires.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_item, viewGroup, false);
        return new ViewHolderItem(convertView);
    }

    /**
     * Replaces the list and redraws every row. mPositionsAndStates is kept, so expansion states
     * carry over by position, not by comment.
     */
    public void boundData(List<Comment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolderItem viewHolderItem = (ViewHolderItem) viewHolder;
        // The position is also the key for the remembered expansion state of this row.
        viewHolderItem.setData(list.get(i), i);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 点赞接口
     */
    private void praiseBook(String userId, String pid, final ViewHolder viewHolder, final Comment comment) {
        // Offline, no request is sent. The icon was made unclickable by the click handler, so it
        // must be re-enabled here or it would stay dead.
        if (NetUtils.checkNet() == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
            viewHolder.iv_tag_zan.setClickable(true);
            return;
        }
        // A one-element array so the anonymous ParameterCallBack can write the URL template into a
        // local the outer code later reads.
        final String[] checkurl = {""};
        Map map = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String parameter) {
                checkurl[0] = parameter;
            }
        }, UrlConstant.COMMENTLIKE);
        // userid and pid go into the sorted map so they take part in the digest, and they are also
        // appended to the URL in plain form below.
        MapUtil.putKeyValue(map, new String[]{"userid", userId + "", "pid", pid, });
        String md5 = MapUtil.getValueKeyStringMd5(map, "YOUR_SIGN_KEY", "bookDetails/commentLike");
        // The digest fills the template's format specifier, then userid and pid are appended as
        // query parameters.
        checkurl[0] = String.format(checkurl[0], md5) + "&userid=" + userId + "&pid=" + pid;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @SuppressLint("ResourceType")
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    // Any other code leaves the model and views unchanged but still re-enables the
                    // icon below.
                    if (code.equals("200")) {
                        // Toggles from the current local flag rather than from anything in the
                        // response, so the model and the icon must stay in step.
                        // Example: like_num "12" becomes "13" after liking and "12" again after
                        // unliking; like_num must be a decimal integer string.
                        if (comment.getIs_like().equals("0")) {
                            comment.setIs_like("1");
                            comment.setLike_num(String.valueOf(Integer.parseInt(comment.getLike_num()) + 1));
                        } else {
                            comment.setIs_like("0");
                            comment.setLike_num(String.valueOf(Integer.parseInt(comment.getLike_num()) - 1));
                        }
                        // The views are updated only while the holder still shows this comment;
                        // otherwise the next bind shows the stored state.
                        if (viewHolder.iv_tag_zan.getTag() == comment) {
                            viewHolder.zanNum.setText(comment.getLike_num());
                            if (comment.getIs_like().equals("1")) {
                                viewHolder.iv_tag_zan.setBackgroundResource(R.mipmap.dianzan_sel);
                                viewHolder.zanNum.setTextColor(Color.parseColor(context.getString(R.color.common)));
                            } else {
                                viewHolder.iv_tag_zan.setBackgroundResource(R.mipmap.dianzan);
                                viewHolder.zanNum.setTextColor(Color.parseColor(context.getString(R.color.update_info_hintcolor)));
                            }
                        }
                    }
                    // Re-enabled after every parsed response, on a parse exception and on failure,
                    // so each reply path frees the button.
                    viewHolder.iv_tag_zan.setClickable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.iv_tag_zan.setClickable(true);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                viewHolder.iv_tag_zan.setClickable(true);
            }
        });
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    /**
     * 条目控件
     */
    class ViewHolder {
        ImageView useriv;//用户头像
        TextView username;//用户名
        TextView reward;//赞赏金额
        TextView choice_vip_tv_item;//用户等级
        TextView tv_date_item;//评论时间
        ExpandableTextView comment_content_item;//评论内容
        TextView reply;//回复的数量
        TextView zanNum;//赞的数量
        /**
         * Emptied and refilled with reply rows on each bind.
         */
        LinearLayout ll_replay;
        ImageView iv_tag_zhiding;//置顶
        ImageView iv_tag_jinghua;//精华
        ImageView iv_tag_zan;//赞
        /**
         * Shows one of four images chosen by badge "1" to "4", and is hidden for any other value.
         */
        ImageView iv_dushi;
        /**
         * Shows one of seven images for vip_level "1" to "7". It is hidden when vip_level is null
         * or any other value.
         */
        ImageView vipYonghu;
        ImageView year_vip;//是否是年费会员
    }

    /**
     * Holds one row's views and is also the expand listener for that row's text view. Its
     * callbacks write into the adapter-wide mPositionsAndStates.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder implements ExpandableTextView.OnExpandListener {
        private View convertView;
        private ViewHolder viewHolder;

        /**
         * Looks up every child view once per created row, so binds reuse the references instead of
         * searching again.
         */
        public ViewHolderItem(View itemView) {
            super(itemView);
            convertView = itemView;
            viewHolder = new ViewHolder();
            viewHolder.useriv = (ImageView) convertView.findViewById(R.id.best_choice_book_iv);
            viewHolder.username = (TextView) convertView.findViewById(R.id.tv_user_name_item);
            viewHolder.reward = (TextView) convertView.findViewById(R.id.comment_reward);
            viewHolder.choice_vip_tv_item = (TextView) convertView.findViewById(R.id.choice_vip_tv_item);
            viewHolder.tv_date_item = (TextView) convertView.findViewById(R.id.tv_date_item);
            viewHolder.comment_content_item = (ExpandableTextView) convertView.findViewById(R.id.comment_content_item);
            viewHolder.reply = (TextView) convertView.findViewById(R.id.reply);
            viewHolder.zanNum = (TextView) convertView.findViewById(R.id.iv_tag_zanNum);
            viewHolder.iv_dushi = (ImageView) convertView.findViewById(R.id.iv_dushi);
            viewHolder.iv_tag_zhiding = (ImageView) convertView.findViewById(R.id.iv_tag_zhiding);
            viewHolder.iv_tag_jinghua = (ImageView) convertView.findViewById(R.id.iv_tag_jinghua);
            viewHolder.iv_tag_zan = (ImageView) convertView.findViewById(R.id.iv_tag_zan);
            viewHolder.year_vip = (ImageView) convertView.findViewById(R.id.vip_year);
            viewHolder.vipYonghu = (ImageView) convertView.findViewById(R.id.iv_vip);
            viewHolder.ll_replay = (LinearLayout) convertView.findViewById(R.id.ll_replay);
        }

        @SuppressLint("ResourceType")
        public void setData(final Comment comment, int position) {
            // The tag lets praiseBook's async callback check that this holder still shows the same
            // comment before touching its views.
            viewHolder.iv_tag_zan.setTag(comment);
            // Only "0" counts as not liked; any other value shows the selected icon and the common
            // color.
            if (comment.getIs_like().equals("0")) {
                viewHolder.iv_tag_zan.setBackgroundResource(R.mipmap.dianzan);
                viewHolder.zanNum.setText(comment.getLike_num());
                viewHolder.zanNum.setTextColor(Color.parseColor(context.getString(R.color.update_info_hintcolor)));
            } else {
                viewHolder.iv_tag_zan.setBackgroundResource(R.mipmap.dianzan_sel);
                viewHolder.zanNum.setText(comment.getLike_num());
                viewHolder.zanNum.setTextColor(Color.parseColor(context.getString(R.color.common)));
            }

            // Listeners are rebuilt on every bind so they capture the comment now shown, not the
            // one a recycled holder showed before. This path sends money "true".
            viewHolder.reward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pid = comment.getPid();
                    String replyNum = comment.getReplyNum();
                    Intent intent_allreplay = new Intent();
                    intent_allreplay.setClass(context, AllCommentReplyActivity.class);
                    intent_allreplay.putExtra("pid", pid);
                    intent_allreplay.putExtra("bookid", bookid);
                    intent_allreplay.putExtra("puid", comment.getAuthorid());
                    intent_allreplay.putExtra("replaytotal", replyNum);
                    intent_allreplay.putExtra("money", "true");
                    // 跳转到回复界面
                    context.startActivity(intent_allreplay);
                }
            });

            //用户回复数量
            viewHolder.reply.setOnClickListener(new View.OnClickListener() {
                // Same target as the reward tap, but with money "false".
                @Override
                public void onClick(View v) {
                    String pid = comment.getPid();
                    String replyNum = comment.getReplyNum();
                    Log.i("xxl", replyNum + "条");
                    Intent intent_allreplay = new Intent();
                    intent_allreplay.setClass(context, AllCommentReplyActivity.class);
                    intent_allreplay.putExtra("pid", pid);
                    intent_allreplay.putExtra("bookid", bookid);
                    intent_allreplay.putExtra("puid", comment.getAuthorid());
                    intent_allreplay.putExtra("replaytotal", replyNum);
                    intent_allreplay.putExtra("money", "false");
                    // 跳转到回复界面
                    context.startActivity(intent_allreplay);
                }
            });

            //点赞
            viewHolder.iv_tag_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled first to block repeat taps while a request is in flight; praiseBook
                    // re-enables it on each outcome.
                    viewHolder.iv_tag_zan.setClickable(false);
                    // With no logged-in user, the icon is freed at once and the login flow starts
                    // instead of a request.
                    if (MyApp.user == null) {
                        viewHolder.iv_tag_zan.setClickable(true);
                        ((BaseAppActivity) context).goLoginAll();
                    } else {
                        String pid = comment.getPid();
                        praiseBook(MyApp.user.getUserid() + "", pid, viewHolder, comment);
                    }
                }
            });

            if (comment.getIs_year_payment().equals("1")) {
                viewHolder.year_vip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.year_vip.setVisibility(View.GONE);
            }
            // Both tags are reset before the checks because a recycled holder may still show them
            // from an earlier comment.
            viewHolder.iv_tag_zhiding.setVisibility(View.GONE);
            viewHolder.iv_tag_jinghua.setVisibility(View.GONE);
            if (comment.getTop().equals("1")) {
                viewHolder.iv_tag_zhiding.setVisibility(View.VISIBLE);
            }
            if (comment.getElite().equals("1")) {
                viewHolder.iv_tag_jinghua.setVisibility(View.VISIBLE);
            }
            PicassoUtil.setPiscassoLoadImage(context, comment.getLogo(), R.mipmap.icon_default_avatar, viewHolder.useriv);
            viewHolder.username.setText(comment.getNickname());
            viewHolder.tv_date_item.setText(comment.getDateline());
            // Measured only while still 0. The runnable runs after layout, when getWidth is
            // meaningful, and a 0 result leaves the check to retry on a later bind.
            if (etvWidth == 0) {
                viewHolder.comment_content_item.post(new Runnable() {
                    @Override
                    public void run() {
                        etvWidth = viewHolder.comment_content_item.getWidth();
                    }
                });
            }
            // Positions never toggled have no entry, so they pass state 0.
            Integer positionInteger = mPositionsAndStates.get(position);
            // The position is stored as the tag so onExpand and onShrink know which map key to
            // write.
            viewHolder.comment_content_item.setTag(position);
            viewHolder.comment_content_item.setExpandListener(this);
            viewHolder.comment_content_item.updateForRecyclerView(SpannableStringUtils.addNetImageViewSpan(context, comment.getMessage().toString(), comment.getItem_image()), etvWidth, positionInteger == null ? 0 : positionInteger);
            // Level "0" hides the label; for example, level "3" shows "LV.3".
            if (comment.getLevel().equals("0")) {
                viewHolder.choice_vip_tv_item.setVisibility(View.GONE);
            } else {
                viewHolder.choice_vip_tv_item.setVisibility(View.VISIBLE);
                viewHolder.choice_vip_tv_item.setText("LV." + comment.getLevel());
            }
            // A recycled holder still holds the previous comment's reply rows; without this, the
            // rows would pile up across binds.
            viewHolder.ll_replay.removeAllViews();
            // replyNum must be a decimal integer string, or parseInt throws NumberFormatException
            // and the bind fails.
            int replyCount = Integer.parseInt(comment.getReplyNum());
            viewHolder.reply.setText(replyCount + "");
            viewHolder.reward.setText(comment.getMoney());

            // Made visible first so a holder hidden by an earlier comment shows again when this
            // one has a known badge.
            viewHolder.iv_dushi.setVisibility(View.VISIBLE);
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

            // Hidden first, then shown only when vip_level matches one of the known levels.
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

            // Each reply row is inflated fresh on every bind. The root is null, so the attach flag
            // has no effect and addView below places the row.
            for (int i = 0; i < comment.getReply().size(); i++) {
                final Reply reply = comment.getReply().get(i);
                View replyItem = LayoutInflater.from(context).inflate(R.layout.reply_item, null, true);
                TextView replyContent = (TextView) replyItem.findViewById(R.id.replyContent);
                TextView replyNickname = (TextView) replyItem.findViewById(R.id.replyNickname);
                ImageView dushi = (ImageView) replyItem.findViewById(R.id.iv_dushi);
                TextView reply_money = (TextView) replyItem.findViewById(R.id.reply_money);
                // Opens the full reply list for the parent comment, without the money extra.
                replyItem.findViewById(R.id.allComment_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pid = comment.getPid();//评论id
                        String bookid1 = bookid;//书籍id
                        Intent intent_allreplay = new Intent();
                        intent_allreplay.setClass(context, AllCommentReplyActivity.class);
                        intent_allreplay.putExtra("replaytotal", comment.getReplyNum());
                        intent_allreplay.putExtra("pid", pid);
                        intent_allreplay.putExtra("puid", comment.getAuthorid());
                        intent_allreplay.putExtra("bookid", bookid1);
                        context.startActivity(intent_allreplay);
                    }
                });

                // A null, empty or "0" amount makes the label INVISIBLE, which keeps its space.
                // The row is freshly inflated, so the other branch needs no visibility reset.
                if (reply.getMoney() == null || TextUtils.isEmpty(reply.getMoney()) || reply.getMoney().equals("0")) {
                    reply_money.setVisibility(View.INVISIBLE);
                } else {
                    reply_money.setText("已收到" + reply.getMoney() + context.getString(R.string.gold_name));
                }
                replyNickname.setText(reply.getNickname());
                replyContent.setText(reply.getMessage());

                // A null badge leaves the icon as the layout inflated it; known values "1" to "4"
                // pick an image, and others hide it.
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
                TextView replyTime = (TextView) replyItem.findViewById(R.id.reply_time);
                replyTime.setText(reply.getDateline());
                viewHolder.ll_replay.addView(replyItem);
            }
            // The footer appears only when the total count exceeds the replies held. For example,
            // replyNum "8" with 3 held replies shows "查看剩余5条回复".
            if (replyCount > comment.getReply().size()) {
                View footView = LayoutInflater.from(context).inflate(R.layout.all_comment_footview, null);
                viewHolder.ll_replay.addView(footView);
                TextView look_all_comment = (TextView) footView.findViewById(R.id.look_all_comment);
                look_all_comment.setText("查看剩余" + (replyCount - comment.getReply().size()) + "条回复");
                footView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pid = comment.getPid();
                        String bookid1 = bookid;
                        Intent intent_allreplay = new Intent();
                        intent_allreplay.setClass(context, AllCommentReplyActivity.class);
                        intent_allreplay.putExtra("replaytotal", comment.getReplyNum());
                        intent_allreplay.putExtra("pid", pid);
                        intent_allreplay.putExtra("puid", comment.getAuthorid());
                        intent_allreplay.putExtra("bookid", bookid1);
                        context.startActivity(intent_allreplay);
                    }
                });
            }
        }

        /**
         * Records the view's current expand state under its position tag, so the next bind of that
         * position restores it.
         */
        @Override
        public void onExpand(ExpandableTextView view) {
            Object object = view.getTag();
            if (object != null && object instanceof Integer) {
                mPositionsAndStates.put((Integer) object, view.getExpandState());
            }
        }

        /**
         * Stores 0 for the position and scrolls the list to it, so the shortened row stays in view
         * after collapsing.
         */
        @Override
        public void onShrink(ExpandableTextView view) {
            Object object = view.getTag();
            if (object != null && object instanceof Integer) {
                mPositionsAndStates.put((Integer) object, 0);
                listView.smoothScrollToPosition((Integer) object);
            }
        }
    }
}
