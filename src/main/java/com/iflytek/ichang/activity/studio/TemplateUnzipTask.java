/*
 * Extracts a template zip into a cache folder for that template, in the background after showing a
 * loading dialog. The archive is read twice: once to total the file sizes, then once to copy each
 * file while publishing percent progress. A result of 100 counts down the activity's shared
 * pending tasks, and the last one to finish loads the template and refreshes the views. A result
 * of 0 shows a failure toast and closes the activity.
 */
package com.iflytek.ichang.activity.studio;

import android.os.AsyncTask;

import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

final class TemplateUnzipTask extends AsyncTask {
	final MakeMvActivity activity;

	private TemplateUnzipTask(MakeMvActivity a){
		activity = a;
	}

	/**
	 * The byte argument only selects this constructor, and its value is ignored.
	 */
	TemplateUnzipTask(MakeMvActivity a, byte ignored) {
		this(a);
	}
	
	protected final Object doInBackground(Object[] params) {
		return this.unzip();
	}

	protected final void onPostExecute(Object result) {
		Integer code = (Integer) result;
		super.onPostExecute(code);
		if (100 == code.intValue()) {
			// Several setup tasks share this counter, so only the one that brings it to zero or
			// below finishes setup.
			if (activity.pendingTasks.decrementAndGet() <= 0) {
				activity.dismissLoadingDialog();
				activity.loadTemplate();
				activity.refreshViews();
			}
		} else {
			ToastUtils.show("模板解压缩失败！");
			activity.finish();
		}

	}

	// 在前台显示（解压）进度

	protected final void onProgressUpdate(Object[] values) {
		super.onProgressUpdate(((Integer[]) values));
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showLoadingDialog("模板准备中...", true, null);
	}

	private Integer unzip() {
		File archive = new File(CachePaths.templateDir + activity.template.getUuid()
				+ ".zip");

		String outputDir = CachePaths.templateCacheDir + activity.template.getUuid()+ '/';
		
		int totalSize;
		Integer result;
		ZipFile zf = null;
		try {
			totalSize = 0;
			zf = new ZipFile(archive);
			Enumeration<?> sizeEntries = zf.entries();

			while (sizeEntries.hasMoreElements()) {
				ZipEntry ze = ((ZipEntry) sizeEntries.nextElement());
				if (!ze.isDirectory())
					totalSize = totalSize + ((int) ze.getSize());
			}

			byte[] buffer = new byte[1024];
			Enumeration<?> entries = zf.entries();
			int count = 0;
			while (entries.hasMoreElements()) {
				ZipEntry ze = ((ZipEntry) entries.nextElement());
				if (!ze.isDirectory()) {
					// createEntryFile keeps only the last path segment, so entries with the same
					// name in different folders write to the same file.
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(createEntryFile(outputDir, ze.getName())));
					try {
						BufferedInputStream bis = new BufferedInputStream(zf
								.getInputStream(ze));
						try {
							while (true) {
								int length = bis.read(buffer, 0, 1024);
								if (length == -1)
									break;

								bos.write(buffer, 0, length);
								count = count + length;
								// The percentage is cumulative across all files; for example, 512
								// of 2048 bytes gives 25.
								this.publishProgress(new Integer[] { Integer.valueOf((int) ((((float) count) * 100f) / ((float) totalSize))) });
							}
						} finally {
							bis.close();
						}
					} finally {
						bos.close();
					}
				}
			}

			zf.close();
			result = Integer.valueOf(100);
		} catch (ZipException e) {
			e.printStackTrace();
			// Any failure, including a ZipException, hands 0 to onPostExecute.
			return 0;
		} catch (Exception e2) {
			e2.printStackTrace();
			return 0;
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	private static File createEntryFile(String dir, String entryName)
			throws IOException {
		File file;
		String[] parts = entryName.split("/");
		file = new File(dir);
		if (parts.length > 0) {
			if (!file.exists()) {
				file.mkdirs();
			}

			String fileName = parts[parts.length - 1];

			try {
				// Reinterprets the name's ISO-8859-1 bytes as GB2312; if a charset is unsupported,
				// the name stays as read.
				fileName = new String(fileName.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			File entryFile = new File(file, fileName);
			// The file must sit directly in the output folder, so a name such as .. is rejected
			// with an IOException that fails the whole unzip.
			if (!entryFile.getCanonicalFile().getParentFile()
					.equals(file.getCanonicalFile())) {
				throw new IOException("Invalid zip entry: " + entryName);
			}
			file = entryFile;
			file.createNewFile();
		}

		return file;
	}
}
