/*
 * Forwards a loading-screen request to LoadingExecuteImpl together with the view and the user
 * table; the model is created once in the constructor and reused for each call.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.listener.ILoadingView;
import com.zaldevex.literature.model.ILoadingExecute;
import com.zaldevex.literature.model.LoadingExecuteImpl;
import com.zaldevex.reader.view.db.UserTable;

public class LoadingPresenter {

    private ILoadingExecute iLoadingExecute;

    public LoadingPresenter() {
        iLoadingExecute = new LoadingExecuteImpl();
    }

    public void getLoadingInfo(ILoadingView iLoadingView, UserTable mUserTable) {
        iLoadingExecute.getLoadingInfo(iLoadingView,mUserTable);
    }
}
