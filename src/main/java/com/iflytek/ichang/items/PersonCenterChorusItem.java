/*
 * List row for a chorus song: it binds a PersonCenterChorusItemTag to a poster, a name, a
 * singer-count line and a badge, and routes two taps. inflateUI wires the views and click
 * handling, refreshItem fills them from the latest item and keeps it, and onClick reads that
 * stored item to pick what to open.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.ViewUtils;

/*
 * 参与合唱的合唱项
 */
public class PersonCenterChorusItem implements View.OnClickListener, AdapterItem {
	
	private PersonCenterChorusItemTag data;
	
	private View contentView;
    private ImageView badgeView;        // 自己标记
	private ImageView posterView;
	private TextView nameView;          // 歌名
	private TextView singCountView;     // 演唱者个数
	private ImageButton chorusButton;   // 合唱列表
    private DisplayImageOptions displayOptions;

	@Override
	public void initObj(Object... args) {
        // Image options are built once from R.drawable.logo and reused for every poster this row
        // loads.
        this.displayOptions = ViewUtils.getImageOptions(R.drawable.logo);
	}

	@Override
	public int layoutId() {
		return R.layout.person_center_chorus_item;
	}

	@Override
	public void inflateUI(View view) {
		contentView = view.findViewById(R.id.person_center_chorus_item);
        badgeView = (ImageView)view.findViewById(R.id.person_center_chorus_item_flag);
		posterView = (ImageView)view.findViewById(R.id.person_center_chorus_item_poster);
		nameView = (TextView)view.findViewById(R.id.person_center_chorus_item_name);
		singCountView = (TextView)view.findViewById(R.id.person_center_chorus_item_sing_count);
		chorusButton = (ImageButton)view.findViewById(R.id.person_center_chorus_item_chorus_list);
		
		// This object handles both taps; onClick tells them apart by view id.
		contentView.setOnClickListener(this);
		chorusButton.setOnClickListener(this);		
	}

	@Override
	public void refreshItem(Object item, int pos, int parentPos) {
		// The item must be a PersonCenterChorusItemTag or the cast throws; it is kept in data for
		// onClick.
		data = (PersonCenterChorusItemTag)item;
		ImageLoader.getInstance().displayImage(data.poster, posterView, displayOptions);
        // The badge is shown on every row, whatever the item holds.
        badgeView.setVisibility(View.VISIBLE);
		nameView.setText(data.name);
		// singCount fills the sing_user_count format string.
		singCountView.setText(singCountView.getContext().getString(R.string.sing_user_count, data.singCount));
	}

	@Override
	public void onClick(View v) {
		// Each tap logs its analytics event before opening a screen: the row opens work details by
		// uuid, the list button opens the chorus list with the whole item.
		switch (v.getId()) {
			case R.id.person_center_chorus_item:
				Analytics.onEvent("JRBY_018");
				WorksDetailsActivity.start(contentView.getContext(), data.uuid);
				break;
			case R.id.person_center_chorus_item_chorus_list:
				Analytics.onEvent("JRBY_019");
				ChorusListActivity.launch(chorusButton.getContext(), data);
				break;
			default:
				break;
		}
	}

	/**
	 * Pairs the Song data with this row's layout, so getViewId returns the same layout as
	 * layoutId.
	 */
	public static class PersonCenterChorusItemTag extends Song implements ItemData {

		@Override
		public int getViewId() {
			return R.layout.person_center_chorus_item;
		}

	}
}
