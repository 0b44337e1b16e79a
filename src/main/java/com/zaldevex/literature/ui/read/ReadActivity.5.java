package com.zaldevex.literature.ui.read;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.CataLogBean;
import com.zaldevex.literature.models.bean.FirstPayUserBean;
import com.zaldevex.literature.models.bean.NoSubReaderBean;
import com.zaldevex.literature.models.bean.RederBookBean;
import com.zaldevex.literature.models.db.NoSubReadeTable;
import com.zaldevex.literature.models.intel.BookReadContract;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.ui.activity.ChapterCommentActivity;
import com.zaldevex.literature.ui.dialogView.DialogCommentListView;
import com.zaldevex.literature.ui.dialogView.DialogDaShangView;
import com.zaldevex.literature.ui.dialogView.DialogRecommendPiaoView;
import com.zaldevex.literature.ui.dialogView.DialogStar1View;
import com.zaldevex.literature.ui.read.manager.CacheManager;
import com.zaldevex.literature.ui.read.manager.ObservableManager;
import com.zaldevex.literature.ui.read.manager.SettingManager;
import com.zaldevex.literature.ui.read.presenter.ReadPresenter;
import com.zaldevex.literature.ui.read.readView.BaseReadView;
import com.zaldevex.literature.ui.read.support.NetStateChangeObserver;
import com.zaldevex.literature.util.ACache;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.MyYAnimation;
import com.zaldevex.literature.util.ScheduleUtilOneMin;
import com.zaldevex.literature.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

/**
 * Reading screen that receives the presenter's callbacks. isSubAuto "0" means auto subscription is
 * off and any other value shows it as on. currentChapter is used as an index into mChapterList.
 */
@SuppressLint("WrongConstant")
public class ReadActivity extends BaseActivity implements  BookReadContract.View,View.OnClickListener,Function<Void, Object>,NetStateChangeObserver {
    private MyYAnimation anim;
    private String bookId;
    public TextView dialog_money_tv,dialog_money_tv2,dialog_money_tv3;
    public FrameLayout dialog_fl;
    private boolean isGoWebViewPay=false;
    public boolean isMoeny = false;
    public ReadPresenter readPresenter;
    private List<CataLogBean> mChapterList = new ArrayList<>();
    public TextView tv_pinglun,tv_add_book_shelf;
    public LinearLayout rlReadAaSet;
    private DialogUtils forcesDialog;
    public LinearLayout rlReadMark;
    public int currentChapter = 0;
    private  boolean startRead=true;
    public String isSubAuto="1";
    private BaseReadView mPageWidget;
    private ImageButton ib_is_auto_purch;
    public String pageFactoryIsSubAuto="1";
    private String bookUrl="";
    private String bookTitle="";
    public TextView get_book_coups, tv1;
    private DialogUtils dialog2;
    private boolean isFromSD = false;
    private boolean isLoginRestart = false;
    private NoSubReadeTable noSubReadeTable;
    private ScheduleUtilOneMin scheduleUtilOneMin;
    private int dialog_add_shelf_model = 1;


    @Override
    public void netError(String data) {
        disCustomLoading();
        disDialogReadInit();
        ToastUtils.showSingleToast(data);
    }

    @Override
    public void showFailure(String msg) {
        disCustomLoading();
        // Routing depends on the message text: "余额" (balance) opens recharge and "登录" (login)
        // opens login. Any other message only closes the loading view and shows no toast.
        if(msg.contains("余额")){
            goRechage();
        }else  if(msg.contains("登录")){
            goLogin();
        }
    }

    @Override
    public void noSubChapter(NoSubReaderBean data) {
        /**
         * 这是不是vip的状态
         */
        isMoeny = false;
        disCustomLoading();
        disDialogReadInit();
        closeDrawers();
        /**
         * 存入本地数据库，重复加载可以直接读取本地的
         */
        noSubReadeTable.insertNoSubReade(data);
        ACache.get(mContext).put("nosub" + bookId + data.getDisplayorder(), data);
        RederBookBean readBean = new RederBookBean();
        // displayorder is parsed as an index into mChapterList, and a non-numeric value throws
        // NumberFormatException. An index at or past the list size is stored in both caches but
        // not shown.
        int currentIndex=Integer.parseInt(data.getDisplayorder());
        if (currentIndex<mChapterList.size()){
            readBean.setTitle(mChapterList.get(currentIndex).getSubhead());
            readBean.setContent(data.getContent());
            showCurrentChapterRead(readBean, ""+currentIndex, bookId);
        }

    }

