package com.zaldevex.literature.listener;

/**
 * View told whether a user name is already taken.
 */
public interface ICheckUserView {

    void userExit(String msg);

    void userNotExit();
}
