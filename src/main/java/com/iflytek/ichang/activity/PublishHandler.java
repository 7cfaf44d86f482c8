/*
 * Handles message 1 carrying a Works object by opening the next screen and finishing the host with
 * RESULT_OK. Cover type 64 goes to the publish screen as a song, and cover type 128 goes to the
 * template screen. Other message codes, a null object or another cover type do nothing.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.activity.studio.TemplateActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.domain.studio.Works;

final class PublishHandler extends Handler
{
	final SimplePlayActivity host;

	PublishHandler(SimplePlayActivity simplePlayActivity, Looper looper)
	{
		super(looper);
		host = simplePlayActivity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			if (msg.obj != null)
			{
				Works works = (Works) msg.obj;
				if (64 == works.coverType)
				{
					works.programNo = "song";
					works.actNo = null;
					// Chorus works pass 128 when starting the publish screen; all others pass
					// 32768.
					PublishWorksActivity.start(host.context,
					        works.isChorusType() ? 128 : 32768,
					        works);
					host.setResult(Activity.RESULT_OK);
					host.finish();
				} 
				else if (128 == works.coverType)
				{
					works.programNo = null;
					works.actNo = null;
					TemplateActivity.start(host.context, "local", works);
					host.setResult(Activity.RESULT_OK);
					host.finish();
				}
			}
			break;
		}
	}
}
