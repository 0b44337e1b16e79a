package com.zaldevex.literature.common;

import com.zaldevex.literature.listener.Function;

/**
 * Observer registry under this package's name. It hands everything to the reader module's
 * ObservableManager, so an observer registered under either name is reached from both.
 */
public class ObservableManager {
    private static ObservableManager observableManager;

    public static ObservableManager newInstance() {
        if (observableManager == null) {
            observableManager = new ObservableManager();
        }
        return observableManager;
    }

    public void registerObserver(String name, Function function) {
        com.zaldevex.reader.view.manager.ObservableManager.newInstance().registerObserver(name, function);
    }

    /**
     * Calls the function of the observer registered under name with params.
     */
    public void notify(String name, Object... params) {
        com.zaldevex.reader.view.manager.ObservableManager.newInstance().notify(name, params);
    }
}
