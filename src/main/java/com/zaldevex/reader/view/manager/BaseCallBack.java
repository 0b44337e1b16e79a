/*
 * Callback contract subclasses implement to handle an OkHttp request failure, a string response,
 * and progress.
 */
package com.zaldevex.reader.view.manager;

import com.squareup.okhttp.Request;

import java.io.IOException;

public abstract class BaseCallBack<T> {

    protected abstract void onFailure(Request request, IOException e);

    protected abstract void onResponse(String response);

    protected abstract void inProgress();
}
