/*
 * Singleton front end that decides which parts of a song still need downloading and starts them
 * through DownloadManager. Lyrics are fetched before the song. The lyrics job gets a
 * SongDownloadCallback wrapped around a LyricsCallback, which wraps the caller's listener. When
 * the lyrics succeed, the song wrapper calls startDownloadIfAbsent. That method reports success
 * directly when the song file already has data, and otherwise queues the song job. A file counts
 * as present only when its size is above zero.
 */
package com.iflytek.ichang.downloads;

import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;

public final class DownloadController {

	private static DownloadController instance;

	private DownloadManager downloadService;
	private DownloadController() {
		downloadService = DownloadManager.getInstance();
	}

	/**
	 * Lazily creates the single instance; synchronized so two threads cannot each build a
	 * controller.
	 */
	public synchronized static DownloadController getInstance() {
		if (instance == null) {
			instance = new DownloadController();
		}
		return instance;
	}
	
	/**
	 * @return null if the key is empty.
	 */
	public final DownloadTask getDownloadByKey(String key) {
	    if (StringUtils.isEmpty(key)) {
	        return null;
	    }
	    return downloadService.getTask(key);
	}

	/**
	 * Unlike getDownloadByKey, a null song throws rather than returning null.
	 */
	public final DownloadTask getDownloadBySong(Song song) {
		if (song == null) {
			throw new IllegalArgumentException("下载歌曲实体不能为NULL");
		}
		return downloadService.getTask(song.getDownloadKey());
	}
	
	/**
	 * Lyrics whose file already has data go straight to the song step. Otherwise a lyrics job
	 * starts, and the song job follows from SongDownloadCallback.onSuccess.
	 */
	public final void downloadSongAndLyrics(DownloadItem item, Lyrics lyrics, DownloadListener callback) {
	    if (FileUtils.getFileSize(lyrics.getDownloadFilePath()) > 0) {
	        // 歌词已经下载.
	        startDownloadIfAbsent(item, callback);
	    } else {
	        // 下载歌词,并依次下载其他的元素.
	        DownloadJob job = new DownloadJob(lyrics);
	        downloadService.addJob(job, wrapSongCallback(item, wrapLyricsCallback(lyrics, callback)));
	    }
	}

	/**
	 * There are three cases. If both files have data, the existing task is reported as a success
	 * and nothing downloads. If only the lyrics exist, only the song downloads. If the lyrics are
	 * missing, both download, lyrics first.
	 */
	public final void resumeSongAndLyrics(DownloadItem item, Lyrics lyrics, DownloadListener callback) {
		if (item == null) {
			throw new IllegalArgumentException("下载歌曲实体不能为NULL");
		}
		// 检查歌词文件是否存在
		long lyricsFileLength = FileUtils.getFileSize(lyrics.getDownloadFilePath());
		if (lyricsFileLength > 0) {
			// 检查歌曲文件是否存在
			long songFileLength = FileUtils.getFileSize(item.getDownloadFilePath());
			if(songFileLength > 0){
				if (callback != null) {
					callback.onSuccess(downloadService.getTask(item.getDownloadKey()));
				}
			}else{
				// Only the lyrics wrapper is passed here, because no lyrics step runs in this
				// branch.
				downloadService.download(item, wrapLyricsCallback(lyrics, callback));
			}
		} else {
			// 歌词文件不存在，都需要下载
			downloadService.downloadLyrics(lyrics, wrapSongCallback(item, wrapLyricsCallback(lyrics, callback)));
		}
	}
	
	/**
	 * 取消下载中的资源.
	 * @param item
	 */
	public final void cancelDownload(DownloadItem item) {
		if (item == null) {
			throw new IllegalArgumentException("下载歌曲实体不能为NULL");
		}
		downloadService.cancel(item);
	}
	
	private DownloadListener wrapSongCallback(DownloadItem key, DownloadListener listener) {
		return new SongDownloadCallback(this, key, listener);
	}
	
	/**
	 * 包装歌词下载回调.
	 * @param result 对应的歌词.
	 * @param listener 被包装的回调.
	 * @return
	 */
	private DownloadListener wrapLyricsCallback(Lyrics result, DownloadListener listener) {
		return new LyricsCallback(this, result, listener);
	}

	/**
	 * Package-private so SongDownloadCallback can run the song step. A null item does nothing and
	 * calls no listener.
	 */
	void startDownloadIfAbsent(DownloadItem item, DownloadListener callback) {
		if(item != null){
			long fileLength = FileUtils.getFileSize(item.getDownloadFilePath());
			if(fileLength>0){
				// 文件已存在，直接回调
				if (callback != null) {
					callback.onSuccess(downloadService.getTask(item.getDownloadKey()));
				}
			}else{
				DownloadJob job = new DownloadJob(item);
				downloadService.addJob(job, callback);
			}
		}
	}

}
