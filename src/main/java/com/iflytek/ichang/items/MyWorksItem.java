/*
 * Binds one WorksInfo to a row of either a normal works list (itemType 1) or a chorus works list
 * (itemType 2). itemType is set in initObj and decides the layout, which views inflateUI looks up
 * and which fields refreshItem fills. When the host is an AbsWorksListActivity, refreshItem
 * attaches the WorkRow and WorkChoose listener classes of this package. These listeners read the
 * package-private works, checkBox, list and chooseCallback fields at click time, so they always
 * act on the work bound last. setActive turns the arrow with the two animations loaded in initObj.
 */
package com.iflytek.ichang.items;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.user.AbsWorksListActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.adapter.ListAware;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.List;

/**
 * 我的作品item
 */
public class MyWorksItem implements ListAware, AdapterItem {
	private ImageView posterImage, badgeIcon, recommendIcon, typeIcon;
	private TextView titleView, dateView, playCountView, flowerCountView, commentCountView;
	private View actionView;
	private View arrowView;
	private View itemView;

	/**
	 * Replaced on every refreshItem; the choose and row-mode listeners write isChoose back into
	 * this object.
	 */
	WorksInfo works;

	private LinearLayout contentLayout;

	/**
	 * Null until setPlaylist is called; outside selection mode WorkRowModeClickListener passes it
	 * to openWorksDetails.
	 */
	List<?> list;
	@Override
	public final void setPlaylist(List<?> list) {
		this.list = list;
	}

	private DisplayImageOptions displayOptions;
	private Activity activity;
	/**
	 * Any value other than 1 or 2 makes layoutId throw IllegalArgumentException.
	 */
	private int itemType = 1; // 1 普通作品列表，2 合唱作品列表

	@Override
	public void initObj(Object... args) {
		this.displayOptions = ViewUtils.createDisplayOptions(2130837922);
		// args[0] must be an Activity and args[1] an Integer, and with fewer than two elements the
		// array access throws. A third element, if present, must be a WorkChooseCallback.
		activity = (Activity) args[0];
		itemType = (Integer) args[1];
		if (StringUtils.getLength(args) > 2) {
			chooseCallback = (WorkChooseCallback) args[2];
		}
		// setFillAfter keeps the arrow in its end state after each animation, so the expanded or
		// collapsed position lasts until setActive runs again.
		expandAnimation = AnimationUtils.loadAnimation(activity, 2130968617);
		expandAnimation.setFillAfter(true);
		collapseAnimation = AnimationUtils.loadAnimation(activity, 2130968618);
		collapseAnimation.setFillAfter(true);
	}

	/**
	 * Package-private so that the choose and row-mode listeners can set its selected state
	 * directly.
	 */
	ImageView checkBox;

	/**
	 * The result depends on itemType, so a chorus list must call initObj first; otherwise the
	 * default value 1 selects the normal layout.
	 */
	@Override
	public int layoutId() {
		int res;
		if (1 == itemType) {
			res = 2130903443;
		} else if (2 == itemType) {
			res = 2130903353;
		} else {
			throw new IllegalArgumentException("No such item type!");
		}
		return res;
	}

	@Override
	public void inflateUI(View view) {
		this.itemView = view;
		posterImage = (ImageView) view.findViewById(R.id.img_poster);
		titleView = (TextView) view.findViewById(R.id.txt_title);
		badgeIcon = (ImageView) view.findViewById(R.id.img_ablum_type);
		recommendIcon = (ImageView) view.findViewById(R.id.img_ablum_recomend);
		dateView = (TextView) view.findViewById(R.id.txt_date);
		// The three count views are found only for itemType 1 and stay null otherwise, and
		// refreshItem touches them only under the same condition.
		if (1 == itemType) {
			playCountView = (TextView) view.findViewById(R.id.txt_play_count);
			flowerCountView = (TextView) view.findViewById(R.id.txt_flower);
			commentCountView = (TextView) view.findViewById(R.id.txt_comment);
		}
		typeIcon = (ImageView) view.findViewById(R.id.img_mv);
		checkBox = (ImageView) view.findViewById(R.id.chbox_choose);
		contentLayout = (LinearLayout) view.findViewById(R.id.works_list_item);
		actionView = view.findViewById(R.id.menu_show_click);
		arrowView = view.findViewById(R.id.img_arrow);
	}

