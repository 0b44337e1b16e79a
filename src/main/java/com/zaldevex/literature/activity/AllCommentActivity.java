/*
 * Shows every comment on one book in a list that supports pull-to-refresh and paged load-more, and
 * lets a logged-in user post a comment, reply to a comment, or reply to a reply from one shared
 * bottom dialog. onCreate reads the book id, initView builds the list and the dialog, and getData
 * asks BookCommentPresenter for the page held in currentpage. Results come back through the
 * getAllComment, failure and add-success/failure callbacks this class implements, which update
 * allCommentList, the list that the adapter also holds. Before a send, reply and
 * onItemCommentClick set the dialog mode and targets in isReplySomeOne, pid, pUid and toUseriid.
 * After a successful post, the locally cached balance is reduced by the attached amount and the
 * list reloads from page 1.
 */
package com.zaldevex.literature.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.AllCommentRecyViewAdapter;
import com.zaldevex.literature.bean.CommentList;
import com.zaldevex.literature.bean.Reply;
import com.zaldevex.literature.bean.ReplyCommentBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.intel.ItemRelyListener;
import com.zaldevex.literature.intel.LookAllCommentListener;
import com.zaldevex.literature.listener.ICommentReplyView;
import com.zaldevex.literature.listener.ICommentView;
import com.zaldevex.literature.presenter.BookCommentPresenter;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.ToastUtil;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.util.ScreenUtils;
import com.zaldevex.reader.view.util.ToastUtils;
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

public class AllCommentActivity extends BaseAppActivity implements ICommentView, LookAllCommentListener, android.view.View.OnClickListener, ItemRelyListener, ICommentReplyView {


    private RelativeLayout rl_back;
    private TextView search_key_edit;
    /**
     * 全部评论列表
     */
    private List<CommentList> allCommentList = new ArrayList<>();
    private LRecyclerView all_comment_lv;
    private AllCommentRecyViewAdapter allCommentRecyViewAdapter;
    private Handler handler = new Handler();
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private BookCommentPresenter presenter;
    private String bookId;
    private RelativeLayout rl_edit_comment;
    private TextView cancle_comment;
    private ImageView img_jian;
    private ImageView img_zeng;
    private TextView residue;
    private TextView send_comment;
    private DialogUtils editDialog;
    private EditText comment_content_edit;
    private EditText editMoney;
    private RelativeLayout rootview;
    private DialogUtils dialogUtils;
    View edit_comment_layout;
    private InputMethodManager imm;
    private ToastUtil toastUtil;
    private int isReplySomeOne = 0;//0: new comment, 1: reply to a comment, 2: reply to a reply
    /**
     * Id of the comment being replied to and that comment's author id; reply sets both, while
     * onItemCommentClick sets only pid, so pUid keeps its earlier value (or "") in reply-to-reply
     * mode.
     */
    private String pid = "", pUid = "";
    /**
     * Page size passed to the footer helper when it switches to Loading or TheEnd.
     */
    private static final int REQUEST_COUNT = 20;
    /**
     * 1-based page index: reset to 1 by refresh and after a successful post, raised by load-more,
     * and lowered again by failure.
     */
    private int currentpage = 1;
    private int screenHeight = 0;
    private int keyHeight = 0;
    private String toUseriid;

