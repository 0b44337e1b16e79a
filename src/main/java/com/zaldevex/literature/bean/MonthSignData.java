/*
 * Mutable holder for one month's sign-in days: a year, a month and a list of Date values, each
 * with a getter and a setter.
 */
package com.zaldevex.literature.bean;

import java.util.ArrayList;
import java.util.Date;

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

    /**
     * The month is zero-based like java.util.Calendar.MONTH, so March is stored as 2.
     */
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
