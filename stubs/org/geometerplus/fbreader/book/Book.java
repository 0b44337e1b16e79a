// Stand-in for FBReader's Book (org.geometerplus), which no registry serves: a book file, titled by
// its file name.
package org.geometerplus.fbreader.book;

import java.io.File;

public class Book {

    private long id;
    private final String path;
    private final String title;

    public Book(File file) {
        path = file.getAbsolutePath();
        String name = file.getName();
        title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
