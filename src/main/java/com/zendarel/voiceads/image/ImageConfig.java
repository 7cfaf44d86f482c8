/*
 * Image URL, optional sub-directory and file name, and cache location, which defaults to external.
 * ImageFileCache uses the default sub-directory and the URL's last path segment when those are
 * empty.
 */
package com.zendarel.voiceads.image;

/**
 * 图片下载配置
 *
 */
public class ImageConfig {
	private String url;
	private String subDir;
	private String fileName;
	private CacheLocation cacheLocation = CacheLocation.EXTERNAL_CACHE;
	
	public String getUrl() {
		return url;
	}

	public void setCacheLocation(CacheLocation cacheLocation) {
		this.cacheLocation = cacheLocation;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}


	public String getSubDir() {
		return subDir;
	}
	
	public String getDefaultSubDir() {
		return "migu_image_cache";
	}

	public String getFileName() {
		return fileName;
	}

	public CacheLocation getCacheLocation() {
		return cacheLocation;
	}
}
