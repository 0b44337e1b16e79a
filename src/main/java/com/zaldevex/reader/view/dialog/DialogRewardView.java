/*
 * Builds a bottom-sheet reward dialog in which a reader picks one of six gifts and a count, then
 * either sends a reward for the current article or opens a recharge page. Construction inflates
 * the layout, hands it to DialogRewardUtils for display and wires every button back to this
 * object's onClick. All the clicks share giftNum, preGift and totalGiftGold; after each change
 * judgeMoneyNoEnough compares the total with the user's balance and sets current_model, which
 * decides what the confirm button does. The host context must be a ReadActivity, which carries out
 * login and the reward request.
 */
package com.zaldevex.reader.view.dialog;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.reader.R;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.bean.DialogCommentBean;
import com.zaldevex.reader.view.bean.ReWardListBean;
import com.zaldevex.reader.view.presenter.CheckFirstPayUserPresenter;
import com.zaldevex.reader.view.presenter.FirstPatUserView;
import com.zaldevex.reader.view.util.DialogRewardUtils;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Extends View only to get a Context-bound object. Its visible content lives in rewardView, and
 * the dialog helper shows and hides it.
 */
public class DialogRewardView extends View implements View.OnClickListener, FirstPatUserView {


    private View rewardView;
    private EditText edit_send_message;
    private Button email_sign_in_button;
    private ImageView iv_shenhuo, iv_shenge;
    private ImageView iv_faze, iv_tiandao, iv_xioashijie, iv_yuzou;

    private TextView gift_add, gift_sub, tv_gift_num, tv_total_nums_anyegold;

    /**
     * Owns the dialog window, so show, dismiss and isShowing all go through this one instance.
     */
    private DialogRewardUtils dialogUtils;
    private String articleid;
    private CheckFirstPayUserPresenter checkFirstPayUserPresenter;

    /**
     * Count of the selected gift. initSelected resets it to 1, and the minus button never takes it
     * below 1.
     */
    private int giftNum = 1;
    private int giftId = 1;
    /**
     * Price of one unit of the selected gift. The starting values of 200 here and giftId 1 match
     * the first gift, which init highlights.
     */
    private int preGift = 200;
    /**
     * Always preGift times giftNum after a plus or minus click. When a gift is chosen it resets to
     * preGift, because initSelected sets the count back to 1.
     */
    private int totalGiftGold = 200;
    // 当前点击的是第几个礼物
    private int currentGiftItem = 1;

    //当前跳转的模式
    private int current_model = 0;
    // 编辑框内容可编辑还是不可编辑
    boolean editTypeFlag = false;

    // 是否是pat用户 默认为非Pat用户
    private int isPatUser = 0;
    private Context context;
    private ReadActivity readActivity;

    public DialogRewardView(Context context) {
        super(context);
        this.context = context;
        // The cast throws a ClassCastException unless the dialog is created from a ReadActivity,
        // and onClick later needs that activity for goLogin and reward.
        readActivity = (ReadActivity) context;
        init();
    }

