/** Stand-in for the obfuscated copy of universal-image-loader's FailReason: extends the served one. */
package com.f.a.b.a;

/**
 * Why a load failed: the served reason's type and cause.
 */
public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {

    public FailReason(com.nostra13.universalimageloader.core.assist.FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
