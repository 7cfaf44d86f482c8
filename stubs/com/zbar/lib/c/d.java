/** Stand-in for the zbar capture library (com.zbar.lib.c.d): the scanning activity as the library sees it. */
package com.zbar.lib.c;

import android.os.Handler;

/**
 * The scan crop in camera pixels (g left, k top, l width, m height), whether scanning is off
 * (f), the capture handler (e), and a(text) for a decoded code.
 */
public interface d {
    int g();

    int k();

    int l();

    int m();

    boolean f();

    Handler e();

    void a(String result);
}
