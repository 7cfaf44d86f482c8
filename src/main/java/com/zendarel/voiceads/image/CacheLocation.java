/*
 * External is the default, and falls back to internal when no external cache path is available.
 */
package com.zendarel.voiceads.image;

/**
 *图片缓存位置
 *
 */
public enum CacheLocation {
	INTERNAL_CACHE,
	EXTERNAL_CACHE;

}
