/*
 * Builds each grid cell with the parent adapter's getView, then strips the cell's own click
 * handling so that taps reach the GridView.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * 读完最后一章后的推荐书九宫格：封面和书名，点击由页面处理。
 */
public class LastRecGridViewAdapter extends BestChoiceGridViewAdapter {

    public LastRecGridViewAdapter(List<Book> bookList, Context context, String lengthType) {
        super(bookList, context, null, null);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = super.getView(i, convertView, viewGroup);
        // 点击交给 GridView 的 OnItemClickListener
        view.setOnClickListener(null);
        // A clickable cell view would take the touch itself, and the GridView's item click
        // listener would then never fire.
        view.setClickable(false);
        return view;
    }
}
