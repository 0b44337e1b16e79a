package com.zaldevex.literature.ui.read;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.CataLogBean;
import com.zaldevex.literature.models.bean.RederBookBean;
import com.zaldevex.literature.models.db.FreeVipChpaterTable;
import com.zaldevex.literature.models.intel.BookReadContract;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.ui.read.adapter.CataLogAdapter;
import com.zaldevex.literature.ui.read.adapter.ReadThemeAdapter;
import com.zaldevex.literature.ui.read.manager.CacheManager;
import com.zaldevex.literature.ui.read.manager.ReaderThemeManager;
import com.zaldevex.literature.ui.read.manager.SettingManager;
import com.zaldevex.literature.ui.read.presenter.ReadPresenter;
import com.zaldevex.literature.ui.read.readView.BaseReadView;
import com.zaldevex.literature.ui.read.readView.PageWidget;
import com.zaldevex.literature.ui.read.support.NetStateChangeObserver;
import com.zaldevex.literature.ui.read.support.ReadTheme;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.LogUtil;
import com.zaldevex.literature.util.MyYAnimation;
import com.zaldevex.literature.util.PicassoUtil;
import com.zaldevex.literature.util.ScreenUtils;
import com.zaldevex.literature.util.SpUtil;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class ReadActivity extends BaseActivity implements BookReadContract.View, View.OnClickListener,Function<Void, Object>, NetStateChangeObserver {

    private String bookId;
    private List<CataLogBean> mChapterList = new ArrayList<>();
    private List<CataLogBean> mOrderList = new ArrayList<>();    // 被排序后的目录
    private boolean isFromSD = false;

    private int chapterAllItemHeight;        // ListView总高度
    private int mChapterListHeight;

    private int currentFountProcessSp = 0;

    int chapterItemHeight = 0;    // ListView每个item条目高度
    private BaseReadView mPageWidget;

    // 设置与正文相关
    private CheckBox cbVolume;
    private CheckBox cbAutoBrightness;
    public SeekBar seekbarFontSize;
    public SeekBar seekbarLightness;
    public SeekBar seekbar_chapter;
    public TextView tv_text_size;
    public TextView tv_num;
    private List<ReadTheme> themesList;
    private int curThemeId = ReaderThemeManager.THEME_DEFAULT;

    private MyYAnimation anim;

    private ReadThemeAdapter themesAdapter;
    private RecyclerView rvTheme;
    private IntentFilter intentFilter = new IntentFilter();
    private boolean isAutoListen;

    public ListView dialog_lv_dir;
    public CataLogAdapter cataLogAdapter;
    public FrameLayout flReadWidget;
    private BatteryReceiver batteryReceiver = new BatteryReceiver();

    private String bookTitle = "";
    public String author = "";
    public String isFree = "0";

    public ReadPresenter readPresenter;

    public int currentChapter = 0;
    private boolean startRead = true;
    public boolean isMoeny = false;

    public int chapterListScrollHeight = -1;
    private int mOpenChapterId = 0;
    public ImageView dialogmoney_bookimg,dialog_money_open1,dialog_money_zhuan1;
    public TextView dialog_money_bookname,dialog_money_tv,dialog_money_tv2,dialog_money_tv3;
    private View dialog_money;
    private DialogUtils dialogmoney;
    public FrameLayout dialog_fl,framelayout_listen;
    private FreeVipChpaterTable freeVipChpaterTable;

    private SpeechSynthesizer mSpeechSynthesizer;
    private List<SpeechSynthesizeBag> vector;
    private TtsMode ttsMode = TtsMode.ONLINE;



    /**
     * Builds the speech engine for read-aloud. Speed and speaker come from stored preferences, so
     * calling this again picks up changed settings.
     */
    private void initialTts() {
        initPermission();

        // The engine comes from a shared instance, so a previous one is released before it is
        // configured again.
        if(mSpeechSynthesizer != null){
            mSpeechSynthesizer.release();
        }

        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(mContext);
        mSpeechSynthesizer.setAppId("YOUR_APP_ID");
        mSpeechSynthesizer.setApiKey("YOUR_API_KEY",
                "YOUR_SECRET_KEY");

        // Speed and speaker are stored as strings, defaulting to "5" and "1", and are passed to
        // setParam unchanged.
        String yusu = SpUtil.getInstance().getString("yusu", "5");
        String shengdao = SpUtil.getInstance().getString("shengdao", "1");
        // All parameters are set before initTts is called.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, yusu);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, shengdao);
        mSpeechSynthesizer.initTts(ttsMode);
        mSpeechSynthesizer.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            @Override
            public void onSynthesizeStart(String s) {
                System.out.println("onSynthesizeStart--onSynthesizeStart" + s);
            }

            @Override
            public void onSynthesizeDataArrived(String utteranceId, byte[] bytes, int progress) {
            }

            @Override
            public void onSynthesizeFinish(String s) {
                System.out.println("onSynthesizeStart--onSynthesizeFinish" + s);
            }

            @Override
            public void onSpeechStart(String s) {
                System.out.println("onSynthesizeStart--onSpeechStart" + s);
            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {
                // The first progress callback means audio is playing, so the loading indicator is
                // dismissed here.
                disCustomLoading();
            }

            @Override
            public void onSpeechFinish(String s) {
                // A page is queued as several utterances. Only the finish of the last queued one
                // turns the page; finishes of earlier segments are ignored.
                if (vector.get(vector.size() - 1).getUtteranceId().equals(s)) {
                    mPageWidget.nextPage();
                }
                System.out.println("onSynthesizeStart--onSpeechFinish" + s);
            }

            @Override
            public void onError(String s, SpeechError speechError) {
                // A non-zero code stops and releases the engine and clears the widget's speaking
                // flag. Code 0 keeps it marked as speaking. Loading is dismissed either way.
                if (speechError.code != 0) {
                    mPageWidget.isSpeech = false;
                    mSpeechSynthesizer.stop();
                    mSpeechSynthesizer.release();

                } else {
                    mPageWidget.isSpeech = true;
                }
                disCustomLoading();
                System.out.println("onSynthesizeStart--onError" + s + "---" + speechError.code + "---" + speechError.description);
            }
        });

    }

    /**
     * Both checkboxes share this listener and are told apart by view id.
     */
    class ChechBoxChangeListener implements CheckBox.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == cbVolume.getId()) {
                SettingManager.getInstance().saveVolumeFlipEnable(isChecked);
            } else if (buttonView.getId() == cbAutoBrightness.getId()) {
                if (isChecked) {
                    startAutoLightness();
                } else {
                    stopAutoLightness();
                }
            }
        }
    }

    /**
     * 初始化页面设置栏目
     */
    private void initAASet() {
        // Reads the saved theme before the theme list is built, so the list can mark it as
        // selected.
        curThemeId = ReaderThemeManager.getInstance().getReadTheme();

//      字体
        seekbarFontSize.setMax(10);
        int readFontSizePx = SettingManager.getInstance().getReadFontSizePx();
        seekbarFontSize.setProgress(readFontSizePx);
        seekbarFontSize.setOnSeekBarChangeListener(new SeekBarChangeListener());
        // The size label shows sp, not px. For example, 48 px at a scaled density of 3 shows "16".
        currentFountProcessSp = SizeUtils.px2sp(readFontSizePx);
        tv_text_size.setText(currentFountProcessSp + "");
//      亮度
        seekbarLightness.setMax(255);
        seekbarLightness.setOnSeekBarChangeListener(new SeekBarChangeListener());
        int readBrightness = SettingManager.getInstance().getReadBrightness(bookId);
        seekbarLightness.setProgress(readBrightness);
        // 屏幕亮度
        if(MyApp.mReaderScreenBrightness.containsKey(bookId)){
            ScreenUtils.setScreenBrightness(readBrightness, this);
        }
//      翻页
        cbVolume.setChecked(SettingManager.getInstance().isVolumeFlipEnable());
        cbVolume.setOnCheckedChangeListener(new ChechBoxChangeListener());

        cbAutoBrightness.setChecked(SettingManager.getInstance().isAutoBrightness());
        cbAutoBrightness.setOnCheckedChangeListener(new ChechBoxChangeListener());
//      主题
        themesList = ReaderThemeManager.getInstance().getReaderThemeData(curThemeId);
        themesAdapter = new ReadThemeAdapter(themesList);
        rvTheme.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTheme.setAdapter(themesAdapter);

        themesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every isSelect before marking the clicked item, so only one theme is ever
                // selected. Choosing a theme also leaves night mode.
                ReaderThemeManager.getInstance().resetReaderThemeData(themesList);
                themesList.get(position).isSelect = true;
                themesAdapter.notifyDataSetChanged();
                if (ReaderThemeManager.getInstance().isNight())
                    ReaderThemeManager.getInstance().setDay();
                ReaderThemeManager.getInstance().changeTheme(ReadActivity.this, mPageWidget, themesList.get(position).theme_id);
            }
        });

        seekbar_chapter.setOnSeekBarChangeListener(new SeekBarChangeListener());
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initPagerWidget() {

        // Both branches build the same PageWidget, so flipStyle does not change the widget type
        // here.
        if (SpUtil.getInstance().getInt("flipStyle", 0) == 0) {
            mPageWidget = new PageWidget(mContext, bookId, mChapterList, new ReadListener(), bookTitle, recommendBooks.wordTotal, pageNumberChangeListener);
        } else {
            mPageWidget = new PageWidget(mContext, bookId, mChapterList, new ReadListener(), bookTitle, recommendBooks.wordTotal, pageNumberChangeListener);
        }
        mPageWidget.setAuthor(recommendBooks.author);
        mPageWidget.setFromSdCard(isFromSD);

        // 注册电池消息处理器
        registerReceiver(batteryReceiver, intentFilter);

        if (SpUtil.getInstance().getBoolean("isNight", false)){
            mPageWidget.setTextColor(ContextCompat.getColor(mContext, R.color.chapter_content_night));
            mPageWidget.setChapterTitleColor(ContextCompat.getColor(mContext, R.color.chapter_title_night), true);
        }

        // The container holds only the current page widget.
        flReadWidget.removeAllViews();
        flReadWidget.addView(mPageWidget);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getChapterListSuc(List<CataLogBean> chapterList) {
        disCustomLoading();
        // 请求成功时，才填装内数据
        this.mChapterList.clear();
        this.mChapterList.addAll(chapterList);
        mOrderList.clear();
        mOrderList.addAll(chapterList);
        // A blank entry with displayorder "0" is placed at index 0 of both lists so that chapter
        // numbers equal list indices. For example, 120 chapters from the server give a list of
        // size 121, with chapter 120 at index 120.
        CataLogBean cataLogBean = new CataLogBean();
        cataLogBean.setDisplayorder("0");
        cataLogBean.setSubhead("");
        this.mChapterList.add(0, cataLogBean);
        this.mOrderList.add(0, cataLogBean);
        cataLogAdapter.notifyDataSetChanged();

        // 获取目录成功后，才开始页面初始化
        readCurrentChapter();
        disCustomLoading();
        String count = recommendBooks.isfinish.equals("1") ? "已完结" : "连载中";
        // Uses the server list size, without the blank entry. The seekbar therefore runs from 0 to
        // 120 for 120 chapters.
        tv_num.setText(count + " 共" + chapterList.size() + "章");
        seekbar_chapter.setMax(chapterList.size());
        seekbar_chapter.setProgress(currentChapter);
    }

    /**
     * Computed once. The -1 sentinel stays until the list has items, so an early call on an empty
     * list is retried later.
     */
    private void chapterListScrollHeight() {
        if (chapterListScrollHeight == -1) {
            // 刷入数据才开始初始化
            if (dialog_lv_dir.getAdapter() == null || dialog_lv_dir.getAdapter().getCount() <= 0)
                return;

            // Item height is taken from the first laid-out row. If no row exists yet, the previous
            // value is kept, which is 0 at first.
            if (dialog_lv_dir.getChildAt(0) != null) {
                chapterItemHeight = dialog_lv_dir.getChildAt(0).getHeight();
            }

            // 全部item总高度
            chapterAllItemHeight = chapterItemHeight * dialog_lv_dir.getAdapter().getCount();

            // 若全部item总高度大于可视区域高度
            if (chapterAllItemHeight > mChapterListHeight) {
                // Example: 50 rows of 40 px with 1 px dividers in an 800 px view gives 2000 + 49 -
                // 800 = 1249.
                chapterListScrollHeight = chapterItemHeight * dialog_lv_dir.getAdapter().getCount() + dialog_lv_dir.getDividerHeight() * (dialog_lv_dir.getAdapter().getCount() - 1) - mChapterListHeight;
            } else {
                chapterListScrollHeight = 0;
            }
        }
    }

    public void readCurrentChapterItemClick() {

        // A cached chapter file opens without a request. Otherwise the chapter is fetched and
        // opened from showChapterRead.
        if (CacheManager.getInstance().getChapterFile(bookId, currentChapter) != null) {

            jumpOrInit(currentChapter + "", bookId);
        } else {
            showCustomLoading();
            readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
        }
    }

    /**
     * 阅读当前进去时的章节
     */
    public void readCurrentChapter() {


        isAutoListen = getIntent().getBooleanExtra("auto_listen", false);

        LogUtil.i("2333", "获取列表后,读取当前章节");
        // An explicit chapter id is used only in the range 1..list size and is saved with position
        // 0. Otherwise the stored progress is used, clamped to the last index: a stored 130 with a
        // list of 121 becomes 120.
        if (mOpenChapterId > 0 && mChapterList.size() > 0 && mOpenChapterId <= mChapterList.size()) {
            // 记录打开的章节
            SettingManager.getInstance().saveReadProgress(bookId, mOpenChapterId, 0, 0);
            currentChapter = mOpenChapterId;
        } else {
            int[] readProgress = SettingManager.getInstance().getReadProgress(bookId);
            if (readProgress[0] >= mChapterList.size() && mChapterList.size() > 0) {
                currentChapter = mChapterList.size() - 1;
            } else {
                currentChapter = readProgress[0];
            }
        }

        // For SD-card books, chapter 0 is saved as chapter 1. currentChapter itself stays 0 here.
        if (isFromSD && currentChapter == 0) {
            SettingManager.getInstance().saveReadProgress(bookId, 1, 0, 0);
        }
        // 获取当前章节
        // 1.判断本地有没有缓存当前章节
        if (CacheManager.getInstance().getChapterFile(bookId, currentChapter) != null) {
            // 请求成功时，才初始化
            disDialogReadInit();
            jumpOrInit(currentChapter + "", bookId);
        }
        // 2.网络加载本章节内容
        else {
            // Any cached paid-chapter data is removed before the chapter is requested from the
            // network.
            removePayChapterCache(currentChapter);
            showCustomLoading();
            readPresenter.getChpater(bookId, currentChapter + "", recommendBooks.count_source);
        }
    }

    /**
     * 初始化红包弹窗
     */
    @SuppressLint("WrongConstant")
    private void initMoneyDialog() {

        dialog_money = View.inflate(mContext, R.layout.dialog_redpacket, null);
        dialogmoney_bookimg = (ImageView) dialog_money.findViewById(R.id.dialog_bookimg);
        PicassoUtil.setPiscassoLoadImage(mContext, recommendBooks.cover, R.mipmap.zw_icon, dialogmoney_bookimg);

        dialog_money_bookname = (TextView) dialog_money.findViewById(R.id.dialog_bookname);
        dialog_money_bookname.setText(recommendBooks.author);
        dialog_fl = (FrameLayout) dialog_money.findViewById(R.id.dialog_fl);

        dialog_money_open1 = (ImageView) dialog_money.findViewById(R.id.dialog_money_open);
        dialog_money_zhuan1 = (ImageView) dialog_money.findViewById(R.id.dialog_money_zhuan);
        dialog_money_zhuan1.clearAnimation();
        dialog_money_zhuan1.setVisibility(View.GONE);
        dialog_money_tv3 = (TextView) dialog_money.findViewById(R.id.dialog_put_tv3);
        dialog_money_tv2 = (TextView) dialog_money.findViewById(R.id.dialog_put_tv2);
        dialog_money_tv = (TextView) dialog_money.findViewById(R.id.dialog_put_tv);

        dialogmoney = new DialogUtils();
        // Each time it is shown, the dialog is built from a freshly inflated view, so old view
        // references are replaced.
        dialogmoney.displayDialog(mContext, dialog_money, Gravity.CENTER, true, true);

        dialog_money_open1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用红包接口,开始播放动画
                if (MyApp.user != null) {
                    // The red-packet request is made only for a logged-in user. The animation
                    // plays either way.
                    readPresenter.getRedPacket(bookId, MyApp.user.getUserid() + "", currentChapter);
                }
                startPropertyAnim();

            }
        });
    }

    /**
     * 弹出红包对话框
     */
    private void showMoneyDialog() {
        // Rebuilds and shows the dialog unless it is already on screen.
        if (dialogmoney != null) {
            if (!dialogmoney.isShowing()) {
                initMoneyDialog();
                dialogmoney.showDialog();
            }
        } else {
            initMoneyDialog();
            dialogmoney.showDialog();
        }
    }

    @SuppressLint("WrongConstant")
    private void startPropertyAnim() {
        dialog_money_open1.setVisibility(View.GONE);
        dialog_money_zhuan1.setVisibility(View.VISIBLE);
        anim = new MyYAnimation();
        // A repeat count of 1 plays the animation twice: 2 × 500 ms, about one second.
        anim.setRepeatCount(1);
        anim.setDuration(500);
        dialog_money_zhuan1.startAnimation(anim);
    }

    @Override
    public synchronized void showChapterRead(RederBookBean data, String chapter, String bookId_original) {
        LogUtil.i("2333", "获取章节内容成功");

        isMoeny = true;

        closeDrawers();

        // 若为付费章节且未订阅,则删除该章节缓存并扣减余额
        if ((data != null && !chapter.equals("0") && mChapterList.size() > currentChapter)) {

            CataLogBean cataLogBean = mChapterList.get(Integer.parseInt(chapter));

            if (cataLogBean.getIs_vip().equals("1")) {

                // When isFree is not "0", a VIP chapter is recorded in the free-VIP table and
                // shown without any deduction.
                if (!isFree.equals("0")) {

                    freeVipChpaterTable.insertVipChapter(cataLogBean, bookId_original);

                    showCurrentChapterRead(data, chapter, bookId_original);
                    return;
                }
                // For an unpaid VIP chapter, its cache and no-subscription record are removed, and
                // the price is deducted locally. remain2 is spent first and truncated to an int.
                // Example: remain2 30, price 50, remain 100 gives remain2 0 and remain 80. With
                // remain2 80, only remain2 drops, to 30.
                if (cataLogBean.getIs_paid().equals("0")) {
                    SettingManager.getInstance().removeCurrentNosubeanDb(bookId_original, chapter, mContext);
                    CacheManager.getInstance().removeChapter(bookId_original, Integer.parseInt(chapter));
                    if (MyApp.user != null) {
                        String price = cataLogBean.getPrice();
                        double remainCount = Double.parseDouble(MyApp.user.getRemain());
                        double cost = Double.parseDouble(price);
                        String remain2 = MyApp.user.getRemain2();
                        int sendCostCount = (remain2 == null || remain2.equals("") || remain2.equals("0") || TextUtils.isEmpty(remain2) ? 0 : (int) Double.parseDouble(remain2));

                        if (sendCostCount >= cost) {
                            MyApp.user.setRemain2((int) (sendCostCount - cost) + "");
                        } else {
                            if (sendCostCount == 0)
                                MyApp.user.setRemain((remainCount - cost) + "");
                            else if (sendCostCount < cost) {
                                MyApp.user.setRemain2("0");
                                MyApp.user.setRemain(remainCount - (cost - sendCostCount) + "");
                            }
                        }

                        // Requests the user info again after the local adjustment.
                        readPresenter.getMyInfo(MyApp.user.getUserid());
                    }
                    // Marking the chapter paid keeps a later open from deducting again.
                    if (MyApp.user != null && isFree.equals("0"))
                        cataLogBean.setIs_paid("1");
                    cataLogAdapter.notifyDataSetChanged();

                }
            }
        }
        showCurrentChapterRead(data, chapter, bookId_original);

    }

    public void showCurrentChapterRead(RederBookBean data, String chapter, String bookId_original) {

        LogUtil.i("2333", "showCurrentChapterRead");
        disCustomLoading();

        // With null data nothing is saved, but the page is still positioned from cache or
        // settings.
        if (data != null) {
            if (MyApp.user != null)
            SettingManager.getInstance().saveIs_redpacket(MyApp.user.getUserid(), bookId_original, chapter, data.getIs_redpacket());
            SettingManager.getInstance().saveCurrentChapterUntilCount(bookId_original, chapter, data.getWords_until());
            CacheManager.getInstance().saveChapterFile(bookId_original, Integer.parseInt(chapter), data, isFromSD);
        }

        jumpOrInit(chapter, bookId_original);

    }

    private void jumpOrInit(String chapter, String bookId_original) {
        LogUtil.i("2333", "jumpOrInit");

        // One-shot: only the first call after opening positions the widget. The flag is cleared
        // even when no word offset is stored, and in that case nothing is opened.
        if(this.startRead){
            this.startRead = false;
            currentChapter = Integer.parseInt(chapter);

            String currentChapterUnitlCount = SettingManager.getInstance().getCurrentChapterUnitlCount(bookId_original, chapter);
            if (!TextUtils.isEmpty(currentChapterUnitlCount)) {

                // The first load initialises the widget with the theme and word offset.
                // Auto-listen is triggered only after that init. An already prepared widget just
                // jumps.
                if (!mPageWidget.isPrepared) {
                    mPageWidget.init(currentChapter, ReadActivity.this.curThemeId, Integer.parseInt(currentChapterUnitlCount));
                    if(isAutoListen){
                        onClick(framelayout_listen);
                    }
                } else {
                    mPageWidget.jumpToChapter(currentChapter, Integer.parseInt(currentChapterUnitlCount));
                }
            }
        }
    }
}
