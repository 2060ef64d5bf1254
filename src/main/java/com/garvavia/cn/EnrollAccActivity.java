/*
 * Registers a new account. The submit button shows a progress dialog and checks the account, both
 * password fields and the email. On success it copies them, with the stored server address, into
 * static fields of EnrollAccService and starts its thread. Each failed check cancels the dialog
 * and shows its own alert. The result comes back through refresh: code "1" saves the address, name
 * and password, requests the program list and opens DialSettingActivity, and other codes show an
 * error. Both paths share pd, so checkingPro must create it before proving or refresh cancel it.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvavia.cn.bean.TaskInfo;
import com.garvavia.cn.service.EnrollAccService;
import com.garvavia.cn.util.SendRequestManager;
import com.garvavia.cn.web.IWeiboActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册账号acitvity
 * @ClassName: EnrollAccActivity
 */
public class EnrollAccActivity extends Activity implements IWeiboActivity,View.OnClickListener {
	private EditText accountId;// 账号


	private EditText passWordEdi;// 密码


	private EditText passWordEdiT;// 密码二次确认


	private EditText emailBox;// 邮箱

	private ImageView backImg;// BACK 键

	private ImageView  submitBut;// 提交按钮
	/**
	 * Read from preferences in checkingPro and written back by refresh on success, so it is set
	 * before any result arrives.
	 */
	private String address;
	
	private InputMethodManager imm;
	/**
	 * Validation result: proving resets it to true on each call, and any failed check sets it
	 * false.
	 */
	private boolean state = true;
	public  static final int UI_ENROLLACC_STATUS = 1;
	
