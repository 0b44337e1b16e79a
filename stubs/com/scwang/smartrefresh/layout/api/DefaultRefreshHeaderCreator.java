// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh 1.1), which no registry serves:
// makes the header of every SmartRefreshLayout that has none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
