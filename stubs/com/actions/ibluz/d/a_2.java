/** Stand-in for the Actions ibluz bluetooth speaker SDK (com.actions.ibluz.d.a_2): makes the bluetooth connector. */
package com.actions.ibluz.d;

import android.content.Context;

/**
 * Factory of the process's one connector.
 */
public class a_2 {
    private static b_2 connector;

    public static synchronized b_2 a(Context context) {
        if (connector == null) {
            connector = new b_2(context.getApplicationContext());
        }
        return connector;
    }
}
