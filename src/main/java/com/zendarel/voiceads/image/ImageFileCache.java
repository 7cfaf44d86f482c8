/*
 * Stores images as files under a sub-directory of the external or internal app cache, named after
 * the configured file name or the URL's last path segment, plus ".cache". Construction trims that
 * directory when its cache files exceed 10 MB or external free space is under 10 MB.
 * getCachedBitmap touches each hit's modification time, so oldest-first trimming keeps recently
 * used images, and it deletes files that don't decode. saveBitmap writes at quality 100 and picks
 * PNG or JPEG from the URL text.
 */
package com.zendarel.voiceads.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.zendarel.voiceads.util.AdLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 *  图片文件缓存 
 *
 */
public class ImageFileCache {
	private ImageConfig config; // 下载配置
	private Context context;


	/**
	 * Trimming happens only here; later saves never trim.
	 */
	public ImageFileCache(Context context, ImageConfig config) {
		this.context = context;
		this.config = config;
		// 判定是否需要清除缓存
		trimCache(getSaveDir());
	}

	/**
	 * 清除缓存
	 */
	private boolean trimCache(String dir) {
		// Returns false without deleting when the directory is missing or empty or external
		// storage isn't mounted. Otherwise it returns whether more than 10 MB is free after any
		// trimming; the constructor ignores the result.
		boolean result;
		File dirFile = new File(dir);
		File[] files = dirFile.listFiles();
		if (files == null || files.length == 0) {
			result = false;
		} else if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			result = false;
		} else {
			// 判定文件总大小是否大于10M或者sd卡可用空间是否小于10M
			int dirSize = 0;
			// Only names containing ".cache" count toward the size, so other files never trigger
			// trimming.
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().contains(".cache")) {
					dirSize += files[i].length();
				}
			}
			// The count is 40% of all files plus one, truncated. For example, 12 files give
			// (int)(4.8 + 1) = 5 of the oldest files to consider.
			if (dirSize > 1024 * 1024 * 10 || 10 > getAvailableSpaceMb()) {
				int count = (int) (files.length * 0.4 + 1);
				// Sorted oldest first. Non-cache files within the first count are skipped but
				// still use up part of the count.
				Arrays.sort(files, new FileModifiedComparator(this));
				for (int i = 0; i < count; i++) {
					if (i >= files.length) {
						return true;
					}
					// 避免文件非图片文件被清除
					if (files[i].getName().contains(".cache")) {
						files[i].delete();
					}
				}
			}
			// Free space is measured again after deleting.
			result = getAvailableSpaceMb() > 10;
		}
		return result;
	}
	
	
	
	/**
	 * 获取外部缓存路径
	 */
	private String getExternalCacheDirPath() {
		// null when storage isn't mounted, and an empty string when the system returns no external
		// cache directory. Callers treat both as unavailable through TextUtils.isEmpty.
		String result;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = context.getExternalCacheDir();
			result = file != null ? file.getPath() : "";
		}else {
			AdLog.info("Ad_Android_SDK","get sdcard write permission failed!");
			result=null;
			
		}
		return result;
	}

	/**
	 * 获取SD卡可用空间，单位MB
	 */
	private int getAvailableSpaceMb() {
		final int MB = 1024 * 1024;
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// The block count is cast to double before multiplying so the byte total can't overflow
		// int. For example, 2560 blocks of 4096 bytes is 10485760 bytes, which is 10 MB.
		double sdFreeMB = ((double) sf.getAvailableBlocks() * sf.getBlockSize())
				/ MB;
		return (int) sdFreeMB;
	}
	
	
	/**
	 * 获取缓存保存路径
	 *
	 * @return 文件保存路径
	 */
	private String getSaveDir() {
		String dir = config.getSubDir();
		if (TextUtils.isEmpty(dir)) {
			dir = config.getDefaultSubDir();
		}

		String cacheDir;

		// External is used only when configured and available; otherwise internal.
		if (config.getCacheLocation() == CacheLocation.EXTERNAL_CACHE
				&& !TextUtils.isEmpty(getExternalCacheDirPath())) {
			cacheDir = getExternalCacheDirPath() + File.separator + dir;
		} else {
			cacheDir = getInternalCacheDir() + File.separator + dir;
		}
		return cacheDir;
	}

	/**
	 * 获取内部缓存路径
	 * 
	 * @return 缓存目录
	 */
	private String getInternalCacheDir() {
		String result = "";
		File file = context.getCacheDir();
		if (file != null && !TextUtils.isEmpty(file.getPath())) {
			result = file.getPath();
		}
		return result;
	}

	/**
	 * 根据url取文件名
	 */
	private String getFileNameFromUrl(String url) {
		String[] strArr = url.split("/");
		return strArr[strArr.length - 1];
	}

	/**
	 * 根据下载配置取得缓存图片
	 */
	public  Bitmap getCachedBitmap(String url) {
		Bitmap b = null;
		String cacheDir;  //缓存目录
		String dir;  //子目录
		String fileName;   //文件名
		// Same choice of cache root as getSaveDir.
		if (config.getCacheLocation() == CacheLocation.EXTERNAL_CACHE
				&& !TextUtils.isEmpty(getExternalCacheDirPath())) {
			cacheDir = getExternalCacheDirPath();
		} else {
			cacheDir = getInternalCacheDir();
		}
		
		dir = config.getSubDir();
		dir  = TextUtils.isEmpty(dir) ? config.getDefaultSubDir() : dir;

		// The path is built from config, not from the url argument.
		fileName = config.getFileName();
		fileName = TextUtils.isEmpty(fileName) ? getFileNameFromUrl(config
						.getUrl()) : fileName;

		// Example: <root>/<sub>/b.png.cache, the same name saveBitmap writes.
		String filePath = cacheDir + File.separator + dir + File.separator
				+ fileName + ".cache";
		if (!TextUtils.isEmpty(filePath)) {
			File f = new File(filePath);
			if (f.exists()) {
				b = BitmapFactory.decodeFile(filePath);
				// 更新最后访问时间
				if (b != null) {
					// Marks the file as recently used for trimCache's oldest-first order.
					updateLastModified(filePath);
				} else { // 文件非图片格式，删除该文件
					f.delete();
				}
			}
		}
		return b;
	}

	/**
	 * 将图片存入指定的缓存目录
	 */
	public void saveBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}

		// 判定sd卡空间是否大于10M，不足10M，提示用户手动清除图片
		if (10 > getAvailableSpaceMb()) {
			AdLog.warn("Ad_Android_SDK","Insufficient storage space, please free storage manually!");
			return;
		}

		String fileName = config.getFileName();
		fileName = TextUtils.isEmpty(fileName) ? getFileNameFromUrl(config
						.getUrl()) : fileName;

		// The suffix has to match what getCachedBitmap and trimCache look for.
		fileName = fileName + ".cache";
		String dir = getSaveDir();
		File directory = new File(dir);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		File file = new File(dir + File.separator + fileName);
		try {
			// createNewFile keeps an existing file, and FileOutputStream then truncates it, so a
			// save overwrites.
			file.createNewFile();
			OutputStream outStream = new FileOutputStream(file);
			// 从命名规则判断压缩类型
			if (config.getUrl().contains("png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			} else if (config.getUrl().contains("jpg")) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			}

			outStream.flush();
			outStream.close();
		} catch (FileNotFoundException e) {
			AdLog.error("ImageFileCache","FileNotFoundException");
		} catch (IOException e) {
			AdLog.error("ImageFileCache","IOException");
		}
	}

	/**
	 * 设定最后一次更新时间
	 */
	public void updateLastModified(String path) {
		File file = new File(path);
		file.setLastModified(System.currentTimeMillis());
	}
}
