package com.zaldevex.literature.util;

/**
 * 与阅读模块的 MD5 相同
 */
public class MD5 extends com.zaldevex.reader.view.util.MD5 {
}
