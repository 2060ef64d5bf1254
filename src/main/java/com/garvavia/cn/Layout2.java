/*
 * Shows the station tips column. onCreate reads the cached column index on the main thread and
 * picks the column whose attr equals PublishIdel.FIFTHATTR; a background thread then downloads
 * that column's first address and parses it with DetialParser. mHandler appends each tip to
 * mDetialBeans and the adapter together, so positions stay aligned. A tapped tip opens
 * NewsBrowseActivity with the bean and a fixed CONTENT value.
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
import android.widget.ListView;

import com.garvavia.cn.bean.DetialBean;
import com.garvavia.cn.bean.ListTitleBean;
import com.garvavia.cn.service.DetialParser;
import com.garvavia.cn.service.DownloadXmlTOLocal;
import com.garvavia.cn.service.FirstXmlParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 第二个导航：电视台提示。栏目索引缓存中 attr 为 FIFTHATTR 的栏目，其第一个地址的内容解析为 DetialBean
 */
public class Layout2 extends Activity {
	private ListView lv_directory_list;
	private List<DetialBean> mDetialBeans;
	private ArrayAdapter<String> mAdapter;
	private ListTitleBean mListTips;// 提示栏目
	/**
	 * Must stay above path: field initializers run in textual order and path hashes this value, so
	 * moving it below would hash null.
	 */
	private String url = PublishIdel.PATHFORLOAD;
	private String url_path = "http://3g.tvstation.example";
	private String heat = Environment.getExternalStorageDirectory() + "/JWZT/XML1/";
	// 栏目索引的缓存文件，与 SearchActivity 相同
	private String path = heat + String.valueOf(url.hashCode()) + ".xml";

	// 消息 0：提示已解析，obj 为列表
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				for (DetialBean bean : (List<DetialBean>) msg.obj) {
					mDetialBeans.add(bean);
					mAdapter.add(bean.getName().trim());
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout2);
		mDetialBeans = new ArrayList<DetialBean>();
		lv_directory_list = (ListView) findViewById(R.id.lv_directory_list);
		mAdapter = new ArrayAdapter<String>(this, R.layout.tv_info_list);
		lv_directory_list.setAdapter(mAdapter);
		lv_directory_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Layout2.this, NewsBrowseActivity.class);
				intent.putExtra("CONTENT", "YBL");
				intent.putExtra("BEAN", mDetialBeans.get(position));
				startActivity(intent);
			}
		});

		// 在栏目索引里找提示栏目；索引缺失或没有该栏目时列表为空
		try {
			for (ListTitleBean titleBean : FirstXmlParser.parserXml(path)) {
				// When several columns match, the last one wins. A column with a missing or
				// non-numeric attr throws, which ends the search there; a match found earlier is
				// kept.
				if (PublishIdel.FIFTHATTR == Integer.parseInt(titleBean.getAttr())) {
					mListTips = titleBean;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mListTips == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					// An empty address list throws here and is caught below, leaving the list
					// empty.
					String tips_url = url_path + mListTips.getAddress().get(0);
					DownloadXmlTOLocal.downloadXml(tips_url);
					// As in Layout1, an older cached copy is used when this download fails.
					if (new File(heat, tips_url.hashCode() + ".xml").exists()) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = DetialParser.parserXml(heat + tips_url.hashCode() + ".xml");
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