    /**
     * Reports the page start and resume to the MobclickAgent analytics, paired with the calls in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AllCommentActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AllCommentActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);
        // Read before initView because the adapter is constructed with bookId; getData runs last
        // because its callback uses the list view and adapter that initView creates.
        bookId = getIntent().getStringExtra("bookid");
        dialogUtils = new DialogUtils();
        screenHeight = ScreenUtils.getScreenHeight();
        keyHeight = screenHeight / 3;
        toastUtil = new ToastUtil();
        initView();
        getData();
    }

    private void dismissDialog() {
        if (editDialog.isShowing()) {
            editDialog.dismissDialog();
        }

    }

    /**
     * The edit dialog is inflated once here and reused for all three posting modes; its views are
     * looked up in edit_comment_layout, not the activity layout.
     */
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        search_key_edit = (TextView) findViewById(R.id.edit_comment);
        search_key_edit.setOnClickListener(this);
        all_comment_lv = (LRecyclerView) findViewById(R.id.all_comment_lv);
        allCommentRecyViewAdapter = new AllCommentRecyViewAdapter(this, allCommentList, bookId, all_comment_lv, this);
        allCommentRecyViewAdapter.setLookAllCommentListener(this);
        allCommentRecyViewAdapter.setItemRelyListener(this);
        search_key_edit.setOnClickListener(this);
        rl_edit_comment = (RelativeLayout) findViewById(R.id.rl_edit_comment);
        rl_edit_comment.setOnClickListener(this);
        edit_comment_layout = getLayoutInflater().inflate(R.layout.edit_comment_layout, null);
        editDialog = new DialogUtils();
        // Prepares the dialog with the inflated layout anchored at the bottom; showDialog makes it
        // visible later.
        editDialog.displayDialog(this, edit_comment_layout, Gravity.BOTTOM);
        cancle_comment = (TextView) edit_comment_layout.findViewById(R.id.cancle_comment);

        img_jian = (ImageView) edit_comment_layout.findViewById(R.id.etit_comment_jian);
        img_jian.setOnClickListener(this);
        img_zeng = (ImageView) edit_comment_layout.findViewById(R.id.etit_comment_zeng);
        img_zeng.setOnClickListener(this);

