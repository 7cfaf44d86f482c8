/** Stand-in for universal-image-loader's ImageLoadingListener under its obfuscated name a_2. */
package com.f.a.b.f;

/**
 * The second obfuscated name of {@link ImageLoadingListener}; also an {@link a}.
 */
public interface a_2 extends a {
}
