package com.zaldevex.literature.comstant;

import android.text.TextUtils;

import com.zaldevex.reader.view.bean.Book;

import java.util.Comparator;

/**
 * Orders shelf books by last read time, most recent first. The time is text holding seconds; a
 * book never read has none and goes last.
 */
public class BookTimeComparator implements Comparator<Book> {

    @Override
    public int compare(Book book1, Book book2) {
        return Long.compare(readTime(book2), readTime(book1));
    }

    private long readTime(Book book) {
        String time = book.getLastreadtime();
        return TextUtils.isEmpty(time) ? 0 : Long.parseLong(time);
    }
}
