/*
 * Checks which view method BookRoomPresenter and BookShelfPresenter call for each kind of server
 * answer. A ViewCalls proxy acts as the view and records each call's name and arguments. A test
 * calls the presenter, then await(n) runs the main looper until the nth call arrives and returns
 * its name, and arg(n, i) reads that call's ith argument. Pointing reader.api at a port nothing
 * listens on drives the failure branches.
 */
package com.zaldevex.literature.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zaldevex.literature.listener.IBookRoomView;
import com.zaldevex.literature.listener.IBookSelfListView;
import com.zaldevex.reader.view.bean.Book;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StubServer;

/** Which view method the library and shelf presenters call for each kind of server answer. */
@RunWith(RobolectricTestRunner.class)
public class BookPresentersTest {
    private StubServer server;
    /**
     * The counts are cumulative within a test, so a second answer is read with await(2) and arg(2,
     * …).
     */
    private final ViewCalls calls = new ViewCalls();

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("reader.api");
    }

    private void libraryPage(BookRoomPresenter presenter, String page) {
        // Only the page argument varies. Every filter is "0" or empty.
        presenter.getBookLibrary("0", "0", "0", "0", "0", "0", page, "", "0", "");
    }

    @Test
    public void libraryPagePastTheEndArrivesAsAnEmptyList() throws Exception {
        BookRoomPresenter presenter = new BookRoomPresenter(calls.view(IBookRoomView.class));
        libraryPage(presenter, "1");
        assertEquals("getBookLibrary", calls.await(1));
        // Page 1 holds books, while page 2 lies past the end and arrives as an empty list through
        // the same method, not as a failure.
        assertFalse(((List<?>) calls.arg(1, 0)).isEmpty());
        libraryPage(presenter, "2");
        assertEquals("getBookLibrary", calls.await(2));
        assertEquals(0, ((List<?>) calls.arg(2, 0)).size());
    }

    @Test
    public void categoryComesBackWithItsPositionThenTheFilters() throws Exception {
        new BookRoomPresenter(calls.view(IBookRoomView.class)).getCatagory("1", "2");
        assertEquals("getCategory", calls.await(1));
        // The second argument of getCategory echoes the position passed in, "2".
        assertEquals("2", calls.arg(1, 1));
        assertEquals("getFilter", calls.await(2));
        // getFilter follows getCategory with a list of four entries.
        assertEquals(4, ((List<?>) calls.arg(2, 0)).size());
    }

    @Test
    public void shelfListsTheUsersBooks() throws Exception {
        new BookShelfPresenter(calls.view(IBookSelfListView.class)).getShelfList("10003");
        assertEquals("getShelfBookList", calls.await());
        List<?> books = (List<?>) calls.arg(1, 0);
        assertEquals(2, books.size());
        // The first of user 10003's two books has article id 1.
        assertEquals(1, ((Book) books.get(0)).getArticleid());
    }

    @Test
    public void unansweredShelfReachesShelfFailure() throws Exception {
        // Set after startServer, so only this test talks to the closed port.
        System.setProperty("reader.api", ViewCalls.deadAddress());
        new BookShelfPresenter(calls.view(IBookSelfListView.class)).getShelfList("10003");
        assertEquals("getShelfBookFailure", calls.await());
    }

    @Test
    public void secondSignOfTheDayReachesSignFailureWithTheServersMessage() throws Exception {
        BookShelfPresenter presenter = new BookShelfPresenter(calls.view(IBookSelfListView.class));
        presenter.userSign("10001");
        assertEquals("signSuccess", calls.await(1));
        presenter.userSign("10001");
        // The server allows one sign-in per day, so the second call reaches signFailure with the
        // server's message as its argument.
        assertEquals("signFailure", calls.await(2));
        assertEquals("您今天已经签过到了，明天再来吧", calls.arg(2, 0));
    }
}
