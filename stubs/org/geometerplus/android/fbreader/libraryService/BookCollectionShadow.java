// Stand-in for FBReader's book library client (org.geometerplus), which no registry serves. There
// is no library service to bind; the collection is the book files themselves.
package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;

import org.geometerplus.fbreader.book.Book;

import java.io.File;

public class BookCollectionShadow {

    /** Nothing to bind to, so onBind runs at once. */
    public boolean bindToService(Context context, Runnable onBind) {
        if (onBind != null) {
            onBind.run();
        }
        return true;
    }

    public void unbind() {
    }

    /** The book kept in that file, or null if there is no such file. */
    public Book getBookByFile(String path) {
        File file = new File(path);
        return file.isFile() ? new Book(file) : null;
    }

    public void removeBook(Book book, boolean deleteFromDisk) {
        if (deleteFromDisk) {
            new File(book.getPath()).delete();
        }
    }
}
