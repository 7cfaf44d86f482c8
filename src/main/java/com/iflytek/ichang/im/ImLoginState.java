package com.iflytek.ichang.im;

import com.iflytek.ichang.domain.im.IMEntityImpl;
import com.iflytek.ichang.domain.im.IMSessionEntity;

/** The IM sign-in: whether signed in, the server's answer to the sign-in and the address given. */
public final class ImLoginState {
    public boolean loggedIn;
    public IMSessionEntity loginInfo;
    public IMEntityImpl jid;
}
