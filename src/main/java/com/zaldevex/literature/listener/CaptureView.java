package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.Book;

/**
 * View of the QR-code scan: the scanned book's detail, or why it failed.
 */
public interface CaptureView {

    void getBook(Book book);

    void getFailure(String msg);

    void netError(String msg);
}
