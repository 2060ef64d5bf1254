/*
 * Declares no fields beyond serialVersionUID, so instances carry no data.
 */
package com.garvavia.cn.bean;

import java.io.Serializable;

/**
 * 后台任务（IWeiboActivity.init 收到的任务）
 */
public class TaskInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
