package com.zaldevex.literature.models.bean;

import java.util.ArrayList;
import java.util.Date;

/**
 * 签到日历中一个月的已签到日期
 */
public class MonthSignData {
    private int year;
    //0 起
    private int month;
    private ArrayList<Date> signDates;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public ArrayList<Date> getSignDates() {
        return signDates;
    }

    public void setSignDates(ArrayList<Date> signDates) {
        this.signDates = signDates;
    }
}
