/*
 * A reward sheet for an article: on construction it inflates a layout of six gifts, a count
 * stepper, a message field and a confirm button, and passes it to DialogUtils with bottom gravity.
 * Picking a gift sets its unit price, the stepper multiplies it into totalGiftGold, and after each
 * change the total is checked against the user's balance to decide whether confirm sends a reward
 * or opens the recharge page. Sending goes through BookDetailPresenter, whose callbacks land back
 * here to show a toast and, on success with a bean, a lottery popup.
 */
package com.zaldevex.literature.uiview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.activity.LoginActivity;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.FirstPatUserView;
import com.zaldevex.literature.listener.IRewardView;
import com.zaldevex.literature.presenter.BookDetailPresenter;
import com.zaldevex.literature.presenter.CheckFirstPayUserPresenter;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.ToastUtil;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.bean.FirstPayUserBean;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * The class is its own click listener for every gift, the stepper and confirm, and it is the view
 * handed to both presenters built in init.
 */
public class DialogRewardView extends View implements View.OnClickListener, IRewardView, FirstPatUserView {
    private Context context;
    private View rewardView;
    private ImageView iv_shenhuo;
    private ImageView iv_shenge;
    private ImageView iv_faze;
    private ImageView iv_tiandao;
    private ImageView iv_xioashijie;
    private ImageView iv_yuzou;
    private TextView gift_add;
    private TextView gift_sub;
    private TextView tv_gift_num;
    /**
     * Selection state starts at gift 1 with unit price 200 and count 1, matching the highlight
     * init draws; every handler keeps totalGiftGold equal to preGift × giftNum.
     */
    private int giftNum = 1;
    private int giftId = 1;
    private int preGift = 200;
    private int totalGiftGold = 200;
    private int currentGiftItem = 1;
    private TextView tv_total_nums_anyegold;

    private EditText edit_send_message;
    private Button email_sign_in_button;
    private BookDetailPresenter bookDetailPresenter;
    private String articleid;
    /**
     * dialog holds the lottery popup built anew on each successful reward; dialogUtils holds the
     * reward sheet itself.
     */
    private DialogUtils dialog;
    private DialogUtils dialogUtils;


    public DialogRewardView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DialogRewardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DialogRewardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    private int current_model = 0; //0是可以打赏，1是不可以打赏

