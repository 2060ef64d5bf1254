package com.garvavia.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvavia.cn.host.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
		return AppHost.tabList(main, "layout" + (n + 1));
	}

	/** 应用启动的下一个界面的 Intent */
	static Intent started() {
		TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** 打开应用启动的下一个界面 */
	static ActivityController<? extends Activity> next() throws Exception {
		return build(started());
	}

	/** 按 Intent 打开界面 */
	static ActivityController<? extends Activity> build(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup();
	}

	static Activity open(Intent intent) throws Exception {
		return build(intent).get();
	}

	/** 点列表的一行，打开它启动的界面 */
	static ActivityController<? extends Activity> row(AdapterView<?> list, int position) throws Exception {
		list.performItemClick(null, position, position);
		return next();
	}

	/** 最近一个对话框的内容 */
	static String dialog() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
