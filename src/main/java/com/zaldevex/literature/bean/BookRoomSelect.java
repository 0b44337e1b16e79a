/*
 * One option: a key string and an int value, which is 0 if it was never set.
 */
package com.zaldevex.literature.bean;

public class BookRoomSelect {
    private String key;
    private int val;

    public String getKey() {
        return key;
    }

    public int getVal() {
        return val;
    }
}
