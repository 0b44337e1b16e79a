/*
 * Feeds a RecyclerView with one flat list of Book entries from PackYearMonthBean.getListAll(),
 * where each Book's own view type chooses a section title, a nested grid, a banner or a book row.
 * The constructor builds one BestChoiceGridViewAdapter over getPackMonth(), and every grid row
 * reuses that same instance. boundData replaces the bean, pushes the new month list into the grid
 * adapter and then refreshes the whole list. onBindViewHolder branches on the holder class. It
 * fills book rows, with keyword chips from updateUi. It wires banners to open a web page or a
 * detail screen, and title rows to open a pay page or the login screen.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.activity.LoginActivity;
import com.zaldevex.literature.bean.PackYearMonthBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.comstant.ConstantViewType;
import com.zaldevex.literature.intel.RecycleItemClickListener;
import com.zaldevex.literature.uiview.FlowLayout;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PackRecycleViewAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source of every row. It may be null, in which case getItemCount reports zero and
     * getItemViewType falls back to 0.
     */
    PackYearMonthBean packYearMonthBean;
    private Context context;
    private RecycleItemClickListener recycleItemClickListener;

    public PackRecycleViewAdapter2(PackYearMonthBean packYearMonthBean, Context context, RecycleItemClickListener recycleItemClickListener) {
        this.recycleItemClickListener = recycleItemClickListener;
        this.context = context;
        this.packYearMonthBean = packYearMonthBean;
        // Built once here, so packYearMonthBean must be non-null at construction. Later data
        // reaches this grid adapter only through boundData.
        bestChoiceGridViewAdapter = new BestChoiceGridViewAdapter(packYearMonthBean.getPackMonth(), context, "", "");
    }

    /**
     * Maps each of the four ConstantViewType values to its own layout and holder class. The type
     * arrives from getItemViewType, which reads it from the Book at that position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ConstantViewType.RECOMMEND_VIEW) {
            viewHolder = new RecommendItemViewHodler(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_title_layout_item_copy, parent, false));
        } else if (viewType == ConstantViewType.GRIDVIEW) {
            viewHolder = new ItemGridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.best_choice_grid_item, parent, false));
        } else if (viewType == ConstantViewType.IMAGE) {
            viewHolder = new ItemImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bestchoice_recycle_item_image, parent, false));
        } else if (viewType == ConstantViewType.ITEM) {
            viewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bestchoice_recycle_item, parent, false), recycleItemClickListener);
        }
        return viewHolder;
    }

    /**
     * Swaps in new data. The shared grid adapter gets the new month list before
     * notifyDataSetChanged, so grid rows bound afterwards show it.
     */
    public void boundData(PackYearMonthBean packYearMonthBean) {
        this.packYearMonthBean = packYearMonthBean;
        if (bestChoiceGridViewAdapter != null) {
            bestChoiceGridViewAdapter.boundData(packYearMonthBean.getPackMonth());
        }
        notifyDataSetChanged();
    }
    BestChoiceGridViewAdapter bestChoiceGridViewAdapter;

    /**
     * Dispatches on the holder class made in onCreateViewHolder. Every branch reads the same Book,
     * held final so the click listeners below still see it when they fire.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes getListAll() directly, the same list that getItemViewType and
        // getItemCount read.
        final Book book = packYearMonthBean.getListAll().get(position);
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The badge is hidden only when getBookMark() is exactly "1"; any other value shows
            // it. getBookMark() must be non-null here, since equals is called on it.
            if (book.getBookMark().equals("1")) {
                itemViewHolder.baoyue.setVisibility(View.GONE);
            } else {
                itemViewHolder.baoyue.setVisibility(View.VISIBLE);
            }
            itemViewHolder.tv_author.setText(book.getAuthor());
            itemViewHolder.tv_content.setText(book.getDescription());
            itemViewHolder.tv_title.setText(book.getTitle());
            // Placeholder and error image are both zw_icon. On failure,
            // PicassoUtil.loadErrorReload is asked to load the same URL again, with 4 as its last
            // argument.
            Picasso.with(context).load(book.getImagefname()).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(itemViewHolder.best_choice_book_iv, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    PicassoUtil.loadErrorReload(context, itemViewHolder.best_choice_book_iv, book.getImagefname(), 4);
                }
            });
            // Rebuilds the keyword chips. updateUi clears the old chips first, because this holder
            // may have shown another book before.
            updateUi(book.getKeyword(), itemViewHolder);
            // The divider line shows only for section type 0; every other value hides it.
            if (book.getSecitonType() == 0) {
                itemViewHolder.mViewLine.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.mViewLine.setVisibility(View.GONE);
            }
            itemViewHolder.statusImage.setVisibility(View.VISIBLE);
            // A finishflag of "0" picks lzz_icon. Any other value, null included, picks ywj_icon,
            // because the constant is the receiver of equals.
            if ("0".equals(book.getFinishflag())) {
                itemViewHolder.statusImage.setImageResource(R.mipmap.lzz_icon);
            } else {
                itemViewHolder.statusImage.setImageResource(R.mipmap.ywj_icon);
            }

        } else if (holder instanceof ItemImageViewHolder) {
            final ItemImageViewHolder itemImageViewHolder = (ItemImageViewHolder) holder;
            // Without a banner link, the default smallbanner_bj image is set directly and the
            // click listener below does nothing.
            if (book.getBannerLink() != null) {
                Picasso.with(context).load(book.getBannerLink().getCoverimg()).placeholder(R.mipmap.smallbanner_bj).error(R.mipmap.smallbanner_bj).into(itemImageViewHolder.choice_center_banner_iv, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        PicassoUtil.loadErrorReload(context, itemImageViewHolder.choice_center_banner_iv, book.getBannerLink().getCoverimg(), 4);
                    }
                });
            } else {
                itemImageViewHolder.choice_center_banner_iv.setImageResource(R.mipmap.smallbanner_bj);
            }
            itemImageViewHolder.choice_center_banner_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored unless both the link and its article id exist. An id of
                    // "0" opens the link's URL and title in AdvActivity; any other id goes to
                    // DetailActivity.
                    if (book.getBannerLink() != null && book.getBannerLink().getArticleid() != null) {
                        Intent intent = new Intent();
                        if (book.getBannerLink().getArticleid().equals("0")) {
                            intent.putExtra("title", book.getBannerLink().getTitle());
                            intent.putExtra("url", book.getBannerLink().getLink());
                            intent.setClass(context, AdvActivity.class);
                            context.startActivity(intent);
                        } else {
                            // The Book sent to DetailActivity carries only the article id.
                            // Integer.parseInt needs a numeric id, for example "1024" gives 1024,
                            // and throws NumberFormatException otherwise.
                            Book _book = new Book();
                            _book.setArticleid(Integer.parseInt(book.getBannerLink().getArticleid()));
                            Bundle bundle = new Bundle();
                            intent.putExtra("book", _book);
                            intent.putExtras(bundle);
                            intent.setClass(context, DetailActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        } else if (holder instanceof RecommendItemViewHodler) {
            RecommendItemViewHodler itemRecemmendViewHolder = (RecommendItemViewHodler) holder;
            itemRecemmendViewHolder.title_tv.setText(book.getTitleName());
            itemRecemmendViewHolder.title_rigth_tv.setText(book.getTitleRigthName());
            itemRecemmendViewHolder.title_rigth_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null CommonApp.user counts as signed in. Otherwise LoginActivity opens
                    // with isOtherLogin false instead of the pay page.
                    if (CommonApp.user != null) {
                        Intent intent = new Intent();
                        // Both branches open the same pay page in AdvActivity, and only the source
                        // extra differs. It is monthpay when the title equals this fixed text and
                        // yearpay for any other title.
                        if (book.getTitleName().equals("包月专区")) {
                            intent.putExtra("url", "https://api.reader.example/pay/payIndexH5");
                            intent.putExtra("source", "monthpay");
                            intent.putExtra("title", "充值");
                            intent.setClass(context, AdvActivity.class);
                            context.startActivity(intent);
                        } else {
                            intent.putExtra("url", "https://api.reader.example/pay/payIndexH5");
                            intent.putExtra("source", "yearpay");
                            intent.putExtra("title", "充值");
                            intent.setClass(context, AdvActivity.class);
                            context.startActivity(intent);
                        }

                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("isOtherLogin", false);//不是第三方登陆
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (holder instanceof ItemGridViewHolder) {
            ItemGridViewHolder itemGridViewHolder = (ItemGridViewHolder) holder;
            // Every grid row gets the same adapter instance, so all grid rows show the month list
            // last given to the constructor or to boundData.
            itemGridViewHolder.gridView.setAdapter(bestChoiceGridViewAdapter);
            // Replaces the grid's layout height with a fixed value computed from its items, before
            // the adapter is told to refresh.
            setListViewHeightBasedOnChildren(itemGridViewHolder.gridView);
            bestChoiceGridViewAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Estimates the grid height by assuming 4 columns: it measures the first item of each row and
     * adds a fixed 80 px. For example, 10 items give i = 0, 4 and 8, which is three rows; at 100
     * px each the height becomes 300 + 80 = 380. Nothing changes if the grid has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Column count used as the loop stride. It must match the grid's real column count, or the
        // number of rows measured comes out wrong.
        int n = 4;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i = i + n) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        // These layout params must be MarginLayoutParams for the margin cast below to succeed; it
        // sets 10 px on every side.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 20 * 4 is a fixed allowance of 80 px added to the summed row heights, whatever the row
        // count.
        params.height = totalHeight + 20 * 4;

        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }


    /**
     * Returns 0 while there is no bean. Otherwise it returns the stored view type of the Book at
     * that position.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (packYearMonthBean != null) {
            Book _book = packYearMonthBean.getListAll().get(position);
            type = _book.getViewType();
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return (packYearMonthBean == null) ? 0 : packYearMonthBean.getListAll().size();
    }

    /**
     * Book row holder that keeps its child views, so onBindViewHolder and updateUi can fill them
     * without looking them up again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView baoyue;
        public ImageView best_choice_book_iv;
        private TextView tv_content;
        private TextView tv_title;
        private RecycleItemClickListener itemClickListener;
        private TextView choice_vip_tv;
        private TextView tv_author;
        private View mLine;
        private View mViewLine;
        private FlowLayout flowLayout;
        private ImageView statusImage;

        public ItemViewHolder(View itemView, RecycleItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            best_choice_book_iv = (ImageView) itemView.findViewById(R.id.best_choice_book_iv);
            baoyue = (ImageView) itemView.findViewById(R.id.baoyue_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            // tv_content is bound to the view with id tv_author, and tv_author to user_name_tv.
            // The description therefore appears in the tv_author view and the author in
            // user_name_tv.
            tv_content = (TextView) itemView.findViewById(R.id.tv_author);
            tv_author = (TextView) itemView.findViewById(R.id.user_name_tv);
            choice_vip_tv = (TextView) itemView.findViewById(R.id.choice_vip_tv);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.fl);
            statusImage = (ImageView) itemView.findViewById(R.id.choice_status_tv);
            // Row clicks pass the listener the Book at getAdapterPosition() - 1 in getListAll(),
            // plus null and an empty string. Nothing is sent when no listener was given.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onRecycleItemClick(packYearMonthBean.getListAll().get(getAdapterPosition() - 1), null, "");
                    }
                }
            });
            mViewLine = itemView.findViewById(R.id.line_tv);
            mLine = itemView.findViewById(R.id.line_v);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Section title row. title_rigth_tv is both the right-hand label and the click target wired in
     * onBindViewHolder.
     */
    static class RecommendItemViewHodler extends RecyclerView.ViewHolder {
        private TextView title_tv;
        private final TextView title_rigth_tv;

        public RecommendItemViewHodler(View itemView) {
            super(itemView);
            title_tv = (TextView) itemView.findViewById(R.id.recommend_title_name);
            title_rigth_tv = (TextView) itemView.findViewById(R.id.recommend_title_rigth_name);
        }
    }

    /**
     * Holds the GridView that receives the shared grid adapter on each bind.
     */
    static class ItemGridViewHolder extends RecyclerView.ViewHolder {
        private GridView gridView;

        public ItemGridViewHolder(View itemView) {
            super(itemView);
            gridView = (GridView) itemView.findViewById(R.id.gridview);
        }


    }

    /**
     * Holds the banner image, which both shows the cover and takes banner clicks.
     */
    static class ItemImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView choice_center_banner_iv;

        public ItemImageViewHolder(View itemView) {
            super(itemView);
            choice_center_banner_iv = (ImageView) itemView.findViewById(R.id.choice_center_banner_iv);
        }
    }


    /**
     * Fills the row's FlowLayout with up to three keyword chips; five keywords, for example, give
     * chips for the first three only. A null or empty list leaves the layout empty, because it is
     * cleared before the check.
     */
    private void updateUi(List<String> keyword, ItemViewHolder itemViewHolder) {
        itemViewHolder.flowLayout.removeAllViews();
        if (keyword == null || keyword.size() == 0) {
            return;
        }
        int length = keyword.size();
        if (length > 3) {
            length = 3;
        }
        for (int i = 0; i < length; i++) {
            //循环从数据源中获取每一个实体类的对象
            final String data = keyword.get(i);
            //动态设置textView的风格属性
            TextView view = new TextView(context);
            view.setText(data);
            view.setTextSize(10);
            //宽 高
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //设置布局属性
            view.setLayoutParams(lp);
            // The margins go on the params object already attached to the view, so they take
            // effect when the chip is laid out.
            lp.setMargins(8, 0, 8, 0);
            view.setPadding(10, 0, 10, 0);
            //设置文本颜色
            view.setTextColor(Color.parseColor("#95C1e3"));
            // Each chip is a 10 sp TextView with the carfull_choice background, a fixed text color
            // and 10 px of side padding.
            view.setBackgroundResource(R.drawable.carfull_choice);
            //将每一个子View加入到流式布局中
            itemViewHolder.flowLayout.addView(view);
        }
    }
}
