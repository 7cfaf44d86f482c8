package com.iflytek.ichang.service;

public enum CallState {
	/** 去电*/
	call_out,
	/**
	 * Sent for any PHONE_STATE broadcast, without saying which state it is.
	 */
	call_state,
	/** 来电振铃中*/
	call_ringing,
	/** 空闲*/
	call_idle,
	/** 接起电话*/
	call_offhook;

}
