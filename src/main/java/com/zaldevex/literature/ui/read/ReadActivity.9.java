package com.zaldevex.literature.ui.read;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.common.http.retrofit.DialogObserver;
import com.zaldevex.literature.common.http.retrofit.HttpManager;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.literature.models.bean.BookInfoBean;
import com.zaldevex.literature.models.bean.CataLogBean;
import com.zaldevex.literature.models.bean.ReadThemeSettingBean;
import com.zaldevex.literature.models.intel.BookReadContract;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.ui.activity.AdvActivity;
import com.zaldevex.literature.ui.activity.DetailActivity;
import com.zaldevex.literature.ui.activity.LastChapterRecommend;
import com.zaldevex.literature.ui.activity.PhoneUpdateActivity;
import com.zaldevex.literature.ui.dialogView.DialogRadPayView;
import com.zaldevex.literature.ui.read.manager.CacheManager;
import com.zaldevex.literature.ui.read.manager.ReaderThemeManager;
import com.zaldevex.literature.ui.read.manager.SettingManager;
import com.zaldevex.literature.ui.read.presenter.ReadPresenter;
import com.zaldevex.literature.ui.read.readView.BaseReadView;
import com.zaldevex.literature.ui.read.support.NetStateChangeObserver;
import com.zaldevex.literature.ui.read.support.NetworkType;
import com.zaldevex.literature.util.ACache;
import com.zaldevex.literature.util.CountDownTimerUtils;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.ReadThemeUtils;
import com.zaldevex.literature.util.ScreenUtils;
import com.zaldevex.literature.util.SpUtil;
import com.zaldevex.literature.util.ToastUtils;
import com.baidu.tts.client.SpeechSynthesizer;
import com.blankj.utilcode.util.SizeUtils;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import in.srain.cube.views.ptr.PtrHTFrameLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @desc 阅读界面
 */
@SuppressLint("WrongConstant")
public class ReadActivity extends BaseActivity implements BookReadContract.View, View.OnClickListener, Function<Void, Object>, NetStateChangeObserver {

    private DrawerLayout drawer_layout;
    //提示弹窗
    private DialogUtils forcesDialog;
    //加入书架弹窗
    private DialogUtils addSheflf;

    private String bookId;

    private LinearLayout llYuyin;

    //seekBar
    public SeekBar seekbarLightness;
    public SeekBar seekbarFontSize;

    public TextView tv_next_chapter;

    public TextView tv_pre_chapter;

    public SeekBar seekbar_chapter;
    public TextView tv_add_shelf_msg;

    public ReadPresenter readPresenter;

    private BaseReadView mPageWidget;
    //数据
    private List<CataLogBean> mChapterList = new ArrayList<>();

    public int currentChapter = 0;

    private boolean startRead = true;//是否需要继续加入章节

    public String isSubAuto = "1";//自动订阅默认开启

    private boolean isFromSD = false;//是否从sd卡学习进入的

    private int currentFountProcessSp = 0;

    private CountDownTimerUtils countDownTimer;
    //拉取数据异步操作，当退登的时候，书籍详情页和阅读页锁定的状态
    private boolean isLoginRestart = false;

    private int dialog_add_shelf_model = 1; //1:显示加入书架对话框

    public String rechargeType = "wechat";

    public int lengthType;
    /**
     * 语音合成客户端
     */
    private SpeechSynthesizer mSpeechSynthesizer;

    public PtrHTFrameLayout ptrClassicFrameLayout;

    /**
     * 记录阅读数据
     */
    private HashMap<Integer, ArrayList<Integer>> mRecordReadPage = new HashMap<>();
    private boolean isGoWebViewPay = false;

    private void addBookShelf() {
        // A guest is sent to login instead of collecting the book.
        if (MyApp.user != null) {
            readPresenter.collectBook("" + MyApp.user.getUserid(), bookId);
        } else {
            goLogin();
        }
    }

    /**
     * 取消自动订阅
     */
    public void cancleAutoSub() {
        // Requires a logged-in user; MyApp.user is read without a null check.
        showCustomLoading();
        readPresenter.delAuto("" + MyApp.user.getUserid(), bookId);
    }

