package com.zaldevex.literature.uiview;

/**
 * Scroll callback of ObservableScrollView; the arguments are those of View.onScrollChanged.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
