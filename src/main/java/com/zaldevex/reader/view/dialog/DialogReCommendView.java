/*
 * Shows a bottom-anchored dialog where a logged-in reader picks how many recommendation tickets to
 * spend on an article, and sends the vote. The View itself only owns the dialog: init inflates a
 * separate layout, wires its buttons and hands it to DialogUtils, and later calls show or dismiss
 * that same dialog. setRewardData asks the presenter for the article's reward list, and
 * getReWardListSuc caches the returned bean and fills the ticket count, bullet list and ranking
 * texts. The plus and minus buttons ignore taps until that bean exists. The send button dismisses
 * the dialog and, for a logged-in user, calls voteMonth, which builds a signed GET URL and toasts
 * the server's "msg" reply.
 */
package com.zaldevex.reader.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.zaldevex.reader.R;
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
    private Context context;
    private View rewardView;
    private ImageView imageClose;
    private ReCommendBulletView bulletView;
    private TextView rewardNumber;
    private TextView tvError;
    private Button sendButton;
    private CheckFirstPayUserPresenter checkFirstPayUserPresenter;
    private TextView gift_add;
    private TextView gift_sub;
    /**
     * Number of tickets to send. It starts at 1, the minus button never takes it below 1, and the
     * plus button caps it at the user's ticket count from dataBean.
     */
    private int giftNum = 1;
    private int giftId = 1;
    private int preGift = 200;
    private String articleid;
    private String edit_send_message;
    private TextView tv_gift_num;
    private int totalGiftGold = 200;
    private int currentGiftItem = 1;
    private int current_model = 0;
    boolean editTypeFlag = false;
    private TextView tv_total_nums_anyegold;
    private ReadActivity readActivity;
    private LinearLayout randingTitleRl;
    private TextView titleRanding;
    private TextView titleStart;
    private DialogUtils dialogUtils;
    private int isPatUser = 0;
    private String source;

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

    /**
     * Only this constructor sets source. With the attribute-set constructors it stays null and is
     * passed as null to getRewardList in setRewardData.
     */
    public DialogReCommendView(Context context, String source) {
        super(context);
        this.context = context;
        this.source = source;
        init();
    }

    /**
     * Null until getReWardListSuc receives a non-null bean. The plus and minus handlers return
     * early while it is null, so ticket counts cannot change before the list has loaded.
     */
    private ReWardListBean.DataBean dataBean;

    /**
     * Runs from every constructor. The presenter is built first because the pay-user request below
     * goes through it, and that request is skipped when no user is logged in.
     */
    private void init() {
        dialogUtils = new DialogUtils();
        checkFirstPayUserPresenter = new CheckFirstPayUserPresenter(this);
        if (ReaderApplication.user != null) {
            checkFirstPayUserPresenter.getPayUserInfo(ReaderApplication.user.getUserid());
        }
        rewardView = LayoutInflater.from(context).inflate(R.layout.reward_view_dialog_recommend, null);
        rewardNumber = (TextView) rewardView.findViewById(R.id.rewardViewDialog_tv_rewardNumber);
        imageClose = (ImageView) rewardView.findViewById(R.id.image);
        bulletView = (ReCommendBulletView) rewardView.findViewById(R.id.dialogRewardComment_bv);
        imageClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Views are looked up on rewardView rather than on this View, since the inflated layout is
        // what the dialog displays; showPop and dismiss later act through this same dialogUtils
        // instance.
        dialogUtils.displayDialog(context, rewardView, Gravity.BOTTOM, null);
        gift_add = (TextView) rewardView.findViewById(R.id.gift_add);
        gift_sub = (TextView) rewardView.findViewById(R.id.gift_sub);
        gift_add.setOnClickListener(this);
        gift_sub.setOnClickListener(this);
    }

    /**
     * Highlights the first occurrence of message, and, when end is non-empty, its first occurrence
     * after message, inside title. Both must appear there. Otherwise indexOf returns -1 and setSpan
     * rejects the negative start. Example: "第 3 名" inside "本月作品推荐票排行：第 3 名" is coloured from
     * index 10 to 15.
     */
    private void getMsgColor(String message, String end, String title, int color, TextView textView) {
        ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(color);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
        if (TextUtils.isEmpty(end)) {
            spannableStringBuilder.setSpan(contentColorSpan, title.indexOf(message), title.indexOf(message) + message.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ForegroundColorSpan contentColorSpan2 = new ForegroundColorSpan(color);
            spannableStringBuilder.setSpan(contentColorSpan, title.indexOf(message), title.indexOf(message) + message.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int start2 = title.indexOf(end, title.indexOf(message) + message.length());
            spannableStringBuilder.setSpan(contentColorSpan2, start2, start2 + end.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableStringBuilder);
    }

    /**
     * The view argument is ignored, and unlike the no-argument overload this one leaves the bullet
     * view untouched.
     */
    public void showPop(View view) {
        dialogUtils.showDialog();
    }

    public boolean isShowPop() {
        return dialogUtils.isShowing();
    }

    /**
     * Each time the dialog is shown, the bullet view is stopped and then its timer is started, in
     * that order.
     */
    public void showPop() {
        if (dialogUtils != null) {
            dialogUtils.showDialog();
            bulletView.stop();
            bulletView.startTimer();
        }
    }


    public void bulletViewStop() {
        bulletView.stop();
    }

    public void bulletViewReStart() {
        bulletView.startShow();
    }

    /**
     * Calling this while the dialog is hidden does nothing.
     */
    public void dismiss() {
        if (dialogUtils.isShowing()) {

            dialogUtils.dismissDialog();


        }
    }

    /**
     * articleid is kept here because the send button later votes for it. Until this is called,
     * articleid is null and would go into the vote URL as such.
     */
    public void setRewardData(String articleid) {
        this.articleid = articleid;
        checkFirstPayUserPresenter.getRewardList(articleid, source);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The dialog is closed before the login check, so a logged-out user leaves it closed, goes
        // to the login screen and casts no vote.
        if (id == R.id.email_sign_in_button) {
            MobclickAgent.onEvent(context, "reward_confirm");
            dialogUtils.dismissDialog();
            if (ReaderApplication.user == null) {
                goLogin();
                return;
            }
            // count_source records where the vote came from: the reading screen when the host
            // context is a ReadActivity, otherwise the book detail screen.
            if (context instanceof ReadActivity) {
                voteMonth(articleid, "" + ReaderApplication.user.getUserid(), giftNum + "", "read_rewardrecommends");
            } else {
                voteMonth(articleid, "" + ReaderApplication.user.getUserid(), giftNum + "", "bookdetail_rewardrecommends");
            }
        } else if (id == R.id.gift_add) {
            if (dataBean == null) return;
            giftNum++;
            // Needs dataBean from getReWardListSuc, and getUserRec must be a numeric string. Add
            // is disabled once giftNum reaches the user's ticket count, which it never passes.
            // Example: with 3 tickets, taps take giftNum from 1 to 2 to 3, and at 3 the button is
            // disabled; with 1 ticket, a tap leaves 1 and disables it.
            if (Integer.parseInt(dataBean.getUserRec()) == 0) {
                sendButton.setBackgroundResource(R.drawable.circle_ret_orange_gay);
                gift_add.setEnabled(false);
            } else if (giftNum >= Integer.parseInt(dataBean.getUserRec())) {
                giftNum = Integer.parseInt(dataBean.getUserRec());
                gift_add.setEnabled(false);

            } else {
                sendButton.setBackgroundResource(R.drawable.circle_ret_orange);
                gift_add.setEnabled(true);
            }
            tv_gift_num.setText(giftNum + "");
        } else if (id == R.id.gift_sub) {
            // Example with 3 tickets: at giftNum 3 a tap gives 2, 2 is not above 3, so the button
            // turns orange and add is re-enabled. With 0 tickets, giftNum stays 1, 1 is above 0,
            // so it stays grey and add stays disabled.
            if (dataBean == null) return;
            if (giftNum != 1) {
                giftNum--;
            }
            if (giftNum > Integer.parseInt(dataBean.getUserRec())) {
                sendButton.setBackgroundResource(R.drawable.circle_ret_orange_gay);
                gift_add.setEnabled(false);
            } else {
                sendButton.setBackgroundResource(R.drawable.circle_ret_orange);
                gift_add.setEnabled(true);
            }
            tv_gift_num.setText(giftNum + "");
        }
    }


    /**
     * Opens the login screen by class name, with extras isOtherLogin false and isback true,
     * instead of by a class reference.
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
        // Keeps the pay-user flag from the callback in isPatUser.
        isPatUser = msg;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void getReWardListSuc(ReWardListBean.DataBean dataBean) {
        // A null bean shows only the error label and leaves the earlier dataBean and texts
        // unchanged.
        if (dataBean != null) {
            this.dataBean = dataBean;
            // The send button is orange and add is enabled only when getUserRec is a positive
            // number. An empty value or 0 turns the button grey and disables add.
            if (!TextUtils.isEmpty(dataBean.getUserRec()) && Integer.parseInt(dataBean.getUserRec()) > 0) {
                sendButton.setBackgroundResource(R.drawable.circle_ret_orange);
                gift_add.setEnabled(true);
            } else {
                sendButton.setBackgroundResource(R.drawable.circle_ret_orange_gay);
                gift_add.setEnabled(false);
            }
            tvError.setVisibility(View.GONE);
            // The error label stays visible when the recommendation list is null or empty, so the
            // bullet view keeps whatever data it had before.
            if (dataBean.getReclist() != null && dataBean.getReclist().size() > 0) {
                tvError.setVisibility(View.GONE);
                bulletView.setData(dataBean.getReclist());
            } else {
                tvError.setVisibility(View.VISIBLE);
            }
            if (dataBean.getRecCount() == null || TextUtils.isEmpty(dataBean.getRecCount())) {
                rewardNumber.setText("(0人推荐)");
            } else {
                rewardNumber.setText("(" + dataBean.getRecCount() + "人推荐)");
            }
            if (TextUtils.isEmpty(dataBean.getUserRec()) || Integer.parseInt(dataBean.getUserRec()) == 0) {
                tv_total_nums_anyegold.setText("0推荐票");
            } else {
                tv_total_nums_anyegold.setText(dataBean.getUserRec() + "推荐票");
            }
            int color = getResources().getColor(R.color.common);
            // When getTopNum is empty, both ranking blocks are skipped and the title row keeps its
            // previous visibility and texts. Example: "7" gives "本月作品推荐票排行：第 7 名" with "第 7 名"
            // highlighted. "0" gives "无", and anything above 100 gives "千里之外".
            if (!TextUtils.isEmpty(dataBean.getTopNum())) {
                randingTitleRl.setVisibility(VISIBLE);
                if (Integer.parseInt(dataBean.getTopNum()) > 100 || Integer.parseInt(dataBean.getTopNum()) == 0) {
                    if (Integer.parseInt(dataBean.getTopNum()) == 0) {
                        String message = "无";
                        String title = "本月作品推荐票排行：无";
                        getMsgColor(message, "", title, color, titleRanding);
                    } else {
                        String message = "千里之外";
                        String title = "本月作品推荐票排行：千里之外";
                        getMsgColor(message, "", title, color, titleRanding);
                    }
                } else {
                    String message = "第 " + dataBean.getTopNum() + " 名";
                    String title = "本月作品推荐票排行：第 " + dataBean.getTopNum() + " 名";
                    getMsgColor(message, "", title, color, titleRanding);
                }

            }
            if (!TextUtils.isEmpty(dataBean.getTopNum())) {
                randingTitleRl.setVisibility(VISIBLE);
                String msg2;
                // Ranks 0 to 5 and 10 get fixed phrases. Every other rank, including the 101+
                // ranks shown as "千里之外" above, falls to default, which quotes the gap from
                // getNeedNum.
                switch (Integer.parseInt(dataBean.getTopNum())) {
                    case 0:
                        msg2 = "还未进入排行，抓紧投推荐票，为喜欢的作品打call吧~";
                        break;
                    case 1:
                        msg2 = "本月收获推荐票：" + dataBean.getMonthRecNum() + "张，收自己的推荐票，让第二名追去吧~";
                        break;
                    case 2:
                        msg2 = "本月收获推荐票：" + dataBean.getMonthRecNum() + "张，喜欢的作品已遭到碾压，快帮帮他吧~";
                        break;
                    case 3:
                        msg2 = "本月收获推荐票：" + dataBean.getMonthRecNum() + "张，喜欢的作品名落孙山，快来支持作品上位吧~";
                        break;
                    case 4:
                        msg2 = "本月收获推荐票：" + dataBean.getMonthRecNum() + "张，再不支持我，我就要跳崖啦~";
                        break;
                    case 5:
                        msg2 = "本月收获推荐票：" + dataBean.getMonthRecNum() + "张，我是个渺小的星辰，你是否注意到了我，快来支持我成为大神吧~";
                        break;
                    case 10:
                        msg2 = "本月收获推荐票：" + dataBean.getMonthRecNum() + "张，千里之行，始于足下，在不打赏，我就退出江湖从此不问世事~";
                        break;
                    default:
                        // Example: month count 120 and gap 15 give "本月收获推荐票：120张,还差15张追上前一名~", and
                        // the else branch below highlights "120" at index 8 to 11 and then the
                        // first "15" after it.
                        msg2 = "本月收获推荐票：" + dataBean.getMonthRecNum() + "张,还差" + dataBean.getNeedNum() + "张追上前一名~";
                        break;
                }
                if (!TextUtils.isEmpty(dataBean.getMonthRecNum())) {
                    // A month count of 0 overrides the rank title from the first block with "无"
                    // and replaces msg2 with the fixed invitation text, whatever the rank.
                    if (Integer.parseInt(dataBean.getMonthRecNum()) == 0) {
                        String message = "无";
                        String title = "本月作品推荐票排行：无";
                        getMsgColor(message, "", title, color, titleRanding);
                        titleStart.setText("还未进入排行，抓紧投推荐票，为喜欢的作品打call吧~");
                    } else if (Integer.parseInt(dataBean.getTopNum()) < 6 &&
                            Integer.parseInt(dataBean.getTopNum()) != 0 || Integer.parseInt(dataBean.getTopNum()) == 10) {
                        getMsgColor(dataBean.getMonthRecNum(), "", msg2, color, titleStart);
                    } else if (Integer.parseInt(dataBean.getTopNum()) == 0) {
                        titleStart.setText(msg2);
                    } else {
                        // Other ranks highlight both the month count and the gap to the previous
                        // rank, the gap at its first occurrence after the month count in msg2.
                        getMsgColor(dataBean.getMonthRecNum(), dataBean.getNeedNum(), msg2, color, titleStart);
                    }
                } else {
                    titleStart.setText("还未进入排行，抓紧投推荐票，为喜欢的作品打call吧~");
                }

            }
        } else {
            tvError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void getReWardListFul(String value) {
        // The error label is shown and the failure text from the callback is toasted. Earlier
        // data, buttons and counts stay as they were.
        tvError.setVisibility(View.VISIBLE);
        ToastUtils.showSingleToast(value);

    }


    @Override
    public void getCommentListSuc(DialogCommentBean.DataBean value) {

    }

    @Override
    public void getCommentListFul(String value) {

    }

    /**
     * With no network, only a toast is shown and no request is made. Otherwise the request is
     * fire-and-forget, and the outcome is reported only through toasts.
     */
    public void voteMonth(String articleid, String userid, String num, final String count_source) {
        NetType type = NetUtils.checkNet();
        if (type == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
        } else {
            // A one-element array lets the anonymous ParameterCallBack write the base URL it
            // receives into a variable the method can read afterwards.
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {

                @Override
                public void commonUrlParameter(String value) {
                    checkurl[0] = value;
                }
            }, "https://api.reader.example/bookDetails/addPaArticlerate?");
            // The signature covers articleid, userid and num, and count_source only when it is
            // non-empty. The query string appended below must carry the same pairs.
            MapUtil.putKeyValue(checkMap, new String[]{"articleid", articleid, "userid", userid, "num", num});
            if (!TextUtils.isEmpty(count_source)) {
                MapUtil.putKeyValue(checkMap, new String[]{"count_source", count_source});
            }
            // String.format puts this signature into the base string from commonUrlParameter, and
            // the parameters are appended to it as raw, unencoded text.
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SALT", "bookDetails/addPaArticlerate");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + articleid + "&userid=" + userid + "&num=" + num;
            if (!TextUtils.isEmpty(count_source)) {
                // count_source was part of the signed map only when it is non-empty.
                checkurl[0] = checkurl[0] + "&count_source=" + count_source;
            }
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showSingleToast("网络连接错误");
                }

                // Reads the reply's "msg" field, toasts it, records the analytics event and
                // dismisses. If parsing fails or "msg" is missing, the stack trace is printed and
                // none of these steps run.
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String value = object.get("msg").toString();
                        ToastUtils.showSingleToast(value);
                        MobclickAgent.onEvent(context, "read_authorsay_confirmrecomment");
                        // When the vote came from onClick, the dialog is already closed, so this
                        // only closes it if it was shown again while the request was pending.
                        DialogReCommendView.this.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
