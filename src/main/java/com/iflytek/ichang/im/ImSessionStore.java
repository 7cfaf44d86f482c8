package com.iflytek.ichang.im;

import com.iflytek.ichang.domain.im.IMSessionEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The latest successful server answer of each IM module ("namespace/module"); the sign-in answer
 * also becomes the login state's loginInfo.
 */
public final class ImSessionStore {
    private static final ImSessionStore instance = new ImSessionStore();

    private final Map<String, IMSessionEntity> answers = new HashMap<String, IMSessionEntity>();

    private ImSessionStore() {
    }

    public static ImSessionStore getInstance() {
        return instance;
    }

    public synchronized void store(IMSessionEntity session) {
        answers.put(session.namespace + "/" + session.module, session);
        if ("auth".equals(session.module)) {
            ImManager.getInstance().getState().loginInfo = session;
        }
    }

    public synchronized IMSessionEntity get(String namespace, String module) {
        return answers.get(namespace + "/" + module);
    }
}
