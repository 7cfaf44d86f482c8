/*
 * Row of centred radio buttons used as page dots. setCount rebuilds the buttons and checks the
 * first one, selectItem checks one by index, and getCount reports the child count.
 */
package com.iflytek.ichang.views.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.iflytek.ichang.R;
import com.iflytek.ichang.utils.ViewUtils;

public class RadioIndicatorView extends RadioGroup {
	private int dotDrawableRes = R.drawable.radio_set;
	private int dotMargin = 4;

	public RadioIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RadioIndicatorView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// The 4 dp margin is converted to pixels once here; initView runs in both constructors.
		dotMargin = ViewUtils.dpToPx(getContext(), (float) dotMargin);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * 	选中指定项目
	 * @param index
	 */
	public final void selectItem(int index){
		if(getChildCount() > index){
			// performClick checks the button even though touch clicks are disabled, and the
			// RadioGroup then unchecks the others.
			getChildAt(index).performClick();
		}
	}

	/**
	 * 	重新设置项目个数
	 * @param count
	 */
	public final void setCount(int count) {
		removeAllViews();
		// A count of 0 or less leaves the group empty.
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(-2, -2);
				layoutParams.setMargins(dotMargin, 0, dotMargin, 0);
				RadioButton rb = new RadioButton(getContext());
				rb.setButtonDrawable(dotDrawableRes);
				// Taps do not change the selection, so only selectItem does.
				rb.setClickable(false);
				addView(rb ,layoutParams );
			}
			selectItem(0);
		}
	}

	/**
	 * 	获取数量
	 * @return
	 */
	public final int getCount(){
		return getChildCount();
	}
	
}
