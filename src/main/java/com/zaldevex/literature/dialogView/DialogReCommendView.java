/*
 * Drives a bottom dialog for voting recommendation tickets on a book; the View itself only serves
 * as the controller and the presenter's callback target. Every constructor runs init, which
 * inflates the layout, wires the close, plus, minus and send controls, hands the layout to
 * DialogUtils, and asks the presenter for pay-user info when a user is logged in. setRewardData
 * records the article id and requests the reward list, which comes back through getReWardListSuc
 * or getReWardListFul. The success callback stores dataBean, which the plus and minus handlers
 * need, and fills the counts, the scrolling list and the two ranking lines. Pressing send closes
 * the dialog, then either opens login or calls voteMonth, which sends a signed request and reports
 * the result by toast or to a DetailActivity host.
 */
package com.zaldevex.literature.dialogView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.bean.DialogCommentBean;
import com.zaldevex.reader.view.bean.ReWardListBean;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.presenter.CheckFirstPayUserPresenter;
import com.zaldevex.reader.view.presenter.FirstPatUserView;
import com.zaldevex.reader.view.readView.ReCommendBulletView;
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

public class DialogReCommendView extends View implements View.OnClickListener, FirstPatUserView {

    private String articleid;
    private DialogUtils dialogUtils;
    private ImageView imageClose;
    private ReCommendBulletView bulletView;
    private TextView rewardNumber;
    private View rewardView;
    private TextView tvError;
    private TextView tv_gift_num;
    private Context context;
    private TextView gift_sub;
    private TextView gift_add;
    /**
     * Number of tickets to vote, sent as num by voteMonth. The minus button keeps it at 1 or more,
     * and the plus button keeps it within the user's remaining tickets.
     */
    private int giftNum = 1;
    private int giftId = 1;
    private int preGift = 200;
    private int totalGiftGold = 200;
    private int currentGiftItem = 1;
    private int current_model = 0;
    private Button sendButton;
    private ReadActivity readActivity;
    private String edit_send_message;
    boolean editTypeFlag = false;


    private CheckFirstPayUserPresenter checkFirstPayUserPresenter;
    private int isPatUser = 0;//是否可显示付费Item

    /**
     * Sent with the article id in the reward-list request. Only the (Context, String) constructor
     * sets it, so the layout constructors leave it null.
     */
    private String source;
    private TextView tv_total_nums_anyegold;
    private LinearLayout randingTitleRl;
    private TextView titleRanding;
    private TextView titleStart;
    /**
     * Latest non-null reward-list result. It stays null until the first successful callback, and
     * the plus and minus handlers do nothing while it is null.
     */
    private ReWardListBean.DataBean dataBean;

    public DialogReCommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    public DialogReCommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public DialogReCommendView(Context context, String source) {
        super(context);
        this.context = context;
        this.source = source;
        init();
    }

    /**
     * The layout must be inflated before the findViewById calls that follow. The presenter is
     * created first so that it exists before setRewardData or any callback uses it.
     */
    private void init() {
        dialogUtils = new DialogUtils();
        checkFirstPayUserPresenter = new CheckFirstPayUserPresenter(this);
        if (ReaderApplication.user != null)
            checkFirstPayUserPresenter.getPayUserInfo(ReaderApplication.user.getUserid());
        // Inflated without a parent because the dialog, not this View, hosts the layout.
        rewardView = LayoutInflater.from(context).inflate(R.layout.reward_view_dialog_recommend, null);//加载我们的视图
        rewardNumber = (TextView) rewardView.findViewById(R.id.rewardViewDialog_tv_rewardNumber);
        imageClose = (ImageView) rewardView.findViewById(R.id.image);
        bulletView = (ReCommendBulletView) rewardView.findViewById(R.id.dialogRewardComment_bv);
        imageClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvError = (TextView) rewardView.findViewById(R.id.dialogRewardCommentTv_error);
        tv_gift_num = (TextView) rewardView.findViewById(R.id.tv_gift_num);
        tv_total_nums_anyegold = (TextView) rewardView.findViewById(R.id.tv_total_nums_anyegold);
        sendButton = (Button) rewardView.findViewById(R.id.email_sign_in_button);
        sendButton.setOnClickListener(this);
        randingTitleRl = (LinearLayout) rewardView.findViewById(R.id.dialogRewardCommentView_Title);
        titleRanding = (TextView) rewardView.findViewById(R.id.dialogRewardCommentViewView_Title_tvRanding);
        titleStart = (TextView) rewardView.findViewById(R.id.dialogRewardCommentViewView_Title_tvRecommend);
        // The lookups after this call still work because they search rewardView directly rather
        // than the dialog.
        dialogUtils.displayDialog(context, rewardView, Gravity.BOTTOM, null);
        gift_add = (TextView) rewardView.findViewById(R.id.gift_add);
        gift_sub = (TextView) rewardView.findViewById(R.id.gift_sub);
        gift_add.setOnClickListener(this);
        gift_sub.setOnClickListener(this);
    }

