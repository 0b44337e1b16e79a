// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh 1.1), which no registry serves:
// makes the footer of every SmartRefreshLayout that has none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
