/*
 * Adds nothing of its own. All layout, loading and click behaviour comes from
 * BestChoiceGridViewAdapter, and the constructor passes its four arguments up.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * 详情页的精品推荐九宫格，显示同 BestChoiceGridViewAdapter
 */
public class BotuiqueGridViewAdapter extends BestChoiceGridViewAdapter {

    public BotuiqueGridViewAdapter(List<Book> bookList, Context context, String count_source, String type) {
        super(bookList, context, count_source, type);
    }
}
