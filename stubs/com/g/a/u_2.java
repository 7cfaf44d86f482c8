/** Stand-in for the app's obfuscated copy of okhttp 2 (com.g.a): u_2 is FormEncodingBuilder, handing on to com.squareup.okhttp.FormEncodingBuilder. */
package com.g.a;

import com.squareup.okhttp.FormEncodingBuilder;

/**
 * Builds a url-encoded form body.
 */
public final class u_2 {

    private final FormEncodingBuilder builder = new FormEncodingBuilder();

    /** Adds a field. */
    public u_2 a(String name, String value) {
        builder.add(name, value);
        return this;
    }

    /** The form body. */
    public ag a() {
        return new ag(builder.build());
    }
}
