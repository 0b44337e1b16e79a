/*
 * Runs the batch-download screen for one book, showing either a chapter tree or, for short works,
 * a flat list. It learns the book from the intent and asks the presenters for the price and the
 * catalog. Each change in selection goes through getGoldAndCheckNum, which sets the price labels
 * and the model that decides what the bottom button does next. A tap on that button runs
 * doRechageDown, which starts a free download, buys the selected chapters, or opens the recharge
 * page. Each chapter callback raises currentProgress under a lock and posts a fraction to the
 * handler. The handler moves the progress dialog and, at 100%, marks the chosen chapters as
 * downloaded and switches the button to reading.
 */
package com.zaldevex.literature.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.BaseAppActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.CataLogBean;
import com.zaldevex.literature.models.bean.NoSubReaderBean;
import com.zaldevex.literature.models.bean.RederBookBean;
import com.zaldevex.literature.models.intel.BatchDownListener;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.models.intel.IBatchDownView;
import com.zaldevex.literature.models.intel.ICatalogView;
import com.zaldevex.literature.models.presenter.BatchDownPresenter;
import com.zaldevex.literature.models.presenter.CatalogPresenter;
import com.zaldevex.literature.ui.adapter.BatchAdapter;
import com.zaldevex.literature.ui.adapter.BatchShortAdapter;
import com.zaldevex.literature.ui.read.manager.CacheManager;
import com.zaldevex.literature.ui.read.manager.ObservableManager;
import com.zaldevex.literature.ui.read.manager.SettingManager;
import com.zaldevex.literature.util.ACache;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.FileUtils;
import com.zaldevex.literature.util.ToastUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the view for BatchDownPresenter and CatalogPresenter, as the listener handed to
 * BatchAdapter, and as a Function registered with ObservableManager so that a recharge result can
 * reach this screen.
 */
public class BatchDownLoadActivity extends BaseAppActivity implements ICatalogView,BatchDownListener,IBatchDownView, Function<Void, Object>, View.OnClickListener {

    private ExpandableListView expandableListView;
    private BatchAdapter batchAdapter;
    private RelativeLayout relativeLayoutBtm;
    /**
     * Catalog as last delivered by getCatalogList; the list shown on screen is mChapterList.
     */
    private List<CataLogBean> cataLogBeanList;

   /**
    * Set by getArticlePriceSuc and passed to BatchShortAdapter when the short-work list is built.
    */
   private String price;
   private String is_paid;

    private TextView balance;

    private RelativeLayout rl_back;
    /**
     * The same list instance is given to both adapters, so check and download flags set on its
     * beans here appear after notifyDataSetChanged.
     */
    private List<CataLogBean> mChapterList = new ArrayList<CataLogBean>();
    private CatalogPresenter catalogPresenter;
    private String bookid = "";

    private TextView has_check_lable;
    private TextView select_chapter_anyegold;

    private TextView tv_ok_btn;
    private ProgressBar progressBar;
    private TextView tv_progress_info;
    /**
     * Progress dialog built once in initView from the down_dialog layout and reused for every
     * download.
     */
    DialogUtils downDialog;

    /**
     * getGoldAndCheckNum picks 0 to 3 from the selection and balance, doDownloadFinsh sets 4, and
     * the free-download branch puts it back to 0 once its requests are queued.
     */
    private int model = 0;//0-什么都不做 1-免费下载 2-书币下载 3-充值并下载 4-购买成功，点击回调阅读
    /**
     * Chapter callbacks counted since the last finished download; raised under lock, set back to 0
     * at 100% or when the selection becomes empty.
     */
    private int currentProgress = 0;
    /**
     * Number of chapter requests queued for the current short-work download.
     */
    private int downloadTotal = 0;
    /**
     * Beans of the download in progress; at 100% the handler clears their check and marks them
     * downloaded.
     */
    private List<CataLogBean> selectDownload = new ArrayList<CataLogBean>();

    private BatchDownPresenter batchDownPresenter;

    private List<Integer> selectDownloadPos = new ArrayList<Integer>();

    /**
     * Comma-joined display orders of the unpaid VIP chapters in the last purchase; purchSuccess
     * splits it again to clear their cached records.
     */
    private String paychapterids = "";

