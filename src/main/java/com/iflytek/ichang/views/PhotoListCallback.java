/*
 * Applies the user photo request result to a PersonCenterTitle. On success the full list goes to
 * photoInfos and at most five photos go to photoItems, which back the strip's adapter. An empty
 * list or a no-data reply hides the strip, and any other failure leaves the strip and both lists
 * unchanged.
 */
package com.iflytek.ichang.views;

import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.UserPhotoInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class PhotoListCallback implements UiResultCallback
	{
		final PersonCenterTitle panel;
		PhotoListCallback(PersonCenterTitle panel)
		{
			this.panel = panel;
		}

		@Override
		public final void resultUI(VolleyError volleyError, ApiResponse response)
		{
			PersonCenterTitle.access$3000(this.panel);
			// The strip may show or hide below: the page measures the header again on its next layout.
			this.panel.context.startRefreshTask();
			if (response.body.isSuccess())
			{
				//图片
				List<UserPhotoInfo> userPhotoInfos = response.body.getListBody(UserPhotoInfo.class);
				// Clearing before the empty check means an empty success also leaves the adapter
				// with no items.
				this.panel.photoItems.clear();
				
				if (StringUtils.isNotEmpty(userPhotoInfos))
				{
					this.panel.photoContainer.setVisibility(View.VISIBLE);
					if (this.panel.photoInfos == null)
						this.panel.photoInfos = new ArrayList<UserPhotoInfo>();
					else{
						this.panel.photoInfos.clear();
					}
					this.panel.photoInfos.addAll(userPhotoInfos);
					
					for (int j=0;j<userPhotoInfos.size();j++)
					{
						UserPhotoInfo item1 = userPhotoInfos.get(j);
						this.panel.photoItems.add(item1);
						// The break comes after index 4 is added, so eight photos give five items
						// (indices 0 to 4) and three photos give all three.
						if (j == 4)
							break;
					}
				}else
					this.panel.photoContainer.setVisibility(View.GONE);
				this.panel.photoAdapter.notifyDataSetChanged();
				return;
			}
			if (response.body.isNotData())
			{
				this.panel.photoContainer.setVisibility(View.GONE);
				this.panel.photoItems.clear();
				this.panel.photoAdapter.notifyDataSetChanged();
			}
		}
	}
