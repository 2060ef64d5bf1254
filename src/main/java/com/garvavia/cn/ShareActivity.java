/*
 * Acts as a share chooser. It reads the caller's "data" and "url" extras, then on a tap forwards
 * both as "CONTENT" and "url" to SinaShareActivity or QQShareActivity and finishes.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class ShareActivity extends Activity implements OnClickListener{
	private Button btn_share_xinlang;
	private Button btn_share_tencent;
	private Button btn_cancel;
	private String showContent;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.populewindow);
		// Both extras are read once and kept in fields so that onClick can forward them later.
		// getStringExtra returns null for an absent key, so a caller that sets only "data" sends a
		// null url onward.
		showContent=getIntent().getStringExtra("data");
		url=getIntent().getStringExtra("url");
		btn_share_xinlang=(Button) findViewById(R.id.btn_share_xinlang);
		btn_share_tencent=(Button) findViewById(R.id.btn_share_tencent);
		btn_cancel=(Button) findViewById(R.id.btn_cancel);
		
		btn_cancel.setOnClickListener(this);
		btn_share_xinlang.setOnClickListener(this);
		btn_share_tencent.setOnClickListener(this);
	}

	@Override
	public void onClick(View v){
		// The cancel button has no case, so it falls through the switch and only reaches finish().
		switch(v.getId()){
		case R.id.btn_share_xinlang:
			Intent intent=new Intent(getApplicationContext(),SinaShareActivity.class);
			intent.putExtra("CONTENT", showContent);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case R.id.btn_share_tencent:
			Intent tencentIntent=new Intent(getApplicationContext(),QQShareActivity.class);
			tencentIntent.putExtra("CONTENT", showContent);
			tencentIntent.putExtra("url", url);
			startActivity(tencentIntent);
			break;
		}
		// Every button, including cancel, closes this chooser
		finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public MenuInflater getMenuInflater() {
		return super.getMenuInflater();
	}
}
