/*
 * Holds only coupon, set by setCoupon; no getter reads it here.
 */
package com.zaldevex.literature.models.bean;

/**
 * function/init 的返回
 */
public class LoadingBean {
    private Coupons coupon; // book_coupon 单独解析后放入

    public void setCoupon(Coupons coupon) {
        this.coupon = coupon;
    }
}
