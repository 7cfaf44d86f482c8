/** Stand-in for the app's obfuscated copy of okhttp 2 (com.g.a): ae is Request, wrapping com.squareup.okhttp.Request. */
package com.g.a;

import com.squareup.okhttp.Request;

/**
 * An HTTP request built by af.
 */
public final class ae {

    final Request request;

    ae(Request request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return request.toString();
    }
}
