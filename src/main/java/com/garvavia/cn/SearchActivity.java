/*
 * Shows a grid of hot search words and runs keyword searches, passing the parsed results to
 * ShowSearchActivity. onCreate reads a cached home-page XML to find the hot-word entry. A worker
 * thread downloads and parses that entry's list, then hands it to mHandler with message 0. A
 * search starts from the button (through message 3), the Enter key or a tapped grid item. Each
 * search posts on a worker thread, stores the parsed list in the shared mContentSearch, and starts
 * ShowSearchActivity from the UI thread with the RESULT, CONTENT and PAGENUM extras.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.cn.bean.ContentBean;
import com.garvavia.cn.bean.ListTitleBean;
import com.garvavia.cn.service.ContentHttpParser;
import com.garvavia.cn.service.DownloadXmlTOLocal;
import com.garvavia.cn.service.FirstXmlParser;
import com.garvavia.cn.service.HttpClientToServer;
import com.garvavia.cn.service.SearchParser;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 */
public class SearchActivity extends Activity {

	/**
	 * Title entries parsed from the cached XML at path; they are only used to pick mListReWord.
	 */
	private List<ListTitleBean> mTitleBeans;
	/**
	 * Hot words shown in the grid. The list starts empty and is replaced whole by message 0, so
	 * the grid stays empty until the download thread reports.
	 */
	private List<ContentBean> mContentBeans;
	/**
	 * Latest search results. Each search thread clears this list and then replaces it with the
	 * parser's list, and its UI runnable passes whatever list the field holds at that moment.
	 */
	private List<ContentBean> mContentSearch;
	private EditText et_search;
	/**
	 * Starts as an empty bean and is replaced by each matching title entry in turn, so with
	 * several matches the last one wins.
	 */
	private ListTitleBean mListReWord;// 搜索热词
	private ImageButton iv_search_news,// 搜索按钮
			iv_back_to_oldpage;// 返回头部
	private GridView mGridView;
	private LayoutInflater mInflater;
	private FirstXmlParser mFirstXmlParser;
	private ContentHttpParser mContentParser;
	private MySearchAdapter mAdapter;
	private ProgressDialog mpd;
	private ProgressDialog mypDialog;

	// 点击“搜索”时搜索的内容，向服务器发送的请求中的搜索关键词
	private String search_for_result;
	HttpClientToServer httpClientToServer = new HttpClientToServer();
	private String url = PublishIdel.PATHFORLOAD;
	private String url_path = "http://3g.tvstation.example";

	private String search_url = "http://app.tvstation.example/searcher/search";
	private SearchParser mParser = new SearchParser();
	/**
	 * Folder where the hot-word file is looked up; its name is the hashCode of the full download
	 * URL plus ".xml".
	 */
	private String heat = Environment.getExternalStorageDirectory() + "/JWZT/XML1/";

	/**
	 * Cached home-page XML named by the hashCode of url; a hash of 12345, for example, gives
	 * .../XML1/12345.xml.
	 */
	private String path = Environment.getExternalStorageDirectory() + "/JWZT/XML1/" + String.valueOf(url.hashCode())
			+ ".xml";

