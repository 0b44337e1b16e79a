/*
 * Connection kinds passed to onNetConnected; there is no value for "disconnected".
 */
package com.zaldevex.reader.view.netdetector;

/**
 * 连上的网络类型
 */
public enum NetworkType {
    NETWORK_WIFI, NETWORK_MOBILE
}
