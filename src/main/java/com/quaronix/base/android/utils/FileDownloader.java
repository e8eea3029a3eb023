/*
 * Downloads one URL to a fixed file path on a background thread and reports the outcome through
 * DownloadListener. start spawns a thread whose run clears the cancel flag and calls
 * startDownload, which turns any exception thrown by downloadFile into ERROR_DOWNLOAD_FAILED.
 * downloadFile first checks the URL and storage, then requires HTTP 200 and a length of at least
 * 1024 bytes. It overwrites savePath and reports success only when the bytes written equal the
 * announced length. cancel sets a flag that is checked between buffer writes.
 */
package com.quaronix.base.android.utils;

import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Listener callbacks run on the thread started by start, not on the caller's thread.
 */
public class FileDownloader implements Runnable {
	public final static int CONNECT_TIMEOUT_MS = 30 * 1000;
	public final static int READ_TIMEOUT_MS = 60 * 1000;

	public final static int ERROR_DOWNLOAD_FAILED = 100;
	public final static int ERROR_NO_STORAGE = 101;

	public String url = "";
	private String lastUrl = "";
	/**
	 * This is volatile because cancel runs on the caller's thread while the download loop reads
	 * the flag on the worker thread.
	 */
	public volatile boolean cancelled = false;

	private DownloadListener listener;
	private String savePath;
	private String targetPath = "";

	public interface DownloadListener {
		void onError(int error);

		void onSuccess(String newfileSubPath);
	}

	/**
	 * 构造函数
	 */
	public FileDownloader(String url, String savePath, DownloadListener listener) {
		this.url = url;
		this.listener = listener;
		this.savePath = savePath;
	}

	/**
	 * 开始下载
	 *
	 */
	public void start() {
		new Thread(this).start();
	}

	/**
	 * 开始下载,url是要下载的文件远程地址
	 */
	private void startDownload(String url) {
		try {
			if (!url.equals(lastUrl)) {
				lastUrl = url;
			}
			this.downloadFile(url);
		} catch (Exception e) {
			e.printStackTrace();
			this.notifyError(ERROR_DOWNLOAD_FAILED);
		}
	}
	/**
	 * 通知失败
	 */
	void notifyError(int error) {
		if (this.listener != null) {
			this.listener.onError(error);
		}
	}

	private void downloadFile(String url) throws Exception {
		if (!URLUtil.isNetworkUrl(url)) {
			this.notifyError(ERROR_DOWNLOAD_FAILED);
			return;
		}

		if (!FileUtils.isExternalStorageAvailable()) {
			this.notifyError(ERROR_NO_STORAGE);
			return;
		}

		InputStream istream = null;
		FileOutputStream fos = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(READ_TIMEOUT_MS);
			// Requests an unencoded body so that Content-Length matches the number of bytes read,
			// which the final length check relies on.
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.connect();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				this.notifyError(ERROR_DOWNLOAD_FAILED);
				return;
			}
			int contentLength = conn.getContentLength();
			// This also rejects -1, which HttpURLConnection returns when the length is unknown, so
			// responses without a Content-Length always fail.
			if (contentLength < 1024) {
				this.notifyError(ERROR_DOWNLOAD_FAILED);
				return;
			}

			istream = conn.getInputStream();
			conn.getHeaderFields();
			if (istream == null) {
				throw new RuntimeException("stream is null");
			}
			targetPath = savePath;
			File fileToSave = new File(targetPath);
			if (fileToSave.exists()) {
				fileToSave.delete();
			}
			fos = new FileOutputStream(fileToSave);
			byte[] buf = new byte[1024];
			int count = -1;
			while ((count = istream.read(buf)) != -1) {
				// 取消时直接结束，不回调
				if (cancelled) {
					return;
				}
				fos.write(buf, 0, count);
			}
			fos.flush();

			// Example: if 2048 bytes are announced but 1500 are saved, ERROR_DOWNLOAD_FAILED is
			// reported and the partial file stays at savePath.
			if (contentLength != fileToSave.length()) {
				this.notifyError(ERROR_DOWNLOAD_FAILED);
				return;
			}
			if (this.listener != null) {
				this.listener.onSuccess(targetPath);
			}
		} finally {
			if (fos != null) {
				fos.close();
			}
			if (istream != null) {
				istream.close();
			}
		}
	}

	/**
	 * 取消下载
	 */
	public void cancel() {
		cancelled = true;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Because the flag is cleared here, a cancel made before the thread reaches run has no
		// effect.
		cancelled = false;
		startDownload(url);
	}
}
