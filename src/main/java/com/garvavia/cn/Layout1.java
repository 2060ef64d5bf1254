/*
 * Lists the news of every column passed in the intent. A background thread downloads each column's
 * first address to the cache, parses the cached file and posts the items to mHandler, which
 * appends them on the main thread. mContentBeans and mAdapter are filled in the same step, so a
 * list position indexes the matching bean when an item is tapped. Layout3 reuses all of this by
 * changing the extra name and layout before onCreate runs.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.garvavia.cn.bean.ContentBean;
import com.garvavia.cn.bean.ListTitleBean;
import com.garvavia.cn.service.ContentHttpParser;
import com.garvavia.cn.service.DownloadXmlTOLocal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 第一个导航：MainActivity 以 "INEED" 传来的栏目，每个栏目取第一个地址的新闻列表。
 * Layout3 用同一份代码，只换了 extra 的名字和布局。
 */
public class Layout1 extends Activity {
	// 传入栏目的 extra 名字与布局，Layout3 在构造时改掉
	protected String extra_name = "INEED";
	/**
	 * These initializers run before a subclass constructor body, so values set there replace the
	 * defaults before onCreate reads them.
	 */
	protected int layout_id = R.layout.layout1;

	private ListView lv_news_list;
	private ImageButton ib_search_for_news;
	private List<ListTitleBean> mTitleBeans;
	private List<ContentBean> mContentBeans;
	private ArrayAdapter<String> mAdapter;
	private String url_path = "http://3g.tvstation.example";
	/**
	 * Ends with a slash, so heat + name is the same file as new File(heat, name);
	 * DownloadXmlTOLocal writes into this directory.
	 */
	private String heat = Environment.getExternalStorageDirectory() + "/JWZT/XML1/";

	/**
	 * 后台线程每解析完一个栏目发一次消息 0，obj 为该栏目的新闻；列表只在主线程里改动。
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				for (ContentBean bean : (List<ContentBean>) msg.obj) {
					mContentBeans.add(bean);
					mAdapter.add(bean.getName().trim());
				}
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout_id);
		// A missing extra gives null and is replaced by an empty list, so the loader thread then
		// does nothing.
		mTitleBeans = (List<ListTitleBean>) getIntent().getSerializableExtra(extra_name);
		if (mTitleBeans == null) {
			mTitleBeans = new ArrayList<ListTitleBean>();
		}
		mContentBeans = new ArrayList<ContentBean>();

		lv_news_list = (ListView) findViewById(R.id.lv_listview_for_dir);
		mAdapter = new ArrayAdapter<String>(this, R.layout.tv_info_list);
		lv_news_list.setAdapter(mAdapter);
		lv_news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Layout1.this, ShowDetialActivity.class);
				intent.putExtra("SHOWBEAN", mContentBeans.get(position));
				startActivity(intent);
			}
		});

		ib_search_for_news = (ImageButton) findViewById(R.id.ib_search_for_news);
		ib_search_for_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Layout1.this, SearchActivity.class));
			}
		});

		// 下载并解析各栏目，与 SearchActivity 取热词的做法相同：缓存文件以完整地址的 hashCode 命名
		new Thread() {
			@Override
			public void run() {
				for (ListTitleBean titleBean : mTitleBeans) {
					try {
						// An empty address list throws here; the catch below skips that column and
						// the loop goes on with the next one. String.hashCode can be negative, so
						// cache names may start with a minus sign.
						String url = url_path + titleBean.getAddress().get(0);
						DownloadXmlTOLocal.downloadXml(url);
						// 下载失败时仍用上次的缓存（若有）
						if (new File(heat, url.hashCode() + ".xml").exists()) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = ContentHttpParser.parserXml(heat + url.hashCode() + ".xml");
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
