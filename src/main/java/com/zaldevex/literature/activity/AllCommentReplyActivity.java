/*
 * Shows one comment with either its replies or its gift records, and lets a signed-in user post a
 * reply with an optional amount. The "money" extra picks the mode: "true" shows gifts, anything
 * else shows replies. onCreate reads the extras, initView builds the header, the input dialog, the
 * adapter and the paging listeners, and then getData asks BookCommentPresenter for page
 * currentPage. getReplyList, failure, netError and the addCommentReply methods implement
 * ICommentReplyView and handle what those requests return. currentPage, the two row lists and
 * dataBean are shared by the paging listeners, the callbacks and the click handlers.
 */
package com.zaldevex.literature.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.SingleCommentRecyViewAdapter;
import com.zaldevex.literature.bean.ReplyCommentBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.intel.RecyclerItemBtClickListener;
import com.zaldevex.literature.listener.ICommentReplyView;
import com.zaldevex.literature.presenter.BookCommentPresenter;
import com.zaldevex.literature.uiview.CircleImageView;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.SpannableStringUtils;
import com.zaldevex.literature.util.ToastUtil;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jdsjlzx.interfaces.OnLoadMoreListener;
import jdsjlzx.interfaces.OnRefreshListener;
import jdsjlzx.recyclerview.LRecyclerView;
import jdsjlzx.recyclerview.LRecyclerViewAdapter;
import jdsjlzx.util.RecyclerViewStateUtils;
import jdsjlzx.view.LoadingFooter;

import org.apache.commons.lang3.StringUtils;

/**点击所有回复*/
public class AllCommentReplyActivity extends BaseAppActivity implements ICommentReplyView, View.OnClickListener, RecyclerItemBtClickListener {
    /**
     * Paged list whose first item is the comment header; its footer state drives load-more.
     */
    private LRecyclerView all_comment_reply_lv;
    /**
     * Reply rows, used when moneyBoolean is not "true". The adapter holds this same instance, so
     * the list is cleared and appended in place and never reassigned.
     */
    private List<ReplyCommentBean.DataBean.ReplyBean> replist = new ArrayList<>();
    //打赏数据
    private List<ReplyCommentBean.DataBean.MoneyListBean> moneyListBeanList = new ArrayList<>();
    private RelativeLayout rl_back;
    private BookCommentPresenter bookCommentPresenter;
    private SingleCommentRecyViewAdapter singleCommentRecyViewAdapter;
    /**
     * Id of the comment whose replies are loaded and that new replies are attached to;
     * onTitleClick overwrites it with dataBean's pid.
     */
    private String pid;
    private ToastUtil toastUtil;
    private CircleImageView logo;
    private TextView nickname;
    private TextView replyNum;
    private TextView dateline;
    private TextView message;
    private TextView reply_nums;
    private ImageView vipYonghu;
    private TextView money;
    private TextView vip_level;
    /**
     * Sent with every new reply.
     */
    private String bookId;
    private RelativeLayout rl_edit_comment;
    private DialogUtils editDialog;
    private TextView cancle_comment;
    private TextView send_comment;
    private ImageView img_jian, img_zeng;
    /**
     * Amount field in the dialog. It holds a whole number that the minus and plus buttons change,
     * and send checks it against the user's balance.
     */
    private EditText editText;
    /**
     * Shows the user's remaining balance while the dialog is open.
     */
    private TextView residue;
    /**
     * Reply text field; a row tap pre-fills it with an "@ nickname " prefix.
     */
    private EditText comment_content_edit;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Page size passed to RecyclerViewStateUtils whenever the footer state is set.
     */
    private static final int REQUEST_COUNT = 20;
    /**
     * 1 means the next response replaces the rows, and a higher page appends to them. Refresh and
     * both post callbacks reset it to 1.
     */
    private int currentPage = 1;
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();
    /**
     * Latest response. It fills the header and supplies the pid when replying to a row.
     */
    private ReplyCommentBean.DataBean dataBean;
    /**
     * "true" selects the gift list and gift count; any other value selects replies.
     */
    private String moneyBoolean;
    private View view;
    private int etvWidth;
    /**
     * Author id of the comment; addCommentReplySuccess compares it with the signed-in user's id.
     */
    private String puid;
/**
 * True only after a row tap, so send includes toUserId. The header and bottom-bar entries reset it
 * to false.
 */
private boolean isReply=false;


