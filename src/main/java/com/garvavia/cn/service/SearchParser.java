/*
 * Parses a news-list XML with a pull parser into one ContentBean per item element. The public
 * overload also stores the page count in the static num. The package overload returns the count
 * through a one-slot array and leaves that shared field untouched. The input stream is closed in
 * every case, including when parsing throws.
 */
package com.garvavia.cn.service;

import android.util.Xml;

import com.garvavia.cn.bean.ContentBean;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析新闻列表（栏目内容、搜索结果、收藏文件都是这一种格式，WriteToFile 写的也是它）：
 * <pre>
 * &lt;items&gt;
 *   &lt;num&gt;3&lt;/num&gt;                           （总页数，只有搜索结果带）
 *   &lt;item&gt;
 *     &lt;id/&gt;&lt;name/&gt;&lt;pubtime/&gt;&lt;director/&gt;&lt;content/&gt;（HTML正文）&lt;playurls/&gt;
 *     &lt;imageurl/&gt;（可有多个）&lt;comment_url/&gt;
 *   &lt;/item&gt;
 * &lt;/items&gt;
 * </pre>
 */
public class SearchParser {
	// 搜索结果的总页数
	public static String num;

	// 解析搜索结果，同时记下总页数
	public static List<ContentBean> parserXml(InputStream is) throws Exception {
		// One-element array used as an out-parameter; it stays null when the document has no num
		// tag.
		String[] pages = new String[1];
		List<ContentBean> list = parserXml(is, pages);
		// num is static and unsynchronized. Every call overwrites it, with null when the document
		// has no num tag.
		num = pages[0];
		return list;
	}

	// 解析新闻列表，总页数放在pages[0]里（没有则为null）；流用完后关闭
	static List<ContentBean> parserXml(InputStream is, String[] pages) throws Exception {
		List<ContentBean> list = new ArrayList<ContentBean>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			ContentBean bean = null;
			// Only START_TAG events are handled. nextText on a field tag consumes the text up to
			// that tag's end.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				// The bean is added to the list as soon as its item opens, and later field tags
				// fill it in place. num is accepted wherever it appears.
				if ("item".equals(tag)) {
					bean = new ContentBean();
					list.add(bean);
				} else if ("num".equals(tag)) {
					pages[0] = parser.nextText().trim();
				} else if (bean == null) {
					continue;
				} else if ("id".equals(tag)) {
					// Only id is trimmed. name, content and the other fields keep their whitespace
					// exactly as sent.
					bean.setId(parser.nextText().trim());
				} else if ("name".equals(tag)) {
					bean.setName(parser.nextText());
				} else if ("pubtime".equals(tag)) {
					bean.setPubtime(parser.nextText());
				} else if ("director".equals(tag)) {
					bean.setDirector(parser.nextText());
				} else if ("content".equals(tag)) {
					bean.setContent(parser.nextText());
				} else if ("playurls".equals(tag)) {
					bean.setPlayurls(parser.nextText());
				} else if ("imageurl".equals(tag)) {
					// Repeated imageurl tags append to the bean's list in document order.
					bean.getImageurl().add(parser.nextText());
				} else if ("comment_url".equals(tag)) {
					bean.setComment_url(parser.nextText());
				}
			}
		} finally {
			is.close();
		}
		return list;
	}
}
