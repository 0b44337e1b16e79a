package com.zaldevex.literature.models.presenter;

import android.content.Context;

/**
 * The login screen's AsyncReadInfoPresenter: the program's one, which uploads the reading progress
 * of the reader that is built. This screen has no view to tell.
 */
public class AsyncReadInfoPresenter extends com.zaldevex.literature.presenter.AsyncReadInfoPresenter {

    public AsyncReadInfoPresenter(Context context) {
        super(null, context);
    }
}
