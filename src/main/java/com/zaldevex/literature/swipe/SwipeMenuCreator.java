package com.zaldevex.literature.swipe;

/**
 * Fills the menu of one row of a SwipeMenuListView; called once for each row view the list
 * creates.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
