package com.iflytek.ichang.domain.studio;

import java.io.Serializable;

/** A singer with pictures and the number of songs. */
public class Singer implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String poster;
    public String posterSmall;
    public String posterBig;
    public int songCount;
}
