/*
 * Plain serializable holder: five string fields and one list of strings, each with a getter and
 * setter and no checks.
 */
package com.garvavia.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的一条内容，list为本地图片与视频的路径
 */
public class RSSBean implements Serializable {
	/**
	 * Fixed, so the serialized form stays readable while the fields keep their names and types.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String type;
	private String author;
	private String content;
	private String datetime;
	/**
	 * Starts empty; setList replaces the reference, so getList returns whichever list was last
	 * set, null included.
	 */
	private List<String> list = new ArrayList<String>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}
}
