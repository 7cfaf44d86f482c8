/** The app's fork of volley's Response: its listener types, which carry the request tag and the intermediate flag. */
package com.iflytek.alex.http.volley;

/**
 * Listener types for request results.
 */
public final class Response {

    private Response() {
    }

    /**
     * Receives a parsed result.
     */
    public interface Listener<T> {
        /**
         * @param response     parsed result
         * @param tag          tag of the request
         * @param intermediate true for a cached result that a network result will follow
         */
        void onResponse(T response, Object tag, boolean intermediate);
    }

    /**
     * Receives a failure.
     */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error, Object tag);
    }
}
