/** Stand-in for universal-image-loader's ImageLoader under its obfuscated name f_2. */
package com.f.a.b;

/**
 * The obfuscated name of {@link ImageLoader}; its one instance is the loader under both names.
 */
public class f_2 extends ImageLoader {

    private static f_2 instance;

    f_2() {
    }

    /** The one loader. */
    public static synchronized f_2 a() {
        if (instance == null) {
            instance = new f_2();
        }
        return instance;
    }
}
