// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh 1.1), which no registry serves:
// marks a View as a load-more footer; SmartRefreshLayout shows it while loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
