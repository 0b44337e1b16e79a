package com.zaldevex.literature.models.bean;

/**
 * 消费记录的一行；充值记录也转成它显示
 */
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
