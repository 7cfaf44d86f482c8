/*
 * Thread that fetches one image with HTTP GET, decodes it and reports to the DownloadCallback on
 * this same thread. A non-200 status, an I/O error, an IllegalStateException or any other
 * exception ends in onError. A 200 response with no entity calls neither callback. The connection
 * manager is shut down on every path.
 */
package com.zendarel.voiceads.image;

import android.graphics.BitmapFactory;
import android.os.Looper;

import com.zendarel.voiceads.util.AdLog;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 图片下载线程
 */
public class ImageDownloader extends Thread {
	private String url;
	private DownloadCallback callback = null;

	public ImageDownloader(String url, DownloadCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	private void download() {
		String urlStr = this.url;
		final HttpClient client = new DefaultHttpClient();
		final HttpParams httpParams = client.getParams();
		// 20000 ms, which is 20 seconds, both for connecting and for waiting on data.
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		final HttpGet getRequest = new HttpGet(
				urlStr); // 下载地址
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			// Only 200 is decoded; for example, a 404 is logged and reported through onError.
			if (statusCode != HttpStatus.SC_OK) {
				AdLog.info("Ad_Android_SDK",
						"Error " + statusCode + " while retrieving bitmap from "
								+ urlStr);
				callback.onError(new Exception("network error!"));
				return;
			}
			// 获取返回的内容
			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					// BitmapFactory returns null for data it can't decode, and that null reaches
					// onLoaded unchanged.
					inputStream = entity.getContent();
					// 跳过数据时保证按要求的字节数跳过
					FlushedInputStream flushedIS = new FlushedInputStream(
							inputStream);
					Looper.prepare();
					Looper.getMainLooper();
					// 返回从编码数据初始化的位图
					callback.onLoaded(BitmapFactory.decodeStream(flushedIS));
				} finally {
					// Closing the stream and consuming the entity release the connection even when
					// decoding throws.
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			// Aborting the request drops the half-read connection before the finally block shuts
			// down the manager.
			getRequest.abort();
			AdLog.logException("Ad_Android_SDK",
					"I/O error while retrieving bitmap from " + urlStr,
					e);
			callback.onError(new Exception("I/O error!"));
			
		} catch (IllegalStateException e) {
			// HttpClient raises this when the request has no usable target host, such as a URL
			// without one.
			getRequest.abort();
			AdLog.info("Ad_Android_SDK", "Incorrect URL: " + urlStr);
			callback.onError(new Exception("Incorrect URL!"));
		} catch (Exception e) {
			getRequest.abort();
			AdLog.logException("Ad_Android_SDK",
					"Error while retrieving bitmap from " + urlStr,
					e);
			callback.onError(new Exception("network error!"));
		} finally {
			// Runs on success and failure alike, freeing the client's connections.
			client.getConnectionManager().shutdown();
		}
	}


	/**
	 * 开始下载
	 */
	public void startDownload() {
		// Uses start, not run, so the download happens off the caller's thread. A Thread can be
		// started only once, so call this once per instance.
		this.start();
	}

	@Override
	public void run() {
		download(); //会回调callback
	}

}
