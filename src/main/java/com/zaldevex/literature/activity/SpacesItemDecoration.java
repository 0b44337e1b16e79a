/*
 * Adds a top gap of space pixels above every RecyclerView item except adapter position 0. With
 * space 10, items 1, 2 and onward each start 10px below the item before.
 */
package com.zaldevex.literature.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目间距：每个条目上方留 space 像素（第一个条目除外），负数让条目互相叠一点。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = space;
        }
    }
}
