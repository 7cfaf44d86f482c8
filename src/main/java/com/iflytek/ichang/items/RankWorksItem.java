/*
 * Binds one ranked work (WorksInfo) into a row of a song rank list. initObj must run first,
 * because it fixes the list type string and the poster image options that refreshItem depends on.
 * inflateUI caches the child views and casts the view's context to SongRankActivity.
 * RankChorusClickListener later uses that activity together with the works field. refreshItem
 * fills the row with the poster, nickname, level, gender icons, a medal or a numeric rank, and the
 * counters and icons for the list type.
 */
package com.iflytek.ichang.items;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.studio.SongRankActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

public class RankWorksItem implements AdapterItem{
	private Context context;
    private LinearLayout rankContainer;
	private FrameLayout frameContainer;
	private ImageView medalView;
	private TextView rankText;
	private ImageView posterView;
	private ImageView mvIcon;
	private ImageView popIcon;
	private TextView nicknameText;
	private TextView playCountText;
	private TextView popText;
	private ImageView levelIcon;
    private TextView levelNameText;
    private ImageView genderIcon;
    private ImageView logosIcon;
    
    private Button chorusButton;
    private ImageView chorusIcon;
    private TextView singCountText;
    /**
     * Package-visible so that RankChorusClickListener can call openRecord on it.
     */
    SongRankActivity activity;
    
	private String type; // single_singer_type,chorus_type
	/**
	 * The item bound last. It is package-visible so the chorus click listener reads the current
	 * row's works when the click happens.
	 */
	WorksInfo works;
	private DisplayImageOptions posterOptions;
	public void initObj(Object... objects) {
	    // objects[0] must be a String. refreshItem calls type.equals, so a null type throws there.
	    type=(String)objects[0];
	    posterOptions=com.iflytek.ichang.utils.ViewUtils.buildOptions(2130837922);
	}
	public int layoutId() {
		return 2130903464;
	}

	public void inflateUI(View view) {
		context=view.getContext();
		// The row's context must be a SongRankActivity, or this cast throws ClassCastException.
		activity=(SongRankActivity) context;
		rankContainer=(LinearLayout) view.findViewById(com.iflytek.ichang.R.id.rankContainer);
		frameContainer=(FrameLayout) view.findViewById(com.iflytek.ichang.R.id.holderContainer);
		medalView=(ImageView) view.findViewById(com.iflytek.ichang.R.id.medal);
		rankText=(TextView) view.findViewById(com.iflytek.ichang.R.id.rank);
		posterView=(ImageView) view.findViewById(2131166615);
		mvIcon=(ImageView) view.findViewById(com.iflytek.ichang.R.id.mvIcon);
		popIcon=(ImageView) view.findViewById(com.iflytek.ichang.R.id.PopIcon);
		
		nicknameText=(TextView) view.findViewById(com.iflytek.ichang.R.id.nickname);
		playCountText=(TextView) view.findViewById(com.iflytek.ichang.R.id.playCount);
		popText=(TextView) view.findViewById(com.iflytek.ichang.R.id.pop);
		levelIcon=(ImageView)view.findViewById(2131166229);
		logosIcon=(ImageView)view.findViewById(com.iflytek.ichang.R.id.logos);
		chorusButton=(Button) view.findViewById(com.iflytek.ichang.R.id.chorusButton);
		chorusIcon=(ImageView) view.findViewById(com.iflytek.ichang.R.id.chorusIcon);
		genderIcon=(ImageView) view.findViewById(com.iflytek.ichang.R.id.genderIcon);
		levelNameText=(TextView)view.findViewById(com.iflytek.ichang.R.id.nickName);
		singCountText=(TextView)view.findViewById(com.iflytek.ichang.R.id.singCount);
	}
	
