/*
 * Shows at most the first three comments of a book in a RecyclerView and wires each row's like,
 * reply, reward and more actions. Binding goes through ViewHolderItem.setData, which fills the
 * views and attaches click listeners that hold the bound Comment. A like click sends a signed
 * request through praiseBook, and the response updates both the Comment and, if the row still
 * shows it, its views. Expand and collapse states of comment text are kept per adapter position in
 * mPositionsAndStates. The measured text width in etvWidth is shared by all rows.
 */
package com.zaldevex.literature.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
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
import com.zaldevex.literature.models.bean.Comment;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.ui.activity.AllCommentReplyActivity;
import com.zaldevex.literature.ui.dialogView.DialogCommentsMoreReport;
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
 * Adapter over a caller-owned list of Comment; the list must be non-null because getItemCount and
 * binding dereference it directly.
 */
@SuppressLint("WrongConstant")
public class BookDetailCommentDetailRvAdapter extends RecyclerView.Adapter{

    /**
     * Sent as the "bookid" extra when a row opens the reply screen; it stays empty until setBookid
     * is called.
     */
    private String bookid = "";
    private List<Comment> list;
    private Context context;
    private RecyclerView listView;
    /**
     * Maps an adapter position to its ExpandableTextView state; a missing key is read as 0
     * (collapsed) when the row is bound.
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<Integer>(); //记录ExpandableTextView的状态
    /**
     * Width of the comment text view, shared by every row; it stays 0 until the first bound row
     * has been laid out and measured.
     */
    private int etvWidth;

    /**
     * The RecyclerView is kept only so onShrink can scroll back to a collapsed item.
     */
    public BookDetailCommentDetailRvAdapter(List<Comment> list, Context context, RecyclerView listView) {
        this.list = list;
        this.context = context;
        this.listView = listView;
    }

    /**
     * Empties the current list in place; no change notification is sent here, so the caller must
     * refresh the view.
     */
    public void clear(){
        if(list != null){
            list.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderItem( LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent,false));
    }

