/*
 * Matches BookRoomPresenterListener one for one, with failure in place of getFailure, so results
 * can be forwarded directly. getCategory passes a position string alongside the category.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.BookRoomCategory;
import com.zaldevex.literature.bean.BookRoomData;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * View of the library: books, categories and filters.
 */
public interface IBookRoomView {

    void getFilter(List<BookRoomData> bookRoomDatas);

    void getBookLibrary(List<Book> list);

    void getCategory(BookRoomCategory bookRoomCategory, String position);

    void netError(String msg);

    void failure(String msg);
}
