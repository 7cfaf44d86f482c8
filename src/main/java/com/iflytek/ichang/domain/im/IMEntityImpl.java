package com.iflytek.ichang.domain.im;

import java.io.Serializable;

/** An IM address (jid) in the form user@domain/resource. */
public class IMEntityImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    public String user;
    public String domain;
    public String resource;

    /** Splits a jid; missing parts stay null. */
    public static IMEntityImpl parse(String jid) {
        IMEntityImpl entity = new IMEntityImpl();
        if (jid == null) {
            return entity;
        }
        String rest = jid;
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            entity.resource = rest.substring(slash + 1);
            rest = rest.substring(0, slash);
        }
        int at = rest.indexOf('@');
        if (at >= 0) {
            entity.user = rest.substring(0, at);
            entity.domain = rest.substring(at + 1);
        } else {
            entity.user = rest;
        }
        return entity;
    }

    @Override
    public String toString() {
        return user + (domain != null ? "@" + domain : "") + (resource != null ? "/" + resource : "");
    }
}
