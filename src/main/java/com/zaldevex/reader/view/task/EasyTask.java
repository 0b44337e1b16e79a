/*
 * Abstract AsyncTask that keeps a caller object for subclasses; the static HANDLER, shared by
 * every task, is bound to the main looper.
 */
package com.zaldevex.reader.view.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * 带调用者（一般是 Activity）的 AsyncTask；HANDLER 把工作交回主线程
 */
public abstract class EasyTask<Caller, Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected Caller caller;

    public EasyTask(Caller caller) {
        this.caller = caller;
    }
}
