/*
 * Downloads a URL fully into memory, then saves it in the cache directory under a name built from
 * the URL's hashCode, the same name Layout1 and Layout2 rebuild to read it. readAll is also used
 * by EnrollAccService.
 */
package com.garvavia.cn.service;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把服务器上的xml下载到本地缓存：SD卡/JWZT/XML1/&lt;url.hashCode()&gt;.xml
 * <p>
 * downloadXml 的返回值：
 * <ul>
 * <li>4：下载成功，文件已保存</li>
 * <li>3：服务器有应答，但返回了错误（HTTP状态码不是200）</li>
 * <li>2：服务器连接不上（网络异常，或代理答复502/504：到不了服务器）</li>
 * <li>1：下载成功，但没有SD卡或写文件失败</li>
 * </ul>
 * 只有返回4时缓存文件才被改写。
 */
public class DownloadXmlTOLocal {

	public static int downloadXml(String url) {
		byte[] data;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 10000 ms; a timeout raises an IOException and yields 2.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int code = conn.getResponseCode();
			// Checked before the 200 test so that gateway failures count as unreachable rather
			// than as a server error.
			if (code == HttpURLConnection.HTTP_BAD_GATEWAY || code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
				return 2;
			}
			if (code != HttpURLConnection.HTTP_OK) {
				return 3;
			}
			data = readAll(conn.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			return 2;
		} finally {
			// Runs on every path, including the early returns above.
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 1;
		}
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "JWZT/XML1");
			// Its result is not checked; if the directory is still missing, opening the file
			// throws and the method returns 1.
			dir.mkdirs();
			// 先写临时文件再改名，读缓存的一方不会读到写了一半的文件
			File tmp = new File(dir, url.hashCode() + ".tmp");
			OutputStream os = new FileOutputStream(tmp);
			try {
				os.write(data);
			} finally {
				os.close();
			}
			// A failed rename also returns 1, and any older .xml is not replaced.
			return tmp.renameTo(new File(dir, url.hashCode() + ".xml")) ? 4 : 1;
		} catch (IOException e) {
			e.printStackTrace();
			return 1;
		}
	}

	// 读出流中的全部数据并关闭流
	static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
		} finally {
			is.close();
		}
		return bos.toByteArray();
	}
}
