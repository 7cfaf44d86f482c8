/** Stand-in for the app's obfuscated copy of okhttp 2 (com.g.a): w is Headers, wrapping com.squareup.okhttp.Headers. */
package com.g.a;

import com.squareup.okhttp.Headers;

/**
 * Response headers by index.
 */
public final class w {

    private final Headers headers;

    w(Headers headers) {
        this.headers = headers;
    }

    /** Number of headers. */
    public int a() {
        return headers.size();
    }

    /** Name of header i. */
    public String a(int i) {
        return headers.name(i);
    }

    /** Value of header i. */
    public String b(int i) {
        return headers.value(i);
    }
}
