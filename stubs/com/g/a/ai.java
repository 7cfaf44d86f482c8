/** Stand-in for the app's obfuscated copy of okhttp 2 (com.g.a): ai is Response, wrapping com.squareup.okhttp.Response. */
package com.g.a;

import com.squareup.okhttp.Response;

/**
 * An HTTP response.
 */
public final class ai {

    private final Response response;

    ai(Response response) {
        this.response = response;
    }

    /** Status code. */
    public int c() {
        return response.code();
    }

    /** Whether the code is 2xx. */
    public boolean d() {
        return response.isSuccessful();
    }

    /** Status message. */
    public String e() {
        return response.message();
    }

    /** Headers. */
    public w g() {
        return new w(response.headers());
    }

    /** Body. */
    public ak h() {
        return new ak(response.body());
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