    /**
     * Dismisses only when the dialog is actually showing.
     */
    private void dismissDialog() {
        if (editDialog.isShowing()) {
            editDialog.dismissDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity in the shared list; onDestroy removes it.
        CommonApp.activityList.add(this);
        setContentView(R.layout.activity_all_comment_reply);
        toastUtil = new ToastUtil();
        pid = getIntent().getStringExtra("pid");
        bookId = getIntent().getStringExtra("bookid");
        puid = getIntent().getStringExtra("puid");
        moneyBoolean = getIntent().getStringExtra("money");
        // A missing or empty extra becomes "false", so later moneyBoolean.equals calls always have
        // a value.
        if (moneyBoolean == null || TextUtils.isEmpty(moneyBoolean)) {
            moneyBoolean = "false";
        }
        // Views and the adapter must exist before getData, because the response handlers write
        // into them.
        initView();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is started here and ended in onPause, so each visit is counted once.
        MobclickAgent.onPageStart("AllCommentReplyActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AllCommentReplyActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Creates the presenter on first use and requests page currentPage for pid. Callers set
     * currentPage before calling.
     */
    private void getData() {
        if (bookCommentPresenter == null) {
            bookCommentPresenter = new BookCommentPresenter(this);
        }
        bookCommentPresenter.getCommentAllReply(pid, currentPage);
    }

    private void initView() {
        rl_edit_comment = (RelativeLayout) findViewById(R.id.rl_edit_comment);
        rl_edit_comment.setOnClickListener(this);

        // The dialog is built and attached here, at the bottom of the screen; showEditDialog later
        // only shows it.
        View edit_comment_layout = getLayoutInflater().inflate(R.layout.edit_comment_layout, null);
        editDialog = new DialogUtils();
        editDialog.displayDialog(this, edit_comment_layout, Gravity.BOTTOM);
        cancle_comment = (TextView) edit_comment_layout.findViewById(R.id.cancle_comment);
        send_comment = (TextView) edit_comment_layout.findViewById(R.id.send_comment);
        img_jian = (ImageView) edit_comment_layout.findViewById(R.id.etit_comment_jian);
        img_jian.setOnClickListener(this);
        img_zeng = (ImageView) edit_comment_layout.findViewById(R.id.etit_comment_zeng);
        img_zeng.setOnClickListener(this);
        editText = (EditText) edit_comment_layout.findViewById(R.id.editText);
        residue = (TextView) edit_comment_layout.findViewById(R.id.residue);
        cancle_comment.setOnClickListener(this);
        send_comment.setOnClickListener(this);
        comment_content_edit = (EditText) edit_comment_layout.findViewById(R.id.comment_content_edit);
        reply_nums = (TextView) findViewById(R.id.reply_nums);
        all_comment_reply_lv = (LRecyclerView) findViewById(R.id.all_comment_reply_lv);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        // Header layout, held in a local variable separate from the field of the same name.
        View view = LayoutInflater.from(this).inflate(R.layout.reply_item_head, null);
        logo = (CircleImageView) view.findViewById(R.id.best_choice_book_iv);
        nickname = (TextView) view.findViewById(R.id.tv_user_name_item);
        vip_level = (TextView) view.findViewById(R.id.choice_vip_tv_item);
        message = (TextView) view.findViewById(R.id.comment_content_item);
        dateline = (TextView) view.findViewById(R.id.tv_date_item);
        money = (TextView) view.findViewById(R.id.comment_reward);
        replyNum = (TextView) view.findViewById(R.id.reply);
        vipYonghu = (ImageView) view.findViewById(R.id.iv_vip);
        money.setOnClickListener(this);
        replyNum.setOnClickListener(this);
        // The adapter gets the mode and both lists by reference, so filling them and calling
        // notifyDataSetChanged updates the rows.
        singleCommentRecyViewAdapter = new SingleCommentRecyViewAdapter(moneyBoolean,moneyListBeanList, replist, this,this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(singleCommentRecyViewAdapter);
        // Guards against adding the header twice.
        if(mLRecyclerViewAdapter.getHeaderViewsCount()==0){
            mLRecyclerViewAdapter.addHeaderView(view);
        }
        all_comment_reply_lv.setLayoutManager(new LinearLayoutManager(all_comment_reply_lv.getContext()));
        all_comment_reply_lv.setAdapter(mLRecyclerViewAdapter);

        //下拉刷新监听
        all_comment_reply_lv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Puts the footer back to Normal so load-more can fire again after an earlier
                // TheEnd.
                RecyclerViewStateUtils.setFooterViewState(all_comment_reply_lv, LoadingFooter.State.Normal);
                currentPage = 1;
                getData();
            }
        });
        //上拉加载监听
        all_comment_reply_lv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(all_comment_reply_lv);
                // Skips a second request while one page is still loading.
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                // The page advances before the request, and the footer shows Loading until
                // getReplyList or failure changes it.
                currentPage++;
                getData();
                RecyclerViewStateUtils.setFooterViewState(AllCommentReplyActivity.this, all_comment_reply_lv, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonApp.activityList.remove(this);
    }

    /**
     * Fills the header and count label, then updates the list for the active mode. On page 1 it
     * replaces the rows and ends the pull-to-refresh. On a later page with rows it appends them
     * and returns the footer to Normal. On a later page with none, it sets TheEnd and returns
     * before notifying the adapter. For example, page 3 with 0 gifts leaves currentPage at 3 and
     * the footer at TheEnd.
     */
    @Override
    public void getReplyList(ReplyCommentBean.DataBean listt) {
        dataBean = listt;
        List<ReplyCommentBean.DataBean.ReplyBean> reply = listt.getReply();
        List<ReplyCommentBean.DataBean.MoneyListBean> moneyList = listt.getMoneyList();
        // The header is rebuilt on every page, not only on page 1.
        initHeaderData();
            if (moneyBoolean.equals("true")) {
                // An empty gift count is shown as "0条赠送".
                if (TextUtils.isEmpty(listt.getMoneyNum())) {
                    reply_nums.setText("0条赠送");
                } else {
                    reply_nums.setText(listt.getMoneyNum() + "条赠送");
                }
                if (currentPage == 1) {
                    moneyListBeanList.clear();
                    moneyListBeanList.addAll(moneyList);
                    all_comment_reply_lv.refreshComplete();
                } else {
                    // When a later page returns no gifts, the footer switches to TheEnd and the
                    // method returns before notifying the adapter.
                    if (moneyList.size() == 0) {
                        RecyclerViewStateUtils.setFooterViewState(AllCommentReplyActivity.this, all_comment_reply_lv, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                        return;
                    }
                    moneyListBeanList.addAll(moneyList);
                    RecyclerViewStateUtils.setFooterViewState(all_comment_reply_lv, LoadingFooter.State.Normal);
                }
            } else {
                // An empty reply count is shown as "0条回复".
                if (TextUtils.isEmpty(listt.getReplyNum())) {
                    reply_nums.setText("0条回复");
                } else {
                    reply_nums.setText(listt.getReplyNum() + "条回复");
                }
                if (currentPage == 1) {
                    replist.clear();
                    replist.addAll(reply);
                    all_comment_reply_lv.refreshComplete();
                } else {
                    if (reply.size() == 0) {
                        RecyclerViewStateUtils.setFooterViewState(AllCommentReplyActivity.this, all_comment_reply_lv, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                        return;
                    }
                    replist.addAll(reply);
                    RecyclerViewStateUtils.setFooterViewState(all_comment_reply_lv, LoadingFooter.State.Normal);
                }
            }

        // Notifies the inner adapter that both page 1 and appended pages changed the rows.
        singleCommentRecyViewAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until a response has set dataBean. A blank logo loads the default avatar;
     * otherwise Picasso loads the URL with the default as placeholder and error image.
     */
    private void initHeaderData() {
          if(dataBean!=null){
              if (!StringUtils.isBlank(dataBean.getLogo())) {
                  Picasso.with(this)
                          .load(dataBean.getLogo())
                          .placeholder(R.mipmap.icon_default_avatar)
                          .error(R.mipmap.icon_default_avatar)
                          .into(logo, new com.squareup.picasso.Callback() {
                              @Override
                              public void onSuccess() {

                              }

                              @Override
                              public void onError() {
                                  // After a failed load, the reload is handed to PicassoUtil with
                                  // the value 4.
                                  PicassoUtil.loadErrorReload(getApplicationContext(), logo, dataBean.getLogo(), 4);
                              }
                          });
              } else {
                  Picasso.with(this)
                          .load(R.mipmap.icon_default_avatar)
                          .placeholder(R.mipmap.icon_default_avatar)
                          .error(R.mipmap.icon_default_avatar)
                          .into(logo);
              }
              // Starts hidden. Levels "1" to "7" show the matching badge, any other non-null value
              // hides it again, and null leaves it hidden.
              vipYonghu.setVisibility(View.GONE);
              if (dataBean.getVip_level() != null) {
                  vipYonghu.setVisibility(View.VISIBLE);
                  if (dataBean.getVip_level().equals("1")) {
                      vipYonghu.setImageResource(R.mipmap.dengji_vip1);
                  } else if (dataBean.getVip_level().equals("2")) {
                      vipYonghu.setImageResource(R.mipmap.dengji_vip2);
                  } else if (dataBean.getVip_level().equals("3")) {
                      vipYonghu.setImageResource(R.mipmap.dengji_vip3);
                  } else if (dataBean.getVip_level().equals("4")) {
                      vipYonghu.setImageResource(R.mipmap.dengji_vip4);
                  } else if (dataBean.getVip_level().equals("5")) {
                      vipYonghu.setImageResource(R.mipmap.dengji_vip5);
                  } else if (dataBean.getVip_level().equals("6")) {
                      vipYonghu.setImageResource(R.mipmap.dengji_vip6);
                  } else if (dataBean.getVip_level().equals("7")) {
                      vipYonghu.setImageResource(R.mipmap.dengji_vip7);
                  } else {
                      vipYonghu.setVisibility(View.GONE);
                  }
              }

              nickname.setText(dataBean.getNickname());

              // Hidden for an empty level or "0"; level "3" shows "LV.3".
              if (TextUtils.isEmpty(dataBean.getLevel()) || dataBean.getLevel().equals("0")) {
                  vip_level.setVisibility(View.GONE);
              } else {

                  vip_level.setVisibility(View.VISIBLE);
                  vip_level.setText("LV." + dataBean.getLevel());
              }
              // Text is passed through SpannableStringUtils together with its join type before
              // display.
              message.setText(SpannableStringUtils.addImageViewSpan(this, dataBean.getMessage().toString(),dataBean.getJoin_type()));
              money.setText(dataBean.getMoney());
              replyNum.setText(dataBean.getReplyNum());
              dateline.setText(dataBean.getDateline());

          }

    }

    /**
     * Only shows a toast; footer and page stay unchanged.
     */
    @Override
    public void netError(String msg) {
        toastUtil.showTextToast(msg, this);
    }

    @Override
    public void failure(String msg) {
        // Any failure ends paging with TheEnd and shows no message.
        RecyclerViewStateUtils.setFooterViewState(AllCommentReplyActivity.this, all_comment_reply_lv, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);

    }

    /**
     * When a signed-in user who is not the comment author sends a non-empty amount, that amount is
     * deducted from the cached balance. For example, remain "120" and money "10" gives 110.0,
     * stored as "110.0". It then reloads page 1 and shows the message.
     */
    @Override
    public void addCommentReplySuccess(String msg, String money) {
        if (CommonApp.user != null) {
            if (!puid.equals(String.valueOf(CommonApp.user.getUserid()))) {
                if (!(money == null || TextUtils.isEmpty(money))) {
                    double remain = Double.parseDouble(CommonApp.user.getRemain()) - Double.parseDouble(money);
                    CommonApp.user.setRemain(String.valueOf(remain));
                }
            }
        }
        currentPage = 1;
        getData();
        toastUtil.showTextToast(msg, this);
    }

    @Override
    public void addCommentReplyFailure(String msg) {
        // Reloads from page 1, so a later page is not appended a second time.
        currentPage = 1;
        getData();
        toastUtil.showTextToast(msg, this);
    }

    /**
     * Opens the login screen by class name and passes isOtherLogin false and isback true.
     */
    public void goLogin() {
        Intent intent = new Intent();
        intent.putExtra("isOtherLogin", false);
        intent.setClassName(this, "com.zaldevex.literature.activity.LoginActivity");
        intent.putExtra("isback", true);
        startActivity(intent);
    }

    /**
     * Shows the dialog and focuses the text field. The keyboard toggle is posted so it runs after
     * the current UI work, once the dialog is showing.
     */
    private void showEditDialog() {
        editDialog.showDialog();
        comment_content_edit.setFocusable(true);
        comment_content_edit.setFocusableInTouchMode(true);
        comment_content_edit.requestFocus();
        comment_content_edit.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * Author of the tapped row; sent only while isReply is true.
     */
    private String toUserId = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_edit_comment://编辑评论
                // Entry from the bottom bar: a plain reply with amount "0", empty text and the
                // current balance shown.
                isReply = false;
                if (CommonApp.user == null) {
                    goLogin();
                } else {
                    editText.setText("0");
                    comment_content_edit.setText("");
                    if(CommonApp.user!=null){
                        residue.setText("剩余:" + CommonApp.user.getRemain());
                        showEditDialog();
                    }

                }
                break;
            // Same preparation as the bottom-bar entry, started from the header's reply count.
            case R.id.reply:
                isReply = false;
                if (CommonApp.user == null) {
                    goLogin();
                } else {
                    editText.setText("0");
                    comment_content_edit.setText("");
                    if(CommonApp.user!=null){
                        residue.setText("剩余:" + CommonApp.user.getRemain());

                    }
                    showEditDialog();
                }
                break;
            // Same preparation, started from the header's reward count.
            case R.id.comment_reward:
                isReply = false;
                if (CommonApp.user == null) {
                    goLogin();
                } else {
                    editText.setText("0");
                    comment_content_edit.setText("");
                    if(CommonApp.user!=null){
                        residue.setText("剩余:" + CommonApp.user.getRemain());

                    }
                    showEditDialog();
                }
                break;
            case R.id.cancle_comment:
                dismissDialog();
                break;
            // Checks run in order. Blank text gives "请输入内容". A non-empty amount above the balance
            // gives the balance message; for example, "30" against remain "20.5" is refused. An
            // empty amount skips the balance check.
            case R.id.send_comment:
                if (StringUtils.isBlank(comment_content_edit.getText().toString())) {
                    ToastUtils.showSingleToast("请输入内容");
                } else if (editText.getText().toString() != null && !TextUtils.isEmpty(editText.getText().toString()) && Double.parseDouble(editText.getText().toString()) > Double.parseDouble(CommonApp.user.getRemain())) {
                    ToastUtils.showSingleToast("抱歉,您的余额不足..");
                } else {
                    dismissDialog();

                    if(CommonApp.user!=null){
                        // toUserId is sent only for row replies; other entries send null.
                        if(isReply){
                            bookCommentPresenter.addCommentReply("" + CommonApp.user.getUserid(), bookId, CommonApp.user.getUsername(), comment_content_edit.getText().toString(), pid, editText.getText().toString().trim(), toUserId);
                        }else{
                            bookCommentPresenter.addCommentReply("" + CommonApp.user.getUserid(), bookId, CommonApp.user.getUsername(), comment_content_edit.getText().toString(), pid, editText.getText().toString().trim(), null);
                        }

                    }


                }
                break;
            case R.id.etit_comment_jian:
                // Lowers the amount by 10 without going below 0: 30 becomes 20, and 5 becomes 0.
                if (!TextUtils.isEmpty(editText.getText().toString()) && Integer.parseInt(editText.getText().toString()) > 0) {
                    editText.setText("" + Math.max(0, Integer.parseInt(editText.getText().toString()) - 10));
                }
                break;
            case R.id.etit_comment_zeng:
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    // Below 100 the step is 10, from 100 up it is 50: 90 becomes 100, and 100
                    // becomes 150.
                    if (Integer.parseInt(editText.getText().toString()) < 100) {
                        editText.setText("" + (Integer.parseInt(editText.getText().toString()) + 10));
                    } else {
                        editText.setText("" + (Integer.parseInt(editText.getText().toString()) + 50));
                    }
                }
                break;
        }
    }

    @Override
    public void onTitleClick(View view, int position) {
        if (CommonApp.user != null) {
            isReply=true;
            if (moneyBoolean.equals("true")) {
               toUserId = moneyListBeanList.get(position).getAuthorid();
                pid = dataBean.getPid();
                comment_content_edit.setText("@ " + moneyListBeanList.get(position).getNickname() + " ");
            } else {
                toUserId = replist.get(position).getAuthorid();
                pid = dataBean.getPid();
                comment_content_edit.setText("@ " + replist.get(position).getNickname() + " ");
            }
            comment_content_edit.setSelection(comment_content_edit.getText().toString().length());
            showEditDialog();

        } else {
            goLogin();
        }
    }
}
