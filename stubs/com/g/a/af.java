/** Stand-in for the app's obfuscated copy of okhttp 2 (com.g.a): af is Request.Builder, handing on to com.squareup.okhttp.Request.Builder. */
package com.g.a;

import com.squareup.okhttp.Request;

/**
 * Builds a request.
 */
public final class af {

    private final Request.Builder builder = new Request.Builder();

    /** Sets the URL. */
    public af a(String url) {
        builder.url(url);
        return this;
    }

    /** Sets the tag. */
    public af a(Object tag) {
        builder.tag(tag);
        return this;
    }

    /** Adds a header. */
    public af b(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    /** Method GET. */
    public af a() {
        builder.get();
        return this;
    }

    /** Method DELETE. */
    public af b() {
        builder.delete();
        return this;
    }

    /** Method POST with the body. */
    public af a(ag body) {
        builder.post(body.body);
        return this;
    }

    /** Method PUT with the body. */
    public af b(ag body) {
        builder.put(body.body);
        return this;
    }

    /** The request. */
    public ae c() {
        return new ae(builder.build());
    }
}
