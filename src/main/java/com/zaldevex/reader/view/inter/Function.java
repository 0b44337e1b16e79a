/*
 * Generic callback with varargs parameters; ObservableManager stores these by name and calls
 * function.
 */
package com.zaldevex.reader.view.inter;

/**
 * 观察者回调，由 ObservableManager.notify 传入参数
 */
public interface Function<Result, Param> {

    Result function(Param... data);
}
