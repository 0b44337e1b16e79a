package com.zaldevex.literature.listener;

import android.view.View;

/**
 * Clicks and long clicks on a list row, by position.
 */
public interface OnRecyclerViewItemClickListener {

    void netError(String msg);

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
