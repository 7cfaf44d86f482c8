/*
 * Binds a ThemeCardInfo into a card showing a round poster and a name. Tapping the poster logs an
 * analytics event and opens ThemeSongListActivity for that theme. initObj builds the image
 * options, and inflateUI caches the views and registers this item as the poster's click listener.
 * refreshItem stores the info that onClick later passes on.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.studio.ThemeSongListActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.RoundImageView;

public class ThemeCardItem implements View.OnClickListener, AdapterItem{
	
	private RoundImageView posterView;
	private TextView nameText;
	private DisplayImageOptions options;
	private ThemeCardInfo info;
	private View container;
	
	@Override
	public int layoutId() {
		return 2130903396;
	}

	@Override
	public void inflateUI(View view) {
		container =view.findViewById(R.id.container);
		nameText = (TextView) view.findViewById(2131165798);
		posterView = (RoundImageView) view.findViewById(R.id.posterView);
		posterView.setOnClickListener(this);
	}

	@Override
	public void initObj(Object... objects) {
	    options=ViewUtils.buildOptions(2130837922);
	}

	@Override
	public void refreshItem(Object data, int postion, int extra) {
		// data must be a ThemeCardInfo, or this cast throws ClassCastException.
		info=(ThemeCardInfo) data;
		ImageLoader.getInstance().displayImage(
				info.poster!=null?info.poster:"", posterView, options);
		nameText.setText(info.name);	
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Only the poster is registered with this listener, and it passes on the info from the
		// latest refreshItem.
		case R.id.posterView:
			Analytics.onEvent("FLDG_02");
			ThemeSongListActivity.start(posterView.getContext(), 32768, info);
			break;
		}
	}
}
