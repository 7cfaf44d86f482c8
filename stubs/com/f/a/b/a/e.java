/** Stand-in for universal-image-loader's ImageScaleType under its obfuscated name e. */
package com.f.a.b.a;

/**
 * The obfuscated name of {@link ImageScaleType}: its values as constants.
 */
public final class e {

    public static final ImageScaleType IN_SAMPLE_INT = ImageScaleType.IN_SAMPLE_INT;

    private e() {
    }
}
