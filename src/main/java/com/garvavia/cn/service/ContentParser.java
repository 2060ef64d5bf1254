/*
 * Reads a local list file by opening it and delegating to SearchParser's stream parser.
 */
package com.garvavia.cn.service;

import com.garvavia.cn.bean.ContentBean;

import java.io.FileInputStream;
import java.util.List;

/**
 * 解析本地的新闻列表文件（如收藏文件collect.xml），格式见 SearchParser
 */
public class ContentParser {

	public static List<ContentBean> parserXml(String path) throws Exception {
		// A missing file throws FileNotFoundException here, before SearchParser runs.
		return SearchParser.parserXml(new FileInputStream(path), new String[1]);
	}
}
