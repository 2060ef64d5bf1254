/*
 * Streams an APK over HTTP into the external storage root and reports the running byte count to a
 * ProgressDialog. The file name comes from the last URL segment. Failures are thrown to the
 * caller.
 */
package com.garvavia.cn.util;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的apk
 */
public class DownloadManager {

	// 把apk下载到SD卡根目录，边下载边更新进度条；失败时抛出异常
	public static File downloadApk(String url, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("下载apk失败：" + conn.getResponseCode());
			}
			// The max is the Content-Length in bytes, so it shares units with the progress total.
			// HttpURLConnection reports -1 when the server sends no length.
			pd.setMax(conn.getContentLength());
			// For example, ".../news.apk" gives "news.apk". ".../get?id=7" gives "get?id=7", which
			// lacks .apk and becomes update.apk. A URL ending in '/' gives "", which also becomes
			// update.apk.
			String name = url.substring(url.lastIndexOf('/') + 1);
			if (!name.endsWith(".apk")) {
				name = "update.apk";
			}
			File file = new File(Environment.getExternalStorageDirectory(), name);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				int total = 0;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
					total += len;
					// Progress advances after every chunk of up to 4096 bytes.
					pd.setProgress(total);
				}
			} finally {
				// Both streams are closed even when the copy fails midway. Bytes already written
				// stay in the file.
				is.close();
				os.close();
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}
}
