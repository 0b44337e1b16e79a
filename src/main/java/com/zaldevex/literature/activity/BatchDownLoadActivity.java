/*
 * Shows a book's chapter catalog so the user can pick chapters, pay for them if needed, and
 * download them, while tracking download progress in a dialog. onCreate reads the intent extras
 * and asks the presenters for the catalog, fetching the article price first when length_type is
 * "2". getCatalogList marks which chapters are already stored locally and builds one of two
 * adapters, and selection changes come back through getGoldAndCheckNum, which picks the mode used
 * by doRechageDown. A purchase refreshes user info, and updateMyInfoSuccess then queues chapter
 * fetches. Each fetched chapter arrives in showChapterRead or showChapterCartoonRead, which raise
 * the shared currentProgress under a lock and post the fraction to handler; handler updates the
 * dialog and ends the batch at 100%.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.BatchAdapter;
import com.zaldevex.literature.adapter.BatchShortAdapter;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.intel.BatchDownListener;
import com.zaldevex.literature.listener.FirstPatUserView;
import com.zaldevex.literature.listener.IBatchDownView;
import com.zaldevex.literature.listener.ICatalogView;
import com.zaldevex.literature.presenter.BatchDownPresenter;
import com.zaldevex.literature.presenter.CatalogPresenter;
import com.zaldevex.literature.presenter.CheckFirstPayUserPresenter;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.ViewUtils;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.bean.NoSubReaderBean;
import com.zaldevex.reader.view.bean.Recommend;
import com.zaldevex.reader.view.bean.RederBookBean;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.loadding.CustomDialog;
import com.zaldevex.reader.view.manager.CacheManager;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.FileUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the catalog, batch-download, first-pay, click and function callbacks, so presenters,
 * adapters and the observer registry all call back into this one screen, which owns the shared
 * progress and mode state.
 */
public class BatchDownLoadActivity extends BaseAppActivity implements ICatalogView, BatchDownListener, FirstPatUserView, View.OnClickListener, IBatchDownView, Function<Void, Object> {

    private ExpandableListView expandableListView;
    private RecyclerView recyclerView;

    /**
     * The full catalog shown in either list. The same list object is handed to whichever adapter
     * is built, so check and download flags set on its beans show up after notifyDataSetChanged.
     */
    private List<CataLogBean> mChapterList = new ArrayList<>();
    private CatalogPresenter catalogPresenter;
    private BatchDownPresenter batchDownPresenter;
    private CheckFirstPayUserPresenter checkFirstPayUserPresenter;
    private BatchAdapter batchAdapter;
    private BatchShortAdapter batchShortAdapter;
    private String bookid = "";
    private int model = 0;
    //当前模式，0.选择章节 1.免费下载 2.购买下载 3.充值 4.完成
    private int currentProgress = 0;
    /**
     * Chapters that were checked when the button was pressed. At completion handler unchecks each
     * of them and marks it downloaded.
     */
    private List<CataLogBean> selectDownload = new ArrayList<>();
    /**
     * Comma-joined displayorder values of the VIP chapters still unpaid, for example "3,4";
     * purchSuccess splits it again to clear each chapter's no-subscription record.
     */
    private String paychapterids = "";
    /**
     * Guards the increment and the progress read in the fetch callbacks, so concurrent callbacks
     * do not lose counts.
     */
    private Lock lock = new ReentrantLock();
    String fromflag = "";
    private TextView select_chapter_anyegold;
    private Button rechage_chaged_down;
    private TextView balance;
    private RelativeLayout rl_back;
    private RelativeLayout relativeLayoutBtm;

    /**
     * length_type "2" selects the single-article mode with a RecyclerView; booktype "1" uses
     * text-chapter caching, while "2" uses the cartoon-data path and "话" labels.
     */
    private String length_type, booktype;
    private Book book = null;
    /**
     * Set by getArticlePriceSuc and passed to BatchShortAdapter when the catalog arrives.
     */
    private String price;
    private String is_paid;
    /**
     * Created lazily by getDialog; dismissDialog releases it and clears the field, so the next
     * getDialog call builds a fresh one.
     */
    private CustomDialog dialog;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under this key so that other screens can reach function(); onDestroy removes
        // the same key.
        ObservableManager.newInstance().registerObserver("BatchDownLoadActivity", this);
        setContentView(R.layout.activity_batch_down_load);

