package com.zaldevex.literature.intel;

import android.graphics.Bitmap;

import com.zaldevex.reader.view.bean.Book;

/**
 * Click on a book row, with its cover bitmap when one is loaded.
 */
public interface SlideViewOnItemClick {

    void onSlidItemClick(Book book, Bitmap bitmap);
}
