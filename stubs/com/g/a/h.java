/** Stand-in for the app's obfuscated copy of okhttp 2 (com.g.a): h is Call, handing on to com.squareup.okhttp.Call. */
package com.g.a;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * One request ready to be sent.
 */
public final class h {

    private final Call call;

    h(Call call) {
        this.call = call;
    }

    /** Sends on this thread and returns the response; I/O failures are thrown unchecked. */
    public ai a() {
        try {
            return new ai(call.execute());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Sends on the client's threads and reports to the callback. */
    public void a(final i callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.a(new ae(request), e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                callback.a(new ai(response));
            }
        });
    }
}
