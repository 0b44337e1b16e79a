/*
 * Shows the screen reached after a book's last chapter: a finished or to-be-continued banner,
 * recommended books in one or two grids, and share, reward and back-to-shelf actions. onCreate
 * reads the book's extras, builds the views, attaches adapters and asks LastChapterPresenter for
 * recommendations. The presenter answers through the ILastChapterView callbacks below, which fill
 * bookList and resize or bind the grids. lengthType "1" fetches a single list by bookId; any other
 * value fetches short and long books into the shared bookList, short first, with longBookCount
 * marking the long tail. Share buttons ask the presenter for content, and getShareContet routes it
 * to the chosen channel.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.LastRecGridViewAdapter;
import com.zaldevex.literature.bean.LastChapterNewRecBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.ILastChapterView;
import com.zaldevex.literature.presenter.LastChapterPresenter;
import com.zaldevex.literature.uiview.DialogRewardView;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.ShareBean;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LastChapterRecommend  extends BaseAppActivity implements View.OnClickListener,ILastChapterView{

    boolean isFinsh = false;
    String title = "";
    private GridView gridView;
    private GridView gridViewlong;
    private LastRecGridViewAdapter lastRecGridViewAdapter;
    private LastRecGridViewAdapter lastRecGridViewAdapter1;
    private ImageView iv_isfinish;
    private RelativeLayout rl_back;
    private TextView  book_title;
    private TextView  tv_isfinish;
    /**
     * Backing list that both grids' click handlers read from; in the two-list mode it holds the
     * short books followed by the long books, and it only grows because each callback appends.
     */
    private List<Book> bookList = new ArrayList<Book>();
    /**
     * Length of the long-book tail of bookList; it stays 0 until getLastChapterNewRecSuc receives
     * a non-null long list, and the long grid's click handler uses it to offset positions.
     */
    private int longBookCount = 0;
    private TextView comment;
    private ImageView share;
    String bookId = "";
    private TextView tvShareWechat;
    private TextView tvShareWebo;
    private TextView tvShareFriend;
    private TextView tvShareQQ;
    private LastChapterPresenter lastChapterPresenter;
    private LinearLayout share_layout;
    private View share_back;
    private DialogRewardView dialogRewardView;
    private TextView reward;
    /**
     * Mode flag: "1" is the single recommended list and any other value is the short/long split;
     * onCreate turns null or empty into "1".
     */
    private String lengthType;//判断短篇 长篇
    private String bookType;
    /**
     * Compared with "0" in initview to hide the share icon; any other value shows it.
     */
    private String visible;//是否允许分享
    private TextView  textViewLong;
    private TextView  textViewShort;
    private LinearLayout linearLayout;
    private RelativeLayout rl_boutique;
    private RelativeLayout rl_boutique1;
    /**
     * Read from MainActivity's static instance and may be null; it is only used to switch that
     * activity's navigation before returning to it.
     */
    private MainActivity mainActivity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_chapter_recommend);
        mainActivity = MainActivity.instance;
        Intent intent = getIntent();
        isFinsh = intent.getBooleanExtra("isFinish",false);
        title = intent.getStringExtra("title");
        bookId = intent.getStringExtra("bookid");
        lengthType = intent.getStringExtra("lengthType");
        bookType = intent.getStringExtra("bookType");
        visible = intent.getStringExtra("visible");
        lastChapterPresenter = new LastChapterPresenter(this);
        // The default must be set before initview, which calls lengthType.equals and branches on
        // the value.
        if (TextUtils.isEmpty(lengthType)) {
            lengthType = "1";
        }
        // Views must be found here before the adapters below are attached to gridView and
        // gridViewlong.
        initview();
        if (lengthType.equals("1")) {
            lastRecGridViewAdapter = new LastRecGridViewAdapter(bookList, this,lengthType);
            gridView.setAdapter(lastRecGridViewAdapter);
        } else {
            lastRecGridViewAdapter = new LastRecGridViewAdapter(bookList, this,lengthType);
            gridView.setAdapter(lastRecGridViewAdapter);
            lastRecGridViewAdapter1 = new LastRecGridViewAdapter(bookList, this,lengthType);
            gridViewlong.setAdapter(lastRecGridViewAdapter1);
        }
        // Requests go out only after the adapters are set, because the callbacks bind their
        // results to those adapters.
        if (lengthType.equals("1")) {
            lastChapterPresenter.getLastChapterRecommendList(bookId);
        }  else {
            lastChapterPresenter.getLastChapterNewRec();
        }

    }

    @SuppressLint("WrongConstant")
    private void initview() {
        share_layout = (LinearLayout) findViewById(R.id.share_layout);
        share_back= findViewById(R.id.share_back);
        share_back.setOnClickListener(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        book_title = (TextView) findViewById(R.id.book_title);
        tv_isfinish = (TextView) findViewById(R.id.tv_isfinish);
        //精选的列表
        rl_boutique = (RelativeLayout) findViewById(R.id.rl_boutique);
        rl_boutique1 = (RelativeLayout) findViewById(R.id.rl_boutique1);
        book_title.setText(title);
        share= (ImageView)findViewById(R.id.share);
        if (visible.equals("0")) {
            share.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.VISIBLE);
        }
        rl_back.setOnClickListener(this);
        share.setOnClickListener(this);
        iv_isfinish = (ImageView) findViewById(R.id.iv_isfinish);
        gridView = (GridView) findViewById(R.id.gridview);
        gridViewlong = (GridView) findViewById(R.id.gridview1);
        linearLayout = (LinearLayout) findViewById(R.id.duanpianll);
        textViewShort = (TextView) findViewById(R.id.textViewshort);
        textViewLong = (TextView) findViewById(R.id.textViewlong);
        // Single-list mode hides the duanpianll row and gives the first grid its title; in the
        // other mode the short and long labels appear for every bookType except "2".
        if (lengthType.equals("1")) {
            linearLayout.setVisibility(View.GONE);
            textViewShort.setText("猜你喜欢");
            linearLayout.setVisibility(View.GONE);
        } else {
            if( !"2".equals(bookType)){     //漫画就去处长篇短篇
                textViewShort.setText("优秀短篇");
                textViewLong.setText("优秀长篇");
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(getApplicationContext(), "lastrecommend_likebooks");
                String userid ;
                if (CommonApp.user == null) {
                    userid = "0";
                } else {
                    userid = "" + CommonApp.user.getUserid();
                }
                // Only the single-list mode reports the clicked book to getBestChoiceView, with
                // userid "0" sent when no user is logged in.
                if (lengthType.equals("1")) {
                    lastChapterPresenter.getBestChoiceView(userid, "" + bookList.get(position).getArticleid(), "chapterEnd");
                }
                Intent intent = new Intent();
                intent.setClass(LastChapterRecommend.this, DetailActivity.class);
                // Positions in this grid line up with the start of bookList, because short books
                // are appended first.
                intent.putExtra("book", bookList.get(position));
                startActivity(intent);
            }
        });
        gridViewlong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(getApplicationContext(), "lastrecommend_likebooks");
                String userid ;
                if (CommonApp.user == null) {
                    userid = "0";
                } else {
                    userid = "" + CommonApp.user.getUserid();
                }
                if (lengthType.equals("1")) {
                    lastChapterPresenter.getBestChoiceView(userid, "" + bookList.get(position).getArticleid(), "chapterEnd");
                }
                // Example for the index used below: 6 short and 4 long books give bookList a size
                // of 10 and longBookCount 4, so position 1 maps to 10 - 4 + 1 = 7, the second long
                // book.
                Intent intent = new Intent();
                intent.setClass(LastChapterRecommend.this, DetailActivity.class);
                // Long books sit at the end of bookList, after the short books.
                intent.putExtra("book", bookList.get(bookList.size() - longBookCount + position));
                startActivity(intent);
            }
        });
        tvShareWechat = (TextView) findViewById(R.id.tvShareWechat);
        tvShareWebo = (TextView) findViewById(R.id.tvShareWebo);
        tvShareFriend = (TextView) findViewById(R.id.tvShareFriend);
        tvShareQQ = (TextView) findViewById(R.id.tvShareQQ);
        tvShareWechat.setOnClickListener(this);
        tvShareWebo.setOnClickListener(this);
        tvShareFriend.setOnClickListener(this);
        tvShareQQ.setOnClickListener(this);

        // Banner choice: a finished book gets the end picture; otherwise bookType "1" gets the
        // serial picture, any other non-empty type gets the comic picture, and an empty bookType
        // gets the serial picture while the layout's text is left unchanged.
        if (isFinsh) {
            iv_isfinish.setImageResource(R.mipmap.picture_end);
            tv_isfinish.setText("这本书已经完结了，感谢您长久的支持~");
        } else {
            //未完结书籍
            if(!TextUtils.isEmpty(bookType)){
                if(bookType.equals("1")){  //1小说2免费漫画3连阅
                    iv_isfinish.setImageResource(R.mipmap.picture_serialise);
                    tv_isfinish.setText("未完待续哦，作者努力码字中...");
                }else{  //漫画 作者努力绘制
                    iv_isfinish.setImageResource(R.mipmap.last_chapter_anye);
                    tv_isfinish.setText("未完待续哦，作者努力绘画中...");
                }

            }else{
                iv_isfinish.setImageResource(R.mipmap.picture_serialise);
            }

        }
        comment = (TextView) findViewById(R.id.comment);
        comment.setOnClickListener(this);
        // Created once per screen and given bookId up front, so onClick can show the reward popup
        // later without more setup.
        dialogRewardView = new DialogRewardView(this);    //打赏
        //书籍信息
        dialogRewardView.setRewardData(bookId);

        reward = (TextView) findViewById(R.id.reward);
        reward.setOnClickListener(this);
    }
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.share:      //分享
                // Opens ShareActivity for this book and hides the inline share panel.
                Intent intent1 = new Intent(this,ShareActivity.class);
                intent1.putExtra("bookId",bookId);
                startActivity(intent1);
                MobclickAgent.onEvent(getApplicationContext(), "lastrecommend_share");
                share_layout.setVisibility(View.GONE);
                break;
            case R.id.share_back:
                share_layout.setVisibility(View.GONE);
                break;
            case R.id.comment:
                MobclickAgent.onEvent(getApplicationContext(), "lastrecommend_back");
                // Returns to MainActivity: setNavigationByUserType(0) is called when an instance
                // is known, and observers are notified with this bookId before the activity
                // starts.
                Intent intent = new Intent();
                intent.setClass(LastChapterRecommend.this, MainActivity.class);
                if (mainActivity != null) {
                    mainActivity.setNavigationByUserType(0);
                }
                ObservableManager.newInstance().notify("BookShelfFragitgment","LastChapterRecommend",bookId);
                startActivity(intent);

                break;
            //打赏
            case R.id.reward:
                // Rewards need a logged-in user; a guest is sent to login instead of seeing the
                // popup.
                if (CommonApp.user == null) {
                    goLogin();
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "lastrecommend_reward");

                    dialogRewardView.showPop(null);
                }

                break;
            // The four share buttons only fetch content; the presenter returns it through
            // getShareContet with the same type code from 1 to 4.
            case R.id.tvShareWechat:   //微信好友
                lastChapterPresenter.getShareContent(bookId,1);
                break;
            case R.id.tvShareWebo:    //微博
                lastChapterPresenter.getShareContent(bookId,2);
                break;
            case R.id.tvShareFriend:   //朋友圈
                lastChapterPresenter.getShareContent(bookId,3);
                break;
            case R.id.tvShareQQ:      //QQ
                lastChapterPresenter.getShareContent(bookId,4);
                break;
        }
    }

    public void goLogin() {
        // Starts the login screen by class name with isOtherLogin false and isback true; this
        // activity is not finished, so it stays on the back stack.
        Intent intent = new Intent();
        intent.putExtra("isOtherLogin",false);
        intent.setClassName(this, "com.zaldevex.literature.activity.LoginActivity");
        intent.putExtra("isback",true);
        startActivity(intent);
    }

    @Override
    public void getRecommendList(List<Book> bookList) {
        // Appends rather than replaces, so a repeated callback adds the books again. Both grids
        // are resized only when the list is non-empty; in single-list mode gridViewlong has no
        // adapter, so the helper returns at once for it.
        this.bookList.addAll(bookList);
        if (this.bookList.size() != 0) {
            setListViewHeightBasedOnChildren(gridView);
            setListViewHeightBasedOnChildren(gridViewlong);
        }
    }

    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    /**
     *
     * @param shareBean 分享内容
     * @param type 3为朋友圈 1为微信好友 2为微博  4为QQ
     */
    @Override
    public void getShareContet(ShareBean shareBean,int type) {
        // A type outside 1 to 4 matches no branch and nothing is shared.
        if(type == 3 ){
            lastChapterPresenter.shareWechatFriend(shareBean,this);
        }else if (type == 1 ){
            lastChapterPresenter.shareWechat(shareBean,this);
        }else if (type == 2 ){
            lastChapterPresenter.shareWeiBo(shareBean,this);
        }else if(type == 4 ){
            lastChapterPresenter.shareQQ(shareBean,this);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void shareFriendSuccess(String msg) {
        ToastUtils.showSingleToast(msg);
        // The share is recorded only for a logged-in user; the toast and the hiding of the panel
        // happen either way.
        if(CommonApp.user != null) {
            lastChapterPresenter.addShareFinish(""+CommonApp.user.getUserid());  //添加分享统计
        }
        share_layout.setVisibility(View.GONE);
    }

    @Override
    public void shareFriendFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void cancelShare(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getLastChapterNewRecSuc(LastChapterNewRecBean lastChapterNewRecBean) {
        // Each section header is shown only when its list is non-null and non-empty; getData()
        // must not be null here.
        if(lastChapterNewRecBean.getData().getShortBook()!=null) {
            if(lastChapterNewRecBean.getData().getShortBook().size()>0){
                rl_boutique.setVisibility(View.VISIBLE);
            }else{
                rl_boutique.setVisibility(View.GONE);
            }
        }else{
            rl_boutique.setVisibility(View.GONE);
        }
        if(lastChapterNewRecBean.getData().getLongBook()!=null) {
            if(lastChapterNewRecBean.getData().getLongBook().size()>0){
                rl_boutique1.setVisibility(View.VISIBLE);
            }else{
                rl_boutique1.setVisibility(View.GONE);
            }
        }else{
            rl_boutique1.setVisibility(View.GONE);
        }
        // Short books are appended before long books, and that order together with longBookCount
        // is what the long grid's click handler relies on to find the right entry; each list is
        // also bound to its own adapter.
        if (lastChapterNewRecBean.getData().getShortBook() != null) {
            lastRecGridViewAdapter.boundData(lastChapterNewRecBean.getData().getShortBook());
            bookList.addAll(lastChapterNewRecBean.getData().getShortBook());
        }
        if (lastChapterNewRecBean.getData().getLongBook() != null) {
            lastRecGridViewAdapter1.boundData(lastChapterNewRecBean.getData().getLongBook());
            bookList.addAll(lastChapterNewRecBean.getData().getLongBook());
            // If the long list is null, longBookCount keeps its earlier value, which is 0 on the
            // first response.
            longBookCount = lastChapterNewRecBean.getData().getLongBook().size();
        }
    }

    @Override
    public void getLastChapterNewRecFul(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Sizes a grid so every row shows without scrolling: it measures the first item of each
     * four-column row, sums those heights, adds 80 px and applies fixed margins. Example: 10 items
     * measure positions 0, 4 and 8, which gives three rows.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int col = 4;// 列数
        // Each row is taken to be as tall as its first item, which measure(0, 0) sizes with
        // unspecified width and height.
        for (int i = 0; i < listAdapter.getCount(); i += col){
            // 获取每一行第一个item
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            // 获取item的高度和
            totalHeight += listItem.getMeasuredHeight();
        }
        // The cast below needs the grid's parent to supply MarginLayoutParams; all the values are
        // in pixels.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //按行数累加的高度再加上额外的间隔空间
        params.height = totalHeight+80;
        ((ViewGroup.MarginLayoutParams) params).setMargins(36, 10, 10, 10);
        listView.setLayoutParams(params);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking uses the class's simple name and is paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }


}
