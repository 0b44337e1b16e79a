/*
 * One chunk of a local book read in blocks: size is kept strongly, while the characters sit behind
 * a weak reference, so the collector may drop them and a caller must handle get() returning null.
 */
package com.zaldevex.reader.view.bean;

import java.lang.ref.WeakReference;

/**
 * 本地书分块读取时的一块缓存
 */
public class Cache {

    private long size;
    private WeakReference<char[]> data;

    public WeakReference<char[]> getData() {
        return data;
    }

    public void setData(WeakReference<char[]> data) {
        this.data = data;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
