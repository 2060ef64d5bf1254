/*
 * Serializable column entry built by FirstXmlParser and passed between screens in a list extra.
 */
package com.garvavia.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目：名称、类型（attr）与内容地址
 */
public class ListTitleBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Kept as a string; Layout2 parses it to an int.
	 */
	private String attr;
	/**
	 * Filled in document order; Layout1 and Layout2 use only the first entry.
	 */
	private List<String> address = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public List<String> getAddress() {
		return address;
	}

	public void setAddress(List<String> address) {
		this.address = address;
	}
}
