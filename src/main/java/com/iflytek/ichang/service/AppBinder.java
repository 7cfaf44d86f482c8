package com.iflytek.ichang.service;

import android.os.Binder;

/**
 * Binder handed to clients that bind AppService; it gives them the running service.
 */
public final class AppBinder extends Binder {
    private final AppService service;

    AppBinder(AppService service) {
        this.service = service;
    }

    public AppService getService() {
        return service;
    }
}
