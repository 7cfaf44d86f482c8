/*
 * Holds four fixed resource identifiers that MusicBaseActivity passes in pairs to setAnimations
 * for entering and leaving pages.
 */
package com.iflytek.migu.music;

public final class MusicLayoutIds {

	public static final int firstLayoutId = 0x7f04000a;
	public static final int secondLayoutId = 0x7f04000b;
	public static final int thirdLayoutId = 0x7f04000c;
	public static final int fourthLayoutId = 0x7f04000d;
}