    public DialogRewardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readActivity = (ReadActivity) context;
        init();
    }

    public DialogRewardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readActivity = (ReadActivity) context;
        init();
    }

    private void init() {
        this.dialogUtils = new DialogRewardUtils();
        // Passing this as the view means the presenter's answer comes back through getIsTop. The
        // request is only sent when a user is logged in.
        checkFirstPayUserPresenter = new CheckFirstPayUserPresenter(this);
        if (ReaderApplication.user != null) {
            checkFirstPayUserPresenter.getPayUserInfo(ReaderApplication.user.getUserid());
        }
        // The layout is inflated with no parent, because displayDialog places it in its own
        // window.
        rewardView = LayoutInflater.from(context).inflate(R.layout.reward_view_dialog2, null);
        dialogUtils.displayDialog(context, rewardView, Gravity.BOTTOM, null);
        edit_send_message = (EditText) rewardView.findViewById(R.id.edit_send_message);
        rewardView.findViewById(R.id.image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogUtils != null) {
                    dialogUtils.dismissDialog();
                }
            }
        });
        edit_send_message.setHint(context.getString(R.string.gift_1_msg));
        // Tapping the field clears the per-gift hint and puts the cursor at the end of any typed
        // text, so the placeholder no longer shows as content.
        edit_send_message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editTypeFlag = true;
                if (editTypeFlag) {
                    editTypeFlag = false;
                    edit_send_message.setHint("");
                    edit_send_message.setCursorVisible(true);
                    edit_send_message.setSelection(edit_send_message.getText().toString().length());
                }

            }
        });
        // These lookups must run before initGiftSelect, because initSelected writes to
        // tv_gift_num. email_sign_in_button must also be found before judgeMoneyNoEnough, which
        // sets its text.
        tv_gift_num = (TextView) rewardView.findViewById(R.id.tv_gift_num);
        tv_total_nums_anyegold =  (TextView) rewardView.findViewById(R.id.tv_total_nums_anyegold);
        email_sign_in_button = (Button) rewardView.findViewById(R.id.email_sign_in_button);
        email_sign_in_button.setOnClickListener(this);
        judgeMoneyNoEnough();
        gift_add = (TextView) rewardView.findViewById(R.id.gift_add);
        gift_sub = (TextView) rewardView.findViewById(R.id.gift_sub);

        gift_add.setOnClickListener(this);
        gift_sub.setOnClickListener(this);

        // Gift views are found and every highlight is cleared, then the first gift gets the
        // selected background to match currentGiftItem 1.
        initGiftSelect();
        initSelected();
        iv_shenhuo.setBackgroundResource(R.drawable.sold_round);
        tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
    }

    /**
     * 判断打赏金面不够金额跳转到充值界面
     */
    private void judgeMoneyNoEnough() {
        // With no logged-in user the button text and current_model keep their previous values, so
        // the first open stays in reward mode (0). The balance string is parsed as a double. For
        // example, a remain of "2000" against a total of 2400 selects mode 1, the recharge path.
        if (ReaderApplication.user != null) {
            String remain = ReaderApplication.user.getRemain();
            double integeremain = Double.parseDouble(remain);
            if (totalGiftGold <= integeremain) {
                email_sign_in_button.setText("打赏");
                current_model = 0;
            } else {
                email_sign_in_button.setText("余额不足，请充值");
                current_model = 1;
            }
        }
    }

    /**
     * 查找礼物按钮并设置点击事件
     */
    private void initGiftSelect() {

        iv_shenhuo = (ImageView) rewardView.findViewById(R.id.iv_shenhuo);
        iv_shenge = (ImageView) rewardView.findViewById(R.id.iv_shenge);
        iv_faze = (ImageView) rewardView.findViewById(R.id.iv_faze);
        iv_tiandao = (ImageView) rewardView.findViewById(R.id.iv_tiandao);
        iv_xioashijie = (ImageView) rewardView.findViewById(R.id.iv_xioashijie);
        iv_yuzou = (ImageView) rewardView.findViewById(R.id.iv_yuzou);

        // Listeners are attached before the highlights are cleared. Both are needed before init
        // sets the first gift's background.
        setGiftListener();
        initSelected();


    }

    /**
     * 初始化时将礼物按钮下的发光背景还原
     */
    private void initSelected() {
        // Puts the count back to 1 and greys all six gift backgrounds. The caller then highlights
        // the one chosen gift and resets totalGiftGold to match.
        giftNum = 1;
        tv_gift_num.setText(giftNum + "");
        iv_shenhuo.setBackgroundResource(R.drawable.sold_round_white_gray);
        iv_shenge.setBackgroundResource(R.drawable.sold_round_white_gray);
        iv_faze.setBackgroundResource(R.drawable.sold_round_white_gray);
        iv_tiandao.setBackgroundResource(R.drawable.sold_round_white_gray);
        iv_xioashijie.setBackgroundResource(R.drawable.sold_round_white_gray);
        iv_yuzou.setBackgroundResource(R.drawable.sold_round_white_gray);

    }

    /**
     * 给所有的Iamgeview设置点击事件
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
     * Works like the no-argument showPop; the view argument is not read. The balance is checked
     * again on every show so the button reflects the current balance.
     */
    public void showPop(View view) {
        judgeMoneyNoEnough();
        dialogUtils.showDialog();
    }

    public boolean isShowPop() {
        return dialogUtils.isShowing();
    }

    public void showPop() {
        judgeMoneyNoEnough();
        dialogUtils.showDialog();
    }

    /**
     * Only dismisses when the dialog is showing, so calling it twice does nothing the second time.
     */
    public void dismiss() {
        if (dialogUtils.isShowing()) {
            dialogUtils.dismissDialog();
        }
    }

    /**
     * Stores the article id that the confirm click sends with the reward.
     */
    public void setRewardData(String articleid) {
        this.articleid = articleid;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.email_sign_in_button) {
            MobclickAgent.onEvent(context, "reward_confirm");
            // The dialog closes before the login check, so it closes on every confirm path: login,
            // reward or recharge.
            dialogUtils.dismissDialog();
            if (ReaderApplication.user == null) {
                readActivity.goLogin();
            } else {
                // Mode 0 sends the reward as strings through the activity. If the field is empty
                // the current hint goes as the message. That hint is the gift's default text
                // unless the field was tapped, which sets it to "".
                if (current_model == 0) {
                    if (!TextUtils.isEmpty(edit_send_message.getText().toString())) {
                        readActivity.reward(articleid, ReaderApplication.user.getUserid() + "", giftNum + "", edit_send_message.getText().toString(), giftId + "");
                    } else {
                        readActivity.reward(articleid, ReaderApplication.user.getUserid() + "", giftNum + "", edit_send_message.getHint().toString(), giftId + "");
                    }
                } else if (current_model == 1) {
                    // Mode 1 starts a recharge activity by class name, with url and source extras,
                    // instead of sending anything.
                    Intent intent = new Intent();
                    intent.putExtra("url", "https://api.reader.example/pay/payIndexH5");
                    intent.putExtra("source", "pay");
                    intent.setClassName(context, "com.zaldevex.literature.activity.AdvActivity");
                    context.startActivity(intent);
                }

            }
        //打赏加减
        } else if (id == R.id.gift_add) {
            // The total is recalculated from the unit price. For example, the 800 gift after two
            // plus clicks gives giftNum 3 and a total of 2400, and the balance is then checked
            // again.
            giftNum = ++giftNum;
            tv_gift_num.setText(giftNum + "");

            totalGiftGold = preGift * giftNum;
            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));

            judgeMoneyNoEnough();
        } else if (id == R.id.gift_sub) {

            // The count stops at 1, so repeated minus clicks on one unit only redraw the same 1
            // and price.
            if (giftNum == 1) {//礼物数量最少只能是1
                giftNum = 1;
            } else {
                giftNum = --giftNum;
            }
            tv_gift_num.setText(giftNum + "");

            totalGiftGold = preGift * giftNum;
            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));

            judgeMoneyNoEnough();


        } else if (id == R.id.iv_shenhuo) {

            // The boolean from PackageNameUtils chooses which of two analytics event names is
            // logged for this gift. Each gift branch below has its own pair of names.
            if (PackageNameUtils.getPackageNames(context)) {
                MobclickAgent.onEvent(context, "reward_shenhuo");
            } else {
                MobclickAgent.onEvent(context, "reward_fantuan");
            }


            // Re-tapping the selected gift returns after the analytics event, leaving the count
            // and total as they are. Only a switch to a different gift resets them.
            if (currentGiftItem == 1)
                return;
            currentGiftItem = 1;
            // Each gift branch sets four values together: currentGiftItem and giftId to its
            // position 1 to 6, a fixed unit price, and a matching hint string. Gift 1 uses 200,
            // and the others use 800, 2000, 10000, 50000 and 100000.
            preGift = 200;
            totalGiftGold = preGift;
            initSelected();
            iv_shenhuo.setBackgroundResource(R.drawable.sold_round);

            giftId = 1;
            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
            edit_send_message.setHint(context.getString(R.string.gift_1_msg));

            judgeMoneyNoEnough();

        } else if (id == R.id.iv_shenge) {

            if (PackageNameUtils.getPackageNames(context)) {
                MobclickAgent.onEvent(context, "reward_xunishenge");
            } else {
                MobclickAgent.onEvent(context, "reward_yuwancumian");
            }


            if (currentGiftItem == 2)
                return;

            currentGiftItem = 2;
            preGift = 800;
            totalGiftGold = preGift;
            initSelected();
            giftId = 2;
            iv_shenge.setBackgroundResource(R.drawable.sold_round);
            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
            edit_send_message.setHint(context.getString(R.string.gift_2_msg));
            judgeMoneyNoEnough();

        } else if (id == R.id.iv_faze) {

            if (PackageNameUtils.getPackageNames(context)) {
                MobclickAgent.onEvent(context, "reward_fazezhiguang");
            } else {
                MobclickAgent.onEvent(context, "reward_guoqiaomixian");
            }


            if (currentGiftItem == 3)
                return;
            currentGiftItem = 3;
            preGift = 2000;
            totalGiftGold = preGift;
            initSelected();
            giftId = 3;
            iv_faze.setBackgroundResource(R.drawable.sold_round);

            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
            edit_send_message.setHint(context.getString(R.string.gift_3_msg));
            judgeMoneyNoEnough();

        } else if (id == R.id.iv_tiandao) {

            if (PackageNameUtils.getPackageNames(context)) {
                MobclickAgent.onEvent(context, "reward_tiandaosuipian");
            } else {
                MobclickAgent.onEvent(context, "reward_keleji");
            }


            if (currentGiftItem == 4)
                return;
            currentGiftItem = 4;

            preGift = 10000;
            initSelected();
            totalGiftGold = preGift;
            giftId = 4;
            iv_tiandao.setBackgroundResource(R.drawable.sold_round);

            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
            edit_send_message.setHint(context.getString(R.string.gift_4_msg));
            judgeMoneyNoEnough();

        } else if (id == R.id.iv_xioashijie) {

            if (PackageNameUtils.getPackageNames(context)) {
                MobclickAgent.onEvent(context, "reward_xiaoshijie");
            } else {
                MobclickAgent.onEvent(context, "reward_haohuashousi");
            }


            if (currentGiftItem == 5)
                return;
            currentGiftItem = 5;
            preGift = 50000;
            initSelected();
            totalGiftGold = preGift;
            giftId = 5;
            iv_xioashijie.setBackgroundResource(R.drawable.sold_round);

            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
            edit_send_message.setHint(context.getString(R.string.gift_5_msg));
            judgeMoneyNoEnough();

        } else if (id == R.id.iv_yuzou) {

            if (PackageNameUtils.getPackageNames(context)) {
                MobclickAgent.onEvent(context, "reward_hongmengyuzhou");
            } else {
                MobclickAgent.onEvent(context, "reward_haixianshengyan");
            }


            if (currentGiftItem == 6)
                return;
            currentGiftItem = 6;

            preGift = 100000;
            initSelected();
            totalGiftGold = preGift;
            giftId = 6;
            iv_yuzou.setBackgroundResource(R.drawable.sold_round);
            edit_send_message.setHint(context.getString(R.string.gift_6_msg));
            tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
            judgeMoneyNoEnough();

        }
    }


    /**
     * Called by the presenter with the result of getPayUserInfo. The value is stored in isPatUser.
     */
    @Override
    public void getIsTop(int msg) {
        isPatUser = msg;
    }

    @Override
    public void getReWardListSuc(ReWardListBean.DataBean dataBean) {

    }

    @Override
    public void getReWardListFul(String msg) {

    }

    @Override
    public void getCommentListSuc(DialogCommentBean.DataBean dialogCommentBean) {

    }

    @Override
    public void getCommentListFul(String msg) {

    }
}