	/**
	 * Created by LoginThread.run in checkingPro; every pd.cancel() in proving and refresh relies
	 * on that having happened first.
	 */
	public ProgressDialog pd;
	// 配置
	public static final String PREFERENCES_NAME = "JWZT_Configuration";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enrollacc);
		this.findView();
		// Used by onTouchEvent to hide the soft keyboard.
		imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches no child view consumed reach here, so a press on empty space hides the
		// keyboard; the null checks cover the case where nothing has focus.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			//隐藏软件盘
			System.out.println("down");
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			
		}
		return super.onTouchEvent(event);
	}
	

	/**
	 * 发现布局内的控件
	 */
	private void findView() {
		// 获得账号控件
		this.accountId = (EditText) this.findViewById(R.id.bankAcc);
		// 获得密码控件
		this.passWordEdi = (EditText) this.findViewById(R.id.passW);
		this.passWordEdiT = (EditText) this.findViewById(R.id.passWr);
		this.emailBox = (EditText) this.findViewById(R.id.mailBox);
		// 获得BACK 键控件
		this.backImg = (ImageView) this.findViewById(R.id.backRing);
		// 获得提交按钮
		this.submitBut = (ImageView) this.findViewById(R.id.submit);
		
		
		this.backImg.setOnClickListener(this);
		this.submitBut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// back 按键监听事件
		case R.id.backRing:
			finish();
			break;
		// 提交按键监听事件
		case R.id.submit:
			checkingPro();			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交i信账号，密码注册时相关逻辑
	 */
	private void checkingPro() {
		LoginThread lThread = new LoginThread();
		// run() is called directly, so the progress dialog is built and shown on this thread
		// before any validation starts.
		lThread.run();
		// 获得输入的账号
		String accNumber = this.accountId.getText().toString();
		// 获得密码
		String passWord = this.passWordEdi.getText().toString();
		// 获得确认密码
		String passWordStr = this.passWordEdiT.getText().toString();
		// 获得邮箱
		String email = this.emailBox.getText().toString();
		// 记录服务器地址（设置页 saveData 保存的位置）
		address = this.getSharedPreferences(SetupActivity.PREFERENCES_NAME, MODE_PRIVATE).getString(
				"mobileServerIpAddress", "");
		
		// Nothing is sent unless every check passes; for example, account "ab" fails the length
		// check and the service is never started.
		boolean sta = this.proving(accNumber, passWord, passWordStr, email);
		if (sta) {
			// 将当前activity 加到静态成员allActivity中
			EnrollAccService.allActivity.add(this);
			EnrollAccService.username = accNumber;
			EnrollAccService.password = passWord;
			EnrollAccService.emailStr = email;
			EnrollAccService.serverAddress = address;
			// 启动注册线程
			EnrollAccService.startThread();
		}
	}

	/**
	 * 检验注册相关规则
	 * 
	 * @param accNumber
	 *            账号
	 * @param passWord
	 *            密码
	 * @param passWordStr
	 *            确认密码
	 * @param email
	 *            邮箱
	 */
	public boolean proving(String accNumber, String passWord,
			String passWordStr, String email) {
		// 每次校验前重置结果
		this.state = true;
		// 账号不为空，仅仅为空字符串不起作用
		if (accNumber != "" && !"".equals(accNumber)) {
			
			System.out.println(accNumber.length()+"-------");
			// 账号格式
			if (accNumber.length() < 3 || accNumber.length() > 15) {
				// The checks do not stop at the first failure, so one submission with several bad
				// fields stacks one alert per failure.
				pd.cancel();
				showDialog("提示", "账号只能用3到15个字符组成");
				this.state = false;
			}

		} else {
			// 账号不能为空
			pd.cancel();
			this.showDialog("提示", "账号不能为空!");
			this.state = false;
		}
		// 两次输入密码应一致
		if (!(passWord.equals(passWordStr)) || passWord == ""
				|| "".equals(passWord) || passWordStr == ""
				|| "".equals(passWordStr)) {
			// 两次输入密码不同!
			pd.cancel();
			// Reached when the two passwords differ or either is empty, so an empty pair is
			// rejected even though both match.
			this.showDialog("提示", "两次输入密码不同!");
			this.state = false;
		}
		// 邮箱格式是否正确
		if (email != "" && !"".equals(email)) {
			boolean cc = this.isEmail(email);
			if (!cc) {
				pd.cancel();
				// 邮箱格式不正确!
				this.showDialog("提示", "邮箱格式不正确!");
				this.state = false;
			}
		} else {
			pd.cancel();
			// 邮箱不能为空!
			this.showDialog("提示", "邮箱不能为空!");
			this.state = false;
		}
		return state;
	}

	/**
	 * 判断是否为合法邮箱地址
	 * 
	 * @param email
	 * @return
	 */
	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 弹出提示框
	 * 
	 * @param title
	 *            标题
	 * @param mess
	 *            内容
	 */
	public void showDialog(String title, String mess) {
		// Both buttons only close the dialog; neither triggers any further action.
		Dialog alertDialog = new AlertDialog.Builder(this).setTitle(title)
				.setMessage(mess).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create(); // 创建按钮
		alertDialog.show();
	}
	

	/**
	 * Its run() creates and shows pd with the registering message, which proving and refresh later
	 * cancel.
	 */
	public class LoginThread implements Runnable {

		@Override
		public void run() {
			pd = new ProgressDialog(EnrollAccActivity.this);
			pd.setMessage("正在注册...");
			pd.show();
		}
		
	}

	@Override
	public void init(TaskInfo taskInfo) {

	}

	/**
	 * 更新UI界面
	 */
	@Override
	public void refresh(Object... param) {
		// Only param[1] is read, so at least two values must be passed; concatenation turns any
		// object, even null, into a string for comparison.
		String result = param[1] + "";
		System.out.println("#登录认证返回的结果为：" + result);
		if ("1".equals(result)) {
			SharedPreferences ferences = this.getSharedPreferences(
					EnrollAccActivity.PREFERENCES_NAME, Context.MODE_PRIVATE);
			// 获取XML 绑定器
			SharedPreferences.Editor editor = ferences.edit();
			editor.putString("mobileServerIpAddress", this.address);
			// Name and password are re-read from the fields here rather than taken from the values
			// sent to the service.
			editor.putString("user_name", this.accountId.getText().toString());
			editor.putString("password", this.passWordEdi.getText().toString());
			boolean ss = editor.commit();
			System.out.println("XML 生成的结果为：" + ss);
			
			// 同步节目单
			SendRequestManager.sendProgramRequest(ferences.getString("mobileServerIpAddress", ""));
			pd.cancel();
			Intent intent = new Intent();
			intent.setClass(EnrollAccActivity.this, DialSettingActivity.class);
			startActivity(intent);
			// Finishing removes this screen, so Back from DialSettingActivity does not return to
			// registration.
			this.finish();
		}else if ("3".equals(result)) {
			pd.cancel();
			showDialog("提示", "服务器连接失败,请检查您的网络.");
		}
		else {
			// Any code other than "1" or "3", including a null rendered as "null", ends up here.
			pd.cancel();
			showDialog("提示", "注册失败");
		}
	}	
}
