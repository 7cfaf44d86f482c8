/*
 * Record of one download, kept in DownloadManager.downloads and filled from the ad JSON by
 * startAdDownload; status starts at 0 and becomes 1 on finish.
 */
package com.zendarel.voiceads.download;

import org.json.JSONArray;

class DownloadInfo {
	final DownloadManager manager;
	public String url;
	public String packageName;
	public JSONArray downloadStartUrls;
	public JSONArray downloadSuccessUrls;
	public JSONArray installSuccessUrls;
	public int status;
	public String statusText;

	DownloadInfo(DownloadManager manager) {
		this.manager = manager;
	}
}