    private TextView tv_select_all;
    private RecyclerView recyclerView;
    private BatchShortAdapter batchShortAdapter;
    private String length_type;


    private Button rechage_chaged_down;
    private Context mContext;
    /**
     * Chapters that can still be selected; getGoldAndCheckNum compares the checked count with it
     * to decide whether the select-all button reads as cancel.
     */
    private int canSelectedChapterNum;
    /**
     * Last selection passed to getGoldAndCheckNum, reused when user info is refreshed.
     */
    private int lastVipNum, lastCheckNum, lastTotalGold;

    /**
     * Guards currentProgress and the progress fraction worked out from it in the chapter
     * callbacks.
     */
    private Lock lock = new ReentrantLock();
    String fromflag = "";
    /**
     * Falls back to "1" when the intent carries no value.
     */
    private String booktype; // 1-文章 2-漫画
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under a fixed key so the recharge flow can call function; onDestroy removes
        // the same key.
        ObservableManager.newInstance().registerObserver("BatchDownLoadActivity",this);
        setContentView(R.layout.activity_batch_down_load);
        mContext =this;
        bookid = getIntent().getStringExtra("bookid");
        fromflag=getIntent().getStringExtra("fromflag");
        // lengthtype must be in the intent, because it is compared with equals in initView and
        // below before any null check.
        length_type=getIntent().getStringExtra("lengthtype");
        booktype=getIntent().getStringExtra("booktype");
        if (TextUtils.isEmpty(booktype)){
            booktype="1";
        }
        batchDownPresenter = new BatchDownPresenter(this);
        catalogPresenter = new CatalogPresenter( this, this);

