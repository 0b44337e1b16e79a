/*
 * Builds a bottom dialog in which a reader writes a comment on a work and picks a gift amount.
 * Each constructor takes the Context as a ReadActivity, inflates the layout and registers it with
 * DialogUtils. showPop later displays it. setRewardData stores the article id and asks
 * CheckFirstPayUserPresenter for the comment list, which comes back through getCommentListSuc or
 * getCommentListFul. Sending checks the text and balance, closes the dialog and posts a signed
 * request through addComment. On success it reloads the list through the presenter.
 */
package com.zaldevex.reader.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.reader.R;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.bean.DialogCommentBean;
import com.zaldevex.reader.view.bean.ReWardListBean;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.presenter.CheckFirstPayUserPresenter;
import com.zaldevex.reader.view.presenter.FirstPatUserView;
import com.zaldevex.reader.view.readView.BulletCommentView;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.DialogUtils;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 * A View subclass used as a holder for the dialog and as the FirstPatUserView the presenter
 * reports to; the comment list, count and error label all live in the inflated rewardView.
 */
public class DialogCommentView extends View implements View.OnClickListener, FirstPatUserView {

    private Context context;
    /**
     * Each constructor casts the Context to this type, so building the view with any other Context
     * throws ClassCastException.
     */
    private ReadActivity readActivity;
    private TextView rewardNumber;
    private ImageView imageClose;
    private BulletCommentView bulletCommentView;
    private View rewardView;
    private DialogUtils dialogUtils;
    private TextView fasongs;
    private EditText edit_comment;
    private TextView tv_total_nums_anyegold;
    private TextView tvError;
    private CheckFirstPayUserPresenter checkFirstPayUserPresenter;
    private DialogCommentBean.DataBean dataBean;
    /**
     * Null until setRewardData runs; the send button and the comment-count link both read it.
     */
    private String articleid;

    private TextView gift_add;

    private TextView gift_sub;

    private TextView tv_gift_num;

    /**
     * Holds whatever value the presenter passes to getIsTop.
     */
    private int isPatUser;

