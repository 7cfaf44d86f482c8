/** Stand-in for universal-image-loader's ImageLoadingListener under its obfuscated name a. */
package com.f.a.b.f;

/**
 * The obfuscated name of {@link ImageLoadingListener}.
 */
public interface a extends ImageLoadingListener {
}
