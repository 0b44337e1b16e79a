/*
 * Shows a bottom dialog where the user picks how many stars to give an article and sends them.
 * Construction inflates the layout, wires the controls and hands the view to dialogUtils, and asks
 * the presenter for pay-user info if someone is logged in. setRewardData then asks the presenter
 * for the reward list. Its callback getReWardListSuc stores dataBean, fills the texts and either
 * shows this dialog or a DialogStartMaxView instead. The plus and minus buttons keep giftNum
 * within the star balance held in dataBean, and the send button passes giftNum to voteMonth, which
 * sends a signed GET request and reports the reply.
 */
package com.zaldevex.literature.dialogView;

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

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.bean.DialogCommentBean;
import com.zaldevex.reader.view.bean.ReWardListBean;
import com.zaldevex.reader.view.dialog.DialogStartMaxView;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.presenter.CheckFirstPayUserPresenter;
import com.zaldevex.reader.view.presenter.FirstPatUserView;
import com.zaldevex.reader.view.readView.StartBulletView;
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
 * 投星钻弹窗
 */

public class DialogStarView extends View implements View.OnClickListener, FirstPatUserView {

    /**
     * Last successful list response. It stays null until getReWardListSuc runs, and the plus and
     * minus handlers do nothing while it is null.
     */
    private ReWardListBean.DataBean dataBean;

    private StartBulletView bulletView;

    private DialogUtils dialogUtils;

    private View rewardView;

    private TextView rewardNumber;

    private ImageView imageClose;

    private TextView tvError;

    private TextView TitleRanding;
    private TextView TitleStart;

    private Button sendButton;

    private Context context;

    private String source;

    /**
     * Stars to send, sent as the num parameter. The plus and minus handlers keep it at or above 1
     * and, once a balance is known, at or below it.
     */
    private int giftNum = 1;//投星钻数量
    private int giftId = 1;
    private int preGift = 200;
    private int totalGiftGold = 200;
    private int currentGiftItem = 1;

    private int current_model = 0;

    private TextView gift_add;// 加
    private TextView gift_sub;// 减
    private TextView tv_gift_num;

    private TextView title;

    private TextView tv_total_nums_anyegold;// 账户星钻

    private String articleid;

    private ReadActivity readActivity;

    private LinearLayout randingTitleLl;

    boolean editTypeFlag = false;

    private String edit_send_message;

    private CheckFirstPayUserPresenter checkFirstPayUserPresenter;

    /**
     * Receives the value delivered by the presenter's getIsTop callback.
     */
    private int isPatUser = 0;

    public DialogStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DialogStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Only this constructor sets source, which getRewardList receives alongside the article id;
     * the other constructors leave it null.
     */
    public DialogStarView(Context context, String source) {
        super(context);
        this.context = context;
        this.source = source;
        init();
    }

