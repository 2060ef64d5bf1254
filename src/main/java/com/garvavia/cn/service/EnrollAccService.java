/*
 * Registers an account over HTTP. Callers set the static fields and add themselves to allActivity,
 * then call startThread. The form body is built on the calling thread, register runs on a new
 * thread, and the result is delivered on the main thread to each waiting screen, which is then
 * removed from the list.
 */
package com.garvavia.cn.service;

import android.os.Handler;
import android.os.Looper;

import com.garvavia.cn.EnrollAccActivity;
import com.garvavia.cn.web.IWeiboActivity;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 注册账号：在后台线程中向手机服务器 http://serverAddress/mobile/register 提交
 * username、password、email（POST表单），再在主线程中调用每个等待的界面的
 * refresh(EnrollAccActivity.UI_ENROLLACC_STATUS, 结果)。
 * <p>
 * 结果："1" 注册成功；"2" 账号已存在（服务器的答复原样传递）；
 * "3" 连接不上服务器；"0" 服务器返回了错误。
 */
public class EnrollAccService {
	// 等待注册结果的界面
	public static List<IWeiboActivity> allActivity = new ArrayList<IWeiboActivity>();
	public static String username;
	public static String password;
	public static String emailStr;
	public static String serverAddress;

	public static void startThread() {
		final String url = "http://" + serverAddress + "/mobile/register";
		final String params;
		try {
			// Any null field makes encoding fail, and the method throws RuntimeException before a
			// thread starts; later changes to the fields do not affect a request already built.
			params = "username=" + URLEncoder.encode(username, "UTF-8")
					+ "&password=" + URLEncoder.encode(password, "UTF-8")
					+ "&email=" + URLEncoder.encode(emailStr, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		new Thread() {
			@Override
			public void run() {
				final String result = register(url, params);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						// Iterates a copy and clears first, so a screen that adds itself again
						// inside refresh waits for the next call and the list is not changed
						// mid-loop.
						List<IWeiboActivity> activities = new ArrayList<IWeiboActivity>(allActivity);
						allActivity.clear();
						for (IWeiboActivity activity : activities) {
							activity.refresh(EnrollAccActivity.UI_ENROLLACC_STATUS, result);
						}
					}
				});
			}
		}.start();
	}

	private static String register(String url, String params) {
		HttpURLConnection conn = null;
		try {
			conn = HttpClientToServer.post(url, params);
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_BAD_GATEWAY || code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
				return "3";
			}
			if (code != HttpURLConnection.HTTP_OK) {
				return "0";
			}
			// On 200 the trimmed body is the result; a body of "1" followed by a newline gives
			// "1".
			return new String(DownloadXmlTOLocal.readAll(conn.getInputStream()), "UTF-8").trim();
		} catch (Exception e) {
			e.printStackTrace();
			return "3";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
