/*
 * Sends a search as a URL-encoded POST form and returns the raw response stream for the caller to
 * parse and close. doPost builds the form body and hands it to post, which writes the whole body
 * before doPost reads any response code.
 */
package com.garvavia.cn.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 向搜索服务器提交搜索请求（POST表单：keyword、pagesize、page）
 */
public class HttpClientToServer {

	// 返回服务器应答的数据流（搜索结果xml），失败返回null
	public InputStream doPost(String keyword, String pageSize, String page, String url) {
		try {
			// Each value is encoded as UTF-8, so an '&' or '=' inside the keyword cannot split the
			// form. A null argument makes encode throw, which ends in the catch and returns null.
			String params = "keyword=" + URLEncoder.encode(keyword, "UTF-8")
					+ "&pagesize=" + URLEncoder.encode(pageSize, "UTF-8")
					+ "&page=" + URLEncoder.encode(page, "UTF-8");
			HttpURLConnection conn = post(url, params);
			// On 200 the connection stays open, because the returned stream still reads from it.
			// Any other code disconnects and falls through to null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 以POST表单提交params，返回已发出请求的连接
	static HttpURLConnection post(String url, String params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream os = conn.getOutputStream();
		os.write(params.getBytes("UTF-8"));
		os.close();
		return conn;
	}
}
