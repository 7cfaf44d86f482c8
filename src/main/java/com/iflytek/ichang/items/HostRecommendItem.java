/*
 * Shows a recommended work with its poster, a title line and an invite button. refreshItem keeps
 * the bound HostRecommendInfo in a field so the button's onClick can act on it. On tap, a
 * logged-in user whose info carries worksInfo gets a new Works record and is sent to the template
 * screen, reusing a local copy found by hash when one exists; otherwise a login is requested.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.studio.TemplateActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.HostRecommendInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.DeviceUtils;

/**
 * 推荐作品Item
 * 
 */
public class HostRecommendItem implements View.OnClickListener, AdapterItem {
	private ImageView posterView;
	private TextView titleView;
	private Button inviteButton;
	private HostRecommendInfo hostInfo;

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.ichang.adapter.AdapterItem#initObj(java.lang.Object[])
	 */
	@Override
	public void initObj(Object... objs) {
	}

	@Override
	public int layoutId() {
		return R.layout.host_recommend_item;
	}

	@Override
	public void inflateUI(View convertView) {
		posterView = (ImageView) convertView.findViewById(R.id.avatar_img);
		titleView = (TextView) convertView.findViewById(R.id.title_txt);
		inviteButton = (Button) convertView.findViewById(R.id.invite_btn);
		inviteButton.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object item, int position, int pageType) {
		// Kept because onClick reads it later, so a recycled row always acts on the item bound
		// most recently.
		hostInfo = (HostRecommendInfo) item;
		// A null poster skips loading and leaves whatever image the recycled view already shows.
		if (hostInfo.poster != null) {
			ImageLoader.getInstance().displayImage(hostInfo.poster, posterView);
		}
		titleView.setText("你刚上传的作品《" + hostInfo.coverName);
	}

	@Override
	public void onClick(View v) {
		if (v == inviteButton) {
			// A missing login and missing worksInfo both fall through to the login call.
			if (UserManager.getInstance().isLogin() && hostInfo.worksInfo != null) {
				// 开唱
				Works works = new Works();
				// A fresh id from DeviceUtils names the new Works before its fields are copied
				// from the network info and the hash is set.
				String workId = DeviceUtils.generateId(v.getContext());
				works.workId = workId;
				works.copyNetWorkToWorks(hostInfo.worksInfo);
				works.hashCode = hostInfo.hashCode;
				// Looks for a local work with the same hash. When there is none, the new work is
				// added first and the screen opens only if addWork reports success. When one is
				// found, it is passed along with the new record in "local_copy" mode.
				Works worksLocalFile = WorksManager.getInstance().searchLocalWorksByMD5(hostInfo.hashCode);
				if (worksLocalFile == null) {
					boolean b = WorksManager.getInstance().addWork(works, true);
					if (b) {
						TemplateActivity.start(v.getContext(), "net", works);
					}
				} else {
					TemplateActivity.startWithLocal(v.getContext(), "local_copy", works, worksLocalFile);
				}
			} else {
				UserManager.getInstance().login();
			}
		}
	}
}
