/*
 * Listing results arrive through getSubList or noSubList, and removal results through
 * deleteAutoSuccess or deleteAutoFailure. failure and netError carry only messages.
 */
package com.zaldevex.literature.intel;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * Callbacks for the auto-subscription list and its removal.
 */
public interface SubPresenterListener {

    void getSubList(List<Book> subList);

    void netError(String error);

    void failure(String failure);

    void noSubList(String msg);

    void deleteAutoSuccess(String msg);

    void deleteAutoFailure(String msg);
}
