/*
 * Holds four fixed drawable resource identifiers as compile-time constants under ordinal names.
 */
package com.iflytek.migu.music;

public final class MusicDrawableIds {

	public static final int firstDrawableId = 0x7f02048c;
	public static final int secondDrawableId = 0x7f02049b;
	public static final int thirdDrawableId = 0x7f02049c;
	public static final int fourthDrawableId = 0x7f02049f;

}
