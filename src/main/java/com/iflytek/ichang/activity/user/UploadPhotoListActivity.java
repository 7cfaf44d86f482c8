/*
 * Screen that inflates the upload-photo layout and looks up its grid view; it loads no data and
 * attaches no listeners.
 */
package com.iflytek.ichang.activity.user;

import android.widget.GridView;

import com.iflytek.ichang.activity.TitleBaseActivity;

public class UploadPhotoListActivity extends TitleBaseActivity {

	private GridView gridView;

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_upload_photo_list;
	}

	@Override
	protected final void initViews() {
		gridView = (GridView) findViewByIdTyped(R.id.upload_photo_list_grid);
	}

	@Override
	protected final void initData() {

	}

	@Override
	protected final void initListeners() {

	}

}
