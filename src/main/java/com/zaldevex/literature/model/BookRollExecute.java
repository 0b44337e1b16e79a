package com.zaldevex.literature.model;

import com.zaldevex.literature.intel.BookRollListener;

/**
 * Coupon requests. Results arrive through the BookRollListener passed in.
 */
public interface BookRollExecute {

    void getBookRoll(String isConvert, BookRollListener bookRolllistener);

    void getXsbByCode(String code, BookRollListener bookRolllistener);
}
