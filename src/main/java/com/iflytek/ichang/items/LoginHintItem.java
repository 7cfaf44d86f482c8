/*
 * Shows a hint row from LoginHintInfo. When loginRequired is set, the view switches to its
 * not-logged-in state with a login click; otherwise it shows the empty icon with the hint text.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.view.View.OnClickListener;

import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ihou.chang.app.R;

/**
 * 登录提示项
 *
 */
public class LoginHintItem implements AdapterItem {

	private BaseHintView hintView;
	private LoginHintInfo data;
	
	/**
	 * Built once per item and reused on every bind, since it holds no row data.
	 */
	private OnClickListener loginClickListener = new LoginHintClickListener(this);
	
	@Override
	public void initObj(Object... params) {
	}

	@Override
	public int layoutId() {
		return R.layout.dynamic_empty_page;
	}

	@Override
	public void inflateUI(View root) {
		hintView = (BaseHintView) root.findViewById(R.id.dynamic_daily_hint);
	}

	@Override
	public void refreshItem(Object data, int position, int viewType) {
		this.data = (LoginHintInfo) data;
		if(this.data.loginRequired){
			//需要登录
			hintView.showState(HintState.NOT_LOGIN_DYNAMIC);
			hintView.messageView.setText(this.data.hintText);
			hintView.setStateClickListener(HintState.NOT_LOGIN_DYNAMIC, loginClickListener);
		}else{
			hintView.showHint(R.drawable.empty_dynamic_icon, this.data.hintText);
		}
	}

}
