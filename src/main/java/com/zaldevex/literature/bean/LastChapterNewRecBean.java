/*
 * Holds a recommendation response whose data splits Book items into two lists, longBook and
 * shortBook. Either getter returns null if its list was not set.
 */
package com.zaldevex.literature.bean;

import java.util.List;
import com.zaldevex.reader.view.bean.Book;

public class LastChapterNewRecBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Book> longBook;
        private List<Book> shortBook;

        public List<Book> getLongBook() {
            return longBook;
        }

        public List<Book> getShortBook() {
            return shortBook;
        }
    }
}
