/*
 * Holds the attached view between attachview and destroyview; isAttachView lets callers skip view
 * updates once destroyview has cleared the reference.
 */
package com.zaldevex.literature.common.base;

public class BasePresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {
    protected T mView;

    @Override
    public void attachview(T baseView) {
        this.mView = baseView;
    }

    @Override
    public void destroyview() {
        if (mView != null) {
            mView = null;
        }
    }

    public boolean isAttachView() {
        return mView != null;
    }
}
