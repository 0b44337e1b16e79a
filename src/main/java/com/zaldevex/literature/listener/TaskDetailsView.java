package com.zaldevex.literature.listener;

/**
 * View of the task details.
 */
public interface TaskDetailsView {

    void getTaskDetailsSuc(String bean);

    void getTaskDetailsFul(String msg);

    void Error(String msg);
}
