/*
 * Binds one local recording row on a LocalRecordActivity screen. initObj takes the activity and
 * optional click and choose callbacks. refreshItem fills in the name, date and file size, and
 * switches the layout between editing and normal mode. It also attaches fresh play, select,
 * row-tap and long-press listeners that capture the bound Works. The listeners reach back into the
 * package-private fields here to read the editing flag, call the callbacks and update the select
 * icon.
 */
package com.iflytek.ichang.items;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.studio.LocalRecordActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.TimeUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

import java.io.File;

public class WorksItemHolder implements AdapterItem {
	private View itemView;
	private TextView nameView;
	private TextView dateView;
	private TextView sizeView = null;
	private Button playButton = null;
	private RelativeLayout contentLayout;
	private Context context;

	/**
	 * Package-private so the listener classes can read and update them through their owner
	 * reference.
	 */
	ImageView selectView;
	LocalRecordActivity activity;
	WorksClickCallback clickCallback;
	WorksChooseCallback chooseCallback;
	private ImageView chorusIcon;

	@Override
	public void initObj(Object... args) {
		// Expected argument order: the hosting context, which must be a LocalRecordActivity or the
		// cast fails, then an optional WorksClickCallback, then an optional WorksChooseCallback.
		context = (Context) args[0];
		activity = (LocalRecordActivity) context;
		// Missing trailing arguments leave the callbacks null; every listener checks for null
		// before calling them.
		if (args.length >= 2) {
			clickCallback = (WorksClickCallback) args[1];
			if (args.length >= 3) {
				chooseCallback = (WorksChooseCallback) args[2];
			}
		}
	}

	@Override
	public int layoutId() {
		return R.layout.item_works;
	}

	@Override
	public void inflateUI(View view) {
		itemView = view;
		nameView = (TextView) view.findViewById(R.id.txt_work_name);
		dateView = (TextView) view.findViewById(R.id.txt_work_date);
		playButton = (Button) view.findViewById(R.id.btn_play_work);
		sizeView = (TextView) view.findViewById(R.id.txt_work_size);
		selectView = (ImageView) view.findViewById(R.id.select);
		contentLayout = (RelativeLayout) view.findViewById(R.id.works_content_layout);
		chorusIcon = (ImageView) view.findViewById(R.id.img_chorus_icon);
	}

	@Override
	public void refreshItem(Object o, int position, int viewType) {
		Works works = (Works) o;
		nameView.setText(works.workName);
		dateView.setText(TimeUtils.formatTime(works.date, System.currentTimeMillis()));

		// A Works with no play path is shown as size 0 instead of reading a file.
		if (works.getWorkPlayPath() != null) {
			File file = new File(works.getWorkPlayPath());
			sizeView.setText(FileUtils.formatSize(file.length()));
		} else {
			sizeView.setText(FileUtils.formatSize(0L));
		}

		// Listeners are recreated on every refresh so each captures the Works now in this recycled
		// row, not one bound earlier.
		playButton.setOnClickListener(new WorksPlayClickListener(this, works));

		// Editing shows the select icon with the stored isChoose state and shifts the content;
		// otherwise the icon is removed and the content gets a 10dp left margin.
		if (activity.editing) {
			selectView.setVisibility(View.VISIBLE);
			selectView.setSelected(works.isChoose);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
			lp.leftMargin = 0;
			// A right margin of -40dp is converted to pixels, for example -120px at density 3,
			// letting the content extend 40dp past the right edge while the select icon shows.
			lp.rightMargin = ViewUtils.dipToPx(context, -40.0F);
			contentLayout.setLayoutParams(lp);
		} else {
			selectView.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
			lp.leftMargin = ViewUtils.dipToPx(context, 10.0F);
			lp.rightMargin = 0;
			contentLayout.setLayoutParams(lp);
		}

		// Select and row taps share the same choose logic; the row tap falls back to playing only
		// outside editing mode.
		selectView.setOnClickListener(new WorksChooseClickListener(this, works));
		itemView.setOnClickListener(new WorksItemClickListener(this, works));
		itemView.setOnLongClickListener(new WorksLongClickListener(this, works));
		// Both "chorus_song" and "chorus" opus types show the chorus icon.
		if ("chorus_song".equals(works.opusType) || "chorus".equals(works.opusType)) {
			chorusIcon.setVisibility(View.VISIBLE);
		} else {
			chorusIcon.setVisibility(View.GONE);
		}

	}
}
