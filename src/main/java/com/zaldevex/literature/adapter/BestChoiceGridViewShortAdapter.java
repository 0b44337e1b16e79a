/*
 * Fills a grid with book cards that show a cover image, a title, an optional latest-chapter line
 * and a badge, and opens DetailActivity for the tapped book. Each getView call inflates a fresh
 * row and reads its Book directly from bookList by position.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
 * 精选界面详情的适配器
 *
 */
public class BestChoiceGridViewShortAdapter extends BaseAdapter {
    private List<Book> bookList;
    private Context context;
    private String type;
    /**
     * Reassigned on every getView call, so between calls it refers to the text view of the last
     * row that was built.
     */
    private TextView zoomTextView;

    public BestChoiceGridViewShortAdapter(List<Book> bookList, Context context, String type) {
        this.bookList = bookList;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return bookList.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object or id is exposed; code that needs a Book reads bookList by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // convertView is ignored, so every call inflates a new row view.
        View view = View.inflate(context, R.layout.recycle_item_gridview_item, null);


        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_book_photo);

        zoomTextView = (TextView) view.findViewById(R.id.singlineTextView);
        TextView tvName = (TextView) view.findViewById(R.id.tv_book_name);


        //书本
        final Book book = bookList.get(i);

        ImageView baoyue = (ImageView) view.findViewById(R.id.baoyue_icon);
        // The badge is hidden only when getBookMark returns "1"; otherwise it keeps its layout
        // visibility. The mark must not be null.
        if (book.getBookMark().equals("1")) {
            baoyue.setVisibility(View.GONE);
        }

        // The latest-chapter line shows only when that text is non-empty and type equals the value
        // tested on the next line; type must not be null.
        if (!TextUtils.isEmpty(book.getLatest_chapter())) {
            if (type.equals("漫画")) {
                zoomTextView.setText(book.getLatest_chapter());
                zoomTextView.setVisibility(View.VISIBLE);
            } else {
                zoomTextView.setVisibility(View.GONE);
            }

        } else {
            zoomTextView.setVisibility(View.GONE);
        }


        // A blank image name skips loading, leaving the layout's default image in place.
        if (!StringUtils.isBlank(book.getImagefname())) {

            Picasso.with(context).load(book.getImagefname()).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(imageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // On a load failure, the retry is handed to PicassoUtil with the same image
                    // name.
                    PicassoUtil.loadErrorReload(context, imageView, book.getImagefname(), 4);
                }
            });
        }


        tvName.setText(book.getTitle());

        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        if (null != drawable) {
            drawable.getBitmap();
        }

        // The tap passes the Book and a fixed count_source tag in the intent extras to
        // DetailActivity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtra("book", book);
                intent.putExtra("count_source", "bestchoice_hotshortstory");
                intent.putExtras(bundle);

                intent.setClass(context, DetailActivity.class);
                context.startActivity(intent);
            }
        });

        return view;
    }
}
