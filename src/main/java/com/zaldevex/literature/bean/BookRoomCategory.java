/*
 * Wraps a list of BookRoomData groups, returned as stored, or null if it was never set.
 */
package com.zaldevex.literature.bean;

import java.util.List;

public class BookRoomCategory {
    private List<BookRoomData> data;

    public List<BookRoomData> getData() {
        return data;
    }
}
