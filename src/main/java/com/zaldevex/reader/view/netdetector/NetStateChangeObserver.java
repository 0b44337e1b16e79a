/*
 * Callbacks for network changes: one for losing connectivity, one for gaining it along with the
 * connection type.
 */
package com.zaldevex.reader.view.netdetector;

/**
 * 网络状态变化的观察者
 */
public interface NetStateChangeObserver {

    void onNetDisconnected();

    void onNetConnected(NetworkType networkType);
}
