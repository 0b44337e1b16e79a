/*
 * Presents a bottom-anchored share sheet that turns a platform tap into a two-step exchange with
 * SharePresenter. onClick asks for share content tagged with a platform code: the WeChat button
 * sends 1, Weibo 2, Moments 3 and QQ 4. getShareContet then routes the returned ShareBean to the
 * matching presenter share method and closes the sheet. The success and failure callbacks report
 * the outcome to other screens through ObservableManager. The bookId and type extras read in
 * onCreate drive most branches, while the optional bookinfo extra decides whether the book header
 * and the bookmark and comment shortcuts appear.
 */
package com.zaldevex.literature.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.EvenBeanAddBookmarks;
import com.zaldevex.literature.models.bean.RecommendBooks;
import com.zaldevex.literature.models.bean.ShareBean;
import com.zaldevex.literature.models.intel.IShareDetailView;
import com.zaldevex.literature.models.presenter.SharePresenter;
import com.zaldevex.literature.ui.read.manager.ObservableManager;
import com.zaldevex.literature.util.ToastUtils;
import com.zaldevex.literature.util.glide.GlideAppUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享界面
 */
public class ShareActivity extends BaseAppActivity implements View.OnClickListener,
        IShareDetailView {

    private TextView mWxTv;
    private TextView mWbTv;
    private TextView mPyqTv;
    private TextView mQqTv;
    /**
     * Holds either a book id or one of the values "share" or "lottery". Both values skip
     * share-view counting in onClick, and "lottery" also requires a logged-in user before content
     * is requested.
     */
    String bookId;
    /**
     * Optional caller tag. When it contains "activity/invite", the result JSON sent to AdvActivity
     * gains a count_source field.
     */
    private String type;

    private SharePresenter mSharePresenter;
    /**
     * Set only when the bookinfo extra is present. Whether it is null decides in initView if the
     * book header and shortcut row are shown.
     */
    private RecommendBooks bookInfo;
    private RelativeLayout rl_reader_book_info;
    private LinearLayout ll_reader_tag_comments;
    private ImageView iv_book_cover;
    private TextView tv_book_name;
    private TextView tv_book_author;
    private TextView tv_add_bookmarks;
    private TextView tv_comments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disPgsLoading();
        setContentView(R.layout.share_layout);
        // Full width, content height and bottom gravity make the activity sit at the bottom of the
        // screen as a sheet.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        mSharePresenter = new SharePresenter(this);
        Intent intent = getIntent();
        bookId = intent.getStringExtra("bookId");
        type = intent.getStringExtra("type");
        // Casting only a non-null extra leaves bookInfo null when none is sent, which initView
        // reads as hiding the book section.
        if (intent.getSerializableExtra("bookinfo")!=null){
            bookInfo = (RecommendBooks) intent.getSerializableExtra("bookinfo");
        }

        // Must run after the extras are read, because initView branches on bookInfo.
        initView();
    }

    @Override
    public void onClick(View v) {
        // Runs on every click, including cancel and the navigation shortcuts, and records a share
        // view for ordinary book ids. A guest is reported with user id "0".
        if (!bookId.equals("share")&&!bookId.equals("lottery")){
            String userId = null;
            if (MyApp.user==null){
                userId = "0";
            }else{
                userId = MyApp.user.getUserid()+"";
            }
            mSharePresenter.addShareView(userId, bookId);
        }
        switch (v.getId()) {
            case R.id.tvShareWechat:
                // The WeChat and Moments buttons both stop with a toast if the WeChat client is
                // missing, before any login check.
                IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APPID", false);
                if (!api.isWXAppInstalled()){
                    ToastUtils.showSingleToast("请安装微信客户端");
                    return;
                }
                // For "lottery", a guest is sent to login instead, and the return skips the
                // request below. Any other id requests content regardless of login.
                if (bookId.equals("lottery")){
                    if (MyApp.user!=null) {
                        mSharePresenter.getShareContent(bookId, 1);
                    }else{
                        goLogin();
                    }
                    return;
                }
                mSharePresenter.getShareContent(bookId, 1);
                break;
            case R.id.tvShareWebo:
                if (bookId.equals("lottery")){
                    if (MyApp.user!=null) {
                        mSharePresenter.getShareContent(bookId, 2);
                    }else{
                        goLogin();
                    }
                    return;
                }
                mSharePresenter.getShareContent(bookId, 2);
                break;
            case R.id.tvShareFriend:
                 api = WXAPIFactory.createWXAPI(this, "WX_APPID", false);
                if (!api.isWXAppInstalled()){
                    ToastUtils.showSingleToast("请安装微信客户端");
                    return;
                }
                if (bookId.equals("lottery")){
                    if (MyApp.user!=null) {
                        mSharePresenter.getShareContent(bookId, 3);
                    }else{
                        goLogin();
                    }
                    return;
                }
                mSharePresenter.getShareContent(bookId, 3);
                break;
            case R.id.tvShareQQ:
                if (bookId.equals("lottery")){
                    if (MyApp.user!=null) {
                        mSharePresenter.getShareContent(bookId, 4);
                    }else{
                        goLogin();
                    }
                    return;
                }
                mSharePresenter.getShareContent(bookId, 4);
                break;
            case R.id.tv_cancle:
                finish();
                break;
            // The header, bookmark and comment shortcuts each close the sheet after acting. Adding
            // a bookmark is only posted as an EventBus event for whatever subscribes to it.
            case R.id.rl_reader_book_info:
                Intent intentDetail = new Intent(this, DetailActivity.class);
                intentDetail.putExtra("articleid", bookId);
                startActivity(intentDetail);
                finish();
                break;
            case R.id.tv_add_bookmarks:
                EventBus.getDefault().post(new EvenBeanAddBookmarks());
                finish();
                break;
            case R.id.tv_comments:
                Intent intent = new Intent();
                intent.setClass(ShareActivity.this, AllCommentActivity.class);
                intent.putExtra("bookid", bookId);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Starts login without finishing, so the sheet is still there when the user returns and can
     * tap share again.
     */
    private void goLogin() {
        Intent intent = new Intent();
        intent.setClass(ShareActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Binds the four platform buttons, cancel and the book shortcuts to onClick. The header views
     * get listeners even when bookInfo is null, but they are set to GONE in that case.
     */
    private void initView() {
        mWxTv = (TextView) findViewById(R.id.tvShareWechat);
        mWxTv.setOnClickListener(this);
        mWbTv = (TextView) findViewById(R.id.tvShareWebo);
        mWbTv.setOnClickListener(this);
        mPyqTv = (TextView) findViewById(R.id.tvShareFriend);
        mPyqTv.setOnClickListener(this);
        mQqTv = (TextView) findViewById(R.id.tvShareQQ);
        mQqTv.setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);

        rl_reader_book_info = findViewById(R.id.rl_reader_book_info);
        ll_reader_tag_comments = findViewById(R.id.ll_reader_tag_comments);
        iv_book_cover = findViewById(R.id.iv_book_cover);
        tv_book_name = findViewById(R.id.tv_book_name);
        tv_book_author = findViewById(R.id.tv_book_author);
        tv_add_bookmarks = findViewById(R.id.tv_add_bookmarks);
        tv_add_bookmarks.setOnClickListener(this);
        tv_comments = findViewById(R.id.tv_comments);
        tv_comments.setOnClickListener(this);
        rl_reader_book_info.setOnClickListener(this);
        if (bookInfo!=null){
            rl_reader_book_info.setVisibility(View.VISIBLE);
            ll_reader_tag_comments.setVisibility(View.VISIBLE);
            // The cover is loaded through the app's Glide helper with a corner value of 20.
            GlideAppUtil.loadRoundCornerImg(this,bookInfo.cover,iv_book_cover,20);
            tv_book_name.setText(bookInfo.title);
            tv_book_author.setText(bookInfo.author);
        }else{
            rl_reader_book_info.setVisibility(View.GONE);
            ll_reader_tag_comments.setVisibility(View.GONE);
        }

    }

    @Override
    public void getShareContentFailure(String msg) {
        // Failing to fetch content is reported to AdvActivity as event "2" with code 500, the same
        // event used for a share failure, and the sheet stays open.
        ObservableManager.newInstance().notify("AdvActivity", "2","{code:500}");
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getShareContet(String id, ShareBean shareContent, int mPlatform) {
        // Dispatches on the platform code passed back from getShareContent. An unrecognised code
        // shares nothing, but the sheet still closes.
        if (mPlatform==3){
            mSharePresenter.shareWechatFriend(id, shareContent, this);
        }else if (mPlatform==1){
            mSharePresenter.shareWechat(id, shareContent, this);
        }else if (mPlatform==2){
            mSharePresenter.shareWeiBo(id, shareContent, this);
        }else if (mPlatform==4){
            mSharePresenter.shareQQ(id, shareContent, this);
        }
        finish();
    }

    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void shareFriendSuccess(String id,String msg) {
        ToastUtils.showSingleToast(msg);
        // Completion is credited only to a logged-in user, with an extra lottery credit when the
        // shared id is "lottery". Guests still get the toast and the notifications.
        if(MyApp.user != null){
            mSharePresenter.addShareFinish(MyApp.user.getUserid() + "");
            if (id.equals("lottery")){
                mSharePresenter.addshareFinishSuc(MyApp.user.getUserid()+"");
            }
        }
        String json = "";
        // A type containing activity/invite yields {count_source: invite_share_success, code:
        // 200}. A null or empty type yields only code 200.
        if(!TextUtils.isEmpty(type) && type.contains("activity/invite")){
            json = "{ \"count_source\":\"invite_share_success\",\"code\":\"200\"}";
        }else {
            json = "{\"code\":\"200\"}";
        }
        // Success goes to AdvActivity as event "1" with that JSON, and to both task screens as
        // "shardSuc", before the sheet closes.
        ObservableManager.newInstance().notify("AdvActivity", "1",json);
        ObservableManager.newInstance().notify("TaskCenterActivity", "shardSuc");
        ObservableManager.newInstance().notify("TaskDetailsActivity", "shardSuc");
        finish();
    }

    @Override
    public void shareFriendFailure(String msg) {
        ToastUtils.showSingleToast(msg);
        String json = "";
        // Mirrors the success JSON with code 500 and keeps count_source for invite shares. Unlike
        // success, it goes out as event "2", only AdvActivity is told, and the sheet is not
        // closed.
        if(!TextUtils.isEmpty(type) && type.contains("activity/invite")){
            json = "{ \"count_source\":\"invite_share_success\",\"code\":\"500\"}";
        }else {
            json = "{\"code\":\"500\"}";
        }
        ObservableManager.newInstance().notify("AdvActivity", "2",json);
    }

    @Override
    public void cancelShare(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

}
