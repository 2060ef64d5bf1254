package com.garvavia.cn.host;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.cn.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (host side, README): starts the stub server, launches the app in Robolectric from the
 * manifest's launcher activity, follows it to MainActivity and prints what the screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity welcome = AppHost.launch();
		System.out.println("== started " + welcome.getClass().getSimpleName());
		MainActivity main = (MainActivity) AppHost.next().get();
		System.out.println("== " + main.getClass().getSimpleName() + ", tabs: " + main.getTabWidget().getTabCount());
		ListView list = AppHost.tabList(main, "layout1");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) AppHost.firstText(list.getAdapter().getView(i, null, list));
			System.out.println("== tab 1, row " + (i + 1) + ": " + row.getText());
		}
	}
}
