/*
 * Collects a comment for the URL passed as "COMMENT_URL" and submits it through
 * SubmitComment.doGet on a background thread while a progress dialog is shown. The author is the
 * "user_name" stored in the "JWZT_Configuration" preferences, or a fixed anonymous label when that
 * value is empty. Back on the UI thread, the reply is searched for "success". Every outcome
 * dismisses the dialog and finishes the activity; only the toast differs.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.cn.bean.ContentBean;
import com.garvavia.cn.service.SubmitComment;

public class ShowMyComment extends Activity {

	private EditText et_show_my_comment;
	private ImageView iv_back_to_content;
	private ImageButton ib_submit_comment;
	private SubmitComment submitComment;
	private String comment_url;
	private SharedPreferences msp;
	private TextView tv_show_user_id;
	private ProgressDialog pb;
	private int length;
	private ContentBean mContentBean;
	private String user_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_my_comment);

		et_show_my_comment = (EditText) findViewById(R.id.et_show_my_comment);

		iv_back_to_content = (ImageView) findViewById(R.id.iv_back_to_content);
		iv_back_to_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowMyComment.this.finish();
			}
		});
		submitComment = new SubmitComment();

		msp = getSharedPreferences("JWZT_Configuration", Context.MODE_PRIVATE);
		comment_url = getIntent().getStringExtra("COMMENT_URL");
		// COMMENT_URL must be present: a missing extra gives null, and length() throws here. Both
		// shown callers put this extra.
		length = comment_url.length();
		user_name = msp.getString("user_name", "");
		// Fall back to an anonymous author name
		if (user_name.equals("")) {
			user_name = "匿名发表";
		}
		ib_submit_comment = (ImageButton) findViewById(R.id.ib_search_for_comment);
		ib_submit_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only exactly empty text is rejected; whitespace-only input is submitted. The
				// negative button's empty listener simply lets the dialog close.
				if ("".equals(et_show_my_comment.getText().toString())) {
					new AlertDialog.Builder(ShowMyComment.this)
							.setTitle("提示")
							.setMessage("评论内容不能为空")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
				} else {
					pb = new ProgressDialog(ShowMyComment.this);
					pb.setMessage("您的评论正在提交，请稍后...");
					pb.show();
					// The text, action and author are copied into finals so the anonymous Thread
					// can capture them. The author is the value resolved in onCreate, not re-read
					// at tap time.
					final String comment_my = et_show_my_comment.getText().toString();
					final String action = "submit";
					final String username = user_name;
					// 在子线程中提交，结果回到主线程显示
					new Thread() {
						public void run() {
							// doGet runs off the main thread, and its result is posted back with
							// runOnUiThread because toasts, dialogs and finish() belong on the UI
							// thread.
							final String code = submitComment.doGet(action, username, comment_my,
									comment_url.replaceAll("\r", "").replaceAll("\n",
											""));
							runOnUiThread(new Runnable() {
								public void run() {
									// 接受提交成功的编码
									System.out.println("code" + code);
									// A null reply is treated as a failure. Success is a substring
									// test, so any reply containing "success" anywhere counts.
									if (code != null) {
										if (code.indexOf("success") != -1) {
											Toast.makeText(getApplicationContext(), "提交成功",
													Toast.LENGTH_LONG).show();
											pb.dismiss();
											ShowMyComment.this.finish();
										} else {
											Toast.makeText(getApplicationContext(), "提交失败",
													Toast.LENGTH_LONG).show();
											pb.dismiss();
											ShowMyComment.this.finish();
										}
									} else {
										Toast.makeText(getApplicationContext(), "提交失败",
												Toast.LENGTH_LONG).show();
										pb.dismiss();
										ShowMyComment.this.finish();
									}
								}
							});
						}
					}.start();
				}
			}
		});
	}
}
