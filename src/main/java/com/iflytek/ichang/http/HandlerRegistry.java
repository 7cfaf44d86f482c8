/*
 * Process-wide cache of ResultListener instances by string key, created on the first getInstance
 * call. getOrCreate returns the stored listener, or builds one through the class's no-argument
 * constructor and stores it. register keeps the first listener given for a key. HttpRequestHandler
 * uses this so that every systemTime request shares one ServerTimeSync.
 */
package com.iflytek.ichang.http;

import java.util.HashMap;

public final class HandlerRegistry {
    private HashMap<String, ResultListener> handlers = new HashMap<>();
    private static HandlerRegistry instance;

    public static HandlerRegistry getInstance() {
        if (instance == null) {
            instance = new HandlerRegistry();
        }
        return instance;
    }

    public final void register(String key, ResultListener listener) {
        // A later listener for the same key is ignored, not swapped in.
        if (!handlers.containsKey(key)) {
            handlers.put(key, listener);
        }
    }

    public final ResultListener getOrCreate(String key, Class<? extends ResultListener> listenerClass) {
        ResultListener handler;
        if (handlers.containsKey(key)) {
            handler = handlers.get(key);
        } else if (key == null) {
            handler = null;
        } else {
            try {
                handler = listenerClass.newInstance();
                register(key, handler);
            } catch (Exception e) {
                handler = null;
                e.printStackTrace();
            }
        }
        return handler;
    }
}
