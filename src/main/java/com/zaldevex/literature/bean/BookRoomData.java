/*
 * Pairs a group title with its list of BookRoomSelect options; both are read through getters only.
 */
package com.zaldevex.literature.bean;

import java.util.List;

public class BookRoomData {
    private String title;
    private List<BookRoomSelect> select;

    public String getTitle() {
        return title;
    }

    public List<BookRoomSelect> getSelect() {
        return select;
    }
}
