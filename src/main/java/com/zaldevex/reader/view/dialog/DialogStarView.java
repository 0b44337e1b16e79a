/*
 * Builds a bottom dialog where a user votes star diamonds (the vote_month string) for a book. At
 * construction it inflates its own layout and hands it to DialogUtils; later show and dismiss
 * calls all go through that same dialogUtils instance. setRewardData asks
 * CheckFirstPayUserPresenter for the reward list, and the presenter answers through the
 * FirstPatUserView callbacks. Those callbacks fill the ranking lines, the bullet list and the
 * balance, and they store dataBean. The plus and minus controls then keep giftNum within that
 * balance. The send button closes the dialog and calls voteMonth, which sends a signed GET request
 * and reports the server's msg.
 */
package com.zaldevex.reader.view.dialog;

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

import com.zaldevex.reader.R;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.bean.DialogCommentBean;
import com.zaldevex.reader.view.bean.ReWardListBean;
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
 * Implements FirstPatUserView so that the presenter created in init can deliver pay-user and
 * reward-list results back to this object, and OnClickListener for the send, plus and minus
 * controls.
 */
public class DialogStarView extends View implements View.OnClickListener, FirstPatUserView {

    private Context context;
    private CheckFirstPayUserPresenter checkFirstPayUserPresenter;
    private DialogUtils dialogUtils;
    private TextView title;
    private ImageView imageClose;
    private StartBulletView bulletView;
    private TextView rewardNumber;
    /**
     * Book id set by setRewardData; the send button votes for this id, so it is null until
     * setRewardData has run.
     */
    private String articleid;
    private TextView gift_add, gift_sub;
    private TextView tv_gift_num;
    private TextView tv_total_nums_anyegold;
    //发送按钮
    private Button sendButton;
    private View rewardView;
    private ReadActivity readActivity;
    //礼物众登龙虎榜
    private LinearLayout randingTitleLl;
    private TextView TitleRanding, TitleStart;
    private TextView tvError;
    //获取打赏数据
    private ReWardListBean.DataBean dataBean;
    private String edit_send_message;
    //赠送gif数目
    private int giftNum = 1;
    //礼物类型
    private int giftId = 1;
    //原始金币
    private int preGift = 200;
    //剩余金币数
    private int totalGiftGold = 200;
    //选择的下标
    private int currentGiftItem = 1;
    //当前显示的模块
    private int current_model = 0;
    boolean editTypeFlag = false;
    /**
     * Set only by the two-argument constructor and passed through to getRewardList, so it is null
     * for views built from XML.
     */
    private String source;

    /**
     * Written by getIsTop when the pay-user check started in init returns.
     */
    private int isPatUser = 0;


    /**
     * The XML constructors leave source null.
     */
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
     * Sets source before init runs, although init itself does not read it.
     */
    public DialogStarView(Context context,String source) {
        super(context);
        this.context = context;
        this.source = source;
        init();
    }

    /**
     * Creates the presenter with this object as its view and inflates the layout. The pay-user
     * check starts only when a user is logged in, and its result arrives later through getIsTop.
     */
    private void init() {
        dialogUtils = new DialogUtils();
        checkFirstPayUserPresenter = new CheckFirstPayUserPresenter(this);
        if (ReaderApplication.user != null) {
            checkFirstPayUserPresenter.getPayUserInfo(ReaderApplication.user.getUserid());
        }
        // Inflated with a null parent because DialogUtils hosts rewardView, not this View.
        rewardView = LayoutInflater.from(context).inflate(R.layout.reward_view_dialog_star, null);
        title = (TextView) rewardView.findViewById(R.id.adapter_speciazt_title_tv_title);
        title.setText("投" + context.getString(R.string.vote_month));
        rewardNumber = (TextView) rewardView.findViewById(R.id.rewardViewDialog_tv_rewardNumber);
        imageClose = (ImageView) rewardView.findViewById(R.id.image);
        bulletView = (StartBulletView) rewardView.findViewById(R.id.dialogRewardComment_bv);

        // The close icon goes through dismiss(), which does nothing when the dialog is not
        // showing.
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

        randingTitleLl = (LinearLayout) rewardView.findViewById(R.id.dialogRewardCommentViewView_Title);
        TitleRanding = (TextView) rewardView.findViewById(R.id.dialogRewardCommentViewView_Title_tvRanding);
        TitleStart = (TextView) rewardView.findViewById(R.id.dialogRewardCommentViewView_Title_tvStart);

        // Hands rewardView to DialogUtils anchored to the bottom of the screen.
        dialogUtils.displayDialog(context, rewardView, Gravity.BOTTOM, null);


        gift_add = (TextView) rewardView.findViewById(R.id.gift_add);
        gift_sub = (TextView) rewardView.findViewById(R.id.gift_sub);

        // Both the plus and the minus controls route to onClick below, which tells them apart by
        // view id.
        gift_add.setOnClickListener(this);
        gift_sub.setOnClickListener(this);


    }

