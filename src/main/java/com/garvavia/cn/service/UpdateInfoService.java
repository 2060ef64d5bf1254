/*
 * Fetches the update descriptor and maps its version, description and url tags into an UpdateInfo.
 * Nested finally blocks close the stream and then disconnect on every outcome.
 */
package com.garvavia.cn.service;

import android.util.Xml;

import com.garvavia.cn.bean.UpdateInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取服务器上的升级信息：
 * <pre>
 * &lt;info&gt;&lt;version&gt;1.0.1&lt;/version&gt;&lt;description/&gt;&lt;url/&gt;（apk地址）&lt;/info&gt;
 * </pre>
 */
public class UpdateInfoService {

	// 服务器答复错误时返回null，连不上时抛出异常
	public static UpdateInfo getUpdateInfo(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			// A non-200 reply returns null. Connection failures and parse errors propagate to the
			// caller instead.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			UpdateInfo info = new UpdateInfo();
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					if (type != XmlPullParser.START_TAG) {
						continue;
					}
					// Tags are matched at any depth. If a tag repeats, the later value overwrites
					// the earlier one.
					if ("version".equals(parser.getName())) {
						info.setVersion(parser.nextText().trim());
					} else if ("description".equals(parser.getName())) {
						info.setDescription(parser.nextText());
					} else if ("url".equals(parser.getName())) {
						info.setUrl(parser.nextText().trim());
					}
				}
			} finally {
				is.close();
			}
			// A document without a version tag yields null, the same result as a non-200 reply.
			return info.getVersion() == null ? null : info;
		} finally {
			conn.disconnect();
		}
	}
}