        residue = (TextView) edit_comment_layout.findViewById(R.id.residue);
        send_comment = (TextView) edit_comment_layout.findViewById(R.id.send_comment);
        editMoney = (EditText) edit_comment_layout.findViewById(R.id.editText);
        cancle_comment.setOnClickListener(this);
        send_comment.setOnClickListener(this);
        comment_content_edit = (EditText) edit_comment_layout.findViewById(R.id.comment_content_edit);
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        all_comment_lv.setLayoutManager(new LinearLayoutManager(all_comment_lv.getContext()));
        // The comment adapter is wrapped in LRecyclerViewAdapter, which LRecyclerView needs for
        // its refresh header and loading footer.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(allCommentRecyViewAdapter);
        all_comment_lv.setAdapter(mLRecyclerViewAdapter);
        all_comment_lv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the footer so load-more works again after an earlier TheEnd state.
                RecyclerViewStateUtils.setFooterViewState(all_comment_lv, LoadingFooter.State.Normal);
                currentpage = 1;
                getData();
            }
        });

        all_comment_lv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(all_comment_lv);
                // Skips the request while a page is already loading, so a repeated scroll trigger
                // cannot fetch the same page twice.
                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                // The page is raised before the request; failure lowers it again if the request
                // fails.
                currentpage++;
                getData();
                RecyclerViewStateUtils.setFooterViewState(AllCommentActivity.this, all_comment_lv, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            }
        });
    }


    private void addComment(String userid, String articleid, String username, String message, String reply_id, String money, String toUseriid) {
        presenter.addComment(userid, articleid, username, message, reply_id, money, null);
    }

    private void getData() {
        // The presenter is created on the first fetch; because onCreate calls getData, it exists
        // before any send click uses it.
        if (presenter == null)
            presenter = new BookCommentPresenter(this, this);
        presenter.getAllComment(bookId, "1", currentpage);
    }

    @Override
    public void getAllComment(List<CommentList> list) {

        // Page 1 replaces the whole list (first load, refresh or reload after posting); later
        // pages are appended.
        if (currentpage == 1) {
            allCommentList.clear();
            allCommentList.addAll(list);
            all_comment_lv.refreshComplete();
        } else {
            // An empty later page marks the footer TheEnd and returns without notifying the
            // adapter, since nothing changed.
            if (list.size() == 0) {
                RecyclerViewStateUtils.setFooterViewState(AllCommentActivity.this, all_comment_lv, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                return;
            } else {
                allCommentList.addAll(list);
                RecyclerViewStateUtils.setFooterViewState(all_comment_lv, LoadingFooter.State.Normal);
            }
        }
        allCommentRecyViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void getReplyList(ReplyCommentBean.DataBean list) {

    }

    @Override
    public void netError(String msg) {

    }

    @Override
    public void failure(String msg) {

        // Always ends the refresh spinner; on a later page the index is rolled back, e.g. a
        // load-more that raised it from 2 to 3 and failed returns to 2, so the next load-more asks
        // for page 3 again.
        all_comment_lv.refreshComplete();
        if (currentpage > 1) {
            currentpage--;
            RecyclerViewStateUtils.setFooterViewState(all_comment_lv, LoadingFooter.State.Normal);
        }
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void addCommentReplySuccess(String msg, String money) {
        // The balance is only reduced when the reply targets someone else's comment; e.g. remain
        // "50" and money "10" store "40.0", because String.valueOf on a double keeps the decimal.
        if (CommonApp.user != null && !pUid.equals(String.valueOf(CommonApp.user.getUserid()))) {
            if (money != null && !TextUtils.isEmpty(money)) {
                double remain = Double.parseDouble(CommonApp.user.getRemain()) - Double.parseDouble(money);
                CommonApp.user.setRemain(String.valueOf(remain));
            }
        }
        // Reloads from page 1 so the new reply shows in the list.
        currentpage = 1;
        getData();
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void addCommentReplyFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void addCommentSuccess(String data, String money) {
        // Unlike replies, a new comment reduces the balance of any logged-in user who attached an
        // amount.
        if (CommonApp.user != null) {
            if (money != null && !TextUtils.isEmpty(money)) {
                double remain = Double.parseDouble(CommonApp.user.getRemain()) - Double.parseDouble(money);
                CommonApp.user.setRemain(String.valueOf(remain));
            }
        }
        currentpage = 1;
        getData();
        toastUtil.showTextToast(data, AllCommentActivity.this);
    }

    @Override
    public void addCommentFailure(String data) {
        toastUtil.showTextToast(data, AllCommentActivity.this);
    }

    @Override
    public void allCommentClickListener(String pid, String replyNum) {
        Log.i("xxl", replyNum + "条");
        Intent intent = new Intent();
        // Opens the reply screen for one comment with its id, the book id, that comment's author
        // id and the reply count shown.
        intent.setClass(this, AllCommentReplyActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("bookid", bookId);
        // The author of the comment with this pid, taken from the loaded list.
        String puid = "";
        for (CommentList c : allCommentList) {
            if (TextUtils.equals(c.getPid(), pid)) {
                puid = c.getAuthorid();
                break;
            }
        }
        intent.putExtra("puid", puid);
        intent.putExtra("replaytotal", replyNum);
        startActivity(intent);
    }

    /**
     * The login screen is started by class name; the extras isOtherLogin=false and isback=true are
     * read by that screen.
     */
    public void goLogin() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.zaldevex.literature.activity.LoginActivity");
        intent.putExtra("isOtherLogin",false);
        intent.putExtra("isback",true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Both the bar and the edit text start a new top-level comment: login is required, the
            // mode is reset to 0 and any earlier text is cleared.
            case R.id.rl_edit_comment:
                if (CommonApp.user == null) {
                    goLogin();
                    return;
                }
                isReplySomeOne = 0;
                comment_content_edit.setText("");
                showDialog();
                break;
            case R.id.edit_comment:
                if (CommonApp.user == null) {
                    goLogin();
                    return;
                }
                isReplySomeOne = 0;
                comment_content_edit.setText("");
                showDialog();
                break;
            case R.id.cancle_comment:
                dismissDialog();
                break;
            case R.id.send_comment:
                // isBlank also rejects whitespace-only input, so such text is never sent.
                if (StringUtils.isBlank(comment_content_edit.getText().toString())) {
                    ToastUtils.showSingleToast("请输入内容");
                    break;
                }
                // An empty amount skips the balance check; otherwise the amount is compared with
                // the balance string held on CommonApp.user.
                if (editMoney.getText().toString() != null && !TextUtils.isEmpty(editMoney.getText().toString())) {
                    if (Double.parseDouble(editMoney.getText().toString()) > Double.parseDouble(CommonApp.user.getRemain())) {
                        ToastUtils.showSingleToast("抱歉,您的余额不足..");
                        break;
                    }
                }
                // The dialog closes before the request is sent, so the result arrives only as a
                // toast and a reload.
                dismissDialog();
                // Mode 0 posts a comment with no parent, mode 1 replies to pid, and mode 2 replies
                // to pid while also naming the reply author in toUseriid.
                if (isReplySomeOne == 0) {
                    presenter.addComment("" + CommonApp.user.getUserid(), bookId, CommonApp.user.getUsername(), comment_content_edit.getText().toString(),
                            null, editMoney.getText().toString().trim(), null);
                } else if (isReplySomeOne == 1) {
                    presenter.addCommentReply("" + CommonApp.user.getUserid(), bookId, CommonApp.user.getUsername(), comment_content_edit.getText().toString(),
                            pid, editMoney.getText().toString().trim(), null);
                } else if (isReplySomeOne == 2) {
                    presenter.addCommentReply("" + CommonApp.user.getUserid(), bookId, CommonApp.user.getUsername(), comment_content_edit.getText().toString(),
                            pid, editMoney.getText().toString().trim(), toUseriid);
                }
                break;
            // Lowers the amount by 10 but not below 0, e.g. 30 becomes 20 and 5 becomes 0; an
            // empty field is left alone.
            case R.id.etit_comment_jian:
                if (!TextUtils.isEmpty(editMoney.getText().toString())) {
                    if (Integer.parseInt(editMoney.getText().toString()) > 0) {
                        editMoney.setText(Math.max(0, Integer.parseInt(editMoney.getText().toString()) - 10) + "");
                    }
                }
                break;
            // Raises the amount by 10 below 100 and by 50 from 100 upward, e.g. 90 becomes 100 and
            // 100 becomes 150.
            case R.id.etit_comment_zeng:
                if (!TextUtils.isEmpty(editMoney.getText().toString())) {
                    if (Integer.parseInt(editMoney.getText().toString()) < 100) {
                        editMoney.setText((Integer.parseInt(editMoney.getText().toString()) + 10) + "");
                    } else {
                        editMoney.setText((Integer.parseInt(editMoney.getText().toString()) + 50) + "");
                    }
                }
                break;
        }
    }


    /**
     * Does nothing if the dialog is already open. It resets the amount to "0" and shows the
     * current balance, but leaves the content text alone so the "@ name" prefill from
     * onItemCommentClick survives.
     */
    public void showDialog() {
        if (editDialog != null && !editDialog.isShowing()) {
            editMoney.setText(0 + "");
            if (CommonApp.user != null)
                residue.setText("剩余:" + CommonApp.user.getRemain());
            editDialog.showDialog();
            comment_content_edit.setFocusable(true);
            comment_content_edit.setFocusableInTouchMode(true);
            comment_content_edit.requestFocus();
            // The keyboard toggle is posted so it runs after the dialog has been shown and the
            // edit text has taken focus.
            comment_content_edit.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
    }

    /**
     * Toggles the soft keyboard; this is also the only place imm is assigned, and hideInput reads
     * it.
     */
    private void showOrHideKeyBord() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }


    private void hideInput() {
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Focuses the given field and asks the activity window to keep the soft keyboard visible.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Mode 1: the reply targets the tapped comment, and its author id later decides whether the
     * balance is reduced.
     */
    @Override
    public void reply(CommentList commentList) {
        comment_content_edit.setText("");
        showDialog();
        isReplySomeOne = 1;
        pid = commentList.getPid();
        pUid = commentList.getAuthorid();
    }

    /**
     * Mode 2 needs a logged-in user; pid comes from the parent comment at position, toUseriid from
     * the reply's author, and the content is prefilled with "@ nickname " with the cursor placed
     * at the end.
     */
    @Override
    public void onItemCommentClick(View view, int position, Reply reply) {
        if (CommonApp.user != null) {
            isReplySomeOne = 2;
            toUseriid = reply.getAuthorid();
            pid = allCommentList.get(position).getPid();
            comment_content_edit.setText("@ " + reply.getNickname() + " ");
            comment_content_edit.setSelection(comment_content_edit.getText().toString().length());
            showDialog();
        } else {
            goLogin();
        }
    }

}