    public void dialogReWard(String reward) {
        if (MyApp.user != null) {
            MobclickAgent.onEvent(mContext,"read_authorsay_reward");
            DialogDaShangView dialogDaShang = new DialogDaShangView(mContext, bookId,"3");
            dialogDaShang.showDialog();
        } else {
            goLogin();
        }
    }

    public void dialogStarReWard(String reward) {
        if (MyApp.user != null) {
            DialogStar1View dialogDaShang = new DialogStar1View(mContext, bookId);
            dialogDaShang.showDialog();
        } else {
            goLogin();
        }

    }

    public void IntentChapterDetail() {
        if (MyApp.user != null) {
            addAcctorList("read_authorsay_bottom_gocomment");

            Intent intent = new Intent();
            intent.putExtra("articleid", bookId);
            intent.putExtra("chapterid", "" + currentChapter);
            intent.putExtra("bookUrl", bookUrl);
            intent.putExtra("title", bookTitle);
            intent.setClass(mContext, ChapterCommentActivity.class);
            startActivity(intent);
        } else {
            goLogin();
        }


    }

    public void dialogReCommendReWard(String reward) {
        if (MyApp.user != null) {
            MobclickAgent.onEvent(mContext,"read_authorsay_recommend");
            DialogRecommendPiaoView dialog = new DialogRecommendPiaoView(mContext, bookId);
            dialog.showDialog();
        } else {
            goLogin();
        }
    }

    public void dialogComment() {
        if (MyApp.user != null) {
            DialogCommentListView dialogStar = new DialogCommentListView(mContext, bookId);
            dialogStar.showDialog();
        } else {
            goLogin();
        }
    }


    @Override
    public void noOutOfRange() {
        closeDrawers();
        disCustomLoading();
        // Dismiss before showing so only one loading view is up while the chapter list is fetched
        // again.
        showCustomLoading();
        readPresenter.getChapterList(bookId, "1");
    }

