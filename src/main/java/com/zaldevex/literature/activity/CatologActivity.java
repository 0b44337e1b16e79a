/*
 * Shows the chapter list of the book passed in the intent and opens the chosen chapter in a
 * reader. The presenter loads the list into mChapterList, which the adapter shares, and the order
 * button reverses that same list in place. A tap turns the row position into a 1-based chapter
 * number and requests that chapter's author note with a signed URL. The note is stored, and only
 * on a "200" reply does the code build the book record and start the text or cartoon reader. Paid
 * and shelf state can change in the meantime through function(), which the observer registration
 * in onCreate routes here.
 */
package com.zaldevex.literature.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.CataLogDetailAdapter;
import com.zaldevex.literature.listener.ICatalogView;
import com.zaldevex.literature.presenter.CatalogPresenter;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.bean.Recommend;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CatologActivity extends BaseAppActivity implements View.OnClickListener, ICatalogView, AdapterView.OnItemClickListener, Function {


    private ListView catalog_lv;
    private CataLogDetailAdapter cataLogAdapter;
    private TextView rl_back;
    /**
     * The same list object is handed to the adapter, so it is changed in place with clear, addAll
     * and reverse rather than being reassigned.
     */
    private List<CataLogBean> mChapterList = new ArrayList<>();
    private Book book;
    private ImageView iv_order;
    private CatalogPresenter catalogPresenter;
    /**
     * 1 means chapters are in loaded order and 0 means the list has been reversed; onItemClick
     * uses it to map a row back to a chapter number.
     */
    private int currentModel = 1;
    /**
     * Set by function() on an "ispaid" message; when true, goToRead marks the book paid whatever
     * the Book itself says.
     */
    private boolean isPaid = false;
    /**
     * Mirrors the "isShelf" preference written in function(); goToRead reads the preference, not
     * this field.
     */
    private boolean isShelf=false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catolog);
        // Registers under "CatologActivity" so messages posted to that key reach function().
        ObservableManager.newInstance().registerObserver("CatologActivity", this);
        // Views and the adapter are set up before the list request is made, so getCatalogList has
        // an adapter to notify.
        initView();
        // The caller must pass a Book extra, because the chapter request and the later handlers
        // dereference it.
        book = (Book) getIntent().getSerializableExtra("book");
        catalogPresenter = new CatalogPresenter(this);
        catalogPresenter.getCataList("" + book.getArticleid());
    }


    /**
     * Fetches the author note for one chapter, caches it through SettingManager, then opens that
     * chapter; chapterid is the 1-based number built in onItemClick. Without a network only a
     * toast is shown.
     */
    public void getAuthorSay(final String articleid, final String chapterid, final int currentModel) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
        } else {
            // One-element array so the anonymous callback can hand back the base URL from
            // getSortMap.
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.bookapp.example/chapter/getAuthorSay?");
            // Logged-in users add userid to both the signed map and the query string; anonymous
            // requests sign and send only chapterid and articleid.
            if (ReaderApplication.user != null) {
                MapUtil.putKeyValue(checkMap, new String[]{"userid", ReaderApplication.user.getUserid() + "", "chapterid", chapterid, "articleid", articleid});
                String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "chapter/getAuthorSay");
                // The base URL is used as a format pattern: the MD5 signature is substituted into
                // it before the plain parameters are appended.
                checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + ReaderApplication.user.getUserid() + "&articleid=" + articleid + "&chapterid=" + chapterid;
            } else {
                MapUtil.putKeyValue(checkMap, new String[]{"chapterid", chapterid, "articleid", articleid});
                String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "chapter/getAuthorSay");
                checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + articleid + "&chapterid=" + chapterid;
            }
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showSingleToast("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any other code leaves the user on the list with no message; a reply
                        // without data.authorsay throws a JSONException, which is only printed.
                        if (jsonObject.getString("code").equals("200")) {
                            String authorsay = jsonObject.getJSONObject("data").getString("authorsay");
                            SettingManager.getInstance().saveIs_authorsay(articleid, chapterid, authorsay);
                            // chapterid is the 1-based chapter number. Chapter "3" gives index 2
                            // in either order.
                            if (currentModel == 1) {
                                goToRead(Integer.parseInt(chapterid) - 1);
                            } else {
                                // list is shown reversed, but chapterid is already the chapter number
                                goToRead(Integer.parseInt(chapterid) - 1);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void initView() {
        rl_back = (TextView) findViewById(R.id.back);
        rl_back.setOnClickListener(this);
        catalog_lv = (ListView) findViewById(R.id.catalog_lv);
        cataLogAdapter = new CataLogDetailAdapter(mChapterList, this);
        catalog_lv.setAdapter(cataLogAdapter);
        catalog_lv.setOnItemClickListener(this);
        iv_order = (ImageView) findViewById(R.id.iv_order);
        iv_order.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shelf flag that function() stores, so it does not outlive this screen.
        SharedPreferencesUtil.getInstance().remove("isShelf");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause, so analytics time each visit to this
        // screen.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_order:
                // Both branches reverse the same list; only the mode flag and the icon differ.
                // Example: chapters 1..5 become 5..1 with currentModel 0, and a second tap
                // restores 1..5.
                if (currentModel == 1) {
                    currentModel = 0;
                    iv_order.setImageResource(R.mipmap.button_daoxu);
                    Collections.reverse(mChapterList);
                } else {
                    currentModel = 1;
                    iv_order.setImageResource(R.mipmap.button_zhengxu);
                    Collections.reverse(mChapterList);
                }
                cataLogAdapter.notifyDataSetChanged();
                // Scrolls back to the top so the first chapter in the new order is visible.
                catalog_lv.setSelectionAfterHeaderView();
                break;
        }
    }

    @Override
    public void getCatalogList(List<CataLogBean> cataLogBeanList) {
        // Replaced in place rather than reassigned, because the adapter keeps a reference to this
        // list.
        mChapterList.clear();
        mChapterList.addAll(cataLogBeanList);
        cataLogAdapter.notifyDataSetChanged();

    }

    @Override
    public void netError(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getFailure(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void getArticlePriceSuc(String price, String is_paid) {


    }

    @Override
    public void getArticlePriceFul(String msg) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the chapter number derived from the row position, not a chapter id from the row's data.
        getAuthorSay("" + book.getArticleid(), "" + (currentModel == 1 ? position + 1 : mChapterList.size() - position), currentModel);
    }

    /**
     * Opens the login screen by class name, with isback set to true and isOtherLogin set to false.
     */
    public void goLogin() {
        // 新建Intent对象
        Intent intent = new Intent();
        intent.putExtra("isOtherLogin", false);
        intent.setClassName(this, "com.zaldevex.literature.activity.LoginActivity");
        intent.putExtra("isback", true);
        startActivity(intent);
    }


    /**
     * Takes a 0-based chapter index and rebuilds the 1-based number as currentChapter;
     * getAuthorSay turns "3" into 2, which becomes 3 again here.
     */
    private void goToRead(int chapterid) {
        Recommend.RecommendBooks recommendBooks = new Recommend.RecommendBooks();
        recommendBooks.title = book.getTitle();
        recommendBooks._id = "" + book.getArticleid();
        recommendBooks.cover = book.getImagefname();
        recommendBooks.author = book.getAuthor();
        recommendBooks.currentChapter = chapterid+1;
        recommendBooks.bookMark = book.getBookMark();
        recommendBooks.isFree = book.getIs_free();
        // The cached word total for this book is replaced with the Book's current value before a
        // reader opens.
        ACache.get(this).remove("wordtotal" + book.getArticleid());
        ACache.get(this).put("wordtotal" + book.getArticleid(), "" + book.getWordtotal());
        if (book.getFinishflag().equals("1")) {
            recommendBooks.isfinish = "1";
        } else {
            recommendBooks.isfinish = "0";
        }
        if (book.getDescription()!=null) {
            recommendBooks.shortIntro = book.getDescription();
        }
        recommendBooks.length_type = book.getLength_type();
        // Saves the chosen chapter as read progress, with the two later arguments zero, before
        // either reader starts.
        SettingManager.getInstance().saveReadProgress("" + book.getArticleid(), recommendBooks.currentChapter, 0, 0);
        // A paid state reported through function() wins; otherwise the Book's own is_paid value is
        // used.
        if (isPaid) {
            recommendBooks.isPaid = "1";
        } else {
            recommendBooks.isPaid = book.getIs_paid();
        }
        // A collected book counts as on the shelf; otherwise the "isShelf" preference decides.
        if (book.getIs_collect().equals("1")) {
            recommendBooks.isInShelf = true;
        } else {
            boolean isShelf=SharedPreferencesUtil.getInstance().getBoolean("isShelf");
            recommendBooks.isInShelf = isShelf;
        }
        System.out.println("recoendBooks.isInShelf--"+recommendBooks.isInShelf+"---"+book.getIs_collect()+"---"+isShelf);
        // Without a bookmark no reader opens and only a toast is shown. bookType 1 opens the text
        // reader; any other type opens CartoonActivity after storing the chapter under
        // CARTOOONCHAPTER plus the article id.
        if (book.getBookMark() != null) {
            recommendBooks.bookMark = book.getBookMark();
            if (book.getBookType() == 1) {
                ReadActivity.startActivity(this, recommendBooks);
            } else {
                recommendBooks.cartoon_type = book.getCartoon_type();
                recommendBooks.bookType = book.getBookType();
                SharedPreferencesUtil.getInstance()
                        .putString(AppBean.CARTOOONCHAPTER + book.getArticleid(), "" + recommendBooks.currentChapter);
                startActivity(new Intent(this, CartoonActivity.class).putExtra("recommendBooks", recommendBooks));
            }
        } else {
            ToastUtils.showSingleToast("请检查网络是否正常...");
        }
    }

    @Override
    public Object function(Object[] objects) {
        // Any Boolean first element marks the book collected and stores the shelf flag as true
        // without reading the Boolean's value. The pair ["ispaid", x] sets isPaid only when x
        // equals "1" and copies x into the Book.
        if (objects[0] instanceof Boolean) {
            book.setIs_collect("1");
            isShelf = true;
            SharedPreferencesUtil.getInstance().putBoolean("isShelf",isShelf);
        } else if (objects[0].equals("ispaid")) {
            if (objects[1].equals("1")) {
                isPaid = true;
            } else {
                isPaid = false;
            }
            book.setIs_paid("" + objects[1]);
        }
        return null;
    }
}
