/*
 * Backs a RecyclerView list of books, filling one inflated row per Book from the shared public
 * list. onCreateViewHolder builds an ItemViewHolder, which looks up the row views once and
 * attaches the click listener. onBindViewHolder fills those views on each bind and starts the
 * cover load. A click passes the book and its current cover bitmap to the listener set through
 * setSlideViewOnItemClick, and does nothing while no listener is set.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.intel.SlideViewOnItemClick;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 名称：BookRoomRecyViewAdapter
 * 描述：书屋列表展示
 *
 */
public class BookRoomRecyViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both binding and the click handler read this list, so replace or change it only together
     * with a notify call on the adapter.
     */
    public List<Book> list;
    private SlideViewOnItemClick slideViewOnItemClick;
    private Context context;


    public SlideViewOnItemClick getSlideViewOnItemClick() {
        return slideViewOnItemClick;
    }

    public void setSlideViewOnItemClick(SlideViewOnItemClick slideViewOnItemClick) {
        this.slideViewOnItemClick = slideViewOnItemClick;
    }

    public BookRoomRecyViewAdapter(List<Book> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.book_room_recycle_item, parent, false));
        return holder;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            best_choice_book_iv = (ImageView) itemView.findViewById(R.id.best_choice_book_iv);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            //最近更新
            tv_updatelast = (TextView) itemView.findViewById(R.id.tv_updatelast);
            //作者
            tv_author = (TextView) itemView.findViewById(R.id.tv_content);
            //字数
            tv_words = (TextView) itemView.findViewById(R.id.tv_words);
            tv_updatetime = (TextView) itemView.findViewById(R.id.tv_updatetime);
            baoyue = (ImageView) itemView.findViewById(R.id.baoyue_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The book is read at one below the adapter position, so adapter position 3
                    // gives list.get(2), while binding uses the position unchanged.
                    Book book = list.get(getAdapterPosition() - 1);
                    if (slideViewOnItemClick != null) {
                        // The cover is passed only when the image view holds a BitmapDrawable that
                        // has a bitmap. If the drawable or its bitmap is null, the listener gets
                        // null.
                        BitmapDrawable drawable = (BitmapDrawable) best_choice_book_iv.getDrawable();
                        if (drawable != null) {
                            Bitmap bm = drawable.getBitmap();
                            if (bm != null) {
                                slideViewOnItemClick.onSlidItemClick(book, bm);
                            }else{
                                slideViewOnItemClick.onSlidItemClick(book, null);
                            }
                        }else{
                            slideViewOnItemClick.onSlidItemClick(book, null);
                        }

                    }
                }
            });
        }

        public ImageView best_choice_book_iv;
        public ImageView baoyue;
        //标题
        private TextView tv_title;
        //最近更新
        private TextView tv_updatelast;
        //作者
        private TextView tv_author;
        //字数
        private TextView tv_words;
        //更新时间
        private TextView tv_updatetime;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Book book = list.get(position);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Only the "1" value hides the icon; any other value shows it.
        if (book.getBookMark().equals("1")) {
            itemViewHolder.baoyue.setVisibility(View.GONE);
        } else {
            itemViewHolder.baoyue.setVisibility(View.VISIBLE);
        }
        //作者
        itemViewHolder.tv_author.setText("作者：" + book.getAuthor());
        //标题
        itemViewHolder.tv_title.setText(book.getTitle());
        //最近更新
        itemViewHolder.tv_updatelast.setText("最近更新：" + book.getLatest_chapter());
        String WordTotal = "";
        // Counts above 10000 are shown in units of 万 with one truncated decimal. For 123456:
        // 123456 / 10000 = 12, 123456 % 10000 = 3456, and 3456 / 1000 = 3, giving "12.3万". A count
        // of exactly 10000 falls to the else branch and shows as "10000".
        if (book.getWordtotal() > 10000) {
            WordTotal = book.getWordtotal() / 10000 + "." + String.valueOf(book.getWordtotal() % 10000 / 1000) + "万";
        } else {
            WordTotal = book.getWordtotal() + "";
        }
        //字数
        itemViewHolder.tv_words.setText("字数：" + WordTotal);
        itemViewHolder.tv_updatetime.setText("更新时间：" + book.getLastupdate());
        //图片采取Picasso加载
        Picasso.with(context).load(book.getImagefname()).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(itemViewHolder.best_choice_book_iv, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                // On failure the same URL goes to PicassoUtil.loadErrorReload with a count of 4,
                // using this row's own image view and book.
                PicassoUtil.loadErrorReload(context, itemViewHolder.best_choice_book_iv, book.getImagefname(),4);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Unlike the click handler, the count has no offset, so it equals the list size.
        return list.size();
    }
}
