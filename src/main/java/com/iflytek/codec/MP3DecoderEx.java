package com.iflytek.codec;

import com.iflytek.ichang.interfaces.NotConfuseInter;

public class MP3DecoderEx implements NotConfuseInter {

	static {
		// Loads the native "mad" library when the class is first used; the native methods below
		// need it.
		System.loadLibrary("mad");
	}
	
	public static native int init(int channel);
	
	public static native int unInit(int player);

	public static native byte[] decode(int playerId,byte[] buffer,int read,boolean thisend);
	
	public static native long getProgress(int player);
	
}
