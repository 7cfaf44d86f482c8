/*
 * Shows a toast saying the work's resource does not exist, then finishes the activity reached
 * through the owning listener's outer object.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.ToastUtils;

final class MissingResourceRunnable implements java.lang.Runnable {
	final ResourceCheckListener owner;

	MissingResourceRunnable(ResourceCheckListener o) {
		this.owner = o;
	}
	
    public final void run()
    {
        ToastUtils.show("作品资源不存在！");
        this.owner.outer.activity.finish();
    }
}
