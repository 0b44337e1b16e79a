/*
 * Holds one detail entry: a book, its recommendations and comments, with type defaulting to 0.
 */
package com.zaldevex.literature.bean;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

public class DetailItem {
    public Book book_intor;
    public List<Book> recommandList;
    public List<Comment> commentList;
    public int type = 0;
}
