/*
 * Shows one item's detail: title, publish time, director, an optional poster with a play button,
 * and an HTML body rendered in a WebView. The item comes as a ContentBean under "SHOWBEAN". The
 * collected list is parsed from collect.xml on external storage in onCreate, changed in memory by
 * the collect button, and rewritten whole in onDestroy. Items are matched by parsing their id
 * strings as ints. Other controls open the share chooser, the full-comment page, the comment-entry
 * screen and RtspActivity.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.cn.bean.ContentBean;
import com.garvavia.cn.service.ContentParser;
import com.garvavia.cn.service.WriteToFile;
import com.garvavia.cn.util.AsyncImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShowDetialActivity extends Activity{
	private ImageButton ib_search_for_news;
	private TextView tv_show_detial_title;
	private ImageView shiyanshare;
	private TextView tv_show_detial_pubtime;
	private TextView tv_show_detial_director;
	private ImageView iv_show_detial_img;
	private ImageView iv_show_bf;
	private WebView wv_show_detial_wv;
	private AsyncImageLoader imageLoader;
	private ContentBean show_contentBean;
	private EditText et_show_detial_ms;
	private ImageView iv_back;
	private DisplayMetrics dm;
	private List<ContentBean> mContentBeans;
	private ContentParser contentParser;
	private ImageView iv_collect_content;
	private String name;
	private String play_url;
	/**
	 * The trailing slash lets "collect.xml" be appended directly. onDestroy builds the same
	 * directory without it.
	 */
	private String sc_record=Environment.getExternalStorageDirectory()+"/JWZT/Collect1/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_detial);
		System.out.println("OnCreate");
		this.show_contentBean=(ContentBean) this.getIntent().getExtras().getSerializable("SHOWBEAN");
		
		imageLoader=new AsyncImageLoader(this);
		mContentBeans=new ArrayList<ContentBean>();
		contentParser=new ContentParser();
		// If the file is missing or cannot be parsed, the exception is printed and mContentBeans
		// keeps the empty list created above, so the screen starts with nothing collected.
		try {
			mContentBeans=contentParser.parserXml(sc_record+"collect.xml");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Mark the item as collected if it is already in the saved list
		if(!mContentBeans.isEmpty()){
			for (ContentBean mscContentBean:mContentBeans) {
				// Ids are compared as parsed ints, so "07" and "7" count as the same item. A
				// non-numeric id throws NumberFormatException and aborts onCreate.
				if(Integer.parseInt(mscContentBean.getId())==Integer.parseInt(show_contentBean.getId())){
					show_contentBean.setSELECT(true);
				}
			}
		}
		shiyanshare=(ImageView) findViewById(R.id.shiyanshare);
		
		shiyanshare.setOnClickListener(shiyanshareClickListener);
		
		iv_collect_content=(ImageView) findViewById(R.id.iv_collect_content);
		
		iv_collect_content.setOnClickListener(collectClickListener);
		// Only the collected state changes the icon here; otherwise the layout's default
		// background stays.
		if(show_contentBean.isSELECT()){
			iv_collect_content.setBackgroundResource(R.drawable.pack);
		}
		
		tv_show_detial_title=(TextView) findViewById(R.id.tv_show_title_detial);
		tv_show_detial_pubtime=(TextView) findViewById(R.id.tv_show_title_time);
		
		tv_show_detial_director=(TextView) findViewById(R.id.tv_show_title_actor);
		
		iv_show_detial_img=(ImageView) findViewById(R.id.iv_show_image_detial);
		wv_show_detial_wv=(WebView) findViewById(R.id.wv_show_html);
		
		
		ib_search_for_news=(ImageButton) findViewById(R.id.ib_search_for_news);
		
		ib_search_for_news.setOnClickListener(searchClickListener);
		
		et_show_detial_ms=(EditText) findViewById(R.id.et_show_detial_ms);
		
		et_show_detial_ms.setOnTouchListener(etshowTouchListener);
		
		
		iv_back=(ImageView) findViewById(R.id.iv_back_to_first);
		iv_back.setOnClickListener(backClickListener);
		
		iv_show_bf=(ImageView) findViewById(R.id.iv_show_bf);
		
		// play_url stays null when the bean has no play URLs, and the check below treats null and
		// empty alike.
		if(show_contentBean.getPlayurls()!=null){
			 play_url=show_contentBean.getPlayurls().replaceAll("\r", "").replaceAll("\n", "");
		}
		// Testing "".equals first avoids calling a method on a null play_url. With nothing to
		// play, both the poster and the play button are hidden, so the poster is loaded only for
		// playable items.
		if("".equals(play_url)||play_url==null){
			iv_show_detial_img.setVisibility(View.GONE);
			iv_show_bf.setVisibility(View.GONE);
		}else{
			iv_show_bf.setOnClickListener(playClickListener);
			// Only the first image path is used. It is stripped of CR and LF and appended to a
			// fixed host prefix, so getImageurl() must hold at least one entry whenever a play URL
			// exists.
			String load_image="http://news.example"+show_contentBean.getImageurl().get(0).replaceAll("\r", "").replaceAll("\n", "");
			System.out.println("load_image"+load_image);
			imageLoader.DisplayImage(load_image,iv_show_detial_img);
		}
		
		name=show_contentBean.getName().replaceAll("\r", "").replaceAll("\n", "");
		
		tv_show_detial_title.setText(name);
		tv_show_detial_pubtime.setText(show_contentBean.getPubtime().replaceAll("\r", "").replaceAll("\n", ""));
		
		// Writing an empty director back into the bean keeps the replaceAll below from throwing on
		// null.
		if(show_contentBean.getDirector()==null){
			show_contentBean.setDirector("");
		}
		tv_show_detial_director.setText(""+show_contentBean.getDirector().replaceAll("\r", "").replaceAll("\n", ""));
		String web=show_contentBean.getContent();
		if(web==null){
			web="";
		}
		String context="";
		dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height=200;
		// Unescape quotes and make relative image paths absolute
		context=web.replaceAll("\\\"", "\"").replaceAll("/_CMS_NEWS_IMG_", "http://news.example/_CMS_NEWS_IMG_");
		// Every tag containing align=baseline also gets a fixed size, width 300 and height 200.
		// For example "align=baseline" becomes align=baseline width="300 "  height= "200".
		String text=context.replaceAll("align=baseline", " align=baseline width=\"300 \"  height= \""+height+"\"");
		System.out.println("-----------------");
		System.out.println(text);
		// The fragment is wrapped in a full XHTML document whose meta tag declares UTF-8, matching
		// the encoding passed to loadDataWithBaseURL.
		String url="<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "+
		" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"+
		"<html xmlns=\"http://www.w3.org/1999/xhtml\" >"+
		"<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title></head><body>"+text+"</body></html>";
		// With a null base URL, relative paths in the body cannot resolve, which is why the image
		// paths are made absolute above.
		wv_show_detial_wv.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
	}

	private View.OnClickListener shiyanshareClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i=new Intent(ShowDetialActivity.this,ShareActivity.class);
			i.putExtra("data", name);
			startActivity(i);
		}
	};
	private View.OnClickListener collectClickListener=new OnClickListener() {
		@Override
		public void onClick(View v){
			if(show_contentBean.isSELECT()){
				Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_LONG).show();
				show_contentBean.setSELECT(false);
				iv_collect_content.setBackgroundResource(R.drawable.imagebutton);
				// The loop walks backward from size to 1, so removing index i-1 never shifts an
				// element that is still to be checked. Every entry with the same id is dropped.
				// With ids [5,7,5] and id 5 shown: i=3 removes index 2, i=2 keeps 7, i=1 removes
				// index 0, leaving [7].
				for(int i=mContentBeans.size();i>=1;i--){
					if(Integer.parseInt(mContentBeans.get(i-1).getId())==Integer.parseInt(show_contentBean.getId())){
						System.out.println(mContentBeans.get(i-1).getName());
						mContentBeans.remove(i-1);
					}
				}
			}else{
				Toast.makeText(getApplicationContext(), "加入收藏", Toast.LENGTH_LONG).show();
				show_contentBean.setSELECT(true);
				iv_collect_content.setBackgroundResource(R.drawable.pack);
				// A bean is added only when no entry shares its id, and an empty list takes it
				// directly, so this button never stores a second entry for one id.
				if(!mContentBeans.isEmpty()){
					boolean isIn=false;
					for(int i=mContentBeans.size();i>=1;i--){
						if(Integer.parseInt(mContentBeans.get(i-1).getId())==Integer.parseInt(show_contentBean.getId())){
							isIn=true;
						}
					}
					if(!isIn){
						mContentBeans.add(show_contentBean);
					}
				}else{
					mContentBeans.add(show_contentBean);
				}
			}
		}
	};
	private View.OnTouchListener etshowTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			// As on the comment page, only ACTION_DOWN opens the entry screen, and returning false
			// lets the EditText keep its own touch handling.
			if(action == MotionEvent.ACTION_DOWN   ){
				Intent i=new Intent(ShowDetialActivity.this,ShowMyComment.class);
				i.putExtra("COMMENT_URL", show_contentBean.getComment_url());
				startActivity(i);
			}
			return false;
		}
	};

	private View.OnClickListener backClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			ShowDetialActivity.this.finish();
		}
	};

	private View.OnClickListener searchClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle data=new Bundle();
			// The bean is passed with its current SELECT flag, as set by the collect toggle.
			data.putSerializable("COMMENTALL", show_contentBean);
			Intent i=new Intent(ShowDetialActivity.this,ShowAllCommentActivity.class);
			i.putExtras(data);
			startActivity(i);
		}
	};

	private View.OnClickListener playClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			System.out.println("path"+show_contentBean.getPlayurls());
			Intent intent=new Intent(getApplicationContext(),RtspActivity.class);
			// The player receives the raw getPlayurls() value, not the CR/LF-stripped play_url.
			intent.putExtra("playUrl", show_contentBean.getPlayurls());
			startActivity(intent);
		}
	};
	// Persist the collected items back to external storage
	@Override
	protected void onDestroy() {
		System.out.println("OnDestory");
		// mkdirs creates any missing parent directories, and createNewFile does nothing if the
		// file already exists. FileOutputStream truncates the file, so it is replaced by exactly
		// the current list. Any failure is printed and skipped, so super.onDestroy() still runs.
		String dir=Environment.getExternalStorageDirectory()+"/JWZT/Collect1";
		try {
			File file=new File(dir);
			if(!file.exists()){
				file.mkdirs();
			}
			File path = new File(dir, "collect.xml");
			path.createNewFile();
			FileOutputStream fos = new FileOutputStream(path);
			WriteToFile.writeXML(mContentBeans, fos);
			System.out.println("写出来了么？layout1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * This and the remaining lifecycle overrides only print the callback name before delegating to
	 * the superclass.
	 */
	@Override
	protected void onPause() {
		System.out.println("OnPause");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		System.out.println("OnRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		System.out.println("OnResume");
		super.onResume();
	}

	@Override
	protected void onStart() {
		System.out.println("OnStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		System.out.println("OnStop");
		super.onStop();
	}
}
