package com.zaldevex.literature.models.bean;

/**
 * 签到信息
 */
public class SignInfoBean extends com.zaldevex.literature.bean.SignInfoBean {
}
