package com.iflytek.ichang.im;

/** Told when the IM sign-in state changes (true once signed in, false when lost). */
public interface ConnectionListener {
    void onConnectionChanged(boolean loggedIn);
}
