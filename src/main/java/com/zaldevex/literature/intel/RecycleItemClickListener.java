package com.zaldevex.literature.intel;

import android.graphics.Bitmap;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * Clicks on a book cell (with its cover bitmap) and on a section title.
 */
public interface RecycleItemClickListener {

    void onRecycleItemClick(Book book, Bitmap bitmap, String dot);

    void onTitleClick(List<Book> book, String titleName);
}
