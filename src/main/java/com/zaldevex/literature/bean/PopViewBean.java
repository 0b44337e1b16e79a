/*
 * Mutable option that holds a text, an int value and a selected flag. The flag is false until it
 * is set.
 */
package com.zaldevex.literature.bean;

public class PopViewBean {
    private String data;
    private int value;
    private boolean select;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
