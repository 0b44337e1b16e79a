package com.zaldevex.literature.intel;

import android.view.View;

/**
 * Click on a button inside a list row, by position.
 */
public interface RecyclerItemBtClickListener {

    void onTitleClick(View view, int position);
}
