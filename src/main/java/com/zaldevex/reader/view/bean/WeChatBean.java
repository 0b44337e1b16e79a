/*
 * Read-only model of the payment order response. Every field is a string with a getter and no
 * setter, and time is kept as text rather than a number.
 */
package com.zaldevex.reader.view.bean;

/**
 * 微信支付下单返回的参数
 */
public class WeChatBean {

    private String appid;
    private String mch_id;
    private String nonce_str;
    private String prepay_id;
    private String sign;
    private String time;

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getSign() {
        return sign;
    }

    public String getTime() {
        return time;
    }
}
