/*
 * One progress tick: each run sends an empty message to the view's progress handler, then
 * reschedules itself on that handler one second later.
 */
package com.zendarel.voiceads.videoad;

import android.os.Message;

class ProgressRunnable implements Runnable {

    final VideoAdView owner;

    ProgressRunnable(VideoAdView videoadview) {
        owner = videoadview;
    }

    @Override
    public void run() {
        owner.progressHandler.sendMessage(Message.obtain());
        // Only the first run happens on the thread started by play; later runs happen on the
        // handler's looper.
        owner.progressHandler.postDelayed(owner.progressRunnable, 1000L);
    }
}
