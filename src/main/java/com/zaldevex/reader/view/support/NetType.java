/*
 * Result of NetUtils.checkNet; NetStateChangeReceiver reports TYPE_NONE as a disconnect.
 */
package com.zaldevex.reader.view.support;

/**
 * 网络类型
 */
public enum NetType {
    TYPE_NONE, TYPE_WIFI, TYPE_MOBILE
}
