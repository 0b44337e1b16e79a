/*
 * Lists recently read books in an AdapterView using the recent_read_slid_item row layout. getView
 * reuses a row when one is passed in, reading its cached ViewHolder from the view tag, and
 * inflates and tags a new one otherwise. It then loads the cover through Picasso, toggles the
 * baoyue icon from bookMark, and fills in the title, author and chapter texts. The adapter also
 * holds an item-click listener and a delete listener, which are set and read only through
 * accessors.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.intel.SlideViewDeleteListener;
import com.zaldevex.literature.intel.SlideViewOnItemClick;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SlideAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Book> bookList;
    private Context context;
    private SlideViewOnItemClick slideViewOnItemClick;
    private SlideViewDeleteListener slideViewDeleteListener;

    public SlideViewOnItemClick getSlideViewOnItemClick() {
        return slideViewOnItemClick;
    }

    public void setSlideViewOnItemClick(SlideViewOnItemClick slideViewOnItemClick) {
        this.slideViewOnItemClick = slideViewOnItemClick;
    }

    public SlideViewDeleteListener getSlideViewDeleteListener() {
        return slideViewDeleteListener;
    }

    public void setSlideViewDeleteListener(SlideViewDeleteListener slideViewDeleteListener) {
        this.slideViewDeleteListener = slideViewDeleteListener;
    }

    /**
     * Keeps the given list itself, so getCount and getView read its current contents on each call.
     */
    public SlideAdapter(List<Book> list, Context _context) {
        bookList = list;
        context = _context;
        mInflater = LayoutInflater.from(_context);
    }

    @Override
    public int getCount() {
        return bookList.size();
    }

    @Override
    public Object getItem(int i) {
        return bookList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final Book book = bookList.get(i);


        ViewHolder viewHolder = null;
        if (view == null) {

            // Inflated with no parent, so the row is neither attached nor given parent layout
            // params here; the ListView attaches it after getView returns it.
            view = mInflater.inflate(R.layout.recent_read_slid_item, null);
            viewHolder = new ViewHolder(view);
            // The holder is stored in the tag so a recycled row can skip findViewById.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // With a blank imagefname any pending load is cancelled and the cover view shows the default icon.
        if (StringUtils.isBlank(book.getImagefname())) {
            Picasso.with(context).cancelRequest(viewHolder.best_choice_book_iv);
            viewHolder.best_choice_book_iv.setImageResource(R.mipmap.zw_icon);
        } else {
            // The anonymous Callback below needs a final reference to the holder.
            final ViewHolder holder = viewHolder;
            // zw_icon is shown while the cover loads and if loading fails. onError then passes the
            // same URL to PicassoUtil.loadErrorReload.
            Picasso.with(context).load(book.getImagefname()).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(viewHolder.best_choice_book_iv, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    PicassoUtil.loadErrorReload(context, holder.best_choice_book_iv, book.getImagefname(), 4);
                }
            });
        }
        // bookMark must be non-null; "1" hides baoyue and any other mark shows it.
        if (book.getBookMark().equals("1")) {
            viewHolder.baoyue.setVisibility(View.GONE);
        } else {
            viewHolder.baoyue.setVisibility(View.VISIBLE);
        }


        viewHolder.tv_title.setText(book.getTitle());
        viewHolder.tv_author.setText(book.getAuthor());
        // Appends a fixed suffix to the unread count; for example, 3 gives "3章未读".
        viewHolder.un_read_chapter.setText(book.getUnread_chapter() + "章未读");
        viewHolder.last_chapter.setText(book.getLatest_chapter());
        // Wraps pagenum in fixed text; for example, 12 gives "已读 第12章".
        viewHolder.has_read_chapter.setText("已读 第"+book.getPagenum()+"章");

        return view;
    }

    /**
     * Caches the row's child views, so each lookup runs once per inflated row.
     */
    class ViewHolder {
        public TextView tv_author;
        public TextView tv_title;
        public ImageView best_choice_book_iv;
        public TextView un_read_chapter;
        public TextView last_chapter;//最新章节
        public TextView has_read_chapter;//已读章节
        public ImageView baoyue;

        ViewHolder(View view) {
            baoyue = (ImageView) view.findViewById(R.id.baoyue_icon);
            best_choice_book_iv = (ImageView) view.findViewById(R.id.best_choice_book_iv);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_author = (TextView) view.findViewById(R.id.tv_author);
            un_read_chapter = (TextView) view.findViewById(R.id.un_read_chapter);
            has_read_chapter = (TextView) view.findViewById(R.id.has_read_chapter);
            last_chapter = (TextView) view.findViewById(R.id.last_chapter);
        }
    }


}
