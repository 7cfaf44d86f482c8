/*
 * Drives the song-choosing screen: a header with search, category shortcuts, theme tiles, a tip
 * and an optional event poster sits above a paged list of recommended songs. initViews builds the
 * header and list, initData starts the song, song-list and theme requests, and loadSongs appends
 * twenty songs per page until an empty page sets page to -1. The chosen songs live in the
 * IchangApplication singleton, and markSelected copies that selection into each Song's isSelected
 * after each load and, in mode 4, on resume. The static currentMode is shared by every instance:
 * start sets it, the bit helpers test or add 0x80, and onDestroy resets it to 0x8000.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.GoldBattleInfo;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.IApiResponseHandler;
import com.iflytek.ichang.items.SongActionCallback;
import com.iflytek.ichang.items.SongCardItem;
import com.iflytek.ichang.activity.KTVRoomSongEditActivity;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.ThemeItemView;
import com.iflytek.ichang.views.dialog.ConfirmDialog;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.AppConfig;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectSongActivity extends TitleBaseActivity implements OnClickListener {
	/**
	 * Shared by every instance and read by the static getters; start overwrites it with any mode
	 * other than -1, and onDestroy puts it back to 0x8000.
	 */
	public static int currentMode = 0x8000;
	private GoldBattleInfo battleInfo;
	View tipView;
	private ImageButton closeButton;
	ThemeInfo pendingTheme;
	private ImageButton searchButton;
	/**
	 * Per-instance mode, taken from the MODE extra in onCreate and otherwise left at 0x8000; value
	 * 4 shows the finish button and greys out the chorus, a cappella and downloaded shortcuts,
	 * which then get no click listeners.
	 */
	int mode = 0x8000;

	private TextView searchText = null;
	private ListView listView = null;
	ItemAdapter adapter = null;
	protected ListController listController = null;

	private View headerView = null;
	private TextView singerView = null;
	private TextView downloadedView = null;
	private TextView chorusView = null;
	private TextView cappellaView = null;
	View themeListView = null;
	View themeTipView = null;
	ConfirmDialog themeTipDialog = null;
	ThemeItemView themeView1 = null;
	ThemeItemView themeView2 = null;
	ThemeItemView themeView3 = null;
	ThemeItemView themeView4 = null;
	ThemeItemView themeView5 = null;
	ThemeItemView themeView6 = null;
	private ImageView posterView = null;
	private Button finishButton = null;
	/**
	 * Backing list of the adapter; loadSongs appends each page here, and markSelected rewrites
	 * every entry's isSelected from the application-wide selection.
	 */
	List<Song> songs = new ArrayList<Song>();
	/**
	 * Replaced wholesale by each successful listSongList response; a failed request keeps the
	 * previous contents.
	 */
	List<Song> songListSongs = new ArrayList<Song>();
	/**
	 * Themes from the last successful theme request, in server order; tile n opens themes.get(n-1)
	 * only when the list is long enough.
	 */
	ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>();
	// 分页索引
	int page = 1;
	private DisplayImageOptions posterOptions = ViewUtils.createDisplayOptions(R.drawable.personal_center_default_avatar_bg, 400);

	/**
	 * 当前模式
	 * 
	 * @return
	 */
	public static int getCurrentMode() {
		return currentMode;
	}

	// 打开其他选歌页时沿用的模式
	public static int getFromType() {
		return currentMode;
	}

	// 合唱录制使用的模式：当前模式加上合唱标志 0x80
	public static int getRecordType() {
		// Example: with currentMode 0x8000 this returns 0x8080, and currentMode itself is left
		// unchanged.
		return currentMode | 128;
	}

	// 在当前模式上设置 0x80 标志位
	public static int enableFlag() {
		// Unlike getRecordType, the compound assignment stores the result, so 0x8000 becomes
		// 0x8080 in currentMode and every later static getter sees the flag until start or
		// onDestroy replaces it.
		return currentMode |= (1 << 7);
	}

	/**
	 * Records mode in both the intent extra and currentMode. A mode of -1 adds no extra, so the
	 * new instance keeps its default 0x8000 while currentMode keeps whatever it held before.
	 */
	public static void start(Context context, int mode) {
		Intent intent = new Intent(context, SelectSongActivity.class);
		// NEW_TASK lets a non-Activity context start the screen; CLEAR_TOP removes activities
		// above an existing instance in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (mode != -1) {
			intent.putExtra("MODE", mode);
			currentMode = mode;
		}
		// A transition can only be overridden on an Activity; other contexts start with the
		// default animation.
		if (context instanceof Activity) {
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.screen_slide_in, R.anim.screen_static);
		} else {
			context.startActivity(intent);
		}
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_select_song;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so that any set-up the base class starts from there already
		// sees the requested mode.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODE")) {
			mode = getIntent().getExtras().getInt("MODE");
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Other screens opened from this one can change the application-wide selection, so in mode
		// 4 the marks and the finish-button count are recomputed on return.
		if (mode == 4) {
			markSelected(songs);
			adapter.notifyDataSetChanged();
			updateFinishButton();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The exit transition pairs with the slide-in that start applies.
		overridePendingTransition(R.anim.screen_static, R.anim.screen_slide_out);
	}

	@Override
	protected final void initViews() {
		// Inflated without a parent and added to the list before setAdapter, which older ListView
		// versions require for header views.
		headerView = LayoutInflater.from(this).inflate(R.layout.header_select_song_view, null);
		searchText = (TextView) headerView.findViewById(R.id.tv_search_song);
		searchButton = (ImageButton) headerView.findViewById(R.id.action_button);
		singerView = (TextView) headerView.findViewById(R.id.singerTextView);
		downloadedView = (TextView) headerView.findViewById(R.id.downloadedTextView);
		chorusView = (TextView) headerView.findViewById(R.id.mixTextView);
		cappellaView = (TextView) headerView.findViewById(R.id.originalTextView);
		themeListView = headerView.findViewById(R.id.theme_list_view);
		themeTipView = headerView.findViewById(R.id.theme_tip_view);
		themeView1 = (ThemeItemView) headerView.findViewById(R.id.theme_view_1);
		themeView2 = (ThemeItemView) headerView.findViewById(R.id.theme_view_2);
		themeView3 = (ThemeItemView) headerView.findViewById(R.id.theme_view_4);
		themeView4 = (ThemeItemView) headerView.findViewById(R.id.theme_view_5);
		themeView5 = (ThemeItemView) headerView.findViewById(R.id.theme_view_6);
		themeView6 = (ThemeItemView) headerView.findViewById(R.id.theme_view_7);
		posterView = (ImageView) headerView.findViewById(R.id.iv_poster);
		finishButton = (Button)SelectSongActivity.this.findViewById(R.id.finishButton);
		listView = (ListView) findViewById(R.id.listView);
		tipView = headerView.findViewById(R.id.theme_tip);
		closeButton = (ImageButton) headerView.findViewById(R.id.ib_delete);
		// Colour 0 is fully transparent, so pressed rows get no selector highlight.
		listView.setSelector(new ColorDrawable(0));
		listView.addHeaderView(headerView);
		// 设置列表适配器
		adapter = new ItemAdapter(this, songs);
		adapter.registerItem(SongCardItem.class, mode, true, true, new SongActionCallback() {

			@Override
			public boolean isChecked(Song song) {
				// Mirrors the row's toggled state into the application-wide selection, then
				// refreshes the count on the finish button.
				if (song.isSelected) {
					IchangApplication.getInstance().removeSong(song);
				} else {
					IchangApplication.getInstance().addSong(song);
				}
				updateFinishButton();
				return true;
			}

			@Override
			public void onSongRemoved(Song song) {
			}

			@Override
			public boolean isSelectable(Song song) {
				return false;
			}
		});
		listController = new ListHelper((ActionListener) null).attach(listView, adapter);
		listController.setListener(new ListController.Listener() {

			@Override
			public void onLoadMore() {
				// Paging is driven by the list controller; loadSongs itself ignores the call while
				// loading or after the last page.
				loadSongs();
			}

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoaded() {
				// Responses can arrive after the user leaves; the check keeps a finishing screen
				// from touching its adapter.
				if (isFinishing()) {
					return;
				}
				markSelected(songs);
				adapter.notifyDataSetChanged();
			}
		});

		listView.setAdapter(adapter);
		if (mode == 4) {
			finishButton.setVisibility(View.VISIBLE);
			setButtonsEnabled(false);
			updateFinishButton();
		} else {
			finishButton.setVisibility(View.GONE);
			setButtonsEnabled(true);
			// The poster is handled only in the default mode 0x8000; in other modes other than 4
			// its visibility stays as the layout declares.
			if (0x8000 == mode) {
				battleInfo = JsonUtils.fromJson(AppConfig.getValue("goldBattle"),
						GoldBattleInfo.class);
				// When the goldBattle config value yields no object, the poster stays hidden.
				if (battleInfo != null) {
					long beginTime = battleInfo.getBeginTime();
					long endTime = battleInfo.getEndTime();
					long now = ViewUtils.getCurrentTime();
					// Both ends are inclusive: a now equal to beginTime or to endTime still shows
					// the poster.
					if (now >= beginTime && now <= endTime) {
						posterView.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(battleInfo.getPoster(), posterView, posterOptions);
					} else {
						posterView.setVisibility(View.GONE);
					}
				} else {
					posterView.setVisibility(View.GONE);
				}
			}
		}

		if (PreferenceUtils.getInstance().getBoolean("select_song_all_theme_tip", true)) {
			themeTipView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
				}
			});
		}
	}

	/**
	 * Switches the chorus, a cappella and downloaded shortcuts between the normal and _disabled
	 * artwork, between the checked and unchecked text colours, and between clickable and not; the
	 * singer shortcut is never changed here.
	 */
	private void setButtonsEnabled(boolean singerEtSayEnabled) {

		if (singerEtSayEnabled) {
			Drawable chrousdrawable = context.getResources().getDrawable(R.drawable.xuangequhao_hechang_but);
			if (chrousdrawable != null) {
				// setCompoundDrawables draws each drawable at its own bounds, so they are set to
				// its minimum size first; a freshly loaded drawable has empty bounds and would
				// draw nothing.
				chrousdrawable.setBounds(0, 0, chrousdrawable.getMinimumWidth(), chrousdrawable.getMinimumHeight());
			}
			chorusView.setTextColor(context.getResources().getColor(R.color.select_song_but_checked_textcolor));
			chorusView.setCompoundDrawables(null, chrousdrawable, null, null);
			chorusView.setCompoundDrawablePadding(ViewUtils.dpToPx(12.0F));
			chorusView.setClickable(true);

			Drawable a_cappale_drawable = context.getResources().getDrawable(R.drawable.xuangequhao_qingchang_but);
			if (a_cappale_drawable != null) {
				a_cappale_drawable.setBounds(0, 0, a_cappale_drawable.getMinimumWidth(), a_cappale_drawable.getMinimumHeight());
			}
			cappellaView.setTextColor(context.getResources().getColor(R.color.select_song_but_checked_textcolor));
			cappellaView.setCompoundDrawables(null, a_cappale_drawable, null, null);
			cappellaView.setCompoundDrawablePadding(ViewUtils.dpToPx(12.0F));
			cappellaView.setClickable(true);

			Drawable downloadDrawable = context.getResources().getDrawable(R.drawable.xuangequhao_xiazai_but);
			if (downloadDrawable != null) {
				downloadDrawable.setBounds(0, 0, downloadDrawable.getMinimumWidth(), downloadDrawable.getMinimumHeight());
			}
			downloadedView.setTextColor(context.getResources().getColor(R.color.select_song_but_checked_textcolor));
			downloadedView.setCompoundDrawables(null, downloadDrawable, null, null);
			downloadedView.setCompoundDrawablePadding(ViewUtils.dpToPx(12.0F));
			downloadedView.setClickable(true);
		} else {

			Drawable chrousdrawable = context.getResources().getDrawable(R.drawable.xuangequhao_hechang_but_disabled);
			if (chrousdrawable != null) {
				chrousdrawable.setBounds(0, 0, chrousdrawable.getMinimumWidth(), chrousdrawable.getMinimumHeight());
			}
			chorusView.setTextColor(context.getResources().getColor(R.color.select_song_but_unchecked_textcolor));
			chorusView.setCompoundDrawables(null, chrousdrawable, null, null);
			chorusView.setCompoundDrawablePadding(ViewUtils.dpToPx(12.0F));
			chorusView.setClickable(false);

			Drawable a_cappale_drawable = context.getResources().getDrawable(R.drawable.xuangequhao_qingchang_but_disabled);
			if (a_cappale_drawable != null) {
				a_cappale_drawable.setBounds(0, 0, a_cappale_drawable.getMinimumWidth(), a_cappale_drawable.getMinimumHeight());
			}
			cappellaView.setTextColor(context.getResources().getColor(R.color.select_song_but_unchecked_textcolor));
			cappellaView.setCompoundDrawables(null, a_cappale_drawable, null, null);
			cappellaView.setCompoundDrawablePadding(ViewUtils.dpToPx(12.0F));
			cappellaView.setClickable(false);

			Drawable downloadDrawable = context.getResources().getDrawable(R.drawable.xuangequhao_xiazai_but_disabled);
			if (downloadDrawable != null) {
				downloadDrawable.setBounds(0, 0, downloadDrawable.getMinimumWidth(), downloadDrawable.getMinimumHeight());
			}
			downloadedView.setTextColor(context.getResources().getColor(R.color.select_song_but_unchecked_textcolor));
			downloadedView.setCompoundDrawables(null, downloadDrawable, null, null);
			downloadedView.setCompoundDrawablePadding(ViewUtils.dpToPx(12.0F));
			downloadedView.setClickable(false);
		}
	}

	/**
	 * The label reflects the application-wide selection count: 0 gives the bare label on a flat
	 * colour, while 3 gives 完成（3） on the green selector background.
	 */
	final void updateFinishButton() {
		int count = IchangApplication.getInstance().getSongCount();
		if (count == 0) {
			finishButton.setText(String.format("完成", count));
			finishButton.setBackgroundColor(getResources().getColor(R.color.select_song_but_checked_textcolor));
		} else {
			finishButton.setText(String.format("完成（%d）", count));
			finishButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_green_selector));
		}
	}

	@Override
	protected final void initData() {
		backButton.setBackgroundResource(R.drawable.sel_back_b);
		setTitleText("选歌");
		// Starts the three requests together; none of them depends on another's result.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadData();
				loadThemes();
			}
		});
	}

	/*
	 * 显示专场列表，最多六个
	 */
	private void showThemes(List<ThemeInfo> themeList) {
		// Tiles fill from the front of the list. For 1, 3 or 5 themes the next tile is made
		// INVISIBLE rather than GONE so it keeps its space: with 3 themes, tiles 1 to 3 show, tile
		// 4 holds an empty place, and tiles 5 and 6 collapse.
		int size = themeList.size();
		// An empty list hides every tile, as after a theme response that parses to null.
		if (size == 0) {
			themeView1.setVisibility(View.GONE);
			themeView2.setVisibility(View.GONE);
			themeView3.setVisibility(View.GONE);
			themeView4.setVisibility(View.GONE);
			themeView5.setVisibility(View.GONE);
			themeView6.setVisibility(View.GONE);
		} else if (size == 1) {
			themeView1.setVisibility(View.VISIBLE);
			ThemeInfo info = themeList.get(0);
			themeView1.setName(info.name);
			themeView1.setPoster(info.posterSmall);
			themeView2.setVisibility(View.INVISIBLE);
			themeView3.setVisibility(View.GONE);
			themeView4.setVisibility(View.GONE);
			themeView5.setVisibility(View.GONE);
			themeView6.setVisibility(View.GONE);
		} else if (size == 2) {
			themeView1.setVisibility(View.VISIBLE);
			ThemeInfo info = themeList.get(0);
			themeView1.setName(info.name);
			themeView1.setPoster(info.posterSmall);
			themeView2.setVisibility(View.VISIBLE);
			ThemeInfo info1 = themeList.get(1);
			themeView2.setName(info1.name);
			themeView2.setPoster(info1.posterSmall);
			themeView3.setVisibility(View.GONE);
			themeView4.setVisibility(View.GONE);
			themeView5.setVisibility(View.GONE);
			themeView6.setVisibility(View.GONE);
		} else if (size == 3) {
			themeView1.setVisibility(View.VISIBLE);
			ThemeInfo info = themeList.get(0);
			themeView1.setName(info.name);
			themeView1.setPoster(info.posterSmall);
			themeView2.setVisibility(View.VISIBLE);
			ThemeInfo info1 = themeList.get(1);
			themeView2.setName(info1.name);
			themeView2.setPoster(info1.posterSmall);
			themeView3.setVisibility(View.VISIBLE);
			ThemeInfo info2 = themeList.get(2);
			themeView3.setName(info2.name);
			themeView3.setPoster(info2.posterSmall);
			themeView4.setVisibility(View.INVISIBLE);
			themeView5.setVisibility(View.GONE);
			themeView6.setVisibility(View.GONE);
		} else if (size == 4) {
			themeView1.setVisibility(View.VISIBLE);
			ThemeInfo info = themeList.get(0);
			themeView1.setName(info.name);
			themeView1.setPoster(info.posterSmall);
			themeView2.setVisibility(View.VISIBLE);
			ThemeInfo info1 = themeList.get(1);
			themeView2.setName(info1.name);
			themeView2.setPoster(info1.posterSmall);
			themeView3.setVisibility(View.VISIBLE);
			ThemeInfo info2 = themeList.get(2);
			themeView3.setName(info2.name);
			themeView3.setPoster(info2.posterSmall);
			themeView4.setVisibility(View.VISIBLE);
			ThemeInfo info3 = themeList.get(3);
			themeView4.setName(info3.name);
			themeView4.setPoster(info3.posterSmall);
			themeView5.setVisibility(View.GONE);
			themeView6.setVisibility(View.GONE);
		} else if (size == 5) {
			themeView1.setVisibility(View.VISIBLE);
			ThemeInfo info = themeList.get(0);
			themeView1.setName(info.name);
			themeView1.setPoster(info.posterSmall);
			themeView2.setVisibility(View.VISIBLE);
			ThemeInfo info1 = themeList.get(1);
			themeView2.setName(info1.name);
			themeView2.setPoster(info1.posterSmall);
			themeView3.setVisibility(View.VISIBLE);
			ThemeInfo info2 = themeList.get(2);
			themeView3.setName(info2.name);
			themeView3.setPoster(info2.posterSmall);
			themeView4.setVisibility(View.VISIBLE);
			ThemeInfo info3 = themeList.get(3);
			themeView4.setName(info3.name);
			themeView4.setPoster(info3.posterSmall);
			ThemeInfo info4 = themeList.get(4);
			themeView5.setName(info4.name);
			themeView5.setPoster(info4.posterSmall);
			themeView5.setVisibility(View.VISIBLE);
			themeView6.setVisibility(View.INVISIBLE);
		} else if (size >= 6) {
			themeView1.setVisibility(View.VISIBLE);
			ThemeInfo info = themeList.get(0);
			themeView1.setName(info.name);
			themeView1.setPoster(info.posterSmall);
			themeView2.setVisibility(View.VISIBLE);
			ThemeInfo info1 = themeList.get(1);
			themeView2.setName(info1.name);
			themeView2.setPoster(info1.posterSmall);
			themeView3.setVisibility(View.VISIBLE);
			ThemeInfo info2 = themeList.get(2);
			themeView3.setName(info2.name);
			themeView3.setPoster(info2.posterSmall);
			themeView4.setVisibility(View.VISIBLE);
			ThemeInfo info3 = themeList.get(3);
			themeView4.setName(info3.name);
			themeView4.setPoster(info3.posterSmall);
			ThemeInfo info4 = themeList.get(4);
			themeView5.setName(info4.name);
			themeView5.setPoster(info4.posterSmall);
			themeView5.setVisibility(View.VISIBLE);
			ThemeInfo info5 = themeList.get(5);
			themeView6.setName(info5.name);
			themeView6.setPoster(info5.posterSmall);
			themeView6.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 加载推荐歌曲和歌单
	 */
	private void loadData() {
		loadSongs();
		// The song-list request always asks for the first page of 10, encrypted.
		ApiRequest command = new ApiRequest("listSongList");
		command.putInt("page", 1);
		command.putInt("limit", 10);
		command.setEncrypted(true);
		ApiClient.request(this, command, new IApiResponseHandler() {
			public void onSuccess(String json) {
				if (isFinishing()) {
					return;
				}
				Song[] result = JsonUtils.fromJson(json, Song[].class);
				songListSongs.clear();
				if (result != null) {
					songListSongs.addAll(Arrays.asList(result));
				}
			}

			public void onFailure(String error) {
			}
		});
	}

	/*
	 * 加载专场
	 */
	private void loadThemes() {
		ApiClient.request(this, new ApiRequest(ApiUrls.listThemeApi), new IApiResponseHandler() {
			public void onSuccess(String json) {
				if (isFinishing()) {
					return;
				}
				ThemeInfo[] result = JsonUtils.fromJson(json, ThemeInfo[].class);
				// Cleared before the refill, so a null parse leaves the list empty and showThemes
				// hides every tile.
				themes.clear();
				if (result != null) {
					themes.addAll(Arrays.asList(result));
				}
				showThemes(themes);
			}

			public void onFailure(String error) {
			}
		});
	}

	/*
	 * 加载歌曲
	 */
	final void loadSongs() {
		// A page of -1 marks that the server returned an empty page; together with the loading
		// check, this turns repeated load-more triggers into no-ops.
		if (listController.isLoading() || page == -1) {
			return;
		}

		listController.setState(LoadState.load);

		ApiRequest command = new ApiRequest("listRecommendSong");
		command.putInt("page", page);
		command.putInt("limit", 20);
		// Only the first page is sent encrypted.
		command.setEncrypted(page == 1);
		ApiClient.request(this, command, new IApiResponseHandler() {
			public void onSuccess(String json) {
				if (isFinishing()) {
					return;
				}
				Song[] result = JsonUtils.fromJson(json, Song[].class);
				// Example: pages 1 and 2 each return 20 songs, leaving page at 3; if page 3
				// returns an empty array, page becomes -1 and no further request is made.
				if (result != null && result.length > 0) {
					songs.addAll(Arrays.asList(result));
					markSelected(songs);
					page++;
					listController.onLoaded(true);
				} else {
					page = -1;
					listController.noMore();
				}
			}

			public void onFailure(String error) {
				if (isFinishing()) {
					return;
				}
				// page is not advanced on failure, so the next load-more retries the same page.
				listController.onLoaded(false);
			}
		});
	}

	/**
	 * Sets isSelected on each song from whether its uuid is in the application-wide selection,
	 * overwriting earlier marks in both directions, so it can be re-run whenever that selection
	 * changes.
	 */
	private static void markSelected(List<Song> songs) {
		for (Song song : songs) {
			if (IchangApplication.getInstance().containsSong(song.uuid)) {
				song.isSelected = true;
			} else {
				song.isSelected = false;
			}
		}
	}

	@Override
	protected final void initListeners() {
		singerView.setOnClickListener(new SingerSelectClickListener(this));
		// Mode 4 leaves these three shortcuts without listeners, matching the disabled look that
		// setButtonsEnabled gives them.
		if (mode != 4) {
			chorusView.setOnClickListener(new ChorusClickListener(this));
		}
		if (mode != 4) {
			downloadedView.setOnClickListener(new DownloadedClickListener(this));
		}

		if (mode != 4) {
			cappellaView.setOnClickListener(new CappellaClickListener(this));
		}

		themeListView.setOnClickListener(new ThemeListClickListener(this));

		// Each tile reads from themes at click time and checks the size first, so a tap before the
		// theme response arrives does nothing.
		themeView1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (themes.size() > 0) {
					openThemeSongList(themes.get(0));
				}
			}
		});

		themeView2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (themes.size() > 1) {
					openThemeSongList(themes.get(1));
				}
			}
		});

		themeView3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (themes.size() > 2) {
					openThemeSongList(themes.get(2));
				}
			}
		});

		themeView4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (themes.size() > 3) {
					openThemeSongList(themes.get(3));
				}
			}
		});

		themeView5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (themes.size() > 4) {
					openThemeSongList(themes.get(4));
				}
			}
		});

		themeView6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (themes.size() > 5) {
					openThemeSongList(themes.get(5));
				}
			}
		});

		if (mode == 4) {
			finishButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With nothing selected the button does nothing; otherwise it hands over to
					// KTVRoomSongEditActivity.startSelectSongs and closes this screen.
					if (IchangApplication.getInstance().getSongCount() > 0) {
						KTVRoomSongEditActivity.startSelectSongs(SelectSongActivity.this);
						finish();
					}
				}
			});
		}
		searchText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Both search entries pass this screen's mode on to the search screen.
				SearchCenterActivity.start(SelectSongActivity.this, mode);
			}
		});

		searchButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SearchCenterActivity.start(SelectSongActivity.this, mode);
			}
		});

		posterView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SingForGoldActivity.start(SelectSongActivity.this);
			}
		});
		tipView.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private void openThemeSongList(ThemeInfo theme) {
		ThemeSongListActivity.start(this, mode, theme);
	}

	@Override
	protected synchronized void onDestroy() {
		// Puts the shared mode back to its default, so the static getters stop reporting this
		// screen's mode once it is gone.
		currentMode = 0x8000;
		songs.clear();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The close button and the tip itself both hide the tip and store pendingTheme with
		// isVisible false under the ThemeInfo class name; only a tap on the tip also opens that
		// theme, and with no pendingTheme neither does anything.
		if (v == closeButton) {
			if (pendingTheme != null) {
				Analytics.trackEvent("XZYSX_002");
				tipView.setVisibility(View.GONE);
				pendingTheme.isVisible = false;
				PreferenceUtils.edit().put(ThemeInfo.class.getName(), pendingTheme);
			}
		} else if (v == tipView) {
			if (pendingTheme != null) {
				Analytics.trackEvent("XZYSX_001");
				tipView.setVisibility(View.GONE);
				pendingTheme.isVisible = false;
				PreferenceUtils.edit().put(ThemeInfo.class.getName(), pendingTheme);
				openThemeSongList(pendingTheme);
			}
		}
	}

	// 模式未设置 0x80 标志位
	public static boolean isFlagCleared(int mode) {
		// Example: 0x8000 gives true and 0x8080 gives false.
		return (mode & 0x80) == 0;
	}

	public static boolean hasFlag(int mode, int flag) {
		// Unlike hasMode, any shared bit is enough: hasFlag(0x80, 0x84) is true while
		// hasMode(0x80, 0x84) is false.
		return (mode & flag) > 0;
	}

	/** The themes shown in the header (the same list as themes). */
	final ArrayList<ThemeInfo> themeList = themes;
	/** The recommended songs shown in the list. */
	List<Song> searchResults = songs;
	/** Every recommended song loaded so far, also those beyond the ten shown. */
	List<Song> allResults = new ArrayList<Song>();

	void openTheme(ThemeInfo theme) {
		openThemeSongList(theme);
	}

	static void openThemeInfo(SelectSongActivity activity, ThemeInfo theme) {
		activity.openThemeSongList(theme);
	}

	static void refreshThemeList(SelectSongActivity activity, List<ThemeInfo> list) {
		// Shows the given list, but tile clicks still read from themes, so a list other than
		// themes can make a tile open a different theme from the one it shows.
		activity.showThemes(list);
	}

	static void updateThemeView(SelectSongActivity activity) {
		activity.showThemes(activity.themes);
	}

	static void loadThemeData(SelectSongActivity activity) {
		activity.loadThemes();
	}

	// 没有推荐歌曲
	static void showEmptyState(SelectSongActivity activity) {
		// page is not reset, so a later loadSongs continues from the current page rather than from
		// the first.
		activity.songs.clear();
		activity.adapter.notifyDataSetChanged();
		activity.listController.setState(LoadState.empty, "暂无推荐歌曲");
	}

	static void preprocessSongs(List<Song> list) {
		// Gives lists held elsewhere the same selection marks as this screen.
		markSelected(list);
	}

	// 其他界面改变了已选歌曲后刷新标记
	void refreshSelection() {
		// Same refresh as onResume but without the mode check; the finish button is updated only
		// in mode 4, the only mode in which it is shown.
		markSelected(songs);
		adapter.notifyDataSetChanged();
		if (mode == 4) {
			updateFinishButton();
		}
	}

	void openSongList() {
		// Passes a copy of the list, so changes the next screen makes to its list do not alter
		// this adapter's data; the Song objects themselves are shared.
		ListRecommendSongActivity.start(this, mode, new ArrayList<Song>(songs));
	}

	// 模式含有 flag 的全部位，例如 hasMode(0x8080, 0x80) 为 true
	public static boolean hasMode(int mode, int flag) {
		return (mode & flag) == flag;
	}

	public static boolean sMode(int mode, int flag) {
		// Another name for hasMode, with the same result for every input.
		return hasMode(mode, flag);
	}

	// 独唱：不是合唱模式（0x80）
	public static boolean isSoloMode(int mode) {
		// Example: 0x8000 counts as solo, while 0x8080 does not.
		return !hasMode(mode, 128);
	}
}
