package com.zaldevex.literature.intel;

import com.zaldevex.literature.bean.BookRoomCategory;
import com.zaldevex.literature.bean.BookRoomData;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * Callbacks BookExecuteImpl uses to report library results: books, categories and filters.
 * getFailure covers transport and parse failures, netError a missing network.
 */
public interface BookRoomPresenterListener {

    void getBookLibrary(List<Book> list);

    void getCategory(BookRoomCategory bookRoomCategory, String position);

    void getFailure(String msg);

    void getFilter(List<BookRoomData> bookRoomDatas);

    void netError(String msg);
}
