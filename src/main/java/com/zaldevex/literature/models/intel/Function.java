package com.zaldevex.literature.models.intel;

/**
 * The newer screens' name for the observer callback Function, so they register with the same
 * ObservableManager.
 */
public interface Function extends com.zaldevex.literature.listener.Function {
}
