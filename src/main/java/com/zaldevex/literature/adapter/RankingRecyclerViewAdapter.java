/*
 * Lists Book entries in a RecyclerView as ranking rows, with a medal image on the first three
 * positions. onBindViewHolder fills the author, description, title, cover image, up to three
 * keyword tags and a status image. Depending on the is_show mode given to the constructor, it also
 * fills a vote-count label. The book list is swapped wholesale through setBookList. Each row's
 * click reads the book from that list at the holder's current adapter position and hands it to the
 * click listener, together with the cover bitmap when one is shown.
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
import com.zaldevex.reader.view.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class RankingRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before setBookList is called.
     */
    private List<Book> bookList = new ArrayList<>();
    private RecycleItemClickListener recycleItemClickListener;
    /**
     * Mode for the vote label: "1" shows book.star, "2" shows getVoters(), and anything else hides
     * it. It must be non-null because equals is called on it in every bind.
     */
    private String is_show;

    public RankingRecyclerViewAdapter(Context context, RecycleItemClickListener itemClickListener, String is_show) {
        this.context = context;
        this.is_show = is_show;
        this.recycleItemClickListener = itemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row keeps its XML layout
        // params while RecyclerView does the attaching.
        RecyclerView.ViewHolder holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_recycle_item, parent, false), this.recycleItemClickListener);
        return holder;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Book book = bookList.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // A bookMark of "1" hides the baoyue icon and any other value shows it. Both branches set
        // visibility because rows are recycled.
        if (book.getBookMark().equals("1")) {
            itemViewHolder.baoyue.setVisibility(View.GONE);
        } else {
            itemViewHolder.baoyue.setVisibility(View.VISIBLE);
        }
        // Hidden first so a recycled row never keeps a previous book's label when the branches
        // below do not show it.
        itemViewHolder.overts.setVisibility(View.GONE);
        if (is_show.equals("1")) {
            if (!TextUtils.isEmpty(book.star)) {
                itemViewHolder.overts.setVisibility(View.VISIBLE);
                String voters = "";
                // Above 10000, the count is truncated, not rounded, to one decimal of
                // ten-thousands. For example, "123456" gives 12 and 3456/1000 = 3, so "12.3万".
                // Exactly 10000 takes the else branch and shows as-is. book.star must parse as an
                // int.
                if (Integer.parseInt(book.star) > 10000) {
                    // shown in units of 10,000 with one decimal place
                    voters = Integer.parseInt(book.star) / 10000 + "." + String.valueOf(Integer.parseInt(book.star) % 10000 / 1000) + "万";
                } else {
                    voters = book.star + "";
                }
                itemViewHolder.overts.setText(context.getString(R.string.vote_month) + ": " + voters);
            }
        } else if (is_show.equals("2")) {
            // This mode checks book.star for emptiness but formats the number from getVoters(),
            // using the same one-decimal ten-thousands rule.
            if (!TextUtils.isEmpty(book.star)) {
                itemViewHolder.overts.setVisibility(View.VISIBLE);
                String voters = "";
                if (book.getVoters() > 10000) {
                    voters = book.getVoters() / 10000 + "." + String.valueOf(book.getVoters() % 10000 / 1000) + "万";
                } else {
                    voters = book.getVoters() + "";
                }
                itemViewHolder.overts.setText("推荐票: " + voters);
            }
        } else {
            itemViewHolder.overts.setVisibility(View.GONE);
        }

        itemViewHolder.tv_author.setText(book.getAuthor());
        itemViewHolder.tv_content.setText(book.getDescription());
        itemViewHolder.tv_title.setText(book.getTitle());
        // The cover is loaded through PicassoUtil with R.mipmap.zw_icon as its default-image
        // argument.
        PicassoUtil.setPiscassoLoadImage(context, book.getImagefname(), R.mipmap.zw_icon, itemViewHolder.best_choice_book_iv);
        this.updateUi(book.getKeyword(), itemViewHolder);
        // Positions 0, 1 and 2 show medal images. Every later position hides mIcon, so a recycled
        // row loses a medal it showed before.
        if (position == 0) {
            itemViewHolder.mIcon.setVisibility(View.VISIBLE);
            itemViewHolder.mIcon.setImageResource(R.mipmap.one);
        }
        if (position == 1) {
            itemViewHolder.mIcon.setVisibility(View.VISIBLE);
            itemViewHolder.mIcon.setImageResource(R.mipmap.two);
        }
        if (position == 2) {
            itemViewHolder.mIcon.setVisibility(View.VISIBLE);
            itemViewHolder.mIcon.setImageResource(R.mipmap.three);
        }
        if (position > 2) {
            itemViewHolder.mIcon.setVisibility(View.GONE);
        }

        // "0".equals is null-safe, so a null or any other finish flag gets the ywj_icon image.
        if ("0".equals(book.getFinishflag())) {
            itemViewHolder.statusImage.setImageResource(R.mipmap.lzz_icon);
        } else {
            itemViewHolder.statusImage.setImageResource(R.mipmap.ywj_icon);
        }
    }

    /**
     * Rebuilds the keyword tags. It clears the FlowLayout first because the holder may still carry
     * a previous book's tags, then adds one TextView for each of the first three keywords at most.
     * A null or empty list leaves the layout empty.
     */
    private void updateUi(List<String> keyword, ItemViewHolder itemViewHolder) {
        itemViewHolder.flowLayout.removeAllViews();

        if (null != keyword && keyword.size() != 0) {
            int length = keyword.size();
            if (length > 3) {
                length = 3;
            }
            for (int i = 0; i < length; i++) {
                String data = keyword.get(i);
                TextView view = new TextView(context);
                view.setText(data);
                view.setTextSize(10);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(lp);
                // Margins are set after setLayoutParams on the same LayoutParams object, so they
                // still apply. Margins and padding are in pixels, while setTextSize(10) is in sp.
                lp.setMargins(8, 0, 8, 0);
                view.setPadding(10, 0, 10, 0);
                view.setTextColor(Color.parseColor("#95C1e3"));
                view.setBackgroundResource(R.drawable.carfull_choice);
                itemViewHolder.flowLayout.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        return bookList.size();
    }

    /**
     * Inner class so the click handler can read the adapter's bookList and listener fields.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private RecycleItemClickListener itemClickListener;
        public ImageView best_choice_book_iv;
        public ImageView baoyue;
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_author;
        private TextView choice_vip_tv;
        private TextView overts;


        private ImageView statusImage;
        private ImageView mIcon;
        private FlowLayout flowLayout;

        public ItemViewHolder(View itemView, RecycleItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            best_choice_book_iv = itemView.findViewById(R.id.best_choice_book_iv);
            baoyue = itemView.findViewById(R.id.baoyue_icon);
            overts = itemView.findViewById(R.id.overts);
            tv_title = itemView.findViewById(R.id.tv_title);
            // tv_content is found by the tv_author id and receives the description, while
            // tv_author uses user_name_tv.
            tv_content = itemView.findViewById(R.id.tv_author);
            tv_author = itemView.findViewById(R.id.user_name_tv);
            choice_vip_tv = itemView.findViewById(R.id.choice_vip_tv);

            flowLayout = itemView.findViewById(R.id.fl);
            mIcon = itemView.findViewById(R.id.image_icon);
            statusImage = itemView.findViewById(R.id.choice_status_tv);
            // The click uses the adapter's listener field, the same instance passed in here. A
            // NO_POSITION adapter position, as while the row is being removed, ends the click.
            // Otherwise the book at the current adapter position is sent along with the cover
            // bitmap (or null when no drawable is set) and an empty string.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recycleItemClickListener != null) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        if (best_choice_book_iv.getDrawable() != null) {
                            Bitmap bm = ((BitmapDrawable) best_choice_book_iv.getDrawable()).getBitmap();
                            recycleItemClickListener.onRecycleItemClick(bookList.get(getAdapterPosition()), bm, "");
                        } else {
                            recycleItemClickListener.onRecycleItemClick(bookList.get(getAdapterPosition()), null, "");
                        }
                    }
                }
            });
        }

    }

    /**
     * Returns the live list, so changes made through it alter what the adapter shows.
     */
    public List<Book> getBookList() {
        return bookList;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so rows change only when
     * something else triggers a refresh or layout.
     */
    public void setBookList(List<Book> bookList) {
        this.bookList = bookList;
    }
}
