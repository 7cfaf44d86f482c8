/*
 * Carries a byte count that the activity shows as its status text.
 */
package com.iflytek.aichang.tv.dnstools;

public final class ProgressEvent {
    public int loadedBytes;
}
