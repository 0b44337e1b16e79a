/*
 * Binds CommentList entries to comment rows in a RecyclerView. Each row shows the author, the
 * time, the like state and count, the top and elite tags, an expandable message with inline
 * images, and up to three reply previews plus a footer with the total reply count. The expand or
 * collapse state is kept per adapter position in mPositionsAndStates: onExpand and onShrink write
 * it, and onBindViewHolder reads it back, so recycled views do not inherit another row's state.
 * Tapping a row opens AllCommentReplyActivity, the more button opens a report dialog, and the like
 * button calls praiseBook, which toggles the like state after a signed request succeeds.
 */
package com.zaldevex.literature.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.CommentList;
import com.zaldevex.literature.models.bean.Reply;
import com.zaldevex.literature.models.intel.ItemRelyListener;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.ui.activity.AllCommentReplyActivity;
import com.zaldevex.literature.ui.dialogView.DialogCommentsMoreReport;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.ui.view.XCRecyclerView;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.PicassoUtil;
import com.zaldevex.literature.util.SpannableStringUtils;
import com.zaldevex.literature.util.ToastUtils;
import com.blankj.utilcode.util.SpanUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * @Description : 复用的view需要记录其在数据集中的position（保存在tag中），
 * 展开/收缩状态按position保存，防止复用时状态错乱
 */
@SuppressLint("WrongConstant")
public class AllCommentRecyViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandableTextView.OnExpandListener {

