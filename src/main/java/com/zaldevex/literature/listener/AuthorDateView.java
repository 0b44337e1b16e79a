/*
 * Success passes an AuthorDateBean.DataBean, and failure passes only a message string.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.AuthorDateBean;

/**
 * View of the author-of-the-day page.
 */
public interface AuthorDateView {

    void getAuthorDateSuc(AuthorDateBean.DataBean books);

    void getAuthorDateFul(String msg);
}
