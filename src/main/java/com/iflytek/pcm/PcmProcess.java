/*
 * Loads the SignalProcess native library on class load and exposes native checkBias.
 */
package com.iflytek.pcm;

import com.iflytek.ichang.interfaces.NotConfuseInter;

public class PcmProcess implements NotConfuseInter{
	static {
        System.loadLibrary("SignalProcess");
	}
	public static native float checkBias(short[] flacbuffer, short[] aacbuffer, int readlen);
}
