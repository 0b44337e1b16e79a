package com.zaldevex.literature.bean;

import com.zaldevex.reader.view.bean.BannerLink;

/**
 * articleid 为 "0" 时打开 link
 */
public class TopBanner extends BannerLink {
}
