/*
 * Shows every comment for one book in a pull-to-refresh list and lets the user post a comment or
 * reply, optionally attaching an amount that is deducted from the locally held user balance. The
 * activity is both the view and the callback target for BookCommentPresenter: getData asks the
 * presenter for a page, and the presenter answers through getAllComment or failure, which merge
 * pages into allCommentList and redraw the adapter. Sending is a mode switch: reply and
 * onItemCommentClick set isReplySomeOne, pid and the target user before the send button picks
 * which presenter call to make. EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.zaldevex.literature.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.CommentList;
import com.zaldevex.literature.models.bean.EvenBeanCommentBookSuc;
import com.zaldevex.literature.models.bean.Reply;
import com.zaldevex.literature.models.bean.ReplyCommentBean;
import com.zaldevex.literature.models.intel.ICommentReplyView;
import com.zaldevex.literature.models.intel.ICommentView;
import com.zaldevex.literature.models.intel.ItemRelyListener;
import com.zaldevex.literature.models.presenter.BookCommentPresenter;
import com.zaldevex.literature.ui.adapter.AllCommentRecyViewAdapter;
import com.zaldevex.literature.ui.view.XCRecyclerView;
import com.zaldevex.literature.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllCommentActivity extends BaseAppActivity implements ICommentView, View.OnClickListener, ItemRelyListener, ICommentReplyView {
    private String bookId;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_title;
    private XCRecyclerView all_comment_lv;
    private RelativeLayout rl_back, rl_edit_comment;
    private TextView search_key_edit,cancle_comment,send_comment;
    private Context mContext;
    private static final int REQUEST_COUNT = 20;
    private AllCommentRecyViewAdapter allCommentRecyViewAdapter;
    private EditText  editMoney;
    private EditText  comment_content_edit;
    private ImageView img_jian,img_zeng;
    private BookCommentPresenter presenter;
    /**
     * Shared with the adapter at construction, so it is cleared and filled in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    private List<CommentList> allCommentList = new ArrayList<>();
    /**
     * Page index sent to the presenter; refresh resets it to 1 and load-more advances it before
     * the request is made.
     */
    private int currentpage = 1;
    //0,当前activity评论，1 评论回复，2 评论回复别人
    private int isReplySomeOne = 0 ;
    //评论id
    private String pid = "";
    /**
     * Author of the comment being replied to, used only in addCommentReplySuccess to skip the
     * balance deduction when the user replies to their own comment.
     */
    private String pUid = "";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);
        mContext = this;
        // The book id must be read before initView, because the adapter is built with it and every
        // request sends it.
        bookId = getIntent().getStringExtra("bookid");
        initView();
        getData();
        //注册订阅者
        EventBus.getDefault().register(this);
    }
    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        search_key_edit = (TextView) findViewById(R.id.edit_comment);
        search_key_edit.setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        all_comment_lv = (XCRecyclerView) findViewById(R.id.all_comment_lv);
        allCommentRecyViewAdapter =
                new AllCommentRecyViewAdapter(this, allCommentList, bookId, all_comment_lv, this);
        allCommentRecyViewAdapter.setItemRelyListener(this);

        search_key_edit.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_edit_comment = (RelativeLayout) findViewById(R.id.rl_edit_comment) ;
        rl_edit_comment.setOnClickListener(this);

        // The comment editor is inflated separately from the activity layout, so its send, cancel
        // and amount controls are found on this view, not through findViewById.
        edit_comment_layout = getLayoutInflater().inflate(R.layout.edit_comment_layout, null);
        cancle_comment = edit_comment_layout.findViewById(R.id.cancle_comment);
        img_jian = edit_comment_layout.findViewById(R.id.etit_comment_jian);
        img_jian.setOnClickListener(this);
        img_zeng = edit_comment_layout.findViewById(R.id.etit_comment_zeng);
        img_zeng.setOnClickListener(this);
        residue = edit_comment_layout.findViewById(R.id.residue);
        send_comment = edit_comment_layout.findViewById(R.id.send_comment);
        editMoney = edit_comment_layout.findViewById(R.id.editText);
        cancle_comment.setOnClickListener(this);
        send_comment.setOnClickListener(this);
        comment_content_edit = edit_comment_layout.findViewById(R.id.comment_content_edit);
        all_comment_lv.setLayoutManager(new LinearLayoutManager(all_comment_lv.getContext()));
        all_comment_lv.setAdapter(allCommentRecyViewAdapter);
           // Pull-to-refresh restarts from page 1, and getAllComment then replaces the list
           // instead of appending.
           refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    currentpage = 1;
                    getData();

                }
            });
            // The page is advanced before the request; failure steps it back so a failed page is
            // asked for again next time.
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    currentpage++;
                    getData();
                }
            });
        tv_title.setText("全部评论");
    }

    /**
     * The presenter is created once and reused, so refresh, load-more and post-send reloads all
     * share one instance.
     */
    private void getData() {
        if (presenter == null) {
            presenter = new BookCommentPresenter(this, this);
        }
        presenter.getAllComment(bookId,"1", currentpage);
    }

    @Override
    public void getAllComment(List<CommentList> list) {
        if (currentpage == 1) {
            allCommentList.clear();
            allCommentList.addAll(list);
        } else {
            // An empty later page means nothing more to load: only the load-more spinner stops,
            // and the list, title and loading dialog are left as they were.
            if (list.size() == 0) {
                refreshLayout.finishLoadMore();
                return;
            }
            allCommentList.addAll(list);
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        disPgsLoading();
        allCommentRecyViewAdapter.notifyDataSetChanged();
        // The title shows how many comments are loaded so far, not a server total; after pages of
        // 20 and 5 it reads "全部评论 25".
        tv_title.setText("全部评论 " + allCommentList.size());
    }

    @Override
    public void failure(String errorMsg) {
        // Rolling back keeps the counter on the last page that loaded; if page 3 fails it drops to
        // 2, and the next load-more asks for 3 again.
        if (currentpage > 1) {
            currentpage--;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        disPgsLoading();
        ToastUtils.showSingleToast(errorMsg);
    }

    @Override
    public void addCommentReplySuccess(String str,String amount) {
        if(MyApp.user != null) {
            // No deduction is made when the reply targets the user's own comment.
            if (!pUid.equals(String.valueOf(MyApp.user.getUserid()))) {
                if (amount != null && !TextUtils.isEmpty(amount)){
                    // Balance and amount are both decimal strings, so a balance "50" and amount
                    // "10" is stored back as "40.0".
                    double remain = Double.parseDouble(MyApp.user.getRemain()) - Double.parseDouble(amount);
                    MyApp.user.setRemain(String.valueOf(remain));
                }
            }
        }
        // After a successful send the list reloads from page 1 so the new comment or reply shows
        // up.
        currentpage = 1 ;
        getData();
        ToastUtils.showSingleToast(str);
    }

    @Override
    public void addCommentReplyFailure(String str) {
        ToastUtils.showSingleToast(str);
    }

    @Override
    public void addCommentSuccess(String str,String amount) {
        // A new top-level comment always deducts any non-empty amount from the logged-in user's
        // balance.
        if(MyApp.user != null){
            if (amount != null&&!TextUtils.isEmpty(amount)){
                double remain = Double.parseDouble(MyApp.user.getRemain()) - Double.parseDouble(amount);
                MyApp.user.setRemain(String.valueOf(remain));
            }
        }
        currentpage = 1 ;
        getData();
        ToastUtils.showSingleToast(str);
    }

    @Override
    public void addCommentFailure(String str) {
        ToastUtils.showSingleToast(str);
    }



    @Override
    public void getReplyList(ReplyCommentBean.DataBean dataBean) {

    }
    /**
     * Opens the login screen from onItemCommentClick when no user is logged in.
     */
    public void goLogin() {
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header button and the comment field both open a new top-level comment, but only
            // after the login check passes.
            case R.id.tv_right:
            case R.id.edit_comment:
                if (isLogin(true)) {
                    commentsBook(bookId);
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.cancle_comment:
                dismissDialog();
                break;
            case R.id.etit_comment_jian:
                // Decreasing steps by 10 and never goes below zero: 30 becomes 20 and 5 becomes 0;
                // an empty or zero field is left alone.
                if(!TextUtils.isEmpty(editMoney.getText().toString())&&Integer.parseInt(editMoney.getText().toString()) > 0)editMoney.setText(""+Math.max(0, Integer.parseInt(editMoney.getText().toString()) - 10));
                break;
            case R.id.etit_comment_zeng:
                // Increasing is done in steps of 10 below 100 and 50 from there on, so 90 goes to
                // 100 and 100 goes to 150; an empty field is not filled in.
                if(!TextUtils.isEmpty(editMoney.getText().toString()))
                    if(Integer.parseInt(editMoney.getText().toString()) < 100){
                        editMoney.setText(""+(Integer.parseInt(editMoney.getText().toString()) + 10));
                    }else{
                        editMoney.setText(""+(Integer.parseInt(editMoney.getText().toString()) + 50));
                    }

                break;
            case R.id.send_comment:
                // Whitespace-only content counts as blank, so nothing is sent.
                if(StringUtils.isBlank(comment_content_edit.getText().toString())){
                    ToastUtils.showSingleToast("发表留言，流芳百世！ ");
                    return;
                }
                // An amount above the user's current balance is refused before any request is
                // made; an empty amount skips this check.
                if(editMoney.getText().toString() != null&&!TextUtils.isEmpty(editMoney.getText().toString())&&Double.parseDouble(editMoney.getText().toString()) > Double.parseDouble(MyApp.user.getRemain())){
                    ToastUtils.showSingleToast("抱歉,小主需要充值，才能宠信人家哦！..");
                    return;
                }
                dismissDialog();
                // Mode 0 posts a comment on the book, mode 1 replies to comment pid, and mode 2
                // also sends toUseriid as the user being replied to.
                if(isReplySomeOne == 0){
                    presenter.addComment(MyApp.user.getUserid() + "",bookId,MyApp.user.getUsername(),comment_content_edit.getText().toString(),null,editMoney.getText().toString().trim(),null);
                }else if(isReplySomeOne == 1){
                    presenter.addCommentReply(MyApp.user.getUserid() + "",bookId,MyApp.user.getUsername(),comment_content_edit.getText().toString(),pid,editMoney.getText().toString().trim(),null);
                }else if(isReplySomeOne == 2){
                    presenter.addCommentReply(MyApp.user.getUserid() + "",bookId,MyApp.user.getUsername(),comment_content_edit.getText().toString(),pid,editMoney.getText().toString().trim(),toUseriid);
                }
                break;
        }
    }

    /**
     * Author id of the reply being answered; it is only sent in mode 2.
     */
    private String toUseriid ;
    @Override
    public void reply(CommentList bean) {
        comment_content_edit.setText("");
        showDialog();
        isReplySomeOne = 1;
        pid = bean.getPid();
        pUid = bean.getAuthorid();
    }



    public void showDialog() {
    }

    private void dismissDialog() {
    }

    View edit_comment_layout ;
    // 评论事件
    @Override
    public void onItemCommentClick(View view, int position, Reply replyComment) {
        // Logged-in users are put in mode 2, replying to one reply inside the comment at this
        // position; anyone else is sent to log in.
        if(MyApp.user != null){
            isReplySomeOne = 2;
            toUseriid = replyComment.getAuthorid();
            // The reply is attached to the parent comment at this position, not to the clicked
            // reply itself.
            pid = allCommentList.get(position).getPid();
            comment_content_edit.setText("@ " +replyComment.getNickname() + " ");
            // Moves the cursor past the prefilled "@ nickname " so typing continues after the
            // mention.
            comment_content_edit.setSelection(comment_content_edit.getText().toString().length());
            showDialog();
        }else{
            goLogin();
        }
    }
    private TextView residue;


    /**
     * Delivered on the main thread, so it can start the refresh animation; autoRefresh leads to
     * onRefresh, which reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentsBookRefreshList(EvenBeanCommentBookSuc evenBeanCommentBookSuc) {
        refreshLayout.autoRefresh();
    }


    /**
     * Unregistering here balances the registration in onCreate, so no more events reach this
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销订阅者
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void netError(String str) {

    }

}
