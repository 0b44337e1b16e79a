/*
 * Carries two public lists of Book as one Serializable object, with no accessors or defaults.
 */
package com.zaldevex.literature.bean;

import com.zaldevex.reader.view.bean.Book;

import java.io.Serializable;
import java.util.List;

public class ListBookBean implements Serializable {
    public List<Book> adapterSumBook;
    public List<Book> bookList;
}
