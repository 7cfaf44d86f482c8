/*
 * Runs once after the photo strip's first layout: it removes itself so later layout passes don't
 * repeat the work, sets the panel's column width for five columns less five 3 dp gaps, and lays
 * out the columns.
 */
package com.iflytek.ichang.views;

import android.view.ViewTreeObserver;

import com.iflytek.ichang.utils.ViewUtils;

final class TitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
	{
		final PersonCenterTitle panel;
		
		TitleLayoutListener(PersonCenterTitle panel)
		{
			this.panel = panel;
		}

		@Override
		public final void onGlobalLayout()
		{
			this.panel.photoContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			int width =
					this.panel.photoContainer.getMeasuredWidth() - 5 * ViewUtils.dip2px(this.panel.getContext(), 3.0F);
			// With a 1000 px strip and dip2px returning 9, this gives (1000 - 45) / 5 = 191,
			// truncated by integer division.
			this.panel.columnWidth = (width / 5);
			this.panel.layoutColumns();
		}
	}
