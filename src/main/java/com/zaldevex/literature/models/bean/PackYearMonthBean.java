/*
 * Holds one list, packMonth, which is read or replaced whole through its getter and setter.
 */
package com.zaldevex.literature.models.bean;

import java.util.List;

/**
 * 包月书单
 */
public class PackYearMonthBean {
    private List<Book> packMonth;

    public List<Book> getPackMonth() {
        return packMonth;
    }

    public void setPackMonth(List<Book> packMonth) {
        this.packMonth = packMonth;
    }
}
