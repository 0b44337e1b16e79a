package com.zaldevex.literature.listener;

/**
 * MapUtil.getSortMap 交回带公共参数的请求地址，与阅读模块的 ParameterCallBack 相同
 */
public interface ParameterCallBack extends com.zaldevex.reader.view.inter.ParameterCallBack {
}
