package com.zaldevex.literature.listener;

/**
 * View told when the local reading records have been synced after login.
 */
public interface IAsyncReadInfoView {

    void updateSuccess();

    void failure(String msg);
}
