/*
 * Shows search results page by page. The first page arrives in the intent; each tap on the footer
 * fetches page page+1 on a background thread via HttpClientToServer.doPost and SearchParser, and
 * mHandler appends the result on the main thread. page counts the pages shown and rises only on
 * success, and showMore removes the footer once page reaches page_num. mContentBeans and mAdapter
 * grow together, so a list position indexes the tapped bean.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.cn.bean.ContentBean;
import com.garvavia.cn.service.HttpClientToServer;
import com.garvavia.cn.service.SearchParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：SearchActivity 传来第一页结果（RESULT）、关键词（CONTENT）与总页数（PAGENUM），
 * 列表底部的“更多”逐页向服务器取下一页。
 */
public class ShowSearchActivity extends Activity {
	private ListView lv_search_list1;
	private TextView tv_search_content;
	private ImageButton ib_back_to_search;
	private TextView tv_foot_more;
	private List<ContentBean> mContentBeans;
	private ArrayAdapter<String> mAdapter;
	private String search_for_result;
	private int page = 1;// 已显示的页数
	private int page_num;// 总页数
	HttpClientToServer httpClientToServer = new HttpClientToServer();
	private String search_url = "http://app.tvstation.example/searcher/search";

	/**
	 * 消息 0：下一页已取到，obj 为该页结果；消息 1：取下一页失败
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Only a successful load advances page; after a failure the next tap asks for the
				// same page again.
				page++;
				addBeans((List<ContentBean>) msg.obj);
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
				break;
			}
			// Both outcomes restore the footer, which the click handler disabled to block a second
			// request while one is running.
			tv_foot_more.setText("更多");
			tv_foot_more.setEnabled(true);
			showMore();
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_result);
		Intent intent = getIntent();
		search_for_result = intent.getStringExtra("CONTENT");
		// PAGENUM 不是数字时只显示第一页
		try {
			// A missing PAGENUM gives null and fails here as well, so the footer is removed right
			// after the first page.
			page_num = Integer.parseInt(intent.getStringExtra("PAGENUM").trim());
		} catch (Exception e) {
			page_num = 1;
		}

		tv_search_content = (TextView) findViewById(R.id.top_title_tv);
		tv_search_content.setText(search_for_result);

		ib_back_to_search = (ImageButton) findViewById(R.id.ib_back_to_more_search2);
		ib_back_to_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv_search_list1 = (ListView) findViewById(R.id.lv_search_list1);
		// 列表底部的“更多”（listview_foot_more）
		tv_foot_more = (TextView) LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
		tv_foot_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_foot_more.setText("正在加载...");
				tv_foot_more.setEnabled(false);
				// Taken at click time from page; with page 1 this requests "2".
				final String next_page = String.valueOf(page + 1);
				new Thread() {
					@Override
					public void run() {
						Message msg = new Message();
						try {
							msg.obj = SearchParser.parserXml(httpClientToServer.doPost(search_for_result, "20",
									next_page, search_url));
							msg.what = 0;
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = 1;
						}
						mHandler.sendMessage(msg);
					}
				}.start();
			}
		});
		// 底部不作为列表项，点它不会打开详情
		lv_search_list1.addFooterView(tv_foot_more, null, false);
		mAdapter = new ArrayAdapter<String>(this, R.layout.tv_info_list);
		lv_search_list1.setAdapter(mAdapter);
		lv_search_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShowSearchActivity.this, ShowDetialActivity.class);
				intent.putExtra("SHOWBEAN", mContentBeans.get(position));
				startActivity(intent);
			}
		});
		mContentBeans = new ArrayList<ContentBean>();
		// Without RESULT the list starts empty, but the footer can still fetch page 2 when
		// page_num is above 1.
		List<ContentBean> result = (List<ContentBean>) intent.getSerializableExtra("RESULT");
		if (result != null) {
			addBeans(result);
		}
		showMore();
	}

	/**
	 * Appends each bean and its trimmed name in the same order, keeping list positions equal to
	 * bean indexes; a null name throws.
	 */
	private void addBeans(List<ContentBean> beans) {
		for (ContentBean bean : beans) {
			mContentBeans.add(bean);
			mAdapter.add(bean.getName().trim());
		}
	}

	// 没有下一页时去掉“更多”
	private void showMore() {
		// Example: PAGENUM "3" keeps the footer through page 2 and removes it when page becomes 3;
		// PAGENUM "0" or "1" removes it at once in onCreate.
		if (page >= page_num) {
			lv_search_list1.removeFooterView(tv_foot_more);
		}
	}
}
