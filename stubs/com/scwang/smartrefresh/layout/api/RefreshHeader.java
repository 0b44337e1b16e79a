// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh 1.1), which no registry serves:
// marks a View as a refresh header; SmartRefreshLayout shows it while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
