package com.zaldevex.literature.bean;

public class ConsumeBean {
    private String subject;
    private String price;
    private String time;

    public String getSubject() {
        return subject;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }
}
