package com.iflytek.ichang.domain.im;

import java.io.Serializable;

/** The body of the IM sign-in packet. */
public class LoginMsgData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uid;
    public String token;
    public String os = "android";

    public LoginMsgData(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }
}
