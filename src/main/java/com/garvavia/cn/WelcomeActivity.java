/*
 * Splash screen that fades in a picture, warns about missing or mobile connectivity, and on a
 * worker thread fetches update info to decide between offering an APK upgrade and going straight
 * to MainActivity. Worker threads report back through mhandler, whose messages run on the main
 * thread to show dialogs, install the APK or navigate. updateInfo, mPb and apkFile are written on
 * one thread and read on another. Every route ends in loadMainUI, and a cached XML file at path
 * counts as the sign that content is ready.
 */
package com.garvavia.cn;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garvavia.cn.bean.UpdateInfo;
import com.garvavia.cn.service.DownloadXmlTOLocal;
import com.garvavia.cn.service.UpdateInfoService;
import com.garvavia.cn.util.DownloadManager;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
@TargetApi(9)
public class WelcomeActivity extends Activity{

	/**
	 * Codes for Message.what handled by mhandler; the handler also takes 1 to 4, which carry the
	 * results of DownloadXmlTOLocal.downloadXml.
	 */
	public static final int ERROR_DOWNLOAD_APK = 8;

	public static final int SUCCESS_DOWNLOAD_APK = 7;

	public static final int SUCCESS_DOWNLOAD_DB = 5;

	public static final int ERROR_DOWNLOAD_DB = 6;

	public static final int ERROR_GET_UPDATEINOF = 10;

	public static final int SUCESS_GET_UPDATEINOF = 9;
	private LinearLayout ll_show_pic;
	private String version;
	private PackageManager pm;
	private Dialog mUpdateInfoDialog;
	private UpdateInfo updateInfo;
	private ProgressDialog mPb;
	private Timer timer;
	private File apkFile;
	//本地缓存的xml数据文件
	private String url = PublishIdel.PATHFORLOAD;
	/**
	 * Cache file named by the decimal hashCode of url, which can be negative; a hash of -123 gives
	 * ".../JWZT/XML1/-123.xml".
	 */
	private String path = Environment.getExternalStorageDirectory()+ "/JWZT/XML1/" + String.valueOf(url.hashCode()) + ".xml";
	private File file = new File(path);