        initView();
        // Short works fetch the price first; getArticlePriceSuc then asks for the catalog, so
        // price and is_paid are set before BatchShortAdapter is built.
        if(length_type.equals("2")){
            expandableListView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            catalogPresenter.getArticlePrice(bookid);
        }else{
            expandableListView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            catalogPresenter.getCataList(bookid);
        }
    }

    /**
     * Binds the views, fills the labels with zero totals and the current balance, and builds the
     * progress dialog.
     */
    private void initView() {
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(this);


        expandableListView= (ExpandableListView) findViewById(R.id.expendlist);
        recyclerView=(RecyclerView) findViewById(R.id.recyclerlist);

        relativeLayoutBtm = (RelativeLayout) findViewById(R.id.relativeLayoutBottom);

        has_check_lable = (TextView) findViewById(R.id.has_check_lable);
        select_chapter_anyegold = (TextView) findViewById(R.id.select_chapter_anyegold);
        String gold="";
        // Short works show coins only, other works show coins and vouchers, and comics override
        // both with coins only.
        if(length_type.equals("2")){
            gold +="0"+getString(R.string.gold_name);
        }else{
            gold +="0"+getString(R.string.gold_name)+"/"+"券";
        }
        if(booktype.equals("2")){
            gold =0+getString(R.string.gold_name);
        }

        SpanUtils.with(select_chapter_anyegold)
                .append("价格：")
                .append(gold).setForegroundColor(ContextCompat.getColor(this, R.color.red))
                .create();
        if(booktype.equals("2")){
            has_check_lable.setText("已选0话 需支付章节0话");
        }else{
            has_check_lable.setText("已选0章 需支付章节0章");
        }

        rechage_chaged_down = (Button) findViewById(R.id.rechage_chaged_down);
        rechage_chaged_down.setOnClickListener(this);
        balance = (TextView) findViewById(R.id.balance);
        // Nothing is shown when no user is logged in; long works add the voucher balance from
        // getRemain2.
        if (MyApp.user != null) {
            if(length_type.equals("2")){
                balance.setText("（余额: " + MyApp.user.getRemain() + getString(R.string.gold_name) + "）");
            }else{
                balance.setText("（余额: " + MyApp.user.getRemain() + getString(R.string.gold_name)+" "+MyApp.user.getRemain2() +"书券）");
            }
        }
        // Comics show only the coin balance, replacing whatever was set above.
        if(booktype.equals("2") && MyApp.user != null){
            balance.setText("（余额: " + MyApp.user.getRemain() + getString(R.string.gold_name) + "）");
        }

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        downDialog = new DialogUtils();
        View downView = getLayoutInflater().inflate(R.layout.down_dialog, null);

        // The dialog button reads as in progress; the handler later cycles its dots.
        tv_ok_btn = (TextView) downView.findViewById(R.id.ok_btn);
        tv_ok_btn.setText("下载中...");

        tv_ok_btn.setOnClickListener(this);

        tv_progress_info = (TextView) downView.findViewById(R.id.tv_progress_info);
        progressBar = (ProgressBar) downView.findViewById(R.id.progressbar);
        tv_ok_btn.setOnClickListener(this);


        downDialog.displayDialog(mContext, downView, Gravity.CENTER, true, false);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getCatalogList(final List<CataLogBean> cataLogBeanList) {
        this.cataLogBeanList = cataLogBeanList;
        relativeLayoutBtm.setVisibility(View.VISIBLE);
        disPgsLoading();
        // Posted to the handler, which was created on the thread that built the activity, so the
        // views are touched on that thread.
        handler.post(new Runnable() {

            @Override
            public void run() {
                mChapterList.addAll(cataLogBeanList);

                for (CataLogBean bean : cataLogBeanList) {
                    // parseInt throws NumberFormatException on a display order that is not a plain
                    // integer.
                    int displayOrder=Integer.parseInt(bean.getDisplayorder());
                    // For articles, a cached chapter file counts as downloaded only when ACache
                    // holds no entry under "nosub"+bookid+displayorder; comics check for a cartoon
                    // image file instead.
                    if(booktype.equals("1")) {
                        if (CacheManager.getInstance().getChapterFile(bookid,displayOrder) == null) {
                            bean.setDownload(false);
                        } else {
                            NoSubReaderBean nosub= (NoSubReaderBean) ACache.get(mContext).getAsObject("nosub"+bookid+bean.getDisplayorder());
                            if(nosub==null) {
                                bean.setDownload(true);
                            }else{
                                bean.setDownload(false);
                            }
                        }
                    }else{
                        if (FileUtils.getCartoonImageFile(bookid,displayOrder)) {
                            bean.setDownload(true);
                        } else {
                            bean.setDownload(false);
                        }
                    }
                    // Adds to the running count without resetting it, so the count grows if the
                    // catalog is delivered more than once.
                    if(!bean.isDownload()){
                        canSelectedChapterNum++;
                    }
                }
                if(length_type.equals("2")){
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    // Short works get this activity, the price and the paid flag, which the
                    // adapter uses to show the whole-article purchase.
                    batchShortAdapter =new BatchShortAdapter(BatchDownLoadActivity.this,mContext, mChapterList,BatchDownLoadActivity.this.price,is_paid);
                    recyclerView.setAdapter(batchShortAdapter);
                }else{
                    batchAdapter = new BatchAdapter(mContext, mChapterList,booktype);
                    // The adapter reports selection changes back through this activity as its
                    // BatchDownListener.
                    batchAdapter.setBatchDownListener(BatchDownLoadActivity.this);
                    expandableListView.setAdapter(batchAdapter);
                    expandableListView.setGroupIndicator(null);
                    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            return true;
                        }
                    });
                    // A view keeps only its last group-click listener, so this one, returning
                    // false, leaves the normal expand and collapse on tapping a group.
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
     * Message 1 comes from the free-download path and message 2 from the others; each carries a
     * Double fraction from 0 to 1 of chapters done.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    double progress = (Double) msg.obj;
                    // The fraction is cut to a whole percent, so 0.666 becomes 66.
                    int progress_int = (int) (progress * 100);
                    progressBar.setProgress(progress_int);
                    Log.i("batchdown","handler message1 :"+progress + "_:_" + progress_int);
                    tv_progress_info.setText("下载完成" + progress_int + "%");

                    // The remainder cycles the dots: 66 gives 0 and one dot, 67 gives two, 68
                    // gives three.
                    int yushu = progress_int % 3;
                    if (yushu == 0) {
                        tv_ok_btn.setText("下载中.");
                    } else if (yushu == 1) {
                        tv_ok_btn.setText("下载中..");
                    } else {
                        tv_ok_btn.setText("下载中...");
                    }
                    // Equal to 1 exactly when currentProgress equals the divisor, since n*100/n is
                    // exactly 100.0.
                    if (progress == 1) {
                        currentProgress = 0;
                        disCustomLoading();
                        if (downDialog.isShowing()) {
                            downDialog.dismissDialog();
                            batchAdapter.initNum(0, 0,0);
                        }
                        // Every chapter of the finished download is shown as downloaded and
                        // unchecked, so it can't be picked again.
                        for(CataLogBean cataLogBean:selectDownload){
                            cataLogBean.setCheck(false);
                            cataLogBean.setDownload(true);
                        }
                       if(length_type.equals("2")){
                           batchShortAdapter.notifyDataSetChanged();
                       }else{
                           // Recounts what can still be selected: a VIP chapter counts only when
                           // paid and not downloaded, any other chapter when it is not downloaded.
                           canSelectedChapterNum=0;
                           for(CataLogBean cataLogBean:batchAdapter.getCataLogBeanList()){
                               if(cataLogBean.getIs_vip()=="1"){
                                   if(cataLogBean.getIs_paid().equals("1")&&!cataLogBean.isDownload()){
                                       canSelectedChapterNum++;
                                   }
                               }else{
                                   if(!cataLogBean.isDownload()){
                                       canSelectedChapterNum++;
                                   }
                               }
                           }
                           // Zeroes the adapter's totals so the next selection starts from
                           // nothing.
                           batchAdapter.setTotalChapterSelect(0);
                           batchAdapter.setTotalAnyeGold(0);
                           batchAdapter.notifyDataSetChanged();
                       }
                        // Turns the bottom button into the read action for the next tap.
                        doDownloadFinsh();
                    }
                    break;
                case 2:

                    double progress2 = (Double) msg.obj;
                    int progress_int2 = (int) (progress2 * 100);

                    int yushu2= progress_int2 % 3;
                    if (yushu2 == 0) {
                        tv_ok_btn.setText("下载中.");
                    } else if (yushu2 == 1) {
                        tv_ok_btn.setText("下载中..");
                    } else {
                        tv_ok_btn.setText("下载中...");
                    }
                    progressBar.setProgress(progress_int2);
                    tv_progress_info.setText("下载完成" + progress_int2 + "%");
                    // Same finish as message 1, but short works mark the article as paid in the
                    // adapter and close the screen once done.
                    if (progress2 == 1) {
                        currentProgress = 0;
                        if (downDialog.isShowing()) {
                            downDialog.dismissDialog();
                            if(!length_type.equals("2")) {
                                batchAdapter.initNum(0, 0,0);
                            }
                        }
                        disCustomLoading();
                        for(CataLogBean cataLogBean:selectDownload){
                            cataLogBean.setCheck(false);
                            cataLogBean.setDownload(true);
                        }
                        if(length_type.equals("2")){
                            batchShortAdapter.setIsPaid("1");
                        }else{
                            canSelectedChapterNum=0;
                            for(CataLogBean cataLogBean:batchAdapter.getCataLogBeanList()){
                                if(cataLogBean.getIs_vip()=="1"){
                                    if(cataLogBean.getIs_paid().equals("1")&&!cataLogBean.isDownload()){
                                        canSelectedChapterNum++;
                                    }
                                }else{
                                    if(!cataLogBean.isDownload()){
                                        canSelectedChapterNum++;
                                    }
                                }
                            }
                            batchAdapter.setTotalChapterSelect(0);
                            batchAdapter.setTotalAnyeGold(0);
                            batchAdapter.notifyDataSetChanged();
                        }
                        doDownloadFinsh();
                        if(length_type.equals("2")){
                            finish();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * With model 4 the next button tap opens the reader when coming from the detail page, or
     * closes the screen.
     */
    private void doDownloadFinsh() {
        model = 4;
        rechage_chaged_down.setText("购买成功，开始阅读");
    }


    @Override
    public void netError(String msg) {
        disCustomLoading();
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void noSubChapter(NoSubReaderBean noSubReaderBean) {

    }

    @Override
    public void showFailure(String msg) {
    }

    @Override
    public void showExection() {
        disCustomLoading();
    }

    @Override
    public void autoMoneyNotEnough() {
        disCustomLoading();
        ToastUtils.showSingleToast("小主需要充值，才能宠信人家哦！！");
    }

    @Override
    public void getFailure(String msg) {
        disCustomLoading();
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getArticlePriceSuc(String price, String is_paid) {
        //获取价格
        catalogPresenter.getCataList(bookid);
        disCustomLoading();
        this.price=price;
        this.is_paid=is_paid;
        if(is_paid.equals("1")){ //已购买
            rechage_chaged_down.setBackgroundResource(R.drawable.shape_gray_bg);
            rechage_chaged_down.setText("已下载");
            rechage_chaged_down.setEnabled(false);
        }else{//未购买

            rechage_chaged_down.setBackgroundResource(R.drawable.shape_red_bg);
            rechage_chaged_down.setText("立即下载");
            rechage_chaged_down.setEnabled(true);
        }
    }

    @Override
    public void getArticlePriceFul(String msg) {
        disCustomLoading();
        ToastUtils.showSingleToast(msg);
    }

    /**
     *<p>描述：</p>
     * 获取选择章节的全部数量和书币和有多少收费章节
     **/
    @Override
    public void getGoldAndCheckNum(int vipNum, int checkNum,int totalGold) {
        lastVipNum = vipNum;
        lastCheckNum = checkNum;
        lastTotalGold = totalGold;
        String gold = "";
        if(length_type.equals("2")){
            gold +=totalGold+getString(R.string.gold_name);
        }else{
            gold +=totalGold+getString(R.string.gold_name)+"/"+"券";
        }
        if(booktype.equals("2")){
            gold =totalGold+getString(R.string.gold_name);
        }
        SpanUtils.with(select_chapter_anyegold)
                .append("价格：")
                .append(gold).setForegroundColor(ContextCompat.getColor(this, R.color.red))
                .create();

        if(booktype.equals("2")){
            has_check_lable.setText("已选" + checkNum + "话 需支付章节" + vipNum + "话");
        }else{
            has_check_lable.setText("已选" + checkNum + "章 需支付章节" + vipNum + "章");
        }
        if(tv_select_all!=null) {
            // A select-all label that reads as cancel means every selectable chapter is checked.
            if (checkNum == canSelectedChapterNum) {
                tv_select_all.setText("取消全选");
            }else{
                tv_select_all.setText("全选");
            }
        }
        // An empty selection resets the action and the progress count whatever the price.
        if (checkNum == 0) {
            model = 0;
            currentProgress=0;
            rechage_chaged_down.setText("免费下载");
        }else{
            // A selection that costs nothing downloads for free without checking the balance.
            if(totalGold==0){
                rechage_chaged_down.setText("免费下载");
                model = 1;
            }else{
                // Without a logged-in user the model and the button text keep their earlier
                // values.
                if(MyApp.user!=null){
                    // The voucher balance counts as 0 when blank and is cut to a whole number;
                    // parseDouble throws on a coin balance that is not numeric.
                    double chaseUseBalance=Double.parseDouble(MyApp.user.getRemain());
                    int binUseBalance=0;
                    String remain2=MyApp.user.getRemain2();
                    if(!StringUtils.isBlank(remain2)) {
                       binUseBalance=(int)Double.parseDouble(remain2);
                    }
                    // Short works pay with coins only; long works add vouchers. With 30 to pay, 20
                    // coins and 15 vouchers, a long work gives 35 ≥ 30 and model 2, a short work
                    // gives 20 < 30 and model 3.
                    if(length_type.equals("2")) {
                        if (chaseUseBalance >= totalGold) {
                            rechage_chaged_down.setText("免费下载");
                            model = 2;
                        } else {
                            rechage_chaged_down.setText("余额不足，请充值购买");
                            model = 3;
                        }
                    }else{
                        if ((chaseUseBalance+binUseBalance) >= totalGold) {
                            rechage_chaged_down.setText("免费下载");
                            model = 2;
                        } else {
                            rechage_chaged_down.setText("余额不足，请充值购买");
                            model = 3;
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs the action chosen by the last getGoldAndCheckNum or doDownloadFinsh for the current
     * model.
     */
    private void doRechageDown() {
        if (model == 0) {
            ToastUtils.showSingleToast("请先选择");

        } else if (model == 1) { //开始下载
            // Free download asks for every checked chapter in list order; comics also pass the
            // catalog size.
            selectDownload.clear();
            if (!downDialog.isShowing()) {
                downDialog.showDialog();
            }
            for (int i = 0; i < mChapterList.size(); i++) {
                CataLogBean cataLogBean = mChapterList.get(i);
                if (cataLogBean.isCheck()) {
                    selectDownloadPos.add(i);
                    selectDownload.add(cataLogBean);
                    if(booktype.equals("2")){
                        batchDownPresenter.getCartoonData(Integer.parseInt(cataLogBean.getDisplayorder()),bookid,mChapterList.size());
                    }else {
                        batchDownPresenter.getChapter(cataLogBean.getDisplayorder(), bookid);
                    }
                }
            }

            // Short works divide their progress by this count.
            downloadTotal = selectDownload.size();
            // Going back to 0 means a second tap asks for a new selection until the totals are
            // worked out again.
            model=0;

            // Resets the price and count labels to zero while the download runs.
            String gold="";
            if(length_type.equals("2")){
                gold +="0"+getString(R.string.gold_name);
            }else{
                gold +="0"+getString(R.string.gold_name)+"/"+"券";
            }
            if(booktype.equals("2")){
                gold="0"+ getString(R.string.gold_name);
            }
            //有价格下载完成价格变为0
            SpanUtils.with(select_chapter_anyegold)
                    .append("价格：")
                    .append(gold).setForegroundColor(ContextCompat.getColor(this, R.color.red))
                    .create();
            if(booktype.equals("2")){
                has_check_lable.setText("已选0话 需支付章节0话");
            }else{
                has_check_lable.setText("已选0章 需支付章节0章");
            }
        } else if (model == 2) {
            // Every checked chapter is downloaded, but only the VIP chapters not yet paid are
            // bought.
            selectDownload.clear();
            List<CataLogBean> list = new ArrayList<CataLogBean>();
            for (CataLogBean cataLogBean : mChapterList) {
                if (cataLogBean.isCheck()) {
                    selectDownload.add(cataLogBean);
                    if (cataLogBean.getIs_vip().equals("1")) {
                        if (cataLogBean.getIs_paid().equals("0")) {
                            list.add(cataLogBean);
                        }
                    }
                }
            }
            // Joins the display orders with commas and drops the trailing one, so orders 3 and 7
            // give "3,7".
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                ids.append(list.get(i).getDisplayorder() + ",");
            }
            if (ids.length() > 0) {
                ids.deleteCharAt(ids.length() - 1);
            }
            showCustomLoading();
            paychapterids = ids.toString();
            // Short works buy the whole article rather than single chapters.
            if(length_type.equals("2")){
                batchDownPresenter.purchCurrentArticle(""+MyApp.user.getUserid(),bookid,"0","0","0");
            }else{
                // With no unpaid VIP chapter in the selection the loading view is closed and
                // nothing is bought.
                if (paychapterids == null || paychapterids.equals("")) {
                    disCustomLoading();
                } else {
                    // The price sent is the adapter's total for the selection, not a sum worked
                    // out here.
                    batchDownPresenter.goRechage(bookid, ""+MyApp.user.getUserid(), ids.toString(), "" + batchAdapter.getTotalAnyeGold());
                }
            }
        } else if (model == 3) {
            // Opens the recharge page; a recharge that succeeds comes back through function with
            // "ok".
            Intent intent=new Intent();
            intent.putExtra("url", UrlConstant.URL+"/pay/payIndexH5");
            intent.putExtra("source", "pay");
            intent.putExtra(AdvActivity.BUNDLE_PAGE_SOURCE, AdvActivity.PAGE_SOURCE_3);
            intent.setClass(mContext,AdvActivity.class);
            startActivity(intent);

        } else if (model == 4) {
            // Only when the screen was opened from the detail page is the reader opened before
            // closing, with the article or comic reader chosen by booktype.
            if(fromflag!=null&&fromflag.equals("detail")){
                //跳转阅读页面
                if(booktype.equals("1")){
                    goReadBookAll(bookid);
                }else{
                    goCartoonBookAll(bookid,"",0);
                }
                finish();
            }else{
                finish();
            }
        }

    }

    /**
     * Called once per chapter request; stores the chapter and posts the new progress fraction to
     * the handler.
     */
    @Override
    public void showChapterRead(final RederBookBean rederBookBean, final String vipNum, final String bookid) {

        lock.lock();
        currentProgress++;
        lock.unlock();

        // With model 1 the fraction uses the adapter's selected count, for example 3 of 4 gives
        // 0.75, and is posted as message 1.
        if (model == 1) {

            lock.lock();
            double progress =(double)(currentProgress*100)/batchAdapter.getTotlaChaperSelect()/100;

            // A null chapter still counts toward progress but saves nothing.
            if (rederBookBean != null) {
                SettingManager.getInstance().
                            saveCurrentChapterUntilCount(bookid, vipNum, rederBookBean.getWords_until());
                // Stored under the display order parsed from vipNum; parseInt throws if it is not
                // numeric.
                CacheManager.getInstance().saveChapterFile(bookid, Integer.parseInt(vipNum),rederBookBean,  false);
            }
            Message message = new Message();
            message.what = 1;
            message.obj = progress;

            handler.sendMessage(message);

            lock.unlock();

        } else {
            lock.lock();
            double progress;
            if(length_type.equals("2")) {
                // Short works divide by the number of chapter requests queued for this download.
                // For example, 2 of 4 gives 0.5.
                progress = (double)(currentProgress*100)/downloadTotal/100;
            }else{
                // Long works divide by the adapter's selected total, so 2 of 5 gives 0.4.
                progress = (double)(currentProgress*100)/batchAdapter.getTotlaChaperSelect()/100;
            }
            if (rederBookBean != null) {
                SettingManager.getInstance().
                        saveCurrentChapterUntilCount(bookid, vipNum, rederBookBean.getWords_until());
                CacheManager.getInstance().saveChapterFile(bookid, Integer.parseInt(vipNum),rederBookBean, false);
            }
            Message message = new Message();
            message.what = 2;
            message.obj = progress;
            handler.sendMessage(message);
            lock.unlock();
        }
    }

    @Override
    public void showChapterCartoonRead(final String vipNum, final String bookid) {
        lock.lock();
        currentProgress++;
        lock.unlock();
        if (model == 1) {
            lock.lock();
            double progress =(double)(currentProgress*100)/batchAdapter.getTotlaChaperSelect()/100;

            Message message = new Message();
            message.what = 1;
            message.obj = progress;

            handler.sendMessage(message);

            lock.unlock();

        } else {
            lock.lock();
            double progress;
            if(length_type.equals("2")) {
                progress = (double)(currentProgress*100)/downloadTotal/100;
            }else{
                progress = (double)(currentProgress*100)/batchAdapter.getTotlaChaperSelect()/100;
            }

            Message message = new Message();
            message.what = 2;
            message.obj = progress;
            handler.sendMessage(message);
            lock.unlock();
        }
    }

    @Override
    public void purchSuccess(String sussfulMsg) {
        ToastUtils.showSingleToast(sussfulMsg);

        // Splitting an empty string gives one empty element, so with no ids the loop runs once
        // with "".
        String[] paylist = paychapterids.split(",");
        for (int j = 0; j < paylist.length; j++) {
            SettingManager.getInstance().
                    removeCurrentNosubeanDb(bookid, paylist[j], mContext);
        }

       batchDownPresenter.getMyInfo(MyApp.user.getUserid(),true);
    }

    @Override
    public void purchFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void updateMyInfoSuccess(boolean isBatch) {
        if (isBatch) {
            ToastUtils.showSingleToast("更新用户信息成功,开始批量购买");
            if (MyApp.user != null) {
                balance.setText("（余额:" + MyApp.user.getRemain() + getString(R.string.gold_name)+"）");
            }
            downDialog.showDialog();

            if(length_type.equals("2")) {
                // Short works download every chapter in the list and set the progress divisor to
                // that count first.
                downloadTotal = mChapterList.size();
                for (CataLogBean cataLogBean : mChapterList) {
                    batchDownPresenter.getChapter(cataLogBean.getDisplayorder(), bookid);
                }
            }else{
                // Long works download every chapter checked at purchase time, free ones included.
                for (CataLogBean cataLogBean : selectDownload) {
                    batchDownPresenter.getChapter(cataLogBean.getDisplayorder(), bookid);
                }
            }
        } else {
            ToastUtils.showSingleToast("更新用户信息成功");
            if (MyApp.user != null) {
                // Short works and comics show only coins; other works also show vouchers.
                if(length_type.equals("2") || booktype.equals("2")){
                    balance.setText("（余额: " + MyApp.user.getRemain() + getString(R.string.gold_name) + "）");
                }else{
                    balance.setText("（余额: " + MyApp.user.getRemain() + getString(R.string.gold_name)+" "+MyApp.user.getRemain2() +"书券）");
                }
            }
        }
       // 刷新界面其他信息
        if (isBatch) {
            // After a batch purchase the labels restart from zero; otherwise the last selection is
            // worked out again against the new balance.
            getGoldAndCheckNum(0, 0,0);
        } else {
            getGoldAndCheckNum(lastVipNum, lastCheckNum, lastTotalGold);
        }
    }

    @Override
    public Void function(Object... objects) {
        if (objects[0] instanceof String) { // 充值成功
            if (objects[0].equals("ok")) {
                batchDownPresenter.getMyInfo(MyApp.user.getUserid(), false);
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn: //下载中
                // The dialog button closes the dialog only while currentProgress is exactly 1.
                if (currentProgress == 1 && downDialog.isShowing()) {
                    downDialog.dismissDialog();
                }
                break;
            case R.id.rechage_chaged_down:
                MobclickAgent.onEvent(mContext, "details_batch_download_confirm");
                doRechageDown();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_select_all:
                // The label decides the toggle: "全选" selects all, any other text clears the
                // selection.
                String allselect=tv_select_all.getText().toString();
                if(length_type.equals("2")){ //短篇
                    if("全选".equals(allselect)){
                        tv_select_all.setText("取消全选");
                        batchShortAdapter.isSelectAll(true);
                        batchShortAdapter.notifyDataSetChanged();
                    }else{
                        tv_select_all.setText("全选");
                        batchShortAdapter.isSelectAll(false);
                        batchShortAdapter.notifyDataSetChanged();
                    }
                }else{
                    if("全选".equals(allselect)){
                        tv_select_all.setText("取消全选");
                        selectAllChapter(true);
                    }else{
                        tv_select_all.setText("全选");
                        selectAllChapter(false);
                    }
                }
                break;
        }
    }

    /**
     * 全选
     */
    private synchronized void selectAllChapter(boolean isSelector) {
        int selectNumTotal = 0;
        int needMoneyTotal = 0;
        int checkNumVipTotal = 0;
        if (batchAdapter != null) {
            // 清空数据
            batchAdapter.getGouupscheck().clear();
            //设置新的数据
            for (int i = 0; i < batchAdapter.getItem_list().size(); i++) {
                batchAdapter.getGouupscheck().add(i, isSelector);
            }
            for (List<CataLogBean> list : batchAdapter.getItem_list()) {
                for (CataLogBean subCall : list) {
                    // Chapters already downloaded keep their check state and are never counted.
                    if(subCall.isDownload()){
                        continue;
                    }
                    subCall.setCheck(isSelector);
                    // Three chapters not yet downloaded, one free, one unpaid VIP priced 5 and one
                    // paid VIP, give 3 selected, 5 coins and 1 chapter to pay; an unpaid VIP
                    // chapter with a blank price is selected but not priced.
                    if (isSelector) {
                        selectNumTotal++;
                        if ("1".equals(subCall.getIs_vip())) {
                            if ("1".equals(subCall.getIs_paid())) { //vip章节已经购买
                            } else {
                                if (!StringUtils.isBlank(subCall.getPrice())) {
                                    needMoneyTotal += Integer.parseInt(subCall.getPrice());
                                    checkNumVipTotal++;
                                }
                            }
                        }
                    }
                }
            }
            batchAdapter.notifyDataSetChanged();

            // Keeps the adapter's own totals in step with those shown here before the labels are
            // refreshed.
            batchAdapter.initNum(checkNumVipTotal, selectNumTotal,needMoneyTotal);

            getGoldAndCheckNum(checkNumVipTotal, selectNumTotal, needMoneyTotal);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObservableManager.newInstance().removeObserver("BatchDownLoadActivity");
    }

}
