/*
 * Keeps download records in a database table and mirrors them in an in-memory map keyed by resno.
 * On construction it rewrites rows with status 190 or 192 to 193, loads every row into the map and
 * starts a CleanupTask thread. The synchronized methods write to the database first and change the
 * map only when that write succeeds. find falls back to a database query and caches any hit.
 */
package com.iflytek.ichang.downloads;

import android.content.ContentValues;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下载器管理
 */
public final class DownloadRecordStore {

	// 内存中的下载项缓存, key为resno. Touched only while holding this store's lock, as the cleanup
	// thread also changes it.
	HashMap<String, Download> downloads = new HashMap<String, Download>();

	public DownloadRecordStore() {
		// 将状态为190或192的下载项重置为193.
		final ContentValues contentValues = new ContentValues();
		contentValues.put("status", 193);
		// The status rewrite runs before loading, so the records put into the map already carry
		// status 193.
		DatabaseUtils.db.update(Download.class, contentValues, "(status =192 OR status = 190)", null);
		// loadDownloads returns null when the query throws, which leaves the map empty.
		List<Download> list = loadDownloads();
		// 全部加载到内存.
		if (list != null) {
			for (Download d : list) {
				downloads.put(d.getResno(), d);
			}
		}
		// 开启后台清理线程.
		new Thread(new CleanupTask(this)).start();
	}

	private static List<Download> loadDownloads() {
		List<Download> downloads = null;
		try {
			downloads = DatabaseUtils.db.queryAll(Download.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloads;
	}

	/**
	 * 添加下载
	 * @param download
	 * @return 添加成功(false:表示下载已经存在或保存数据库失败)
	 */
	public final synchronized boolean add(Download download) {
		// Duplicates are rejected by resno against the map, before any database write.
		if (download == null || downloads.containsKey(download.getResno())) {
			return false;
		}
		if (DatabaseUtils.db.save(download)) {
			downloads.put(download.getResno(), download);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 以下载的资源ID删除对应的下载资源
	 * @param resno
	 * @param withFile 是否同时删除关联实体和本地文件.
	 * @return 是否从数据库删除成功
	 */
	public final synchronized boolean remove(String resno, boolean withFile) {
		// The map entry is dropped only if the row delete succeeds, so a failed delete leaves both
		// copies unchanged.
		boolean success = DatabaseUtils.db.delete(Download.class, " resno = ? ", new String[] { resno });
		if (success) {
			Download download = downloads.remove(resno);
			// Without withFile only the record goes. With it, the related entity is removed by
			// type (1 a Song row, 2 a Template row, 3 a work through WorksManager), and the files
			// are deleted for any type.
			if (download != null && withFile) {
				// 删除对应的资源实体
				if (download != null) {
					String resUuid = download.getResno();
					switch (download.getType()) {
					case 1:
						DatabaseUtils.db.delete(Song.class, " uuid = ? ", new String[] { resUuid });
						break;
					case 2:
						DatabaseUtils.db.delete(Template.class, " uuid = ? ", new String[] { resUuid });
						break;
					case 3:
						// 删除作品实体
						WorksManager.getInstance().deleteWorkById(resUuid, true);
						break;
					}
				}
				if (download != null) {
					FileUtils.deleteFile(download.getData());
					FileUtils.deleteFile(download.getDownloadTempFilePath());
					// Type 1 downloads also own a lyrics file and its temp file.
					if (1 == download.getType()) {
						FileUtils.deleteFile(download.getLyricsLocalFilePath());
						FileUtils.deleteFile(download.getLyricsDownloadTempFilePath());
					}
				}
			}
		}
		return success;
	}

	/**
	 * 
	 * @param resno
	 * @return 对应的下载对象,不存在时为null
	 */
	public final synchronized Download find(String resno) {
		Download download = downloads.get(resno);
		if (download == null) {
			// On a map miss the database is queried and a hit is cached so later finds skip the
			// query; a null result is not cached.
			download = DatabaseUtils.db.queryFirst(Download.class, " resno = ? ", new String[] { resno });
			if (download != null) {
				downloads.put(resno, download);
			}
		}
		return download;
	}

	/**
	 * 返回内存中类型为4的下载项.
	 * @return
	 */
	public final synchronized List<Download> getType4Downloads() {
		Iterator<Map.Entry<String, Download>> iter = downloads.entrySet().iterator();
		// Returns a new list, so callers can walk it after the lock is released.
		List<Download> candidates = new ArrayList<Download>();
		while (iter.hasNext()) {
			Map.Entry<String, Download> entry = iter.next();
			Download task = (Download) entry.getValue();
			if (task != null && task.getType() == 4) {
				candidates.add(task);
			}
		}
		return candidates;
	}

	/**
	 * 更新下载项
	 * 
	 * @param task
	 * @return true:保存成功,false:保存失败.
	 */
	public final synchronized boolean update(DownloadTask task) {
		if (task != null) {
			// find can be called here because both methods hold this store's monitor and Java
			// locks are reentrant. A record unknown to both the map and the database makes update
			// return false.
			Download download = find(task.key);
			if (download != null) {
				ContentValues values = new ContentValues();
				// The task's fields are copied into the cached record before the listed columns
				// are written, so the in-memory object changes even if the database update then
				// fails.
				download.copyFormDownInfo(task);
				values.put("status", download.getStatus());
				values.put("url", download.getUrl());
				values.put("data", download.getData());
				values.put("currentbytes", download.getCurrentbytes());
				values.put("totalbytes", download.getTotalbytes());
				values.put("allowednetworktypes", download.getAllowednetworktypes());
				values.put("allowroaming", download.getAllowroaming());
				if (DatabaseUtils.db.update(Download.class, values, "resno = ? ", new String[] { download.getResno() })) {
					downloads.put(download.getResno(), download);
					return true;
				}
			}
		}
		return false;
	}
}
