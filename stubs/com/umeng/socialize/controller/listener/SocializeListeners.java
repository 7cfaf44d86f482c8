/** Stand-in for the umeng social SDK's SocializeListeners (com.umeng.socialize): share callbacks. */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * Holder of the share listener types.
 */
public class SocializeListeners {
    /**
     * A share post: onStart when it begins, onComplete with the platform and status (200 is
     * success).
     */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }
}
