package com.iflytek.ichang.share.platform;

/**
 * The outcome of a platform row's action: its bind type after a new sign-in, or its platform key
 * when the user chose it (e.g. confirmed unbinding).
 */
public interface DialogCallback {
    void onResult(String result);
}
