/*
 * Holds one read-length value as a string; it is null until set.
 */
package com.zaldevex.literature.bean;

public class ReadLengthBean {
    private String readlength;

    public String getReadlength() {
        return readlength;
    }
}
