/*
 * Sends a comment as query parameters on a GET to the comment URL and returns the response body
 * decoded as UTF-8. It returns null on a non-200 code or on any exception.
 */
package com.garvavia.cn.service;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 提交评论：GET 评论地址，带上 action、username、comment 参数
 */
public class SubmitComment {

	// 返回服务器的应答文字（成功时含"success"），失败返回null
	public String doGet(String action, String username, String comment, String url) {
		HttpURLConnection conn = null;
		try {
			// The separator depends on whether the URL already has a query. For example, "x?id=1"
			// becomes "x?id=1&action=…", while "x" becomes "x?action=…".
			String path = url + (url.indexOf('?') == -1 ? "?" : "&")
					+ "action=" + URLEncoder.encode(action, "UTF-8")
					+ "&username=" + URLEncoder.encode(username, "UTF-8")
					+ "&comment=" + URLEncoder.encode(comment, "UTF-8");
			conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(DownloadXmlTOLocal.readAll(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null return and the exception path.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