        progressDialog = ViewUtils.progressLoading(this);
        // length_type is dereferenced with equals right after this, in initView and below, so the
        // launching intent must supply the "lengthtype" extra.
        bookid = getIntent().getStringExtra("bookid");
        fromflag = getIntent().getStringExtra("fromflag");
        length_type = getIntent().getStringExtra("lengthtype");
        book = (Book) getIntent().getSerializableExtra("book");
        booktype = getIntent().getStringExtra("booktype");
        // A missing booktype falls back to "1", the text-book path used in getCatalogList and the
        // labels.
        if (TextUtils.isEmpty(booktype)) {
            booktype = "1";
        }
        batchDownPresenter = new BatchDownPresenter(this);
        catalogPresenter = new CatalogPresenter(this);
        // initView must run after length_type and booktype are read, because the summary and
        // balance labels depend on both.
        initView();
        if (length_type.equals("2")) {
            expandableListView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Only the price is requested here; getArticlePriceSuc requests the catalog
            // afterwards, so the short adapter is built with price and is_paid already set.
            catalogPresenter.getArticlePrice(bookid);
        } else {
            expandableListView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            catalogPresenter.getCataList(bookid);
        }
        // Runs in both branches, so the paying-user check is made in parallel with the catalog
        // load.
        getData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes a loading dialog left open when the user returns to this screen, for example from
        // the recharge page opened in model 3.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void getData() {
        checkFirstPayUserPresenter = new CheckFirstPayUserPresenter(BatchDownLoadActivity.this);
        // The result comes back through getIsTop and is stored in isPayUser.
        checkFirstPayUserPresenter.getPayUserInfo(CommonApp.user.getUserid());
    }

    /**
     * Unlike dismissDialog, hide keeps the instance so it can be shown again without being
     * rebuilt.
     */
    public void hideDialog() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and session timing for analytics; onPause closes both.
        MobclickAgent.onPageStart("BatchDownLoadActivity"); //统计页面
        MobclickAgent.onResume(this); //统计时长

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BatchDownLoadActivity"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    public void showDialog() {
        getDialog().show();
    }

    public CustomDialog getDialog() {
        if (dialog == null) {
            dialog = CustomDialog.instance(this);
            dialog.setCancelable(true);
        }
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.release();
            dialog = null;
        }
    }

    /**
     * Looks up the views, writes the zero-selection summary and the balance text, and builds the
     * download dialog once; that dialog is shown and dismissed later by doRechageDown,
     * updateMyInfoSuccess and handler.
     */
    private void initView() {
        expandableListView = (ExpandableListView) findViewById(R.id.expendlist);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerlist);
        relativeLayoutBtm = (RelativeLayout) findViewById(R.id.relativeLayoutBottom);

        select_chapter_anyegold = (TextView) findViewById(R.id.select_chapter_anyegold);
        if (length_type.equals("2")) {
            select_chapter_anyegold.setText("0章节/0" + getString(R.string.gold_name));
        } else {
            select_chapter_anyegold.setText("0章节/0" + getString(R.string.gold_name) + "/券");
        }
        // The booktype "2" text overrides the label chosen by length_type just above, so cartoon
        // books always show the chapter-and-gold form without vouchers.
        if (booktype.equals("2")) {
            select_chapter_anyegold.setText("0话/0" + getString(R.string.gold_name));
        }
        rechage_chaged_down = (Button) findViewById(R.id.rechage_chaged_down);
        rechage_chaged_down.setOnClickListener(this);
        balance = (TextView) findViewById(R.id.balance);
        if (CommonApp.user != null) {
            if (length_type.equals("2")) {
                balance.setText("余额:" + CommonApp.user.getRemain() + getString(R.string.gold_name));
            } else {
                // Long books show two balances, gold and vouchers, because getGoldAndCheckNum lets
                // vouchers count toward a purchase outside short mode.
                balance.setText("余额:" + CommonApp.user.getRemain() + getString(R.string.gold_name) + "/" + CommonApp.user.getRemain2() + "券");
            }

        }
        if (booktype.equals("2")) {
            balance.setText("余额:" + CommonApp.user.getRemain() + getString(R.string.gold_name));
        }


        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);


        // Built once per activity; the ok button inside it is handled by the ok_btn case in
        // onClick.
        downDialog = new DialogUtils();
        View down_view = getLayoutInflater().inflate(R.layout.down_dialog, null);
        tv_ok_btn = (TextView) down_view.findViewById(R.id.ok_btn);
        tv_ok_btn.setText("下载中...");
        tv_ok_btn.setOnClickListener(this);
        tv_progress_info = (TextView) down_view.findViewById(R.id.tv_progress_info);
        progressBar = (ProgressBar) down_view.findViewById(R.id.progressbar);
        tv_ok_btn.setOnClickListener(this);
        downDialog.displayDialogIsCancel(this, down_view,
                Gravity.CENTER, 0, true, false);
    }

    private TextView tv_progress_info;

    private ProgressBar progressBar;

    @SuppressLint("WrongConstant")
    @Override
    public void getCatalogList(final List<CataLogBean> cataLogBeanList) {
        this.cataLogBeanList = cataLogBeanList;
        if (progressDialog != null) {
            ViewUtils.cancelProgressDialog(progressDialog);
        }
        relativeLayoutBtm.setVisibility(View.VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                mChapterList.addAll(cataLogBeanList);
                //            设置chapterlist 是否有缓存好本地章节列表中 是否下载标志
                for (CataLogBean bean : cataLogBeanList) {
                    // displayorder doubles as the numeric chapter id for the cache lookups, so it
                    // must parse as an int.
                    int chapter_id = Integer.parseInt(bean.getDisplayorder());
                    if (booktype.equals("1")) {
                        // A text chapter counts as downloaded only if its cached file exists and
                        // no no-subscription record is stored under "nosub" + bookid +
                        // displayorder; for example, book "12" with chapter "3" is looked up under
                        // "nosub123".
                        if (CacheManager.getInstance().getChapterFile(bookid, chapter_id) == null) {
//                        获取不到章节本地缓存
                            bean.setDownload(false);
                            continue;
                        }
                        NoSubReaderBean noSubBean = (NoSubReaderBean) ACache.get(BatchDownLoadActivity.this).getAsObject("nosub" + bookid + bean.getDisplayorder());
                        // 设置未订阅章节
                        if (noSubBean == null) {
                            bean.setDownload(true);
                        } else {
//                        存在未订阅章节
                            bean.setDownload(false);
                        }
                    } else {
                        // Cartoon chapters are judged only by whether their image files are
                        // present.
                        boolean isDown = FileUtils.getCartoonImageFile(bookid, chapter_id);
                        if (isDown) {
                            bean.setDownload(true);
                        } else {
                            bean.setDownload(false);
                        }
                    }
                }
                if (length_type.equals("2")) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(BatchDownLoadActivity.this));
                    // The activity is passed twice, presumably as the context and as the listener
                    // for selection changes; price and is_paid come from the earlier price
                    // request.
                    batchShortAdapter = new BatchShortAdapter(BatchDownLoadActivity.this, BatchDownLoadActivity.this, mChapterList, price, is_paid);
                    recyclerView.setAdapter(batchShortAdapter);
                } else {
                    batchAdapter = new BatchAdapter(BatchDownLoadActivity.this, mChapterList, booktype);
                    //设置子列表选中状态后的回调函数
                    batchAdapter.setBatchDownListener(BatchDownLoadActivity.this);
                    //设置列表适配器
                    expandableListView.setAdapter(batchAdapter);
                    expandableListView.setGroupIndicator(null);
                    //设置父列表项监听事件
                    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                            Log.i("zhouke", "onGroupClick");
                            return true;
                        }
                    });

