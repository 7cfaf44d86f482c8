/*
 * Click listener that holds a MyGoldTitle; its onClick body is empty, so clicks it receives change
 * nothing.
 */
package com.iflytek.ichang.views;

import android.view.View;

final class TitleClickListener implements View.OnClickListener
	{
		final MyGoldTitle titlePanel;
		TitleClickListener(MyGoldTitle paramMyGoldTitle)
		{
			this.titlePanel= paramMyGoldTitle;
		}

		@Override
		public final void onClick(View paramView)
		{
		}
	}
