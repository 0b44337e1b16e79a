package com.zaldevex.reader.view.inter;

/**
 * MapUtil.getSortMap 把带公共参数的请求地址交给调用方，地址中留有一个 %s 给签名 token
 */
public interface ParameterCallBack {

    void commonUrlParameter(String url);
}
