/*
 * Shows a bottom-anchored input sheet for writing a comment. onCreate stops early unless
 * isLogin(true) passes. It reads the book, chapter, comment and user ids from the intent, then
 * sets a 2000-character limit for a new comment or a 200-character limit with a reply hint. Send
 * submits through CommentsPresenter only in the book-comment case. On success,
 * onCommentsBookSuccess posts an EventBus event, notifies the "DetailActivity" and
 * "ChapterCommentActivity" observers, shows a toast, and closes the sheet. mPresenter is assigned
 * only in getPresenter.
 */
package com.zaldevex.literature.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.common.base.BasePresenter;
import com.zaldevex.literature.models.bean.CommentList;
import com.zaldevex.literature.models.bean.EvenBeanCommentBookSuc;
import com.zaldevex.literature.models.contract.CommentsContract;
import com.zaldevex.literature.models.presenter.CommentsPresenter;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.literature.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.noober.background.view.BLEditText;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

import org.greenrobot.eventbus.EventBus;

public class CommentsActivity extends BaseAppActivity implements CommentsContract.View {


    @BindView(R.id.rl_root)
    LinearLayout rlRoot;

    /**
     * Keys for the intent extras read in initBundle; callers should use these names when starting
     * this screen.
     */
    public static String BUNDLE_ARTICLE_ID = "articleid";
    public static String BUNDLE_CHAPTER_ID = "chapterid";
    public static String BUNDLE_COMMENTS_ID = "commentsid";
    public static String BUNDLE_COMMENTS_USER_NAME = "bundle_comments_user_name";
    public static final String BUNDLE_REPLAY_TOUSERID = "replay_touserid";
    /**
     * A non-empty commentsid switches the screen into reply mode in initView.
     */
    private String bookid, chapterid, commentsid;
    private String replayToUserId;
    private String commentsUserName;
    private CommentsPresenter mPresenter;
    private String commentsContent;
    @BindView(R.id.et)
    BLEditText et;
    @BindView(R.id.tv_send)
    BLTextView tvSend;
    @BindView(R.id.ll_bottom)
    BLLinearLayout llBottom;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isLogin(true) returns false, onCreate ends before any layout is set or views are
        // bound.
        if (!isLogin(true))
            return;

        setContentView(R.layout.activity_send_comment_layout);
        ButterKnife.bind(this);
        // A full-width window of content height, pinned to the bottom gravity, makes the screen
        // sit like a sheet above the keyboard.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity= Gravity.BOTTOM;

        initBundle();
        initView();
    }

    @Override
    public BasePresenter getPresenter() {
        // This is the only place mPresenter is assigned, and send() relies on it.
        mPresenter = new CommentsPresenter();
        return mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested and the keyboard is shown on every resume, so the sheet is ready for
        // typing straight away.
        et.requestFocus();
        KeyboardUtils.showSoftInput(this);
    }
    private void initView(){
        // For example, an empty commentsid allows up to 2000 characters, while a reply allows 200
        // and shows "回复 " followed by the user name as its hint.
        if (TextUtils.isEmpty(commentsid)){
          setEtInputMaxLength(et,2000);
        }else {
            setEtInputMaxLength(et,200);
            et.setHint("回复 " + commentsUserName + ":");
        }

    }

    private void initBundle(){
        bookid = getIntent().getStringExtra(BUNDLE_ARTICLE_ID);
        chapterid = getIntent().getStringExtra(BUNDLE_CHAPTER_ID);
        commentsid = getIntent().getStringExtra(BUNDLE_COMMENTS_ID);
        commentsUserName = getIntent().getStringExtra(BUNDLE_COMMENTS_USER_NAME);
        replayToUserId = getIntent().getStringExtra(BUNDLE_REPLAY_TOUSERID);
    }



    @OnClick({R.id.ll_top,R.id.tv_send})
    public void onClick(View view) {
        switch (view.getId()) {
            // ll_top is the area above the input; tapping it closes the sheet without sending.
            case R.id.ll_top:
                finish();
                break;
            case R.id.tv_send:
                send();
                break;
        }
    }

    private void send(){
        // Kept in a field so that onCommentsBookSuccess can build the local comment from the same
        // text.
        commentsContent=et.getText().toString();
        if (TextUtils.isEmpty(commentsContent))
            return;
        // A request is sent only for a book comment: bookid set, chapterid and commentsid empty.
        // With a chapterid or a commentsid, tapping send does nothing.
        if (!TextUtils.isEmpty(bookid) &&TextUtils.isEmpty(chapterid) &&TextUtils.isEmpty(commentsid)){
            mPresenter.onCommentsBook(bookid,commentsContent);
        }

    }

    @Override
    public void appFullScreen() {

    }

    @Override
    public void onCommentsBookSuccess(String msg) {
        // Posts an EvenBeanCommentBookSuc event to EventBus subscribers before the observer
        // notifications are sent.
        EventBus.getDefault().post(new EvenBeanCommentBookSuc());
        // Builds a local comment from the logged-in user's name and logo and the text just sent.
        CommentList comment=new CommentList();
        comment.setNickname( MyApp.user.getUsername());
        comment.setLogo(MyApp.user.getLogo());
        comment.setMessage(commentsContent);
        ObservableManager.newInstance().notify("DetailActivity", "EvaluateBookActivity", "1");
        // The arguments "EvaluateBookActivity" and "1" match what ChapterCommentActivity.function
        // checks, which leads it to mark the book as graded and reload page 1.
        ObservableManager.newInstance().notify("ChapterCommentActivity", "EvaluateBookActivity", "1",comment);
        ToastUtils.showSingleToast(msg);
        finish();

    }

    @Override
    public void onCommentsChapterSuccess() {

    }

    @Override
    public void onCommentsReplyUserSuccess() {

    }

    @Override
    public void onErrorMsg(String error) {
        // Concatenating with "" shows the word "null" instead of failing when error is null.
        ToastUtils.showSingleToast(""+error);
    }

    @Override
    public void onStartReq() {
        showPgsLoading();
    }

    @Override
    public void onCompleteReq() {
        disPgsLoading();
    }
}
