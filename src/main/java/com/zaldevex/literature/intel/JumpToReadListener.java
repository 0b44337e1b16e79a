package com.zaldevex.literature.intel;

/**
 * Button clicks on the detail header: read, rate and vote.
 */
public interface JumpToReadListener {

    void jumpToRead();

    void addPaArticlerate();

    void voteMonth();
}
