/*
 * Thin wrapper that creates a BookRollExecuteImpl and forwards book-roll and code lookups to it.
 * The caller's listener receives results directly, not through this presenter.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.intel.BookRollListener;
import com.zaldevex.literature.model.BookRollExecute;
import com.zaldevex.literature.model.BookRollExecuteImpl;

public class BookRollPresenter {

    private BookRollListener bookRolllistener;
    private BookRollExecute bookRollExecute;



    public BookRollPresenter(BookRollListener bookRolllistener){
        this.bookRolllistener = bookRolllistener;
        bookRollExecute = new BookRollExecuteImpl();
    }

    public void getBookRoll(String isConvert){
        bookRollExecute.getBookRoll(isConvert,bookRolllistener);
    }

    public void getXsbbyCode(String code){
        bookRollExecute.getXsbByCode(code,bookRolllistener);
    }





}