    private void init() {
        dialogUtils = new DialogUtils();
        //查询用户付费信息
        checkFirstPayUserPresenter = new CheckFirstPayUserPresenter(this);
        // Only a logged-in user has an id to look up; otherwise no pay-user request is made and
        // isPatUser stays 0.
        if (ReaderApplication.user != null) {
            checkFirstPayUserPresenter.getPayUserInfo(ReaderApplication.user.getUserid());
        }
        // Inflated without a parent because the view is given to dialogUtils below, not attached
        // to this View.
        rewardView = LayoutInflater.from(context).inflate(R.layout.reward_view_dialog_star, null);

        //标题
        title = (TextView) rewardView.findViewById(R.id.adapter_speciazt_title_tv_title);
        title.setText("投" + context.getString(R.string.vote_month));

        //赠送人数
        rewardNumber = (TextView) rewardView.findViewById(R.id.rewardViewDialog_tv_rewardNumber);

        imageClose = (ImageView) rewardView.findViewById(R.id.image);

        //bulletView
        bulletView = (StartBulletView) rewardView.findViewById(R.id.dialogRewardComment_bv);

        imageClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //错误提示
        tvError = (TextView) rewardView.findViewById(R.id.dialogRewardCommentTv_error);

        tv_gift_num = (TextView) rewardView.findViewById(R.id.tv_gift_num);

        tv_total_nums_anyegold = (TextView) rewardView.findViewById(R.id.tv_total_nums_anyegold);

        //投星钻
        sendButton = (Button) rewardView.findViewById(R.id.email_sign_in_button);
        sendButton.setOnClickListener(this);
        //本月星钻排名
        randingTitleLl = (LinearLayout) rewardView.findViewById(R.id.dialogRewardCommentViewView_Title);
        TitleRanding = (TextView) rewardView.findViewById(R.id.dialogRewardCommentViewView_Title_tvRanding);
        TitleStart = (TextView) rewardView.findViewById(R.id.dialogRewardCommentViewView_Title_tvStart);

        // Registers the content at bottom gravity. Later calls to showDialog, isShowing and
        // dismissDialog all act on this same dialog.
        dialogUtils.displayDialog(context, rewardView, Gravity.BOTTOM, null);

        // These listeners are attached now but return early until a reward list has been stored in
        // dataBean.
        gift_add = (TextView) rewardView.findViewById(R.id.gift_add);
        gift_sub = (TextView) rewardView.findViewById(R.id.gift_sub);
        gift_add.setOnClickListener(this);
        gift_sub.setOnClickListener(this);
    }

