package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A ready-made comment tag the user can pick. */
public class CommentLabel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String tag;
}
