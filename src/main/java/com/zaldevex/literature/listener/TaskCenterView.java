/*
 * Callbacks for a task-centre screen: loading the tasks, completing a task, and errors.
 */
package com.zaldevex.literature.listener;

/**
 * View of the task centre.
 */
public interface TaskCenterView {

    void getTaskCenterSuc(String date);

    void getTaskCenterFul(String msg);

    void getcompleteTaskSuc(String msg);

    void getcompleteTaskFul(String msg);

    void Error(String msg);
}
