/*
 * Helpers that walk the app as a user would: main builds MainActivity after the stub server and SD
 * card are set up, tab switches tabs and waits through AppHost for that tab's list to fill, row
 * clicks a row and builds the activity it starts, and dialog reads the latest alert's message.
 */
package com.garvavia.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvavia.cn.host.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** 测试共用：打开主界面和它的导航，跟着用户的点击走到下一个界面。 */
final class Taps {

	private Taps() {
	}

	/** 替身服务器、SD卡就绪后打开主界面 */
	static MainActivity main() {
		TestSupport.setUp();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** 切到第 n 个导航（从0起），等它的列表有了内容 */
	static ListView tab(MainActivity main, int n) {
		main.getTabHost().setCurrentTab(n);
		// Tab tags count from 1, so n = 0 looks up "layout1".
		return AppHost.tabList(main, "layout" + (n + 1));
	}

	/** 点列表的一行，打开它启动的界面 */
	static ActivityController<? extends Activity> row(AdapterView<?> list, int position) throws Exception {
		list.performItemClick(null, position, position);
		return AppHost.next();
	}

	/** 最近一个对话框的内容 */
	static String dialog() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