    @Override
    public void purcharseChapterSuccess(String chaptername, String firstpay, String paytip, String isSubAuto1) {
        //订阅成功
        this.isSubAuto=isSubAuto1;
        ToastUtils.showSingleToast("订购成功");
        ObservableManager.newInstance().notify("DetailActivity", "ispaid", isSubAuto);
        ObservableManager.newInstance().notify("CatologActivity", "ispaid", isSubAuto);
        if(isSubAuto.equals("0")){
            ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_normal);
        }else{
            //已开启自动订阅
            ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_pressed);
        }
        // Clear the page map and the cached copies before the reload below, so the current chapter
        // is fetched again instead of reusing the unpaid preview. removePayChapterCache reads
        // isSubAuto, so the assignment at the top has to come first.
        startRead = true;
        mPageWidget.clearMap();
        removePayChapterCache(currentChapter);


        /**
         * 重新加载当前章节
         */
        readPresenter.getChpater(bookId, "" + currentChapter, recommendBooks.count_source);
        /**
         * 刷新用户信息
         */
        if (MyApp.user != null) {
            readPresenter.getMyInfo(MyApp.user.getUserid());
        }


    }


    @Override
    public void purcharseChapterFailure(String data) {
        disCustomLoading();
        if (data.contains("已订阅")) {//本地的没订阅，后台已经预订完了
            // The server already counts this chapter as subscribed, so the local preview key for
            // it is removed.
            ACache.get(mContext).remove("nosub" + bookId + currentChapter);
        } else if (data.contains("余额")) {
            goRechage();
        }
        ToastUtils.showSingleToast(data);
    }

    @Override
    public void rewardSuccess(String msg, FirstPayUserBean first) {
        MobclickAgent.onEvent(mContext,"read_authorsay_confirmreward");
        ToastUtils.showSingleToast(msg);
        if (first != null) {
            initDialog();
            dialog2.showDialog();
            String string = "恭喜你,获得" + first.getDrawNum() + "次抽奖机会";
            String mString = "100%中奖呦,幸运值:" + first.getLucky();
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.common));

            SpannableStringBuilder spanString = new SpannableStringBuilder(string);
            // Offset 6 is the length of the prefix "恭喜你,获得", so the span starts where the number
            // begins. The end is 6 plus the length of getLucky()'s text; lucky 50 gives 6..8. An
            // end past the text length makes setSpan throw. The flag 33 has the same value as
            // SPAN_EXCLUSIVE_EXCLUSIVE.
            spanString.setSpan(new AbsoluteSizeSpan(60), 6, first.getLucky().toString().length()+6, 33);
            spanString.setSpan(span, 6, first.getLucky().toString().length()+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv1.setText(spanString);

            //在字符串对象上设置显示字体样式及显示范围
            SpannableStringBuilder builder = new SpannableStringBuilder(mString);
            // Offset 12 is the length of "100%中奖呦,幸运值:", so a lucky value of "88" gets the span
            // 12..14.
            builder.setSpan(new AbsoluteSizeSpan(40), 12, first.getLucky().toString().length()+12, 33);
            builder.setSpan(span, 12, first.getLucky().toString().length()+12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //将TextView的文本设置成SpannableString
            get_book_coups.setText(builder);
        }
    }

    @Override
    public void rewardFailure(String msg) {
        ToastUtils.showSingleToast(msg);
        if (MyApp.user != null) {
            readPresenter.getMyInfo(MyApp.user.getUserid());
        }
    }


    /**
     * A new dialog is inflated on every call, so tv1 and get_book_coups always point at the latest
     * one. This must run before they are filled in rewardSuccess.
     */
    private void initDialog() {
        dialog2 = new DialogUtils();
        View view = LayoutInflater.from(mContext).inflate(R.layout.sign_dialogview, null);
        tv1=view.findViewById(R.id.tv1);
        get_book_coups = view.findViewById(R.id.get_book_coups);
        dialog2.displayDialog(mContext, view, Gravity.CENTER,  true, false);
        Button sign_in_button = view.findViewById(R.id.sign_in_button);
        sign_in_button.setText("去抽奖");
        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismissDialog();
                goLottery();
            }
        });
    }

    public void addSubAutoSuc() {
        ToastUtils.showSingleToast("耶！自动订阅，阅读好方便！");
        pageFactoryIsSubAuto="1";
        startRead = true;
        // pageFactoryIsSubAuto is updated before the reload so the page is rebuilt with the new
        // setting.
        jumpOrInit(""+currentChapter,bookId);

    }

    @Override
    public void addSubAutoFailure(String msg) {
        disCustomLoading();
        ToastUtils.showSingleToast(msg);
    }

    public void refresh() {
        readCurrentChapter();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Chapters read from a local file never run the one-minute timer. onRestart starts it
        // again under the same condition, so both checks must stay in step.
        if (!isFromSD)
            scheduleUtilOneMin.stopScheduleTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the order check so a later resume does not check the same
        // order twice.
        if (isGoWebViewPay) {
            isGoWebViewPay = false;
            /**
             * 检查上一笔订单
             */
            readPresenter.getCheckLastOrder();

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!isFromSD)
        {
            scheduleUtilOneMin.scheduleTime(mContext, handler);
            // A restart that follows a login skips the retry check once and then clears the flag.
            if (!isLoginRestart) {
                if (mChapterList.size()<1){
                    return;
                }
                if (mChapterList.size()>currentChapter){
                    CataLogBean catlog = mChapterList.get(currentChapter);
                    //是vip章节并且没订阅
                    if (catlog.getIs_vip().equals("1") && catlog.getIs_paid().equals("0")) {
                        NoSubReaderBean nosubReaderBean = SettingManager.getInstance().getNosubReaderBeanDb(mContext, bookId, "" + currentChapter);
                        if (nosubReaderBean == null) {
                            mPageWidget.clearReTry();
                        }
                    }
                }
            } else {
                isLoginRestart = false;
            }
            forcesDialog.dismissDialog();
        }
    }

    public void deleteAutoSuc() {
        ToastUtils.showSingleToast("小主，再见！取消成功！");
        pageFactoryIsSubAuto="0";
        startRead = true;
        jumpOrInit(""+currentChapter,bookId);

    }

    /**
     * Expects currentChapter to be below mChapterList.size(), because the get below has no bounds
     * check.
     */
    @Override
    public void addSubAutoSuccess(String msg) {
        if (rlReadAaSet != null && rlReadMark != null)
            gone(rlReadAaSet, rlReadMark);
        disCustomLoading();
        ToastUtils.showSingleToast("耶！自动订阅，阅读好方便！");
        isSubAuto="1";
        ObservableManager.newInstance().notify("DetailActivity", "ispaid", isSubAuto);
        ObservableManager.newInstance().notify("CatologActivity", "ispaid", isSubAuto);
        ObservableManager.newInstance().notify("BookShelfFragment","1",bookId);
        ObservableManager.newInstance().notify("DetailActivity","1",bookId);
        mPageWidget.clearMap();
        ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_pressed);
        //删除后台已经订阅的，本地没有订阅的
        CataLogBean catlog = mChapterList.get(currentChapter);
        //是vip没订阅的，设置为自动订阅的
        if (catlog.getIs_paid().equals("0") && catlog.getIs_vip().equals("1")) {
            // Only a vip chapter still marked unpaid is refetched, so its subscribed content
            // replaces the preview.
            startRead = true;
            removePayChapterCache(currentChapter);
            /**
             * 加载vip能读取的数据
             */
            readPresenter.getChpater(bookId, "" + currentChapter, recommendBooks.count_source);
        }

    }

    /**
     * 删除该章节前后的章节缓存
     * @param chapterIndex
     */
    private void removePayChapterCache(int chapterIndex) {

        // Callers pass currentChapter, so this guard and the loop below refer to the same chapter.
        if(currentChapter>=mChapterList.size())
            return;
        CataLogBean catlog = mChapterList.get(currentChapter);
        //是vip订阅的
        if (isSubAuto.equals("1") && catlog.getIs_vip().equals("1")){
            // The window runs from one before to two after the chapter, capped at the list size.
            // For chapterIndex 5 it visits 4, 5, 6 and 7, removing both the stored preview and the
            // cached chapter file.
            for (int i=chapterIndex-1;i<=chapterIndex+2&&i<mChapterList.size();i++){
                if (SettingManager.getInstance().getNosubReaderBeanDb(mContext, bookId, ""+(i)) != null) {
                    SettingManager.getInstance().removeCurrentNosubeanDb(bookId, "" + (i), mContext);
                }
                if (CacheManager.getInstance().isExitChapter(bookId, i)) {
                    CacheManager.getInstance().removeChapter(bookId, i);
                }
            }
        }


    }


    @Override
    public void deleteAutoSuccess(String msg) {
        ToastUtils.showSingleToast("小主，再见！取消成功！");
        disCustomLoading();
        if (rlReadAaSet != null && rlReadMark != null)
            gone(rlReadAaSet, rlReadMark);
        isSubAuto="0";
        ObservableManager.newInstance().notify("DetailActivity", "ispaid", isSubAuto);
        ObservableManager.newInstance().notify("CatologActivity", "ispaid", isSubAuto);
        ObservableManager.newInstance().notify("BookShelfFragment","0",bookId);
        ObservableManager.newInstance().notify("DetailActivity","0",bookId);
        ib_is_auto_purch.setBackgroundResource(R.mipmap.button_choose1_normal);
        mPageWidget.restRefresh();


    }

    @Override
    public void deleteAutoFailure(String msg) {
        disCustomLoading();
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void collectSuccess(String msg) {
        recommendBooks.isInShelf=true;
        ToastUtils.showSingleToast(msg);
        // Mode 1 notifies every listener and closes the screen. Mode 2 notifies and stays, and
        // mode 3 also hides the add-to-shelf button. Modes 2 and 3 fall back to 1 after one use,
        // and only mode 1 notifies BookShelfFragment.
        if (dialog_add_shelf_model == 1) {
            ObservableManager.newInstance().notify("CatologActivity", true);
            ObservableManager.newInstance().notify("DetailActivity", 1);
            ObservableManager.newInstance().notify("BookShelfFragment",true,bookId);
            ObservableManager.newInstance().notify("AuthorDateActivity","1",bookId);
            this.finish();
        } else if (dialog_add_shelf_model == 2) {
            dialog_add_shelf_model = 1;
            ObservableManager.newInstance().notify("CatologActivity", true);
            ObservableManager.newInstance().notify("DetailActivity", 1);
          ObservableManager.newInstance().notify("AuthorDateActivity","1",bookId);
        }else if(dialog_add_shelf_model==3){
            dialog_add_shelf_model=1;
            ObservableManager.newInstance().notify("CatologActivity", true);
            ObservableManager.newInstance().notify("DetailActivity", 1);
            ObservableManager.newInstance().notify("AuthorDateActivity","1",bookId);
            tv_add_book_shelf.setVisibility(View.GONE);

        }

    }

    @Override
    public void collectFailure(String msg) {
        // A failure always resets the mode. "已经收藏过了" (already collected) is handled like a mode 1
        // success and closes the screen.
        dialog_add_shelf_model = 1;
        if (msg.contains("已经收藏过了")) {
            ObservableManager.newInstance().notify("CatologActivity", true);
            ObservableManager.newInstance().notify("DetailActivity", 1);
            ObservableManager.newInstance().notify("BookShelfFragment",true,bookId);
           ObservableManager.newInstance().notify("AuthorDateActivity","1",bookId);
            this.finish();
        }
        ToastUtils.showSingleToast(msg);
        disCustomLoading();
    }


    @Override
    public void getRedPacketMoney(final String string,final String bookId,final String chaterId) {
        // Setting a listener replaces the previous one. The result is shown on the first repeat,
        // after which the animation is cancelled. MyApp.user must be non-null by then because its
        // user id is read.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationStart(Animation animation) {}

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationRepeat(Animation animation) {
                anim.cancel();
                SettingManager.getInstance().saveIs_redpacket(MyApp.user.getUserid(),bookId,chaterId,"0");
                dialog_money_tv.setVisibility(View.INVISIBLE);
                dialog_fl.setVisibility(View.INVISIBLE);
                dialog_money_tv3.setVisibility(View.VISIBLE);
                // A null or empty amount means no packet is left.
                if (string==null || TextUtils.isEmpty(string)){
                    dialog_money_tv2.setTextSize(36);
                    dialog_money_tv2.setText("红包领取完啦!");
                }else if (string.contains("0")&&string.equals(".0")){
                    dialog_money_tv2.setTextSize(22);
                    dialog_money_tv2.setText("红包领取完啦!");

                }else {
                    dialog_money_tv2.setTextSize(42);
                    SpannableString spanString = new SpannableString(string+"  "+getString(R.string.gold_name));
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(45);
                    // The larger size covers the two spaces and the gold name. For "1.5" and a
                    // two-character name, the span is 3..7.
                    spanString.setSpan(span, string.length(),  string.length()+getString(R.string.gold_name).length()+2, 33);
                    //将TextView的文本设置成SpannableString
                    dialog_money_tv2.setText(spanString);
                }

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animation animation) {}
        });
    }
    @Override
    public void getRedPacketMoneyFive(final String msg,final String chaterId) {
        anim.setAnimationListener(new Animation.AnimationListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationStart(Animation animation) {}

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationRepeat(Animation animation) {
                anim.cancel();
                SettingManager.getInstance().saveIs_redpacket(MyApp.user.getUserid(),bookId,chaterId,"0");
                dialog_money_tv.setVisibility(View.INVISIBLE);
                dialog_fl.setVisibility(View.INVISIBLE);
                dialog_money_tv3.setVisibility(View.VISIBLE);
                dialog_money_tv2.setTextSize(22);
                dialog_money_tv2.setText(msg);

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animation animation) {}
        });
    }



    @SuppressLint("WrongConstant")
    @Override
    public void getCommentCount(String data) {
        // A non-numeric count throws NumberFormatException. A zero count uses INVISIBLE, so the
        // badge keeps its layout space.
        if (data == null || TextUtils.isEmpty(data) || Integer.parseInt(data) == 0) {
            tv_pinglun.setVisibility(View.INVISIBLE);
        } else {
            tv_pinglun.setVisibility(View.VISIBLE);
            tv_pinglun.setText(data);
        }
    }

    @Override
    public void getAuthorSaySuc(String cont, String chapterid, String count) {
        // Both values are stored per book and chapter id.
        SettingManager.getInstance().saveIs_authorsay(bookId,chapterid,cont);
        SettingManager.getInstance().saveChapterpostscount(bookId,chapterid,count);
    }
}
