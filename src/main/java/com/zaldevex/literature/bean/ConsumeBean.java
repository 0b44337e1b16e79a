/*
 * Mutable record of one purchase: subject, price and time, all strings, set and read through plain
 * accessors with no checks.
 */
package com.zaldevex.literature.bean;

public class ConsumeBean {
    private String subject;
    private String price;
    private String time;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
