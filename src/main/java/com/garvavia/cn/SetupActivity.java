/*
 * Settings screen for video resolution, video bitrate and snapshot quality, plus a button that
 * refreshes the program list. onCreate loads the saved strings from SharedPreferences into three
 * labels, and JudgeRadio then checks the matching radio buttons. Radio clicks and checks copy each
 * button's text into its label. saveData writes the label texts back, so the labels hold the state
 * that gets saved. The update button sends a program request to the stored server address and
 * shows the modification time of the local program list file.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.cn.util.SendRequestManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SetupActivity extends Activity {
	private ImageButton back, send;
	/**
	 * Preferences file name; onCreate, updateListener and saveData all open the same file.
	 */
	public static final String PREFERENCES_NAME = "JWZT_SetUpConfiguration";
	private SharedPreferences MyPreferences; // 创建SharedPreferences实例
	private String videoSize;
	private String videoCode;
	private String savepic;
	private TextView ratioTextView, rateTextView, picTextView, timeTextView;
	private RadioGroup radioGroup_ratio, radioGroup_rate, radioGroup_pic;
	private RadioButton radioButton0, radioButton1, radioButton_rate_0,
			radioButton_rate_1, radioButton_rate_2, radioButton_pic_0,
			radioButton_pic_1, radioButton_pic_2;
	private Button timeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup);

		findView(); // 获取xml中的控件

		MyPreferences = this.getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE); // 获取SharedPreferences实例，指定通信类型

		videoSize = MyPreferences.getString("videoSize", "");
		videoCode = MyPreferences.getString("videoCode", "");
		savepic = MyPreferences.getString("savepic", "");
		// With no saved value the label shows 高清, and JudgeRadio checks the 高清 button.
		if (videoSize.equals("")) {
			ratioTextView.setText("高清");
		} else {
			ratioTextView.setText(videoSize);
		}

		rateTextView.setText(videoCode);
		picTextView.setText(savepic);
		timeTextView.setText(MyPreferences.getString("time", ""));

		// This must run after the three strings are loaded, because it picks buttons by comparing
		// against them.
		JudgeRadio();

	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(backListener);
		send = (ImageButton) findViewById(R.id.send);
		send.setOnClickListener(sendListener);

		// 视频清晰度设置
		ratioTextView = (TextView) findViewById(R.id.ratioText);
		// The two resolution buttons are handled by one click listener that unchecks the other
		// button itself, not by a group listener.
		radioButton0 = (RadioButton) findViewById(R.id.radio0);
		radioButton1 = (RadioButton) findViewById(R.id.radio1);
		radioButton0.setOnClickListener(ratioClikListener);
		radioButton1.setOnClickListener(ratioClikListener);

		// 视频视频码率设置
		rateTextView = (TextView) findViewById(R.id.rateText);
		radioGroup_rate = (RadioGroup) findViewById(R.id.radioGroup2);
		radioGroup_rate.setOnCheckedChangeListener(rateListener);

		radioButton_rate_0 = (RadioButton) findViewById(R.id.radio_rate_0);
		radioButton_rate_1 = (RadioButton) findViewById(R.id.radio_rate_1);
		radioButton_rate_2 = (RadioButton) findViewById(R.id.radio_rate_2);

		// 截取图片清晰度设置
		picTextView = (TextView) findViewById(R.id.pictureText);
		radioGroup_pic = (RadioGroup) findViewById(R.id.radioGroup3);
		radioGroup_pic.setOnCheckedChangeListener(picListener);
		radioButton_pic_0 = (RadioButton) findViewById(R.id.radio_pic_0);
		radioButton_pic_1 = (RadioButton) findViewById(R.id.radio_pic_1);
		radioButton_pic_2 = (RadioButton) findViewById(R.id.radio_pic_2);

		// 栏目更新设置
		timeTextView = (TextView) findViewById(R.id.timeText);
		timeButton = (Button) findViewById(R.id.updateTime);
		timeButton.setOnClickListener(updateListener);

	}

	private View.OnClickListener ratioClikListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checking one button and unchecking the other keeps one resolution selected. The
			// chosen text is copied into the label that saveData stores.
			switch (v.getId()) {
			// 清晰度的设置
			case R.id.radio0:
				radioButton0.setChecked(true);
				ratioTextView.setText(radioButton0.getText());
				radioButton1.setChecked(false);
				break;
			case R.id.radio1:
				radioButton1.setChecked(true);
				ratioTextView.setText(radioButton1.getText());
				radioButton0.setChecked(false);
				break;
			default:
				break;
			}
		}

	};

	private RadioGroup.OnCheckedChangeListener rateListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each branch copies the checked button's text into rateTextView, which saveData
			// stores; any other id leaves the label unchanged.
			if (checkedId == R.id.radio_rate_0) {
				rateTextView.setText(radioButton_rate_0.getText());
			}
			if (checkedId == R.id.radio_rate_1) {
				rateTextView.setText(radioButton_rate_1.getText());
			}
			if (checkedId == R.id.radio_rate_2) {
				rateTextView.setText(radioButton_rate_2.getText());
			}

		}
	};

	private RadioGroup.OnCheckedChangeListener picListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.radio_pic_0) {
				picTextView.setText(radioButton_pic_0.getText());
			}
			if (checkedId == R.id.radio_pic_1) {
				picTextView.setText(radioButton_pic_1.getText());
			}
			if (checkedId == R.id.radio_pic_2) {
				picTextView.setText(radioButton_pic_2.getText());
			}
		}

	};

	private View.OnClickListener updateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {// 更新栏目
			// The program list comes from the mobile server address that saveData stores; when the
			// key is missing, an empty string is passed on.
			String urlString = getSharedPreferences(
					PREFERENCES_NAME, MODE_PRIVATE)
					.getString("mobileServerIpAddress", "");
			// The returned flag decides whether the time is refreshed and which toast is shown.
			boolean flag = SendRequestManager.sendProgramRequest(urlString);
			if (flag) {
				// An absent program file gives an empty time, so the label then shows just the
				// brackets.
				timeTextView.setText("【" + getModifiedTime() + "】");
				DisplayToast("栏目更新成功");
			} else {
				DisplayToast("栏目更新失败");
			}

		}
	};

	private View.OnClickListener backListener = new View.OnClickListener() {// 返回上级页面
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private View.OnClickListener sendListener = new View.OnClickListener() {// 提交设置
		@Override
		public void onClick(View v) {
			boolean flag = saveData();
			if (flag) {
				DisplayToast("保存成功");
			} else {
				DisplayToast("保存失败");
			}
		}
	};

	// 获得文件（栏目）的最后更新时间
	public String getModifiedTime() {
		File sdcardDir = Environment.getExternalStorageDirectory();
		// Builds the path <external storage>/jwzt/program/programList.xml.
		String path = sdcardDir.getAbsolutePath() + File.separator + "jwzt"
				+ File.separator + "program" + File.separator
				+ "programList.xml";
		File f = new File(path);
		String time = "";
		if (f.exists()) {
			Calendar cal = Calendar.getInstance();
			long time2 = f.lastModified();
			// Uses the yyyy-MM-dd HH:mm:ss pattern in the default time zone; an absent file
			// returns "".
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			cal.setTimeInMillis(time2);
			time = formatter.format(cal.getTime()) + "";
		}
		return time;
	}

	// 提示信息
	public void DisplayToast(String str) {
		Toast toast = Toast.makeText(SetupActivity.this, str, Toast.LENGTH_SHORT);
		// The toast appears at the top of the screen, shifted 220 pixels down.
		toast.setGravity(Gravity.TOP, 0, 220);
		toast.show();
	}

	// 保存所设置的数据到SharedPreferences中
	public boolean saveData() {
		{
			SharedPreferences MyPreferences = this.getSharedPreferences(
					PREFERENCES_NAME, MODE_PRIVATE);

			SharedPreferences.Editor ed = MyPreferences.edit();
			// clear() drops every key first, so after commit only the five keys written below
			// remain.
			ed.clear();

			// 手机服务器地址
			ed.putString("mobileServerIpAddress", "mob.tvstation.example:8700");
			// 视频清晰度设置
			ed.putString("videoSize", "" + ratioTextView.getText());
			// 视频码率设置
			ed.putString("videoCode", "" + rateTextView.getText());
			// 截取图片清晰度设置
			ed.putString("savepic", "" + picTextView.getText());
			// 更新栏目时间设置
			ed.putString("time", getModifiedTime());

			// commit writes synchronously and returns whether the write succeeded, which picks the
			// toast.
			boolean flag = ed.commit();

			return flag;
		}

	}

	// 判断SharedPreferences中的值与RadioButton是否对应
	private void JudgeRadio() {
		// 判断视频清晰度的RadioButton显示
		if ("标清".equals(videoSize)) {
			radioButton0.setChecked(true);
			radioButton1.setChecked(false);
		} else if ("高清".equals(videoSize) || "".equals(videoSize)) {
			radioButton0.setChecked(false);
			radioButton1.setChecked(true);
		}

		// 判断视频码率的RadioButton显示
		if ("300 K".equals(videoCode)) {
			radioButton_rate_0.setChecked(true);
		} else if ("500 K".equals(videoCode)) {
			radioButton_rate_1.setChecked(true);
		} else {
			radioButton_rate_2.setChecked(true);
		}

		// 判断截取图片清晰度的RadioButton显示
		if ("低清".equals(savepic)) {
			radioButton_pic_0.setChecked(true);
		} else if ("高清".equals(savepic)) {
			radioButton_pic_2.setChecked(true);
		} else {
			radioButton_pic_1.setChecked(true);
		}
	}

	// 截取图片大小
	public static final int FIRST_PIC = 0;
	public static final int SECOND_PIC = 1;

	public static final int MAX_WIDTH = 240;
	public static final int MAX_HEIGHT = 180;

	// 删除图片是标记
	public static int delNum = 0;

}