    /**
     * The presenter is created before any callback can arrive, and the layout is handed to
     * displayDialog so that showPop only needs to make it visible.
     */
    private void init() {
        dialogUtils = new DialogUtils();
        checkFirstPayUserPresenter = new CheckFirstPayUserPresenter(this);

        // 弹窗dialog
        rewardView = LayoutInflater.from(context).inflate(R.layout.reward_view_dialog3, null);
        dialogUtils.displayDialog(context, rewardView, Gravity.BOTTOM, null);
        rewardNumber = (TextView) rewardView.findViewById(R.id.rewardViewDialog_tv_rewardNumber);
        rewardNumber.setOnClickListener(this);
        imageClose = (ImageView) rewardView.findViewById(R.id.image);

        edit_comment = (EditText) rewardView.findViewById(R.id.edit_comment);
        fasongs = (TextView) rewardView.findViewById(R.id.fasongs);
        fasongs.setOnClickListener(this);
        bulletCommentView = (BulletCommentView) rewardView.findViewById(R.id.dialogRewardComment_bv);

        // 关闭dialog窗口
        imageClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });

        tvError = (TextView) rewardView.findViewById(R.id.dialogRewardCommentTv_error);

        tv_gift_num = (TextView) rewardView.findViewById(R.id.tv_gift_num);
        tv_total_nums_anyegold = (TextView) rewardView.findViewById(R.id.tv_total_nums_anyegold);
        // When no user is logged in, the balance label keeps the layout's own text.
        if (ReaderApplication.user != null)
            tv_total_nums_anyegold.setText(ReaderApplication.user.getRemain());
        gift_add = (TextView) rewardView.findViewById(R.id.gift_add);
        gift_sub = (TextView) rewardView.findViewById(R.id.gift_sub);
        gift_add.setOnClickListener(this);
        gift_sub.setOnClickListener(this);
    }

    public DialogCommentView(Context context) {
        super(context);
        this.context = context;
        readActivity = (ReadActivity) context;
        init();
    }

    public DialogCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readActivity = (ReadActivity) context;
        init();
    }

    public DialogCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readActivity = (ReadActivity) context;
        init();
    }

    /**
     * 判断dialog是展示
     */
    public boolean isShowPop() {
        return dialogUtils.isShowing();
    }

    // 调用展示dialog，并设置滚动
    public void showPop() {
        // The bullet view is stopped and then started again each time the dialog is shown.
        if (dialogUtils != null) {
            bulletCommentView.stop();
            bulletCommentView.startShow();
            dialogUtils.showDialog();
        }
    }

    /**
     * 关闭dialog
     */
    public void dismiss() {
        // Dismissing only while showing makes repeated calls harmless.
        if (dialogUtils.isShowing()) {
            dialogUtils.dismissDialog();
        }
    }


    /**
     * 设置数据
     */

    public void setRewardData(String articleid) {
        // The id is kept for later sends, and the presenter's callback fills the comment list and
        // the count.
        this.articleid = articleid;
        checkFirstPayUserPresenter.getBookCommentList(articleid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_add://加

                // The step grows with the amount: below 100 it adds 10, from 100 up it adds 50, so
                // 90 becomes 100, then 150, then 200. Empty text leaves it unchanged, and
                // non-numeric text throws NumberFormatException from parseInt.
                if (!TextUtils.isEmpty(tv_gift_num.getText().toString())) {
                    if (Integer.parseInt(tv_gift_num.getText().toString()) < 100) {
                        tv_gift_num.setText((Integer.parseInt(tv_gift_num.getText().toString()) + 10) + "");
                    } else {
                        tv_gift_num.setText((Integer.parseInt(tv_gift_num.getText().toString()) + 50) + "");
                    }
                }

                break;
            case R.id.gift_sub://减

                if (!TextUtils.isEmpty(tv_gift_num.getText().toString())) {
                    // Subtraction is always 10 and only runs while the value is above 0, so 150
                    // becomes 140 and 10 becomes 0, which then stays.
                    if (Integer.parseInt(tv_gift_num.getText().toString()) > 0)
                        tv_gift_num.setText((Integer.parseInt(tv_gift_num.getText().toString()) - 10) + "");
                }

                break;
            case R.id.fasongs://发表观点;

                // Breaking here leaves the dialog open so the reader can type.
                if (TextUtils.isEmpty(edit_comment.getText().toString())) {
                    ToastUtils.showSingleToast("请输入内容");
                    break;
                }

                // The gift amount and the balance are compared as doubles: a gift of 50 against a
                // balance of "30" is refused, while an equal amount is allowed. Both text checks
                // already hold once the earlier empty check has passed.
                if (edit_comment.getText().toString() != null && !TextUtils.isEmpty(edit_comment.getText().toString()) && Double.parseDouble(tv_gift_num.getText().toString()) > Double.parseDouble(ReaderApplication.user.getRemain())) {
                    ToastUtils.showSingleToast("抱歉,您的余额不足..");
                    break;
                }
                // The dialog closes before the request goes out, so the result reaches the reader
                // only as a toast.
                dismiss();
                MobclickAgent.onEvent(context, "read_authorsay_confirmcomment");
                // reply_id and touserid are null, so addComment takes its five-key branch; the
                // gift amount is trimmed before it is sent.
                addComment(ReaderApplication.user.getUserid() + "", articleid, ReaderApplication.user.getUsername(), edit_comment.getText().toString(), null, tv_gift_num.getText().toString().trim(), null);
                break;
            case R.id.rewardViewDialog_tv_rewardNumber:
                //跳转到评论页;
                if (!TextUtils.isEmpty(articleid) && !articleid.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("bookid",articleid);
                    intent.setClassName(context, "com.zaldevex.literature.activity.AllCommentActivity");
                    context.startActivity(intent);
                }
                break;

        }
    }

    /**
     * 评论作品
     */
    public void addComment(String userid, final String articleid, String username, String message, String reply_id, String money, String touserid) {
        // The map from getSortMap also hands a URL template to the callback; after the parameters
        // are added, an MD5 signature is computed and formatted into that template. The request is
        // posted asynchronously, and the response is handled on the callback.
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("请检查网络");
        } else {
            // A one-element array lets the anonymous callback assign the URL, since a captured
            // local must be effectively final.
            final String[] loginurl = {""};

            Map<String, String> loginMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String data) {
                    loginurl[0] = data;
                }
            }, "https://api.novel.example/bookDetails/addComment?");

            // touserid is checked first, and when it is set, all seven keys are sent, reply_id
            // included. reply_id alone gives six keys, and neither gives five, without reply_id or
            // touserid.
            if (!TextUtils.isEmpty(touserid)) {
                MapUtil.putKeyValue(loginMap, new String[]{"userid", userid, "articleid", articleid, "username", username, "message", message, "reply_id", reply_id, "money", money, "touserid", touserid});
            } else if (!TextUtils.isEmpty(reply_id)) {
                MapUtil.putKeyValue(loginMap, new String[]{"userid", userid, "articleid", articleid, "username", username, "message", message, "reply_id", reply_id, "money", money});
            } else {
                MapUtil.putKeyValue(loginMap, new String[]{"userid", userid, "articleid", articleid, "username", username, "message", message, "money", money});
            }
            // The signature covers the map's contents, so it must be computed after putKeyValue
            // has added the parameters.
            String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "YOUR_SIGN_SECRET", "bookDetails/addComment");

            // Whatever template the callback has stored by this point gets the signature inserted
            // by String.format.
            loginurl[0] = String.format(loginurl[0], md5Secreate);

            OkHttpClientManager.getInstance();
            OkHttpClientManager.postAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showSingleToast("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // msg is read before code is checked, so a response without "msg" throws
                        // JSONException, which the catch block prints with no toast.
                        String msg = obj.getString("msg");
                        // The code is compared as the string "200"; any other value only shows the
                        // server's message.
                        if (obj.getString("code").equals("200")) {
                            ToastUtils.showSingleToast(msg);
                            // On success the "ReadActivity" observers get "ok" and the input is
                            // cleared. The list is fetched again so the count and bullets reflect
                            // the new comment.
                            ObservableManager.newInstance().notify("ReadActivity", "ok");
                            edit_comment.setText("");
                            checkFirstPayUserPresenter.getBookCommentList(articleid);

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

    @Override
    public void getIsTop(int msg) {
        // Stores the presenter's value without other effect.
        isPatUser = msg;
    }

    @Override
    public void getReWardListSuc(ReWardListBean.DataBean dataBean) {

    }

    @Override
    public void getReWardListFul(String msg) {

    }

    //评论详情
    @Override
    public void getCommentListSuc(DialogCommentBean.DataBean dialogCommentBean) {
        // A null result is treated like a failure and shows the error label.
        if (dialogCommentBean != null) {
            dataBean = dialogCommentBean;
            tvError.setVisibility(View.GONE);
            bulletCommentView.setData(dialogCommentBean.getCommentList());
            ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(
                    Color.parseColor(context.getString(R.color.common)));

            // The span colours only the count. For a count of "12" the text is "(12人评论)", and the
            // span runs from index 1 to 3, covering just the digits.
            String _msg = "(" + dialogCommentBean.getPostsCount() + "人评论)";
            SpannableStringBuilder builder = new SpannableStringBuilder(_msg);
            builder.setSpan(contentColorSpan, 1, dialogCommentBean.getPostsCount().length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            rewardNumber.setText(builder);
        } else {
            tvError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getCommentListFul(String msg) {
        // A failure shows the error label and the message, and leaves the earlier list and count
        // unchanged.
        tvError.setVisibility(View.VISIBLE);
        ToastUtils.showSingleToast(msg);
    }
}
