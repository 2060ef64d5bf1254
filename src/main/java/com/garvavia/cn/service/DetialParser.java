/*
 * Parses a cached tips file into DetialBeans with a pull parser, one bean per tip element in
 * document order; the stream is closed even when parsing throws.
 */
package com.garvavia.cn.service;

import android.util.Xml;

import com.garvavia.cn.bean.DetialBean;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析电视台提示栏目（缓存到本地的文件）：
 * <pre>
 * &lt;tips&gt;
 *   &lt;tip&gt;&lt;name/&gt;&lt;director/&gt;&lt;pubtime/&gt;&lt;content/&gt;&lt;pic/&gt;（可有多个）&lt;playurl/&gt;（可有多个）&lt;/tip&gt;
 * &lt;/tips&gt;
 * </pre>
 */
public class DetialParser {

	public static List<DetialBean> parserXml(String path) throws Exception {
		List<DetialBean> list = new ArrayList<DetialBean>();
		InputStream is = new FileInputStream(path);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			DetialBean bean = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				// Each tip start creates and adds a bean at once, so a tip with no children still
				// yields an entry with null fields.
				if ("tip".equals(tag)) {
					bean = new DetialBean();
					list.add(bean);
				} else if (bean == null) {
					// Tags before the first tip are skipped; later tags go to the latest tip even
					// if they fall outside it, because nesting is not checked.
					continue;
				} else if ("name".equals(tag)) {
					// Repeated text tags overwrite, so the last one wins, while pic and playurl
					// append; nextText throws if the element holds child tags.
					bean.setName(parser.nextText());
				} else if ("director".equals(tag)) {
					bean.setDirector(parser.nextText());
				} else if ("pubtime".equals(tag)) {
					bean.setPubtime(parser.nextText());
				} else if ("content".equals(tag)) {
					bean.setContent(parser.nextText());
				} else if ("pic".equals(tag)) {
					bean.getPics().add(parser.nextText().trim());
				} else if ("playurl".equals(tag)) {
					bean.getPlayurls().add(parser.nextText().trim());
				}
			}
		} finally {
			is.close();
		}
		return list;
	}
}
