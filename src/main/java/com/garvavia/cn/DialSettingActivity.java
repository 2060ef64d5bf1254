/*
 * Shows the stored account name in an edit field and closes on the back button; nothing is written
 * back, so edits made in the field are lost when the screen closes.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * 注册成功后的页面：显示注册的账号（JWZT_Configuration 中的 user_name）
 */
public class DialSettingActivity extends Activity {
	private EditText et_setting_dial;
	private ImageButton ib_back_to_more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_for_dial);
		et_setting_dial = (EditText) findViewById(R.id.et_setting_dial);
		// Reads "user_name" from the private preferences file named by EnrollAccActivity; an
		// absent key shows an empty field.
		et_setting_dial.setText(getSharedPreferences(EnrollAccActivity.PREFERENCES_NAME, MODE_PRIVATE)
				.getString("user_name", ""));
		ib_back_to_more = (ImageButton) findViewById(R.id.ib_back_to_more);
		ib_back_to_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
