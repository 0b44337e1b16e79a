/*
 * Contract between screens and presenters: views report load outcomes and supply a lifecycle-bound
 * AutoDispose converter, and presenters attach to and release a view.
 */
package com.zaldevex.literature.common.base;

import com.uber.autodispose.AutoDisposeConverter;

public interface BaseContract {
    interface BaseView {
        void showSuccess();

        void showEmpty();

        void showError();

        <T> AutoDisposeConverter<T> bindAutoDispose();
    }

    interface BasePresenter<T extends BaseView> {
        void attachview(T baseView);

        void destroyview();
    }
}
