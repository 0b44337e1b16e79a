package com.zaldevex.literature.util;

/**
 * 同 com.zaldevex.reader.view.util.AnYETimeUtil（新版本的页面从这个包引用）
 */
public class AnYETimeUtil extends com.zaldevex.reader.view.util.AnYETimeUtil {
}
