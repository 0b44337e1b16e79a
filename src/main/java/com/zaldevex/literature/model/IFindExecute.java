/*
 * Both calls report to a FindPresenterListener: one looks up task data for a user id, the other
 * free books for a section.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.intel.FindPresenterListener;

/**
 *
 * 发现页各种接口
 */
public interface IFindExecute {

    void getUserTaskFin(String userId, FindPresenterListener lister);

    void getFreeBook(int section, FindPresenterListener lister);
}
