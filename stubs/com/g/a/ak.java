/** Stand-in for the app's obfuscated copy of okhttp 2 (com.g.a): ak is ResponseBody, wrapping com.squareup.okhttp.ResponseBody. */
package com.g.a;

import com.squareup.okhttp.ResponseBody;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Body of a response; readable once.
 */
public final class ak implements Closeable {

    private final ResponseBody body;

    ak(ResponseBody body) {
        this.body = body;
    }

    /** Media type, or null. */
    public aa a() {
        return body.contentType() == null ? null : new aa(body.contentType());
    }

    /** Length in bytes, or -1 when unknown; I/O failures are thrown unchecked. */
    public long b() {
        try {
            return body.contentLength();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The body as a stream. */
    public InputStream c() throws IOException {
        return body.byteStream();
    }

    /** The whole body as text; I/O failures are thrown unchecked. */
    public String e() {
        try {
            return body.string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Releases the body's connection. */
    @Override
    public void close() throws IOException {
        body.close();
    }
}
