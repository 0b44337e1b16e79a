package com.zaldevex.literature.listener;

/**
 * Observer callback registered with ObservableManager. It is the reader module's Function under
 * this package's name, so one observer list serves both.
 */
public interface Function extends com.zaldevex.reader.view.inter.Function<Object, Object> {
}
