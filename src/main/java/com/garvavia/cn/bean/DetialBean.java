/*
 * Serializable holder for one tip, filled by DetialParser and passed to NewsBrowseActivity as an
 * intent extra.
 */
package com.garvavia.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 电视台提示：文字、图片与视频
 */
public class DetialBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Not trimmed by the parser; Layout2 trims it for display.
	 */
	private String name;
	private String director;
	private String content;
	private String pubtime;
	/**
	 * pics and playurls start as empty lists so DetialParser can add to them through the getters
	 * without null checks; a setter given null would break that.
	 */
	private List<String> pics = new ArrayList<String>();
	private List<String> playurls = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public List<String> getPlayurls() {
		return playurls;
	}

	public void setPlayurls(List<String> playurls) {
		this.playurls = playurls;
	}
}
