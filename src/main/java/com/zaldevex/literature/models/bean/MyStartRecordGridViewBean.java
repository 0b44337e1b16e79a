package com.zaldevex.literature.models.bean;

/**
 * 星钻、推荐票记录 (code 500 时只有 rec 推荐书)
 */
public class MyStartRecordGridViewBean extends com.zaldevex.literature.bean.MyStartRecordGridViewBean {
}
