package com.iflytek.share.auth;

import java.io.Serializable;

/** A third-party sign-in to bind to the user's account: the open id, its access token and lifetime (seconds). */
public class AuthInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String openId;
    public String accessToken;
    public String expiresIn;
}