    /**
     * 添加自动订阅
     */
    public void addAutoSub() {
        showCustomLoading();
        readPresenter.addSubAuto("" + MyApp.user.getUserid(), bookId);
    }

    protected boolean isNavDrawerOpen() {
        return drawer_layout != null && drawer_layout.isDrawerOpen(Gravity.START);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press before any exit logic runs.
        if (isNavDrawerOpen()) {
            drawer_layout.closeDrawer(Gravity.START);
        } else {
            if (recommendBooks != null && !recommendBooks.isInShelf) {
                if (MyApp.user != null) {
                    List<Book> listCache = (List<Book>) SpUtil.getInstance().getObject("OneShouchang", null);
                    boolean isInShouchang = false;
                    if (listCache != null) {
                        for (int s = 0; s < listCache.size(); s++) {
                            Book book = listCache.get(s);
                            if (String.valueOf(book.getArticleid()).equals(bookId)) {
                                isInShouchang = true;
                                break;
                            }
                        }
                    }
                    // The add-to-shelf prompt appears only for a logged-in user, for a book not
                    // opened from SD, and for a book whose articleid is absent from the cached
                    // "OneShouchang" list. Every other case leaves normally.
                    if (!isFromSD && !isInShouchang) {
                        tv_add_shelf_msg.setText("喜欢这本书就把它加入书架吧，方便您以后继续阅读~");
                        dialog_add_shelf_model = 1;
                        addSheflf.showDialog();
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }


    /**
     * 去书籍详情页面
     */
    private void goDetial(Book book) {
        Intent _intent = new Intent();
        _intent.putExtra("articleid", "" + book.getArticleid());
        _intent.putExtra("flag", "ReadActivity");
        _intent.setClass(mContext, DetailActivity.class);
        startActivity(_intent);
    }

    /**
     * 显示提示弹窗
     */
    private void initloadingss(String mes) {

        // The dialog is built only once. Later calls with a different message do nothing while
        // forcesDialog exists.
        if (forcesDialog == null) {
            forcesDialog = new DialogUtils();
            View view = View.inflate(mContext, R.layout.loadinginfo_dialog, null);
            TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
            tv_message.setText(mes);
            view.findViewById(R.id.i_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disCustomLoading();
                    forcesDialog.dismissDialog();
                    Intent intent = new Intent();
                    intent.setClass(mContext, PhoneUpdateActivity.class);
                    startActivity(intent);
                }
            });

            forcesDialog.displayDialog(mContext, view, Gravity.CENTER, true, false);
        }
    }

    /**
     * 打赏
     */
    public void reward(String type, String amount, String bookid, String mac_id, String rechargeType) {
        readPresenter.reward(type, amount, bookid, mac_id, rechargeType);
    }

    public void setAddTagModel(int model) {
        ptrClassicFrameLayout.setAddTagModel(model);
    }

    public String getBookCover() {

        // Requires recommendBooks to be loaded.
        return recommendBooks.cover;
    }

    public BookInfoBean getBookInfo() {
        return mBookInfo;
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        if (isFromSD) {
            return;
        }

        // Guards against an empty or not yet loaded catalogue.
        if (currentChapter >= mChapterList.size()) {
            return;
        }
        CataLogBean beans = mChapterList.get(currentChapter);
        // For a VIP chapter with auto-subscribe on, only unpaid neighbours (one before and one
        // after) are prefetched. Otherwise up to one chapter before and two after are fetched when
        // they are not cached. In both cases, index 0 and the current chapter are skipped.
        if (isSubAuto.equals("1") && beans.getIs_vip().equals("1")) {
            int durChapterIndex = currentChapter;
            for (int i = durChapterIndex - 1; i <= durChapterIndex + 1; i++) {
                if (i < mChapterList.size()) {
                    if (i > 0 && i != durChapterIndex) {
                        CataLogBean catalog = mChapterList.get(i);
                        if (catalog.getIs_paid().equals("0")) {
                            readPresenter.getChpater(bookId, "" + i, recommendBooks.count_source);
                        }
                    }
                }
            }
        } else {
            int durChapterIndex = currentChapter;
            for (int i = durChapterIndex - 1; i <= durChapterIndex + 2; i++) {
                if (i < mChapterList.size()) {
                    if (i > 0 && i != durChapterIndex) {
                        if (!CacheManager.getInstance().isExitChapter(bookId, i)) {
                            if (i == 0) {
                                if (!CacheManager.getInstance().isExitChapter(bookId, i)) {
                                    readPresenter.getChpater(bookId, "" + i, recommendBooks.count_source);
                                }
                            } else {
                                readPresenter.getChpater(bookId, "" + i, recommendBooks.count_source);
                            }
                        }
                    }
                }
            }
        }
    }

    //查询订单失败次数
    private int Numb = 0;

    /**
     * 去充值
     */
    public void goWebViewPay(String RealFee) {
        // Converts the yuan amount to cents through Double, so "6" becomes "600.0".
        // getCheckLastOrder later stores this string as the user's balance.
        goWebViewPayMoney = String.valueOf((Double.parseDouble(RealFee) * 100));
        showCustomLoading();
        if (countDownTimer == null)
            countDownTimer = CountDownTimerUtils.getCountDownTimer();
        // If no payment app is launched within 6 seconds, the finish callback shows a retry toast
        // and hides the loading view.
        countDownTimer.setMillisInFuture(6000);
        countDownTimer.setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                ToastUtils.showSingleToast("网络缓慢，请重试！");
                disCustomLoading();
            }
        });
        countDownTimer.start();
        String userid = "" + MyApp.user.getUserid();
        String channel = SpUtil.getInstance().getString("ISWOMAN", "");
        String webViewUrl = com.zaldevex.literature.comstant.UrlConstant.NEWPAY + "money=" + RealFee+"&userid="+userid+"&channel_source="+""+"&source="+rechargeType+"&device_type="+"android"+"&version="+MyApp.version+"&device_id="+MyApp.szImei+"&channel="+channel;
        // This WebView is never added to a layout. It only drives the pay page and its redirects.
        WVJBWebView jbWebView = new WVJBWebView(mContext);
        jbWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        jbWebView.clearCache(true);
        jbWebView.loadUrl(webViewUrl);
        jbWebView.setWebViewClient(new WVJBWebViewClient(jbWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // Bridge scheme URLs return false after super has seen them, so the JS bridge
                // handles them instead of the page loading them.
                if (null == url || url.equals("wvjbscheme://__BRIDGE_LOADED__") || url.contains("wvjbscheme:"))
                    return false;
                try{
                    // Wallet, mail and phone schemes cannot load in a WebView, so they go to the
                    // system through ACTION_VIEW. The timer is cancelled first so the timeout
                    // toast does not appear while the user is in the other app.
                    if (url.startsWith("weixin://") || url.startsWith("mailto://") || url.startsWith("tel://")
                            || url.startsWith("alipays://") || url.startsWith("alipay://")) {
                        countDownTimer.cancel();
                        isGoWebViewPay = true;
                        //外部协议交给系统处理，调起对应的支付应用
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e){
                    // Reached when no app handles the scheme. By then the timer is already
                    // cancelled and isGoWebViewPay is already true.
                    return false;
                }
                // Every other URL stays inside the same WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private String goWebViewPayMoney = "0";

    @Override
    public void getCheckLastOrder(String tipMsg) {
        if (MyApp.user != null) {
            if (!TextUtils.isEmpty(goWebViewPayMoney))
                MyApp.user.setRemain(goWebViewPayMoney);
            readPresenter.getMyInfo(MyApp.user.getUserid());
        }
        // After a confirmed order, the cache is cleared and the current chapter is reloaded so
        // chapters that were locked before payment are fetched again.
        ACache.get(mContext).clear();
        startRead = true;
        jumpOrInit("" + currentChapter, bookId);
        ToastUtils.showSingleToast(tipMsg);
        disCustomLoading();
    }

    @Override
    public void getCheckLastOrderFail(String msg) {
        Numb++;
        // Numb counts failed order checks. Failures 1 to 4 each schedule another check after 500
        // ms; the fifth failure resets Numb to 0, hides the loading view and shows the message, so
        // at most five checks fail before the user sees it.
        if (Numb != 5 && Numb <= 5) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        readPresenter.getCheckLastOrder();
                        e.printStackTrace();
                    }
                    readPresenter.getCheckLastOrder();
                }
            }).start();
        } else {
            Numb = 0;
            disCustomLoading();
            ToastUtils.showSingleToast(msg);
        }
    }

    public void notifyPageFactory(String type) {
        // startRead is set before jumpOrInit, as in every reload path in this class.
        startRead = true;
        jumpOrInit("" + currentChapter, bookId);
    }

    /**
     * 去充值红包支付
     */
    public void dialogRedPay() {
        final DialogRadPayView dialogRadPayView = new DialogRadPayView(mContext, rechargeType);
        dialogRadPayView.setDialogRadPayListener(new DialogRadPayView.dialogradPayListener() {
            @Override
            public void setWeXinListener() {
                // Picking a payment method stores it for later pay requests, where goWebViewPay
                // sends it as source, then reloads the current chapter.
                rechargeType = "wechat";
                dialogRadPayView.disDialog();
                startRead = true;
                jumpOrInit("" + currentChapter, bookId);
            }

            @Override
            public void setZhifuBaoListener() {
                rechargeType = "alipay";
                dialogRadPayView.disDialog();
                startRead = true;
                jumpOrInit("" + currentChapter, bookId);
            }
        });
        dialogRadPayView.showDialog();
    }

    /*** 记录页数与章节 ***/
    private synchronized void savePageNumber(int chapterSeq, int pageTotalCount, int currentPage) {
        // Each list holds the chapter's total page count at index 0 and every page turned after
        // it, duplicates included. A stored total of 0 is never replaced; any other total is
        // overwritten when a different count arrives.
        if (mRecordReadPage.containsKey(chapterSeq)) {
            ArrayList<Integer> list = mRecordReadPage.get(chapterSeq);
            if (list.get(0) != 0 && list.get(0) != pageTotalCount) {
                list.remove(0);
                list.add(0, pageTotalCount);
            }
            list.add(currentPage);
        } else {
            // When the chapter changes, the old chapter is reported before the map is cleared, so
            // the map never holds more than one chapter.
            reportPointReadPage();
            mRecordReadPage.clear();
            ArrayList<Integer> list = new ArrayList<>();
            list.add(pageTotalCount);// 当前章节总页数
            list.add(currentPage);// 当前一次翻页
            mRecordReadPage.put(chapterSeq, list);
        }
    }


    /*** 阅读上报接口 ****/
    private synchronized void reportPointReadPage() {
        if (mRecordReadPage.isEmpty())
            return;
        int userId = MyApp.user != null ? MyApp.user.getUserid() : 0;
        String displayorder = "";
        String chapterTotalCount = "";
        String readPages = "";
        int progress = 0;
        for (Map.Entry<Integer, ArrayList<Integer>> entry : mRecordReadPage.entrySet()) {
            int chapterPosition = entry.getKey();
            // displayorder is looked up only for positions from 1 to size - 1; any other position
            // sends an empty string.
            if (chapterPosition > 0 && chapterPosition < mChapterList.size()) {
                displayorder = mChapterList.get(chapterPosition).getDisplayorder();
            }
            ArrayList<Integer> pageNumList = entry.getValue();
            // LinkedHashSet drops repeated turns but keeps first-seen order. For example, turns 1,
            // 2, 2, 5 give readPages "1_2_5".
            Set<Integer> readPageSet = new LinkedHashSet<>();
            for (int i = 0; i < pageNumList.size(); i++) {
                if (i == 0)
                    chapterTotalCount = "" + pageNumList.get(0);
                else
                    readPageSet.add(pageNumList.get(i));
            }
            for (Integer readPage : readPageSet) {
                readPages += readPage + "_";
            }
            if (!readPages.isEmpty())
                readPages = readPages.substring(0, readPages.length() - 1);
            // Progress is distinct pages read over the total, truncated to a whole percent. For
            // example, 3 of 12 pages gives 25. A total of 0 leaves progress at 0.
            if (pageNumList.get(0) != 0) {
                progress = (int) ((readPageSet.size() * 1.0 / pageNumList.get(0) * 100));
            }
        }

        HttpManager.getInstance().reportPointChapterReadPage("" + userId, bookId, displayorder, chapterTotalCount, readPages, "" + progress, new DialogObserver<Object>(null) {
            @Override
            public void onStart() {
            }

            @Override
            public void onBaseComplete() {

            }

            @Override
            public void onSuccess(Object msg, String totalsucess) {

                System.out.println("");
            }

            @Override
            public void onFailMessage(int ex, String msg) {
                System.out.println("");

            }
        });

    }

    /**
     * event接口
     */

    @Override
    public Void function(Object... objects) {

        // Dispatches on the first argument, which must be non-null. "1" marks the book as in the
        // shelf; "ok" refreshes user info and needs a logged-in user; an Integer means the login
        // state changed; a Long closes the reader.
        if (objects[0].equals("1")) {
            recommendBooks.isInShelf = true;
        } else if (objects[0] instanceof String) {
            if (objects[0].equals("ok")) {
                readPresenter.getMyInfo(MyApp.user.getUserid());
            }
        } else if (objects[0] instanceof Integer) {

            // After a login change, the catalogue is refetched, cached records of unsubscribed and
            // paid chapters are dropped, and the current chapter is fetched again.
            isLoginRestart = true;
            if (MyApp.user != null)
                readPresenter.getMyInfo(MyApp.user.getUserid());
            readPresenter.getChapterList(bookId, "0");//获取章节列表

            SettingManager.getInstance().remoeAllNosubeanDb(bookId,mContext);
            SettingManager.getInstance().remoeNeedMoneyChapter(bookId);
            startRead = true;
            readPresenter.getChpater(bookId, "" + currentChapter, recommendBooks.count_source);

        } else if (objects[0] instanceof Long) {
            finish();
        }
        return null;
    }



    public void changeNextPreTextColor(int index, int themeId) {
        int colorDefault = ContextCompat.getColor(this, (R.color.theme1_text_color));
        int colorNext = ContextCompat.getColor(this, (R.color.black_99));
        boolean isEye = ReaderThemeManager.getInstance().isProductEye();
        // Themes -1 and 1 to 5 read colours from assets, and all other ids read from saved JSON. A
        // missing JSON theme falls back to THEME_DEFAULT.
        if (themeId == -1 || themeId == 1 || themeId == 2 || themeId == 3 || themeId == 4 || themeId == 5) {
            ReadThemeSettingBean themeJsonBean = ReadThemeUtils.getThemeSettingFromAssets(themeId + "");
            if (themeJsonBean != null && themeJsonBean.getColor() != null) {
                colorDefault = ReaderThemeManager.getInstance().getColorForThemeJsonBean(isEye ? themeJsonBean.getColor().getRead_1_eye() : themeJsonBean.getColor().getRead_1(), this, R.color.theme1_text_color);
                colorNext = ReaderThemeManager.getInstance().getColorForThemeJsonBean(isEye ? themeJsonBean.getColor().getRead_3_eye():themeJsonBean.getColor().getRead_3(), this, R.color.black_99);
            }
        } else {
            ReadThemeSettingBean themeJsonBean = ReadThemeUtils.getThemeSettingFromJson(themeId + "");
            if (themeJsonBean != null && themeJsonBean.getColor() != null) {
                colorDefault = ReaderThemeManager.getInstance().getColorForThemeJsonBean(isEye ? themeJsonBean.getColor().getRead_1_eye() : themeJsonBean.getColor().getRead_1(), this, R.color.theme1_text_color);
                colorNext = ReaderThemeManager.getInstance().getColorForThemeJsonBean(isEye ? themeJsonBean.getColor().getRead_3_eye() : themeJsonBean.getColor().getRead_3(), this, R.color.black_99);
            } else {
                changeNextPreTextColor(index, ReaderThemeManager.THEME_DEFAULT);
            }
        }
        // On the first chapter (index 1 or below) the previous label is dimmed, on the last
        // (seekbar max) the next label is dimmed, and otherwise both use the normal colour.
        if (index <= 1) {
            tv_pre_chapter.setTextColor(colorNext);
            tv_next_chapter.setTextColor(colorDefault);
        } else if (index == seekbar_chapter.getMax()) {

            tv_pre_chapter.setTextColor(colorDefault);
            tv_next_chapter.setTextColor(colorNext);
        } else {

            tv_pre_chapter.setTextColor(colorDefault);
            tv_next_chapter.setTextColor(colorDefault);
        }
    }

    /**
     * 开启自动亮度
     */
    private void startAutoLightness() {
        SettingManager.getInstance().saveAutoBrightness(true);
        ScreenUtils.startAutoBrightness(this);
        seekbarLightness.setEnabled(false);
    }

    /**
     * 关闭自动亮度
     */
    private void stopAutoLightness() {
        SettingManager.getInstance().saveAutoBrightness(false);
        ScreenUtils.stopAutoBrightness(this);
        // Turning auto brightness off restores this book's saved brightness to both the seekbar
        // and the screen.
        int progress = SettingManager.getInstance().getReadBrightness(bookId);
        seekbarLightness.setProgress(progress);
        ScreenUtils.setScreenBrightness(progress, this);
        seekbarLightness.setEnabled(true);
    }


    /**
     * 计算字体大小
     */

    private void calcFontSizePx(int fontsizepx) {

        // Sizes are limited to 16 to 26 sp, and the seekbar progress is size minus 12, so 16 maps
        // to 4 and 26 to 14. Out-of-range input only clamps currentFountProcessSp and shows a
        // toast, leaving the page font unchanged.
        if (fontsizepx >= 16 && fontsizepx <= 26) {
            seekbarFontSize.setProgress(fontsizepx - 12);
            mPageWidget.setFontSizePx(SizeUtils.sp2px(fontsizepx));
            currentFountProcessSp = fontsizepx;
        } else if (fontsizepx < 16) {
            currentFountProcessSp = 16;
            ToastUtils.showSingleToast("已经最小字体了");
        } else if (fontsizepx > 26) {
            currentFountProcessSp = 26;
            ToastUtils.showSingleToast("已经最大字体了");
        }
    }

    public void goRecommend() {
        // Speech is stopped and its panel hidden before leaving, so reading aloud does not
        // continue behind the recommendation page.
        mPageWidget.isSpeech = false;
        // 停止语音朗读
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
        }
        llYuyin.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setClass(mContext, LastChapterRecommend.class);
        // Only isfinish "1" counts as finished.
        if (recommendBooks.isfinish.equals("1")) {
            intent.putExtra("isFinish", true);
        } else {
            intent.putExtra("isFinish", false);
        }
        intent.putExtra("visible", recommendBooks.visible + "");
        intent.putExtra("bookType", recommendBooks.bookType + "");
        intent.putExtra("lengthType", lengthType + "");
        intent.putExtra("bookid", recommendBooks._id);
        intent.putExtra("title", recommendBooks.title);
        startActivity(intent);
    }


    /*** 跳转到充值 ****/
    private void goRechage() {
        Intent intent = new Intent();
        // Opens the H5 pay page with the book id so AdvActivity knows the source of the payment.
        intent.putExtra("url", UrlConstant.URL + "/pay/payIndexH5");
        intent.putExtra("source", "pay");
        intent.putExtra(AdvActivity.BUNDLE_PAGE_SOURCE, AdvActivity.PAGE_SOURCE_10);
        intent.putExtra("articleid", ""+bookId);
        intent.setClass(mContext, AdvActivity.class);
        startActivity(intent);
    }
}
