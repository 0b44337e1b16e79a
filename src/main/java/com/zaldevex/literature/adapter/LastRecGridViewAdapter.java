package com.zaldevex.literature.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 读完最后一章后的推荐书九宫格：封面和书名，点击由页面处理。
 */
public class LastRecGridViewAdapter extends BaseAdapter {
    private List<Book> bookList;
    private Context context;

    public LastRecGridViewAdapter(List<Book> bookList, Context context, String lengthType) {
        this.bookList = bookList;
        this.context = context;
    }

    public void boundData(List<Book> bookList) {
        this.bookList = bookList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = View.inflate(context, R.layout.recycle_item_gridview_item, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_book_photo);
        TextView tvName = (TextView) view.findViewById(R.id.tv_book_name);
        view.findViewById(R.id.singlineTextView).setVisibility(View.GONE);
        ImageView baoyue = (ImageView) view.findViewById(R.id.baoyue_icon);

        final Book book = bookList.get(i);
        if ("1".equals(book.getBookMark())) {
            baoyue.setVisibility(View.GONE);
        }
        Picasso.with(context).load(book.getImagefname()).placeholder(R.mipmap.zw_icon).error(R.mipmap.zw_icon).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                PicassoUtil.loadErrorReload(context, imageView, book.getImagefname(), 4);
            }
        });
        tvName.setText(book.getTitle());
        return view;
    }
}
