// Stand-in for FBReader's reading screen (org.geometerplus), which no registry serves. The engine
// that reads EPUB and the other FBReader formats is not in this build, so opening a book says so.
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.widget.Toast;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;

public class FBReader {

    public static void openBookActivity(Context context, Book book, Bookmark bookmark) {
        Toast.makeText(context, "无法打开《" + book.getTitle() + "》：不支持该格式", Toast.LENGTH_SHORT).show();
    }
}