    /**
     * Swaps in a new list reference and redraws every row; the new list is used directly, not
     * copied.
     */
    public void boundData(List<Comment> data){
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolderItem) holder).setData(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three, so a list of 5 comments shows 3 rows and a list of 2 shows
        // 2.
        return list.size() < 3 ? list.size() : 3;
    }

    /**
     * Toggles the like on a comment through the server; nothing is sent when there is no network,
     * and the Comment and views change only after a response with code "200".
     */
    private void praiseBook(String userId, String pid, final ViewHolder viewHolder, final Comment comment) {
        NetType type = NetUtils.checkNet();
        if (type == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
            return;
        }
        final String[] checkurl = {""};
        Map<String, String> map = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.COMMENTLIKE);
        MapUtil.putKeyValue(map, new String[]{"userid", userId + "", "pid", pid});
        // The signature is computed over the sorted parameter map, so userid and pid must be put
        // into the map before this call.
        String checkSign = MapUtil.getValueKeyStringMd5(map, "SIGN_KEY_PLACEHOLDER", "bookDetails/commentLike");
        // Puts the signature into the URL template and then adds the same userid and pid as query
        // parameters.
        checkurl[0] = String.format(checkurl[0], checkSign)
                + "&userid=" + userId + "&pid=" + pid;
        OkHttpClientManager.getInstance().getAsyn(
                checkurl[0], new OkHttpClientManager.StringCallback() {
                    @SuppressLint("ResourceType")
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String replayCode = object.getString("code");
                            // Any other code, or JSON without "code", leaves the like state
                            // unchanged; a parse failure is caught and only printed.
                            if (replayCode.equals("200")) {
                                // The row's ll_zan tag holds the Comment it was last bound to; if
                                // the holder has since been rebound to another comment, only the
                                // model is changed so that row's views are not overwritten.
                                if (viewHolder.ll_zan.getTag(R.id.ll_zan) != comment) {
                                    // Adds 1 when not yet liked and subtracts 1 when liked, then
                                    // flips is_like; e.g. like_num "7", is_like "0" becomes "8",
                                    // "1".
                                    comment.setLike_num(Integer.parseInt(comment.getLike_num()) + (comment.getIs_like().equals("0") ? 1 : -1) + "");
                                    comment.setIs_like(comment.getIs_like().equals("0") ? "1" : "0");
                                } else if(comment.getIs_like().equals("0")){
                                    comment.setIs_like("1");
                                    viewHolder.iv_tag_zan.setBackgroundResource(R.mipmap.dianzan_sel);
                                    viewHolder.zanNum.setText(Integer.parseInt(comment.getLike_num()) + 1 +"");
                                    viewHolder.zanNum.setTextColor(Color.parseColor(context.getString(R.color.common)));
                                    comment.setLike_num(viewHolder.zanNum.getText().toString().trim());
                                }else {
                                    comment.setIs_like("0");
                                    viewHolder.iv_tag_zan.setBackgroundResource(R.mipmap.dianzan);
                                    viewHolder.zanNum.setText(Integer.parseInt(comment.getLike_num()) - 1 + "");
                                    viewHolder.zanNum.setTextColor(Color.parseColor(context.getString(R.color.update_info_hintcolor)));
                                    comment.setLike_num(viewHolder.zanNum.getText().toString().trim());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                    }
                });
    }

    /**
     * Must be set before a row is clicked for the reply screen to receive a non-empty book id.
     */
    public void setBookid(String bookId){
        bookid = bookId;
    }

    /**
     * Plain container for the views of one comment row, filled once in the ViewHolderItem
     * constructor.
     */
    class ViewHolder {
        public ImageView useriv, iv_dushi, iv_tag_zhiding, iv_tag_jinghua, iv_tag_zan,
                year_vip, vipYonghu,iv_comments_more;
        public TextView username, reply,zanNum, reward, choice_vip_tv_item, tv_date_item;
        public ExpandableTextView comment_content_item;
        public LinearLayout ll_replay, ll_zan;
    }

    /**
     * Also acts as the expand listener for its own ExpandableTextView, recording state by the
     * position stored in the view's tag.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder implements ExpandableTextView.OnExpandListener {

        private View convertView;
        private ViewHolder viewHolder;

        /**
         * Looks up every child view once so that setData can rebind without further searches.
         */
        public ViewHolderItem(View convertView) {
            super(convertView);
            this.convertView = convertView;
            viewHolder = new ViewHolder();
            viewHolder.useriv = (ImageView) this.convertView.findViewById(R.id.best_choice_book_iv);
            viewHolder.username = (TextView) this.convertView.findViewById(R.id.tv_user_name_item);
            viewHolder.reward = (TextView) this.convertView.findViewById(R.id.comment_reward);
            viewHolder.choice_vip_tv_item = (TextView) this.convertView.findViewById(R.id.choice_vip_tv_item);
            viewHolder.tv_date_item = (TextView) this.convertView.findViewById(R.id.tv_date_item);
            viewHolder.comment_content_item = (ExpandableTextView) this.convertView.findViewById(R.id.comment_content_item);
            viewHolder.reply = (TextView) this.convertView.findViewById(R.id.reply);
            viewHolder.zanNum = (TextView) this.convertView.findViewById(R.id.iv_tag_zanNum);
            viewHolder.iv_dushi = (ImageView) this.convertView.findViewById(R.id.iv_dushi);
            viewHolder.iv_tag_zhiding = (ImageView) this.convertView.findViewById(R.id.iv_tag_zhiding);
            viewHolder.iv_tag_jinghua = (ImageView) this.convertView.findViewById(R.id.iv_tag_jinghua);
            viewHolder.iv_tag_zan = (ImageView) this.convertView.findViewById(R.id.iv_tag_zan);
            viewHolder.ll_zan = (LinearLayout) this.convertView.findViewById(R.id.ll_zan);
            viewHolder.iv_comments_more = (ImageView) this.convertView.findViewById(R.id.iv_comments_more);
            viewHolder.year_vip = (ImageView) this.convertView.findViewById(R.id.vip_year);
            viewHolder.vipYonghu = (ImageView) this.convertView.findViewById(R.id.iv_vip);
            viewHolder.ll_replay = (LinearLayout) this.convertView.findViewById(R.id.ll_replay);
        }

        /**
         * Rebinds all views and listeners for one comment; listeners are replaced on every bind,
         * so each captures the current Comment.
         */
        @SuppressLint("ResourceType")
        public void setData(final Comment comment, int position) {

            if (comment.getIs_like().equals("0")){
                viewHolder.iv_tag_zan.setBackgroundResource(R.mipmap.dianzan);
                viewHolder.zanNum.setText(comment.getLike_num());
                viewHolder.zanNum.setTextColor(Color.parseColor(context.getString(R.color.update_info_hintcolor)));
            }else {
                viewHolder.iv_tag_zan.setBackgroundResource(R.mipmap.dianzan_sel);
                viewHolder.zanNum.setText(comment.getLike_num());
                viewHolder.zanNum.setTextColor(Color.parseColor(context.getString(R.color.common)));
            }

            // Tapping the reward count opens the same reply screen as a row tap, but with the
            // "money" extra set to "true".
            viewHolder.reward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pid = comment.getPid();
                    String replyNum = comment.getReplyNum();
                    Intent intent = new Intent();
                    intent.setClass(context, AllCommentReplyActivity.class);
                    intent.putExtra("pid", pid);
                    intent.putExtra("bookid", bookid);
                    intent.putExtra("puid", comment.getAuthorid());
                    intent.putExtra("replaytotal", replyNum);
                    intent.putExtra("money", "true");
                    context.startActivity(intent);
                }
            });

            // A row tap opens the reply screen with the same pid, bookid, puid and reply total,
            // and "money" set to "false".
            convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String pid = comment.getPid();
                        String replyNum = comment.getReplyNum();
                        Log.i("xxl", replyNum + "条");
                        Intent intent = new Intent();
                        intent.setClass(context, AllCommentReplyActivity.class);
                        intent.putExtra("pid", pid);
                        intent.putExtra("bookid", bookid);
                        intent.putExtra("puid", comment.getAuthorid());
                        intent.putExtra("replaytotal", replyNum);
                        intent.putExtra("money", "false");
                        context.startActivity(intent);
                    }
                }
            );

            // The more menu needs the context to be a FragmentActivity to show the dialog and a
            // BaseAppActivity to open the report screen.
            viewHolder.iv_comments_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String author_userid = comment.getAuthorid();

                    DialogCommentsMoreReport dialogComment = DialogCommentsMoreReport.newInstance(comment.getPid(),author_userid);
                    dialogComment.setDialogConfirmListener(new DialogCommentsMoreReport.DialogConfirmListener() {
                        @Override
                        public void clickReport(String reportInfo) {
                            ((BaseAppActivity)context).toActivityReportComments(reportInfo);
                        }

                        @Override
                        public void clickDelete(String reportInfo) {

                        }
                    });
                    dialogComment.show(((FragmentActivity)context).getSupportFragmentManager(), "");
                }
            });

            // Tagging ll_zan with this Comment is what lets praiseBook tell whether the row was
            // rebound before its response arrived.
            viewHolder.ll_zan.setTag(R.id.ll_zan, comment);
            viewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user must be logged in, and MyApp.user set, before a like request is
                    // built.
                    if(!((BaseAppActivity)context).isLogin(true)){
                        return;
                    }
                    String loginUserId = MyApp.user.getUserid();
                    String pid = comment.getPid();
                    praiseBook("" + loginUserId, pid,viewHolder,comment);
                }
            });

            // Both badges are hidden first so a recycled row does not keep badges from an earlier
            // comment.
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

            // Width is still unknown on the first binds; post runs after layout so the measured
            // width reaches later binds, while the first ones pass 0.
            if (etvWidth == 0){
                viewHolder.comment_content_item.post(new Runnable() {
                    @Override
                    public void run() {
                        etvWidth = viewHolder.comment_content_item
                                .getWidth();
                    }
                });
            }
            // State keys are adapter positions, so they refer to a position rather than to a
            // comment if the list changes.
            final Integer integer = mPositionsAndStates.get(position);
            // The position tag is what onExpand and onShrink read to know which entry to update.
            viewHolder.comment_content_item.setTag(position);
            String addString = comment.getItem_image();
            String str = comment.getMessage().toString();
            viewHolder.comment_content_item.setExpandListener(this);
            // Text is built with the item's network image span and laid out using the shared width
            // and the stored state, which falls back to 0.
            viewHolder.comment_content_item.updateForRecyclerView(SpannableStringUtils.addNetImageViewSpan(context,str, addString), etvWidth, integer == null ? 0 : integer);
            // Clears reply views left in a recycled row; none are added back here.
            viewHolder.ll_replay.removeAllViews();


            // The reply count must be a numeric string, or parseInt throws during binding.
            int replayNum = Integer.parseInt(comment.getReplyNum());
            viewHolder.reply.setText(replayNum + "");
            viewHolder.reward.setText(comment.getMoney());

        }

        /**
         * Records the view's current expand state under the position taken from its tag; a view
         * without an Integer tag is ignored.
         */
        @Override
        public void onExpand(ExpandableTextView view) {
            final Object tag = view.getTag();
            if (tag != null && tag instanceof Integer) {
                mPositionsAndStates.put((Integer) tag, view.getExpandState());
            }
        }

        /**
         * Stores 0 for that position, the same value used for an unknown position at bind time.
         */
        @Override
        public void onShrink(ExpandableTextView view) {
            final Object tag = view.getTag();
            if (tag != null && tag instanceof Integer) {
                mPositionsAndStates.put((Integer) tag, 0);

                // A collapsed item can be much shorter, so the list scrolls to keep that item in
                // view.
                listView.smoothScrollToPosition((Integer) tag);
            }
        }
    }
}
