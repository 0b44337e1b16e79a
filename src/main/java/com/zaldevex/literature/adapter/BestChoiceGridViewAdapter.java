/*
 * Feeds a grid of books. Each cell shows the cover and the title, hides a marker for books whose
 * mark is "1", and shows the latest chapter only when type is "漫画". Tapping a cell opens
 * DetailActivity with the book and count_source. boundData swaps the list and redraws, and a null
 * list counts as empty.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 精选、包月、星钻推荐等页面的书籍九宫格：封面、书名，漫画显示最新章节。
 * 点击进入详情，count_source 标记从哪里进入。
 */
public class BestChoiceGridViewAdapter extends BaseAdapter {
    private List<Book> bookList;
    private Context context;
    private String count_source;
    private String type;

    public BestChoiceGridViewAdapter(List<Book> bookList, Context context, String count_source, String type) {
        this.bookList = bookList;
        this.context = context;
        this.count_source = count_source;
        this.type = type;
    }

    /**
     * The new list replaces the old reference, so later edits to the caller's list show up on the
     * next redraw.
     */
    public void boundData(List<Book> bookList) {
        this.bookList = bookList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getCount tolerates a null list, but getItem and getView do not. They are only called for
        // indices below the count returned here.
        return bookList == null ? 0 : bookList.size();
    }

    @Override
    public Object getItem(int i) {
        return bookList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A fresh cell is inflated on every call and convertView is ignored. No visibility set for
        // an earlier book can carry over to this one.
        View view = View.inflate(context, R.layout.recycle_item_gridview_item, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_book_photo);
        TextView zoomTextView = (TextView) view.findViewById(R.id.singlineTextView);
        TextView tvName = (TextView) view.findViewById(R.id.tv_book_name);
        ImageView baoyue = (ImageView) view.findViewById(R.id.baoyue_icon);

        final Book book = bookList.get(i);
        // Books marked "1" hide the marker; any other value keeps the layout's default visibility.
        if ("1".equals(book.getBookMark())) {
            baoyue.setVisibility(View.GONE);
        }
        // 漫画显示最新章节
        if (!TextUtils.isEmpty(book.getLatest_chapter()) && "漫画".equals(type)) {
            zoomTextView.setText(book.getLatest_chapter());
            zoomTextView.setVisibility(View.VISIBLE);
        } else {
            zoomTextView.setVisibility(View.GONE);
        }
        // A blank cover name skips loading and leaves the layout's image in place.
        if (!StringUtils.isBlank(book.getImagefname())) {
            Picasso.with(context).load(book.getImagefname()).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    // When the load fails, PicassoUtil.loadErrorReload is given the same URL, with
                    // 4 as its last argument.
                    PicassoUtil.loadErrorReload(context, imageView, book.getImagefname(), 4);
                }
            });
        }
        tvName.setText(book.getTitle());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("book", book);
                intent.putExtra("count_source", count_source);
                intent.setClass(context, DetailActivity.class);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
