package com.zaldevex.literature.models.bean;

/**
 * 首页弹出的活动图片 (bestChoice/getBannerImg)
 */
public class BannerNewsBean extends com.zaldevex.literature.bean.BannerNewsBean {
}
