/*
 * Read-only response model for the profile summary; every field is a string, so balances, levels
 * and counts need parsing before arithmetic.
 */
package com.zaldevex.reader.view.bean;

/**
 * 我的信息 (my/getMyInfo)
 */
public class MyInfo {

    //书币
    private String remain;
    //书券
    private String remain2;
    /**
     * vip_level, is_year_payment, badge and level match fields of User by name and type, so a
     * parsed MyInfo can refresh a User field by field.
     */
    private String vip_level;
    private String is_year_payment;
    private String badge;
    private String level;
    /**
     * The unread count is a string; an absent key leaves it null, not "0".
     */
    private String msgnum;
    private String readTime;
    private String weekReadTime;
    private String diamond;
    private String RecommendedVotes;

    public String getRemain() {
        return remain;
    }

    public String getRemain2() {
        return remain2;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getIs_year_payment() {
        return is_year_payment;
    }

    public String getBadge() {
        return badge;
    }

    public String getLevel() {
        return level;
    }

    public String getMsgnum() {
        return msgnum;
    }

    public String getReadTime() {
        return readTime;
    }

    public String getWeekReadTime() {
        return weekReadTime;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getRecommendedVotes() {
        return RecommendedVotes;
    }
}
