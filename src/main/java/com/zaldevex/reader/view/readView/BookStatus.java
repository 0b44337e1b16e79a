/*
 * Results a page factory reports for page turns and chapter loads.
 */
package com.zaldevex.reader.view.readView;

public enum BookStatus {
    NO_PRE_PAGE,NO_NEXT_PAGE,PRE_CHAPTER_LOAD_FAILURE,NEXT_CHAPTER_LOAD_FAILURE,LOAD_SUCCESS,FIRST_PAGE;
}
