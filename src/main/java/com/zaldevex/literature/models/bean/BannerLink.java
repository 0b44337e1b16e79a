package com.zaldevex.literature.models.bean;

/**
 * 轮播的图片和链接，字段同阅读模块的 BannerLink
 */
public class BannerLink extends com.zaldevex.reader.view.bean.BannerLink {
}
