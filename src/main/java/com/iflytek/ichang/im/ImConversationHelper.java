package com.iflytek.ichang.im;

/**
 * Status-bar notifications of the message kinds: dynamics of followed users (9) have their own,
 * every other kind (chat, system, follow, comment, flower, mv) shares notification 1.
 */
public final class ImConversationHelper {
    private ImConversationHelper() {
    }

    /** Removes the notification that shows messages of this kind. */
    public static void clearNotification(Integer type) {
        ImManager.getInstance().cancelNotification(type.intValue() == 9 ? 9 : 1);
    }
}