    /**
     * user.remain
     * 如果余额不足则修改一下打赏按钮的内容。
     */
    private void judgeMoneyNoEnough() {
        //判断现在的余额是否够该次打赏。如果不够则修改为充值。
        if (ReaderApplication.user != null) {
            // The balance string is parsed as a double and compared with the int total; for
            // example a total of 800 against "500.5" fails, so the button asks to recharge and
            // current_model becomes 1. With no ReaderApplication.user nothing changes, so
            // current_model keeps its last value (0 at start).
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


    private TextView tv1;
    private TextView get_book_coups;
    boolean editTypeFlag = false;
    private int isPayUser = 0;
    private ToastUtil toastUtil;
    /**
     * Order matters: tv_gift_num and the confirm button are looked up before judgeMoneyNoEnough
     * and initGiftSelect, which write to them.
     */
    private void init() {
        toastUtil = new ToastUtil();
        bookDetailPresenter = new BookDetailPresenter(this);
        // The first-pay check only starts when CommonApp.user is set; the presenter is given this
        // object as its view.
        CheckFirstPayUserPresenter checkFirstPayUserPresenter = new CheckFirstPayUserPresenter(this);
        if (CommonApp.user != null) {
            checkFirstPayUserPresenter.getPayUserInfo(CommonApp.user.getUserid());
        }
        dialogUtils = new DialogUtils();
        // 加载Layout
        rewardView = LayoutInflater.from(context).inflate(R.layout.reward_view , null) ;
        edit_send_message = (EditText) rewardView.findViewById(R.id.edit_send_message);
        // Tapping the close image only hides the sheet; gift, count and message stay as they were
        // for the next showPop.
        rewardView.findViewById(R.id.image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogUtils != null){
                    dialogUtils.dismissDialog();
                }
            }
        });
        // The hint starts as gift 1's default message and each gift tap swaps in that gift's, so
        // the hint previews what an empty message will send.
        edit_send_message.setHint(context.getString(R.string.gift_1_msg));
        edit_send_message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set true just before the test, so the block runs on every tap of the
                // field.
                editTypeFlag = true;
                if(editTypeFlag == true){
                    editTypeFlag = false;
                    edit_send_message.setHint("");
                    edit_send_message.setCursorVisible(true);
                    // The cursor is placed after any existing text. Clearing the hint here does
                    // not change what an empty message sends.
                    edit_send_message.setSelection(edit_send_message.getText().toString().length());
                }
            }
        });
        tv_gift_num = (TextView) rewardView.findViewById(R.id.tv_gift_num);
        tv_total_nums_anyegold = (TextView) rewardView.findViewById(R.id.tv_total_nums_anyegold);
        email_sign_in_button = (Button) rewardView.findViewById(R.id.email_sign_in_button);
        email_sign_in_button.setOnClickListener(this);
        // Runs once the confirm button exists, so its label matches the starting total of 200
        // before the sheet goes to DialogUtils.
        judgeMoneyNoEnough();
        dialogUtils.displayDialog(context, rewardView, Gravity.BOTTOM,null);

        gift_add = (TextView) rewardView.findViewById(R.id.gift_add);
        gift_sub = (TextView) rewardView.findViewById(R.id.gift_sub);
        gift_add.setOnClickListener(this);
        gift_sub.setOnClickListener(this);
        // initGiftSelect already resets the selection; the second initSelected plus the next line
        // leave gift 1 highlighted and the rest gray.
        initGiftSelect();
        initSelected();
        iv_shenhuo.setBackgroundResource(R.drawable.sold_round);
        tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
    }


    /**
     * 初始化礼物选择
     */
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
     * 归零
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
     * 给六个礼物进行点击事件的监听。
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
     * Maps giftId 1–6 onto the six default messages by index giftId - 1, so giftId 3 yields
     * gift_3_msg; giftId must stay in that range.
     */
    private String giftDefaultMsg() {
        int[] msgs = {R.string.gift_1_msg, R.string.gift_2_msg, R.string.gift_3_msg,
                R.string.gift_4_msg, R.string.gift_5_msg, R.string.gift_6_msg};
        return context.getString(msgs[giftId - 1]);
    }

    /**
     * 这个自定义View的弹窗方法
     */
    public void showPop (View view){
        // The balance is rechecked each time the sheet is shown, since it may have changed after
        // construction.
        judgeMoneyNoEnough();
        dialogUtils.showDialog();
    }
    public void showPop (){
        judgeMoneyNoEnough();
        dialogUtils.showDialog();
    }
    /**
     * 这个自定义View的弹窗关闭方法
     */
    public void dismiss (){
        // Guarded by isShowing, so when confirm and then a failure callback both call it, only the
        // first call dismisses.
        if (dialogUtils.isShowing()){
            dialogUtils.dismissDialog();
        }
    }

    /**
     * 初始化/本次被打赏的文章articleid
     */
    public void setRewardData(String articleid) {
        // articleid stays null until this is called, and confirm passes it to the presenter as is.
        this.articleid = articleid;
    }

    @Override
    public void onClick(View v) {
        // v.getId() routes every click this class listens to; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.iv_shenhuo:
                // The boolean from PackageNameUtils only picks which of two analytics event names
                // is logged; the selection logic after it is the same either way.
                if (PackageNameUtils.getPackageNames(context)) {
                    MobclickAgent.onEvent(context, "reward_shenhuo");
                } else {
                    MobclickAgent.onEvent(context, "reward_fantuan");
                }
                // Re-tapping the gift already selected changes nothing, so its count and total are
                // kept; tapping another resets the count to 1 and the total to that gift's price.
                if (currentGiftItem != 1) {
                    currentGiftItem = 1;
                    preGift = 200;
                    totalGiftGold = preGift;
                    initSelected();
                    iv_shenhuo.setBackgroundResource(R.drawable.sold_round);
                    giftId = 1;
                    // The total shows as the number followed by the gold_name string, e.g. 200
                    // plus that label.
                    tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
                    edit_send_message.setHint(context.getString(R.string.gift_1_msg));
                    judgeMoneyNoEnough();
                }
                break;
            case R.id.iv_shenge:
                if (PackageNameUtils.getPackageNames(context)) {
                    MobclickAgent.onEvent(context, "reward_xunishenge");
                } else {
                    MobclickAgent.onEvent(context, "reward_yuwancumian");
                }
                if (currentGiftItem != 2) {
                    currentGiftItem = 2;
                    preGift = 800;
                    totalGiftGold = preGift;
                    initSelected();
                    giftId = 2;
                    iv_shenge.setBackgroundResource(R.drawable.sold_round);
                    tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
                    edit_send_message.setHint(context.getString(R.string.gift_2_msg));
                    judgeMoneyNoEnough();
                }
                break;
            case R.id.iv_faze:
                if (PackageNameUtils.getPackageNames(context)) {
                    MobclickAgent.onEvent(context, "reward_fazezhiguang");
                } else {
                    MobclickAgent.onEvent(context, "reward_guoqiaomixian");
                }
                if (currentGiftItem != 3) {
                    currentGiftItem = 3;
                    preGift = 2000;
                    totalGiftGold = preGift;
                    initSelected();
                    giftId = 3;
                    iv_faze.setBackgroundResource(R.drawable.sold_round);
                    tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
                    edit_send_message.setHint(context.getString(R.string.gift_3_msg));
                    judgeMoneyNoEnough();
                }
                break;
            case R.id.iv_tiandao:
                if (PackageNameUtils.getPackageNames(context)) {
                    MobclickAgent.onEvent(context, "reward_tiandaosuipian");
                } else {
                    MobclickAgent.onEvent(context, "reward_keleji");
                }
                if (currentGiftItem != 4) {
                    currentGiftItem = 4;
                    preGift = 10000;
                    totalGiftGold = preGift;
                    initSelected();
                    giftId = 4;
                    iv_tiandao.setBackgroundResource(R.drawable.sold_round);
                    tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
                    edit_send_message.setHint(context.getString(R.string.gift_4_msg));
                    judgeMoneyNoEnough();
                }
                break;
            case R.id.iv_xioashijie:
                if (PackageNameUtils.getPackageNames(context)) {
                    MobclickAgent.onEvent(context, "reward_xiaoshijie");
                } else {
                    MobclickAgent.onEvent(context, "reward_haohuashousi");
                }
                if (currentGiftItem != 5) {
                    currentGiftItem = 5;
                    preGift = 50000;
                    totalGiftGold = preGift;
                    initSelected();
                    giftId = 5;
                    iv_xioashijie.setBackgroundResource(R.drawable.sold_round);
                    tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
                    edit_send_message.setHint(context.getString(R.string.gift_5_msg));
                    judgeMoneyNoEnough();
                }
                break;
            case R.id.iv_yuzou:
                if (PackageNameUtils.getPackageNames(context)) {
                    MobclickAgent.onEvent(context, "reward_hongmengyuzhou");
                } else {
                    MobclickAgent.onEvent(context, "reward_haixianshengyan");
                }
                if (currentGiftItem != 6) {
                    currentGiftItem = 6;
                    // Setting totalGiftGold after initSelected gives the same result as the other
                    // cases, since initSelected changes only the count, its label and the
                    // highlights.
                    preGift = 100000;
                    initSelected();
                    giftId = 6;
                    totalGiftGold = preGift;
                    iv_yuzou.setBackgroundResource(R.drawable.sold_round);
                    tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
                    edit_send_message.setHint(context.getString(R.string.gift_6_msg));
                    judgeMoneyNoEnough();
                }
                break;
            case R.id.gift_sub:
                // The count never drops below 1; tapping minus at 1 still rewrites the same total
                // and rechecks the balance.
                if (giftNum == 1) {
                } else {
                    giftNum--;
                }
                tv_gift_num.setText("" + giftNum);
                // For example gift 3 (2000) at count 3 gives 6000; one minus tap gives 2 × 2000 =
                // 4000.
                totalGiftGold = preGift * giftNum;
                tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
                judgeMoneyNoEnough();
                break;
            case R.id.gift_add:
                // There is no upper bound on the count here; each tap recomputes the total and may
                // flip the button to recharge.
                giftNum++;
                tv_gift_num.setText("" + giftNum);
                totalGiftGold = preGift * giftNum;
                tv_total_nums_anyegold.setText(totalGiftGold + context.getString(R.string.gold_name));
                judgeMoneyNoEnough();
                break;
            case R.id.email_sign_in_button:
                MobclickAgent.onEvent(context, "reward_confirm"); //点击确认打赏
                // The sheet is closed before any branch, so login, reward and recharge all start
                // with it hidden.
                dismiss();
                // Without CommonApp.user the reward is not attempted; the login screen opens with
                // isOtherLogin set to false.
                if (CommonApp.user == null) {//未登录
                    Intent intent = new Intent();
                    intent.putExtra("isOtherLogin", false);
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // current_model reflects the last judgeMoneyNoEnough call, made after each
                    // gift or count change and on each showPop.
                    if (current_model == 0) { //正常允许打赏。
                        // An empty message falls back to the selected gift's default text.
                        if (!TextUtils.isEmpty(edit_send_message.getText().toString()))
                            bookDetailPresenter.reward(articleid, "" + CommonApp.user.getUserid(), "" + giftNum, edit_send_message.getText().toString(), "" + giftId);
                        else
                            bookDetailPresenter.reward(articleid, "" + ReaderApplication.user.getUserid(), "" + giftNum, giftDefaultMsg(), "" + giftId);
                    } else { //不允许打赏。直接去充值界面
                        // When the balance is short, the recharge page opens in AdvActivity with
                        // source "pay" instead of sending anything.
                        Intent intent = new Intent();
                        intent.putExtra("url", "https://api.reader.example/pay/payIndexH5");
                        intent.putExtra("source", "pay");
                        intent.setClass(context, AdvActivity.class);
                        context.startActivity(intent);
                    }
                }
        }
    }


    @Override
    public void rewardSuccess(String msg, FirstPayUserBean bean) {
        toastUtil.showTextToast(msg, context);
        if (bean != null) {
            initDialog();
            dialog.showDialog();
            String str = "恭喜你,获得" + bean.getDrawNum() + "次抽奖机会";
            String str2 = "100%中奖呦,幸运值:"+bean.getLucky();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(context.getString(R.color.common)));
            SpannableStringBuilder spanText = new SpannableStringBuilder(str);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(60);
            String cpcs = "恭喜你,获得";
            int drawNumLength = String.valueOf(bean.getDrawNum()).length();
            // The span covers only the digits after the six-character prefix; for drawNum 3 the
            // text is 恭喜你,获得3次抽奖机会 and the span runs from 6 to 7. AbsoluteSizeSpan takes its size
            // in pixels.
            spanText.setSpan(absoluteSizeSpan, cpcs.length(), cpcs.length() + drawNumLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(foregroundColorSpan, cpcs.length(), cpcs.length() + drawNumLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv1.setText(spanText);
            SpannableStringBuilder spanText2 = new SpannableStringBuilder(str2);
            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(40);
            String cpcs2 = "100%中奖呦,幸运值:";
            // The same approach styles the luck value: the prefix is 12 characters, so a luck of
            // 88 is styled over 12 to 14. The one color span object is reused for both texts.
            spanText2.setSpan(absoluteSizeSpan2, cpcs2.length(), cpcs2.length() + bean.getLucky().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanText2.setSpan(foregroundColorSpan, cpcs2.length(), cpcs2.length() + bean.getLucky().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            get_book_coups.setText(spanText2);
        }
    }

    @Override
    public void rewardFailure(String msg) {
        // Failures and network errors all show the message and close the sheet if it is still
        // open.
        toastUtil.showTextToast(msg, context);
        dismiss();
    }

    @Override
    public void netError(String msg) {
        toastUtil.showTextToast(msg, context);
        dismiss();
    }

    @Override
    public void failure(String msg) {
        toastUtil.showTextToast(msg, context);
        dismiss();
    }

    /**
     * Builds a fresh popup on every call and sets tv1 and get_book_coups, which rewardSuccess
     * fills in right after; those fields are null before the first success.
     */
    private void initDialog() {
        dialog = new DialogUtils();
        View sign_dialog = LayoutInflater.from(context).inflate(R.layout.sign_dialogview, null);
        tv1 = (TextView) sign_dialog.findViewById(R.id.tv1);
        get_book_coups = (TextView) sign_dialog.findViewById(R.id.get_book_coups);
        dialog.displayDialogIsCancel(context, sign_dialog, Gravity.CENTER, 0, true, false);
        Button sign_in_button = (Button) sign_dialog.findViewById(R.id.sign_in_button);
        sign_in_button.setText("去抽奖");
        // The button closes the popup and opens the lottery page in AdvActivity.
        sign_in_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
                ToastUtils.showLongToast("去抽奖");
                Intent intent = new Intent(context, AdvActivity.class);
                intent.putExtra("url", "https://api.reader.example/activity/rewardDial");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void getIsTop(int msg) {
        isPayUser = msg;
    }
}
