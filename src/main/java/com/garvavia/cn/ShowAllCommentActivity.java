/*
 * Shows an item's comment page in a WebView and lets the user toggle that item in the collected
 * list held by the JSspush application object. The item arrives as a serializable ContentBean
 * under "COMMENTALL". Its comment URL loads the page and is forwarded to the comment-entry screen.
 * Its name alone is sent to the share chooser. The collect flag and list are kept in step on each
 * tap, and the list is handed back to the application in onStop.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvavia.cn.bean.ContentBean;

import java.util.ArrayList;
import java.util.List;

public class ShowAllCommentActivity extends Activity {
	private WebView wv_show_all_comment;
	private EditText et_show_all_my;
	private ImageView iv_back_to_net;
	private ContentBean mContentBean;
	private List<ContentBean> mContentBeans;
	public JSspush jsApp;
	private ImageView iv_collect_content_all;
	private Boolean ISCOLL=false;
	private ImageView allcommentshare;
	private String comment_url;
	private String comment_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.all_comment);
		
		// getExtras() must be non-null and hold a ContentBean under "COMMENTALL"; otherwise the
		// cast or a later getter throws. ShowDetialActivity's search button builds exactly this
		// bundle.
		mContentBean=(ContentBean) this.getIntent().getExtras().getSerializable("COMMENTALL");
		comment_url = mContentBean.getComment_url();
		iv_collect_content_all=(ImageView) findViewById(R.id.iv_collect_content_all);
		// The next line replaces this fresh ArrayList with the list held by the application.
		mContentBeans=new ArrayList<ContentBean>();
		jsApp=(JSspush) getApplication();
		mContentBeans=jsApp.getBeans();
		// contains() relies on ContentBean.equals. A bean deserialised from the intent matches a
		// stored one only if equals compares field values rather than identity.
		if(mContentBeans.contains(mContentBean)){
			ISCOLL=true;
		}
		comment_name=mContentBean.getName();
		allcommentshare=(ImageView) findViewById(R.id.allcommentshare);
		wv_show_all_comment=(WebView) findViewById(R.id.wv_show_all_comment);
		wv_show_all_comment.getSettings().setJavaScriptEnabled(true);
		wv_show_all_comment.requestFocus();
		wv_show_all_comment.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Carriage returns and line feeds are stripped so that only the URL text itself reaches
		// loadUrl.
		wv_show_all_comment.loadUrl(mContentBean.getComment_url().replaceAll("\r", "").replaceAll("\n", ""));
		allcommentshare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
            Intent i=new Intent(ShowAllCommentActivity.this,ShareActivity.class);
            i.putExtra("data", comment_name);
            startActivity(i);
			}
		});
		iv_collect_content_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ISCOLL starts as the result of the contains() check. Each tap flips it and
				// removes or adds the bean to match, so alternating taps keep the flag and the
				// list in step.
				if (ISCOLL) {
					Toast.makeText(getApplicationContext(), "取消收藏",
							Toast.LENGTH_LONG).show();
					mContentBeans.remove(mContentBean);
					ISCOLL = false;
				} else {
					Toast.makeText(getApplicationContext(), "加入收藏",
							Toast.LENGTH_LONG).show();
					mContentBeans.add(mContentBean);
					ISCOLL = true;
				}
			}
		});
		wv_show_all_comment.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView view, String url) {
			    super.onPageFinished(view, url);
				
			}
			
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
			}
			
			

			// Keep navigation inside this WebView
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
		});
		
		comment_url.substring(1);
		iv_back_to_net=(ImageView) findViewById(R.id.iv_back_to_first);
		iv_back_to_net.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				ShowAllCommentActivity.this.finish();
			}
			
		});
		et_show_all_my=(EditText) findViewById(R.id.et_show_all_my);
		et_show_all_my.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN opens the comment-entry screen. Returning false leaves the
				// event unconsumed, so the EditText still gets its normal touch handling.
				int action = event.getAction();
				if(action == MotionEvent.ACTION_DOWN   ){
					Intent i=new Intent(ShowAllCommentActivity.this,ShowMyComment.class);
					i.putExtra("COMMENT_URL", mContentBean.getComment_url());
					startActivity(i);
				}
				return false;
			}
		});
	}
	@Override
	protected void onStop() {
		// The list is passed back before super.onStop(), so the application holds any toggles made
		// on this screen.
		jsApp.setBeans(mContentBeans);
		System.out.println("OnStop");
		super.onStop();
	}
}
