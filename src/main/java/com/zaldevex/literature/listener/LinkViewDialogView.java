/*
 * Suggested books arrive through getLinkViewSuc, while getLinkViewFul and Error each pass only a
 * message.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * View of the guess-you-like dialog.
 */
public interface LinkViewDialogView {

    void Error(String msg);

    void getLinkViewFul(String msg);

    void getLinkViewSuc(List<Book> books);
}