    /**
     * Colors only the first occurrence of indexMsg, and, when indexMsg2 is non-empty, its first
     * occurrence after indexMsg. Each highlight text must occur there. Example: msg
     * "本月作品推荐票排行：第 3 名" with indexMsg "第 3 名" colors just the tail.
     */
    private void getMsgColor(String indexMsg, String indexMsg2, String msg, int color, TextView textView) {
        ForegroundColorSpan contentColorSpan;
        contentColorSpan = new ForegroundColorSpan(color);
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);

        if (TextUtils.isEmpty(indexMsg2)) {
            builder.setSpan(contentColorSpan, msg.indexOf(indexMsg), msg.indexOf(indexMsg) + indexMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // A second span object is needed because attaching the same span instance again would
            // only move the first highlight.
            ForegroundColorSpan contentColorSpan1 = new ForegroundColorSpan(color);
            builder.setSpan(contentColorSpan, msg.indexOf(indexMsg), msg.indexOf(indexMsg) + indexMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching from the end of the first match keeps equal texts apart. For example, if
            // the month count and the needed count are both "5", the second span lands on the
            // later "5".
            int start2 = msg.indexOf(indexMsg2, msg.indexOf(indexMsg) + indexMsg.length());
            builder.setSpan(contentColorSpan1, start2, start2 + indexMsg2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }


    /**
     * The view argument is ignored, and unlike showPop() this overload leaves the scrolling list
     * untouched.
     */
    public void showPop(View view) {
        dialogUtils.showDialog();
    }

    public boolean isShowPop() {
        return dialogUtils.isShowing();
    }

    /**
     * Stopping before startTimer halts any earlier run before a new timer begins.
     */
    public void showPop() {
        if (dialogUtils != null) {
            dialogUtils.showDialog();
            bulletView.stop();
            bulletView.startTimer();
        }
    }

    public void bulletViewStop(){
        bulletView.stop();
    }
    /**
     * Resumes with startShow, whereas showPop restarts through startTimer.
     */
    public void bulletViewReStart(){
        bulletView.startShow();
    }

    /**
     * The isShowing guard makes repeated calls harmless. onClick already closes the dialog, and
     * the vote response calls this again.
     */
    public void dismiss() {
        if (dialogUtils.isShowing()){
            dialogUtils.dismissDialog();
        }
    }


    /**
     * The stored id is what voteMonth later sends, so this must be called before the user presses
     * send.
     */
    public void setRewardData(String articleid) {
        this.articleid = articleid;
        checkFirstPayUserPresenter.getRewardList(articleid,source);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.email_sign_in_button) {
            MobclickAgent.onEvent(context,"reward_confirm");
            // The dialog closes before login or voting, so the network toasts appear with the
            // dialog already gone.
            dialogUtils.dismissDialog();
            if (ReaderApplication.user == null) {
                goLogin();
            } else {
                // The count_source tag depends on the host: a reading activity sends the read tag,
                // and any other host sends the book-detail tag.
                if (context instanceof ReadActivity){
                    voteMonth(articleid,""+ReaderApplication.user.getUserid(),""+giftNum,"read_rewardrecommends");
                }else {
                    voteMonth(articleid,""+ReaderApplication.user.getUserid(),""+giftNum,"bookdetail_rewardrecommends");
                }
            }
        } else if (id == R.id.gift_add) {
            if (dataBean == null) return;
            // Example with userRec "3": when giftNum is 3, plus raises it to 4, which exceeds 3,
            // so it drops back to 3 and plus is disabled.
            giftNum++;
            if (Integer.parseInt(dataBean.getUserRec())==0){
                sendButton.setBackgroundResource(R.drawable.circle_ret_orange_gay);
                gift_add.setEnabled(false);
            }else if (giftNum>Integer.parseInt(dataBean.getUserRec())){
                giftNum--;
                gift_add.setEnabled(false);
            }else {
                sendButton.setBackgroundResource(R.drawable.circle_ret_orange);
                gift_add.setEnabled(true);
            }
            tv_gift_num.setText("" + giftNum);
        } else if (id == R.id.gift_sub) {
            if (dataBean == null) return;

            // Minus never goes below 1. Example with userRec "0": giftNum stays 1, which is still
            // above 0, so send is greyed and plus stays disabled.
            if (giftNum != 1)
                giftNum--;
            if (giftNum>Integer.parseInt(dataBean.getUserRec())){
                sendButton.setBackgroundResource(R.drawable.circle_ret_orange_gay);
                gift_add.setEnabled(false);
            }else {
                sendButton.setBackgroundResource(R.drawable.circle_ret_orange);
                gift_add.setEnabled(true);
            }
            tv_gift_num.setText("" + giftNum);
        }
    }


    /**
     * Opens the login screen by class name with isOtherLogin false and isback true. Nothing is
     * voted afterwards, so the user must press send again once logged in.
     */
    public void goLogin() {
        Intent intent = new Intent();
        intent.putExtra("isOtherLogin", false);
        intent.setClassName(context, "com.zaldevex.literature.activity.LoginActivity");
        intent.putExtra("isback", true);
        context.startActivity(intent);
    }






    @Override
    public void getIsTop(int msg) {
        isPatUser = msg;
    }

    /**
     * A null result is handled like a failure: the error text is shown and the earlier dataBean is
     * kept.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void getReWardListSuc(ReWardListBean.DataBean dataBean) {
        if (dataBean!=null){
            this.dataBean = dataBean;
            // Plus is enabled only when the user has at least one ticket. Both "0" and an empty
            // value grey out send.
            if (!TextUtils.isEmpty(dataBean.getUserRec()) && Integer.parseInt(dataBean.getUserRec()) > 0) {
                sendButton.setBackgroundResource(R.drawable.circle_ret_orange);
                gift_add.setEnabled(true);
            } else {
                sendButton.setBackgroundResource(R.drawable.circle_ret_orange_gay);
                gift_add.setEnabled(false);
            }
            tvError.setVisibility(View.GONE);
            // The scrolling list only gets a non-empty list. Otherwise the error text is shown
            // instead.
            if (dataBean.getReclist() != null && dataBean.getReclist().size()>0) {
                tvError.setVisibility(View.GONE);
                bulletView.setData(dataBean.getReclist());
            } else {
                tvError.setVisibility(View.VISIBLE);
            }
            if (dataBean.getRecCount() != null && !TextUtils.isEmpty(dataBean.getRecCount())) {
                rewardNumber.setText("(" + dataBean.getRecCount() + "人推荐)");
            } else {
                rewardNumber.setText("(0人推荐)");
            }
            if (!TextUtils.isEmpty(dataBean.getUserRec()) && Integer.parseInt(dataBean.getUserRec()) != 0) {
                tv_total_nums_anyegold.setText(dataBean.getUserRec() + "推荐票");
            } else {
                tv_total_nums_anyegold.setText("0推荐票");
            }
            int color = getResources().getColor(R.color.common);
            if (!TextUtils.isEmpty(dataBean.getTopNum())) {
                randingTitleRl.setVisibility(View.VISIBLE);
                // Rank 0 shows 无 and ranks above 100 show 千里之外. For example, topNum "7" highlights
                // "第 7 名".
                if (Integer.parseInt(dataBean.getTopNum()) > 100 || Integer.parseInt(dataBean.getTopNum()) == 0) {
                    if (Integer.parseInt(dataBean.getTopNum()) == 0) {
                        String msg = "本月作品推荐票排行：无";
                        getMsgColor("无", "", msg, color, titleRanding);
                    } else {
                        String msg = "本月作品推荐票排行：千里之外";
                        getMsgColor("千里之外", "", msg, color, titleRanding);
                    }
                } else {
                    String msg = "本月作品推荐票排行：第 " + dataBean.getTopNum() + " 名";
                    getMsgColor("第 " + dataBean.getTopNum() + " 名", "", msg, color, titleRanding);
                }
            }

            // When monthRecNum is "0", this block overwrites the ranking line set above, whatever
            // the rank.
            if (!TextUtils.isEmpty(dataBean.getTopNum())) {
                randingTitleRl.setVisibility(View.VISIBLE);

                String msg = null;
                // Ranks 0 to 5 and 10 have fixed texts. Any other rank uses the default text,
                // which adds how many tickets are needed to reach the next place.
                switch (Integer.parseInt(dataBean.getTopNum())) {
                    case 0:
                        msg = "还未进入排行，抓紧投推荐票，为喜欢的作品打call吧~";
                        break;
                    case 1:
                        msg = "本月收获推荐票：" + dataBean.getMonthRecNum() + "张，收自己的推荐票，让第二名追去吧~";
                        break;
                    case 2:
                        msg = "本月收获推荐票：" + dataBean.getMonthRecNum() + "张，喜欢的作品已遭到碾压，快帮帮他吧~";
                        break;
                    case 3:
                        msg = "本月收获推荐票：" + dataBean.getMonthRecNum() + "张，喜欢的作品名落孙山，快来支持作品上位吧~";
                        break;
                    case 4:
                        msg = "本月收获推荐票：" + dataBean.getMonthRecNum() + "张，再不支持我，我就要跳崖啦~";
                        break;
                    case 5:
                        msg = "本月收获推荐票：" + dataBean.getMonthRecNum() + "张，我是个渺小的星辰，你是否注意到了我，快来支持我成为大神吧~";
                        break;
                    case 10:
                        msg = "本月收获推荐票：" + dataBean.getMonthRecNum() + "张，千里之行，始于足下，在不打赏，我就退出江湖从此不问世事~";
                        break;
                    default:
                        msg = "本月收获推荐票：" + dataBean.getMonthRecNum() + "张,还差" + dataBean.getNeedNum() + "张追上前一名~";
                        break;
                }

                if (!TextUtils.isEmpty(dataBean.getMonthRecNum())) {
                    if (Integer.parseInt(dataBean.getMonthRecNum()) == 0) {
                        String msg1 = "本月作品推荐排行：无";
                        getMsgColor("无", "", msg1, color, titleRanding);
                        titleStart.setText("还未进入排行，抓紧投推荐票，为喜欢的作品打call吧~");
                    } else {
                        // Ranks 1 to 5 and 10 highlight only the month count, because their text
                        // has no needed count. For example, rank "7", month "12" and need "3" take
                        // the last branch and highlight "12", then "3".
                        if ((Integer.parseInt(dataBean.getTopNum()) < 6 && Integer.parseInt(dataBean.getTopNum()) != 0) || Integer.parseInt(dataBean.getTopNum()) == 10) {
                            getMsgColor(dataBean.getMonthRecNum(), "", msg, color, titleStart);
                        } else if (Integer.parseInt(dataBean.getTopNum()) == 0) {
                            // Rank 0 text contains no number, so it is set without highlighting.
                            titleStart.setText(msg);
                        } else {
                            getMsgColor(dataBean.getMonthRecNum(), dataBean.getNeedNum(), msg, color, titleStart);
                        }
                    }
                } else {
                    titleStart.setText("还未进入排行，抓紧投推荐票，为喜欢的作品打call吧~");
                }
            }

        }else {
            tvError.setVisibility(View.VISIBLE);
        }


    }

    /**
     * dataBean is left as it was, so plus and minus keep using any earlier result.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void getReWardListFul(String msg) {
        tvError.setVisibility(View.VISIBLE);
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Comment-list results are not used by this dialog.
     */
    @Override
    public void getCommentListSuc(DialogCommentBean.DataBean dialogCommentBeans) {

    }

    @Override
    public void getCommentListFul(String msg) {

    }

    public void voteMonth(String bookid, String userid, String num,String count_source) {
        // Without a network the vote is dropped after a toast, and the dialog is already closed.
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            ToastUtils.showSingleToast("网络连接错误");
        }else {
            // A one-element array lets the anonymous callback store the URL, because captured
            // locals must be effectively final.
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/bookDetails/addPaArticlerate?");
            // The signature input gets the same pairs that lines below append to the URL,
            // including count_source only when it is non-empty.
            MapUtil.putKeyValue(checkMap, new String[]{"articleid", bookid, "userid", userid, "num", num});
            if (!TextUtils.isEmpty(count_source)){
                MapUtil.putKeyValue(checkMap, new String[]{"count_source", count_source});
            }

            // The signature covers the sorted map, a fixed secret string and the endpoint path.
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "bookDetails/addPaArticlerate");
            // The URL from getSortMap is used as a format string, and its placeholder receives the
            // signature before the plain parameters are appended.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + bookid + "&userid=" + userid + "&num=" + num;

            if (!TextUtils.isEmpty(count_source)){
                checkurl[0] = checkurl[0] + "&count_source=" + count_source;
            }
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A failed request only shows a toast; nothing is retried.
                    ToastUtils.showSingleToast("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String msg = obj.get("msg").toString();
                        // The code is compared as a string, so a numeric 200 and "200" both pass.
                        // On success the message and the returned num go to a detail activity
                        // host; any other host shows the message.
                        if (obj.get("code").toString().equals("200")) {
                            // data.num is read only on success and passed to a detail activity
                            // host along with the message.
                            String num = obj.getJSONObject("data").get("num").toString();
                            if (context instanceof DetailActivity) {
                                ((DetailActivity) context).addPaArticleSuccess(msg, num);
                            } else {
                                ToastUtils.showSingleToast(msg);
                            }
                        } else {

                            ToastUtils.showSingleToast(msg);
                        }
                        // Runs after either outcome. It is a no-op here because onClick has
                        // already closed the dialog.
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
