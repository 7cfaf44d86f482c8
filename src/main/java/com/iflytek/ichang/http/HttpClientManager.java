package com.iflytek.ichang.http;

/**
 * Closes the app's HTTP client when the app exits.
 */
public final class HttpClientManager {

    private static final HttpClientManager INSTANCE = new HttpClientManager();

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    /** Stops the request queue; the next request starts a new one. */
    public void shutdown() {
        RequestManager.shutdown();
    }
}
