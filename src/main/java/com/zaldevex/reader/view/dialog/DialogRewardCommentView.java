/*
 * A reward dialog for the reading screen. It inflates a layout, shows it at the bottom of the
 * screen through DialogUtils, and lets the user pick one of six gifts and a quantity. A running
 * gold total is checked against the logged-in user's remaining balance. The send button either
 * passes the article id, user id, quantity, gift message and gift id to ReadActivity.reward, opens
 * a charge page when the balance is short, or sends the user to log in when nobody is logged in.
 * The presenter calls back with the reward list, which goes to the bullet view, and with a
 * paying-user flag.
 */
package com.zaldevex.reader.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.reader.R;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.bean.DialogCommentBean;
import com.zaldevex.reader.view.bean.ReWardListBean;
import com.zaldevex.reader.view.presenter.CheckFirstPayUserPresenter;
import com.zaldevex.reader.view.presenter.FirstPatUserView;
import com.zaldevex.reader.view.readView.BulletView;
import com.zaldevex.reader.view.util.DialogUtils;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class DialogRewardCommentView extends View implements View.OnClickListener, FirstPatUserView {
    /**
     * Hosting context, used for inflating the layout, reading string resources, sending analytics
     * events and starting the charge activity.
     */
    private final Context context;
    private String articleid;
    private DialogUtils dialogUtils;
    private BulletView bulletView;
    private View rewardView;
    private ImageView imageClose;
    private TextView rewardNumber;
    private Button sendButton;
    private CheckFirstPayUserPresenter checkFirstPayUserPresenter;
    private TextView tvError;
    private ReWardListBean.DataBean dataBean;
    private TextView gift_add;
    private TextView gift_sub;
    /**
     * Quantity of the selected gift. The subtract handler keeps it at 1 or more, and initSelected
     * resets it to 1 whenever the gift changes.
     */
    private int giftNum = 1;
    private TextView tv_gift_num;
    private TextView tv_total_nums_anyegold;
    private ImageView iv_shenhuo;
    private ImageView iv_shenge;
    private ImageView iv_faze;
    private ImageView iv_tiandao;
    private ImageView iv_xioashijie;
    private ImageView iv_yuzou;
    /**
     * Gift id sent with the reward call, from 1 to 6, matching whichever image is highlighted.
     */
    private int giftId = 1;
    /**
     * Unit price of the selected gift. The default of 200 matches the first gift, which init
     * highlights.
     */
    private int preGift = 200;
    /**
     * Always recomputed as preGift times giftNum. For example, the second gift (800) at quantity 3
     * gives 2400.
     */
    private int totalGiftGold = 200;
    /**
     * Index of the highlighted gift, used to ignore a repeat tap on the gift that is already
     * selected.
     */
    private int currentGiftItem = 1;
    private String edit_send_message;
    /**
     * Set only by judgeMoneyNoEnough. A value of 0 means the balance covers the total and send
     * rewards; 1 means send opens the charge page.
     */
    private int current_model = 0;
    /**
     * Set only when the hosting context is a ReadActivity. The send button's login and reward
     * calls go through it.
     */
    private ReadActivity readActivity;
    boolean editTypeFlag = false;
    /**
     * 来源
     */
    private String source;
    /**
     * Holds the value delivered by the presenter's getIsTop callback.
     */
    private int isPatUser = 0;

    public DialogRewardCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (context instanceof ReadActivity) {
            readActivity = (ReadActivity) context;
        }
        init();
    }

    public DialogRewardCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (context instanceof ReadActivity) {
            readActivity = (ReadActivity) context;
        }
        init();
    }

    /**
     * The source string is kept and later passed to the presenter together with the article id
     * when the reward list is requested.
     */
    public DialogRewardCommentView(Context context, String source) {
        super(context);
        this.context = context;
        this.source = source;
        if (context instanceof ReadActivity) {
            readActivity = (ReadActivity) context;
        }

        init();
    }


    /**
     * Called by every constructor, so the dialog is built and handed to DialogUtils as soon as the
     * view is constructed.
     */
    private void init() {
        dialogUtils = new DialogUtils();
        checkFirstPayUserPresenter = new CheckFirstPayUserPresenter(this);

        // The paying-user query runs only for a logged-in user. Its answer arrives later through
        // getIsTop.
        if (ReaderApplication.user != null) {
            checkFirstPayUserPresenter.getPayUserInfo(ReaderApplication.user.getUserid());
        }

        // Inflated with no parent because the layout lives inside the dialog, not inside this
        // view.
        rewardView = LayoutInflater.from(context).inflate(R.layout.reward_view_dialog, null);

        // 礼物提醒消息
        edit_send_message = context.getString(R.string.gift_1_msg);

        rewardNumber = rewardView.findViewById(R.id.rewardViewDialog_tv_rewardNumber);
        imageClose = rewardView.findViewById(R.id.image);
        bulletView = rewardView.findViewById(R.id.dialogRewardComment_bv);
        imageClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }

        });

        tvError = rewardView.findViewById(R.id.dialogRewardCommentTv_error);
        tv_gift_num = (TextView) rewardView.findViewById(R.id.tv_gift_num);
        tv_total_nums_anyegold = (TextView) rewardView.findViewById(R.id.tv_total_nums_anyegold);

        // The send button has to be found before judgeMoneyNoEnough runs, because that method sets
        // the button's label.
        sendButton = (Button) rewardView.findViewById(R.id.email_sign_in_button);
        sendButton.setOnClickListener(this);

        // 创建dialog.
        /**刚开始进来，判断是否够赏*/
        judgeMoneyNoEnough();
        dialogUtils.displayDialog(context, rewardView, Gravity.BOTTOM, null);
        gift_add = (TextView) rewardView.findViewById(R.id.gift_add);
        gift_sub = (TextView) rewardView.findViewById(R.id.gift_sub);
        gift_add.setOnClickListener(this);
        gift_sub.setOnClickListener(this);

        // initGiftSelect assigns the six gift images, so it must run before the next line
        // highlights the first gift to match the defaults giftId 1 and preGift 200.
        initGiftSelect();
        initSelected();
        iv_shenhuo.setBackgroundResource(R.drawable.sold_round);
        tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));

    }

    /**
     * 判断钱够不够用
     */
    private void judgeMoneyNoEnough() {
        // With no logged-in user, the button label and current_model keep their previous values.
        if (ReaderApplication.user != null) {
            String remain = ReaderApplication.user.getRemain();
            // The balance is held as a string and parsed to a double. For example, a remaining
            // balance of "1500" against a total of 2000 gives the insufficient label and mode 1.
            double integeremain = Double.parseDouble(remain);

            // Equality counts as enough: a total of 200 against a balance of 200 keeps mode 0.
            if (totalGiftGold <= integeremain) {
                sendButton.setText("打赏");
                current_model = 0;
            } else {
                sendButton.setText("余额不足，请充值");
                current_model = 1;
            }
        }
    }

    private void initGiftSelect() {
        iv_shenhuo = (ImageView) rewardView.findViewById(R.id.iv_shenhuo);
        iv_shenge = (ImageView) rewardView.findViewById(R.id.iv_shenge);
        iv_faze = (ImageView) rewardView.findViewById(R.id.iv_faze);
        iv_tiandao = (ImageView) rewardView.findViewById(R.id.iv_tiandao);
        iv_xioashijie = (ImageView) rewardView.findViewById(R.id.iv_xioashijie);
        iv_yuzou = (ImageView) rewardView.findViewById(R.id.iv_yuzou);

        setGiftListener();
        initSelected();
    }

    /**
     * Resets the quantity to 1 and greys out every gift. Callers then highlight one gift and set
     * the totals themselves, since this method leaves totalGiftGold and preGift untouched.
     */
    private void initSelected() {
        giftNum = 1;
        tv_gift_num.setText("" + giftNum);

        iv_shenhuo.setBackgroundResource(R.drawable.sold_round_white_gray);
        iv_shenge.setBackgroundResource(R.drawable.sold_round_white_gray);
        iv_faze.setBackgroundResource(R.drawable.sold_round_white_gray);
        iv_tiandao.setBackgroundResource(R.drawable.sold_round_white_gray);
        iv_xioashijie.setBackgroundResource(R.drawable.sold_round_white_gray);
        iv_yuzou.setBackgroundResource(R.drawable.sold_round_white_gray);
    }

    /**
     * All six gift images share this view's onClick, which tells them apart by view id.
     */
    private void setGiftListener() {
        iv_shenhuo.setOnClickListener(this);
        iv_shenge.setOnClickListener(this);
        iv_faze.setOnClickListener(this);
        iv_tiandao.setOnClickListener(this);
        iv_xioashijie.setOnClickListener(this);
        iv_yuzou.setOnClickListener(this);

    }


    /**
     * Shows the dialog without touching the bullet view. The argument is not read.
     */
    public void showPop(View view) {
        dialogUtils.showDialog();
    }
 
    public boolean isShowPop() {
        return dialogUtils.isShowing();
    }

    /**
     * Stopping and then starting the timer makes the bullet view scroll from a fresh start each
     * time the dialog opens.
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


    // 关闭dialog.
    public void dismiss() {
        // The isShowing check turns a close on an already hidden dialog into a no-op.
        if (dialogUtils.isShowing()) {
            dialogUtils.dismissDialog();
        }
    }


    // 获取数据.
    public void setRewardData(String articleid) {
        // The stored article id is the one the send button later passes to ReadActivity.reward.
        // The list itself arrives through getReWardListSuc or getReWardListFul.
        this.articleid = articleid;
        checkFirstPayUserPresenter.getRewardList(articleid, source);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.email_sign_in_button) {
            MobclickAgent.onEvent(context, "reward_confirm");
            // The dialog is closed before any branch runs, so login, reward and charge all start
            // from a dismissed dialog.
            dialogUtils.dismissDialog();
            if (ReaderApplication.user == null) {
                readActivity.goLogin();
            } else {
                // The mode reflects the most recent judgeMoneyNoEnough call, which runs after
                // every quantity or gift change.
                if (current_model == 0) {
                    if (!TextUtils.isEmpty(edit_send_message.toString())) {
                        // Numeric values are sent as strings. For example, quantity 3 of gift 2
                        // becomes "3" and "2", with the message of the selected gift.
                        readActivity.reward(articleid, ReaderApplication.user.getUserid() + "", giftNum + "", edit_send_message.toString(), giftId + "");
                    } else {
                        readActivity.reward(articleid, ReaderApplication.user.getUserid() + "", giftNum + "", edit_send_message.toString(), giftId + "");
                    }
                } else if (current_model == 1) {
                    // start h5  for charge.
                    Intent intent = new Intent();
                    intent.putExtra("url", "https://api.example/pay/payIndexH5");
                    intent.putExtra("source", "pay");
                    // The charge screen is started by its class-name string, with the url and
                    // source passed as extras.
                    intent.setClassName(context, "com.zaldevex.literature.activity.AdvActivity");
                    context.startActivity(intent);
                }
            }
        } else if (id == R.id.gift_add) {
            // There is no upper limit. The total becomes preGift times the new quantity (200 times
            // 4 gives 800), and the balance is checked again.
            giftNum++;
            tv_gift_num.setText("" + giftNum);
            totalGiftGold = preGift * giftNum;
            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
            judgeMoneyNoEnough();
        } else if (id == R.id.gift_sub) {
            // The quantity stops at 1, so tapping subtract at 1 just redraws the same values.
            if (giftNum != 1) {
                giftNum--;
            }
            tv_gift_num.setText("" + giftNum);
            totalGiftGold = preGift * giftNum;
            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
            judgeMoneyNoEnough();
        } else if (id == R.id.iv_shenhuo) {
            // The analytics event name depends on PackageNameUtils.getPackageNames. The event is
            // sent on every tap, even a repeat tap, because the early return comes after it.
            if (PackageNameUtils.getPackageNames(context)) {
                MobclickAgent.onEvent(context, "reward_shenhuo");
            } else {
                MobclickAgent.onEvent(context, "reward_fantuan");
            }

            // A tap on the gift that is already selected returns here, keeping its current
            // quantity and total.
            if (currentGiftItem != 1) {
                currentGiftItem = 1;
            } else {
                return;
            }
            preGift = 200;
            // The total falls back to one unit, because initSelected below resets the quantity to
            // 1.
            totalGiftGold = preGift;

            initSelected();
            iv_shenhuo.setBackgroundResource(R.drawable.sold_round);
            giftId = 1;
            // 礼物提醒消息
            edit_send_message = context.getString(R.string.gift_1_msg);

            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
            judgeMoneyNoEnough();
        } else if (id == R.id.iv_shenge) {
            if (PackageNameUtils.getPackageNames(context)) {
                MobclickAgent.onEvent(context, "reward_xunishenge");
            } else {
                MobclickAgent.onEvent(context, "reward_yuwancumian");
            }
            if (currentGiftItem != 2) {
                currentGiftItem = 2;
            } else {
                return;
            }
            // Second gift: unit price 800, gift id 2. The steps otherwise match the first gift.
            preGift = 800;
            totalGiftGold = preGift;

            initSelected();
            giftId = 2;
            iv_shenge.setBackgroundResource(R.drawable.sold_round);
            // 礼物提醒消息
            edit_send_message = context.getString(R.string.gift_2_msg);

            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
            judgeMoneyNoEnough();
        } else if (id == R.id.iv_faze) {
            if (PackageNameUtils.getPackageNames(context)) {
                MobclickAgent.onEvent(context, "reward_fazezhiguang");
            } else {
                MobclickAgent.onEvent(context, "reward_guoqiaomixian");
            }
            if (currentGiftItem != 3) {
                currentGiftItem = 3;
            } else {
                return;
            }
            // Third gift: unit price 2000, gift id 3.
            preGift = 2000;
            totalGiftGold = preGift;

            initSelected();
            giftId = 3;
            iv_faze.setBackgroundResource(R.drawable.sold_round);
            // 礼物提醒消息
            edit_send_message = context.getString(R.string.gift_3_msg);

            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
            judgeMoneyNoEnough();
        } else if (id == R.id.iv_tiandao) {
            if (PackageNameUtils.getPackageNames(context)) {
                MobclickAgent.onEvent(context, "reward_tiandaosuipian");
            } else {
                MobclickAgent.onEvent(context, "reward_keleji");
            }
            if (currentGiftItem != 4) {
                currentGiftItem = 4;
            } else {
                return;
            }
            // Fourth gift: unit price 10000. Calling initSelected before setting the total makes
            // no difference, because it does not touch the totals.
            preGift = 10000;
            initSelected();
            totalGiftGold = preGift;

            giftId = 4;
            iv_tiandao.setBackgroundResource(R.drawable.sold_round);
            // 礼物提醒消息
            edit_send_message = context.getString(R.string.gift_4_msg);

            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
            judgeMoneyNoEnough();
        } else if (id == R.id.iv_xioashijie) {
            if (PackageNameUtils.getPackageNames(context)) {
                MobclickAgent.onEvent(context, "reward_xiaoshijie");
            } else {
                MobclickAgent.onEvent(context, "reward_haohuashousi");
            }
            if (currentGiftItem != 5) {
                currentGiftItem = 5;
            } else {
                return;
            }
            // Fifth gift: unit price 50000, gift id 5.
            preGift = 50000;
            initSelected();
            totalGiftGold = preGift;

            giftId = 5;
            iv_xioashijie.setBackgroundResource(R.drawable.sold_round);
            // 礼物提醒消息
            edit_send_message = context.getString(R.string.gift_5_msg);

            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
            judgeMoneyNoEnough();
        } else if (id == R.id.iv_yuzou) {
            if (PackageNameUtils.getPackageNames(context)) {
                MobclickAgent.onEvent(context, "reward_hongmengyuzhou");
            } else {
                MobclickAgent.onEvent(context, "reward_haixianshengyan");
            }
            if (currentGiftItem != 6) {
                currentGiftItem = 6;
            } else {
                return;
            }
            // Sixth gift: unit price 100000, gift id 6. At quantity 2 the total is 200000.
            preGift = 100000;
            initSelected();
            totalGiftGold = preGift;

            giftId = 6;
            iv_yuzou.setBackgroundResource(R.drawable.sold_round);
            // 礼物提醒消息
            edit_send_message = context.getString(R.string.gift_6_msg);

            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
            judgeMoneyNoEnough();
        }
    }

    @Override
    public void getIsTop(int msg) {
        // Stores the presenter's paying-user answer requested in init.
        isPatUser = msg;

    }

    @SuppressLint("WrongConstant")
    @Override
    public void getReWardListSuc(ReWardListBean.DataBean dataBean) {
        // A non-null result hides the error text, passes the reward list to the bullet view when
        // one is present, and shows the reward count in brackets. A null result shows the error
        // text instead.
        if (dataBean != null) {
            this.dataBean = dataBean;
            tvError.setVisibility(View.GONE);
            if (dataBean.getRewardlist() != null){
                bulletView.setData(dataBean.getRewardlist());
            }

            rewardNumber.setText("("+dataBean.getRewardCount()+"人打赏)");
        } else {
            tvError.setVisibility(View.VISIBLE);
        }

    }

    @SuppressLint("WrongConstant")
    @Override
    public void getReWardListFul(String msg) {
        // On failure the error text is shown and the presenter's message is shown as a toast.
        tvError.setVisibility(View.VISIBLE);
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Comment-list callbacks are part of the presenter interface. This dialog does nothing with
     * them.
     */
    @Override
    public void getCommentListSuc(DialogCommentBean.DataBean dialogCommentBean) {

    }

    @Override
    public void getCommentListFul(String msg) {

    }
}
