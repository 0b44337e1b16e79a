package com.zaldevex.literature.intel;

import com.zaldevex.reader.view.bean.Book;

/**
 * Clicks from the detail list that open another book or report a failed collect.
 */
public interface DetailChoiceClickListener {

    void cloolectFailure(String msg);

    void startDetailActivity(Book book);
}
