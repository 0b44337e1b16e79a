package com.zaldevex.literature.models.bean;

/**
 * 消费记录的一行；充值记录也转成它显示
 */
public class ConsumeBean extends com.zaldevex.literature.bean.ConsumeBean {
}
