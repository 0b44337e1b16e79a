package com.zaldevex.literature.models.bean;

/**
 * 签到日历中一个月的已签到日期
 */
public class MonthSignData extends com.zaldevex.literature.bean.MonthSignData {
}
