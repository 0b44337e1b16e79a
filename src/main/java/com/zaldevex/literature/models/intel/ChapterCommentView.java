package com.zaldevex.literature.models.intel;

import com.zaldevex.literature.models.bean.ChapterCommentBean;

/**
 * View of a chapter's comment list (ChapterCommentPresenter).
 */
public interface ChapterCommentView {

    void getChapterCommentSuc(ChapterCommentBean.DataBean dataBean);

    void getChapterCommentFul(String msg);

    void Error(String e);
}
