package com.iflytek.ichang.domain.ktv;

import java.io.Serializable;

/** A column (song list) of the KTV song catalogue. */
public class KtvColumnEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String columnno;
    public String columnname;
    public String columndesc;
    public String mobilebigpic;
}
