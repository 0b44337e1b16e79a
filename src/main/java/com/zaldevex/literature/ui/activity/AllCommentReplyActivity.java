/*
 * Shows one book comment and, page by page, either its replies or its reward list; the "money"
 * extra picks the list, and that choice holds for the activity's whole life. BookCommentPresenter
 * loads each page for pid and calls back getReplyList or failure, which fill the adapter's shared
 * lists and the header view that shows the comment itself. Clicks open the reply editor, post
 * replies or rewards through the presenter, and toggle the like with a signed HTTP request. The
 * fields currentPage, pid, isReply and toUserId carry state between the loading callbacks, the
 * click handlers and the posting code.
 */
package com.zaldevex.literature.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.ReplyCommentBean;
import com.zaldevex.literature.models.intel.ICommentReplyView;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.models.intel.RecyclerItemBtClickListener;
import com.zaldevex.literature.models.presenter.BookCommentPresenter;
import com.zaldevex.literature.ui.adapter.SingleCommentRecyViewAdapter;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.ui.view.CircleImageView;
import com.zaldevex.literature.ui.view.XCRecyclerView;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.PicassoUtil;
import com.zaldevex.literature.util.SpannableStringUtils;
import com.zaldevex.literature.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class AllCommentReplyActivity extends BaseAppActivity implements ICommentReplyView, View.OnClickListener, RecyclerItemBtClickListener {
    private Context mContext;
    private XCRecyclerView all_comment_reply_lv;
    private SingleCommentRecyViewAdapter singleCommentRecyViewAdapter;
    private CircleImageView logo;
    private ImageView vipYonghu;
    private TextView nickname, vip_level, message, dateline, money, replyNum;
    //评论和点赞
    private ImageView replyZan;
    //数量
    private TextView replyZanNum;
    /**
     * Id of the comment on screen: it is sent with every page request and every reply, and
     * onTitleClick resets it to the loaded comment's pid.
     */
    private String pid;
    /**
     * Author id of the comment, compared with the logged-in user's id in addCommentReplySuccess to
     * decide whether the posted amount comes off the cached balance.
     */
    private String puid;
    private String bookId;
    private BookCommentPresenter bookCommentPresenter;
    /**
     * The adapter is built with this list and moneyListBeanList (see initView), so both lists are
     * cleared and filled in place and never replaced.
     */
    private List<ReplyCommentBean.DataBean.ReplyBean> replist = new ArrayList<>();
    private List<ReplyCommentBean.DataBean.MoneyListBean> moneyListBeanList = new ArrayList<>();
    /**
     * Holds the latest loaded comment data and stays null until the first getReplyList; the
     * header, the like toggle and the reply actions all read from it.
     */
    private ReplyCommentBean.DataBean dataBean;
    //回复数量
    private TextView reply_nums;
    private static final int REQUEST_COUNT = 20;
    /**
     * 1-based page index: a refresh sets it to 1, load-more raises it by one, and failure lowers
     * it again.
     */
    private int currentPage = 1;
    /**
     * True only after a reply row is tapped, so the next post goes to toUserId; sending resets it.
     */
    private boolean isReply = false;
    private String toUserId = "";
    private EditText comment_content_edit;//底部小编输入的文字
    private TextView send_comment, cancle_comment;
    private ImageView img_jian, img_zeng;
    private EditText editText;
    private TextView residue;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rl_back;
    //显示一个编辑的
    private RelativeLayout rl_edit_comment;
    /**
     * Only the exact value "true" selects the reward list; any other value selects the replies.
     */
    private String moneyBoolean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment_reply);
        mContext = AllCommentReplyActivity.this;
        // The comment id, book id, author id and list mode all come from Intent extras.
        pid = getIntent().getStringExtra("pid");
        bookId = getIntent().getStringExtra("bookid");
        puid = getIntent().getStringExtra("puid");
        moneyBoolean = getIntent().getStringExtra("money");
        // Defaulting to "false" keeps the later moneyBoolean.equals calls from throwing when the
        // extra is missing.
        if(moneyBoolean==null||TextUtils.isEmpty(moneyBoolean)){
            moneyBoolean = "false";
        }
        // The views must exist first, because getReplyList and failure touch refreshLayout and the
        // header views.
        initView();
        getData();
    }

    /**
     * Creates the presenter once and asks it for page currentPage of comment pid; the answer comes
     * back through getReplyList or failure.
     */
    private void getData() {
        if (bookCommentPresenter == null) {
            bookCommentPresenter = new BookCommentPresenter(this);
        }
        bookCommentPresenter.getCommentAllReply(pid, currentPage);
    }

    @SuppressLint("ResourceType")
    private void initView() {
      refreshLayout= findViewById(R.id.refresh);

        ((TextView) findViewById(R.id.chakanbook)).setOnClickListener(this);
        rl_edit_comment = (RelativeLayout) findViewById(R.id.rl_edit_comment);
        findViewById(R.id.edit_comment).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        // Inflated with no parent: the editor controls that onClick reads (amount, text, remaining
        // balance, send and cancel) all live in this view.
        View dialogView = getLayoutInflater().inflate(R.layout.edit_comment_layout, null);
        cancle_comment = (TextView) dialogView.findViewById(R.id.cancle_comment);
        send_comment = (TextView) dialogView.findViewById(R.id.send_comment);
        img_jian = (ImageView) dialogView.findViewById(R.id.etit_comment_jian);
        img_jian.setOnClickListener(this);
        img_zeng = (ImageView) dialogView.findViewById(R.id.etit_comment_zeng);
        img_zeng.setOnClickListener(this);
        editText = (EditText) dialogView.findViewById(R.id.editText);
        residue = (TextView) dialogView.findViewById(R.id.residue);
        cancle_comment.setOnClickListener(this);
        send_comment.setOnClickListener(this);
        comment_content_edit = (EditText) dialogView.findViewById(R.id.comment_content_edit);
        reply_nums = (TextView) findViewById(R.id.reply_nums);
        all_comment_reply_lv = (XCRecyclerView) findViewById(R.id.all_comment_reply_lv);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        // The header row shows the comment being replied to, above the list rows.
        View view = LayoutInflater.from(AllCommentReplyActivity.this).inflate(R.layout.reply_item_head,null);
        logo = (CircleImageView)view.findViewById(R.id.best_choice_book_iv);
        replyZan = (ImageView)view.findViewById(R.id.iv_tag_zan);
        view.findViewById(R.id.ll_zan).setOnClickListener(this);
        replyZanNum = (TextView) view.findViewById(R.id.iv_tag_zanNum);
        nickname = (TextView)view.findViewById(R.id.tv_user_name_item);
        vip_level = (TextView)view.findViewById(R.id.choice_vip_tv_item);
        message = (TextView)view.findViewById(R.id.comment_content_item);
        dateline = (TextView)view.findViewById(R.id.tv_date_item);
        money = view.findViewById(R.id.comment_reward);
        replyNum = view.findViewById(R.id.reply);
        vipYonghu =(ImageView) view.findViewById(R.id.iv_vip);
        money.setOnClickListener(this);
        replyNum.setOnClickListener(this);
        //隐藏展开，不让用户点击
        view.findViewById(R.id.ll_more).setVisibility(View.GONE);
        view.findViewById(R.id.line).setVisibility(View.GONE);
        singleCommentRecyViewAdapter = new SingleCommentRecyViewAdapter(moneyBoolean,moneyListBeanList,replist, mContext, this);
        //添加头部
        if (all_comment_reply_lv.getHeaderViewsCount() == 0) {
            all_comment_reply_lv.addHeaderView(view);
        }
        //添加线性布局管理器
        all_comment_reply_lv.setLayoutManager(new LinearLayoutManager(all_comment_reply_lv.getContext()));
        all_comment_reply_lv.setAdapter(singleCommentRecyViewAdapter);

        // Going back to page 1 makes getReplyList replace the list instead of appending to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                getData();
            }
        });
        // If this page fails, failure lowers currentPage again, so the next load-more asks for the
        // same page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage++;
                getData();
            }
        });
    }

    /**
     * Stops both refresh indicators and redraws the like state and the header. It then fills only
     * the list that moneyBoolean selects, using the same paging rule for both lists.
     */
    @SuppressLint("ResourceType")
    @Override
    public void getReplyList(ReplyCommentBean.DataBean dataBean) {
        this.dataBean = dataBean;
        disPgsLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // is_like "0" means not liked; any other value shows the selected icon and highlight
        // color.
        if (this.dataBean.getIs_like().equals("0")) {
            replyZan.setBackgroundResource(R.mipmap.dianzan);
            replyZanNum.setTextColor(Color.parseColor(getString(R.color.update_info_hintcolor)));
        } else {
            replyZan.setBackgroundResource(R.mipmap.dianzan_sel);
            replyZanNum.setTextColor(Color.parseColor(getString(R.color.common)));
        }
        replyZanNum.setText(this.dataBean.getLike_num());
        List<ReplyCommentBean.DataBean.ReplyBean> reply = dataBean.getReply();
        List<ReplyCommentBean.DataBean.MoneyListBean> moneyList = dataBean.getMoneyList();
        initHeaderData();
        if(moneyBoolean.equals("true")){
            // Page 1 replaces the list and later pages append to it. A later page whose reward list
            // is empty returns before notifyDataSetChanged, so the shown rows stay as they were.
            if (currentPage == 1) {
                moneyListBeanList.clear();
                moneyListBeanList.addAll(moneyList);
            } else {
                if (moneyList.size() == 0) {
                    return;
                }
                moneyListBeanList.addAll(moneyList);
            }
        }else{

            // Same rule for replies: page 1 replaces and later pages append, and an empty later
            // page returns early.
            if (currentPage == 1) {
                replist.clear();
                replist.addAll(reply);
            } else {
                if (reply.size() == 0) {
                    return;
                }
                replist.addAll(reply);
            }
        }
        singleCommentRecyViewAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the header views from dataBean, loading the avatar with a default placeholder image.
     */
    private void initHeaderData() {
        if (dataBean == null) return;
        //设置头部
        PicassoUtil.setPiscassoLoadImage(mContext,dataBean.getLogo(),R.mipmap.icon_default_avatar,logo);
        nickname.setText(dataBean.getNickname());
        // A level of "0", empty or null hides the label.
        if(TextUtils.isEmpty(dataBean.getLevel())|| dataBean.getLevel().equals("0")){//如果等级为0，则隐藏等级图标
            vip_level.setVisibility(View.GONE);
        }else{
            vip_level.setVisibility(View.VISIBLE);
            vip_level.setText("LV." + dataBean.getLevel());
        }
        // The message is built with SpannableStringUtils from the text and the item_image value,
        // so network images can appear inside the text.
        message.setText(SpannableStringUtils.addNetImageViewSpan(mContext,dataBean.getMessage().toString(), dataBean.getItem_image()));
        money.setText(dataBean.getMoney());
        replyNum.setText(dataBean.getReplyNum());

        dateline.setText(dataBean.getDateline());
    }

    @Override
    public void netError(String error) {
        ToastUtils.showSingleToast(error);
    }

    /**
     * Stops the indicators and undoes the page step from load-more; for example, a failed page 3
     * sets currentPage back to 2. Page 1 stays 1.
     */
    @Override
    public void failure(String error) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        disPgsLoading();
        if (currentPage > 1) {
            currentPage--;
        }
    }

    /*回复成功后重新获取数据进行刷新*/
    @Override
    public void addCommentReplySuccess(String msg, String moeny) {
        if(MyApp.user!=null){
            if(!puid.equals(MyApp.user.getUserid()+"")){//不是自己，才扣钱
                if(moeny!=null&&!TextUtils.isEmpty(moeny)){
                    double temp = Double.parseDouble(MyApp.user.getRemain()) - Double.parseDouble(moeny);
                    MyApp.user.setRemain(String.valueOf(temp));
                }
            }
        }
        currentPage = 1;
        getData();
        ToastUtils.showSingleToast(msg);
    }

    /*回复失败*/
    @Override
    public void addCommentReplyFailure(String error) {
        // On failure the list is reloaded from page 1.
        currentPage = 1;
        getData();
        ToastUtils.showSingleToast(error);
    }

    /**
     * 跳转到登录界面
     */
    public void goLogin() {
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Routes every click, both from the activity layout and from the header and editor views, by
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chakanbook://查看书籍
                addAcctorList("discover_bookcomment_commentdetail_lookbookdetail");
                goDetilsBookAll(bookId);
                break;
            case R.id.edit_comment://回复评论
            // These three views share one action: once data is loaded and the user is logged in,
            // reply to the comment addressed by its author's nickname.
            case R.id.tv_right:
            case R.id.reply:
                if(dataBean != null && isLogin(true)){
                    commentsUser(bookId, pid, dataBean.getNickname(), "");
                }
                break;
            // Opens the editor with amount "0", empty text and the current balance, and clears
            // isReply so the post targets the comment itself.
            case R.id.comment_reward:
                if(MyApp.user==null){
                    goLogin();
                    return;
                }
                isReply = false;
                editText.setText("0");
                comment_content_edit.setText("");
                if(MyApp.user!=null){
                    residue.setText("剩余:"+MyApp.user.getRemain());
                }
                showEditDialog();
                break;
            case R.id.iv_more://举报评论内容
                dialogReport();
                break;
            case R.id.ll_zan://点击，赞
                // Likes or unlikes the comment for the logged-in user; praiseBook flips the state
                // only after the server accepts.
                if(isLogin(true)){
                    praiseBook(MyApp.user.getUserid()+"", dataBean.getPid());
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            // This subtracts 10 only while the amount is above 0 and never goes below 0, for
            // example 10 becomes 0 and then stays 0.
            case R.id.etit_comment_jian://减
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    if (Integer.parseInt(editText.getText().toString()) > 0)
                        editText.setText(Math.max(0, Integer.parseInt(editText.getText().toString()) - 10) + "");
                }
                break;
            // Below 100 the amount grows by 10, otherwise by 50; for example, 90 becomes 100 and
            // 100 becomes 150. An empty field is left as it is.
            case R.id.etit_comment_zeng://增加
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    if (Integer.parseInt(editText.getText().toString()) < 100)
                        editText.setText((Integer.parseInt(editText.getText().toString()) + 10) + "");
                    else
                        editText.setText((Integer.parseInt(editText.getText().toString()) + 50) + "");
                }
                break;
            // Rejects blank text, then rejects an amount above the cached balance; for example, an
            // amount of 50 against a remain of "30" shows a toast and returns. It then posts,
            // sending toUserId only when isReply is set.
            case R.id.send_comment://发送评论
                if (StringUtils.isBlank(comment_content_edit.getText().toString())) {
                    ToastUtils.showSingleToast("发表留言，流芳百世！ ");
                    return;
                }
                // An empty amount skips the balance check and is posted as an empty string.
                if (editText.getText().toString() != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    if (Double.parseDouble(editText.getText().toString()) > Double.parseDouble(MyApp.user.getRemain())) {
                        ToastUtils.showSingleToast("抱歉,小主需要充值，才能宠信人家哦！..");
                        return;
                    }
                }
                dismissDialog();
                if (MyApp.user != null) {
                    if (isReply) {//回复别人
                        bookCommentPresenter.addCommentReply(MyApp.user.getUserid() + "", bookId,
                                MyApp.user.getUsername(), comment_content_edit.getText().toString(),
                                pid, editText.getText().toString().trim(), toUserId);
                    } else {//回复自己的事件，当前是这一条评论
                        bookCommentPresenter.addCommentReply(MyApp.user.getUserid() + "", bookId,
                                MyApp.user.getUsername(), comment_content_edit.getText().toString(),
                                pid, editText.getText().toString().trim(), null);
                    }
                    // Resetting here means the next post targets the comment unless a reply row is
                    // tapped again.
                    isReply = false;
                }
                break;
            case R.id.cancle_comment://取消评论
                dismissDialog();
                break;
        }
    }

    //回复一级下面的 @某个人
    @Override
    public void onTitleClick(View titleView, int position) {
        if (MyApp.user != null) {
            isReply = true;
            if(moneyBoolean.equals("true")){
                toUserId = moneyListBeanList.get(position).getAuthorid();
                pid = dataBean.getPid();
                comment_content_edit.setText("@ " + moneyListBeanList.get(position).getNickname() + " ");
            }else{
                toUserId = replist.get(position).getAuthorid();
                pid = dataBean.getPid();
                comment_content_edit.setText("@ " + replist.get(position).getNickname() + " ");
            }
            // Puts the cursor after the prefilled mention so typing continues from there.
            comment_content_edit.setSelection(comment_content_edit.getText().toString().length());
            showEditDialog();
        } else {
            goLogin();
        }
    }

    /**
     * Toggles the comment's like. MapUtil supplies the URL template, the sorted parameters give a
     * signature value that fills the template, and userid and pid are added as query parameters.
     * The response decides whether the local state flips.
     */
    private void praiseBook(final String userid, String pid) {
        int result = NetUtils.checkNet();
        if (result == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
            return;
        }
        // A one-element array lets the anonymous callback store the URL template in a variable the
        // method can read afterwards.
        final String[] checkurl = {""};
        Map<String,String> maps=MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String urls) {
                checkurl[0] =urls;
            }
        }, UrlConstant.COMMENTLIKE);
        MapUtil.putKeyValue(maps,"userid",userid,"pid",pid);
        String md5Value = MapUtil.getValueKeyStringMd5(maps,"YOUR_PARAMETER_KEY","bookDetails/commentLike");
        // String.format places the signature into the template's format specifier before the plain
        // parameters are added.
        checkurl[0] = String.format(checkurl[0],md5Value)+"&userid="+userid+"&pid="+pid;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0],new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @SuppressLint("ResourceType")
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onResponse(String in) {
                try {
                    JSONObject json = new JSONObject(in);
                    String code = json.getString("code");
                    // Only code "200" changes the state: the like flips and the count moves by
                    // one. For example, like_num "7" with is_like "0" becomes "8" with is_like
                    // "1"; any other code leaves everything as it was.
                    if (code.equals("200")) { //点赞成功
                        if (dataBean.getIs_like().equals("0")) {
                            dataBean.setIs_like("1");
                            replyZan.setBackgroundResource(R.mipmap.dianzan_sel);
                            replyZanNum.setText((Integer.parseInt(dataBean.getLike_num()) + 1) + "");
                            replyZanNum.setTextColor(Color.parseColor(getString(R.color.common)));
                            // Stores the new count back into dataBean so the next toggle counts
                            // from the number shown.
                            dataBean.setLike_num(replyZanNum.getText().toString().trim());
                        } else {
                            dataBean.setIs_like("0");
                            replyZan.setBackgroundResource(R.mipmap.dianzan);
                            replyZanNum.setText((Integer.parseInt(dataBean.getLike_num()) - 1) + "");
                            replyZanNum.setTextColor(Color.parseColor(getString(R.color.update_info_hintcolor)));
                            dataBean.setLike_num(replyZanNum.getText().toString().trim());
                        }
                    }
                    // Runs after any parsed response, accepted or not, so the like icon can be
                    // tapped again.
                    replyZan.setClickable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void dialogReport() {

    }

    private void dismissDialog() {
    }

    private void showEditDialog() {
    }

}
