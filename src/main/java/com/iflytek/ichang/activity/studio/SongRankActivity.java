/*
 * Shows the ranking screen for one song. The header holds the singer avatar, name, size and
 * artists, and below it a two-page ViewPager whose pages are SongRankFragment instances for the
 * solo list (index 0) and the chorus list (index 1). start() finishes an earlier copy of this
 * screen before opening a new one with the song and mode extras. Tab clicks only move the pager,
 * while selectTab and scrollIndicator, reached through the static forwarding methods, keep
 * currentTab, the tab highlight and the indicator in step. The title's right icon animates while
 * the shared MusicPlayer has current works, and the phone-state observer is registered only
 * between onResume and onPause.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.fragment.SongRankFragment;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.service.PhoneStateManager;
import com.iflytek.ichang.service.PhoneStateObserver;
import com.iflytek.ichang.service.PlaybackBroadcaster;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.LoginUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.UrlUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class SongRankActivity extends TitleBaseActivity implements View.OnClickListener
{
	/**
	 * Mode from the launching intent, left at 0 when absent; it is only passed on to the record
	 * screen in openRecord.
	 */
	int mode;

    private TextView songName;
    private TextView songInfo;
    private CircleImageView singerAvatar;

	private DisplayImageOptions imageOptions;

	Song song;

	private Button actionButton;

	TextView chorusTab;

	TextView singleTab;

	private Drawable loadingDrawable;

	private ViewPager viewPager;

    /**
     * Half of the screen width in pixels, set in initData; for example, 1080 px gives 540.
     */
    int halfWidth;

    private LinearLayout tabLayout;

	private ImageView videoIcon;

	/**
	 * Index into fragments of the visible page, 0 for solo and 1 for chorus; getCurrentFragment
	 * reads it directly.
	 */
	int currentTab = 0;

    /**
     * Holds exactly two pages, created lazily in initData so that a repeat call keeps the existing
     * fragments.
     */
    SongRankFragment[] fragments;

	/**
	 * True only for the two score types checked in initData, where a marker drawable is shown
	 * after the song name.
	 */
	public boolean hasScoreType = false ;
	//打开排行榜
	public static void start(Context context,Song song,int mode){
		// Walks the activity stack from the top down, collecting every entry until one passes the
		// isAssignableFrom check. That entry and all entries above it are removed from the stack
		// and finished, so the new screen replaces the old one instead of stacking on it.
		Stack<Activity> activitys=ActivityStack.getInstance().getActivities();
		if (!StringUtils.isEmpty(activitys)) {
		    List<Activity> activityList = new ArrayList<Activity>();
			for (int j = activitys.size()-1; j >=0; j--) {
			    Activity activity = activitys.get(j);
                if(activity != null && activity.getClass().isAssignableFrom(SongRankActivity.class)){
					activityList.add(activity);
					// The removal runs before the finish loop, so the stack no longer lists
					// activities that are being closed.
					activitys.removeAll(activityList);
			        for (Activity activity2 : activityList) {
			            activity2.finish();
                    }
                    break;
			    }
                activityList.add(activity);
			}
		}
		// The song and mode extras written here are the only inputs onCreate reads back.
		Intent i = new Intent(context,SongRankActivity.class);
		i.putExtra("song", song);
		i.putExtra("mode", mode);
		context.startActivity(i);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Extras are copied into fields before super.onCreate runs; a missing extra leaves song
    	// null and mode 0.
    	if(getIntent().getExtras()!= null && getIntent().getExtras().containsKey("song")) {
    		song = (Song) getIntent().getExtras().get("song");
    	}
		if(getIntent().getExtras()!= null && getIntent().getExtras().containsKey("mode")) {
			mode = getIntent().getExtras().getInt("mode");
		}
    	super.onCreate(savedInstanceState);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.music_rank;
	}

	@Override
	protected final void initViews(){
		singerAvatar = (CircleImageView) findViewById(R.id.singer_avatar);
		songName = (TextView) findViewById(R.id.song_name);
		songInfo = (TextView) findViewById(R.id.song_info);
		actionButton = (Button) findViewById(R.id.record_button);		
		// The indicator container is scrolled by scrollIndicator to follow pager swipes.
		scrollContainer = (FrameLayout) findViewById(R.id.buttons_container);
		scrollContainer.setVisibility(View.VISIBLE);
		viewPager = (ViewPager) findViewById(R.id.pager);	
		singleTab = (TextView) findViewById(R.id.tab_single_lable);
		chorusTab = (TextView) findViewById(R.id.tab_chorus_lable);
		tabLayout = (LinearLayout)findViewById(R.id.tab_layout);
		videoIcon = (ImageView)findViewById(R.id.video_icon);
	}

	@Override
	protected final void initData() {
		setTitle(R.string.rank_title);
	     rightIcon.setVisibility(View.VISIBLE);
	     
	     imageOptions = ViewUtils.createImageOptions(R.drawable.ic_launcher_small, ViewUtils.dip2px(60.0F));

		// 歌曲头像下载使用缩略图
		Map<String, String> map = UrlUtils.parseParams(song.singerHead);
		// If the avatar URL already carries both w and h parameters, it is used as is. Otherwise a
		// 160x160 thumbnail is requested by appending "?w=160&h=160".
		if (map.containsKey("w") && map.containsKey("h"))
		{
			ImageLoader.getInstance().displayImage(song.singerHead, singerAvatar, imageOptions);
		}
		else
		{
			ImageLoader.getInstance().displayImage(song.singerHead + "?w=160&h=160", singerAvatar, imageOptions);
		}
	     
	     songName.setText(song.name);

		// Both score types add a right-hand drawable. Its bounds are set to its intrinsic size
		// because setCompoundDrawables draws nothing without bounds; any other type clears the
		// drawable.
		if ("oneDimensional".equals(song.scoreType) || "threeDimensional".equals(song.scoreType))
		{
            hasScoreType = true;
			Drawable drawable = songName.getContext().getResources().getDrawable(R.drawable.ranklist_header_mark_tips);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			songName.setCompoundDrawables(null, null, drawable, null);
		}
        else
        {
            hasScoreType = false;
            songName.setCompoundDrawables(null, null, null, null);
        }
	     if(song.getDefVideoInfo()!=null){
	    	 videoIcon.setVisibility(View.VISIBLE);
	     }else{
	    	 videoIcon.setVisibility(View.GONE);
	     }
	     // With a positive size the line reads "<formatted size>-<artists>"; otherwise only the
	     // comma-joined artists are shown.
	     if(song.size>0){
	    	 songInfo.setText(FileUtils.formatSize((long)song.size) +"-"+ formatArtists(song.artist));
	     }else{
	    	 songInfo.setText(formatArtists(song.artist));
	     }
		 DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		 int paddingPixel = getResources().getDimensionPixelSize(R.dimen.song_rank_tab_layout_magin);
		// Each tab takes half the screen. On a 1080 px screen tabs_portable becomes 540 px wide,
		// and the inner single view becomes 540 minus twice the margin dimension.
		int pxWidth = displayMetrics.widthPixels / 2;
		halfWidth = pxWidth;

        //两个item各看成一般，在整个左tab左右加边界
		View view = findViewById(R.id.tabs_portable);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = pxWidth;
		view.setLayoutParams(lp);
		
		View view2 = findViewById(R.id.single);
		ViewGroup.LayoutParams lp2 = view2.getLayoutParams();
		lp2.width = pxWidth - paddingPixel * 2;
		view2.setLayoutParams(lp2);
		view.invalidate();

        if(fragments == null) {
            fragments = new SongRankFragment[2];
        }
        // Index 0 gets the solo type and index 1 the chorus type, matching the tab order used by
        // selectTab and onClick.
        if(fragments[0]==null) {
            fragments[0] = new SongRankFragment();
            fragments[0].initArguments("single_singer_type", song);
        }
        if(fragments[1]==null) {
            fragments[1] = new SongRankFragment();
            fragments[1].initArguments("chorus_type", song);
        }
        viewPager.setAdapter(new SongRankPagerAdapter(this, getSupportFragmentManager()));
	}

	@Override
    protected final void initListeners() {
		 rightIcon.setOnClickListener(new SongRankPlayClickListener(this));
		 singerAvatar.setOnClickListener(new SongRankSingerClickListener(this));
		 
		 // The song is stored as the button's tag so the shared record listener can read it from
		 // the clicked view.
		 actionButton.setTag(song);
		 actionButton.setOnClickListener(buttonClickListener);

		 singleTab.setOnClickListener(this);
		 chorusTab.setOnClickListener(this);

		 viewPager.setOnPageChangeListener(new SongRankPageChangeListener(this));
		 // Opening on page 0 lets the solo tab start selected once the page-change listener is
		 // attached.
		 showSingleTab();
		 IchangApplication.getInstance();

		 // The rules dialog appears only while the "is_show_songrank" preference is false (its
		 // default).
		 if (!PreferenceUtils.getInstance().getBoolean("is_show_songrank", false))
		 {
			 DialogUtils.showDialog("\u4e0a\u699c\u89c4\u5219",
					 "\u4eba\u6c14\u8d8a\u9ad8\uff0c\u6392\u540d\u8d8a\u9760\u524d\u54e6~\u53d1\u5e03\u7684\u4f5c\u54c1\u88ab\u64ad\u653e\u7684\u6b21\u6570\u3001\u83b7\u5f97\u7684\u8bc4\u8bba\u6570\u3001\u83b7\u5f97\u7684\u9c9c\u82b1\u6570\u3001\u83b7\u5f97\u7684\u5206\u4eab\u6570\u8d8a\u591a\uff0c\u4eba\u6c14\u8d8a\u9ad8\uff01",
					 new String[]{"\u77e5\u9053\u4e86"},
					 new SongRankDialogListener(this), true, true, null);
		 }
    }

	public final SongRankFragment getCurrentFragment() {
        // Relies on currentTab staying 0 or 1 and on initData having filled fragments.
        return fragments[currentTab];
	}

	FrameLayout scrollContainer;

	/**
	 * A single record listener, attached to actionButton in initListeners.
	 */
	private View.OnClickListener buttonClickListener = new SongRankRecordClickListener(this);

	private static String formatArtists(String artist){
		// Parses artist as a JSON array of strings and joins the items with commas; for example,
		// ["A","B"] gives "A,B". An unparseable value (null list) gives an empty string.
		StringBuilder artists = new StringBuilder();
		List<String> items = JsonUtils.parseArray(artist, String.class);
		if(items != null){
			int len = items.size();
			for(int i = 0;i<len;i++){
				artists.append(items.get(i));
				if(i!=len-1){
					artists.append(",");
				}
			}
		}
		return artists.toString();
	}

	// 返回歌手列表中的第一个，没有时返回空串
	static String firstArtist(String artist){
		List<String> items = JsonUtils.parseArray(artist, String.class);
		// Gives an empty string when parsing yields no items.
		return StringUtils.isEmpty(items) ? "" : items.get(0);
	}

	/**
	 * Static forwarder to firstArtist.
	 */
	static String access$1400(String artist){
		return firstArtist(artist);
	}

	/**
	 * Static forwarder that lets other classes trigger selectTab.
	 */
	static void access$1800(SongRankActivity activity, int position){
		activity.selectTab(position);
	}

	/**
	 * Static forwarder to scrollIndicator.
	 */
	static void access$1900(SongRankActivity activity, int position, int offsetPixels, int itemWidth){
		activity.scrollIndicator(position, offsetPixels, itemWidth);
	}

	// 来电时播放图标停止动画
	static void access$2400(SongRankActivity activity){
		activity.setLoadingState(false);
	}

	void selectTab(int index){
		// Only 0 and 1 change the highlight, but currentTab takes any index given.
		if(index == 0){
			singleTab.setSelected(true);
			chorusTab.setSelected(false);
		}else if(index == 1){
			singleTab.setSelected(false);
			chorusTab.setSelected(true);
		}
		currentTab = index;
		if(fragments != null && fragments[currentTab] != null){
			// Calls the fragment's onResume directly so the newly shown ranking page refreshes.
			fragments[currentTab].onResume();
		}
	}

	// 跟随 ViewPager 的滑动移动 tab 指示条
	void scrollIndicator(int position, int offsetPixels, int itemWidth){
		if(itemWidth != 0){
			// The negative x scroll shifts the indicator right by the swiped distance. For
			// example, position 0, an item width of 540 and an offset of 270 give scrollTo(-270,
			// 0), halfway to the second tab. A zero item width is ignored.
			scrollContainer.scrollTo(-(position * itemWidth + offsetPixels), 0);
		}
	}

	private void showSingleTab() {
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		// Only the pager is moved here; the tab highlight changes when the page change reaches
		// selectTab.
		switch (v.getId()) {
		case R.id.tab_single_lable:
			Analytics.onEvent("DQ003");
			showSingleTab();
			break;
		case R.id.tab_chorus_lable:
			Analytics.onEvent("DQ004");
			viewPager.setCurrentItem(1);
			break;
		}
	}

    @Override
    protected void onResume(){
        super.onResume();
        PlaybackBroadcaster.getInstance();
        // The play icon animates only while the player reports current works.
        setLoadingState(MusicPlayer.getInstance().getCurrentWorks() != null);
        // Added here and removed in onPause, so call-state events reach this screen only while it
        // is in the foreground.
        PhoneStateManager.getInstance().addObserver(playStateListener);
    }

    @Override
    protected void onPause(){
        super.onPause();
        setLoadingState(false);
        PhoneStateManager.getInstance().removeObserver(playStateListener);
    }
    
    private PhoneStateObserver playStateListener = new SongRankCallStateListener(this);

    private void setLoadingState(boolean on){
           if(on){
               // The animation drawable is created once and reused on later resumes.
               if(loadingDrawable == null) loadingDrawable = LoginUtils.createPlayingAnimation();
               AnimationDrawable animDrawable = (AnimationDrawable) loadingDrawable;
               rightIcon.setImageDrawable(animDrawable);
               animDrawable.start();
           } else {
               // Any running animation is stopped before the icon is swapped back to the static
               // play image.
               if(rightIcon.getDrawable() != null) {
                   if( rightIcon.getDrawable() instanceof AnimationDrawable) {
                       ((AnimationDrawable) rightIcon.getDrawable()).stop();
                       rightIcon.clearAnimation();
                   }
                   rightIcon.setImageDrawable(null);
               }
               rightIcon.setImageResource(R.drawable.ic_togglebutton_play_nol);
           }
    }

	/**
	 * Tab bar height, read once it is non-zero; a zero reading is retried on the next call.
	 */
	private int tabHeight = 0;

    public final void setTabTopMargin(Fragment fragment, int selection,
			int topMargin) {
		// Moves the shared tab bar to topMargin. It then tells the page other than the caller to
		// restore its scroll for the same selection and margin, so both pages line up under the
		// tab bar. A fragment that is not fragments[0] resolves to fragments[0] as the other page.
		if (tabHeight == 0) {
			tabHeight = tabLayout.getHeight();
		}
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) tabLayout
				.getLayoutParams();
		p.topMargin = topMargin;
		tabLayout.setLayoutParams(p);
		SongRankFragment fr = fragment == fragments[0] ? fragments[1] : fragments[0];
		fr.restoreScrollPosition(selection, topMargin);
	}

	public final void openRecord(WorksInfo work) {
		Analytics.onEvent("JRBY_003");
		// Opens the chorus recording screen for the chosen work, passing its uuid, its opusType
		// and this screen's mode.
		SongRecordActivity.launchChorusWithType(this, null, work.uuid, mode, null, work.opusType);
	}

}
