/** Stand-in for the obfuscated copy of universal-image-loader's DisplayImageOptions (d_2): wraps the served one. */
package com.f.a.b;

/**
 * How images are shown, cached and decoded: the served library's options these stand for. The
 * builder makes {@link DisplayImageOptions}, the same options under their long name.
 */
public class d_2 {

    final com.nostra13.universalimageloader.core.DisplayImageOptions options;

    d_2(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.options = options;
    }
}
