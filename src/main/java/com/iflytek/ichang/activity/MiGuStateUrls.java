/*
 * Query and modify endpoint urls, both appended to MiGuMusicCodeActivity.apiBaseUrl.
 */
package com.iflytek.ichang.activity;

public interface MiGuStateUrls {
	final static String queryStateUrl = MiGuMusicCodeActivity.apiBaseUrl + "/query-state";
	final static String modifyStateUrl = MiGuMusicCodeActivity.apiBaseUrl + "/modify-state";
}
