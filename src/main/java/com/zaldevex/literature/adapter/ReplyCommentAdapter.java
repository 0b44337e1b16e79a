/*
 * A RecyclerView adapter lists replies and comments addressed to the user; each row shows avatar,
 * text, time, an optional gifted-coin line, and a tappable book title that opens the book's detail
 * screen. Tapping a row's reply button builds a bottom dialog through initCommentDialog,
 * optionally prefills an @mention, and shows it with showEditDialog. Sending from that dialog
 * posts a signed request through addCommentReply. The dialog's views live in adapter fields shared
 * by all rows, and each reply tap overwrites them with a fresh dialog.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.bean.ReplyCommentFragmentBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.uiview.CircleImageView;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ReplyCommentAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Stays null until boundData is called; getItemCount treats null as an empty list.
     */
    private List<ReplyCommentFragmentBean.DataBeanX.DataBean> list;
    /**
     * These dialog fields are reassigned on every initCommentDialog call, so the listeners,
     * dismissDialog and showEditDialog always act on the most recently built dialog.
     */
    private DialogUtils editDialog;
    private TextView cancle_comment, send_comment;
    private ImageView img_jian, img_zeng;
    private EditText editText;
    private TextView residue;
    private EditText comment_content_edit;

    public ReplyCommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and redraws every row; it does not copy it.
     */
    public void boundData(List<ReplyCommentFragmentBean.DataBeanX.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder replyCommentHolder = new ReplyCommentHolder(LayoutInflater.from(context).inflate(R.layout.adapter_fragment_reply_comment, parent, false));
        return replyCommentHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ReplyCommentHolder)holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class ReplyCommentHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.replyComment_civ)
        CircleImageView replyCommentCiv;
        @BindView(R.id.replyComment_tv_title)
        TextView replyCommentTvTitle;
        @BindView(R.id.replyComment_tv_content)
        TextView replyCommentTvContent;
        @BindView(R.id.replyComment_tv_time)
        TextView replyCommentTvTime;
        @BindView(R.id.replyComment_tv_reply)
        TextView replyCommentTvReply;
        @BindView(R.id.replyComment_tv_zengsong)
        TextView replyCommentTvZengSong;

        private int position;

        private View itemView;

        public ReplyCommentHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, this.itemView);
        }

        /**
         * Fills every view of the row from the item at this position, setting both the shown and
         * the hidden state of the coin line so a recycled row keeps nothing from its previous
         * item.
         */
        public void setData(int position) {
            this.position = position;
            final ReplyCommentFragmentBean.DataBeanX.DataBean dataBean = list.get(position);
            replyCommentTvContent.setText(dataBean.getContent());
            replyCommentTvTime.setText(dataBean.getAdd_time());
            // Blank avatar URLs skip loading entirely, so the view keeps whatever image it already
            // had.
            if (!StringUtils.isBlank(dataBean.getReplyUserNameAvatar())){
                Picasso.with(context).load(dataBean.getReplyUserNameAvatar()).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(replyCommentCiv, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                    }
                    @Override
                    public void onError() {
                        // On a failed load the image is handed to PicassoUtil.loadErrorReload with
                        // the same URL and the argument 4.
                        PicassoUtil.loadErrorReload(context, replyCommentCiv, dataBean.getReplyUserNameAvatar(), 4);
                    }
                });
            }
            // A money value of exactly "0" hides the gift line; any other string, including "0.0",
            // shows it.
            if (!dataBean.getMoney().equals("0")){
                replyCommentTvZengSong.setVisibility(View.VISIBLE);
                ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(Color.parseColor(context.getString(R.color.common)));
                // Offsets in this text are fixed: "哈" sits at index 6, and the amount starts at
                // index 10, after the spaces and "x".
                SpannableString spanText = new SpannableString("并赠送了您 哈 x " + dataBean.getMoney() + "个暗夜币");
                Drawable icon= ResourcesCompat.getDrawable(context.getResources(), R.mipmap.anyebi, null);
                // Without explicit bounds an ImageSpan drawable has no size; here it is drawn at
                // 65 by 65 pixels.
                icon.setBounds(0, 0, 65, 65);
                // The color covers index 7 up to the end of the amount; for money "25" that is 7
                // to 12, i.e. " x 25", leaving "个暗夜币" uncolored.
                spanText.setSpan(contentColorSpan, 7, dataBean.getMoney().length() + 10, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Replaces the placeholder character "哈" at index 6 with the coin icon.
                spanText.setSpan(new ImageSpan(icon), 6, 7, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                replyCommentTvZengSong.setText(spanText);
            }else {
                replyCommentTvZengSong.setVisibility(View.GONE);
            }
            if (dataBean.getType().equals("comment")){
                ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(Color.parseColor(context.getString(R.color.common)));
                ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(Color.parseColor(context.getString(R.color.common)));
                String text = dataBean.getReplyUserName() + " 对 《"+dataBean.getArticleName()+"》 的评论";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                // Because one space precedes "对", its index minus one equals the name's length;
                // for a four-character name "对" is at 5, so the span covers 0 to 4.
                builder.setSpan(contentColorSpan, 0, text.indexOf("对") - 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The colored range includes both book-title brackets, while the clickable range
                // below stops before the closing one.
                builder.setSpan(titleColorSpan, text.indexOf("《"), text.indexOf("》") + 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                //详情按钮的点击事件
                builder.setSpan(new ClickableSpan() {
                    // Removes the default underline from the clickable title.
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        Book _book = new Book();
                        // The article ID string must parse as an int, or the tap throws.
                        _book.setArticleid(Integer.parseInt(dataBean.getArticleID()));
                        intent.putExtra("book", _book);
                        // The bundle is empty, so the only extra the detail screen receives is the
                        // Book.
                        intent.putExtras(bundle);
                        intent.setClass(context, DetailActivity.class);
                        context.startActivity(intent);
                    }
                }, text.indexOf("《"), text.indexOf("》"), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                // ClickableSpan only receives taps when the TextView uses LinkMovementMethod; the
                // transparent highlight hides the press background it would otherwise draw.
                replyCommentTvTitle.setHighlightColor(Color.TRANSPARENT);
                replyCommentTvTitle.setMovementMethod(LinkMovementMethod.getInstance());
                replyCommentTvTitle.setText(builder);
            }else {
                ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(Color.parseColor(context.getString(R.color.common)));
                ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(Color.parseColor(context.getString(R.color.common)));
                // Two spaces follow the name here, so the name's color span is sized by the name's
                // length rather than by the position of the next word.
                String text = dataBean.getReplyUserName() + "  回复了您在 《" + dataBean.getArticleName() + "》 的评论";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                builder.setSpan(contentColorSpan, 0, dataBean.getReplyUserName().length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(titleColorSpan, text.indexOf("《"), text.indexOf("》") + 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ClickableSpan() {
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        Book _book = new Book();
                        _book.setArticleid(Integer.parseInt(dataBean.getArticleID()));
                        intent.putExtra("book", _book);
                        intent.putExtras(bundle);
                        intent.setClass(context,DetailActivity.class);
                        context.startActivity(intent);
                    }
                }, text.indexOf("《"), text.indexOf("》"), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyCommentTvTitle.setHighlightColor(Color.TRANSPARENT);
                replyCommentTvTitle.setMovementMethod(LinkMovementMethod.getInstance());
                replyCommentTvTitle.setText(builder);
            }
            replyCommentTvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // initCommentDialog must run first: it recreates comment_content_edit and
                    // clears it, so a prefill set before it would be lost.
                    initCommentDialog(dataBean.getArticleID(), dataBean.getPid(), dataBean.getReplyUserID());
                    // Only rows of type "reply" get an "@name" prefix; other rows start empty.
                    if (dataBean.getType().equals("reply")){
                        comment_content_edit.setText("@" + dataBean.getReplyUserName() + "  ");
                    }
                    showEditDialog();
                }
            });
        }
    }

    /**
     * Builds the reply dialog: it inflates the layout, shows it at the bottom of the screen,
     * caches its views in the adapter fields, and wires the amount buttons, cancel and send. The
     * article, parent and target-user IDs are captured for the send handler.
     */
    private void initCommentDialog(final String bookid, final String pid, final String toUserid) {
        View edit_comment_layout = View.inflate(context, R.layout.edit_comment_layout, null);
        editDialog = new DialogUtils();
        editDialog.displayDialog(context, edit_comment_layout, Gravity.BOTTOM);
        cancle_comment = (TextView) edit_comment_layout.findViewById(R.id.cancle_comment);
        send_comment = (TextView) edit_comment_layout.findViewById(R.id.send_comment);
        img_jian = (ImageView) edit_comment_layout.findViewById(R.id.etit_comment_jian);
        img_zeng = (ImageView) edit_comment_layout.findViewById(R.id.etit_comment_zeng);
        editText = (EditText) edit_comment_layout.findViewById(R.id.editText);
        residue = (TextView) edit_comment_layout.findViewById(R.id.residue);
        comment_content_edit = (EditText) edit_comment_layout.findViewById(R.id.comment_content_edit);
        img_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard checks the value before subtracting. So 5 becomes 0, and non-numeric
                // text throws.
                if (!TextUtils.isEmpty(editText.getText().toString()) && Integer.parseInt(editText.getText().toString()) > 0) {
                    // Steps down by 10 but never below 0.
                    editText.setText("" + Math.max(0, Integer.parseInt(editText.getText().toString()) - 10));
                }
            }
        });
        img_zeng.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    // Below 100 the amount rises by 10, from 100 upward by 50; for example 90
                    // becomes 100 and 100 becomes 150. An empty field is left unchanged.
                    if (Integer.parseInt(editText.getText().toString()) < 100) {
                        editText.setText("" + (Integer.parseInt(editText.getText().toString()) + 10));
                    } else {
                        editText.setText("" + (Integer.parseInt(editText.getText().toString()) + 50));
                    }
                }
            }
        });
        if (CommonApp.user != null) {
            // The user's remaining balance is shown as given; with no logged-in user the field
            // keeps its layout text.
            residue.setText(CommonApp.user.getRemain());
        }

        cancle_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        send_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtils.isBlank(comment_content_edit.getText().toString())) {
                    ToastUtils.showSingleToast("请输入内容");
                }else if (CommonApp.user != null && editText.getText().toString() != null && !TextUtils.isEmpty(editText.getText().toString()) && Double.parseDouble(editText.getText().toString()) > Double.parseDouble(CommonApp.user.getRemain())) {
                    ToastUtils.showSingleToast("抱歉,您的余额不足..");
                } else {
                    // The dialog closes even when no user is logged in, but the request is only
                    // sent with a user; the comment text is sent untrimmed, the amount trimmed.
                    dismissDialog();
                    if (CommonApp.user != null){
                        addCommentReply("" + CommonApp.user.getUserid(), bookid, CommonApp.user.getUsername(), comment_content_edit.getText().toString(), pid, editText.getText().toString().trim(), toUserid);
                    }
                }
            }
        });
        // Runs last, so every new dialog starts empty; callers that prefill must do so afterwards.
        comment_content_edit.setText("");
        comment_content_edit.setHint("我也来说两句");
    }
    /**
     * Sends one comment or reply after checking connectivity. The parameter set depends on which
     * IDs are present, the map is signed, the signature is inserted into the URL, and the result
     * message is shown as a toast.
     */
    public void addCommentReply(String userid, String articleid, String username, String message, String reply_id,String money, String touserid) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络错误");
            return;
        } else {
            // A one-element array lets the anonymous callback below write the URL back into this
            // method.
            final String loginurl[] = {""};
            Map<String, String> loginMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    loginurl[0] = url;
                }
            }, "https://api.novel-site.example/bookDetails/addComment?");
            // A target user ID sends all seven fields; without it but with a reply ID, touserid is
            // dropped; with neither, reply_id is dropped too.
            if (!StringUtils.isBlank(touserid)){
                MapUtil.putKeyValue(loginMap, new String[]{"userid", userid, "articleid", articleid, "username", username, "message", message, "reply_id", reply_id, "money", money, "touserid", touserid});
            }else if (!StringUtils.isBlank(reply_id)){
                MapUtil.putKeyValue(loginMap, new String[]{"userid", userid, "articleid", articleid, "username", username, "message", message, "reply_id", reply_id, "money", money});
            }else {
                MapUtil.putKeyValue(loginMap, new String[]{"userid", userid, "articleid", articleid, "username", username, "message", message, "money", money});
            }
            // The signature is computed over the finished parameter map, so it must come after the
            // fields are added.
            String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "YOUR_SIGN_SECRET", "bookDetails/addComment");
            // String.format places the signature into the URL returned by getSortMap's callback.
            loginurl[0] = String.format(loginurl[0], md5Secreate);
            // The base key is removed from the map before posting, so only the request fields go
            // in the body.
            OkHttpClientManager.getInstance().postAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showSingleToast("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String msg = obj.get("msg").toString();
                        // Both result codes show the server's msg; only an unparsable response
                        // differs, logging the exception without any toast.
                        if (obj.get("code").toString().equals("200")) {//正确请求
                            ToastUtils.showSingleToast(msg);
                        } else {//错误请求
                            ToastUtils.showSingleToast(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, MapUtil.removeBaseKey(loginMap));
        }
    }

    /**
     * Must only be called after initCommentDialog has created editDialog; an already closed dialog
     * is left as it is.
     */
    private void dismissDialog() {
        if (editDialog.isShowing()) {
            editDialog.dismissDialog();
        }
    }

    private void showEditDialog() {
        // Records an analytics event each time the reply dialog opens.
        MobclickAgent.onEvent(context, "message_replyto");
        editDialog.showDialog();
        comment_content_edit.setFocusable(true);
        comment_content_edit.setFocusableInTouchMode(true); // 获得焦点
        comment_content_edit.requestFocus();
        // The keyboard toggle is posted so it runs on a later pass of the UI thread, after the
        // dialog is shown and the field has focus.
        comment_content_edit.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }
}
