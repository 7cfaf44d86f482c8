package com.iflytek.ichang.adapter;

import java.util.List;

/**
 * A row that wants the adapter's whole list (to hand it on as a playlist).
 */
public interface ListAware {

    void setPlaylist(List<?> playlist);
}
