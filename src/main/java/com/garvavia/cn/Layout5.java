/*
 * Shows a two-entry menu and opens the settings or account-registration screen for the tapped
 * entry.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 第五个导航：更多（设置、注册账号）
 */
public class Layout5 extends Activity {
	private ListView lv_more_list;
	/**
	 * Order matters: the click handler maps positions to screens by index.
	 */
	private String[] more_items = { "设置", "注册账号" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout5);
		lv_more_list = (ListView) findViewById(R.id.lv_more_list);
		lv_more_list.setAdapter(new ArrayAdapter<String>(this, R.layout.tv_info_list, more_items));
		lv_more_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Position 0 is the first entry of more_items; every other position, here only 1,
				// opens registration, so adding an entry needs a new branch too.
				if (position == 0) {
					intent.setClass(Layout5.this, SetupActivity.class);
				} else {
					intent.setClass(Layout5.this, EnrollAccActivity.class);
				}
				startActivity(intent);
			}
		});
	}
}
