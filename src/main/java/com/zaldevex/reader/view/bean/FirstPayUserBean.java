/*
 * Read-only response model with no setters; lucky and drawNum stay strings and must be parsed
 * before numeric use.
 */
package com.zaldevex.reader.view.bean;

/**
 * 是否首充用户；打赏成功后也带回抽奖次数和幸运值
 */
public class FirstPayUserBean {

    //1 首充
    private int is_first;
    private String lucky;
    private String drawNum;

    public int getIs_first() {
        return is_first;
    }

    public String getLucky() {
        return lucky;
    }

    public String getDrawNum() {
        return drawNum;
    }
}
