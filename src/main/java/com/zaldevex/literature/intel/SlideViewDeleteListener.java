package com.zaldevex.literature.intel;

/**
 * Delete button of a slid-open row, by position.
 */
public interface SlideViewDeleteListener {

    void onDeleteListener(int pos);
}