	/**
	 * Created with the activity on the main thread, so every case runs there. Message codes: 0
	 * means hot words were parsed, 1 means the downloaded file is missing, 2 means the download
	 * thread threw, and 3 starts a button search.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mContentBeans = (List<ContentBean>) msg.obj;
				mAdapter.notifyDataSetChanged();
				mypDialog.dismiss();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "加载热词失败", Toast.LENGTH_SHORT).show();
				mypDialog.dismiss();
				break;
			case 2:
				if (mypDialog != null) {
					mypDialog.dismiss();
				}
				break;
			case 3:
				// 通过搜索按钮搜索
				et_search.setText("");
				System.out.println(search_for_result);
				// 在子线程中请求，结果回到主线程显示
				new Thread() {
					public void run() {
						InputStream is;
						// 向服务器发送请求得到数据
						is = httpClientToServer.doPost(search_for_result, "20", "1", search_url);
						// The list is cleared before parsing, so if parsing throws, the empty list
						// is what gets passed on.
						mContentSearch.clear();

						// 解析获取到的内容信息
						try {
							mContentSearch = mParser.parserXml(is);
							System.out.println(is.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Dismissing the dialog and starting the activity are UI work, so they are
						// posted back to the main thread.
						runOnUiThread(new Runnable() {
							public void run() {
								mpd.cancel();
								// 跳转到新的页面显示搜索结果
								Intent intent = new Intent(getApplicationContext(), ShowSearchActivity.class);
								intent.putExtra("RESULT", (Serializable) mContentSearch);
								intent.putExtra("CONTENT", search_for_result);
								// SearchParser.num is a static value read after parsing; "0" is
								// sent when it is null.
								intent.putExtra("PAGENUM", SearchParser.num == null ? "0" : SearchParser.num);
								System.out.println(SearchParser.num + "gongheguo");

								startActivity(intent);
							}
						});
					}
				}.start();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_first_page);
		mypDialog = new ProgressDialog(this);

		// 进度条显示样式
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		mypDialog.setTitle("提示");

		mypDialog.setMessage("正在加载热词，请稍后...");

		mypDialog.setIndeterminate(false);

		mypDialog.setCancelable(true);
		// 进度框在主线程里显示，由主线程关掉
		mypDialog.show();

		mpd = new ProgressDialog(this);
		mpd.setTitle("提示");
		mpd.setMessage("请稍后，正在搜索中...");
		mGridView = (GridView) findViewById(R.id.gridview4);
		et_search = (EditText) findViewById(R.id.et_search_for);
		iv_search_news = (ImageButton) findViewById(R.id.ib_search_news);

		iv_search_news.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyword is kept in a field because message 3 reads it later on the main
				// thread.
				search_for_result = et_search.getText().toString();

				// Only a truly empty string is rejected; text made only of spaces is still
				// searched.
				if ("".equals(search_for_result)) {
					new AlertDialog.Builder(SearchActivity.this).setTitle("提示").setMessage("搜索内容不能为空")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).show();
				} else {
					// 进度框在主线程里显示，由主线程关掉
					mpd.show();
					// mHandler was created on the main thread with the activity, so message 3 runs
					// there and starts the search's own thread.
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				}
			}
		});

		iv_back_to_oldpage = (ImageButton) findViewById(R.id.ib_back_to_oldpage);

		iv_back_to_oldpage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTitleBeans = new ArrayList<ListTitleBean>();
		mContentBeans = new ArrayList<ContentBean>();
		mContentSearch = new ArrayList<ContentBean>();
		mListReWord = new ListTitleBean();
		mInflater = LayoutInflater.from(this);
		mFirstXmlParser = new FirstXmlParser();

		try {

			// A missing or unreadable cache file throws here and goes to the catch blocks. The
			// download thread and the adapter setup below are then skipped.
			mTitleBeans = mFirstXmlParser.parserXml(path);
			// On an empty list, get(0) throws, and the generic catch below handles that case.
			System.out.println(mTitleBeans.get(0).getAddress().size());
			// 寻找到是搜索热词的ListTitle

			for (ListTitleBean titleBean : mTitleBeans) {
				// A non-numeric attr makes parseInt throw, which lands in the
				// NumberFormatException catch.
				if (PublishIdel.FORTHATTR == Integer.parseInt(titleBean.getAttr())) {
					mListReWord = titleBean;
				}
			}
			mContentParser = new ContentHttpParser();

			// The anonymous Thread is only used as a Runnable, so its run body executes on the
			// outer thread that start() launches.
			new Thread(new Thread() {
				public void run() {
					try {
						// The returned count is only printed; success is judged afterwards by
						// whether the expected file exists.
						int i = DownloadXmlTOLocal.downloadXml(url_path + mListReWord.getAddress().get(0));
						System.out.println("_____________________" + i);

						System.out.println("-----------------------------" + url_path + mListReWord.getAddress().get(0));
						// The expected file name is the hashCode of the same full URL that was
						// just downloaded.
						File file = new File(heat, (url_path + mListReWord.getAddress().get(0)).hashCode() + ".xml");
						if (file.exists()) {
							// The list is handed to message 0, which replaces mContentBeans on the main
							// thread; the adapter reads mContentBeans on every call.
							Message msg = new Message();
							msg.obj = mContentParser.parserXml(heat+ (url_path + mListReWord.getAddress().get(0)).hashCode() + ".xml");
							msg.what = 0;
							mHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
						}

					} catch (Exception e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);
					}

					// This Thread was built without a target, so super.run() returns at once.
					super.run();
				}
			}).start();

			// Message 0 is handled on the main thread, which is busy in onCreate until it returns,
			// so mAdapter is set before the handler can use it.
			mAdapter = new MySearchAdapter();
			mGridView.setAdapter(mAdapter);
			mGridView.setOnItemClickListener(new MyOnitemClickListener());
			// On the success path the dialog closes here, before the download thread reports back.
			mypDialog.dismiss();
		} catch (NumberFormatException e) {
			if (mypDialog != null) {
				mypDialog.dismiss();
			}
			e.printStackTrace();
		} catch (Exception e) {
			if (mypDialog != null) {
				mypDialog.dismiss();
			}
			e.printStackTrace();
		}

	}

	/**
	 * 监听键盘事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Reacting only to key release means one Enter press starts one search. Unlike the button,
		// this path has no empty-text check and shows no progress dialog.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				// This local final copy hides the field, so the thread and the runnable use the
				// text read at this moment.
				final String search_for_result = et_search.getText().toString();
				et_search.setText("");
				System.out.println(search_for_result);
				// 在子线程中请求，结果回到主线程显示
				new Thread() {
					public void run() {
						InputStream is;
						// 向服务器发送请求得到数据
						is = httpClientToServer.doPost(search_for_result, "20", "1", search_url);
						mContentSearch.clear();

						// 解析获取到的内容信息
						try {
							mContentSearch = mParser.parserXml(is);
							System.out.println(is.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							public void run() {
								// 跳转到新的页面显示搜索结果
								Intent intent = new Intent(getApplicationContext(), ShowSearchActivity.class);
								intent.putExtra("RESULT", (Serializable) mContentSearch);
								intent.putExtra("CONTENT", search_for_result);
								intent.putExtra("PAGENUM", SearchParser.num == null ? "0" : SearchParser.num);
								System.out.println(SearchParser.num + "gongheguo");

								startActivity(intent);
							}
						});
					}
				}.start();
			}

		}
		// The event still goes to the default dispatch after the search starts.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 适配器
	 */
	private class MySearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Each call reads the current mContentBeans, so replacing the list and calling
			// notifyDataSetChanged is enough to refresh the grid.
			return mContentBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mContentBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				// A row is inflated only when no recycled view is offered; otherwise convertView
				// is reused.
				view = mInflater.inflate(R.layout.gird_view_list, null);
			} else {
				view = convertView;
			}
			TextView tv_show_list = (TextView) view.findViewById(R.id.tv_gridview_show_list);
			tv_show_list.setText(mContentBeans.get(position).getName());
			return view;

		}
	}

	// gridview设置点击事件监听
	private class MyOnitemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

			// 进度框在主线程里显示，由主线程关掉
			mpd.show();
			// 在子线程中请求，结果回到主线程显示
			new Thread() {
				public void run() {
					InputStream is;
					is = httpClientToServer.doPost(mContentBeans.get(position).getName(), "20", "1", search_url);
					mContentSearch.clear();
					try {
						mContentSearch = mParser.parserXml(is);
					} catch (Exception e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						public void run() {
							// cancel closes the search dialog that was shown before the thread
							// started.
							mpd.cancel();
							Intent intent = new Intent(getApplicationContext(), ShowSearchActivity.class);
							intent.putExtra("RESULT", (Serializable) mContentSearch);
							intent.putExtra("CONTENT", mContentBeans.get(position).getName());
							intent.putExtra("PAGENUM", SearchParser.num == null ? "0" : SearchParser.num);
							startActivity(intent);
						}
					});
				}
			}.start();
		}
	}

	@Override
	protected void onStop() {
		// Dismissing here stops the search dialog from staying up once another activity, such as
		// ShowSearchActivity, covers this one.
		mpd.dismiss();
		super.onStop();
	}
}
