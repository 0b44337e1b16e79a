package com.zaldevex.literature.model;

import com.zaldevex.literature.listener.ILoadingView;
import com.zaldevex.reader.view.db.UserTable;

/**
 * Start-up init request. The result arrives through the ILoadingView passed in.
 */
public interface ILoadingExecute {

    void getLoadingInfo(ILoadingView iLoadingView, UserTable userTable);
}
