/*
 * Drives a single RecyclerView whose rows come from choiceSectionBean.getListAll(). Each Book
 * entry's getViewType picks a layout and holder in onCreateViewHolder, and onBindViewHolder fills
 * that holder either from the same entry or from lists the adapter owns: the two eight-book grids,
 * the paged book sections, the banners and the four-item grid. boundData must run before the grid
 * rows have adapters, while setters and live getters supply the paged and banner data. One
 * Handler, mHandler, auto-advances the banner pager and the book pager by re-posting delayed
 * messages from page-scroll callbacks. Click listeners either start activities with Intents or
 * pass the tapped Book to the RecycleItemClickListener given at construction.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.activity.AuthorDateActivity;
import com.zaldevex.literature.activity.BookDetailListActivity;
import com.zaldevex.literature.activity.BookDetailListShortActivity;
import com.zaldevex.literature.activity.BookRoomActivity;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.activity.MonthlyActivity;
import com.zaldevex.literature.activity.Ranking2Activity;
import com.zaldevex.literature.activity.SpecialZtActivity;
import com.zaldevex.literature.bean.ChoiceSectionBean;
import com.zaldevex.literature.bean.TopBanner;
import com.zaldevex.literature.comstant.ConstantViewType;
import com.zaldevex.literature.intel.RecycleItemClickListener;
import com.zaldevex.literature.uiview.CustomViewPager;
import com.zaldevex.literature.uiview.FlowLayout;
import com.zaldevex.literature.uiview.NewGirdView;
import com.zaldevex.literature.util.DensityUtil;
import com.zaldevex.literature.util.TextViewTimeCountUtil;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Message codes for mHandler. HOME_AD_RESULT belongs to the paged book rows and HOME_AD_IMAGE
     * to the banner pager, so each pager's timer can be cancelled without touching the other.
     */
    private final int HOME_AD_RESULT = 1;
    private final int HOME_AD_IMAGE = 2;
    private BannerAdapter adapter;
    /**
     * Toggle for the editor-pick grid. A value of 1 means the first eight books of section1 are
     * showing, so the next title click loads indices 8 to 15; 0 means the reverse. boundData
     * resets it.
     */
    private int editor_get_model = 0;
    /**
     * Overwritten with the position of every bind. The click listeners created in onBindViewHolder
     * capture the bind's own position parameter, not this field.
     */
    private int position;

    /**
     * Backs bestChoiceGridViewAdapter. It is cleared and refilled in place, never reassigned, and
     * the grid adapter built from it is then notified.
     */
    List<Book> editor_recommend = new ArrayList<Book>();
    /**
     * Up to the first eight books of section14, used by the short-book grid adapter.
     */
    List<Book> editorShort_recommend = new ArrayList<Book>();
    BestChoiceGridViewAdapter bestChoiceGridViewAdapter;
    BestChoiceGridViewShortAdapter bestChoiceGridViewShortAdapter;
    private RecycleItemClickListener recycleItemClickListener;
    private ViewPager freeViewPager;
    private ViewPager imageViewPager;
    private ChoiceAudienceAdapter choiceAudienceAdapter;
    /**
     * Pages of books for the horizontal pager row whose Book id is not -1. There is no setter, so
     * callers fill the list returned by getFreeListListBook.
     */
    private List<List<Book>> freelistListBook = new ArrayList<List<Book>>(); //List好书
    /**
     * Banners for the VIEWPAGER row; an empty list collapses that row to zero size.
     */
    private List<TopBanner> adapterBanner = new ArrayList<TopBanner>();
    /**
     * Category string passed to child adapters and to the ranking intent. publicTwoGridView
     * compares it with "漫画" to choose the click behaviour.
     */
    private String type;

    //大畅销
    private List<Book> fourList = new ArrayList<Book>();
    /**
     * Replaces the list but does not notify; the four-item row picks it up on its next bind.
     */
    public void setFourList(List<Book> fourList) {
        this.fourList = fourList;
    }
    /**
     * Like setFourList, takes effect only on the next bind of the banner row.
     */
    public void setAdapterBanner(List<TopBanner> adapterBanner) {
        this.adapterBanner = adapterBanner;
    }


    /**
     * Returns the live list so the caller can add pages. More than one page turns on looping, dots
     * and auto-scroll for the row whose Book id is -1.
     */
    public List<List<Book>> getTimeFreelistListBook() {
        return timeFreelistListBook;
    }

    //限时免费
    private ViewPager timeFreeViewPaper;

    /**
     * 倒计时控件与其计时器的对应
     */
    private Map<TextView, TextViewTimeCountUtil> leftTimeMap = new HashMap<TextView, TextViewTimeCountUtil>();

    /**
     * Pages for the time-limited pager, the horizontal row whose Book id is -1.
     */
    private List<List<Book>> timeFreelistListBook = new ArrayList<List<Book>>();


    /**
     * Live list; the caller fills it, and the adapter reads its size at bind time to decide
     * whether paging loops.
     */
    public List<List<Book>> getFreeListListBook() {
        return freelistListBook;
    }

    /**
     * Uses the no-argument Handler constructor, so it runs on the Looper of the thread that built
     * the adapter. Each message moves a pager by one page with smooth scrolling, and the pager's
     * scroll listener then posts the next message, which keeps the rotation going.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HOME_AD_RESULT: //好书
                    // freeViewPager is the pager of the most recently bound row with a Book id
                    // other than -1, so only that pager advances.
                    if (freeViewPager != null)
                        freeViewPager.setCurrentItem(freeViewPager.getCurrentItem() + 1, true);
                    if (timeFreeViewPaper != null)
                        timeFreeViewPaper.setCurrentItem(timeFreeViewPaper.getCurrentItem(), true);
                    break;
                case HOME_AD_IMAGE:
                    // imageViewPager is set only when a banner row binds with at least one banner,
                    // so with no banners this message does nothing.
                    if (imageViewPager != null)
                        imageViewPager.setCurrentItem(imageViewPager.getCurrentItem() + 1, true);
                    break;
            }
        }
    };

    /**
     * Replaces the bean, copies at most the first eight books of section1 and of section14 into
     * the two grid lists, builds fresh grid adapters over them and refreshes the whole list. When
     * section1 is null, the editor list is left empty, the previous grid adapter object stays, and
     * the toggle stays at 0.
     */
    public void boundData(ChoiceSectionBean choiceSectionBean) {

        this.choiceSectionBean = choiceSectionBean;
        editor_get_model = 0;
        if (editor_get_model == 0) {   //加载前8个
            editor_recommend.clear();
            if (choiceSectionBean != null && choiceSectionBean.getSection1() != null) {
                // The two branches copy min(size, 8) books. With 20 books, indices 0 to 7 are
                // copied; with 3 books, indices 0 to 2.
                if (choiceSectionBean.getSection1().size() >= 8) {
                    for (int i = 0; i < 8; i++) {
                        Book book = choiceSectionBean.getSection1().get(i);
                        editor_recommend.add(book);
                    }
                } else {
                    for (int i = 0; i < choiceSectionBean.getSection1().size(); i++) {
                        Book book = choiceSectionBean.getSection1().get(i);
                        editor_recommend.add(book);
                    }
                }
                editor_get_model = 1;  //第二次显示后8条
                // A new adapter is made on every boundData call. The tag string and type are
                // passed through unchanged.
                bestChoiceGridViewAdapter = new BestChoiceGridViewAdapter(editor_recommend, context, "bestchoiceediterrecommend",type);
            }
        }
        editorShort_recommend.clear();
        // Same eight-book limit for section14. When section14 is null, the list stays empty and
        // bestChoiceGridViewShortAdapter keeps its previous instance, which is null before the
        // first successful call.
        if (choiceSectionBean != null && choiceSectionBean.getSection14() != null) {
            if (choiceSectionBean.getSection14().size() >= 8) {
                for (int i = 0; i < 8; i++) {
                    Book book = choiceSectionBean.getSection14().get(i);
                    editorShort_recommend.add(book);
                }
            } else {
                for (int i = 0; i < choiceSectionBean.getSection14().size(); i++) {
                    Book book = choiceSectionBean.getSection14().get(i);
                    editorShort_recommend.add(book);
                }
            }

            bestChoiceGridViewShortAdapter = new BestChoiceGridViewShortAdapter(editorShort_recommend, context, type);
        }
        // A full refresh is needed because the row count and every view type come from getListAll
        // of the new bean.
        notifyDataSetChanged();
    }

    /**
     * Source of all rows. getItemCount returns 0 while this is null, which is what keeps
     * onBindViewHolder from reading a null bean.
     */
    ChoiceSectionBean choiceSectionBean;
    Context context;

    /**
     * Only stores its arguments. The grid adapters stay null until boundData runs, so a grid row
     * bound before that receives a null adapter.
     */
    public RecyclerViewAdapter(ChoiceSectionBean choiceSectionBean, Context context, RecycleItemClickListener itemClickListener, String type) {
        this.choiceSectionBean = choiceSectionBean;
        this.context = context;
        recycleItemClickListener = itemClickListener;
        this.type = type;


    }

    /**
     * Maps each ConstantViewType constant to its layout and holder. A view type that matches no
     * branch returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemViewHolder = null;
        if (viewType == ConstantViewType.ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bestchoice_recycle_item, parent, false);
            itemViewHolder = new ItemViewHolder(view, recycleItemClickListener);
        } else if (viewType == ConstantViewType.IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bestchoice_recycle_item_image, parent, false);
            itemViewHolder = new ItemImageViewHolder(view);
        } else if (viewType == ConstantViewType.TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.best_choice_title_item, parent, false);
            itemViewHolder = new ItemTitleViewHolder(view, recycleItemClickListener, choiceSectionBean);
        } else if (viewType == ConstantViewType.HORI_LIST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.best_choice_horiview_item, parent, false);
            itemViewHolder = new ItemHoriViewHolder(view);
        } else if (viewType == ConstantViewType.GRIDVIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.best_choice_grid_item, parent, false);
            itemViewHolder = new ItemGridViewHolder(view);
        } else if (viewType == ConstantViewType.RECEMMENDVIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_carfullt_classfilditem, parent, false);
            itemViewHolder = new ItemRecemmendViewHolder(view);
        } else if (viewType == ConstantViewType.VIEWPAGER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_carfully_imgpager, parent, false);
            itemViewHolder = new ItemImagePagerViewHolder(view);
        } else if (viewType == ConstantViewType.TWOGRIDVIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_carfully_gridfour, parent, false);
            itemViewHolder = new ItemTwoGridViewHolder(view, recycleItemClickListener);
        }
        return itemViewHolder;
    }

    /**
     * Reads the view type stored on the Book entry at the same index that onBindViewHolder later
     * reads, so types and bindings line up.
     */
    @Override
    public int getItemViewType(int position) {
        int item = 0;
        if (choiceSectionBean != null) {
            item = choiceSectionBean.getListAll().get(position).getViewType();
        }
        return item;
    }

    /**
     * Shows at most 3 keyword tags; with 5 keywords, only the first 3 appear. A null or empty
     * keyword list shows no tags.
     */
    private void updateUi(List<String> keyword, ItemViewHolder itemViewHolder) {
        // Old tags are removed first because a recycled holder would otherwise keep the previous
        // book's keywords alongside the new ones.
        itemViewHolder.flowLayout.removeAllViews();
        if (keyword == null || keyword.size() == 0) return;
        int length = keyword.size();
        if (length > 3) {
            length = 3;
        }
        for (int i = 0; i < length; i++) {
            String data = keyword.get(i);
            TextView view = new TextView(context);
            view.setMaxEms(6);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            view.setText(data);
            view.setTextSize(10f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Margins are set on the same params object after it is attached, and they still apply
            // because the view keeps that object. Margins and padding are raw pixel values, not
            // dp.
            view.setLayoutParams(lp);
            lp.setMargins(8, 0, 8, 0);
            view.setPadding(10, 0, 10, 0);

            view.setTextColor(Color.parseColor("#95C1e3"));
            view.setBackgroundResource(R.drawable.carfull_choice);
            itemViewHolder.flowLayout.addView(view);
        }
    }

    /**
     * Falls back to the default, so the adapter exposes no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Looks up the Book entry for the position, then branches on the holder's class. Some branches
     * read only that entry, while others read adapter-level lists and ignore the entry's contents.
     */
    @SuppressLint({"WrongConstant", "ResourceType"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.position = position;
        Book book = choiceSectionBean.getListAll().get(position);

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // A new listener replaces the previous one on each bind, so a recycled holder reports
            // the position it was last bound to.
            itemViewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemViewHolder.itemClickListener != null) {
                        String sta = "";
                        // The section label comes from fixed position ranges in getListAll. For
                        // example, position 13 gives "午夜专区", and position 9 falls in no range, so
                        // the label is an empty string.
                        if (position >= 5 && position <= 7)
                            sta = "大神专区";
                        else if (position >= 12 && position <= 14)
                            sta = "午夜专区";
                        else if (position >= 19 && position <= 21)
                            sta = "新书速递";
                        else if (position >= 26 && position <= 28)
                            sta = "完本推荐";
                        // The cover bitmap is passed along only when a drawable is present, and
                        // the cast requires that drawable to be a BitmapDrawable.
                        if (itemViewHolder.best_choice_book_iv.getDrawable() != null) {
                            Bitmap bm = ((BitmapDrawable) itemViewHolder.best_choice_book_iv.getDrawable()).getBitmap();
                            itemViewHolder.itemClickListener.onRecycleItemClick(choiceSectionBean.getListAll().get(position), bm, sta);

                        } else {
                            itemViewHolder.itemClickListener.onRecycleItemClick(choiceSectionBean.getListAll().get(position), null, sta);
                        }

                    }
                }
            });
            // A bookMark of exactly "1" hides the icon; any other value, including null, shows it.
            if ("1".equals(book.getBookMark()))
                itemViewHolder.baoyue.setVisibility(View.GONE);
            else
                itemViewHolder.baoyue.setVisibility(View.VISIBLE);
            itemViewHolder.tv_author.setText(book.getAuthor());
            itemViewHolder.tv_content.setText(book.getDescription());
            itemViewHolder.tv_title.setText(book.getTitle());
            PicassoUtil.setPiscassoLoadImage(context,book.getImagefname(), R.mipmap.zw_icon, itemViewHolder.best_choice_book_iv);
            updateUi(book.getKeyword(), itemViewHolder);

            // The divider shows only for entries whose getSecitonType is 0.
            if (book.getSecitonType() == 0) {
                itemViewHolder.mViewLine.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.mViewLine.setVisibility(View.GONE);
            }
            itemViewHolder.statusImage.setVisibility(View.VISIBLE);
            // A finishflag of "0" picks the lzz icon; every other value, including null, picks the
            // ywj icon. The view is made visible first so a recycled holder never stays hidden.
            if ("0".equals(book.getFinishflag()))
                itemViewHolder.statusImage.setImageResource(R.mipmap.lzz_icon);
            else
                itemViewHolder.statusImage.setImageResource(R.mipmap.ywj_icon);


        } else if (holder instanceof ItemImageViewHolder) {
            ItemImageViewHolder itemImageViewHolder = (ItemImageViewHolder) holder;
            // Without a banner link the row is hidden, but the placeholder image is still set so a
            // recycled view cannot flash an earlier banner if shown again.
            if (book.getBannerLink() != null) {
                itemImageViewHolder.views1.setVisibility(View.VISIBLE);
                itemImageViewHolder.choice_center_banner_iv.setVisibility(View.VISIBLE);
                PicassoUtil.setPiscassoLoadImage(context,book.getBannerLink().getCoverimg(), R.mipmap.smallbanner_bj, itemImageViewHolder.choice_center_banner_iv);
            } else {
                itemImageViewHolder.views1.setVisibility(View.GONE);
                itemImageViewHolder.choice_center_banner_iv.setVisibility(View.GONE);
                itemImageViewHolder.choice_center_banner_iv.setImageResource(R.mipmap.smallbanner_bj);
            }
            //横幅图片点击跳转
            itemImageViewHolder.choice_center_banner_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "bestchoice_midnight_bottombanner");
                    Intent intent = new Intent();
                    if (book.getBannerLink() != null) {
                        // A non-empty articleid other than "0" opens the detail screen with a Book
                        // that carries only that id. parseInt throws NumberFormatException on a
                        // non-numeric id. Otherwise, if a link exists, the banner opens
                        // AdvActivity with the url and title.
                        if (!"0".equals(book.getBannerLink().getArticleid()) && !TextUtils.isEmpty(book.getBannerLink().getArticleid())) {
                            if (book.getBannerLink().getArticleid() != null) {
                                Book _book = new Book();
                                _book.setArticleid(Integer.parseInt(book.getBannerLink().getArticleid()));
                                // The bundle is empty, so putExtras adds nothing; the book travels
                                // in the "book" extra.
                                Bundle bundle = new Bundle();
                                intent.putExtra("book", _book);
                                intent.putExtras(bundle);
                                intent.setClass(context, DetailActivity.class);
                                context.startActivity(intent);
                            }
                        } else {
                            if (book.getBannerLink().getLink() != null) {
                                intent.putExtra("url", book.getBannerLink().getLink());
                                intent.putExtra("title", book.getBannerLink().getTitle());
                                // Only positions 3 and 15 add a count_source extra; a banner at
                                // any other position sends none.
                                if (position == 3) {
                                    intent.putExtra("count_source", "bestchoicecenterbanner");
                                } else if (position == 15) {
                                    intent.putExtra("count_source", "bestchoicemidnightbottombanner");
                                }
                                intent.setClass(context, AdvActivity.class);
                                context.startActivity(intent);
                            }
                        }

                    }

                }
            });

        } else if (holder instanceof ItemTitleViewHolder) {
            // Each title branch sets visibility for timeOut, more_tv and image explicitly, because
            // a holder recycled from another title would otherwise keep that title's state.
            // getTitleName must be non-null, since equals is called on it.
            ItemTitleViewHolder itemTitleViewHolder = (ItemTitleViewHolder) holder;
            itemTitleViewHolder.choice_title_tv.setText(book.getTitleName());
            if (book.getTitleName().equals("编辑推荐")) {
                itemTitleViewHolder.timeOut.setVisibility(View.GONE);
                // This analytics event fires on every bind of the title, not on a click.
                MobclickAgent.onEvent(context, "jingxuan_change");
                itemTitleViewHolder.more_tv.setText("换一换");
                // The color resource is read as a string and parsed, which relies on it being a
                // literal hex color. The ResourceType lint suppression on this method covers that
                // call.
                itemTitleViewHolder.more_tv.setTextColor(Color.parseColor(context.getString(R.color.common)));
                itemTitleViewHolder.image.setVisibility(View.VISIBLE);
                itemTitleViewHolder.more_tv.setVisibility(View.VISIBLE);
                itemTitleViewHolder.image.setBackgroundResource(R.mipmap.jingxuan_shuaxin);

            } else if (book.getTitleName().equals("火热短篇") || book.getTitleName().equals("火热连载")) {
                itemTitleViewHolder.timeOut.setVisibility(View.GONE);
                MobclickAgent.onEvent(context, "jingxuan_change");
                itemTitleViewHolder.more_tv.setText("换一换");
                itemTitleViewHolder.more_tv.setVisibility(View.GONE);
                itemTitleViewHolder.more_tv.setTextColor(Color.parseColor(context.getString(R.color.common)));
                itemTitleViewHolder.image.setVisibility(View.GONE);
                itemTitleViewHolder.image.setBackgroundResource(R.mipmap.jingxuan_shuaxin);
            } else if (book.getTitleName().equals("最近更新")) {
                itemTitleViewHolder.timeOut.setVisibility(View.GONE);
                itemTitleViewHolder.more_tv.setText("更多");
                itemTitleViewHolder.more_tv.setTextColor(Color.parseColor(context.getString(R.color.common)));
                itemTitleViewHolder.image.setVisibility(View.VISIBLE);
                itemTitleViewHolder.more_tv.setVisibility(View.VISIBLE);
                itemTitleViewHolder.image.setBackgroundResource(R.mipmap.jingxuan_next);
            } else if (book.getTitleName().equals("完本推荐")) {
                itemTitleViewHolder.timeOut.setVisibility(View.GONE);
                itemTitleViewHolder.more_tv.setText("更多");
                itemTitleViewHolder.more_tv.setTextColor(Color.parseColor(context.getString(R.color.common)));
                itemTitleViewHolder.more_tv.setVisibility(View.VISIBLE);
                itemTitleViewHolder.image.setVisibility(View.VISIBLE);
                itemTitleViewHolder.image.setBackgroundResource(R.mipmap.jingxuan_next);
            } else if (book.getTitleName().equals("大神专区")) {
                itemTitleViewHolder.timeOut.setVisibility(View.GONE);
                itemTitleViewHolder.more_tv.setText("更多");
                itemTitleViewHolder.more_tv.setTextColor(Color.parseColor(context.getString(R.color.common)));
                itemTitleViewHolder.more_tv.setVisibility(View.VISIBLE);
                itemTitleViewHolder.image.setVisibility(View.VISIBLE);
                itemTitleViewHolder.image.setBackgroundResource(R.mipmap.jingxuan_next);
            } else if (book.getTitleName().equals("午夜专场")) {
                itemTitleViewHolder.timeOut.setVisibility(View.GONE);
                itemTitleViewHolder.more_tv.setText("更多");
                itemTitleViewHolder.more_tv.setTextColor(Color.parseColor(context.getString(R.color.common)));
                itemTitleViewHolder.more_tv.setVisibility(View.VISIBLE);
                itemTitleViewHolder.image.setVisibility(View.VISIBLE);
                itemTitleViewHolder.image.setBackgroundResource(R.mipmap.jingxuan_next);
            } else if (book.getTitleName().equals("限时免费")) {
                // The countdown title shows the timer view and makes the icon INVISIBLE rather
                // than GONE, which keeps the icon's space in the layout.
                itemTitleViewHolder.timeOut.setVisibility(View.VISIBLE);
                itemTitleViewHolder.image.setVisibility(View.INVISIBLE);
                itemTitleViewHolder.more_tv.setVisibility(View.GONE);
                itemTitleViewHolder.more_tv.setText("");
                itemTitleViewHolder.more_tv.setTextColor(Color.parseColor(context.getString(R.color.common)));
                //终止并清除上次统计构造器
                TextViewTimeCountUtil tc = leftTimeMap.get(itemTitleViewHolder.timeOut);
                if (tc != null) {
                    tc.cancel();
                }
                // A non-zero AppBean.recyclerViewTime is used as the first constructor argument.
                // When it is 0, currentTimeMillis divided by 10000 is used instead, so 123,456,789
                // ms gives 12,345. The interval argument is 1000 in both cases.
                if (AppBean.recyclerViewTime == 0) {
                    TextViewTimeCountUtil tcu = new TextViewTimeCountUtil((System.currentTimeMillis() / 10000), 1000, itemTitleViewHolder.timeOut);
                    tcu.start();
                    leftTimeMap.put(itemTitleViewHolder.timeOut, tcu);
                } else {
                    TextViewTimeCountUtil tcu = new TextViewTimeCountUtil(AppBean.recyclerViewTime, 1000, itemTitleViewHolder.timeOut);
                    tcu.start();
                    leftTimeMap.put(itemTitleViewHolder.timeOut, tcu);
                }
            } else {
                itemTitleViewHolder.timeOut.setVisibility(View.GONE);
                itemTitleViewHolder.more_tv.setVisibility(View.VISIBLE);
                itemTitleViewHolder.more_tv.setText("更多");
                itemTitleViewHolder.more_tv.setTextColor(Color.parseColor(context.getString(R.color.common)));
                itemTitleViewHolder.image.setVisibility(View.VISIBLE);
                itemTitleViewHolder.image.setBackgroundResource(R.mipmap.jingxuan_next);
            }

            // The listener reads the entry at click time and matches its title against constant
            // strings, so a null title simply matches nothing. Each matched title sends one
            // section list to onTitleClick; for example, "新书速递" sends section4.
            itemTitleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (choiceSectionBean.getListAll() != null && choiceSectionBean.getListAll().size() > 0) {
                        if ("大神专区".equals(choiceSectionBean.getListAll().get(position).getTitleName())) {
                            itemTitleViewHolder.itemClickListener.onTitleClick(choiceSectionBean.getSection2(), choiceSectionBean.getListAll().get(position).getTitleName());
                        } else if ("热书强推".equals(choiceSectionBean.getListAll().get(position).getTitleName())) {
                            itemTitleViewHolder.itemClickListener.onTitleClick(choiceSectionBean.getSection3(), choiceSectionBean.getListAll().get(position).getTitleName());
                        } else if ("新书速递".equals(choiceSectionBean.getListAll().get(position).getTitleName())) {
                            itemTitleViewHolder.itemClickListener.onTitleClick(choiceSectionBean.getSection4(), choiceSectionBean.getListAll().get(position).getTitleName());
                        } else if ("完本推荐".equals(choiceSectionBean.getListAll().get(position).getTitleName())) {
                            itemTitleViewHolder.itemClickListener.onTitleClick(choiceSectionBean.getSection6(), choiceSectionBean.getListAll().get(position).getTitleName());
                        } else if ("午夜专区".equals(choiceSectionBean.getListAll().get(position).getTitleName())) {
                            itemTitleViewHolder.itemClickListener.onTitleClick(choiceSectionBean.getSection15(), choiceSectionBean.getListAll().get(position).getTitleName());
                        } else if ("编辑推荐".equals(choiceSectionBean.getListAll().get(position).getTitleName())) {  //编辑推荐换一换
                            // Alternates between books 8 to 15 (toggle 1) and books 0 to 7 (toggle
                            // 0). The first branch reads indices 8 to 15, stopping early when
                            // section1 holds fewer books. The second branch needs at least 8.
                            if (editor_get_model == 1) {
                                editor_recommend.clear();
                                for (int i = 8; i < 16 && i < choiceSectionBean.getSection1().size(); i++) {
                                    Book book = choiceSectionBean.getSection1().get(i);
                                    editor_recommend.add(book);
                                }
                                editor_get_model = 0;
                            } else if (editor_get_model == 0) {
                                editor_recommend.clear();
                                for (int i = 0; i < 8; i++) {
                                    Book book = choiceSectionBean.getSection1().get(i);
                                    editor_recommend.add(book);
                                }
                                editor_get_model = 1;  //第二次显示后8条
                            }

                            // Only the inner grid adapter is notified because its list was edited
                            // in place; the RecyclerView row itself is not rebound.
                            if (bestChoiceGridViewAdapter!=null){
                                bestChoiceGridViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        } else if (holder instanceof ItemHoriViewHolder) {
            ItemHoriViewHolder itemHoriViewHolder = (ItemHoriViewHolder) holder;
            // A Book id of -1 marks the time-limited pager row. Each bind overwrites the matching
            // pager field, so mHandler drives the most recently bound pager of each kind. More
            // than one page enables looping and dots; zero or one page gives a static pager.
            if (book.getId() == -1) {
                timeFreeViewPaper = itemHoriViewHolder.viewpager;
                if (timeFreelistListBook.size() > 1) {
                    publicMethod(itemHoriViewHolder, timeFreelistListBook, true, "bestchoicetimelimitbook");
                } else {
                    publicMethod(itemHoriViewHolder, timeFreelistListBook, false, "bestchoicetimelimitbook");
                }

            } else {
                freeViewPager = itemHoriViewHolder.viewpager;
                if (freelistListBook.size() > 1) {
                    publicMethod(itemHoriViewHolder, freelistListBook, true, "bestchoicehotbook");
                } else {
                    publicMethod(itemHoriViewHolder, freelistListBook, false, "bestchoicehotbook");
                }
            }

        } else if (holder instanceof ItemGridViewHolder) {
            ItemGridViewHolder itemGridViewHolder = (ItemGridViewHolder) holder;
            // The row at position 2 gets the editor-pick grid, and any other grid row gets the
            // short-book grid. The height is then recomputed from the items because a GridView
            // nested in a RecyclerView does not size itself to its content.
            if (position == 2) {
                itemGridViewHolder.gridView.setAdapter(bestChoiceGridViewAdapter);
            } else {
                itemGridViewHolder.gridView.setAdapter(bestChoiceGridViewShortAdapter);
            }
            setListViewHeightBasedOnChildren(itemGridViewHolder.gridView);
            // Notifies the editor-pick adapter on every grid bind, including binds of the
            // short-book row.
            if (bestChoiceGridViewAdapter!=null)
            bestChoiceGridViewAdapter.notifyDataSetChanged();


        } else if (holder instanceof ItemRecemmendViewHolder) {
            ItemRecemmendViewHolder itemRecemmendViewHolder = (ItemRecemmendViewHolder) holder;
            // Each of the five entry buttons gets a fresh listener on every bind and starts its
            // screen directly from the adapter's context.
            itemRecemmendViewHolder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {  //短篇专区
                    Intent intent = new Intent(context, BookDetailListShortActivity.class);
                    intent.putExtra("titleName", "短篇专区");
                    context.startActivity(intent);
                }
            });
            //排行榜
            itemRecemmendViewHolder.tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "bestchoice_bookrank");
                    Intent intentRanding = new Intent();
                    intentRanding.putExtra("count_source", "bestchoicerank");
                    // Of these entries, only the ranking screen also receives the category type.
                    intentRanding.putExtra("type", type);
                    intentRanding.setClass(context, Ranking2Activity.class);
                    context.startActivity(intentRanding);
                }
            });
            //书库
            itemRecemmendViewHolder.tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "bestchoice_bookstack");
                    Intent intentBookRoom = new Intent();
                    intentBookRoom.putExtra("count_source", "bestchoicebooklibrary");
                    intentBookRoom.setClass(context, BookRoomActivity.class);
                    context.startActivity(intentBookRoom);
                }
            });
            //包月
            itemRecemmendViewHolder.tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "bestchoice_bookpackage");
                    Intent intentMonthly = new Intent();
                    intentMonthly.putExtra("count_source", "bestchoicebookpackage");
                    intentMonthly.setClass(context, MonthlyActivity.class);
                    context.startActivity(intentMonthly);

                }
            });
            //活动中心
            itemRecemmendViewHolder.tv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "bestchoice_bookactivitycenter");
                    Intent intentSpecialZt = new Intent();
                    intentSpecialZt.putExtra("count_source", "bestchoiceactivitycenter");
                    intentSpecialZt.setClass(context, SpecialZtActivity.class);
                    context.startActivity(intentSpecialZt);

                }
            });


        } else if (holder instanceof ItemImagePagerViewHolder) {
            ItemImagePagerViewHolder itemImagePagerViewHolder = (ItemImagePagerViewHolder) holder;

            // With banners, the row's params are restored to full width and wrap-content height,
            // because this holder may have been collapsed to 0 by 0 on an earlier bind. Without
            // banners, the row is collapsed and GONE so it takes no space.
            if (adapterBanner.size() > 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemImagePagerViewHolder.viewById.getLayoutParams();
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemImagePagerViewHolder.viewById.setVisibility(View.VISIBLE);
                // Recorded so that HOME_AD_IMAGE messages advance this pager.
                imageViewPager = itemImagePagerViewHolder.viewPager;
                publicImgPager(itemImagePagerViewHolder, adapterBanner, "bestchoicecenterscrollbanner");

            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemImagePagerViewHolder.viewById.getLayoutParams();
                layoutParams.height =0;
                layoutParams.width = 0;
                itemImagePagerViewHolder.viewById.setVisibility(View.GONE);
            }

        } else if (holder instanceof ItemTwoGridViewHolder) {
            ItemTwoGridViewHolder itemTwoGridViewHolder = (ItemTwoGridViewHolder) holder;
            // Same collapse-and-restore rule as the banner row, based on whether fourList is
            // empty.
            if (fourList.size() > 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemTwoGridViewHolder.gridFourLl.getLayoutParams();
                layoutParams.height =LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemTwoGridViewHolder.gridFourLl.setVisibility(View.VISIBLE);
                publicTwoGridView(itemTwoGridViewHolder, fourList);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemTwoGridViewHolder.gridFourLl.getLayoutParams();
                layoutParams.height =0;
                layoutParams.width = 0;
                itemTwoGridViewHolder.gridFourLl.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 大畅销
     * @param itemTwoGridViewHolder
     * @param book
     */
    @SuppressLint("WrongConstant")
    private void publicTwoGridView(final ItemTwoGridViewHolder itemTwoGridViewHolder, final List<Book> book) {
        // type must be non-null here, since equals is called on it directly. For "漫画", the title
        // image is shown; for any other type, it is hidden.
        if (type.equals("漫画")) {
            itemTwoGridViewHolder.carfullyIvTitle.setVisibility(View.VISIBLE);
        } else {
            itemTwoGridViewHolder.carfullyIvTitle.setVisibility(View.GONE);
        }
        itemTwoGridViewHolder.newGridView.setVisibility(View.VISIBLE);
        CarfulltGridViewAdapter adapter = null;
        if (adapter == null) {
            // A new CarfulltGridViewAdapter over the given list is set on every bind.
            CarfulltGridViewAdapter adapter1 = new CarfulltGridViewAdapter(context, book, type);
            itemTwoGridViewHolder.newGridView.setAdapter(adapter1);
        } else {
            adapter.notifyDataSetChanged();
        }
        //item 跳转
        itemTwoGridViewHolder.newGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null or empty type makes taps do nothing. For "漫画", a non-zero articleid opens
                // the detail screen with the whole Book, and a zero articleid opens AdvActivity
                // with the book's link. For other types, the item name picks the screen, so
                // getName must be non-null. Any unmatched name goes to the listener with a null
                // bitmap and an empty section label.
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("漫画")) {
                        if (book.get(position).getArticleid() != 0) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.putExtra("book", book.get(position));
                            intent.putExtras(bundle);
                            intent.setClass(context, DetailActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("url", book.get(position).getLink());
                            intent.setClass(context, AdvActivity.class);
                            context.startActivity(intent);

                        }
                    } else {
                        if (book.get(position).getName().equals("约会作者")) {
                            MobclickAgent.onEvent(context, "bestchoice_dateauthorcenter");
                            Intent intent = new Intent(context, AuthorDateActivity.class);
                            intent.putExtra("count_source", "bestchoiceauthorcenter");
                            context.startActivity(intent);

                        } else if (book.get(position).getName().equals("完本经典")) {
                            MobclickAgent.onEvent(context, "bestchoice_bookfinishedrecommend");
                            Intent intent = new Intent(context, BookDetailListActivity.class);
                            Bundle bundle = new Bundle();
                            // The detail list screen receives the tapped index, the item name and
                            // the whole list.
                            bundle.putInt("position", position);
                            bundle.putString("titleName", book.get(position).getName());
                            // The cast requires the list implementation to be Serializable, as
                            // ArrayList is.
                            bundle.putSerializable("mBookList", (Serializable) book);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else if (book.get(position).getName().equals("每日荐书")) {
                            MobclickAgent.onEvent(context, "bestchoice_daysrecommend");
                            Intent intent = new Intent(context, BookDetailListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", position);
                            bundle.putString("titleName", book.get(position).getName());
                            bundle.putSerializable("mBookList", (Serializable) book);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else if (book.get(position).getName().equals("独家首发")) {
                            MobclickAgent.onEvent(context, "bestchoice_sendfirstbook");
                            Intent intent = new Intent(context, BookDetailListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", position);
                            bundle.putString("titleName", book.get(position).getName());
                            bundle.putSerializable("mBookList", (Serializable) book);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            // Uses the listener stored on the holder, which is the same one passed
                            // to the adapter's constructor.
                            itemTwoGridViewHolder.recycleItemClickListener.onRecycleItemClick(book.get(position), null, "");

                        }
                    }
                }
            }

        });

    }

    /**
     * 轮播图
     *
     * @param itemImagePagerViewHolder
     * @param adapterBanner
     */
    @SuppressLint("WrongConstant")
    private void publicImgPager(final ItemImagePagerViewHolder itemImagePagerViewHolder, final List<TopBanner> adapterBanner, String count_source) {
        // A new BannerAdapter and a fresh set of dots are built on each bind, one dot per banner.
        itemImagePagerViewHolder.linearLayout.setVisibility(View.VISIBLE);
        itemImagePagerViewHolder.viewPager.setVisibility(View.VISIBLE);
        BannerAdapter adapter = new BannerAdapter(context, adapterBanner, count_source);
        itemImagePagerViewHolder.linearLayout.removeAllViews();
        addIndicatorImageViews(adapterBanner.size(), itemImagePagerViewHolder.linearLayout);
        itemImagePagerViewHolder.viewPager.setAdapter(adapter);
        // The start index is a multiple of the banner count, so position % size is 0 and matches
        // dot 0, which addIndicatorImageViews enables. With 4 banners, the pager starts at item
        // 4000.
        itemImagePagerViewHolder.viewPager.setCurrentItem(adapterBanner.size() * (1000), false);
        // Returning false leaves the touch to the pager's own scrolling.
        itemImagePagerViewHolder.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                return false;
            }
        });
        itemImagePagerViewHolder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //将图片张数转换为下标

                if (adapterBanner.size() > 0) {
                    // Maps the page index to a dot index; with 4 banners, page 4002 selects dot 2.
                    // Because scroll callbacks repeat during a swipe, the pending advance is
                    // removed and posted again each time, so the next auto-advance comes 3000 ms
                    // after the last callback.
                    refreshPoint(position % adapterBanner.size());
                }
                if (mHandler.hasMessages(HOME_AD_IMAGE)) {
                    mHandler.removeMessages(HOME_AD_IMAGE);
                }
                mHandler.sendEmptyMessageDelayed(HOME_AD_IMAGE, 3000);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) { //当页面滑动时候，停下定时器
                // While the user drags, the pending auto-advance is dropped, and the next
                // onPageScrolled schedules it again.
                if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                    if (mHandler.hasMessages(HOME_AD_IMAGE)) {
                        mHandler.removeMessages(HOME_AD_IMAGE);
                    }
                }
            }

            // Disables every dot and then enables the one at pos; a pos outside the child range
            // leaves every dot disabled.
            private void refreshPoint(int pos) {
                if (itemImagePagerViewHolder.linearLayout != null) {
                    for (int i = 0; i < itemImagePagerViewHolder.linearLayout.getChildCount(); i++) {
                        itemImagePagerViewHolder.linearLayout.getChildAt(i).setEnabled(false);
                        if (i == pos)
                            itemImagePagerViewHolder.linearLayout.getChildAt(i).setEnabled(true);
                    }
                }
            }
        });
        // Starts the cycle on bind; later messages are posted from onPageScrolled.
        mHandler.sendEmptyMessageDelayed(HOME_AD_IMAGE, 3000);

    }

    /**
     * Holder for the four-item grid row. The listener it keeps handles grid items whose names
     * match none of the named entries.
     */
    private class ItemTwoGridViewHolder extends RecyclerView.ViewHolder {
        private  RecycleItemClickListener recycleItemClickListener;
        private LinearLayout gridFourLl;
       private NewGirdView newGridView;
        private final ImageView carfullyIvTitle;


        @SuppressLint("WrongConstant")
        public ItemTwoGridViewHolder(View inflate, RecycleItemClickListener recycleItemClickListener) {
            super(inflate);
            this.recycleItemClickListener=recycleItemClickListener;
            // gridFourLl is the row root whose layout params are resized to collapse or restore
            // the row.
            gridFourLl = (LinearLayout) inflate.findViewById(R.id.gridfour_Ll);
            newGridView = (NewGirdView) inflate.findViewById(R.id.carfully_gridview);
            carfullyIvTitle = (ImageView) inflate.findViewById(R.id.carfully_iv_title);
        }


    }

    /**
     * Holder for the banner row; viewById is the row root whose params onBindViewHolder sets to 0
     * by 0 when there are no banners.
     */
    private class ItemImagePagerViewHolder extends RecyclerView.ViewHolder {
        private ViewPager viewPager;
        private LinearLayout linearLayout;
        private LinearLayout viewById;

        public ItemImagePagerViewHolder(View inflate) {
            super(inflate);
            viewById = (LinearLayout) inflate.findViewById(R.id.adapter_carfully_imagepager);
            viewPager = (ViewPager) inflate.findViewById(R.id.adapter_carfullt_imgpager_vp);
            // This LinearLayout holds the indicator dots built by addIndicatorImageViews.
            linearLayout = (LinearLayout) inflate.findViewById(R.id.adapter_carfullt_imgpager_ll);
        }

    }

    /**
     * 分类入口
     */
    static class ItemRecemmendViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;

        /**
         * Holds the five entry-point TextViews whose click listeners onBindViewHolder sets.
         */
        public ItemRecemmendViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.adapter_carfullt_classfiditem_tv);
            tv1 = (TextView) itemView.findViewById(R.id.adapter_carfullt_classfiditem_tv1);
            tv2 = (TextView) itemView.findViewById(R.id.adapter_carfullt_classfiditem_tv2);
            tv3 = (TextView) itemView.findViewById(R.id.adapter_carfullt_classfiditem_tv3);
            tv4 = (TextView) itemView.findViewById(R.id.adapter_carfullt_classfiditem_tv4);
        }
    }


    /**
     * Holder for the two eight-book grid rows; which adapter it receives depends on the bind
     * position.
     */
    static class ItemGridViewHolder extends RecyclerView.ViewHolder {
        private GridView gridView;

        public ItemGridViewHolder(View itemView) {
            super(itemView);
            gridView = (GridView) itemView.findViewById(R.id.gridview);

        }
    }

    //水平 滚动viewpager
    static class ItemHoriViewHolder extends RecyclerView.ViewHolder {

        /**
         * A CustomViewPager, so publicMethod can switch swiping off with setPagingEnabled for
         * single-page rows.
         */
        private CustomViewPager viewpager;
        /**
         * Container for the page dots; it is emptied when paging is off.
         */
        public LinearLayout ll_index_container;

        public ItemHoriViewHolder(View itemView) {
            super(itemView);
            viewpager = (CustomViewPager) itemView.findViewById(R.id.viewpager);
            ll_index_container = (LinearLayout) itemView.findViewById(R.id.ll_index_container);
        }
    }


    /**
     * Holder for section title rows. The click listener in onBindViewHolder reads the adapter's
     * choiceSectionBean, not the one stored here at creation.
     */
    class ItemTitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * 标题
         */
        private TextView choice_title_tv;
        private TextView more_tv;
        private ImageView image;
        /**
         * Countdown text view; it is also the key in leftTimeMap, so each view has at most one
         * running timer.
         */
        private TextView timeOut;
        final RecycleItemClickListener itemClickListener;
        ChoiceSectionBean choiceSectionBean;

        public ItemTitleViewHolder(View itemView, RecycleItemClickListener itemClickListener, ChoiceSectionBean choiceSectionBean) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            this.choiceSectionBean = choiceSectionBean;
            choice_title_tv = (TextView) itemView.findViewById(R.id.choice_title_tv);
            more_tv = (TextView) itemView.findViewById(R.id.more_tv);
            image = (ImageView) itemView.findViewById(R.id.image);
            timeOut = (TextView) itemView.findViewById(R.id.time_out);
        }
    }


    /**
     * Holder for the single banner image row; views1 is shown and hidden together with the image.
     */
    static class ItemImageViewHolder extends RecyclerView.ViewHolder {
        private View views1;
        private ImageView choice_center_banner_iv;


        public ItemImageViewHolder(View itemView) {
            super(itemView);
            views1 = itemView.findViewById(R.id.views1);
            choice_center_banner_iv = (ImageView) itemView.findViewById(R.id.choice_center_banner_iv);
        }

    }

    /**************************************************
     *  ViewHolder                                     *
     **************************************************/
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Listener that receives the book, its cover bitmap and the section label when the row is
         * tapped.
         */
        private RecycleItemClickListener itemClickListener;
        private View mItemView;
        public ImageView best_choice_book_iv;
        public ImageView baoyue;
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_author, choice_vip_tv;
        private FlowLayout flowLayout;
        private ImageView statusImage;
        private View mViewLine;
        private View mLine;

        public ItemViewHolder(View itemView, RecycleItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mItemView = itemView;
            best_choice_book_iv = (ImageView) itemView.findViewById(R.id.best_choice_book_iv);
            baoyue = (ImageView) itemView.findViewById(R.id.baoyue_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            // The field names differ from the layout ids: tv_content holds the view with id
            // tv_author, and tv_author holds user_name_tv.
            tv_content = (TextView) itemView.findViewById(R.id.tv_author);
            tv_author = (TextView) itemView.findViewById(R.id.user_name_tv);
            choice_vip_tv = (TextView) itemView.findViewById(R.id.choice_vip_tv);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.fl);
            // statusImage shows the finished or ongoing icon chosen from finishflag.
            statusImage = (ImageView) itemView.findViewById(R.id.choice_status_tv);
            // mViewLine is the divider shown only for entries whose section type is 0.
            mViewLine = itemView.findViewById(R.id.line_tv);
            mLine = itemView.findViewById(R.id.line_v);

        }

        /**
         * Row taps are handled by the listener onBindViewHolder sets on mItemView; this holder is
         * never registered as a click listener in the code shown.
         */
        @Override
        public void onClick(View v) {

        }
    }
    /** 四个一组 图片**/
    private void publicMethod(final ItemHoriViewHolder itemHoriViewHolder, final List<List<Book>> listlistBook, boolean allowLoop, final String count_source) {
        //获取当前数据集合数量
        if (listlistBook != null) {  //先处理 数据存在
            // A non-null, non-empty page list shows the pager; an empty or null list hides both
            // the pager and its dots.
            if (listlistBook.size() > 0) {

                itemHoriViewHolder.viewpager.setVisibility(View.VISIBLE);
                itemHoriViewHolder.ll_index_container.setVisibility(View.VISIBLE);

                // A new adapter is built on every bind. When allowLoop is false, the adapter is
                // told to show the free state, swiping is disabled, no dots are drawn and no
                // auto-scroll is scheduled.
                BannerAdapterFour adapter = new BannerAdapterFour(context, listlistBook, count_source);
                if (allowLoop) {
                    adapter.setShowFree(false);
                } else {
                    adapter.setShowFree(true);
                }
                if (allowLoop)
                    itemHoriViewHolder.viewpager.setPagingEnabled(true);
                else
                    itemHoriViewHolder.viewpager.setPagingEnabled(false);
                itemHoriViewHolder.viewpager.setAdapter(adapter);
                if (!allowLoop) {  // 移除指示器
                    itemHoriViewHolder.ll_index_container.removeAllViews();
                } else {  //设置自动滚动与全拖动滑动效果
                    itemHoriViewHolder.ll_index_container.removeAllViews();
                    addIndicatorImageViews(listlistBook.size(), itemHoriViewHolder.ll_index_container);
                    // Resetting to page 0 keeps the pager in step with dot 0, which
                    // addIndicatorImageViews enables.
                    itemHoriViewHolder.viewpager.setCurrentItem(0);
                    if (allowLoop) {
                        itemHoriViewHolder.viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                                                 @Override
                                                                                 public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                                                                     //将图片张数转换为下标
                                                                                     refreshPoint(position % listlistBook.size());
                                                                                     // The same debounce as the banner pager: each scroll
                                                                                     // callback drops the pending HOME_AD_RESULT message
                                                                                     // and posts a new one 3000 ms later. With 3 pages,
                                                                                     // page 5 lights dot 2.
                                                                                     if (mHandler.hasMessages(HOME_AD_RESULT)) {
                                                                                         mHandler.removeMessages(HOME_AD_RESULT);
                                                                                     }
                                                                                     mHandler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);
                                                                                 }

                                                                                 @Override
                                                                                 public void onPageSelected(int position) {
                                                                                 }

                                                                                 @Override
                                                                                 public void onPageScrollStateChanged(int state) { //当页面滑动时候，停下定时器
                                                                                     // A drag cancels the pending advance, and the next
                                                                                     // scroll callback posts it again.
                                                                                     if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                                                                                         if (mHandler.hasMessages(HOME_AD_RESULT)) {
                                                                                             mHandler.removeMessages(HOME_AD_RESULT);
                                                                                         }
                                                                                     }
                                                                                 }

                                                                                 // Enables only the dot at pos; an out-of-range pos
                                                                                 // leaves every dot disabled.
                                                                                 private void refreshPoint(int pos) {
                                                                                     if (itemHoriViewHolder.ll_index_container != null) {
                                                                                         for (int i = 0; i < itemHoriViewHolder.ll_index_container.getChildCount(); i++) {
                                                                                             itemHoriViewHolder.ll_index_container.getChildAt(i).setEnabled(false);
                                                                                             if (i == pos)
                                                                                                 itemHoriViewHolder.ll_index_container.getChildAt(i).setEnabled(true);
                                                                                         }
                                                                                     }
                                                                                 }
                                                                             }
                        );
                        // Starts auto-scroll for this pager when it binds.
                        mHandler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);
                    }
                }

            } else {
                itemHoriViewHolder.viewpager.setVisibility(View.GONE);
                itemHoriViewHolder.ll_index_container.setVisibility(View.GONE);
            }
        } else {
            itemHoriViewHolder.viewpager.setVisibility(View.GONE);
            itemHoriViewHolder.ll_index_container.setVisibility(View.GONE);
        }

    }

    /**
     * 广告指示器
     * size  指示器数量
     * llIndexContainer 指示器繁殖容器
     */
    private void addIndicatorImageViews(int size, LinearLayout llIndexContainer) {
        // The null check guards only the clear; when size is greater than 0, addView still needs a
        // non-null container.
        if (llIndexContainer != null)
            llIndexContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(context);
            //初始化存放指示小点的容器
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 7),
                    DensityUtil.dip2px(context, 7));
            // Each dot is 7 dp square, with a 7 dp left gap on every dot except the first. Three
            // dots therefore span 3×7 + 2×7 = 35 dp.
            if (i != 0) {
                lp.leftMargin = DensityUtil.dip2px(context, 7);
            } // 广告点左边距
            iv.setLayoutParams(lp);// 设置布局参数
            iv.setBackgroundResource(R.drawable.xml_round_orange_grey_sel);// 设置指示器颜色
            // All dots start disabled and dot 0 is then enabled, so the enabled state marks the
            // current page.
            iv.setEnabled(false);// 默认全部不可选，
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            if (i == 0) {
                iv.setEnabled(true);// 将第0位设置为选中
            }
            //添加新增的指示点
            llIndexContainer.addView(iv);
        }
    }

    @Override
    public int getItemCount() {
        // While a bean is set, getListAll must return a non-null list, because its size is read
        // directly.
        return choiceSectionBean != null ? choiceSectionBean.getListAll().size() : 0;
    }


    /**
     * Sums one measured height per row of four items, measuring only the first item of each row,
     * then adds 80 px and applies 10 px margins. With 8 items, it measures items 0 and 4, giving
     * h0 + h4 + 80. The column count is fixed at 4, whatever the grid's own setting.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int col = 4;
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i += col) {
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each item reports its
                // natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // The cast below requires the GridView's params to be MarginLayoutParams or a subclass
            // of it.
            params.height = totalHeight + 80;
            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
            listView.setLayoutParams(params);
        }

    }
}
