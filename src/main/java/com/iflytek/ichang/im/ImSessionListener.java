package com.iflytek.ichang.im;

import com.iflytek.ichang.domain.im.IMSessionEntity;

/** Handles the IM packets of one module (auth, chat, offline, confirm, push ...). */
public interface ImSessionListener {
    void handleSession(IMSessionEntity sessionEntity);
}
