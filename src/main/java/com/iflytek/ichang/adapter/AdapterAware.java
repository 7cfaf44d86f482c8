package com.iflytek.ichang.adapter;

/**
 * A row that wants the {@link ItemAdapter} it lives in, to redraw itself through it.
 */
public interface AdapterAware {

    void setAdapter(ItemAdapter adapter);
}
