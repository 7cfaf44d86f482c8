/*
 * Builds a lookup from each CallState ordinal to a small key: call_out gives 1, call_ringing 2,
 * call_offhook 3, and every other state stays 0.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.service.CallState;

final class CallStateOrdinalMap {
	static final int map[] = new int[CallState.values().length];

	static {
		try {
			map[CallState.call_out.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			map[CallState.call_ringing.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			map[CallState.call_offhook.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
