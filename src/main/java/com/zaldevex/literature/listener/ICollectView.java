package com.zaldevex.literature.listener;

/**
 * View told about collecting a book and about auto-subscription.
 */
public interface ICollectView {

    void netError(String msg);

    void failure(String msg);

    void collectSuccess(String msg);

    void addSubAutoSuccess(String msg);

    void addSubAutoFailure(String msg);
}
