/*
 * Reuses GridViewAdapter unchanged for a grid of recommended books; both lists and the context go
 * straight to the parent constructor.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * 书架封面模式：推荐书籍的九宫格，显示同 GridViewAdapter
 */
public class GridViewSucAdapter extends GridViewAdapter {

    public GridViewSucAdapter(List<Book> sumList, List<Book> recList, Context context) {
        super(sumList, recList, context);
    }
}
