/** The app's fork of volley's Volley: builds a served volley queue with a disk cache in a given folder. */
package com.iflytek.alex.http.volley.toolbox;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.iflytek.alex.http.volley.Request;
import com.iflytek.alex.http.volley.RequestQueue;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Makes started request queues.
 */
public final class Volley {

    private Volley() {
    }

    /**
     * A started queue caching on disk in cachePath (or the app cache folder when null) and sending
     * through stack.
     */
    public static RequestQueue newRequestQueue(Context context, String cachePath, final HttpStack stack) {
        File cacheDir = cachePath != null ? new File(cachePath, "volley") : new File(context.getCacheDir(), "volley");
        com.android.volley.toolbox.HttpStack served = new com.android.volley.toolbox.HttpStack() {
            @Override
            public HttpResponse performRequest(com.android.volley.Request<?> request, Map<String, String> headers)
                    throws IOException, AuthFailureError {
                return stack.performRequest((Request<?>) request, headers);
            }
        };
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(served));
        queue.start();
        return queue;
    }
}
