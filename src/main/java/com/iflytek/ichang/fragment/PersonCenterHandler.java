/*
 * Handler bound to the Looper given by the caller, holding the PersonCenterFragment it was created
 * for.
 */
package com.iflytek.ichang.fragment;

import android.os.Handler;
import android.os.Looper;

final class PersonCenterHandler extends Handler {
    final PersonCenterFragment fragment;

    public PersonCenterHandler(PersonCenterFragment _fragment, Looper looper) {
        super(looper);
        fragment = _fragment;
    }
}
