package com.zendarel.voiceads;

/**
 * An ad failure with its SDK code: 70200 is success, 7xxxx are SDK and server codes, and anything
 * else (an HTTP status or -1) is a network failure.
 */
public class AdError extends Exception {
    private final int errorCode;

    public AdError(int errorCode) {
        super("ad error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Maps a raw request failure code to an SDK code: SDK codes stay, others become 71003 (network).
     */
    public static int convertErrorCode(int code) {
        return code >= 70000 ? code : 71003;
    }
}
