package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.TopicHotBean;

/**
 * View of the hot topics.
 */
public interface TopicHotView {

    void getTopicHotSuc(TopicHotBean data);

    void getTopicHotFul(String msg);

    void Error(String msg);
}
