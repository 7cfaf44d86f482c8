/** Stand-in for the Genius kit (net.qiujuer.genius.kit, obfuscated entry a_2): init and dispose of its shared context. */
package net.qiujuer.genius.kit;

import android.app.Application;

/** Keeps the application the kit's network tools run in, from a (init) until b (dispose). */
public final class a_2 {
    private static Application application;

    private a_2() {
    }

    /** Initializes the kit with the application. */
    public static synchronized void a(Application app) {
        application = app;
    }

    /** Disposes the kit. */
    public static synchronized void b() {
        application = null;
    }

    /** The application given to a, or null once disposed. */
    public static synchronized Application getApplication() {
        return application;
    }
}
