/** Stand-in for the app's obfuscated copy of okhttp 2 (com.g.a): i is Callback. */
package com.g.a;

import java.io.IOException;

/**
 * Receives the outcome of a queued call.
 */
public interface i {

    /** The request failed. */
    void a(ae request, IOException e);

    /** A response arrived. */
    void a(ai response) throws IOException;
}
