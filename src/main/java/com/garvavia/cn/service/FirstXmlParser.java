/*
 * Parses the cached column index into ListTitleBeans, one per column element in document order,
 * with the same scheme as DetialParser.
 */
package com.garvavia.cn.service;

import android.util.Xml;

import com.garvavia.cn.bean.ListTitleBean;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析栏目索引：
 * <pre>
 * &lt;columns&gt;
 *   &lt;column&gt;&lt;name&gt;要闻&lt;/name&gt;&lt;attr&gt;1&lt;/attr&gt;&lt;address&gt;/column/news.xml&lt;/address&gt;...&lt;/column&gt;
 * &lt;/columns&gt;
 * </pre>
 */
public class FirstXmlParser {

	public static List<ListTitleBean> parserXml(String path) throws Exception {
		List<ListTitleBean> list = new ArrayList<ListTitleBean>();
		InputStream is = new FileInputStream(path);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			ListTitleBean bean = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if ("column".equals(tag)) {
					bean = new ListTitleBean();
					list.add(bean);
				} else if (bean == null) {
					// Tags before the first column are skipped; a repeated name or attr
					// overwrites, while every address is appended.
					continue;
				} else if ("name".equals(tag)) {
					bean.setName(parser.nextText());
				} else if ("attr".equals(tag)) {
					// attr and each address are trimmed, name is not; the sample above gives name
					// 要闻, attr "1" and one address /column/news.xml, which Layout1 prefixes with
					// url_path.
					bean.setAttr(parser.nextText().trim());
				} else if ("address".equals(tag)) {
					bean.getAddress().add(parser.nextText().trim());
				}
			}
		} finally {
			is.close();
		}
		return list;
	}
}
