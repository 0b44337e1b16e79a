package com.zaldevex.literature.models.bean;

/**
 * 充值记录的一行
 */
public class RechagedRecordBean extends com.zaldevex.literature.bean.RechagedRecordBean {
}
