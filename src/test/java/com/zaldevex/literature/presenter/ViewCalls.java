package com.zaldevex.literature.presenter;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * A fake view for the presenter tests: any view interface, recording each call by method name with
 * its arguments. Server answers are delivered on the main looper, which await runs.
 */
class ViewCalls implements InvocationHandler {
    final List<String> names = new ArrayList<>();
    final List<Object[]> args = new ArrayList<>();

    <T> T view(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] arguments) {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == arguments[0] : System.identityHashCode(proxy);
        }
        names.add(method.getName());
        args.add(arguments == null ? new Object[0] : arguments);
        return null;
    }

    /** Runs the main looper until the view has been called count times; returns the last call's name. */
    String await(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (names.size() < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("view calls so far: " + names, names.size() >= count);
        return names.get(count - 1);
    }

    String await() throws InterruptedException {
        return await(1);
    }

    Object arg(int call, int index) {
        return args.get(call - 1)[index];
    }

    /** An address nothing answers on, for the network-failure branches. */
    static String deadAddress() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }
}
