/*
 * Supplies rows of Book items to an AdapterView, reusing row views through a ViewHolder stored as
 * each row's tag. Each getView call binds the cover image, a mark icon, the title, author and
 * description, and up to three keyword tags added to a FlowLayout. The item-click and delete
 * listeners are only stored and exposed through getters and setters; nothing in this class calls
 * them.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.intel.SlideViewDeleteListener;
import com.zaldevex.literature.intel.SlideViewOnItemClick;
import com.zaldevex.literature.uiview.FlowLayout;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SubSlideAdapter extends BaseAdapter {

    /**
     * Held by reference and must be non-null, since getCount calls size() on it. The caller must
     * call notifyDataSetChanged after changing it.
     */
    private List<Book> bookList;
    private Context context;
    private LayoutInflater mInflater;
    private SlideViewOnItemClick slideViewOnItemClick;

    public SlideViewOnItemClick getSlideViewOnItemClick() {
        return slideViewOnItemClick;
    }

    public void setSlideViewOnItemClick(SlideViewOnItemClick slideViewOnItemClick) {
        this.slideViewOnItemClick = slideViewOnItemClick;
    }

    private SlideViewDeleteListener slideViewDeleteListener;

    public SlideViewDeleteListener getSlideViewDeleteListener() {
        return slideViewDeleteListener;
    }

    public void setSlideViewDeleteListener(SlideViewDeleteListener slideViewDeleteListener) {
        this.slideViewDeleteListener = slideViewDeleteListener;
    }

    public SubSlideAdapter(List<Book> list, Context context) {
        bookList = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bookList.size();
    }

    @Override
    public Object getItem(int position) {
        return bookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Book book = bookList.get(position);
        final ViewHolder viewHolder;
        // With a null root, layout_* attributes on the inflated layout's root element are not
        // turned into LayoutParams.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sub_slid_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // isBlank treats null, empty and whitespace-only names alike, so all of them get the
        // default icon without a load.
        if (!StringUtils.isBlank(book.getImagefname())) {
            Picasso.with(context).load(book.getImagefname())
                    .placeholder(R.mipmap.zw_icon)//加载中的图片
                    .error(R.mipmap.zw_icon)//加载失败的图片
                    .into(viewHolder.best_choice_book_iv, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // A failed load hands the same URL to PicassoUtil.loadErrorReload with
                            // the argument 4.
                            PicassoUtil.loadErrorReload(context, viewHolder.best_choice_book_iv, book.getImagefname(), 4);
                        }
                    });

        } else {
            // A recycled row may still have a load running for its previous book. Cancelling it
            // stops that load from later replacing the default icon.
            Picasso.with(context).cancelRequest(viewHolder.best_choice_book_iv);
            viewHolder.best_choice_book_iv.setImageResource(R.mipmap.zw_icon);
        }
        // getBookMark() must be non-null. Only "1" hides the baoyue icon; other marks show it.
        if (book.getBookMark().equals("1")) {
            viewHolder.baoyue.setVisibility(View.GONE);
        } else {
            viewHolder.baoyue.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_title.setText(book.getTitle());
        viewHolder.tv_author.setText(book.getAuthor());
        viewHolder.tv_content.setText(book.getDescription());

        // Keywords are rebuilt on every bind, including for recycled rows.
        updateUi(book.getKeyword(), viewHolder);

        return convertView;
    }

    /**
     * Old tags are cleared first, so a recycled row never keeps the previous book's keywords, even
     * when the new list is null or empty. At most the first three keywords are shown: a list of 5
     * gives 3 tags, and a list of 2 gives 2.
     */
    private void updateUi(List<String> keyword, ViewHolder itemViewHolder) {
        itemViewHolder.fl.removeAllViews();
        if (keyword == null || keyword.size() == 0) {
            return;
        }
        int size = keyword.size();
        if (size > 3) {
            size = 3;
        }
        for (int j = 0; j < size; j++) {
            String data = keyword.get(j);
            TextView textView = new TextView(context);
            textView.setText(data);
            textView.setTextSize(10);
            // The margins are set on lp after it is attached. It is the same object, so they still
            // apply at layout time. Margins and padding are in raw pixels, and setTextSize(10)
            // uses sp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);
            lp.setMargins(8, 0, 8, 0);
            textView.setPadding(10, 0, 10, 0);
            textView.setTextColor(Color.parseColor("#95C1e3"));
            textView.setBackgroundResource(R.drawable.carfull_choice);
            itemViewHolder.fl.addView(textView);
        }

    }


    /**
     * Holds the views looked up once per inflated row, so recycled rows skip findViewById.
     */
    class ViewHolder {
        public ImageView baoyue;
        public ImageView best_choice_book_iv;
        public TextView tv_title;
        public TextView tv_author;
        public TextView tv_content;
        public TextView delete;
        public ViewGroup deleteHolder;
        public FlowLayout fl;


        ViewHolder(View view) {
            baoyue = (ImageView) view.findViewById(R.id.baoyue_icon);
            best_choice_book_iv = (ImageView) view.findViewById(R.id.best_choice_book_iv);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            // The field names and view ids differ: tv_author is bound to R.id.user_name_tv, and
            // tv_content to R.id.tv_author.
            tv_author = (TextView) view.findViewById(R.id.user_name_tv);
            tv_content = (TextView) view.findViewById(R.id.tv_author);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
            fl = (FlowLayout) view.findViewById(R.id.fl);

        }


    }
}
