/** Stand-in for the app's obfuscated copy of okhttp 2 (com.g.a): ag is RequestBody, wrapping com.squareup.okhttp.RequestBody. */
package com.g.a;

import com.squareup.okhttp.RequestBody;

/**
 * Body of a request.
 */
public final class ag {

    final RequestBody body;

    ag(RequestBody body) {
        this.body = body;
    }

    public static ag a(aa type, byte[] content) {
        return new ag(RequestBody.create(type == null ? null : type.mediaType, content));
    }

    public static ag a(aa type, String content) {
        return new ag(RequestBody.create(type == null ? null : type.mediaType, content));
    }
}
