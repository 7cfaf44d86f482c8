/** Stand-in for universal-image-loader's DisplayImageOptions under its long name in the obfuscated copy. */
package com.f.a.b;

/**
 * The options {@link e_2} builds; also a {@link d_2}, so they go under either name.
 */
public class DisplayImageOptions extends d_2 {

    public DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        super(options);
    }
}
