package com.zaldevex.literature.models.intel;

import com.zaldevex.literature.models.bean.BookInfoBean;
import com.zaldevex.literature.models.bean.CataLogBean;

import java.util.List;

/**
 * View of the comic reader: its catalogue and the book's info (CartoonPresenter).
 */
public interface CartoonView {

    void getChapterListSuc(List<CataLogBean> cataLogBeanList);

    void getChapterListFul(String msg);

    void getBookInfoSuc(BookInfoBean bookInfoBean);

    void getBookInfoFul(String msg);
}
