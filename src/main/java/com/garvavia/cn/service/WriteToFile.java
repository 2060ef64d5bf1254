/*
 * Serializes a list of ContentBean into the items/item XML. Each non-null field becomes one
 * element, and each image becomes its own imageurl element. The stream is closed whether writing
 * succeeds or fails.
 */
package com.garvavia.cn.service;

import android.util.Xml;

import com.garvavia.cn.bean.ContentBean;

import org.xmlpull.v1.XmlSerializer;

import java.io.OutputStream;
import java.util.List;

/**
 * 把新闻列表写成xml（格式见 SearchParser，ContentParser 可读回）
 */
public class WriteToFile {

	// 写完后关闭输出流
	public static void writeXML(List<ContentBean> list, OutputStream os) throws Exception {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(os, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "items");
			// An empty list produces just an empty items element.
			for (ContentBean bean : list) {
				serializer.startTag(null, "item");
				writeTag(serializer, "id", bean.getId());
				writeTag(serializer, "name", bean.getName());
				writeTag(serializer, "pubtime", bean.getPubtime());
				writeTag(serializer, "director", bean.getDirector());
				writeTag(serializer, "content", bean.getContent());
				writeTag(serializer, "playurls", bean.getPlayurls());
				// Images are written in list order, so SearchParser reading them back rebuilds the
				// list in the same order.
				for (String image : bean.getImageurl()) {
					writeTag(serializer, "imageurl", image);
				}
				writeTag(serializer, "comment_url", bean.getComment_url());
				serializer.endTag(null, "item");
			}
			serializer.endTag(null, "items");
			serializer.endDocument();
			// Pushes any buffered serializer output into os before the finally closes it.
			serializer.flush();
		} finally {
			os.close();
		}
	}

	// 空值不写
	private static void writeTag(XmlSerializer serializer, String tag, String text) throws Exception {
		// A null field writes no element, so on read-back that setter is never called. An empty
		// string still writes an empty element.
		if (text != null) {
			serializer.startTag(null, tag);
			serializer.text(text);
			serializer.endTag(null, tag);
		}
	}
}
