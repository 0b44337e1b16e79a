package com.zaldevex.literature.model;

import com.zaldevex.literature.intel.BookReaderPresenterListener;
import com.zaldevex.literature.intel.BookRoomPresenterListener;
import com.zaldevex.literature.intel.BookShelfPresenterLisenter;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * Book data operations. Each method reports its result through the listener passed in, not through
 * a return value.
 */
public interface IBookExecute {

    /**
     * All filter and paging arguments are passed as strings, including page and pageSize.
     */
    void getBookLibrary(BookRoomPresenterListener lister ,String typeId, String subTypeId, String status, String wordRange
            , String sortBy, String page, String pageSize, String channel, String tag, String region);

    void getCategory(BookRoomPresenterListener lister ,String gender, String majorCateId);

    void getBookShelf(String userid, BookShelfPresenterLisenter lister);

    /**
     * Takes the caller's shelf list along with the user and book ids of the entry to remove.
     */
    void deletMyCollect(String userid, String bookid, BookShelfPresenterLisenter lister, List<Book> myBookList);

    void getChapter(String userid, String id, BookReaderPresenterListener lister);

    void getCatalog(String userid, BookReaderPresenterListener lister);

    void addCollect(String book_id, BookShelfPresenterLisenter lisenter);

    void getRecommandMsg(BookShelfPresenterLisenter lisenter);

    void getBestChoiceView(String sectionId, BookShelfPresenterLisenter lisenter);

    /**
     * Paged overload of getBestChoiceView.
     */
    void getBestChoiceView(String sectionId, String page, String pageSize, BookShelfPresenterLisenter lisenter);

    void getUserLoginDaysThisWeek(String userId, BookShelfPresenterLisenter lisenter);

    void getBookUpdateStatus(String bookIds, BookShelfPresenterLisenter lisenter);

    void UserSign(String userId, BookShelfPresenterLisenter lisenter);

    void getUserReadLength(String userId, BookShelfPresenterLisenter lisenter);
}
