/*
 * Marker interfaces for MVP: presenters carry a view type, and views handle errors and completion.
 */
package com.zaldevex.reader.view.base;

/**
 * MVP 的基础约定
 */
public interface BaseContract {

    interface BasePresenter<T> {
    }

    interface BaseView {

        void showError();

        void complete();
    }
}