	@Override
	public void refreshItem(Object item, int index, int parentIndex) {
		this.works = (WorksInfo) item;
		ImageLoader.getInstance().displayImage(works.posterSmall, posterImage, displayOptions);
		titleView.setText(works.name);
		// For itemType 2 the date view shows the chorus count instead; for example, singCount 5
		// gives 已合唱过5次.
		if (1 == itemType) {
			dateView.setText(ViewUtils.formatDate(works.createAt));
			playCountView.setText(ViewUtils.formatCount(works.playCount));
			flowerCountView.setText(ViewUtils.formatCount(works.flowerCount));
			commentCountView.setText(ViewUtils.formatCount(works.commentCount));
		} else if (2 == itemType) {
			dateView.setText(String.format("已合唱过%d次", works.singCount));
		}

		String resourceType = works.resourceType;
		Drawable leftDrawable = null;
		// The badge is hidden first and shown again only for tv_activity, so a row rebound from a
		// tv_activity work does not keep the badge.
		badgeIcon.setVisibility(View.GONE);
		// kroom and league share one drawable, and tv, tvMobile and tv_activity share another;
		// activity uses the same drawable that tv_activity also sets as its badge.
		if ("kroom".equals(resourceType)) {
			leftDrawable = titleView.getContext().getResources().getDrawable(2130838223);
		} else if ("activity".equals(resourceType)) {
			leftDrawable = titleView.getContext().getResources().getDrawable(2130838213);
		} else if ("league".equals(resourceType)) {
			leftDrawable = titleView.getContext().getResources().getDrawable(2130838223);
		} else if ("tv".equals(resourceType)) {
			leftDrawable = titleView.getContext().getResources().getDrawable(2130838383);
		} else if ("tvMobile".equals(resourceType)) {
			leftDrawable = titleView.getContext().getResources().getDrawable(2130838383);
		} else if ("tv_activity".equals(resourceType)) {
			leftDrawable = titleView.getContext().getResources().getDrawable(2130838383);
			// 设置活动类型
			badgeIcon.setImageResource(2130838213);
			badgeIcon.setVisibility(View.VISIBLE);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
		// intrinsic size first. An unmatched resourceType leaves the drawable null, which clears
		// the drawable from the previous binding. The drawable goes into the right-hand slot of
		// the title.
		if (leftDrawable != null) {
			leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
		}
		titleView.setCompoundDrawables(null, null, leftDrawable, null);

		// Everything inside this block runs only for an AbsWorksListActivity host; in any other
		// host the recommend icon, checkbox, action view and listeners keep the state the layout
		// or an earlier binding gave them.
		if (this.activity instanceof AbsWorksListActivity) {

			// 正常作品列表显示推荐标识
			if (StringUtils.hasText(works.isRecommend) && works.isRecommend.equals("Y")) {
				recommendIcon.setVisibility(View.VISIBLE);
			} else {
				recommendIcon.setVisibility(View.GONE);
			}

			final AbsWorksListActivity myWorkActivity = (AbsWorksListActivity) this.activity;
			// isSelectionMode is read when the row is bound, so rows must be refreshed after the
			// mode changes. In selection mode the checkbox mirrors works.isChoose and the right
			// margin becomes negative; otherwise the margin is reset to 0.
			if (myWorkActivity.isSelectionMode) {
				// 处于选择模式
				checkBox.setVisibility(View.VISIBLE);
				checkBox.setSelected(works.isChoose);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
				params.leftMargin = 0;
				params.rightMargin = ViewUtils.dip2px(this.activity, -40.0F);
				contentLayout.setLayoutParams(params);
			} else {
				// 未处于选择模式
				checkBox.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
				params.leftMargin = 0;
				params.rightMargin = 0;
				contentLayout.setLayoutParams(params);
			}
			// 设置菜单
			actionView.setVisibility(View.VISIBLE);
			// 设置菜单的点击事件
			actionView.setOnClickListener(new WorkRowClickListener(this, myWorkActivity));
			checkBox.setOnClickListener(new WorkChooseClickListener(this));
			itemView.setOnClickListener(new WorkRowModeClickListener(this, myWorkActivity));
			itemView.setOnLongClickListener(new WorkRowLongClickListener(this, myWorkActivity));
		}
		// For itemType 1 the chorus check runs first, so a chorus work whose coverType is mv still
		// shows the chorus icon; itemType 2 always shows the chorus icon.
		if (1 == itemType) {
			if (StringUtils.hasText(works.opusType)
					&& (works.opusType.equals("chorus") || works.opusType.equals("chorus_song"))) {
				// 合唱
				typeIcon.setImageResource(2130838362);
				typeIcon.setVisibility(View.VISIBLE);
			} else if ("mv".equals(works.coverType)) {
				typeIcon.setImageResource(2130838255);
				typeIcon.setVisibility(View.VISIBLE);
			} else {
				typeIcon.setVisibility(View.GONE);
			}
		} else if (2 == itemType) {
			typeIcon.setImageResource(2130838362);
			typeIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Null when initObj got only two arguments, in which case the choose listeners always deselect
	 * the work.
	 */
	WorkChooseCallback chooseCallback;

	private Animation expandAnimation;
	private Animation collapseAnimation;

	/**
	 * Clears any running arrow animation before starting the expand animation (true) or the
	 * collapse animation (false). The row and long-click listeners call it with true before they
	 * open the menu, and every call logs the direction with a stack trace.
	 */
	public final void setActive(boolean direction) {
		LogUtils.log("arrow", "switch direction =" + direction + LogUtils.getStackTraceString(new Throwable()));
		arrowView.clearAnimation();
		if (direction) {
			arrowView.startAnimation(this.expandAnimation);
		} else {
			arrowView.startAnimation(this.collapseAnimation);
		}
	}
}
