package com.zaldevex.literature.intel;

/**
 * Reports the chapters ticked in the batch-download list and the gold they cost.
 */
public interface BatchDownListener {

    void getGoldAndCheckNum(int chapterSelect, int anyeGold);
}