    /**
     * Colours only the first occurrence of indexMsg, and, when indexMsg2 is non-empty, its first
     * occurrence after indexMsg. Both must occur there, since indexOf gives -1 otherwise. Example:
     * msg "本月作品星钻排行：第 3 名" with indexMsg "第 3 名" colours chars 9 to 14.
     */
    private void getMsgColor(String indexMsg, String indexMsg2, String msg, int color, TextView textView) {
        ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(
                color);
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);

        // An empty second target gives one span. Otherwise a second span object is created,
        // because setting the same span instance again on a Spannable would only move it.
        if (TextUtils.isEmpty(indexMsg2)) {
            builder.setSpan(contentColorSpan, msg.indexOf(indexMsg), msg.indexOf(indexMsg) + indexMsg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ForegroundColorSpan contentColorSpan1 = new ForegroundColorSpan(
                    color);
            builder.setSpan(contentColorSpan, msg.indexOf(indexMsg), msg.indexOf(indexMsg) + indexMsg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second search starts after the end of the first match, so a value equal to the
            // first one is found further on. Example: starMonthCount "20" and needNum "20" in the
            // default message colours both numbers.
            int start2 = msg.indexOf(indexMsg2, msg.indexOf(indexMsg) + indexMsg.length());
            builder.setSpan(contentColorSpan1, start2, start2 + indexMsg2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        textView.setText(builder);
    }


    /**
     * The view argument is ignored, and unlike showPop() this does not touch the bullet list.
     */
    public void showPop(View view) {
        dialogUtils.showDialog();
    }

    public boolean isShowPop() {
        return dialogUtils.isShowing();
    }

    /**
     * On each show, the bullet view is stopped before its timer is started.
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

    /**
     * Calls startShow, not the startTimer call that showPop uses.
     */
    public void bulletViewReStart() {
        bulletView.startShow();
    }

    public void dismiss() {
        if (dialogUtils.isShowing()) {
            dialogUtils.dismissDialog();
        }
    }

    /**
     * Stores the id for a later send and requests the list; the answer comes back through
     * getReWardListSuc or getReWardListFul.
     */
    public void setRewardData(String articleid) {
        this.articleid = articleid;
        checkFirstPayUserPresenter.getRewardList(articleid, source);

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.email_sign_in_button) {
            MobclickAgent.onEvent(context,"reward_confirm");
            // The dialog is closed before the login check, so it is gone both when login opens and
            // when the vote request starts.
            dialogUtils.dismissDialog();
            if (ReaderApplication.user == null) {
                goLogin();
            } else {
                // Only count_source depends on the host: read_rewardstars inside ReadActivity,
                // bookdetail_rewardstars elsewhere. Example: giftNum 2 sends num "2".
                if(context instanceof ReadActivity) {
                    voteMonth(articleid, "" + ReaderApplication.user.getUserid(), "" + giftNum,"read_rewardstars");
                }else{
                    voteMonth(articleid, "" + ReaderApplication.user.getUserid(), "" + giftNum,"bookdetail_rewardstars");
                }
            }
        } else if (id == R.id.gift_add) {
            // Depends on dataBean from getReWardListSuc, and userStar must parse as an int. The
            // count is raised only while below the balance and the button is disabled once it reaches it.
            // Example: userStar 3, giftNum 2, tap gives 3 and add is disabled.
            if (dataBean == null) return;
            if (giftNum < Integer.parseInt(dataBean.getUserStar())) {
                giftNum = giftNum + 1;
            }
            if (Integer.parseInt(dataBean.getUserStar()) == 0) {
                gift_add.setEnabled(false);
            } else if (giftNum >= Integer.parseInt(dataBean.getUserStar())) {
                gift_add.setEnabled(false);
            } else {
                gift_add.setEnabled(true);
            }
            tv_gift_num.setText("" + giftNum);
        } else if (id == R.id.gift_sub) {
            // Lowers the count but not below 1, then re-enables the plus control whenever the
            // count is not above the balance. Example: userStar 3, giftNum 3: a tap gives 2 and
            // enables plus again; with userStar 0 the count stays 1 and plus stays disabled.
            if (dataBean == null) return;
            if (giftNum != 1) {
                giftNum = giftNum - 1;
            }
            if (giftNum > Integer.parseInt(dataBean.getUserStar())) {
                gift_add.setEnabled(false);
            } else {
                gift_add.setEnabled(true);
            }
            tv_gift_num.setText("" + giftNum);
        }
    }

    //此时应该进入登陆界面
    public void goLogin() {
        Intent intent = new Intent();
        intent.putExtra("isOtherLogin", false);
        intent.setClassName(context, "com.zaldevex.literature.activity.LoginActivity");
        intent.putExtra("isback", true);
        context.startActivity(intent);
    }


    /**
     * Receives the result of the getPayUserInfo request started in init.
     */
    @Override
    public void getIsTop(int msg) {
        isPatUser = msg;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void getReWardListSuc(ReWardListBean.DataBean dataBean) {
        if (dataBean != null) {
            this.dataBean = dataBean;
            tvError.setVisibility(View.GONE);
            // A positive balance makes the button the vote action; an empty or zero balance
            // changes its label and disables the plus control.
            if (!TextUtils.isEmpty(dataBean.getUserStar()) && Integer.parseInt(dataBean.getUserStar()) > 0) {
                sendButton.setText("投星钻");
                gift_add.setEnabled(true);
            } else {
                sendButton.setText("如何获取星钻");
                gift_add.setEnabled(false);
            }
            // tvError also serves as the empty-list notice, shown when the star list is null or
            // empty.
            if (dataBean.getStarlist() != null && dataBean.getStarlist().size() > 0) {
                tvError.setVisibility(View.GONE);
                bulletView.setData(dataBean.getStarlist());
            } else {
                tvError.setVisibility(View.VISIBLE);
            }
            if (dataBean.getStarCount() != null && !TextUtils.isEmpty(dataBean.getStarCount())) {
                rewardNumber.setText("(" + dataBean.getStarCount() + "人赠送)");
            } else {
                rewardNumber.setText("(0人赠送)");
            }
            tv_total_nums_anyegold.setText(dataBean.getUserStar() +"枚"+ context.getString(R.string.vote_month));
            int color = getResources().getColor(R.color.common);
            // msg is reused: the ranking text built below is overwritten by the switch that
            // follows.
            String msg = null;
            if (!TextUtils.isEmpty(dataBean.getTopNum())) {
                randingTitleLl.setVisibility(View.VISIBLE);
                // Any rank up to 100 other than 0 shows the position, 0 shows the none text, and
                // ranks above 100 show the far-away text. Example: topNum "3" gives the ranking
                // line with "第 3 名" coloured.
                if (Integer.parseInt(dataBean.getTopNum()) <= 100 && Integer.parseInt(dataBean.getTopNum()) != 0) {
                    msg = "本月作品星钻排行：第 " + dataBean.getTopNum() + " 名";
                    getMsgColor("第 " + dataBean.getTopNum() + " 名", "",  msg, color, TitleRanding);
                } else if (Integer.parseInt(dataBean.getTopNum()) == 0) {
                    msg = "本月作品星钻排行：无";
                    getMsgColor("无", "", msg, color, TitleRanding);
                } else {
                    msg = "本月作品星钻排行：千里之外";
                    getMsgColor("千里之外", "", msg, color, TitleRanding);
                }
            }


            if ( !TextUtils.isEmpty(dataBean.getTopNum())) {
                randingTitleLl.setVisibility(View.VISIBLE);

                // Ranks 0 to 5 and 10 have their own line; every other rank shows the monthly
                // count and needNum, the stars still needed to catch the rank above.
                switch (Integer.parseInt(dataBean.getTopNum())) {
                    case 0:
                        msg = "还未进入排行，抓紧投星钻，为喜欢的作品打call吧~";
                        break;
                    case 1:
                        msg = "本月收获星钻：" + dataBean.getStarMonthCount() + "枚，收自己的星钻，让第二名追去吧~";
                        break;
                    case 2:
                        msg = "本月收获星钻：" + dataBean.getStarMonthCount() + "枚，喜欢的作品已遭到碾压，快帮帮他吧~";
                        break;
                    case 3:
                        msg = "本月收获星钻：" + dataBean.getStarMonthCount() + "枚，喜欢的作品名落孙山，快来支持作品上位吧~";
                        break;
                    case 4:
                        msg = "本月收获星钻：" + dataBean.getStarMonthCount() + "枚，再不支持我，我就要跳崖啦~";
                        break;
                    case 5:
                        msg = "本月收获星钻：" + dataBean.getStarMonthCount() + "枚，我是个渺小的星辰，你是否注意到了我，快来支持我成为大神吧~";
                        break;
                    case 10:
                        msg = "本月收获星钻：" + dataBean.getStarMonthCount() + "枚，千里之行，始于足下，在不打赏，我就退出江湖从此不问世事~";
                        break;
                    default:
                        msg = "本月收获星钻：" + dataBean.getStarMonthCount() + "枚,还差" + dataBean.getNeedNum() + "枚追上前一名~";
                        break;
                }

                // The monthly count decides what is coloured. A count of 0 replaces the ranking
                // line with the none text, whatever topNum said. Ranks below 6 other than 0, and
                // rank 10, colour only the count; rank 0 shows msg plain; other ranks colour the
                // count and then needNum. Example: topNum "7", starMonthCount "50", needNum "12"
                // colours 50 and then 12.
                if (!TextUtils.isEmpty(dataBean.getStarMonthCount())) {
                    if (Integer.parseInt(dataBean.getStarMonthCount()) == 0) {
                        String msg1 = "本月作品星钻排行：无";
                        getMsgColor("无", "", msg1 , color, TitleRanding);
                        TitleStart.setText("还未进入排行，抓紧投星钻，为喜欢的作品打call吧~");
                    } else if ((Integer.parseInt(dataBean.getTopNum()) < 6 && Integer.parseInt(dataBean.getTopNum()) != 0) || Integer.parseInt(dataBean.getTopNum()) == 10) {
                        getMsgColor(dataBean.getStarMonthCount(), "", msg , color, TitleStart);
                    } else if (Integer.parseInt(dataBean.getTopNum()) == 0) {
                        TitleStart.setText(msg);
                    } else {
                        getMsgColor(dataBean.getStarMonthCount(), dataBean.getNeedNum(), msg, color, TitleStart);
                    }
                } else {
                    // An empty monthly count falls back to the not-ranked prompt and leaves
                    // TitleRanding as it was set above.
                    TitleStart.setText("还未进入排行，抓紧投星钻，为喜欢的作品打call吧~");
                }
            }
        } else {
            tvError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void getReWardListFul(String msg) {
        tvError.setVisibility(View.VISIBLE);
        ToastUtils.showSingleToast(msg);
    }

    /**
     * The comment-list callbacks of FirstPatUserView are left empty, so their results are ignored
     * here.
     */
    @Override
    public void getCommentListSuc(DialogCommentBean.DataBean dialogCommentBean) {

    }

    @Override
    public void getCommentListFul(String msg) {

    }


    /**
     * Sends the vote only when a network is present. MapUtil collects articleid, userid, num and,
     * when non-empty, count_source, and getValueKeyStringMd5 signs them. The same parameters are
     * then appended to the URL in plain form.
     */
    public void voteMonth(String bookid, String userid, String num,String count_source) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
        } else {
            // A one-element array lets the anonymous callback write the URL into a variable it
            // captures.
            final String[] checkurl = {""};
            String url = "https://api.reader.example/bookDetails/voteMonthTicket?";
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, url);
            MapUtil.putKeyValue(checkMap, new String[]{"articleid", bookid, "userid", userid, "num", num});
            if(!TextUtils.isEmpty(count_source)) {
                MapUtil.putKeyValue(checkMap,new String[]{"count_source",count_source});
            }
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "bookDetails/voteMonthTicket");
            // checkurl[0] is used as a format template: the signature fills its placeholder, then
            // articleid, userid and num follow in that order.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + bookid + "&userid=" + userid + "&num=" + num;
            if(!TextUtils.isEmpty(count_source)) {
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
                        // Code 500 is handled apart: inside ReadActivity it becomes a toast.
                        // Elsewhere a DialogStartMaxView of type DetailActivity, which uses its
                        // text layout, is shown.
                        if(obj.get("code").toString().equals("500")){
                            if(context instanceof ReadActivity){
                                ToastUtils.showSingleToast(msg);
                            }else{
                                DialogStartMaxView dialogStartMaxView = new DialogStartMaxView(context,"DetailActivity");
                                dialogStartMaxView.show();
                            }
                        }else {
                            ToastUtils.showSingleToast(msg);
                        }
                        // The analytics event is sent for every response that parses, whatever its
                        // code. A missing msg or code key makes JSONObject.get throw, which jumps
                        // to the catch below and skips the event.
                        MobclickAgent.onEvent(context,"read_authorsay_confirmstar");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
