/*
 * Binds one tag string to a view's clicks and passes both to MvTagView's tagClickListener when one
 * is set, ignoring its boolean result.
 */
package com.iflytek.ichang.views;

import android.view.View;

//点击标签
final class TagClickListener implements View.OnClickListener
{
	final String tag;
	final MvTagView view;
		TagClickListener(MvTagView view, String tag) {
			this.view = view;
			this.tag = tag;
		}

		@Override
		public final void onClick(View v) {
			if (this.view.tagClickListener != null)
				this.view.tagClickListener.onTagClick(v, this.tag);
		}
	}