//        父列表点击监听
                    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            return false;
                        }
                    });

                }
            }
        });

    }

    /**
     * Switching to model 4 makes the next button press open the book or close the screen in
     * doRechageDown.
     */
    private void doDownloadFinsh() {
        Log.i("zhouke", "doDownloadFinsh");
        model = 4;
        rechage_chaged_down.setText("购买成功，开始阅读");
    }

    /**
     * 显示进度handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    double progress = (double) msg.obj;
                    int progress1 = (int) (progress * 100);
                    progressBar.setProgress(progress1);
                    Log.i("zhouke", "handler message1 :" + progress + "_:_" + progress1);
                    tv_progress_info.setText("下载完成" + progress1 + "%");
                    // The number of dots cycles with the percentage, so the button text changes as
                    // each chapter arrives.
                    if (progress1 % 3 == 0) {
                        tv_ok_btn.setText("下载中.");
                    } else if (progress1 % 3 == 1) {
                        tv_ok_btn.setText("下载中..");
                    } else {
                        tv_ok_btn.setText("下载中...");
                    }
                    // Only an exact fraction of 1, reached when currentProgress equals the batch
                    // total, ends the batch; it closes both dialogs, marks the selected chapters
                    // as downloaded, and resets the counter for the next batch.
                    if (progress == 1) {
                        currentProgress = 0;
                        dismissDialog();
                        if (downDialog.isShowing()) {
                            downDialog.dismissDialog();
                        }
                        for (CataLogBean bean : selectDownload) {
                            bean.setCheck(false);
                            bean.setDownload(true);
                        }
                        if (length_type.equals("2")) {
                            batchShortAdapter.notifyDataSetChanged();
                        } else {
                            // Clears the adapter's running totals so that the next selection
                            // starts from zero.
                            batchAdapter.setTotalChapterSelect(0);
                            batchAdapter.setTotalAnyeGold(0);
                            batchAdapter.notifyDataSetChanged();
                        }
                        doDownloadFinsh();
                    }
                    break;
                case 2:
                    double progress2 = (double) msg.obj;
                    int progress3 = (int) (progress2 * 100);
                    if (progress3 % 3 == 0) {
                        tv_ok_btn.setText("下载中.");
                    } else if (progress3 % 3 == 1) {
                        tv_ok_btn.setText("下载中..");
                    } else {
                        tv_ok_btn.setText("下载中...");
                    }
                    progressBar.setProgress(progress3);
                    Log.i("zhouke", "handler message2 :" + progress2 + "_:_" + progress3);
                    tv_progress_info.setText("下载完成" + progress3 + "%");
                    if (progress2 == 1) {
                        currentProgress = 0;
                        if (downDialog.isShowing()) {
                            downDialog.dismissDialog();
                        }
                        dismissDialog();
                        for (CataLogBean bean : selectDownload) {
                            bean.setCheck(false);
                            bean.setDownload(true);
                        }
                        if (length_type.equals("2")) {
                            batchShortAdapter.notifyDataSetChanged();
                        } else {
                            batchAdapter.setTotalChapterSelect(0);
                            batchAdapter.setTotalAnyeGold(0);
                            batchAdapter.notifyDataSetChanged();
                        }

                        doDownloadFinsh();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    DialogUtils downDialog;

    @Override
    public void showChapterRead(RederBookBean chapterBean, String chapterId, String bookId) {

        lock.lock();
        currentProgress++;
        lock.unlock();
        if (model == 1) {
//            免费下载
            lock.lock();
            // Fraction equals the callbacks so far divided by the adapter's selected total; for
            // example, 3 of 4 gives 300 / 4 = 75.0, then / 100 = 0.75.
            double pro = (double) (currentProgress * 100) / batchAdapter.getTotlaChaperSelect() / 100;
            Log.i("zhouke", "获取章节成功111:" + Thread.currentThread().getName() + ":bookid:" + bookId + ":chapterid:" + chapterId + ":当前进度:" + pro);
            //同时保存下
            if (chapterBean != null) {
                SettingManager.getInstance().saveCurrentChapterUntilCount(bookId, chapterId, chapterBean.getWords_until());
                CacheManager.getInstance().saveChapterFile(bookId, Integer.parseInt(chapterId), chapterBean, false);
            }
            Message msg = new Message();
            msg.what = 1;
            msg.obj = pro;
            handler.sendMessage(msg);

            lock.unlock();
        } else {
//            已购章节
            lock.lock();
            double pro2 = 0;
            if (length_type.equals("2")) {
                // In short mode every catalog entry is fetched after a purchase, so the
                // denominator is the whole catalog size rather than the selection.
                pro2 = (double) (currentProgress * 100) / cataLogBeanList.size() / 100;
            } else {
                pro2 = (double) (currentProgress * 100) / batchAdapter.getTotlaChaperSelect() / 100;
            }
            if (chapterBean != null) {
                SettingManager.getInstance().saveCurrentChapterUntilCount(bookId, chapterId, chapterBean.getWords_until());
                CacheManager.getInstance().saveChapterFile(bookId, Integer.parseInt(chapterId), chapterBean, false);
            }
            Message msg = new Message();
            msg.what = 2;
            msg.obj = pro2;
            handler.sendMessage(msg);
            lock.unlock();
        }


    }

    @Override
    public void showChapterCartoonRead(String chapterId, String bookId) {
        lock.lock();
        currentProgress++;
        lock.unlock();
        if (model == 1) {
//            免费下载
            lock.lock();
            double pro = (double) (currentProgress * 100) / batchAdapter.getTotlaChaperSelect() / 100;
            Log.i("zhouke", "获取章节成功111:" + Thread.currentThread().getName() + ":bookid:" + bookId + ":chapterid:" + chapterId + ":当前进度:" + pro);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = pro;
            handler.sendMessage(msg);

            lock.unlock();
        } else {
//            已购章节
            lock.lock();
            double pro2 = 0;
            if (length_type.equals("2")) {
                pro2 = (double) (currentProgress * 100) / cataLogBeanList.size() / 100;
            } else {
                pro2 = (double) (currentProgress * 100) / batchAdapter.getTotlaChaperSelect() / 100;
            }
            Message msg = new Message();
            msg.what = 2;
            msg.obj = pro2;
            handler.sendMessage(msg);
            lock.unlock();
        }
    }

    @Override
    public void noSubChapter(NoSubReaderBean noSubReaderBean) {
        Log.i("zhouke", "没有订阅");
    }

    @Override
    public void showFailure(String s) {
        Log.i("zhouke", "获取失败：" + s);
    }

    @Override
    public void purchSuccess(String msg) {
        ToastUtils.showSingleToast(msg);
        String[] ids = paychapterids.split(",");
        for (int i = 0; i < ids.length; i++) {
            SettingManager.getInstance().removeCurrentNosubeanDb(bookid, ids[i], this);
        }
        batchDownPresenter.getMyInfo(CommonApp.user.getUserid(), true);
    }

    @Override
    public void purchFailure(String msg) {
        Log.i("zhouke", "msg purcheFailure:" + msg);
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void updateMyInfoSuccess(boolean flag) {
        if (flag) {
            ToastUtils.showSingleToast("更新用户信息成功,开始批量购买");
            if (CommonApp.user != null) {
                balance.setText("余额:" + CommonApp.user.getRemain() + getString(R.string.gold_name));
            }
            downDialog.showDialog();
            if (length_type.equals("2")) {
                for (CataLogBean bean : mChapterList) {
                    // The catalog size is passed along with each request, matching the short-mode
                    // denominator used in the progress callbacks.
                    batchDownPresenter.getCartoonData(Integer.parseInt(bean.getDisplayorder()), bookid, mChapterList.size());
                }
            } else {
                for (CataLogBean bean : selectDownload) {
                    batchDownPresenter.getChapter(bean.getDisplayorder(), bookid);
                }
            }
        } else {
            ToastUtils.showSingleToast("更新用户信息成功");
        }
        getGoldAndCheckNum(0, 0);
    }

    @Override
    public void showExection() {
        Log.i("zhouke", "异常退出");
        dismissDialog();
    }

    @Override
    public void autoMoneyNotEnough() {
        ToastUtils.showSingleToast("您的余额不足！");
    }


    @Override
    public void getFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getArticlePriceSuc(String price, String is_paid) {
        catalogPresenter.getCataList(bookid);
        this.price = price;
        this.is_paid = is_paid;
        // An article already paid for gets a disabled "已下载" button, so doRechageDown cannot run
        // for it.
        if (is_paid.equals("1")) {
            rechage_chaged_down.setBackgroundResource(R.drawable.circle_ret_orange_gay);
            rechage_chaged_down.setText("已下载");
            rechage_chaged_down.setEnabled(false);
        } else {
            rechage_chaged_down.setBackgroundResource(R.drawable.circle_ret_orange);
            rechage_chaged_down.setText("立即下载");
            rechage_chaged_down.setEnabled(true);
        }
    }

    @Override
    public void getArticlePriceFul(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Runs the action for the current model, which getGoldAndCheckNum or doDownloadFinsh set;
     * model 0 only prompts the user to choose first.
     */
    private void doRechageDown() {
        if (model == 0) {
//默认
            ToastUtils.showSingleToast("请先选择");
        } else if (model == 1) {

//      免费下载
            selectDownload.clear();
            if (!downDialog.isShowing()) {
                downDialog.showDialog();
            }
            for (CataLogBean bean : mChapterList) {
                if (bean.isCheck()) {
                    selectDownload.add(bean);
                    if (booktype.equals("2")) {
                        // Cartoon books are fetched with getCartoonData together with the catalog
                        // size; other books go through getChapter, and each result comes back
                        // through the matching read callback.
                        batchDownPresenter.getCartoonData(Integer.parseInt(bean.getDisplayorder()), bookid, mChapterList.size());
                        continue;
                    }
                    batchDownPresenter.getChapter(bean.getDisplayorder(), bookid);
                }
            }
            // Resets the mode and the labels straight away; currentProgress is left alone, so the
            // incoming callbacks count against the adapter's selected total.
            model = 0;
            if (length_type.equals("2")) {
                select_chapter_anyegold.setText("0章节/0" + getString(R.string.gold_name));
            } else {
                select_chapter_anyegold.setText("0章节/0" + getString(R.string.gold_name) + "/" + "券");
            }
            if (booktype.equals("2")) {
                select_chapter_anyegold.setText("0话/0" + getString(R.string.gold_name));
            }
        } else if (model == 2) {
//            2:购买下载
            selectDownload.clear();
            List<CataLogBean> payList = new ArrayList<>();
            for (CataLogBean bean : mChapterList) {
                if (bean.isCheck()) {
                    selectDownload.add(bean);
                    Log.i("zhouke", bean.getDisplayorder() + "选中了:" + bean.getSubhead());
                    if (bean.getIs_vip().equals("1") && bean.getIs_paid().equals("0")) {
                        payList.add(bean);
                    }
                }
            }
//           拼接需购买的vip章节id
            StringBuilder cha_sb = new StringBuilder();
            for (int i = 0; i < payList.size(); i++) {
                cha_sb.append(payList.get(i).getDisplayorder() + ",");
            }
            // Removes the trailing comma, for example "3,4," becomes "3,4"; an empty builder is
            // left as it is.
            if (cha_sb.length() > 0) {
                cha_sb.deleteCharAt(cha_sb.length() - 1);
            }
            showDialog();
            paychapterids = cha_sb.toString();
            if (length_type.equals("2")) {
                // Short mode buys the whole article with fixed "0" arguments, not a list of
                // chapter ids.
                batchDownPresenter.purchCurrentArticle(CommonApp.user.getUserid() + "", bookid, "0", "0", "0");
            } else if (paychapterids != null && !paychapterids.equals("")) {
                //                调用批量购买,购买结束后更新个人操作
                batchDownPresenter.goRechage(bookid, CommonApp.user.getUserid() + "", cha_sb.toString(), "" + batchAdapter.getTotalAnyeGold());
            } else {
                // No chapter needs buying, so the loading dialog opened above is closed and no
                // download starts.
                dismissDialog();
            }
        } else if (model == 3) {
//            3.充值
            Intent intent = new Intent();
            intent.putExtra("url", "https://pay.example/pay/payIndexH5");
            intent.putExtra("source", "pay");
            intent.setClass(this, AdvActivity.class);
            startActivity(intent);
        } else if (model == 4) {
            // Only launches from the detail screen with a Book extra open the reader; every other
            // path simply closes this screen.
            if (fromflag != null && fromflag.equals("detail")) {
                if (book == null) {
                    finish();
                } else {
                    Recommend.RecommendBooks recommend = new Recommend.RecommendBooks();
                    recommend.title = book.getTitle();
                    recommend._id = "" + book.getArticleid();
                    recommend.cover = book.getImagefname();
                    recommend.isPaid = book.getIs_paid();
                    recommend.bookMark = book.getBookMark();
                    int[] saveReadProgress = SettingManager.getInstance().getReadProgress("" + book.getArticleid());
                    String readRead = book.getRecentlyRead();
                    // A null or empty recently-read value becomes "0", so parseInt does not fail
                    // on blank data.
                    if (readRead == null || readRead.equals("")) {
                        readRead = "0";
                    }
                    int readReadInt = Integer.parseInt(readRead);
                    // Seeds local progress from the server only when none is saved locally; for
                    // example, recentlyRead "12" with saved chapter 0 stores chapter 12 at
                    // position 0,0.
                    if (saveReadProgress[0] == 0 && readReadInt > 0) {
                        //存储阅读进度数据
                        SettingManager.getInstance().saveReadProgress("" + book.getArticleid(), readReadInt, 0, 0);
                    }
                    recommend.author = book.getAuthor();
                    if (book.getIs_collect().equals("1")) {
                        recommend.isInShelf = true;
                    } else {
                        recommend.isInShelf = false;
                    }
                    if (book.getFinishflag().equals("1")) {
                        recommend.isfinish = "1";
                    } else {
                        recommend.isfinish = "0";
                    }
                    if (book.getDescription() != null) {
                        recommend.shortIntro = book.getDescription();
                    }
                    // A reader is opened only when cartoon_type is 1: bookType 1 opens
                    // ReadActivity, any other bookType opens CartoonActivity; finish runs in every
                    // case.
                    if (book.getCartoon_type() == 1) {
                        if (book.getBookType() == 1) {
                            ReadActivity.startActivity(this, recommend);
                        } else {
                            recommend.cartoon_type = book.getCartoon_type();
                            recommend.bookType = book.getBookType();
                            startActivity(new Intent(this, CartoonActivity.class).putExtra("recommendBooks", recommend));
                        }
                    }
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void getGoldAndCheckNum(int chapterSelect, int anyeGold) {
        if (length_type.equals("2")) {
            select_chapter_anyegold.setText(chapterSelect + "章节/" + anyeGold + getString(R.string.gold_name));
        } else {
            select_chapter_anyegold.setText(chapterSelect + "章节/" + anyeGold + getString(R.string.gold_name) + "/券");
        }
        if (booktype.equals("2")) {
            select_chapter_anyegold.setText(chapterSelect + "话/" + anyeGold + getString(R.string.gold_name));
        }

        // Zero chapters also clears currentProgress, so the next batch counts from scratch.
        if (chapterSelect == 0) {
            rechage_chaged_down.setText("免费下载");
            model = 0;
            currentProgress = 0;
        } else if (anyeGold == 0) {
//            免费
            rechage_chaged_down.setText("免费下载");
            model = 1;
        } else {
//           需购买
            if (CommonApp.user != null) {
                String reminGold = CommonApp.user.getRemain();
                double remindGoldInt = Double.parseDouble(reminGold);
                String remaindBookVoucher = CommonApp.user.getRemain2();

                // Vouchers are parsed as a double and truncated, and a blank value counts as 0.
                int bookVoucher = 0;
                if (!StringUtils.isBlank(remaindBookVoucher)) {
                    bookVoucher = (int) Double.parseDouble(remaindBookVoucher);
                }
                if (length_type.equals("2")) {
                    if (remindGoldInt >= anyeGold) {
                        rechage_chaged_down.setText("确认购买");
                        model = 2;
                    } else {
                        rechage_chaged_down.setText("余额不足，去充值并购买");
                        model = 3;
                    }
                } else {
                    // Outside short mode vouchers and gold are added together; for example, remain
                    // "12.5" and remain2 "3.9" give 3 + 12.5 = 15.5, which covers 15 and selects
                    // model 2 but not 16. With no user logged in, model stays unchanged.
                    if (bookVoucher + remindGoldInt >= anyeGold) {
                        rechage_chaged_down.setText("确认购买");
                        model = 2;
                    } else {
                        rechage_chaged_down.setText("余额不足，去充值并购买");
                        model = 3;
                    }
                }

            }

        }
    }


    private List<CataLogBean> cataLogBeanList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rechage_chaged_down:
                MobclickAgent.onEvent(getApplicationContext(), "details_batch_download_confirm");
                doRechageDown();
                break;
            case R.id.ok_btn:
                // The download dialog's button closes it only while exactly one callback has been
                // counted; otherwise the click does nothing.
                if (currentProgress == 1) {
                    if (downDialog.isShowing()) {
                        downDialog.dismissDialog();
                    }
                }
                break;
        }
    }

    @Override
    public Void function(Object... object) {
        // 收到"ok"时刷新用户信息
        if (object[0] instanceof String) {
            if (object[0].equals("ok")) {
                batchDownPresenter.getMyInfo(CommonApp.user.getUserid(), false);
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same key as the registration in onCreate, so the registry no longer holds this
        // finished activity.
        ObservableManager.newInstance().removeObserver("BatchDownLoadActivity");
    }

    /**
     * Holds the count that getIsTop reports for the paying-user check started in getData.
     */
    private int isPayUser = 0;

    @Override
    public void getIsTop(int countbuynum) {
        isPayUser = countbuynum;
    }

    private ProgressDialog progressDialog;
    private TextView tv_ok_btn;
}
