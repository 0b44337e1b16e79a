/*
 * Shows a panel of four share targets for the id passed in the "bookId" extra, and hands each tap
 * to SharePresenter, which answers through the IShareDetailView callbacks below. A tap first
 * records a share view unless the id is "share" or "lottery", then requests share content with a
 * type code from 1 to 4. The callback getShareContet maps that code to the matching presenter
 * share method and closes the panel. For "lottery" a logged-in CommonApp.user is required,
 * otherwise the login screen opens; a successful share notifies the task screens and, for a
 * logged-in user, records the finished share.
 */
package com.zaldevex.literature.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.ObservableManager;
import com.zaldevex.literature.listener.IShareDetailView;
import com.zaldevex.literature.presenter.SharePresenter;
import com.zaldevex.reader.view.bean.ShareBean;
import com.zaldevex.reader.view.util.ToastUtils;

public class ShareActivity extends Activity implements View.OnClickListener,IShareDetailView {
    private TextView mWxTv;
    private TextView mWbTv;
    private TextView mPyqTv;
    private TextView mQqTv;
    View mView;
    String bookId;
    /**
     * Created in onCreate with this activity as its view, so every presenter result comes back
     * through the callbacks of this class.
     */
    private SharePresenter mSharePresenter;
    private boolean isShared = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        mSharePresenter =new SharePresenter(this);
        // Holds either a real book id or one of the markers "share" and "lottery", which change
        // how onClick behaves.
        bookId=getIntent().getStringExtra("bookId");
        initView();
    }

    @Override
    public void onClick(View v) {
        // This runs before the switch, so it applies to whichever view was clicked; the two marker
        // ids are never reported as share views.
        if (!bookId.equals("share")&&!bookId.equals("lottery")){
            // A visitor with no logged-in user is reported with the user id "0".
            String userid ="0";
            if (CommonApp.user==null){
                userid="0";
            }else {
                userid=""+ CommonApp.user.getUserid();
            }
            mSharePresenter.addShareView(userid,bookId);
        }
        switch (v.getId()) {
            // Type codes sent to the presenter: 1 for this view, 2 for tvShareWebo, 3 for
            // tvShareFriend and 4 for tvShareQQ; getShareContet dispatches on the same numbers.
            case R.id.tvShareWechat:

                // Only the "lottery" marker needs a logged-in user; any other id fetches share
                // content straight away.
                if (bookId.equals("lottery")){
                    if (CommonApp.user != null) {
                        mSharePresenter.getShareContent(bookId, 1);
                    }else {
                        goLogin();
                    }
                }else {
                    mSharePresenter.getShareContent(bookId,1);
                }
                break;
            case R.id.tvShareWebo:
                if (bookId.equals("lottery")){
                    if (CommonApp.user!=null) {
                        mSharePresenter.getShareContent(bookId, 2);
                    }else {
                        goLogin();
                    }
                }else {
                    mSharePresenter.getShareContent(bookId,2);
                }
                break;
            case R.id.tvShareFriend:
                if (bookId.equals("lottery")){
                    if (CommonApp.user!=null) {
                        mSharePresenter.getShareContent(bookId, 3);
                    }else {
                        goLogin();
                    }
                }else {
                    mSharePresenter.getShareContent(bookId,3);
                }

                break;
            case R.id.tvShareQQ:
                if (bookId.equals("lottery")){
                    if (CommonApp.user!=null) {
                        mSharePresenter.getShareContent(bookId, 4);
                    }else {
                        goLogin();
                    }
                }else {
                    mSharePresenter.getShareContent(bookId,4);
                }

                break;
            // Tapping m_view closes the panel without requesting share content.
            case R.id.m_view:
                finish();
                break;

        }
    }

    /**
     * Opens LoginActivity with "isOtherLogin" set to false; this panel stays open, so after
     * logging in the user can tap a target again.
     */
    private void goLogin() {
        Intent intent=new Intent();
        intent.putExtra("isOtherLogin",false);
        intent.setClass(this,LoginActivity.class);
        startActivity(intent);
    }

    private void initView() {
        mWxTv = findViewById(R.id.tvShareWechat);
        mWxTv.setOnClickListener(this);
        mWbTv = findViewById(R.id.tvShareWebo);
        mWbTv.setOnClickListener(this);
        mPyqTv = findViewById(R.id.tvShareFriend);
        mPyqTv.setOnClickListener(this);
        mQqTv = findViewById(R.id.tvShareQQ);
        mQqTv.setOnClickListener(this);
        mView = findViewById(R.id.m_view);
        mView.setOnClickListener(this);
    }

    @Override
    public void getShareContentFailure(String info) {
        // Sends a code-500 payload with key "2" to observers registered as "AdvActivity", so that
        // screen learns the share failed, then shows the message.
        String code = "{code:500}";
        ObservableManager.newInstance().notify("AdvActivity","2",code);
        ToastUtils.showSingleToast(info);
    }

    @Override
    public void getShareContet(String bookId, ShareBean shareBean,int type) {
        // type is the code chosen in onClick; an unknown code starts no share but still closes the
        // panel.
        if (type == 3) {
            mSharePresenter.shareWechatFriend(bookId, shareBean,ShareActivity.this);
        } else if (type == 1) {
            mSharePresenter.shareWechat(bookId, shareBean,ShareActivity.this);
        } else if (type == 2) {
            mSharePresenter.shareWeiBo(bookId,shareBean, ShareActivity.this);
        } else if (type == 4) {
            mSharePresenter.shareQQ(bookId,shareBean, ShareActivity.this);
        }
        finish();
    }


    @Override
    public void netError(String info) {
        ToastUtils.showSingleToast(info);
    }

    @Override
    public void shareFriendSuccess(String info,String msg) {
        ToastUtils.showSingleToast(msg);
        // Share-finish records need a user id, so they are skipped for visitors; the "lottery"
        // marker also triggers addshareFinishSuc.
        if (CommonApp.user!=null){
            mSharePresenter.addShareFinish(""+CommonApp.user.getUserid());
            if (info.equals("lottery")){
                mSharePresenter.addshareFinishSuc(""+CommonApp.user.getUserid());
            }
        }
        // Both task screens get "shardSuc" whether or not a user is logged in, through the reader
        // view ObservableManager rather than the common one used for failures.
        com.zaldevex.reader.view.manager.ObservableManager.newInstance().notify("TaskCenterActivity", "shardSuc");
        com.zaldevex.reader.view.manager.ObservableManager.newInstance().notify("TaskDetailsActivity", "shardSuc");
        finish();
    }


    @Override
    public void shareFriendFailure(String info) {
        ToastUtils.showSingleToast(info);
    }

    @Override
    public void cancelShare(String info) {
        ToastUtils.showSingleToast(info);
    }

}