    /**
     * Colours the first occurrence of indexMsg, and, when indexMsg2 is non-empty, its first
     * occurrence after indexMsg, inside msg. Each marker must occur there, because indexOf returns
     * -1 otherwise and setSpan rejects the range. colorId is a resolved colour value, not a
     * resource id.
     */
    private void getMsgColor(String indexMsg, String indexMsg2, String msg, int colorId, TextView viewTarget) {
        // Example: msg "abc12def" with indexMsg "12" colours offsets 3 to 5. Each marker gets its
        // own span object.
        ForegroundColorSpan span = new ForegroundColorSpan(colorId);
        SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
        if (TextUtils.isEmpty(indexMsg2)) {
            ssb.setSpan(span, msg.indexOf(indexMsg), msg.indexOf(indexMsg) + indexMsg.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ForegroundColorSpan span1 = new ForegroundColorSpan(colorId);
            ssb.setSpan(span, msg.indexOf(indexMsg), msg.indexOf(indexMsg) + indexMsg.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second search starts after the end of the first marker, so equal values stay
            // apart. For a month count of "5" and a gap of "5", the first "5" is skipped and the
            // later one is coloured.
            int start2 = msg.indexOf(indexMsg2, msg.indexOf(indexMsg) + indexMsg.length());
            ssb.setSpan(span1, start2, start2 + indexMsg2.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewTarget.setText(ssb);
    }

    /**
     * Unlike showPop(), this ignores its argument and does not restart the barrage.
     */
    public void showPop(View view) {
        dialogUtils.showDialog();
    }

    public boolean isShowPop() {
        return dialogUtils.isShowing();
    }

    /**
     * Stops any running barrage before starting its timer again, so each showing begins the
     * barrage afresh.
     */
    public void showPop() {
        if (dialogUtils != null) {
            dialogUtils.showDialog();
            bulletView.stop();
            bulletView.startTimer();
        }
    }

    /**
     * 弹幕暂停
     */
    public void bulletViewStop() {
        bulletView.stop();
    }

    /**
     * 弹幕重新开始
     */
    public void bulletViewReStart() {
        bulletView.startShow();
    }

    /**
     * 悬浮框消失
     */
    public void dismiss() {
        // Makes dismiss a no-op when the dialog is already hidden, as when the close image is
        // tapped twice.
        if (dialogUtils.isShowing()) {
            dialogUtils.dismissDialog();
        }
    }

    /**
     * Entry point after construction. The stored id is also the article voted for in voteMonth,
     * and the reply arrives in getReWardListSuc or getReWardListFul.
     */
    public void setRewardData(String articleid) {
        this.articleid = articleid;
        //请求星钻列表
        checkFirstPayUserPresenter.getRewardList(this.articleid,source);
    }


    @Override
    public void onClick(View v) {
        // The dialog closes before anything else. A guest is sent to login, and a logged-in user
        // votes with a count_source that depends on whether the host is a ReadActivity.
        if (v.getId() == R.id.email_sign_in_button) {
            MobclickAgent.onEvent(context, "reward_confirm");
            dialogUtils.dismissDialog();
            if (ReaderApplication.user == null) {
                goLogin();
            } else {
                if (context instanceof ReadActivity) {
                    voteMonth(articleid, ReaderApplication.user.getUserid() + "", giftNum + "", "read_rewardstars");
                } else {
                    voteMonth(articleid, ReaderApplication.user.getUserid() + "", giftNum + "", "bookdetail_rewardstars");
                }
            }
        } else if (v.getId() == R.id.gift_add) {
            // Example with a balance of 3: giftNum 3 becomes 4, exceeds 3, drops back to 3 and the
            // plus button is disabled. With a zero balance the plus button is disabled.
            if (dataBean == null) return;
            giftNum++;
            if (Integer.parseInt(dataBean.getUserStar()) == 0) {
                gift_add.setEnabled(false);
            } else {
                if (giftNum > Integer.parseInt(dataBean.getUserStar())) {
                    giftNum--;
                    gift_add.setEnabled(false);
                } else {
                    gift_add.setEnabled(true);
                }
            }
            tv_gift_num.setText(giftNum + "");
        } else if (v.getId() == R.id.gift_sub) {
            if (dataBean == null) return;
            // giftNum is never lowered below 1. Example with a balance of 3: giftNum 3 becomes 2,
            // which is within the balance, so plus is enabled again.
            if (giftNum != 1) {
                giftNum--;
            }
            if (giftNum > Integer.parseInt(dataBean.getUserStar())) {
                gift_add.setEnabled(false);
            } else {
                gift_add.setEnabled(true);
            }
            tv_gift_num.setText(giftNum + "");
        }
    }

    public void goLogin() {
        Intent intent = new Intent();
        intent.putExtra("isOtherLogin", false);
        // The login screen is named by a class-name string, and both extras are passed along with
        // it.
        intent.setClassName(context, "com.zaldevex.literature.activity.LoginActivity");
        intent.putExtra("isback", true);
        context.startActivity(intent);
    }


    @Override
    public void getIsTop(int msg) {
        this.isPatUser = msg;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getReWardListSuc(ReWardListBean.DataBean data) {
        if (data != null) {
            dataBean = data;
            tvError.setVisibility(View.GONE);
            // An empty or zero balance turns the send button into a prompt and disables plus. A
            // positive balance restores both.
            if (!TextUtils.isEmpty(data.getUserStar()) && Integer.parseInt(data.getUserStar())>0){
                sendButton.setText("投星钻");
                gift_add.setEnabled(true);
            }else{
                sendButton.setText("如何获取星钻");
                gift_add.setEnabled(false);
            }
            // The barrage gets data only for a non-empty list. Otherwise the error text appears.
            if (data.getStarlist() != null && data.getStarlist().size() > 0) {
                tvError.setVisibility(View.GONE);
                bulletView.setData(data.getStarlist());

            } else {
                tvError.setVisibility(View.VISIBLE);
            }

            if (data.getStarCount() != null && !TextUtils.isEmpty(data.getStarCount())) {
                rewardNumber.setText("(" + data.getStarCount() + "人赠送)");
            } else {
                rewardNumber.setText("(0人赠送)");
            }

            tv_total_nums_anyegold.setText(data.getUserStar()+"枚"+context.getString(R.string.vote_month));
            // Decides which dialog the user sees. A positive balance shows this one through
            // showPop. A zero or empty balance shows DialogStartMaxView instead, and this dialog
            // is not shown from this callback.
            if (!TextUtils.isEmpty(data.getUserStar())) {
                if (Integer.parseInt(data.getUserStar()) > 0) {
                    showPop();
                } else {
                    DialogStartMaxView dialogStartMaxView = new DialogStartMaxView(context, "DetailActivity");
                    dialogStartMaxView.show();
                }
            } else {
                //星钻数为空时显示获取提示
                DialogStartMaxView dialogStartMaxView = new DialogStartMaxView(context, "DetailActivity");
                dialogStartMaxView.show();
            }

            // A resolved colour value, which is what getMsgColor expects.
            int color = getResources().getColor(R.color.common);
            if (!TextUtils.isEmpty(data.getTopNum())) {
                randingTitleLl.setVisibility(View.VISIBLE);
                // Nonzero ranks up to 100 show the number, 0 shows the "none" text, and anything
                // above 100 uses the far-away text. Example: rank 150 takes the far-away branch
                // and rank 7 shows "第 7 名".
                if (Integer.parseInt(data.getTopNum()) <= 100 && Integer.parseInt(data.getTopNum()) != 0) {
                    String topNums = "本月作品星钻排行：第 " + data.getTopNum() + " 名";
                    getMsgColor("第 " + data.getTopNum() + " 名", "", topNums, color, TitleRanding);
                } else {
                    if (Integer.parseInt(data.getTopNum()) == 0) {
                        String unranking = "本月作品星钻排行：无";
                        getMsgColor("无", "", unranking, color, TitleRanding);
                    } else {
                        String manyranking = "本月作品星钻排行：千里之外";
                        getMsgColor("千里之外", "", manyranking, color, TitleRanding);
                    }
                }
            }

            // Fills TitleStart, and may overwrite the ranking line set above when the month count
            // is 0.
            if (!TextUtils.isEmpty(data.getTopNum())) {
                randingTitleLl.setVisibility(View.VISIBLE);
                String stars = "";
                // Rank 0 means not ranked. Ranks 1 to 5 and 10 use fixed phrases with the month
                // count. Every other rank also shows needNum, the gap to the rank above.
                switch (Integer.parseInt(data.getTopNum())) {
                    case 0:
                        stars = "还未进入排行，抓紧投星钻，为喜欢的作品打call吧~";
                        break;
                    case 1:
                        stars = "本月收获星钻：" + data.getStarMonthCount() + "枚，收自己的星钻，让第二名追去吧~";
                        break;
                    case 2:
                        stars = "本月收获星钻：" + data.getStarMonthCount() + "枚，喜欢的作品已遭到碾压，快帮帮他吧~";
                        break;
                    case 3:
                        stars = "本月收获星钻：" + data.getStarMonthCount() + "枚，喜欢的作品名落孙山，快来支持作品上位吧~";
                        break;
                    case 4:
                        stars = "本月收获星钻：" + data.getStarMonthCount() + "枚，再不支持我，我就要跳崖啦~";
                        break;
                    case 5:
                        stars = "本月收获星钻：" + data.getStarMonthCount() + "枚，我是个渺小的星辰，你是否注意到了我，快来支持我成为大神吧~";
                        break;
                    case 10:
                        stars = "本月收获星钻：" + data.getStarMonthCount() + "枚，千里之行，始于足下，在不打赏，我就退出江湖从此不问世事~";
                        break;
                    default:
                        stars = "本月收获星钻：" + data.getStarMonthCount() + "枚,还差" + data.getNeedNum() + "枚追上前一名~";
                        break;
                }
                // A month count of 0 forces the ranking line to "none" and the not-ranked prompt,
                // whatever topNum is.
                if (!TextUtils.isEmpty(data.getStarMonthCount())) {
                    if (Integer.parseInt(data.getStarMonthCount()) == 0) {
                        String unranking = "本月作品星钻排行：无";
                        getMsgColor("无", "", unranking, color, TitleRanding);
                        TitleStart.setText("还未进入排行，抓紧投星钻，为喜欢的作品打call吧~");
                    } else {
                        // These texts contain only the month count as a number to colour. Other
                        // nonzero ranks take the branch below, which colours both numbers.
                        // Example: rank 7, count "120", gap "30" colours "120" and then the "30"
                        // that follows it.
                        if ((Integer.parseInt(data.getTopNum()) < 6 && Integer.parseInt(data.getTopNum()) != 0) || Integer.parseInt(data.getTopNum()) == 10) {
                            getMsgColor(data.getStarMonthCount(), "", stars, color, TitleStart);
                        } else {
                            // Rank 0 with a nonzero count uses the plain not-ranked text, which
                            // holds no number to colour.
                            if (Integer.parseInt(data.getTopNum()) == 0) {
                                TitleStart.setText(stars);
                            } else {
                                getMsgColor(data.getStarMonthCount(), data.getNeedNum(), stars, color, TitleStart);
                            }
                        }
                    }
                } else {
                    TitleStart.setText("还未进入排行，抓紧投星钻，为喜欢的作品打call吧~");
                }
            }
        } else {
            // A null payload is treated like a failed request.
            tvError.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getReWardListFul(String msg) {
        // The presenter's failure message is shown as a toast next to the error text.
        tvError.setVisibility(View.VISIBLE);
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getCommentListSuc(DialogCommentBean.DataBean data) {
    }


    @Override
    public void getCommentListFul(String msg) {

    }

    /**
     * Builds a signed GET URL and sends it asynchronously. getSortMap supplies the base URL string
     * through the callback and returns the map to be signed. The same parameters go into the map
     * and the query string, so the signature matches what is sent.
     */
    public void voteMonth(String bookId, String userId, String num, final String count_source) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
            return;
        }
        // A one-element array so the anonymous callback can store the URL it is handed.
        final String[] checkurl = new String[]{""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String urlMsg) {
                checkurl[0] = urlMsg;
            }
        }, "https://api.reader.example/bookDetails/voteMonthTicket?");
        MapUtil.putKeyValue(checkMap, new String[]{"articleid", bookId, "userid", userId,"num",num});

        // count_source goes into both the signed map and the query only when non-empty, keeping
        // the two in step.
        if (!TextUtils.isEmpty(count_source)) {
            MapUtil.putKeyValue(checkMap, new String[]{"count_source", count_source});
        }

        String getMd5 = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "bookDetails/voteMonthTicket");

        // String.format puts the signature into the URL string from getSortMap, then the
        // parameters are appended in the order they were put into the map.
        checkurl[0] = String.format(checkurl[0], getMd5) + "&articleid=" + bookId + "&userid=" + userId+"&num="+num;
        if (!TextUtils.isEmpty(count_source)) {
            checkurl[0] = checkurl[0] + "&count_source=" + count_source;
        }
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showSingleToast("网络连接错误");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String msg = obj.get("msg").toString();

                    // Code "500" is shown as a toast inside a ReadActivity, and everywhere else
                    // opens DialogStartMaxView.
                    if (obj.get("code").toString().equals("500")) {
                        if(context instanceof ReadActivity){
                            ToastUtils.showSingleToast(msg);
                        }else{
                            DialogStartMaxView dialogStartMaxView = new DialogStartMaxView(context,"DetailActivity");
                            dialogStartMaxView.show();
                        }
                    } else {
                        // Any other code is treated as success. data.num is read and passed with
                        // the message to a DetailActivity host before the toast.
                        String num = obj.getJSONObject("data").get("num").toString();
                        if (context instanceof DetailActivity) {
                            ((DetailActivity) context).voteMonthSuccess(msg, num);
                        }
                        ToastUtils.showSingleToast(msg);
                    }
                    // The event is logged after either outcome. A malformed reply throws into the
                    // catch below, which only prints the stack trace and skips the event and the
                    // toasts.
                    MobclickAgent.onEvent(context, "read_authorsay_confirmstar");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
