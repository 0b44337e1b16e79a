/*
 * Divider decoration for RecyclerView lists that passes the context and orientation unchanged to
 * DividerItemDecoration.
 */
package com.zaldevex.literature.util;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * 列表的分割线：orientation 为 LinearLayoutManager.VERTICAL 或 HORIZONTAL，线的样子由 setDrawable 给出
 */
public class MyRVItemDecoration extends DividerItemDecoration {

    public MyRVItemDecoration(Context context, int orientation) {
        // With no drawable set, DividerItemDecoration falls back to the theme's list divider.
        super(context, orientation);
    }
}
