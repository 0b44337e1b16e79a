/*
 * Reading-view callbacks for chapter and page changes, load failures, taps and flips;
 * isshowReadBar is a query the view asks, not a notification.
 */
package com.zaldevex.reader.view.readView;

/**
 * 阅读页的状态回调
 */
public interface OnReadStateChangeListener {

    void onChapterChanged(int chapter);

    void onPageChanged(int chapter, int page);

    void onLoadChapterFailure(int chapter);

    /**
     * 点击屏幕中间
     */
    void onCenterClick();

    /**
     * 翻页
     */
    void onFlip();

    /**
     * 阅读菜单是否显示
     */
    boolean isshowReadBar();
}
