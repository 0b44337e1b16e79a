/*
 * Holds a user's account figures as strings, each starting at "0" so that a missing value reads as
 * zero rather than null. Its getters and setters read and replace single fields, with no parsing
 * or checks.
 */
package com.zaldevex.literature.bean;

public class Balance {
    /**
     * The "0" defaults hold only until a setter is called; passing null to a setter stores null.
     */
    private String remain = "0";
    private String remain2 = "0";
    private String month_vip_time = "0";
    private String year_vip_time = "0";
    private String diamond = "0";
    private String RecommendedVotes = "0";

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getRemain2() {
        return remain2;
    }

    public void setRemain2(String remain2) {
        this.remain2 = remain2;
    }

    public String getMonth_vip_time() {
        return month_vip_time;
    }

    public void setMonth_vip_time(String month_vip_time) {
        this.month_vip_time = month_vip_time;
    }

    public String getYear_vip_time() {
        return year_vip_time;
    }

    public void setYear_vip_time(String year_vip_time) {
        this.year_vip_time = year_vip_time;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getRecommendedVotes() {
        return RecommendedVotes;
    }

    public void setRecommendedVotes(String recommendedVotes) {
        // The field name starts with a capital letter, so this assignment needs no this qualifier;
        // the setter's parameter is lower-case and does not shadow the field.
        RecommendedVotes = recommendedVotes;
    }
}
