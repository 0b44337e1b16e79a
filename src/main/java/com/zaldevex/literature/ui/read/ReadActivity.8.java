package com.zaldevex.literature.ui.read;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.literature.models.bean.CataLogBean;
import com.zaldevex.literature.models.db.NoSubReadeTable;
import com.zaldevex.literature.models.intel.BookReadContract;
import com.zaldevex.literature.models.intel.Function;
import com.zaldevex.literature.ui.activity.ShareActivity;
import com.zaldevex.literature.ui.dialogView.DialogDaShangView;
import com.zaldevex.literature.ui.read.adapter.CataLogAdapter;
import com.zaldevex.literature.ui.read.manager.CacheManager;
import com.zaldevex.literature.ui.read.manager.ReaderThemeManager;
import com.zaldevex.literature.ui.read.readView.BaseReadView;
import com.zaldevex.literature.ui.read.support.NetStateChangeObserver;
import com.zaldevex.literature.util.DialogUtils;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.OfflineResource;
import com.zaldevex.literature.util.SpUtil;
import com.zaldevex.literature.util.ToastUtils;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reader screen that routes every toolbar, catalog, listen-aloud and settings click through one
 * onClick. Choices that are saved go to SpUtil under fixed keys, and the same value is passed
 * straight to the page widget.
 */
