/*
 * Pre-fills an editable share text from the intent, then hands the edited text to the system
 * chooser as a plain-text ACTION_SEND and closes. The back image closes without sharing.
 * QQShareActivity inherits this unchanged.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 分享到新浪微博：可修改的分享文字（"CONTENT" 与 "url"），发送时交给手机的分享（ACTION_SEND）。
 * QQShareActivity 用同一份代码。
 */
public class SinaShareActivity extends Activity {
	private EditText et_sina_share;
	private ImageView iv_back_to_share;
	private ImageView iv_share_to_sina;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sina_share);
		String content = getIntent().getStringExtra("CONTENT");
		String url = getIntent().getStringExtra("url");
		// For the text set below, CONTENT "Title" with url "U" gives "Title U"; without url it is
		// just "Title", and with neither the field starts empty.
		et_sina_share = (EditText) findViewById(R.id.et_sina_share);
		// 分享文字：标题，有链接时接在后面
		et_sina_share.setText((content == null ? "" : content) + (url == null ? "" : " " + url));

		iv_back_to_share = (ImageView) findViewById(R.id.iv_back_to_share);
		iv_back_to_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_share_to_sina = (ImageView) findViewById(R.id.iv_share_to_sina);
		iv_share_to_sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_sina_share.getText().toString();
				// Whitespace-only text is refused too, because the check trims first; the user
				// stays on the screen.
				if ("".equals(text.trim())) {
					Toast.makeText(getApplicationContext(), "分享内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(intent, "分享到"));
				// Closes right after the chooser starts, so leaving the chosen app does not return
				// to this screen.
				finish();
			}
		});
	}
}
