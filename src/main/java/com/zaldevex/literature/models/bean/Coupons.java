package com.zaldevex.literature.models.bean;

/**
 * function/init 返回的 book_coupon，现有代码不读取其字段。
 */
public class Coupons {
}
