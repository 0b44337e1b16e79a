package com.zaldevex.literature.util;

/**
 * 请求签名，与阅读模块的 MapUtil 相同
 */
public class MapUtil extends com.zaldevex.reader.view.util.MapUtil {
}
