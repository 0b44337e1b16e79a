/*
 * Shows a list of Book objects as RecyclerView rows, each with title, author, description, cover
 * image, up to three keyword tags and a badge that is hidden when the bookmark value is "1".
 * onCreateViewHolder hands the adapter's context and list to every ViewHolderItem, so the holders
 * read the same list the adapter binds from. Tapping a row looks up the Book at the row's current
 * adapter position and starts DetailActivity with it under the extra key "book".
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.intel.LookAllCommentListener;
import com.zaldevex.literature.uiview.FlowLayout;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PicassoUtil;

import java.util.List;

public class HotSearchRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private Context context;
    private List<Book> list;

    private LookAllCommentListener lookAllCommentListener;

    public HotSearchRecycleAdapter(Context context, List<Book> list) {
        this.context = context;
        this.list = list;
    }
    public void setLookAllCommentListener(LookAllCommentListener lookAllCommentListener) {
        this.lookAllCommentListener = lookAllCommentListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView attaches the row itself; the holder
        // keeps the adapter's context and list reference for its click handler.
        return new ViewHolderItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.hotsearch_thisweek_recycle_item, parent, false),context,list);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        final Book book = list.get(position);
        ViewHolderItem   itemViewHolder=(ViewHolderItem)holder;
        // equals is called on the returned value, so getBookMark must not be null here; "1" hides
        // the badge and any other value shows it.
        if (book.getBookMark().equals("1")){
            itemViewHolder.baoyue.setVisibility(View.GONE);
        }else {
            itemViewHolder.baoyue.setVisibility(View.VISIBLE);
        }
        itemViewHolder.tv_author.setText(book.getAuthor());
        itemViewHolder.tv_title.setText(book.getTitle());
        // tv_content holds the view with id tv_author, so the description is written there, while
        // the author text goes to the user_name_tv view.
        itemViewHolder.tv_content.setText(book.getDescription());


        PicassoUtil.setPiscassoLoadImage(context, book.getImagefname(), R.mipmap.zw_icon, itemViewHolder.best_choice_book_iv);
        updateUi(book.getKeyword(),itemViewHolder);
        // Comparing from the literal means a null finish flag does not throw; null and every value
        // other than "0" pick ywj_icon.
        if ("0".equals(book.getFinishflag())){
            itemViewHolder.statusImage.setImageResource(R.mipmap.lzz_icon);
        }else {
            itemViewHolder.statusImage.setImageResource(R.mipmap.ywj_icon);
        }
        itemViewHolder.statusImage.setVisibility(View.GONE);

    }
    /***
     * 设置流布局
     *
     * @param keyword
     */
    private void updateUi(List<String> keyword,ViewHolderItem viewHolder) {
        // Holders are reused for other books, so old tags are cleared first; without this, tags
        // from earlier rows would pile up, and a null or empty keyword list leaves the layout
        // empty.
        viewHolder.flowLayout.removeAllViews();
        if (null == keyword || keyword.size() == 0) {
            return;
        }
        int       length = keyword.size();
        // At most three tags are shown: a list of five keywords yields tags for its first three
        // entries only.
        if (length > 3) { length = 3; }
        String    data;
        TextView  mTextView;
        LinearLayout.LayoutParams   lp;

        for (int i = 0; i < length; i++) {
            data = keyword.get(i);
            mTextView = new TextView(context);
            mTextView.setText(data);
            // The single-argument setTextSize takes scaled pixels, while the margins and padding
            // below are raw pixels.
            mTextView.setTextSize(10);
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTextView.setLayoutParams(lp);
            mTextView.setTextColor(Color.parseColor("#95C1e3"));
            // lp is the same object already set on the TextView, so setting margins afterwards
            // still reaches the view before it is added.
            lp.setMargins(8, 0, 8, 0);
            mTextView.setPadding(10, 0, 10, 0);
            mTextView.setBackgroundResource(R.drawable.carfull_choice);
            viewHolder.flowLayout.addView(mTextView);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolderItem extends RecyclerView.ViewHolder {
        private TextView tv_title,tv_content,tv_author;
        private ImageView best_choice_book_iv,statusImage,baoyue;
        private FlowLayout flowLayout;
        Context mContext;
        List<Book> list;

        public ViewHolderItem(View itemView,Context mContext,List<Book> list) {
            super(itemView);
            this.mContext=mContext;
            this.list=list;
            statusImage =itemView.findViewById(R.id.choice_status_tv);
            best_choice_book_iv=itemView.findViewById(R.id.best_choice_book_iv);
            baoyue =itemView.findViewById(R.id.baoyue_icon);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_content=itemView.findViewById(R.id.tv_author);
            tv_author=itemView.findViewById(R.id.user_name_tv);
            flowLayout=itemView.findViewById(R.id.fl);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    // NO_POSITION comes back when the row is no longer bound to a data position,
                    // for example while it is being removed, and indexing the list with it would
                    // throw.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The row is looked up by its current adapter position in the list it shares
                    // with the adapter.
                    intent.putExtra("book", list.get(pos));
                    intent.putExtras(bundle);
                    intent.setClass(mContext, DetailActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
