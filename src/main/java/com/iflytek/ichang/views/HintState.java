/*
 * Each constant describes a hint by up to four Android resource ids, for its main text, icon,
 * secondary text and button. A constant picks one of three constructors by how many ids it passes,
 * and every field a constructor leaves unset keeps Java's default of 0.
 */
package com.iflytek.ichang.views;

public enum HintState {
	GONE(0, 0),
	
	// 网络问题提示
	NO_NETWORK(2131230940, 2130838260, 0, 2131230980),

	NO_MUSIC_PLAY(2131231317, 2130838100),

	// 作品问题提示
	NO_WORKS(2131231318, 2130838093),
	NO_CHORUS_WORKS(2131231319, 2130838100),

	NO_RANK(2131231320, 2130838093),
	NO_RANK2(2131231321, 2130838093),

	// 歌曲问题提示
	NO_SONGS(2131231322, 2130838093),

	// 照片问题提示
	NO_PHOTO(2131231323, 2130838101),

	// 本地作品
	NO_LOCAL_WORKS(2131231325, 2130838100),

	// 本地消息
	NO_LOCAL_MESSAGE(2131231326, 2130838099),

	// 消息
	NO_MSG_COMMENT(2131231327, 2130838094),
	NO_MSG_FLOWER(2131231328, 2130838096),

	// 已下载模块
	NO_DOWNLOAD_SONG(2131231329, 2130838100),


	NO_NEARBY_WORKS(2131231564,2130838093
			, 0,2131231565),
	/**
	 * The three-argument form sets a secondary text but leaves buttonResId at 0; NO_FAVORITE uses
	 * it the same way.
	 */
	NO_GPS(2131231331,2130838097, 2131231332),

	NOT_LOGIN(2131231499, 2130838098, 0, 2131230981),
	NOT_LOGIN_CHORUS_FRIEND(2131231500, 2130838105, 0, 2131230981),
	/**
	 * The condition compares two constants, and 2130838098 is not 0, so the text id always
	 * resolves to 2131230983.
	 */
	NOT_LOGIN_DYNAMIC(2130838098 == 0 ? 0 : 2131230983, 2130838098, 0, 2131230981),
	NOT_LOGIN_FILTER_DYNAMIC(2131230984, 2130838098, 0, 2131230981),

	// 联唱圈
	NO_CHORUS_LIST(2131231510, 2130838100),
	NO_CHORUS_FRIEND(2131231501, 2130838100, 0, 2131231502),

	NO_SONG_WORKS(2131231514, 2130838100),
	NO_SONG_CHORUS_WORKS(2131231515, 2130838100),
	// 动态
	NO_DYNAMICS(2131230955, 2130838093, 0, 2131230956),

	NO_SONG_ARTIST_SEARCH_RESULT(2131231334, 2130838104, 0, 2131231552),
	NO_FAVORITE(2131231550, 2130838100, 2131231551),
	NO_SINGERS_LIST(2131231553, 2130838104, 0, 2131230980),
	
	/**
	 * GO_TO_SONG passes 0 as its text id, so only its icon, secondary text and button ids are
	 * non-zero.
	 */
	GO_TO_SONG(0, 2130838095, 2131231561, 2131231562),

	NO_THEME_SONG_SORTED(2131231563, 2130838100),
	
	NO_NEARBY_USER(2131231566,2130838093),

	NO_FILTER_PERSONAL(2131231114, 2130838093),
	
	NO_DSPECIAL(2131231572,2130838093,0,2131231571),
	
	//专场动态为空
	NO_DYNAMICS_SPECIAL(2131231573,2130838093,0,2131231571);

	/**
	 * A value of 0 in any of these fields means either that the chosen constructor did not set it
	 * or that the constant passed 0 explicitly.
	 */
	public int textResId;
	public int iconResId;
	public int secondaryTextResId;
	public int buttonResId;

	private HintState(int text, int icon) {
		this.textResId = text;
		this.iconResId = icon;
	}

	private HintState(int text, int icon, int sec) {
		this.textResId = text;
		this.iconResId = icon;
		this.secondaryTextResId = sec;
	}

	private HintState(int text, int icon, int secText, int button) {
		this.textResId = text;
		this.iconResId = icon;
		this.secondaryTextResId = secText;
		this.buttonResId = button;
	}
}
