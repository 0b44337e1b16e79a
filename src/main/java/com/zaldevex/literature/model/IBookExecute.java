/*
 * Declares the book operations offered to presenters: library and category browsing, shelf and
 * collection changes, chapter and catalog reading, recommendations, and user sign-in and reading
 * data. Every method returns void and takes a listener of one of three presenter listener types,
 * so any result has to reach the caller through that listener.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.intel.BookReaderPresenterListener;
import com.zaldevex.literature.intel.BookRoomPresenterListener;
import com.zaldevex.literature.intel.BookShelfPresenterLisenter;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

public interface IBookExecute {

    /**
     * All filter and paging arguments are passed as strings, including page.
     */
    void getBookLibrary(BookRoomPresenterListener lister ,String sortid, String order, String word, String update_date
            , String finish, String vip, String page, String channel, String lengthType, String count_source);

    void getCategory(BookRoomPresenterListener lister ,String channel, String position);

    void getBookShelf(String userid, BookShelfPresenterLisenter lister);

    /**
     * Takes the caller's current shelf list of Book objects as well as the user and book ids to
     * remove.
     */
    void deletMyCollect(String userid, String bookid, BookShelfPresenterLisenter lister, List<Book> myBookList);

    void getChapter(String articleid, String chapterid, BookReaderPresenterListener lister);

    void getCatalog(String articleid, BookReaderPresenterListener lister);

    void addCollect(String book_id, BookShelfPresenterLisenter lisenter);

    void getRecommandMsg(BookShelfPresenterLisenter lisenter);

    /**
     * This overload takes only userid; the overload below also carries articleid and source.
     */
    void getBestChoiceView(String userid, BookShelfPresenterLisenter lisenter);

    /**
     * Overload that records a view of the book articleid, shown in source, for userid.
     */
    void getBestChoiceView(String userid, String articleid, String source, BookShelfPresenterLisenter lisenter);

    void getUserLoginDaysThisWeek(String userId, BookShelfPresenterLisenter lisenter);

    /**
     * bookIds is one string, so a caller asking about several books has to pack their ids into it.
     */
    void getBookUpdateStatus(String bookIds, BookShelfPresenterLisenter lisenter);

    void UserSign(String userId, BookShelfPresenterLisenter lisenter);

    void getUserReadLength(String userId, BookShelfPresenterLisenter lisenter);
}
