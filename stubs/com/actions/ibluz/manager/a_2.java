/** Stand-in for the Actions ibluz bluetooth speaker SDK (com.actions.ibluz.manager.a_2): sends commands to the connected speaker. */
package com.actions.ibluz.manager;

import com.actions.ibluz.d.b_2;

/**
 * Control session on the connector's connected speaker. The stand-in speaker answers each
 * command: 0 when a speaker is connected, 1 otherwise or after the session ended.
 */
public class a_2 implements ah {
    private final b_2 connector;
    private final v listener;
    private boolean closed;

    public a_2(b_2 connector, v listener) {
        this.connector = connector;
        this.listener = listener;
    }

    /**
     * Builds a command: key in the high 16 bits, value in the low ones.
     */
    public static int a(int key, int value) {
        return (key << 16) | (value & 0xFFFF);
    }

    @Override
    public void a(int command) {
        boolean done = !closed && connector.g() != null;
        listener.a(command >>> 16, done ? 0 : 1);
    }

    @Override
    public void a() {
        closed = true;
    }
}
