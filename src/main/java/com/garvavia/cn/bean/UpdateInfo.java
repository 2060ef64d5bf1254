/*
 * Serializable holder for three strings; nothing here checks the version format or the url, and
 * each field stays null until its setter runs.
 */
package com.garvavia.cn.bean;

import java.io.Serializable;

/**
 * 升级信息：版本号（x.y.z）、描述与apk地址
 */
public class UpdateInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String version;
	private String description;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