	public void refreshItem(Object item, int pos, int currentPlayPos) {
			works=(WorksInfo) item;
			ImageLoader.getInstance().displayImage(works.poster, posterView,
					posterOptions);
			// For chorus_song works the name comes from cUser instead of the works' own nickname,
			// so cUser must be non-null for that type.
			if("chorus_song".equals(works.opusType)){
				nicknameText.setText(works.cUser.nickname);
			}else{
			   nicknameText.setText(works.nickname);
			}
			//levelIcon
			 if(StringUtils.isNotEmpty(works.levelIcon)){
		            // Whether the icon is visible depends on the levelIcon text, but the image
		            // drawn is chosen from works.level.
		            ViewUtils.setLevelIcon(levelIcon,works.level);
			  levelIcon.setVisibility(0);
             }else{
		      levelIcon.setVisibility(8);
             }
			levelNameText.setText(works.levelName);
			TextView nickname = nicknameText;
			ViewUtils.setGenderIcons(genderIcon, logosIcon, works.gender, works.logos);
		// pos is zero-based. Positions 0 to 2 show a medal image and hide the numeric rank.
		if (pos < 3) {
			medalView.setVisibility(View.VISIBLE);
			rankText.setVisibility(View.GONE);
			if (pos == 0) {
				medalView.setImageResource(2130838311);
			} else if (pos == 1) {
				medalView.setImageResource(2130838313);
			} else if (pos == 2) {
				medalView.setImageResource(2130838312);
			}
		} else {
			medalView.setVisibility(View.GONE);
			rankText.setVisibility(View.VISIBLE);
			// The displayed rank is one-based, so pos 3 shows "4".
			rankText.setText(pos+1+"");
			 // Text size is set in sp (unit 2) and shrinks as the rank grows. pos 99 shows "100"
			 // at 20sp, pos 999 shows "1000" at 18sp, and pos 1000 and above use 16sp.
			 if (pos < 100) {
				 rankText.setTextSize(2, 20F);
			 } else if (pos >= 100 && pos < 1000) {
				 rankText.setTextSize(2, 18F);
			 } else if (pos >= 1000) {
				 rankText.setTextSize(2, 16F);
			 }
		}
		
		//单人TOP页面TOP景象显示
		if (type.equals("single_singer_type")) {
		    popIcon.setVisibility(View.VISIBLE);
		    popText.setVisibility(View.VISIBLE);
		    chorusButton.setVisibility(View.GONE);
		    // The play count is formatted by ViewUtils.formatCount and followed by a listener
		    // suffix.
		    playCountText.setText(ViewUtils.formatCount(works.playCount)+"人听过");
			popText.setText(""+ViewUtils.formatCount(works.pop));
		}
		
		//合唱TOP页面TOP显示
		else if (type.equals("chorus_type")) {
		    popIcon.setVisibility(View.GONE);
			popText.setVisibility(View.GONE);
			chorusButton.setVisibility(View.VISIBLE);
			// A new listener is attached on each refresh, so a click always acts on this item's
			// latest works.
			chorusButton.setOnClickListener(new RankChorusClickListener(this));
			// For chorus lists the counter shows singCount instead of playCount.
			playCountText.setText("已合唱过"+ViewUtils.formatCount(works.singCount)+"次");
		}
		// The chorus icon shows on every row of a chorus_type list and for opusType chorus,
		// chorus_song or chorus_star in any list. Otherwise the mv icon shows only when coverType
		// is "mv". The two icons are never visible together.
		if(type.equals("chorus_type") || (StringUtils.hasText(works.opusType) && (works.opusType.equals("chorus") || works.opusType.equals("chorus_song") || works.opusType.equals("chorus_star")))){
			chorusIcon.setVisibility(View.VISIBLE);
			mvIcon.setVisibility(View.GONE);
		}else{
			chorusIcon.setVisibility(View.GONE);
			if ("mv".equals(works.coverType)) {
			    mvIcon.setVisibility(View.VISIBLE);
	     	}else{
			    mvIcon.setVisibility(View.GONE);
		    }
		}
	}
	
}
