/*
 * Downloads the program list over HTTP into a temporary file next to the target. The temporary
 * file is renamed over programList.xml only after the copy completes. Any failure returns false.
 */
package com.garvavia.cn.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从手机服务器同步节目单（栏目列表）
 */
public class SendRequestManager {

	// 下载 http://address/mobile/programList.xml 并保存为 SD卡/jwzt/program/programList.xml，成功返回true
	public static boolean sendProgramRequest(String address) {
		HttpURLConnection conn = null;
		try {
			// address is inserted unencoded between the scheme and the path, so it must be an
			// authority such as a host or host:port.
			conn = (HttpURLConnection) new URL("http://" + address + "/mobile/programList.xml").openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File dir = new File(Environment.getExternalStorageDirectory(), "jwzt/program");
			// The result of mkdirs is not checked. If the directory cannot be created,
			// FileOutputStream throws and the method returns false.
			dir.mkdirs();
			File tmp = new File(dir, "programList.tmp");
			InputStream is = conn.getInputStream();
			// A failed copy leaves programList.tmp behind but keeps the previous programList.xml
			// intact.
			OutputStream os = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
			} finally {
				is.close();
				os.close();
			}
			// 下载完整后再替换旧的节目单
			return tmp.renameTo(new File(dir, "programList.xml"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
