/*
 * Serializable data holder for one ranking entry: the poster's profile fields, counters, media
 * links and tags, with two string constants for comparing against values such as `type` or
 * `resourceType`.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;
import java.util.List;

/** 歌曲排行榜 */
public class SongRankInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These constants give one place for the two type strings, so comparisons don't repeat the
	 * literals.
	 */
	public static final String SONG_TAG = "song";
	public static final String MV_TAG = "mv";

	public long createAt;
	public List<String> logos;
	public String coverType;
	public String resourceType;
	public String header;
	public String nickname;
	public int uid;
	public String gender;
	public String city;
	public String signature;
	public String url;
	public String type;
	public long flowerCount;

	public long shareCount;

	public long playCount;
	public long followCount ;
	public long commentCount;

	public String desc;
	public String gisTag;
	public String score;
	public List<String> tag;
	public String poster;
	public String uuid;
}
