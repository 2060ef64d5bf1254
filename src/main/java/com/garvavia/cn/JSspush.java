/*
 * Keeps one content list for the life of the application process; getBeans returns the live list,
 * so changes made through it are seen by every caller.
 */
package com.garvavia.cn;

import android.app.Application;

import com.garvavia.cn.bean.ContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序：保存全局的收藏列表
 */
public class JSspush extends Application {
	private List<ContentBean> beans = new ArrayList<ContentBean>();

	public List<ContentBean> getBeans() {
		return beans;
	}

	public void setBeans(List<ContentBean> beans) {
		this.beans = beans;
	}
}
