/*
 * Holds a monthly pack list, a yearly pack list and an aggregate listAll of books, as one
 * Serializable object. Both pack lists start as null.
 */
package com.zaldevex.literature.bean;

import com.zaldevex.reader.view.bean.Book;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackYearMonthBean implements Serializable {
    /**
     * There is no setter, so this list is always the one created here; it starts empty, and
     * callers fill it through getListAll().
     */
    private List<Book> listAll = new ArrayList();
    private List<Book> packMonth;

    public List<Book> getPackMonth() {
        return packMonth;
    }

    public void setPackMonth(List<Book> packMonth) {
        this.packMonth = packMonth;
    }

    public List<Book> getPackYear() {
        return packYear;
    }

    public void setPackYear(List<Book> packYear) {
        this.packYear = packYear;
    }

    private List<Book> packYear;

    public List<Book> getListAll() {
        return listAll;
    }

}
