/*
 * Binds a row of up to three works into three fixed cells and opens a work's detail screen when
 * its poster is tapped. refreshItem sets cell visibility from the list size and calls bindCell for
 * each filled cell. bindCell looks up that cell's views, tags the poster with its column and makes
 * this object its click listener. onClick maps the tag back to the row's works list and starts the
 * detail screen after handing the playlist to AsyncTaskLauncher.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.adapter.ListAware;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.service.AsyncTaskLauncher;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.List;

public class WorksRowItem implements OnClickListener, ListAware, AdapterItem{

	/**
	 * Reassigned in every bindCell call, so these fields hold only the views of the cell bound
	 * last; each cell's views are looked up again from that cell.
	 */
	private ImageView posterView;
	private ImageView mvIcon;
	private TextView nameText;
	private TextView indexText;//歌手与排名
	private DisplayImageOptions imageOptions;

	//一行中的三个单元格
	private View firstCell, secondCell ,thirdCell;

	private List<WorksInfo> works;
	
	private WorksRowInfo rowData;
	
	private List<?> playlist = null;

	@Override
	public void initObj(Object... params) {
		imageOptions = ViewUtils.createImageOptions(R.drawable.default_album_bg);
	}

	@Override
	public int layoutId() {
		return R.layout.hotwork_item_3;
	}

	@Override
	public void inflateUI(View root) {
		firstCell = root.findViewById(R.id.cell0Layout);
		secondCell = root.findViewById(R.id.cell1Layout);
		thirdCell = root.findViewById(R.id.cell2Layout);
	}

	@Override
	public void refreshItem(Object data, int position, int viewType) {
		rowData = (WorksRowInfo)data;
		works = rowData.works;
		// Unused cells are made INVISIBLE rather than GONE, so the filled cells keep their
		// positions. A list longer than three matches no case and leaves every cell as it was.
		switch (works.size()) {
		case 0:
			firstCell.setVisibility(View.INVISIBLE);
			secondCell.setVisibility(View.INVISIBLE);
			thirdCell.setVisibility(View.INVISIBLE);
			break;
		case 1:
			firstCell.setVisibility(View.VISIBLE);
			secondCell.setVisibility(View.INVISIBLE);
			thirdCell.setVisibility(View.INVISIBLE);
			bindCell(firstCell,rowData.rowIndex, 0, works.get(0));
			break;
		case 2:
			firstCell.setVisibility(View.VISIBLE);
			secondCell.setVisibility(View.VISIBLE);
			thirdCell.setVisibility(View.INVISIBLE);
			bindCell(firstCell,rowData.rowIndex, 0, works.get(0));
			bindCell(secondCell,rowData.rowIndex, 1, works.get(1));
			break;
		case 3:
			firstCell.setVisibility(View.VISIBLE);
			secondCell.setVisibility(View.VISIBLE);
			thirdCell.setVisibility(View.VISIBLE);
			bindCell(firstCell,rowData.rowIndex, 0, works.get(0));
			bindCell(secondCell,rowData.rowIndex, 1, works.get(1));
			bindCell(thirdCell,rowData.rowIndex, 2, works.get(2));
			break;
		}
	}
	private void bindCell(View row,int rowIndex,int columnIndex,WorksInfo info) {
		posterView = (ImageView) row.findViewById(R.id.song_icon);
		// The column index tag is how onClick finds the work behind the tapped poster.
		posterView.setTag(columnIndex);
		mvIcon = (ImageView) row.findViewById(R.id.mv_mark);
		nameText = (TextView) row.findViewById(R.id.text_title);
		indexText = (TextView) row.findViewById(R.id.text_con);
		posterView.setOnClickListener(this);
		//------赋值-----		
		ImageLoader.getInstance().displayImage(info.posterMiddle, posterView, imageOptions);
		// MV takes priority, so a work that is both MV and chorus shows only the MV mark.
		if ("mv".equals(info.coverType)) {
			mvIcon.setVisibility(View.VISIBLE);
			mvIcon.setImageResource(R.drawable.mv_icon);
		}else if (info.isChorusWork() || info.isChorusSongWork()) {
			mvIcon.setVisibility(View.VISIBLE);
			mvIcon.setImageResource(R.drawable.duet_icon);
		}else{
			mvIcon.setVisibility(View.GONE);
		}

		nameText.setText(info.name);		
		//排名.昵称
		indexText.setText(String.format("%d.%s", rowIndex* 3 + columnIndex + 1, info.nickname));
		//性别与徽标
		ViewUtils.showGenderAndLogo((ImageView) row.findViewById(R.id.text_icon),
				(ImageView) row.findViewById(R.id.user_hearder_logo), info.gender,info.logos);
	}

	@Override
	public void onClick(View v) {
		int index = (Integer)v.getTag();

		// Guards the lookup, returning without action for a tag at or past works.size().
		if(!(index < works.size())) return; 

		WorksInfo successWork = works.get(index);

		// Nothing happens for a work whose tag is null. The event is logged only for sourceType 1
		// or 2, while the detail screen opens for any source.
		if (null != successWork.tag) {
			if (rowData.sourceType == 1) {
				Analytics.onEvent("SYTJ_05");
			} else if (rowData.sourceType == 2) {
				Analytics.onEvent("SYTJ_05");
			}
			AsyncTaskLauncher.collectWorksUuids(playlist);
			WorksDetailsActivity.start(v.getContext(), works.get(index).uuid);


		}
	}
	
	@Override
	public final void setPlaylist(List<?> playlist) {
		this.playlist = playlist;
	}

}
