/** Stand-in for the obfuscated copy of universal-image-loader's ImageScaleType: maps to the served one. */
package com.f.a.b.a;

/**
 * How a decoded image is scaled down for its target size.
 */
public enum ImageScaleType {
    /** Scaled down by a whole factor, the largest that keeps the image at least the target size. */
    IN_SAMPLE_INT;

    /** The served library's value of the same name. */
    public com.nostra13.universalimageloader.core.assist.ImageScaleType toServed() {
        return com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(name());
    }
}
