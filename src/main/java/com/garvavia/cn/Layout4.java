/*
 * Lists the items saved in collect.xml and opens the detail screen for a tapped item. onCreate
 * only builds the list and click handler; onResume reparses the file each time, replacing
 * mContentBeans and refilling the adapter so positions match beans.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvavia.cn.bean.ContentBean;
import com.garvavia.cn.service.ContentParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 第四个导航：我的收藏，即 collect.xml 中保存的新闻
 */
public class Layout4 extends Activity {
	private ListView lv_collection_list;
	private List<ContentBean> mContentBeans;
	private ArrayAdapter<String> mAdapter;
	private String sc_record = Environment.getExternalStorageDirectory() + "/JWZT/Collect1/collect.xml";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collection_list);
		mContentBeans = new ArrayList<ContentBean>();
		lv_collection_list = (ListView) findViewById(R.id.lv_collection_list);
		mAdapter = new ArrayAdapter<String>(this, R.layout.tv_info_list);
		lv_collection_list.setAdapter(mAdapter);
		lv_collection_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Layout4.this, ShowDetialActivity.class);
				// Reads the field at click time, so it sees the list loaded by the latest
				// onResume.
				intent.putExtra("SHOWBEAN", mContentBeans.get(position));
				startActivity(intent);
			}
		});
	}

	// 每次回到本页都重读收藏，详情页关闭时才写 collect.xml
	@Override
	protected void onResume() {
		super.onResume();
		// Reset first so that a failed parse leaves an empty list matching the cleared adapter,
		// instead of the previous beans.
		mContentBeans = new ArrayList<ContentBean>();
		try {
			mContentBeans = ContentParser.parserXml(sc_record);
		} catch (Exception e) {
			// 还没有收藏文件：列表为空
			e.printStackTrace();
		}
		// Cleared before refilling so returning to the screen does not append duplicates.
		mAdapter.clear();
		for (ContentBean bean : mContentBeans) {
			mAdapter.add(bean.getName().trim());
		}
	}
}
