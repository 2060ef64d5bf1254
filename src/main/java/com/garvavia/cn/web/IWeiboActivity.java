package com.garvavia.cn.web;

import com.garvavia.cn.bean.TaskInfo;

/**
 * 等待后台任务结果的界面
 */
public interface IWeiboActivity {
	// 初始化
	void init(TaskInfo taskInfo);

	// 任务完成后在主线程中刷新界面，param[1]为结果
	void refresh(Object... param);
}
