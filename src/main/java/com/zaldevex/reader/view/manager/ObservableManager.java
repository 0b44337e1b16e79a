/*
 * Process-wide registry that maps each name to one Function. Registering a name again replaces the
 * earlier observer. Every map access is locked on the map, while notify runs the observer outside
 * the lock, on the caller's thread, and returns its result.
 */
package com.zaldevex.reader.view.manager;

import com.zaldevex.reader.view.inter.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面之间的通知：观察者按名字注册，notify 把参数交给该名字的观察者
 */
public class ObservableManager {

    private static ObservableManager instance;

    /**
     * The raw Function type lets any callback be stored; notify passes its Object arguments
     * straight through as the varargs.
     */
    private final Map<String, Function> mapping = new HashMap<>();

    public static synchronized ObservableManager newInstance() {
        if (instance == null) {
            instance = new ObservableManager();
        }
        return instance;
    }

    public void registerObserver(String name, Function observer) {
        synchronized (mapping) {
            // put replaces any earlier observer under the same name, so only the latest
            // registration is notified.
            mapping.put(name, observer);
        }
    }

    public void removeObserver(String name) {
        synchronized (mapping) {
            mapping.remove(name);
        }
    }

    /**
     * 只有 name 下注册的正是 observer 时才移除
     */
    public void removeObserver(String name, Function observer) {
        synchronized (mapping) {
            // Reference comparison: a screen removing itself does not drop a newer observer
            // registered under the same name by another screen.
            if (mapping.get(name) == observer) {
                mapping.remove(name);
            }
        }
    }

    public boolean isConstain(String name) {
        synchronized (mapping) {
            return mapping.containsKey(name);
        }
    }

    public void clear() {
        synchronized (mapping) {
            mapping.clear();
        }
    }

    /**
     * 通知 name 下的观察者；没有注册时返回 null
     */
    public Object notify(String name, Object... param) {
        Function observer;
        synchronized (mapping) {
            observer = mapping.get(name);
        }
        // The lock is released before the callback runs, so a slow observer does not hold up
        // registrations from other threads.
        if (observer != null) {
            return observer.function(param);
        }
        return null;
    }
}