    /**
     * Cast to BaseAppActivity and to FragmentActivity in click handlers, so it must be an activity
     * of both types.
     */
    private Context context;
    /**
     * Held by reference; positions stored in mPositionsAndStates and in view tags refer to indexes
     * of this list.
     */
    private List<CommentList> list;
    /**
     * Width of the expandable text view, measured once after the first row is laid out; it is 0
     * until then and is passed to updateForRecyclerView.
     */
    private int etvWidth;
    /**
     * Used only in onShrink to scroll back to the collapsed item; it may be null, and then no
     * scrolling happens.
     */
    private XCRecyclerView recyclerView;
    private String bookid;
    private ItemRelyListener itemRelyListener;
    /**
     * 用于记录哪些RecyclerView的item展开以及收缩操作。
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();

    public AllCommentRecyViewAdapter(Context context,List<CommentList> list, String bookid, XCRecyclerView recyclerView, ItemRelyListener itemRelyListener) {
        this.bookid = bookid;
        this.context = context;
        this.list = list;
        this.itemRelyListener = itemRelyListener;
        this.recyclerView = recyclerView;
    }

    /**
     * Replaces only the field; holders that already exist keep the listener they received in
     * onCreateViewHolder.
     */
    public void setItemRelyListener(ItemRelyListener itemRelyListener) {
        this.itemRelyListener = itemRelyListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false), itemRelyListener);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final CommentList bean = list.get(position);
        final ViewHolderItem itemViewHolder = ((ViewHolderItem) holder);

        // Listeners are set again on every bind, so a recycled view acts on the bean it currently
        // shows.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentUserAllReplay(bean);
            }
        });

        // Only "0" counts as not liked; every other value is shown with the liked icon and colour.
        if (bean.getIs_like().equals("0")) {
            itemViewHolder.iv_tag_zan.setBackgroundResource(R.mipmap.dianzan);
            itemViewHolder.zanNum.setText(bean.getLike_num());
            // The colour resource is read as a string and parsed by Color.parseColor, which
            // accepts forms such as "#RRGGBB".
            itemViewHolder.zanNum.setTextColor(Color.parseColor(context.getString(R.color.update_info_hintcolor)));
        } else {
            itemViewHolder.iv_tag_zan.setBackgroundResource(R.mipmap.dianzan_sel);
            itemViewHolder.zanNum.setText(bean.getLike_num());
            itemViewHolder.zanNum.setTextColor(Color.parseColor(context.getString(R.color.common)));
        }

        // The width is only known after layout, so it is read in a posted Runnable; rows bound
        // before that Runnable runs pass 0 to updateForRecyclerView.
        if (etvWidth == 0) {
            itemViewHolder.commentItemContent.post(new Runnable() {
                @Override
                public void run() {
                    etvWidth = itemViewHolder.commentItemContent.getWidth();
                }
            });
        }

        // The tag is reset on every bind because the view may now show a different position, and
        // onExpand and onShrink use it as the key into the state map.
        itemViewHolder.commentItemContent.setTag(position);
        itemViewHolder.commentItemContent.setExpandListener(this);//为收缩折叠设置监听事件
        itemViewHolder.replyText.setText(bean.getReplyNum());
        itemViewHolder.reward.setText(bean.getMoney());
        itemViewHolder.reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        itemViewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The like request is sent only when isLogin(true) returns true; the user id is
              // turned into a string by concatenation.
              BaseAppActivity baseAppActivity= (BaseAppActivity) context;
                if (baseAppActivity.isLogin(true)) {
                    praiseBook(MyApp.user.getUserid()+""   ,bean.getPid(),itemViewHolder.iv_tag_zan,itemViewHolder.zanNum,bean);
                }
            }
        });
        itemViewHolder.commentNickname.setText(bean.getNickname());
        itemViewHolder.commentItemTime.setText(bean.getDateline());
        //根据mPositionsAndStates来设置每个itemView的展开或者收缩
        Integer integer = mPositionsAndStates.get(position);
        // A missing entry means the item was never expanded, so 0 is passed as its state. For
        // example, after the row at position 4 is expanded, onExpand stores its state under key 4,
        // and a later bind of position 4 reads that state back.
        itemViewHolder.commentItemContent.updateForRecyclerView(SpannableStringUtils.addNetImageViewSpan(  context, bean.getMessage().toString(),bean.getItem_image()), etvWidth, integer == null ? 0 : integer);//折叠显示
        PicassoUtil.setPiscassoLoadImage(context, bean.getLogo(), R.mipmap.icon_default_avatar, itemViewHolder.commentItemImg);
        // Both tags are hidden first and then shown only for "1", so a recycled row never keeps a
        // tag from its previous bean.
        itemViewHolder.iv_tag_zhiding.setVisibility(View.GONE);
        itemViewHolder.iv_tag_jinghua.setVisibility(View.GONE);
        if (bean.getTop().equals("1")) {
            itemViewHolder.iv_tag_zhiding.setVisibility(View.VISIBLE);
        }
        if (bean.getElite().equals("1")) {
            itemViewHolder.iv_tag_jinghua.setVisibility(View.VISIBLE);
        }
        itemViewHolder.iv_comments_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userid = bean.getAuthorid();
                // The dialog gets the comment pid and the author id; a report choice then hands
                // the pid to the activity's toActivityReportComments.
                DialogCommentsMoreReport commentsMoreReport = DialogCommentsMoreReport.newInstance(bean.getPid(), userid);
                commentsMoreReport.setDialogConfirmListener(new DialogCommentsMoreReport.DialogConfirmListener() {
                    @Override
                    public void clickReport(String pid) {
                        BaseAppActivity baseAppActivity = (BaseAppActivity) context;
                        baseAppActivity.toActivityReportComments(pid);
                    }

                    @Override
                    public void clickDelete(String pid) {

                    }
                });
                // Shown through the activity's support fragment manager with an empty tag.
                commentsMoreReport.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });

        // Cleared before re-adding, so a recycled row does not keep the reply views from earlier
        // binds.
        itemViewHolder.replyList.removeAllViews();
        String replyNum = bean.getReplyNum();
        // The footer total comes from the reply count field rather than the size of the reply
        // list; a non-numeric count makes parseInt throw NumberFormatException.
        int r_num = Integer.parseInt(replyNum);
        if (bean.getReply().size() > 0) {
            itemViewHolder.replyList.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.replyList.setVisibility(View.GONE);
        }
        // 最多显示三条回复，第四个位置显示"查看全部"
        for (int i = 0; i < bean.getReply().size(); i++) {
            // For example, with six loaded replies, indexes 0 to 2 add reply rows, index 3 adds
            // the footer showing the total, and index 4 breaks; with three or fewer replies no
            // footer appears.
            if (i > 3) {
                break;
            }
            if (i == 3) {
                View footView = LayoutInflater.from(context).inflate(R.layout.all_comment_footview, null);
                itemViewHolder.replyList.addView(footView);
                TextView look_all_comment = (TextView) footView.findViewById(R.id.look_all_comment);
                String r_str = "查看共" + r_num + "条回复>";
                look_all_comment.setText(r_str);
            } else {
                final Reply reply = bean.getReply().get(i);
                View reply_l = View.inflate(context, R.layout.reply_item, null);
                TextView replyContent = (TextView) reply_l.findViewById(R.id.replyContent);
                // SpanUtils builds the nickname and a colon in blue, followed by the message, and
                // create() writes the result into the replyNickname view.
                SpanUtils replyNickName = SpanUtils.with((TextView) reply_l.findViewById(R.id.replyNickname)).append(reply.getNickname() + ":").setForegroundColor(Color.parseColor(context.getString(R.color.blue_528AD0)))
                        .append(reply.getMessage());
                replyNickName.create();
                ((TextView) reply_l.findViewById(R.id.reply_time)).setText(reply.getDateline());
                itemViewHolder.replyList.addView(reply_l);
            }
        }
    }

    /**
     * Starts the reply screen with the reply total, the comment pid, the author id and this
     * adapter's book id as string extras.
     */
    private void commentUserAllReplay(CommentList list) {
        String pid = list.getPid();
        String bookid = this.bookid;
        Intent intent = new Intent();
        intent.setClass(context, AllCommentReplyActivity.class);
        intent.putExtra("replaytotal", list.getReplyNum());
        intent.putExtra("pid", pid);
        intent.putExtra("puid", list.getAuthorid());
        intent.putExtra("bookid", bookid);
        context.startActivity(intent);
    }

    @Override
    public void onExpand(ExpandableTextView view) {
        Object object = view.getTag();
        if (object != null && object instanceof Integer) {
            mPositionsAndStates.put((Integer) object, view.getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView view) {
        Object object = view.getTag();
        if (object != null && object instanceof Integer) {
            mPositionsAndStates.put((Integer) object, 0);
            if (recyclerView != null) {
                recyclerView.getLayoutManager().scrollToPosition((int) object);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up all of the row's child views once in the constructor, so binds only change their
     * contents.
     */
    class ViewHolderItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView commentItemImg;// 头像
        private ImageView vipYonghu;// VIP标识
        private ImageView iv_tag_zhiding;// 置顶
        private ImageView iv_tag_jinghua;// 精华
        private TextView commentNickname;//名字
        private TextView replyText;//回复
        private TextView reward;//打赏
        private ImageView iv_comments_more;//更多
        private TextView commentItemTime;//时间
        private ExpandableTextView commentItemContent;//文字
        private LinearLayout replyList;//回复集合
        private ImageView iv_tag_zan;//点赞
        private TextView zanNum;//点赞数
        private LinearLayout ll_zan;//点赞
        private TextView item_vip;
        private ImageView vip_year;//年度
        private ItemRelyListener itemRelyListener;
        private ImageView iv_dushi;
        public ViewHolderItem(View itemView, ItemRelyListener listener) {
            super(itemView);
            itemRelyListener = listener;
            vipYonghu = (ImageView) itemView.findViewById(R.id.iv_vip);
            commentItemImg = (ImageView) itemView.findViewById(R.id.best_choice_book_iv);
            commentNickname = (TextView) itemView.findViewById(R.id.tv_user_name_item);
            replyText = (TextView) itemView.findViewById(R.id.reply);
            iv_comments_more = (ImageView) itemView.findViewById(R.id.iv_comments_more);
            commentItemTime = (TextView) itemView.findViewById(R.id.tv_date_item);
            commentItemContent = (ExpandableTextView) itemView.findViewById(R.id.comment_content_item);
            replyList = (LinearLayout) itemView.findViewById(R.id.ll_replay);
            item_vip = (TextView) itemView.findViewById(R.id.choice_vip_tv_item);

            ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);//点赞
            reward = (TextView) itemView.findViewById(R.id.comment_reward);
            iv_tag_zan = (ImageView) itemView.findViewById(R.id.iv_tag_zan);
            zanNum = (TextView) itemView.findViewById(R.id.iv_tag_zanNum);
            iv_tag_zhiding = (ImageView) itemView.findViewById(R.id.iv_tag_zhiding);
            iv_tag_jinghua = (ImageView) itemView.findViewById(R.id.iv_tag_jinghua);
            vip_year = (ImageView) itemView.findViewById(R.id.vip_year);
            iv_dushi = (ImageView) itemView.findViewById(R.id.iv_dushi);
        }

        @Override
        public void onClick(View v) {
            // With a logged-in user, the item at this holder's adapter position is passed to
            // itemRelyListener, for positions above 0 only; without a user, the activity's login
            // flow is started instead.
            if (v.getId() == R.id.reply) {
                if (MyApp.user != null) {
                    if (getAdapterPosition() > 0) {
                        itemRelyListener.reply(list.get(getAdapterPosition()));
                    }
                } else {
                    BaseAppActivity baseAppActivity = (BaseAppActivity) context;
                    baseAppActivity.goLoginAll();
                }
            }
        }
    }


    /**
     * Returns early with a toast when there is no network. Otherwise it builds the signed
     * commentLike URL in the same way as the other requests and sends it asynchronously.
     */
    private void praiseBook(String user_id,String pid,ImageView zan,TextView zanNum,CommentList comment) {

        if (NetUtils.checkNet() == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
            return;
        }
        final String checkurl[] = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.COMMENTLIKE);
        // userid and pid are added to the map before the signature is computed, and the same
        // values are appended to the URL after formatting.
        MapUtil.putKeyValue(checkMap,  new String[]{"userid",""+user_id,"pid",pid});
        String common_com = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_KEY_PLACEHOLDER", "bookDetails/commentLike");
        checkurl[0] = String.format(checkurl[0], common_com)+"&userid="+user_id+"&pid="+pid;

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @SuppressLint("ResourceType")
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Only code "200" changes anything, and the toggle follows the bean's current
                    // is_like, not the response body. For example, like_num "12" with is_like "0"
                    // becomes "13" and "1"; a second success turns it back into "12" and "0".
                    if (code.equals("200")) {
                        if (comment.getIs_like().equals("0")) {
                            comment.setIs_like("1");
                            zan.setBackgroundResource(R.mipmap.dianzan_sel);
                            zanNum.setText(String.valueOf(Integer.parseInt(comment.getLike_num()) + 1));
                            zanNum.setTextColor(Color.parseColor(context.getString(R.color.common)));
                            // The bean takes the count back from the TextView, so a later rebind
                            // shows the same number.
                            comment.setLike_num(zanNum.getText().toString().trim());

                        } else {
                            comment.setIs_like("0");
                            zan.setBackgroundResource(R.mipmap.dianzan);
                            zanNum.setText(String.valueOf(Integer.parseInt(comment.getLike_num()) - 1));
                            zanNum.setTextColor(Color.parseColor(context.getString(R.color.update_info_hintcolor)));
                            comment.setLike_num(zanNum.getText().toString().trim());
                        }
                    }
                } catch (Exception e) {
                    // A JSON or number parsing error is caught and printed; any steps already run
                    // before the error stay applied.
                    e.printStackTrace();
                }
            }
        });
    }
}
