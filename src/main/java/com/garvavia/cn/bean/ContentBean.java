/*
 * Serializable news item passed between screens as an intent extra. Identity rests on id alone:
 * equals and hashCode ignore every other field, so beans with the same id compare equal even when
 * their text differs.
 */
package com.garvavia.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条新闻
 */
public class ContentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String pubtime;
	private String director;
	private String content;
	private String playurls;
	/**
	 * Starts as an empty list, so getImageurl does not return null unless setImageurl is given
	 * null.
	 */
	private List<String> imageurl = new ArrayList<String>();
	private String comment_url;
	/**
	 * Defaults to false and, like the other fields, takes no part in equals.
	 */
	private boolean SELECT;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPlayurls() {
		return playurls;
	}

	public void setPlayurls(String playurls) {
		this.playurls = playurls;
	}

	public List<String> getImageurl() {
		return imageurl;
	}

	public void setImageurl(List<String> imageurl) {
		this.imageurl = imageurl;
	}

	public String getComment_url() {
		return comment_url;
	}

	public void setComment_url(String comment_url) {
		this.comment_url = comment_url;
	}

	public boolean isSELECT() {
		return SELECT;
	}

	public void setSELECT(boolean SELECT) {
		this.SELECT = SELECT;
	}

	// 一个 id 就是一条新闻：从不同路径拿到的同一条新闻相等
	@Override
	public boolean equals(Object o) {
		// Two beans with null ids are equal too; hashCode returns 0 for them, keeping the two
		// methods consistent.
		return o instanceof ContentBean && (id == null ? ((ContentBean) o).id == null : id.equals(((ContentBean) o).id));
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
