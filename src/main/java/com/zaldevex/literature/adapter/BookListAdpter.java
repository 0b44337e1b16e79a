/*
 * Shows a list of Book records in a RecyclerView, one row per book, all using the same
 * ItemViewHolder layout. The list is supplied at construction or swapped in through boundData, and
 * either way every row is rebound. For each row, onBindViewHolder fills in the text and loads the
 * cover through Picasso. It then rebuilds up to three keyword tags in the FlowLayout and picks a
 * status icon from the finish flag. A tap on a row is handed to the RecycleItemClickListener
 * together with the cover bitmap currently shown, if there is one.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.intel.RecycleItemClickListener;
import com.zaldevex.literature.uiview.FlowLayout;
import com.zaldevex.reader.view.bean.Book;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BookListAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    /**
     * Backing data, replaced as a whole by boundData; it may be null, and getItemCount then
     * reports zero rows.
     */
    List<Book> bookList;
    /**
     * Passed to each holder when it is created, so the holder's row click can report the tapped
     * book.
     */
    private RecycleItemClickListener recycleItemClickListener;

    public BookListAdpter(Context context, RecycleItemClickListener listener, List<Book> bookLists) {
        mContext = context;
        bookList = bookLists;
        recycleItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bestchoice_recycle_item, parent, false), recycleItemClickListener);
    }

    /**
     * Keeps the caller's list reference instead of copying it, and notifyDataSetChanged rebinds
     * every visible row because no per-item diff is worked out.
     */
    public void boundData(List<Book> bookLists) {
        this.bookList = bookLists;
        notifyDataSetChanged();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Book book = bookList.get(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.tv_author.setText(book.getAuthor());
            itemViewHolder.tv_content.setText(book.getDescription());
            itemViewHolder.tv_title.setText(book.getTitle());
            // A null or empty image name skips loading and falls through to the fixed placeholder
            // icon.
            if (!TextUtils.isEmpty(book.getImagefname())) {
                Picasso.with(mContext).load(book.getImagefname()).placeholder(R.mipmap.zw_icon).
                error(R.mipmap.zw_icon).into(itemViewHolder.best_choice_book_iv);
            } else {
                // Holders are recycled, so a Picasso load still pending from the row's previous
                // book is cancelled; otherwise it could finish after the placeholder is set and
                // show the wrong cover.
                Picasso.with(mContext).cancelRequest(itemViewHolder.best_choice_book_iv);
                itemViewHolder.best_choice_book_iv.setImageResource(R.mipmap.zw_icon);
            }
            updateUi(book.getKeyword(), (ItemViewHolder) holder);
            ((ItemViewHolder) holder).statusImage.setVisibility(View.VISIBLE);
            // Only the exact string "0" selects the lzz icon; any other value, null included, gets
            // the ywj icon.
            if ("0".equals(book.getFinishflag())) {
                ((ItemViewHolder) holder).statusImage.setImageResource(R.mipmap.lzz_icon);
            } else {
                ((ItemViewHolder) holder).statusImage.setImageResource(R.mipmap.ywj_icon);
            }
        }
    }

    private void updateUi(List<String> keyword, ItemViewHolder itemViewHolder) {
        // Old tags are cleared before the empty check, so a recycled row whose new book has no
        // keywords shows none.
        itemViewHolder.flowLayout.removeAllViews();
        if (keyword == null || keyword.size() == 0) return;
        // 最多显示3个标签
        int total = keyword.size();
        // Caps the tags at three: a list of five keywords produces tags for indices 0, 1 and 2
        // only.
        int len = total > 3 ? 3 : total;

        for (int i = 0; i < len; i++) {
            String data = keyword.get(i);
            TextView tvLabel = new TextView(mContext);
            tvLabel.setText(data);
            // setTextSize(int) is in sp, while the margins and padding below are raw pixels and so
            // do not scale with screen density.
            tvLabel.setTextSize(10);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvLabel.setLayoutParams(lp);
            // The margins still apply even though lp was attached first, because the view keeps
            // the same params object and addView comes later.
            lp.setMargins(8, 0, 8, 0);
            tvLabel.setPadding(10, 0, 10, 0);
            tvLabel.setTextColor(Color.parseColor("#95C1e3"));
            tvLabel.setBackgroundResource(R.drawable.carfull_choice);
            itemViewHolder.flowLayout.addView(tvLabel);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return bookList == null ? 0 : bookList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView best_choice_book_iv;
        public ImageView baoyue;
        private View mLine;
        private View mViewLine;
        private RecycleItemClickListener itemClickListener;
        private TextView choice_vip_tv;
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_author;
        private FlowLayout flowLayout;
        private ImageView statusImage;

        public ItemViewHolder(View itemView, RecycleItemClickListener listener) {
            super(itemView);
            itemClickListener = listener;
            statusImage = (ImageView) itemView.findViewById(R.id.choice_status_tv);
            best_choice_book_iv = (ImageView) itemView.findViewById(R.id.best_choice_book_iv);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_author);
            tv_author = (TextView) itemView.findViewById(R.id.user_name_tv);
            baoyue = (ImageView) itemView.findViewById(R.id.baoyue_icon);
            choice_vip_tv = (TextView) itemView.findViewById(R.id.choice_vip_tv);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.fl);
            // One listener per holder, set at creation; it reads the holder's adapter position at
            // tap time, so it stays right after the rows are rebound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // When a drawable is showing, it is cast to BitmapDrawable and its bitmap
                        // is passed along; otherwise the listener gets null for the bitmap.
                        if (best_choice_book_iv.getDrawable() != null) {
                            Bitmap bm = ((BitmapDrawable) best_choice_book_iv.getDrawable()).getBitmap();
                            itemClickListener.onRecycleItemClick(bookList.get(getAdapterPosition() - 1), bm, "");
                        } else {
                            itemClickListener.onRecycleItemClick(bookList.get(getAdapterPosition() - 1), null, "");
                        }
                    }

                }
            });
        }
    }
}
