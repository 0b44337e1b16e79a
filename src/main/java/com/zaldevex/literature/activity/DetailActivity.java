/*
 * Shows one book's detail screen. It takes a Book from the launching Intent, asks
 * BookDetailPresenter for the full record, and fills a collapsing header plus a RecyclerView
 * backed by detailItems. The list grows through a fixed chain of callbacks: getDetailBook adds the
 * intro item and requests comments, getComment or noComment adds the comment item and requests
 * recommendations, and getRecommand adds the last item, so index 0 holds the intro. Header buttons
 * start reading, batch download, add to shelf, share or open the related book, and several of them
 * go to login when CommonApp.user is null. Other screens reach this one through ObservableManager
 * and the function callback, which updates paid and shelf state or reloads the comment and
 * recommend sections.
 */
package com.zaldevex.literature.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.adapter.BookDetialAdapter;
import com.zaldevex.literature.bean.Comment;
import com.zaldevex.literature.bean.DetailItem;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.dialogView.DialogReCommendView;
import com.zaldevex.literature.dialogView.DialogStarView;
import com.zaldevex.literature.intel.DetailChoiceClickListener;
import com.zaldevex.literature.intel.JumpToReadListener;
import com.zaldevex.literature.intel.RewardClickListener;
import com.zaldevex.literature.listener.IBookDetailView;
import com.zaldevex.literature.listener.ICollectView;
import com.zaldevex.literature.listener.IRecommandView;
import com.zaldevex.literature.presenter.BookDetailPresenter;
import com.zaldevex.literature.uiview.CustomToolbar;
import com.zaldevex.literature.uiview.DialogRewardView;
import com.zaldevex.literature.util.BitmapUtil;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.base.BaseAppActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.Recommend;
import com.zaldevex.reader.view.db.BookTable;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.zaldevex.reader.view.util.PackageNameUtils;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.commit451.nativestackblur.NativeStackBlur;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own presenter view, adapter listener and ObservableManager observer, so
 * every result and click lands on the UI state held in these fields.
 */
