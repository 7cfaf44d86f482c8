/*
 * Delivers messages to a PhotosAppreciateControl on the Looper it is given: message 101 moves the
 * control to its next photo, but only while both its photo list and photo view are set, and every
 * other message is ignored.
 */
package com.iflytek.ichang.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AppreciateHandler extends Handler
	{
		final PhotosAppreciateControl control;
		
		AppreciateHandler(PhotosAppreciateControl control, Looper looper)
		{
			super(looper);
			this.control = control;
		}

		@Override
		public final void handleMessage(Message message)
		{
			super.handleMessage(message);
			switch (message.what)
			{
			case 101:
			if ((this.control.photos != null) && (this.control.photoView != null))
				this.control.showNextPhoto();
			break;
			}
		}
	}
