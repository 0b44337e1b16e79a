package com.zaldevex.literature.bean;

/**
 * bestChoice/getBanner 的一项，现有代码不读取其字段。
 */
public class Banner {
}