public class DetailActivity extends BaseAppActivity implements
		IBookDetailView, IRecommandView, ICollectView, RewardClickListener,
		View.OnClickListener, Function,
		JumpToReadListener,DetailChoiceClickListener {

	private TextView backTitle, detail_class, read_num_detail,
			detail_remommand_num, detail_total_char, tv_title, tv_author,
			tv_add_book_shelf, tv_read_start;
	private ImageView shareTitle, is_finsih_flag, wenMan;

	private RelativeLayout rl_collect;// 批量下载
	private RelativeLayout rl_add_selef;// 加入书架
	private RelativeLayout rl_start_read;// 开始阅读
	private TextView no_comment_now;

	private View detail_titleBar_view;

	/**
	 * Starts as the Intent's Book, which may carry only an articleid, as the wenmanIcon path sends
	 * it. getDetailBook replaces it with the server copy, which later clicks read.
	 */
	private Book book;
	/**
	 * Intent extra; when it equals "ReadActivity", the start-read click also finishes this screen.
	 */
	private String flag;
	/**
	 * source and count_source are passed unchanged to presenter.getDetail.
	 */
	private String source = "";
	private String activity;
	private String count_source;
	private ImageView baoyue;
	RecyclerView recyclerView;

	private BookDetailPresenter presenter;
	private BookDetialAdapter bookDetialAdapter;
	/**
	 * Sections in arrival order: type 0 book intro, type 1 comments, type 2 recommendations. The
	 * adapter renders this same list object.
	 */
	private List<DetailItem> detailItems = new ArrayList<DetailItem>();
	private LinearLayoutManager mLayoutManager;

	private AppBarLayout appBarLayout;
	CollapsingToolbarLayout collapsingToolbarLayout;
	CustomToolbar mCustomToolbar;
	TextView titleTv;

	ImageView iv_book_bg, iv_book_img;

	private RelativeLayout rootview;

	private DialogRewardView dialogRewardView;
	private DialogReCommendView dialogReCommendView;
	private DialogStarView dialogStarView;

	private ImageView iv_accountchongzhi;

	private int recyclerViewHeight = 0;
	private int recyclerViewWidth = 0;

	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Kept in ReaderApplication.activityList until onDestroy removes it.
		ReaderApplication.activityList.add(this);
		setContentView(R.layout.activity_detail);
		// The content view is already set when BaseAppActivity.onCreate runs.
		super.onCreate(savedInstanceState);
		// Registered under the key "DetailActivity" and removed again in onDestroy.
		ObservableManager.newInstance().registerObserver("DetailActivity", this);
		book = (Book) getIntent().getSerializableExtra("book");
		flag = getIntent().getStringExtra("flag");
		source = getIntent().getStringExtra("source");
		count_source = getIntent().getStringExtra("count_source");
		// Local extra read only here; the value "advactivity" opens the reward popup as soon as
		// the screen is built.
		String activity = getIntent().getStringExtra("activity");
		initTitleView();
		initView();

		// Starts the callback chain that fills detailItems; the reward popup below does not wait
		// for it.
		getData();
		if (activity != null && activity.equals("advactivity")) {
			if (dialogRewardView == null) {
				dialogRewardView = new DialogRewardView(this);
			}
			// Uses the Intent's articleid, because getDetailBook has not replaced book yet.
			dialogRewardView.setRewardData("" + book.getArticleid());
			dialogRewardView.showPop();
		}

	}

	@SuppressLint("WrongConstant")
	private void initTitleView() {
		detail_titleBar_view = findViewById(R.id.detail_titleBar_view);
		// 仅特定包名显示
		RelativeLayout detailTitleFour = (RelativeLayout) findViewById(R.id.detail_title_four);
		// The fourth title entry is visible only when PackageNameUtils.getPackageNames returns
		// true.
		if (PackageNameUtils.getPackageNames(this)) {
			detailTitleFour.setVisibility(View.VISIBLE);
		}else{
			detailTitleFour.setVisibility(View.GONE);
		}
		// 引导浮层只显示一次
		final RelativeLayout detailsFuCeng = (RelativeLayout) findViewById(R.id.detail_rl);
		// The guide overlay shows at most once. Showing it, a false package check or a tap on it
		// stores ISDETAILFUCENG as true, and every later visit then hides it.
		if (PackageNameUtils.getPackageNames(this)) {
			if(SharedPreferencesUtil.getInstance().getBoolean(AppBean.ISDETAILFUCENG, false)) {
				detailsFuCeng.setVisibility(View.GONE);
			}else{
				detailsFuCeng.setVisibility(View.VISIBLE);
				SharedPreferencesUtil.getInstance().putBoolean(AppBean.ISDETAILFUCENG,true);
			}
		}else{
			detailsFuCeng.setVisibility(View.GONE);
			SharedPreferencesUtil.getInstance().putBoolean(AppBean.ISDETAILFUCENG,true);
		}
		detailsFuCeng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				detailsFuCeng.setVisibility(View.GONE);
				SharedPreferencesUtil.getInstance().putBoolean(AppBean.ISDETAILFUCENG,true);
			}
		});
	}

	private void getData() {
		presenter = new BookDetailPresenter(this, this, this);
		// A logged-in user's id goes with the request; otherwise an empty string is sent in its
		// place.
		if (CommonApp.user != null) {
			presenter.getDetail("" + book.getArticleid(), ""
					+ CommonApp.user.getUserid(), source,count_source);
		} else {
			presenter.getDetail("" + book.getArticleid(), "", source,count_source);
		}

	}
	
	
	
	/**
	 * Fetches the author's note for one chapter and stores it through
	 * SettingManager.saveIs_authorsay, keyed by articleid and chapterid. Nothing on screen
	 * changes, and with no network only a toast appears.
	 */
	public void getAuthorSay(final String articleid, final String chapterid){
		NetType netType = NetUtils.checkNet();
		if (netType == NetType.TYPE_NONE) {
			ToastUtils.showSingleToast("网络连接错误");
		} else {
			// A one-element array lets the anonymous ParameterCallBack hand back the URL template
			// it receives from MapUtil.getSortMap.
			final String[] checkurl = { "" };
			Map<String, String> checkMap = MapUtil.getSortMap(
					new ParameterCallBack() {

						@Override
						public void commonUrlParameter(String url) {
							checkurl[0] = url;

						}
					}, "https://api.reader.example/chapter/getAuthorSay?");
			// With a user, userid joins chapterid and articleid both in the signed map and in the
			// query string. Otherwise only the two ids are signed and sent, so the map and the URL
			// carry the same parameters in each branch.
			if (ReaderApplication.user != null) {
				MapUtil.putKeyValue(checkMap, new String[] { "userid",
						"" + ReaderApplication.user.getUserid(), "chapterid",
						chapterid, "articleid", articleid });
				String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,
						"YOUR_SIGN_KEY", "chapter/getAuthorSay");
				// The template is formatted with the MD5 signature first, then the plain
				// parameters are appended.
				checkurl[0] = String.format(checkurl[0], md5Secreate)
						+ "&userid="
						+ ReaderApplication.user.getUserid()
						+ "&articleid=" + articleid + "&chapterid="
						+ chapterid;
			} else {
				MapUtil.putKeyValue(checkMap, new String[] { "chapterid",
						chapterid, "articleid", articleid });
				String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,
						"YOUR_SIGN_KEY", "chapter/getAuthorSay");
				checkurl[0] = String.format(checkurl[0], md5Secreate)
						+ "&articleid=" + articleid + "&chapterid="
						+ chapterid;
			}
			// Asynchronous, and failures are ignored. Only a response whose code string is "200"
			// stores data.authorsay; a body that fails to parse is caught and printed.
			OkHttpClientManager.getInstance().getAsyn(checkurl[0],
					new OkHttpClientManager.StringCallback() {
						@Override
						public void onFailure(Request request, IOException e) {

						}

						@Override
						public void onResponse(String response) {
							try {
								JSONObject jsonObject = new JSONObject(
										response);
								if (jsonObject.getString("code").equals(
										"200")) {
									String authorsay = jsonObject
											.getJSONObject("data")
											.getString("authorsay");
									SettingManager
											.getInstance()
											.saveIs_authorsay(
													articleid,
													chapterid,
													authorsay);
								}
							} catch (JSONException e) {
								e.printStackTrace();

							}
						}
					});
		}
	}
	
	
	
	

	/**
	 * 初始化view
	 */
	@SuppressLint("WrongConstant")
	private void initView() {
		// wenMan keeps its layout visibility until getDetailBook decides whether a related book
		// exists.
		wenMan = (ImageView) findViewById(R.id.wenmanIcon);
		wenMan.setOnClickListener(this);
		rootview = (RelativeLayout) findViewById(R.id.rootview);
		backTitle = (TextView) findViewById(R.id.back);
		shareTitle = (ImageView) findViewById(R.id.share);
		tv_add_book_shelf = (TextView) findViewById(R.id.tv_add_book_shelf);
		appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
		collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
		collapsingToolbarLayout.setCollapsedTitleTextColor(Color
				.parseColor("#ffffff"));

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		iv_accountchongzhi = (ImageView) findViewById(R.id.iv_accountchongzhi);
		iv_book_img = (ImageView) findViewById(R.id.iv_book_img);
		baoyue=(ImageView)findViewById(R.id.baoyue_icon);
		iv_book_bg = (ImageView) findViewById(R.id.iv_book_bg);

		tv_title = (TextView) findViewById(R.id.tv_title);
		detail_class = (TextView) findViewById(R.id.detail_class);
		read_num_detail = (TextView) findViewById(R.id.read_num_detail);

		detail_remommand_num = (TextView) findViewById(R.id.detail_remommand_num);
		detail_total_char = (TextView) findViewById(R.id.detail_total_char);
		tv_author = (TextView) findViewById(R.id.tv_author);
		// Left empty; in the collapsed state the book title appears in titleTv instead.
		collapsingToolbarLayout.setTitle("");
		is_finsih_flag = (ImageView) findViewById(R.id.is_finsih_flag);
		tv_read_start = (TextView) findViewById(R.id.tv_read_start);
		// Null-checked because the Intent's Book may lack bookMark; a value of "1" hides the
		// baoyue icon.
		if (book.getBookMark()!=null&&book.getBookMark().equals("1")) {
			baoyue.setVisibility(View.GONE);
		}
		// First blur pass with the Intent's cover URL; getDetailBook repeats it with the server
		// copy.
		NativeStackBlurBitmap();

		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		// The adapter holds detailItems itself, so adding to that list and then calling boundData
		// or notifyDataSetChanged redraws the sections.
		bookDetialAdapter = new BookDetialAdapter(detailItems, this);
		bookDetialAdapter.setRewardClickListener(this);
		bookDetialAdapter.setJumpToReadListener(this);
		bookDetialAdapter.setChoiceClickListener(this);
		recyclerView.setAdapter(bookDetialAdapter);
		recyclerView.addItemDecoration(new SpacesItemDecoration(-10));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// 打赏view
		dialogRewardView = new DialogRewardView(this);
		dialogRewardView.setRewardData("" + book.getArticleid());

		// 批量下载
		rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
		rl_collect.setOnClickListener(this);
		// 加入书架
		rl_add_selef = (RelativeLayout) findViewById(R.id.rl_add_selef);
		rl_add_selef.setOnClickListener(this);

		// 开始阅读
		rl_start_read = (RelativeLayout) findViewById(R.id.rl_start_read);
		rl_start_read.setOnClickListener(this);

		titleTv = (TextView) findViewById(R.id.title_toolbar);
		mCustomToolbar = (CustomToolbar) findViewById(R.id.toolbar);
		mCustomToolbar.setBackOclick(this);

		// EXPANDED clears the toolbar background and title and uses the back and white share
		// icons. COLLAPSED paints the titleBar color, shows the book title and switches to
		// titlebar_back and share_icon.
		appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateProgress(int range, int totalRagne) {
				float alpha = ((float) range / (float) totalRagne);
			}

			@SuppressLint({ "ResourceAsColor", "ResourceType" })
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {

				if (state == State.EXPANDED) {

					mCustomToolbar.setRelatBackground(R.color.transparent);
					titleTv.setText("");
					Drawable img_off = getResources().getDrawable(
							R.mipmap.back);
					img_off.setBounds(0, 0, img_off.getMinimumWidth(),
							img_off.getMinimumHeight());
					backTitle.setCompoundDrawables(img_off, null, null, null);
					// The two back-text colors swap between the states, and which state gets which
					// color depends on the package check.
					if (PackageNameUtils.getPackageNames(DetailActivity.this)) {
						backTitle.setTextColor(Color.parseColor(getString(R.color.titleBarTitle)));
					}else{
						backTitle.setTextColor(Color.parseColor(getString(R.color.titleBar)));
					}
					shareTitle.setImageResource(R.mipmap.share_icon_white);
					
				} else if (state == State.COLLAPSED) {
					mCustomToolbar.setRelatBackground(R.color.titleBar);

					titleTv.setText(book.getTitle());
					Drawable img_off = getResources().getDrawable(
							R.mipmap.titlebar_back);
					img_off.setBounds(0, 0, img_off.getMinimumWidth(),
							img_off.getMinimumHeight());
					backTitle.setCompoundDrawables(img_off, null, null, null);
					if (PackageNameUtils.getPackageNames(DetailActivity.this)) {
						backTitle.setTextColor(Color.parseColor(getString(R.color.titleBar)));
					}else{
						backTitle.setTextColor(Color.parseColor(getString(R.color.titleBarTitle)));
					}
					shareTitle.setImageResource(R.mipmap.share_icon);
					
				} else {
					book.getTitle();
				}
			}
		});
		
		// The same R.id.share view as shareTitle; its clicks reach the share case of onClick.
		mShareImag = (ImageView)findViewById(R.id.share);
		mShareImag.setOnClickListener(this);
	}

	ImageView mShareImag;

	/**
	 * Sets iv_book_img to the cover and iv_book_bg to a blurred copy, and does nothing when the
	 * book has no image URL. The blur runs twice: once right away, and again in onSuccess on the
	 * loaded cover. onError hands the reload to PicassoUtil.loadErrorReload.
	 */
	private void NativeStackBlurBitmap() {

		if (TextUtils.isEmpty(book.getImagefname()))
			return;
		Picasso.with(this).load(book.getImagefname())
				.placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon)
				.into(iv_book_img, new com.squareup.picasso.Callback() {
					@Override
					public void onSuccess() {
						Bitmap loaded = ((BitmapDrawable) iv_book_img.getDrawable()).getBitmap();
						// The loaded cover is compressed by BitmapUtil.compressImage before
						// NativeStackBlur processes it.
						iv_book_bg.setBackground(new BitmapDrawable(NativeStackBlur.process(
								BitmapUtil.compressImage(loaded), 80)));
					}

					@Override
					public void onError() {
						PicassoUtil.loadErrorReload(DetailActivity.this,
								iv_book_img, book.getImagefname(), 4);
					}
				});

		// Runs before Picasso's callback, so it blurs whatever the view holds at this point, such
		// as the placeholder or a cover already in memory.
		Bitmap image = ((BitmapDrawable) (iv_book_img.getDrawable()))
				.getBitmap();

		// 变模糊
		Bitmap bitmap = NativeStackBlur.process(
				BitmapUtil.compressImage(image), 80);
		iv_book_bg.setBackground(new BitmapDrawable(bitmap));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		// Checked on every resume, so after the user returns from reading, a non-zero record[0]
		// turns the label into "继续阅读".
		int[] record = SettingManager.getInstance().getReadProgress(
				"" + book.getArticleid());
		if (record[0] == 0) {
			tv_read_start.setText("开始阅读");
		} else {
			tv_read_start.setText("继续阅读");
		}

		// Closes a star dialog left open when the user left the screen.
		if (dialogStarView!=null) {
			dialogStarView.dismiss();
		}


	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	/**
	 * 网络错误
	 */
	@Override
	public void netError(String msg) {
		ToastUtils.showSingleToast(msg);
	}

	/**
	 * 获取数据失败
	 */
	@Override
	public void failure(String msg) {
		ToastUtils.showSingleToast(msg);
	}

	@Override
	public void collectSuccess(String msg) {
		ToastUtils.showSingleToast(msg);
		// Updates the local copy and notifies the shelf, reader and author screens so their shelf
		// state matches.
		tv_add_book_shelf.setText("已加入书架");
		book.setIs_collect("1");
		ObservableManager.newInstance().notify("BookShelfFragment", 1);
		ObservableManager.newInstance().notify("ReadActivity", "1");
		ObservableManager.newInstance().notify("AuthorDateActivity", "1",""+book.getArticleid());

	}

	@Override
	public void addSubAutoSuccess(String msg) {
		ToastUtils.showSingleToast(msg);
		// Marks the local book as paid, so later reader launches pass isPaid "1".
		book.setIs_paid("1");
	}

	@Override
	public void addSubAutoFailure(String msg) {
		ToastUtils.showSingleToast(msg);
	}

	@Override
	public void cloolectFailure(String msg) {

	}

	@Override
	public void getRecommand(List<Book> list) {
		// Last link of the chain: recommendations become the type 2 item after the comment item.
		DetailItem recommandItem = new DetailItem();
		recommandItem.recommandList = list;
		recommandItem.type = 2;
		detailItems.add(recommandItem);
		bookDetialAdapter.boundData(detailItems);

	}

	@SuppressLint("WrongConstant")
	@Override
	public void getDetailBook(Book book) {

		// Replaces the Intent's book with the server record; every later click reads this copy.
		this.book = book;
		// A non-empty related articleid shows wenMan, with one image for bookType 1 and another
		// for any other type. The same test gates the wenmanIcon click.
		if (!TextUtils.isEmpty(book.getRelatebook().getArticleid())) {
			wenMan.setVisibility(View.VISIBLE);
			if (book.getBookType() == 1) {
				wenMan.setImageResource(R.mipmap.detail_title_manhuaicon);
			} else {
				wenMan.setImageResource(R.mipmap.detail_title_xiaoshuoicon);
			}
		} else {
			wenMan.setVisibility(View.GONE);
		}

		// A visible value of 0 hides the share button.
		if (book.getVisible() == 0) {
			shareTitle.setVisibility(View.GONE);

		} else {
			shareTitle.setVisibility(View.VISIBLE);

		}

		NativeStackBlurBitmap();

		// The intro is appended here. It stays at index 0, which addPaArticleSuccess and
		// voteMonthSuccess read, only because comments and recommendations are requested after
		// this call.
		DetailItem bookItem = new DetailItem();
		bookItem.type = 0;
		bookItem.book_intor = book;
		detailItems.add(bookItem);
		bookDetialAdapter.setBookId("" + book.getArticleid());
		bookDetialAdapter.notifyDataSetChanged();

		tv_title.setText(book.getTitle());
		read_num_detail.setText(book.getTotalviews() + "人读过 | ");
		detail_class.setText("类型：" + book.getSortTitle());
		detail_remommand_num.setText(book.getVoters() + "次推荐");
		String WordTotal;
		// Totals above 10000 show in 万 with one truncated decimal: 123456 gives 123456/10000 = 12,
		// then 3456/1000 = 3, so "12.3万". Exactly 10000 stays "10000".
		if (book.getWordtotal() > 10000) {
			// 保留一位小数，以万为单位
			WordTotal = book.getWordtotal() / 10000 + "."
					+ (book.getWordtotal() % 10000) / 1000 + "万";
		} else {
			WordTotal = "" + book.getWordtotal();
		}
		// For bookType 2 the field shows the latest chapter subhead instead of the word count.
		if (book.getBookType() == 2) {
			detail_total_char
					.setText("更新章节:" + book.getSubhead());
		} else {
			detail_total_char.setText("字数:" + WordTotal);

		}
		tv_author.setText("作者:" + book.getAuthor());

		// Continues the chain; comments come back through getComment or noComment.
		presenter.getComment("" + book.getArticleid());

		if (book.getIs_collect().equals("1")) {
			tv_add_book_shelf.setText("已加入书架");
		} else {
			tv_add_book_shelf.setText("加入书架");
		}

		if (book.getFinishflag().equals("1")) {
			is_finsih_flag.setImageResource(R.mipmap.detail_wanjie);
		} else {
			is_finsih_flag.setImageResource(R.mipmap.detail_lianzaizhong);
		}
		if (book.getBookMark().equals("1")) {
			baoyue.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(book.getImagefname())) {
			Picasso.with(this).load(book.getImagefname())
					.placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon)
					.into(iv_book_img);
		}
		if (book.getBookMark().equals("1")) {
			baoyue.setVisibility(View.GONE);
		}


		// The fetched book is written to the local BookTable each time the details load.
		BookTable bookTable = new BookTable(this);
		bookTable.open();
		bookTable.insertBookFromShelf(book);

	}

	@Override
	public void getComment(List<Comment> list) {
		// Comments become the type 1 item, then recommendations are requested so they land after
		// it.
		DetailItem commentItem = new DetailItem();
		commentItem.commentList = list;
		commentItem.type = 1;
		detailItems.add(commentItem);
		bookDetialAdapter.boundData(detailItems);
		presenter.getRecommand();
	}

	@Override
	public void noComment(String msg) {
		// An empty comment list still adds the type 1 section, keeping the same chain and order as
		// getComment.
		DetailItem commentItem = new DetailItem();
		commentItem.commentList = new ArrayList<Comment>();
		commentItem.type = 1;
		detailItems.add(commentItem);
		bookDetialAdapter.notifyDataSetChanged();
		presenter.getRecommand();
	}

	@Override
	public void getTotalComment(String total) {
		bookDetialAdapter.setTotalComment(total);

	}

	@Override
	public void addPaArticleSuccess(String msg) {
		ToastUtils.showSingleToast(msg);
		// Reads and updates the intro item at index 0 so the header count and the adapter's intro
		// agree; each call adds one.
		int voters = detailItems.get(0).book_intor.getVoters();
		voters++;
		detailItems.get(0).book_intor.setVoters(voters);
		detail_remommand_num.setText(voters + "次推荐");
		bookDetialAdapter.notifyDataSetChanged();
	}

	/**
	 * Not an override; it adds num instead of one. With voters at 5, num "3" gives 8, while an
	 * empty num leaves 5 and still refreshes.
	 */
	public void addPaArticleSuccess(String msg, String num) {
		ToastUtils.showSingleToast(msg);
		int voters = detailItems.get(0).book_intor.getVoters();
		if (!TextUtils.isEmpty(num)) {
			voters += Integer.parseInt(num);
		}
		detailItems.get(0).book_intor.setVoters(voters);
		detail_remommand_num.setText(voters + "次推荐");
		bookDetialAdapter.notifyDataSetChanged();
	}

	@Override
	public void addPaArticleFailure(String msg) {
		ToastUtils.showSingleToast(msg);

	}

	@Override
	public void voteMonthSuccess(String msg, String num) {
		ToastUtils.showSingleToast(msg);
		// star is a string on the intro item; it is parsed, raised by one and shown with 枚 in the
		// same header field used for recommendations. The animation runs only when num parses
		// above 1, for example "2" but not "1".
		int voters = Integer.parseInt(detailItems.get(0).book_intor.star);
		voters++;
		detailItems.get(0).book_intor.star = String.valueOf(voters);
		detail_remommand_num.setText(voters + "枚");
		if (!TextUtils.isEmpty(num) && Integer.parseInt(num) > 1)
			bookDetialAdapter.setStarAnimator(num);
		bookDetialAdapter.notifyDataSetChanged();
	}

	@Override
	public void voteMonthFailure(String msg) {
		ToastUtils.showSingleToast(msg);

	}

	@Override
	public void rewardClick() {
		if (CommonApp.user == null) {
			goLogin();
		} else {
			dialogRewardView.showPop(null);
		}
	}

	/**
	 * Opens BatchDownLoadActivity with the book, its id, booktype and lengthtype as strings, and
	 * "detail" as the origin flag.
	 */
	private void goBatchDownLoad() {
		Intent intent = new Intent();
		intent.putExtra("bookid", "" + book.getArticleid());
		intent.putExtra("book", book);
		intent.setClass(this, BatchDownLoadActivity.class);
		intent.putExtra("fromflag", "detail");
		intent.putExtra("booktype", "" + book.getBookType());
		intent.putExtra("lengthtype", "" + book.getLength_type());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 批量下载
		case R.id.rl_collect:
			// Batch download needs a login and is_free equal to "0"; any other value shows the
			// unsupported toast.
			if (CommonApp.user == null) {
				goLogin();
			} else {
				MobclickAgent.onEvent(getApplicationContext(), "details_batch_download");
				if (book.getIs_free().equals("0")) {
					 goBatchDownLoad();
				} else {
					ToastUtils.showSingleToast("本书暂不支持批量下载！");
				}

			}
			break;
		// 开始阅读
		case R.id.rl_start_read:
			MobclickAgent.onEvent(getApplicationContext(), "details_read");
			// If a ReadActivity observer is registered, it is notified with 1L before a new reader
			// starts.
			if(ObservableManager.newInstance().isConstain("ReadActivity")){
				ObservableManager.newInstance().notify("ReadActivity", 1L);
			}
			// finish() does not return, so the reader below is still launched.
			if(!TextUtils.isEmpty(flag)&&flag.equals("ReadActivity"))
			{
				finish();
			}
			Recommend.RecommendBooks recommendBooks = new Recommend.RecommendBooks();
			recommendBooks.title = book.getTitle();
			recommendBooks._id = "" + book.getArticleid();
			recommendBooks.cover = book.getImagefname();
			recommendBooks.isPaid = book.getIs_paid();
			recommendBooks.length_type = book.getLength_type();
			recommendBooks.visible = book.getVisible();
			book.getDescription();

			// Caches the cover, scaled to the view's size, in ACache under articleid + "bitmap".
			if (iv_book_img.getDrawable() != null) {
				Bitmap bm = ((BitmapDrawable) iv_book_img.getDrawable())
						.getBitmap();
				Bitmap resizeImage = resizeImage(bm, iv_book_img.getWidth(),
						iv_book_img.getHeight());
				ACache.get(this).put(book.getArticleid() + "bitmap",
						resizeImage);
			}
			// With no local progress, the server's recentlyRead seeds it: record[0] of 0 and
			// recentlyRead "12" save 12, 0, 0. A null or empty value counts as "0" and saves
			// nothing.
			int[] readProgress = SettingManager.getInstance().getReadProgress(
					"" + book.getArticleid());
			String recentReady = book.getRecentlyRead();
			if (recentReady == null || recentReady.equals("")) {
				recentReady = "0";
			}
			int readReadInt = Integer.parseInt(recentReady);
			if (readProgress[0] == 0 && readReadInt > 0) {
				SettingManager.getInstance().saveReadProgress(
						"" + book.getArticleid(), readReadInt, 0, 0);
			}
			recommendBooks.author = book.getAuthor();
			if (book.getIs_collect().equals("1")) {
				recommendBooks.isInShelf = true;
			} else {
				recommendBooks.isInShelf = false;
			}
			if (book.getFinishflag().equals("1")) {
				recommendBooks.isfinish = "1";
			} else {
				recommendBooks.isfinish = "0";
			}
			String isFree = book.getIs_free();
			recommendBooks.isFree = isFree;
			if (book.getDescription() != null) {
				recommendBooks.shortIntro = book.getDescription();
			}
			if (TextUtils.isEmpty(book.getRelatebook().getArticleid())) {
				recommendBooks.wenMan = "0";
			} else {
				recommendBooks.wenMan = "1";
			}
			recommendBooks.wenManBookId = book.getRelatebook().getArticleid();
			// Without bookMark, no reader opens and a network toast shows instead. bookType 1 goes
			// to ReadActivity; any other type goes to CartoonActivity with cartoon_type and
			// bookType set.
			if (book.getBookMark()!=null) {
				recommendBooks.bookMark=book.getBookMark();

				if(book.getBookType()==1){
					ReadActivity.startActivity(this, recommendBooks);
				}else {
					recommendBooks.cartoon_type=book.getCartoon_type();
					recommendBooks.bookType=book.getBookType();
					startActivity(new Intent(this, CartoonActivity.class).putExtra("recommendBooks", recommendBooks));
				}

			}else {
				ToastUtils.showSingleToast("请检查网络是否正常...");
			}

			break;
		// 加入书架 判断是否登陆
		case R.id.rl_add_selef:
			if (CommonApp.user == null) {
				Intent intent = new Intent();
				intent.putExtra("isOtherLogin", false);
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				MobclickAgent.onEvent(getApplicationContext(), "details_add_bookshelf");
				presenter.collectBook("" + CommonApp.user.getUserid(),
						"" + book.getArticleid());
			}
			break;
		case R.id.share:
			MobclickAgent.onEvent(getApplicationContext(), "details_share");
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("bookId", "" + book.getArticleid());
			startActivity(intent);
			break;
		case R.id.wenmanIcon:
			// Opens the related book as a fresh DetailActivity that carries a Book with only
			// articleid set; that screen loads the rest through getData. The counter name follows
			// this book's bookType.
			if (!TextUtils.isEmpty(book.getRelatebook().getArticleid())) {
				if (book.getBookType() == 1) {
					addCounter("bookdetail_samecomic_guidance");
				} else {
					addCounter("bookdetail_samebook_guidance");
				}
				Book book = new Book();
				book.setArticleid(Integer.parseInt(this.book.getRelatebook()
						.getArticleid()));
				Intent detailIntent = new Intent();
				Bundle bundle = new Bundle();
				detailIntent.putExtra("book", book);
				detailIntent.putExtras(bundle);
				detailIntent.setClass(this, DetailActivity.class);
				startActivity(detailIntent);
			}

			break;
		}
	}

	/*
	 * 缩放图片
	 */
	public Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;

		// Separate x and y factors stretch the bitmap to exactly w by h: a 300x400 cover for a
		// 150x200 view scales by 0.5 on both axes.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the two registrations made in onCreate.
		ReaderApplication.activityList.remove(this);
		ObservableManager.newInstance().removeObserver("DetailActivity");

	}

	@Override
	public Void function(Object... objects) {
		// Dispatches on the first argument. "BookDetilalAdapter" trims detailItems back to the
		// intro item and refetches comments, which re-adds the comment and recommend sections
		// through the usual chain.
		if (objects[0].equals("BookDetilalAdapter")) {
			while (detailItems.size() > 1) {
				detailItems.remove(detailItems.size() - 1);
			}
			bookDetialAdapter.notifyDataSetChanged();
			presenter.getComment("" + book.getArticleid());
		} else if (objects[0].equals("ispaid")) {
			book.setIs_paid(String.valueOf(objects[1]));
		} else if (objects[0].equals("reward")) {
			if (dialogRewardView == null) {
				dialogRewardView = new DialogRewardView(this);
			}
			dialogRewardView.setRewardData("" + book.getArticleid());
			dialogRewardView.showPop(null);
		} else if (objects[0] instanceof String) {
			if (objects[0].equals("1")) {
				book.setIs_paid("1");
			} else {
				book.setIs_paid("0");
			}
		} else if (objects[0] instanceof Boolean) {
			presenter.collectBook("" + CommonApp.user.getUserid(),
					"" + book.getArticleid());

		} else if (objects[0] instanceof Integer) {
			tv_add_book_shelf.setText("已加入书架");
			book.setIs_collect("1");
			ObservableManager.newInstance().notify("BookShelfFragment", 1);
		}

		// The Void return type allows only null.
		return null;
	}

	@Override
	public void jumpToRead() {
		Intent intent = new Intent();
		intent.setClass(this, CatologActivity.class);
		intent.putExtra("book", book);
		// 保存图片
		Bitmap asBitmap = ACache.get(this).getAsBitmap(
				book.getArticleid() + "bitmap");

		if (asBitmap == null) {
			if (iv_book_img.getDrawable() != null) {
				Bitmap bm = ((BitmapDrawable) iv_book_img.getDrawable())
						.getBitmap();
				Bitmap resizeImage = resizeImage(bm, iv_book_img.getWidth(),
						iv_book_img.getHeight());
				ACache.get(this).put(book.getArticleid() + "bitmap",
						resizeImage);
			}

		}
		startActivity(intent);

	}

	public void goLogin() {
		Intent intent = new Intent();
		intent.putExtra("isOtherLogin", false);
		// The login screen is named by a class string; isback is true here, unlike the shelf
		// click's login intent.
		intent.setClassName(this, "com.zaldevex.literature.activity.LoginActivity");
		intent.putExtra("isback", true);
		startActivity(intent);
	}

	@Override
	public void addPaArticlerate() {

		if (CommonApp.user == null) {
			goLogin();
		} else {
			// An earlier recommend dialog is dismissed before a new one replaces it.
			if (dialogReCommendView != null) {
				dialogReCommendView.dismiss();
			}
			MobclickAgent.onEvent(this, "read_authorsay_recommend");
			dialogReCommendView = new DialogReCommendView(this,"reCommend");
			dialogReCommendView.setRewardData("" + book.getArticleid());
			dialogReCommendView.showPop();
		}

	}

	@Override
	public void voteMonth() {

		if (CommonApp.user == null) {
			goLogin();
		} else {
			if (dialogStarView != null) {
				dialogStarView.dismiss();
			}
			MobclickAgent.onEvent(this, "read_authorsay_star");
			// When the package check is true, a DialogStarView is prepared with the article id.
			// Otherwise the vote goes straight to the presenter and returns through
			// voteMonthSuccess or voteMonthFailure.
			if (PackageNameUtils.getPackageNames(this)) {
				dialogStarView = new DialogStarView(this,"start");
				dialogStarView.setRewardData("" + book.getArticleid());
			}else{
				presenter.voteMonth("" + book.getArticleid(), ""
						+ CommonApp.user.getUserid());
			}
		}

	}

	@Override
	public void startDetailActivity(Book book) {
		// this.book stays the book on this screen; the passed book is opened on a new one.
		Intent detailIntent = new Intent();
		// The new screen gets only the "book" extra, so its flag, source and count_source read as
		// null.
		Bundle bundle = new Bundle();
		detailIntent.putExtra("book", book);
		detailIntent.putExtras(bundle);
		detailIntent.setClass(this, DetailActivity.class);
		startActivity(detailIntent);
	}

}
