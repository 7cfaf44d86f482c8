/** The app's fork of volley's RequestQueue: extends com.android.volley.RequestQueue. */
package com.iflytek.alex.http.volley;

import com.android.volley.Cache;
import com.android.volley.Network;

/**
 * Queue of requests, the served volley queue.
 */
public class RequestQueue extends com.android.volley.RequestQueue {

    public RequestQueue(Cache cache, Network network) {
        super(cache, network);
    }
}