	@SuppressLint("NewApi")
	@TargetApi(9)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
//		判断当前系统版本是否为2.3及以上
		String ver = Build.VERSION.SDK;
		// Build.VERSION.SDK is a string, so it is parsed first; above 8 means API 9 or later,
		// where StrictMode exists. The thread policy logs disk and network access on this thread,
		// and the VM policy kills the process on a leaked SQLite object.
		if (new Integer(ver.trim())>8) {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads()
				.detectDiskWrites()
				.detectNetwork()   // or .detectAll() for all detectable problems
				.penaltyLog()
				.build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.penaltyLog()
				.penaltyDeath()
				.build());
		}
		ll_show_pic = (LinearLayout) findViewById(R.id.ll_show_pic);
		version= getVersion();
		//检查更新
		new Thread(new CheckVersionTask()).start();
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(5000);
		ll_show_pic.setAnimation(anim);
		// Only codes 2 (no connection) and 4 (mobile) show a toast; wifi (5) and other networks
		// (3) pass silently.
		int sNetworkAvailable = isNetworkAvailable(this);

		if(sNetworkAvailable == 2 ){
			Toast.makeText(WelcomeActivity.this,"请检查网络连接", Toast.LENGTH_SHORT).show();
		}else if(sNetworkAvailable == 4) {
			Toast.makeText(WelcomeActivity.this,"您当前采用的是2G网络，切换到3G/WIFI视频播放将更流畅！", Toast.LENGTH_LONG).show();
		}
		timer = new Timer();
		// The task body is empty: first run after 1 s, then every 10 s, until onResume or the
		// branch below cancels it.
		timer.schedule(new MyTimer(), 1000, 10000); //每10秒执行一次
		if(file.exists()){
			// A result of 1 means no active network or an unavailable one, so with a cached file
			// and no usable network the screen leaves at once. The update check keeps running, but
			// its later loadMainUI call returns early because the activity is finishing.
			int i = testConnectivityManager();//判断网络连接是否可用
			if(i == 1){
				// 进入主页面
				loadMainUI();
				timer.cancel();
			}
		}

	}
	///安装新的软件
	protected void installApk() {
		// apkFile is set by DownloadApkTask before SUCCESS_DOWNLOAD_APK is sent, and the APK MIME
		// type routes the intent to the package installer.
		Intent intent = new Intent();
		//设置动作
		intent.setAction(Intent.ACTION_VIEW);
		//设置类型
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	/**
	 * 判断当前用户是否处于联网状态中，如果是则判断用户是否处于wifi/移动网络状态
	 * @param mContext 上下文
	 * @return 2：无连接;3：其他网络;4：移动网络;5：wifi;
	 */
	public static int isNetworkAvailable(Context mContext) {
		// Unlike testConnectivityManager, this checks isConnected and maps the active network's
		// type to a code.
		ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G网络
				return 4;
			}else if (info.getType() == ConnectivityManager.TYPE_WIFI) {//当前为WIFI网络
				return 5;
			}else{
				return 3;
			}
		}
		return 2;
	}

	/**
	 * 自定义任务类
	 */
	private final class CheckVersionTask implements Runnable{
		/**
		 * Runs on a worker thread. A null result or any exception skips the update and calls
		 * loadMainUI directly from this thread, which its synchronized guard allows.
		 */
		public void run() {
			try{
				//从资源文件获取服务器 地址
				String path = getString(R.string.updateinfourl);
				updateInfo = UpdateInfoService.getUpdateInfo(path);
				if(updateInfo != null){
					Message msg = Message.obtain();
					msg.what = SUCESS_GET_UPDATEINOF;
					mhandler.sendMessage(msg);
				}else{
					loadMainUI();
				}
			}catch (Exception e) {
				loadMainUI();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views and dialogs.
	 */
	private Handler mhandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SUCCESS_DOWNLOAD_DB:
				break;
			case SUCCESS_DOWNLOAD_APK:
				mPb.dismiss();
				//安装新的apk
				installApk();
				break;
			case ERROR_DOWNLOAD_APK:
				mPb.dismiss();
				// 进入主页面
				loadMainUI();
				break;
			case SUCESS_GET_UPDATEINOF:
				//检查版本号，如果服务器端版本更高则显示更新对话框
				//1.服务器端的版本号
				String[] vers = updateInfo.getVersion().split("\\.");
				int p1 = Integer.parseInt(vers[0].trim());
				int p2 = Integer.parseInt(vers[1].trim());
				int p3 = Integer.parseInt(vers[2].trim());
				//2.客户端的版本号
				String[] vers1 = version.split("\\.");
				int pp1 = Integer.parseInt(vers1[0].trim());
				int pp2 = Integer.parseInt(vers1[1].trim());
				int pp3 = Integer.parseInt(vers1[2].trim());
				if(p1>pp1){
					//发现新版本
					showUpdateDialog();
					return;
				}else if(p1 == pp1 && p2>pp2){
					//发现新版本
					showUpdateDialog();
					return;
				}else if(p1 == pp1 && p2 == pp2 && p3>pp3){
					//发现新版本
					showUpdateDialog();
					return;
				}else{
					// 进入主页面
					loadMainUI();
				}
				break;
			case ERROR_GET_UPDATEINOF:
				// 直接进入主页面
				loadMainUI();
				break;

			// Results forwarded from downloadXml; the main page opens only if the cache file
			// exists by the time the message is handled.
			case 1:
				if(file.exists()){
					// 进入主页面
					loadMainUI();
				}
				break;
			case 2:
				if(file.exists()){
					// 进入主页面
					loadMainUI();
				}
				break;
			case 3:
				if(file.exists()){
					// 进入主页面
					loadMainUI();
				}
				break;
			case 4:
				if(file.exists()){
					// 进入主页面
					loadMainUI();
				}
				break;
			}
		}

	};
	/**
	 * 弹出提示 升级的对话框
	 */
	protected void showUpdateDialog() {
		// The positive button starts the download behind a non-cancelable horizontal progress
		// dialog, and mPb is passed to DownloadManager. The negative button loads the cached or
		// freshly downloaded XML on a worker thread.
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("检测到新版本，是否升级？");
		builer.setMessage(updateInfo.getDescription());
		//确认
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//下载新的apk
				//在子线程中下载
				mPb = new ProgressDialog(WelcomeActivity.this);//显示进度条
				mPb.setCancelable(false);
				mPb.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mPb.setMessage("正在下载最新的apk");
				mPb.show();
				new Thread(new DownloadApkTask()).start();
			}

		});
		//取消
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new Thread(new Thread(){
					@Override
					public void run() {
						// Each branch sleeps a full 2 s when less than 2 s have passed since this
						// point, so the splash stays at least 2 s. A download result outside 2 to
						// 4 only waits and sends nothing.
						long time = System.currentTimeMillis();
						if(file.exists()){
							long temp = System.currentTimeMillis();
							if((temp - time) < 2 * 1000){
								SystemClock.sleep(2 * 1000);
							}
							// 进入主页面
							loadMainUI();
						}else{
							int i = DownloadXmlTOLocal.downloadXml(url);
							if(4 == i){
								long temp = System.currentTimeMillis();
								if((temp - time) < 2 * 1000){
									SystemClock.sleep(2 * 1000);
								}
								Message msg = new Message();
								msg.what = 4;
								mhandler.sendMessage(msg);
							}else if (3 == i){
								long temp = System.currentTimeMillis();
								if((temp - time) < 2 * 1000){
									SystemClock.sleep(2 * 1000);
								}
								Message msg = new Message();
								msg.what = 3;
								mhandler.sendMessage(msg);
							}else if (2 == i){
								long temp = System.currentTimeMillis();
								if((temp - time) < 2 * 1000){
									SystemClock.sleep(2 * 1000);
								}
								Message msg = new Message();
								msg.what = 2;
								mhandler.sendMessage(msg);
							}else{
								long temp = System.currentTimeMillis();
								if((temp - time) < 2 * 1000){
									SystemClock.sleep(2 * 1000);
								}
							}
						}
						super.run();
					}
				}).start();
			}

		});
		mUpdateInfoDialog = builer.create();
		mUpdateInfoDialog.show();
	}
	/**
	 * 自定义线程类
	 * 下载新的apk
	 */
	private final class DownloadApkTask implements Runnable{

		public void run() {
			//判断sd卡是否存在
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				try {
					SystemClock.sleep(2*1000);
					apkFile = DownloadManager.downloadApk(updateInfo.getUrl(),mPb);
					Message msg = Message.obtain();
					msg.what = SUCCESS_DOWNLOAD_APK;
					mhandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();

					long time = System.currentTimeMillis();
					// Toast必须在主线程中显示
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "获取最新apk失败", Toast.LENGTH_SHORT).show();
						}
					});
					// Same cache-or-download fallback as the cancel button. The ERROR_DOWNLOAD_APK
					// sent afterwards is always delivered, and it dismisses mPb and calls
					// loadMainUI, which does nothing if an earlier step already finished the
					// activity.
					if(file.exists()){
						long temp = System.currentTimeMillis();
						if((temp - time) < 2 * 1000){
							SystemClock.sleep(2 * 1000);
						}
						// 进入主页面
						loadMainUI();
					}else{
						int i = DownloadXmlTOLocal.downloadXml(url);
						if(4 == i){
							long temp = System.currentTimeMillis();
							if((temp - time) < 2 * 1000){
								SystemClock.sleep(2 * 1000);
							}
							Message msg = new Message();
							msg.what = 4;
							mhandler.sendMessage(msg);
						}else if (3 == i){
							long temp = System.currentTimeMillis();
							if((temp - time) < 2 * 1000){
								SystemClock.sleep(2 * 1000);
							}
							Message msg = new Message();
							msg.what = 3;
							mhandler.sendMessage(msg);
						}else if (2 == i){
							long temp = System.currentTimeMillis();
							if((temp - time) < 2 * 1000){
								SystemClock.sleep(2 * 1000);
							}
							Message msg = new Message();
							msg.what = 2;
							mhandler.sendMessage(msg);
						}else{
							long temp = System.currentTimeMillis();
							if((temp - time) < 2 * 1000){
								SystemClock.sleep(2 * 1000);
							}
						}
					}
					Message msg = Message.obtain();
					msg.what = ERROR_DOWNLOAD_APK;
					mhandler.sendMessage(msg);
				}

			}else{
				// 没有sd卡：不下载，关掉进度条进入主页面
				mhandler.sendEmptyMessage(ERROR_DOWNLOAD_APK);
			}
		}
	}
	/**
	 * Returns the package versionName, or null if the lookup throws, and stores the PackageManager
	 * in pm as a side effect.
	 */
	private String getVersion(){
		String version = null;
		try{
			pm = getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}


	/**
	 * 进入主页面的方法（已经进入过的不再进入）
	 */
	protected synchronized void loadMainUI() {
		if(isFinishing()){
			return;
		}
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * 自定义计时器类（空任务）
	 */
	static class MyTimer extends TimerTask{

		@Override
		public void run() {

		}
	}


	protected void onDestroy(){


		Log.i("SB", "onDestroy");
		super.onDestroy();
	}
	protected void onPause() {

		super.onPause();
	}
	protected void onRestart() {

		// Returning to this screen, for example from the installer, goes straight to the main
		// page.
		loadMainUI();
		super.onRestart();
	}
	protected void onResume() {
		// onResume follows onCreate, so the timer is cancelled soon after it is scheduled;
		// cancelling an already cancelled Timer has no effect.
		timer.cancel(); //当前页面停止计时器
		super.onResume();
	}
	protected void onStart() {

		super.onStart();
	}
	protected void onStop() {
		super.onStop();
	}

	public int  testConnectivityManager() {
		// Returns 0 when an active network reports isAvailable, and 1 when there is no active
		// network or it is unavailable.
		int i = 1;

		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if(networkInfo != null){
			boolean isAvailable = networkInfo.isAvailable();
			if(isAvailable){
				//可用
				String s = "当前的网络连接可用";
				Log.i("通知", s);
				i = 0;
			}else{
				//不可用
				String s = "当前的网络连接不可用";
				Log.i("通知", s);
			}
		}
		return i;
	}
}