@SuppressLint("WrongConstant")
public class ReadActivity extends BaseActivity
        implements BookReadContract.View, View.OnClickListener, Function<Void, Object>, NetStateChangeObserver {
    public CataLogAdapter cataLogAdapter;
    public TextView dir_iv;
    public TextView tag_iv;
    public LinearLayout ll_book_tag_empty;

    public ListView dialog_lv_dir;
    public ListView dialog_lv_tag;

    public ImageView tv_order;

    public TextView tv_text_size;
    public TextView tv_linespce_small;
    public TextView tv_linespace_middle;
    public TextView tv_linespace_big;

    public TextView tv_protect_eyes;
    public FrameLayout framelayout_listen;
    public TextView tv_add_book_shelf;

    public TextView tv_add_shelf_msg;

    private String bookId;

    /**
     * Catalog in its display order. Element 0 never moves when the order is toggled.
     */
    private List<CataLogBean> mOrderList = new ArrayList<>();
    public int currentChapter = 0;

    private boolean startRead = true;
    // 是否 自动订阅
    public String isSubAuto = "1";
    /**
     * "0" is the only value that allows batch download. "2" disables the monthly purchase button.
     */
    public String isFree = "0";


    // 当前章节是否从SD卡里取
    private boolean isFromSD = false;
    private NoSubReadeTable noSubReadeTable;


    private LinearLayout shengyinLl;
    public LinearLayout yusuLl;
    private LinearLayout yuyinLl;
    private LinearLayout llYuyin;
    private TextView shengyin;
    private TextView yusu;
    private TextView dingshi;
    private TextView yusuTitle;
    private TextView shengyin_tv1;
    private TextView shengyin_tv2;
    private TextView shengyin_tv3;
    private TextView shengyin_tv4;
    private BaseReadView mPageWidget;
    public LinearLayout mLlBookReadBottom;
    public LinearLayout rlReadAaSet;

    private ImageButton ib_is_baoyue;
    private RelativeLayout rl_pop_addmark;
    private RelativeLayout rl_guid;
    private DialogUtils addSheflf = null;
    // 离线语音模型文件路径
    private String modelFilename;


    private SpeechSynthesizer mSpeechSynthesizer;


    private List<SpeechSynthesizeBag> vector;

    /**
     * 0 means the catalog is in normal order and 1 means it is reversed. This flag and mOrderList
     * must change together.
     */
    private int current_order = 0;
    private int currentFountProcessSp = 0;

    /**
     * This decides what the add-shelf dialog's buttons do. Value 1 makes "not add" close the
     * reader. Value 2 is set for the bookmark prompt. Value 3 is set by the shelf icon.
     */
    private int dialog_add_shelf_model = 1;

    @Override
    @SuppressLint({"WrongConstant", "ResourceType"})
    public void onClick(View v) {

        if (v.getId() == R.id.jieshuyuyin || v.getId() == R.id.jieshuyuyin_btn) {
            addAcctorList("read_click_stoplistenbook");

            if (mSpeechSynthesizer != null) {
                mSpeechSynthesizer.stop();
            }
            mPageWidget.isSpeech = false;
            llYuyin.setVisibility(View.GONE);
        } else if (v.getId() == R.id.dingshi) {


            addAcctorList("read_listenset_clicktime");

            huifu();
            dingshi.setTextColor(Color.parseColor(getString(R.color.common)));
            shengyinLl.setVisibility(View.GONE);
            yusuLl.setVisibility(View.GONE);
            yuyinLl.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.yusu) {
            addAcctorList("read_listenset_clickspeed");
            huifu();
            yusuTitle.setText("语速：正常");
            yusu.setTextColor(Color.parseColor(getString(R.color.common)));
            shengyinLl.setVisibility(View.GONE);
            yusuLl.setVisibility(View.VISIBLE);
            yuyinLl.setVisibility(View.GONE);
        } else if (v.getId() == R.id.shengyin) {
            huifu();
            shengyin.setTextColor(Color.parseColor(getString(R.color.common)));
            shengyinLl.setVisibility(View.VISIBLE);
            yusuLl.setVisibility(View.GONE);
            yuyinLl.setVisibility(View.GONE);
        } else if (v.getId() == R.id.shengyin_tv1) {
            addAcctorList("read_listenset_clickvoice_commonman");
            // The voice id is used three times and must match in all of them: saved under
            // "shengdao", turned into the offline model file name, and passed as PARAM_SPEAKER.
            // The buttons map as tv1 to "1", tv2 to "3", tv3 to "4" and tv4 to "0".
            // mSpeechSynthesizer is called here without a null check, so it must already exist
            // before a voice is picked.
            SpUtil.getInstance().putString("shengdao", "1");
            huifuSY();
            modelFilename = "/sdcard/baiduTTS/" + OfflineResource.setOfflineVoiceType("1");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "1");
            shengyin_tv1.setTextColor(Color.parseColor("#FFE9611D"));
            shengyin_tv1.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
            shengyin.setText("普通男声");
            // restartSyn runs last so the new speaker and model path are in place when speech
            // restarts.
            restartSyn();
        } else if (v.getId() == R.id.shengyin_tv2) {
            addAcctorList("read_listenset_clickvoice_specialman");
            SpUtil.getInstance().putString("shengdao", "3");
            huifuSY();
            modelFilename = "/sdcard/baiduTTS/" + OfflineResource.setOfflineVoiceType("3");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "3");
            shengyin_tv2.setTextColor(Color.parseColor("#FFE9611D"));
            shengyin_tv2.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
            shengyin.setText("磁性男声");

            restartSyn();
        } else if (v.getId() == R.id.shengyin_tv3) {
            addAcctorList("read_listenset_clickvoice_luoli");
            SpUtil.getInstance().putString("shengdao", "4");
            huifuSY();
            modelFilename = "/sdcard/baiduTTS/" + OfflineResource.setOfflineVoiceType("4");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "4");
            shengyin_tv3.setTextColor(Color.parseColor("#FFE9611D"));
            shengyin_tv3.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
            shengyin.setText("萝莉音");
            restartSyn();
        } else if (v.getId() == R.id.shengyin_tv4) {
            addAcctorList("read_listenset_clickvoice_specialwoman");
            SpUtil.getInstance().putString("shengdao", "0");
            huifuSY();
            modelFilename = "/sdcard/baiduTTS/" + OfflineResource.setOfflineVoiceType("0");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
            shengyin_tv4.setTextColor(Color.parseColor("#FFE9611D"));
            shengyin_tv4.setBackgroundResource(R.drawable.circle_oval_yuyin_sel);
            shengyin.setText("磁性女声");
            restartSyn();
        } else if (v.getId() == R.id.framelayout_listen) {
            framelayout_listen.setSelected(false);
            // Listening is refused on chapter 0, and on any chapter that NoSubReadeTable has a
            // record for under this book and chapter number. This is checked before any loading UI
            // is shown, so an early return leaves nothing on screen.
            if (currentChapter == 0 || noSubReadeTable.getNoSubreaderBean(bookId, "" + currentChapter) != null) {
                ToastUtils.showSingleToast("此页不支持语音阅读");
                return;
            }
            // With no network this returns before showCustomLoading, so the loading view is never
            // left open on this path.
            if (NetUtils.checkNet() == NetType.TYPE_NONE) {
                ToastUtils.showSingleToast("离线包下载失败");
                return;
            }

            // 切换成开启状态
            showCustomLoading();
            // The synthesizer is set up before the page's text list is taken and before batchSpeak
            // is called.
            initialTts();
            addAcctorList("read_click_listenbook");
            vector = mPageWidget.getVector();
            hideReadBar();
            if (vector.size() <= 0) {
                mPageWidget.nextPage();
            }
            if (null != mSpeechSynthesizer) {
                mPageWidget.isSpeech = true;
                // A result of 0 is success. Any other value stops and releases the synthesizer,
                // hides the listen bar and closes the loading view.
                int result = mSpeechSynthesizer.batchSpeak(vector);
                if (result != 0) {
                    mSpeechSynthesizer.stop();
                    mSpeechSynthesizer.release();
                    ToastUtils.showSingleToast("语音合成失败，请检查网络");
                    mPageWidget.isSpeech = true;

                    llYuyin.setVisibility(View.GONE);
                    disCustomLoading();
                }

            }

        } else if (v.getId() == R.id.tvBookReadMode) {
            onClickChangeMode();

        } else if (v.getId() == R.id.tvBookMark) {
            onClickMark();

        } else if (v.getId() == R.id.tvBookReadToc) {
            toggleReadBar();
            openDrawers();
            if (current_order == 0) {
                // This keeps about five rows above the current chapter. In normal order, chapter
                // 20 is at row 20, so selection goes to 15. In reversed order, element 0 stays
                // fixed and chapter i sits at size - i. With 100 entries, chapter 20 is at row 80
                // and selection goes to 75.
                dialog_lv_dir.setSelection(currentChapter - 5);
            } else {
                dialog_lv_dir.setSelection(mOrderList.size() - currentChapter - 5);
            }

        } else if (v.getId() == R.id.ivBrightnessMinus) {
            // 此按钮无操作
        } else if (v.getId() == R.id.ivBrightnessPlus) {
            brightnessPlus();

        } else if (v.getId() == R.id.tvFontsizeMinus) {
            fontsizeMinus();

        } else if (v.getId() == R.id.tvFontsizePlus) {
            fontsizePlus();

        } else if (v.getId() == R.id.tvClear) {
            clearBookMark();

        } else if (v.getId() == R.id.tvBookReadSettings) {
            setting();
            gone(mLlBookReadBottom);
            tv_add_book_shelf.setSelected(false);
            framelayout_listen.setSelected(false);


        } else if (v.getId() == R.id.dialog_dir_iv) {
            dialog_lv_tag.setVisibility(View.GONE);
            ll_book_tag_empty.setVisibility(View.GONE);
            dialog_lv_dir.setVisibility(View.VISIBLE);
            tv_order.setVisibility(View.VISIBLE);
            dir_iv.setSelected(true);
            tag_iv.setSelected(false);
            boolean isNight = ReaderThemeManager.getInstance().isNight();
            if (isNight) {
                // The selected tab text is 0xff707070 at night and 0xff333333 by day. The other
                // tab is 0xff474747 at night and 0xff999999 by day.
                dir_iv.setTextColor(0xff707070);
            } else {
                dir_iv.setTextColor(0xff333333);
            }
            if (isNight) {
                tag_iv.setTextColor(0xff474747);
            } else {
                tag_iv.setTextColor(0xff999999);
            }
        } else if (v.getId() == R.id.dialog_tag_iv) {
            dialog_lv_tag.setVisibility(View.VISIBLE);
            dialog_lv_dir.setVisibility(View.GONE);
            tv_order.setVisibility(View.GONE);
            updateMark();
            dir_iv.setSelected(false);
            tag_iv.setSelected(true);
            boolean isNight = ReaderThemeManager.getInstance().isNight();
            if (isNight) {
                tag_iv.setTextColor(0xff707070);
            } else {
                tag_iv.setTextColor(0xff333333);
            }
            if (isNight) {
                dir_iv.setTextColor(0xff474747);
            } else {
                dir_iv.setTextColor(0xff999999);
            }

        } else if (v.getId() == R.id.tvBookReadIntroduce) {
            if (recommendBooks != null) {
                Intent intent = new Intent();
                intent.putExtra("bookId", recommendBooks._id);
                intent.putExtra("bookinfo", recommendBooks);
                intent.setClass(mContext, ShareActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_add_book_tag) {
            if (MyApp.user == null) {
                goLogin();
                return;
            } else {
                gone(rl_pop_addmark);
                hideReadBar();
                boolean isInShelfTag = false;
                List<Book> books = (List<Book>) SpUtil.getInstance()
                        .getObject("OneShouchang", null);
                if (books != null) {
                    for (int i = 0; i < books.size(); i++) {
                        // bookId is a String, so the int article id is compared through its string
                        // form.
                        if (String.valueOf(books.get(i).getArticleid()).equals(bookId)) {
                            isInShelfTag = true;
                        }
                    }
                }
                //判断书架是否存在在书架没有的情况
                if (!recommendBooks.isInShelf && !isInShelfTag) {
                    tv_add_shelf_msg.setText("亲，加入书架后才可以给这本书添加书签哦~~");
                    dialog_add_shelf_model = 2;
                    addSheflf.showDialog();
                } else {
                    addBookMark();
                }

            }
        } else if (v.getId() == R.id.ll_auto_purch) {
            if (MyApp.user == null) {
                goLogin();
                return;
            } else {
                // "1" means auto-subscribe is on, so the click turns it off. Any other value turns
                // it on. Both buttons share this toggle, and neither works without a logged-in
                // user.
                if (isSubAuto.equals("1")) {
                    cancleAutoSub();
                } else {
                    addAutoSub();
                }
            }
        } else if (v.getId() == R.id.ib_is_auto_purch) {
            if (MyApp.user == null) {
                goLogin();
                return;
            } else {
                if (isSubAuto.equals("1")) {
                    cancleAutoSub();
                } else {
                    addAutoSub();
                }
            }
        } else if (v.getId() == R.id.tv_small_font) {
            // The counter changes before conversion and is shown as the raw number. This handler
            // applies no upper or lower limit.
            currentFountProcessSp--;
            calcFontSizePx(currentFountProcessSp);
            tv_text_size.setText("" + currentFountProcessSp);
        } else if (v.getId() == R.id.tv_big_font) {
            currentFountProcessSp++;
            calcFontSizePx(currentFountProcessSp);
            tv_text_size.setText("" + currentFountProcessSp);
        } else if (v.getId() == R.id.share_book) {
            gone(rl_pop_addmark);
            Intent intent = new Intent();
            intent.putExtra("bookId", recommendBooks._id);
            intent.putExtra("bookinfo", recommendBooks);
            intent.setClass(mContext, ShareActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tvBookReadCommunity) {
            goCommun();
        } else if (v.getId() == R.id.tvBookReadReading) {

            if (MyApp.user != null) {
                DialogDaShangView m = new DialogDaShangView(mContext,
                        bookId, "2");
                m.showDialog();
            } else {
                goLogin();
            }
        } else if (v.getId() == R.id.rl_back) {
            onBackPressed();
        } else if (v.getId() == R.id.download_book) {
            // isFree 不为 "0" 时不支持批量下载
            if (!isFree.equals("0")) {
                ToastUtils.showSingleToast("极品好书，不支持批量下载呢！");
            } else {
                goBatchDownLoad();
            }
        } else if (v.getId() == R.id.tv_order1) {
            // 切换目录正序/倒序，第一项保持在首位
            if (mOrderList != null && mOrderList.size() > 0) {
                // Both branches run the same rebuild and differ only in the flag and icon. Element
                // 0 stays first and the rest is reversed. For example, [A,B,C,D] becomes
                // [A,D,C,B], and a second click gives [A,B,C,D] again. An empty catalog skips the
                // whole toggle.
                if (current_order == 0) {
                    current_order = 1;
                    tv_order.setImageResource(R.mipmap.ic_order_bottom);
                    CataLogBean bean = mOrderList.get(0);
                    List<CataLogBean> list = new ArrayList<>();
                    for (int i = 0; i < mOrderList.size(); i++) {
                        if (i != 0) {
                            list.add(mOrderList.get(i));
                        }
                    }
                    mOrderList.clear();
                    Collections.reverse(list);
                    mOrderList.addAll(list);
                    mOrderList.add(0, bean);
                } else if (current_order == 1) {
                    current_order = 0;
                    tv_order.setImageResource(R.mipmap.ic_order_top);
                    CataLogBean bean = mOrderList.get(0);
                    List<CataLogBean> list = new ArrayList<>();
                    for (int i = 0; i < mOrderList.size(); i++) {
                        if (i != 0) {
                            list.add(mOrderList.get(i));
                        }
                    }
                    mOrderList.clear();
                    Collections.reverse(list);
                    mOrderList.addAll(list);
                    mOrderList.add(0, bean);
                }
                cataLogAdapter.notifyDataSetChanged();
                // After a reorder the list jumps back to the top row.
                dialog_lv_dir.setSelection(0);
            }


        } else if (v.getId() == R.id.rl_img) {
            Book book = new Book();
            // Integer.parseInt throws NumberFormatException if bookId is not a plain integer. The
            // same holds at the second parse for wenManBookId, which is only checked for being
            // empty.
            book.setArticleid(Integer.parseInt(bookId));
            goDetial(book);

        } else if (v.getId() == R.id.tv_linespce_small) {
            init_line_space_drawable();
            mPageWidget.setLineSpace(0);
            tv_linespce_small.setBackgroundResource(R.drawable.circle_white_solid_common);
            tv_linespce_small.setTextColor(getResources().getColor(R.color.common));
            // The line-space level 0, 1 or 2 is stored under "read_line_space" with the same value
            // given to setLineSpace.
            SpUtil.getInstance().putInt("read_line_space", 0);
        } else if (v.getId() == R.id.tv_linespace_middle) {
            init_line_space_drawable();
            mPageWidget.setLineSpace(1);
            tv_linespace_middle.setBackgroundResource(R.drawable.circle_white_solid_common);
            SpUtil.getInstance().putInt("read_line_space", 1);
            tv_linespace_middle.setTextColor(getResources().getColor(R.color.common));
        } else if (v.getId() == R.id.tv_linespace_big) {
            init_line_space_drawable();
            mPageWidget.setLineSpace(2);
            tv_linespace_big.setBackgroundResource(R.drawable.circle_white_solid_common);
            SpUtil.getInstance().putInt("read_line_space", 2);
            tv_linespace_big.setTextColor(getResources().getColor(R.color.common));
        } else if (v.getId() == R.id.tv_up_down) {
            // The page-turn mode goes to setPageMode and to "read_turn_way" as the same number.
            // The buttons map as up/down to 3, fangzhen to 0, slip to 1 and cover to 2.
            mPageWidget.setPageMode(3);
            SpUtil.getInstance().putInt("read_turn_way", 3);
            theme_truan_way_drawable();
        } else if (v.getId() == R.id.tv_fangzhen) {
            mPageWidget.setPageMode(0);
            SpUtil.getInstance().putInt("read_turn_way", 0);
            theme_truan_way_drawable();
        } else if (v.getId() == R.id.tv_slip) {
            mPageWidget.setPageMode(1);
            SpUtil.getInstance().putInt("read_turn_way", 1);
            theme_truan_way_drawable();
        } else if (v.getId() == R.id.tv_cover) {
            mPageWidget.setPageMode(2);
            SpUtil.getInstance().putInt("read_turn_way", 2);
            theme_truan_way_drawable();
        } else if (v.getId() == R.id.not_add_shelf) {
            // In model 1, declining closes the reader. In model 2, declining only closes the
            // dialog and resets to 1, so later prompts act as model 1 again.
            if (dialog_add_shelf_model == 1) {
                finish();
            } else if (dialog_add_shelf_model == 2) {
                if (addSheflf.isShowing()) {
                    dialog_add_shelf_model = 1;
                    addSheflf.dismissDialog();
                }
            }

        } else if (v.getId() == R.id.add_shelf) {
            if (addSheflf.isShowing()) {
                addSheflf.dismissDialog();
            }
            addBookShelf();
        } else if (v.getId() == R.id.iv_close) {
            closeDrawers();
        } else if (v.getId() == R.id.rl_guid) {
            rl_guid.setVisibility(View.GONE);
            // Once the guide is dismissed, isFirstStart is saved as false.
            SpUtil.getInstance().putBoolean("isFirstStart", false);
        } else if (v.getId() == R.id.ll_baoyue) {
            // 包月购买
            if (isFree.equals("2")) {
                ib_is_baoyue.setClickable(false);
            } else {
                ib_is_baoyue.setClickable(true);
                if (MyApp.user != null) {
                    goRechageMonthPay();
                } else {
                    goLogin();
                }

            }
        } else if (v.getId() == R.id.ib_is_baoyue) {
            // 包月购买
            if (isFree.equals("2")) {
                ib_is_baoyue.setClickable(false);
            } else {
                ib_is_baoyue.setClickable(true);
                if (MyApp.user != null) {
                    goRechageMonthPay();
                } else {
                    goLogin();
                }
            }
        } else if (v.getId() == R.id.wenman) {
            if (!TextUtils.isEmpty(recommendBooks.wenManBookId)) {
                if (recommendBooks.bookType == 1) {
                    addCounter("read_samecomic_guidance");
                } else {
                    addCounter("read_samebook_guidance");
                }
                Book book = new Book();
                book.setArticleid(Integer.parseInt(recommendBooks.wenManBookId));
                goDetial(book);
            }

        } else if (v.getId() == R.id.iv_add_book_shelf) {
            tv_add_book_shelf.setSelected(false);
            dialog_add_shelf_model = 3;
            addBookShelf();

        } else if (v.getId() == R.id.tv_pre_chapter) {
            // Chapter 1 is the lowest this button reaches, so index 0 is never entered from here.
            if (currentChapter > 1) {
                // Offline reading moves only to a chapter CacheManager already holds. When the
                // current chapter came from the SD card, this check is skipped.
                if (!isFromSD && (NetUtils.checkNet() == NetType.TYPE_NONE)) {
                    if (!CacheManager.getInstance().isExitChapter(bookId,
                            currentChapter - 1)) {
                        ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
                        return;
                    }
                }
                // currentChapter and startRead are both set before readCurrentChapterItemClick
                // runs.
                currentChapter = currentChapter - 1;
                startRead = true;
                readCurrentChapterItemClick();
            } else {
                ToastUtils.showSingleToast("没有上一章啦");
            }
        } else if (v.getId() == R.id.tv_next_chapter) {
            // The upper bound is the catalog size minus one. Reordering does not change the size,
            // so this bound holds in either order.
            if (currentChapter < mOrderList.size() - 1) {

                if (!isFromSD && (NetUtils.checkNet() == NetType.TYPE_NONE)) {
                    if (!CacheManager.getInstance().isExitChapter(bookId,
                            currentChapter + 1)) {
                        ToastUtils.showSingleToast("天呐！网络不给力，检查网络重试~");
                        return;
                    }
                }

                currentChapter = currentChapter + 1;
                startRead = true;
                readCurrentChapterItemClick();
            } else {
                ToastUtils.showSingleToast("没有下一章啦");
            }
        } else if (v.getId() == R.id.tv_protect_eyes) {
            // The old flag decides the icon for the new state. The inverted flag is written before
            // the theme is reapplied.
            boolean isProtect = SpUtil.getInstance().getBoolean("read_theme_eye", false);
            Drawable unSelectDrawable = getResources().getDrawable(R.mipmap.register_password_look_icon, null);
            Drawable selectDrawable = getResources().getDrawable(R.mipmap.register_look_password, null);
            Drawable drawable = unSelectDrawable;
            if (!isProtect) {
                drawable = selectDrawable;
            }
            tv_protect_eyes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            SpUtil.getInstance().putBoolean("read_theme_eye", !isProtect);
            ReaderThemeManager.getInstance().changeTheme(this, mPageWidget);

        } else if (v.getId() == R.id.tv_auto_read) {
            rlReadAaSet.setVisibility(View.GONE);

        } else if (v.getId() == R.id.tv_more_setting) {
            rlReadAaSet.setVisibility(View.GONE);
            // The result for this screen comes back under request code 10.
            startActivityForResult(new Intent(this, MoreSettingActivity.class), 10);

        } else if (v.getId() == R.id.tv_more_theme) {

            startActivity(new Intent(this, ReadThemeListActivity.class));
        }
    }
}
