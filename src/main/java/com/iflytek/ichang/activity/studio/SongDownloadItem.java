/*
 * Describes a song's music file as a download. The URL is the default video info's music link, and
 * the key is derived from that link. The file is saved in the videos cache as the song's uuid plus
 * .mp4, and priority and type are both fixed at 1.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.downloads.DownloadItem;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.CachePaths;

final class SongDownloadItem implements DownloadItem {
	private Song song;

	public SongDownloadItem(Song song) {
		this.song = song;
	}

	public int getDownloadPriority() {
		return 1;
	}

	// 获取歌曲KEY

	public String getDownloadKey() {
		return ViewUtils.toKey(this.song.getDefVideoInfo().music);
	}

	// 获取歌曲资源地址

	public String getDownloadUrl() {
		return this.song.getDefVideoInfo().music;
	}

	// 获取歌曲保存路径

	public String getDownloadFilePath() {
		return CachePaths.videosDir + this.song.uuid + ".mp4";
	}

	public int getDownloadType() {
		return 1;
	}
}
